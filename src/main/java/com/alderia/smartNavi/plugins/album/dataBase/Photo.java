/*
 * Photo holds one row of the photo table: keys, file name and path, comment, insert time, rotation
 * state and display order. Its static methods read and write those rows. Each method picks
 * PHOTOTABLE when PhotoAlbum.getMainResource().isNAS() is true and PHOTOTABLE_DAS when isDAS() is.
 * The retrieval methods turn rows into Photo objects, and addPhoto, addPhotoByBatch and the delete
 * methods write them back. Every database method opens its own connection through getConnection,
 * and ends with commit and close in a finally block.
 */
package com.alderia.smartNavi.plugins.album.dataBase;

import com.alderia.smartNavi.plugins.album.PhotoAlbum;
import com.alderia.smartNavi.plugins.album.log.AlbumLogCat;

import java.sql.BatchUpdateException;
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

public class Photo
{
	/**
	 * The SQL in this class spells these column names out literally, so renaming a column means
	 * editing both places.
	 */
	public static final String COL_PHOTO_KEY 		= "PHOTOKEY";
	public static final String COL_ALBUM_KEY 		= "ALBUMKEY";
	public static final String COL_FILENAME			= "FILENAME";
	public static final String COL_FILEPATH			= "FILEPATH";
	public static final String COL_ISCOVER			= "ISCOVER";
	public static final String COL_ROTATESTATE		= "ROTATESTATE";
	public static final String COL_INSERTTIME		= "INSERTTIME";
	public static final String COL_COMMENT 			= "COMMENT";
	/**
	 * Stays -1 until loaded from PHOTOKEY; deletePhotos deletes by this key.
	 */
	private int 	photoKey 		= -1;
	/**
	 * -1 marks a photo with no album; addPhoto rejects it and addPhotoByBatch skips it.
	 */
	private int 	albumKey		= -1;
	private String 	fileName;
	private String 	filePath;
	private String 	comment;
	/**
	 * Boxed so that null can mean "not set", in which case inserts stamp the current time.
	 */
	private Long	insertTime;
	private boolean	isCover			= false;
	/**
	 * Written to ORDERINDEX on insert; getAllPhoto fills it with the 0-based position in PHOTOKEY
	 * order.
	 */
	private int		order			= 0;
	/**
	 * A single character, stored in ROTATESTATE as a one-character string.
	 */
	private char 	rotateState		= '0';
	
	private static Category albumLog = AlbumLogCat.getInstanace();

	public Photo() {
		
	}

	/**
	 * Copies only the album's key; the Album object itself is not kept.
	 */
	public Photo(Album album, String fileName, String filePath) {

		this.albumKey = album.getKey();
		this.fileName = fileName;
		this.filePath = filePath;
	}
	public Photo(int albumKey, String fileName, String filePath) {

		this.albumKey = albumKey;
		this.fileName = fileName;
		this.filePath = filePath;
	}
	public Photo(int albumKey, String fileName, String filePath, String comment) {

		this.albumKey = albumKey;
		this.fileName = fileName;
		this.filePath = filePath;
		this.comment = comment;
	}

	public void setPhotoKey(int pKey)
	{
		this.photoKey = pKey;
	}

	public int getPhotoKey()
	{
		return this.photoKey;
	}

	public void setAlbumKey(int albumKey)
	{
		this.albumKey = albumKey;
	}

	public int getAlbumKey()
	{
		return this.albumKey;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return this.fileName;
	}
	
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public String getFilePath()
	{
		return this.filePath;
	}
	
	public void setInsertTime(long insertTime){
		this.insertTime = new Long(insertTime);
	}
	/**
	 * Precondition: insertTime must have been set, as the retrieval methods do, since unboxing a
	 * null Long throws NullPointerException.
	 */
	public long getInsertTime(){
		return this.insertTime;
	}
	
	
	public void setRotateState(char state)
	{
		this.rotateState = state;
	}
	
