/*
 * Keeps an error log file, error.log, in a log folder under the working directory. Each logError
 * call makes sure the folder and file exist, reads the whole file back into the shared eventList,
 * appends one bracketed entry with date, source and message, and rewrites the file from that list.
 * The shared list and writer are only touched inside the synchronized three-argument logError,
 * which the two shorter overloads call with the current time.
 */
package com.alderia.smartNavi.commonAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class ErrorLogger {
	static LinkedList eventList = new LinkedList();
	private static File logFile = null;
	private static FileWriter fw = null;

	private static final String NAME_GENERIC = "SmartNAVI";
	private static final String LINE_SEPARATOR = 
		System.getProperty("line.separator");
    private static final String CURRENT_FOLDER = System.getProperty("user.dir");
    private static final String LOCATION_LOG =
        CURRENT_FOLDER + File.separatorChar + "log";
	
	/**
	 * Creates the File once and caches it in logFile; after an IOException it resets logFile to
	 * null so the next call retries, and returns false so nothing is written.
	 */
	private static boolean checkFileStatus(){
		if( logFile == null ){
		    File logDir = new File( LOCATION_LOG );
		    if( !logDir.exists() )
		        logDir.mkdirs();
		    
			logFile = new File( LOCATION_LOG + File.separator + "error.log");
			try{
				if( !logFile.exists() )
					logFile.createNewFile();
			}catch( IOException e){
				e.printStackTrace();
				logFile = null;
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Replaces eventList with the file's current lines, splitting on the platform line separator;
	 * if the file cannot be opened the list is left as it was.
	 */
	private static void collectData(){
		try{
			FileReader fr = null;
			try{
				fr = new FileReader( logFile );
			}catch( FileNotFoundException ex ){
				ex.printStackTrace();
				return;
			}
			eventList.clear();
			int data = 0;
			StringBuffer sb = new StringBuffer();
			while ( (data = fr.read()) != -1 ) {
				sb.append((char)data);
			}
			String lines[] = sb.toString().split( LINE_SEPARATOR );
			for (int i = 0; i < lines.length; i++) {
				eventList.addLast( lines[i] );
			}
			
			fr.close();
		}catch( IOException ex ){}
	}
	
	/** Log errors into the error log file, keeping the latest 100 lines.
	 * */
	public static synchronized void logError( Object source, String errorMessage, Date date ){
	    String sourceName = NAME_GENERIC;
	    if( source != null )
	        sourceName = source.toString();
	    
	    boolean isFileReady = checkFileStatus();
	    if( !isFileReady )
	    	return;
	    
		collectData();

		// When the file already holds exactly 100 lines the oldest is dropped first, so the
		// rewrite stays at 100.
		if ( eventList.size() == 100 )
			eventList.removeFirst();
				
		eventList.addLast( "[" + date.toString() + "] [from : " + sourceName + "]  [Message : " + errorMessage + "]" );

		Iterator it = eventList.listIterator();
		// The previous writer is closed before a new one is opened, because FileWriter on logFile
		// truncates the file for the full rewrite.
		if( fw != null ){
			try{
				fw.close();
			}catch ( IOException ex ){
				ex.printStackTrace();
			}
		}
		// rewrite the whole file with the collected lines
		try{
			fw = new FileWriter( logFile );
		}catch ( IOException ex ){
			ex.printStackTrace();
		}
			
		while( it.hasNext() ){
			try {
				String value = (String)it.next();
				fw.write( value + LINE_SEPARATOR );
			} catch (Exception ex) {
				return;
			}
		}
		
		try{
			fw.flush();
		}catch ( IOException ex ){
			ex.printStackTrace();
		}
	}
	
	public static void logError( String errorMessage ){
	    logError( null, errorMessage, Calendar.getInstance().getTime() );
	}
	
	public static void logError( Object source, String errorMessage ){
	    logError( source, errorMessage, Calendar.getInstance().getTime() );
	}
	
	public static void main( String[] arg ){
	    logError( "Sample Object", "Test369");
	}
}
