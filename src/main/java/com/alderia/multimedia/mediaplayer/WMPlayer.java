package com.alderia.multimedia.mediaplayer;

import com.alderia.multimedia.mplayer.MPlayerListener;
import com.alderia.multimedia.mplayer.NotificationModel;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A audio/video player
 * 
 */
public class WMPlayer extends Canvas implements Runnable {
	
	/** The event id of open state change*/
    public static final int WMPCOREEVENT_OPENSTATECHANGE = 5001;
    /** The event id of play state change */
    public static final int WMPCOREEVENT_PLAYSTATECHANGE = 5101;
    /** The event id of end of stream */
    public final static int WMPCOREEVENT_ENDOFSTREAM = 5201;
    /** The event id of moving mouse over player */
    public static final int WMPOCXEVENT_MOUSEMOVE = 6511;
    /** The event id  of key pressing */
    public static final int WMPOCXEVENT_KEYPRESS = 6508;
    /** The event id of double click on player */
    public static final int WMPOCXEVENT_DOUBLECLICK = 6506;
    /** The event id of buffer */
    public static final int WMPOCXEVENT_BUFFERING = 5402;
    /** The event id of mediaError */
    public static final int WMPOCXEVENT_MEDIAERROR = 5821;
    
    /** The return code of Undefined*/
    public static final int WMPPLAYSTATE_UNDEFINED = 0;
    /** The return code of Stopped*/
    public static final int WMPPLAYSTATE_STOPPED = 1;
    /** The return code of Paused*/
    public static final int WMPPLAYSTATE_PAUSED = 2;
    /** The return code of Playing*/
    public static final int WMPPLAYSTATE_PLAYING = 3;
    /** The return code of ScanForward*/
    public static final int WMPPLAYSTATE_SCANFORWARD = 4;
    /** The return code of ScanReverse*/
    public static final int WMPPLAYSTATE_SCANREVERSE = 5;
    /** The return code of Buffering*/
    public static final int WMPPLAYSTATE_BUFFERING = 6;
    /** The return code of Waiting*/
    public static final int WMPPLAYSTATE_WAITING = 7;
    /** The return code of MediaEnded*/
    public static final int WMPPLAYSTATE_MEDIAENDED = 8;
    /** The return code of Transitioning*/
    public static final int WMPPLAYSTATE_TRANSITIONING = 9;
    /** The return code of Ready*/
    public static final int WMPPLAYSTATE_READY = 10;
    /** The return code of Reconnecting */
    public static final int WMPPLAYSTATE_RECONNECTING = 11;

    /** The event id of play state change of WMP6.4*/
    protected static final int WMP_EVENT_PLAYSTATECHANGE = 3012;
    /** The event id of end of stream of WMP6.4*/
    protected static final int WMP_EVENT_ENDOFSTREAM = 3002;
    /** The event id of moving mouse over player of WMP6.4*/
    protected static final int WMP_EVENT_MOUSEMOVE = -606;
    /** The event id of double click on player of WMP6.4*/
    protected static final int WMP_EVENT_MOUSEDOUBLECLICK = -601;
    /** The event id  of key pressing of WMP6.4*/
    protected static final int WMP_EVENT_KEYPRESS = -603;
    /** The event id of position change of WMP6.4*/
    protected static final int WMP_EVENT_POSITIONCHANGE = 2;

    /**The flag to store the player state of WMP6.4*/
    public static final int WMP_PLAYSTATE_STOPPED = 0;
    /**The flag to store the player state of WMP6.4*/
    public static final int WMP_PLAYSTATE_PAUSED = 1;
    /**The flag to store the player state of WMP6.4*/
    public static final int WMP_PLAYSTATE_PLAYING = 2;
    /**The flag to store the player state of WMP6.4*/
    public static final int WMP_PLAYSTATE_WAITING = 3;
    /**The flag to store the player state of WMP6.4*/
    public static final int WMP_PLAYSTATE_SCANFWD = 4;
    /**The flag to store the player state of WMP6.4*/
    public static final int WMP_PLAYSTATE_SCANREV = 5;
    /**The flag to store the player state of WMP6.4*/
    public static final int WMP_PLAYSTATE_CLOSED = 6;
    /**The flag to store the player state of WMP6.4*/
    public static final int WMP_PLAYSTATE_UNKNOW = -1;
    /**The flag to store the maximum volume of WMP 6.4*/
    protected static final int MAX_VOLUME = 0;
    /**The flag to store the minimum volume of WMP 6.4*/
    protected static final int MIN_VOLUME = -3000;