	public char getRotateState()
	{
		return this.rotateState;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public String getComment()
	{
		return this.comment;
	}
	
	public void setOrder(int order)
	{
		this.order = order;
	}
	
	public int getOrder()
	{
		return this.order;
	}
	
	/**
	 * Logs and returns null on driver-loading or SQL failure; callers treat null as "no database"
	 * and return false or an empty list.
	 */
	private static Connection getConnection()
	{
		Connection conn = null;
		try
		{
			conn = AlbumDBConn.getConnection();
		}
		catch(ClassNotFoundException ex)
		{
			albumLog.error("ClassNotFoundException getConnection()");
			return null;
		}
		catch(SQLException ex)
		{
			albumLog.error("SQLException getConnection()");
			return null;
		}
		return conn;
	}	
	
	/**
	 * Reads every row of the active table, ordered by ALBUMKEY, into Photo objects whose order
	 * stays 0. On SQLException the rows read so far are returned, and a missing connection gives
	 * an empty list.
	 */
	public static List retrieveAllPhoto()
	{
		String queryStr;
		List photos = new ArrayList();
		Connection conn = getConnection();
		Statement s = null;
		ResultSet rs = null;
		if( conn != null)
		{
			try
			{
				conn.setAutoCommit(false);
				s = conn.createStatement();
				queryStr = "";
				
				// NAS is tested first; when neither flag is set the query string stays empty.
				if( PhotoAlbum.getMainResource().isNAS() )
				{
					queryStr = "SELECT * FROM PHOTOTABLE ORDER BY ALBUMKEY";
				}
				else if( PhotoAlbum.getMainResource().isDAS() )
				{	
					queryStr = "SELECT * FROM PHOTOTABLE_DAS ORDER BY ALBUMKEY";
				}
				
				rs = s.executeQuery(queryStr);

				while (rs.next())
				{
					int albumKey = rs.getInt("ALBUMKEY");
					String fileName = rs.getString("FILENAME");
					String filePath = rs.getString("FILEPATH");
					// getTime() here and charAt(0) below need INSERTTIME non-null and ROTATESTATE
					// non-empty; otherwise a runtime exception escapes the SQLException handler.
					long insertTime = rs.getTimestamp("INSERTTIME").getTime();
					String comment = rs.getString("COMMENT");
					String rotateState = rs.getString("ROTATESTATE");
					Photo photo = new Photo(albumKey, fileName , filePath, comment);
					photo.setRotateState(rotateState.charAt(0));
					photo.setInsertTime(insertTime);
					photo.setPhotoKey(rs.getInt("PHOTOKEY"));
					photos.add(photo);
				}

			}
			catch (SQLException ex)
			{
				albumLog.error("SQLException retrieveAllAlbum()");
				albumLog.error(ex.getMessage());
			}
			finally
			{
				if(conn != null)
				{
					try
					{
						conn.commit();
						conn.close();
					}
					catch(SQLException ex1){}
				}
			}
		}
		dumpAllPhotos(photos);
		return photos;

	}
	
	
	/**
	 * Loads one album's photos in PHOTOKEY order, numbering them by position; failures and a
	 * missing connection yield whatever was collected, possibly an empty list.
	 */
	public static List getAllPhoto(int albumKey)
	{
		String queryStr;
		List photos = new ArrayList();
		Connection conn = getConnection();
		Statement s = null;
		ResultSet rs = null;
		if( conn != null)
		{
			try
			{
				conn.setAutoCommit(false);
				s = conn.createStatement();
				queryStr = "";
				
				if( PhotoAlbum.getMainResource().isNAS() )
				{
					// albumKey is an int, so concatenating it into the SQL text adds only digits
					// and an optional minus sign.
					queryStr = new StringBuffer().append("SELECT * FROM PHOTOTABLE WHERE albumKey = ").append(albumKey).append(" ORDER BY PHOTOKEY").toString();
				}	
				else if( PhotoAlbum.getMainResource().isDAS() )
				{	
					queryStr = new StringBuffer().append("SELECT * FROM PHOTOTABLE_DAS WHERE albumKey = ").append(albumKey).append(" ORDER BY PHOTOKEY").toString();
				}		
				
				rs = s.executeQuery(queryStr);
				int order = 0;
				while (rs.next())
				{
					String fileName = rs.getString("FILENAME");
					String filePath = rs.getString("FILEPATH");
					long insertTime = rs.getTimestamp("INSERTTIME").getTime();
					String comment = rs.getString("COMMENT");
					String rotateState = rs.getString("ROTATESTATE");
					Photo photo = new Photo(albumKey, fileName , filePath, comment);
					photo.setRotateState(rotateState.charAt(0));
					photo.setInsertTime(insertTime);
					// For example, rows with keys 7, 9 and 12 get orders 0, 1 and 2.
					photo.setOrder(order);
					photo.setPhotoKey(rs.getInt("PHOTOKEY"));
					photos.add(photo);
					order++;
				}
			}
			catch (SQLException ex)
			{
				albumLog.error("SQLException retrieveAllAlbum()");
				albumLog.error(ex.getMessage());
			}
			finally
			{
				if(conn != null)
				{
					try
					{
						conn.commit();
						conn.close();
					}
					catch(SQLException ex1){}
				}
			}
		}
		dumpAllPhotos(photos);
		return photos;
	}
	
	/**
	 * Inserts one row without PHOTOKEY in the column list. It returns true once executeUpdate
	 * succeeds, and the finally block then commits.
	 */
	public static boolean addPhoto(Photo photo)
	{
		if(photo==null||photo.albumKey==-1)
			return false;
		Connection conn = getConnection();
		if( conn != null)
		{
			try
			{					
				conn.setAutoCommit(false);

				PreparedStatement ps = null;

				if( PhotoAlbum.getMainResource().isNAS() ){
					ps = conn.prepareStatement("insert into PHOTOTABLE(ALBUMKEY,FILENAME,FILEPATH,INSERTTIME,ROTATESTATE,COMMENT,ORDERINDEX) values(?,?,?,?,?,?,?)");
				}else if( PhotoAlbum.getMainResource().isDAS() ){
					ps = conn.prepareStatement("insert into PHOTOTABLE_DAS(ALBUMKEY,FILENAME,FILEPATH,INSERTTIME,ROTATESTATE,COMMENT,ORDERINDEX) values(?,?,?,?,?,?,?)");
				}

				ps.setInt(1, photo.albumKey);
				ps.setString(2, photo.fileName);
				ps.setString(3, photo.filePath);
				// A photo built in memory gets the current time, while one loaded from the
				// database keeps its original time.
				if (photo.insertTime == null)
				{
					ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
				}
				else
				{
					ps.setTimestamp(4, new Timestamp(photo.insertTime.longValue()));
				}
				ps.setString(5, new String(new char[]{photo.getRotateState()}));
				ps.setString(6, photo.comment);
				ps.setInt(7, photo.getOrder());
				ps.executeUpdate();

				return true;
			}
			catch (SQLException ex)
			{
				albumLog.error("SQLException addPhoto()");
				albumLog.error(ex.getMessage());
				return false;
			}
			finally
			{
				if(conn != null)
				{
					try
					{
						conn.commit();
						conn.close();
					}
					catch(SQLException ex1){}
				}
			}
		}
		else
			return false;
	}  	


	  	
	/**
	 * Inserts the photos in one batch and one transaction, skipping null entries and entries with
	 * albumKey -1. A null or empty list returns false at once.
	 */
	public static boolean addPhotoByBatch(List photoList)
	{
		if(photoList==null||photoList.size()==0)
			return false;
		Iterator it = photoList.iterator();
		Connection conn = getConnection();
		if( conn != null)
		{
			try
			{
				conn.setAutoCommit(false);

				PreparedStatement ps = null;

				if( PhotoAlbum.getMainResource().isNAS() ){
					ps = conn.prepareStatement("insert into PHOTOTABLE(ALBUMKEY,FILENAME,FILEPATH,INSERTTIME,ROTATESTATE,COMMENT,ORDERINDEX) values(?,?,?,?,?,?,?)");
				}else if( PhotoAlbum.getMainResource().isDAS() ){
					ps = conn.prepareStatement("insert into PHOTOTABLE_DAS(ALBUMKEY,FILENAME,FILEPATH,INSERTTIME,ROTATESTATE,COMMENT,ORDERINDEX) values(?,?,?,?,?,?,?)");
				}

				while(it.hasNext())
				{
					Photo photo = (Photo)it.next();
					if(photo!=null&&photo.albumKey!=-1)
					{
						ps.setInt(1, photo.albumKey);
						ps.setString(2, photo.fileName);
						ps.setString(3, photo.filePath);
						if (photo.insertTime == null)
						{
							ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
						}
						else
						{
							ps.setTimestamp(4, new Timestamp(photo.insertTime.longValue()));
						}
						ps.setString(5, new String(new char[]{photo.getRotateState()}));
						ps.setString(6, photo.comment);
						ps.setInt(7, photo.getOrder());
						ps.addBatch();
					}
				}
				// The finally block commits even after a BatchUpdateException, so any rows the
				// driver applied before failing are kept.
				ps.executeBatch();
				return true;
			}
			catch (BatchUpdateException ex)
			{
				albumLog.error("BatchUpdateException addPhoto()");
				int[] updateCounts = ex.getUpdateCounts();
		    	// For example, 6 update counts against a 10-entry list logs "Added
		    	// percentage:6/10"; skipped entries still count toward the total.
		    	albumLog.error(new StringBuffer().append("Added percentage:").append(updateCounts == null ? 0 : updateCounts.length).append("/").append(photoList.size()).toString());
				ex.printStackTrace();
			}
			catch (SQLException ex)
			{
				albumLog.error("SQLException addPhoto()");
				albumLog.error(ex.getMessage());
				return false;
			}
			finally
			{
				if(conn != null)
				{
					try
					{
						conn.commit();
						conn.close();
					}
					catch(SQLException ex1){}
				}
			}
		}
		else{
			return false;
		}
		// Reached only after a BatchUpdateException, which is logged and not rethrown.
		return false;
	}  	
	/**
	 * Deletes each listed photo by PHOTOKEY, reusing one statement. Keys that match nothing are
	 * logged and skipped, so the result is true, even for an empty list, unless a statement
	 * throws.
	 */
	public static boolean deletePhotos(List photoList)
	{
		int updateRow;
		Connection conn = getConnection();
		PreparedStatement stmts = null;
		if (conn != null)
		{
			try
			{
				// Delete the records
				
				if( PhotoAlbum.getMainResource().isNAS() ){
					stmts = conn.prepareStatement("delete from PHOTOTABLE where PHOTOKEY=?");
				}
				else if( PhotoAlbum.getMainResource().isDAS() ){
					stmts = conn.prepareStatement("delete from PHOTOTABLE_DAS where PHOTOKEY=?");
				}

				stmts.clearParameters();
				for(int i=0;i<photoList.size();i++)
				{
					Photo photo = (Photo)photoList.get(i);
					stmts.setInt(1, photo.getPhotoKey());
					updateRow = stmts.executeUpdate();
					if (updateRow <= 0)
					{
						albumLog.info("deletePhotoByAlbumName()-the selected albumName doesn't exist");
					}
				}
				return true;
			}
			catch(SQLException ex)
			{
				albumLog.info("deletePhotoByAlbumName()-SQLException");
				return false;
			}
			finally
			{
				if(conn != null)
				{
					try
					{
						// The inner finally closes the connection even when commit throws.
						try
						{
							conn.commit();
						}
						finally
						{
							conn.close();
						}
					}
					catch(SQLException ex1){}
				}
			}
		}
		else
			return false;
	}
	
	/**
	 * Returns true only when at least one row had this ALBUMKEY; an album with no photos returns
	 * false, the same as a failure.
	 */
	public static boolean deletePhotoByAlbumKey(int albumKey)
	{
		int updateRow;
		Connection conn = getConnection();
		PreparedStatement stmts = null;
		if (conn != null)
		{
			try
			{
				// Delete the records
				if( PhotoAlbum.getMainResource().isNAS() ){
					stmts = conn.prepareStatement("delete from PHOTOTABLE where ALBUMKEY=?");
				}
				else if( PhotoAlbum.getMainResource().isDAS() ){
					stmts = conn.prepareStatement("delete from PHOTOTABLE_DAS where ALBUMKEY=?");
				}
					
				stmts.clearParameters();

				stmts.setInt(1, albumKey);

				updateRow = stmts.executeUpdate();
				if (updateRow > 0)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			catch(SQLException ex)
			{
				return false;
			}
			finally
			{
				if(conn != null)
				{
					try
					{
						try
						{
							// Commit the transaction
							conn.commit();
						}
						finally
						{
							// Close the database connection
							conn.close();
						}
					}
					catch(SQLException ex){}
				}
			}
		}
		else
			return false;
	}
	
	private static void dumpAllPhotos(List  allPhotos)
        {
	        Iterator it =  allPhotos.iterator();
	        if( !it.hasNext() ){
	        	return ;
	        } else {
	        	while (it.hasNext()){
	       		  Photo photo = (Photo) it.next();
	        	}
	        }
        }
}
