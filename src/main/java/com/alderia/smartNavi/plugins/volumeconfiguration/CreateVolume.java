/*
 * Lets the user pick a volume type, asks the NAS to create the volume, and then follows the
 * formatting with a progress dialog until it finishes, times out or fails. The constructor chooses
 * a default type from the disk count; if disk data has not arrived yet, it animates a status label
 * and requests the data, and update() enables the create button when the "Disk Data received"
 * notification comes. Creating a volume runs in a fixed order: send the request, create the
 * progress dialog on one thread, then on a second thread record ownership in volumedata, start the
 * poll thread and show the dialog. The poll thread schedules getProgress on a java.util.Timer,
 * which stops once volumedata.creating turns false. The panel's creating flag,
 * volumedata.creating, volumedata.processOwnerKey and the single timer field are shared by all of
 * these threads.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.dialog.ProgressDialog;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.CardLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class CreateVolume extends javax.swing.JPanel implements SubpluginInterface,
        Observer {

    /**
     * The two volume type strings are sent as the "volumetype" value of navi_createVolume and are
     * also the action commands of maxButton and dataButton.
     */
    private final String RAID_TYPE_0 = "MAXCAP";
    private final String RAID_TYPE_1 = "DATAPROT";
    
	private final int DOING = 0;
	private final int NOTDOING = 1;
    /**
     * The type that the next create request sends; the constructor, both mode buttons, both type
     * buttons and update() overwrite it.
     */
    private String raidoption = RAID_TYPE_0;
    private VolumeData volumedata;
    private Timer timer;
    /**
     * Tick count for the dot animation in showGetInfoProgress; only its value modulo 4 is used.
     */
    private int counter;
	/**
	 * Number of getProgress polls made on the firmware path; polling gives up once it passes 60.
	 */
	private int iTimes;

    /**
     * Panel-local guard that makes createButtonActionPerformed ignore clicks while a request is
     * being set up or a creation is running.
     */
    private boolean creating = false;
    /**
     * Random token written to volumedata.processOwnerKey while a creation belongs to this panel; -1
     * there means no creation is running, and createDialog checks for a value below zero.
     */
    private double process_key = Math.random();
    /**
     * Assigned on a worker thread in createButtonActionPerformed or createDialog and read later by
     * getProgress and the poll TimerTask.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned before the inner thread starts, because that thread reads this field to start it.
     */
    private Thread outterThread;
    /**
     * A Thread object can be started only once, so a second start() on the same thread throws
     * IllegalThreadStateException. A new thread is therefore made from this task for each creation.
     */
    private final Runnable checkFormatProgressTask = new Runnable() {

        public void run() {
        	// reset the timeout counter for this creation
        	iTimes = 0;
        	
            // Overwrites the shared timer field, so a later stopTimer or update() cancels this
            // poll timer and not the status animation timer.
            timer = new Timer();

            // The thread running this task ends right after scheduling; polling then continues on
            // the Timer's own thread.
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
					// getProgress may itself end the creation, so the flag is checked after each
					// poll and not before it.
					getProgress();

                    // stop polling once creation is no longer in progress
                    if (!getCreating())
                    {
                        progressDialog.setFinishButton(true);
                        
                        volumedata.creating = false;
                        creating = false;
                        
                        stopTimer();
                    }
                }
            };
            // First poll after 1 s and then one every 5 s, so the 61st poll, which triggers the
            // firmware timeout, comes about 1 + 60 × 5 = 301 s after the start.
            timer.schedule(task, 1000, 5000);
        }
    };
    /**
     * createDialog starts this initial thread; createButtonActionPerformed replaces it with a new
     * thread from the same task before each start.
     */
    private Thread checkFormatProgress = new Thread(checkFormatProgressTask);

    /**
     * Base text that the dot animation adds 0 to 3 dots to.
     */
    private String progressMessage;
    /**
     * getString on this bundle throws MissingResourceException for an unknown key, and the
     * constructor's catch does not handle that exception.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.volumeconfiguration.resource/MainBundle");
    private JRadioButton automaticButton;
    private ButtonGroup modeButtonGroup;
    private ButtonGroup typeButtonGroup;
    private JButton createButton;
    private JRadioButton dataButton;
    private JLabel manualSettingLabel;
    private JLabel chooseTypeLabel;
    private JLabel settingLabel;
    private JPanel settingsPanel;
    private JPanel statusCardPanel;
    private JPanel messagePanel;
    private JPanel buttonPanel;
    private JSeparator settingSeparator;
    private JSeparator manualSettingSeparator;
    private JRadioButton manualButton;
    private JRadioButton maxButton;
    private JProgressBar progressbar;
    private JLabel statusLabel;

    /**
     * Creates new form CreateVolume
     */
    public CreateVolume(VolumeData volumedata) 
    {
        try 
        {
            this.volumedata = volumedata;
            
            // Every widget must exist before the lines below set texts and layout on it.
            initComponents();
            
            // Starts on the text card; "statusLabel" is the name the label was added under in
            // initComponents.
            CardLayout clCardPanel = (CardLayout) (statusCardPanel.getLayout());
            clCardPanel.show(statusCardPanel, "statusLabel");
            
            int os_type = volumedata.getMainResource().getOS(); 
            
            // Only these two OS codes change the button fill; any other value keeps the unfilled
            // state set in initComponents.
            if(os_type == 12288)
			{
                createButton.setContentAreaFilled(false);
			}
			else if(os_type == 4096)
			{
				createButton.setContentAreaFilled(true);
			}
            settingLabel.setText(bundle.getString("setting"));
            automaticButton.setText(bundle.getString("automatic"));
            manualButton.setText(bundle.getString("manual"));
            manualSettingLabel.setText(bundle.getString("manualsetting"));
            chooseTypeLabel.setText(bundle.getString("choose"));
            maxButton.setText(bundle.getString("maximumcapacity"));
            dataButton.setText(bundle.getString("dataprotection"));
            createButton.setText(bundle.getString("OK"));
            
            // Progress is shown in the modal progress dialog, not in this bar.
            progressbar.setVisible(false);

			// place the separators right after their section labels
			Font fontLabel4 = settingLabel.getFont();
		    FontMetrics  fontMetricsLabel4 = settingLabel.getFontMetrics(fontLabel4);
		    int  lengthLabel4 = fontMetricsLabel4.stringWidth(bundle.getString("setting")); 
		    // The separator starts 10 px after the label's measured text width plus a 10 px
		    // margin; for a 70 px text that gives x = 90 and a width of 500 − 90 = 410.
		    int label4X = 10+ lengthLabel4+ 10;
		    remove(settingSeparator);
		    add(settingSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(label4X, 70, 500 - label4X, 10));
		    
		    Font fontLabel1 = manualSettingLabel.getFont();
		    FontMetrics  fontMetricsLabel1 = manualSettingLabel.getFontMetrics(fontLabel1);
		    int  lengthLabel1 = fontMetricsLabel1.stringWidth(bundle.getString("manualsetting")); 
		    int label1X = 10+ lengthLabel1+ 10;
		    remove(manualSettingSeparator);
		    add(manualSettingSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(label1X, 160, 500 - label1X, 10));			
		    
		 // One disk only allows MAXCAP. Any other count, including zero, selects DATAPROT, which
		 // matches automatic mode.
		 if( volumedata.getDiskNumber() ==  1 )
		{
			raidoption =  RAID_TYPE_0;    //MAXCAP
		}
		else
		{
			raidoption =  RAID_TYPE_1;    // DATAPROT
		}
			
			// A creation is already running, possibly started from another instance of this panel,
			// so the progress dialog is attached again instead of offering a new creation.
			if(volumedata.creating)
			{
				createDialog();
			}       	
			else	
			{	   
				if (volumedata.volumedataReceived) 
				{
					// Data protection needs at least two disks.
					if( volumedata.getDiskNumber() < 2 ) //disable dataButton
					{
						dataButton.setEnabled(false);
					} 
					createButton.setEnabled(true);
				} 
				else 
				{
					// The dots keep moving until update() cancels the timer on a NAS notification.
					showGetInfoProgress(bundle.getString("Getting volume info"));
					createButton.setEnabled(false);
					
					// The data is asked for once on this timer. The button stays disabled until
					// update() receives "Disk Data received".
					final Timer tempTimer = new Timer();
					TimerTask tt = new TimerTask()
					{
						public void run()
						{
							volumedata.getDataFromNAS(); 
							tempTimer.cancel();
						}
					};
					// Runs the NAS request on the timer thread after 100 ms, so the constructor
					// does not wait for the network.
					tempTimer.schedule(tt, 100);
				}
		    }
        } catch (NullPointerException ne) {
            
        }
        
        // Runs after the try block, even when a NullPointerException ended setup early.
        createButton.setOpaque(false);
    }

    /**
     * Builds the widgets and layout. Automatic mode and the data protection choice start selected,
     * and both type buttons stay disabled until manual mode is picked.
     */
    private void initComponents() {
        modeButtonGroup = new ButtonGroup();
        typeButtonGroup = new ButtonGroup();
        settingSeparator = new javax.swing.JSeparator();
        manualSettingSeparator = new javax.swing.JSeparator();
        settingsPanel = new javax.swing.JPanel();
        settingLabel = new javax.swing.JLabel();
        automaticButton = new javax.swing.JRadioButton();
        manualButton = new javax.swing.JRadioButton();
        manualSettingLabel = new javax.swing.JLabel();
        chooseTypeLabel = new javax.swing.JLabel();
        maxButton = new javax.swing.JRadioButton();
        dataButton = new javax.swing.JRadioButton();
        messagePanel = new javax.swing.JPanel();
        statusCardPanel = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();
        progressbar = new javax.swing.JProgressBar();
        buttonPanel = new javax.swing.JPanel();
        createButton = new javax.swing.JButton();

        settingsPanel.setOpaque(false);
        // Twelve equal rows hold the seven controls added below, so each control gets a twelfth of
        // the panel height and the last five rows stay empty.
        settingsPanel.setLayout(new java.awt.GridLayout(12, 1));

        settingLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        settingLabel.setForeground(new java.awt.Color(255, 255, 255));
        settingLabel.setText("Setting:");
        settingLabel.setFocusable(false);
        settingLabel.setPreferredSize(new java.awt.Dimension(100, 25));
        settingsPanel.add(settingLabel);

        modeButtonGroup.add(automaticButton);
        automaticButton.setFont(new java.awt.Font("Dialog", 0, 14));
        automaticButton.setForeground(new java.awt.Color(255, 255, 255));
        automaticButton.setSelected(true);
        automaticButton.setText("Automatic");
        automaticButton.setContentAreaFilled(false);
        automaticButton.setFocusPainted(false);
        automaticButton.setMargin(new Insets(0, 0, 0, 0));
        automaticButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                automaticButtonautomticSelected(evt);
            }
        });

        settingsPanel.add(automaticButton);

        modeButtonGroup.add(manualButton);
        manualButton.setFont(new java.awt.Font("Dialog", 0, 14));
        manualButton.setForeground(new java.awt.Color(255, 255, 255));
        manualButton.setText("Manual");
        manualButton.setContentAreaFilled(false);
        manualButton.setFocusPainted(false);
        manualButton.setMargin(new Insets(0, 0, 0, 0));
        manualButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manualButtonmanualSelected(evt);
            }
        });

        settingsPanel.add(manualButton);

        manualSettingLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        manualSettingLabel.setForeground(new java.awt.Color(255, 255, 255));
        manualSettingLabel.setText("Manual Setting:");
        manualSettingLabel.setFocusable(false);
        settingsPanel.add(manualSettingLabel);

        chooseTypeLabel.setFont(new java.awt.Font("Dialog", 0, 14));
        chooseTypeLabel.setForeground(new java.awt.Color(255, 255, 255));
        chooseTypeLabel.setText("Choose the type of  volume you want to create");
        chooseTypeLabel.setFocusable(false);
        chooseTypeLabel.setPreferredSize(new java.awt.Dimension(293, 30));
        settingsPanel.add(chooseTypeLabel);

        typeButtonGroup.add(maxButton);
        maxButton.setFont(new java.awt.Font("Dialog", 0, 14));
        maxButton.setForeground(new java.awt.Color(255, 255, 255));
        maxButton.setText("Maximum Capacity");
        // Tags each type button with the same string that raidoption takes when that button is
        // chosen.
        maxButton.setActionCommand(RAID_TYPE_0);
        maxButton.setContentAreaFilled(false);
        maxButton.setEnabled(false);
        maxButton.setFocusPainted(false);
        maxButton.setMargin(new Insets(0, 0, 0, 0));
        maxButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxButtonmaxCapacity(evt);
            }
        });
        settingsPanel.add(maxButton);

        typeButtonGroup.add(dataButton);
        dataButton.setFont(new java.awt.Font("Dialog", 0, 14));
        dataButton.setForeground(new java.awt.Color(255, 255, 255));
        dataButton.setSelected(true);
        dataButton.setText("Data Protection");
        dataButton.setActionCommand(RAID_TYPE_1);
        dataButton.setContentAreaFilled(false);
        dataButton.setEnabled(false);
        dataButton.setFocusPainted(false);
        dataButton.setMargin(new Insets(0, 0, 0, 0));
        dataButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dataButtondataProtection(evt);
            }
        });

        settingsPanel.add(dataButton);

        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new java.awt.Dimension(0, 27));
        messagePanel.setLayout(new java.awt.BorderLayout(15, 0));

        statusCardPanel.setOpaque(false);
        statusCardPanel.setPreferredSize(new java.awt.Dimension(0, 25));
        // Two cards, the status label and the progress bar, share one slot; the card name decides
        // which one shows.
        statusCardPanel.setLayout(new java.awt.CardLayout());

        statusLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        statusLabel.setForeground(new java.awt.Color(255, 255, 255));
        statusLabel.setFocusable(false);
        statusCardPanel.add(statusLabel, "statusLabel");

        progressbar.setFont(new java.awt.Font("Dialog", 0, 12));
        progressbar.setFocusable(false);
        progressbar.setStringPainted(true);
        statusCardPanel.add(progressbar, "progressbar");

        messagePanel.add(statusCardPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        createButton.setFont(new java.awt.Font("Dialog", 0, 12));
        createButton.setText("Create");
        createButton.setContentAreaFilled(false);
        createButton.setMaximumSize(new java.awt.Dimension(81, 27));
        createButton.setPreferredSize(new java.awt.Dimension(100, 27));
        createButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(createButton);

        messagePanel.add(buttonPanel, java.awt.BorderLayout.EAST);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .addContainerGap()
                        .add(settingsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 2087, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, settingSeparator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, manualSettingSeparator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .addContainerGap()
                        .add(messagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 2087, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(settingSeparator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(manualSettingSeparator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(settingsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(messagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

    }

    /**
     * Switches to manual mode. With fewer than two disks it forces Maximum Capacity and MAXCAP;
     * otherwise the type that is still selected is kept, so reselecting manual mode with Data
     * Protection checked sends DATAPROT.
     */
    private void manualButtonmanualSelected(java.awt.event.ActionEvent evt) {
        maxButton.setEnabled(true);
        boolean twoOrMoreDisks = volumedata.getDiskNumber() >= 2;
        dataButton.setEnabled(twoOrMoreDisks);
        
        // For example, with one disk dataButton is disabled and the selection moves to maxButton,
        // even if Data Protection was checked before.
        if(!twoOrMoreDisks)
        {
            maxButton.setSelected(true);
            raidoption = RAID_TYPE_0;
            return;
        }
        
        // The two buttons share typeButtonGroup, so raidoption follows whichever of them is now
        // selected.
        boolean dataSelected = dataButton.isSelected();
        if(dataSelected)
        {
            dataButton.setSelected(true);
            raidoption = RAID_TYPE_1;
            return;
        }
        raidoption = RAID_TYPE_0;

        boolean isDisabled = volumedata.getDiskNumber() < 2;
        if (isDisabled) {
            raidoption = RAID_TYPE_0;
            maxButton.setSelected(!dataSelected);
            dataButton.setEnabled(false);
        } 
    }

    /**
     * Reached only when manual mode has enabled the button; the selection is set again in code to
     * keep raidoption and the group in step.
     */
    private void dataButtondataProtection(java.awt.event.ActionEvent evt) {
        raidoption = RAID_TYPE_1;
        
        dataButton.setSelected(true);
    }

    private void maxButtonmaxCapacity(java.awt.event.ActionEvent evt) {
        raidoption = RAID_TYPE_0;
        maxButton.setSelected(true);
    }

    /**
     * Sends the create request and, if it succeeds, opens the progress dialog and starts polling
     * through two chained threads. Clicks are ignored while creating is true.
     */
    private void createButtonActionPerformed(ActionEvent evt) {
        if (!creating) 
        {
        	System.out.println("!creating-----------------");
            // The mounted folder is removed before the request is sent; the outer thread removes
            // it once more before polling starts.
            volumedata.deleteMountedFolder(); 
            creating = true;
            volumedata.send("navi_createVolume", "volumetype", raidoption);
            // A failed request clears the guard at once, so the user can press the button again.
            int naviResult = volumedata.getNAVIResult();
            if (naviResult != VolumeData.NAVI_RESULT_SUCCESS) {
                creating = false;
                return;
            }          
            // Resets the progress state in volumedata before any poll can read it.
            volumedata.initFormatProgress();

            /*
             * The progress dialog is created in an inner thread, which then
             * starts the outer thread.
             *
             * volumedata.setProgressDialog must run before
             * checkFormatProgress.start
             */
            Thread innerThread = new Thread(new Runnable() 
            {

                public void run() 
                {
                    // The dialog is created on this worker thread, so progressDialog is set before
                    // the outer thread, which uses it, is started below.
                    progressDialog = NaviDialog.showProgressMessage(volumedata.getMainResource().getMainFrame(), true);
                    Object[] softwareName = {"SmartNAVI"};
                    MessageFormat form = new MessageFormat(bundle.getString("SmartNAVI is creating volume now"));
                    String message = form.format(softwareName);
                    progressDialog.setMessage(message);                	
                    progressDialog.setTitle(bundle.getString("Creating"));
                    outterThread.start();
                }
            });
            
            // Must be assigned before innerThread.start(), because the inner thread starts
            // whatever this field holds; starting a null field would throw a NullPointerException
            // on that thread.
            outterThread = new Thread(new Runnable() 
            {
            	
                public void run() 
                {                	
                	volumedata.deleteMountedFolder();
                	// Claims the running creation for this panel, so another instance's
                	// createDialog sees a non-negative key and leaves it alone.
                	volumedata.processOwnerKey = process_key;
                    creating = true;
                    volumedata.creating = true;
                    volumedata.setProgressDialog(progressDialog);
                    statusLabel.setText("<html>" + bundle.getString("Creating new volume") + "</html>");
                    // A new Thread is needed each time, because the earlier one may already have
                    // been started.
                    checkFormatProgress = new Thread(checkFormatProgressTask);
                    checkFormatProgress.start();
                    progressDialog.setVisible(true);
                    volumedata.inited = true;
                }
            });
            
            innerThread.start();
        }
    }

    /**
     * Switches back to automatic mode: both type buttons are disabled and the type is chosen from
     * the disk count, MAXCAP for exactly one disk and DATAPROT otherwise.
     */
    private void automaticButtonautomticSelected(java.awt.event.ActionEvent evt) {
        maxButton.setEnabled(false);
        dataButton.setEnabled(false);

        if (volumedata.getDiskNumber() == 1) 
        {
            raidoption = RAID_TYPE_0;
        } else 
        {
            raidoption = RAID_TYPE_1;
        }
    }

    /**
     * Empty; the panel is updated through update() and the timers, not through this call.
     */
    public void refreshUI() 
    {
        
    }
    
    /**
     * Set on the firmware path once the NAS reports logical drive "0" in a reply that is not a
     * success; a later success reply that has neither "ldid" nor "formatprog" then counts as the
     * end of formatting.
     */
    private boolean blFormat = false;

    /**
     * Called once per poll tick. It advances the shared progress bar and, on completion, timeout,
     * logout or error, closes the dialog and clears volumedata.creating so the poll TimerTask
     * cancels the timer.
     */
    private void getProgress() 
    {
    	// This firmware has no percentage to read, so progress is inferred from navi_getNASstatus
    	// replies and moves in steps of 30, 70 and 100.
    	if (VolumeConfiguration.iUseFirmware == VolumeConfiguration.FIRMWRE_VERSION_NS4600_SR1)
    	{
            iTimes++;

            // give up after 60 polls
            if(iTimes > 60)
            {
                  checkFormatProgress.interrupt();
                  VolumeConfiguration.checkFolderForReady();
                  creating = false;
                  volumedata.processOwnerKey = -1;
                  progressDialog.setFinishButton(true);
                  volumedata.creating = false;               
                  blFormat = false;
                  try {
                       // The one-second pause keeps the finished dialog in view before it is
                       // disposed.
                       Thread.sleep(1000);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                    
                  progressDialog.dispose();
                  checkFormatProgress.interrupt();
                  volumedata.getDataFromNAS();
           		  // The last argument, 0, is the message type passed to Utility.showMessageDialog.
           		  Utility.showMessageDialog(volumedata.getMainResource().getRootFrame(), bundle.getString("error"), bundle.getString("The operation is timeout, please check the volume status"), 0);
      			  volumedata.changePanel();
                  return;               
            }    
          System.out.println("getProgress()=================");
          // A new connection is opened for every poll, using the NAS IP and PHP TCP port from the
          // main resource.
          navi_ConnEngine engine = new navi_ConnEngine(volumedata.getMainResource().getNASData().getPhpTcpPort());       
          engine.connect(volumedata.getMainResource().getNASData().getIP());
          engine.setIdent("navi_getNASstatus"); 
          engine.sendRequest(); 
          System.out.println("Create Voulme engine.navi_result-----------------"+engine.navi_result);
          System.out.println("Create Voulme engine.navi_reply-----------------"+engine.navi_reply);
          if (engine.navi_result == VolumeData.NAVI_RESULT_SUCCESS)
          {
        	  System.out.println("engine.navi_result == 0=================");
        	  String sLD = (String)engine.navi_reply.get("ldid");
              String sFormattingProgress = (String)engine.navi_reply.get("formatprog");
              System.out.println("Create Voulme sLD==================" +sLD);
              System.out.println("Create Voulme sFormattingProgress==================" +sFormattingProgress);
              // A success reply before formatting has been seen leaves everything as it is and
              // waits for the next poll.
              if(blFormat)
              {
                // formatting has been seen and is no longer reported: done
                if(sLD == null && sFormattingProgress == null  )
                {
	              	  checkFormatProgress.interrupt();
	                  VolumeConfiguration.checkFolderForReady();
	                  creating = false;
	                  // The bar is reached through the static ProgressDialog.jProgressBar, not
	                  // through the progressDialog field.
	                  ProgressDialog.jProgressBar.setValue(100);
	                  volumedata.processOwnerKey = -1;
	                  progressDialog.setFinishButton(true);
	                  volumedata.creating = false;               
	                  blFormat = false;
	                  try {
	                       Thread.sleep(1000);
	                   } catch (Exception e) {
	                       e.printStackTrace();
	                   }
	                    
	                  progressDialog.dispose();
	                  checkFormatProgress.interrupt();
	                  volumedata.getDataFromNAS();
	                  volumedata.changePanel();
	                  return;
                }
             }
          }else
          {
                 // A reply that is not a success still carries the keys read here.
                 String sLD = (String)engine.navi_reply.get("ldid");
                 String sFormattingProgress = (String)engine.navi_reply.get("formatprog");
                 System.out.println("Create Voulme sLD==================" +sLD);
                 System.out.println("Create Voulme sFormattingProgress==================" +sFormattingProgress);
                 // Step by step: ldid "0" sets blFormat and shows 30; a later reply without ldid
                 // shows 70; a success reply without either key finishes at 100.
                 if ( sLD == null )
                 {
                	 if ( blFormat )
                	 {
                		 ProgressDialog.jProgressBar.setValue(70);
                	 }
                 }
                 else  if ("0".equals(sLD)) 
                 {                       	
                    blFormat = true;
            	    ProgressDialog.jProgressBar.setValue(30);
                 }
		}
    	}
    	else
    	{
	    	// After logout the dialog is closed and the creation is cleared, so the timer stops.
	    	if (volumedata.getLogout())
	        {
	            progressDialog.dispose();
	            checkFormatProgress.interrupt();
	            creating = false;
	            volumedata.creating = false;
	        }
	        // Runs even after a logout has disposed the dialog, because the block above does not
	        // return.
	        int progress = volumedata.getFormattingProgress();
	        if (progress != -1) {
	            // For example, a reading of 45 puts the bar at 45, while 100 holds it at 99 until
	            // the NAS is no longer busy and then sets 100.
	            if (progress >= 100) {
	                ProgressDialog.jProgressBar.setValue(99);                                
	                // wait until the NAS is no longer busy
	                int interval = VolumeData.CHECK_BUSY_TIME_INTERVAL;
	                // Waits on the Timer thread, so no further ticks run until the NAS is free; an
	                // interrupted sleep ends the wait early.
	                while (volumedata.checkBusyStatus()) {
	                    try {
	                        Thread.sleep(interval);
	                    } catch (Exception e) {
	                        break;
	                    }
	                }
	                checkFormatProgress.interrupt();
	                VolumeConfiguration.checkFolderForReady();
	                ProgressDialog.jProgressBar.setValue(100);
	                volumedata.processOwnerKey = -1;
	                progressDialog.setFinishButton(true);
	                // Only the shared flag is cleared here; the poll TimerTask then sees it is
	                // false, clears the panel's creating flag and cancels the timer.
	                volumedata.creating = false;
	                volumedata.getDataFromNAS();
	                return;
	            }
	            ProgressDialog.jProgressBar.setValue(progress);

	        } else {
	            // A value of -1 closes the dialog and clears the creating flags.
	            progressDialog.dispose();
	            checkFormatProgress.interrupt();
	            creating = false;
	            volumedata.creating = false;
	        }
    	}
    }

    /**
     * Reads the flag kept in volumedata, which createDialog and other panels also change, not the
     * panel-local creating field.
     */
    private boolean getCreating() {
        return volumedata.creating;
    }

    /**
     * Handles notification strings from the observed object. Each one, including "format finish",
     * first cancels whichever timer the shared field holds, whether the dot animation or the poll
     * timer.
     */
    public void update(Observable o, Object arg) {
           
        // arg must not be null; a null value throws here, before any branch is chosen.
        String notification = arg.toString();		
        if (notification.equals("format finish")) {
            if (timer != null) {
                timer.cancel();
            }
            checkFormatProgress.interrupt();
            progressbar.setVisible(false);
        } else if (notification.equals("Disk Data received")) {
            //get disks information
            if (timer != null) {
                timer.cancel();
            }
            statusLabel.setText(null);
            // After new disk data the type is reset from the disk count, the same rule as
            // automatic mode.
            createButton.setEnabled(true);

            if (volumedata.getDiskNumber() == 1) {
                raidoption = RAID_TYPE_0;
            } else {
                raidoption = RAID_TYPE_1;
            }

        } else if (notification.equals("nas busy")) {
            //NAS busy
            if (timer != null) {
                timer.cancel();
            }
            statusLabel.setText(bundle.getString("System Busy"));
            // While the NAS is busy, the create button is disabled; the next disk data enables it.
            createButton.setEnabled(false);

        } else if (notification.equals("Error")) {
            if (timer != null) {
                timer.cancel();
            }
            // The button state is left as it is.
            statusLabel.setText(bundle.getString("Error"));
        }
    }

    /**
     * Shows the message with 0 to 3 trailing dots, changing once a second from the start, and
     * stores its Timer in the shared timer field so update() can stop it.
     */
    private void showGetInfoProgress(String progress) {


        counter = 0;
        progressMessage = progress;
        // animate trailing dots on the status label
        timer = new Timer();
        TimerTask task = new TimerTask() {

            public void run() {
                // For example, counter 5 gives 5 % 4 = 1, so the label shows the message followed
                // by one dot.
                switch (counter % 4) {
                    case 0:
                        statusLabel.setText(progressMessage);
                        break;
                    case 1:
                        statusLabel.setText(progressMessage + ".");
                        break;
                    case 2:
                        statusLabel.setText(progressMessage + "..");
                        break;
                    case 3:
                        statusLabel.setText(progressMessage + "...");
                        break;
                    default:
                        break;
                }
                counter++;
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Only sets the interrupt flag on the poll thread; the Timer it scheduled is cancelled
     * separately through stopTimer or update().
     */
    public void stopThread() {
        if (!checkFormatProgress.isInterrupted()) {
            checkFormatProgress.interrupt();
        }
    }

    /**
     * Cancels the timer currently held in the field, which is whichever timer was created last.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns an empty string for any key.
     */
    public String getProperty(String key) {
        return ("");
    }

    @Override
    public String getName() {
        // Overrides Component.getName, so a name given with setName is not returned; callers
        // always get "Create_Volume".
        return ("Create_Volume");
    }

    /**
     * Accepts any event type by returning true without acting on it.
     */
    public boolean DispatchEvent(int intType) {
        return true;
    }

    /**
     * Shows the dialog again for a creation that is already running. Nothing happens if another
     * panel already owns it, meaning processOwnerKey is not negative.
     */
    private void createDialog() 
    {
    	if (volumedata.processOwnerKey < 0) 
        {
            // The key is claimed at once on the calling thread, before either worker runs, so a
            // second call finds a non-negative key and returns.
            volumedata.processOwnerKey = process_key;
          
        	Thread innerThread = new Thread(new Runnable() 
            {
                public void run() 
                {
                    progressDialog = NaviDialog.showProgressMessage(volumedata.getMainResource().getMainFrame(), true);
                    Object[] softwareName = {"SmartNAVI"};
                    MessageFormat form = new MessageFormat(bundle.getString("SmartNAVI is creating volume now"));
                    String message = form.format(softwareName);
                    progressDialog.setMessage(message);                	
                    progressDialog.setTitle(bundle.getString("Creating"));
                	// Here the dialog is given to volumedata on the inner thread, before the outer
                	// thread is started.
                	volumedata.setProgressDialog(progressDialog);
                	outterThread.start();
                }
            });
            
            outterThread = new Thread(new Runnable() 
            {
                public void run() 
                {
                	volumedata.processOwnerKey = process_key;
                    creating = true;
                    volumedata.creating = true;                    
                    statusLabel.setText(bundle.getString("Creating new volume"));
                    // createDialog is only called from the constructor, so this is still the
                    // thread built with the field, which has never been started.
                    checkFormatProgress.start();
                    progressDialog.setVisible(true);
                    volumedata.inited = true;
                }
            });
            innerThread.start();
            
        }
    }
}
