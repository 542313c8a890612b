/*
 * Provides a Swing panel that shows the progress of a sync or backup run: the source and target
 * paths, a scrolling log of messages, a remaining-schedule count, and Cancel and Clear All
 * buttons. The constructor builds the widgets, applies the localized labels and registers the
 * instance as the static one that getInstance returns. Other code then drives the panel through
 * setFrom, setTo, updateString, updateRemainingSchedule and setIsBackupRunning. It reads back the
 * user's cancel request through isCancel. Both buttons ask for a Yes/No confirmation before they
 * act.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProgressMonitor extends JPanel implements SubpluginInterface {
	/**
	 * Loaded when the object is built, so the field initializer and initComponents can use it;
	 * initComponent looks it up again with the current default locale.
	 */
	ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
	MainResource mainResource;
	/**
	 * Holds the most recently initialized panel; it stays null until a ProgressMonitor has been
	 * constructed.
	 */
	private static ProgressMonitor progressMonitor;
	/**
	 * Set to true only by the Cancel confirmation or by setIsCancel; setIsBackupRunning leaves it
	 * alone, so callers must reset it themselves before a new run.
	 */
	private boolean isCancel = false;
	private boolean isBackupRunning = false;
	private RsyncFile rsyncFile;

	/**
	 * initComponents must run before initComponent, because initComponent reads and changes the
	 * buttons and labels that initComponents creates.
	 */
	public ProgressMonitor(MainResource mainRes) {
		mainResource = mainRes;
		initComponents();
		initComponent();
		remainingScheduleValueLB.setText("0");
	}

	/**
	 * Public and repeatable: each call reloads the bundle, resets the label texts and makes this
	 * object the one getInstance returns.
	 */
	public void initComponent() {
		bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
		int os_type = mainResource.getOS();
		// One OS code gets buttons without a filled content area and another gets filled ones; any
		// other code keeps Swing's default.
		if (os_type == 12288) {
			cancelButton.setContentAreaFilled(false);
			clearButton.setContentAreaFilled(false);
		} else if (os_type == 4096) {
			cancelButton.setContentAreaFilled(true);
			clearButton.setContentAreaFilled(true);
		}

		initString();

		progressMonitor = this;
		CP_ScrollPane.setVerticalScrollbarPolicy(2);

		// Right after construction the log is empty, so Clear All starts disabled; trimming treats
		// a log of only whitespace as empty too.
		if ("".equalsIgnoreCase(currentProgessValueTA.getText().trim())) {
			clearButton.setEnabled(false);
		} else {
			clearButton.setEnabled(true);
		}
	}

	public static ProgressMonitor getInstance() {
		return progressMonitor;
	}

	/**
	 * Overwrites the hard-coded English placeholders set in initComponents with bundle texts, and
	 * blanks the source and target values until setFrom and setTo supply them.
	 */
	private void initString() {
		sourceTitleLB.setText(bundle.getString("Source") + " : ");
		sourceValueLB.setText("");
		targetTitleLB.setText(bundle.getString("Target") + " : ");
		targetValueLB.setText("");
		currentProgessTitleLB.setText(bundle.getString("Current Progress"));
		remainingScheduleTitleLB.setText(bundle.getString("Remaining Schedule") + " : ");
		cancelButton.setText(bundle.getString("Cancel"));
		clearButton.setText(bundle.getString("ClearAll"));
	}

	/**
	 * Builds the vertical stack: the source/target row at a fixed 20 pixels high, an 18 pixel gap,
	 * the progress-title/remaining row, the log area (preferred 251 pixels, grows with the panel)
	 * and finally Cancel and Clear All aligned to the right.
	 */
	private void initComponents() {
		currentProgessValueTA = new JTextArea();
		mainTitlePanel = new JPanel();
		sourcePanel = new JPanel();
		sourceTitleLB = new JLabel();
		sourceValueLB = new JLabel();
		targetPanel = new JPanel();
		targetTitleLB = new JLabel();
		targetValueLB = new JLabel();
		secondTitlePanel = new JPanel();
		currentProgessTitleLB = new JLabel();
		targetPanel1 = new JPanel();
		remainingScheduleTitleLB = new JLabel();
		remainingScheduleValueLB = new JLabel();
		clearButton = new JButton();
		cancelButton = new JButton();
		CP_ScrollPane = new MercuryScrollPane();

		currentProgessValueTA.setColumns(20);
		// The log is read-only, transparent and drawn in white, so its text sits on whatever
		// background shows behind it.
		currentProgessValueTA.setEditable(false);
		currentProgessValueTA.setFont(new Font("Dialog", 0, 14));
		currentProgessValueTA.setForeground(new Color(255, 255, 255));
		currentProgessValueTA.setRows(5);
		currentProgessValueTA.setOpaque(false);

		mainTitlePanel.setOpaque(false);
		// GridLayout(1, 0) puts its children in one row of equal-width cells, so the source and
		// target panels each get half the width.
		mainTitlePanel.setLayout(new GridLayout(1, 0));

		sourcePanel.setOpaque(false);

		sourceTitleLB.setFont(new Font("Dialog", 0, 12));
		sourceTitleLB.setForeground(new Color(255, 255, 255));
		sourceTitleLB.setText("Source :");
		sourceValueLB.setFont(new Font("Dialog", 0, 12));
		sourceValueLB.setForeground(new Color(255, 255, 255));
		sourceValueLB.setText("source");

		GroupLayout sourcePanelLayout = new GroupLayout(sourcePanel);
		sourcePanel.setLayout(sourcePanelLayout);
		// The source value is held at a preferred width of 185 pixels, while the target value in
		// the next panel takes its natural width.
		sourcePanelLayout.setHorizontalGroup(sourcePanelLayout
				.createParallelGroup(GroupLayout.LEADING)
				.add(sourcePanelLayout
								.createSequentialGroup()
								.add(sourceTitleLB)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(sourceValueLB, GroupLayout.PREFERRED_SIZE,
										185, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(5,
										Short.MAX_VALUE)));
		sourcePanelLayout.setVerticalGroup(sourcePanelLayout
				.createParallelGroup(GroupLayout.LEADING)
				.add(sourcePanelLayout
						.createParallelGroup(GroupLayout.BASELINE)
						.add(sourceTitleLB).add(sourceValueLB)));

		mainTitlePanel.add(sourcePanel);

		targetPanel.setOpaque(false);

		targetTitleLB.setFont(new Font("Dialog", 0, 12));
		targetTitleLB.setForeground(new Color(255, 255, 255));
		targetTitleLB.setText("Target :");
		targetValueLB.setFont(new Font("Dialog", 0, 12));
		targetValueLB.setForeground(new Color(255, 255, 255));
		targetValueLB.setText("target");

		GroupLayout targetPanelLayout = new GroupLayout(targetPanel);
		targetPanel.setLayout(targetPanelLayout);
		targetPanelLayout.setHorizontalGroup(targetPanelLayout
				.createParallelGroup(GroupLayout.LEADING)
				.add(targetPanelLayout
						.createSequentialGroup()
						.add(targetTitleLB)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(targetValueLB)
						.addContainerGap(163, Short.MAX_VALUE)));
		targetPanelLayout.setVerticalGroup(targetPanelLayout
				.createParallelGroup(GroupLayout.LEADING)
				.add(targetPanelLayout
						.createParallelGroup(GroupLayout.BASELINE)
						.add(targetTitleLB).add(targetValueLB)));

		mainTitlePanel.add(targetPanel);

		secondTitlePanel.setOpaque(false);
		secondTitlePanel.setLayout(new GridLayout(1, 0));

		currentProgessTitleLB.setFont(new Font("Dialog", 0, 12));
		currentProgessTitleLB.setForeground(new Color(255, 255, 255));
		currentProgessTitleLB.setText("Current Progress");
		secondTitlePanel.add(currentProgessTitleLB);

		targetPanel1.setOpaque(false);

		remainingScheduleTitleLB.setFont(new Font("Dialog", 0, 12));
		remainingScheduleTitleLB.setForeground(new Color(255, 255, 255));
		remainingScheduleTitleLB.setText("Remaining Schedule : ");
		remainingScheduleValueLB.setFont(new Font("Dialog", 0, 12));
		remainingScheduleValueLB.setForeground(new Color(255, 255, 255));
		remainingScheduleValueLB.setText("0");

		GroupLayout targetPanel1Layout = new GroupLayout(targetPanel1);
		targetPanel1.setLayout(targetPanel1Layout);
		targetPanel1Layout
				.setHorizontalGroup(targetPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(targetPanel1Layout
								.createSequentialGroup()
								.add(remainingScheduleTitleLB)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(remainingScheduleValueLB)
								.addContainerGap(103, Short.MAX_VALUE)));
		targetPanel1Layout.setVerticalGroup(targetPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(targetPanel1Layout
						.createParallelGroup(GroupLayout.BASELINE)
						.add(remainingScheduleTitleLB)
						.add(remainingScheduleValueLB)));

		secondTitlePanel.add(targetPanel1);

		clearButton.setFont(new Font("Dialog", 0, 12));
		clearButton.setText("Clear All");
		// Both buttons start disabled: Clear All until the log has text, and Cancel until
		// setIsBackupRunning(true).
		clearButton.setEnabled(false);
		clearButton.setFocusPainted(false);
		clearButton.setMaximumSize(new Dimension(95, 27));
		clearButton.setPreferredSize(new Dimension(95, 27));
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				clearButtonActionPerformed(evt);
			}
		});

		cancelButton.setFont(new Font("Dialog", 0, 12));
		cancelButton.setText("Cancel");
		cancelButton.setEnabled(false);
		cancelButton.setFocusPainted(false);
		cancelButton.setMaximumSize(new Dimension(95, 27));
		cancelButton.setPreferredSize(new Dimension(95, 27));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		CP_ScrollPane.setAutoscrolls(true);
		CP_ScrollPane.setFocusable(false);
		CP_ScrollPane.setView(currentProgessValueTA);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(
						layout.createParallelGroup(GroupLayout.LEADING).add(
								layout.createSequentialGroup().add(
										CP_ScrollPane, GroupLayout.DEFAULT_SIZE,
										483, Short.MAX_VALUE).add(10, 10, 10))
								.add(
										layout.createSequentialGroup().add(
												mainTitlePanel,
												GroupLayout.DEFAULT_SIZE, 483,
												Short.MAX_VALUE).add(10, 10, 10))
								.add(
										GroupLayout.TRAILING,
										layout.createSequentialGroup().add(
												secondTitlePanel,
												GroupLayout.DEFAULT_SIZE, 483,
												Short.MAX_VALUE).add(10, 10, 10))
								.add(
										GroupLayout.TRAILING,
										layout.createSequentialGroup().add(
												cancelButton,
												GroupLayout.PREFERRED_SIZE, 110,
												GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(
														LayoutStyle.UNRELATED)
												.add(
														clearButton,
														GroupLayout.PREFERRED_SIZE,
														110,
														GroupLayout.PREFERRED_SIZE)
												.addContainerGap()))));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(
						mainTitlePanel, GroupLayout.PREFERRED_SIZE, 20,
						GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(
						secondTitlePanel, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addPreferredGap(
						LayoutStyle.UNRELATED).add(CP_ScrollPane,
						GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.RELATED).add(
								layout.createParallelGroup(
										GroupLayout.BASELINE).add(clearButton,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).add(
										cancelButton,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)).addContainerGap()));
	}

	/**
	 * The dialog is modal, so the code waits at setVisible until the user answers. getValue gives
	 * the chosen option string; if the dialog is closed without a choice, the equality test fails
	 * and nothing is cleared.
	 */
	private void clearButtonActionPerformed(ActionEvent evt) {
		try {
			String message = bundle.getString("Are you sure?");
			String[] options = { bundle.getString("Yes"), bundle.getString("No") };
			JOptionPane pane = new JOptionPane(message);
			pane.setOptions(options);
			pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
			JDialog dialog = pane.createDialog(this, bundle.getString("System Message"));
			dialog.setVisible(true);
			if (bundle.getString("Yes").equals((String) pane.getValue())) {
				currentProgessValueTA.setText("");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * After a Yes, this blanks the log and paths, raises the cancel flag, disables Cancel and
	 * shows a stop notice. The notice is titled with the NAS IP or the DAS key; when the resource
	 * is neither, no notice appears. Any exception is printed and the panel stays as it was at
	 * that point.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {
		try {
			String message = bundle.getString("Are you sure?");
			String[] options = { bundle.getString("Yes"), bundle.getString("No") };
			JOptionPane pane = new JOptionPane(message);
			pane.setOptions(options);
			pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
			JDialog dialog = pane.createDialog(this, bundle.getString("System Message"));
			dialog.setVisible(true);
			if (bundle.getString("Yes").equals((String) pane.getValue())) {
				currentProgessValueTA.setText("");
				sourceValueLB.setText("");
				targetValueLB.setText("");
				setIsCancel(true);
				cancelButton.setEnabled(false);
				if(mainResource.isNAS()){
					JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Action is stop"), mainResource.getNASData().getIP(), JOptionPane.INFORMATION_MESSAGE);
				}else if(mainResource.isDAS()){
					JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Action is stop"), mainResource.getDASData().getVPDKey(), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void refreshUI() {

	}

	public boolean DispatchEvent(int eventId) {
		return true;
	}

	/**
	 * Only the key "HTML" gives a value; every other key gives null, and a null key throws
	 * NullPointerException.
	 */
	public String getProperty(String key) {
		if (key.equals("HTML"))
			return "SmartSYNC";
		return null;
	}

	public String getName() {
		return "Progress_Monitor";
	}

	private MercuryScrollPane CP_ScrollPane;
	private JButton cancelButton;
	private JButton clearButton;
	private JLabel currentProgessTitleLB;
	private JTextArea currentProgessValueTA;
	private JPanel mainTitlePanel;
	private JLabel remainingScheduleTitleLB;
	private JLabel remainingScheduleValueLB;
	private JPanel secondTitlePanel;
	private JPanel sourcePanel;
	private JLabel sourceTitleLB;
	private JLabel sourceValueLB;
	private JPanel targetPanel;
	private JPanel targetPanel1;
	private JLabel targetTitleLB;
	private JLabel targetValueLB;
	// End of variables declaration

	private String newLine = "\n";

	/**
	 * Each message becomes one line of the log. The append always adds at least the newline, so
	 * the text is never empty after it and Clear All ends up enabled.
	 */
	public void updateString(String message) {
		currentProgessValueTA.append(message + newLine);

		if ("".equals(currentProgessValueTA.getText()))
			clearButton.setEnabled(false);
		else
			clearButton.setEnabled(true);
	}

	// Long paths are shortened to their first 10 and last 15 characters
	public void setFrom(String src) {

		// For example, a 40-character path shows characters 0 to 9, then ".....", then characters
		// 25 to 39: 30 characters in all. Paths of 32 characters or fewer are shown whole, and a
		// null path throws NullPointerException.
		int msgLen = 0;
		msgLen = src.toCharArray().length;
		if (msgLen > 32) {
			String newSrc = "";
			newSrc = src.substring(0, 10);
			newSrc += ".....";
			newSrc += src.substring(src.length() - 15, src.length());
			sourceValueLB.setText(newSrc);
		} else
			sourceValueLB.setText(src);
		// The tooltip always carries the full, unshortened path.
		sourceValueLB.setToolTipText(src);
	}

	/**
	 * Uses the same rule as setFrom: a target longer than 32 characters is shown as its first 10
	 * characters, ".....", and its last 15; the tooltip keeps the full text.
	 */
	public void setTo(String dest) {
		int msgLen = 0;
		msgLen = dest.toCharArray().length;
		if (msgLen > 32) {
			try {

				String newDest = "";
				newDest = dest.substring(0, 10);
				newDest += ".....";
				newDest += dest.substring(dest.length() - 15, dest.length());
				targetValueLB.setText(newDest);
			} catch (Exception e) {
				targetValueLB.setText(dest);
			}
		} else
			targetValueLB.setText(dest);
		targetValueLB.setToolTipText(dest);
	}

	/**
	 * The string is shown as given, with no parsing or range check.
	 */
	public void updateRemainingSchedule(String currentTotal) {
		remainingScheduleValueLB.setText(currentTotal);
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public boolean isBackupRunning() {
		return isBackupRunning;
	}

	/**
	 * Cancel is enabled only while a run is marked as running, and starting a run wipes the
	 * previous log; ending one leaves the log in place.
	 */
	public void setIsBackupRunning(boolean isBackupRunning) {
		this.isBackupRunning = isBackupRunning;
		cancelButton.setEnabled(isBackupRunning);
		if (isBackupRunning)
			currentProgessValueTA.setText("");
	}
}
