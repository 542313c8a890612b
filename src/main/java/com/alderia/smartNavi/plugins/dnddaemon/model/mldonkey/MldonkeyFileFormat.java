/*
 * Decodes one file record from a MessageBuffer into fields and exposes a few of them, with the
 * numeric state code mapped to a display string. A caller must first hand over a buffer through
 * setMessageBuffer and then call getParameter, which consumes the record's values in one fixed
 * sequence. The getters only report what that call stored. Several values, such as availability
 * entries, aged availability, two trailing lists and the ID pairs, are read only to advance the
 * buffer and are not kept.
 */
package com.alderia.smartNavi.plugins.dnddaemon.model.mldonkey;

import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.util.Formatter;
import java.util.ResourceBundle;

public class MldonkeyFileFormat {
	Formatter fm1,fm2;

	public int FileID;
	private int FileNetworkID;
	private String PossibleFileName[];
	private String MD4;
	private Double FileSize;
	private Double Downloaded;
	private int Sources;
	private int Clients;
	short FileState; 
	private String Chunk;
	private String Avalibility[];
	private String Speed;

	/**
	 * Holds the whole-number part of the speed string, computed by getParameter; it is zero when
	 * that string is "0.0" or empty.
	 */
	public float SpeedFloat;

	private String ChunkAge;
	private int FileAge;
	private short FileFormat;
	private String PreferredFileName;
	private int LastSeen;
	private int Priority;
	ResourceBundle bundle;
	
	/**
	 * Stays null until setMessageBuffer is called, and getParameter dereferences it at its first
	 * read.
	 */
	private MessageBuffer msbuffer = null;
	private MessageEncoder msencoder;
	
	public static final String STATE_DOWNLOADING = "Downloading";
	public static final String STATE_PAUSED = "Paused";
	public static final String STATE_DOWNLOADED = "Downloaded";
	public static final String STATE_OTHER = "";

	
	public MldonkeyFileFormat() {
		bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/downloadstation/resource/MainBundle");
	}
	
	public MldonkeyFileFormat(MessageBuffer msbuffer ) {
		bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/downloadstation/resource/MainBundle");
	}
	
	/**
	 * Each read advances the shared buffer, so the reads must follow the record layout exactly;
	 * adding, removing or reordering one read shifts every later field.
	 */
	public void getParameter() {
		
		FileID = msbuffer.getInt32();
		FileNetworkID= msbuffer.getInt32();

		PossibleFileName = msbuffer.getStringList();
		MD4 = msbuffer.getMd4();
		FileSize = (double) msbuffer.getUInt64();
		Downloaded = (double) msbuffer.getUInt64();
		Sources = msbuffer.getInt32();
		Clients = msbuffer.getInt32();
		FileState = msbuffer.getInt8();

		Chunk = msbuffer.getString();
		// The count comes first and sets how many pairs the loop below consumes, so it must be
		// read before any pair.
		int AvalibilityCount=msbuffer.getUInt16();

		// availability entries are read and skipped
		for (int index=0; index<AvalibilityCount; index++) {
			msbuffer.getInt32();
			msbuffer.getString();
		}

		Speed=msbuffer.getString();
		SpeedFloat=0f;

		// A speed of "0.0" or an empty string leaves SpeedFloat at zero and skips the digit parse.
		if( Speed.equalsIgnoreCase("0.0") | Speed.isEmpty() ) {
			SpeedFloat=0f;
		} else {
			// parse the integer part of the speed digit by digit
			Speed = Speed.substring(0, Speed.indexOf("."));
			// Walks the digits right to left and weights each by its power of ten. For "12.5" the
			// cut gives "12", then '2' adds 2 and '1' adds 10, giving 12; the fractional part is
			// dropped.
			for(int i = Speed.length(); i>0 ; i--){
				SpeedFloat += (Speed.charAt(i-1)-48) * Math.pow(10, Speed.length()-i);
			}	
		}

		// Aged availability entries are one int each and are discarded the same way.
		int AvalibilityAgedCount=msbuffer.getUInt16();

		for (int index=0; index<AvalibilityAgedCount; index++) {
			msbuffer.getInt32();	
		}

		FileAge = msbuffer.getInt32();
		FileFormat = msbuffer.getInt8();

		PreferredFileName = msbuffer.getString();

		LastSeen = msbuffer.getInt32();

		Priority = msbuffer.getInt32();

		// A string and a string list follow the priority; both are read only to keep the buffer
		// aligned for the ID count.
		msbuffer.getString();
		msbuffer.getStringList();

		int IDCount=msbuffer.getUInt16();

		// Each ID entry is a string followed by a 64-bit value, and both are discarded.
		for (int index=0; index<IDCount; index++) {
			msbuffer.getString();
			msbuffer.getUInt64();			
		}
	}

	/***************************************************************************
	 * @return
	 * get the file network id
	 **************************************************************************/	
	public int getNetworkID(){
		return FileNetworkID;
	}
	
	/***************************************************************************
	 * @return
	 * get the file downloaded amount
	 **************************************************************************/	
	public double getDownloaded(){
		return Downloaded;
	}

	/***************************************************************************
	 * @return
	 * get the file downloading speed
	 * return Float number
	 **************************************************************************/
	public float getDownloadSpeed(){
		return SpeedFloat;
	}

	/***************************************************************************
	 * @return
	 * get the file name
	 * return String type
	 **************************************************************************/
	public String getFileName() {
		return PreferredFileName;		
	}
	/***************************************************************************
	 * @return
	 * get file size
	 **************************************************************************/
	public double getFileSize() {
		return FileSize;		
	}
	
	public void setMessageBuffer(MessageBuffer msbuffer) {
		this.msbuffer = msbuffer;
	}
	
	public void setMessageEncoder(MessageEncoder msencoder) {
		this.msencoder = msencoder;
	}

	/**
	 * Maps code 0 to downloading, 1 to paused and 2 to downloaded; every other code, listed or
	 * not, gives the empty STATE_OTHER string.
	 */
	public String getFileState() {
		switch(FileState) {
		case 0 : return STATE_DOWNLOADING;
		case 1 : return STATE_PAUSED;
		case 2 : return STATE_DOWNLOADED;
		case 3 : return STATE_OTHER;
		case 4 : return STATE_OTHER;
		case 5 : return STATE_OTHER;
		case 6 : return STATE_OTHER;
		case 7 : return STATE_OTHER;
		case 8 : return STATE_OTHER;
		case 9 : return STATE_OTHER;
		case 10 : return STATE_OTHER;
		case 11 : return STATE_OTHER;
		case 12 : return STATE_OTHER;
		case 13 : return STATE_OTHER;
		case 14 : return STATE_OTHER;
		case 15 : return STATE_OTHER;
		
		default : return STATE_OTHER;
		}
	}
}
