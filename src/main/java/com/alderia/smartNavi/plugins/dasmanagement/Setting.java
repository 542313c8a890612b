/*
 * Shows a panel of three enable/disable radio pairs for the buzzer, smart fan and auto boot
 * settings of the DAS device, which it reads and writes through the DSJNI singleton. The
 * constructor builds the widgets with initComponents. Only if DASChecker reports the device
 * present does it then read each current status and select the matching button. Pressing OK checks
 * presence again, writes each group's selection back through the matching DSJNI setter and shows a
 * confirmation dialog. The MainResource supplies the database handle and the root frame that
 * parents that dialog.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.commonAction.DASChecker;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class Setting extends JPanel implements SubpluginInterface
{
	public static final String AUTO_REBUILD = "autoRebuild";
	public static final String RAID_SUPPORT = "RAIDSupport";
	public static final String BUZZER = "buzzer";
	public static final String YES = "Yes";
	public static final String NO = "No";
	
	/**
	 * Host application resources, used for the presence checks in the constructor and on OK, and
	 * as the source of the dialog's parent frame.
	 */
	MainResource mainResource;
	
	SmartDB nasDB;
	
	LogEvent logEvent;

	/**
	 * Last statuses read from the device in the constructor. Each is compared against a DSJNI
	 * constant to pick which radio button starts selected, and stays 0 if the device was absent.
	 */
	int buzzerStatus;
	int smartFan;
	int autoBoot;
	
	/**
	 * Loaded once per panel. getString throws MissingResourceException for an absent key, so every
	 * key used below, such as "AutoBoot", must exist in the bundle.
	 */
	public ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
	
	public Setting(MainResource mainResource)
	{		
		this.mainResource = mainResource;
		logEvent = LogEvent.getInstance();
		nasDB = mainResource.getSmartDB();
		DSJNI dsJni = DSJNI.getInstance();	
		// initComponents must run first, because the text calls below and the status selections
		// use the widgets it creates.
		initComponents();
		buzzerTitle.setText(resourceBundle.getString("Buzzer"));
		enableBuzzerBtn.setText(resourceBundle.getString("Enable"));
		disableBuzzerBtn.setText(resourceBundle.getString("Disable"));
		smartFanTitle.setText(resourceBundle.getString("SmartFan"));
		enableFanBtn.setText(resourceBundle.getString("Enable"));
		disableFanBtn.setText(resourceBundle.getString("Disable"));
		confirmBtn.setText(resourceBundle.getString("Ok"));
		
		// When no DAS is found the constructor stops here and keeps the defaults from
		// initComponents: Enable is selected for the buzzer, and nothing is selected in the fan
		// and auto boot groups.
		if(!DASChecker.checkDASExistence(mainResource, "DASManagement-Setting(mainResource)"))
			return ;
		
		// Any value other than exactly BUZZER_ENABLED_STATUS_ON selects the Disable button.
		buzzerStatus = dsJni.getBuzzerEnabledStatus();
		
		if (buzzerStatus == DSJNI.BUZZER_ENABLED_STATUS_ON)
			enableBuzzerBtn.setSelected(true);
		else
			disableBuzzerBtn.setSelected(true);
		
		smartFan = dsJni.getSmartFanStatus();
		
		// As with the buzzer, only an exact SMART_FAN_ENABLED selects Enable; every other value
		// shows as Disable.
		if (smartFan == DSJNI.SMART_FAN_ENABLED)			
			enableFanBtn.setSelected(true);
		else
			disableFanBtn.setSelected(true);

		autoBoot = dsJni.getAutoBootStatus();
		System.out.println("auto boot : " + autoBoot);
		
		// Only an exact AUTO_BOOT_ENABLED selects Enable; any other returned value selects
		// Disable.
		if (autoBoot == DSJNI.AUTO_BOOT_ENABLED)
			enableAutoBootBtn.setSelected(true);
		else
			disableAutoBootBtn.setSelected(true);
		
	}
	
	/**
	 * Creates the three ButtonGroups and their radio buttons, styles every control with white
	 * Dialog-font text and an unpainted background, and arranges them with the swing-layout
	 * GroupLayout.
	 */
	private void initComponents() {
		
		warningBuzzerBGP = new ButtonGroup();
		smartFanBGP = new ButtonGroup();
		autoBootBGP = new ButtonGroup();
		
		disableFanBtn = new JRadioButton();
		smartFanTitle = new JLabel();
		confirmBtn = new JButton();
		enableFanBtn = new JRadioButton();
		buzzerTitle = new JLabel();
		enableBuzzerBtn = new JRadioButton();
		disableBuzzerBtn = new JRadioButton();
		disableAutoBootBtn = new JRadioButton();
		autoBootTitle = new JLabel();
		enableAutoBootBtn = new JRadioButton();
		
		// Each ButtonGroup makes its pair mutually exclusive, but a group can still have no
		// selection until a button is chosen in code or by the user.
		smartFanBGP.add(disableFanBtn);
		disableFanBtn.setFont(new java.awt.Font("Dialog", 0, 12));
		disableFanBtn.setForeground(new Color(255, 255, 255));
		disableFanBtn.setText(resourceBundle.getString("Disable"));
		disableFanBtn.setOpaque(false);
		
		smartFanTitle.setFont(new java.awt.Font("Dialog", 0, 14));
		smartFanTitle.setForeground(new Color(255, 255, 255));
		smartFanTitle.setText(resourceBundle.getString("SmartFan"));
		
		confirmBtn.setFont(new java.awt.Font("Dialog", 0, 12));
		confirmBtn.setText(resourceBundle.getString("Ok"));
		// This zero size is not what gets shown: the layout below fixes the button at 100 pixels
		// wide and 23 high through explicit PREFERRED_SIZE bounds.
		confirmBtn.setPreferredSize(new Dimension(0, 0));
		confirmBtn.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent evt) {
				confirmBtnActionPerformed(evt);
			}
		});
		
		smartFanBGP.add(enableFanBtn);
		enableFanBtn.setFont(new java.awt.Font("Dialog", 0, 12));
		enableFanBtn.setForeground(new Color(255, 255, 255));
		enableFanBtn.setText(resourceBundle.getString("Enable"));
		enableFanBtn.setOpaque(false);
		
		buzzerTitle.setFont(new java.awt.Font("Dialog", 0, 14));
		buzzerTitle.setForeground(new Color(255, 255, 255));
		buzzerTitle.setText(resourceBundle.getString("Buzzer"));
		
		warningBuzzerBGP.add(enableBuzzerBtn);
		enableBuzzerBtn.setFont(new java.awt.Font("Dialog", 0, 12));
		enableBuzzerBtn.setForeground(new Color(255, 255, 255));
		// This is the only button preselected here, so a panel built without a device still shows
		// a buzzer choice.
		enableBuzzerBtn.setSelected(true);
		enableBuzzerBtn.setText(resourceBundle.getString("Enable"));
		enableBuzzerBtn.setOpaque(false);
		
		warningBuzzerBGP.add(disableBuzzerBtn);
		disableBuzzerBtn.setFont(new java.awt.Font("Dialog", 0, 12));
		disableBuzzerBtn.setForeground(new Color(255, 255, 255));
		disableBuzzerBtn.setText(resourceBundle.getString("Disable"));
		disableBuzzerBtn.setOpaque(false);
		
		autoBootBGP.add(disableAutoBootBtn);
		disableAutoBootBtn.setFont(new java.awt.Font("Dialog", 0, 12));
		disableAutoBootBtn.setForeground(new Color(255, 255, 255));
		disableAutoBootBtn.setText(resourceBundle.getString("Disable"));
		disableAutoBootBtn.setOpaque(false);
		
		autoBootTitle.setFont(new java.awt.Font("Dialog", 0, 14));
		autoBootTitle.setForeground(new Color(255, 255, 255));
		autoBootTitle.setText(resourceBundle.getString("AutoBoot"));
		
		autoBootBGP.add(enableAutoBootBtn);
		enableAutoBootBtn.setFont(new java.awt.Font("Dialog", 0, 12));
		enableAutoBootBtn.setForeground(new Color(255, 255, 255));
		enableAutoBootBtn.setText(resourceBundle.getString("Enable"));
		enableAutoBootBtn.setOpaque(false);
		
		// Horizontally every row starts at the container gap, and each radio pair sits 15 px
		// apart. Titles stretch from a 442 px preferred width with a fixed 24 px gap after them,
		// and OK is right-aligned through TRAILING. The 317 px gap after the auto boot pair,
		// together with the 466 px title, sets that column's preferred width.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(enableAutoBootBtn)
								.add(15, 15, 15)
								.add(disableAutoBootBtn)
								.addPreferredGap(LayoutStyle.RELATED, 317, GroupLayout.PREFERRED_SIZE))
							.add(autoBootTitle, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE))
						.addContainerGap())
					.add(layout.createSequentialGroup()
						.add(enableFanBtn)
						.add(15, 15, 15)
						.add(disableFanBtn)
						.addContainerGap())
					.add(layout.createSequentialGroup()
						.add(enableBuzzerBtn)
						.add(15, 15, 15)
						.add(disableBuzzerBtn)
						.addContainerGap())	
					.add(layout.createSequentialGroup()
						.add(buzzerTitle, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
						.add(24, 24, 24))
					.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(confirmBtn, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
					.add(layout.createSequentialGroup()
						.add(smartFanTitle, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
						.add(24, 24, 24))))			
		);
		// Vertically the rows run buzzer, fan, then auto boot, each title above its buttons. The
		// gap of at least 86 px before OK grows with the panel, keeping the button at the bottom.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(buzzerTitle)
				.addPreferredGap(LayoutStyle.RELATED)				
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(enableBuzzerBtn)
					.add(disableBuzzerBtn))
				.add(11, 11, 11)				
				.add(smartFanTitle)
				.addPreferredGap(LayoutStyle.RELATED)				
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(enableFanBtn)
					.add(disableFanBtn))
				.add(10, 10, 10)				
				.add(autoBootTitle)
				.addPreferredGap(LayoutStyle.RELATED)				
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(enableAutoBootBtn)
					.add(disableAutoBootBtn))
				.addPreferredGap(LayoutStyle.RELATED, 86, Short.MAX_VALUE)
				.add(confirmBtn, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())			
		);
		
	}
	
	/**
	 * Writes each group's selected state to the device. Because each group uses if/else-if, a
	 * group with neither button selected, as after an early return from the constructor, sends
	 * nothing for that setting.
	 */
	private void confirmBtnActionPerformed(ActionEvent evt) {
		DSJNI dsJni = DSJNI.getInstance();	
		// Presence is checked again at click time; if the device is absent, no setter runs and no
		// dialog appears.
		if(!DASChecker.checkDASExistence(mainResource, "DASManagement-confirmBtn"))
			return ;
		
		if (enableBuzzerBtn.isSelected())
			dsJni.setBuzzerEnabledStatus(DSJNI.BUZZER_ENABLED_STATUS_ON);
		else if (disableBuzzerBtn.isSelected())
			dsJni.setBuzzerEnabledStatus(DSJNI.BUZZER_ENABLED_STATUS_OFF);
		
		if (enableFanBtn.isSelected())			
			dsJni.setSmartFanStatus(DSJNI.SMART_FAN_ENABLED);
		else if (disableFanBtn.isSelected())
			dsJni.setSmartFanStatus(DSJNI.SMART_FAN_DISABLED);
		
		if (enableAutoBootBtn.isSelected()) {
			
			dsJni.setAutoBootStatus(DSJNI.AUTO_BOOT_ENABLED);
			System.out.println("enableAutoBootBtn : 1");
		} else if (disableAutoBootBtn.isSelected())
			dsJni.setAutoBootStatus(DSJNI.AUTO_BOOT_DISABLED);
			
		
		System.out.println("dsJni.getAutoBootStatus() : " + dsJni.getAutoBootStatus());
		System.out.println("dsJni.isAutoBootSupported() : " + dsJni.isAutoBootSupported());
		
		// The message dialog blocks until dismissed and is positioned relative to the root frame
		// taken from mainResource.
		JOptionPane.showMessageDialog(mainResource.getRootFrame(),
				resourceBundle.getString("Setting is successful."), resourceBundle.getString("Information"),
				JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	/**
	 * refreshUI does nothing, and getProperty returns the same id as getName for every key.
	 */
	public void refreshUI(){}
	public String getProperty(String key){ return "DAS_Setting"; }
	public String getName(){ return "DAS_Setting"; }
	/**
	 * Every event type is answered with true, and no event is acted on here.
	 */
	public boolean DispatchEvent(int type){ return true; }
	
	private ButtonGroup autoBootBGP;
	private JLabel autoBootTitle;
	private JLabel buzzerTitle;
	private JButton confirmBtn;
	private JRadioButton disableAutoBootBtn;
	private JRadioButton disableBuzzerBtn;
	private JRadioButton disableFanBtn;
	private JRadioButton enableAutoBootBtn;
	private JRadioButton enableBuzzerBtn;
	private JRadioButton enableFanBtn;
	private ButtonGroup smartFanBGP;
	private JLabel smartFanTitle;
	private ButtonGroup warningBuzzerBGP;
}
