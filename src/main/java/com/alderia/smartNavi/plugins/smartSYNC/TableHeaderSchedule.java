/*
 * An immutable holder keeps one schedule table column's header text, width and alignment code, set
 * once in the constructor and returned unchanged by its three getters.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

class TableHeaderSchedule {
    private String sHeaderName;
    private int iColumnWidth;
    private int iColumnAlignment;

    public TableHeaderSchedule(String sHeaderName, int iColumnWidth, int iColumnAlignment) {
        this.sHeaderName = sHeaderName;
        this.iColumnWidth = iColumnWidth;
        this.iColumnAlignment = iColumnAlignment;
    }


    public String getHeaderName(){
        return sHeaderName;
    }

    public int getColumnWidth(){
        return iColumnWidth;
    }

    public int getColumnAlignment(){
        return iColumnAlignment;
    }
}
