/*
 * Holds one table column's header text, width and alignment, set once by the constructor and read
 * through getters.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

class TableHeader
{
	private String sHeaderName;
	private int iColumnWidth;
	private int iColumnAlignment;
	
	/**
	 * Values are stored exactly as passed.
	 */
	public TableHeader(String sHeaderName,int iColumnWidth,int iColumnAlignment)
    {
        this.sHeaderName = sHeaderName;
        this.iColumnWidth = iColumnWidth;
        this.iColumnAlignment  = iColumnAlignment;
    }

    public String getHeaderName()
    {
        return sHeaderName;
    }
    
    public int getColumnWidth()  { return iColumnWidth; }
    public int getColumnAlignment() {   return iColumnAlignment;    }
    
}
