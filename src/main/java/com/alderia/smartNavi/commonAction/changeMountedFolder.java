/*
 * Manages mounted network folders. On Windows it connects, disconnects and lists network shares
 * through native NSJNI calls; on Mac it reads the mount command's output and runs umount.
 * mountWindowsNetworkFolder and getRemoteShare first check the host's IPC$ connection with
 * existedRemoteShare and return it to its prior state afterwards. getIP supplies the host part of
 * a \\host\share path to those methods and to deleteMountedFolder. checkFolderForReady retries a
 * TCP connection to the AFP port until it opens or a retry limit is hit, then logs in.
 * getAvailableDeviceLetter reports the drive letters that local roots and remembered network
 * mappings leave free.
 */
package com.alderia.smartNavi.commonAction;

import com.alderia.ns.jni.NSJNI;
import com.alderia.smartNavi.commonAction.afp.DHCast128AFPLogger;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi2.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p>Windows下的映射工具
 */
public class changeMountedFolder {

	private static final Logger log = Logger.getLogger(changeMountedFolder.class);
	
	
	/**
	 * Config key that the Mac branch of deleteMountedFolder resets to an empty string after
	 * unmounting.
	 */
	private static final String DB_KEY = "mountedFolder";
    /**
     * AFP端口
     */
    private static final int AFP_PORT = 548;
    /**
     * DSI数据包中的Flag为“请求”
     */
    private static final int DSI_REQUEST = 0;
    /**
     * DSI数据包命令,获取系统状态
     */
    private static final int CMD_GET_STATUS = 3;
    /**
     * DSI数据包命令,开启一个AFP会话
     */
    private static final int CMD_OPEN_SESSION = 4;

    /**
     * AFP命令,扩展登录
     */
    private static final int CMD_LOGIN_EXT = 63;

    /**
     * DSI数据包命令, 命令
     */
    private static final int CMD_COMMAND = 2;
    
    //  Socket连接失败的次数
    private static int ERROR_TIMES=0;  
    // 2 second  
    private static int TIMEOUT_INTERVAL_AFPD = 2000; 	
	
	/**
	 * Attempt limit for checkFolderForReady. It is set to 5 after a NoRouteToHostException and
	 * back to 30 after a ConnectException, so the latest failure type decides when to stop.
	 */
	private static int time_out_threadhole=30; 	
	
	public final static int ERROR_WINDOWS_MOUNT_SUCCESS = 0;
	public final static int ERROR_WINDOWS_MOUNT_ACCESS_DENIED = 5;
	public final static int ERROR_WINDOWS_MOUNT_ALREADY_ASSIGN = 85;
	public final static int ERROR_WINDOWS_MOUNT_BAD_DEVICE = 1200;
	public final static int ERROR_WINDOWS_MOUNT_DEVICE_ALREADY_REMEMBERED = 1202;
	public final static int ERROR_WINDOWS_MOUNT_NO_NETWORK = 1222;
	public final static int ERROR_WINDOWS_MOUNT_LOGON_FAILURE = 1326;
	
	static {
		// Sets this logger's own level to ALL, so its events are not filtered by an inherited
		// level.
		log.setLevel(Level.ALL);
	}
	
	private static String getDrive() {

        Process exe = null;

        try {
        	String cmd ;
        	if(Main.IS_WINDOWS){           		
        		// On Windows the console code page is switched to 437 in the same cmd.exe before
        		// net use prints its listing. Elsewhere the mount listing is read as UTF-8.
        		cmd = "cmd.exe /c chcp 437 | net use";
        	}else{
        		cmd = "mount";
        	}
            exe = Runtime.getRuntime().exec(cmd);
            String buffer = null;
            StringBuffer readmessage = new StringBuffer();
            BufferedReader reader = null;
            if(Main.IS_WINDOWS){
            	reader = new BufferedReader(new InputStreamReader(
                        exe.getInputStream()));
            }else{
            	reader = new BufferedReader(new InputStreamReader(
            			exe.getInputStream(),"utf-8"));
            }
            
            while ((buffer = reader.readLine()) != null) {
                // Lines are appended with no separator, so callers get the whole listing as one
                // string; deleteMountedFolder searches that single string.
                readmessage.append(buffer);
            }

            exe.waitFor();                
            reader.close();
            return readmessage.toString();
        } catch (Exception ex) {
        	// Any failure, including failure to start the command, yields null.
        	return null;
        } 
    }
	
