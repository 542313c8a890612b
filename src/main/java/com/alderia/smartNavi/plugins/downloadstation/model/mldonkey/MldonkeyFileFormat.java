/*
 * Decodes one file record from a MessageBuffer into fields, reading them in a fixed order where
 * each read advances the buffer, and exposes some of them through getters. msbuffer stays null
 * until setMessageBuffer is called, so that call must come before getParameter. Several counted
 * lists and trailing values are read only to move past them and are not kept.
 */
package com.alderia.smartNavi.plugins.downloadstation.model.mldonkey;

import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.util.ResourceBundle;

public class MldonkeyFileFormat {

	public int FileID;
	private int FileNetworkID;
	private String PossibleFileName[];
	private String MD4;
	private double FileSize;
	private double Downloaded;
	private int Sources;
	private int Clients;
	short FileState;
	private String Chunk;
	private String Avalibility[];
	private String Speed;
	public float SpeedFloat;
	private String ChunkAge;
	private int FileAge;
	private short FileFormat;
	private String PreferredFileName;
	private int LastSeen;
	private int Priority;

	ResourceBundle bundle = ResourceBundle
			.getBundle("com/alderia/smartNavi/plugins/downloadstation/resource/MainBundle");

	private MessageBuffer msbuffer = null;
	private MessageEncoder msencoder;

	public MldonkeyFileFormat() {

	}

	public MldonkeyFileFormat(MessageBuffer msbuffer) {

	}

	/**
	 * The order of reads must match the record layout exactly, because a single misplaced read
	 * shifts every later field.
	 */
	public void getParameter() {
		FileID = msbuffer.getInt32();
		FileNetworkID = msbuffer.getInt32();
		PossibleFileName = msbuffer.getStringList();
		MD4 = msbuffer.getMd4();
		FileSize = msbuffer.getUInt64();
		Downloaded = msbuffer.getUInt64();
		Sources = msbuffer.getInt32();
		Clients = msbuffer.getInt32();

		FileState = msbuffer.getInt8();
		Chunk = msbuffer.getString();

		// Each availability entry is an int32 and a string, consumed and dropped so that the speed
		// string is read from the right place.
		int availabilityCount = msbuffer.getUInt16();
		for (int i = 0; i < availabilityCount; i++) {
			msbuffer.getInt32();
			msbuffer.getString();
		}

		Speed = msbuffer.getString();
		SpeedFloat = 0;
		if ((Speed.equalsIgnoreCase("0.0") | Speed.length() == 0)) {
			SpeedFloat = 0;
		} else {
			// parse the integer part of the speed string digit by digit
			Speed = Speed.substring(0, Speed.indexOf("."));
			// For "12.5", Speed becomes "12". Then i=2 adds 2 times 10^0 and i=1 adds 1 times
			// 10^1, giving 12.0, so any fractional part is discarded.
			for (int i = Speed.length(); i > 0; i--) {
				SpeedFloat += (Speed.charAt(i - 1) - 48)
						* (Math.pow((double) 10, (double) (Speed.length() - i)));
			}
		}

		int chunkAgeCount = msbuffer.getUInt16();
		for (int i = 0; i < chunkAgeCount; i++) {
			msbuffer.getInt32();

		} // ChunkAge

		FileAge = msbuffer.getInt32();
		FileFormat = msbuffer.getInt8();
		PreferredFileName = msbuffer.getString();
		LastSeen = msbuffer.getInt32();
		Priority = msbuffer.getInt32();

		// Remaining values, and the string and uint64 pairs after them, are only consumed so that
		// the buffer ends past this record.
		msbuffer.getString();
		msbuffer.getStringList();

		int idCount = msbuffer.getUInt16();
		for (int i = 0; i < idCount; i++) {
			msbuffer.getString();
			msbuffer.getUInt64();
		}
	}

	public int getNetworkID() {
		return FileNetworkID;
	}

	public double getDownloaded() {
		return Downloaded;
	}

	public float getDownloadSpeed() {
		return SpeedFloat;
	}

	public String getFileName() {
		return PreferredFileName;
	}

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
	 * Only codes 0, 1, 2 and 7 have labels, and any other code returns "Unknown".
	 */
	public String getFileState() {
		switch (FileState) {
		case 0:
			return "Downloading";

		case 1:
			return "Paused";

		case 2:
			return "Downloaded";

		case 7:
			return "Queued";

		default:
			return "Unknown";

		}
	}

}
