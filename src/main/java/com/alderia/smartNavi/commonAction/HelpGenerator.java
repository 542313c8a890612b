/*
 * Builds `file:` URIs that point at local HTML help pages below a `help` folder in the
 * application's current folder. `getMainFrameHelp` chooses between a language index page and a
 * category's `HelpMenu.html`. `getPluginHelpURL` maps a second-level menu item name to a page
 * under a category and language folder. Both methods start from the same precomputed location and
 * prefix. On a URI syntax error they print the stack trace and return null instead of throwing.
 */
package com.alderia.smartNavi.commonAction;

import com.alderia.smartNavi2.Main;

import java.net.URI;
import java.net.URISyntaxException;

public class HelpGenerator {
	/**
	 * These are public and non-final. Their values match the category strings compared in
	 * `getPluginHelpURL`, where only `"DAS"` is tested by literal.
	 */
	public static String HELP_DAS = "DAS";
	public static String HELP_NAS = "NAS";
	
	public static final String SEPARATOR = "_";
	
	/**
	 * Backslashes become slashes and spaces become `%20`, so a Windows path or a folder name with
	 * spaces still forms a valid URI path when appended to `FILE_PREFIX`.
	 */
	private static final String HELP_LOCATION = Main.CURRENT_FOLDER.replace('\\', '/').replace(" ", "%20") + "/help/";
	/**
	 * The prefix depends only on `Main.IS_MAC`; `HELP_LOCATION` is appended directly after it with
	 * no separator in between.
	 */
	private static final String FILE_PREFIX = Main.IS_MAC ? "file://" : "file:///";
	
