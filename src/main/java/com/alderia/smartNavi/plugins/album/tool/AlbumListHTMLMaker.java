/*
 * Builds an HTML 4.01 page that lists albums in a centred table, five cells per row. Callers set a
 * title and add albums one at a time; each album becomes a finished <td> string straight away and
 * is kept in albumCells. makeHTML then wraps the head around the table built by makeAlbumTable and
 * makeAlbumTR. Cells keep their insertion order and are never removed, so calling makeHTML again
 * rebuilds the same page plus any albums added since.
 */
package com.alderia.smartNavi.plugins.album.tool;

import java.util.ArrayList;
import java.util.List;

public class AlbumListHTMLMaker {
    
    //HTML element begin, end
    private static final String HTML_START = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">"
            + "<html>";
    private static final String HTML_END = "</html>";
    
    private static final String HEAD_START = "<head>"
            + "<meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\">";
    private static final String HEAD_END = "</head>";
    
    private static final String BODY_START = "<body style=\"color: rgb(0, 0, 0); background-color: transparent;\" "
            + "alink=\"#000099\" link=\"#000099\" vlink=\"#990099\">";
    private static final String BODY_END = "</body>";
    
    private static final String TABLE_START = "<table style=\"text-align: left; margin-left: auto; margin-right: auto;\" "
            + "border=\"1\" cellpadding=\"2\" cellspacing=\"2\">";
    private static final String TABLE_END = "</table>";
    
    private static final String TR_START = "<tr>";
    private static final String TR_END = "</tr>";
    
    private static final String TD_START = "<td style=\"height: 150px; width: 30px; text-align: center; vertical-align: middle;\">";
    private static final String TD_END = "</td>";

    /**
     * html and albumTable are rebuilt from scratch on every makeHTML or makeAlbumTable call; they
     * only hold the last result.
     */
    private String html;
    private String htmlTitle;
    private String albumTable;
    private List albumCells;
    /**
     * Row index of the most recently placed cell; makeAlbumTR resets it at the start.
     */
    private int currentTrLine = 0;
    private static final String NEW_LINE = "<br>";
    /**
     * Number of cells per table row.
     */
    private static final int TR_MAXIMAL_CELLS = 5;

    public AlbumListHTMLMaker() {
        albumCells = new ArrayList();
    }

    public String makeHTML() {
        html = HTML_START;
        html += HEAD_START;
        // If setHTMLTitle was never called, string concatenation writes the text null here.
        html += htmlTitle;
        html += HEAD_END;
        html += BODY_START;
        html += makeAlbumTable();
        html += BODY_END;
        html += HTML_END;
        return html;
    }

    public void setHTMLTitle(String htmlTitle) {
        this.htmlTitle = "<title>" + htmlTitle + "</title>";
    }

    public void addAlbum(AlbumData albumData) {
        //add TD into array list. link, picture, title, photos, date
        String td;
        // The cell markup is fixed when the album is added, so later changes to the AlbumData
        // object do not reach the page.
        td = createAlbumTD(albumData);
        albumCells.add(td);
    }

    public String createAlbumTD(AlbumData albumData) {
        String td = TD_START;
        // Link, cover path and title are HTML-escaped before insertion, so quotes or angle
        // brackets in them stay plain text.
        td += "<a href=\"" + escapeHTML(albumData.albumLink) + "\">";
        td += "<img style=\"border: 2px solid ; width: 90px; height: 120px;\" "
                + "alt=\"\" src=\"" + escapeHTML(albumData.albumCoverPath) + "\" align=\"middle\" hspace=\"20\" vspace=\"10\"></a>" + NEW_LINE;
        td += "<a href=\"" + escapeHTML(albumData.albumLink) + "\">" + escapeHTML(albumData.albumTitle) + "</a>" + NEW_LINE;
        // The int photo count prints as decimal digits; a null date prints as the text null.
        td += albumData.getAlbumPhotos() + NEW_LINE;
        td += albumData.getAlbumDate() + NEW_LINE;
        td += TD_END;
        return td;
    }

    /**
     * Replaces the five characters that have special meaning in HTML text and attributes with
     * entity references, so Tom's <b> becomes Tom&#39;s &lt;b&gt;. A null input returns null,
     * which the caller's concatenation then writes as null.
     */
    private static String escapeHTML(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Splits the cells into rows of TR_MAXIMAL_CELLS by integer division of the index. With 7
     * cells, indexes 0-4 fall in row 0; at index 5, 5/5 = 1 exceeds row 0, so the row is closed
     * and the cell is prefixed with a new <tr>. The result is <tr>c0…c4</tr><tr>c5c6</tr>.
     */
    public String makeAlbumTR() {
        //return the whole table tr part to outcall
        currentTrLine = 0;
        String tableTotalCells = TR_START;
        String cell;
        int size = albumCells.size();
        for (int i = 0; i < size; i++) {
            cell = (String) albumCells.get(i);
            // The condition is true only at the first index of each new row: 5, 10, 15 and so on.
            if (currentTrLine < i / TR_MAXIMAL_CELLS) {
                tableTotalCells += TR_END;
                currentTrLine = i / TR_MAXIMAL_CELLS;
                cell = TR_START + cell;
            }
            tableTotalCells += cell;
        }
        // Closes the last row; with no albums the result is just <tr></tr>.
        tableTotalCells += TR_END;
        return tableTotalCells;
    }

    public String makeAlbumTable() {
        //return a table to outcall
        albumTable = TABLE_START;
        albumTable += makeAlbumTR();
        albumTable += TABLE_END;

        return albumTable;
    }

    /**
     * Builds a maker and discards it; no output is produced.
     */
    public static void main(String argv[]) {
        AlbumListHTMLMaker m = new AlbumListHTMLMaker();
    }//main function

    /**
     * A non-static inner class, so an instance needs an enclosing maker, as in maker.new
     * AlbumData(title, 12, date). createAlbumTD reads its private fields directly. The
     * three-argument constructor leaves the link and cover path null.
     */
    public class AlbumData {

        private String albumTitle;
        private int albumPhotos;
        private String albumDate;
        private String albumLink;
        private String albumCoverPath;

        {
            // Runs before either constructor body, so the no-argument constructor yields a photo
            // count of 0.
            albumPhotos = 0;
        }

        public AlbumData() {
        }

        public AlbumData(String albumTitle, int albumPhotos, String albumDate) {
            this.albumTitle = albumTitle;
            this.albumPhotos = albumPhotos;
            this.albumDate = albumDate;
        }

        public void setAlbumTitle(String albumTitle) {
            this.albumTitle = albumTitle;
        }

        public String getAlbumTitle() {
            return this.albumTitle;
        }

        public void setAlbumPhotos(int albumPhotos) {
            this.albumPhotos = albumPhotos;
        }

        public int getAlbumPhotos() {
            return this.albumPhotos;
        }

        public void setAlbumDate(String albumDate) {
            this.albumDate = albumDate;
        }

        public String getAlbumDate() {
            return this.albumDate;
        }

        public void setAlbumLink(String albumLink) {
            this.albumLink = albumLink;
        }

        public String getAlbumLink() {
            return this.albumLink;
        }

        public void setAlbumCoverPath(String albumCoverPath) {
            this.albumCoverPath = albumCoverPath;
        }

        public String getAlbumCoverPath() {
            return this.albumCoverPath;
        }
    }//class AlbumData
}//class AlbumListHTMLMaker
