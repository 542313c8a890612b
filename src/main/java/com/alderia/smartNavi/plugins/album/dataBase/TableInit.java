/*
 * Static helpers that run DDL through AlbumDBConn connections, each opened and closed within the
 * call. setMainResource has to be called before any create method, since suffix reads it to pick
 * the NAS or DAS table names. Errors are printed and swallowed, so callers see no failure: a
 * failed lookup reads as a missing table, and a failed CREATE, such as one for a table that
 * already exists, is only printed.
 */
package com.alderia.smartNavi.plugins.album.dataBase;

import com.alderia.smartNavi.plugin.MainResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creates the album tables in the program's database: ALBUMTABLE, PHOTOTABLE and IMAGECMTTABLE
 * for a NAS, the same with "_DAS" for a DAS. The columns are the ones Album, Photo and ImageDB
 * read, in the order loadAlbum reads them by position.
 */
public class TableInit {

    private static MainResource mainResource;

    private TableInit() {
    }

    public static void setMainResource(MainResource resource) {
        mainResource = resource;
    }

    private static String suffix() {
        // With a DAS, for example, PHOTOTABLE becomes PHOTOTABLE_DAS.
        return mainResource.isDAS() ? "_DAS" : "";
    }

    public static boolean isTableInDB(String name) {
        try (Connection conn = AlbumDBConn.getConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT TABLENAME FROM SYS.SYSTABLES WHERE TABLENAME=?")) {
            // The catalog keeps unquoted names in upper case, so the name is upper-cased before
            // the lookup; the caller passes the full name, suffix included, because suffix is not
            // added here.
            ps.setString(1, name.toUpperCase());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void createAlbumTable() {
        create("CREATE TABLE ALBUMTABLE" + suffix() + " (albumKey INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, albumTitle VARCHAR(128),"
                + " albumTime TIMESTAMP, coverPhoto VARCHAR(1024), comment VARCHAR(1024), albumStyle VARCHAR(128), photoNumber VARCHAR(16))");
    }

    public static void createPhotoTable() {
        create("CREATE TABLE PHOTOTABLE" + suffix() + " (PHOTOKEY INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, ALBUMKEY INT, FILENAME VARCHAR(256),"
                + " FILEPATH VARCHAR(1024), INSERTTIME TIMESTAMP, ROTATESTATE CHAR(1), COMMENT VARCHAR(1024), ORDERINDEX INT)");
    }

    public static void createImageCommentTable() {
        create("CREATE TABLE IMAGECMTTABLE" + suffix() + " (FILEPATH VARCHAR(1024), COMMENT VARCHAR(1024), INSERTTIME TIMESTAMP)");
    }

    private static void create(String sql) {
        try (Connection conn = AlbumDBConn.getConnection(); Statement s = conn.createStatement()) {
            s.execute(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
