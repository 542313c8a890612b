package com.alderia.multimedia.quicktimeplayer;

import com.alderia.multimedia.mplayer.MPlayerListener;
import com.alderia.multimedia.mplayer.NotificationModel;
import com.alderia.multimedia.util.PlayObject;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The macOS player. QuickTime for Java is gone, so this drives the QuickTime Player application
 * through AppleScript (osascript): the media opens in QuickTime Player's own window, and this
 * panel stays black in the viewer. Times are in QuickTime time-scale units, TIME_SCALE a second,
 * as ControllerPanel expects from this player. A watch thread reports the end of the media.
 */
public class QTPlayer extends JPanel {

	/**
	 * Seconds from QuickTime Player are multiplied by this. For example, 2.5 s becomes 1500 units.
	 */
	public static final int TIME_SCALE = 600;

	private NotificationModel nmNotification;
	private Vector vMplayerListener = new Vector();
	private PlayObject playObject;
	private boolean isRunning, isPaused, isMute;
	private Thread thWatch;

	public QTPlayer(NotificationModel nmNotification) {
		this.nmNotification = nmNotification;
		setBackground(Color.BLACK);
	}

	public void addMPlayerListener(MPlayerListener mplayerListener) {
		vMplayerListener.add(mplayerListener);
	}

	public void open(PlayObject playObject) {
		this.playObject = playObject;
		status(MPlayerListener.STATUS_PREPARE_PLAY);
	}

	public synchronized void play() {
		// While a document is open, play only resumes it; a file set by a later open() is not
		// loaded until the player is stopped.
		if (isRunning) {
			tell("play document 1");
			isPaused = false;
			return;
		}
		// Backslashes are escaped before quotes so that the backslashes added for quotes are not
		// doubled. Either way, the name stays one AppleScript string literal.
		String sFile = playObject.getFilename().replace("\\", "\\\\").replace("\"", "\\\"");
		if (tell(sFile.startsWith("http://") ? "open URL \"" + sFile + "\"" : "open POSIX file \"" + sFile + "\"") == null
				|| tell("play document 1") == null) {
			dispatchError(-1, "QuickTime Player cannot play " + playObject.getFilename());
			return;
		}
		isRunning = true;
		isPaused = false;
		// A mute chosen before play is applied now, because setMute sends nothing while no
		// document is open.
		if (isMute) {
			tell("set muted of document 1 to true");
		}
		status(MPlayerListener.STATUS_PLAYED);
		thWatch = new Thread() {
			public void run() {
				// The watch thread stops once close() clears thWatch or a newer thread replaces
				// it, so only the current one keeps polling.
				while (thWatch == this && isRunning) {
					try {
						// The end of the media is noticed up to half a second late.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						return;
					}
					// The media stopped by itself: QuickTime Player leaves it open at its end.
					synchronized (QTPlayer.this) {
						// Checked again under the lock because stop() or playPause() may have run
						// during the sleep. Paused media also reports not playing, so it is
						// excluded. Only the answer "false" ends it; a failed query, which gives
						// null, does not.
						if (thWatch == this && isRunning && !isPaused && "false".equals(tell("playing of document 1"))) {
							close();
							status(MPlayerListener.STATUS_ENDOFSTREAM);
						}
					}
				}
			}
		};
		thWatch.start();
	}

	public synchronized void playPause() {
		if (!isRunning) {
			return;
		}
		tell(isPaused ? "play document 1" : "pause document 1");
		isPaused = !isPaused;
	}

	public synchronized void stop() {
		if (!isRunning) {
			return;
		}
		close();
		status(MPlayerListener.STATUS_STOPED);
	}

	public void shutDown() {
		stop();
	}

	private void close() {
		// Clearing thWatch makes the watch thread leave its loop at its next check.
		thWatch = null;
		isRunning = false;
		isPaused = false;
		tell("close document 1 saving no");
	}

	public void setReadyToPlay() {
		status(MPlayerListener.STATUS_BEFORE_PLAY);
	}

	public void setStopButtonActionPerformed() {
		status(MPlayerListener.STATUS_STOPED_BUTTON_ACTION_PERFORMED);
	}

	public void setVolume(int volume) {
		if (isRunning) {
			// The 0 to 100 volume becomes a fraction; for example, 75 sends 0.75.
			tell("set audio volume of document 1 to " + volume / 100.0);
		}
	}

	public void setMute(boolean blMute) {
		isMute = blMute;
		if (isRunning) {
			tell("set muted of document 1 to " + blMute);
		}
	}

	public void seekByPercentage(int percent) {
		if (isRunning) {
			// The target is in seconds; for example, a 200 s duration at 30 seeks to 60.
			tell("set current time of document 1 to " + seconds("duration") * percent / 100);
		}
	}

	public boolean isRunning() { return isRunning; }

	public boolean isPlaying() { return isRunning && !isPaused; }

	public boolean isPaused() { return isPaused; }

	public boolean isMute() { return isMute; }

	/** A video has a picture size; QuickTime gives "0, 0" for sound only. */
	public boolean isVedio() {
		String sSize = isRunning ? tell("natural dimensions of document 1") : null;
		return sSize != null && !sSize.startsWith("0");
	}

	public int getCurrentPercent() {
		double dDuration = seconds("duration");
		// With no duration known the result is 0, so there is no division by zero.
		return dDuration > 0 ? (int) (seconds("current time") * 100 / dDuration) : 0;
	}

	public double getCurrentTimeSecond() {
		return seconds("current time") * TIME_SCALE;
	}

	public double getDuration() {
		return seconds("duration") * TIME_SCALE;
	}

	public int getTimeScale() {
		return TIME_SCALE;
	}

	/** The movie being played is this player's document; it gives the same time scale. */
	public QTPlayer getMovie() {
		return this;
	}

	public void dispatchError(int iErrorCode, String sErrorDescription) {
		if (nmNotification != null) {
			nmNotification.notifyStatus(MPlayerListener.STATUS_STOPED_BY_ERROR);
		}
		Enumeration e = vMplayerListener.elements();
		while (e.hasMoreElements()) {
			((MPlayerListener) e.nextElement()).errorAlert(iErrorCode, sErrorDescription);
		}
	}

	private void status(int iStatus) {
		if (nmNotification != null) {
			nmNotification.notifyStatus(iStatus);
		}
		Enumeration e = vMplayerListener.elements();
		while (e.hasMoreElements()) {
			((MPlayerListener) e.nextElement()).status(iStatus);
		}
	}

	/** A time property of the open document in seconds, 0 when none is open. */
	private double seconds(String sProperty) {
		String sValue = isRunning ? tell(sProperty + " of document 1") : null;
		try {
			// A decimal comma from the system locale is turned into a point; an answer that is not
			// a number reads as 0.
			return sValue == null ? 0 : Double.parseDouble(sValue.replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Runs one AppleScript command in QuickTime Player; its answer, or null when it failed. */
	private static String tell(String sCommand) {
		try {
			Process p = new ProcessBuilder("osascript", "-e", "tell application \"QuickTime Player\" to " + sCommand)
					.redirectErrorStream(true).start();
			String sAnswer = new String(p.getInputStream().readAllBytes(), "UTF-8").trim();
			// The output is read to its end before waitFor, so osascript never blocks on a full
			// pipe. A non-zero exit gives null even though error text was read.
			return p.waitFor() == 0 ? sAnswer : null;
		} catch (Exception e) {
			return null;
		}
	}
}
