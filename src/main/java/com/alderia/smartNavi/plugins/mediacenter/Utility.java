package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi2.Main;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * This class will provide some functions for other classes to use.
 *
 */
public class Utility {

	// FILE_TYPE // Begin //
    public static final int FILE_TYPE_LIST  = 1;
    public static final int FILE_TYPE_MUSIC = 2;
    public static final int FILE_TYPE_VIDEO = 3;
    
    public static final int FILE_TYPE_UNKNOWN = 9;
    // FILE_TYPE // End //
    
	/**
	 * This function is used to get file type.
	 * 
	 * @param sFileName
	 * 
	 * @return int
	 *          FILE_TYPE_LIST = 1, FILE_TYPE_MUSIC = 2, FILE_TYPE_VIDEO = 3,
	 *          FILE_TYPE_UNKNOWN = 9
	 */
	public static int getFileType(String sFileName) {
    	if (sFileName == null || sFileName.length() == 0) {
    		return FILE_TYPE_UNKNOWN;
    	}
    	
    	// The extension is taken after the last dot. A name ending in a dot, or with no dot, is
    	// unknown.
    	int iStart = sFileName.lastIndexOf(".");   	
    	int iEnd = sFileName.length();
    	
    	if (iStart == -1 || (iStart + 1) == iEnd) {
    		return FILE_TYPE_UNKNOWN;
    	}
    	
    	String sFileType = sFileName.substring(iStart + 1, iEnd).toLowerCase();
    	
    	// List types are checked first, so an extension registered in several tables is reported
    	// as a list.
    	if (MediaCenter.htSupportListType.contains(sFileType.toLowerCase()) ) {
    		return FILE_TYPE_LIST;
    	}else if (MediaCenter.htSupportMusicType.contains(sFileType.toLowerCase()) ) {
    		return FILE_TYPE_MUSIC;
    	}else if (MediaCenter.htSupportVideoType.contains(sFileType.toLowerCase()) ) {
    		return FILE_TYPE_VIDEO;
    	}else {
    		return FILE_TYPE_UNKNOWN;
    	}  	
	}
    
    /**
     * This function is used to get available device letter.
     * 
     * @return Vector
     */
    public static Vector getAvailableDeviceLetter() {
		File spFile = new File(System.getProperty("user.dir"));

		File []arrFileList = File.listRoots();		
		Vector vAvailableDeviceLetter = new Vector();
		
		// Codes 67 to 90 are 'C' to 'Z'. 'A' and 'B' are never offered.
		for (int i = 67; i < 91; i++) {
			vAvailableDeviceLetter.addElement(String.valueOf((char) i));
		}
		
		for (int i = 0; i < arrFileList.length; i++) {
			String sDeviceLetter = arrFileList[i].toString();
			// The first character of each root, such as "D" from "D:\", is taken as its drive
			// letter. Letters already in use are removed, leaving the free ones.
			sDeviceLetter = sDeviceLetter.substring(0, 1);
			
			if (vAvailableDeviceLetter.indexOf(sDeviceLetter) != -1){
				vAvailableDeviceLetter.remove(vAvailableDeviceLetter.indexOf(sDeviceLetter));	
			}

		}
		
		return vAvailableDeviceLetter;
    }
    
    /**
     * This function is used to get local device label.
     * 
     * @return String
     */
    public static String getDeviceLabel(String sDeviceLetter) {
        // get the display name of the device (e.g., "Floppy (A:)")
    	FileSystemView fsv = FileSystemView.getFileSystemView();
    	File fDevice = new File(sDeviceLetter + ":\\");
    	String sDeviceLabel = fsv.getSystemDisplayName(fDevice);
    	
    	if (sDeviceLabel == null) {
    		return null;
    	}else {
        	// remove the device letter from the name
    		sDeviceLabel = sDeviceLabel.trim();
    		    		    		
    		if (sDeviceLabel == null || sDeviceLabel.length() < 1) {
    			return null;
    		}else {
                // "Local Disk (C:)" becomes "Local Disk". With idx > 0, a name that starts with "
                // (" is kept whole.
                int idx = sDeviceLabel.lastIndexOf(" (");

                if (idx > 0) {
                	sDeviceLabel = sDeviceLabel.substring(0, idx);
                }    			
    		}
    		
    		return sDeviceLabel;
    	}
    }

