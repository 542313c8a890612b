/*
 * Keeps one free-text comment per image path in IMAGECMTTABLE, matching paths without regard to
 * case. addImageCmt deletes any existing row for the path. When nothing was replaced, it counts
 * the rows and, once the count reaches MAXIMAGECMT, deletes the rows with the oldest INSERTTIME
 * through removeCommentByTime before inserting. loadCmt reads a comment back. Each method gets its
 * own connection from getConnection, turns off auto-commit, and commits and closes in its finally
 * block.
 */
package com.alderia.smartNavi.plugins.album.dataBase;

import com.alderia.smartNavi.plugins.album.log.AlbumLogCat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Category;

public class ImageDB
{
	/**
	 * Log4j category shared by every method here; errors are logged and swallowed, so callers see
	 * only false or null results.
	 */
	private static Category albumLog = AlbumLogCat.getInstanace();
	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private ImageDB(){}
	/**
	 * Row cap for IMAGECMTTABLE; addImageCmt evicts the oldest rows once the count reaches it.
	 */
	public static final int MAXIMAGECMT = 5000;

	/**
	 * Returns null after logging when AlbumDBConn fails; every caller checks for null and returns
	 * false or null instead of throwing.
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
	 * 加入一張圖片的評論內容
	 * @param imagePath		圖片的路徑
	 * @param imageComment	評論內容
	 * @return 			true:insert成功;false:insert失敗
	 **/
	public static boolean addImageCmt(String imagePath, String imageComment)
	{
		int updateRow;

//		* 將舊有的評論內容清掉
//		* 找出目前所存資料的最小日期時間
//		* 當超過最大存放的資料數量，就把該日期時間的資料做刪除
//		* 將新的評論內容存入資料庫
		boolean ret = false;
		Connection conn = getConnection();
		PreparedStatement stmts = null;
		if (conn != null)
		{
			try
			{
				// Trimming runs when no single old row was replaced, so the cap is enforced
				// whenever a new path is added.
				boolean isUpdate = false;

				// Begin transaction
				conn.setAutoCommit(false);

				// Delete the old record
				stmts = conn.prepareStatement(
					"delete from IMAGECMTTABLE where UPPER(FILEPATH)=?");

				stmts.clearParameters();
				// Paths are stored and matched upper-cased, so "Pic.jpg" and "PIC.JPG" share one
				// comment row.
				stmts.setString(1, imagePath.toUpperCase());

				updateRow = stmts.executeUpdate();

				// Exactly one deleted row means an existing comment was replaced and the count is
				// unchanged; zero means a new path, which may push the table past the cap.
				if (updateRow == 1)
				{
					isUpdate = true;
				}
				if(!isUpdate){
					//		* 找出目前所存資料的總數量、最小的日期時間
					stmts = conn.prepareStatement("select count(*) as total ,min(INSERTTIME) as oldestTime from IMAGECMTTABLE");
					ResultSet rs = stmts.executeQuery();
					int total=0;
					long oldestTime=0;

					if (rs.next())
					{
						total = rs.getInt("total");
						// MIN(INSERTTIME) is NULL on an empty table, so the timestamp is read only
						// when total is nonzero.
						if(total!=0){
							oldestTime = rs.getTimestamp("oldestTime").getTime();
						}
					}
			//		* 當超過最大存放的資料數量，就把最小日期時間的資料做刪除
					if(total >=MAXIMAGECMT){
						// Worked case: with 5000 rows and a new path, total is 5000 >= 5000, so
						// every row sharing the oldest INSERTTIME is deleted, on the connection
						// removeCommentByTime obtains, before the insert.
						removeCommentByTime(oldestTime);
					}
				}

				PreparedStatement ps = conn.prepareStatement("insert into IMAGECMTTABLE(FILEPATH,COMMENT,INSERTTIME) values(?,?,?)");

				ps.setString(1, imagePath.toUpperCase());
				ps.setString(2, imageComment);
				// The insert time comes from the current clock, and that is the order eviction
				// uses.
				ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));

				updateRow = ps.executeUpdate();
				return true;

			}
			catch(SQLException ex)
			{
				albumLog.error("SQLException addImageCmt()");
				try
				{
					conn.rollback();
				}
				catch(SQLException ex1){}
				return false;
			}
			finally
			{
				// The finally block commits; after an SQLException the work has already been
				// rolled back, so there is nothing left to commit.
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
	 * Returns the COMMENT of the first row whose upper-cased FILEPATH matches, or null when there
	 * is no row, the query fails, or no connection is available.
	 */
	public static String loadCmt(String path)
	{
		Connection conn = getConnection();
		PreparedStatement s = null;
		ResultSet rs = null;
		if( conn != null)
		{
			try
			{
				conn.setAutoCommit(false);
				s = conn.prepareStatement("SELECT * FROM IMAGECMTTABLE where UPPER(FILEPATH)=?");
				s.setString(1, path.toUpperCase());
				rs = s.executeQuery();

				while (rs.next())
				{
					String comment = rs.getString("COMMENT");
					return comment;
				}
			}
			catch (SQLException ex)
			{
				return null;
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
		return null;
	}

	/**
	 * 移除一張圖片的評論內容
	 * @param time		評論的資料建立時間
	 * @return 			true:delete成功;false:delete失敗
	 **/
	private static boolean removeCommentByTime(long time)
	{
		int updateRow;

		boolean ret = false;
		Connection conn = getConnection();
		PreparedStatement stmts = null;
		if (conn != null)
		{
			try
			{
				// Begin transaction
				conn.setAutoCommit(false);

				// Delete the record
				stmts = conn.prepareStatement(
					"delete from IMAGECMTTABLE where INSERTTIME=?");

				stmts.clearParameters();
				// INSERTTIME must match exactly, so every row stamped with that instant is
				// deleted; the result is true only when exactly one row went.
				stmts.setTimestamp(1, new Timestamp(time));

				updateRow = stmts.executeUpdate();

				if (updateRow == 1)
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
				albumLog.error("SQLException removeCommentByTime()");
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
 * Stress driver: adds comments for 50000 distinct paths, ten times MAXIMAGECMT, so the eviction
 * branch is reached once the table holds 5000 rows.
 */
public static void main(String[] args){
		String str ="國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國";
		str += "國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國";
		str += "國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國";
		str += "國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國";
		str += "國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國國";
		 // = 200 個字.
		for(int i=0;i<50000;i++){
			addImageCmt("pic_"+String.valueOf(i), str);
		}
		
		
	}
}
