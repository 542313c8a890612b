/*
 * Drives two external programs found in the working directory. readDVD runs the player in identify
 * mode and turns its output into a Film, while dvd2Mpeg4 runs the encoder over every title and
 * reports progress parsed from its output. Each method starts a process and stores it in the
 * single static process field. It reads the process's merged standard and error lines through a
 * LineBuffer until readLine returns null, matches each line against the patterns below, and
 * destroys the process in finally. Only one process is tracked, so each call replaces whatever the
 * field held before.
 */
package com.alderia.multimedia.vedio;

import com.alderia.multimedia.util.LineBuffer;
import com.alderia.multimedia.util.ProcessParameter;
import com.alderia.multimedia.util.ThreadUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VedioCommand {

  /**
   * Resolved once, at class load, from the JVM's working directory; both executable paths are
   * built from it.
   */
  private static final String WORK_PATH = System.getProperty("user.dir");

  private static final String COMMAND_MPLAYER = WORK_PATH + File.separatorChar + "mplayer1";

  private static final String COMMAND_MENCODER = WORK_PATH + File.separatorChar + "mencoder";

  /**
   * dvd2Mpeg4 reads three groups: 3 is the percentage, 5 the remaining minutes and 6 the size in
   * MB. For a line such as "Pos: 12.3s 300f ( 5%) 25.00fps Trem: 40min 700mb A-V:0.012
   * [1200:128]", these are 5, 40 and 700.
   */
  private static final Pattern PATTERN_PERCENTAGE = Pattern.compile("Pos:\\s*(\\d+\\.?\\d*)s\\s*(\\d+)f\\s*\\(\\s*(\\d+)%\\)\\s*(\\d+\\.?\\d*)fps\\s*Trem:\\s*(\\d+)min\\s*(\\d+)mb\\s*(.*):(\\d+\\.?\\d*)\\s*\\[(\\d+):(\\d+)\\]");

  private static final Pattern PATTERN_TITLES = Pattern.compile("ID_DVD_TITLES=(\\d+)");

  /**
   * Group 2 is the chapter count. Each match starts a new Title, so titles are ordered by the
   * order these lines arrive.
   */
  private static final Pattern PATTERN_TITLE_CHAPTERS = Pattern.compile("ID_DVD_TITLE_(\\d+)_CHAPTERS=(\\d+)");

  private static final Pattern PATTERN_TITLE_ANGLES = Pattern.compile("ID_DVD_TITLE_(\\d+)_ANGLES=(\\d+)");

  /**
   * Group 1 is the 1-based title number and group 2 the length in seconds, which may include a
   * fraction.
   */
  private static final Pattern PATTERN_TITLE_LENGTH = Pattern.compile("ID_DVD_TITLE_(\\d+)_LENGTH=(\\d+\\.?\\d*)");

  /**
   * The group accepts zero characters, so an empty disc ID still matches.
   */
  private static final Pattern PATTERN_DISC_ID = Pattern.compile("ID_DVD_DISC_ID=(.*)");

  private static final Pattern PATTERN_AUDIO_ID = Pattern.compile("ID_AUDIO_ID=(.+)");

  /**
   * Only group 2, the language, is used. It is applied to the most recently added audio stream,
   * not to the stream whose ID appears in group 1.
   */
  private static final Pattern PATTERN_AUDIO_LANG = Pattern.compile("ID_AID_(.+)_LANG=(.*)");

  private static final Pattern PATTERN_SUBTITLE_ID = Pattern.compile("ID_SUBTITLE_ID=(.+)");

  private static final Pattern PATTERN_SUBTITLE_LANG = Pattern.compile("ID_SID_(.+)_LANG=(.*)");

  // video info
  private static final Pattern PATTERN_FILENAME = Pattern.compile("ID_FILENAME=(.+)");

  private static final Pattern PATTERN_DEMUXER = Pattern.compile("ID_DEMUXER=(.+)");

  /**
   * Accepts only 0x followed by decimal digits, so a value containing hex letters does not match
   * and the format stays unset.
   */
  private static final Pattern PATTERN_VIDEO_FORMAT = Pattern.compile("ID_VIDEO_FORMAT=(0x\\d+)");

  private static final Pattern PATTERN_VIDEO_BITRATE = Pattern.compile("ID_VIDEO_BITRATE=(\\d+)");

  private static final Pattern PATTERN_VIDEO_WIDTH = Pattern.compile("ID_VIDEO_WIDTH=(\\d+)");

  private static final Pattern PATTERN_VIDEO_HEIGHT = Pattern.compile("ID_VIDEO_HEIGHT=(\\d+)");

  private static final Pattern PATTERN_VIDEO_FPS = Pattern.compile("ID_VIDEO_FPS=(\\d+\\.?\\d*)");

  private static final Pattern PATTERN_VIDEO_ASPECT = Pattern.compile("ID_VIDEO_ASPECT=(\\d+\\.?\\d*)");

  private static final Pattern PATTERN_LENGTH = Pattern.compile("ID_LENGTH=(\\d+\\.?\\d*)");

  private static final Pattern PATTERN_SEEKABLE = Pattern.compile("ID_SEEKABLE=(.+)");


  /**
   * A match makes readDVD return null instead of a Film.
   */
  private static final Pattern PATTERN_NO_STREAM_FOUND = Pattern.compile("No stream found");


  /**
   * Shared by both commands and by destory; it is null whenever no command is running.
   */
  private static Process process = null;

  public static void destory() {
    // The field is cleared afterwards so that a later destory call does not act on a process that
    // has already ended.
    ThreadUtil.destory(process);
    process = null;
  }

  /**
   * Read DVD info.
   */
  public static Film readDVD(String dvdPath) {
    Film film = new Film();
    try {
      ProcessParameter param = new ProcessParameter();
      // The executable path must be the first token, because Runtime.exec with an array runs
      // element 0 as the program.
      param.add(COMMAND_MPLAYER);
      param.add("dvd://");
      // An empty dvdPath drops the whole -dvd-device pair, through ProcessParameter's empty-value
      // rule.
      param.add("-dvd-device", dvdPath);
      param.add("-identify");
      param.add("-nosound");
      param.add("-vc", "-vc");
      param.add("-vo", "null");
      System.out.println(param.toString());
      process = Runtime.getRuntime().exec(param.get());
      String line = null;
      LineBuffer lineBuffer = new LineBuffer(process.getInputStream(), process.getErrorStream());
      while ((line = lineBuffer.readLine()) != null) {
        System.out.println("stdin ---- " + line);
        Matcher m = null;

        // The checks run in this order and each match ends with continue, so a line sets at most
        // one field. The first pattern that matches wins.
        m = PATTERN_TITLE_CHAPTERS.matcher(line);
        if (m.find()) {
          String chapters = m.group(2);
          Title title = new Title();
          title.setChapterCount(chapters);
          film.addTitles(title);
          continue;
        }

        m = PATTERN_TITLE_ANGLES.matcher(line);
        if (m.find()) {
          String angles = m.group(2);
          // Throws if no chapter line has arrived yet; the exception reaches the outer catch, and
          // the method returns null.
          Title title = film.getLastTitle();
          title.setAngleCount(angles);
          continue;
        }

        m = PATTERN_TITLE_LENGTH.matcher(line);
        if (m.find()) {
          int index = Integer.parseInt(m.group(1));
          String length = m.group(2);
          // Title number N maps to list index N-1. getTitle returns null when fewer titles exist,
          // and the NullPointerException that follows also ends in a null result.
          Title title = film.getTitle(index - 1);
          title.setTimeMilliSecond(length);
          continue;
        }

        m = PATTERN_AUDIO_ID.matcher(line);
        if (m.find()) {
          String aid = m.group(1);
          AudioStream audioStream = new AudioStream();
          audioStream.setAudioID(aid);
          film.addAudioStreams(audioStream);
          continue;
        }
        m = PATTERN_AUDIO_LANG.matcher(line);
        if (m.find()) {
          String language = m.group(2);
          // Throws when no audio ID line came first, which also makes the method return null.
          AudioStream audioStream = film.getLastAudioStream();
          audioStream.setLanguage(language);
          continue;
        }

        m = PATTERN_SUBTITLE_ID.matcher(line);
        if (m.find()) {
          String sid = m.group(1);
          Subtitle subtitle = new Subtitle();
          subtitle.setSubtitleID(sid);
          film.addSubtitles(subtitle);
          continue;
        }
        m = PATTERN_SUBTITLE_LANG.matcher(line);
        if (m.find()) {
          String language = m.group(2);
          // Throws when no subtitle ID line came first, with the same null result.
          Subtitle subtitle = film.getLastSubtitle();
          subtitle.setLanguage(language);
          continue;
        }

        m = PATTERN_DISC_ID.matcher(line);
        if (m.find()) {
          String diskID = m.group(1);
          film.setDiscID(diskID);
          continue;
        }

        m = PATTERN_FILENAME.matcher(line);
        if (m.find()) {
          String filename = m.group(1);
          film.setFilename(filename);
          continue;
        }

        m = PATTERN_DEMUXER.matcher(line);
        if (m.find()) {
          String demuxer = m.group(1);
          film.setDemuxer(demuxer);
          continue;
        }

        m = PATTERN_VIDEO_FORMAT.matcher(line);
        if (m.find()) {
          String vedioFormat = m.group(1);
          film.setVedioFormat(vedioFormat);
          continue;
        }

        m = PATTERN_VIDEO_BITRATE.matcher(line);
        if (m.find()) {
          String vedioBitrate = m.group(1);
          film.setVedioBitrate(vedioBitrate);
          continue;
        }

        m = PATTERN_VIDEO_WIDTH.matcher(line);
        if (m.find()) {
          String vedioWidth = m.group(1);
          film.setVedioWidth(vedioWidth);
          continue;
        }

        m = PATTERN_VIDEO_HEIGHT.matcher(line);
        if (m.find()) {
          String vedioHeight = m.group(1);
          film.setVedioHeight(vedioHeight);
          continue;
        }

        m = PATTERN_VIDEO_FPS.matcher(line);
        if (m.find()) {
          String vedioFPS = m.group(1);
          film.setVedioFPS(vedioFPS);
          continue;
        }

        m = PATTERN_VIDEO_ASPECT.matcher(line);
        if (m.find()) {
          String vedioAspect = m.group(1);
          film.setVedioAspect(vedioAspect);
          continue;
        }

        m = PATTERN_LENGTH.matcher(line);
        if (m.find()) {
          String lenght = m.group(1);
          film.setTimeMilliSecond(lenght);
          continue;
        }
        m = PATTERN_SEEKABLE.matcher(line);
        if (m.find()) {
          String seekable = m.group(1);
          film.setSeekable(seekable);
          continue;
        }

        m = PATTERN_NO_STREAM_FOUND.matcher(line);
        if (m.find()) {
          // The finally block still runs, so the process is destroyed before the null is returned.
          return null;
        }
      }
      return film;
    } catch (Exception e) {
      // Any exception from starting the process, reading its output or parsing a value ends the
      // scan, and the method returns null.
      Logger.getLogger(VedioCommand.class.getName()).log(Level.SEVERE, null, e);
      return null;
    } finally {
      // Runs on every return path, so the process is always destroyed and the field cleared.
      destory();
    }
  }

  /**
   * Distillate DVD to MPEG4 file.
   */
  public static boolean dvd2Mpeg4(Film film, String dvdPath, String audioID, String subtitleID, String outFilepath, VedioListener vedioListener) {
    try {
      ProcessParameter param = new ProcessParameter();
      param.add(COMMAND_MENCODER);
      param.add("-dvd-device", dvdPath);
      // An empty audioID or subtitleID leaves out that option pair; a null one throws, and the
      // method returns false.
      param.add("-aid", audioID);
      param.add("-sid", subtitleID);
      param.add("-o", outFilepath);
      param.add("-oac", "copy");
      param.add("-ovc", "lavc");
      param.add("-lavcopts", "vcodec=mpeg4");
      for (int i = 1; i <= film.getTitles().size(); i++) {
        param.add("dvd://" + i);
      }

      System.out.println(param);
      process = Runtime.getRuntime().exec(param.get());
      String line = null;
      LineBuffer lineBuffer = new LineBuffer(process.getInputStream(), process.getErrorStream());
      while ((line = lineBuffer.readLine()) != null) {
        System.out.println("stdin ---- " + line);
        Matcher m = PATTERN_PERCENTAGE.matcher(line);
        // Lines that do not match the progress pattern are only printed.
        if (m.find()) {
          int iPercentage = Integer.parseInt(m.group(3));
          int iEstimatedTime = Integer.parseInt(m.group(5));
          int iEstimatedSize = Integer.parseInt(m.group(6));
          // Called on the calling thread once per progress line. A null listener throws here, and
          // the method then returns false.
          vedioListener.processProgress(iPercentage, iEstimatedTime, iEstimatedSize);
        }
      }
    } catch (Exception e) {
      Logger.getLogger(VedioCommand.class.getName()).log(Level.SEVERE, null, e);
      // Reports false when the conversion did not complete.
      return false;
    } finally {
      destory();
    }
    // Reached once the LineBuffer reports that no more output will come.
    return true;
  }

  /**
   * Demonstration run against a fixed disc path. It reads the disc and prints the Film, then
   * encodes with the first audio and subtitle streams into bbb.avi, relative to the working
   * directory.
   */
  public static void main(String[] args) {
    try {
      Film film = VedioCommand.readDVD("/Volumes/LUST_CAUTION_R3");
      System.out.println(film);

      // Throws if readDVD returned null or found no audio stream; the catch below prints the stack
      // trace.
      String audioID = ((AudioStream) film.getAudioStreams().get(0)).getAudioID();
      String subtitleID = ((Subtitle) film.getSubtitles().get(0)).getSubtitleID();
      VedioCommand.dvd2Mpeg4(film, "/Volumes/LUST_CAUTION_R3", audioID, subtitleID, "bbb.avi", new VedioListener() {

        @Override
        public void processProgress(int iPercentage, int iEstimatedTime, int iEstimatedSize) {
          System.out.println("percentage:" + iPercentage + "%" + ", estimated time:" + iEstimatedTime + "min, estimated size:" + iEstimatedSize + "MB");
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Destroys any process still held in the shared field, even if the demo failed partway
      // through.
      VedioCommand.destory();
    }
  }
}
