package com.alderia.smartNavi.commonAction;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.ns.jni.NSJNI;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.FileRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.WebdavResource;

/**
 * The handler for mount NAS folder to local file system. The execute senario will be
 * segmented into different categories with different operation systems.<br>
 * Windows : Mount NAS Folder to a new drive letter.<br>
 * Mac : Mount NAS Folder to /Volumes/Hostname@foldername <br>
 * Unix : ---not yet officially supported---
 *
 */
public class NetworkFolderHandler
{
    /**
     * The version info of NetworkFolderHandler
     */
    public static final String VERSION = "1.0.0.3";

// error code applied to Mac OS X
    /**
     * The normal state for Mac OS X. It means that no error occurs.
     */
    public static final int ERROR_MAC_NO_ERROR = 0;
    /**
     * AFP protocol related error. Usually it means the network connection to the remote
     * device is abnormal.
     */
    public static final int ERROR_MAC_NETWORK_FAILURE = 1;

    /**
     * The permission to connect to remote hosts or folders are denied. Usually it is
     * caused by the wrong username and password.
     */
    public static final int ERROR_MAC_PERMISSION_DENY = 2;

    /**
     * Multi Account are logging into the remote hosts with the same username.
     *
     */
    public static final int ERROR_MAC_MULTI_LOG_IN = 3;

    /**
     * can not make the new mkdir in the current file system.
     *
     */
    public static final int ERROR_MAC_MKDIR_FAIL = 4;

    /**
     * Other errors. may caused by a incorrect mount command.
     *
     */
    public static final int ERROR_MAC_OTHER = 5;

    /**
     * The mount point may be wrong.
     *
     */
    public static final int ERROR_MAC_BAD_MOUNT_POINT = 6;

// error code applied to Windows OS

    /**
     * The normal state for Windows OS. It means that no error occurs.
     *
     */
    public static final int ERROR_WINDOWS_NO_ERROR = 100;

    /**
     * TCP/IP related error. Usually it is caused by the error connection of remote
     * hosts.
     *
     */
    public static final int ERROR_WINDOWS_NETWORK_FAILURE = 101;

    /**
     * The permission to connect to remote hosts or folders are denied. Usually it is
     * caused by the wrong username and password.
     *
     */
    public static final int ERROR_WINDOWS_PERMISSION_DENY = 102;

    /**
     * Multi Account are logging into the remote hosts with the same username.
     *
     */
    public static final int ERROR_WINDOWS_MULTI_LOG_IN = 103;

    /**
     * can not make the new mkdir in the current file system.
     *
     */
    public static final int ERROR_WINDOWS_MKDIR_FAIL = 104;

    /**
     * Other errors. may caused by a incorrect mount command.
     *
     */
    public static final int ERROR_WINDOWS_OTHER = 105;

    /**
     * The mount point may be wrong.
     *
     */
    public static final int ERROR_WINDOWS_BAD_MOUNT_POINT = 106;

    /**
     * The particularly error in Windows OS. It is a counterpart of error in Mac OS
     * X:ERROR_MAC_NETWORK_FAILURE.<br>
     * The probable causes are : <br>
     * 1. The file or remote folder or remote host is not exist <br>
     * 2. Network is not available<br>
     * 3. Into the remote host by several accounts with the same account name.
     *
     */
    public static final int ERROR_WINDOWS_NO_VOLUME = 107;

    /**
     * The familiar separator to WEBDAV and Windows OS.
     */
    public static final String WEBDAV_PATH_SEPARATOR = "/";
    /**
     * The root volume of WebDAV server and NAS WebDAV server.
     *
     */
    public static final String ROOT_VOLUME = "/webdav";

    /**
     * Used for local paths, so it is "\" on Windows and "/" on Mac OS.
     */
    final static String FILE_SEPARATOR = File.separator;

    /**
     * The total count of files to be uploaded and the count of files uploaded so far.
     */
    protected static int totalFiles = 0, fileUploaded = 0;

    /**
     * The delegate to show the current progress.
     */
    protected static UploadProgressInterface currentInterface = null;

    /**
     * The download link of Webdav
     */
    protected static WebdavResource rootWdr = null;

    /**
     * Set by the static block. At most one of these flags is true.
     */
    protected static boolean isWindows = false, isMacOS = false, isUnix = false;

    /**
     * The default mount point folder name in MacOS
     */
    private final static String MAC_PATH_VOLUME = "/Volumes";
    /**
     * The default folder prefix in MacOS folder. the path looks like this :
     * "/Volumes/hostname@share1"<br>
     * where hostname indicates the NAS host name with its entire folder. The '@' is the
     * folder prefix.<br>
     * share1 is the specific folder shared by NAS.
     */
    private final static String MAC_FOLDER_PREFIX = "@";

    /**
     * Some error messages may appear on output cache when mounting NAS hosts to local
     * file system under Mac OS X.
     * [Already been MOUNTED pre-fix] : THe mount operation has been conducted previously
     */
    final static String CASE_MAC_ALREADYMOUNTED_PREFIX = "mount_afp: the mount flags are 0000 the altflags are 0020";
    /**
     * Part of the previous item: the line following the prefix when the volume is
     * already mounted under Mac OS X 10.5.
     *
     */
    final static String CASE_MAC_ALREADYMOUNTED_IN_MACOSX10_5 = "mounted";

    /**
     * [Afp protocol not being ready] : the AFP connection to the NAS is not available.
     *
     */
    final static String CASE_MAC_AFP_NOT_READY = "-1069";

    /**
     * [UNC path wrong] THe path after IP or hostname is wrong.
     *
     */
    final static String CASE_MAC_NO_SUCH_MOUNT_POINT = "error -5019";

