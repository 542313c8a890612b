/*
 * Reads stored JPEG thumbnails from the thumbnailTable database table and provides static helpers
 * that build and fill that table and copy bytes between files and arrays. The lookup path goes
 * from getImage(String) to getImage(String, int) and takes one row keyed by absolute path and file
 * size. goTest drops and rebuilds the table, stores one thumbnail per picture found under a fixed
 * directory, and then writes every stored blob back out as a file. The rest of the IImageCache
 * contract keeps no state of its own, so lookups always go to the database.
 */
package com.alderia.smartNavi.plugins.album.cache;

import com.alderia.smartNavi.plugins.album.dataBase.AlbumDBConn;
import com.alderia.smartNavi.plugins.album.log.AlbumLogCat;
import com.alderia.smartNavi.plugins.album.utils.FileUtils;
import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.log4j.Category;

public class PersistentCache implements IImageCache {

    /**
     * Shared by both writeWholeByte methods, which set them around each write; goTest logs their
     * difference, so it reflects only the most recent write.
     */
    private static long startTime = 0;
    private static long endTime = 0;

    private static Category albumLog = AlbumLogCat.getInstanace();

    /**
     * Always returns false.
     * @param filePath path of the image file
     * @return false
     */
    public boolean isCached(final String filePath) {
        return false;
    }

    /**
     * Stores nothing; thumbnail rows are inserted by goTest.
     */
    public void putIntoCache(final String fileName, final BufferedImage bf) {

    }

    public BufferedImage getImage(final String filePath) {

        // The absolute path and the length cast to int form the same key that goTest stores. A
        // missing file has length 0 and matches no row, so the result is null.
        final File f = new File(filePath);

        return getImage(f.getAbsolutePath(), (int)f.length());
    }

    /**
     * Returns null when no row matches or when the connection or query fails, because both
     * exceptions are logged and not rethrown.
     */
    public BufferedImage getImage(final String filePath, final int fileSize) {

        BufferedImage bi = null;

        ResultSet rs;
        Connection conn = null;
        PreparedStatement ps;

        try {

            conn = AlbumDBConn.getConnection();

            // With auto-commit off, the commit in the finally block is what ends this read
            // transaction before close.
            conn.setAutoCommit(false);

            // Both columns must match, so a file whose size changed since it was stored finds no
            // thumbnail even if its path is unchanged.
            ps = conn.prepareStatement("SELECT DATA FROM thumbnailTable where FILEPATH=? and FILESIZE=? ");
            ps.setString(1,filePath);
            ps.setInt(2,fileSize);
            rs = ps.executeQuery();
            if(rs.next()) {
                Blob blob = rs.getBlob("DATA");
                // Blob positions are 1-based in JDBC, so this reads the whole blob; the stored
                // bytes are decoded back into an image.
                bi = ImageUtils.loadImage(blob.getBytes(1, (int)blob.length()));
            }
        }
        catch (java.lang.ClassNotFoundException ex) {
            albumLog.warn("ClassNotFoundException :" + ex.getMessage());
        }
        catch (SQLException ex) {
            albumLog.warn("SQLException :" + ex.getMessage());
        }
        finally {
            // The connection stays null when getConnection throws, and then there is nothing to
            // commit or close.
            if(conn != null) {
                try {
                    conn.commit();
                    conn.close();
                }
                catch (SQLException ex1) {
                    albumLog.warn("SQLException :" + ex1.getMessage());
                }
            }
        }

        return bi;
    }

    /**
     * Leaves the database table untouched.
     */
    public void clearAll() {

    }

    /**
     * Create a table for test
     */
    public static void testAlbumTable() {

        Statement s;
        Connection conn = null;

        try {

            conn = AlbumDBConn.getConnection();

            conn.setAutoCommit(false);

            s = conn.createStatement();

            // The identity key starts at 0 and rises by 1. A failure such as the table already
            // existing is swallowed silently.
            s.execute("CREATE table albumTable(NUM INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY " + "(START WITH 0, INCREMENT BY 1)," +
                    "NAME varchar(256) not null," +
                    "TIME timestamp not null," +
                    "PATH varchar(256) NOT NULL," +
                    "COMMENT varchar(250)" +
                    ")");
        }
        catch (java.lang.ClassNotFoundException ex) {
        }
        catch (SQLException ex) {
        }
        finally {
            if(conn != null) {
                try {
                    conn.commit();
                    conn.close();
                }
                catch (SQLException ex1) {
                }
            }
        }
    }