	 /**
     * 用户登入AFP使用
     * @param ip String
     * @param userName String
     * @param passWord String
     * @return boolean
     */
	public static boolean checkFolderForReady(String ip,String userName,String passWord){
		//ERROR_TIMES 用来检查socket晚起多长时间
        ERROR_TIMES=0; 
        // Both counters are static, so each call resets them at its start.
        time_out_threadhole=30; 
        int reqID = 1;
        Socket s = null;
        OutputStream dos = null;
        InputStream dis = null;
        boolean socket_connectable = false;
		try{
			
	           // 试图连接serverIP Socket
	            //防止InetAddress.getByName线程阻塞 失败ip server
	            // Socket连接失败继续检查Socket
	            
	            while (!socket_connectable){
	            	// Attempts go on while the pre-increment count has not passed the limit. After
	            	// a NoRouteToHostException the limit is 5, so the counts 0 through 5 pass, and
	            	// after a sixth failure the call returns false, having slept about 12 seconds.
	            	// With repeated refusals the limit stays 30, which allows 31 attempts.
	            	if ( ERROR_TIMES++ > time_out_threadhole){
	            		ERROR_TIMES = 0; 
	            		return false; 
	            	}
	            	try{
	                   // Success means only that a TCP connection to port 548 on ip opened.
	                   s = new Socket(ip, AFP_PORT);
	                   socket_connectable = true; 
	            	}catch(NoRouteToHostException ne){
		            		time_out_threadhole = 5; 
		            		socket_connectable = false; 
		            		try{
			                   log.info("Socket timeout in NoRouteException : " + "ERROR_TIMES = " + ERROR_TIMES);   
				               socket_connectable = false;
				               Thread.sleep(TIMEOUT_INTERVAL_AFPD);
		            		}catch(InterruptedException ex){
		            			ex.printStackTrace(); 
		            		}
	            	}catch(ConnectException ce){
	            		time_out_threadhole = 30; 
	            		socket_connectable = false; 
	            		try{
		            		log.info("Socket timeout in SocketRefucedException : " + "ERROR_TIMES = " + ERROR_TIMES);   
		            		socket_connectable = false;
			                Thread.sleep(TIMEOUT_INTERVAL_AFPD);	
	            		}catch(InterruptedException ex){
	            			ex.printStackTrace(); 
	            		}
	            	}catch(Exception e){
	            		e.printStackTrace(); 
	                    try{
	                        log.info("Socket timeout : " + "ERROR_TIMES = " + ERROR_TIMES);   
	                        socket_connectable = false;
	                        Thread.sleep(TIMEOUT_INTERVAL_AFPD);
	                    } catch (InterruptedException ex) {
	                    	ex.printStackTrace(); 
	                    } 
	            	}
	            }
	            
                // Once the port accepts, the result rests on DHCast128AFPLogger.login: true unless
                // it throws, false if it does.
                DHCast128AFPLogger.login(userName, passWord,ip);

                return true;
			}catch(Exception ex){
				ex.printStackTrace();
				return false;
		}
	}
	
    public static void main(String[] arg){
    	// A manual run of unmount, share listing, mount, unmount again and free-letter lookup,
    	// printing each result.
    	System.out.println("222 unmountedFolder:"+unmountedFolder("q:"));
    	System.out.println("222 getRemoteShare:"+getRemoteShare("192.168.204.136","admin","PASSWORD"));
    	System.out.println("222 mountWindowsNetworkFolder:"+mountWindowsNetworkFolder("", "\\\\192.168.204.136\\download", "admin", "PASSWORD"));
    	System.out.println("222 unmountedFolder:"+unmountedFolder("\\\\192.168.204.136\\download"));
    	System.out.println("222 getAvailableDeviceLetter:"+getAvailableDeviceLetter());
    }
    
