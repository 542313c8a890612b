/*
 * Declares a JNI bridge: static native methods implemented in the NSJNI native library, with int
 * result codes and string keys that name what those methods hand back. The static initializer
 * loads the library when the class is first initialized, so it is in place before any native
 * method can be called. Mount and unmount take paths, credentials and flags and return an int. The
 * query methods also return an int and write their results into the Map or List the caller passes
 * in.
 */
package com.alderia.ns.jni;

import java.util.List;
import java.util.Map;

/**
 * JNI binds each native method by package, class and method name, so renaming any of them breaks
 * the link, and the call then fails with UnsatisfiedLinkError.
 */
public class NSJNI {
	//mount error
	public final static int NO_ERROR = 0;
	public final static int ERROR_MOUNT_ACCESS_DENIED = 5;
	public final static int ERROR_MOUNT_ALREADY_ASSIGNED = 85;
	public final static int ERROR_MOUNT_BAD_DEV_TYPE = 66;
	public final static int ERROR_MOUNT_BAD_DEVICE = 1200;
	public final static int ERROR_MOUNT_BAD_NET_NAME = 67;
	public final static int ERROR_MOUNT_BAD_PROFILE = 1206;
	public final static int ERROR_MOUNT_BAD_PROVIDER = 1204;
	public final static int ERROR_MOUNT_BAD_USERNAME = 2202;
	public final static int ERROR_MOUNT_BUSY = 170;
	public final static int ERROR_MOUNT_CANCELLED = 1223;
	public final static int ERROR_MOUNT_CANNOT_OPEN_PROFILE = 1205;
	public final static int ERROR_MOUNT_DEVICE_ALREADY_REMEMBERED = 1202;
	/**
	 * The value 1208 appears in all five groups: mount, unmount, connection lookup, container
	 * enumeration and resource enumeration. So a code alone does not tell which operation produced
	 * it.
	 */
	public final static int ERROR_MOUNT_EXTENDED_ERROR = 1208;
	public final static int ERROR_MOUNT_INVALID_ADDRESS = 487;
	public final static int ERROR_MOUNT_INVALID_PARAMETER = 87;
	public final static int ERROR_MOUNT_INVALID_PASSWORD = 86;
	public final static int ERROR_MOUNT_LOGON_FAILURE = 1326;
	public final static int ERROR_MOUNT_NO_NET_OR_BAD_PATH = 1203;
	public final static int ERROR_MOUNT_NO_NETWORK = 1222;
	
	//umount error
	public final static int ERROR_UMOUNT_BAD_PROFILE = 1206;
	/**
	 * These two share 1205 and 1206 with the mount profile codes, so the profile errors read the
	 * same whichever call returned them.
	 */
	public final static int ERROR_UMOUNT_CANNOT_OPEN_PROFILE = 1205;
	public final static int ERROR_UMOUNT_DEVICE_IN_USE = 2404;
	public final static int ERROR_UMOUNT_EXTENDED_ERROR = 1208;
	public final static int ERROR_UMOUNT_NOT_CONNECTED = 2250;
	public final static int ERROR_UMOUNT_OPEN_FILES = 2401;
	
	//get connection error
	public final static int ERROR_GET_CONNECTION_BAD_DEVICE = 1200;
	public final static int ERROR_GET_CONNECTION_NOT_CONNECTED = 2250;
	public final static int ERROR_GET_CONNECTION_MORE_DATA = 234;
	public final static int ERROR_GET_CONNECTION_CONNECTION_UNAVAIL  = 1201;
	public final static int ERROR_GET_CONNECTION_NO_NETWORK = 1222;
	public final static int ERROR_GET_CONNECTION_EXTENDED_ERROR = 1208;
	public final static int ERROR_GET_CONNECTION_NO_NET_OR_BAD_PATH = 1203;

	//enum container error
	public final static int ERROR_OPEN_ENUM_NOT_CONTAINER = 1207;
	/**
	 * Both values here repeat mount codes: 87 matches ERROR_MOUNT_INVALID_PARAMETER and 487
	 * matches ERROR_MOUNT_INVALID_ADDRESS.
	 */
	public final static int ERROR_OPEN_ENUM_INVALID_PARAMETER = 87;
	public final static int ERROR_OPEN_ENUM_NO_NETWORK = 1222;
	public final static int ERROR_OPEN_ENUM_EXTENDED_ERROR = 1208;
	public final static int ERROR_OPEN_ENUM_INVALID_ADDRESS = 487;

	//enum resource error
	public final static int ERROR_ENUM_RESOURCE_MORE_DATA = 234;
	public final static int ERROR_ENUM_RESOURCE_ERROR_INVALID_HANDLE = 6;
	public final static int ERROR_ENUM_RESOURCE_ERROR_NO_NETWORK = 1222;
	public final static int ERROR_ENUM_RESOURCE_EXTENDED_ERROR = 1208;

	//mount windows network folder
	public native static int mountWindowsNetworkFolder(String remotePath, String localName, String userName, String userPassword, boolean autoReconnect);
	//umount windows network folder
	public native static int unmountWindowsNetworkFolder(String localName, boolean autoReconnnect, boolean force);
	
    //constant, keys of the returned network folder and adapter information
	public final static String LOCAL_NAME = "LocalName";  
	/**
	 * A caller finds an entry only if the key it looks up equals the literal the native code
	 * wrote, so these strings must not be changed on one side alone.
	 */
	public final static String REMOTE_NAME = "RemoteName";
	
	/**
	 * The adapter keys contain spaces, and String map lookups are exact, so a key must match
	 * character for character.
	 */
	public final static String ADAPTER_NAME = "Adapter Name";
	public final static String ADAPTER_DESCROPTION = "Adapter Description";
	public final static String IP_ADDRESS = "IP Address";
	public final static String DEFAULT_GATEWAY = "Default Gateway";
	public final static String SUBNET_MASK = "Subnet Mask";
	public final static String DHCP_ENABLED  = "DHCP Enabled";
	public final static String DHCP_SERVER = "DHCP Server";
	public final static String PRIMARY_WINS_SERVER = "Primary WINS Server";
	public final static String SECONDARY_WINS_SERVER = "Secondary WINS Server";
	
	//get windows network folder information
	public native static int getWindowsNetworkFolder(String localName, Map<String,String> info);
	//get connected windows network folder list
	public native static int getConnectedWindowsNetworkFolder(List infoList);
	//get remembered windows network folder list
	public native static int getRememberedWindowsNetworkFolder(List infoList);
	//get windows network resource information
	public native static int getWindowsNetworkResource(String remoteName, List resourceList);
	//get network card information
	public native static int getAdaptersInfo(List adaptersInfoList);
	
	static{
		// The name maps to a platform file such as NSJNI.dll. If it cannot be found, class
		// initialization fails and later uses of NSJNI throw NoClassDefFoundError.
		System.loadLibrary("NSJNI");
	}
	
	/**
	 * Running the class only initializes it, which loads the library, because the body is empty.
	 */
	public static void main(String[] args) {
	}
}
