/*
 * Appends sync events to the SYNCEVENTLOG table, stamped with the current local date and time
 * stored in separate date and time columns. getDateString builds the timestamp. Both write
 * overloads borrow a connection from SmartDB, insert date, time, level, destination, event and
 * batch number, and hand the connection back in a finally block. The three-argument write numbers
 * its row by counting rows already stored for the same second, while the four-argument form takes
 * the batch number from the caller.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

public class LogEvent {
	MainResource mainResource;
	/**
	 * Source of pooled connections; each one borrowed here is returned through releaseConnection.
	 */
	private SmartDB nasDB;

	public LogEvent(MainResource mainResource)
	{
		this.nasDB = mainResource.getSmartDB();

	}

	//date/time as "MM/dd/yyyy HH:mm:ss"
	public String getDateString()
	{
		
		String datestring = new String();
		
		
		final int y = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added to get 1 to 12.
		final int m = 1 + Calendar.getInstance().get(Calendar.MONTH);
		final int d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		final int hr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		final int min = Calendar.getInstance().get(Calendar.MINUTE);
		final int second = Calendar.getInstance().get(Calendar.SECOND);
		// Each field is zero-padded to two digits, so month 3, day 7, hour 9, minute 5 and second
		// 0 give "03/07/<year> 09:05:00".
		datestring = (m < 10 ? "0" : "") + m + "/"+ (d < 10 ? "0" : "") + d + "/" + y + " " + (hr < 10 ? "0" : "")+hr+":" + (min < 10 ? "0" : "") + min+":" + (second < 10 ? "0" : "") + second;
		return datestring;
	}

	//write to database, batch number is the count of records for the current datetime
	synchronized void write(String level, String destination, String event)
	{
		Connection connection = null;
		Statement statement = null;
		ResultSet rSet = null;
		int iBatchNo = 0;	

		try 
		{
			connection = nasDB.getConnection();
			statement = connection.createStatement();

			String datetime = getDateString();
			// Splitting on the single space yields the date part at index 0 and the time part at
			// index 1.
			String sSQL = "SELECT COUNT(*) as EVENTCOUNT FROM SYNCEVENTLOG WHERE date = '" + datetime.split(" ")[0] + "'" + " AND time='"+datetime.split(" ")[1]+"'";
			rSet = statement.executeQuery(sSQL);

			// COUNT(*) returns a single row, so the first event in a second gets batch 0 and the
			// third gets 2.
			while(rSet.next())
			{
				iBatchNo = rSet.getInt(1); 
			}

			// The six placeholders are filled by position, so their order must match the table's
			// column order.
			String sqlcommand = "INSERT INTO SYNCEVENTLOG values(?,?,?,?,?,?)";
			PreparedStatement insert = connection.prepareStatement(sqlcommand);
			try
			{
				insert.setString(1, datetime.split(" ")[0]);
				insert.setString(2, datetime.split(" ")[1]);
				insert.setString(3, level);
				insert.setString(4, destination);
				insert.setString(5, event);
				insert.setInt(6, iBatchNo);
				insert.execute();
			}
			finally
			{
				insert.close();
			}

		} 
		catch (Exception ex) 
		{ 
			ex.printStackTrace(); 
		} 
		finally 
		{ 
			try 
			{ 
				try
				{
					if (statement != null) statement.close();
				}
				finally
				{
					// Placed in an inner finally so the connection is released even if closing the
					// statement throws.
					if (connection != null) nasDB.releaseConnection(connection);
				}
			} 
			catch (SQLException ex) 
			{ 
				ex.printStackTrace();
			} 
		}
	}

	//record to database with known batch number
	void write(String level, String destination, String event, int iBatchNo)
	{
		Connection connection = null;
		Statement statement = null;

		try 
		{

			connection = nasDB.getConnection();
			statement = connection.createStatement();


			String datetime = getDateString();
			String sqlcommand = new String();
			
			sqlcommand = "INSERT INTO SYNCEVENTLOG values(?,?,?,?,?,?)";
			PreparedStatement insert = connection.prepareStatement(sqlcommand);
			try
			{
				insert.setString(1, datetime.split(" ")[0]);
				insert.setString(2, datetime.split(" ")[1]);
				insert.setString(3, level);
				insert.setString(4, destination);
				insert.setString(5, event);
				insert.setInt(6, iBatchNo);
				insert.execute();
			}
			finally
			{
				insert.close();
			}

		} 
		catch (Exception ex) 
		{ 
			ex.printStackTrace(); 
		} 
		finally 
		{ 
			try 
			{ 
				try
				{
					if (statement != null) statement.close();
				}
				finally
				{
					if (connection != null) nasDB.releaseConnection(connection);
				}
			} 
			catch (SQLException ex) 
			{ 

			} 
		}
	}

}