    /** The thread to run the player  */
    private Thread thread;
    /** The display of SWT  */
    protected Display display;
    /** The swt panel */
    protected Shell swtPanel;
    /** The OleControlSite is the abstraction for the an OLE component */
    protected OleControlSite wmpControlSite;
    /** The local OLE Automation Helper to communicate with OLE */
    protected OleAutomationHelper wmpHelper;
    /** The local OLE Automation Helper for Controls Interface of WMP7*/
    protected OleAutomationHelper controlsHelper;
    /** The local OLE Automation Helper for Settings Interface of WMP7*/
    protected OleAutomationHelper settingsHelper;
    /** The local OLE Automation Helper for Media Interface of WMP7*/
    protected OleAutomationHelper mediaHelper;
    /** The local OLE Automation Helper for Error Interface of WMP7*/
    protected OleAutomationHelper errorHelper;
    /** The flag indicate the WMP version*/
    protected boolean isWMP7 = true;

    /** The flag indicate if it is mute */
    protected boolean isMute = false;
    /** The state of player */
    protected int playState = WMPPLAYSTATE_UNDEFINED;

    
    /** The Mplayer Listener to dispatch the related events*/
    private Vector vMplayerListener = new Vector();
    /** The vector to store the play state changing*/
    private Vector vPlayState = new Vector();
    /**The vector to store the opening state changing*/
    private Vector vOpenState = new Vector();
    /** The notification model */
	private NotificationModel nmNotification;
	/** The OLE automation of the player */
	OleAutomation wmplayer;
	/** The last error code */
	private int iErrorCode;
	/**The flag to indicate if thr player has error*/
	private boolean blError;
	/** The flag to indiate if it has been playered*/
	private boolean blPlayedEvent;
	
	/**
	 * Constructs a WMPlayer with the specified notification
	 * @param nmNotification NotificationModel The notificationModel
	 */
	public WMPlayer(NotificationModel nmNotification){
		this.nmNotification = nmNotification;
	}
	
