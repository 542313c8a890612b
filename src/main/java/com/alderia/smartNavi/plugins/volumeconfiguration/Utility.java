/*
 * Shows modal Swing dialogs whose button labels come from the plugin's resource bundle, which is
 * loaded once when the class initializes. The confirm dialog offers Yes and No, with No
 * preselected, and returns the chosen index. The message dialog puts the text in a read-only
 * wrapping text area, picks an icon by message type and offers one OK button.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class Utility
{
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/volumeconfiguration/resource/MainBundle");
	
	private static void initResourceBundle()
	{
		ResourceBundle.getBundle("com/alderia/smartNavi/plugins/volumeconfiguration/resource/MainBundle");
	}
	
	/** Creates a new instance of Utility */
	public Utility()
	{
	}

	///////////////////////////////////////////////////////////////////////////
	public static final int showConfirmDialog(MainResource mainResource, String sTitle, String sMessage)
	{
		initResourceBundle();
		
		Object[] arrOption = new Object[] { resourceBundle.getString("Yes"), resourceBundle.getString("No") };
		// Returns 0 for Yes, 1 for No, or JOptionPane.CLOSED_OPTION when the dialog is closed
		// without a choice; arrOption[1] makes No the initial selection.
		return JOptionPane.showOptionDialog(
											mainResource.getRootFrame(), 
											sMessage, 
											sTitle, 
											JOptionPane.YES_NO_OPTION, 
											JOptionPane.QUESTION_MESSAGE, 
											null, 
											arrOption,
											arrOption[1]
											);
	}
	
	public static final void showMessageDialog(JFrame jfRootFrame, String sTitle, String sMessage, int iMsgType)
	{
//		Check input validation
		if ( sTitle == null || sMessage == null )
		{
			// A null title or message shows no dialog at all.
			return;
		}

		JTextArea jtaDescription = new JTextArea();
		jtaDescription.setText(sMessage);
		// Seventy columns with line wrapping sets the dialog's width, so long messages grow
		// downward instead of sideways.
		jtaDescription.setColumns(70);
		jtaDescription.setEditable(false);
		jtaDescription.setLineWrap(true);
		jtaDescription.setAutoscrolls(false);
		jtaDescription.setDisabledTextColor(new Color(0, 0, 0));
		// Disabling the area keeps it from taking focus or being edited, while the black disabled
		// text colour keeps the text readable.
		jtaDescription.setEnabled(false);
		jtaDescription.setOpaque(false);
		
		JOptionPane jopPane = new JOptionPane(jtaDescription);
		jopPane.setWantsInput(false);
		jopPane.setOptions(new Object[] { resourceBundle.getString("OK") });
		jopPane.setInitialValue(resourceBundle.getString("OK"));
		
		switch ( iMsgType )
		{
			case JOptionPane.ERROR_MESSAGE:
				jopPane.setIcon((Icon) UIManager.get("OptionPane.errorIcon"));
				break;
			case JOptionPane.INFORMATION_MESSAGE:
				jopPane.setIcon((Icon) UIManager.get("OptionPane.informationIcon"));
				break;
			case JOptionPane.WARNING_MESSAGE:
				jopPane.setIcon((Icon) UIManager.get("OptionPane.warningIcon"));
				break;
			case JOptionPane.QUESTION_MESSAGE:
				jopPane.setIcon((Icon) UIManager.get("OptionPane.questionIcon"));
				break;
			// Any other type, such as PLAIN_MESSAGE, falls back to the information icon.
			default :
				jopPane.setIcon((Icon) UIManager.get("OptionPane.informationIcon"));
				break;
		}
		
		JDialog jdConfirmDialog = jopPane.createDialog(jfRootFrame, sTitle);
		// Called after the dialog exists so the OK button holds focus when it appears.
		jopPane.selectInitialValue();
		jdConfirmDialog.setModal(true);
		jdConfirmDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Blocks the caller until the dialog is closed, because it is modal.
		jdConfirmDialog.setVisible(true);
	}
	///////////////////////////////////////////////////////////////////////////
}
