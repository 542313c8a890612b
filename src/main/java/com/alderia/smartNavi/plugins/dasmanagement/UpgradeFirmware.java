/*
 * Lets the user pick a .bin or .upg firmware file, checks a .upg header against the device's
 * current firmware version, and then drives a native upgrade through DSJNI while a modal Progress
 * dialog is shown. The chooser button fills the read-only path field and enables the upgrade
 * button. The upgrade handler then routes by extension, the DAS data's safe-mode flag, the OS and
 * the bus type to upgradeFirmware or upgradeFirmwareSafeMode. Both upgrade methods poll
 * getUpgradeState on a worker and share firmwarePath, canUpgrade, isUpgradeFWSuccess and fakeSn
 * with the Swing side, so firmwarePath must be set before either one runs. Helpers for
 * octal-escape decoding and for running external commands with stream drainers are also included.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.dialog.Progress;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.util.WorkerUtilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

/**
 * Subplugin panel; getName and getProperty both report the same fixed identifier, and
 * DispatchEvent handles no events.
 */
public class UpgradeFirmware extends JPanel implements SubpluginInterface {

	boolean fileChosen;
	String userdir;

	JFileChooser fc;
	File file;
	MainResource mainResource;
	public ResourceBundle resourceBundle;
	LogEvent logEvent;
	DasManagement dasManagement;
	PluginInterface plugin = null;
	{
		// Instance initializers run before the constructor body, so the bundle is ready when the
		// constructor sets the texts from it.
		resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
	}

	/**
	 * Codes stored in firmwareErrorCode by getFileName, checkFirmwareVersion and parseHeader, and
	 * read by upgradeBtnActionPerformed to pick the error message; nothing here resets the field
	 * to OK, and each failure path overwrites it before returning.
	 */
	static final int FIRMWARE_ERROR_CODE_OK = 0;
	static final int FIRMWARE_ERROR_CODE_OLD_VERSION = 1;
	static final int FIRMWARE_ERROR_CODE_INVAILD_BINARY_FILE = 2;
	static final int FIRMWARE_ERROR_CODE_FILE_IS_NOT_EXIST = 3;

	/**
	 * Compared with header bytes 0-3; a file without it is rejected as an invalid binary.
	 */
	static final String FIRMWARE_HEADER_IDENTIFY = "PTDS";
	/**
	 * Compared with the five header bytes starting at offset 32; a match accepts the file without
	 * any version comparison.
	 */
	static final String FIRMWARE_HEADER_NEED_CHECK_VER = "Magic";

	/**
	 * Filled by parseHeader: identify and needCheckVer come from the header bytes, oldVersion from
	 * the device and currentVersion from bytes 16-19 plus ".0000".
	 */
	int firmwareErrorCode = FIRMWARE_ERROR_CODE_OK;
	String tempFirmwarePath = "";
	String identify = "";
	String needCheckVer = "";
	String oldVersion = "";
	String currentVersion = "";
	UpgradeFirmware self;

	/**
	 * initComponents must run first because it creates the widgets that the following lines
	 * configure; the label and button texts are then replaced with the bundle's translations.
	 */
	public UpgradeFirmware(MainResource mainResource) {
		initComponents();
		pathSelectedBtn.setOpaque(false);
		this.mainResource = mainResource;
		subTitle.setText(this.resourceBundle.getString("Firmware Location"));
		upgradeBtn.setText(this.resourceBundle.getString("Upgrade"));
		self = this;
	}

