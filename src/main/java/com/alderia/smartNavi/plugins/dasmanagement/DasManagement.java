/*
 * Provides the DAS management plugin: a panel with a title and a message label, plus localized
 * submenu entries that each map to a separate management panel. Callers run init with the
 * MainResource first, which stores this instance for getInstance and supplies the DAS data and
 * database. They then run start, which loads the submenu names and builds the SmartObject entries
 * from them. getSubmenus and getSubitems choose which entries to offer from the DAS's safe mode,
 * firmware mode and connection bus, and, for getSubitems, the OS name. getSubmenuPanel builds a
 * fresh panel for a chosen name after stopping the refresh of the last system information panel.
 * execCommand handles "Search DAS" by blinking the unit's LED.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.commonAction.DASChecker;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

public class DasManagement extends JPanel implements PluginInterface
{

    /**
     * Loaded once at construction. getName and start read their labels from it, so a missing key
     * throws MissingResourceException at that call.
     */
    public ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
    

    public MainResource mainResource;

    private final String VERSION = "1.0.0.34_b1";


    private String systemInformation;
        
    private String upgradeFirmware;
        
    private String eventLogList;

    private String mailSetting;
    
    private String setting;
    
    private String rebootShutdown;

    private String dashBoard;
    
    public static final int STATE_DAS_DETECTING = 0;

    public static final int STATE_DAS_NOT_FOUND = -1;

    public static final int STATE_DAS_FOUND = 1;

    static JOptionPane pane;

    static JDialog dialog;

    /**
     * Holds the most recent SystemInformation panel so stop() and the next submenu switch can end
     * its refresh. It is never reset to null after being stopped.
     */
    private SystemInformation enclosurePanel;

    private SmartDB db;

    /**
     * Set and read only through setStopDetectDAS and isStopDetectDAS; nothing else in this class
     * acts on it.
     */
    private boolean isStopDetect = false;
	
	/**
	 * Static handle assigned in init. getInstance returns null until some instance has run init,
	 * and afterwards the instance that ran init most recently.
	 */
	private static DasManagement dasManagement;


    public static final int ENCLOSURE_3_3V_HIGH = 3460;

    public static final int ENCLOSURE_3_3V_LOW = 3120;

    public static final int ENCLOSURE_5V_HIGH = 5230;

    public static final int ENCLOSURE_5V_LOW = 4750;

    public static final int ENCLOSURE_12V_HIGH = 12940;

    public static final int ENCLOSURE_12V_LOW = 11000;

    public static final int SENSOR_TEMP = 58;

    boolean hasCheckScanFanStatus = false;



    PluginInterface plugin = null;

    boolean isFinishrescan = false;
    boolean getDas = false;

	/**
	 * Submenu entries built by initSubmenuIcon; they stay null until start has run.
	 */
	private SmartObject sSystemInformation;
        
	private SmartObject sUpgradeFirmware;
        
	private SmartObject sEventLogList;
   
	private SmartObject sMailSetting;
    
	private SmartObject sSetting;
    
	private SmartObject sRebootShutdown;

    /**
     * Each submenu has an On/Of icon pair: the Of icon serves as the normal icon and as the single
     * animation frame, and the On icon as the selected icon. All pairs are loaded when the object
     * is constructed.
     */
    private ImageIcon SystemInformationOn = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_system_information_on.png"  ) );
    private ImageIcon SystemInformationOf = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_system_information_of.png" ) );
        
    private ImageIcon UpgradeFirmwareOn = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_upgrade_firmware_on.png" ) );
    private ImageIcon UpgradeFirmwareOf = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_upgrade_firmware_of.png" ) );   
        
    private ImageIcon EventLogListOn = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_eventlog_on.png" ) );
    private ImageIcon EventLogListOf = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_eventlog_of.png" ) );

    private ImageIcon MailSettingOn = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_mail_setting_on.png" ) );
    private ImageIcon MailSettingOf = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_mail_setting_of.png" ) );


    private ImageIcon SettingOn = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_setting_on.png" ) );
    private ImageIcon SettingOf = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/das_setting_of.png" ) );

    private ImageIcon RebootShutdownOn = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/shutdown_on.png" ) );
    private ImageIcon RebootShutdownOf = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                        + "/plugins/dasmanagement/image/submenu/shutdown_of.png" ) );
	
    private JLabel mainTitle;
    private JLabel messageLB;
    private JLabel subTitle;

    /**
     * Builds only the labels and layout; the submenu strings and entries wait for start.
     */
    public DasManagement()
    {
        initComponents();
    }

    /**
     * Creates new label objects and a new GroupLayout on every call, replacing the panel's layout.
     * Because start calls this again, the labels built by the constructor are replaced there.
     */
    private void initComponents()
    {

        mainTitle 	= new JLabel();
        subTitle 	= new JLabel();
        messageLB 	= new JLabel();

        mainTitle.setFont(new Font("Dialog", 1, 24));
        mainTitle.setForeground(new Color(51, 102, 255));
        // A separate lookup of the same bundle as the resourceBundle field, used only for the
        // title text.
        ResourceBundle resB = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
        mainTitle.setText(resB.getString("DAS Management"));

        subTitle.setFont(new Font("Dialog", 0, 18));
        subTitle.setForeground(new Color(255, 255, 255));
        subTitle.setText("Message");

        messageLB.setFont(new Font("Dialog", 0, 12));
        messageLB.setForeground(new Color(255, 255, 255));
        messageLB.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // Horizontally, both labels stack in one column between container gaps, starting at 380
        // pixels wide and stretching to the full width.
        layout.setHorizontalGroup(
        		layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(subTitle, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                        .add(messageLB, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                    .addContainerGap())
            );

        // Vertically: a gap, the subtitle, a fixed 13-pixel gap, the message label held at 80
        // pixels tall, then a bottom gap of at least 170 pixels that absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(subTitle)
                .add(13, 13, 13)
                .add(messageLB, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(170, Short.MAX_VALUE))
        );

    }

    public void refresh()
    {
    }


    public boolean isSuite()
    {
        return true;
    }

    public String getName()
    {
        return this.resourceBundle.getString("DAS Management");
    }



    public boolean isDaemon()
    {
        return false;
    }



    /**
     * Reads mainResource, so init must have run first. A UI is offered only when mainResource
     * reports a DAS.
     */
    public boolean hasUI()
    {
        if(mainResource.isDAS())
        {
            return true;
        }

        else
        {
            return false;
        }
    }



    /**
     * Fixed type code returned to callers of the plugin interface.
     */
    public int getType()
    {
        return 536875008;
    }


    /**
     * Must run before hasUI, getSubmenus, getSubitems, getSubmenuPanel and execCommand, because
     * each of them uses mainResource.
     */
    public void init( MainResource mainResource )
    {
		// Assigns the static field, so a later init on another instance changes what getInstance
		// returns.
		this.dasManagement = this;
        this.mainResource = mainResource;
        db = mainResource.getSmartDB();


        if ( mainResource.getDASData() == null )
        {
            return;
        }
    }

    public static DasManagement getInstance()
    {
        return dasManagement;
    }

    public void setStopDetectDAS(boolean isStopDetect)
    {


        this.isStopDetect = isStopDetect;
    }

    public boolean isStopDetectDAS()
    {
        return isStopDetect;
    }
    /**
     * Must run before the submenu methods. It fills the localized name strings that getSubmenus
     * returns and that getSubmenuPanel compares against, then builds the SmartObject entries from
     * those names.
     */
    public void start()
    {
        // Rebuilds the labels and layout the constructor already created.
        initComponents();
        systemInformation = resourceBundle.getString( "System Information" );
        upgradeFirmware = resourceBundle.getString( "Upgrade Firmware" );
        eventLogList = resourceBundle.getString( "Event Log" );
        mailSetting = resourceBundle.getString( "Mail Setting" );
        setting = resourceBundle.getString( "Setting" );
        rebootShutdown = resourceBundle.getString( "Shutdown" );
        // dashBoard is a fixed, non-localized string and appears in none of the submenu lists
        // below.
        dashBoard = "DashBoard";
        // Must come after the string loads above, because each SmartObject is named from those
        // strings.
        initSubmenuIcon();
    }

    private void initSubmenuIcon()
    {
        sSystemInformation = new SmartObject( systemInformation, false );
        sSystemInformation.setBigIcon( SystemInformationOf );
        // The animation list holds only the Of icon, so there is a single frame identical to the
        // normal icon; the same pattern is used for all six entries.
        sSystemInformation.setAnimeBigIcons( new ImageIcon[] { SystemInformationOf } );
        sSystemInformation.setSelectedBigIcon( SystemInformationOn );

        sUpgradeFirmware = new SmartObject( upgradeFirmware, false );
        sUpgradeFirmware.setBigIcon( UpgradeFirmwareOf );
        sUpgradeFirmware.setAnimeBigIcons( new ImageIcon[] { UpgradeFirmwareOf } );
        sUpgradeFirmware.setSelectedBigIcon( UpgradeFirmwareOn );

        sEventLogList = new SmartObject( eventLogList, false );
        sEventLogList.setBigIcon( EventLogListOf );
        sEventLogList.setAnimeBigIcons( new ImageIcon[] { EventLogListOf } );
        sEventLogList.setSelectedBigIcon( EventLogListOn );

        sMailSetting = new SmartObject( mailSetting, false );
        sMailSetting.setBigIcon( MailSettingOf );
        sMailSetting.setAnimeBigIcons( new ImageIcon[] { MailSettingOf } );
        sMailSetting.setSelectedBigIcon( MailSettingOn );

        sSetting = new SmartObject( setting, false );
        sSetting.setBigIcon( SettingOf );
        sSetting.setAnimeBigIcons( new ImageIcon[] { SettingOf } );
        sSetting.setSelectedBigIcon( SettingOn );
        

        sRebootShutdown = new  SmartObject( rebootShutdown, false );
        sRebootShutdown.setBigIcon( RebootShutdownOf );
        sRebootShutdown.setAnimeBigIcons( new ImageIcon[] { RebootShutdownOf } );
        sRebootShutdown.setSelectedBigIcon( RebootShutdownOn );
        
    }


    /**
     * Stops the system information panel's refresh if one was created. Any exception thrown by
     * that call is swallowed, so stop() itself never throws from this step.
     */
    public void stop()
    {

        try {

            if ( enclosurePanel != null )
            {
                enclosurePanel.stopRefresh();
            }
        }
        catch ( Exception e )
        {
        }
    }



    /**
     * Declares no extra libraries.
     */
    public String[] getLibraries()
    {
        return null;
    }



    /**
     * Only the key "HTML" has a value; any other key returns null, and a null key throws
     * NullPointerException from s.equals.
     */
    public String getProperty( String s )
    {
        if ( s.equals( "HTML" ) )
        {
            return "DAS_Management";
        }
        else
        {
            return null;
        }
    }



    public String getVersion()
    {
        return VERSION;
    }



    /**
     * Loads a new ImageIcon from the classpath on each call.
     */
    public ImageIcon getNormalImage()
    {
  
        return  new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                      + "/plugins/dasmanagement/image/das_management_of.png" ) );
    }
    

    public ImageIcon getSelectedImage()
    {
   
        return new ImageIcon( getClass().getResource( "/com/alderia/smartNavi"
                                                     + "/plugins/dasmanagement/image/das_management_on.png" ) );
		
    }
       

    /**
     * A one-element array holding the same "on" image that getSelectedImage returns.
     */
    public ImageIcon[] getSelectedImages()
    {
        ImageIcon[] images = new ImageIcon[ 1 ];

        images[ 0 ] = new ImageIcon( getClass().getResource( "/com/alderia/smartNavi/plugins/"
                                                             + "dasmanagement/image/das_management_on.png" ) );

        return images;
    }


    public String[] getSubmenus()
    {

        // Safe mode takes precedence over every other check and offers only the firmware upgrade
        // entry.
        if( mainResource.getDASData().isSafeMode() )
        {
            return new String[] { upgradeFirmware};

        }  

        // Upgrade Firmware is listed only when the bus is neither eSATA nor USB3. For example, a
        // USB3 unit passes the first test but fails the second, so it falls through to the
        // five-entry list below.
        if( ( DSJNI.BUS_ESATA != mainResource.getDASData().getConnectionType() )
               && 
            ( DSJNI.BUS_USB3 != mainResource.getDASData().getConnectionType() ) 
          )
        {
            return new String[] { systemInformation
                                , eventLogList
                                , mailSetting
                                , upgradeFirmware
                                , setting
                                , rebootShutdown
                              };

        }  


            // Same order as the list above, without Upgrade Firmware.
            return new String[] { systemInformation
                                , eventLogList
                                , mailSetting
                                , setting
                                , rebootShutdown
                              };

    }

	/**
	 * Unlike getSubmenus, this also reduces to the upgrade entry in old-firmware mode. Its bus
	 * test hides the upgrade entry for eSATA and for 1394 on Windows 7, but not for USB3.
	 */
	public SmartObject[] getSubitems()
    {
		if( mainResource.getDASData().isSafeMode() || mainResource.getDASData().isOldFwMode() )
        {
            return new SmartObject[] { sUpgradeFirmware};

        }   
        
        // Trace for a 1394 unit on Windows 7: the eSATA test passes, but !isWindows7() is false
        // and the bus equals BUS_1394, so the whole condition is false and the five-entry list is
        // returned. The same unit on any other OS gets all six entries.
        if( (DSJNI.BUS_ESATA != mainResource.getDASData().getConnectionType())
               && 
            ( !isWindows7() || DSJNI.BUS_1394 != mainResource.getDASData().getConnectionType() ) 
          )
        {
        	return new SmartObject[] { sSystemInformation
                                     , sEventLogList
                                     , sMailSetting
                                     , sUpgradeFirmware
                                     , sSetting
                                     , sRebootShutdown
                                   };

        }
		
        return new SmartObject[] {  sSystemInformation
                                  , sEventLogList
                                  , sMailSetting
                                  , sSetting
                                  , sRebootShutdown
                                };
		
    }

    /**
     * Substring match on the os.name system property, so any name containing "Windows 7" counts.
     */
    private boolean isWindows7(){
        if(System.getProperty( "os.name" ).indexOf( "Windows 7" )!=-1) {
            return true;
        }

        return false;
    }


    /**
     * Returns a new panel instance on each call. The name must equal one of the localized strings
     * loaded in start; any other name returns an empty JPanel.
     */
    public JPanel getSubmenuPanel( String panelName )
    {
        // Stops the previous SystemInformation refresh before any switch. This includes switching
        // back to System Information, which then replaces the old panel with a new one.
        if(enclosurePanel!=null)
        {
            enclosurePanel.stopRefresh();
        }

        if ( systemInformation.equals( panelName ) )
        {
            // Kept in enclosurePanel so stop() and the next call can end its refresh.
            enclosurePanel = new SystemInformation(mainResource);
			
            return enclosurePanel;
        }

        else if ( upgradeFirmware.equals( panelName ) )
        {
            // enclosurePanel is not cleared above, so this calls stopRefresh on the same panel a
            // second time.
            if(enclosurePanel!=null)
            {
                enclosurePanel.stopRefresh();                                
            }
            
            return new UpgradeFirmware( mainResource );
            
        }

        else if ( eventLogList.equals( panelName ) )
        {
            return new EventLogList( mainResource );
        }
        
        else if ( mailSetting.equals( panelName ) )
        {
            return new MailSetting( mainResource );
        }
           
        else if (setting.equals( panelName ) )
        {
            return new Setting( mainResource );
        }
         
        else if ( rebootShutdown.equals( panelName ) )
        {
            return new RebootShutdown( mainResource );
        }
         
        else
        {
            return new JPanel();
        }
    }





    /**
     * Only "Search DAS" (in any letter case) does anything; every other command returns true
     * without acting. For that command, objects[0] must hold the DAS serial number.
     */
    public boolean execCommand( String command, String[] objects )
    {

        if ( "Search DAS".equalsIgnoreCase( command ) )
        {
            DSJNI dsjni = DSJNI.getInstance();

            // Returns false when the DAS existence check fails; this is the only path that returns
            // false.
            if ( !DASChecker.checkDASExistence(mainResource, "DASManagement-execCommand") )
            {
                return false;
            }

            // blink the LED of the DAS with the given serial number
            for ( int time = 0; time < 10; time++ )
            {
                // Each pass turns the LED blue for 200 ms and then off for 200 ms, so ten passes
                // block the calling thread for about four seconds.
                try
                {
                	dsjni.setDASLEDStatusBySN( objects[0], DSJNI.LED_DISK_ACTIVATED, DSJNI.LED_BLUE );
                    // An interrupt during either sleep is caught and ignored, and the loop moves
                    // on to the next pass, skipping the rest of the current one.
                    Thread.sleep( 200 );

                    dsjni.setDASLEDStatusBySN( objects[0], DSJNI.LED_DISK_ACTIVATED, DSJNI.LED_OFF );
                    Thread.sleep( 200 );
                }
                catch ( InterruptedException ex )
                {

                }
            }
        }

        return true;
    }


    /**
     * Handles no events; returns false for every event code.
     */
    public boolean notifyEvent( int event )
    {
        return false;
    }

}