    /**
     * This function is used to get max integer value.
     * 
     * @param arrNumber
     * 
     * @return int
     *          Maximal value, or 0 if no value is positive.
     */
	public static int getMaxValue(int[] arrNumber) {
		// Starting at 0 means negative values never win and an empty array yields 0.
		int iMax = 0;
		
		for (int i = 0; i < arrNumber.length; i++) {
			if (arrNumber[i] > iMax) {
				iMax = arrNumber[i];
			}
		}
		
		return iMax;
	}
	
	/**
	 * This function is used to check logical drive name. 
     * If input any character except a~z, A~Z, 0~9, ' ' and '_', then will be fault.
     * ( ASCII Character : 0~9 --> 48~57, A~Z --> 65~90, a~z --> 97~122, ' ' --> 32, '_' --> 95 )
     * 
	 * @param sLogicalDriveName
	 * 				logical drive name
	 * @return
	 * 				true if the name contains only allowed characters
	 */
    public static boolean checkLogicalDriveName(String sLogicalDriveName) {
    	// getBytes uses the platform charset, so each byte of a multibyte character is checked
    	// separately. Any such byte falls outside the allowed ranges. An empty name passes.
    	byte[] arrInputNumber = sLogicalDriveName.getBytes();
    	for(int i = 0; i < arrInputNumber.length; i++) {
    		if ((arrInputNumber[i] >= 48 && arrInputNumber[i] <= 57) 
    		  || (arrInputNumber[i] >= 65 && arrInputNumber[i] <= 90) 
    		  || (arrInputNumber[i] >= 97 && arrInputNumber[i] <= 122)
    		  || arrInputNumber[i] == 32 || arrInputNumber[i] == '_') {
    		}else {
    			return false;
    		}
    	}
    	
    	return true;
    }
	
	/**
	 * This function is used to show input dialog.
	 *
	 * @param fParent
	 * 				parent frame
	 * @param sTitle
	 * 				Dialog Title;
	 * @param sMessage
	 * 				Input's label;
	 * @param iMessageType
	 *             JOptionPane.QUESTION_MESSAGE or JOptionPane.PLAIN_MESSAGE
	 *
	 * @return String
	 * 				user's input string
	 *          null,
	 *          show null when click cancel button,
	 *          show "" when no input.
	 */
	public static final String showInputDialog(Frame fParent, String sTitle, String sMessage, int iMessageType) {
		return JOptionPane.showInputDialog(fParent, sMessage, sTitle, iMessageType);
	}
	
	/**
	 * This function is used to show input dialog in Media Center.
	 * 
	 * @param mfParent
	 * 				parent component
	 * 
	 * @param sTitle
	 * 				Dialog Title;
	 * @param sMessage
	 * 				Input's label;
	 * 
	 * @return
	 * 			0, input OK.
	 * 			1, input cancel.
	 */
    public static final int showInputDialog(Main mfParent, String sTitle, String sMessage) {
		InputDialog idDialog = new InputDialog(mfParent, sTitle, sMessage);
		idDialog.pack();
		// Center the dialog on the parent
        idDialog.setLocationRelativeTo( mfParent );
		idDialog.setVisible(true);
		
		String sValidatedText = idDialog.getValidatedText();	
		
		// Only OK leaves validated text, so any null result counts as cancel.
		if (sValidatedText != null) {
			return 0;
		}else {
			return 1;
		}
    }
	
	/**
	 * This function is used to show a confirm dialog and get the user's option.
	 *
	 * @param mfParent
	 * 				parent component
	 * @param sTitle
	 * 				Dialog Title;
	 * @param sMessage
	 * 				Label;
	 *
	 * @return int
	 * 				0, when "Yes" is clicked,
	 * 				1, otherwise.
	 */
	public static final int showConfirmDialog(Main mfParent, String sTitle, String sMessage) {
		Object[] arrOption = {"Yes", "No"};
		int iReturn = JOptionPane.showOptionDialog(mfParent, sMessage, sTitle,
	                                     JOptionPane.YES_NO_OPTION,
	                                     JOptionPane.QUESTION_MESSAGE,
	                                     null,
	                                     arrOption,
	                                     arrOption[1]);
		// Index 0 is "Yes". Closing the dialog returns -1, which is treated like "No".
		if (iReturn == 0 ) {
			return 0;
		}else {
			return 1;
		}
	}
	