    public static int mountWindowsNetworkFolder(String driveLetter, String remotePath, String username, String password){
    	// A path not of the form \\host\share gives -1 without touching any connection.
    	String ip = getIP(remotePath); 
    	if ( ip == null ){
    		return -1; 
    	}
    	String remoteIpcPath = "\\\\"+ip+"\\IPC$";    	
    	boolean existedIPC = existedRemoteShare(remoteIpcPath);
    	// An existing IPC$ connection to the host is dropped before the mount and remade
    	// afterwards with the same credentials. The result of remaking it is not checked; only the
    	// mount's code is returned.
    	if ( existedIPC ){
    		NSJNI.unmountWindowsNetworkFolder(remoteIpcPath, true, true);
    	}
    	int result = NSJNI.mountWindowsNetworkFolder(driveLetter, remotePath, username, password, true);
    	if ( existedIPC ){
    		NSJNI.mountWindowsNetworkFolder("", remoteIpcPath, username, password, true);
    	}
    	
    	return result; 
    }
    public static String getIP(String remotePath){
    	// In the Java literal the pattern reads \\{0}\{1}, so {0} takes the host up to the next
    	// backslash and {1} takes the rest. For \\fileserver\docs\sub, token 0 is fileserver and
    	// token 1 is docs\sub.
    	MessageFormat form = new MessageFormat("\\\\{0}\\{1}");
    	try{
	    	java.lang.Object[] tokens = form.parse(remotePath);
	    	return (String)tokens[0]; 
    	}catch(ParseException ex){
    		// A path without the leading pair of backslashes fails to parse and ends up here,
    		// giving null.
    		ex.printStackTrace();
    		return null; 
    	}
    
    }
   /**
    * 删除指定机器上所有的映射
    * @param hostName
    * @return
    */
    public static boolean deleteMountedFolder(String hostName) {
       if(Main.IS_WINDOWS){
    		boolean flag = true; 
        	List mountedFolders = new ArrayList(); 
        	// The native call fills the list with one map per connected network folder, read
        	// through its RemoteName and LocalName keys.
        	NSJNI.getConnectedWindowsNetworkFolder(mountedFolders);
	    	for(int i=0; i<mountedFolders.size();i++)
	    	{
		    	Map mountedFolder = (Map)mountedFolders.get(i);
		    	String remoteName = (String)mountedFolder.get("RemoteName");
		    	String remoteHost = getIP(remoteName);
		    	// The host match ignores case; entries whose remote name does not parse are
		    	// skipped.
		    	if ( remoteHost == null || !remoteHost.equalsIgnoreCase(hostName) ){
		    		continue; 
		    	}
		    	String localName = (String)mountedFolder.get("LocalName");
		    	int returnCode; 
		    	// A connection with a drive letter is removed by that letter, and one without a
		    	// letter by its remote path.
		    	if ( localName.length() !=0 ){
		    		returnCode = NSJNI.unmountWindowsNetworkFolder(localName, true, true);
		    	}else{
		    		returnCode = NSJNI.unmountWindowsNetworkFolder(remoteName, true, true);
		    	}
		    	// Any nonzero code makes the result false, but the remaining matches are still
		    	// disconnected. With no matches the result is true.
		    	if ( returnCode != 0 ){
		    		flag = false; 
		    	}
	    	}
        	return flag; 
    	}else if(Main.IS_MAC){
    		try{
    		String readmessage = getDrive();
    		ArrayList device = new ArrayList();
    		// Counts as a match only where the host name appears after the first character of the
    		// listing.
    		boolean hasMountedFolder = readmessage.indexOf(hostName) > 0 ? true : false;
    		int index = readmessage.indexOf(hostName);
    		int onIndex = 0;
    		int endIndex = 0;
    		String folderPath = null;
    		
    		while(hasMountedFolder){
		        // Each round starts 14 characters before the host name and takes the mount point
		        // between the first "on" and the next "(", without the space before it. It then
		        // continues after that "(" to look for the next occurrence.
		        readmessage = readmessage.substring(index-14);
		        onIndex = readmessage.indexOf("on");
		        endIndex = readmessage.indexOf("(");
		        folderPath =readmessage.substring(onIndex+2, endIndex-1);		        
		        device.add(folderPath);
		        readmessage = readmessage.substring(endIndex+1);
		        hasMountedFolder = readmessage.indexOf(hostName) > 0 ? true : false;
		    	index = readmessage.indexOf(hostName);
    		}
    		
            for(int i = 0;i< device.size();i++){
                String node = ((String)device.get(i)).trim();
                    // Each mount point is passed to umount as a single argument, so any spaces in
                    // it are not split.
                    Process umount = Runtime.getRuntime().exec(new String[]{"umount", node});
                    umount.waitFor();
            }
            // Once every umount has been waited for, whatever their exit codes, the stored mount
            // record is cleared and true is returned.
            SmartDB.getInstance().setFieldToConfigFile(DB_KEY,"");
            return true;
    		}catch(Exception e){
    			// A null listing from getDrive or an out-of-range substring ends here with false.
    			e.printStackTrace();
    			return false;
    		}
    	}else{
    		// Platforms other than Windows and Mac report false.
    		return false; 
    	}

    }
    
    public static int unmountedFolder(String remotePath){
    	// remotePath may be a drive letter such as q: or a \\host\share path. The native return
    	// code is passed through, and deleteMountedFolder treats 0 as success.
    	return NSJNI.unmountWindowsNetworkFolder(remotePath, true, true); 	
    }

    /**
     * 不做任何操作，始终返回true
     * @return
     */
    public static boolean deleteMountedFolder(){
    	return true; 
    }
    
