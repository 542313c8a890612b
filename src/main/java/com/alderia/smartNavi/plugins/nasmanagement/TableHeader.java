/*
 * Holds one table column's header text, width and alignment code, set in the constructor and only
 * read back through getters afterwards.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

class TableHeader{

	private String sHeaderName = null;
	private int iColumnWidth = 0;
	private int iColumnAlignment;
	
	public TableHeader(String sHeaderName, int iColumnWidth, int iColumnAlignment){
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