	/**
	 * This function is used to avoid not enough size to show label.
	 * 
	 * @param sMessage
	 * @param iMaxCharacterInLine
	 * 
	 * @return String
	 */
	public static final String getHTMLString(String sMessage, int iMaxCharacterInLine) {
		// Example with limit 3: "abcdefg" becomes "<html>abc<br>def<br>g</html>". A <br> is only
		// added when more text follows. A limit of 0 or less never advances, so the loop does not
		// end.
		if (sMessage.length() > iMaxCharacterInLine) {
			    		    		    
			String sMessageToken = "";
			int iCurrentStart = 0;
			int iCurrentEnd = iMaxCharacterInLine;
			
			while (iCurrentStart < sMessage.length()) {
				if (iCurrentEnd < sMessage.length()) {		
					sMessageToken = sMessageToken + sMessage.substring(iCurrentStart ,
																	iCurrentEnd ) + "<br>";  
				}else {						
					sMessageToken = sMessageToken + sMessage.substring(iCurrentStart ,
																	sMessage.length() );
				}
				iCurrentStart = iCurrentEnd;
				iCurrentEnd += iMaxCharacterInLine ;  
			}
			
			sMessage = "<html>" + sMessageToken + "</html>";  
	    }else {  
	    	sMessage = "<html>" + sMessage + "</html>";  
	    }
	    
	    return sMessage;
	}
	
	/**
	 * This function is used to get token string after divide label.
	 * 
	 * @param sMessage
	 * @param iMaxCharacterInLine
	 * 
	 * @return List
	 */
	public static final List getTokenString(String sMessage, int iMaxCharacterInLine) {
		List alMessageToken = new ArrayList();
		
		// This splits the text the same way as getHTMLString but returns the pieces as a list. A
		// string that fits is returned as a single element, and so is an empty string.
		if (sMessage.length() > iMaxCharacterInLine) {
			    		    		    
			int iCurrentStart = 0;
			int iCurrentEnd = iMaxCharacterInLine;
			
			while (iCurrentStart < sMessage.length()) {
				if (iCurrentEnd < sMessage.length()) {		
					alMessageToken.add(sMessage.substring(iCurrentStart , iCurrentEnd));
				}else {						
					alMessageToken.add(sMessage.substring(iCurrentStart , sMessage.length()));
				}
				iCurrentStart = iCurrentEnd;
				iCurrentEnd += iMaxCharacterInLine ;  
			}
			
	    }else {	
	    	alMessageToken.add(sMessage.substring(0, sMessage.length()));
	    }
	    
	    return alMessageToken;
	}
	
	public static final void showMessageDialog(Frame fParent, String sTitle, String sMessage, int iMsgType) {
		showMessageDialog(sTitle, sMessage, iMsgType);
	}

	/**
	 * Reads a map written by Map.toString, e.g. "{192.168.1.5=8200, 10.0.0.2=80}"; pairs that do
	 * not split into a key and a value are left out.
	 */
	public static Map getMapFromString(String sMapString) {
		Map mapFromString = new HashMap();
		if (sMapString != null && sMapString.trim().length() > 2) {
			String[] arrPair = sMapString.trim().substring(1, sMapString.trim().length() - 1).split(",");
			for (int i = 0; i < arrPair.length; i++) {
				String[] arrKeyValue = arrPair[i].trim().split("=");
				if (arrKeyValue.length == 2) {
					mapFromString.put(arrKeyValue[0], arrKeyValue[1]);
				}
			}
		}
		return mapFromString;
	}

	/**
	 * 
	 * <p>Description:<br>
	 *    This function is used to show a message dialog.
	 * @param sTitle
	 *          Dialog title
	 * @param sMessage
	 *          Dialog message.
	 * @param iMsgType
	 *          Message type (Error, Information, Warning or Question)
	 */
	public static final void showMessageDialog(String sTitle, String sMessage, int iMsgType) {
		
		// Nothing is shown when the title or the message is null.
		if (sTitle == null || sMessage == null) {
			return;
		}
				
		JTextArea jtaDescription = new JTextArea();
		jtaDescription.setText(sMessage);
		
		// Choose the columns of label component(JTextArea) by current OS (3: Mac OS)
		if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC) {
			// Mac OS (3) uses half the columns that the other systems use.
			jtaDescription.setColumns(35);
		}
		else {
			jtaDescription.setColumns(70);
		}
		
