package com.alderia.smartNavi.plugins.mediacenter;

/**
 * One column of the media table: title, relative width and alignment (a SwingConstants value).
 */
class TableHeader
{
	private String sHeaderName;
	private int iColumnWidth;
	private int iColumnAlignment;

	/**
	 * All three values are fixed here. There are no setters, so a column's title, width and
	 * alignment cannot change afterwards.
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
