/*
 * Turns event-log events into desktop notifications: the constructor subscribes to the LogEvent
 * singleton, and update handles each DASEvent it receives. When the database's event-notice
 * setting is on, the event is shown as a system-tray balloon on Windows or as a non-modal
 * option-pane dialog elsewhere, and a beep follows. The dialog path keeps the last dialog
 * reference so a still-visible notice is disposed before the next appears. Long titles and
 * messages are split into fixed-width HTML lines by getTokenMessage.
 */
package com.alderia.smartNavi.plugins.eventlognotificationfordas;

import com.alderia.smartNavi.das.event.DASEvent;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.SmartNaviSystemTray;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class EventNotifier implements Observer {
	
    /**
     * Loaded on each event in update; showMessageDialog reads its "OK" label, so it must run after
     * update has set this.
     */
    private ResourceBundle 	resourceBundle;
    private MainResource	mainResource;
    private SmartDB			nasDB;
    private LogEvent     	leDAS 	= null;
    private EventPopup		epDAS	= null;
    
    public EventNotifier(MainResource mainResource) {
        this.mainResource 	= mainResource;
        // Database that holds the event-notice switch checked in update.
        nasDB				= mainResource.getSmartDB();

        if(leDAS == null){
			leDAS = LogEvent.getInstance();
			// When the singleton is unavailable no observer is registered, so this notifier never
			// receives events.
			if (leDAS != null){
				leDAS.addObserver(this);
			}
			
		}
    }

    public void update(Observable obs, Object objEvent) {
        if(obs instanceof LogEvent) {
			if(objEvent instanceof DASEvent) {
				
				resourceBundle 	= ResourceBundle.getBundle("com.alderia.smartNavi.plugins.eventlognotificationfordas.resource.ResourceBundle");
				DASEvent eDAS 	= (DASEvent)objEvent;
				// The title is the fixed prefix plus the event's serial number, e.g. serial ABC
				// gives DS4600-ABC.
				String sTitle 	= "DS4600-" + eDAS.getDASSN();
				// Without a database there is no notice setting to read, so the event is dropped
				// silently.
				if(nasDB == null) {
					return;
				}
				boolean blEventNotice = nasDB.getEventNotice();
				if(blEventNotice) {
					//System Tray
					try{
						// Waits 1.5 seconds on the notifying thread before showing anything; an
						// interruption is printed and the notice still proceeds.
						Thread.sleep(1500);
					}catch(InterruptedException ex){
						ex.printStackTrace();						
					}
					String sOS = System.getProperty("os.name");
					if (sOS.indexOf("Windows") >= 0){
						// Severity strings are compared case-sensitively; anything other than the
						// three known values, including null, gets the plain tray message.
						if("Information".equals(eDAS.getSeverity())) {
							SmartNaviSystemTray.showSystemTrayInfoMessage(sTitle, eDAS.getDescription());
						} else if("Warning".equals(eDAS.getSeverity())) {
							SmartNaviSystemTray.showSystemTrayWarningMessage(sTitle, eDAS.getDescription());
						} else if("Error".equals(eDAS.getSeverity())) {
							SmartNaviSystemTray.showSystemTrayErrorMessage(sTitle, eDAS.getDescription());
						} else {
							SmartNaviSystemTray.showSystemTrayNoneMessage(sTitle, eDAS.getDescription());
						}
					}else {
						String sSeverity	= eDAS.getSeverity();
						
						// Unrecognized severities fall back to the error icon on the dialog path,
						// unlike the tray path.
						int iSeverity 		= JOptionPane.ERROR_MESSAGE;
						if("Information".equals(sSeverity)) {
							iSeverity = JOptionPane.INFORMATION_MESSAGE;
						} else if("Warning".equals(sSeverity)) {
							iSeverity = JOptionPane.WARNING_MESSAGE;
						} else if("Error".equals(sSeverity)) {
							iSeverity = JOptionPane.ERROR_MESSAGE;
						}
						if(jdConfirmDialog == null) {
							showMessageDialog(sTitle, eDAS.getTimeStamp(), eDAS.getDescription(), iSeverity);
						} else {
							// Closing a still-visible earlier notice keeps only one of these
							// dialogs on screen at a time.
							if(jdConfirmDialog.isVisible()) {
								jdConfirmDialog.dispose();
							}
							showMessageDialog(sTitle, eDAS.getTimeStamp(), eDAS.getDescription(), iSeverity);
						}
					}


					
					Toolkit.getDefaultToolkit().beep();
				}
			}
		}
    }
	
	/**
	 * Holds the most recently created notice dialog; each call replaces it, and update disposes it
	 * first when still visible.
	 */
	private JDialog jdConfirmDialog = null;
	public void showMessageDialog(String sTitle, String sTimpStamp, String sMessage, int iMsgType) {
		if(!(sTitle != null && sMessage != null)) 
			return;
			
		String sFinalTitle 	= "";
		// Example: a 27-character title becomes its first 25 characters, a break, and the last 2.
		if(sTitle.length() > 25) {
			sFinalTitle 	= getTokenMessage(sTitle, 25);
		} else {
			sFinalTitle 	= sTitle;
		}

		String sFinalMessage = "";
		if(sMessage.length() > 30) {
			sFinalMessage 	= getTokenMessage(sMessage, 30);
		} else {
			sFinalMessage 	= sMessage;
		}
		
		// The option pane renders this as HTML, so the BR tags from getTokenMessage become line
		// breaks under the bold title.
		sFinalMessage 	= "<html><div><b>" + sFinalTitle + "</b><BR>" + sFinalMessage + "</div></html>";
		JOptionPane jopPane = new JOptionPane(sFinalMessage);
		jopPane.setWantsInput(false);
		jopPane.setOptions(new Object[]{resourceBundle.getString("OK")});
		jopPane.setInitialValue(resourceBundle.getString("OK"));
		switch(iMsgType){
		case JOptionPane.ERROR_MESSAGE:	//JOptionPane.ERROR_MESSAGE
			jopPane.setIcon((Icon) UIManager.get("OptionPane.errorIcon"));
			break;
		case JOptionPane.INFORMATION_MESSAGE:	//JOptionPane.INFORMATION_MESSAGE
			jopPane.setIcon((Icon) UIManager.get("OptionPane.informationIcon"));
			break;
		case JOptionPane.WARNING_MESSAGE:	//JOptionPane.WARNING_MESSAGE
			jopPane.setIcon((Icon) UIManager.get("OptionPane.warningIcon"));
			break;
		case JOptionPane.QUESTION_MESSAGE:	//JOptionPane.QUESTION_MESSAGE
			jopPane.setIcon((Icon) UIManager.get("OptionPane.questionIcon"));
			break;
		default:
			jopPane.setIcon((Icon) UIManager.get("OptionPane.informationIcon"));
			break;
		}		
		jdConfirmDialog = jopPane.createDialog(mainResource.getRootFrame(), "");
		//Select the initial choice
		jopPane.selectInitialValue();
		jdConfirmDialog.setSize(400, 200);
		// Non-modal, so setVisible returns at once and update can go on to beep.
		jdConfirmDialog.setModal(false);
		Dimension dScreenSize 	= Toolkit.getDefaultToolkit().getScreenSize();
		int iHeight 			= dScreenSize.height;
	    int iWidth 				= dScreenSize.width;
		int iSelfHeight 		= jdConfirmDialog.getSize().height;
		int iSelfWidth 			= jdConfirmDialog.getSize().width;
		// Pins the dialog to the screen's top-right corner, keeping the 400-pixel width but making
		// it 160 pixels high.
		jdConfirmDialog.setBounds(iWidth - iSelfWidth, 0, iSelfWidth, 160);
		jdConfirmDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		jdConfirmDialog.setResizable(false);
		jdConfirmDialog.setVisible(true);
    }//showMessageDialog
	
	/**
	 * Splits sMessage into pieces of iTokenLength characters joined by BR tags, with no trailing
	 * tag. For 65 characters and length 30, the loop emits 0-30 and 30-60, leaving 5 for the tail
	 * 60-65. For exactly 60 characters it emits 0-30 and then the tail 30-60. Callers pass only
	 * strings longer than the token length.
	 */
	public String getTokenMessage(String sMessage, int iTokenLength) {
		String sFinalMessage = "";
		int iLength	= sMessage.length();
		int iTokenStart = 0;
		int iTokenEnd	= iTokenLength;
		while(iLength > iTokenLength) {
			sFinalMessage 	+= sMessage.substring(iTokenStart, iTokenEnd) + "<BR>";
			iTokenStart	+= iTokenLength;
			iTokenEnd		+= iTokenLength;
			iLength			-= iTokenLength;
		}
		if(iLength > 0) {
			sFinalMessage += sMessage.substring(iTokenStart, sMessage.length());
		}
		sFinalMessage = sFinalMessage.substring(0, sFinalMessage.length());
		return sFinalMessage;
	}//getTokenMessage
}