	/**
	 * 
	 * @param categoryName - help 的 category，null 時回傳 index 頁
	 * @param langLocation - 多國語系
	 * @return 一網頁的URI，失敗時為 null
	 */
	public static URI getMainFrameHelp(String categoryName, String langLocation) {
		try {
			URI result = null;
			StringBuffer sb = new StringBuffer();
			sb.append(HELP_LOCATION);
			
			// Worked example: a null category with language `"en"` gives `HELP_LOCATION +
			// "en/index.htm"`, and a category `"NAS"` gives `HELP_LOCATION +
			// "en/NAS/HelpMenu.html"`. A null `langLocation` is concatenated as the text `"null"`.
			if (categoryName == null) {
				sb.append(langLocation + "/");
				sb.append("index.htm");
			}
			else {
				sb.append(langLocation + "/");
				sb.append(categoryName + "/");
				sb.append("HelpMenu.html");
			}
			
			// The `URISyntaxException` path covers characters the earlier replacements don't
			// escape; the caller then gets null.
			result = new URI(FILE_PREFIX + sb.toString());
			return result;
		}
		catch (URISyntaxException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 
	 * @param category          - NAS / DAS
	 * @param langLocation      - 多國語系
	 * @param targetName        - 第二層menu 項目名
	 * @return  一網頁的URI
	 */
	public static URI getPluginHelpURL(String targetName, String category, String langLocation) {
		// The order here is category first and then language, the reverse of `getMainFrameHelp`,
		// which puts language before category.
		StringBuffer fileName = new StringBuffer();
		fileName.append(category + "/");
		fileName.append(langLocation + "/");
		
		// The first matching name wins, and several names share one page, such as both setup
		// wizard entries mapping to `configureNAS.html`. A null target selects the category's
		// `HelpMenu.html`.
		if (targetName == null)
			fileName.append("HelpMenu.html");
		else if (targetName.equals("Setup_Wizard_One_Click_Setup"))
			fileName.append("configureNAS.html");
		else if (targetName.equals("Setup_Wizard_Advanced_Setup"))
			fileName.append("configureNAS.html");
		else if (targetName.equals("Download_Station_Download_List"))
			fileName.append("viewDownload.html");
		else if (targetName.equals("Download_Station_Downloaded_List"))
			fileName.append("viewDownloaded.html");
		else if (targetName.equals("Download_Station_Add_New_Link"))
			fileName.append("addLink.html");
		else if (targetName.equals("Share_Folder_Sharefolder_List"))
			fileName.append("viewFolder.html");
		else if (targetName.equals("Share_Folder_Map_network_drive"))
			fileName.append("mountFolder.html");
		else if (targetName.equals("Share_Folder_Delete_Sharefolder"))
			fileName.append("deleteFolder.html");
		else if (targetName.equals("Share_Folder_Sharefolder_permission"))
			fileName.append("changePermission.html");
		else if (targetName.equals("Share_Folder_Create_New_Sharefolder"))
			fileName.append("createFolder.html");
		else if (targetName.equals("SmartSYNC_Backup_Setup"))
			fileName.append("scheduleBackup.html");
		else if (targetName.equals("SmartSYNC_Restore_Setup"))
			fileName.append("restore.html");
		else if (targetName.equals("SmartSYNC_Schedule_List"))
			fileName.append("viewBackup.html");
		else if (targetName.equals("SmartSYNC_Eventlog"))
		{
			// This is the only branch that depends on the category. For example,
			// `"SmartSYNC_Eventlog"` under `"DAS"` gives `DAS/<lang>/scheduleBackup.html`; under
			// any other category it gives `viewSSevent.html`.
			if ("DAS".equals(category))
				fileName.append("scheduleBackup.html");
			else
				fileName.append("viewSSevent.html");
		}
		else if (targetName.equals("User_Management_User_List"))
			fileName.append("viewUser.html");
		else if (targetName.equals("User_Management_Delete_User"))
			fileName.append("deleteUser.html");
		else if (targetName.equals("User_Management_Modify_User"))
			fileName.append("changePassword.html");
		else if (targetName.equals("User_Management_Create_New_User"))
			fileName.append("createUser.html");
		else if (targetName.equals("User_Management_Group_List"))
			fileName.append("viewGroup.html");
		else if (targetName.equals("User_Management_Delete_Group"))
			fileName.append("deleteGroup.html");
		else if (targetName.equals("User_Management_Modify_Group_Member"))
			fileName.append("addGroupMember.html");
		else if (targetName.equals("User_Management_Create_New_Group"))
			fileName.append("createGroup.html");
		else if (targetName.equals("Volume_Confiruration_Volume_List"))
			fileName.append("viewVolume.html");
		else if (targetName.equals("Volume_Confiruration_Recreate_Volume"))
			fileName.append("recreateVolume.html");
		else if (targetName.equals("Volume_Confiruration_Expand_Volume"))
			fileName.append("expandVolume.html");
		else if (targetName.equals("Volume_Confiruration_Create_Volume"))
			fileName.append("createVolume.html");
		else if (targetName.equals("Volume_Confiruration_Volume_Status_List"))
			fileName.append("viewVolumeStatus.html");
		else if (targetName.equals("NAS_Management_Network_Setting"))
			fileName.append("changeNetwork.html");
		else if (targetName.equals("NAS_Management_Config_Plugin"))
			fileName.append("viewPlugin.html");
		else if (targetName.equals("NAS_Management_Add_Plugin"))
			fileName.append("addPlugin.html");
		else if (targetName.equals("NAS_Management_Eventlog_List"))
			fileName.append("viewNASevent.html");
		
		else if (targetName.equals("Photo_Album_Make_Album"))
			fileName.append("makeAlbum.html");
		else if (targetName.equals("Photo_Album_Album_StyleSetting"))
			fileName.append("makeAlbum.html");
		else if (targetName.equals("Photo_Album_Manage_Album"))
			fileName.append("manageAlbum.html");
		else if (targetName.equals("Media_Center_Media_Library"))
			fileName.append("mediaLibrary.html");
		
		else if (targetName.equals("Setup_Wizard_DAS_One_Click_Setup"))
			fileName.append("configureDAS.html");
		else if (targetName.equals("Setup_Wizard_DAS_Advanced_Setup"))
			fileName.append("configureDAS.html");
		else if (targetName.equals("DAS_Management_DAS_Eventlog_List"))
			fileName.append("viewDASevent.html");
		else if (targetName.equals("DAS_Management_DAS_MailSetting"))
			fileName.append("emailSettings.html");
		else if (targetName.equals("DAS_Management_DAS_RebootShutdown"))
			fileName.append("shutdown.html");
		else if (targetName.equals("DAS_Management_DAS_Setting"))
			fileName.append("systemSettings.html");
		else if (targetName.equals("DAS_Management_DAS_SystemInformation"))
			fileName.append("viewDASinfo.html");
		else if (targetName.equals("DAS_Management_DAS_UpgradeFirmware"))
			fileName.append("systemFirmware.html");
		else if (targetName.equals("DAS_VolumeConfiguration_DAS_VolumeList"))
			fileName.append("viewVolume.html");
		else if (targetName.equals("DAS_VolumeConfiguration_DAS_RAIDStatusList"))
			fileName.append("viewVolumeStatus.html");
		else
			fileName = new StringBuffer(langLocation  + "/index.htm");
		// An unrecognised target discards the category prefix built above and falls back to
		// `<lang>/index.htm` directly under `HELP_LOCATION`.
		try {

			// Worked example: target `"NAS_Management_Add_Plugin"`, category `"NAS"` and language
			// `"en"` give `FILE_PREFIX + HELP_LOCATION + "NAS/en/addPlugin.html"`.
			return new URI(FILE_PREFIX + HELP_LOCATION + fileName.toString());
		}
		catch (Exception e) {
					
					// Any exception from URI construction is printed and turned into a null
					// result, the same as in `getMainFrameHelp`.
					e.printStackTrace();
					return null;
		}
	}
}