    /**
     * [Bad user name or password] User name or password wrong.
     *
     */
    final static String CASE_MAC_BAD_USER = "errno is -5023";

// The error messages appear in Windows OS
    /**
     * Windows 2008 / Vista<br>
     * User name or password wrong.<br>
     * User not available on remote hosts
     *
     */
    final static String CASE_WINDOWS_PASSWORD_WRONG_OS2008 = "86";
    /**
     * Windows XP<br>
     * User name or password wrong.<br>
     * User not available on remote hosts
     *
     */
    final static String CASE_WINDOWS_PASSWORD_WRONG_OSXP = "1326";
    /**
     * Multi User Login into the same remote host with the same account.
     */
    final static String CASE_WINDOWS_MULTI_LOGIN = "1219";
    /**
     * The specified remote host or folder not exist<br>
     * It is a counterpart of "ERROR_MAC_NETWORK_FAILURE".
     *
     */
    final static String CASE_WINDOWS_NO_VOLUME = "53";
    /**
     * Windows XP<br>
     * Try to access the remote NAS folder of protected level (non-public)<br>
     * Probable cause : <br>
     * the username does not have the privilege to access the remote NAS folder
     */
    final static String CASE_WINDOWS_ACCESS_DENY = "5";

    ///////////////////////////////////////
    //fields declaration
    ///////////////////////////////////////
    private static String currentPath = "";
    /**
     * currentPath, rootUrl and rootWdr are shared by all calls. Each upload, download and listing
     * overwrites them.
     */
    private static HttpURL rootUrl = null;

    /**
     * The OS is detected once at class load, and at most one flag is set. "Windows" is checked
     * first. An OS matching none of the three names leaves all flags false.
     */
    static
    {
        String OS = System.getProperty("os.name");
        if (OS.indexOf("Windows") >= 0)
        {
            isWindows = true;
        }
        else if (OS.indexOf("Mac OS") >= 0)
        {
            isMacOS = true;
        }
        else if (OS.indexOf("Linux") >= 0)
        {
            isUnix = true;
        }

    }

