/*
 * Shows a modal Yes/No confirmation dialog on the application's root frame, with button labels
 * read from the plugin's resource bundle, which is loaded when the class initializes.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.smartNavi.plugin.MainResource;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class Utility{

	/**
	 * getBundle throws MissingResourceException if the bundle is absent, which here makes class
	 * initialization fail.
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
	
	private static void initResourceBundle(){
		ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle"); 
	}

        //傳回選項索引: 選到Yes為0,選到No為1,關閉視窗為-1
	public static final int showConfirmDialog(MainResource mainResource, String sTitle, String sMessage){
		initResourceBundle();
		Object[] arrOption = new Object[] {resourceBundle.getString("Yes"), resourceBundle.getString("No")};
		// Passing arrOption[1] as the initial value makes "No" the default button.
		return JOptionPane.showOptionDialog(mainResource.getRootFrame(), sMessage, sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, arrOption, arrOption[1]);
	}
        
        public static void main(String[] args){
            long startTime = System.currentTimeMillis();
            long lastTime = startTime + 1200;
            // Dividing by 1000.0 keeps the fraction, so 1200 ms prints 1.2 rather than 1.
            double secs =(lastTime - startTime) / 1000.0;
            System.out.println(secs);
        }
}