    /**
     * Rebuilds thumbnailTable from scratch, loads a thumbnail of each picture found under a fixed
     * directory, then dumps every row to the log and to individual files and logs the row count.
     */
    public static void goTest() {

        Statement s;
        ResultSet rs;
        Connection conn = null;
        PreparedStatement ps;

        try {
            conn = AlbumDBConn.getConnection();

            albumLog.info("Connected to and created database thunbnailDB");
            conn.setAutoCommit(false);

            s = conn.createStatement();

            // Dropping a table that does not exist throws SQLException, which is ignored so the
            // table is still created below.
            try {
                s.execute("drop table thumbnailTable");
            }
            catch (SQLException ex) {
            }
            // FILEPATH and FILESIZE together form the key that getImage(String, int) queries on;
            // DATA holds the encoded thumbnail bytes.
            s.execute("CREATE table thumbnailTable(NUM INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY " + "(START WITH 0, INCREMENT BY 1),"+
                    "FILEPATH varchar(300) not null," +
                    "LASTMODIFIED timestamp not null," +
                    "INSERTTIME timestamp not null," +
                    "FILESIZE INTEGER not null," +
                    "DATA blob(20K) not null," +
                    "COMMENT varchar(250)" +
                    ")");

            // Each of the four indexed columns gets its own single-column index.
            s.execute("CREATE INDEX FILEPATH_INDEX ON thumbnailTable(FILEPATH)");
            s.execute("CREATE INDEX LASTMODIFIED_INDEX ON thumbnailTable(LASTMODIFIED)");
            s.execute("CREATE INDEX FILESIZE_INDEX ON thumbnailTable(FILESIZE)");
            s.execute("CREATE INDEX INSERTTIME_INDEX ON thumbnailTable(INSERTTIME)");

            albumLog.info("Created table thumbnailTable");

            ps = conn.prepareStatement("insert into thumbnailTable (FILEPATH,LASTMODIFIED,INSERTTIME,FILESIZE,DATA,COMMENT) values(?,?,?,?,?,?)");

            final List allPic = new ArrayList();

            FileUtils.getPicturesFromDirRecursive(new File("C:\\picture\\jpg"), allPic);
            Iterator it = allPic.iterator();
            while(it.hasNext()) {
                // Clears the previous file's bound values so that no parameter from the last
                // insert can carry over.
                ps.clearParameters();
                final File f = (File)it.next();
                BufferedImage bi = ImageUtils._loadImageEx(f.getAbsolutePath());
                // A picture that cannot be loaded is logged and skipped, and the loop moves on to
                // the next file.
                if(bi == null) {
                    albumLog.info("Fail--" + f.getAbsoluteFile());
                    continue;
                }
                // The bitmap is re-encoded as a JPEG thumbnail with the arguments 100, 100 and 90;
                // a row is inserted only if the resulting bytes are non-empty.
                byte[] data = ImageUtils.outputThumbnailToByteArrayByJPG(bi, 100, 100, 90);
                if(data != null && data.length > 0) {
                    albumLog.info("Store file :" + f.getAbsoluteFile());
                    
                    // The absolute path and the int-cast length are stored here so that
                    // getImage(String) builds a matching key for the same file.
                    ps.setString(1,f.getAbsolutePath());
                    
                    Timestamp modifiedTime = new Timestamp(f.lastModified());
                    ps.setTimestamp(2, modifiedTime);
                    
                    Timestamp insertTime = new Timestamp(System.currentTimeMillis());
                    ps.setTimestamp(3,insertTime);
                    
                    ps.setInt(4, (int)f.length());
                    ps.setBytes(5,data);
                    ps.setString(6, "Test");
                    ps.executeUpdate();
                }

                // Drops the references, requests finalization and garbage collection, then pauses
                // for 50 ms before the next file; an interrupt is ignored.
                bi = null;
                data = null;
                try {
                    System.runFinalization();
                    System.gc();
                    Thread.sleep(50);
                }
                catch (InterruptedException ex1) {
                }
            }

            final List allPic2 = new ArrayList();
            FileUtils.getPicturesFromDirRecursive(new File("C:\\picture\\jpg\\奈良美智"), allPic);

            final String queryStr = "SELECT * FROM thumbnailTable ORDER BY FILESIZE";
            final String queryStr1 = "SELECT * FROM thumbnailTable where FILEPATH like 'C:\\picture\\jpg\\奈良美智%'  ORDER BY FILESIZE";

            // Rows come back ordered by file size, and each row's fields are logged before its
            // blob is written out.
            rs = s.executeQuery(queryStr);
            while(rs.next()) {
                albumLog.info("Number------------" + rs.getInt("NUM"));
                albumLog.info("Path------------" + rs.getString("FILEPATH"));
                albumLog.info("LASTMODIFIED------------" + rs.getTimestamp("LASTMODIFIED"));
                albumLog.info("Insert time :------------" + rs.getTimestamp("INSERTTIME"));
                albumLog.info("Size------------" + rs.getInt("FILESIZE") + " bytes");
                albumLog.info("Description------------" + rs.getString("COMMENT"));

                Blob blob = rs.getBlob("DATA");
                // Column 1 of SELECT * is NUM, so the row with NUM 0 is written as 0.jpg in the
                // temp directory.
                final String fileName = "c:\\temp\\" + rs.getInt(1) + ".jpg";
                writeWholeByte(blob.getBytes(1, (int)blob.length()), fileName);
            }
            rs.close();

            rs = null;
            
            // An aggregate query without GROUP BY returns exactly one row, so a single next() is
            // enough to reach the count.
            rs = s.executeQuery("SELECT count(num) FROM thumbnailTable");
            rs.next();
            albumLog.info("Total Number------------" + rs.getInt(1));
            s.close();
            albumLog.info("Closed result set and statement");
            conn.commit();
            conn.close();
            albumLog.info("Committed transaction and closed connection");

            albumLog.info("SimpleApp finished and elapse:" + (endTime - startTime));
        }
        catch (java.io.IOException ex) {
            albumLog.info("IOException---------");
            ex.printStackTrace();
        }
        catch (java.lang.ClassNotFoundException ex) {
            albumLog.info("ClassNotFoundException---------");
            ex.printStackTrace();

        }
        catch(java.sql.SQLException ex) {
            albumLog.info("SQLException---------");
            ex.printStackTrace();

        }
    }

