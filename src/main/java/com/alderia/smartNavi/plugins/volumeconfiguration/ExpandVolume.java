/*
 * Lets the user expand a volume onto free disks: it checks that every free disk is large enough,
 * asks for confirmation, sends the expand request and then polls migration progress on a
 * background thread. The constructor fills the volume list from VolumeData and either resumes a
 * running expansion or waits for disk data. update() reacts to the VolumeData notifications
 * "expanding", "Disk Data received", "expand finish" and "Error". State shared with other panels
 * lives in VolumeData: its expanding flag and processOwnerKey decide which panel's polling loop
 * keeps running, while a Timer animates trailing dots on the status label.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel that starts a volume expansion and polls its progress. Polling runs only while
 * volumedata.processOwnerKey equals this panel's process_key, so a newer panel that writes its own
 * key makes this one's loop stop.
 */
public class ExpandVolume extends javax.swing.JPanel 
    implements SubpluginInterface, Observer {
    /**
     * Shared model, set only by the one-argument constructor; the no-argument constructor leaves
     * it null, and almost every method here dereferences it.
     */
    VolumeData volumedata;    
    /**
     * Tick count for the dot animation; showGetInfoProgress resets it to 0, and counter % 4 picks
     * how many dots follow the message.
     */
    private int counter;
    /**
     * Random per-instance token that marks which panel owns the current progress polling, compared
     * against volumedata.processOwnerKey.
     */
    private double process_key = Math.random();
    /**
     * At most one animation timer is kept: showGetInfoProgress cancels the previous one before
     * creating another, and the polling loop, disk-data and error handling cancel it.
     */
    private Timer timer;    
    /**
     * Single polling thread. A Thread can be started only once, so update("expanding") starts it
     * only while it is new, not after the constructor or button already started it.
     */
    private Thread checkMigrationProgress = new Thread(new Runnable() {
        public void run() {    
            // Switches the status card to the progress bar and starts the dot animation before the
            // first poll.
            progressbar.setVisible(true);            
            CardLayout clCardPanel = (CardLayout)statusCardPanel.getLayout();
            clCardPanel.show(statusCardPanel, "progressbar");  
            showGetInfoProgress(bundle.getString("Expanding volume"));
				// Loop exits when another panel takes over processOwnerKey, when getExanding() turns
				// false, or when the 10 second sleep is interrupted.
				while (volumedata.processOwnerKey == process_key) {
				    // When progress reaches 100, getProgress clears volumedata.expanding itself,
				    // so the check below ends the loop in the same pass and shows "Finished".
				    getProgress();
		                if (!getExanding()) {
				        expanding=false;
        		        volumedata.expanding = false;
				        
				        progressbar.setVisible(false);
					if(timer!=null)
				                timer.cancel();
				        statusLabel.setText("Finished");
				       		break;
				    }
				    try {
				        // Polls every 10 s; when getProgress saw -1 it has already interrupted
				        // this thread, so this sleep throws at once and the loop breaks.
				        Thread.sleep(10000);
				    } catch (InterruptedException ex) {
				        ex.printStackTrace();
					break;              
				    }
				}
				// Cancels the dot animation on every exit path, including a takeover by another
				// panel and an interrupt.
				if(timer!=null)
				    timer.cancel();
            
        }
    });
    /**
     * Worker that sends the expand request; it is assigned before innerThread starts, so
     * innerThread never starts a null thread.
     */
    private Thread outterThread;
    /**
     * Busy dialog built by innerThread before it starts outterThread, so outterThread's dispose()
     * always finds it assigned.
     */
    private BusyDialog dialog;
    /**
     * Local mirror of volumedata.expanding; while true the expand button handler does nothing, so
     * a second request cannot be sent from this panel.
     */
    private boolean expanding = false;
    /**
     * Source of every label and message, and of the "disk" prefix used to build disk-status keys
     * in isExpandable.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.volumeconfiguration.resource/MainBundle");
    /**
     * Message the timer task redraws each second; replaced on each showGetInfoProgress call.
     */
    private String progressMessage;
    private final int DOING = 0;
    private final int NOTDOING = 1;
    
    /**
     * Raw volume names from VolumeData, reread in the constructor and on "Disk Data received".
     */
    private Vector tempVolumeData;
    /**
     * Display names: the bundle's "Volume" text plus each raw name from its seventh character on,
     * so "abcdef2" becomes that text followed by "2".
     */
    private Vector volumeData;
    
    /**
     * Builds the components, shows the status-label card, then branches on whether disk data has
     * already arrived.
     */
    public ExpandVolume(VolumeData volumedata) {
        initComponents();
	CardLayout clCardPanel = (CardLayout)statusCardPanel.getLayout();
	clCardPanel.show(statusCardPanel, "statusLabel");	
        // Only two OS codes change the button fill; any other code keeps the unfilled look set in
        // initComponents.
        int os_type = volumedata.getMainResource().getOS();
	if(os_type== 12288)
        	expandButton.setContentAreaFilled(false);
	else if(os_type== 4096)
        	expandButton.setContentAreaFilled(true);
	
	// HTML lets the confirmation wrap onto two lines with the question centred on the second.
	confirmLabel.setText("<html><font size=4>"+bundle.getString("expansion")+"<br><p align=center>"+bundle.getString("Are you sure")+"</html>");
	expandButton.setText(bundle.getString("OK"));
        this.volumedata = volumedata;
	// Without disk data the else branch shows an animated "Getting volume info" and disables the
	// button until update() receives "Disk Data received".
	if (volumedata.diskdataReceived) {
		
	        // Resumes a running expansion: claims processOwnerKey with this panel's key so its own
	        // polling loop is the one that continues.
	        if(volumedata.expanding) {
		            expanding =true;

			    // Shows the progress card at once and disables the button so no second expansion
			    // is requested while resuming.
			    clCardPanel.show(statusCardPanel, "progressbar");  
        		    expandButton.setEnabled(false);
		            volumedata.processOwnerKey = process_key;
			    checkMigrationProgress.start();
			    
        		  }
			else if(volumedata.getFreeDiskNumber()>0)
        		    expandButton.setEnabled(true);
	
	        {
        		// Adds each volume name to volumeModel and to the visible list, then selects the
        		// first one.
        		Vector volumeVector = volumedata.getVolumeList();
		        for (int i = 0; i < volumeVector.size(); i++) {
        		    volumeModel.add(volumeVector.get(i));
		            String volumeName = (String) volumeVector.get(i);
        		    volumeListPane.addComponent(VolumeData.getSmartObject(volumeName));
			}
			if (!volumeModel.isEmpty()){
        		    volumeListPane.SelectedSmartObject((String)volumeModel.get(0));
			
		        }
		}
         tempVolumeData = volumedata.getVolumeList();
        volumeData = new Vector();
        
        for(int i=0; i < tempVolumeData.size(); i++)
        {
            // substring(6) throws StringIndexOutOfBoundsException for any volume name shorter than
            // six characters.
            volumeData.add(bundle.getString("Volume") + ((String)tempVolumeData.elementAt(i)).substring(6));
        }
		
		
    }else{
        // The dots keep animating until "Disk Data received" or "Error" cancels the timer.
        showGetInfoProgress(bundle.getString("Getting volume info"));
        expandButton.setEnabled(false);
    }	    
	expandButton.setOpaque(false);
    }
/**
 * Creates no components and leaves volumedata null.
 */
public ExpandVolume(){
    
} 

    
    /**
     * Places the volume list on the west, the confirmation and usage labels in the centre, and a
     * bottom strip with the status card panel and the expand button.
     */
    private void initComponents() 
    {
        volumeListPane = new MercuryListPane();
        contentPanel = new JPanel();
        listScrollPane = new MercuryScrollPane();
        infoPanel = new JPanel();
        confirmLabel = new JLabel();
        usagePanel = new JPanel();
        usageLabel = new JLabel();
        messagePanel = new JPanel();
        statusCardPanel = new JPanel();
        statusLabel = new JLabel();
        progressbar = new JProgressBar();
        buttonPanel = new JPanel();
        expandButton = new JButton();

        volumeListPane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                volumeListPaneMouseClicked(evt);
            }
        });

        setOpaque(false);
        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BorderLayout(15, 0));

        listScrollPane.setHorizontionScrollBarDisplayed(false);
        listScrollPane.setNoBackground(true);
        listScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        listScrollPane.setUsingBorder(false);
        listScrollPane.setVerticalScrollbarPolicy(2);
        listScrollPane.setView(volumeListPane);
        contentPanel.add(listScrollPane, "West");

        infoPanel.setOpaque(false);
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.PAGE_AXIS));

        confirmLabel.setFont(new Font("Dialog", 0, 14));
        confirmLabel.setForeground(new Color(255, 255, 255));
        infoPanel.add(confirmLabel);

        usagePanel.setOpaque(false);
        usageLabel.setFont(new Font("\u65b0\u7d30\u660e\u9ad4", 0, 14));
        usageLabel.setHorizontalAlignment(0);

        GroupLayout usagePanelLayout = new GroupLayout(usagePanel);
        usagePanel.setLayout(usagePanelLayout);
        usagePanelLayout.setHorizontalGroup(
            usagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(usagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(usageLabel, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addContainerGap())
        );
        usagePanelLayout.setVerticalGroup(
            usagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(usagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(usageLabel, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(301, Short.MAX_VALUE))
        );

        infoPanel.add(usagePanel);

        contentPanel.add(infoPanel, "Center");

        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new java.awt.Dimension(0, 27));
        messagePanel.setLayout(new BorderLayout(15, 0));

        statusCardPanel.setOpaque(false);
        // The two cards are named "statusLabel" and "progressbar"; the show() calls elsewhere must
        // use exactly these names.
        statusCardPanel.setLayout(new CardLayout());

        statusLabel.setFont(new Font("Dialog", 0, 12));
        statusLabel.setForeground(new Color(255, 255, 255));
        statusCardPanel.add(statusLabel, "statusLabel");

        progressbar.setFont(new Font("Dialog", 0, 12));
        progressbar.setPreferredSize(new java.awt.Dimension(146, 27));
        progressbar.setRequestFocusEnabled(false);
        progressbar.setStringPainted(true);
        statusCardPanel.add(progressbar, "progressbar");

        messagePanel.add(statusCardPanel, "Center");

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        expandButton.setFont(new Font("Dialog", 0, 12));
        expandButton.setText("Expand");
        expandButton.setContentAreaFilled(false);
        expandButton.setMaximumSize(new java.awt.Dimension(81, 27));
        expandButton.setPreferredSize(new java.awt.Dimension(100, 27));
        expandButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                expandButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(expandButton);

        messagePanel.add(buttonPanel, "East");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, contentPanel, GroupLayout.DEFAULT_SIZE, 515, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, messagePanel, GroupLayout.DEFAULT_SIZE, 515, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(messagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    
	/**
	 * Ignored while an expansion is running or when there are no free disks; otherwise it checks
	 * capacity, asks for confirmation, registers this panel with volumedata and starts the
	 * busy-dialog thread.
	 */
	private void expandButtonActionPerformed(ActionEvent evt) 
	{     
        if(!expanding && volumedata.getFreeDiskNumber() != 0)
        {
			boolean isExpandable = isExpandable();
			if(isExpandable) {       
				if(Utility.showConfirmDialog(volumedata.getMainResource(), bundle.getString("Information"), bundle.getString("Are you sure"))== JOptionPane.YES_OPTION) {
					volumedata.setExpandVolumeInstance(this);
					// Builds the busy dialog first and only then starts outterThread, which relies
					// on dialog being assigned.
					Thread innerThread = new Thread(new Runnable() {
						public void run() {
							dialog = NaviDialog.showBusyDialog(volumedata.getMainResource(), false);
							dialog.setLabelText(bundle.getString("Send setting"));
							dialog.pack();
							outterThread.start();
							dialog.setVisible(true);
						}
					});
					
					outterThread = new Thread(new Runnable() {
						public void run() {
							try {
								// Keeps the busy dialog up for 2.5 s; an interrupt is only logged
								// and the request still goes out.
								Thread.sleep(2500);
							} catch (InterruptedException ex) {
								Logger.getLogger(ExpandVolume.class.getName()).log(Level.SEVERE, null, ex);
							}
							// Claims processOwnerKey before sending the request and before starting
							// checkMigrationProgress, because the polling loop runs only while it
							// matches process_key.
							volumedata.processOwnerKey = process_key;
							expanding=true;
							volumedata.expanding = true;
							CardLayout clCardPanel = (CardLayout)statusCardPanel.getLayout();
							clCardPanel.show(statusCardPanel, "progressbar");  
							volumedata.initMigrationProgress();
							volumedata.send("navi_expandVolume");
							dialog.dispose();
							// A Thread starts only once, and this start is guarded only by the
							// expanding check at the top of the handler.
							checkMigrationProgress.start();
						}});
					
					innerThread.start();

					// Runs on the event thread right after innerThread starts, so the sub-items
					// change before the request is actually sent.
					if (VolumeConfiguration.vcInstance != null) {
					volumedata.getMainResource().setSubitem(
							new SmartObject[]{VolumeConfiguration.soVolumelist, VolumeConfiguration.soExpandvolume, VolumeConfiguration.soVolumestatuslist}, this);
					}
				}
			} else {
				// Also shown when isExpandable failed with an exception, since that returns false
				// too.
				statusLabel.setText("<html>" + bundle.getString("Freedisk capacity not enough") + "</html>");
			}
        }
    }


    private void volumeListPaneMouseClicked(MouseEvent evt) {
    }
    
    /**
     * -1 stops polling by interrupting the polling thread; 100 waits until the NAS is no longer
     * busy, reports completion, clears the shared expanding flag and reloads data; any other value
     * only moves the bar.
     */
    private void getProgress() {
        //get progress from NAS and set to GUI
        int progress = volumedata.getMigrationProgress();//"0~100" for migrating ; "-1" to interrupt
        if (progress != -1) {
			if (progress == 100) {
				boolean nasBusy = volumedata.checkBusyStatus();
				//wait while NAS is busy
				System.out.println("NAS Busy : "+nasBusy);
				int interval = VolumeData.CHECK_BUSY_TIME_INTERVAL;
				// Rechecks busy status every CHECK_BUSY_TIME_INTERVAL ms; an interrupt ends the
				// wait early, as if the NAS were idle.
				while (nasBusy) {
				    try {
					Thread.sleep(interval);
					nasBusy = volumedata.checkBusyStatus();
				    } catch (InterruptedException ex) {
					ex.printStackTrace();
					nasBusy = false;
				    }
				}
				System.out.println("Starting to check folder");
				progressbar.setVisible(false);
				//message dialog  
				
				if (volumedata.processOwnerKey == process_key)
				{
			          // Only the panel that still owns processOwnerKey shows the finish dialog, so
			          // a panel that lost ownership stays silent.
			          JOptionPane.showMessageDialog(volumedata.getMainResource().getMainFrame(),bundle.getString("Expand Finish"),bundle.getString("Information"),JOptionPane.INFORMATION_MESSAGE);
				}
				// Clearing this makes the polling loop's getExanding() check fail right after this
				// call returns.
				volumedata.expanding = false;
		                volumedata.getDataFromNAS();
				volumedata.changePanel();
			}
			// Also runs after completion, leaving the bar at 100.
			progressbar.setValue(progress);
		} else {
		    // Sets the interrupt flag; the loop's next sleep throws and the loop breaks.
		    checkMigrationProgress.interrupt();
		}
		
    }
    
    private boolean getExanding(){
        return volumedata.expanding;
    }
    
    /**
     * With "Expanding volume" the label reads "Expanding volume" at 0 s, adds one dot at 1 s, two
     * at 2 s and three at 3 s, then starts over at 4 s.
     */
    private void showGetInfoProgress(String progress) {
				    counter = 0;
				    progressMessage = progress;	      
				    if(timer!=null)
				        timer.cancel();
				    timer = new Timer();
				    TimerTask task = new TimerTask(){
				        public void run(){
						switch (counter % 4) {
						    case 0: statusLabel.setText(progressMessage);
							break;
						    case 1: statusLabel.setText(progressMessage + ".");
							break;
						    case 2: statusLabel.setText(progressMessage + "..");
							break;
						    case 3: statusLabel.setText(progressMessage + "...");
							break;
						}
						counter++;
				        }
				    };

				    // First tick at once, then one every 1000 ms until cancelled.
				    timer.schedule(task, 0, 1000);
		
    }
    
    public void refreshUI() {
            
    }
  
    
  /**
   * Volume names in the order added; element 0 is the one selected in the list pane.
   */
  List volumeModel = new ArrayList();
    
    /**
     * Called by the observed VolumeData; a null arg throws NullPointerException at toString().
     */
    public void update(Observable o, Object arg) {
        String notification = arg.toString();        
        if (notification.equals("expanding")) {
				    expanding =true;            
				    // Claims processOwnerKey before starting, so the loop condition holds on its
				    // first check.
				    if (checkMigrationProgress.getState() == Thread.State.NEW) {
				        volumedata.processOwnerKey = process_key;
				        checkMigrationProgress.start();        
				    }
            
        } else if (notification.equals("Disk Data received")) {
            // Stops the "Getting volume info" animation, then rebuilds the visible list from the
            // fresh volume list.
            if(timer!=null)
            timer.cancel();
            volumeListPane.clear();
            Vector volumeVector = volumedata.getVolumeList();
                for (int i = 0; i < volumeVector.size(); i++) {
                    volumeModel.add(volumeVector.get(i));
                    String volumeName = (String) volumeVector.get(i);
                    volumeListPane.addComponent(VolumeData.getSmartObject(volumeName));
                }
                if (!volumeModel.isEmpty()){
                    volumeListPane.SelectedSmartObject((String)volumeModel.get(0));

                }
            
	    statusLabel.setText("");	    
            // Enables expansion only when free disks exist; otherwise the button keeps its current
            // state.
            if(volumedata.getFreeDiskNumber()>0) 
            {
                tempVolumeData = volumedata.getVolumeList();
                volumeData = new Vector();
                
                for(int i=0; i < tempVolumeData.size(); i++)
                {
                    volumeData.add(bundle.getString("Volume") + ((String)tempVolumeData.elementAt(i)).substring(6));
                }
                expandButton.setEnabled(true);
            }
            
        }else if (notification.equals("expand finish")) {
            // Ends the polling loop through its sleep; interrupting a thread that was never
            // started has no effect.
            checkMigrationProgress.interrupt();
	    statusLabel.setText("Expand finished");
	
        } else if (notification.equals("Error")) {
            // Stops the animation and shows the error text; the button state is left unchanged.
            if(timer!=null)
            timer.cancel();
            statusLabel.setText(bundle.getString("Error"));           
        }
    }
    
    /**
     * Lets other code end the polling loop by interrupting it.
     */
    public void stopThread(){
        checkMigrationProgress.interrupt();
    }
    
    /**
     * Returns the empty string for any property name.
     */
    public String getProperty(String propertyName) {
        return "";
    }
        
    public String getName() {
        return "Expand_Volume";
    }    
    
    /**
     * Indexes into CASE_RAID_LEVEL, also used as switch labels in isExpandable.
     */
    private final int CASE_RAID_0 = 0;
    private final int CASE_RAID_1 = 1;
    private final int CASE_RAID_5 = 2;

    private final String[] CASE_RAID_LEVEL = { "RAID0", "RAID1", "RAID5" };
    
    /**
     * Example: a RAID5 volume of capacity 3000 whose first logical drive lists "1&2&3&4" gives
     * 3000 / 3 = 1000 per disk, so every free disk must report at least 1000; RAID0 divides by the
     * disk count and RAID1 uses the whole capacity.
     */
    private boolean isExpandable() {
        // Any exception inside, such as a missing map entry or a non-numeric capacity, makes the
        // method return false.
        try {
            int raidLevel=0;
            double volumeCapacity, originalCapacity, diskcapacity = 0, diskInLD;
            
            HashMap volumeStatus = volumedata.getVolumeStatus();
            // Only the VOLUME1 entries of the volume status are consulted.
            String raid = (String) volumeStatus.get("VOLUME1_RAID");
            
            // A RAID string matching none of the levels leaves raidLevel at 0, so it is treated as
            // RAID0.
            for(int i = 0; i<CASE_RAID_LEVEL.length; i++)
            {
                if(CASE_RAID_LEVEL[i].equals(raid))
                {
                    raidLevel=i;
                }
            }

                                    
            volumeCapacity = Double.parseDouble((String) volumeStatus.get("VOLUME1_CAPACITY"));            
            List ldList = volumedata.getLDInfo();
            
            Iterator it = ldList.iterator();
            diskInLD = 0;
            
            // Only the first logical drive is counted; with an empty list diskInLD stays 0, so
            // RAID0 yields an infinite per-disk capacity that no free disk can meet.
            if(it.hasNext())
            {
                HashMap ldInfo = (HashMap)it.next();
                diskInLD = ((String)ldInfo.get("pids")).split("&").length;
            }
                    
            originalCapacity = -1;
            
            // capacity each member disk of the current volume contributes
            switch (raidLevel) {
                case CASE_RAID_0: originalCapacity = volumeCapacity / diskInLD;
                            break;
                case CASE_RAID_1:
                            originalCapacity = volumeCapacity;
                            break;
                case CASE_RAID_5:
                            originalCapacity = volumeCapacity / (diskInLD - 1);
                            break;
            }
            
            //compare freedisk with original capacity
           
            for (int i = 0; i < volumedata.getFreeDiskNumber(); i++) {
		        // j only selects which combination must be non-empty; each non-empty combination
		        // repeats the same free-disk check.
		        for (int j = 0; j < volumedata.getVolumeCombination().length; j++) {    
		            if (volumedata.getVolumeCombination()[j].size()==0) {
				    
		            } else {
				    // Parsing and reformatting normalises the index, so "02" becomes "2" in the
				    // "_CAPACITY" key.
				    String index = String.valueOf(Integer.valueOf(volumedata.getFreeDiskAvailable().elementAt(i).toString()).intValue()); //freedisk index
				    diskcapacity = Double.parseDouble((String) volumedata.getDiskStatus().get(bundle.getString("disk") + index + "_CAPACITY"));
					    if(diskcapacity < originalCapacity){
						return false;
					    }                          
		            }
		        }
            }
        } catch (Exception e) { return false; }

      // Also reached when there are no free disks or every combination is empty.
      return true; 
    }

    /**
     * Throws UnsupportedOperationException for every event id.
     */
    @Override
    public boolean DispatchEvent(int eventId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    //Variables declaration - do not modify                     
    private JButton expandButton;
    private JLabel confirmLabel;
    private JPanel statusCardPanel;
    private JPanel messagePanel;
    private JPanel infoPanel;
    private JPanel contentPanel;
    private JPanel buttonPanel;
    private MercuryListPane volumeListPane;
    private MercuryScrollPane listScrollPane;
    private JProgressBar progressbar;
    private JLabel statusLabel;
    private JLabel usageLabel;
    private JPanel usagePanel;
    // End of variables declaration         
}
