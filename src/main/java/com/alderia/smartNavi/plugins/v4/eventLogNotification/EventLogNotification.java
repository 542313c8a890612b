/*
 * Watches controller events and pops up a small notification dialog for each event that has not
 * been shown before. The constructor starts event delivery and registers the instance as an
 * observer, and `update` receives each event as a map of strings and builds an `EventElement` from
 * it. `update` then decides whether the event is new by comparing it with a sequence number and
 * event count kept per controller in the config file through `SmartDB`. New events go to
 * `showMessageDialog`, which reuses a single non-modal dialog at the top-right of the screen.
 * `init` must run before any event arrives, because `update` and the dialog code read
 * `mainResource` and `resourceBundle`.
 */
package com.alderia.smartNavi.plugins.v4.eventLogNotification;

import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.v4.event.EventElement;
import com.alderia.v4.event.V4Event;
import com.alderia.v4.jni.V4JNI;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Daemon plugin implementing <code>PluginInterface</code>.
 * It observes controller events and shows a notification dialog for events that have not been noticed yet.
 *
 * @see     com.alderia.smartNavi.plugin.PluginInterface
 * @see     com.alderia.smartNavi.plugin.MainResource
 * @see     java.util.ResourceBundle
 */
public class EventLogNotification implements PluginInterface, Observer
{
    private final String VERSION = "1.0.0.1";
    private MainResource mainResource;
    private ResourceBundle resourceBundle;

    /////////////for Notification
    private JDialog jdConfirmDialog = null;
    /**
     * The pane and `jdConfirmDialog` are created on the first `showMessageDialog` call and reused
     * afterwards, so later notifications replace the text and icon in the same window.
     */
    private JOptionPane jopPane = null;

	public final static String EVENT_LEVEL_INFORMATION		= "Info";
	public final static String EVENT_LEVEL_WARNING			= "Warning";
	public final static String EVENT_LEVEL_ERROR			= "Error";

	/**
	 * These suffixes are added to a per-controller prefix to form config keys; for controller 2
	 * they give "V4_0_2_seqNum" and "V4_0_2_eventCount".
	 */
	public final static String EVENT_CFG_KEY_SEQUENCE_NUMBER = "_seqNum";
	public final static String EVENT_CFG_KEY_EVENT_COUNT_IN_RAM = "_eventCount";

    /**
     * Loaded at construction and used only by the confirm dialog. `showMessageDialog` reads
     * `resourceBundle` instead, which `init` or `getName` loads.
     */
    ResourceBundle bundle =
        ResourceBundle.getBundle("com/alderia/smartNavi/plugins/eventLogNotification/resource/bundle/ResourceBundle");

    /**
     * Removes any earlier registration of this instance before adding it again, after event
     * notification has been started.
     */
    public EventLogNotification() {
			System.out.println("//////EventLogNotification/////");

		//1 delete current observers
		V4JNI.getInstance().deleteObserver(this);
		//2 start event notification and register myself as observer
		V4JNI.getInstance().startEventNotify();
		V4JNI.getInstance().addObserver(this);
	}


