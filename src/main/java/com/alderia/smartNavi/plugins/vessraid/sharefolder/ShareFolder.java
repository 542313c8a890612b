/*
 * Swing panel plugin that builds the share-folder menu for the current NAS, opens or remounts its
 * share folders through OS commands, and keeps lookup tables from AFP and mount shell error codes
 * to message text. The host calls init(MainResource) first and then start(), which connects a
 * navi_ConnEngine to the NAS, builds the status label and submenu icons, creates the shared
 * FolderData and runs the access check on a background thread. getSubitems asks the NAS for its
 * status through that engine to choose the submenu items, and getSubmenuPanel turns a chosen
 * localized name into a panel that becomes FolderData's single observer. execCommand handles the
 * changeuser and OpenShareFolder commands, running net use under OS code 4096 and mkdir/mount
 * commands under OS code 12288.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NASDataGenerator;
import com.alderia.smartNavi.commonAction.OpenFinderWindow;
import com.alderia.smartNavi.commonAction.changeMountedFolder;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugins.DesktopUtil;
import com.alderia.smartNavi2.Main;

import java.awt.Color;
import java.awt.Font;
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
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

/**
 * Plugin entry point; init(MainResource) must run before start(), because start returns at once
 * while mainResource is null and then leaves engine, folderdata and the submenu objects unset.
 */
public class ShareFolder extends javax.swing.JPanel implements PluginInterface {

