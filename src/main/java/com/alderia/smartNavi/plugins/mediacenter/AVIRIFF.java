package com.alderia.smartNavi.plugins.mediacenter;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the main header ("avih") of an AVI file: frame time, frame count and picture size.
 */
class AVIRIFF {

	/** The fields of the AVI main header the library shows. */
	class AVIMainHeader {
		int dwMicroSecPerFrame;
		int dwTotalFrames;
	}

	/**
	 * Set only by a successful parseAVI, and 0 before the first one. A later failed parse keeps
	 * the values from the last success.
	 */
	private int iWidth, iHeight;

	/** The main header of the AVI file, or null when it is not an AVI file. */
	AVIMainHeader parseAVI(String sFile) {
		try (DataInputStream disAVI = new DataInputStream(new FileInputStream(sFile))) {
			byte[] arrHead = new byte[12];
			disAVI.readFully(arrHead);
			if (!"RIFF".equals(new String(arrHead, 0, 4, "US-ASCII")) || !"AVI ".equals(new String(arrHead, 8, 4, "US-ASCII"))) {
				return null;
			}
			// "LIST" <size> "hdrl" "avih" <size>, then the header's little-endian DWORDs
			disAVI.readFully(new byte[12]);
			byte[] arrId = new byte[4];
			disAVI.readFully(arrId);
			if (!"avih".equals(new String(arrId, "US-ASCII"))) {
				return null;
			}
			// Index 0 is the avih chunk size, so the header fields start at 1: 1 is microseconds
			// per frame, 5 is total frames, 9 is width and 10 is height.
			int[] arrField = new int[11];
			for (int i = 0; i < arrField.length; i++) {
				// readInt is big-endian. reverseBytes turns it into the file's little-endian
				// value.
				arrField[i] = Integer.reverseBytes(disAVI.readInt());
			}
			AVIMainHeader mainHeader = new AVIMainHeader();
			mainHeader.dwMicroSecPerFrame = arrField[1];
			mainHeader.dwTotalFrames = arrField[5];
			iWidth = arrField[9];
			iHeight = arrField[10];
			return mainHeader;
		} catch (IOException e) {
			return null;
		}
	}

	int getWidth() { return iWidth; }

	int getHeight() { return iHeight; }
}
