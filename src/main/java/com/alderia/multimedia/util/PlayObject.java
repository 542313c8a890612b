package com.alderia.multimedia.util;

/**
 * One entry of a play list: the media file (a path or an http URL), its title and artist. Two
 * entries are equal when they name the same file; lists sort by title, then file.
 */
public class PlayObject implements Comparable {

	private String title;
	private String artist;
	private String filename;

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public String getArtist() { return artist; }

	public void setArtist(String artist) { this.artist = artist; }

	public String getFilename() { return filename; }

	public void setFilename(String filename) { this.filename = filename; }

	public void clear() {
		title = null;
		artist = null;
		filename = null;
	}

	public boolean equals(Object obj) {
		// String.valueOf turns a null filename into "null", so two entries without a file are
		// equal, and so is a file named "null".
		return obj instanceof PlayObject && String.valueOf(filename).equals(String.valueOf(((PlayObject) obj).filename));
	}

	public int hashCode() {
		return String.valueOf(filename).hashCode();
	}

	public int compareTo(Object obj) {
		PlayObject other = (PlayObject) obj;
		// Titles compare ignoring case, filenames with case; a missing title sorts as the text
		// "null".
		int c = String.valueOf(title).compareToIgnoreCase(String.valueOf(other.title));
		return c != 0 ? c : String.valueOf(filename).compareTo(String.valueOf(other.filename));
	}

	public String toString() {
		return title + " (" + filename + ")";
	}
}