    public static void main(String arg[])
    {
        try
        {
            NetworkFolderModel model = getMountPoint("192.168.204.72", "nas_4600n"
                    , "MUSIC", "admin", "PASSWORD");
            System.out.println("Mount point : " + model.getMountPoint());
            System.out.println("Mount error code : " + model.getErrorCode());
            System.out.println("Mount error code : " + model.hasError());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Mount the remote NAS folder (which sharing out the folder),which is specified by
     * nasIP and folderName. <br/>
     * The mount point can be read with getMountPoint() on the returned model if it is
     * successfully mounted. Otherwise, the error can be read with getErrorCode().
     *
     * @param nasIP The IP Address of NAS under mounting.
     * @param nasHostname The Hostname of the specified NAS.
     * @param folderName The specific folder name to be mounted on Local File System. For
     * example, NAS shares out the folders, "movie" and "video" for example. Only one
     * folder is shared from NAS memory unit, folderName will be required.
     * @param username The username to log in the NAS and be granted with the access
     * privilege to mount the remote NAS or into the NAS.
     * @param password The password to log in the NAS.
     * @return A instance of NetworkFolderModel will be returned to indicate the mounting
     * result is exactly right or not, or null if the operating system is not supported.
     * @see NetworkFolderModel
     *
     */
    public static NetworkFolderModel getMountPoint(String nasIP, String nasHostname,
            String folderName, String username, String password)
    {
        if (isWindows)
        {
            return getMountPointInWindows(nasIP, nasHostname, folderName, username,
                    password);
        }
        if (isMacOS)
        {
            return getMountPointInMacOS(nasIP, nasHostname, folderName, username,
                    password);
        }
        if (isUnix)
        {
            return getMountPointInUnix(nasIP, nasHostname, folderName, username,
                    password);
        }
        return null;
    }

    /**
     * Mounts the folder of the NAS as getMountPoint(String, String, String, String, String) does;
     * where mounting is not supported (Unix) the model has the error ERROR_WINDOWS_BAD_MOUNT_POINT.
     */
    public static NetworkFolderModel getMountPoint(NASData nas, String folderName, String username, String password)
    {
        NetworkFolderModel model = getMountPoint(nas.getIP(), nas.getAlias(), folderName, username, password);
        // getMountPoint returns null for Unix and for any OS the static block did not recognise.
        // Both cases are reported as ERROR_WINDOWS_BAD_MOUNT_POINT, whatever the platform.
        return model == null ? new NetworkFolderModel(ERROR_WINDOWS_BAD_MOUNT_POINT) : model;
    }

    /**
     * Mount the NAS remote file system on Windows, invoked by the method
     * getMountPoint(String, String, String, String, String)
     *
     * @param nasIP The IP Address of NAS under mounting.
     * @param nasHostname The Hostname of the specified NAS.
     * @param folderName The specific folder name to be mounted on Local File System. For
     * example, NAS shares out the folders, "movie" and "video", while only one folder is
     * shared from remote device.
     * @param username The username to log in the NAS and be granted with the access
     * privilege to mount the remote NAS or into the NAS.
     * @param password The password to log in the NAS.
     * @return A instance of NetworkFolderModel will be returned to indicate the mounting
     * result is exactly right or not. If errorCode is not equal to
     * ERROR_WINDOWS_NO_ERROR, the mount failed.
     * @see NetworkFolderModel
     *
     */
    protected static NetworkFolderModel getMountPointInWindows(String nasIP,
            String nasHostname, String folderName, String username, String password)
    {
        String readmessage = getDrive().toUpperCase();
        String mountPoint = null;
        NetworkFolderModel model = new NetworkFolderModel(NetworkFolderHandler.ERROR_WINDOWS_NO_ERROR);
        // Upper-cased to match readmessage, which is upper-cased too, so the lookup of an existing
        // mapping ignores case. The upper-case name is also the one handed to "net use".
        folderName = folderName.toUpperCase();

        if (readmessage.indexOf("\\\\" + nasIP + "\\" + folderName) >= 0)
        {
            int index = readmessage.indexOf("\\\\" + nasIP + "\\" + folderName);

            mountPoint = readmessage.substring(index - 10, index - 8);
            if (mountPoint.trim().equals(""))
            {
                mountPoint = null;
            }
        }

        // The share is already mapped to a drive, so that drive is returned and "net use" is not
        // run again.
        if (null != mountPoint)
        {
            model.setMountPoint(mountPoint);
            model.setErrorCode(NetworkFolderHandler.ERROR_WINDOWS_NO_ERROR);
            return model;
        }
        
        File[] usedRoot = File.listRoots();
        Vector avaliableRoot = new Vector();
        //Construct the available mounted point root, ranging from Z: down to A:
        for (int i = 90; i > 64; i--)
        {
            avaliableRoot.addElement(((char) i) + ":");
        }

        //Find those unavailable mounted point
        for (int i = 0; i < usedRoot.length; i++)
        {
            // A root such as "C:\" is reduced to "C:" so it matches the entries built above.
            if (avaliableRoot.indexOf(usedRoot[i].toString().substring(0, 2)) != -1)
            {
                avaliableRoot.remove(avaliableRoot.indexOf(usedRoot[i].toString().substring(0, 2)));
            }
        }
        //pick up the first available mounted point
        mountPoint = (String) avaliableRoot.elementAt(0);
        Process exe = null;
        try
        {
            String[] command;
            //Construct the command to mount the remote NAS devices
            command = new String[] {"net", "use", mountPoint, "\\\\" + nasIP + "\\" + folderName, "/user:" + username, password, "/y"};
            exe = Runtime.getRuntime().exec(command);

            try
            {
                // The process has finished before stderr is read, so the loop sees the complete
                // error output of "net use".
                exe.waitFor();
                String buffer = null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                while ((buffer = reader.readLine()) != null)
                {
                    System.out.println("Buffer : " + buffer + " ===============");
                    // Codes are matched as substrings of each stderr line, in this order.
                    // CASE_WINDOWS_NO_VOLUME is tested before CASE_WINDOWS_ACCESS_DENY, so a line
                    // containing both maps to ERROR_WINDOWS_NO_VOLUME. The first matching line
                    // ends the scan. If no line matches, the code stays ERROR_WINDOWS_NO_ERROR.
                    if (buffer.indexOf(CASE_WINDOWS_PASSWORD_WRONG_OS2008) >= 0 || (buffer.indexOf(CASE_WINDOWS_PASSWORD_WRONG_OSXP) >= 0))
                    {
                        model.setErrorCode(NetworkFolderHandler.ERROR_WINDOWS_PERMISSION_DENY);
                        break;
                    }
                    else if (buffer.indexOf(CASE_WINDOWS_NO_VOLUME) >= 0)
                    {
                        model.setErrorCode(NetworkFolderHandler.ERROR_WINDOWS_NO_VOLUME);
                        break;
                    }
                    else if (buffer.indexOf(CASE_WINDOWS_MULTI_LOGIN) >= 0)
                    {
                        model.setErrorCode(NetworkFolderHandler.ERROR_WINDOWS_MULTI_LOG_IN);
                        break;
                    }
                    else if (buffer.indexOf(CASE_WINDOWS_ACCESS_DENY) >= 0)
                    {
                        model.setErrorCode(NetworkFolderHandler.ERROR_WINDOWS_PERMISSION_DENY);
                        break;
                    }
                }
                reader.close();
            }
            catch (InterruptedException ex)
            {
                model.setErrorCode(NetworkFolderHandler.ERROR_WINDOWS_NETWORK_FAILURE);
            }
        }
        catch (IOException ie)
        {
            model.setErrorCode(NetworkFolderHandler.ERROR_WINDOWS_NETWORK_FAILURE);
        }
        // The mount point is set only on success. A failed model keeps whatever mount point it was
        // built with.
        if (!model.hasError())
        {
            model.setMountPoint(mountPoint);
        }
        System.out.println("Mount point : " + model.getMountPoint());
        System.out.println("Mount error code : " + model.getErrorCode());
        System.out.println("Mount error code : " + model.hasError());
        return model;
    }

    /**
     * Mount the NAS remote file system on Mac OS X, invoked by the method
     * getMountPoint(String, String, String, String, String)
     *
     * @param nasIP The IP Address of NAS under mounting.
     * @param nasHostname The Hostname of the specified NAS.
     * @param folderName The specific folder name to be mounted on Local File System. For
     * example, NAS shares out the folders, "movie" and "video", while only one folder is
     * shared from remote device.
     * @param username The username to log in the NAS and be granted with the access
     * privilege to mount the remote NAS or into the NAS.
     * @param password The password to log in the NAS.
     * @return A instance of NetworkFolderModel will be returned to indicate the mounting
     * result is exactly right or not. If errorCode is not equal to
     * ERROR_MAC_NO_ERROR, the mount failed.
     *
     */
    protected static NetworkFolderModel getMountPointInMacOS(String nasIP,
            String nasHostname, String folderName, String username, String password)
    {
        // For example, "/Volumes/nas_4600n@MUSIC". This is the same path that is returned as the
        // mount point.
        String path = MAC_PATH_VOLUME + FILE_SEPARATOR + nasHostname + MAC_FOLDER_PREFIX + folderName;
        Process mkDir = null;
        Process mountDir = null;
        NetworkFolderModel model = new NetworkFolderModel();
        try
        {
            // "-p" makes an existing directory acceptable. The wait ensures the directory exists
            // before mount_afp uses it.
            mkDir = Runtime.getRuntime().exec(new String[] {"mkdir", "-p", path});
            mkDir.waitFor();
        }
        catch (IOException ex)
        {
            // Only a failure to start or wait for mkdir sets this code. The exit status of mkdir
            // is not read, and the mount is attempted regardless.
            model.setErrorCode(NetworkFolderHandler.ERROR_MAC_MKDIR_FAIL);
        }
        catch (InterruptedException ex)
        {
            model.setErrorCode(NetworkFolderHandler.ERROR_MAC_MKDIR_FAIL);
        }
        // The user name and password sit in the userinfo of an afp URL, so they are URL-encoded.
        // For example, "a@b" becomes "a%40b", which keeps the host part unambiguous. URLEncoder
        // writes a space as "+", so "my pass" becomes "my+pass" and then "my%20pass".
        String[] mountCommand = new String[] {"mount_afp", "afp://" + java.net.URLEncoder.encode(username, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") + ":" + java.net.URLEncoder.encode(password, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") + "@" + nasIP + "/" + folderName, path};

        try
        {
            mountDir = Runtime.getRuntime().exec(mountCommand);
            mountDir.waitFor();

            BufferedReader br = new BufferedReader(new InputStreamReader(mountDir.getErrorStream()));
            String buffer = null;

            // Lines that match no case are skipped. When stderr matches nothing, the model keeps
            // the code it was created with.
            while ((buffer = br.readLine()) != null)
            {
                if (buffer.indexOf(CASE_MAC_NO_SUCH_MOUNT_POINT) >= 0)
                {
                    model.setErrorCode(NetworkFolderHandler.ERROR_MAC_BAD_MOUNT_POINT);

                    break;
                }
                else if (buffer.indexOf(CASE_MAC_BAD_USER) >= 0)
                {
                    model.setErrorCode(NetworkFolderHandler.ERROR_MAC_PERMISSION_DENY);
                    break;
                }
                else if (buffer.indexOf("the volume is already mounted") >= 0)
                {
                    model.setErrorCode(NetworkFolderHandler.ERROR_MAC_NO_ERROR);
                    break;
                }
                else if (buffer.equals(CASE_MAC_ALREADYMOUNTED_PREFIX))
                {
                    buffer = br.readLine();
                    if (null == buffer)
                    {
                        model.setErrorCode(NetworkFolderHandler.ERROR_MAC_NO_ERROR);
                        break;
                    }
                    else if (buffer.indexOf(CASE_MAC_BAD_USER) >= 0)
                    {
                        model.setErrorCode(NetworkFolderHandler.ERROR_MAC_PERMISSION_DENY);
                        break;
                    }
                    else if (buffer.indexOf(CASE_MAC_ALREADYMOUNTED_IN_MACOSX10_5) >= 0)
                    {
                        model.setErrorCode(NetworkFolderHandler.ERROR_MAC_NO_ERROR);
                        break;
                    }
                    else if (buffer.indexOf(CASE_MAC_AFP_NOT_READY) >= 0)
                    {
                        model.setErrorCode(NetworkFolderHandler.ERROR_MAC_NETWORK_FAILURE);
                        break;
                    }
                    model.setErrorCode(NetworkFolderHandler.ERROR_MAC_OTHER);
                    break;
                }
            }
            if (!model.hasError())
            {
                model.setMountPoint(path);
            }

        }
        catch (IOException ex)
        {
            model.setErrorCode(NetworkFolderHandler.ERROR_MAC_NETWORK_FAILURE);
        }
        catch (InterruptedException ex)
        {
            model.setErrorCode(NetworkFolderHandler.ERROR_MAC_NETWORK_FAILURE);
        }
        return model;
    }

    /**
     * Mounting is not supported on Unix.
     *
     * @param nasIP
     * @param nasHostname
     * @param folderName
     * @param username
     * @param password
     * @return always null
     */
    protected static NetworkFolderModel getMountPointInUnix(String nasIP,
            String nasHostname, String folderName, String username, String password)
    {
        return null;
    }

    /**
     * Upload the single file or directory specified by srcFile to the sub-folder
     * specified by destination. The upload progress can be traced by calling register()
     * method to register an UploadProgressInterface instance.
     *
     * @param nas The NAS device uploading files to
     * @param destination The destination of the uploaded data to destined within NAS
     * @param srcFile The entire data tree to be uploaded to specified NAS.
     * @param username The username to access to the NAS devices
     * @param password The password to access to the NAS devices
     *
     * @return A boolean value indicates whether the upload process is succeed or not.
     * <code>true</code> -- upload succeed; <code>false</code> -- upload failed
     */
    public static boolean uploadFileToNAS(NASData nas, String destination,
            String username, String password, File srcFile)
    {
        // totalFiles must be zero before counting, because getTotalFileCount adds to this static
        // field and returns it. Without the reset, the count of the previous upload would be
        // included.
        totalFiles = 0;
        totalFiles = getTotalFileCount(srcFile);
        fileUploaded = 0;
        // A leading slash is dropped so the path does not get a doubled separator. For example,
        // "/MUSIC" gives "/webdav/MUSIC".
        if (destination.startsWith("/"))
        {
            destination = destination.substring(1);
        }

        currentPath = ROOT_VOLUME + WEBDAV_PATH_SEPARATOR + destination;
        boolean uploadSucceed = false;
        if (srcFile == null)
        {
            return uploadSucceed;
        }
        String nasIp = nas.getIP();
        String nasHostname = nas.getAlias();
        boolean isLanNAS = nas.isLanNAS();
        // A NAS that is neither LAN nor WAN 4600 matches neither branch, and the result is false.
        boolean isWanAnd4600 = nas.isWanNAS() & nas.is4600();

        if (isLanNAS)
        {
            // On a LAN NAS, destination is mounted as a share name. The copy then lands at the
            // root of that share, for example "Z:\name" or "/Volumes/host@share/name".
            NetworkFolderModel model = getMountPoint(nasIp, nasHostname, destination, username, password);
            if (model.hasError())
            {
                return false;
            }

            String mountPoint = model.getMountPoint();
            File desDir = new File(mountPoint + FILE_SEPARATOR + srcFile.getName());
            try
            {
                uploadSucceed = copyDir(srcFile, desDir);
            }
            catch (IOException ex)
            {
                uploadSucceed = false;
            }
        }
        else if (isWanAnd4600)
        {
            try
            {
                rootUrl = new HttpURL("http://" + nasIp);
                rootUrl.setUserinfo(username, password);
                rootUrl.setPath(currentPath);
                rootWdr = new WebdavResource(rootUrl);
            }
            catch (HttpException ex)
            {
                ex.printStackTrace();
                System.out.println("1");
                return false;
            }
            catch (IOException ex)
            {
                System.out.println("1");
                ex.printStackTrace();
                return false;
            }
            catch (NullPointerException ex)
            {
                System.out.println("1");
                ex.printStackTrace();
                return false;
            }

            try
            {
                if (srcFile.isDirectory())
                {
                    recursiveUploadThroughWebDAV(currentPath, srcFile);
                    // recursiveUploadThroughWebDAV reports no errors to the caller. The upload
                    // counts as successful only when every counted file was put.
                    uploadSucceed = fileUploaded == totalFiles;
                }
                else
                {
                    System.out.println("10");
                    uploadSucceed = rootWdr.putMethod(currentPath + "/" + srcFile.getName(), srcFile);
                }
            }
            catch (Exception e)
            {
                System.out.println("4");
                uploadSucceed = false;
            }

        }
        System.out.println("5");
        return uploadSucceed;
    }

    /**
     * Download the file or directory from the NAS devices.
     *
     * @param nas The NAS device to be downloaded
     * @param NASFolder The specific folder in the chosen NAS
     * @param fileName The name of the file to be downloaded
     * @param username The name of the user who assigned with the access privilege to
     * access to the NAS
     * @param password The password to the NAS access
     * @param desFile The downloaded file to be written to
     * @return A boolean value indicates whether the download process is succeeded or not.
     */
    public static boolean downloadFileFromNAS(NASData nas, String NASFolder, String fileName, String username, String password, File desFile)
    {
        // The target must already exist and be writable. getMethod then writes the download into
        // it.
        if (desFile == null || !desFile.exists())
        {
            System.out.println("Des file is null or doesn't exist");
            return false;
        }
        if (!desFile.canWrite())
        {
            System.out.println("Des file cannot be written");
            return false;
        }
        //Pick up the path of des file
        currentPath = ROOT_VOLUME + WEBDAV_PATH_SEPARATOR + NASFolder;
        String ip = nas.getIP();
        try
        {
            rootUrl = new HttpURL("http://" + ip);
            rootUrl.setUserinfo(username, password);
            rootUrl.setPath(currentPath);
            rootWdr = new WebdavResource(rootUrl);
            String downloadPath = currentPath + WEBDAV_PATH_SEPARATOR + fileName;
            rootWdr.setPath(downloadPath);

            if (!rootWdr.getMethod(desFile))
            {
                return false;
            }

        }
        catch (HttpException ex)
        {
            return false;
        }
        catch (IOException ex)
        {
            return false;
        }
        catch (NullPointerException ex)
        {
            return false;
        }
        return true;
    }

    /**
     * Download the file or directory from the NAS devices into the temp directory.
     *
     * @param nas The NAS device to be downloaded
     * @param NASFolder The specific folder in the chosen NAS
     * @param fileName The name of the file to be downloaded
     * @param username The name of the user who assigned with the access privilege to
     * access to the NAS
     * @param password The password to the NAS access
     * @return The downloaded file, NULL if download failed
     */
    public static File downloadFileFromNAS(NASData nas, String NASFolder, String fileName, String username, String password)
    {
        //Create the temp file
        File file = new File(System.getProperty("java.io.tmpdir") + File.separator + fileName);


        // Only one fallback name is tried. An existing "_001" file is used as the target as it is,
        // and it is not created first.
        if (file.exists())
        {
            file = new File(System.getProperty("java.io.tmpdir") + File.separator + fileName + "_001");
        }
        else
        {
            try
            {
                file.createNewFile();
            }
            catch (IOException ex)
            {
                return null;
            }
        }

        //Pick up the path of des file
        currentPath = ROOT_VOLUME + WEBDAV_PATH_SEPARATOR + NASFolder;
        String ip = nas.getIP();
        try
        {
            rootUrl = new HttpURL("http://" + ip);
            rootUrl.setUserinfo(username, password);
            rootUrl.setPath(currentPath);
            rootWdr = new WebdavResource(rootUrl);
            String downloadPath = currentPath + WEBDAV_PATH_SEPARATOR + fileName;
            rootWdr.setPath(downloadPath);

            if (!rootWdr.getMethod(file))
            {
                return null;
            }

        }
        catch (HttpException ex)
        {
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Fetch the file list in a particular folder in the specified NAS devices
     *
     * @param nas The NAS Holder of the file list to be query upon
     * @param NASFolder The specified NAS folder to search
     * @param username The name of the user who can have access to the NAS
     * @param password The password of the user who can have access to the NAS
     * @return The fetched list in the specified folder
     */
    public static List getFileListFromFolder(NASData nas, String NASFolder, String username, String password)
    {
        List list = new ArrayList();
        //Pick up the path of des file
        currentPath = ROOT_VOLUME + WEBDAV_PATH_SEPARATOR + NASFolder;
        String ip = nas.getIP();
        try
        {
            rootUrl = new HttpURL("http://" + ip);
            rootUrl.setUserinfo(username, password);
            rootUrl.setPath(currentPath);
            rootWdr = new WebdavResource(rootUrl);

            WebdavResource[] rec = rootWdr.listWebdavResources();
            for (int i = 0; i < rec.length; i++)
            {
                // Only files are listed, not collections. An empty folder gives an empty list,
                // while a failure gives null.
                if (!rec[i].isCollection())
                {
                    list.add(rec[i].getName());
                }
            }
        }
        catch (HttpException ex)
        {
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Delete the files of a directory tree recursively
     *
     * @param srcFile The file or directory to be deleted
     */
    private static void deleteFile(File srcFile)
    {
        // Only files are deleted. The directories of the tree are left in place.
        if (srcFile.isDirectory())
        {
            File[] files = srcFile.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                deleteFile(files[i]);
            }
        }
        else
        {
            srcFile.delete();
        }

    }

    /**
     * Inform the uploader that it is tracked by a class which <br>
     * implements UploadProgressInterface. The updated information will
     * be notified through the interface at any time
     *
     * @param _interface The registered interface to be notified
     *
     * @see UploadProgressInterface#notifyProgress(int)
     */
    public static void register(UploadProgressInterface _interface)
    {
        currentInterface = _interface;
    }

    /**
     * Copies all of the bytes from a source directory to a destination directory (to two
     * FileChannels) where the input stream to read bytes from is open for reading and an
     * output stream to write to the destination directory is open for writing.
     *
     * @param src The source directory which needs to be copied.
     * @param des The destination directory, to where <code>src</code> will be copied.
     * @return A boolean value indicates whether the upload process is succeed or not.
     * <code>true</code> -- upload succeed; <code>false</code> -- upload failed
     * @throws IOException if a source file does not exist
     * @see #dirCopyEx(File, File)
     */
    private static boolean copyDir(File src, File des)
            throws IOException
    {
        return dirCopyEx(src, des);
    }

    /**
     * Copy directory to the specified directory, which is another solution compared to
     * method copyDir(File, File)
     *
     * @param srcPath The source directory to be copied
     * @param dstPath The destination directory which has directory item
     * @return A boolean value indicates whether the upload process is succeeded or not.
     * <code>true</code> -- upload succeed; <code>false</code> -- upload failed
     * @throws IOException if a source file does not exist
     * @see #copyDir(File, File)
     */
    private static boolean dirCopyEx(File srcPath, File dstPath)
            throws IOException
    {
        if (srcPath.isDirectory())
        {
            if (!dstPath.exists())
            {
                // mkdir makes one level only. This works because the recursion creates each parent
                // before its children.
                dstPath.mkdir();
            }

            String[] files = srcPath.list();
            for (int i = 0; i < files.length; i++)
            {
                // The copy stops at the first failed entry and returns false. Entries already
                // copied stay at the destination.
                boolean isSucceed = dirCopyEx(new File(srcPath, files[i]),
                        new File(dstPath, files[i]));
                if (isSucceed == false)
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            if (!srcPath.exists())
            {
                throw new IOException("File or directory does not exist.");
            }
            else
            {
                FileChannel in = null, out = null;
                try
                {

                    in = new FileInputStream(srcPath).getChannel();
                    out = new FileOutputStream(dstPath).getChannel();
                    out.transferFrom(in, 0, in.size());
                    fileUploaded++;
                    if (currentInterface != null)
                    {
                        // Multiplying before dividing keeps the percentage. For 3 of 8 files this
                        // gives 300/8 = 37, whereas 3/8*100 would be 0 in integer arithmetic.
                        currentInterface.notifyProgress(
                                fileUploaded * 100 / totalFiles);
                    }

                    return true;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return false;
                }
                finally
                {
                    if (in != null)
                    {
                        in.close();
                    }
                    if (out != null)
                    {
                        out.close();
                    }
                }
            }
        }

    }

    /**
     * Get the total count of files which will be uploaded one by one
     * @param rootDir The current directory to be counted for total file count
     * @return The total file count that needs to be uploaded
     */
    private static int getTotalFileCount(File rootDir)
    {
        if (rootDir.isDirectory())
        {
            String files[] = rootDir.list();
            for (int i = 0; i < files.length; i++)
            {
                getTotalFileCount(new File(rootDir, files[i]));
            }
        }
        else
        {
            totalFiles++;
        }
        return totalFiles;
    }

    public static boolean isWindows()
    {
        return isWindows;
    }

    public static boolean isMacOS()
    {
        return isMacOS;
    }

    public static boolean isUnix()
    {
        return isUnix;
    }

    /**
     * The volume holding the share folders of the NAS: the first one it names, e.g. "/VOLUME1".
     */
    public static String getCurrentVolume(NASData nas)
    {
        Hashtable volumes = request(nas, "navi_getVolumes");
        return volumes == null ? null : (String) volumes.get("1");
    }

    /**
     * Lists a folder of the NAS, e.g. "/VOLUME1/PUBLIC/photos", through navi_getFileList. Each
     * entry is a Map of strFname, strFtype (FOLDER or FILE), intFsize (KB) and strFtime.
     *
     * @param type 1 every entry, 2 folders only, 3 files only
     * @param recursive false: the entries of this folder only (what every caller asks)
     * @throws IOException when the NAS cannot list the folder
     */
    public static List getFileList(NASData nas, String path, int type, boolean recursive) throws IOException
    {
        Hashtable reply = request(nas, "navi_getFileList", "path", path);
        if (reply == null)
        {
            throw new IOException("The NAS cannot list " + path);
        }
        List list = new ArrayList();
        // Reply entries use the keys "1", "2", … in sequence. Listing stops at the first missing
        // key.
        for (int i = 1; reply.containsKey(String.valueOf(i)); i++)
        {
            Map entry = new HashMap();
            // Each entry has the form "key=value~key=value". Pairs with no '=' or an empty key are
            // skipped. Only the first '=' splits, so a value may itself contain '='.
            String[] pairs = ((String) reply.get(String.valueOf(i))).split("~");
            for (int j = 0; j < pairs.length; j++)
            {
                int eq = pairs[j].indexOf('=');
                if (eq > 0)
                {
                    entry.put(pairs[j].substring(0, eq), pairs[j].substring(eq + 1));
                }
            }
            boolean isFolder = "FOLDER".equals(entry.get("strFtype"));
            // Type 1 keeps every entry and type 2 keeps folders. Any other type, such as 3, keeps
            // files only.
            if (type == 1 || (type == 2) == isFolder)
            {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * Uploads a local file into share/path (folder names) of the NAS over its WebDAV, as the
     * logged-in user.
     */
    public static boolean uploadFile(NASData nas, String share, List path, File file)
    {
        List target = new ArrayList(path);
        target.add(file.getName());
        try
        {
            PutMethod put = new PutMethod(getWebdavURL(nas, share, target));
            put.setRequestEntity(new FileRequestEntity(file, "application/octet-stream"));
            return execute(put);
        }
        catch (IOException ex)
        {
            return false;
        }
    }

    /**
     * Uploads a local folder with its tree into share/path of the NAS: the folders are made with
     * navi_create, the files go over WebDAV.
     */
    public static boolean uploadFolder(NASData nas, String share, List path, File folder)
    {
        List target = new ArrayList(path);
        target.add(folder.getName());
        // The result of navi_create is not checked. A folder that already exists does not stop the
        // upload.
        request(nas, "navi_create", "type", "FOLDER", "path", getNASPath(nas, share, target));
        boolean done = true;
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++)
        {
            // The compound &= always evaluates its right side, so every entry is tried even after
            // a failure. The result is false if any entry failed.
            done &= files[i].isDirectory() ? uploadFolder(nas, share, target, files[i]) : uploadFile(nas, share, target, files[i]);
        }
        return done;
    }

    /**
     * Downloads share/path/(name of file) of the NAS over WebDAV into the local file.
     */
    public static boolean downloadFile(NASData nas, String share, List path, File file)
    {
        List source = new ArrayList(path);
        // The remote file name is taken from the local file, so the local name must match the name
        // on the NAS.
        source.add(file.getName());
        GetMethod get = null;
        try
        {
            get = new GetMethod(getWebdavURL(nas, share, source));
            if (!execute(get))
            {
                return false;
            }
            // Any existing local file is overwritten. The body is read before the connection is
            // released in the finally block.
            java.nio.file.Files.copy(get.getResponseBodyAsStream(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        catch (IOException ex)
        {
            return false;
        }
        finally
        {
            if (get != null)
            {
                get.releaseConnection();
            }
        }
    }

    /**
     * Downloads the folder share/path of the NAS with its tree into the local folder.
     */
    public static boolean downloadFolder(NASData nas, String share, List path, File folder)
    {
        folder.mkdirs();
        try
        {
            List entries = getFileList(nas, getNASPath(nas, share, path), 1, false);
            boolean done = true;
            for (int i = 0; i < entries.size(); i++)
            {
                Map entry = (Map) entries.get(i);
                String name = (String) entry.get("strFname");
                if ("FOLDER".equals(entry.get("strFtype")))
                {
                    List source = new ArrayList(path);
                    source.add(name);
                    done &= downloadFolder(nas, share, source, new File(folder, name));
                }
                else
                {
                    // The parent path is passed, not source, because downloadFile appends the
                    // file's own name.
                    done &= downloadFile(nas, share, path, new File(folder, name));
                }
            }
            return done;
        }
        catch (IOException ex)
        {
            return false;
        }
    }

    /**
     * Names of the shares the host at ip offers to Windows, or null when they cannot be read.
     */
    public static List getWindowsNetworkResource(String ip)
    {
        List resources = new ArrayList();
        if (NSJNI.getWindowsNetworkResource("\\\\" + ip, resources) != NSJNI.NO_ERROR)
        {
            return null;
        }
        List names = new ArrayList();
        for (int i = 0; i < resources.size(); i++)
        {
            String remoteName = (String) ((Map) resources.get(i)).get(NSJNI.REMOTE_NAME);
            names.add(remoteName.substring(remoteName.lastIndexOf('\\') + 1));
        }
        return names;
    }

    /**
     * The network folders Windows remembers: Maps of LocalName ("Z:") and RemoteName.
     */
    public static List getRememberedWindowsShareFolder()
    {
        List folders = new ArrayList();
        NSJNI.getRememberedWindowsNetworkFolder(folders);
        return folders;
    }

    /**
     * The drive letters ("Z:") of the network folders Windows remembers.
     */
    public static List getRememberedWindowsVolumeLetter()
    {
        List folders = getRememberedWindowsShareFolder();
        List letters = new ArrayList();
        for (int i = 0; i < folders.size(); i++)
        {
            String localName = (String) ((Map) folders.get(i)).get(NSJNI.LOCAL_NAME);
            if (localName != null && localName.length() > 0)
            {
                letters.add(localName.toUpperCase());
            }
        }
        return letters;
    }

    /**
     * Disconnects the network drive ("Z:") from Windows.
     */
    public static int unmountWindowsShareFolder(String drive)
    {
        return NSJNI.unmountWindowsNetworkFolder(drive, true, true);
    }

    /**
     * Sends one request with key/value pairs to the NAS; the reply, or null when it failed.
     */
    private static Hashtable request(NASData nas, String ident, String... data)
    {
        navi_ConnEngine engine = new navi_ConnEngine(nas.getPhpTcpPort());
        engine.connect(nas.getIP());
        engine.setIdent(ident);
        // Data is read as key/value pairs. A trailing element without a partner is ignored.
        for (int i = 0; i + 1 < data.length; i += 2)
        {
            engine.addData(data[i], data[i + 1]);
        }
        Hashtable reply = engine.sendRequest();
        // A navi_result of 0 means the NAS accepted the request. Any other value gives null to the
        // caller.
        return engine.navi_result == 0 ? reply : null;
    }

    private static String getNASPath(NASData nas, String share, List path)
    {
        // This is the path as the NAS itself sees it, for example "/VOLUME1/PUBLIC/photos". It
        // costs one extra request to read the volume.
        return join(getCurrentVolume(nas), share, path);
    }

    private static String getWebdavURL(NASData nas, String share, List path) throws IOException
    {
        // encodePath keeps '/' as a separator and escapes the rest. For example,
        // "/webdav/PUBLIC/my file.txt" becomes "/webdav/PUBLIC/my%20file.txt".
        return "http://" + nas.getIP() + URIUtil.encodePath(join(ROOT_VOLUME, share, path), "UTF-8");
    }

    private static String join(String root, String share, List path)
    {
        StringBuffer buffer = new StringBuffer(root).append(WEBDAV_PATH_SEPARATOR).append(share);
        for (int i = 0; i < path.size(); i++)
        {
            buffer.append(WEBDAV_PATH_SEPARATOR).append(path.get(i));
        }
        return buffer.toString();
    }

    /**
     * Runs a WebDAV request as the user logged in to the program; true on a 2xx answer.
     */
    private static boolean execute(HttpMethod method) throws IOException
    {
        HttpClient client = new HttpClient();
        // Preemptive authentication sends the credentials with the first request instead of
        // waiting for a 401 challenge. The credentials come from MainResource, not from the NAS
        // entry.
        client.getParams().setAuthenticationPreemptive(true);
        try
        {
            MainResource resource = MainResource.getInstance();
            client.getState().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(resource.getUsername(), resource.getPassword()));
        }
        catch (Exception ex)
        {
            // Any failure to read the logged-in user is reported as an IOException, so callers
            // handle it like a network error.
            throw new IOException(ex.getMessage());
        }
        // A 2xx status means success. For example, 201 and 204 both give 2, while 301 gives 3.
        return client.executeMethod(method) / 100 == 2;
    }

    /**
     * Read the list of current network connections in Windows operation system
     * from the output of "net use".
     *
     * @return The output of "net use" joined into one String, or null on failure.
     */
    private static String getDrive()
    {
        Process exe = null;

        try
        {
            // The command runs through cmd.exe because Runtime.exec does not interpret the pipe
            // itself. "chcp 437" sets the code page of that console before "net use" writes its
            // table.
            exe = Runtime.getRuntime().exec("cmd.exe /c chcp 437 | net use");
            BufferedReader reader = null;
            String buffer = null;
            StringBuffer readmessage = new StringBuffer();

            reader = new BufferedReader(new InputStreamReader(exe.getInputStream()));
            while ((buffer = reader.readLine()) != null)
            {
                // No newline is appended, so the whole output is one string. The fixed offsets in
                // getMountPointInWindows depend on this.
                readmessage.append(buffer);
            }
            exe.waitFor();
            reader.close();
            return readmessage.toString();
        }
        catch (Exception ex)
        {
            return null;
        }

    }

    /**
     * Runs a command of the host and returns its output, or "" when it cannot run.
     */
    private static String readCommand(String[] command)
    {
        try
        {
            Process exe = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream()));
            StringBuffer readmessage = new StringBuffer();
            String buffer;
            while ((buffer = reader.readLine()) != null)
            {
                // Lines are kept separated by '\n' so callers can split the output back into
                // lines.
                readmessage.append(buffer).append('\n');
            }
            exe.waitFor();
            reader.close();
            return readmessage.toString();
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    /**
     * Value after the colon of the first "ipconfig /all" line that starts with the given label.
     */
    private static String getWindowsIpconfigValue(String label)
    {
        // The whole pipeline is one argument to cmd.exe, so cmd runs the pipe, not exec.
        String[] lines = readCommand(new String[] {"cmd.exe", "/c", "chcp 437 | ipconfig /all"}).split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i].trim();
            int colon = line.indexOf(':');
            if (line.startsWith(label) && colon > 0 && line.substring(colon + 1).trim().length() > 0)
            {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    public static boolean isWindowsSpportDHCP()
    {
        return "Yes".equalsIgnoreCase(getWindowsIpconfigValue("DHCP Enabled"));
    }

    public static String getWindowsHostSubnet()
    {
        return getWindowsIpconfigValue("Subnet Mask");
    }

    public static String getWindowsHostGateway()
    {
        return getWindowsIpconfigValue("Default Gateway");
    }

    /**
     * The Mac's primary interface got its address from a DHCP server when it holds a DHCP packet.
     */
    public static boolean isMACSpportDHCP()
    {
        // Output from getpacket counts as DHCP. An empty result, including a failure to run the
        // command, counts as no DHCP.
        return readCommand(new String[] {"ipconfig", "getpacket", "en0"}).trim().length() > 0;
    }

    public static String getMACHostSubnet()
    {
        return readCommand(new String[] {"ipconfig", "getoption", "en0", "subnet_mask"}).trim();
    }

    /**
     * Drops the Windows IPC$ connection to the NAS, so the next one can log in as another user.
     */
    public static void unmountWindowsIPC(String nasIP)
    {
        // "/y" answers yes to any prompt from net use. Output and errors are discarded.
        readCommand(new String[] {"net", "use", "\\\\" + nasIP + "\\ipc$", "/delete", "/y"});
    }

    /**
     * Recursively upload the directory tree to NAS server
     *
     * @param remotePath The remote path to upload to
     * @param localDir The local directory to be uploaded
     */
    private static void recursiveUploadThroughWebDAV(String remotePath, File localDir)
    {
        String parentPath = remotePath + WEBDAV_PATH_SEPARATOR + localDir.getName();
        if (localDir.isDirectory())
        {
            try
            {
                // The result of mkcol is not checked, so a collection that already exists does not
                // stop the upload.
                rootWdr.mkcolMethod(parentPath);

                File[] files = localDir.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isDirectory())
                    {
                        // This is the same child as files[i], given as an absolute path.
                        recursiveUploadThroughWebDAV(parentPath, new File(localDir.getAbsolutePath(), files[i].getName()));
                    }
                    else
                    {
                        try
                        {
                            // Only puts that succeed are counted toward the success check in
                            // uploadFileToNAS. Progress is reported after every attempt, whether
                            // it succeeded or not.
                            if (rootWdr.putMethod(parentPath + WEBDAV_PATH_SEPARATOR + files[i].getName(), files[i]))
                            {
                                fileUploaded++;
                            }
                            if (currentInterface != null)
                            {
                                currentInterface.notifyProgress(fileUploaded * 100 / totalFiles);
                            }
                        }
                        catch (HttpException ex)
                        {
                            System.out.println("8");
                            ex.printStackTrace();
                        }
                        catch (IOException ex)
                        {
                            System.out.println("9");
                            ex.printStackTrace();
                        }
                    }
                }
            }
            catch (HttpException ex)
            {
                ex.printStackTrace();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            try
            {
                // This branch runs only when the method is called with a file. The put is not
                // counted in fileUploaded.
                rootWdr.putMethod(parentPath, localDir);
            }
            catch (HttpException ex)
            {
                System.out.println("6");
                ex.printStackTrace();
            }
            catch (IOException ex)
            {
                System.out.println("7");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Prints each progress percentage reported by the upload.
     */
    static class test implements UploadProgressInterface
    {

        public void notifyProgress(int percent)
        {
            System.out.println("Percent : " + percent);
        }

    }



}
