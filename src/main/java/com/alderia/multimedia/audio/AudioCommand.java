/*
 * Drives the cdda2wav and lame command-line tools: scanning for CD drives, reading a disc's table
 * of contents and titles into an Album, and ripping one track into a tagged mp3. Each operation
 * starts a process, keeps it in a static field, matches its output lines against the regex
 * patterns and ends both processes in its finally block through destory. The fields are shared, so
 * each call overwrites them, and abort2mp3 and destory act on whatever processes they hold at that
 * moment. Failures are logged and come back as an empty or partial list, a null album or false.
 */
package com.alderia.multimedia.audio;

import com.alderia.multimedia.util.LineBuffer;
import com.alderia.multimedia.util.ProcessParameter;
import com.alderia.multimedia.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioCommand {
    public static final String COMMAND_CDDA2WAV = "cdda2wav";

    public static final String COMMAND_LAME = "lame";
    /**
     * Matches a -scanbus device line: group 1 the bus address in the form "n,0,0", groups 2 to 4
     * the three quoted strings, group 5 the rest of the line, which must mention CD or DVD, so
     * other devices are skipped.
     */
    private static final Pattern PATTERN_CDBUS = Pattern.compile(
            "(\\d+,0,0)\\s*\\d+\\)\\s*'(.*)'\\s*'(.*)'\\s*'(.*)'\\s*(.*(CD|DVD).*)");
    /**
     * Group 1 is the track count and group 2 the total time in the m:ss.ff shape that
     * Album.toTimeSecond parses.
     */
    private static final Pattern PATTERN_TIME = Pattern.compile(
            "Tracks:(\\d*)\\s*(\\d*:\\d\\d.\\d\\d)");
    private static final Pattern PATTERN_DISKID = Pattern.compile("CDDB discid: (.*)");
    private static final Pattern PATTERN_ALBUM = Pattern.compile("Album title: '(.*)' from '(.*)'");
    /**
     * Groups in order: track number, offset, length, title and artist, which readCD feeds to the
     * matching Track setters.
     */
    private static final Pattern PATTERN_TRACK = Pattern.compile(
            "T(\\d+):\\s+(\\d*)\\s*(\\d*:\\d\\d.\\d\\d).*title '(.*)' from '(.*)'");
    private static final Pattern PATTERN_FAILED = Pattern.compile("cddb connect failed:");
    private static final Pattern PATTERN_NO_TRACK = Pattern.compile("This disk has no audio tracks");
    /**
     * Captures the digits right before a percent sign at line end, optionally preceded by one
     * space.
     */
    private static final Pattern PATTERN_PERCENTAGE = Pattern.compile("\\s?(\\d*)\\%$");

    /**
     * Set by each operation when it starts a tool and reset to null by destory; the rip threads
     * and abort2mp3 read them from here.
     */
    private static Process cdda2wavProcess = null;
    private static Process lameProcess = null;

    /**
     * Ends both processes through ThreadUtil and clears the fields; each operation calls this in
     * its finally block, so no tool is left referenced after it returns.
     */
    public static void destory() {
        ThreadUtil.destory(cdda2wavProcess);
        ThreadUtil.destory(lameProcess);

        cdda2wavProcess = null;
        lameProcess = null;
    }

    /**
     * Runs cdda2wav -scanbus and creates one CdBus per matching line; on an exception the devices
     * collected so far are still returned, possibly none.
     */
    public static List listCDBus() {
        List result = new ArrayList();
        try {
            ProcessParameter param = new ProcessParameter();
            param.add(COMMAND_CDDA2WAV);
            param.add("-scanbus");

            cdda2wavProcess = Runtime.getRuntime().exec(param.get());

            // Both stdout and stderr go to LineBuffer, whose readLine drives the loop until it
            // returns null.
            LineBuffer lineBuffer =
                    new LineBuffer(cdda2wavProcess.getInputStream(), cdda2wavProcess.getErrorStream());

            String line;
            while ((line = lineBuffer.readLine()) != null) {
                System.out.println("line: " + line);
                Matcher m = PATTERN_CDBUS.matcher(line);
                if (m.find()) {
                    String cdBus = m.group(1);
                    String sn = m.group(2);
                    String displayName = m.group(3);
                    String version = m.group(4);
                    String type = m.group(5);

                    CdBus bus = new CdBus();
                    bus.setCdBus(cdBus);
                    bus.setSN(sn);
                    bus.setDisplayName(displayName);
                    bus.setVersion(version);
                    bus.setType(type);

                    result.add(bus);
                }
            }
        } catch (Exception e) {
            Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, e);
        } finally {
            destory();
        }
        return result;
    }

    /**
     * Reads the table of contents and titles of the disc on the given bus; returns null on a
     * no-audio report or any exception, otherwise the filled Album.
     */
    public static Album readCD(String bus) {
        Album album = new Album();
        try {
            ProcessParameter param = new ProcessParameter();
            param.add(COMMAND_CDDA2WAV);
            param.add("-D");
            param.add(bus);
            param.add("-g");
            param.add("-H");
            param.add("-J");
            param.add("-v");
            param.add("toc,title,sectors");

            cdda2wavProcess = Runtime.getRuntime().exec(param.get());

            LineBuffer lineBuffer =
                    new LineBuffer(cdda2wavProcess.getInputStream(), cdda2wavProcess.getErrorStream());

            String line;
            while ((line = lineBuffer.readLine()) != null) {
                System.out.println("line: " + line);
                // The patterns are tried from most to least specific; the first match handles the
                // line and continue skips the rest.
                Matcher m = PATTERN_TRACK.matcher(line);
                if (m.find()) {
                    String index = m.group(1);
                    String offset = m.group(2);
                    String time = m.group(3);
                    String title = m.group(4);
                    String artist = m.group(5);

                    Track track = new Track();
                    track.setName(index);
                    track.setOffset(offset);
                    track.setTime(time);
                    track.setTitle(title);
                    track.setArtist(artist);

                    album.addTrack(track);
                    continue;
                }

                m = PATTERN_ALBUM.matcher(line);
                if (m.find()) {
                    String title = m.group(1);
                    String artist = m.group(2);

                    album.setTitle(title);
                    album.setArtist(artist);
                    continue;
                }

                m = PATTERN_DISKID.matcher(line);
                if (m.find()) {
                    String discID = m.group(1);

                    album.setDiscID(discID);
                    continue;
                }

                m = PATTERN_TIME.matcher(line);
                if (m.find()) {
                    String trackCnt = m.group(1);
                    String totalTime = m.group(2);

                    album.setTrackCnt(trackCnt);
                    album.setTime(totalTime);
                    continue;
                }

                // A failed CDDB connection reported by cdda2wav is ignored and reading goes on.
                m = PATTERN_FAILED.matcher(line);
                if (m.find()) {
                    continue;
                }

                m = PATTERN_NO_TRACK.matcher(line);
                if (m.find()) {
                    // Returning here still runs the finally block, so the cdda2wav process is
                    // destroyed.
                    return null;
                }
            }
        } catch (Exception e) {
            Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, e);
            // Any parse or process error discards the partial album, so callers get null rather
            // than half-filled data.
            album = null;
        } finally {
            destory();
        }
        return album;
    }

    /**
     * Reads one track with cdda2wav and pipes it into lame to produce a tagged mp3.
     */
    public static boolean track2mp3(
            final Album album,
            String bus,
            int trackNumber,
            int speed,
            String outpath,
            AudioListener audioListener) {
        try {

            List listTrack = album.getTracks();
            // trackNumber is zero-based; an index outside the list throws, which is logged and
            // makes the method return false.
            Track track = (Track) listTrack.get(trackNumber);

            String folderPath = Track.createFileFolder(album, outpath);

            ProcessParameter readTrakParam = new ProcessParameter();
            readTrakParam.add(COMMAND_CDDA2WAV);
            readTrakParam.add("-D");
            readTrakParam.add(bus);
            // A speed of 0 passes no speed option, leaving the tool's own default.
            if (speed != 0) {
                readTrakParam.addQuote("-S", speed);
            }
            readTrakParam.add("-g");
            readTrakParam.add("-H");
            readTrakParam.add("-t");
            // cdda2wav numbers tracks from 1, so index 0 is requested as track 1, and the same
            // number goes into the --tn tag.
            readTrakParam.add(Integer.toString(trackNumber + 1));
            readTrakParam.add("-");

            ProcessParameter track2MP3Param = new ProcessParameter();
            track2MP3Param.add(COMMAND_LAME);
            track2MP3Param.add("--preset fast standard");
            track2MP3Param.add("--quiet");
            track2MP3Param.add("--add-id3v2");
            track2MP3Param.addQuote("--ta", album.getArtist());
            track2MP3Param.addQuote("--tl", album.getTitle());
            track2MP3Param.addQuote("--tt", track.getTitle());
            track2MP3Param.addQuote("--ty", album.getYear());
            track2MP3Param.addQuote("--tn", trackNumber + 1);
            track2MP3Param.addQuote("--tg", album.getGenre());
            track2MP3Param.addQuote("--tc", album.getComment());
            // lame reads its input from stdin, which the copy thread fills, and writes to the file
            // built from the folder and createFilename.
            track2MP3Param.add("-");
            track2MP3Param.add(folderPath + File.separator + track.createFilename());

            // cdda2wav is started before lame; lame then waits on stdin until the copy thread
            // delivers data.
            cdda2wavProcess = Runtime.getRuntime().exec(readTrakParam.get());
            lameProcess = Runtime.getRuntime().exec(track2MP3Param.get());

            // Pumps cdda2wav's stdout into lame's stdin in 1024-byte chunks; closing lame's stdin
            // at end of stream lets lame finish, so lameProcess.waitFor below can return.
            Thread copyThread = new Thread() {

                public void run() {
                    try {
                        InputStream in = cdda2wavProcess.getInputStream();
                        OutputStream out = lameProcess.getOutputStream();
                        int len;
                        byte buf[] = new byte[1024];
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE,
                                null, ex);
                        System.out.println("eee: " + ex.toString());
                    }
                }
            };
            copyThread.start();

            // cdda2wav reports its progress as "NN%" on stderr
            Thread errThread = new Thread() {

                // Forwards each percentage found on stderr to the listener, e.g. a line ending in
                // " 42%" gives processProgress(42); the loop ends when cdda2wav closes stderr.
                public void run() {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                cdda2wavProcess.getErrorStream()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Matcher m = PATTERN_PERCENTAGE.matcher(line);
                            if (m.find()) {
                                int iPercentage = Integer.parseInt(m.group(1));
                                audioListener.processProgress(iPercentage);
                            }
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE,
                                null, ex);
                        System.out.println("eee: " + ex.toString());
                    }
                }
            };
            errThread.start();

            // Waits for the copy and progress threads first, then for lame to finish writing the
            // file, before finally destroys both processes.
            ThreadUtil.waitFor(copyThread);
            ThreadUtil.waitFor(errThread);
            lameProcess.waitFor();
        } catch (Exception e) {
            Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, e);
            return false;
        } finally {
            destory();
        }
        // true means no exception reached this method; the exit codes of the two tools are not
        // read.
        return true;
    }

    /**
     * Can run from another thread while track2mp3 is waiting, since both reach the processes
     * through the static fields; it writes the ETX byte to cdda2wav's stdin, then ends both
     * processes.
     */
    public static void abort2mp3() {
        if (cdda2wavProcess != null) {
            try {
                // send Ctrl-C (ETX) to the reading process
                OutputStream out = cdda2wavProcess.getOutputStream();
                out.write('\3');
                out.flush();
            } catch (IOException ex) {
                Logger.getLogger(AudioCommand.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        destory();
    }

    /**
     * Prints every drive that listCDBus finds to the console.
     */
    public static void main(String[] args) {
        try {

            List listCdBus = AudioCommand.listCDBus();
            for (int i = 0; i < listCdBus.size(); i++) {
                CdBus bus = (CdBus) listCdBus.get(i);
                System.out.print(bus);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            destory();
        }
    }
}
