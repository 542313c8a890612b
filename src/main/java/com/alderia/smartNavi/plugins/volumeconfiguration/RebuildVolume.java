/*
 * Swing panel that lets the user pick a volume type (MAXCAP or DATAPROT), recreate the NAS volume
 * with it, and follow the create until it ends. The radio-button handlers keep raidoption current;
 * the rebuild button asks twice for confirmation, sends navi_createVolume, and on success starts a
 * thread chain: innerThread builds the progress dialog and starts outterThread, which starts
 * checkFormatProgress and shows the dialog. checkFormatProgress schedules a Timer that runs
 * getProgress every five seconds after one second. getProgress moves the shared ProgressDialog bar
 * and, on completion, clears the creating flags here and on volumedata. The constructor either
 * resumes a create, shows an expanding status, enables the button, or fetches volume data while
 * update waits for the result.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.dialog.ProgressDialog;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class RebuildVolume extends JPanel implements SubpluginInterface,
		Observer {

	/**
	 * The two values sent as the volumetype parameter of navi_createVolume; raidoption only ever
	 * holds one of them.
	 */
	private final String RAID_TYPE_0 = "MAXCAP";
	private final String RAID_TYPE_1 = "DATAPROT";

	/**
	 * Starts as MAXCAP, but the constructor replaces it at once from the disk count: one disk
	 * gives MAXCAP, any other count DATAPROT.
	 */
	private String raidoption = RAID_TYPE_0;

	private VolumeData volumedata;

	/**
	 * Shared by two uses: the waiting-label animation of showGetInfoProgress and the polling
	 * started by checkFormatTask. stopTimer and update cancel whichever Timer was assigned last.
	 */
	private Timer timer;
	/**
	 * Ticks since showGetInfoProgress began; counter % 4 picks how many dots follow the message.
	 */
	private int counter;
	/**
	 * Written into volumedata.processOwnerKey when an already running create is resumed. Completion
	 * paths set processOwnerKey back to -1.
	 */
	private double process_key = Math.random();

	/**
	 * Base text that the label animation decorates with zero to three dots.
	 */
	private String progressMessage;

	/**
	 * Written by showYesConfirm and read by rebuildButtonActionPerformed right after that modal
	 * dialog closes.
	 */
	private boolean isYesTyped;

	/**
	 * Poll count on NS4600_SR1 firmware. The timer runs at 1 s and then every 5 s, so the 61st
	 * poll, at 1 + 60 × 5 = 301 s, trips the timeout in getProgress.
	 */
	private int iTimes;

	/**
	 * Static, so it blocks a second rebuild across every instance of this panel. Each exit path of
	 * the rebuild handler that does not start a create sets it back to false.
	 */
	public static boolean creating = false;

	/**
	 * Built on innerThread, then read by outterThread and by the timer task, so those must run
	 * after innerThread has assigned it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * A Thread can be started only once. outterThread is rebuilt for every create, and a create
	 * started from the rebuild button also gets a new checkFormatProgress built from
	 * checkFormatTask.
	 */
	private final Runnable checkFormatTask = new Runnable() {

		@Override
		public void run() {
			// Resets the poll count and the format phase so a new create gets its own 60-poll
			// limit and starts before formatting has been seen.
			iTimes = 0;
			blFormat = false;
			// A cancelled Timer cannot take new tasks, so each run builds a fresh one and
			// overwrites the shared field.
			timer = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {

					getProgress();
					// On NS4600_SR1 firmware getProgress finishes the create itself. On other
					// firmware this waits for volumedata.creating to go false, which getProgress
					// does once progress reaches 100, and then shows the finish button and stops
					// polling.
					if (VolumeConfiguration.iUseFirmware != VolumeConfiguration.FIRMWRE_VERSION_NS4600_SR1
							&& !getRebuilding()) {
						progressDialog.setFinishButton(true);
						volumedata.creating = false;
						RebuildVolume.creating = false;
						stopTimer();
					}
				}
			};
			timer.schedule(task, 1000, 5000);
		}
	};

	/**
	 * The first checkFormatProgress built here is the one createDialog starts when resuming;
	 * stopThread and getProgress act on whichever instance is current.
	 */
	private Thread outterThread, checkFormatProgress = new Thread(checkFormatTask);

	/**
	 * Package-visible and reloaded by showYesConfirm; every visible string of this panel comes
	 * from it.
	 */
	ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.volumeconfiguration.resource/MainBundle");

	/**
	 * Notification string compared in update; receiving it cancels the current Timer.
	 */
	private final String FORMAT_FINISH = "format finish";

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Builds a vertical box of the setting label, mode buttons and type buttons above a message
	 * row. In that row a CardLayout panel switches between status label and progress bar, and the
	 * rebuild button sits to its east. The texts set here are replaced by bundle strings in the
	 * constructor.
	 */
	private void initComponents() {
		modeButtonGroup = new javax.swing.ButtonGroup();
		typeButtonGroup = new javax.swing.ButtonGroup();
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
		rebuildButton = new javax.swing.JButton();

		settingsPanel.setForeground(new java.awt.Color(255, 255, 255));
		settingsPanel.setOpaque(false);
		settingsPanel.setLayout(new javax.swing.BoxLayout(settingsPanel,
				javax.swing.BoxLayout.PAGE_AXIS));

		settingLabel.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
		settingLabel.setForeground(new java.awt.Color(255, 255, 255));
		settingLabel.setText("Setting:");
		settingLabel.setPreferredSize(new java.awt.Dimension(100, 25));
		settingsPanel.add(settingLabel);

		modeButtonGroup.add(automaticButton);
		automaticButton.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		automaticButton.setForeground(new java.awt.Color(255, 255, 255));
		// Automatic is the starting mode, which is why both type buttons start disabled.
		automaticButton.setSelected(true);
		automaticButton.setText("Automatic");
		automaticButton.setContentAreaFilled(false);
		automaticButton.setFocusPainted(false);
		automaticButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		automaticButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						automaticButtonautomticSelected(evt);
					}
				});
		settingsPanel.add(automaticButton);

		modeButtonGroup.add(manualButton);
		manualButton.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		manualButton.setForeground(new java.awt.Color(255, 255, 255));
		manualButton.setText("Manual");
		manualButton.setContentAreaFilled(false);
		manualButton.setFocusPainted(false);
		manualButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		manualButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				manualButtonmanualSelected(evt);
			}
		});
		settingsPanel.add(manualButton);

		manualSettingLabel.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
		manualSettingLabel.setForeground(new java.awt.Color(255, 255, 255));
		manualSettingLabel.setText("Manual Setting");
		settingsPanel.add(manualSettingLabel);

		chooseTypeLabel.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		chooseTypeLabel.setForeground(new java.awt.Color(255, 255, 255));
		chooseTypeLabel.setText("Choose the type of  volume you want to create");
		chooseTypeLabel.setPreferredSize(new java.awt.Dimension(293, 25));
		settingsPanel.add(chooseTypeLabel);

		typeButtonGroup.add(maxButton);
		maxButton.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		maxButton.setForeground(new java.awt.Color(255, 255, 255));
		maxButton.setText("Maximum Capacity");
		// The action commands equal RAID_TYPE_0 and RAID_TYPE_1.
		maxButton.setActionCommand("MAXCAP");
		maxButton.setContentAreaFilled(false);
		maxButton.setEnabled(false);
		maxButton.setFocusPainted(false);
		maxButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		maxButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				maxButtonmaxCapacity(evt);
			}
		});
		settingsPanel.add(maxButton);

		typeButtonGroup.add(dataButton);
		dataButton.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		dataButton.setForeground(new java.awt.Color(255, 255, 255));
		dataButton.setSelected(true);
		dataButton.setText("Data Protection");
		dataButton.setActionCommand("DATAPROT");
		dataButton.setContentAreaFilled(false);
		dataButton.setEnabled(false);
		dataButton.setFocusPainted(false);
		dataButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		dataButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dataButtondataProtection(evt);
			}
		});
		settingsPanel.add(dataButton);

		messagePanel.setOpaque(false);
		messagePanel.setPreferredSize(new java.awt.Dimension(0, 27));
		messagePanel.setLayout(new java.awt.BorderLayout(10, 0));

		statusCardPanel.setOpaque(false);
		statusCardPanel.setPreferredSize(new java.awt.Dimension(0, 27));
		// Card names "statusLabel" and "progressbar" are the keys that CardLayout.show uses.
		statusCardPanel.setLayout(new java.awt.CardLayout());

		statusLabel.setForeground(new java.awt.Color(255, 255, 255));
		statusCardPanel.add(statusLabel, "statusLabel");

		progressbar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
		progressbar.setPreferredSize(new java.awt.Dimension(0, 0));
		progressbar.setStringPainted(true);
		statusCardPanel.add(progressbar, "progressbar");

		messagePanel.add(statusCardPanel, java.awt.BorderLayout.CENTER);

		buttonPanel.setOpaque(false);
		buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
		buttonPanel.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER, 5, 0));

		rebuildButton.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
		rebuildButton.setText("Rebuild");
		rebuildButton.setContentAreaFilled(false);
		rebuildButton.setMaximumSize(new java.awt.Dimension(81, 27));
		rebuildButton.setPreferredSize(new java.awt.Dimension(100, 27));
		rebuildButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rebuildButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(rebuildButton);

		messagePanel.add(buttonPanel, java.awt.BorderLayout.EAST);

		// swing-layout GroupLayout: settingsPanel takes the spare height (default 313) and
		// messagePanel keeps its preferred 27-pixel height beneath it.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(layout
						.createSequentialGroup()
						.addContainerGap()
						.add(layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(GroupLayout.TRAILING, settingsPanel,
										GroupLayout.DEFAULT_SIZE, 502,
										Short.MAX_VALUE)
								.add(GroupLayout.TRAILING, messagePanel,
										GroupLayout.DEFAULT_SIZE, 502,
										Short.MAX_VALUE)).addContainerGap()));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING,
						layout.createSequentialGroup()
								.addContainerGap()
								.add(settingsPanel, GroupLayout.DEFAULT_SIZE, 313,
										Short.MAX_VALUE)
								.addPreferredGap(
										LayoutStyle.RELATED)
								.add(messagePanel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
	}

	/**
	 * Enables the type choice. With fewer than two disks data protection is disabled and MAXCAP
	 * forced; with two or more the current selection is kept, e.g. dataButton still selected gives
	 * DATAPROT, maxButton gives MAXCAP.
	 */
	private void manualButtonmanualSelected(ActionEvent evt) {
		maxButton.setEnabled(true);
		boolean twoOrMoreDisks = volumedata.getDiskNumber() >= 2;
		dataButton.setEnabled(twoOrMoreDisks);
		if (!twoOrMoreDisks) {
			maxButton.setSelected(true);
			raidoption = RAID_TYPE_0;
		} else {
			boolean dataSelected = dataButton.isSelected();
			if (dataSelected == true) {
				dataButton.setSelected(true);
				raidoption = RAID_TYPE_1;
			} else if (volumedata.getDiskNumber() < 2) {
				raidoption = RAID_TYPE_0;
				maxButton.setSelected(!dataSelected);
				dataButton.setEnabled(false);
			} else {
				raidoption = RAID_TYPE_0;
			}
		}
	}

	/**
	 * The radio group already marks the button; this step mainly records DATAPROT for the next
	 * create.
	 */
	private void dataButtondataProtection(ActionEvent evt) {
		raidoption = RAID_TYPE_1;
		dataButton.setSelected(true);
	}

	/**
	 * Records MAXCAP for the next create.
	 */
	private void maxButtonmaxCapacity(ActionEvent evt) {
		raidoption = RAID_TYPE_0;
		maxButton.setSelected(true);
	}

	/**
	 * Locks the type buttons and applies the same rule as the constructor: exactly one disk gives
	 * MAXCAP, any other count, zero included, gives DATAPROT.
	 */
	private void automaticButtonautomticSelected(ActionEvent evt) {
		maxButton.setEnabled(false);
		dataButton.setEnabled(false);
		if (volumedata.getDiskNumber() == 1) {
			raidoption = RAID_TYPE_0;
		} else {
			raidoption = RAID_TYPE_1;
		}
	}

	private void rebuildButtonActionPerformed(ActionEvent evt) {
		System.out.println("rebuildButtonActionPerformed");
		// The static flag is claimed before any dialog opens, so a second click while the dialogs
		// are up does nothing.
		if (!creating) {
			creating = true;
			statusLabel.setText(null);
			int recresult = Utility.showConfirmDialog(volumedata
					.getMainResource(), bundle.getString("Information"),
					bundle.getString("Are you sure"));
			// Two gates: a yes/no confirmation, then a typed "yes" in showYesConfirm.
			if (recresult == JOptionPane.YES_OPTION) {
				showYesConfirm();
				if (isYesTyped) {
					if (volumedata.getMainResource().getOS() == 12288) {
						volumedata.deleteMountedFolder();
					}
					volumedata.send("navi_createVolume", "volumetype", raidoption);
					// On a failed request the handler just releases the flag and returns; no
					// message is shown from here.
					int naviResult = volumedata.getNAVIResult();
					if (naviResult != VolumeData.NAVI_RESULT_SUCCESS) {
						creating = false;
						return;
					} else {
						// Resets the format progress in volumedata before polling starts.
						volumedata.initFormatProgress();
						// innerThread starts outterThread, so outterThread must be assigned first;
						// that happens below, before innerThread.start.
						Thread innerThread = new Thread(new Runnable() {

							@Override
							public void run() {
								System.out
										.println("outterThread.start()");

								progressDialog = NaviDialog
										.showProgressMessage(volumedata
												.getMainResource()
												.getMainFrame(), true);
								Object[] softwareName = { "SmartNAVI" };
								MessageFormat form = new MessageFormat(bundle
										.getString("SmartNAVI is creating volume now"));

								String message = form.format(softwareName);
								progressDialog.setMessage(message);
								progressDialog.setTitle(bundle
										.getString("recreating"));
								outterThread.start();
							}
						});
						outterThread = new Thread(new Runnable() {

							@Override
							public void run() {
								// Sets the flag again, hands the dialog to volumedata so it can
								// update it, and starts polling before showing the dialog.
								creating = true;
								volumedata.setProgressDialog(progressDialog);
								checkFormatProgress = new Thread(checkFormatTask);
								checkFormatProgress.start();
								progressDialog.setVisible(true);
							}
						});
						innerThread.start();
					}
				} else {
					creating = false;
				}
			} else {
				creating = false;
			}
		}
	}

	/**
	 * Builds an option pane with a text field and localized OK/Cancel buttons, then shows it as a
	 * modal dialog. Confirmation needs the OK button plus "yes" typed in any case; e.g. "YES" with
	 * OK gives true, "yes" with Cancel gives false. Closing the window also counts as no.
	 */
	private void showYesConfirm() {

		bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.volumeconfiguration.resource/MainBundle");

		JOptionPane pane = new JOptionPane();
		pane.setWantsInput(true);
		pane.setOptions(new Object[] { bundle.getString("OK"),
				bundle.getString("Cancel") });
		pane.setMessage(bundle.getString("Type yes to confirm"));
		pane.setIcon((Icon) UIManager.get("OptionPane.questionIcon"));
		final JDialog innerDialog = pane.createDialog(volumedata
				.getMainResource().getMainFrame(), bundle.getString("Warning"));
		innerDialog.setModal(true);
		innerDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		innerDialog.setVisible(true);
		try {
			// getValue holds the chosen option object, here the localized OK or Cancel string.
			if (bundle.getString("OK").equalsIgnoreCase(
					((String) pane.getValue()))) {
				if ("yes".equalsIgnoreCase(((String) pane.getInputValue()))) {
					isYesTyped = true;
				} else {
					isYesTyped = false;
				}
			} else {
				isYesTyped = false;
			}
		} catch (NullPointerException e) {
			isYesTyped = false;
		}
	}

	// Variables declaration - do not modify
	private javax.swing.JRadioButton automaticButton;
	private javax.swing.JRadioButton dataButton;
	private javax.swing.JRadioButton maxButton;
	private javax.swing.JRadioButton manualButton;
	private javax.swing.JPanel settingsPanel;
	private javax.swing.JLabel settingLabel;
	private javax.swing.JLabel manualSettingLabel;
	private javax.swing.JLabel chooseTypeLabel;
	private javax.swing.JLabel statusLabel;
	private javax.swing.JPanel statusCardPanel;
	private javax.swing.JProgressBar progressbar;

	private javax.swing.JButton rebuildButton;

	private javax.swing.JPanel messagePanel;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.ButtonGroup modeButtonGroup;
	private javax.swing.ButtonGroup typeButtonGroup;

	// End of variables declaration

	public RebuildVolume(VolumeData volumedata) {

		// Components must exist before the card panel and texts can be set below.
		initComponents();
		CardLayout clCardPanel = (CardLayout) statusCardPanel.getLayout();
		clCardPanel.show(statusCardPanel, "statusLabel");

		// Button fill depends on the OS code from the main resource; codes other than the two
		// tested leave the fill from initComponents.
		int os_type = volumedata.getMainResource().getOS();
		rebuildButton.setOpaque(false);

		if (os_type == 12288) {
			rebuildButton.setContentAreaFilled(false);
		} else if (os_type == 4096) {
			rebuildButton.setContentAreaFilled(true);
		}

		settingLabel.setText(bundle.getString("setting"));
		automaticButton.setText(bundle.getString("automatic"));
		manualButton.setText(bundle.getString("manual"));
		manualSettingLabel.setText(bundle.getString("manualsetting"));
		chooseTypeLabel.setText(bundle.getString("choose"));
		maxButton.setText(bundle.getString("maximumcapacity"));
		dataButton.setText(bundle.getString("dataprotection"));
		// The rebuild button is labelled with the bundle's "OK" string.
		rebuildButton.setText(bundle.getString("OK"));
		// The button listeners read volumedata only when clicked, so assigning it after
		// initComponents is enough.
		this.volumedata = volumedata;
		if (volumedata.getDiskNumber() == 1) {
			raidoption = RAID_TYPE_0;
		} else {
			raidoption = RAID_TYPE_1;
		}
		// Four states, tested in order: a create already running resumes its progress dialog; an
		// expand holds the static flag so rebuild is blocked; data already loaded enables the
		// button; otherwise the data is fetched.
		if (volumedata.creating) {//create
			createDialog();
		} else if (volumedata.expanding) {//expand
			creating = true;
			statusLabel.setText(bundle.getString("Expanding"));
		} else if (volumedata.volumedataReceived) {
			if (volumedata.getDiskNumber() < 2) {
				dataButton.setEnabled(false);
			}
			rebuildButton.setEnabled(true);
		} else {
			// The button stays disabled and the label animates until update receives "Disk Data
			// received".
			showGetInfoProgress(bundle.getString("Getting volume info"));
			rebuildButton.setEnabled(false);
			Timer innertimer = new Timer();
			TimerTask innertask = new TimerTask() {

				@Override
				public void run() {
					volumedata.getDataFromNAS();
				}
			};
			// getDataFromNAS runs on a timer thread after 1 ms, so the constructor does not wait
			// for the NAS.
			innertimer.schedule(innertask, 1);
		}
		rebuildButton.setOpaque(false);
	}

	/**
	 * Set on NS4600_SR1 firmware once a reply carries ldid "0", meaning formatting has begun;
	 * completion is accepted only after that.
	 */
	private boolean blFormat = false;

	/**
	 * Runs on the timer thread. On NS4600_SR1 firmware it queries navi_getNASstatus on each poll
	 * and maps the reply to fixed bar values: 30 when ldid is "0", 70 when ldid is gone after
	 * formatting began, 100 on success with ldid and formatprog both absent. On other firmware it
	 * reads volumedata.getFormattingProgress.
	 */
	private void getProgress() {
		if (VolumeConfiguration.iUseFirmware == VolumeConfiguration.FIRMWRE_VERSION_NS4600_SR1) {
			iTimes++;
			// Timeout path: the same cleanup as normal completion, then an error message and a
			// panel change.
			if (iTimes > 60) {
				stopTimer();
				checkFormatProgress.interrupt();
				VolumeConfiguration.checkFolderForReady();
				creating = false;
				volumedata.processOwnerKey = -1;
				progressDialog.setFinishButton(true);
				volumedata.creating = false;
				blFormat = false;
				try {
					// Holds the timer thread one second between enabling the finish button and
					// disposing the dialog.
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dispose();
				checkFormatProgress.interrupt();
				volumedata.getDataFromNAS();
				Utility
						.showMessageDialog(
								volumedata.getMainResource().getRootFrame(),
								bundle.getString("error"),
								bundle
										.getString("The operation is timeout, please check the volume status"),
								JOptionPane.ERROR_MESSAGE);
				volumedata.changePanel();
				return;
			}
			// A new connection per poll, to the NAS IP on its PHP TCP port.
			navi_ConnEngine engine = new navi_ConnEngine(volumedata.getMainResource().getNASData()
					.getPhpTcpPort());
			engine.connect(volumedata.getMainResource().getNASData().getIP());
			engine.setIdent("navi_getNASstatus");
			engine.sendRequest();
			System.out.println("Recreate Voulme engine.navi_result-----------------" + engine.navi_result);
			System.out.println("Recreate Voulme engine.navi_reply-----------------" + engine.navi_reply);

			if (engine.navi_result == VolumeData.NAVI_RESULT_SUCCESS) {
				String sLD = (String) engine.navi_reply.get("ldid");
				String sFormattingProgress = (String) engine.navi_reply.get("formatprog");
				System.out.println("Recreate Voulme sLD==================" + sLD);
				System.out.println("Recreate Voulme sFormattingProgress==================" + sFormattingProgress);
				// Example: ldid "0" on an earlier poll set blFormat; a later successful reply with
				// no ldid and no formatprog ends the create here.
				if (blFormat && sLD == null && sFormattingProgress == null) {
					stopTimer();
					checkFormatProgress.interrupt();
					VolumeConfiguration.checkFolderForReady();
					creating = false;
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
				}
			} else {
				// A non-success result still carries the reply fields used to move the bar.
				String sLD = (String) engine.navi_reply.get("ldid");
				String sFormattingProgress = (String) engine.navi_reply.get("formatprog");
				if (sLD == null) {
					if (blFormat) {
						ProgressDialog.jProgressBar.setValue(70);
					}
				} else if ("0".equals(sLD)) {
					blFormat = true;
					ProgressDialog.jProgressBar.setValue(30);
				}
			}

		} else {
			// After logout the dialog is closed and the flag released, but the progress check
			// below still runs.
			if (volumedata.getLogout()) {
				progressDialog.dispose();
				checkFormatProgress.interrupt();
				creating = false;
			}
			int progress = volumedata.getFormattingProgress();
			if (progress != -1) {
				// At 100 or more the bar holds at 99 while checkBusyStatus reports busy, polled
				// every CHECK_BUSY_TIME_INTERVAL; an interrupted sleep ends the wait early.
				// Clearing volumedata.creating lets the timer task in checkFormatTask enable the
				// finish button and stop polling.
				if (progress >= 100) {
					int i = 0;
					int interval = volumedata.CHECK_BUSY_TIME_INTERVAL;
					ProgressDialog.jProgressBar.setValue(99);

					// wait until the NAS is no longer busy
					while (volumedata.checkBusyStatus()) {
						try {
							Thread.sleep(interval);
							i++;
						} catch (Exception e) {
							break;
						}
					}

					checkFormatProgress.interrupt();
					VolumeConfiguration.checkFolderForReady();
					creating = false;
					ProgressDialog.jProgressBar.setValue(100);
					volumedata.processOwnerKey = -1;
					progressDialog.setFinishButton(true);
					volumedata.creating = false;
					volumedata.getDataFromNAS();
				} else {
					ProgressDialog.jProgressBar.setValue(progress);
				}
			} else { // NONE
				// A value of -1 closes the dialog without clearing the creating flags.
				progressDialog.dispose();
				checkFormatProgress.interrupt();
			}
		}
	}

	/**
	 * Resume path used by the constructor: the same innerThread/outterThread chain as the rebuild
	 * button, but it reuses the first checkFormatProgress and records process_key as the owner in
	 * volumedata.
	 */
	private void createDialog() {
		Thread innerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				progressDialog = NaviDialog
						.showProgressMessage(volumedata.getMainResource()
								.getMainFrame(), true);
				Object[] softwareName = { "SmartNAVI" };
				MessageFormat form = new MessageFormat(bundle.
						getString("SmartNAVI is creating volume now"));

				String message = form.format(softwareName);
				progressDialog.setMessage(message);
				progressDialog.setTitle(bundle.getString("recreating"));

				volumedata.setProgressDialog(progressDialog);
				outterThread.start();
			}
		});
		// Assigned before innerThread.start, since innerThread starts it.
		outterThread = new Thread(new Runnable() {

			@Override
			public void run() {
				volumedata.processOwnerKey = process_key;
				creating = true;
				checkFormatProgress.start();
				progressDialog.setVisible(true);
			}
		});
		innerThread.start();
	}

	/**
	 * Cleared by the completion and timeout paths in getProgress.
	 */
	private boolean getRebuilding() {
		return volumedata.creating;
	}

	@Override
	public void update(Observable o, Object arg) {
		String notification = (String) arg;
		if (notification.equals(FORMAT_FINISH)) {
			if (timer != null) {
				timer.cancel();
			}
		} else if (notification.equals("Disk Data received")) {
			if (timer != null) {
				timer.cancel();
			}
			// Clears the waiting animation and allows a rebuild once the disk data has arrived.
			statusLabel.setText(null);
			rebuildButton.setEnabled(true);
		} else if (notification.equals("Error")) {
			if (timer != null) {
				timer.cancel();
			}
			statusLabel.setText(bundle.getString("Error"));
		}
	}

	@SuppressWarnings("deprecation")
	public void stopThread() {
		checkFormatProgress.stop();
	}

	/**
	 * Starts at once and ticks every second; e.g. counter 5 gives 5 % 4 = 1, so one dot follows
	 * the message.
	 */
	private void showGetInfoProgress(String progress) {
		counter = 0;
		progressMessage = progress;
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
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
				}
				counter++;
			}
		};
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Nothing to refresh; the panel updates through update and the timers.
	 */
	public void refreshUI() {
	}

	@Override
	public boolean DispatchEvent(int id) {
		return true;
	}

	@Override
	public String getProperty(String propertyName) {
		return "";
	}

	@Override
	public String getName() {
		return "Recreate_Volume";
	}
}