	/**
	 * initialize the player
	 */
	public void initWMPlayer() {
		setBackground(Color.BLACK);
		// The SWT display and OLE control are created on this new thread, and all OLE events are
		// handled on it.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * run the player
	 */
	public void run() {
		// If creating the WMP7 control fails, isWMP7 is set to false and the WMP6.4 branch is
		// taken. wmpControlSite is still null after that, and the code below uses it without a
		// check.
		try {
			display = new Display();
			swtPanel = SWT_AWT.new_Shell(display, this);
			swtPanel.setLayout(new FillLayout());
			  
			OleFrame frm = new OleFrame(swtPanel, SWT.NONE);
			
			wmpControlSite = new OleControlSite(frm, SWT.NONE,
                    "WMPlayer.OCX.7");
		}
		catch (Exception e) {
			e.printStackTrace();
			dispatchError(-9,"");
			isWMP7 = false;
		}
		
		// In-place activation must come before the OleAutomation is made and before properties are
		// set on the control.
		wmpControlSite.doVerb(OLE.OLEIVERB_INPLACEACTIVATE);

		wmplayer = new OleAutomation(wmpControlSite);
		wmpHelper = new OleAutomationHelper(wmplayer, display, swtPanel);
		
		if (isWMP7) {

	        // The controls, settings and error sub-objects exist only in WMP7; later calls on
	        // controlsHelper, settingsHelper and errorHelper depend on these being set here.
	        Variant vControls = wmpHelper.getProperty("controls");
	        OleAutomation controls = vControls.getAutomation();
	        controlsHelper = new OleAutomationHelper(controls, display, swtPanel);
	        Variant vSettings = wmpHelper.getProperty("settings");
	        OleAutomation settings = vSettings.getAutomation();
	        settingsHelper = new OleAutomationHelper(settings, display, swtPanel);
	        Variant vError = wmpHelper.getProperty("error");
	        OleAutomation error = vError.getAutomation();
	        errorHelper = new OleAutomationHelper(error, display, swtPanel);

	        wmpHelper.setProperty("uiMode", "none");
	        wmpHelper.setProperty("enableContextMenu", "false");
	        // Setting "enabled" to false stops the user from interacting with the control; mouse
	        // and key events still come back through the listeners below and are forwarded to the
	        // AWT parent.
	        wmpHelper.setProperty("enabled", "false");
	        wmpHelper.setProperty("stretchToFit", "true");
	        wmpHelper.setProperty("windowlessVideo", "false");

	        // The open-state codes are only recorded here. playStatePlayingEvent uses them to tell
	        // whether an open has failed.
	        wmpControlSite.addEventListener(wmplayer, WMPCOREEVENT_OPENSTATECHANGE, new OleListener() {
	            public void handleEvent(OleEvent event) {
	                if (event.arguments.length < 1)
	                    return;
	                @SuppressWarnings("unused")
	                int oldState = -1;
	                int index = 0;
	                int newState = event.arguments[index++].getInt();
	                vOpenState.add(String.valueOf(newState));
	            }
	        });

	        // The WMP7 event carries only the new state, so oldState is always passed as -1.
	        wmpControlSite.addEventListener(wmplayer, WMPCOREEVENT_PLAYSTATECHANGE, new OleListener() {
	            public void handleEvent(OleEvent event) {
	                if (event.arguments.length < 1)
	                    return;
	                int oldState = -1;
	                int index = 0;
	                int newState = event.arguments[index++].getInt();
	                playStatePlayingEvent(oldState, newState);
	            }
	        });

	        wmpControlSite.addEventListener(wmplayer, WMPCOREEVENT_ENDOFSTREAM, new OleListener() {
	            public void handleEvent(OleEvent event) {
	                if (event.arguments.length < 1)
	                    return;
	                int result = event.arguments[0].getInt();
	                endOfStreamEvent(result);
	            }
	        });

	        wmpControlSite.addEventListener(wmplayer, WMPOCXEVENT_MOUSEMOVE, new OleListener() {
	            public void handleEvent(OleEvent event) {
	                if (event.arguments.length < 4)
	                    return;
	                int index = 0;
	                int button = event.arguments[index++].getInt();
	                int shift = event.arguments[index++].getInt();
	                int x = event.arguments[index++].getInt();
	                int y = event.arguments[index++].getInt();
	                mouseMoveEvent(button, shift, x, y);
	            }
	        });

	        wmpControlSite.addEventListener(wmplayer, WMPOCXEVENT_KEYPRESS, new OleListener() {
	            public void handleEvent(OleEvent event) {
	                if (event.arguments.length < 1)
	                    return;
	                int index = 0;
	                int characterCode = event.arguments[index++].getInt();
	                keyboardKeyPress(characterCode);
	            }
	        });

	        wmpControlSite.addEventListener(wmplayer, WMPOCXEVENT_DOUBLECLICK, new OleListener() {
	            public void handleEvent(OleEvent event) {
	                if (event.arguments.length < 4)
	                    return;
	                int index = 0;
	                int button = event.arguments[index++].getInt();
	                int shift = event.arguments[index++].getInt();
	                int x = event.arguments[index++].getInt();
	                int y = event.arguments[index++].getInt();
	                mouseDoubleClick(button, shift, x, y);
	            }
	        });

		}
		else {
			wmpHelper.setProperty("AutoStart", "false");
            // hide the player controls
            wmpHelper.setProperty("ShowControls", "false");
            wmpHelper.setProperty("ClickToPlay", "false");
            // supress unwanted features
            wmpHelper.setProperty("EnableContextMenu", "false");
            // Need to receive keyboard events from player to access
            // media player keyboard interface
            wmpHelper.setProperty("SendMouseMoveEvents", "true");
            wmpHelper.setProperty("SendMouseClickEvents", "true");
            wmpHelper.setProperty("SendKeyboardEvents", "true");
			
            // feedback about play state change
            wmpControlSite.addEventListener(wmplayer,
                    WMP_EVENT_PLAYSTATECHANGE, new OleListener() {
                public void handleEvent(OleEvent event) {
                    // The WMP6.4 event carries both the old and the new state, in that order.
                    if (event.arguments.length < 2)
                        return;

                    int index = 0;
                    int oldState = event.arguments[index++].getInt();
                    int newState = event.arguments[index++].getInt();
                    playStatePlayingEvent(oldState, newState);
                }
            });

            // feedback about end of stream
            wmpControlSite.addEventListener(wmplayer,
                    WMP_EVENT_ENDOFSTREAM, new OleListener() {
                public void handleEvent(OleEvent event) {
                    if (event.arguments.length < 1)
                        return;
                    int result = event.arguments[0].getInt();
                    endOfStreamEvent(result);
                }
            });

            wmpControlSite.addEventListener(wmplayer,
                    WMP_EVENT_MOUSEMOVE, new OleListener() {
                public void handleEvent(OleEvent event) {
                    if (event.arguments.length < 4)
                        return;
                    int index = 0;
                    int button = event.arguments[index++].getInt();
                    int shift = event.arguments[index++].getInt();
                    int x = event.arguments[index++].getInt();
                    int y = event.arguments[index++].getInt();
                    mouseMoveEvent(button, shift, x, y);
                }
            });

            wmpControlSite.addEventListener(wmplayer,
                    WMP_EVENT_KEYPRESS, new OleListener() {
                public void handleEvent(OleEvent event) {
                    if (event.arguments.length < 1)
                        return;
                    int index = 0;
                    int characterCode = event.arguments[index++].getInt();
                    keyboardKeyPress(characterCode);
                }
            });

            wmpControlSite.addEventListener(wmplayer,
                    WMP_EVENT_MOUSEDOUBLECLICK, new OleListener() {
                public void handleEvent(OleEvent event) {
                    if (event.arguments.length < 4)
                        return;
                    int index = 0;
                    int aButton = event.arguments[index++].getInt();
                    int aShift = event.arguments[index++].getInt();
                    int aX = event.arguments[index++].getInt();
                    int aY = event.arguments[index++].getInt();
                    mouseDoubleClick(aButton, aShift, aX, aY);
                }
            });
			
		}
		
		
		// This is the SWT event loop for the embedded control. It runs on this thread until the
		// shell is disposed, and OLE events are delivered from here.
		while (!swtPanel.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

	}

	/**
	 * the synchronized method to call exit of player
	 */
	public synchronized void shutdown(){
		
		System.out.println("WMPlayer shutdown()==================================================");
		
		String[] strNames = new String[] { "close" };
        // ids is null if the control has no "close" name; in that case nothing is invoked.
        int[] ids = wmplayer.getIDsOfNames(strNames); 
        if (ids != null) {	
            wmplayer.invoke(ids[0]);
        }
		
	}
	/**
	 * process PlayState Playing Event
	 * @param oldState the originate state
	 * @param newState the new state
	 */
	protected synchronized void playStatePlayingEvent(final int oldState,final int newState) {
		// vMplayerListener is set when the field is declared and is never set back to null in this
		// class, so this check and the matching checks below only return early if a subclass
		// clears it.
		if(vMplayerListener == null){
			return;
		}
		
		// Listener callbacks run on a new thread so OLE event handling on the SWT thread is not
		// held up. One thread is started per event, so threads may finish out of order and
		// playState may not match the order of events.
		Thread evtThread = new Thread() {
			public void run() {
				System.out.println("newState:::::::::::::"+newState);
				// iErrorCode stays -1 from play() until the first error is seen, so the error is
				// read and dispatched only once per play() call; it is set to 0 first so a second
				// event thread does not enter this branch while the error properties are read.
				if(hasError() && iErrorCode==-1){
					if(nmNotification != null)
						nmNotification.notifyStatus(MPlayerListener.STATUS_CLOSE_DIALOG);
					
					iErrorCode = 0;
					iErrorCode = getErrorCode();
					String sErrorDescription = getErrorDescription();
					dispatchError(iErrorCode, sErrorDescription);
					// The queue is cleared after reading so later hasError() checks do not report
					// the same error again.
					clearErrorQueue();
				}
				// the first play/open state sequences reveal a failed open
				if(vPlayState.size() <= 4){
					Integer integer = new Integer(newState);
					vPlayState.add(integer.toString());
					System.out.println("vPlayState="+vPlayState);
					System.out.println("vOpenState="+vOpenState);
					if(vPlayState.size() == 4){
						// Only the first four play-state codes of a play() run are recorded;
						// vPlayState is cleared in play(). The sequences matched here, alternating
						// or repeated transitioning (9) and ready (10) with no playing state, are
						// treated as a failed open: blError is set so isRunning() returns false.
						if("[9, 10, 9, 10]".equals(vPlayState.toString()) ||
						   "[9, 9, 10, 10]".equals(vPlayState.toString())){
							blError = true;
							if(nmNotification != null)
								nmNotification.notifyStatus(MPlayerListener.STATUS_CLOSE_DIALOG);
						}
					}else if(vPlayState.size() == 3){
						if("[9, 9, 10]".equals(vPlayState.toString())){
							blError = true;
							if(nmNotification != null)
								nmNotification.notifyStatus(MPlayerListener.STATUS_CLOSE_DIALOG);
						}else if("[10, 9, 10]".equals(vPlayState.toString())){
							blError = true;
							if(nmNotification != null)
								nmNotification.notifyStatus(MPlayerListener.STATUS_CLOSE_DIALOG);
						}						
					}else if(vPlayState.size() == 2){
						// A two-entry play sequence counts as a failure only together with the
						// recorded open-state codes, so the open listener must keep filling
						// vOpenState before these checks run.
						if("[9, 10]".equals(vPlayState.toString()) && "[21, 6]".equals(vOpenState.toString())){
							blError = true;
							if(nmNotification != null)
								nmNotification.notifyStatus(MPlayerListener.STATUS_CLOSE_DIALOG);
						}else if("[9, 10]".equals(vPlayState.toString()) && "[21, 6, 12, 6]".equals(vOpenState.toString())){
							blError = true;
							if(nmNotification != null)
								nmNotification.notifyStatus(MPlayerListener.STATUS_CLOSE_DIALOG);
						}
					}
				}
				
				// playState holds the raw code of whichever API is active (WMP7 or WMP6.4), so the
				// is* methods below must compare against the matching constant set.
				playState = newState;
		        if (isWMP7) {
		            switch (newState) {
		                case WMPPLAYSTATE_STOPPED:	/**1*/
		                	Enumeration e = vMplayerListener.elements();
		                    while (e.hasMoreElements()) {
		                        MPlayerListener listener = (MPlayerListener) e
		                                .nextElement();
		                        listener.status(MPlayerListener.STATUS_STOPED);
		                    }
		                    break;
		                case WMPPLAYSTATE_PLAYING:
		                	/**3, notify only the first PLAYING event after play()*/
		                	if(!blPlayedEvent){
		                		blPlayedEvent = true;
		                		if(nmNotification != null)
			                    	nmNotification.notifyStatus(MPlayerListener.STATUS_CLOSE_DIALOG);
			                	
			                	// The stored mute flag is applied again once playback starts, so
			                	// the player matches isMute.
			                	setMute(isMute); /**set the mute status of the player*/
			                	
			                	Enumeration ePlaying = vMplayerListener.elements();
			                	while (ePlaying.hasMoreElements()) {
			                		MPlayerListener listener = (MPlayerListener) ePlaying
			                		.nextElement();
			                		listener.status(MPlayerListener.STATUS_PLAYED);
			                	}
		                	}
		                	break;
		                case WMPPLAYSTATE_WAITING:
		                    break;
		                case WMPPLAYSTATE_MEDIAENDED:
		                	/**8*/
		                	Enumeration eStop = vMplayerListener.elements();
		                    while (eStop.hasMoreElements()) {
		                        MPlayerListener listener = (MPlayerListener) eStop
		                                .nextElement();
		                        listener.status(MPlayerListener.STATUS_ENDOFSTREAM);
		                    }
		                	break;
		                case WMPPLAYSTATE_BUFFERING:
			                	break;
		                case WMPPLAYSTATE_PAUSED:
		                	break;
		                case WMPPLAYSTATE_SCANFORWARD:
		                	break;
		                case WMPPLAYSTATE_SCANREVERSE:
		                	break;
		                case WMPPLAYSTATE_TRANSITIONING:
		                	break;
		                case WMPPLAYSTATE_READY:
		                	break;
		                case WMPPLAYSTATE_RECONNECTING:
		                	break; 
		                case WMPPLAYSTATE_UNDEFINED:
		                	/**0*/
		                	break;
		            }
		        }
		        else {
		            switch (newState) {
	                	case WMP_PLAYSTATE_SCANFWD:
		                    break;
		                case WMP_PLAYSTATE_PLAYING:
		                	setMute(isMute); /**set the mute status of the player*/
		                	
		                	Enumeration eRunning = vMplayerListener.elements();
		                    while (eRunning.hasMoreElements()) {
		                        MPlayerListener listener = (MPlayerListener) eRunning
		                                .nextElement();
		                        listener.status(MPlayerListener.STATUS_PLAYED);
		                    }
		                    break;
		
		                case WMP_PLAYSTATE_SCANREV:
		                    break;
		                case WMP_PLAYSTATE_PAUSED:
		                    break;
		
		                case WMP_PLAYSTATE_WAITING:
		                    break;
		                case WMP_PLAYSTATE_STOPPED:
		                	Enumeration eRestart = vMplayerListener.elements();
		                    while (eRestart.hasMoreElements()) {
		                        MPlayerListener listener = (MPlayerListener) eRestart
		                                .nextElement();
		                        listener.status(MPlayerListener.STATUS_STOPED);
		                    }
		                    break;
		                case WMP_PLAYSTATE_CLOSED:
		                    break;
		            }
		        }
			}
		};
		evtThread.start();
	}

	/**
	 * receive the end of stream event
	 * @param result the code of result from OLE
	 */
	protected void endOfStreamEvent(int result) {
		
		if(vMplayerListener == null){
			return;
		}
		Thread evtThread = new Thread() {
			public void run() {
				Enumeration e = vMplayerListener.elements();
				while (e.hasMoreElements()) {
		            MPlayerListener listener = (MPlayerListener) e.nextElement();
		            listener.status(MPlayerListener.STATUS_ENDOFSTREAM);
		        }
			}
		};
		evtThread.start();
	}

	/**
	 * process mouse move event
	 * @param button the code of button being pressed
	 * @param shift to indicate if it is shift being pressed
	 * @param x the horizontal position
	 * @param y the vertical position
	 */
	protected void mouseMoveEvent(int button, int shift, int x, int y) {
		// The OLE coordinates are sent on as an AWT event from this canvas to its parent; button
		// and shift are not used.
		MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_MOVED, new Date()
		        .getTime(), 0, x, y, 0, false);
		getParent().dispatchEvent(evt);
	}

	/**
	 * process double-mouse click event
	 * @param button the code of button being pressed
	 * @param shift to indicate if it is shift being pressed
	 * @param x the horizontal position
	 * @param y the vertical position
	 */
	protected void mouseDoubleClick(int button, int shift, int x, int y) {
		// A click count of 2 lets the parent handle the event as a double click.
		MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_CLICKED,
		        new Date().getTime(), 0, x, y, 2, false);
		getParent().dispatchEvent(evt);
	}