    /**
     * Returned as-is by getVersion.
     */
    private final String VERSION = "1.0.0.63";
    public static final int FIRMWRE_VERSION_NS4600 = 1;
    public static final int FIRMWRE_VERSION_NS4600_SR1 = 2;
    /**
     * Static and mutable, so one value is shared by every instance; it starts at
     * FIRMWRE_VERSION_NS4600_SR1 (2).
     */
    public static int iUseFirmware = FIRMWRE_VERSION_NS4600_SR1;
    /**
     * Set by init(MainResource) and null until then; it supplies the NAS data, credentials, OS
     * code, SmartDB and root frame that nearly every method here reads.
     */
    private MainResource mainResource;
    /**
     * Built in start() and handed to every panel that createPanel makes, so all submenus share one
     * data model; stop() ends its work through stopProcess.
     */
    private FolderData folderdata;
    /**
     * Created and connected in start() and reused by getNASStatus and execCommand; execCommand
     * creates it only if start never did, and reconnects it to the chosen NAS's IP on each call.
     */
    private navi_ConnEngine engine;
    /**
     * AFP Error Code -5000 +
     */
    //0: Access Denied
    public static final int AFP_CODE_ACCESS_DENIED = -5000;
    /**
     * Each AFP_CODE_* value is paired with the AFP_MSG_* text after it; the static block stores
     * the pair in mapAFPErrorCode keyed by the code's decimal string.
     */
    public static final String AFP_MSG_ACCESS_DENIED = "The operation has failed because the user does not have the correct access to the file or folder.";
    //1: Authentication Continue
    public static final int AFP_CODE_AUTHENTICATION_CONTINUE = -5001;
    public static final String AFP_MSG_AUTHENTICATION_CONTINUE = "Authentication is not yet complete.";
    //2: Bad UAM
    public static final int AFP_CODE_BAD_UAM = -5002;
    public static final String AFP_MSG_BAD_UAM = "User authentication method is unknown.";
    //3: Bad Version Number
    public static final int AFP_CODE_BAD_VERSION_NUMBER = -5003;
    public static final String AFP_MSG_BAD_VERSION_NUMBER = "Server does not support the specified AFP version.";
    //4: Bitmap Error
    public static final int AFP_CODE_BITMAP_ERROR = -5004;
    public static final String AFP_MSG_BITMAP_ERROR = "Attempt was made to get or set a parameter that cannot be obtained or set with this command, or a required bitmap is null.";
    //5: CANT MOVE
    public static final int AFP_CODE_CANY_MOVE = -5005;
    public static final String AFP_MSG_CANY_MOVE = "Can’t move a file or folder from one directory to another. Superuser trying to move one share point into another.";
    //6: Deny Conflict
    public static final int AFP_CODE_DENY_CONFLICT = -5006;
    public static final String AFP_MSG_DENY_CONFLICT = "Specified fork cannot be opened because of a deny modes conflict.";
    //7: Directory Not Empty
    public static final int AFP_CODE_DIRECTORY_NOT_EMPTY = -5007;
    public static final String AFP_MSG_DIRECTORY_NOT_EMPTY = "Directory is not empty.";
    //8: Disk Full
    public static final int AFP_CODE_DISK_FULL = -5008;
    public static final String AFP_MSG_DISK_FULL = "No more space exists on the volume.";
    //9: EOF Error
    public static final int AFP_CODE_EOF_ERROR = -5009;
    public static final String AFP_MSG_EOF_ERROR = "No more matches or end of fork reached.";
    //10: File Busy
    public static final int AFP_CODE_FILE_BUSY = -5010;
    public static final String AFP_MSG_FILE_BUSY = "When attempting a hard create, the file already exists and is open.";
    //11: Flat VOL
    public static final int AFP_CODE_FLAT_VOLUME = -5011;
    public static final String AFP_MSG_FLAT_VOLUME = "Volume is flat and does not support directories.";
    //12: Item Not Found
    public static final int AFP_CODE_ITEM_NOT_FOUND = -5012;
    public static final String AFP_MSG_ITEM_NOT_FOUND = "Specified APPL mapping, comment, or icon was not found in the Desktop database; specified ID is unknown.";
    //13: Lock Error
    public static final int AFP_CODE_LOCK_ERROR = -5013;
    public static final String AFP_MSG_LOCK_ERROR = "Some or all of the requested range is locked by another user; a lock range conflict exists.";
    //14: MiscErr
    public static final int AFP_CODE_MISC_ERROR = -5014;
    public static final String AFP_MSG_MISC_ERROR = "Non-AFP error occurred.";
    //15: No More Locks
    public static final int AFP_CODE_NO_MORE_LOCKS = -5015;
    public static final String AFP_MSG_NO_MORE_LOCKS = "Byte range locking has failed because the server cannot lock any additional ranges.";
    //16: No Server
    public static final int AFP_CODE_NO_SERVER = -5016;
    public static final String AFP_MSG_NO_SERVER = "Server is not responding.";
    //17: Object Exists
    public static final int AFP_CODE_OBJECT_EXISTS = -5017;
    public static final String AFP_MSG_OBJECT_EXISTS = "File or directory already exists.";
    //18: Object Not Found
    public static final int AFP_CODE_OBJECT_NOT_FOUND = -5018;
    public static final String AFP_MSG_OBJECT_NOT_FOUND = "Input parameters do not point to an existing directory, file, or volume.";
    //19: Parameter Error
    public static final int AFP_CODE_PARAMETER_ERROR = -5019;
    public static final String AFP_MSG_PARAMETER_ERROR = "Session reference number, Desktop database reference number, open fork reference number, Volume ID, Directory ID, File ID, Group ID, or subfunction is unknown; byte range starts before byte zero; pathname is invalid; pathname type is unknown; user name is null, exceeds the UAM’s user name length limit, or does not exist, MaxReplySize is too small to hold a single offspring structure, ThisUser bit is not set, authentication failed for an undisclosed reason, specified user is unknown or the account has been disabled due to too many login attempts; ReqCount or Offset is negative; NewLineMask is invalid.";
    //20: Range Not Locked
    public static final int AFP_CODE_RANGE_NOT_LOCKED = -5020;
    public static final String AFP_MSG_RANGE_NOT_LOCKED = "Attempt to unlock a range that is locked by another user or that is not locked at all.";
    //21: Range Overlap
    public static final int AFP_CODE_RANGE_OVERLAP = -5021;
    public static final String AFP_MSG_RANGE_OVERLAP = "User attempted to lock some or all of a range that is already locked.";
    //22: session Closed
    public static final int AFP_CODE_SESSION_CLOSED = -5022;
    public static final String AFP_MSG_SESSION_CLOSED = "Session is closed.";
    //23: User Not Authentication
    public static final int AFP_CODE_USER_NOT_AUTHENTICATION = -5023;
    public static final String AFP_MSG_USER_NOT_AUTHENTICATION = "User authentication failed.";
    //24: Call Not Support.
    public static final int AFP_CODE_CALL_NOT_SUPPORTED = -5024;
    public static final String AFP_MSG_CALL_NOT_SUPPORTED = "Server does not support this command.";
    //25: Object Type Error.
    public static final int AFP_CODE_OBJECT_TYPE_ERROR = -5025;
    public static final String AFP_MSG_OBJECT_TYPE_ERROR = "Input parameters point to the wrong type of object.";
    //26: Too Many Files Open.
    public static final int AFP_CODE_TOO_MANY_FILES_OPEN = -5026;
    public static final String AFP_MSG_TOO_MANY_FILES_OPEN = "The specified command could not be completed because too many files are open.";
    //27: Server Going Down.
    public static final int AFP_CODE_SERVER_GOING_DOWN = -5027;
    public static final String AFP_MSG_SERVER_GOING_DOWN = "The server is shutting down.";
    //28: CantRename
    public static final int AFP_CODE_CANT_RENAME = -5028;
    public static final String AFP_MSG_CANT_RENAME = "The specified file or directory cannot be renamed.";
    //29: Dir not found
    public static final int AFP_CODE_DIRECTORY_NOT_FOUND = -5029;
    public static final String AFP_MSG_DIRECTORY_NOT_FOUND = "The specified directory could not be found.";
    //30: Icon Type Error
    public static final int AFP_CODE_ICON_TYPE_ERROR = -5030;
    public static final String AFP_MSG_ICON_TYPE_ERROR = "The specified icon is of the wrong type.";
    //31: voll locked
    public static final int AFP_CODE_VOLUME_LOCKED = -5031;
    public static final String AFP_MSG_VOLUME_LOCKED = "The specified command could not be completed because the volume is locked.";
    //32: object locked
    public static final int AFP_CODE_OBJECT_LOCKED = -5032;
    public static final String AFP_MSG_OBJECT_LOCKED = "The specified command could not be completed because the object is locked.";
    //33: contains shared error
    public static final int AFP_CODE_CONTAINS_SHARED_ERROR = -5033;
    public static final String AFP_MSG_CONTAINS_SHARED_ERROR = "The specified share point contains a share point.";
    //34: id not found
    public static final int AFP_CODE_ID_NOT_FOUND = -5034;
    public static final String AFP_MSG_ID_NOT_FOUND = "File ID not found.";
    //35: it exists
    public static final int AFP_CODE_ID_EXISTS = -5035;
    public static final String AFP_MSG_ID_EXISTS = "File ID already exists.";
    //36: diff volume error
    public static final int AFP_CODE_DIFFERENT_VOLUME_ERROR = -5036;
    public static final String AFP_MSG_DIFFERENT_VOLUME_ERROR = "Wrong volume.";
    //37: catalog changed
    public static final int AFP_CODE_CATALOG_CHANGED = -5037;
    public static final String AFP_MSG_CATALOG_CHANGED = "Catalog has changed and search cannot be resumed.";
    //38: same object error
    public static final int AFP_CODE_SAME_OBJECT_ERROR = -5038;
    public static final String AFP_MSG_SAME_OBJECT_ERROR = "Source and destination are the same.";
    //39: bad id error
    public static final int AFP_CODE_BAD_ID_ERROR = -5039;
    public static final String AFP_MSG_BAD_ID_ERROR = "The specified ID is invalid.";
    //40: password same error
    public static final int AFP_CODE_PASSWORD_SAME_ERROR = -5040;
    public static final String AFP_MSG_PASSWORD_SAME_ERROR = "The new password is the same as the old password.";
    //41: password too short error
    public static final int AFP_CODE_PASSWORD_TOO_SHORT_ERROR = -5041;
    public static final String AFP_MSG_PASSWORD_TOO_SHORT_ERROR = "User password is shorter than the server’s minimum password length, or user attempted to change password to a password that is shorter than the server’s minimum password length.";
    //42: password expired error
    public static final int AFP_CODE_PASSWORD_EXPIRED_ERROR = -5042;
    public static final String AFP_MSG_PASSWORD_EXPIRED_ERROR = "User’s password has expired.";
    //43: inside shared error
    public static final int AFP_CODE_INSIDE_SHARED_ERROR = -5043;
    public static final String AFP_MSG_INSIDE_SHARED_ERROR = "The specified directory is inside a share point.";
    //44: inside trash error
    public static final int AFP_CODE_INSIDE_TRASH_ERROR = -5044;
    public static final String AFP_MSG_INSIDE_TRASH_ERROR = "The specified directory is in the Trash.";
    //45: password need change error
    public static final int AFP_CODE_PASSWORD_NEED_CHANGE_ERROR = -5045;
    public static final String AFP_MSG_PASSWORD_NEED_CHANGE_ERROR = "User’s password needs to be changed.";
    //46: password Policy Error
    public static final int AFP_CODE_PASSWORD_POLICY_ERROR = -5046;
    public static final String AFP_MSG_PASSWORD_POLICY_ERROR = "New password does not conform to the server’s password policy.";
    //60: bad Directory ID type
    public static final int AFP_CODE_BAD_DIRECTORY_ID_TYPE = -5060;
    public static final String AFP_MSG_BAD_DIRECTORY_ID_TYPE = "Not a fixed directory ID volume.";
    //61: cant mount more servers
    public static final int AFP_CODE_CANT_MOUNT_MORE_SERVERS = -5061;
    public static final String AFP_MSG_CANT_MOUNT_MORE_SERVERS = "Maximum number of volumes have been mounted.";
    //62: already mounted
    public static final int AFP_CODE_ALREADY_MOUNTED = -5062;
    public static final String AFP_MSG_ALREADY_MOUNTED = "Volume has already mounted.";
    //63: same node error
    public static final int AFP_CODE_SAME_NODE_ERROR = -5063;
    public static final String AFP_MSG_SAME_NODE_ERROR = "Attempt to log on to a server running on the same machine.";
    /**
     * AFP ERROR -1000 +
     */
    //66: bad version number
    public static final int AFP_CODE_BAD_VVERSION_NUMBER = -1066;
    /**
     * Second AFP group, codes -1066 to -1073; these share mapAFPErrorCode with the -5000 group,
     * and the two ranges do not overlap, so no entry overwrites another.
     */
    public static final String AFP_MSG_BAD_VVERSION_NUMBER = "The server cannot support the ASP version number.";
    //67: buffer too small
    public static final int AFP_CODE_BUFFER_TOO_SMALL = -1067;
    public static final String AFP_MSG_BUFFER_TOO_SMALL = "The command reply from the server is larger than the response buffer.";
    //68: no more sessions
    public static final int AFP_CODE_NO_MORE_SESSION = -1068;
    public static final String AFP_MSG_NO_MORE_SESSION = "The .XPP driver cannot support another ASP session.";
    //69: no servers
    public static final int AFP_CODE_NO_SERVERS = -1069;
    public static final String AFP_MSG_NO_SERVERS = "There is not a server at the specified server address, or the server did not respond to the request.";
    //70: session error
    public static final int AFP_CODE_SESSION_ERROR = -1070;
    public static final String AFP_MSG_SESSION_ERROR = "You specified an invalid session reference number, or the session has been closed.";
    //71: busy server
    public static final int AFP_CODE_SERVER_BUSY = -1071;
    public static final String AFP_MSG_SERVER_BUSY = "The server is busy.";
    //72: session closed
    public static final int AFP_CODE_SESSION_CLOSE = -1072;
    public static final String AFP_MSG_SESSION_CLOSE = "ASP session closed.";
    //73: size error
    public static final int AFP_CODE_SIZE_ERROR = -1073;
    public static final String AFP_MSG_SIZE_ERROR = "The size of the command block exceeds the maximum size of aspMaxCmdSize";

