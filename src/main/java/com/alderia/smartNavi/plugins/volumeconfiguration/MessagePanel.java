/*
 * Shows one centred white message near the top of a transparent panel that serves as a subplugin
 * page; the text comes from the constructor or from setMessage and can be replaced at any time.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

public class MessagePanel extends javax.swing.JPanel implements SubpluginInterface {

	/**
	 * Builds the panel with an empty message.
	 */
	public MessagePanel() {
		initComponents();
	}

	/**
	 * Sets the text after initComponents, since the label exists only once that has run.
	 */
	public MessagePanel(String sDescription) {
		initComponents();
		jlDescription.setText(sDescription);
	}

	/**
	 * Reports every event id as handled without acting on it.
	 */
	@Override
	public boolean DispatchEvent(int eventId) {
		return true;
	}

	@Override
	public String getProperty(String propertyName) {
		// Returns null for any property name.
		return null;
	}

	@Override
	public void refreshUI() {
	}
        
        /**
         * Replaces the whole message; the label has no text before this or the one-argument
         * constructor sets it.
         */
        public void setMessage(String sMessage) {
            jlDescription.setText(sMessage);
        }

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jlDescription = new JLabel();

		setOpaque(false);

		jlDescription.setFont(new Font("Dialog", 0, 18));
		jlDescription.setForeground(new Color(255, 255, 255));
		jlDescription.setHorizontalAlignment(SwingConstants.CENTER);
		// Top alignment keeps short messages at the top of the 280-pixel-high label instead of
		// centring them vertically.
		jlDescription.setVerticalAlignment(SwingConstants.TOP);
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				  .add(layout.createSequentialGroup()
						  .addContainerGap()
						  .add(jlDescription, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
						  .addContainerGap())
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				  .add(layout.createSequentialGroup()
						  .addContainerGap()
						  .add(jlDescription, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
						  .addContainerGap())
		);
	}

	// Variables declaration - do not modify
	private JLabel jlDescription;
	// End of variables declaration
}
