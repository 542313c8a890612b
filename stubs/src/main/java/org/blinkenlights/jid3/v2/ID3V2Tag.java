/*
 * Stand-in for jid3's ID3V2Tag (org.blinkenlights.jid3.v2, not served; not the real library): the
 * text of an ID3 v2 tag as MediaFile read it.
 */
package org.blinkenlights.jid3.v2;

public class ID3V2Tag {

    private final String artist, album, title, genre;
    private final int trackNumber, year;

    public ID3V2Tag(String artist, String album, String title, String genre, int trackNumber, int year) {
        this.artist = artist;
        this.album = album;
        this.title = title;
        this.genre = genre;
        this.trackNumber = trackNumber;
        this.year = year;
    }

    public String getArtist() { return artist; }

    public String getAlbum() { return album; }

    public String getTitle() { return title; }

    public String getGenre() { return genre; }

    public int getTrackNumber() { return trackNumber; }

    public int getYear() { return year; }
}
