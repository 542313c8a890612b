/*
 * Plays media in an AWT canvas by running an external mplayer process in slave mode. play() builds
 * the command line and, for video, gives mplayer a window ID and a color key so its output appears
 * inside this canvas. Two threads read the process output: one parses stdout lines into position
 * and length fields and listener notifications, the other drains stderr. The control methods write
 * slave commands to the process's stdin. While paused, volume and mute commands are queued and
 * flushed by the next pause() in place of "pause". open() must set the file before play(), and
 * close() tears down the streams and the process.
 */
package com.alderia.multimedia.mplayer;

import com.alderia.multimedia.nativeCode.NativeAccess;
import com.alderia.multimedia.util.ProcessParameter;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MPlayer extends Canvas {

	public static final String COMMAND_MPLAYER = "mplayer";

	/**
	 * 65792 is 0x010100, that is red 1, green 1, blue 0, the same as COLOR_KEY_STR and the
	 * Color(1, 1, 0) background set in the constructor.
	 */
	public static final int COLOR_KEY = 65792;
	public static final String COLOR_KEY_STR = "0x010100";

	/**
	 * Answer to get_percent_pos: "ANS_PERCENT_POSITION=42" yields 42.
	 */
	private static final Pattern PATTERN_PERCENT_POSITION =
		Pattern.compile("ANS_PERCENT_POSITION=(\\d+)");
	/**
	 * The fraction is optional, so "ANS_LENGTH=213.50" gives 213.5 and "ANS_LENGTH=213" gives
	 * 213.0.
	 */
	private static final Pattern PATTERN_TIME_LENGTH =
		Pattern.compile("ANS_LENGTH=(\\d+\\.?\\d*)");
	private static final Pattern PATTERN_TIME_POSITION =
		Pattern.compile("ANS_TIME_POSITION=(\\d+\\.?\\d*)");
	private static final Pattern PATTERN_VIDEO_TYPE =
		Pattern.compile("Video: no video");
	private static final Pattern PATTERN_STARTING =
		Pattern.compile("Starting playback...");
	/**
	 * The parentheses form a group rather than literal brackets, so any line with "Exiting"
	 * followed later by "Quit" matches.
	 */
	private static final Pattern PATTERN_EXITING_QUIT =
		Pattern.compile("Exiting.*(Quit)");
	private static final Pattern PATTERN_EXITING_ENDOFFILE =
		Pattern.compile("Exiting.*(End of file)");

	private String sURL;

	private Process process;
	private Thread inThread;
	private Thread errThread;

	private Vector vectorMplayerListener;

	/**
	 * Slave commands held while paused; pause() writes them out in order and empties the list.
	 */
	private LinkedList cmdList = new LinkedList();

	private boolean isRunning;		// 播放状态
	private boolean isPaused;		// 暂停状态
	private boolean isMute;			// 静音状态
	/**
	 * This and the two float fields are written by the stdout reader thread whenever a matching
	 * answer line arrives.
	 */
	protected int currentPercent;	// 当前播放位置
	protected float timeSecond;		// 影片秒数
	protected float currentTimeSecond;	// 当前播放秒数

	public String getMediaFilename() { return sURL; }

	public boolean isRunning() { return isRunning; }

	public boolean isPaused() { return isPaused; }

	public boolean isMute() { return isMute; }

	public int getCurrentPercent() { return currentPercent; }

	public float getTimeSecond() { return timeSecond; }

	public float getCurrentTimeSecond() { return currentTimeSecond; }

	/**
	 * The background is painted in the color key so the video shows through, and mouse movement is
	 * passed on to the container.
	 */
	public MPlayer() {
		// 设置colorKey
		setBackground(new Color(1, 1, 0));
		init();
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				mouseMoveEvent(evt);
			}
		});
	}

	// 初始化各项状态
	private void init() {
		isRunning = false;
		isPaused = false;
		isMute = false;
		currentPercent = 0;
		timeSecond = 0f;
		currentTimeSecond = 0f;
	}

	public void mouseMoveEvent(MouseEvent evt) {
		getParent().dispatchEvent(evt);
	}

	/** 添加MPlayer Event Listener */
	public void addMPlayerListener(MPlayerListener mplayerListener) {
		if (vectorMplayerListener == null) {
			vectorMplayerListener = new Vector();
		}
		vectorMplayerListener.add(mplayerListener);
	}

	/** 存储播放的文件*/
	public void open(String filename) {
		sURL = filename;
	}

	/** 判断播放文件类型
	 * 0=unknown  1=audio  2=video
	 * @param filename 媒体档文件名
	 * @return 媒体档类型
	 */
	public int getMediaType(String filename) {
		// Only the text after the last dot counts, case-insensitively: "Movie.AVI" gives 2,
		// "song.mp3" gives 1, "clip.mp3.part" and "README" give 0.
		int dotIdx = filename.lastIndexOf('.');
		if (dotIdx < 0) {
			return 0;
		}
		String fileExtension = filename.substring(dotIdx + 1);
		if (fileExtension.equalsIgnoreCase("mp3") ||
				fileExtension.equalsIgnoreCase("ac3") ||
				fileExtension.equalsIgnoreCase("aac") ||
				fileExtension.equalsIgnoreCase("wma") ||
				fileExtension.equalsIgnoreCase("ra")  ||
				fileExtension.equalsIgnoreCase("ram") ||
				fileExtension.equalsIgnoreCase("ogg")) {
			return 1;
		} else if (fileExtension.equalsIgnoreCase("avi") ||
				fileExtension.equalsIgnoreCase("mp4") ||
				fileExtension.equalsIgnoreCase("mov") ||
				fileExtension.equalsIgnoreCase("wmv") ||
				fileExtension.equalsIgnoreCase("rm")) {
			return 2;
		}
		return 0;
	}


	/** 通知监听器: the controller's play starts from the stopped state, as the other players tell it */
	public void setReadyToPlay() {
		// Tells each listener STATUS_BEFORE_PLAY; this class does not call it itself.
		if (vectorMplayerListener != null) {
			Enumeration e = vectorMplayerListener.elements();
			while (e.hasMoreElements()) {
				MPlayerListener listener = (MPlayerListener)e.nextElement();
				listener.status(MPlayerListener.STATUS_BEFORE_PLAY);
			}
		}
	}

	/** 开始播放 */
	public synchronized void play() {
		// A second play() while a process runs does nothing.
		if (isRunning) {
			return;
		}

		try {
			ProcessParameter param = new ProcessParameter();
			param.add(COMMAND_MPLAYER);
			param.add("-slave");
			param.add("-quiet");

			// sURL must already be set by open(); an unknown type returns before any process
			// starts, leaving isRunning false and notifying no one.
			int type = getMediaType(sURL);
			switch (type) {
				case 1:
					break;
				case 0:
					return;
				case 2:
					// The value from NativeAccess.getHWND is handed to mplayer as -wid, and the
					// color key matches the canvas background so the video is drawn where that
					// color is painted.
					long windowID = NativeAccess.getHWND(this);
					param.add("-wid", windowID);
					param.add("-colorkey", COLOR_KEY_STR);
			}
			param.add(sURL);

			System.out.println("param:"+param);
			process = Runtime.getRuntime().exec(param.get());
			/** 标准输入流的内容 */
			inThread = new Thread() {
				public void run() {
					BufferedReader reader;
					Matcher m;
					String line;
					try {
						reader =
							new BufferedReader(new InputStreamReader(process.getInputStream()));
						// Each line is tested against the patterns in turn and the first match
						// ends its handling through continue.
						while ((line = reader.readLine()) != null) {
							System.out.println("stdin ---- "+line);
							m = PATTERN_PERCENT_POSITION.matcher(line);
							if (m.find()) {
								currentPercent = Integer.parseInt(m.group(1));
								continue;
							}
							m = PATTERN_TIME_LENGTH.matcher(line);
							if (m.find()) {
								timeSecond = Float.parseFloat(m.group(1));
								continue;
							}
							m = PATTERN_TIME_POSITION.matcher(line);
							if (m.find()) {
								currentTimeSecond = Float.parseFloat(m.group(1));
								continue;
							}
							m = PATTERN_VIDEO_TYPE.matcher(line);
							if (m.find()) {
								if (vectorMplayerListener == null) {
									continue;
								}
								Enumeration e = vectorMplayerListener.elements();
								while (e.hasMoreElements()) {
									MPlayerListener listener = (MPlayerListener)e.nextElement();
									listener.noVideo();
								}
								continue;
							}
							m = PATTERN_STARTING.matcher(line);
							if (m.find()) {
								// Repaints the canvas to the key color when playback starts, then
								// reports STATUS_PLAYED.
								repaint();
								if (vectorMplayerListener == null) {
									continue;
								}
								Enumeration e = vectorMplayerListener.elements();
								while (e.hasMoreElements()) {
									MPlayerListener listener = (MPlayerListener)e.nextElement();
									listener.status(MPlayerListener.STATUS_PLAYED);
								}
								continue;
							}
							m = PATTERN_EXITING_QUIT.matcher(line);
							if (m.find()) {
								// Clearing isRunning here lets play() start a new process after
								// mplayer quits.
								isRunning = false;
								if (vectorMplayerListener == null) {
									continue;
								}
								Enumeration e = vectorMplayerListener.elements();
								while (e.hasMoreElements()) {
									MPlayerListener listener = (MPlayerListener)e.nextElement();
									listener.status(MPlayerListener.STATUS_STOPED);
								}
								continue;
							}
							m = PATTERN_EXITING_ENDOFFILE.matcher(line);
							if (m.find()) {
								// End of file sends STATUS_ENDOFSTREAM and then STATUS_STOPED to
								// every listener, two calls each.
								isRunning = false;
								if (vectorMplayerListener == null) {
									continue;
								}
								Enumeration e = vectorMplayerListener.elements();
								while (e.hasMoreElements()) {
									MPlayerListener listener = (MPlayerListener)e.nextElement();
									listener.status(MPlayerListener.STATUS_ENDOFSTREAM);
								}
								// then stopped, as the other players report the end of the media
								e = vectorMplayerListener.elements();
								while (e.hasMoreElements()) {
									MPlayerListener listener = (MPlayerListener)e.nextElement();
									listener.status(MPlayerListener.STATUS_STOPED);
								}
							}
						} // while
					} catch (IOException ex) {
						Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
						System.out.println("eee: " + ex.toString());
					}
				} // run()
			};
			inThread.start();
			/** 错误流的内容 */
			errThread = new Thread() {
				public void run() {
					BufferedReader reader;
					String line;
					try {
						reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
						// stderr is read and discarded so that a full error pipe cannot block the
						// process.
						while ((line = reader.readLine()) != null) {
						}
					} catch (IOException ex) {
						Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
					}
				} // run()
			};
			errThread.start();
			// Set only once the process and both reader threads have started; an IOException from
			// exec leaves it false.
			isRunning = true;
		} catch (IOException ex) {
			Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
			isRunning = false;
		}
	}

	/** 停止播放 */
	public void stop() {
		if (!isRunning) {
			return;
		}
		// Sends quit, then close() waits, shuts the streams and destroys the process; the position
		// fields keep their last values.
		PrintStream out = new PrintStream(process.getOutputStream());

		out.print("quit\n");
		out.flush();

		close();
	}
	
	public void stopAndReset() {
		if (!isRunning) {
			return;
		}
		PrintStream out = new PrintStream(process.getOutputStream());

		out.print("quit\n");
		out.flush();
		// Unlike stop(), this also zeroes the position, length and state fields before closing.
		init();
		close();
	}

	/** 暂停播放 */
	public void pause() {
		if (!isRunning) {
			return;
		}
		PrintStream out = new PrintStream(process.getOutputStream());
		// Queued commands are written in place of "pause", and isPaused flips either way: while
		// paused, setVolume(50) queues "volume 50 1", and the next pause() sends it and sets
		// isPaused to false.
		if (cmdList.size() > 0) {
			String cmd;
			do {
				cmd = (String)cmdList.removeFirst();
				out.println(cmd);
			} while (cmdList.size() > 0);
		} else {
			out.print("pause\n");
		}
		out.flush();
		isPaused = !isPaused;
	}

	/** 设定音量 */
	public void setVolume(int volume) {
		if (!isRunning) {
			return;
		}
		// The trailing 1 asks mplayer to set the level absolutely rather than adjust it by the
		// value.
		String cmd = "volume "+volume+" 1\n";
		if (isPaused) {
			cmdList.add(cmd);
			return;
		}
		PrintStream out = new PrintStream(process.getOutputStream());
		out.print(cmd);
		out.flush();
	}

	/** 切换静音状态 */
	public void setMute() {
		if (!isRunning) {
			return;
		}
		// The flag flips before queuing, so isMute shows the requested state even while the
		// command is still waiting in cmdList.
		isMute = !isMute;
		String cmd = isMute ? "mute 1\n" : "mute 0\n";
		if (isPaused) {
			cmdList.add(cmd);
			return;
		}
		PrintStream out = new PrintStream(process.getOutputStream());
		out.print(cmd);
		out.flush();
	}

	/** 设定播放位置 以百分比为单位
	 */
	public void seekByPercentage(int percent) {
		if (!isRunning) {
			return;
		}
		PrintStream out = new PrintStream(process.getOutputStream());
		// Seek type 1 means percent. The three queries that follow refresh the fields through the
		// reader thread.
		out.print("seek "+percent+" 1\n");
		out.print("get_percent_pos\n");
		out.print("get_time_length\n");
		out.print("get_time_pos\n");
		// isPaused itself is left unchanged here.
		if (isPaused) {
			out.print("pause\n");	// 设定跳跃时应避免暂停
		}
		out.flush();
		// The pause gives the reader thread time to parse the ANS_ replies before the caller reads
		// the getters.
		sleep(100);
	}

	/** 设定播放位置 以秒为单位
	 */
	public void seekBySecond(int second) {
		if (!isRunning) {
			return;
		}
		PrintStream out = new PrintStream(process.getOutputStream());
		// Seek type 2 means an absolute position in seconds.
		out.print("seek "+second+" 2\n");
		out.print("get_percent_pos\n");
		out.print("get_time_length\n");
		out.print("get_time_pos\n");
		if (isPaused) {
			out.print("pause\n");
		}
		out.flush();
		sleep(100);
	}

	/** 发送get status command */
	public void sendGetStatusCommand() {
		if (!isRunning) {
			return;
		}
		PrintStream out = new PrintStream(process.getOutputStream());
		// Replies update currentPercent, timeSecond and currentTimeSecond, which callers can read
		// after this returns.
		out.print("get_percent_pos\n");
		out.print("get_time_length\n");
		out.print("get_time_pos\n");
		out.flush();
		sleep(100);
	}

	/** 关闭资源 */
	private synchronized int close() {
		// Returns 0 without waiting when no process exists.
		if (process == null) return 0;

		// stdin is closed first, right after "quit" was written by the caller.
		OutputStream out = process.getOutputStream();
		if (out != null) {
			try {
				out.close();
			} catch (IOException ex) {
				Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		// Waits 500 ms so mplayer can handle "quit" (its "Exiting" line is read) before its output
		// is closed and the process is destroyed. The exit code is awaited after destroy.
		sleep(500);
		InputStream err = process.getErrorStream();
		if (err != null) {
			try {
				err.close();
			} catch (IOException ex) {
				Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		InputStream in = process.getInputStream();
		if (in != null) {
			try {
				in.close();
			} catch (IOException ex) {
				Logger.getLogger(ViewerPanel.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		// Stays -1 when waitFor is interrupted; the interrupt flag is set again for the caller.
		int exitCode = -1;

		process.destroy();
		try {
			exitCode = process.waitFor();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		// Clearing the process and the flags lets a later play() start from scratch.
		inThread = null;
		errThread = null;
		process = null;
		isRunning = false;
		isPaused = false;
		return exitCode;
	}
	
	private final void sleep(long millis) {
		// Any exception, interruption included, is swallowed and the method just returns early.
		try { Thread.sleep(millis); } catch (Exception e) { }
	}
}
