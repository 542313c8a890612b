/*
 * Wraps one of three native media players behind one Swing panel, choosing Windows Media Player,
 * QuickTime or MPlayer from the os.name system property at construction. The constructor stores
 * the detected OS in the static osType, creates only the matching player, puts it in the inner
 * video panel and registers a listener whose status callbacks show or hide that panel. Each
 * playback, seek, volume and query method switches on osType and forwards to that one player, so
 * the other two player fields stay null. Callers hand over media with open(PlayObject) before
 * play(), and init() fills the static supported-extension tables on Windows and macOS.
 * paintComponent draws a framed background and, while playing, the media title centred or wrapped
 * into lines.
 */
package com.alderia.multimedia.mplayer;

import com.alderia.multimedia.mediaplayer.WMPlayer;
import com.alderia.multimedia.quicktimeplayer.QTPlayer;
import com.alderia.multimedia.util.PlayObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ViewerPanel extends JPanel {

	/**
	 * The four frame and background images are loaded from classpath resources once, when the
	 * class is loaded, and are shared by every panel.
	 */
	private static final Image IMG_UP = new ImageIcon(ViewerPanel.class.getResource("/com/alderia/uiComponent/resource/image/table_up.png")).getImage();
	private static final Image IMG_MIDDLE = new ImageIcon(ViewerPanel.class.getResource("/com/alderia/uiComponent/resource/image/table_middle.png")).getImage();
	private static final Image IMG_DOWN = new ImageIcon(ViewerPanel.class.getResource("/com/alderia/uiComponent/resource/image/table_down.png")).getImage();
	private static final Image IMG_BG = new ImageIcon(ViewerPanel.class.getResource("/com/alderia/uiComponent/resource/image/music_bg.png")).getImage();	
	
	/**
	 * The QuickTime and WMP extension lists hold the same entries; init() copies the list for the
	 * detected OS into the two Hashtables below.
	 */
	public static final String[] arrSupportQTMusicType = {"3gp", "flac", "mp3", "ogg", "pcm", "mpc", "wav", "wma"};
	public static final String[] arrSupportQTVideoType = {"mp4", "mpeg", "mpg", "avi", "divx", "xvid", "wmv", "vob", "rm", "rmvb", "tts", "mov", "mkv", "m2ts", "m2t", "mts", "m4v", "3gp", "asf"};
	
	public static final String[] arrSupportWMPMusicType = {"3gp", "flac", "mp3", "ogg", "pcm", "mpc", "wav", "wma"};
	public static final String[] arrSupportWMPVideoType = {"mp4", "mpeg", "mpg", "avi", "divx", "xvid", "wmv", "vob", "rm", "rmvb", "tts", "mov", "mkv", "m2ts", "m2t", "mts", "m4v", "3gp", "asf"};
	
	/**
	 * Keyed by the string form of the array index ("0", "1", ...) with the extension as value;
	 * filled only by init() on Windows or macOS, so on Linux they stay empty.
	 */
	public static final Hashtable htSupportMusicType = new Hashtable();
	public static final Hashtable htSupportVideoType = new Hashtable();
	
	/**
	 * Static and set by checkOSType() in every constructor, so all panels share the last detected
	 * value; before any detection it is 0, which is OSTYPE_WINDOWS.
	 */
	protected static int osType;
	
    public static final int OSTYPE_WINDOWS = 0;
    public static final int OSTYPE_MACOS = 1;
    public static final int OSTYPE_LINUX = 2;
    
	/**
	 * Set only through open(PlayObject); null until then, which makes play() return false and
	 * getMediaFilename() return null.
	 */
	private PlayObject playObject;
	/**
	 * Only the player matching osType is created; the other two of these fields stay null, so
	 * every use goes through a switch on osType.
	 */
	private WMPlayer wmPlayer;
	private MPlayer mPlayer;
    private QTPlayer qtPlayer;
	
    public String getMediaFilename(){
    	if ( playObject == null )
    		return null;
    	
    	return playObject.getFilename();
    }
    
    public PlayObject getPlayObject(){
    	return playObject;
    }
    
    public boolean isRunning(){
    	boolean blnIsRunning = false;
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    	    	blnIsRunning = wmPlayer.isRunning();
    			break;
    		case OSTYPE_MACOS :
    	    	blnIsRunning = qtPlayer.isRunning();
    			break;
    		case OSTYPE_LINUX :
    	    	blnIsRunning = mPlayer.isRunning();
    			break;
    	}
    	return blnIsRunning;
    }

    public QTPlayer getQTPlayer(){
    	return qtPlayer;
    }
    
    public boolean isPlaying(){
    	boolean blnIsPlaying = false;
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
	        	blnIsPlaying = wmPlayer.isPlaying();
    			break;
    		case OSTYPE_MACOS :
    			blnIsPlaying = qtPlayer.isPlaying();
    			break;
    		case OSTYPE_LINUX :
    	    	// The Linux player has no playing flag of its own, so playing is derived as
    	    	// running and not paused.
    	    	blnIsPlaying = mPlayer.isRunning() && !mPlayer.isPaused();
    			break;
    	}
    	return blnIsPlaying;
    }

    public boolean isPaused(){
    	// Defaults to true (and isMute likewise) if no case matches, while isRunning and isPlaying
    	// default to false.
    	boolean blnIsPaused = true;
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
	        	blnIsPaused = wmPlayer.isPaused();
    			break;
    		case OSTYPE_MACOS :
    			blnIsPaused = qtPlayer.isPaused();
    			break;
    		case OSTYPE_LINUX :
    	    	blnIsPaused = mPlayer.isPaused();
    			break;
    	}
    	return blnIsPaused;
    }
    
    public boolean isMute(){
    	boolean blnIsMute = true;
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
	        	blnIsMute = wmPlayer.isMute();
    			break;
    		case OSTYPE_MACOS :
    			blnIsMute = qtPlayer.isMute();
    			break;
    		case OSTYPE_LINUX :
    	    	blnIsMute = mPlayer.isMute();
    			break;
    	}
    	return blnIsMute;
    }
    
    public int getCurrentPercent(){
    	int iCurrentPercent = 0;
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    			iCurrentPercent = wmPlayer.getCurrentPositionByPercentage();
    			break;
    		case OSTYPE_MACOS :
    			iCurrentPercent = qtPlayer.getCurrentPercent();
    	    	break;
    		case OSTYPE_LINUX :
    			// mplayer tells its position, length and time only when asked
    			mPlayer.sendGetStatusCommand();
    			iCurrentPercent = mPlayer.getCurrentPercent();
    			break;
    	}
		return iCurrentPercent;
    }

    public boolean isVedio(){
    	boolean blnIsVideo = false;
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    	    	blnIsVideo = wmPlayer.isVedio();
    			break;
    		case OSTYPE_MACOS :
    			blnIsVideo = qtPlayer.isVedio();
    	    	break;
    		case OSTYPE_LINUX :
    			// On Linux the media type is worked out again from the current file name, and a
    			// type code of 2 counts as video here.
    			blnIsVideo = mPlayer.getMediaType(mPlayer.getMediaFilename()) == 2;
    	    	break;
    	}
    	return blnIsVideo;
    }
    
    public double getDuration(){
    	double dTotalTime = 0;
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    			dTotalTime = wmPlayer.getDuration();
    	    	break;
    		case OSTYPE_MACOS :
    			dTotalTime = qtPlayer.getDuration();
    	    	break;
    		case OSTYPE_LINUX :
    			// On Linux the total length comes from getTimeSecond(), which the existing comment
    			// in getCurrentPercent says mplayer reports only when asked.
    			dTotalTime = mPlayer.getTimeSecond();
    			break;
    	}
    	return dTotalTime;
    }
    
    public double getCurrentTimeSecond(){
    	double dTime = 0;
    	switch ( osType ){
	    	case OSTYPE_WINDOWS :
	    		dTime = wmPlayer.getCurrentPosition();
	    		break;
    		case OSTYPE_MACOS :
    			dTime = qtPlayer.getCurrentTimeSecond();
	    		break;
    		case OSTYPE_LINUX :
    			dTime = mPlayer.getCurrentTimeSecond();
    			break;
    	}
    	return dTime;
    }
    
    public ViewerPanel(NotificationModel nmNotification) {
    	// initComponents() must run first because it creates panelVideo, which setVideoPanel() and
    	// the player placement below both use.
    	initComponents();
    	
    	// The video area starts hidden so that the painted background shows until a status
    	// callback reports a playing video.
    	setVideoPanel(false);
    	
    	// Detection has to happen before the switch, because the switch decides which single
    	// player is built and added in the centre of panelVideo.
    	checkOSType();
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    			wmPlayer = new WMPlayer(nmNotification);
    			
    			panelVideo.add(wmPlayer, BorderLayout.CENTER);
    			break;
    		case OSTYPE_MACOS :
    			qtPlayer = new QTPlayer(nmNotification);
    			
    			panelVideo.add(qtPlayer, BorderLayout.CENTER);
    	    	break;
    		case OSTYPE_LINUX :
    			mPlayer = new MPlayer();
    			
    			panelVideo.add(mPlayer, BorderLayout.CENTER);
    			break;
    	}

    	// Registered after the player exists, since addMPlayerListener forwards to the player
    	// field for osType and would hit a null one otherwise; only status() does any work.
    	addMPlayerListener(new MPlayerListener(){

			@Override
			public void status(int status) {
				playerStatus(status);
			}

			@Override
			public void noVideo() {
			}

			@Override
			public void errorAlert(int errorCode, String errorDescription) {
			}
    	});
    }
    
    private void checkOSType(){
		// Matching is by substring, tried in the order Windows, Linux, Mac OS; a name containing
		// none of these leaves osType unchanged.
		String osName = System.getProperty("os.name");
		if (osName.indexOf("Windows") >= 0) 
			osType = OSTYPE_WINDOWS;
		else if (osName.indexOf("Linux") >= 0) 
			osType = OSTYPE_LINUX;
		else if (osName.indexOf("Mac OS") >= 0) 
			osType = OSTYPE_MACOS;
    }
    
    /**
     * Must run after construction; on Windows it initialises the WMP player and fills the
     * extension tables, on macOS it fills the tables only, and on Linux it does nothing.
     */
    public void init(){
    	
    	
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    			wmPlayer.initWMPlayer();
    			initWindowsSupportType();
		    	break;
    		case OSTYPE_MACOS :
    			initMACSupportType();
		    	break;
    	}
    }
    
    private void initWindowsSupportType() {
    	// Each call puts keys "0".."n-1" again, so repeated calls overwrite the same entries
    	// rather than adding duplicates.
    	for ( int i = 0 ; i < arrSupportWMPMusicType.length ; i++ ){
    		htSupportMusicType.put(String.valueOf(i), arrSupportWMPMusicType[i]);
    	}
    	
    	for ( int i = 0 ; i < arrSupportWMPVideoType.length ; i++ ){
    		htSupportVideoType.put(String.valueOf(i), arrSupportWMPVideoType[i]);
    	}
	}

	private void initMACSupportType() {
		for ( int i = 0 ; i < arrSupportQTMusicType.length ; i++ ){
    		htSupportMusicType.put(String.valueOf(i), arrSupportQTMusicType[i]);
    	}
    	
    	for ( int i = 0 ; i < arrSupportQTVideoType.length ; i++ ){
    		htSupportVideoType.put(String.valueOf(i), arrSupportQTVideoType[i]);
    	}
	}

	/**
	 * Status 1 shows the video area only when the player reports a video. Statuses 2 and 3 always
	 * hide it.
	 */
	protected void playerStatus(int status) {
        switch (status) {
            case MPlayerListener.STATUS_PLAYED :
                if (isVedio()){
                    setVideoPanel(true);
                } else {
                    setVideoPanel(false);
                }
                repaint();
            	break;
            case MPlayerListener.STATUS_STOPED :
                setVideoPanel(false);
                repaint();
            	break;
            case MPlayerListener.STATUS_ENDOFSTREAM :
                setVideoPanel(false);
                repaint();
            	break;
        }
	}
	
	/**
	 * Only the Windows player has a full-screen call here; on macOS and Linux this method does
	 * nothing.
	 */
	public void toFullScreen(){
		switch ( osType ){
    		case OSTYPE_WINDOWS :
    			wmPlayer.toFullScreen();
    			break;
    		case OSTYPE_MACOS :
    	    	break;
    	}
	}
	
	/**
	 * Forwards to the player for the current OS, so it can only be called after the constructor
	 * has created that player.
	 */
	public void addMPlayerListener(MPlayerListener mpListener){
		switch ( osType ){
    		case OSTYPE_WINDOWS :
    			wmPlayer.addMPlayerListener(mpListener);
    			break;
    		case OSTYPE_MACOS :
    			qtPlayer.addMPlayerListener(mpListener);
    			break;
    		case OSTYPE_LINUX :
    			mPlayer.addMPlayerListener(mpListener);
    			break;
    	}
	}

    protected void setVideoPanel(boolean visible) {
		// The black background shows behind the player component whenever the video area is
		// visible.
		panelVideo.setBackground(Color.BLACK);
		panelVideo.setVisible(visible);
		repaint();
    }    

    /**
     * Requires an earlier open(PlayObject): it clears and reuses that same object, and throws a
     * NullPointerException while playObject is still null.
     */
    public void open(String filename){
    	playObject.clear();
    	playObject.setFilename(filename);
    }
    
    /**
     * Stores the caller's object itself, so later changes the caller makes to it are seen by
     * play() and paintComponent.
     */
    public void open(PlayObject playObject){
    	this.playObject = playObject;
    }
    
    public void shutdown(){
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    			wmPlayer.shutdown();
    			break;
    		case OSTYPE_MACOS :
    			// The QuickTime player's method is named shutDown, while Windows uses shutdown and
    			// Linux only stops playback.
    			qtPlayer.shutDown();
    	    	break;
    		case OSTYPE_LINUX :
    			mPlayer.stop();
    	    	break;
    	}
    }

    public void setReadyToPlay() {
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    	    	wmPlayer.setReadyToPlay();
    			break;
    		case OSTYPE_MACOS :
    	    	qtPlayer.setReadyToPlay();
    			break;
    		case OSTYPE_LINUX :
    	    	mPlayer.setReadyToPlay();
    			break;
    	}
	}

	/**
	 * Only the Windows and QuickTime players take this call; on Linux it does nothing.
	 */
	public void setStopButtonActionPerformed() {
		switch ( osType ){
    		case OSTYPE_WINDOWS :
    	    	wmPlayer.setStopButtonActionPerformed();
    			break;
    		case OSTYPE_MACOS :
    	    	qtPlayer.setStopButtonActionPerformed();
    			break;
    	}
	}
    
	public boolean play(){
		if ( playObject == null )
			return false;

	    boolean blFileExist = false;
	    String sMediaFile = playObject.getFilename();
	    
	    if (sMediaFile != null && sMediaFile.length() != 0) {
	    	if ( sMediaFile.startsWith("http://") ){
	    		blFileExist = true;
	    	}else{
		        File fMediaFile = new File(sMediaFile);
		        if (fMediaFile.exists()) {
		            blFileExist = true;	    		
		        } else {
		            // Reports error code -1 through the player's listeners; dispatchError has no
		            // Linux case, so on Linux a missing file only makes play() return false.
		            dispatchError(-1, "File is not existed.");
		        }
	    	}
	    }	    
	    
	    if ( blFileExist ){
		    switch ( osType ){
		    	case OSTYPE_WINDOWS :
					wmPlayer.open(playObject.getFilename());
					wmPlayer.play();
					break;
				case OSTYPE_MACOS :
			    	// QuickTime receives the whole PlayObject, while the other two players get
			    	// only its file name.
			    	qtPlayer.open(playObject);
			    	qtPlayer.play();
			    	break;
		    	case OSTYPE_LINUX :
					mPlayer.open(playObject.getFilename());
					mPlayer.play();
					break;
		    }
	    	// True means playback was requested, not that the player started successfully.
	    	return true;
	    }

		return false;
	}
	
	public void stop(){
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    	    	wmPlayer.stop();
    			break;
    		case OSTYPE_MACOS :
    	    	qtPlayer.stop();
    		    break;
    		case OSTYPE_LINUX :
    	    	mPlayer.stop();
    		    break;
    	}
	}
	
	/**
	 * Only Linux has a separate reset; on Windows and macOS this behaves like stop().
	 */
	public void stopAndReset(){
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    	    	wmPlayer.stop();
    			break;
    		case OSTYPE_MACOS :
    	    	qtPlayer.stop();
    		    break;
    		case OSTYPE_LINUX :
    	    	mPlayer.stopAndReset();
    		    break;
    	}
	}
	
	public void playPause(){
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
		    	// On Windows the toggle is done here from isPlaying(), while macOS and Linux each
		    	// hand the toggle to their own player.
		    	if ( wmPlayer.isPlaying() ){
		    		wmPlayer.pause();
		    	}else{
		    		wmPlayer.play();
		    	}
	    		break;
	    	case OSTYPE_MACOS :
	    		qtPlayer.playPause();
		    	break;
		    case OSTYPE_LINUX :
		    	mPlayer.pause();
			    break;
    	}
	}
	
	public void setVolume(int volume){
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    	    	wmPlayer.setVolume(volume);
    			break;
    		case OSTYPE_MACOS :
    			qtPlayer.setVolume(volume);
    		    break;
    		case OSTYPE_LINUX :
    			mPlayer.setVolume(volume);
    		    break;
    	}
	}

	public void setMute(boolean blMute){
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    				wmPlayer.setMute(blMute);
    			break;
    		case OSTYPE_MACOS :
    				qtPlayer.setMute(blMute);
    		    break;
    		case OSTYPE_LINUX :
    				// The Linux player's setMute takes no argument, so blMute is not passed on
    				// there.
    				mPlayer.setMute();
    		    break;
    	}
	}
	
	public void seekByPercentage(int i){
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    			wmPlayer.setCurrentPositionByPercentage(i);
    	    	break;
    		case OSTYPE_MACOS :
    			qtPlayer.seekByPercentage(i);
    	    	break;
    		case OSTYPE_LINUX :
    			mPlayer.seekByPercentage(i);
    	    	break;
    	}
	}	
	
	/**
	 * macOS has no seek by seconds here, so the call does nothing on that platform.
	 */
	public void seekBySecond(int i){
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    			wmPlayer.setCurrentPosition(i);
    	    	break;
    		case OSTYPE_MACOS :
    	    	break;
    		case OSTYPE_LINUX :
    			mPlayer.seekBySecond(i);
    	    	break;
    	}
	}
	
	public int getOsType(){
		return osType;
	}
	
	public void paintComponent(Graphics g2D) {
		// paint the media file prompt string.
		Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
		int w = bounds.width;
		int h = bounds.height;
		int x1 = bounds.x;
		int y1 = bounds.y;
		int x2 = w;
    	// The frame is drawn in three slices: the top image at its natural height stretched to
    	// full width, the middle stretched to fill the gap, and the bottom image ending at the
    	// panel's bottom edge.
    	int y2 = IMG_UP.getHeight(null);
    	g2D.drawImage(IMG_UP, x1, y1, x2, y2, null);
    	y1 = y2;
    	
    	y2 = h - IMG_DOWN.getHeight(null);
    	g2D.drawImage(IMG_MIDDLE, x1, y1, x2, y2, 0, 0, IMG_MIDDLE.getWidth(null), IMG_MIDDLE.getHeight(null), null);
		y1 = y2;
		
		y2 = h;
    	g2D.drawImage(IMG_DOWN, x1, y1, x2, y2, 0, 0, IMG_DOWN.getWidth(null), IMG_DOWN.getHeight(null), null);
    	
    	int bgW = IMG_BG.getWidth(null);
    	int bgH = IMG_BG.getHeight(null);
    	
    	// Centres the background image and clamps to the top-left corner, so an image larger than
    	// the panel starts at 0,0 and is cut off at the right and bottom.
    	x1 = (w - bgW)/2;
    	if ( x1 < bounds.x ){
    		x1 = bounds.x;
    	}
    	y1 = (h - bgH)/2;
    	if ( y1 < bounds.y ){
    		y1 = bounds.y;
    	}

    	x2 = x1 + bgW;
    	if ( x2 > w ){
    		x2 = w;
    	}
    	
    	y2 = y1 + bgH;
    	if ( y2 < h ){
    		y2 = h;
    	}

		// The image is drawn at its natural size; x2 and y2 do not affect this call.
		g2D.drawImage(IMG_BG, x1, y1, null);
    	
		// isPlaying() asks the active player, so this check runs on every repaint.
		if ( isPlaying() ){			
			if ( playObject == null )
				return;
			String title = playObject.getTitle();
			if ( title != null ){
				g2D.setColor(Color.WHITE);
				Font newFont = g2D.getFont().deriveFont(Font.BOLD, 20.0f);
				// Panels wider than 500 pixels get a 25-point bold title, narrower ones 20-point.
				if ( w > 500 ){
					newFont = g2D.getFont().deriveFont(Font.BOLD, 25.0f);
				}
				g2D.setFont(newFont);
				int msgW = g2D.getFontMetrics(newFont).stringWidth(title);
				int msgH = g2D.getFontMetrics(newFont).getHeight();
				// A title narrower than the panel is drawn once, with its baseline at (h -
				// msgH)/2; for example w=400 and msgW=200 give x=100.
				if ( msgW < w ){
			    	x1 = (w - msgW)/2;
			    	if ( x1 < bounds.x ){
			    		x1 = bounds.x;
			    	}
			    	y1 = (h - msgH)/2;
			    	if ( y1 < bounds.y ){
			    		y1 = bounds.y;
			    	}
			    	
			    	g2D.drawString(title, x1, y1);
				}else{
					// modify text length.
					int iTokenMsgW = g2D.getFontMetrics(newFont).stringWidth(title);
					int iLength = title.length();
					// Shortens the prefix one character at a time until it fits the width, but
					// never below one character, which becomes the line length for wrapping.
					while ( iTokenMsgW > w && iLength > 1 ){
						iTokenMsgW = g2D.getFontMetrics(newFont).stringWidth(title.substring(0, --iLength));
					}
					List alSplitString = getTokenString(title, iLength);
					if ( alSplitString != null && alSplitString.size() > 0 ){
						int iSize = alSplitString.size() - 1;
						// iSize is one less than the line count; with h=300, msgH=30 and three
						// lines, iSize=2 and iYStart=(300-30)/2-30=105, so the lines sit at 105,
						// 135 and 165.
						int iYStart = (h - ((iSize - 1) * msgH)) / 2 - 30;
						for ( int i = 0 ; i < alSplitString.size() ; i++ ){
							String sSplitString = (String)alSplitString.get(i);
							if ( sSplitString == null || sSplitString.length() == 0 )
								continue;
							
					    	// msgW is the full title width, which is at least w in this branch, so
					    	// x1 comes out at or below 0 and is clamped to 0, leaving wrapped
					    	// lines left-aligned.
					    	x1 = (w - msgW)/2;
					    	if ( x1 < bounds.x ){
					    		x1 = bounds.x;
					    	}
					    	
					    	// Works out to msgH * i + iYStart, one line height per line.
					    	y1 = (msgH * i * 2)/2 + iYStart;
					    	if ( y1 < bounds.y ){
					    		y1 = bounds.y;
					    	}
					    	
					    	g2D.drawString(sSplitString, x1, y1);							
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Cuts the message into fixed-length chunks with no regard to word boundaries, the last chunk
	 * holding the rest; for example "abcdefg" with 3 gives "abc", "def", "g". A message no longer
	 * than the limit comes back as a single element.
	 */
	private static final List getTokenString(String sMessage, int iMaxCharacterInLine) {
        List alMessageToken = new ArrayList();
        
        if (sMessage.length() > iMaxCharacterInLine) {
            int iCurrentStart = 0;
            int iCurrentEnd = iMaxCharacterInLine;
            while (iCurrentStart < sMessage.length()) {
                if (iCurrentEnd < sMessage.length()) {
                    alMessageToken.add(sMessage.substring(iCurrentStart, iCurrentEnd));
                } else {
                    alMessageToken.add(sMessage.substring(iCurrentStart, sMessage.length()));
                }
                // iCurrentEnd may pass the message length; the check above then takes the
                // remainder instead, and the loop ends once iCurrentStart reaches or passes the
                // end.
                iCurrentStart = iCurrentEnd;
                iCurrentEnd += iMaxCharacterInLine;
            }
        } else {
            alMessageToken.add(sMessage.substring(0, sMessage.length()));
        }
        return alMessageToken;
    }

    /**
     * Only the Windows and QuickTime players report errors through this call; on Linux it does
     * nothing.
     */
    void dispatchError(int iErrorCode, String sErrorDescription) {
    	switch ( osType ){
    		case OSTYPE_WINDOWS :
    			wmPlayer.dispatchError(iErrorCode, sErrorDescription);
    			break;
    		case OSTYPE_MACOS :
    			qtPlayer.dispatchError(iErrorCode, sErrorDescription);
    			break;
    	}
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {//GEN-BEGIN:initComponents

        panelVideo = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // The panel is not opaque, so Swing does not fill its background before paintComponent
        // draws the frame images.
        setOpaque(false);
        panelVideo.setLayout(new java.awt.BorderLayout());

        // Mouse clicks, mouse moves and key presses on the video area are passed to the handlers
        // below, which re-dispatch them to this panel so listeners registered on ViewerPanel also
        // receive input that lands on the video.
        panelVideo.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelVideoMouseClicked(evt);
            }
        });
        panelVideo.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            public void mouseMoved(java.awt.event.MouseEvent evt) {
                panelVideoMouseMoved(evt);
            }
        });
        panelVideo.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                panelVideoKeyPressed(evt);
            }
        });
        add(panelVideo, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents
	
	private void panelVideoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_panelVideoKeyPressed
        dispatchEvent(evt);
	}//GEN-LAST:event_panelVideoKeyPressed

	private void panelVideoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panelVideoMouseClicked
        dispatchEvent(evt);
	}//GEN-LAST:event_panelVideoMouseClicked

	private void panelVideoMouseMoved(MouseEvent evt) {//GEN-FIRST:event_panelVideoMouseMoved
        dispatchEvent(evt);
	}//GEN-LAST:event_panelVideoMouseMoved

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel panelVideo;
    // End of variables declaration//GEN-END:variables

}
