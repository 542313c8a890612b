/*
 * Provides the share-folder plugin: a Swing panel that reports the NAS state, offers share-folder
 * submenu items, and opens or mounts NAS shares by running operating-system commands. The host
 * calls init(MainResource) first, then start(), which builds the message label, the submenu
 * SmartObjects and one FolderData. getSubitems asks the NAS for its status and picks the submenu
 * set by channel, LAN or WAN, and admin rights. getSubmenuPanel builds the chosen panel and makes
 * it the only observer of that FolderData. execCommand checks that the NAS has volumes, then logs
 * in, mounts or opens the public share depending on getOS(), and the static maps turn AFP and
 * mount exit codes into readable messages.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NASDataGenerator;
import com.alderia.smartNavi.commonAction.OpenFinderWindow;
import com.alderia.smartNavi.commonAction.changeMountedFolder;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.nas.NaviHttpEngin;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugins.DesktopUtil;
import com.alderia.smartNavi2.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ShareFolder extends JPanel implements PluginInterface{
    /**
     * Plugin version string returned unchanged by getVersion().
     */
    private final String VERSION = "1.0.0.56";
    public static final int WAIT_TIME_INTERVAL = 1000;
    
    /**
     * Firmware selectors. iUseFirmware is a mutable static shared by every instance and starts at
     * FIRMWRE_VERSION_NS4600_SR1.
     */
    public static final int FIRMWRE_VERSION_NS4600 = 1;
    public static final int FIRMWRE_VERSION_NS4600_SR1 = 2;
    public static int iUseFirmware = FIRMWRE_VERSION_NS4600_SR1;
    
    /**
     * Host resources, held from init(MainResource). Until that call it is null, and start(),
     * getSubitems(), getSubmenuPanel() and execCommand() all read it.
     */
    private MainResource     mainResource;
    
    /**
     * Shared folder model created in start(). Every submenu panel except Setting is handed this
     * same instance, and stop() ends its work through stopProcess().
     */
    private FolderData folderdata;
    
    /**
     * Codes -5000 to -5046 are consecutive and then jump to -5060 to -5063. The static block
     * stores each one under its decimal string, so a lookup must use String.valueOf(code), for
     * example "-5000", and not an Integer.
     */
    public static final int AFP_CODE_ACCESS_DENIED = -5000;
    public static final String AFP_MSG_ACCESS_DENIED = "The operation has failed because the user does not have the correct access to the file or folder."; 
    public static final int AFP_CODE_AUTHENTICATION_CONTINUE = -5001;
    public static final String AFP_MSG_AUTHENTICATION_CONTINUE = "Authentication is not yet complete.";
    public static final int AFP_CODE_BAD_UAM = -5002;
    public static final String AFP_MSG_BAD_UAM  = "User authentication method is unknown.";
    public static final int AFP_CODE_BAD_VERSION_NUMBER = -5003;
    public static final String AFP_MSG_BAD_VERSION_NUMBER = "Server does not support the specified AFP version.";
    public static final int AFP_CODE_BITMAP_ERROR = -5004;
    public static final String AFP_MSG_BITMAP_ERROR = "Attempt was made to get or set a parameter that cannot be obtained or set with this command, or a required bitmap is null.";
    public static final int AFP_CODE_CANY_MOVE = -5005;
    public static final String AFP_MSG_CANY_MOVE = "Can’t move a file or folder from one directory to another. Superuser trying to move one share point into another."; 
    public static final int AFP_CODE_DENY_CONFLICT = -5006;
    public static final String AFP_MSG_DENY_CONFLICT = "Specified fork cannot be opened because of a deny modes conflict."; 
    public static final int AFP_CODE_DIRECTORY_NOT_EMPTY = -5007;
    public static final String AFP_MSG_DIRECTORY_NOT_EMPTY = "Directory is not empty.";
    public static final int AFP_CODE_DISK_FULL = -5008;
    public static final String AFP_MSG_DISK_FULL = "No more space exists on the volume.";
    public static final int AFP_CODE_EOF_ERROR = -5009;
    public static final String AFP_MSG_EOF_ERROR = "No more matches or end of fork reached.";
    public static final int AFP_CODE_FILE_BUSY = -5010;
    public static final String AFP_MSG_FILE_BUSY = "When attempting a hard create, the file already exists and is open.";
    public static final int AFP_CODE_FLAT_VOLUME = -5011;
    public static final String AFP_MSG_FLAT_VOLUME = "Volume is flat and does not support directories.";
    public static final int AFP_CODE_ITEM_NOT_FOUND = -5012;
    public static final String AFP_MSG_ITEM_NOT_FOUND ="Specified APPL mapping, comment, or icon was not found in the Desktop database; specified ID is unknown.";
    public static final int AFP_CODE_LOCK_ERROR = -5013;
    public static final String AFP_MSG_LOCK_ERROR = "Some or all of the requested range is locked by another user; a lock range conflict exists.";
    public static final int AFP_CODE_MISC_ERROR = -5014;
    public static final String AFP_MSG_MISC_ERROR = "Non-AFP error occurred.";
    public static final int AFP_CODE_NO_MORE_LOCKS = -5015;
    public static final String AFP_MSG_NO_MORE_LOCKS = "Byte range locking has failed because the server cannot lock any additional ranges.";
    public static final int AFP_CODE_NO_SERVER = -5016;
    public static final String AFP_MSG_NO_SERVER = "Server is not responding.";
    public static final int AFP_CODE_OBJECT_EXISTS = -5017;
    public static final String AFP_MSG_OBJECT_EXISTS = "File or directory already exists.";
    public static final int AFP_CODE_OBJECT_NOT_FOUND = -5018;
    public static final String AFP_MSG_OBJECT_NOT_FOUND = "Input parameters do not point to an existing directory, file, or volume.";
    public static final int AFP_CODE_PARAMETER_ERROR = -5019;
    public static final String AFP_MSG_PARAMETER_ERROR = "Session reference number, Desktop database reference number, open fork reference number, Volume ID, Directory ID, File ID, Group ID, or subfunction is unknown; byte range starts before byte zero; pathname is invalid; pathname type is unknown; user name is null, exceeds the UAM’s user name length limit, or does not exist, MaxReplySize is too small to hold a single offspring structure, ThisUser bit is not set, authentication failed for an undisclosed reason, specified user is unknown or the account has been disabled due to too many login attempts; ReqCount or Offset is negative; NewLineMask is invalid.";
    public static final int AFP_CODE_RANGE_NOT_LOCKED = -5020;
    public static final String AFP_MSG_RANGE_NOT_LOCKED = "Attempt to unlock a range that is locked by another user or that is not locked at all.";
    public static final int AFP_CODE_RANGE_OVERLAP = -5021;
    public static final String AFP_MSG_RANGE_OVERLAP = "User attempted to lock some or all of a range that is already locked.";
    public static final int AFP_CODE_SESSION_CLOSED = -5022;
    public static final String AFP_MSG_SESSION_CLOSED = "Session is closed.";
    public static final int AFP_CODE_USER_NOT_AUTHENTICATION = -5023;
    public static final String AFP_MSG_USER_NOT_AUTHENTICATION = "User authentication failed.";
    public static final int AFP_CODE_CALL_NOT_SUPPORTED = -5024;
    public static final String AFP_MSG_CALL_NOT_SUPPORTED = "Server does not support this command.";
    public static final int AFP_CODE_OBJECT_TYPE_ERROR = -5025;
    public static final String AFP_MSG_OBJECT_TYPE_ERROR = "Input parameters point to the wrong type of object.";
    public static final int AFP_CODE_TOO_MANY_FILES_OPEN = -5026;
    public static final String AFP_MSG_TOO_MANY_FILES_OPEN = "The specified command could not be completed because too many files are open.";
    public static final int AFP_CODE_SERVER_GOING_DOWN = -5027;
    public static final String AFP_MSG_SERVER_GOING_DOWN = "The server is shutting down.";
    public static final int AFP_CODE_CANT_RENAME = -5028;
    public static final String AFP_MSG_CANT_RENAME = "The specified file or directory cannot be renamed.";
    public static final int AFP_CODE_DIRECTORY_NOT_FOUND = -5029;
    public static final String AFP_MSG_DIRECTORY_NOT_FOUND = "The specified directory could not be found.";
    public static final int AFP_CODE_ICON_TYPE_ERROR = -5030;
    public static final String AFP_MSG_ICON_TYPE_ERROR = "The specified icon is of the wrong type.";
    public static final int AFP_CODE_VOLUME_LOCKED = -5031;
    public static final String AFP_MSG_VOLUME_LOCKED = "The specified command could not be completed because the volume is locked.";
    public static final int AFP_CODE_OBJECT_LOCKED = -5032;
    public static final String AFP_MSG_OBJECT_LOCKED = "The specified command could not be completed because the object is locked.";
    public static final int AFP_CODE_CONTAINS_SHARED_ERROR = -5033;
    public static final String AFP_MSG_CONTAINS_SHARED_ERROR = "The specified share point contains a share point.";
    public static final int AFP_CODE_ID_NOT_FOUND = -5034;
    public static final String AFP_MSG_ID_NOT_FOUND = "File ID not found.";
    public static final int AFP_CODE_ID_EXISTS = -5035;
    public static final String AFP_MSG_ID_EXISTS = "File ID already exists.";
    public static final int AFP_CODE_DIFFERENT_VOLUME_ERROR = -5036;
    public static final String AFP_MSG_DIFFERENT_VOLUME_ERROR = "Wrong volume.";
    public static final int AFP_CODE_CATALOG_CHANGED = -5037;
    public static final String AFP_MSG_CATALOG_CHANGED = "Catalog has changed and search cannot be resumed.";
    public static final int AFP_CODE_SAME_OBJECT_ERROR = -5038;
    public static final String AFP_MSG_SAME_OBJECT_ERROR = "Source and destination are the same.";
    public static final int AFP_CODE_BAD_ID_ERROR = -5039;
    public static final String AFP_MSG_BAD_ID_ERROR = "The specified ID is invalid.";
    public static final int AFP_CODE_PASSWORD_SAME_ERROR = -5040;
    public static final String AFP_MSG_PASSWORD_SAME_ERROR = "The new password is the same as the old password.";
    public static final int AFP_CODE_PASSWORD_TOO_SHORT_ERROR = -5041;
    public static final String AFP_MSG_PASSWORD_TOO_SHORT_ERROR = "User password is shorter than the server’s minimum password length, or user attempted to change password to a password that is shorter than the server’s minimum password length.";
    public static final int AFP_CODE_PASSWORD_EXPIRED_ERROR = -5042;
    public static final String AFP_MSG_PASSWORD_EXPIRED_ERROR = "User’s password has expired.";
    public static final int AFP_CODE_INSIDE_SHARED_ERROR = -5043;
    public static final String AFP_MSG_INSIDE_SHARED_ERROR = "The specified directory is inside a share point.";
    public static final int AFP_CODE_INSIDE_TRASH_ERROR = -5044;
    public static final String AFP_MSG_INSIDE_TRASH_ERROR = "The specified directory is in the Trash.";
    public static final int AFP_CODE_PASSWORD_NEED_CHANGE_ERROR = -5045;
    public static final String AFP_MSG_PASSWORD_NEED_CHANGE_ERROR = "User’s password needs to be changed.";
    public static final int AFP_CODE_PASSWORD_POLICY_ERROR = -5046;
    public static final String AFP_MSG_PASSWORD_POLICY_ERROR = "New password does not conform to the server’s password policy.";
    public static final int AFP_CODE_BAD_DIRECTORY_ID_TYPE = -5060;
    public static final String AFP_MSG_BAD_DIRECTORY_ID_TYPE = "Not a fixed directory ID volume.";
    public static final int AFP_CODE_CANT_MOUNT_MORE_SERVERS = -5061;
    public static final String AFP_MSG_CANT_MOUNT_MORE_SERVERS = "Maximum number of volumes have been mounted.";
    public static final int AFP_CODE_ALREADY_MOUNTED = -5062;
    public static final String AFP_MSG_ALREADY_MOUNTED = "Volume has already mounted.";
    public static final int AFP_CODE_SAME_NODE_ERROR = -5063;
    public static final String AFP_MSG_SAME_NODE_ERROR = "Attempt to log on to a server running on the same machine.";
    

    /**
     * This second group, -1066 to -1073, goes into the same mapAFPErrorCode map as the -50xx
     * codes, so a single lookup covers both ranges.
     */
    public static final int AFP_CODE_BAD_VVERSION_NUMBER = -1066;
    public static final String AFP_MSG_BAD_VVERSION_NUMBER = "The server cannot support the ASP version number.";
    public static final int AFP_CODE_BUFFER_TOO_SMALL = -1067;
    public static final String AFP_MSG_BUFFER_TOO_SMALL = "The command reply from the server is larger than the response buffer."; 
    public static final int AFP_CODE_NO_MORE_SESSION = -1068;
    public static final String AFP_MSG_NO_MORE_SESSION = "The .XPP driver cannot support another ASP session.";
    public static final int AFP_CODE_NO_SERVERS = -1069;
    public static final String AFP_MSG_NO_SERVERS = "There is not a server at the specified server address, or the server did not respond to the request.";
    public static final int AFP_CODE_SESSION_ERROR = -1070;
    public static final String AFP_MSG_SESSION_ERROR = "You specified an invalid session reference number, or the session has been closed.";
    public static final int AFP_CODE_SERVER_BUSY = -1071;
    public static final String AFP_MSG_SERVER_BUSY = "The server is busy.";
    public static final int AFP_CODE_SESSION_CLOSE = -1072;
    public static final String AFP_MSG_SESSION_CLOSE = "ASP session closed.";
    public static final int AFP_CODE_SIZE_ERROR = -1073;
    public static final String AFP_MSG_SIZE_ERROR = "The size of the command block exceeds the maximum size of aspMaxCmdSize";
    
    /**
     * Exit codes of the mount command, stored in mapShellErrorCode under their decimal strings
     * "19", "13" and "20".
     */
    public static final int SHELL_CODE_SERVER_NOT_FOUND = 19;
    public static final String SHELL_MSG_SERVER_NOT_FOUND = "The server volume could not be mounted by mount_afp because the server was not found or because the sharepoint does not exist, or because ode does not have proper access.";
    public static final int SHELL_CODE_USER_NOT_AUTHENTICATION = 13;
    public static final String SHELL_MSG_USER_NOT_AUTHENTICATION = "The volume could not be mounted by mount_afp because the user did not provide proper authentication credentials.";
    public static final int SHELL_CODE_MOUNT_POINT_ERROR = 20;
    public static final String SHELL_MSG_MOUNT_POINT_ERROR = "The volume could not be mounted by mount_afp because the user did not provide proper authentication credentials.";
    
    /**
     * Raw public static maps with String keys and String messages. They are filled once by the
     * static block below and can still be changed by any caller.
     */
    public static Map mapAFPErrorCode = new HashMap();
    public static Map mapShellErrorCode = new HashMap();
    
    
    static{
        // Runs once when the class loads, before any instance exists. Every code is distinct, so
        // each put adds a new entry and none overwrites another; for example, -5023 becomes the
        // key "-5023" with the authentication-failed message.
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_ACCESS_DENIED), AFP_MSG_ACCESS_DENIED);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_AUTHENTICATION_CONTINUE), AFP_MSG_AUTHENTICATION_CONTINUE);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_BAD_VERSION_NUMBER), AFP_MSG_BAD_VERSION_NUMBER);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_BITMAP_ERROR), AFP_MSG_BITMAP_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_CANY_MOVE), AFP_MSG_CANY_MOVE);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_DENY_CONFLICT), AFP_MSG_DENY_CONFLICT);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_DIRECTORY_NOT_EMPTY), AFP_MSG_DIRECTORY_NOT_EMPTY);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_DISK_FULL), AFP_MSG_DISK_FULL);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_EOF_ERROR), AFP_MSG_EOF_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_FILE_BUSY), AFP_MSG_FILE_BUSY);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_FLAT_VOLUME), AFP_MSG_FLAT_VOLUME);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_ITEM_NOT_FOUND), AFP_MSG_ITEM_NOT_FOUND);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_LOCK_ERROR), AFP_MSG_LOCK_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_MISC_ERROR), AFP_MSG_MISC_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_NO_MORE_LOCKS), AFP_MSG_NO_MORE_LOCKS);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_NO_SERVER), AFP_MSG_NO_SERVER);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_OBJECT_EXISTS), AFP_MSG_OBJECT_EXISTS);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_OBJECT_NOT_FOUND), AFP_MSG_OBJECT_NOT_FOUND);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_PARAMETER_ERROR), AFP_MSG_PARAMETER_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_RANGE_NOT_LOCKED), AFP_MSG_RANGE_NOT_LOCKED);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_RANGE_OVERLAP), AFP_MSG_RANGE_OVERLAP);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SESSION_CLOSED), AFP_MSG_SESSION_CLOSED);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_USER_NOT_AUTHENTICATION), AFP_MSG_USER_NOT_AUTHENTICATION);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_CALL_NOT_SUPPORTED), AFP_MSG_CALL_NOT_SUPPORTED);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_OBJECT_TYPE_ERROR), AFP_MSG_OBJECT_TYPE_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_TOO_MANY_FILES_OPEN), AFP_MSG_TOO_MANY_FILES_OPEN);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SERVER_GOING_DOWN), AFP_MSG_SERVER_GOING_DOWN);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_CANT_RENAME), AFP_MSG_CANT_RENAME);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_DIRECTORY_NOT_FOUND), AFP_MSG_DIRECTORY_NOT_FOUND);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_ICON_TYPE_ERROR), AFP_MSG_ICON_TYPE_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_VOLUME_LOCKED), AFP_MSG_VOLUME_LOCKED);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_OBJECT_LOCKED), AFP_MSG_OBJECT_LOCKED);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_CONTAINS_SHARED_ERROR), AFP_MSG_CONTAINS_SHARED_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_ID_NOT_FOUND), AFP_MSG_ID_NOT_FOUND);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_ID_EXISTS), AFP_MSG_ID_EXISTS);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_DIFFERENT_VOLUME_ERROR), AFP_MSG_DIFFERENT_VOLUME_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_CATALOG_CHANGED), AFP_MSG_CATALOG_CHANGED);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SAME_OBJECT_ERROR), AFP_MSG_SAME_OBJECT_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_BAD_ID_ERROR), AFP_MSG_BAD_ID_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_PASSWORD_SAME_ERROR), AFP_MSG_PASSWORD_SAME_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_PASSWORD_TOO_SHORT_ERROR), AFP_MSG_PASSWORD_TOO_SHORT_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_PASSWORD_EXPIRED_ERROR), AFP_MSG_PASSWORD_EXPIRED_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_INSIDE_SHARED_ERROR), AFP_MSG_INSIDE_SHARED_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_INSIDE_TRASH_ERROR), AFP_MSG_INSIDE_TRASH_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_PASSWORD_NEED_CHANGE_ERROR), AFP_MSG_PASSWORD_NEED_CHANGE_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_PASSWORD_POLICY_ERROR), AFP_MSG_PASSWORD_POLICY_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_BAD_DIRECTORY_ID_TYPE), AFP_MSG_BAD_DIRECTORY_ID_TYPE);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_CANT_MOUNT_MORE_SERVERS), AFP_MSG_CANT_MOUNT_MORE_SERVERS);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_ALREADY_MOUNTED), AFP_MSG_ALREADY_MOUNTED);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SAME_NODE_ERROR), AFP_MSG_SAME_NODE_ERROR);
        
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_BAD_VVERSION_NUMBER), AFP_MSG_BAD_VVERSION_NUMBER);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_BUFFER_TOO_SMALL), AFP_MSG_BUFFER_TOO_SMALL);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_NO_MORE_SESSION), AFP_MSG_NO_MORE_SESSION);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_NO_SERVERS), AFP_MSG_NO_SERVERS);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SESSION_ERROR), AFP_MSG_SESSION_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SERVER_BUSY), AFP_MSG_SERVER_BUSY);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SESSION_CLOSE), AFP_MSG_SESSION_CLOSE);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SIZE_ERROR), AFP_MSG_SIZE_ERROR);
        
        // The shell map gets exactly three entries, one for each SHELL_CODE constant.
        mapShellErrorCode.put(String.valueOf(SHELL_CODE_SERVER_NOT_FOUND), SHELL_MSG_SERVER_NOT_FOUND);
        mapShellErrorCode.put(String.valueOf(SHELL_CODE_USER_NOT_AUTHENTICATION), SHELL_MSG_USER_NOT_AUTHENTICATION);
        mapShellErrorCode.put(String.valueOf(SHELL_CODE_MOUNT_POINT_ERROR), SHELL_MSG_MOUNT_POINT_ERROR);
        
    }
    
    /**
     * Matched with indexOf against the second error line of mount_afp in execCommand. The number
     * in the text is the same value as AFP_CODE_USER_NOT_AUTHENTICATION.
     */
    private final String MESSAGE_BAD_USER = "errno is -5023";

    /**
     * Host that initValue(boolean, NASData) last resolved for the share. It keeps its value
     * between calls, and OpenShareFolder prefers it over the NAS IP when it builds the share path.
     */
    private String shareHostIp;

    /**
     * Result codes of initValue(boolean, NASData). execCommand treats only CASE_LOGIN_SUCCESS as
     * permission to open the share.
     */
    private final int CASE_LOGIN_SUCCESS         = 0;
    private final int CASE_LOGIN_FAIL            = 1;
    private final int CASE_LOGIN_BAD_USER        = 2; 
    final int CASE_LOGIN_NOVOLUME = 3;
    final int CASE_LOGIN_ERROR_HOST_IP = 4;
    
    /**
     * These codes are tested with contains against the whole first error line of the net use
     * command, so test order decides ties. A line containing both "86" and "53" yields
     * CASE_LOGIN_BAD_USER, because the password checks run before the no-volume check.
     */
    final String ERROR_PASSWORD_WRONG_OS2008 = "86";
    final String ERROR_PASSWORD_WRONG_OSXP = "1326";
    
    final String ERROR_NOVOLUME_OS_ALL = "53";
    final String ERROR_ACCOUNT_WRONG_OS_ALL = "1219";
    
    /**
     * Values getNASStatus returns when navi_result is 1 or is 9 on two requests in a row. Zero
     * means neither case applied.
     */
    private final int NAS_BUSY   = 1;
    private final int NO_VOLUME  = 9;
    
    /**
     * Loaded while the instance is constructed. The submenu captions below and the comparisons in
     * getSubmenuPanel read the same keys, so a caption and its panel lookup always agree.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
    
    //Submenus name
    private String sShareFolderList = bundle.getString("sharefolderlist");
    /**
     * Each caption becomes the name of a SmartObject, and getSubmenuPanel receives that same text
     * back to decide which panel to build.
     */
    private String sMapNetworkDrive = bundle.getString("mapnetworkdrive");
    private String sDeleteShareFolder = bundle.getString("deletesharefolder");
    private String sShareFolderPermission = bundle.getString("sharefolderpermission");
    private String sCreateNewShareFolder = bundle.getString("createnewsharefolder");
    private String sSetting = bundle.getString("Setting");

    //Icons
    private ImageIcon iShareFolderListOn  = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/sharefolderlist_on.png"));
    /**
     * Each submenu has an "_on" image, used as its big icon and its one-frame animation, and an
     * "_of" image, used as its selected icon.
     */
    private ImageIcon iShareFolderListOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/sharefolderlist_of.png"));
    private ImageIcon iMapNetworkDriveOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/mountfolder_on.png"));
    private ImageIcon iMapNetworkDriveOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/mountfolder_of.png"));
    private ImageIcon iDeleteShareFolderOn  = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/delsharefolder_on.png"));
    private ImageIcon iDeleteShareFolderOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/delsharefolder_of.png"));
    private ImageIcon iShareFolderPermissionOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/limitsfolder_on.png"));
    private ImageIcon iShareFolderPermissionOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/limitsfolder_of.png"));
    private ImageIcon iCreateNewShareFolderOn  = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/addsharefolder_on.png"));
    private ImageIcon iCreateNewShareFolderOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/addsharefolder_of.png"));
    private ImageIcon iSettingOn  = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/setting_on.png"));
    private ImageIcon iSettingOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/setting_of.png"));
    
    //UI
    private SmartObject soShareFolderList;
    /**
     * Created by initSubmenuIcon() during start(), so they are null before start() runs.
     * getSubitems returns arrays of these same objects.
     */
    private SmartObject soMapNetworkDrive;
    private SmartObject soDeleteShareFolder;
    private SmartObject soShareFolderPermission;
    private SmartObject soCreateNewShareFolder;
    private SmartObject soSetting;
    
    /**
     * Gives every submenu item the same four-step setup: caption with false, big icon, a
     * single-frame animation array, and selected icon. The _on and _of images must be passed in
     * this order for each item.
     */
    private void initSubmenuIcon(){

        soShareFolderList = new SmartObject(sShareFolderList, false);
        soShareFolderList.setBigIcon(iShareFolderListOn);
        soShareFolderList.setAnimeBigIcons(new ImageIcon[]{iShareFolderListOn});
        soShareFolderList.setSelectedBigIcon(iShareFolderListOf);

        soMapNetworkDrive = new SmartObject(sMapNetworkDrive, false);
        soMapNetworkDrive.setBigIcon(iMapNetworkDriveOn);
        soMapNetworkDrive.setAnimeBigIcons(new ImageIcon[]{iMapNetworkDriveOn});
        soMapNetworkDrive.setSelectedBigIcon(iMapNetworkDriveOf);

        soDeleteShareFolder = new SmartObject(sDeleteShareFolder, false);
        soDeleteShareFolder.setBigIcon(iDeleteShareFolderOn);
        soDeleteShareFolder.setAnimeBigIcons(new ImageIcon[]{iDeleteShareFolderOn});
        soDeleteShareFolder.setSelectedBigIcon(iDeleteShareFolderOf);

        soShareFolderPermission = new SmartObject(sShareFolderPermission, false);
        soShareFolderPermission.setBigIcon(iShareFolderPermissionOn);
        soShareFolderPermission.setAnimeBigIcons(new ImageIcon[]{iShareFolderPermissionOn});
        soShareFolderPermission.setSelectedBigIcon(iShareFolderPermissionOf);

        soCreateNewShareFolder = new SmartObject(sCreateNewShareFolder, false);
        soCreateNewShareFolder.setBigIcon(iCreateNewShareFolderOn);
        soCreateNewShareFolder.setAnimeBigIcons(new ImageIcon[]{iCreateNewShareFolderOn});
        soCreateNewShareFolder.setSelectedBigIcon(iCreateNewShareFolderOf);
        
        soSetting = new SmartObject(sSetting, false);
        soSetting.setBigIcon(iSettingOn);
        soSetting.setAnimeBigIcons(new ImageIcon[]{iSettingOn});
        soSetting.setSelectedBigIcon(iSettingOf);
    }
    
    /**
     * Builds a new ImageIcon from the class resource on every call instead of caching one.
     */
    public ImageIcon getNormalImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Share_Folder_on.png"));
    }

    public ImageIcon getSelectedImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Share_Folder_of.png"));
    }

    /**
     * Returns a one-element array holding the same "_of" image as getSelectedImage(), newly
     * loaded.
     */
    public ImageIcon[] getSelectedImages() {
        return new ImageIcon[]{new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Share_Folder_of.png"))};
    }
    
    /**
     * Last constructed instance. Each constructor call overwrites it, and getInstance() returns
     * null until one instance exists.
     */
    static ShareFolder sfInstance;
    public ShareFolder() {
        super();
        sfInstance = this;
    }
    
    /**
     * Static access to the most recently constructed plugin instance.
     */
    public static ShareFolder getInstance() {
        return sfInstance;
    }
    
    //Get VessRAID Management Port's Mac
    public static String getVessRAIDManagementPortMAC(String ip, int port){
        // Opens a connection on the given port to ip, sends the navi_getIPInfo request and returns
        // the reply's ManageMAC entry. If the reply has no such key, the result is null. initValue
        // puts this MAC into the config key "VessRAID_ShareFolder_" + MAC.
        String mamagementPortMAC = "";
        
        navi_ConnEngine engine = new navi_ConnEngine(port);
        engine.connect(ip);
        
        engine.setIdent("navi_getIPInfo");
        Hashtable table = engine.sendRequest();
        
        mamagementPortMAC = (String) table.get("ManageMAC");
        
        return mamagementPortMAC;
    }
    
    /**
     * Re-runs the login step for nasData. Any exception is logged at SEVERE and not passed on to
     * the caller.
     */
    public void shareFolderSpecialUpdate(NASData nasData) {
        try {
            initValue(nasData);
        } catch (Exception ex) {
            Logger.getLogger(ShareFolder.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Order matters: initComponents creates messageLabel, which getSubitems and notifyEvent write
     * to, and FolderData is built from mainResource, so init(MainResource) must already have run.
     */
    public void start() {
        initComponents();
        initSubmenuIcon();
        folderdata = new FolderData(mainResource);
    }
    /**
     * Returns 0 without contacting anything when there is no resource or no current NAS. Otherwise
     * it returns NAS_BUSY, NO_VOLUME or 0 from one or two navi_getNASstatus requests.
     */
    private int getNASStatus(){
        if(mainResource == null || mainResource.getNASData() == null){
            return 0;
        }
        
        // The engine talks to the NAS's PHP TCP port and the NAS IP.
        navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
        // Only administrators add the navi API key to the request.
        if(mainResource.isAdminstrator()){
            engine.navi_key = mainResource.getNaviApiKey();
        }
            // NAS and VessRAID channels need the PHP filename from NaviHttpEngin before
            // connecting.
            if(mainResource.getNASData().isChannelNAS() || 
        				mainResource.getNASData().isChannelVessRAID()){
    			engine.setPHPFilename(NaviHttpEngin.getPHP());
    		}
        engine.connect(mainResource.getNASData().getIP());
        engine.setIdent("navi_getNASstatus");
        engine.sendRequest();
        // A result of 9 is trusted only when it repeats. For example, 9 and then 0 returns 0,
        // while 9 and then 9 returns NO_VOLUME; a 1 on the first request returns NAS_BUSY at once.
        if(engine.navi_result == 1){
            return NAS_BUSY;
        } 
        else if(engine.navi_result == 9) {
            engine.sendRequest();
            if(engine.navi_result == 9) {
                return NO_VOLUME;
            }
            else {
                return 0;
            }
        } else {
            return 0;
        }
    }
    
    /** Builds the message label and its layout. */
    private JLabel messageLabel;
    private void initComponents() {

        // A white, plain 18-point Dialog label, centred and placed at the top. getSubitems writes
        // the busy or no-volume text into it, and notifyEvent writes the no-volume text.
        messageLabel = new JLabel();

        messageLabel.setFont(new java.awt.Font("Dialog", 0, 18));
        messageLabel.setForeground(new java.awt.Color(255, 255, 255));
        messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        // Uses GroupLayout from the org.jdesktop.layout package. The label fills the panel inside
        // the container gaps, with a preferred size of 360 by 264, and can grow up to
        // Short.MAX_VALUE on both axes.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(messageLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
            .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(messageLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
            .addContainerGap())
        );
    }

    /**
     * Required by PluginInterface; this plugin does nothing on refresh.
     */
    public void refresh() {

    }

    /**
     * Constant capability flags reported to the plugin host.
     */
    public boolean isSuite() {
        return true;
    }

    public boolean isDaemon() {
        return false;
    }

    /**
     * Fixed plugin type value returned unchanged to the host.
     */
    public int getType() {
        return 17891600;
    }
    
    /**
     * The no-argument init is empty; the setup happens in init(MainResource).
     */
    public void init() {

    }

    /**
     * An empty array tells the host this plugin declares no extra libraries.
     */
    public String[] getLibraries() {
        return new String[0];
    }

    /**
     * The display name comes from the bundle key "Share Folder".
     */
    public String getName() {
        return bundle.getString("Share Folder");
    }

    /**
     * Returns the submenu items for the current NAS, or null when there is nothing to show. When
     * status is busy or no-volume, it writes the matching message into messageLabel and returns
     * null.
     */
    public SmartObject[] getSubitems() {
        int iOption = getNASStatus();
        if(iOption == 0) {
            // Status 0 means the NAS answered normally, so the item set depends on the channel,
            // LAN or WAN, and admin rights.
            NASData nas = mainResource.getNASData();
            // VessRAID: a LAN administrator gets all six items, a LAN non-administrator gets list,
            // map and setting, and WAN gets only list and setting.
            if(nas.isChannelVessRAID()){
                if(nas.isLanNAS()) {
                    if(mainResource.isAdminstrator()) {
                        return new SmartObject[]{soShareFolderList, soMapNetworkDrive, soDeleteShareFolder, soShareFolderPermission, soCreateNewShareFolder, soSetting};
                    }
                    else{
                        return new SmartObject[]{soShareFolderList, soMapNetworkDrive, soSetting};
                    }
                }else if(nas.isWanNAS()){
                    return new SmartObject[]{soShareFolderList, soSetting};
                }
            }else{
                // Other channels never get soSetting. A LAN administrator gets five items only on
                // the 4600, 4300 or 2300 models; other LAN users get list and map, and WAN gets
                // only the list.
                if(nas.isLanNAS()) {
                    if(mainResource.isAdminstrator() && (nas.is4600() || nas.is4300() || nas.is2300())) {
                        return new SmartObject[]{soShareFolderList, soMapNetworkDrive, soDeleteShareFolder, soShareFolderPermission, soCreateNewShareFolder};
                    }
                    else{
                        return new SmartObject[]{soShareFolderList, soMapNetworkDrive};
                    }
                }else if(nas.isWanNAS()){
                    return new SmartObject[]{soShareFolderList};
                }
            }
        }
        else if(iOption == NAS_BUSY) {
            // NAS_BUSY: show the busy text in the plugin's own panel and offer no submenu.
            messageLabel.setText(bundle.getString("NAS Busy Message"));
        }
        else if(iOption == NO_VOLUME) {
            // NO_VOLUME: show the no-volume text and offer no submenu.
            messageLabel.setText(bundle.getString("No Volume Message"));
        }
        // Also reached with status 0 when the NAS is neither LAN nor WAN.
        return null;
    }

    /**
     * Submenus are supplied as SmartObjects by getSubitems, so no name list is returned here.
     */
    public String[] getSubmenus() {
        return null;
    }

    /**
     * Builds a new panel each time for the named submenu. Every FolderData-based panel first
     * clears all observers and then registers itself, so only the newest panel gets model updates.
     */
    public JPanel getSubmenuPanel(String sSubmenuPanel) {
        if (bundle.getString("sharefolderlist").equals(sSubmenuPanel)){
            
            // LAN and VessRAID NAS use ShareFolderList, which also gets mainResource; a WAN NAS
            // that is not VessRAID gets WanNASFolderManager.
            if(mainResource.getNASData().isLanNAS() || mainResource.getNASData().isChannelVessRAID()){
                ShareFolderList panel = new ShareFolderList(folderdata);
                panel.setMainResource(mainResource);
                // deleteObservers must come before addObserver. Reversing them would remove the
                // panel that was just added, and it would then miss updates.
                folderdata.deleteObservers();
                folderdata.addObserver(panel);
                return panel;
            }else{
                WanNASFolderManager panel = new WanNASFolderManager(folderdata);
                folderdata.deleteObservers();
                folderdata.addObserver(panel);
                return panel;
            }
        }
        else if (bundle.getString("mapnetworkdrive").equals(sSubmenuPanel)){
            MapNetworkDrive panel = new MapNetworkDrive(folderdata,mainResource);
            folderdata.deleteObservers();
            folderdata.addObserver(panel);
            return panel;
        }
        else if (bundle.getString("deletesharefolder").equals(sSubmenuPanel)){
            DeleteShareFolder panel = new DeleteShareFolder(folderdata);
            folderdata.deleteObservers();
            folderdata.addObserver(panel);
            return panel;
        }
        else if (bundle.getString("sharefolderpermission").equals(sSubmenuPanel)){
            ShareFolderPermission panel = new ShareFolderPermission(folderdata);
            folderdata.deleteObservers();
            folderdata.addObserver(panel);
            return panel;
        }
        else if (bundle.getString("createnewsharefolder").equals(sSubmenuPanel)){
            CreateNewShareFolder panel = new CreateNewShareFolder(folderdata);
            folderdata.deleteObservers();
            folderdata.addObserver(panel);
            return panel;
        }
        else if (bundle.getString("Setting").equals(sSubmenuPanel)){
            // Setting takes mainResource instead of the folder model and is not registered as an
            // observer, so the previous panel stays subscribed.
            return new Setting(mainResource);
        }
        // A name that matches none of the bundle captions yields no panel.
        return null;
    }

    /**
     * Tells the host that this plugin supplies a visible panel.
     */
    public boolean hasUI() {
        return true;
    }

    public String getVersion() {
        return VERSION;
    }
    
    /**
     * Must be called before start(), since start() hands this resource to FolderData.
     */
    public void init(MainResource mainResource) {
        this.mainResource = mainResource;
    }

    /**
     * Error-output markers from mount_afp that execCommand uses to tell an existing mount from a
     * failure. CASE_AFP_NOT_READY is the same number as AFP_CODE_NO_SERVERS.
     */
    final String CASE_ALREADYMOUNTED_PREFIX = "mount_afp: the mount flags are 0000 the altflags are 0020";
    final String CASE_ALREADYMOUNTED_IN_MACOSX10_5 = "mounted";
    final String CASE_AFP_NOT_READY = "-1069";

    /**
     * Runs a host command against the NAS and returns whether it succeeded. Every command except
     * SafeMode first needs at least one volume on the target NAS.
     */
    public boolean execCommand(String commandType, String[] parameters) {
        System.out.println("NAS ShareFolder execCommand=======================================");
        boolean hasVolume = false;
        String string = "";
        NASData nas;
        // SafeMode skips the volume request and always acts on the current NAS.
        if ("SafeMode".equals(commandType)) {
            hasVolume = true;
            nas = mainResource.getNASData();
        }else {
            // Only the first parameter is read. "default" switches to the default NAS found by its
            // stored MAC, and the command returns false if that NAS is not found.
            if(parameters != null && parameters.length > 0){
                string = parameters[0];
            }
            boolean useDefault = "default".equals(string);
            if (useDefault) {
                String defaultMac = SmartDB.getInstance().getDefaultNasMAC();
                nas = NASFinder.getNASFinder().getNASByMac(defaultMac);
                if (nas == null) {
                    return false;
                }
            } else {
                nas = mainResource.getNASData();
            }
            // Asks the target NAS for navi_getVolumes. Any non-empty reply counts as having a
            // volume.
            navi_ConnEngine engine = new navi_ConnEngine(nas.getPhpTcpPort());
            String ip = nas.getIP();
            engine.connect(ip);
            engine.setIdent("navi_getVolumes");
            engine.sendRequest();
            hasVolume = (engine.navi_reply.size() != 0);
        }
        if(hasVolume){
            try {
                // changeuser: with getOS() 4096, the mounted folder is removed by the NAS IP when
                // Main.IS_WINDOWS is true and by its alias otherwise.
                if ("changeuser".equalsIgnoreCase(commandType)) {
                    if (mainResource.getOS() == 4096) {
                        changeMountedFolder.deleteMountedFolder(Main.IS_WINDOWS ? nas.getIP() : nas.getAlias());
                    } else if (mainResource.getOS() == 12288) {
                        // Mount the public share with the current credentials, then remove the mount point again
                        String hostName = mainResource.getNASData().getAlias();
                        // Temporary mount point under the home folder; an alias of "nas1" gives
                        // HOME_FOLDER + separator + "nas1-public". It uses the current NAS alias
                        // even when nas was chosen as the default NAS.
                        String dirPath = new StringBuilder().append(Main.HOME_FOLDER).append(File.separator).append(hostName).append("-").append("public").toString();
                        try {
                            // waitFor makes sure the directory exists before mount_smbfs runs.
                            // Each exec takes a String array, so no shell parses the path or the
                            // URL.
                            Process mkdirExe = Runtime.getRuntime().exec(new String[]{"mkdir", dirPath});
                            mkdirExe.waitFor();
                            // URLEncoder uses form encoding, which turns a space into '+', so '+'
                            // is replaced by %20 for the URL. For example, "a b&c" becomes
                            // "a+b%26c" and then "a%20b%26c"; a literal '+' is already %2B and is
                            // left as it is.
                            String shareUrl = "//" + mainResource.getUsername() + ":" + URLEncoder.encode(mainResource.getPassword(), "UTF-8").replace("+", "%20")
                                    + "@" + mainResource.getNASData().getIP() + "/public";
                            // Mounts the public share with the current credentials into dirPath
                            // and waits for the command to finish.
                            Process mountExe = Runtime.getRuntime().exec(new String[]{"mount_smbfs", shareUrl, dirPath});
                            mountExe.waitFor();
                            BufferedReader br = new BufferedReader(new InputStreamReader(mountExe.getErrorStream()));
                            br.readLine();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        } finally {
                            // Runs after either return. It unmounts dirPath and deletes the
                            // directory only when umount exits 0, so a failed unmount leaves the
                            // directory in place. Its own exceptions are caught, so the try's
                            // return value stands.
                            try {
                                Process umountExe = Runtime.getRuntime().exec(new String[]{"umount", dirPath});
                                if (umountExe.waitFor() == 0) {
                                    Process delExe = Runtime.getRuntime().exec(new String[]{"rm", "-rf", dirPath});
                                    delExe.waitFor();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else if ("OpenShareFolder".equalsIgnoreCase(commandType)) {
                    
                    // With getOS() 4096, the share is opened only after initValue's net use login
                    // returns CASE_LOGIN_SUCCESS.
                    if (mainResource.getOS() == 4096) {
                        DesktopUtil du = DesktopUtil.getInstance();
                        boolean useDefault = string.equals("default");
                        int returnCode = initValue(useDefault, nas);
                        
                        if (returnCode == CASE_LOGIN_SUCCESS) {
                            if (du.isDesktopSupported()) {
                                // "\\\\" in source is two backslashes, so this builds a path like
                                // \\host, using shareHostIp (which can be a VessRAID host from
                                // config) when it is set.
                                File file = new File("\\\\" + (shareHostIp != null ? shareHostIp : nas.getIP()));
                                du.browse(file.toURI());
                                return true;
                            } else {
                                // Shown when DesktopUtil reports no desktop support; the command
                                // then fails.
                                JOptionPane.showMessageDialog(mainResource.getRootFrame(),
                                        bundle.getString("JRE doesn't support your OS in this feature"), "IO Error", JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        } else {
                            // Bad user, no volume and every other login result all return false
                            // without a dialog.
                            if (returnCode == CASE_LOGIN_BAD_USER) {
                                return false;
                                
                            } else if (returnCode == CASE_LOGIN_NOVOLUME) {
                                return false;
                                
                            }
                            return false;
                        }
                    } else if (mainResource.getOS() == 12288) {
                        // With getOS() 12288, the PUBLIC share is mounted with mount_afp under
                        // FolderData.PATH_VOLUMES and opened in Finder.
                        try {                            
                            final String PUBLIC = "PUBLIC";
                            // Mount folder name "<alias>@PUBLIC"; an alias of "nas1" gives
                            // "nas1@PUBLIC".
                            String folderName = new StringBuilder().append(nas.getAlias()).append("@").append(PUBLIC).toString();
                            String path = new StringBuilder().append(FolderData.PATH_VOLUMES).append(File.separator).append(folderName).toString();
                            
                            // mkdir -p creates missing parents and does not fail when the folder
                            // already exists.
                            Process exe = Runtime.getRuntime().exec(new String[]{"mkdir", "-p", path});
                            exe.waitFor();
                            
                            // Same credential encoding as the changeuser branch, with the URL
                            // ending in /PUBLIC.
                            String mountUrl = new StringBuilder().append("afp://")
                                    .append(mainResource.getUsername()).append(":").append(URLEncoder.encode(mainResource.getPassword(), "UTF-8").replace("+", "%20")).append("@").append(nas.getIP()).append("/")
                                    .append(PUBLIC).toString();
                            
                            exe = Runtime.getRuntime().exec(new String[]{"mount_afp", mountUrl, path});
                            exe.waitFor();
                            // Only the first error line decides the outcome. No output, or a line
                            // containing "the volume is already mounted", goes straight to opening
                            // Finder. Any other line returns false unless it equals
                            // CASE_ALREADYMOUNTED_PREFIX.
                            BufferedReader br = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                            String buffer = null;
                            if( (buffer = br.readLine()) != null ){
                                System.out.println( "looping....buffer : " + buffer );
                                if( buffer.indexOf("the volume is already mounted") < 0){
                                    if( buffer.equals(CASE_ALREADYMOUNTED_PREFIX) == false ){
                                        return false;
                                    }
                                    // In OSX 10.5 "mount_afp afp..." happen the mount flags are..., and the altflags are... and then "mount_url: afp...is already mounted"
                                    buffer = br.readLine();

                                    // After the prefix line, no further output means the mount
                                    // worked. A line containing MESSAGE_BAD_USER leads to the
                                    // login-failure dialog, and a line without "mounted" is
                                    // checked for the not-ready code.
                                    if( buffer == null ){
                                        OpenFinderWindow.OpenFinder(folderName);
                                        return true;
                                    }else if( buffer.indexOf(MESSAGE_BAD_USER) >= 0 ){// Bad user!!!
                                        throw new Exception("Bad user");
                                    }else if( buffer.indexOf(CASE_ALREADYMOUNTED_IN_MACOSX10_5) < 0 ){
                                        // The not-ready code becomes an exception, which the catch
                                        // below turns into a silent false; any other unmatched
                                        // line shows the failure dialog.
                                        if( buffer.indexOf(CASE_AFP_NOT_READY) >= 0 ){
                                            throw new Exception(CASE_AFP_NOT_READY);
                                        }else if( buffer != null ){
                                            JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Fail to open share folder"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                                            return false;
                                        }else{
                                            return false;
                                        }
                                    }
                                }
                            }
                            
                            // Mounted now or already mounted before
                            OpenFinderWindow.OpenFinder(folderName);
                            // Reached when the share was mounted now, or was already mounted
                            // before.
                            return true;
                        } catch (Exception ex) {
                            // Only the "Bad user" exception shows the login-failure dialog. Every
                            // other exception, including the not-ready one, returns false quietly.
                            String message = ex.getMessage();
                            if ("Bad user".equals(message)) {
                                JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("LoginFailure"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                            return false;
                        }
                    }
                    
                }
            } catch (Exception e) {
                // Catches exceptions from either command branch, prints them and fails the
                // command.
                e.printStackTrace();
                return false;
            }
            // Any command with volumes that no branch above returned from, including an
            // unrecognized command type, ends as true.
            return true;
        }else{
            return false;
        }
    }

    /**
     * With getOS() 4096, it logs in to the share host's ipc$ with net use and classifies the first
     * error line. With any other OS value, it returns CASE_LOGIN_SUCCESS without running anything.
     */
    private int initValue(boolean useDefault, NASData nas) {
        if (mainResource.getOS() == 4096) {
            try {
                String user = null;
                String password = null;

                String ip = nas.getIP();
                // shareHostIp gets the NAS IP first, so when the VessRAID lookup fails it still
                // holds this address.
                shareHostIp = ip;
                // For VessRAID, the share host is read from the config file under
                // "VessRAID_ShareFolder_" + management MAC. A null or empty entry stops the login
                // with CASE_LOGIN_ERROR_HOST_IP.
                if (mainResource.getNASData().isChannelVessRAID()) {
                    String vessRAIDMAC = getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                    ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                    if (ip == null || "".equals(ip)) {
                        return CASE_LOGIN_ERROR_HOST_IP;
                    }
                } else if (ip == null) {
                    // A NAS without an IP falls back to the stored default NAS IP.
                    ip = mainResource.getSmartDB().getDefaultNasIP();
                }
                shareHostIp = ip;

                // The default credentials pair with the default NAS chosen in execCommand;
                // otherwise the current session's user and password are used.
                if (useDefault) {
                    user = mainResource.getDefaultUsername();
                    password = mainResource.getDefaultPassword();
                } else {
                    user = mainResource.getUsername();
                    password = mainResource.getPassword();
                }
                // For host h and user u, the argument array is: net, use, \\h\ipc$, /user:u,
                // password. Each element is passed as its own argument.
                String[] shellCMD = new String[]{"net", "use", "\\\\" + ip + "\\ipc$", "/user:" + user, password};
                Process exe2 = Runtime.getRuntime().exec(shellCMD);
                // Only the first line of standard error is read. readLine blocks until the command
                // writes that line or closes the stream, and null, meaning no error output, counts
                // as success.
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(exe2.getErrorStream()));
                String bufMessage;
                bufMessage = bufferReader.readLine();
                if (bufMessage == null) {
                    return CASE_LOGIN_SUCCESS;
                } else if (bufMessage.contains(ERROR_PASSWORD_WRONG_OS2008) || bufMessage.contains(ERROR_PASSWORD_WRONG_OSXP)) {
                    return CASE_LOGIN_BAD_USER;
                } else if (bufMessage.contains(ERROR_NOVOLUME_OS_ALL)) {
                    return CASE_LOGIN_NOVOLUME;
                } else if (bufMessage.contains(ERROR_ACCOUNT_WRONG_OS_ALL)) {
                    return CASE_LOGIN_BAD_USER;
                } else {
                    return CASE_LOGIN_FAIL;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return CASE_LOGIN_SUCCESS;
            }
        } else if (mainResource.getOS() == 12288) {
            // Other OS values skip the login step, so the caller's mount logic decides the
            // outcome.
            return CASE_LOGIN_SUCCESS;
        }
        return CASE_LOGIN_SUCCESS;
    }

    /**
     * Asks the folder model to stop its work. Any exception is swallowed, including the one that
     * occurs when start() never created folderdata.
     */
    public void stop(){

        try {
            folderdata.stopProcess();
        } catch (Exception ex) {
        }
    }
    
    /**
     * Runs the login only when getOS() is 4096, discards its result, and returns true on every
     * path.
     */
    boolean initValue(NASData nas) {
        if (mainResource.getOS() == 4096) {
            initValue(false, nas);
        } else if (mainResource.getOS() == 12288) {
      return true;            
        }

        return true;
    }

    /**
     * Answers only the "HTML" key, with "Share_Folder"; every other key gives null. arg0 must not
     * be null, since equals is called on it.
     */
    public String getProperty(String arg0) {
        if (arg0.equals("HTML")) {
            return "Share_Folder";
        }
        return null;
    }

    /**
     * Checks the current volume count from NASDataGenerator whatever eventID is. When the count is
     * zero, it shows the no-volume text and clears this plugin's submenu through setSubitem(null,
     * this). It always returns true.
     */
    public boolean notifyEvent(int eventID) {
        boolean ldGoneEvent = (eventID == 4);
        int volumeNumber = NASDataGenerator.getVolumeNumber();
        if (volumeNumber == 0)
        {
            messageLabel.setText(bundle.getString("No Volume Message"));
            mainResource.setSubitem(null, this);
        }

        return true;
    }

}