	/**
	 * Ignores any argument that is not a Map. Otherwise the argument is cast to HashMap with
	 * String values. A missing key or a non-numeric value throws while the `EventElement` is being
	 * filled, and the outer catch then ends the call before anything is written to the config
	 * file.
	 */
	public void update(Observable o, Object arg)
	{
       if (!(arg instanceof Map))
       {
			return;
	   }
			
		try
        {
            String idKey = "";
            int ramEventCount = 0;
            String cfgEventCount = "";
            boolean hasBeenNoticed = false;
            String seqNum = "";
            boolean isNoticeEnabled = mainResource.getSmartDB().getEventNotice();

            HashMap eventMap = (HashMap)arg;

            EventElement ee = new EventElement();
			ee.setSequenceNumber(Integer.parseInt((String)eventMap.get("evt_SequenceNumber")));
			ee.setTimeStamp(Long.parseLong((String)eventMap.get("evt_Timestamp")));
			ee.setTimeStampDesc(V4Event.getDateString((String)eventMap.get("evt_Timestamp")));
			ee.setLevel(Integer.parseInt((String)eventMap.get("evt_Severity")));
		    ee.setEvtClassId(Integer.parseInt((String)eventMap.get("evt_EventId_EventId_ClassId")));
            ee.setEvtDeviceId(Integer.parseInt((String)eventMap.get("evt_DeviceId")));
			ee.setEvtEnclosurId(Integer.parseInt((String)eventMap.get("evt_EnclosureId")));
			ee.setEvtCtrlId(Integer.parseInt((String)eventMap.get("evt_ControllerId")));
			ee.setEventId(Integer.parseInt((String)eventMap.get("evt_VendorEventId")));


			// For example, controller id 1 gives the prefix "V4_0_1" for both stored keys.
			idKey = "V4_0_" + ee.getEvtCtrlId();
			seqNum = mainResource.getSmartDB().getFieldFromConfigFile(idKey + EVENT_CFG_KEY_SEQUENCE_NUMBER);
            ramEventCount = V4JNI.getInstance().getEventCount(0, ee.getEvtCtrlId(), 1);
			cfgEventCount = mainResource.getSmartDB().getFieldFromConfigFile(idKey + EVENT_CFG_KEY_EVENT_COUNT_IN_RAM);
			// With no stored count yet, the current count is used, so the comparison below passes
			// and the stored sequence number is kept.
			if (cfgEventCount == null || "".equals(cfgEventCount))
			{
				cfgEventCount = String.valueOf(ramEventCount);
		    }

			//check if config is valid
			if (ramEventCount != Integer.parseInt(cfgEventCount))
			{
                seqNum = "-1"; //clear last seqnum
			}
			// Stores the current count so that the next event compares against it.
			cfgEventCount = String.valueOf(ramEventCount);
			mainResource.getSmartDB().setFieldToConfigFile(idKey + EVENT_CFG_KEY_EVENT_COUNT_IN_RAM, cfgEventCount);

            //check if it has been noticed before
            if (seqNum != null && !"".equals(seqNum))
			{
                if (Integer.parseInt(seqNum) == 65535) //65535 is treated as a cleared sequence number
				{
					seqNum = "-1";
				}
			    // For example, with 40 stored, an event numbered 40 or lower is skipped and an
			    // event numbered 41 is shown.
			    if (Integer.parseInt(seqNum) >= ee.getSequenceNumber())
				{
					hasBeenNoticed = true;
				}
			}

            //if notify enable checking is true
            if (isNoticeEnabled && (hasBeenNoticed == false))
            {

				try
	            {
	                if(	( jdConfirmDialog != null ) && jdConfirmDialog.isVisible())
	                {
					}

	                // get severity

				    //format message : severity, timeStamp, msg
                    int iSeverity = getEventLevel(ee.getLevel());
                    // The title is a fixed string. The severity is first mapped by `getEventLevel`
                    // to a `JOptionPane` message type, which selects the icon.
                    showMessageDialog("DS6700", ee.getTimeStampDesc(), ee.getEventDesc(), iSeverity);
	            }
	            catch(Exception e)
	            {
	                e.printStackTrace();
	            }
		 }

		 //set last seq number
		 if (!hasBeenNoticed)
		 {
		       mainResource.getSmartDB().setFieldToConfigFile(idKey + EVENT_CFG_KEY_SEQUENCE_NUMBER, "" + ee.getSequenceNumber());
		 }
	   }
        catch(Exception e)
		{
		   e.printStackTrace();
		}
	}


    private void showAskMessage(EventElement ee)
    {
        if (!showYesConfirm("<html><font color=red>" + bundle.getString("changewarningmessage") + "<br>"
                            + bundle.getString("changetoraidmodeaskmessage") + "<html>", ee))
        {
            return;
        }
    }


