/*
 * Reads and writes photo-album rows in an embedded database and doubles as the in-memory album
 * record those rows are loaded into. Each static method opens its own connection through
 * getConnection and picks its table from the main resource: ALBUMTABLE when it reports NAS,
 * ALBUMTABLE_DAS when it reports DAS. Most of them switch off auto-commit, then commit and close
 * in a finally block, so whatever ran before an error is still committed. Instance methods hand
 * photo work to the static methods of Photo.
 */
package com.alderia.smartNavi.plugins.album.dataBase;

import com.alderia.smartNavi.plugins.album.PhotoAlbum;
import com.alderia.smartNavi.plugins.album.log.AlbumLogCat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

public class Album {
	/**
	 * Column names used to read result rows by name; loadAlbum instead reads by column position.
	 */
	public static final String COL_ALBUM_KEY = "albumKey";
	public static final String COL_TITLE = "albumTitle";
	public static final String COL_TIME = "albumTime";
	public static final String COL_COMMENT = "comment";
	public static final String COL_COVER_PHOTO = "coverPhoto";
	public static final String COL_ALBUM_STYLE = "albumStyle";
	public static final String COL_PHOTO_NUMBER = "photoNumber";

	private static Category albumLog = AlbumLogCat.getInstanace();

	/**
	 * -1 marks an album with no database key yet; storeAlbum and the loaders fill it in.
	 */
	private int _albumKey = -1;
	private String _albumTitle;
	private String _albumComment;
	private long _albumTimeStamp;
	/**
	 * Held as text, matching how the insert and update statements bind the photoNumber column with
	 * setString.
	 */
	private String _albumPhotoNumber;
	private String _coverPath;
	private String _albumStyle;

	private List _photoList;

	/**
	 * Starts with an empty photo list, so loaders that build through this constructor return
	 * albums whose getPhotoList is never null.
	 */
	public Album() {
		_photoList = new ArrayList();
	}

	/**
	 * Sets only the title and time; the photo list stays null and the key stays -1 until
	 * setPhotoList and setKey are called.
	 */
	public Album(String title, long timeStamp) {
		_albumTitle = title;
		_albumTimeStamp = timeStamp;
	}

	public void setPhotoList(List photoList) {
		_photoList = photoList;
	}

	public List getPhotoList() {
		return _photoList;
	}

	public void setKey(int key) {
		_albumKey = key;
	}

	public int getKey() {
		return _albumKey;
	}

	public void setTitle(String title) {
		_albumTitle = title;
	}

	public String getTitle() {
		return _albumTitle;
	}

	public void setTimeStamp(long timeStamp) {
		_albumTimeStamp = timeStamp;
	}

	public long getTimeStamp() {
		return _albumTimeStamp;
	}

	public void setComment(String comment) {
		_albumComment = comment;
	}

	public String getComment() {
		return _albumComment;
	}

	public void setCoverPath(String coverPath) {
		_coverPath = coverPath;
	}

	public String getCoverPath() {
		return _coverPath;
	}

	public void setStyle(String style) {
		_albumStyle = style;
	}

	public String getStyle() {
		return _albumStyle;
	}

	public void setPhotoNumber(String photoNumber) {
		_albumPhotoNumber = photoNumber;
	}

	public String getPhotoNumber() {
		return _albumPhotoNumber;
	}

	/**
	 * Logs and returns null instead of throwing, so every caller must check for null and falls
	 * back to false, 0 or an empty result.
	 */
	private static Connection getConnection() {
		Connection conn = null;
		try {
			conn = AlbumDBConn.getConnection();
		}
		catch (ClassNotFoundException ex) {
			albumLog.error("ClassNotFoundException getConnection()");
			return null;
		}
		catch (SQLException ex) {
			albumLog.error("SQLException getConnection()");
			return null;
		}
		return conn;
	}
	
