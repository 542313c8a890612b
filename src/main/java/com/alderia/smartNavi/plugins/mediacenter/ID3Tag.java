package com.alderia.smartNavi.plugins.mediacenter;

import org.blinkenlights.jid3.MediaFile;
import org.blinkenlights.jid3.v2.ID3V2Tag;

/**
 * The ID3 v2 tag of an mp3 file as table text; a missing tag or field gives "".
 */
class ID3Tag {

	private String sArtist = "", sAlbum = "", sTitle = "", sTrack = "", sGenre = "", sYear = "";

	ID3Tag(MediaFile mfMediaFile) {
		// The fields are filled in order, so an exception part way leaves the earlier ones set and
		// the rest as "".
		try {
			ID3V2Tag id3Tag = mfMediaFile.getID3V2Tag();
			if (id3Tag != null) {
				sArtist = text(id3Tag.getArtist());
				sAlbum = text(id3Tag.getAlbum());
				sTitle = text(id3Tag.getTitle());
				sGenre = text(id3Tag.getGenre());
				// A track or year of zero or below is shown as an empty cell.
				sTrack = id3Tag.getTrackNumber() > 0 ? String.valueOf(id3Tag.getTrackNumber()) : "";
				sYear = id3Tag.getYear() > 0 ? String.valueOf(id3Tag.getYear()) : "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String text(String sValue) {
		return sValue == null ? "" : sValue.trim();
	}

	String getArtist() { return sArtist; }

	String getAlbum() { return sAlbum; }

	String getTitle() { return sTitle; }

	String getTrack() { return sTrack; }

	String getGenre() { return sGenre; }

	String getYear() { return sYear; }
}