	/**
	 * Shows a modal dialog that blocks until it is closed. It returns true only if OK is chosen
	 * and the typed text equals "yes", ignoring case. OK with any other text shows an error dialog
	 * and returns false, and every other outcome also returns false.
	 */
	public boolean showYesConfirm(String message, EventElement ee)
    {
        JOptionPane pane = new JOptionPane();

        pane.setWantsInput(true);
        // The same object is passed as an option and as the initial value, so OK starts out
        // selected.
        Object objOk = new String(bundle.getString("OK"));
        pane.setOptions(new Object[]
                    {
							objOk, bundle.getString("Cancel")
        });
        pane.setMessage(message);
        pane.setInitialValue(objOk);
			System.out.println("check point =1=");
        pane.setIcon((Icon) UIManager.get("OptionPane.questionIcon"));
        JDialog innerDialog =
            pane.createDialog(mainResource.getRootFrame(),
                              bundle.getString("Warning") +
                              " - (PD ID : " + ee.getEvtDeviceId() + ")");
        innerDialog.setModal(true);
			System.out.println("check point =2=");
        innerDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        innerDialog.setVisible(true);
			System.out.println("check point =3=");
        try
        {
            // `getValue` holds the chosen option, which here is one of the localized strings set
            // above.
            if (bundle.getString("OK").equalsIgnoreCase((String) pane.getValue())) {
							System.out.println("check point =4=");
                if ("yes".equalsIgnoreCase((String) pane.getInputValue()))
				{
					System.out.println("check point =5=");
					return true;
		                }
                else
                {
                    JOptionPane.showMessageDialog(mainResource.getRootFrame(),
                                                  bundle.getString("Input error!")
                                                  , bundle.getString("Error"),
                                                  JOptionPane.ERROR_MESSAGE);
						System.out.println("check point =6=");
                    return false;
                }
            }

				System.out.println("check point =7=");
            return false;
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Severities 0–2 map to information, 3–4 to warning, and 5–7 to error; any other value falls
     * back to information. For example, severity 4 gives `WARNING_MESSAGE`.
     */
    public int getEventLevel(int eventSeverity)
    {
		int iEventLevel = 0;

		switch (eventSeverity) // event severity
		{
			case 0:
			case 1:
			case 2:
				iEventLevel = JOptionPane.INFORMATION_MESSAGE;    // JOptionPane.INFORMATION_MESSAGE = 1
				break;
			case 3:
			case 4:
				iEventLevel = JOptionPane.WARNING_MESSAGE;    // JOptionPane.WARNING_MESSAGE = 2
				break;
			case 5:
			case 6:
			case 7:
				iEventLevel = JOptionPane.ERROR_MESSAGE;    // JOptionPane.ERROR_MESSAGE = 0
				break;
			default:
				iEventLevel = JOptionPane.INFORMATION_MESSAGE;    // JOptionPane.INFORMATION_MESSAGE = 1
		}
		return iEventLevel;
    }

    /**
     * Returns without showing anything if the title or message is null. After each call that gets
     * past that check, the method blocks the calling thread for two seconds, even when the dialog
     * was already open and only its content changed.
     */
    public void showMessageDialog(String sTitle, String sTimpStamp, String sMessage, int iMsgType)
    {
        if ((sTitle == null) || (sMessage == null ))
        {
            return;
        }

        String sFinalTitle = "";
		// A title over 25 characters is broken into 25-character lines; the message below uses
		// 30-character lines.
		if (sTitle.length()>25)
		{
			sFinalTitle = getTokenMessage(sTitle,25);
		}
		else
		{
			sFinalTitle = sTitle;
		}

		//set EventDescription
        String sFinalMessage = "";
		if (sMessage.length() > 30)
		{
			sFinalMessage = getTokenMessage(sMessage, 30);
		}
		else
		{
			sFinalMessage = sMessage;
		}

		//enable html type, dynamic break line if max length
		sFinalMessage = "<html><div><b>" + sFinalTitle + "</b><BR>" + sFinalMessage + "</div></html>";
		//set message & option
		if (jopPane == null)
		{
			jopPane = new JOptionPane();
		}
		jopPane.setMessage(sFinalMessage);
		jopPane.setWantsInput(false);
		// `resourceBundle` must already be loaded by `init` or `getName`; otherwise this line
		// throws a NullPointerException.
		jopPane.setOptions(new Object[] { resourceBundle.getString("OK") });
		jopPane.setInitialValue(resourceBundle.getString("OK"));


		//set message type
		switch (iMsgType)
		{
			case JOptionPane.ERROR_MESSAGE:
					jopPane.setIcon( (Icon) UIManager.get("OptionPane.errorIcon"));
					break;
		    case JOptionPane.INFORMATION_MESSAGE:
					jopPane.setIcon( (Icon) UIManager.get("OptionPane.informationIcon"));
					break;
		    case JOptionPane.WARNING_MESSAGE:
					jopPane.setIcon( (Icon) UIManager.get("OptionPane.warningIcon"));
					break;
		    case JOptionPane.QUESTION_MESSAGE:
					jopPane.setIcon( (Icon) UIManager.get("OptionPane.questionIcon"));
					break;
		    default:
					jopPane.setIcon( (Icon) UIManager.get("OptionPane.informationIcon"));
					break;
		}

		// The dialog is created once, with the root frame as owner.
		if (jdConfirmDialog == null)
		{
			jdConfirmDialog = jopPane.createDialog(mainResource.getRootFrame(), "");
		}
		// A dialog that is still open only has its content updated. One that the user has closed
		// is laid out and shown again.
		if (!jdConfirmDialog.isVisible())
		{
			jopPane.selectInitialValue();
			jdConfirmDialog.setSize(400, 200);
			jdConfirmDialog.setModal(false);

			java.awt.Dimension dScreenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			int iHeight = dScreenSize.height;
			int iWidth = dScreenSize.width;
			int iSelfHeight = jdConfirmDialog.getSize().height;
			int iSelfWidth = jdConfirmDialog.getSize().width;

			// The dialog is placed in the top-right corner and its height is cut from 200 to 160.
			// On a 1920-pixel-wide screen the 400-pixel dialog starts at x = 1520, y = 0.
			jdConfirmDialog.setBounds(iWidth - iSelfWidth, 0, iSelfWidth,
			                          160);
			jdConfirmDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jdConfirmDialog.setResizable(false);
			jdConfirmDialog.setVisible(true);
		}

		try
	    {
			Thread.sleep(2000);

		}
		catch (Exception e) { }
	}

	/**
	 * Cuts the text into pieces of `iTokenLength` characters joined by "<BR>", with no break after
	 * the last piece. For example, 65 characters at length 30 give 0–30, 30–60 and 60–65, while
	 * exactly 60 characters give two pieces.
	 */
	public String getTokenMessage(String sMessage, int iTokenLength)
	{
		String sFinalMessage = "";
		int iLength = sMessage.length();
		int iTokenStart = 0;
		int iTokenEnd = iTokenLength;

		while (iLength > iTokenLength)
	    {
			sFinalMessage = sFinalMessage + (sMessage.substring(iTokenStart, iTokenEnd)) + "<BR>";
			iTokenStart = iTokenStart + iTokenLength;
			iTokenEnd = iTokenEnd + iTokenLength;
				iLength = iLength - iTokenLength;
			}
		if( iLength > 0 )
		{
			sFinalMessage= sFinalMessage + (sMessage.substring(iTokenStart, sMessage.length()));
		}

		sFinalMessage = sFinalMessage.substring(0, sFinalMessage.length());
		return sFinalMessage;
	}

	public void refresh()
	{
	}

	public boolean isSuite()
	{
		return true;
	}

	/**
	 * Marks the plugin as a background daemon with no panel of its own, which matches the `null`
	 * returns of the image and submenu getters below.
	 */
	public boolean isDaemon()
	{
		return true;
	}

	public boolean hasUI()
	{
		return false;
	}

	public int getType()
	{
        return 536870912;
	}

    /**
     * Must be called before events arrive; it supplies `mainResource` and loads `resourceBundle`.
     */
    public void init(MainResource mainResource)
    {

        this.mainResource = mainResource;
        resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/eventLogNotification/resource/bundle/ResourceBundle");
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public String[] getLibraries()
    {
        return null;
    }

    /**
     * Reloads the bundle each time, so the name can be read even before `init` has run.
     */
    public String getName()
    {
        resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/eventLogNotification/resource/bundle/ResourceBundle");
        return resourceBundle.getString("NAS Event Notification");
    }

    /**
     * Returns an empty string for every key.
     */
    public String getProperty(String key)
    {
        return "";
    }

    public String getVersion()
    {
        return VERSION;
    }

    public ImageIcon getNormalImage()
    {
        return null;
    }

    public ImageIcon getSelectedImage()
    {
        return null;
    }

    public ImageIcon[] getSelectedImages()
    {
        return null;
    }

    public String[] getSubmenus()
    {
        return null;
    }

    public SmartObject[] getSubitems()
    {
        return null;
    }

    public JPanel getSubmenuPanel(String menuName)
    {
        return null;
    }

    /**
     * Both command and event hooks report success without doing anything.
     */
    public boolean execCommand(String command, String[] args)
    {
        return true;
    }

    public boolean notifyEvent(int eventType)
    {
        return true;
    }
}