	/**
	 * Returns true only when the title is already used by an album with a different key, so an
	 * album keeps its own title on update. Example: "Trip" stored under key 5 gives false for key
	 * 5 and true for key 7. Only the first matching row is checked, and a missing connection or an
	 * SQL error also gives false.
	 */
	public static boolean isTitleExist(String title,int key)
	{
		Connection conn = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		conn = getConnection();
		if (conn==null)
		{
			return false;
		}
		try {
			conn.setAutoCommit(false);
			String queryStr="";
			// The same NAS/DAS choice recurs in every method below and decides which of the two
			// tables is read or changed.
			if(PhotoAlbum.getMainResource().isNAS())
			{
				queryStr = "SELECT albumTitle,albumKey FROM ALBUMTABLE where albumTitle=?";
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{
				queryStr = "SELECT albumTitle,albumKey FROM ALBUMTABLE_DAS where albumTitle=?";
			}
			s = conn.prepareStatement(queryStr);
			s.setString(1, title);
			rs = s.executeQuery();
			if(rs.next())
			{
				String existingTitle = rs.getString(Album.COL_TITLE);
				int existingKey = rs.getInt(Album.COL_ALBUM_KEY);
				if(key==existingKey)
				{
					return false;
				}
				else
				{
					return true;
				}
			}
			else
			{
				return false;
			}
		}
		catch (SQLException ex) {
			albumLog.error("SQLException isTitleExist()");
			ex.printStackTrace();
			return false;
		}
		finally {

			// Commit and close run on both the return and the error paths; any failure while
			// committing or closing is ignored.
			if (conn != null) {
				try {
					conn.commit();
					conn.close();
				}
				catch (SQLException ex) {
				}
			}

		}
	}

	/**
	 * Builds one Album per row in ascending albumTime order, copying title, time, cover, style,
	 * photo number and key, but not the comment. With no connection it returns an empty list;
	 * after an SQL error it returns the albums read before the error.
	 */
	public static List retrieveAllAlbum() {
		List allAlbum = new ArrayList();
		Connection conn = null;
		Statement s = null;
		ResultSet rs = null;

		conn = getConnection();
		if (conn == null) {
			return allAlbum;
		}
		try {
			conn.setAutoCommit(false);
			s = conn.createStatement();
			String queryStr="";
			if(PhotoAlbum.getMainResource ().isNAS())
			{
				queryStr = "SELECT * FROM ALBUMTABLE ORDER BY albumTime";
			}
			else if (PhotoAlbum.getMainResource ().isDAS())
			{
				queryStr = "SELECT * FROM ALBUMTABLE_DAS ORDER BY albumTime";
			}

			rs = s.executeQuery(queryStr);

			while (rs.next()) {
				String name = rs.getString(COL_TITLE);
				// Converts the stored timestamp to epoch milliseconds, the form the Album
				// constructor and storeAlbum use.
				long time = rs.getTimestamp(COL_TIME).getTime();
				int key = rs.getInt(COL_ALBUM_KEY);
				Album album = new Album(name, time);
				album.setCoverPath(rs.getString(COL_COVER_PHOTO));
				album.setStyle(rs.getString(COL_ALBUM_STYLE));
				album.setPhotoNumber(rs.getString(COL_PHOTO_NUMBER));
				album.setKey(key);
				allAlbum.add(album);
			}
		}
		catch (SQLException ex) {
			albumLog.error("SQLException retrieveAllAlbum()");
			ex.printStackTrace();
		}
		finally {

			if (conn != null) {
				try {
					conn.commit();
					conn.close();
				}
				catch (SQLException ex) {
				}
			}

		}

		dumpAllAlbums(allAlbum);
		return allAlbum;
	}

	public static boolean deleteAlbum(Album album) {
		return deleteAlbum(album.getKey());
	}

	/**
	 * Deletes by key and reports success only when at least one row was removed, so an unknown key
	 * gives false. SQL errors also give false and are not logged.
	 */
	public static boolean deleteAlbum(int albumKey) {
		Connection conn = null;
		PreparedStatement stmts = null;
		int updateRow;

		conn = getConnection();
		if (conn == null) {
			return false;
		}

		try {
			if(PhotoAlbum.getMainResource().isNAS())
			{
				stmts = conn.prepareStatement("delete from ALBUMTABLE where albumKey=?");
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{
				stmts = conn.prepareStatement("delete from ALBUMTABLE_DAS where albumKey=?");
			}


			stmts.clearParameters();

			stmts.setInt(1, albumKey);

			updateRow = (stmts.executeUpdate());
			if (updateRow <= 0) {
				return false;
			}

			return true;
		}
		catch (SQLException ex) {
			return false;
		}
		finally {

			if (conn != null) {
				try {
					conn.commit();
					conn.close();
				}
				catch (SQLException ex) {
				}
			}

		}
	}

	/**
	 * Proposes the next "My Album N" title, one above the highest number ending any three-word
	 * title. Example: with "My Album 2", "My Album 10" and "Holiday", index ends at 10 and the
	 * result is "My Album 11"; with no such titles it is "My Album 1". Returns null without a
	 * connection.
	 */
	public static String createAlbumTitle() {
		Connection conn = null;
		String title = null;

		conn = getConnection();
		if (conn == null) {
			return title;
		}
		try {
			Statement statement = conn.createStatement();
			ResultSet rSet = null;
			if (PhotoAlbum.getMainResource().isNAS())
			{
				rSet = statement.executeQuery("select albumTitle from ALBUMTABLE");
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{
				rSet = statement.executeQuery("select albumTitle from ALBUMTABLE_DAS");
			}



			// Assigned before the loop, so an SQL error while reading rows leaves the plain "My
			// Album", while an error in the query itself leaves null.
			title = "My Album";
			int index = 0;
			while (rSet.next()) {
				String[] strs = rSet.getString("albumTitle").split(" ");
				// Any three-word title whose third word is all digits counts, whatever its first
				// two words are. A digit string too long for an int makes new Integer throw
				// NumberFormatException, which this method does not catch.
				if (strs.length == 3 && strs[2].matches("\\d+")) {
					if (index < new Integer(strs[2]).intValue()) {
						index = new Integer(strs[2]).intValue();
					}
				}
			}
			index++;
			title = new StringBuffer().append(title).append(" ").append(index).toString();
		}
		catch (SQLException ex) {
			albumLog.error("SQLException storeAlbum()");
			ex.printStackTrace();
		}
		finally {

			if (conn != null) {
				try {
					conn.commit();
					conn.close();
				}
				catch (SQLException ex) {
				}
			}

		}
		return title;

	}


	/**
	 * (For creating a new album)
	 * @param album Album
	 * @return boolean
	 */
	public static boolean storeAlbum(Album album) {
		// Rejects a title that matches an existing one, ignoring case, then inserts the row and
		// reads back the generated key into album. The comment field is not stored. Returns false
		// for null input, no connection, a duplicate title or an SQL error.
		if (album == null) {
			return false;
		}

		Connection conn = null;
		ResultSet rSet = null;
		conn = getConnection();
		if (conn == null) {
			return false;
		}

		try {
			Statement statement = conn.createStatement();
			if (PhotoAlbum.getMainResource().isNAS())
			{
				rSet = statement.executeQuery("select albumTitle from ALBUMTABLE");
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{
				rSet = statement.executeQuery("select albumTitle from ALBUMTABLE_DAS");
			}


			// The duplicate check upper-cases both sides, so "Trip" and "TRIP" clash; a null title
			// would make toUpperCase throw.
			while (rSet.next()) {
				String dbTitle = rSet.getString("albumTitle").toUpperCase();
				if (dbTitle.equals(album.getTitle().toUpperCase())) {
					return false;
				}
			}

			// Auto-commit goes off only after the duplicate check, so the insert and key lookup
			// are committed together in the finally block.
			conn.setAutoCommit(false);

			PreparedStatement ps = null;
			if (PhotoAlbum.getMainResource().isNAS())
			{
				ps = conn.prepareStatement(
						"insert into ALBUMTABLE(albumTitle,albumTime,coverPhoto,albumStyle,PHOTONUMBER) values(?,?,?,?,?)");
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{
				ps = conn.prepareStatement(
						"insert into ALBUMTABLE_DAS(albumTitle,albumTime,coverPhoto,albumStyle,PHOTONUMBER) values(?,?,?,?,?)");
			}

			ps.setString(1, album.getTitle());
			ps.setTimestamp(2, new Timestamp(album.getTimeStamp()));
			ps.setString(3, album.getCoverPath());
			ps.setString(4, album.getStyle());
			ps.setString(5, album.getPhotoNumber());
			ps.executeUpdate();

			// get the auto increment key of the new album.
			if (PhotoAlbum.getMainResource().isNAS())
			{

				// The new key is found by re-reading every row and matching the title without
				// case; the scan keeps the last match.
				rSet = statement.executeQuery("select albumKey,albumTitle from ALBUMTABLE");
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{
				rSet = statement.executeQuery("select albumKey,albumTitle from ALBUMTABLE_DAS");
			}

			String dbTitle;
			while (rSet.next()) {
				dbTitle = rSet.getString("albumTitle").toUpperCase();
				if (dbTitle.equals(album.getTitle().toUpperCase())) {
					album.setKey(rSet.getInt("albumKey"));
				}
			}

		}
		catch (SQLException ex) {
			albumLog.error("SQLException storeAlbum()");
			ex.printStackTrace();
			return false;
		}
		finally {

			if (conn != null) {
				try {
					conn.commit();
					conn.close();
				}
				catch (SQLException ex) {
				}
			}

		}

		return true;

	}

	/**
	 * Overwrites only the photoNumber column for one key, storing the count as quoted text.
	 * Negative key or count, or a missing connection, returns without doing anything; SQL errors
	 * are logged and swallowed.
	 */
	public static void updatePhotoNumber(int albumKey,int photoNumber) {
		try {
			if (albumKey < 0 || photoNumber < 0)
				return;
			Connection conn = getConnection();
			if (conn == null) {
				return;
			}
			Statement statement = conn.createStatement();
			ResultSet rSet = null;

			try {
				conn.setAutoCommit(false);

				if (PhotoAlbum.getMainResource().isNAS())
				{
					// The outer catch covers a failure from createStatement, which happens before
					// the inner try.
					String sqlCmd = new StringBuffer().append("update ALBUMTABLE set photoNumber='").
							append(String.valueOf(photoNumber)).append("' where albumKey = ").
							append(albumKey).toString();
					statement.execute(sqlCmd);

					rSet = statement.executeQuery(new StringBuffer()
												  .append("select * from ALBUMTABLE where albumKey = ").
												  append(albumKey).toString());
				}
				else if (PhotoAlbum.getMainResource().isDAS())
				{
					String sqlCmd = new StringBuffer().append("update ALBUMTABLE_DAS set photoNumber='").
							append(String.valueOf(photoNumber)).append("' where albumKey = ").
							append(albumKey).toString();
					statement.execute(sqlCmd);

					rSet = statement.executeQuery(new StringBuffer()
												  .append("select * from ALBUMTABLE_DAS where albumKey = ").
												  append(albumKey).toString());
				}

				if (rSet.next()) {

				}

			}
			catch (SQLException ex) {
				albumLog.error("SQLException updateAlbum()");
				ex.printStackTrace();
			}
			finally {

				if (conn != null) {
					try {
						conn.commit();
						conn.close();
					}
					catch (SQLException ex) {
					}
				}

			}
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
		}
		return;
	}


	/**
	 * Rewrites title, time, cover, style and photo number for the row whose key is album.getKey();
	 * the comment is not written. Returns true even when no row has that key, since the update
	 * count is not checked. Only a failure in createStatement escapes as SQLException; later
	 * errors return false.
	 */
	public static boolean updateAlbum(Album album) throws SQLException 
	{
		if (album == null) {
			return false;
		}
		Connection conn = getConnection();
		if (conn == null) {
			return false;
		}
		Statement statement = conn.createStatement();
		ResultSet rSet = null;

		try {
			conn.setAutoCommit(false);

			Timestamp timeStamp = new Timestamp(album.getTimeStamp());
			if (PhotoAlbum.getMainResource().isNAS())
			{
				PreparedStatement ps = conn.prepareStatement("update ALBUMTABLE set albumTitle=? , albumTime=?, coverPhoto=?, albumStyle=?, photoNumber=?  where albumKey = ?");
				ps.setString(1, album.getTitle());
				ps.setTimestamp(2, timeStamp);
				ps.setString(3, album.getCoverPath());
				ps.setString(4, album.getStyle());
				ps.setString(5, album.getPhotoNumber());
				ps.setInt(6, album.getKey());
				ps.execute();

				rSet = statement.executeQuery(new StringBuffer()
											  .append("select * from ALBUMTABLE where albumKey = ").
											  append(album.getKey()).toString());
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{
				PreparedStatement ps = conn.prepareStatement("update ALBUMTABLE_DAS set albumTitle=? , albumTime=?, coverPhoto=?, albumStyle=?, photoNumber=?  where albumKey = ?");
				ps.setString(1, album.getTitle());
				ps.setTimestamp(2, timeStamp);
				ps.setString(3, album.getCoverPath());
				ps.setString(4, album.getStyle());
				ps.setString(5, album.getPhotoNumber());
				ps.setInt(6, album.getKey());
				ps.execute();

				rSet = statement.executeQuery(new StringBuffer()
											  .append("select * from ALBUMTABLE_DAS where albumKey = ").
											  append(album.getKey()).toString());
			}


			if (rSet.next()) {

			}

			return true;
		}
		catch (SQLException ex) {
			albumLog.error("SQLException updateAlbum()");
			ex.printStackTrace();
			return false;
		}
		finally {

			if (conn != null) {
				try {
					conn.commit();
					conn.close();
				}
				catch (SQLException ex) {
				}
			}

		}
	}



	/**
	 * Returns a fresh Album in every case: without a matching row or after an SQL error it keeps
	 * key -1 and an empty photo list. The photo number is not loaded.
	 */
	public static Album loadAlbum(int key) {
		Album album = new Album();

		Connection conn = null;
		Statement statement = null;

		try {
			conn = getConnection();
			statement = conn.createStatement();
			ResultSet rSet = null;
			if (PhotoAlbum.getMainResource().isNAS())
			{
				rSet = statement.executeQuery(new StringBuffer()
												  .append("select * from ALBUMTABLE where albumKey =").
												  append(key).toString());
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{
				rSet = statement.executeQuery(new StringBuffer()
												  .append("select * from ALBUMTABLE_DAS where albumKey =").
												  append(key).toString());
			}


			if (rSet.next()) {
				// Columns are read by position, so this relies on the table order key, title,
				// time, cover, comment, style.
				album.setKey(rSet.getInt(1));
				album.setTitle(rSet.getString(2));
				album.setTimeStamp(rSet.getTimestamp(3).getTime());
				album.setCoverPath(rSet.getString(4));
				album.setComment(rSet.getString(5));
				album.setStyle(rSet.getString(6));
			}

		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				statement.close();
				conn.close();
			}
			catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return album;
	}

	/**
	 * Matches the title exactly through a bound parameter, unlike the case-insensitive checks in
	 * storeAlbum, and fills the album from the first matching row.
	 */
	public static Album loadAlbum(String title) {
		Album album = new Album();

		Connection conn = null;
		Statement statement = null;

		try {
			conn = getConnection();
			statement = conn.createStatement();
			ResultSet rSet = null;
			if (PhotoAlbum.getMainResource().isNAS())
			{
				PreparedStatement ps = conn.prepareStatement("select * from ALBUMTABLE where albumTitle =?");
				ps.setString(1, title);
				rSet = ps.executeQuery();
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{
				PreparedStatement ps = conn.prepareStatement("select * from ALBUMTABLE_DAS where albumTitle =?");
				ps.setString(1, title);
				rSet = ps.executeQuery();
			}

			if (rSet.next()) {
				album.setKey(rSet.getInt(1));
				album.setTitle(rSet.getString(2));
				album.setTimeStamp(rSet.getTimestamp(3).getTime());
				album.setCoverPath(rSet.getString(4));
				album.setComment(rSet.getString(5));
				album.setStyle(rSet.getString(6));
			}

		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				statement.close();
				conn.close();
			}
			catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return album;
	}

	/**
	 * Counts albums by stepping through every row of the chosen table. Returns 0 without a
	 * connection and -1 after an SQL error.
	 */
	public static int getAlbumNumber() {
		int albumNumber = 0;
		Connection conn = getConnection();
		if (conn == null) {
			return albumNumber;
		}
		try {
			Statement s = conn.createStatement();
			String sqlCommand = "";
			if (PhotoAlbum.getMainResource().isNAS())
			{
				sqlCommand = "select * from ALBUMTABLE";
			}
			else if (PhotoAlbum.getMainResource().isDAS())
			{

				sqlCommand = "select * from ALBUMTABLE_DAS";
			}

			ResultSet rSet = s.executeQuery(sqlCommand);

			while (rSet.next()) {
				albumNumber += 1;
			}

		}
		catch (SQLException ex) {
			albumLog.error("SQLException deleteAllAlbums()");
			return -1;
		}
		finally {

			if (conn != null) {
				try {
					conn.commit();
					conn.close();
				}
				catch (SQLException ex) {
				}
			}

		}
		return albumNumber;

	}

	/**
	 * Removes every row of the active table, leaving the other table untouched; returns false
	 * without a connection or after an SQL error.
	 */
	public static boolean deleteAllAlbums() {

		Connection conn = getConnection();
		if (conn == null) {
			return false;
		}
		try {
			Statement s = conn.createStatement();
			String tableName = "";
			if (PhotoAlbum.getMainResource().isNAS())
			{
				tableName = "ALBUMTABLE";
			}
			else if(PhotoAlbum.getMainResource().isDAS())
			{
				tableName = "ALBUMTABLE_DAS";
			}

			// Returns true once the DELETE runs, even when the table was already empty.
			s.executeUpdate(new StringBuffer().append("delete from ").append(tableName).toString());
			return true;
		}
		catch (SQLException ex) {
			albumLog.error("SQLException deleteAllAlbums()");
			return false;
		}
		finally {

			if (conn != null) {
				try {
					conn.commit();
					conn.close();
				}
				catch (SQLException ex) {
				}
			}

		}

	}

	/**
	 * add an Photo into album.
	 * @param photo Photo
	 * @return boolean
	 */
	public boolean addPhoto(Photo photo) {
		// Passes the photo straight to Photo.addPhoto; this album's own fields are not read here.
		return Photo.addPhoto(photo);
	}

	/**
	 * add Photos List to Album Base on the album.
	 * @param photoList List
	 * @return boolean
	 */
	public boolean addPhotos(List photoList) {
		// Hands the whole list to Photo.addPhotoByBatch in one call; this album's fields are not
		// read here.
		return Photo.addPhotoByBatch(photoList);
	}

	/**
	 * delete All photo of this album.
	 * @return boolean
	 */
	public boolean emptyAllPhoto() {
		// Uses this album's key, so an album that was never stored or loaded passes -1.
		return Photo.deletePhotoByAlbumKey(this._albumKey);
	}

	private static void dumpAllAlbums(List allAlbum) {
		Album album;
		Iterator it = allAlbum.iterator();
		if (it.hasNext() == false) {
			return;
		}
		while (it.hasNext()) {
			album = (Album) it.next();
		}

	}

}
