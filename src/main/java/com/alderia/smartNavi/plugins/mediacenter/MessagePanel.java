package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A message in the plug-in's area: a title, a subtitle and the text (e.g. the volume went away).
 */
class MessagePanel extends JPanel implements SubpluginInterface {

	MessagePanel(String sTitle, String sSubTitle, String sMessage) {
		super(new BorderLayout(0, 20));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JLabel jlTitle = new JLabel(sTitle);
		jlTitle.setFont(new Font("Dialog", Font.BOLD, 24));
		jlTitle.setForeground(new Color(51, 102, 255));
		JLabel jlSubTitle = new JLabel(sSubTitle, SwingConstants.RIGHT);
		jlSubTitle.setFont(new Font("Dialog", Font.PLAIN, 18));
		JLabel jlMessage = new JLabel(Utility.getHTMLString(sMessage, 50), SwingConstants.CENTER);
		jlMessage.setVerticalAlignment(SwingConstants.TOP);
		add(jlTitle, BorderLayout.NORTH);
		add(jlSubTitle, BorderLayout.CENTER);
		add(jlMessage, BorderLayout.SOUTH);
	}

	public boolean DispatchEvent(int iEvent) {
		return true;
	}

	public String getProperty(String sKey) {
		return null;
	}

	public void refreshUI() {
	}
}