    /**
     * The image is redrawn into an RGB bitmap with no alpha channel before it is JPEG-encoded.
     * Write failures are rethrown unchecked.
     */
    public byte[] getJPGBytes(final Image image) {

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ImageIO.write(getBufferedImage(image),"JPEG",baos);
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        return baos.toByteArray();
    }

    /**
     * ImageIO.read returns null when no registered reader recognises the bytes, so the result can
     * be null without any exception.
     */
    public Image getImageFromBytes(final byte[] bytes) {

        Image image = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        try {
            image = ImageIO.read(bais);
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        return image;
    }

    public BufferedImage getBufferedImage(final Image image) {

        // With a null observer, an image that has not finished loading reports -1, and the
        // BufferedImage constructor then rejects the size.
        final int width = image.getWidth(null);
        final int height = image.getHeight(null);

        final BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bi.createGraphics();
        g2d.drawImage(image, 0, 0,null);

        return bi;
    }

    /**
     * Reads a whole file through a read-only memory mapping. A file of 3 GB exceeds
     * Integer.MAX_VALUE bytes and gives null instead of an array.
     */
    public static byte[] getWholeByteEx(final File f) throws IOException {

        byte[] data = null;

        FileInputStream fis = null;
        FileChannel fc = null;

        fis = new FileInputStream(f);
        try {
            fc = fis.getChannel();

            final long length = fc.size();
            if(length > Integer.MAX_VALUE) {
                return null;
            }
            data = new byte[(int)length];
            ByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

            bb.get(data);

            return data;
        }
        finally {
            // Closing the stream also closes the channel taken from it.
            fis.close();
        }
    }

    /**
     * Returns false only when the target cannot be opened; any other I/O error is thrown to the
     * caller.
     */
    public static boolean writeWholeByteEx(final byte[] data, final String fileName) throws IOException {

        FileOutputStream fos = null;
        FileChannel fc = null;

        startTime = System.currentTimeMillis();

        try {
            fos = new FileOutputStream(fileName);
            fc = fos.getChannel();

            ByteBuffer bb = ByteBuffer.wrap(data);

            fc.write(bb);
            return true;
        }
        catch (FileNotFoundException ex) {
            return false;
        }
        finally {
            // Closing the channel also closes the underlying output stream.
            if(fc != null) {
                fc.close();
            }
            endTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns an open stream over the file, and the caller is responsible for closing it.
     */
    public static InputStream getWholeByte(final File f) throws IOException {

        final int length = (int)f.length();
        InputStream fin = new FileInputStream(f);

        return fin;
    }

    /**
     * Returns true whenever no IOException is thrown, and also updates the shared timing fields.
     */
    public static boolean writeWholeByte(final byte[] data, final String fileName) throws IOException {

        startTime = System.currentTimeMillis();

        final FileOutputStream fout = new FileOutputStream(fileName);
        fout.write(data);
        fout.flush();
        fout.close();

        endTime = System.currentTimeMillis();

        return true;

    }
}