	/**
	 * process keyboard being pressed event
	 * @param characterCode the code of key being pressed
	 */
	protected void keyboardKeyPress(int characterCode) {
		// Esc is sent to the parent as a double click at (0, 0), so it takes the same path as a
		// real double click, for example leaving a larger view.
		if (27 == characterCode) { // Esc key
		    MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_CLICKED,
		            new Date().getTime(), 0, 0, 0, 2, false);
		    getParent().dispatchEvent(evt);
		}
	}

	/**
	 * set the listener
	 * @param mplayerListener MPlayerListener
	 */
	public void addMPlayerListener(MPlayerListener mplayerListener) {
		if(vMplayerListener == null)
			vMplayerListener = new Vector();
		
		vMplayerListener.add(mplayerListener);
	}

	/**
	 * get the flag of running
	 * @return boolean the status of the running flag
	 */
	public boolean isRunning() {
		 if (isWMP7) {
			 // iErrorCode is -1 only from play() until the first error is read, so after any error
			 // is read this returns false until play() is called again.
			 if(iErrorCode != -1 || blError){	/**-1 is the flag of no error*/
		    	return false;
		    }else{
		    	return (playState != WMPPLAYSTATE_UNDEFINED && playState != WMPPLAYSTATE_STOPPED && playState != WMPPLAYSTATE_MEDIAENDED);
		    }
	    }
	    else {
	    return (playState != WMP_PLAYSTATE_STOPPED &&
	            playState != WMP_PLAYSTATE_CLOSED &&
	            playState != WMP_PLAYSTATE_UNKNOW);
	    }
	}

	/**
	 * get the flag of playing
	 * @return boolean the status of the running flag
	 */
	public boolean isPlaying() {
		if (isWMP7) {
	        return playState == WMPPLAYSTATE_PLAYING;
	    }
	    else {
	        return playState == WMP_PLAYSTATE_PLAYING;
	    }
	}

	/**
	 * get the flag of pausing
	 * @return boolean the status of the pausing flag
	 */
	public boolean isPaused() {
		if (isWMP7) {
	        return playState == WMPPLAYSTATE_PAUSED;
	    }
	    else {
	        return playState == WMP_PLAYSTATE_PAUSED;
	    }

	}

	/**
	 * stop the player
	 */
	public void stop() {
		if (isWMP7) {
	        controlsHelper.invoke("stop");
	        // currentMedia is read again by the next play(). While mediaHelper is null,
	        // getDuration() returns 0.0.
	        mediaHelper = null;
	    }
	    else {
	        wmpHelper.invoke("Stop");
	    }
	}

	/**
     * Full screen mode is not supported; does nothing.
     */
    public void toFullScreen() {}
	
	/**
	 * play the player
	 */
	public void play() {
		// This resets the per-play error and state-sequence tracking used by
		// playStatePlayingEvent. It has to happen before play is invoked, because state events can
		// arrive straight away on the SWT thread.
		iErrorCode = -1;	//reset the value to -1
		blError = false;
		blPlayedEvent = false;
		vPlayState.clear();
		vOpenState.clear();
		
		if (isWMP7) {
			try{
		        controlsHelper.invoke("play");
		        
		        // currentMedia is read right after play is invoked, so mediaHelper points to the
		        // item now being played.
		        Variant vMedia = wmpHelper.getProperty("currentMedia");
		        OleAutomation media = vMedia.getAutomation();
		        mediaHelper = new OleAutomationHelper(media, display, swtPanel);
			}catch(Exception e){
				e.printStackTrace();
				System.out.println("dispatchError()====================");
				dispatchError(-1, "");
			}
		}
		else {
			wmpHelper.invoke("Play");
		}

	}
	/**
	 * Flag to indicate whether currently there are any errors
	 * @return boolean the status of error flag
	 */
	public boolean hasError() {
		if (isWMP7) {
	        Variant attr = errorHelper.getProperty("errorCount");
	        int errCount = attr.getInt();
	        return errCount > 0;
	    }
	    else {
	        Variant attr = wmpHelper.getProperty("HasError");
	        return attr.getBoolean();
	    }
	}
	/**
	 * clear the error item on queue
	 */
	public void clearErrorQueue() {
		if (isWMP7) {
			errorHelper.invoke("clearErrorQueue");
	    }
	}
	/**
	 * get the error code from OLE
	 * @return int the code of error
	 */
	public int getErrorCode() {
		if (isWMP7) {
	        Variant errorCount = errorHelper.getProperty("errorCount");
	        int iErrorCount = errorCount.getInt();
	        
	        System.out.println("iErrorCount====================="+iErrorCount);
	        
	        // If there is no error, this returns 0. Otherwise the newest error is read from the
	        // last index, errorCount - 1.
	        if(iErrorCount <= 0){
	        	return 0;
	        }
	        Variant vItem = errorHelper.getProperty("item",iErrorCount-1);

	        if(vItem != null){
		        OleAutomation errotItem = vItem.getAutomation();
		        OleAutomationHelper errorItemHelper = new OleAutomationHelper(errotItem, display, swtPanel);
		        Variant errorCode = errorItemHelper.getProperty("errorCode");
		        
		        System.out.println("errorItemHelper.getProperty(errorCode)====================="+errorCode);
		        return errorCode.getInt();
	        }else{
	        	return 0;
	        }
	        
	    }
	    else {
	        Variant attr = wmpHelper.getProperty("ErrorCode");
	        return attr.getInt();
	    }
	}
	/**
	 * get the description of error from OLE 
	 * @return String the information of error description
	 */
	public String getErrorDescription() {
		if (isWMP7) {
	        Variant errorCount = errorHelper.getProperty("errorCount");
	        int iErrorCount = errorCount.getInt();
	       
	        // This returns null when the error queue is empty, so callers have to accept a null
	        // description.
	        if(iErrorCount <= 0){
	        	return null;
	        }
	        
	        Variant vItem = errorHelper.getProperty("item",iErrorCount-1);
	        if(vItem != null){
				OleAutomation errotItem = vItem.getAutomation();
				OleAutomationHelper errorItemHelper = new OleAutomationHelper(errotItem, display, swtPanel);
				Variant errorDescription = errorItemHelper.getProperty("errorDescription");
				return errorDescription.getString();
	        }else{
	        	return null;
	        }
	        
	    }
	    else {
	        Variant attr = wmpHelper.getProperty("ErrorDescription");
	        return attr.getString();
	    }
        
	}
	/**
	 * pause the player
	 */
	public void pause() {
		
		if (isWMP7) {
	        controlsHelper.invoke("pause");
	    }
	    else {
	        wmpHelper.invoke("Pause");
	    }
	}

	/**
	 * switch to next item
	 */
	public void next() {
		if (isWMP7) {
	        controlsHelper.invoke("next");
	    }
	    else {
	        wmpHelper.invoke("Next");
	    }
	}

	/**
	 * switch to previous item
	 */
	public void previous() {
		if (isWMP7) {
	        controlsHelper.invoke("previous");
	    }
	    else {
	        wmpHelper.invoke("Previous");
	    }
	}
    /**
     * open the file
     * 
     * @param sURL the URL
     */   
	public void open(final String sURL) {
		
		System.out.println("open(final String sURL)++++++++++++++++++++++++++="+sURL);
		
		if(vMplayerListener == null){
			return;
		}
		
		// Listeners get status 6 before the new URL is set. Setting the URL starts the open-state
		// events that the failure checks use.
		if(nmNotification != null)
			nmNotification.notifyStatus(MPlayerListener.STATUS_OPEN_DIALOG);
		

		Enumeration e = vMplayerListener.elements();
		while (e.hasMoreElements()) {
            MPlayerListener listener = (MPlayerListener) e.nextElement();
            listener.status(MPlayerListener.STATUS_PREPARE_PLAY);
        }

		if (isWMP7) {
	        wmpHelper.setProperty("URL", sURL);
	    }
	    else {
	        wmpHelper.setProperty("FileName", sURL);
	    }
	}

	/**
	 * get the file name
	 * @return String the name of file
	 */
	public String getFilename() {
		
		Variant attr = isWMP7 ? wmpHelper.getProperty("URL") : 
	                    wmpHelper.getProperty("FileName");
	    return attr.getString();
	}

	/**
	 * set the file name
	 * @param sURL String the URL
	 */
	public void setFilename(String sURL) {
		
		if (isWMP7) {
	        wmpHelper.setProperty("URL", sURL);
	    }
	    else {
	        wmpHelper.setProperty("FileName", sURL);
	    }
	}

	/**
	 * get the flag to indicate if it is mute
	 * @return boolean the flag
	 */
	public boolean isMute() {
		return isMute;
	}

	/**
	 * set the mute flag
	 * @param flag the mute flag
	 */
	public void setMute(boolean flag) {
		isMute = flag;
		String sFlag = Boolean.toString(flag);
	    if (isWMP7) {
	        settingsHelper.setProperty("mute", sFlag);
	    }
	    else {
	        wmpHelper.setProperty("Mute", sFlag);
	    }
	}

	/**
	 * get the volume
	 * @return int the value of volume
	 */
	public int getVolume() {
		Variant attr = isWMP7 ? settingsHelper.getProperty("volume") : 
            wmpHelper.getProperty("Volume");
		
		int vol = attr.getInt();
		if (!isWMP7) {
			// The WMP6.4 volume range is -3000..0 and is mapped to 0..100. For example, -1500
			// gives (1500*100)/3000 = 50. Integer division truncates the result.
			vol = ((vol - MIN_VOLUME) * 100) / (MAX_VOLUME - MIN_VOLUME);
		}
		return vol;
	}

	/**
	 * set the volume level
	 * @param volume level
	 */
	public void setVolume(int volume) {
		
		if (isWMP7) {
	        settingsHelper.setProperty("volume", Integer.toString(volume));
	    }
	    else {
	        // This is the reverse of getVolume: 0..100 is mapped to -3000..0. For example, 25
	        // gives (25*3000)/100 - 3000 = -2250. Values outside 0..100 are not clamped.
	        int vol = ((volume * (MAX_VOLUME - MIN_VOLUME)) / 100) + MIN_VOLUME;
	        wmpHelper.setProperty("Volume", Integer.toString(vol));
	    }
	}

	/**
	 * get the current position of player
	 * @return double the value of position
	 */
	public double getCurrentPosition() {
		Variant attr = isWMP7 ? controlsHelper.getProperty("currentPosition") :
                wmpHelper.getProperty("CurrentPosition");
		if(attr == null)
			return 0.0;
		
		return attr.getDouble();
	}

	/**
	 * set the position of current media
	 * @param currentPosition the positon to set
	 */
	public void setCurrentPosition(double currentPosition) {
		
		String sCurrentPosition = Double.toString(currentPosition);
		
	    if (isWMP7) {
	        controlsHelper.setProperty("currentPosition", sCurrentPosition);
	    }
	    else {
	        wmpHelper.setProperty("CurrentPosition", sCurrentPosition);
	    }
	}

	/**
	 * get the percentage of current position of player
	 * @return int the value of position
	 */
	public int getCurrentPositionByPercentage() {
		
		double currentPosition = getCurrentPosition();
		double duration = getDuration();
		
		// If duration is 0.0, the double division gives NaN or infinity, and the int cast turns
		// these into 0 or Integer.MAX_VALUE.
		return (int)((currentPosition*100/duration));
	}

	/**
	 *  set the position of current media
	 * @param percent the value of percentage
	 */
	public void setCurrentPositionByPercentage(int percent) {
		
		double duration = getDuration();
		// For example, 50 percent of a 240.0 second item sets the position to 120.0 seconds. With
		// no duration known, the position goes to 0.0.
		double position = (percent*duration/100);
        setCurrentPosition(position);
        
	}

	/**
	 * get the flag to indicate video or not
	 * @return boolean the value of flag
	 */
	public boolean isVedio() {
		if(isWMP7 && mediaHelper != null){
	        int imageHeight = mediaHelper.getProperty("imageSourceHeight").getInt();
	        return imageHeight > 0;
	    }
        return false;
	}

	/**
	 * get the duration of current item
	 * @return double the value of duration 
	 */
	public double getDuration() {
		 
		// For WMP7, this is null until play() has set mediaHelper, and in that case 0.0 is
		// returned.
		Variant attr = isWMP7 ? mediaHelper != null ? mediaHelper.getProperty("duration") : null : wmpHelper.getProperty("Duration");
		
		if(attr == null)
			return 0.0;
		return attr.getDouble();
		 
	}

	/**
	 * get the buffering progress value
	 * @return int the value of percentage
	 */
	public int getBufferingProgress() {
		 if(isWMP7){
			 // The value read here is ignored, so this method always returns 0.
			 mediaHelper.getProperty("bufferingProgress");
		 }
		return 0;
	}

	/**
	 * get the state of player
	 * @return int the state flag
	 */
	public int getPlayState() {
		 return playState;
	}

	/**
	 * get the seek flag
	 * @return boolean the seek flag
	 */
	public boolean isSeekSupport() {
		
		if (isWMP7) {
	        // For WMP7, seeking is reported as supported without asking the player.
	        return true;
	    }
	    else {
	        Variant attr = wmpHelper.getProperty("canSeek");
	        return attr.getBoolean();
	    }
		 
	}
	/**
	 * set the flag from notify controller to indicate ready to play 
	 */
	public synchronized void setReadyToPlay(){
		if(vMplayerListener != null){
			Enumeration e = vMplayerListener.elements();
	        while (e.hasMoreElements()) {
	            MPlayerListener listener = (MPlayerListener) e.nextElement();
	            listener.status(MPlayerListener.STATUS_BEFORE_PLAY);
	        }
		}
	}
	/**
	 * set the button status when user click stop button
	 */
	public synchronized void setStopButtonActionPerformed(){
		if(vMplayerListener != null){
			Enumeration e = vMplayerListener.elements();
	        while (e.hasMoreElements()) {
	            MPlayerListener listener = (MPlayerListener) e.nextElement();
	            listener.status(MPlayerListener.STATUS_STOPED_BUTTON_ACTION_PERFORMED);
	        }
		}
	}
	/**
	 * dispatch the error
	 * @param iErrorCode error code
	 * @param sErrorDescription the description of error
	 */
	public synchronized void dispatchError(int iErrorCode, String sErrorDescription){
		
		if(vMplayerListener == null)
			return;
		
		Enumeration e = vMplayerListener.elements();
        while (e.hasMoreElements()) {
            MPlayerListener mpListener = (MPlayerListener) e.nextElement();
            // Every listener gets the error. The code -9 means the WMP7 control could not be
            // created, and -1 means play() failed.
            mpListener.errorAlert(iErrorCode, sErrorDescription);
        }
		
	}
}
