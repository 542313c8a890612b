/*
 * Opens the folder of the given name under /Volumes by running the "open" command; failures are
 * printed, not thrown.
 */
package com.alderia.smartNavi.commonAction;

import java.io.File;

public class OpenFinderWindow {
	private final static String USER_NAME = System.getProperty("user.name");
    private final static String PRECOMMAND = "tell application \"Finder\" \n activate \n make new Finder window to alias file ";
    
	public static void OpenFinder(final String mappedFolderName){
		try {			
			String path = "/Volumes/"+mappedFolderName;			
			
			File mappedFile = new File(path);
			
			Process openWindow = Runtime.getRuntime().exec(new String[] {"open", mappedFile.getAbsolutePath()});
			// Blocks the caller until the open command exits.
			openWindow.waitFor();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
