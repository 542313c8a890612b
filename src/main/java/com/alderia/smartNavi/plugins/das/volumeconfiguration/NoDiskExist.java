/*
 * A Swing panel shown when no disk is present: a large blue title, a white subtitle and a centred
 * white message, with all text taken from the MainBundle resource bundle. The no-argument
 * constructor uses the "RAID Status List" key for the title, while the other looks up the title
 * under the key the caller passes, which must exist in the bundle. It fills the subplugin
 * interface with fixed answers: refreshUI does nothing, getProperty returns null and DispatchEvent
 * returns true.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class NoDiskExist extends javax.swing.JPanel implements
		com.alderia.smartNavi.plugin.SubpluginInterface {
	ResourceBundle bundle = ResourceBundle
			.getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");

	/**
	 * initComponents already set these texts; they are set again here, and the second constructor
	 * uses this point to swap the title for the caller's key.
	 */
	public NoDiskExist() {
		initComponents();
		mainTitle.setText(bundle.getString("RAID Status List"));
		subTitle.setText(bundle.getString("No Disk Title"));
		messageLB.setText(bundle.getString("No Disk"));
	}

	public NoDiskExist(String mainString) {
		initComponents();
		mainTitle.setText(bundle.getString(mainString));
		subTitle.setText(bundle.getString("No Disk Title"));
		messageLB.setText(bundle.getString("No Disk"));
	}


	/**
	 * Creates the three labels, styles them and lays them out. Font style 1 is bold and 0 is
	 * plain. The panel is made non-opaque so the parent's background shows behind the white text.
	 */
	private void initComponents() {
		mainTitle = new JLabel();
		subTitle = new JLabel();
		messageLB = new JLabel();

		mainTitle.setFont(new Font("Dialog", 1, 24));
		mainTitle.setForeground(new Color(51, 102, 255));
		ResourceBundle bundle = ResourceBundle
				.getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");
		mainTitle.setText(bundle.getString("RAID Status List"));

		setOpaque(false);

		subTitle.setFont(new Font("Dialog", 0, 18));
		subTitle.setForeground(new Color(255, 255, 255));
		subTitle.setText(bundle.getString("No Disk Title"));

		messageLB.setFont(new Font("Dialog", 0, 12));
		messageLB.setForeground(new Color(255, 255, 255));
		messageLB.setHorizontalAlignment(SwingConstants.CENTER);
		messageLB.setText(bundle.getString("No Disk"));

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(
				this);
		this.setLayout(layout);
		// Horizontally, all three labels start at the left container gap. The message and subtitle
		// have a preferred width of 503 and may grow to Short.MAX_VALUE, while the title keeps its
		// preferred width.
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												layout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																org.jdesktop.layout.GroupLayout.TRAILING,
																messageLB,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																503,
																Short.MAX_VALUE)
														.add(
																subTitle,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																503,
																Short.MAX_VALUE)
														.add(mainTitle))
										.addContainerGap()));
		// Vertically the labels stack as title, subtitle fixed at 23 px, then the message, which
		// prefers 60 px and absorbs extra height. A rigid 259 px gap below keeps the text in the
		// upper part of the panel.
		layout.setVerticalGroup(layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				layout
						.createSequentialGroup()
						.addContainerGap()
						.add(mainTitle)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED)
						.add(subTitle,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
								23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED)
						.add(messageLB,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 60,
								Short.MAX_VALUE)
						.add(259, 259, 259)));

	}

	public void refreshUI() {
	}

	public String getProperty(String key) {
		return null;
	}

	public boolean DispatchEvent(int eventID) {
		return true;
	}

	private JLabel mainTitle;
	private JLabel messageLB;
	private JLabel subTitle;
}
