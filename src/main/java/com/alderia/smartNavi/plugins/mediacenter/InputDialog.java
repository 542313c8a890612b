package com.alderia.smartNavi.plugins.mediacenter;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Asks for one line of text. getValidatedText gives the text after OK, null after Cancel or
 * closing the dialog.
 */
class InputDialog extends javax.swing.JDialog {

	private JOptionPane jopPane;

	InputDialog(Frame parent, String sTitle, String sMessage) {
		super(parent, sTitle, true);
		jopPane = new JOptionPane(sMessage, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		jopPane.setWantsInput(true);
		// Any button press sets VALUE_PROPERTY and disposes the dialog, which ends the modal
		// setVisible call.
		jopPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
		setContentPane(jopPane);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	String getValidatedText() {
		Object oInput = jopPane.getInputValue();
		// Closing the window changes no value, so only an OK press yields text.
		return Integer.valueOf(JOptionPane.OK_OPTION).equals(jopPane.getValue()) && oInput != JOptionPane.UNINITIALIZED_VALUE ? String.valueOf(oInput) : null;
	}
}