		jtaDescription.setEditable(false);
		jtaDescription.setLineWrap(true);
		jtaDescription.setAutoscrolls(false);
		jtaDescription.setDisabledTextColor(new Color(0, 0, 0));
		// The text area is disabled so that it cannot be focused or selected, and the disabled
		// colour is set to black so the text stays readable.
		jtaDescription.setEnabled(false);
		jtaDescription.setOpaque(false);
		
		JOptionPane jopPane = new JOptionPane(jtaDescription);
		jopPane.setWantsInput(false);
		jopPane.setOptions(new Object[] {"OK"});
		jopPane.setInitialValue("OK");
		
		switch (iMsgType) {
		    case JOptionPane.ERROR_MESSAGE:
		    	jopPane.setIcon( (Icon) UIManager.get("OptionPane.errorIcon") );
		        break;
		    case JOptionPane.INFORMATION_MESSAGE:
		    	jopPane.setIcon( (Icon) UIManager.get("OptionPane.informationIcon") );
		        break;
		    case JOptionPane.WARNING_MESSAGE:
		    	jopPane.setIcon( (Icon) UIManager.get("OptionPane.warningIcon") );
		        break;
		    case JOptionPane.QUESTION_MESSAGE:
		    	jopPane.setIcon( (Icon) UIManager.get("OptionPane.questionIcon") );
		        break;
		    // Plain messages still get the information icon.
		    case JOptionPane.PLAIN_MESSAGE:
		    default:
		    	jopPane.setIcon( (Icon) UIManager.get("OptionPane.informationIcon") );
		        break;
	    }
		
		
		JDialog jdConfirmDialog = jopPane.createDialog( Main.getInstance(), sTitle);
		
		// The initial value is selected after the dialog is created, so the OK button gets focus
		// when the dialog opens.
		jopPane.selectInitialValue();
		