    /**
     * 得到目的机器上的所有共享名字
     * @param ip
     * @param username
     * @param password
     * @return
     */
    public static Vector getRemoteShare(String ip,String username,String password){
		String remoteIpcPath = "\\\\"+ip+"\\IPC$";    	
    	boolean existedIPC = existedRemoteShare(remoteIpcPath);
    	// A temporary IPC$ connection with the given credentials is opened only when none exists,
    	// and it is closed again at the end, so an existing connection is left as it was.
    	if ( !existedIPC ){
    		NSJNI.mountWindowsNetworkFolder("", remoteIpcPath, username, password, true);
    	}
        Vector allShares = new Vector();
        // Enumerated names start with \\ip\, so cutting that many characters leaves the share
        // name. For ip given as fileserver, the prefix \\fileserver\ is 13 characters long and
        // \\fileserver\docs becomes docs.
        int lengRemoteSharePath = ("\\\\"+ip+"\\").length();
        List remoteShares = new ArrayList();
        NSJNI.getWindowsNetworkResource("\\\\"+ip, remoteShares);
    	for(int i=0; i<remoteShares.size();i++)
    	{
	    	Map remoteShare = (Map)remoteShares.get(i);
	    	String remoteName = (String)remoteShare.get("RemoteName");
	    	allShares.add(remoteName.substring(lengRemoteSharePath));
    	}
    	if ( !existedIPC ){
    		NSJNI.unmountWindowsNetworkFolder(remoteIpcPath, true, true);
    	}
    	return allShares;
    }

    
    private static boolean existedRemoteShare(String remotePath){
    	List mountedFolders = new ArrayList(); 
    	NSJNI.getConnectedWindowsNetworkFolder(mountedFolders);
    	for(int i=0; i<mountedFolders.size();i++)
    	{
	    	Map mountedFolder = (Map)mountedFolders.get(i);
	    	String remoteName = (String)mountedFolder.get("RemoteName");
	    	// Compares only against connected folders, ignoring case.
	    	if ( remoteName.equalsIgnoreCase(remotePath) ){
	    		return true; 
	    	}
    	}
    	return false; 
    }
    
    
	private static String getWindowsLocalDeviceWithRemotePath(String remotePath){
	    	List mountedFolders = new ArrayList(); 
	    	NSJNI.getConnectedWindowsNetworkFolder(mountedFolders);
	    	for(int i=0; i<mountedFolders.size();i++)
	    	{
		    	Map mountedFolder = (Map)mountedFolders.get(i);
		    	String remoteName = (String)mountedFolder.get("RemoteName");
		    	if ( remoteName.equalsIgnoreCase(remotePath) ){
		    		String localName = (String)mountedFolder.get("LocalName");
		    		// A matching connection without a local drive is passed over and the scan
		    		// continues. The empty string means no drive-letter connection matched.
		    		if (localName.length() !=0  ){
			    		return localName; 
		    		}
		    	}
	    	}
    		return "";
    }
    
	/**
     * 根据映射的目录得到本地的设备路径
     * @param remotePath
     * @return
     */
	public static String getLocalDeviceWithRemotePath(String remotePath){
		String device = getWindowsLocalDeviceWithRemotePath(remotePath.toLowerCase());
		//Windows device Error 
		if ("".equals(device)){
			return null;
		}
		return device; 
	}
	
	/**
	 * 找到响应主机未使用的本地映射路径
	 * @return
	 */
	public static Vector getAvailableDeviceLetter(){
		Vector avaliableRoot = new Vector(); 
       File[] usedRoot = File.listRoots();
       // The candidates are C:\ through Z:\, 24 entries; A and B are never offered.
       for (int i = 'C';i<='Z';i++){
    	   avaliableRoot.addElement((char)i+":\\");
       }
       for(int i=0;i<usedRoot.length;i++){
    	   // On Windows each root path looks like C:\, the same form as the candidates, so drives
    	   // already in use drop out.
    	   String deviceLetter = usedRoot[i].getPath();
    	   if ( avaliableRoot.contains(deviceLetter) ){
    		   avaliableRoot.remove(deviceLetter);
    	   }
       }
       //去掉Windows 映射过\但是未connected. 导致未启动Smart以前和盘符一样
    	List rememberedList = new ArrayList(); 
    	NSJNI.getRememberedWindowsNetworkFolder(rememberedList);
      for(int i=0;i<rememberedList.size();i++){
    	   Map mountedFolder = (Map)rememberedList.get(i);
    	   // Remembered network mappings hold their letter whether connected or not: LocalName Q:
    	   // becomes Q:\ and is removed.
    	   String deviceLetter = (String)mountedFolder.get("LocalName") + "\\";
    	   if ( avaliableRoot.contains(deviceLetter) ){
    		   avaliableRoot.remove(deviceLetter);
    	   }
       }
      avaliableRoot.trimToSize();   	   
      
	   // The remaining letters keep their alphabetical order.
	   return avaliableRoot;
	}
}
