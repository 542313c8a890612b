/*
 * Looks up an Album on a CDDB server over HTTP in two steps. queryAlbum sends the disc ID, track
 * count, track offsets and total seconds and takes the category as genre plus artist and title
 * from the first match. readAlbum builds its request from the genre and disc ID already on the
 * album, so it follows queryAlbum, and fills year, genre, comments and track titles from the
 * record. Both read the reply line by line with regexes and log errors instead of throwing;
 * parseDTitle splits the "artist / title" text used by both replies.
 */
package com.alderia.multimedia.audio;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CDDB {
    public static final String CDDB_HTTP = "http";
    public static final String CDDB_SERVER = "freedb.freedb.org";
    public static final int CDDB_PORT = 80;

    /**
     * MessageFormat slots: disc ID, track count, '+'-joined offsets and total seconds; '+' stands
     * for the spaces of the CDDB command.
     */
    public static final String CDDB_COMMAND_QUERY = "/~cddb/cddb.cgi?" +
            "cmd=cddb+query+{0}+{1}+{2}+{3}" +
            "&hello=anonymous+localhost+SmartNAVI+2008.04&proto=6";

    public static final String CDDB_COMMAND_READ = "/~cddb/cddb.cgi?" +
            "cmd=cddb+read+{0}+{1}" +
            "&hello=anonymous+localhost+SmartNAVI+2008.04&proto=6";

    /**
     * A 200 reply: group 1 the category, group 2 the disc ID, group 3 the "artist / title" text.
     */
    private static final Pattern FOUND_EXACT_MATCH =
            Pattern.compile("200\\s(\\S*)\\s(\\S*)\\s(.*)");

    /**
     * 210 and 211 headers introduce a list of candidate lines, of which queryAlbum takes the
     * first.
     */
    private static final Pattern FOUND_EXACT_MATCHES =
            Pattern.compile("210.*");

    private static final Pattern FOUND_INEXACT_MATCHES =
            Pattern.compile("211.*");

    /**
     * Matches almost any line with two whitespace characters, so queryAlbum tests it last and
     * accepts it only after a 210 or 211 header.
     */
    private static final Pattern FOUND_MATCHES =
            Pattern.compile("(\\S*)\\s(\\S*)\\s(.*)");

    private static final Pattern FOUND_NO_MATCH =
            Pattern.compile("202 No.*");

    private static final Pattern RECORD_DTITLE = Pattern.compile("DTITLE=(.*)");

    private static final Pattern RECORD_DYEAR = Pattern.compile("DYEAR=(.*)");

    private static final Pattern RECORD_DGENRE = Pattern.compile("DGENRE=(.*)");

    /**
     * Track numbers start at 0, matching the index in album.getTracks(); a repeated line for the
     * same number replaces the earlier title.
     */
    private static final Pattern RECORD_TTITLEN = Pattern.compile("TTITLE(\\d+)=(.*)");

    private static final Pattern RECORD_EXTD = Pattern.compile("EXTD=(.*)");

    private static final Pattern RECORD_EXTT = Pattern.compile("EXTT(\\d+)=(.*)");

    public static boolean queryAlbum(Album album) {
        StringBuffer sBuffer = new StringBuffer();
        List listTrack = album.getTracks();
        // Offsets are joined with '+', e.g. 150, 20000 and 41000 give "150+20000+41000".
        for (int i = 0; i < listTrack.size(); i++) {
            Track track = (Track) listTrack.get(i);
            String offset = track.getOffset();
            if (i > 0) {
                sBuffer.append('+');
            }
            sBuffer.append(offset);
        }

        // Counts are passed as strings because MessageFormat would group an int, e.g. 1234 as
        // "1,234" in many locales.
        String cmd = MessageFormat.format(CDDB_COMMAND_QUERY, album.getDiscID(), Integer.toString(listTrack.size()),
                sBuffer.toString(), Integer.toString(album.getTimeSecond()));
        try {
            URL url = new URL(CDDB_HTTP, CDDB_SERVER, CDDB_PORT, cmd);
            URLConnection con = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String line;
            // Set once a 210 or 211 header is seen, so the next candidate line is accepted as the
            // match.
            boolean matched = false;

            while ((line = in.readLine()) != null) {
                // No-match is tested first; a 210 or 211 header must be tested before
                // FOUND_MATCHES, which would also match it.
                Matcher m = FOUND_NO_MATCH.matcher(line);
                if (m.find()) {
                    return false;
                }

                m = FOUND_EXACT_MATCH.matcher(line);
                if (m.find()) {
                    // The category becomes the genre, which readAlbum later puts into its request.
                    album.setGenre(m.group(1));
                    String dtitle = m.group(3);

                    parseDTitle(album, dtitle);

                    return true;
                }

                m = FOUND_EXACT_MATCHES.matcher(line);
                if (m.find()) {
                    matched = true;
                    continue;
                }

                m = FOUND_INEXACT_MATCHES.matcher(line);
                if (m.find()) {
                    matched = true;
                    continue;
                }

                // A candidate line without a preceding header, such as an unknown status line,
                // means failure.
                m = FOUND_MATCHES.matcher(line);
                if (m.find()) {
                    if (matched) {
                        album.setGenre(m.group(1));
                        String dtitle = m.group(3);

                        parseDTitle(album, dtitle);
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            // Reached only if no line decided the result, e.g. an empty reply; the method then
            // returns false.
            in.close();
        } catch (Exception e) {
            Logger.getLogger(CDDB.class.getName()).log(Level.SEVERE, null, e);
        }

        return false;
    }

    /**
     * Returns true once the whole reply is read, whether or not any field matched; a track number
     * beyond the list throws and yields false, keeping the fields already set.
     */
    public static boolean readAlbum(Album album) {
        String cmd = MessageFormat.format(CDDB_COMMAND_READ, album.getGenre(), album.getDiscID());

        try {
            URL url = new URL(CDDB_HTTP, CDDB_SERVER, CDDB_PORT, cmd);
            URLConnection con = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

            String line;
            while ((line = in.readLine()) != null) {
                Matcher m = RECORD_DTITLE.matcher(line);
                if (m.find()) {
                    String dtitle = m.group(1);
                    // parseDTitle only fills an artist or title that is still empty, so the names
                    // read from the disc take precedence.
                    parseDTitle(album, dtitle);
                    continue;
                }

                m = RECORD_DYEAR.matcher(line);
                if (m.find()) {
                    album.setYear(m.group(1));
                    continue;
                }

                m = RECORD_DGENRE.matcher(line);
                if (m.find()) {
                    // The genre in the record replaces the category taken from the query.
                    album.setGenre(m.group(1));
                    continue;
                }

                m = RECORD_TTITLEN.matcher(line);
                if (m.find()) {
                    int trackIndex = Integer.parseInt(m.group(1));

                    Track track = (Track) album.getTracks().get(trackIndex);

                    track.setTitle(m.group(2));
                    continue;
                }

                m = RECORD_EXTD.matcher(line);
                if (m.find()) {
                    album.setComment(m.group(1));
                    continue;
                }

                m = RECORD_EXTT.matcher(line);
                if (m.find()) {
                    int trackIndex = Integer.parseInt(m.group(1));

                    Track track = (Track) album.getTracks().get(trackIndex);
                    track.setComment(m.group(2));
                }
            }
            in.close();
            return true;
        } catch (Exception e) {
            Logger.getLogger(CDDB.class.getName()).log(Level.SEVERE, null, e);
        }
        return false;
    }

    /**
     * Splits a CDDB "artist / title" string and fills in the album's artist and title if they are empty.
     */
    public static void parseDTitle(Album album, String dtitle) {
        // Splits at the first slash, e.g. "Artist A / Title B" gives artist "Artist A" and title
        // "Title B"; without a slash the whole text is the title candidate.
        int idx = dtitle.indexOf('/');
        if (idx < 0) {
            if (album.getTitle().length() == 0) {
                album.setTitle(dtitle);
            }
        } else {
            if (album.getArtist().length() == 0) {
                album.setArtist(dtitle.substring(0, idx).trim());
            }

            if (album.getTitle().length() == 0) {
                album.setTitle(dtitle.substring(idx + 1).trim());
            }
        }
    }
}
