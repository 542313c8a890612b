/*
 * Provides two ways of showing an event notice. Instances are GroupLayout dialogs with a prompt, a
 * timestamp, a message label and an OK button. They are placed in the bottom-right screen corner
 * and filled by showEventLog, which wraps the message at 60 characters. The static
 * showMessageDialog instead builds a modal option-pane notice at the top-right, wraps the message
 * at 30 characters, and keeps it in a shared static field. main only launches that static dialog
 * on the event thread.
 */
package com.alderia.smartNavi.plugins.eventlognotificationfordas;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class EventPopup extends javax.swing.JDialog {
    
	/**
	 * Vertical gap in pixels left below the instance dialog at the bottom of the screen.
	 */
	private static int DOCK_HEIGHT = 68;
    private ResourceBundle resourceBundle;

    public EventPopup(Frame fParent, boolean blModal) {
		super(fParent, blModal);
        // The components are built and packed first, so getSize below returns the packed size used
        // for positioning.
        initComponents();
		Dimension dScreenSize 	= Toolkit.getDefaultToolkit().getScreenSize();
		int screenHeight 			= dScreenSize.height;
	    int screenWidth 			= dScreenSize.width;
		int selfHeight 			= this.getSize().height;
		int selfWidth 			= this.getSize().width;
        // Right edge flush with the screen, bottom edge DOCK_HEIGHT pixels above the screen
        // bottom; e.g. a 1920 by 1080 screen and a 450 by 200 dialog give position (1470, 812).
        this.setLocation(screenWidth-selfWidth, screenHeight-selfHeight-DOCK_HEIGHT);
		this.setResizable(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jlEventPrompt = new JLabel();
        jlEventTime = new JLabel();
        jlEventMessage = new JLabel();
        jbOK = new JButton();

        // The window close button disposes the dialog, while the OK button only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbOKcloseEventDialog(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Each label gets a preferred width of 429 pixels and may grow; the OK button sits at the
        // trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jlEventPrompt, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jlEventTime, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jlEventMessage, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jbOK))
                .addContainerGap())
        );
        // Fixed label heights of 22, 24 and 56 pixels; extra space goes to the gap below the
        // button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jlEventPrompt, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jlEventTime, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jlEventMessage, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jbOK)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Sizes the dialog to this layout before the constructor reads its size.
        pack();
    }

    private void jbOKcloseEventDialog(ActionEvent evt) {
        // Hiding keeps the dialog and its components so showEventLog can fill and show it again.
        this.setVisible(false);
    }

    /**
     * Loads the bundle, sets the texts and shows the dialog non-modally, so the call returns
     * without waiting for OK.
     */
    public void showEventLog(String sTitle, String sTimeStamp, String sMessage) {
        
		resourceBundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.eventlognotificationfordas.resource.ResourceBundle");
        this.setTitle(sTitle);
        jlEventPrompt.setText(resourceBundle.getString("Please check the following event(s)"));
        // The bundle text and the timestamp are joined with no separator added here.
        jlEventTime.setText(resourceBundle.getString("Date/Time")+ sTimeStamp);
		
		// Break the message into lines of 60 characters
		 int iLoop   = sMessage.length() / 60;
		 int iMod    = sMessage.length() % 60;
		 int iExHeight = iLoop;
		 String sTotal = "";
		for(int i = 0; i < iLoop; i++){
			if(iMod == 0 && i == iLoop - 1){
				sTotal += sMessage.substring(i*60, (i+1)*60);
			}else{
				sTotal += sMessage.substring(i*60, (i+1)*60) + "<BR>";
			}
		}
		
		if(iMod != 0){
			sTotal += sMessage.substring(iLoop*60, iLoop*60 + iMod);
			iExHeight++;
		}
		// Wrapping in HTML lets the JLabel honor the BR tags.
		jlEventMessage.setText("<HTML>" + sTotal + "</HTML>");
        jbOK.setText(resourceBundle.getString("OK"));
        this.setModal(false);
        this.setVisible(true);
    }
    
    /**
    * @param args the command line arguments
    */
	public static void main(String args[]) {
	    EventQueue.invokeLater(new Runnable() {
            public void run() {
				// Shows a 40-character title with message "0" as an error notice.
				EventPopup.showMessageDialog("1234567890123456789012345678901234567890", "0", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
		});
	}

	/**
	 * Shared by all callers of the static method; each call replaces it with the newly created
	 * dialog.
	 */
	public static JDialog 	jdConfirmDialog = null;
		
	public static final void showMessageDialog(String sTitle, String sMessage, int iMsgType) {

		if(!(sTitle != null && sMessage != null)) 
			return;
		
		// Same splitting as getTokenMessage in EventNotifier, but only the message is wrapped,
		// never the title.
		int iTokenLength 	= 30;
		String sFinalMessage = "";
		if(sMessage.length() > iTokenLength) {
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
		} else {
			sFinalMessage = sMessage;
		}
		
		sFinalMessage 	= "<html><div><b>"+sTitle+"</b><BR>" + sFinalMessage + "</div></html>";
		JOptionPane jopPane = new JOptionPane(sFinalMessage);
		jopPane.setWantsInput(false);
		// The button label here is the literal OK, not a bundle text.
		jopPane.setOptions(new Object[]{"OK"});
		jopPane.setInitialValue("OK");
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
		
		// Has no parent frame and carries sTitle both in the window bar and in the bold first
		// line.
		jdConfirmDialog = jopPane.createDialog(null, sTitle);
		//Select the initial choice
		jopPane.selectInitialValue();
		// Modal, so setVisible at the end blocks the caller until the dialog is closed.
		jdConfirmDialog.setModal(true);
		jdConfirmDialog.setResizable(false);
		jdConfirmDialog.setSize(400, 200);
		Dimension dScreenSize 	= Toolkit.getDefaultToolkit().getScreenSize();
		int iHeight 			= dScreenSize.height;
	    int iWidth 				= dScreenSize.width;
		int iSelfHeight 		= jdConfirmDialog.getSize().height;
		int iSelfWidth 			= jdConfirmDialog.getSize().width;
		jdConfirmDialog.setLocation(iHeight-iSelfHeight, iWidth-iSelfWidth-DOCK_HEIGHT);
		// This call sets the final bounds: top-right corner, 400 pixels wide from setSize, 160
		// high.
		jdConfirmDialog.setBounds(iWidth - iSelfWidth, 0, iSelfWidth, 160);
		jdConfirmDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		jdConfirmDialog.setVisible(true);
    }//showMessageDialog
	
    // Variables declaration
    private JLabel jlEventPrompt;
    private JButton jbOK;
    private JLabel jlEventMessage;
    private JLabel jlEventTime;
    // End of variables declaration
    
}