    /**
     * AFP Shell ERROR
     */
    //Case 19: server not found error
    public static final int SHELL_CODE_SERVER_NOT_FOUND = 19;
    /**
     * Shell codes are small positive numbers (19, 13, 20) and go into their own map, apart from
     * the negative AFP codes.
     */
    public static final String SHELL_MSG_SERVER_NOT_FOUND = "The server volume could not be mounted by mount_afp because the server was not found or because the sharepoint does not exist, or because ode does not have proper access.";
    //Case 13: user not authentication error
    public static final int SHELL_CODE_USER_NOT_AUTHENTICATION = 13;
    public static final String SHELL_MSG_USER_NOT_AUTHENTICATION = "The volume could not be mounted by mount_afp because the user did not provide proper authentication credentials.";
    //Case 20: mount point error
    public static final int SHELL_CODE_MOUNT_POINT_ERROR = 20;
    public static final String SHELL_MSG_MOUNT_POINT_ERROR = "The volume could not be mounted by mount_afp because the user did not provide proper authentication credentials.";
    /**
     * Raw HashMap from code string to message, filled once when the class loads and shared by all
     * instances. Lookups must pass a String: get("-5023") returns AFP_MSG_USER_NOT_AUTHENTICATION,
     * while get with an Integer finds nothing because every key is a String.
     */
    public static Map mapAFPErrorCode = new HashMap();
    /**
     * Keys are "19", "13" and "20", built the same way as the AFP keys.
     */
    public static Map mapShellErrorCode = new HashMap();

