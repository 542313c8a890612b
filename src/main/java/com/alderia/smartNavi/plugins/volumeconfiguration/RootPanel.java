package com.alderia.smartNavi.plugins.volumeconfiguration;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Frame of the volume list: shows one page at a time.
 */
public class RootPanel extends JPanel {

	public RootPanel(VolumeList volumeList) {
		setLayout(new BorderLayout());
		setOpaque(false);
	}

	/**
	 * Shows page as the only child. validate lays out the new child before repaint draws it.
	 */
	public final void refreshUI(JPanel page) {
		page.setOpaque(false);
		removeAll();
		add(page, BorderLayout.CENTER);
		validate();
		repaint();
	}
}