	    jdConfirmDialog.setModal(true);
	    // Dispose the dialog when it is closed
	    jdConfirmDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);	    
        jdConfirmDialog.setVisible(true);
	}
	
	/**
	 * This function is used to get mplayer language from current language.
	 * 
	 * @param sLanguage
	 * 				current language
	 * 
	 * @return String
	 * 				mplayer language
	 */
	public static String getMplayerLanguage(String sLanguage) {
		if (sLanguage == null) {
			return "Default";
		}
		
		// The match ignores case. Region forms such as "en_US" fall through to "Default".
		if ("en".equalsIgnoreCase(sLanguage)) {
			return "English";			
		}else if ("zh".equalsIgnoreCase(sLanguage)) {
			return "Chinese";	    		
		}else if ("ja".equalsIgnoreCase(sLanguage)) {
			return "Japan";	    		
		}else {
			return "Default";
		}
	}
	
	/**
	 * This function is used to get table data count
	 * 
	 * @param vTableData
	 * 
	 * @return int
	 */
	public static int getTableDataCount(Vector vTableData) {
		if (vTableData == null || vTableData.size() == 0) {
			return 0;
		}else {
			int iTableDataRowCount = 0;
			
			for (int i = 0; i < vTableData.size(); i++) {
				Vector vRowData = (Vector) vTableData.get(i);
				// Only column 0 decides whether a row counts. A row whose first cell is null or
				// empty is treated as a padding row.
				String sRowData = (String) vRowData.get(0);
				
				if (sRowData != null && sRowData.length() != 0) {
					iTableDataRowCount++;
				}
			}
			
			return iTableDataRowCount;
		}
	}
	
	/**
	 * This function is used to pad table data with empty rows up to iRowCount rows
	 * 
	 * @param vTableData
	 * @param iRowCount
	 * @param iTableColumnCount
	 * 
	 * @return Vector
	 */
	public static Vector addTableData(Vector vTableData, int iRowCount, int iTableColumnCount) {
		// The input vector is returned as it is when it already has enough rows. Otherwise a new
		// vector holds the same row objects, with padding rows of empty strings appended.
		if (vTableData.size() >= iRowCount) {
			return vTableData;
		}else {
			Vector vNewTableData = new Vector();
			
			for (int i = 0; i < vTableData.size(); i++) {
				vNewTableData.add((Vector) vTableData.get(i)); 
			}
			
			// The bound uses the original size, which does not change while vNewTableData grows.
			for (int i = 0; i < (iRowCount - vTableData.size()); i++) {		
				Vector vNewTableDataColumn = new Vector();
				
				for (int j = 0; j < iTableColumnCount; j++) {
					vNewTableDataColumn.add("");
				}
				
				vNewTableData.add(vNewTableDataColumn);					
			}
			
			return vNewTableData;
		}
	}
	
	/**
	 * This function is used to get the empty row data that the number of column same original vTableData.
	 * 
	 * @param vTableData
	 * 
	 * @return Vector
	 */
	public static Vector getEmptyRowData(Vector vTableData) {
		if (vTableData == null || vTableData.size() == 0) {
			return null;
		}else {
			// The width comes from the first row only.
			Vector vRowData = (Vector) vTableData.get(0);
			Vector vNewRowData = new Vector();
		
			for (int i = 0; i < vRowData.size(); i++) {
				vNewRowData.add("");
			}
			
			return vNewRowData;	
		}
	}
	
	/**
	 * This function is used to remove the empty row data from vTableData
	 * 
	 * @param vTableData
	 *
	 * @return Vector
	 */
	public static Vector removeEmptyRowData(Vector vTableData) {
		if (vTableData == null || vTableData.size() == 0) {
			return null;
		}else {
			// Rows are removed from the end so that removals do not shift the rows still to be
			// visited. The caller's vector is modified in place.
			for (int i = (vTableData.size() - 1); i >= 0; i--) {
				Vector vRowData = (Vector) vTableData.get(i);
				String sRowData = (String) vRowData.get(0);
				
				if (sRowData == null || sRowData.length() == 0) {
					vTableData.remove(i);
				}
			}
			
			return vTableData;
		}
	}
	
	/**
	 * This function is used to get table data column count
	 * 
	 * @param vTableData
	 * 
	 * @return int
	 */	
	public static int getTableDataColumnCount(Vector vTableData) {
		if (vTableData == null || vTableData.size() == 0) {
			return 0;
		}else {
			int iTableDataColumnCount = 0;
			
			Vector vRowData = (Vector) vTableData.get(0);
			if (vRowData != null) {	
				iTableDataColumnCount = vRowData.size();
			}
			
			return iTableDataColumnCount;
		}
	}
	
	/**
	 * This function is used to get the information of an object in DLNA.
	 * 
	 * @param sDLNAInformation
	 * 				information as key=value pairs separated by '~'
	 * @param sKey
	 * 				key to look up, such as oid, type, path, filename
	 * 
	 * @return String
	 */
	public static String getDLNAInformation(String sDLNAInformation, String sKey) {
		if (sDLNAInformation == null || "".equals(sDLNAInformation)) {
			return null;
		}
		
		if (sKey == null || "".equals(sKey)) {
			return null;
		}
			
		// Entries are separated by '~', each entry is key=value
		String[] arrInformation = sDLNAInformation.split("~");
		
		for (int i = 0; i < arrInformation.length; i++) {
			// An entry without "=" gives a one-element array, so a key match on it throws. A value
			// that contains "=" is cut at the first one.
			String[] arrToken = arrInformation[i].split("=");
			
			// Keys are compared case-sensitively, and the first matching entry wins.
			if (sKey.equals(arrToken[0])) {
				return arrToken[1];
			}
		}
		
		return null;
	}
	
	/**
	 * This function is used to get the file name in list.
	 * ( from Music:xxx.mp3 to xxx.mp3 )
	 * 
	 * @param sMediaFile
	 * 
	 * @return String
	 */
	public static String getFileNameInList(String sMediaFile) {
		if (sMediaFile == null || sMediaFile.length() == 0) {
			return null;
		}
		
		// Everything after the last colon is kept. "Music:a:b.mp3" gives "b.mp3", and a string
		// without a colon is returned whole.
		return sMediaFile.substring(sMediaFile.lastIndexOf(":") + 1, sMediaFile.length());		
	}
	
	/**
	 * This function is used to get the file path in list.
	 * ( from Music:xxx.mp3 to a path under ROOT_MUSIC, or to the DLNA information on a DLNA NAS )
	 * 
	 * @param sMediaFile
	 * @param iCurrentOS
	 * @param iNASType
	 * @return
	 */
	public static String getFilePathInList(String sMediaFile, int iCurrentOS, int iNASType) {
		// 256: DLNA NAS
		if (MediaCenter.iNASType == NASData.NAS_TYPE_WAN) {
			if (sMediaFile == null || sMediaFile.length() == 0) {
				return sMediaFile;
			}
			
			// first token of sMediaFile: Music or Video
			String sFileType = sMediaFile.substring(sMediaFile.lastIndexOf(".") + 1, sMediaFile.length()).toLowerCase();
			
			// The entry has the form Type:dir:...:file, so index 0 is the category and the
			// remaining tokens are walked one level per NAS request.
			String[] arrMediaPath = sMediaFile.split(":");

			if ("Music".equalsIgnoreCase(arrMediaPath[0])){
				String sNodeID = MediaCenter.ROOT_MUSIC;
				
				// Each pass queries the node found by the previous pass. If no folder matched,
				// sNodeID becomes null and the original string is returned on the next pass.
				for (int i = 1; i < arrMediaPath.length; i++){		
					if (sNodeID == null){
						return sMediaFile;
					}
						
					MediaCenter.nasHttpEngine.addData("oid", sNodeID);
					Hashtable htMusicRoot = MediaCenter.nasHttpEngine.sendRequest();
					
					Vector vMusicRootKey = new Vector(htMusicRoot.keySet());
					// Keys are sorted so that entries are scanned in a stable order. When several
					// folders match, the last one in that order sets sNodeID.
					Collections.sort(vMusicRootKey);
					
					// Parse information
					Iterator itMusicRoot = vMusicRootKey.iterator();
					
					while (itMusicRoot.hasNext()) {
						String sKey = (String) itMusicRoot.next();			
						String sMusicRootInformation = (String) htMusicRoot.get(sKey);
						
						if (sMusicRootInformation != null && sMusicRootInformation.length() != 0) {
							if (i == (arrMediaPath.length - 1)) { // endPath											
								// Matching is by substring, so a name that only contains the token
								// also matches. The first entry with "type=2" that contains the
								// name is returned as the whole information string, not as a path.
								if (sMusicRootInformation.indexOf("type=2") != -1 && sMusicRootInformation.indexOf(arrMediaPath[i]) != -1) { // find the end file.															
									return sMusicRootInformation;
								}								
							}else { // startPath
								// Intermediate tokens must match an entry with "type=10"; its
								// "oid" becomes the node for the next level.
								if (sMusicRootInformation.indexOf("type=10") != -1 && sMusicRootInformation.indexOf(arrMediaPath[i]) != -1) {
									sNodeID = getDLNAInformation(sMusicRootInformation, "oid");
								}								
							}				
						}						
					}						
				}			
			}else if ("Video".equalsIgnoreCase(arrMediaPath[0])){
				String sNodeID = MediaCenter.ROOT_VIDEO;

				for (int i = 1; i < arrMediaPath.length; i++){		
					if (sNodeID == null){
						return sMediaFile;
					}
						
					MediaCenter.nasHttpEngine.addData("oid", sNodeID);
					Hashtable htVideoRoot = MediaCenter.nasHttpEngine.sendRequest();
					
					Vector vVideoRootKey = new Vector(htVideoRoot.keySet());
					Collections.sort(vVideoRootKey);
					
					// Parse information
					Iterator itVideoRoot = vVideoRootKey.iterator();
					
					while (itVideoRoot.hasNext()) {
						String sKey = (String) itVideoRoot.next();			
						String sVideoRootInformation = (String) htVideoRoot.get(sKey);
						
						if (sVideoRootInformation != null && sVideoRootInformation.length() != 0) {
							if (i == (arrMediaPath.length - 1)) { // endPath											
								// Video files are matched with "type=3" in the same way that music
								// files are matched with "type=2".
								if (sVideoRootInformation.indexOf("type=3") != -1 && sVideoRootInformation.indexOf(arrMediaPath[i]) != -1){ // find the end file.									
									return sVideoRootInformation;									
								}								
							}else { // startPath
								if (sVideoRootInformation.indexOf("type=10") != -1 && sVideoRootInformation.indexOf(arrMediaPath[i]) != -1) {
									sNodeID = getDLNAInformation(sVideoRootInformation, "oid");
								}	
							}				
						}						
					}						
				}
			}
		}else if (iCurrentOS == MediaCenter.OS_TYPE_WINDOWS) { // Windows
			if (sMediaFile == null || sMediaFile.length() == 0) {
				return sMediaFile;
			}
			
			// sMediaFile: Music
			String sFileType = sMediaFile.substring(sMediaFile.lastIndexOf(".") + 1, sMediaFile.length()).toLowerCase();
			// "Music:a:b.mp3" splits to ["Music","a","b.mp3"] and is rebuilt as "a\b.mp3" under
			// the root chosen by extension. If nothing follows the colon, the rebuilt string is
			// empty and the substring below throws.
			String[] arrMediaPath = sMediaFile.split(":");
			
			sMediaFile = "";
			for (int i = 1; i < arrMediaPath.length; i++) {
				sMediaFile += arrMediaPath[i] + "\\";
			}
			
			// This drops the trailing separator added by the last pass of the loop.
			sMediaFile = sMediaFile.substring(0, sMediaFile.length() - 1);
			
			// If the extension is neither music nor video, the relative path is returned without a
			// root prefix.
			if (MediaCenter.htSupportMusicType.contains(sFileType)) {
				sMediaFile = MediaCenter.ROOT_MUSIC + sMediaFile;
			}else if (MediaCenter.htSupportVideoType.contains(sFileType)) {
				sMediaFile = MediaCenter.ROOT_VIDEO + sMediaFile;
			}
		}else if (iCurrentOS == MediaCenter.OS_TYPE_MAC) { // Mac OS
			System.out.println("sMediaFile in MacOS" + sMediaFile);
			
			if (sMediaFile == null || sMediaFile.length() == 0) {
				return sMediaFile;
			}
			
			// sMediaFile: Music
			String sFileType = sMediaFile.substring(sMediaFile.lastIndexOf(".") + 1, sMediaFile.length()).toLowerCase();
			
			System.out.println("sFileType in MacOS" + sFileType);
			
			String[] arrMediaPath = sMediaFile.split(":");
			
			sMediaFile = "";
			for (int i = 1; i < arrMediaPath.length; i++) {
				sMediaFile += arrMediaPath[i] + "/";
			}
		
			sMediaFile = sMediaFile.substring(0, sMediaFile.length() - 1);
			
			if (MediaCenter.htSupportMusicType.contains(sFileType)) {
				sMediaFile = MediaCenter.ROOT_MUSIC + sMediaFile;
			}else if (MediaCenter.htSupportVideoType.contains(sFileType)) {
				sMediaFile = MediaCenter.ROOT_VIDEO + sMediaFile;
			}
			
			System.out.println("return sMediaFile in MacOS" + sMediaFile);
		}
		
		return sMediaFile;
	}
	
	/**
	 * This function is used to get file path form DLNA file name. 
	 * ( from /APP/DLNA/music/xxx.mp3 to ROOT_MUSIC_POINT/xxx.mp3 )
	 * 
	 * @param sDLNAInformation
	 * 
	 * @return String
	 */
	public static String getFilePath(String sDLNAInformation) {
		String sMediaFile = "";
		
		if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_WINDOWS) { // Windows
			if (sDLNAInformation == null || sDLNAInformation.length() == 0) {
				return null;
			}
						
			if (sDLNAInformation.indexOf("type=2") != -1) {
				if (sDLNAInformation.indexOf("path=") != -1) {
					// The offset 21 is the length of "path=/APP/DLNA/music/", so the substring
					// starts right after that prefix and ends before "~url". For
					// "path=/APP/DLNA/music/a/b.mp3~url=..." this yields "a/b.mp3".
					sMediaFile = sDLNAInformation.substring(sDLNAInformation.indexOf("path=/APP/DLNA/music/") + 21, sDLNAInformation.indexOf("~url") );
										
					if (sMediaFile != null && sMediaFile.length() != 0) {
						// On Windows the forward slashes of the NAS path become backslashes; in
						// replaceAll the replacement "\\\\" is one literal backslash.
						return MediaCenter.ROOT_MUSIC_POINT + sMediaFile.replaceAll("/", "\\\\");
					}
				}
			}else if (sDLNAInformation.indexOf("type=3") != -1) {
				if (sDLNAInformation.indexOf("path=") != -1) {
					// Same offset as the music branch, because "path=/APP/DLNA/video/" is also 21
					// characters long.
					sMediaFile = sDLNAInformation.substring(sDLNAInformation.indexOf("path=/APP/DLNA/video/") + 21, sDLNAInformation.indexOf("~url") );
										
					if (sMediaFile != null && sMediaFile.length() != 0) {
						return MediaCenter.ROOT_VIDEO_POINT + sMediaFile.replaceAll("/", "\\\\");
					}
				}
			}
			
			return null;
		}else if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC) { // Mac OS
			if (sDLNAInformation == null || sDLNAInformation.length() == 0) {
				return null;
			}
									
			if (sDLNAInformation.indexOf("type=2") != -1) {
				if (sDLNAInformation.indexOf("path=") != -1) {
					sMediaFile = sDLNAInformation.substring(sDLNAInformation.indexOf("path=/APP/DLNA/music/") + 21, sDLNAInformation.indexOf("~url") );
										
					if (sMediaFile != null && sMediaFile.length() != 0) {
						// On Mac OS the NAS path is appended as it is, because its separators are
						// already forward slashes.
						return MediaCenter.ROOT_MUSIC_POINT + sMediaFile;
					}
				}
			}else if (sDLNAInformation.indexOf("type=3") != -1) {
				if (sDLNAInformation.indexOf("path=") != -1) {
					sMediaFile = sDLNAInformation.substring(sDLNAInformation.indexOf("path=/APP/DLNA/video/") + 21, sDLNAInformation.indexOf("~url") );
										
					if (sMediaFile != null && sMediaFile.length() != 0) {
						return MediaCenter.ROOT_VIDEO_POINT + sMediaFile;
					}
				}
			}
			
			return null;
		}
		
		return null;
	}
	
	/**
	 * This function is used to check if the new playlist name is 
	 * the same with an existing playlist name (on the NAS or in the local list folder).
	 * 
	 * @param sNewPlayListName
	 * @return
	 */
	public static boolean checkTheSamePlayListName(String sNewPlayListName) {
		if (MediaCenter.blDLNASupport) {
			MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
			MediaCenter.nasHttpEngine.addData("oid", "0");
			Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
			
			Vector vRootKey = new Vector(htRoot.keySet());
			Collections.sort(vRootKey);
			
			Iterator itRoot = vRootKey.iterator();
			
			while (itRoot.hasNext()) {
				String sKey = (String) itRoot.next();
				
				String sRootInformation = (String) htRoot.get(sKey);
				
				if (sRootInformation != null && !"".equals(sRootInformation)) {
					if (sRootInformation.indexOf("type=500") != -1) {
						// The name is everything after "filename=" up to the end of the entry, so
						// this field is expected to come last. The offset 9 is the length of
						// "filename=".
						String sPlayListName = sRootInformation.substring(sRootInformation.indexOf("filename=") + 9, 
				    					 	                              sRootInformation.length());
						
						if (sPlayListName.equals(sNewPlayListName)) {
							return true;
						}
					}
				}				
			}
		}else {
			// Without DLNA support, a duplicate name means a file "<name>.lst" already exists in
			// ROOT_LIST.
			String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + sNewPlayListName + ".lst";
							
			if (sListFile != null && sListFile.length() != 0) {
				File fListFile = new File(sListFile);

				if(fListFile.exists()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * This function is used to check the playlist name contains illegal character
	 * [\ / : * ? " < > |]
	 * 
	 * @param sString
	 * @return
	 */
	public static boolean checkIllegalCharacter(String sString) {
		boolean blIllegalCharacter = false;
		
		// The method stops at the first forbidden character it finds. A null string throws.
		if (sString.indexOf("\\") != -1) {
			blIllegalCharacter = true;
		}else if (sString.indexOf("/") != -1) {
			blIllegalCharacter = true;
		}else if (sString.indexOf(":") != -1) {
			blIllegalCharacter = true;
		}else if (sString.indexOf("*") != -1) {
			blIllegalCharacter = true;
		}else if (sString.indexOf("?") != -1) {
			blIllegalCharacter = true;
		}else if (sString.indexOf("\"") != -1) {
			blIllegalCharacter = true;
		}else if (sString.indexOf("<") != -1) {
			blIllegalCharacter = true;
		}else if (sString.indexOf(">") != -1) {
			blIllegalCharacter = true;
		}else if (sString.indexOf("|") != -1) {
			blIllegalCharacter = true;
		}
		
		return blIllegalCharacter;
	}
}