    static {
        //AFP Error Code : -5000 +
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_ACCESS_DENIED), AFP_MSG_ACCESS_DENIED);
        // String.valueOf keeps the minus sign, so -5001 is stored under "-5001"; callers have to
        // format codes the same way to match.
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

        //AFP Error Code : -1000 +
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_BAD_VVERSION_NUMBER), AFP_MSG_BAD_VVERSION_NUMBER);
        // Same map as the -5000 group; keys run from "-1066" to "-1073".
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_BUFFER_TOO_SMALL), AFP_MSG_BUFFER_TOO_SMALL);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_NO_MORE_SESSION), AFP_MSG_NO_MORE_SESSION);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_NO_SERVERS), AFP_MSG_NO_SERVERS);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SESSION_ERROR), AFP_MSG_SESSION_ERROR);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SERVER_BUSY), AFP_MSG_SERVER_BUSY);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SESSION_CLOSE), AFP_MSG_SESSION_CLOSE);
        mapAFPErrorCode.put(String.valueOf(AFP_CODE_SIZE_ERROR), AFP_MSG_SIZE_ERROR);

        //Shell Error Code :
        mapShellErrorCode.put(String.valueOf(SHELL_CODE_SERVER_NOT_FOUND), SHELL_MSG_SERVER_NOT_FOUND);
        // Only the three shell codes declared above are mapped; any other shell exit value has no
        // message here.
        mapShellErrorCode.put(String.valueOf(SHELL_CODE_USER_NOT_AUTHENTICATION), SHELL_MSG_USER_NOT_AUTHENTICATION);
        mapShellErrorCode.put(String.valueOf(SHELL_CODE_MOUNT_POINT_ERROR), SHELL_MSG_MOUNT_POINT_ERROR);
    }

    /**
     * End of Error Code.
     */
    private void initSubmenuIcon() {
        // Each SmartObject gets its localized label, the _on image as both its big icon and its
        // single animation frame, and the _of image as its selected icon. The icon fields are
        // instance initializers, so they are already set when start() calls this; getSubitems
        // returns these objects and would hand out nulls if start had not run.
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

    @Override
    public ImageIcon getNormalImage() {
        // A new ImageIcon is built on each call; the leading slash makes getResource resolve the
        // path from the classpath root rather than this package.
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Share_Folder_on.png"));
    }

    @Override
    public ImageIcon getSelectedImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Share_Folder_of.png"));
    }

    @Override
    public ImageIcon[] getSelectedImages() {
        ImageIcon[] images = new ImageIcon[1];
        // A one-element array holding the same selected image, so the selected state shows no
        // animation frames.
        images[0] = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Share_Folder_of.png"));
        return images;
    }

    /// 創建 Singleton Instance，供外界叫用
    static ShareFolder self;

    public ShareFolder() {
        // Stores this instance for getInstance; a later construction replaces it, so getInstance
        // returns the most recently built instance, or null before any exists.
        self = this;
    }

    public static ShareFolder getInstance() {
        return self;
    }

    /**
     * Opens its own navi_ConnEngine on the given port instead of the shared one, sends
     * navi_getIPInfo and returns the ManageMAC entry of the reply, which is null when the key is
     * absent. Callers append the result to "VessRAID_ShareFolder_" to form the config key that
     * holds the share IP.
     */
    public static String getVessRAIDManagementPortMAC(String ip, int port) {
        String mamagementPortMAC = "";
        navi_ConnEngine engine = new navi_ConnEngine(port);
        engine.connect(ip);
        engine.setIdent("navi_getIPInfo");
        Hashtable ht = engine.sendRequest();
        mamagementPortMAC = (String) ht.get("ManageMAC");
        return mamagementPortMAC;
    }

    public void shareFolderSpecialUpdate(NASData nasData) {
        // Reruns the access check for the given NAS; any exception is logged at SEVERE rather than
        // passed to the caller.
        try {
            initValue(nasData);
        } catch (Exception ex) {
            Logger.getLogger(ShareFolder.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void start() {
        // Returns without any setup when init has not supplied a resource or that resource has no
        // NAS data.
        if (mainResource == null || mainResource.getNASData() == null) {
            return;
        }
        // The engine gets the API key before it connects; getNASStatus later sends requests on
        // this same connection.
        engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
        engine.navi_key = mainResource.getNaviApiKey();
        engine.connect(mainResource.getNASData().getIP());

        // initComponents creates jLabel3, which getSubitems and notifyEvent write to, so it must
        // come before either of them can be called.
        initComponents();
        initSubmenuIcon();

        // folderdata has to exist before any createPanel call, because each panel is built around
        // it and registered as its observer.
        folderdata = new FolderData(mainResource);
        // The net use check launches an external process and reads its output, so it runs on a
        // separate thread and start returns without waiting; failures there only print a stack
        // trace.
        Thread innerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NASData nas = mainResource.getNASData();
                    initValue(nas);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        innerThread.start();
    }

    // return type: 0-OK, 9-Volume not exsit, 1-NAS busy
    private int getNASStatus() {
        // Sends navi_getNASstatus on the shared engine and reads navi_result: 1 and 9 are passed
        // through and every other value becomes 0, which getSubitems treats as ready. It needs the
        // engine created in start().
        engine.setIdent("navi_getNASstatus");
        engine.sendRequest();
        if (engine.navi_result == 1) {
            return 1;
        } else if (engine.navi_result == 9) {
            return 9;
        } else {
            return 0;
        }
    }

    private void initComponents() {
        // jLabel3 shows the NAS-busy and no-volume messages in white 18-point Dialog text, centred
        // horizontally and aligned to the top.
        jLabel3 = new JLabel();

        jLabel3.setFont(new Font("Dialog", 0, 18));
        jLabel3.setForeground(new Color(255, 255, 255));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setVerticalAlignment(SwingConstants.TOP);


        // GroupLayout from the org.jdesktop layout library: the label sits between container gaps
        // on each side, prefers 360 by 264 and may grow to Short.MAX_VALUE in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jLabel3, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jLabel3, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE).addContainerGap()));
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean isSuite() {
        return true;
    }

    @Override
    public boolean isDaemon() {
        return false;
    }

    @Override
    public int getType() {
        // Fixed type value reported to the host.
        return 17891600;
    }

    @Override
    public void init() {
    }

    @Override
    public String[] getLibraries() {
        // An empty array rather than null, so callers can iterate the result without a null check.
        return new String[0];
    }

    @Override
    public String getName() {
        // The plugin's display name comes from the bundle key "Share Folder".
        return bundle.getString("Share Folder");
    }

    public SmartObject[] getSubitems() {
        // Each call makes a live status request, so the menu reflects the NAS at that moment.
        // Example: status 0 on a channel NAS over LAN gives an administrator all six items and any
        // other user the list, map-drive and setting items; the same NAS over WAN gives the list
        // and setting items. The method returns null for status 1 or 9 after writing the matching
        // bundle message into jLabel3, and also for status 0 when the NAS is neither LAN nor WAN.
        int option = this.getNASStatus();
        if (option == 0) {
            NASData nas = mainResource.getNASData();
            // Only channel NASes get the Setting item; the non-channel branches below never
            // include it.
            if (nas.isChannelVessRAID()) {
                if (nas.isLanNAS()) {
                    // Deleting, permission and creating items are offered only to administrators
                    // on a LAN connection.
                    if (mainResource.isAdminstrator()) {
                        return new SmartObject[]{soShareFolderList, soMapNetworkDrive, soDeleteShareFolder,
                                    soShareFolderPermission, soCreateNewShareFolder,
                                    soSetting};
                    }
                    return new SmartObject[]{soShareFolderList, soMapNetworkDrive, soSetting};
                }
                if (nas.isWanNAS()) {
                    return new SmartObject[]{soShareFolderList, soSetting};
                }
            } else if (nas.isLanNAS()) {
                if (mainResource.isAdminstrator()) {
                    return new SmartObject[]{soShareFolderList, soMapNetworkDrive, soDeleteShareFolder,
                                soShareFolderPermission, soCreateNewShareFolder};
                } else {
                    return new SmartObject[]{soShareFolderList, soMapNetworkDrive};
                }
            } else if (nas.isWanNAS()) {
                return new SmartObject[]{soShareFolderList};
            }
        } else if (option == 1) {
            // A busy or volume-less NAS gets a message in the panel label in place of a menu.
            jLabel3.setText(bundle.getString("NAS Busy Message"));
        } else if (option == 9) {
            jLabel3.setText(bundle.getString("No Volume Message"));
        }

        return null;
    }

    public String[] getSubmenus() {
        // Always null; the menu is driven by getSubitems instead.
        return null;
    }

    public JPanel getSubmenuPanel(String submenuName) {
        // Compares the chosen name with the same bundle strings that label the SmartObjects, then
        // passes a fixed internal name to createPanel; a name that matches none returns null.
        // submenuName must not be null, since equals is called on it.
        if (submenuName.equals(bundle.getString("sharefolderlist"))) {
            return createPanel("ShareFolder List");
        } else if (submenuName.equals(bundle.getString("mapnetworkdrive"))) {
            return createPanel("MapNetworkDrive");
        } else if (submenuName.equals(bundle.getString("deletesharefolder"))) {
            return createPanel("DeleteShareFolder");
        } else if (submenuName.equals(bundle.getString("sharefolderpermission"))) {
            return createPanel("ShareFolderPermission");
        } else if (submenuName.equals(bundle.getString("createnewsharefolder"))) {
            return createPanel("CreateNewShareFolder");
        } else if (submenuName.equals(bundle.getString("Setting"))) {
            return createPanel("Setting");
        } else {
            return null;
        }
    }

    /**
     * 使用簡單的Factory Pattern建立Panel
     *
     * @param panelName Panel名稱
     * @return Panel Object
     */
    private JPanel createPanel(String panelName) {
        // Every call builds a new panel. For panels that watch FolderData, deleteObservers runs
        // before addObserver, so only the newest panel gets updates and any panel built earlier
        // stops being notified.
        if (panelName.equals("ShareFolder List")) {
            // A LAN or channel NAS gets ShareFolderList, which also receives mainResource; only a
            // non-channel WAN NAS gets WanNASFolderManager.
            if (mainResource.getNASData().isLanNAS() || mainResource.getNASData().isChannelVessRAID()) {
                ShareFolderList panel = new ShareFolderList(folderdata);
                panel.setMainResource(mainResource);

                folderdata.deleteObservers();
                folderdata.addObserver(panel);
                return panel;
            } else {
                WanNASFolderManager managerPanel = new WanNASFolderManager(folderdata);
                folderdata.deleteObservers();
                folderdata.addObserver(managerPanel);
                return managerPanel;
            }
        }

        if (panelName.equals("MapNetworkDrive")) {
            MapNetworkDrive panel = new MapNetworkDrive(folderdata, mainResource);
            folderdata.deleteObservers();
            folderdata.addObserver(panel);
            return panel;
        }

        if (panelName.equals("DeleteShareFolder")) {
            DeleteShareFolder panel = new DeleteShareFolder(folderdata);
            folderdata.deleteObservers();
            folderdata.addObserver(panel);
            return panel;
        }
        if (panelName.equals("ShareFolderPermission")) {
            ShareFolderPermission panel = new ShareFolderPermission(folderdata);
            folderdata.deleteObservers();
            folderdata.addObserver(panel);
            return panel;
        }
        if (panelName.equals("CreateNewShareFolder")) {
            CreateNewShareFolder panel = new CreateNewShareFolder(folderdata);
            folderdata.deleteObservers();
            folderdata.addObserver(panel);
            return panel;
        }

        if (panelName.equals("Setting")) {
            // Setting reads mainResource and is not registered with FolderData, so opening it
            // leaves the current observer in place.
            Setting panel = new Setting(mainResource);
            return panel;
        }
        // Reached only for an internal name not listed above; getSubmenuPanel never passes one.
        return null;
    }

    @Override
    public boolean hasUI() {
        return true;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    public void init(MainResource mainResource) {
        // Must be called before start(); the stored resource is read by start, getSubitems,
        // createPanel and execCommand.
        this.mainResource = mainResource;
    }
    /**
     * When mount_afp's first stderr line equals this text exactly, execCommand reads the next line
     * to decide whether the mount worked.
     */
    final String CASE_ALREADYMOUNTED_PREFIX = "mount_afp: the mount flags are 0000 the altflags are 0020";
    /**
     * Substring checked in that next line; a line containing it counts as an existing mount and
     * goes on to open the Finder window.
     */
    final String CASE_ALREADYMOUNTED_IN_MACOSX10_5 = "mounted";
    /**
     * Same digits as AFP_CODE_NO_SERVERS.
     */
    final String CASE_AFP_NOT_READY = "-1069";

    /**
     * Returns false when no volume is found, when the default NAS is unknown, or when a step
     * fails; once a volume exists, any command other than changeuser and OpenShareFolder returns
     * true without doing anything. parameters may be null or empty.
     */
    public boolean execCommand(String commandType, String[] parameters) {
        boolean hasVolume=false;
        String firstParameter = "";
        NASData nas;
        
        if ("SafeMode".equals(commandType)) {
            // SafeMode skips the volume request entirely and treats the current NAS as having a
            // volume.
            hasVolume = true;
            nas = mainResource.getNASData();
        } else {
            if (parameters != null && parameters.length > 0) {
                firstParameter = parameters[0];
            }
            // A first parameter of "default" selects the NAS whose MAC SmartDB stores as the
            // default. Example: {"default"} with no NAS found for that MAC returns false before
            // any request is sent; null or empty parameters leave firstParameter as "" and use the
            // current NAS.
            boolean useDefault = "default".equals(firstParameter);
            if (useDefault) {
                String defaultMac = SmartDB.getInstance().getDefaultNasMAC();
                nas = NASFinder.getNASFinder().getNASByMac(defaultMac);
                if (nas == null) {
                    return false;
                }
            } else {
                nas = mainResource.getNASData();
            }
            // Created here only when start() never ran; in either case the connect call below
            // points it at the chosen NAS's IP.
            if (engine == null) {
                engine = new navi_ConnEngine(nas.getPhpTcpPort());
            }
            String ip = nas.getIP();
            engine.connect(ip);
            engine.setIdent("navi_getVolumes");
            engine.sendRequest();
            // An empty navi_getVolumes reply means no volume, and every command then falls through
            // to return false.
            hasVolume = engine.navi_reply.size() == 0 ? false : true;
        }
        if (hasVolume) {
            try {
                if ("changeuser".equalsIgnoreCase(commandType)) {
                    // Under OS code 4096 the share IP is read from the config key built from the
                    // management-port MAC; changeMountedFolder removes the mounted folder by that
                    // IP when Main.IS_WINDOWS is set, and by the NAS alias otherwise.
                    if (mainResource.getOS() == 4096) {
                        String vessRAIDMAC = getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                        String ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                        changeMountedFolder.deleteMountedFolder(Main.IS_WINDOWS ? ip : nas.getAlias());
                        return true;
                    } else if (mainResource.getOS() == 12288) {
                        // Under OS code 12288 the public share is mounted with mount_smbfs into a
                        // temporary "<alias>-public" directory under Main.HOME_FOLDER and then
                        // removed in the finally block.
                        String hostName = mainResource.getNASData().getAlias();
                        String dirPath = Main.HOME_FOLDER + File.separator + hostName + "-" + "public";
                        String[] command = {"mkdir", dirPath};

                        try {
                            Process exe = Runtime.getRuntime().exec(command);
                            exe.waitFor();
                            // The password sits inside the // URL, so it is URL-encoded and each +
                            // that encoding produced for a space becomes %20. Example: "a b+c"
                            // encodes to "a+b%2Bc" and ends as "a%20b%2Bc"; the literal plus is
                            // already %2B and is left alone.
                            command = new String[]{"mount_smbfs", "//" + mainResource.getUsername() + ":" + URLEncoder.encode(mainResource.getPassword(), "UTF-8").replace("+", "%20") + "@" + mainResource.getNASData().getIP() + "/public", dirPath};
                            exe = Runtime.getRuntime().exec(command);
                            exe.waitFor();
                            // The first stderr line is read but not inspected, so this branch
                            // returns true whenever both processes finish without throwing.
                            BufferedReader br = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                            br.readLine();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        } finally {
                            // mount 測試結束後卸載並刪除暫用目錄
                            command = new String[]{"umount", dirPath};
                            
                            // The finally block runs on both the true and the false return path
                            // and unmounts and removes the directory; its own failures are only
                            // printed, so the value already chosen is still returned.
                            try {
                                Process exe = Runtime.getRuntime().exec(command);
                                exe.waitFor();
                                command = new String[]{"rmdir", dirPath};
                                exe = Runtime.getRuntime().exec(command);
                                exe.waitFor();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Any other OS code returns true without running anything.
                    return true;
                }else if("OpenShareFolder".equalsIgnoreCase(commandType)){
                    if (mainResource.getOS() == 4096) {
                        DesktopUtil du = DesktopUtil.getInstance();
                        // The same "default" test as above chooses whether initValue uses the
                        // default or the current credentials for net use.
                        boolean useDefault = firstParameter.equals("default");
                        // initValue's code decides the outcome: 0 opens the share, 2 shows
                        // LoginFailure under the Error title, 3 returns false with no dialog, and
                        // 1 or 4 show LoginFailure under the I/O Error title.
                        int returnCode = initValue(useDefault, nas);
                        if (returnCode == 0) {
                            if (du.isDesktopSupported()) {
                                String shareIP = nas.getIP();
                                // For a channel NAS the address comes from the
                                // "VessRAID_ShareFolder_" + MAC config entry, not from the NAS
                                // data.
                                if (mainResource.getNASData().isChannelVessRAID()) {
                                    shareIP = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort()));
                                }
                                // Builds the UNC path \\shareIP as a File and hands its URI to
                                // DesktopUtil.browse.
                                File file = new File("\\\\" + shareIP);
                                du.browse(file.toURI());
                                return true;
                            } else {
                                JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("JRE doesn't support your OS in this feature"), "IO Error", JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        } else {
                            if (returnCode == 2) {
                                JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("LoginFailure"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                            //公有磁碟區不存在
                            if (returnCode == 3) {
                                return false;
                            }
                            JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("LoginFailure"), bundle.getString("I/O Error"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    } else if (mainResource.getOS() == 12288) {
                        try {
                            // The volume is named <alias>@PUBLIC, so alias nas1 gives nas1@PUBLIC
                            // under FolderData.PATH_VOLUMES; mkdir -p leaves an existing directory
                            // as it is.
                            final String PUBLIC = "PUBLIC";
                            String volName = nas.getAlias() + "@" + PUBLIC;
                            String path = FolderData.PATH_VOLUMES + File.separator + volName;

                            String[] command = {"mkdir", "-p", path};
                            Process exe = Runtime.getRuntime().exec(command);
                            exe.waitFor();

                            // mount_afp receives the same URL-encoded password form as the
                            // mount_smbfs call, with %20 for spaces.
                            command = new String[]{"mount_afp", "afp://" + mainResource.getUsername() + ":" + URLEncoder.encode(mainResource.getPassword(), "UTF-8").replace("+", "%20") + "@" + nas.getIP() + "/" + PUBLIC, path};
                            exe = Runtime.getRuntime().exec(command);
                            exe.waitFor();
                            BufferedReader br = new BufferedReader(new InputStreamReader(exe.getErrorStream()));

                            // Empty stderr skips every check and opens the Finder window below; a
                            // first line containing "the volume is already mounted" ends the same
                            // way.
                            String buffer = null;
                            if ((buffer = br.readLine()) != null) {
                                if (buffer.indexOf("the volume is already mounted")>=0) { //原本已經mount了
                                }else if(buffer.equals(CASE_ALREADYMOUNTED_PREFIX)){ //出現這個字串，mount不成功，要看下一行，確定資訊
                                    // After the exact prefix line, only the next line decides:
                                    // none means success, the bad-user text means a login failure,
                                    // and a line without "mounted" means failure.
                                    buffer = br.readLine();
                                    if (buffer==null){ //如果沒有資訊就是成功
                                        OpenFinderWindow.OpenFinder(volName);
                                        return true;
                                    }else if (buffer.indexOf(MESSAGE_BAD_USER) >= 0) {
                                        throw new Exception("Bad user");
                                    }else if (buffer.indexOf(CASE_ALREADYMOUNTED_IN_MACOSX10_5) < 0) {
                                        // The -1069 case is thrown so the catch returns false with
                                        // no dialog; any other such line shows "Fail to open share
                                        // folder".
                                        if (buffer.indexOf("-1069") >= 0) {
                                            throw new Exception("-1069");
                                        }
                                        if (buffer != null) {
                                            JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Fail to open share folder"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                                            return false;
                                        } else {
                                            return false;
                                        }
                                    }
                                }else{
                                    // Any first line other than the two cases above returns false
                                    // with no dialog.
                                    return false;
                                }
                            }
                            // Reached on empty stderr, on an already-mounted report, or when the
                            // second line contains "mounted".
                            OpenFinderWindow.OpenFinder(volName);
                            return true;
                        } catch (Exception e) {
                            // Only the "Bad user" message gets a LoginFailure dialog; -1069 and
                            // any other exception return false silently.
                            String message = e.getMessage();
                            if ("Bad user".equals(message)) {
                                JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("LoginFailure"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                            return false;
                        }
                    }
                    return true;
                }
                // Commands other than changeuser and OpenShareFolder end here once a volume
                // exists.
                return true;
            } catch (Exception e) {
                // 有可能是未知的錯誤
                e.printStackTrace();
            } // end of try
        }
        // Reached when no volume was found or when an exception left the try block.
        return false;
    }

    /**
     * Under OS code 4096, runs net use against \\ip\ipc$ with the chosen credentials and turns its
     * first stderr line into a CASE_LOGIN_* code; any other OS code returns CASE_LOGIN_SUCCESS
     * without running anything.
     */
    private int initValue(boolean useDefault, NASData nas) {
        // 第一步：net use 以取得 share folder 的 access 權限
        if (mainResource.getOS() == 4096) {
            try {
                String ip = nas.getIP();
                // A channel NAS must have its share IP stored under the management-port MAC key;
                // if the stored value is null or empty, CASE_LOGIN_ERROR_HOST_IP (4) is returned
                // before net use runs.
                if (mainResource.getNASData().isChannelVessRAID()) {
                    String vessRAIDMAC = getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                    ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);

                    if (ip == null || "".equals(ip)) {
                        return CASE_LOGIN_ERROR_HOST_IP;
                    }
                } else if (ip == null) {
                    // For other NASes with no IP, the default NAS IP from SmartDB is used.
                    ip = mainResource.getSmartDB().getDefaultNasIP();
                }

                Process exe2 = null;

                String username = null;
                String password = null;

                // useDefault picks the default account; otherwise the current session's account is
                // used.
                if (useDefault) {
                    username = mainResource.getDefaultUsername();
                    password = mainResource.getDefaultPassword();
                } else {
                    username = mainResource.getUsername();
                    password = mainResource.getPassword();
                }
                // The command is passed as an array, so each argument, the password included,
                // reaches net use as a single argument with no shell splitting.
                exe2 = Runtime.getRuntime().exec(new String[]{"net", "use", "\\\\" + ip + "\\ipc$", "/user:" + username, password});

                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(exe2.getErrorStream()));
                String bufMessage;
                // readLine waits until net use writes to stderr or closes it; no stderr line means
                // success. Any line counts as a failure, and the contains tests only choose which
                // code: a line with "86" or "1326" gives CASE_LOGIN_FAIL, then "53" gives
                // CASE_LOGIN_NOVOLUME, then "1219" gives CASE_LOGIN_BAD_USER, in that order.
                if ((bufMessage = bufferReader.readLine()) != null) {
                    if (bufMessage.contains(ERROR_PASSWORD_WRONG_OS2008) || bufMessage.contains(ERROR_PASSWORD_WRONG_OSXP)) {
                        // wrong password
                        return CASE_LOGIN_FAIL;
                    } else if (bufMessage.contains(ERROR_NOVOLUME_OS_ALL)) {
                        // no volume to map
                        return CASE_LOGIN_NOVOLUME;
                    } else if (bufMessage.contains(ERROR_ACCOUNT_WRONG_OS_ALL)) {
                        // account conflict
                        return CASE_LOGIN_BAD_USER;
                    }

                    // A stderr line that matches none of the known substrings is still reported as
                    // a login failure.
                    return CASE_LOGIN_FAIL;
                }
                return CASE_LOGIN_SUCCESS;
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    // After an exception, net use is run once more against nas.getIP() with the
                    // current credentials and waited on, but its result is ignored and
                    // CASE_LOGIN_FAIL is returned.
                    Process exe2 = Runtime.getRuntime().exec(new String[]{"net", "use", "\\\\" + nas.getIP() + "\\ipc$", "/user:" + mainResource.getUsername(), mainResource.getPassword()});
                    exe2.waitFor();
                } catch (Exception ex) {
                }
                // 有可能是未知的錯誤
            } // end of try
            return CASE_LOGIN_FAIL;
        } else if (mainResource.getOS() == 12288) {            
            // Under OS code 12288 no check is run, and OpenShareFolder goes straight on to
            // mount_afp.
            return CASE_LOGIN_SUCCESS;
        }
        return CASE_LOGIN_SUCCESS;
    }

    @Override
    public void stop() {
        try {
            // folderdata is null when start returned early; that exception and any other from
            // stopProcess are swallowed, so stop never throws.
            folderdata.stopProcess();
        } catch (Exception e) {
        }
    }

    /**
     * Wrapper used by the start thread and shareFolderSpecialUpdate: it runs the net use check
     * with the current credentials only under OS code 4096, discards the result code and returns
     * true.
     */
    private boolean initValue(NASData nas) throws Exception {
        if (mainResource.getOS() == 4096) {
            initValue(false, nas);
        }
        return true;
    }

    @Override
    public String getProperty(String property) {
        // Only "HTML" is known; any other name returns null, and a null property would throw on
        // equals.
        if (property.equals("HTML")) {
            return "Share_Folder";
        }
        return null;
    }
    /**
     * Null until initComponents runs in start(); getSubitems and notifyEvent write to it.
     */
    private JLabel jLabel3;
    /**
     * Instance initializers run in textual order, so this field has to stay above the submenu name
     * fields that read it; moving it below them would make those reads fail with a
     * NullPointerException.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
    //Submenu name
    private String sShareFolderList = bundle.getString("sharefolderlist");
    private String sMapNetworkDrive = bundle.getString("mapnetworkdrive");
    private String sDeleteShareFolder = bundle.getString("deletesharefolder");
    private String sShareFolderPermission = bundle.getString("sharefolderpermission");
    private String sCreateNewShareFolder = bundle.getString("createnewsharefolder");
    private String sSetting = bundle.getString("Setting");

    //Submenu icon static
    private ImageIcon iShareFolderListOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/sharefolderlist_on.png"));
    private ImageIcon iShareFolderListOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/sharefolderlist_of.png"));
    private ImageIcon iMapNetworkDriveOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/mountfolder_on.png"));
    private ImageIcon iMapNetworkDriveOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/mountfolder_of.png"));
    private ImageIcon iDeleteShareFolderOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/delsharefolder_on.png"));
    private ImageIcon iDeleteShareFolderOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/delsharefolder_of.png"));
    private ImageIcon iShareFolderPermissionOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/limitsfolder_on.png"));
    private ImageIcon iShareFolderPermissionOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/limitsfolder_of.png"));
    private ImageIcon iCreateNewShareFolderOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/addsharefolder_on.png"));
    private ImageIcon iCreateNewShareFolderOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/addsharefolder_of.png"));
    private ImageIcon iSettingOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/setting_on.png"));
    private ImageIcon iSettingOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/submenu/setting_of.png"));

    //Submenu icon non - static
    private SmartObject soShareFolderList;
    private SmartObject soMapNetworkDrive;
    private SmartObject soDeleteShareFolder;
    private SmartObject soShareFolderPermission;
    private SmartObject soCreateNewShareFolder;
    private SmartObject soSetting;
    /**
     * Contains -5023, the same number as AFP_CODE_USER_NOT_AUTHENTICATION; execCommand searches
     * the second mount_afp stderr line for it.
     */
    private final String MESSAGE_BAD_USER = "errno is -5023";
    /**
     * Result codes from initValue(boolean, NASData), running 0 to 4; OpenShareFolder branches on
     * them.
     */
    private final int CASE_LOGIN_SUCCESS = 0;
    private final int CASE_LOGIN_FAIL = 1;
    private final int CASE_LOGIN_BAD_USER = 2;
    final int CASE_LOGIN_NOVOLUME = 3;
    final int CASE_LOGIN_ERROR_HOST_IP = 4;
    /**
     * Substrings searched for in the first net use stderr line; they are tested with contains, not
     * compared as whole values.
     */
    final String ERROR_PASSWORD_WRONG_OS2008 = "86";
    final String ERROR_PASSWORD_WRONG_OSXP = "1326";
    final String ERROR_NOVOLUME_OS_ALL = "53";
    final String ERROR_ACCOUNT_WRONG_OS_ALL = "1219";
    /**
     * Match the non-zero values that getNASStatus returns.
     */
    private final int NAS_BUSY = 1;
    private final int NO_VOLUME = 9;

    @Override
    public boolean notifyEvent(int eventID) {
        // The volume check runs for every event ID. When NASDataGenerator reports zero volumes,
        // the label shows the no-volume message and setSubitem(null, this) clears this plugin's
        // submenu; jLabel3 must already exist. The method returns true in every case.
        boolean ldGoneEvent = eventID == 4;
        int volumeNumber = NASDataGenerator.getVolumeNumber();
        if (volumeNumber == 0) {
            jLabel3.setText(bundle.getString("No Volume Message"));
            mainResource.setSubitem(null, this);
        }
        return true;
    }
}
