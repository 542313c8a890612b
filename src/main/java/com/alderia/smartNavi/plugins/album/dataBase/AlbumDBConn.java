/*
 * Supplies database connections and the column-name constants for the album tables. getConnection
 * draws from the SmartDB given to setSmartDB, so that call must come first or getConnection throws
 * NullPointerException. When the class loads, a static block also registers the embedded Derby
 * driver and builds a commons-dbcp pool, kept in dataSource.
 */
package com.alderia.smartNavi.plugins.album.dataBase;

import com.alderia.smartNavi.db.SmartDB;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

public class AlbumDBConn {
    public final static String NUM_COLUMN_NAME = "NUM";
    public final static String FILEPATH_COLUMN_NAME = "FILEPATH";
    public final static String FILESIZE_COLUMN_NAME = "FILESIZE";
    public final static String LASTMODIFIEDTIME_COLUMN_NAME = "LASTMODIFIED";
    public final static String INSERTTIME_COLUMN_NAME = "INSERTTIME";
    public final static String DATA_COLUMN_NAME = "DATA";
    public final static String COMMENT_COLUMN_NAME = "COMMENT";

    static DataSource dataSource = null;
    /**
     * The create=true flag makes Derby create the albumDB database if it does not yet exist.
     */
    final static String JDBC_URL = "jdbc:derby:albumDB;create=true";
    final static String JDBC_Driver = "org.apache.derby.jdbc.EmbeddedDriver";

    private static SmartDB db = null;

    static {
        try {
            System.setProperty("jdbc.drivers", "org.apache.derby.jdbc.EmbeddedDriver");
            Class.forName(JDBC_Driver);

            dataSource = setupDataSource(JDBC_Driver, JDBC_URL);
        }
        catch (Exception e) {

        }
    }


    public static DataSource setupDataSource(String sDrvName, String connectURI) {
        BasicDataSource ds = new BasicDataSource();
        ds.setDriverClassName(sDrvName);
        ds.setUrl(connectURI);
        // A caller waits at most 10 milliseconds for a free pooled connection before the pool
        // gives up.
        ds.setMaxWait( (long) 10);
        return ds;
    }

    private AlbumDBConn() {}

    public static void setSmartDB(SmartDB _db)
    {
    	db = _db;
    }

    public static Connection getConnection() throws SQLException,
    ClassNotFoundException
    {
    	return db.getConnection();
    }


    public static void dumpstatus() {
        BasicDataSource bds = (BasicDataSource) dataSource;
    }

    public static void main(String[] args) {

    }

}