	/**
	 * Asks the device for its status and, if the first answer is 0, retries up to five more times
	 * one second apart, stopping at the first nonzero answer. Example: answers 0, 0, 3 give true
	 * after about one second. A negative first answer returns false at once with no retry, and an
	 * interrupt ends the retries with the last answer.
	 */
	public boolean isConnectionExist() {
		int count = 0;
		long deviceStatus = -1;
		DSJNI dsJni = DSJNI.getInstance();
		deviceStatus = dsJni.identifyPromise();
		if (deviceStatus == 0) {
			while (count < 5) {
				try {
					deviceStatus = dsJni.identifyPromise();
					if (deviceStatus != 0l) {
						break;
					} else {
						Thread.sleep(1000l);
					}
					count++;
				} catch (InterruptedException ex) {
					break;
				}
			}
		}

		// Only a positive status counts as connected; zero and negative values both give false.
		if (deviceStatus > 0) {
			return true;
		} else {
			return false;
		}

	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {// GEN-BEGIN:initComponents
		this.subTitle = new javax.swing.JLabel();
		this.firmwarePathTF = new javax.swing.JTextField();
		this.pathSelectedBtn = new javax.swing.JButton();
		this.upgradeBtn = new javax.swing.JButton();

		subTitle.setFont(new java.awt.Font("Dialog", 0, 14));
		subTitle.setForeground(new java.awt.Color(255, 255, 255));
		subTitle.setText("Firmware Location");

		firmwarePathTF.setFont(new java.awt.Font("Dialog", 0, 14));
		// Disabled so the path cannot be typed; the file chooser is the only way a path gets into
		// the field.
		firmwarePathTF.setEnabled(false);

		pathSelectedBtn.setFont(new java.awt.Font("Dialog", 0, 12));
		pathSelectedBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/dasmanagement/image/open_of.png")));
		pathSelectedBtn.setBorderPainted(false);
		pathSelectedBtn.setContentAreaFilled(false);
		pathSelectedBtn.setFocusPainted(false);
		pathSelectedBtn.setRequestFocusEnabled(false);
		pathSelectedBtn.setVerifyInputWhenFocusTarget(false);
		// Hovering swaps the button icon to open_on.png, and leaving restores open_of.png.
		pathSelectedBtn.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				UpgradeFirmware.this.pathSelectedBtnMouseEntered(evt);
			}
			public void mouseExited(MouseEvent evt) {
				UpgradeFirmware.this.pathSelectedBtnMouseExited(evt);
			}
		});
		pathSelectedBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				UpgradeFirmware.this.pathSelectedBtnActionPerformed(evt);
			}
		});

		upgradeBtn.setFont(new java.awt.Font("Dialog", 0, 12));
		ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
		upgradeBtn.setText(bundle.getString("Upgrade"));
		upgradeBtn.setEnabled(false);

		upgradeBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				UpgradeFirmware.this.upgradeBtnActionPerformed(evt);
			}
		});

		// Title on top, path field stretching with the 23-pixel chooser button beside it, and the
		// upgrade button at the bottom right below a gap that grows from 0 with a preferred size
		// of 203.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(subTitle,
										GroupLayout.PREFERRED_SIZE, 189,
										GroupLayout.PREFERRED_SIZE)
										.add(GroupLayout.TRAILING,
												layout.createSequentialGroup().add(
														firmwarePathTF,
														GroupLayout.DEFAULT_SIZE, 436,
														Short.MAX_VALUE).add(2, 2, 2).add(
																pathSelectedBtn,
																GroupLayout.PREFERRED_SIZE,
																23,
																GroupLayout.PREFERRED_SIZE).add(5,5,5))
																.add(GroupLayout.TRAILING,
																		layout.createSequentialGroup().add(
																				upgradeBtn,
																				GroupLayout.PREFERRED_SIZE,
																				100,
																				GroupLayout.PREFERRED_SIZE).addContainerGap()))));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
						layout.createSequentialGroup()
						.addContainerGap()
						.add(subTitle).add(5, 5, 5)
						.add(layout.createParallelGroup(GroupLayout.CENTER)
								.add(firmwarePathTF,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(pathSelectedBtn,GroupLayout.PREFERRED_SIZE,31,GroupLayout.PREFERRED_SIZE)).addPreferredGap(
										0,203, Short.MAX_VALUE)
										.add(upgradeBtn, GroupLayout.PREFERRED_SIZE,23, GroupLayout.PREFERRED_SIZE).addContainerGap()));
	}// GEN-END:initComponents

	private void pathSelectedBtnMouseEntered(MouseEvent evt) {
		pathSelectedBtn.setIcon(new ImageIcon((this.getClass()
				.getResource("/com/alderia/smartNavi/plugins/dasmanagement/image/open_on.png"))));
	}

	private void pathSelectedBtnMouseExited(MouseEvent evt) {
		pathSelectedBtn.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/dasmanagement/image/open_of.png")));
	}

	/**
	 * Opens a chooser filtered to .bin and .upg files, starting in a "My Documents" folder under
	 * user.home; any exception while setting the folder or the mode is ignored, and the dialog
	 * still opens.
	 */
	private void pathSelectedBtnActionPerformed(ActionEvent evt) {
		JFileChooser jfc = new JFileChooser();
		jfc.setFileFilter(new FileFilter());
		int returnVal;

		try{
			jfc.setCurrentDirectory(new File(System.getProperty("user.home") + File.separator + "My Documents"));
			jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}catch(Exception e){
		}

		// A null parent means the dialog is not attached to any frame.
		returnVal = jfc.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION)
			this.firmwarePathTF.setText(jfc.getSelectedFile().getAbsolutePath());
		// The button state follows the field text, not the dialog result, so cancelling after an
		// earlier pick keeps the old path and leaves the button enabled.
		if (!"".equals(this.firmwarePathTF.getText()))
			upgradeBtn.setEnabled(true);
		else
			upgradeBtn.setEnabled(false);
	}

	/**
	 * Routes by the lowercased file name: "upg" files must pass checkFirmwareVersion first, while
	 * "bin" files go straight through. Safe mode always uses upgradeFirmwareSafeMode; otherwise
	 * Windows uses upgradeFirmware, Mac over USB uses upgradeFirmwareSafeMode and Mac over 1394
	 * uses upgradeFirmware. Any other OS or bus does nothing. endsWith has no dot, so a name such
	 * as "abcupg" also matches.
	 */
	private void upgradeBtnActionPerformed(ActionEvent evt) {
		if (this.getFileName().endsWith("upg")) {
			if (checkFirmwareVersion()){
				if(mainResource.getDASData().isSafeMode()){
					upgradeFirmwareSafeMode();
				}else{
					if(mainResource.getOS() == MainResource.OS_WINDOWS){
						upgradeFirmware();
					}else if(mainResource.getOS() == MainResource.OS_MAC){
						if(mainResource.getDASData().getConnectionType() == DSJNI.BUS_USB){
							System.out.println("connection type is USB : 1");
							upgradeFirmwareSafeMode();
						}else if(mainResource.getDASData().getConnectionType() == DSJNI.BUS_1394){
							System.out.println("connection type is 1394 : 0");
							upgradeFirmware();
						}
					}
				}
			}else {
				// The English text doubles as the bundle key for the localized message.
				String message = "";
				switch(this.getCheckFirmwareErrorCode()){
				case FIRMWARE_ERROR_CODE_OLD_VERSION:
					message = "This is an earlier version of firmware version.";
					break;
				case FIRMWARE_ERROR_CODE_INVAILD_BINARY_FILE:
					message = "This is a invalid firmware.";
					break;
				case FIRMWARE_ERROR_CODE_FILE_IS_NOT_EXIST:
					message = "This file doesn't exist.";
					break;
				}
				JOptionPane.showMessageDialog(mainResource.getRootFrame(), this.resourceBundle.getString(message),"Error", JOptionPane.ERROR_MESSAGE);
			}

		}else if(this.getFileName().endsWith("bin")){
			// The .bin branch skips checkFirmwareVersion, which is where firmwarePath is otherwise
			// set, so it is set here before either upgrade method reads it.
			firmwarePath = this.firmwarePathTF.getText().trim();
			if(mainResource.getDASData().isSafeMode()){
				upgradeFirmwareSafeMode();
			}else{
				if(MainResource.OS_WINDOWS == mainResource.getOS()){
					upgradeFirmware();
				}else if(MainResource.OS_MAC == mainResource.getOS()){
					if(mainResource.getDASData().getConnectionType() == DSJNI.BUS_USB){
						upgradeFirmwareSafeMode();
					}else if(mainResource.getDASData().getConnectionType() == DSJNI.BUS_1394){
						upgradeFirmware();
					}
				}
			}

		}else{
			JOptionPane.showMessageDialog(mainResource.getRootFrame(),this.resourceBundle.getString("This is a invalid firmware."),this.resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private int getCheckFirmwareErrorCode(){
		return firmwareErrorCode;
	}

	/**
	 * Returns the file's lowercased name, or null after recording FILE_IS_NOT_EXIST when the path
	 * does not exist.
	 */
	private String getFileName(){
		String path = this.firmwarePathTF.getText().trim();
		File firmwareFile = new File(path);
		if (!firmwareFile.exists()){
			firmwareErrorCode = FIRMWARE_ERROR_CODE_FILE_IS_NOT_EXIST;
			return null;
		}else{
			return firmwareFile.getName().toLowerCase();
		}
	}

	/**
	 * Checks that the file exists, stores firmwarePath, then leaves the decision to parseHeader,
	 * which also sets the error code on failure.
	 */
	private boolean checkFirmwareVersion() {
		String path = firmwarePathTF.getText().trim();
		File firmwareFile = new File(path);
		if (!firmwareFile.exists()){
			firmwareErrorCode = FIRMWARE_ERROR_CODE_FILE_IS_NOT_EXIST;
			return false;
		}
		// firmwarePath is the file handed to beginUpgrade. It must be set before either upgrade method
		// runs.
		this.firmwarePath = firmwarePathTF.getText().trim();
		return parseHeader(path);
	}
	
	/**
	 * Accepts the file when the identifier matches and either the "Magic" flag is present or the
	 * header version is at least the device version. The comparison is between strings, not
	 * numbers: a header "2100" becomes "2100.0000", which passes against a device "2099.0000" but
	 * fails against "2100.0001".
	 */
	private boolean parseHeader(String path) {
		byte[] buffer = new byte[64];
		FileInputStream fis = null;
		File upgFile = null;
		try {
			upgFile = new File(path);
			upgFile.getName().replaceAll("upg", "bin");
			fis = new FileInputStream(path);
			// Reads at most 64 bytes of the header. Bytes 0-3 hold the identifier, bytes 16-19 the
			// version and bytes 32-36 the "Magic" flag that skips the version check. A shorter file leaves
			// the unread bytes as zero.
			fis.read(buffer, 0, 64);
			DSJNI dsJni = DSJNI.getInstance();
			this.oldVersion = dsJni.getFirmwareVersion();
			// Header bytes are turned into text with the platform default charset.
			identify = new String(buffer, 0, 4);
			needCheckVer = new String(buffer, 32, FIRMWARE_HEADER_NEED_CHECK_VER.length());
			
			if (FIRMWARE_HEADER_IDENTIFY.equals(identify)) {
				if (FIRMWARE_HEADER_NEED_CHECK_VER.equals(needCheckVer)) {
					return true;
				}
				this.currentVersion = new String(buffer, 16, 4);
				currentVersion = currentVersion + ".0000";
				
				// A device version of exactly "0" accepts any header version.
				if ("0".equals(this.oldVersion) || (currentVersion.compareTo(this.oldVersion) >= 0)){
					return true;
				}
				firmwareErrorCode = FIRMWARE_ERROR_CODE_OLD_VERSION;
				return false;
				
			} else {
				firmwareErrorCode = FIRMWARE_ERROR_CODE_INVAILD_BINARY_FILE;
				return false;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			firmwareErrorCode = FIRMWARE_ERROR_CODE_INVAILD_BINARY_FILE;
		} finally {
			try {
				fis.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Reached only after an IOException while reading. In that case the header is
		// rejected.
		return false;
	}

	/**
	 * Read on the worker thread by beginUpgrade; set by checkFirmwareVersion or by the .bin branch
	 * of the upgrade handler.
	 */
	private String firmwarePath;
	/**
	 * Reset to true at the start of upgradeFirmware and cleared when the device volumes cannot be
	 * locked.
	 */
	boolean canUpgrade = true;
	/**
	 * Works only while the upgrade button is enabled. It queues the work with WorkerUtilities
	 * before showing the modal Progress dialog, because showing a modal dialog blocks this thread
	 * until the worker hides it. The worker reads the device type, locks the volumes, starts the
	 * upgrade and polls it, then unlocks the volumes, reselects the device on Windows USB and
	 * reports the result.
	 */
	private void upgradeFirmware() {
		
		canUpgrade = true;
		if(this.upgradeBtn.isEnabled()){
			final Progress p = new Progress(mainResource.getRootFrame(), true);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the dialog: for example a 1920-pixel-wide screen and a 400-pixel-wide dialog
			// give x = 760. The inner round gives a long, and the outer round turns it into the
			// int that setLocation needs.
			p.setLocation(Math.round(Math.round((d.getWidth() - p.getWidth())/2)),Math.round(Math.round((d.getHeight() - p.getHeight())/2)));
			WorkerUtilities.getInstance().invokeLater(new Runnable() {
				public void run() {

					int deviceType;
					DSJNI dsJni = DSJNI.getInstance();
					Map deviceInfo = new HashMap();
					int errorCode = dsJni.getDeviceInfo(deviceInfo);
					if(errorCode != 0){
						p.setVisible(false);
						p.dispose();
						String message = resourceBundle.getString("Fail to retrieve connection type, please try again");
						JOptionPane.showMessageDialog(mainResource.getRootFrame(), message,resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
						return;
					}

					// The device type arrives as a string under "m_DeviceType" and is passed to
					// beginUpgrade.
					deviceType = Integer.valueOf((String)deviceInfo.get("m_DeviceType"));

					// Locking every volume on the DAS disk must succeed before beginUpgrade. On
					// failure the dialog is closed, a restart hint is added to the message, and
					// the method returns without starting an upgrade.
					int diskNumber = dsJni.getDASDiskNumber(	mainResource.getDASData().getUniqueKey(), mainResource.getDASData().getConnectionType());
					boolean isSuccess = dsJni.lockAllVolumeOnDAS(diskNumber);
					if(!isSuccess){
						p.setVisible(false);
						p.dispose();
						canUpgrade = false;
						String message = resourceBundle.getString("Can not unmount device, because device is using");
						message = message + "\n" + resourceBundle.getString("RestartComputerRemaining");
						JOptionPane.showMessageDialog(mainResource.getRootFrame(), message,resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
						return;
					}

					if(!canUpgrade){
						return;
					}
					try{
						dsJni.beginUpgrade(firmwarePath, deviceType);
						String title= "";
						final Map upgradeState = new HashMap();
						// Called once before the loop; the loop reads the state again after each
						// two-second sleep.
						dsJni.getUpgradeState(upgradeState);
						int times = 0;
						int lastValue = 0;
						int currentValue = 0;
						int progress = 0;
						JLabel lblMessage = new JLabel();
						
						// Polls every 2 seconds until progress reaches 200 or the state call
						// returns 502. "times" grows whenever a poll shows the same progress as
						// the one before, and it is reset when progress changes. So after about 11
						// such polls in a row (at least 22 seconds) the upgrade is reported as failed.
						while(progress < 200){
							System.out.println("lastValue : " + lastValue);
							System.out.println("progress : " + progress);
							if(lastValue == progress){
								times++;
								System.out.println("retry times : " + times);
							}else{
								times = 0;
							}
							if(times > 10){
								p.setVisible(false);
								p.dispose();
								lblMessage.setText(resourceBundle.getString("Upgrade Fails!"));
								JOptionPane.showMessageDialog(mainResource.getRootFrame(), lblMessage,resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
								mainResource.deviceNotFound();
								return;
							}
							
							try{
								Thread.sleep(2000);
							}catch(InterruptedException ex){
								ex.printStackTrace();
							}
							dsJni.getUpgradeState(upgradeState);
							System.out.println("loop upgradeState : " + upgradeState);
							// An empty state skips the rest of the pass without changing progress,
							// so the next pass counts as a stall.
							if(upgradeState.size() == 0) continue;

							// 502: upgrade finished
							if(dsJni.getUpgradeState(upgradeState) == 502){
								break;
							}
							title = (String)upgradeState.get("m_ProgressText");
							lastValue = progress;
							// lastValue keeps the previous poll's value for the stall check at the
							// top; the loop ends normally only when progress reaches 200 or the
							// code above is 502.
							progress = Integer.valueOf((String)upgradeState.get("m_dwPercentageComplete"));
							System.out.println("progress : " + progress);
							System.out.println("title : " + title);
							// The bar moves only during the phase with this progress text;
							// currentValue stays 0, so any non-negative progress is shown.
							if(title.equals("Uploading the firmware.")){
								if(progress >= currentValue){
									p.getProgressBar().setValue(progress);
								}
							}
						}

						dsJni.unlockAllVolumeOnDAS();
						p.getProgressBar().setValue(100);
						DSJNI dsjni = DSJNI.getInstance();
						// Both operands of & are always evaluated. After a Windows USB upgrade it
						// retries up to 10 times, 3 seconds apart (about 30 seconds at most), to
						// reselect the device by its VPD key until identifyPromise answers
						// nonzero.
						if( (mainResource.getOS() == MainResource.OS_WINDOWS) &
								(mainResource.getDASData().getConnectionType() == DSJNI.BUS_USB)){
							int times1 = 0;
							while(times1++ < 10){
								if(dsjni.setCurrentDeviceBySN(mainResource.getDASData().getVPDKey())){
									if(dsjni.identifyPromise() != 0)
										break;
								}
								try{
									Thread.sleep(3000);
								}catch(Exception ex){
									break;
								}
							}
						}

						p.setVisible(false);

						// deviceNotFound is called after success here and also after a stall
						// failure inside the loop.
						JOptionPane.showMessageDialog(mainResource.getRootFrame(), resourceBundle.getString("Upgrade is successful!"),resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
						mainResource.deviceNotFound();
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						p.setVisible(false);
						p.dispose();
						dsJni.unlockAllVolumeOnDAS();
						if(mainResource.getOS() == MainResource.OS_WINDOWS){
						}
					}
				}
			});
			p.setVisible(true);			
		}

	}

	/**
	 * A random serial set with setFakeUSBSerial before the upgrade and used afterwards to find the
	 * restarted device on the bus.
	 */
	String fakeSn = "";
	/**
	 * Cleared by a stalled poll, by an exception while polling or by the watchdog thread; the
	 * worker checks it after polling and after updateConfigFromVPD.
	 */
	boolean isUpgradeFWSuccess = true;
	/**
	 * Runs on a worker behind a modal Progress dialog, as upgradeFirmware does, but passes device
	 * type 1, accepts 402 as well as 502 as the end of the upgrade, and then waits for the device
	 * to return under a random serial. It reruns updateConfigFromVPD under a 60-second watchdog
	 * and reports success when the last bus scan found a device.
	 */
	private void upgradeFirmwareSafeMode(){
		final Progress p = new Progress(mainResource.getRootFrame(), true);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		p.setLocation(Math.round(Math.round((d.getWidth() - p.getWidth())/2)),Math.round(Math.round((d.getHeight() - p.getHeight())/2)));
		WorkerUtilities.getInstance().invokeLater(new Runnable() {
			public void run() {
				DSJNI dsJni = DSJNI.getInstance();
				try{
					// Only Mac over USB outside safe mode locks the volumes and erases flash here.
					// The current serial is saved before eraseFlash so that the same device can be
					// reselected afterwards.
					if(mainResource.getOS() == MainResource.OS_MAC 
							&& mainResource.getDASData().getConnectionType() == DSJNI.BUS_USB
									&& !mainResource.getDASData().isSafeMode()){
						int diskNumber = dsJni.getDASDiskNumber(	mainResource.getDASData().getUniqueKey(), mainResource.getDASData().getConnectionType());
						boolean isSuccess = dsJni.lockAllVolumeOnDAS(diskNumber);
						// Returning inside the try still runs the finally block, so the dialog
						// closes and the volumes are unlocked.
						if(!isSuccess){
							canUpgrade = false;
							String message = resourceBundle.getString("Can not unmount device, because device is using");
							JOptionPane.showMessageDialog(mainResource.getRootFrame(), message,resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
							return;
						}
						System.out.println("start to erase flash....");
						String currDASSN = dsJni.getCurrentDASSN();
						System.out.println("crrDASSN : " + currDASSN);
						dsJni.eraseFlash();
						System.out.println("Erasing flash is finish....");
						dsJni.setCurrentDeviceBySN(currDASSN);
						System.out.println("setCurrentDeviceBySN(currDASSN)....");
					}

					fakeSn = "";
					fakeSn = createFakeSN();
					dsJni.setFakeUSBSerial(fakeSn);
					// Disables the button for the run; a second run finds it disabled and returns.
					// Only the final success branch turns it back on, so after a failed run it
					// stays disabled.
					if(upgradeBtn.isEnabled()){
						upgradeBtn.setEnabled(false);
					}else{
						return;
					}
					isUpgradeFWSuccess = true;
					dsJni.beginUpgrade(firmwarePath, 1);
					String title= "";
					final Map upgradeState = new HashMap();
					dsJni.getUpgradeState(upgradeState);

					// Watchdog: marks the upgrade as failed if the config update does not finish within 60 seconds
					final Thread monitor = new Thread(new Runnable() {
						public void run() {
							JLabel lblMessage = new JLabel();
							long start = System.currentTimeMillis();
							long end = System.currentTimeMillis();
							while(end - start < 60000){
								try{
									System.out.println("end - start : " + (end - start));
									Thread.sleep(10000);								
									end = System.currentTimeMillis();
								}catch(InterruptedException ex){
									ex.printStackTrace();
									System.out.println("\u88ab\u4e2d\u65b7\u4e86!");
									return;
								}
							}

							isUpgradeFWSuccess = false;
							p.setVisible(false);
							p.dispose();
							lblMessage.setText(resourceBundle.getString("Upgrade Fails!"));
							JOptionPane.showMessageDialog(mainResource.getRootFrame(), lblMessage,resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
							mainResource.deviceNotFound();
						}
					});

					int times = 0;
					int lastValue = 0;
					int currentValue = 0;
					int progress = 0;
					JLabel lblMessage = new JLabel();
					try{
						while(progress < 200){
							System.out.println("lastValue : " + lastValue);
							System.out.println("progress : " + progress);
							if(lastValue == progress){
								times++;
								System.out.println("retry times : " + times);
							}else{
								times = 0;
							}
							if(times > 10){
								isUpgradeFWSuccess = false;
								p.setVisible(false);
								p.dispose();
								lblMessage.setText(resourceBundle.getString("Upgrade Fails!"));
								JOptionPane.showMessageDialog(mainResource.getRootFrame(), lblMessage,resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
								mainResource.deviceNotFound();
								return;
							}
							try{
								Thread.sleep(2000);
							}catch(InterruptedException ex){
								ex.printStackTrace();
							}
							dsJni.getUpgradeState(upgradeState);
							System.out.println("upgradeState map : " + upgradeState);
							// || stops at the first matching code, so up to three calls fill the
							// map per pass, and the fields below are read from whichever call ran
							// last.
							if( (dsJni.getUpgradeState(upgradeState) == 502) || (dsJni.getUpgradeState(upgradeState) == 402) ){
								System.out.println("=========================>FW update finish");
								break;
							}
							title = (String)upgradeState.get("m_ProgressText");
							lastValue = progress;
							progress = Integer.valueOf((String)upgradeState.get("m_dwPercentageComplete"));
							System.out.println("current title : " + title);
							System.out.println("current process : " + progress);
							if(title.equals("Uploading the firmware.")){
								if(progress >= currentValue){
									p.getProgressBar().setValue(progress);
								}
							}
						}
					}catch(Exception e){
						isUpgradeFWSuccess = false;
						p.setVisible(false);
						p.dispose();
						lblMessage.setText(resourceBundle.getString("Upgrade Fails!"));
						JOptionPane.showMessageDialog(mainResource.getRootFrame(), lblMessage,resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
						mainResource.deviceNotFound();
					}

					// A state the polling loop cannot read, such as a missing progress text or
					// percentage, is reported there as a failed upgrade and ends the upgrade here.
					if(isUpgradeFWSuccess){
						// Hides the bar and changes the message while the device restarts and is
						// searched for.
						p.getProgressBar().setVisible(false);
						p.getMessageLabel().setText(resourceBundle.getString("Return to factory settings."));
						p.setTitle(resourceBundle.getString("Information"));
					}else{
						return;
					}

					// Rescans the bus every 12 seconds, up to 10 times (about two minutes), and
					// stops once the device with fakeSn is selected. An interrupted sleep skips
					// the increment, so that pass does not count. deviceCount keeps the last
					// scan's count, and the message below depends on that count rather than on the
					// serial lookup.
					int restartTimes = 0;
					int deviceCount = 0;
					while(restartTimes < 10){
						try{
							Thread.sleep(12000);
							dsJni.scanBus(1);
							deviceCount = dsJni.getDeviceCount();
							restartTimes++;
							if(deviceCount > 0){
								boolean isSuccess = dsJni.setCurrentDeviceByUSBSerial(fakeSn);
								if(isSuccess)
									break;
							}
						}catch(InterruptedException ex){
							ex.printStackTrace();
						}
					}

					// Started right before updateConfigFromVPD so that only this call is timed.
					monitor.start();
					dsJni.updateConfigFromVPD();


					// If the watchdog fired during the call, the flag is false and the worker
					// returns, leaving the watchdog's error dialog as the only report.
					if(isUpgradeFWSuccess){

						monitor.interrupt();
						p.setVisible(false);

						p.dispose();
						JLabel label = new JLabel();
						label.setHorizontalAlignment(SwingConstants.LEADING);
						if(deviceCount > 0){
							label.setText(resourceBundle.getString("Upgrade is successful!"));
							JOptionPane.showMessageDialog(mainResource.getRootFrame(), label,resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
						}else{
							label.setText(resourceBundle.getString("Upgrade Fails!"));
							JOptionPane.showMessageDialog(mainResource.getRootFrame(), label,resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
						}
						mainResource.deviceNotFound();
						upgradeBtn.setEnabled(true);
					}else{
						return;
					}
				}catch(Exception e){
					p.setVisible(false);
				}finally{
					p.setVisible(false);
					p.dispose();
					dsJni.unlockAllVolumeOnDAS();
				}
			}
		});
		p.setVisible(true);
	}

	/**
	 * Returns a decimal string from 0 to 999999 with no leading zeros; for example Math.random() =
	 * 0.0421337 gives 42133.7, which is truncated to "42133".
	 */
	private String createFakeSN(){
		String sn = "";
		long intNumber = 0;
		intNumber = (long)(Math.random()*1000000);
		sn = String.valueOf(intNumber);
		return sn;
	}

	/**
	 * Shows a modal dialog with one Confirm option. getValue holds the chosen option's label, so
	 * only pressing Confirm reaches System.exit(0); closing the dialog another way leaves a
	 * different value and the program keeps running.
	 */
	public void showRestartMessage(){
		String[] options = null;
		JLabel lb = new JLabel(resourceBundle.getString("Please restart SmartNAVI."));
		lb.setFont(new Font("Dialog", Font.PLAIN, 12));
		lb.setHorizontalAlignment(SwingConstants.CENTER);

		JOptionPane pane = new JOptionPane(lb);
		options = new String[]{resourceBundle.getString("Confirm")};
		pane.setOptions(options);
		pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		JDialog dialogForRestart = pane.createDialog(this, resourceBundle.getString("Information"));
		dialogForRestart.requestFocus();
		dialogForRestart.setVisible(true);
		if(resourceBundle.getString("Confirm").equals(pane.getValue())){
			dialogForRestart.setVisible(false);
			System.exit(0);
		}
	}

	public void refreshUI() {
	}

	/**
	 * Ignores propertyName and returns the same identifier as getName.
	 */
	public String getProperty(String propertyName) {
		return "DAS_UpgradeFirmware";
	}

	public String getName() {
		return "DAS_UpgradeFirmware";
	}

	public boolean DispatchEvent(int eventType) {
		return false;
	}

	/**
	 * Copies each character into a byte stream, keeping its low 8 bits. A backslash followed by
	 * three digits becomes one byte read as octal, for example "\101" becomes 65, which is 'A'.
	 * Other backslashes are copied as they are. The bytes are decoded with the platform default
	 * charset, and any exception, such as parseInt rejecting an 8 or 9, leaves the empty result.
	 */
	public static final String convertToNative(String sLine) {
		String sFinalLine = "";
		try {
			char[] lineArray = sLine.toCharArray();

			int idx = 0;
			char c, c1, c2, c3;
			ByteArrayOutputStream outBuf = new ByteArrayOutputStream();
			while (idx < lineArray.length) {

				c = lineArray[idx++];
				if (c == '\\') {

					// three-digit octal escape
					c1 = lineArray[idx];
					c2 = lineArray[idx + 1];
					c3 = lineArray[idx + 2];
					if (Character.isDigit(c1) && Character.isDigit(c2)
							&& Character.isDigit(c3)) {
						outBuf.write(Integer.parseInt("" + c1 + c2 + c3, 8));
						idx += 3;

					} else {
						outBuf.write(c);
					}
				} else {
					outBuf.write(c);
				}
			}
			sFinalLine = outBuf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sFinalLine;
	}

	/**
	 * Starts the command and two threads that drain its output and error streams so that the child
	 * process cannot block on a full pipe. It does not wait for the process and returns false in
	 * every case, printing any start failure.
	 */
	public boolean CmdExec(String cmdline[]) {
		Process p;
		try {
			p = Runtime.getRuntime().exec(cmdline);
			CmdExecInput cmdexecimput = new CmdExecInput(p.getInputStream());
			CmdExecError cmdexecerror = new CmdExecError(p.getErrorStream());
			cmdexecimput.start();
			cmdexecerror.start();
		} catch (Exception err) {
			err.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads the process output as UTF-8 line by line until the stream ends, drops each line, then
	 * closes the reader and the streams.
	 */
	class CmdExecInput extends Thread {

		String line = new String();
		BufferedReader inputbuf;
		InputStreamReader isReader = null;
		InputStream in = null;
		CmdExecInput(InputStream input) {
			in = input;
			try {
				isReader = new InputStreamReader(in,"UTF-8");
				inputbuf = new BufferedReader(isReader);
			} catch (Exception e) {
			}
		}

		public void run() {
			try {
				while ((line = inputbuf.readLine()) != null) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try{
					inputbuf.close();
					in.close();
					isReader.close();
				}catch(IOException e){
				}
			}
		}
	}

	/**
	 * Drains the process error stream as UTF-8 in the same way; every line is read and dropped,
	 * and exceptions are ignored.
	 */
	class CmdExecError extends Thread {

		String line = new String();
		BufferedReader errorbuf = null;
		InputStreamReader isReader = null;
		InputStream in = null;
		CmdExecError(InputStream error) {
			in = error;
			try {
				isReader = new InputStreamReader(in,"UTF-8");
				errorbuf = new BufferedReader(isReader);
			} catch (Exception e) {
			}
		}

		public void run() {
			try {
				while ((line = errorbuf.readLine()) != null) {
					if(!line.startsWith("rsync error:")) {
					}
				}
			} catch (Exception e) {
			}finally{
				try{
					in.close();
					isReader.close();
					errorbuf.close();
				}catch(IOException e){
				}
			}
		}
	}
	
	/**
	 * Named like the Swing base class it extends; the chooser in pathSelectedBtnActionPerformed
	 * uses the no-argument constructor, which gives the .bin/.upg filter.
	 */
	class FileFilter extends javax.swing.filechooser.FileFilter
	{
		private String DefaultFileFilterType = "bin";
		private String DefaultFileFilterType2 = "upg";
		private String DefaultFilterFileDescription = "*.bin;*.upg";
		public FileFilter() {
		}

		/**
		 * Replaces the first extension and the description, but the "upg" extension is still
		 * accepted.
		 */
		FileFilter(String dfft, String dffd) {
			DefaultFileFilterType = dfft;
			DefaultFilterFileDescription = dffd;
		}
		// accepts directories and files with either of the two filter extensions
		public boolean accept(File f) {
			return f.isDirectory()
			|| f.getName().toLowerCase().endsWith(DefaultFileFilterType)
			|| f.getName().toLowerCase().endsWith(DefaultFileFilterType2);
		}

		//描述
		public String getDescription() {
			return DefaultFilterFileDescription;
		}
	}

	/**
	 * Holds the chosen path, which getFileName, checkFirmwareVersion and the .bin branch read and
	 * trim.
	 */
	private javax.swing.JTextField firmwarePathTF;
	private javax.swing.JButton pathSelectedBtn;
	private javax.swing.JLabel subTitle;
	/**
	 * Enabled only while the path field is non-empty; upgradeFirmware also requires it to be
	 * enabled, and upgradeFirmwareSafeMode disables it during a run.
	 */
	private javax.swing.JButton upgradeBtn;
	// End of variables declaration//GEN-END:variables

}
