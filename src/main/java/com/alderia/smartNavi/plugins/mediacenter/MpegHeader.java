package com.alderia.smartNavi.plugins.mediacenter;

import java.io.File;

import org.jaudiotagger.audio.mp3.MP3AudioHeader;

/**
 * The length of an mp3 file, read from its MPEG audio frame headers.
 */
class MpegHeader {

	private File fMediaFile;

	MpegHeader(File fMediaFile) {
		this.fMediaFile = fMediaFile;
	}

	/** The length in whole seconds, 0 when the file has no readable MPEG audio frame. */
	int getTime() {
		try {
			// The file is parsed again on every call, and no length is cached.
			return new MP3AudioHeader(fMediaFile).getTrackLength();
		} catch (Exception e) {
			return 0;
		}
	}
}
