/*
 * Holds one volume's description: name, capacities, file system, mount point and an access error
 * code. Static fields keep a process-wide list of mount-point paths, a list of volume models and a
 * single RAID model. Each constructor lazily creates the shared lists and overwrites the shared
 * currentOS code from the os.name property. getUsageCapacity branches on currentOS. hasError
 * branches on iOSType, which is public and is not assigned in this class.
 */
package com.alderia.smartNavi.das.commonAction;

import java.util.ArrayList;
import java.util.List;

public class MountPointModel {
	// what's the OS Type
	public static final int OS_TYPE_WINDOWS = 1;
	public static final int OS_TYPE_LINUX = 2;
	public static final int OS_TYPE_MAC = 3;
	// constant for Mac, Mac error code is 0~6
	public static final int ERROR_MAC_NO_ERROR = 0;
	public static final int ERROR_MAC_NETWORK_FAILURE = 1;
	public static final int ERROR_MAC_PERMISSION_DENY = 2;
	public static final int ERROR_MAC_MULTI_LOG_IN = 3;
	public static final int ERROR_MAC_MKDIR_FAIL = 4;
	public static final int ERROR_MAC_OTHER = 5;
	public static final int ERROR_MAC_BAD_MOUNT_POINT = 6;
	// constant for Windows, Windows error code is 100+
	public static final int ERROR_WINDOWS_NO_ERROR = 100;
	public static final int ERROR_WINDOWS_NETWORK_FAILURE = 101;
	public static final int ERROR_WINDOWS_PERMISSION_DENY = 102;
	public static final int ERROR_WINDOWS_MULTI_LOG_IN = 103;
	public static final int ERROR_WINDOWS_MKDIR_FAIL = 104;
	public static final int ERROR_WINDOWS_OTHER = 105;
	public static final int ERROR_WINDOWS_BAD_MOUNT_POINT = 106;
	public static final int ERROR_WINDOWS_NO_VOLUME = 107;
	// variables
	protected int iErrorCode = ERROR_MAC_NO_ERROR;
	/**
	 * Starts at 0, which matches no OS_TYPE constant, so hasError returns false until it is set.
	 */
	public static int iOSType = 0;
	private static List mountPointModelList;
	private static List mountPointList;
	private static MountPointModel RAIDConfigInfo;
	// 4096 = Windows, 12288 = Mac OS X, 8192 = Linux, 1 = unknown
	protected static int currentOS;
	// for nas use
	private String sVolumeName;
	private String sCapacity;
	private String sAvailableCapacity;
	private String sWritable;
	private String sFileSystem;
	private String BSDName;
	protected String sMountPoint = null;
	private String sUsageCapacity;

	public MountPointModel(){
		if(mountPointList == null) {
			mountPointList = new ArrayList();
		}
		if(mountPointModelList == null) {
			mountPointModelList = new ArrayList();
		}
        String os = System.getProperty("os.name");
        // Matches by substring, so any os.name containing "Windows" gives 4096. Names matching
        // none of the three checks give 1.
        if(os.indexOf("Windows") >= 0)
        {
        	currentOS = 4096;
        }
        else if(os.indexOf("Mac OS X") >= 0)
        {
        	currentOS = 12288;
        }
        else if(os.indexOf("Linux") >= 0)
        {
        	currentOS = 8192;
        }
        else
        {
        	currentOS = 1;
        }
	}
	// decide the mount folder is invalid or not for access
	public MountPointModel(int iCode) {
		iErrorCode = iCode;
		if(mountPointList == null) {
			mountPointList = new ArrayList();
		}
		if(mountPointModelList == null) {
			mountPointModelList = new ArrayList();
		}
        String os = System.getProperty("os.name");
        if(os.indexOf("Windows") >= 0)
        {
        	currentOS = 4096;
        }
        else if(os.indexOf("Mac OS X") >= 0)
        {
        	currentOS = 12288;
        }
        else if(os.indexOf("Linux") >= 0)
        {
        	currentOS = 8192;
        }
        else
        {
        	currentOS = 1;
        }
	}
	// set mount point access error, won't use
	public void setErrorCode(int iCode) {
		;
	}
	public int getErrorCode() {
		return iErrorCode;
	}	
	public String getVolumeName() {
        return sVolumeName;
    }
    public void setVolumeName(String volumeName) {
        this.sVolumeName = volumeName;
    }
    public String getCapacity() {
        return sCapacity;
    }
    public void setCapacity(String sCapacity) {
        this.sCapacity = sCapacity;
    }
    public String getAvailableCapacity() {
        return sAvailableCapacity;
    }
    public void setAvailableCapacity(String sAvailableCapacity) {
        this.sAvailableCapacity = sAvailableCapacity;
    }
    public String getWritable() {
        return sWritable;
    }
    public void setWritable(String writable) {
        this.sWritable = writable;
    }
	public String getFileSystem() {
        return sFileSystem;
    }
    public void setFileSystem(String fileSystem) {
        this.sFileSystem = fileSystem;
    }
    public String getBSDName() {
        return BSDName;
    }
    public void setBSDName(String BSDName) {
        this.BSDName = BSDName;
    }
	public void setMountPoint(String sMountPoint) {
		this.sMountPoint = sMountPoint;
	}
	public String getMountPoint() {
		return sMountPoint;
	}
	public static List getMountPointList() {
		if(mountPointList == null) {
			mountPointList = new ArrayList();
		}
		return mountPointList;
	}
	public static void clearMountPointModelList(){
		// Assumes the list already exists, which any constructor or getMountPointModelList
		// guarantees.
		mountPointModelList.clear();
	}
	public static void clearMountPointList() {
		mountPointList.clear();
	}
	public static void addMountPointToList(String sMountPoint) {
		// escape spaces in the path
		mountPointList.add(sMountPoint.replaceAll(" ", "\\\\ "));
	}
	/**
	 * Stores the path exactly as given.
	 */
	public static void addMountPointToListWin(String sMountPoint) {
		mountPointList.add(sMountPoint);
	}
	public static List getMountPointModelList(){
		if(mountPointModelList == null) {
			mountPointModelList = new ArrayList();
		}
		System.out.println("current return mountPointModelList size : "+mountPointModelList.size());
		return mountPointModelList;
	}
	public static void addMountPointModel(MountPointModel mountPointModel){
		// Skips the model when one with the same volume name is already listed, so the first one
		// wins. Every listed and incoming model needs a non-null volume name.
		for(int j = 0; j < mountPointModelList.size(); j++){
			MountPointModel mpm = (MountPointModel)mountPointModelList.get(j);
			if(mpm.getVolumeName().equals(mountPointModel.getVolumeName())){
				return;
			}
		}
		mountPointModelList.add(mountPointModel);
		System.out.println("current mountPointModelList size : "+mountPointModelList.size());
	}
	public static MountPointModel getRAIDConfigInfo(){
		return RAIDConfigInfo;
	}
	public static void setRAIDConfigInfo(MountPointModel RAIDConfigInfo){
		MountPointModel.RAIDConfigInfo = RAIDConfigInfo;
	}
	public void setUsageCapacity(String sUsage) {
		sUsageCapacity = sUsage;	
	}
	/**
	 * Windows returns the stored usage. Other unrecognised systems return null.
	 */
	public String getUsageCapacity() {
		if(currentOS == 4096) {
			if(sUsageCapacity == null)
				return null;
			else
				return sUsageCapacity;
		} else if(currentOS == 12288) {
			// On Mac the stored usage only decides null or not. The result is computed from
			// "number unit" strings: "500 GB" and "120.5 GB" give "379.5 GB", and whole results
			// print with ".0", as in "400.0 GB".
			if(sUsageCapacity == null) {
				return null;
			} else {
				// used = capacity - available, keeping the capacity's unit
				String capacity = sCapacity.split(" ")[0];
				String avilable = sAvailableCapacity.split(" ")[0];
				String unit = sCapacity.split(" ")[1];
				return (String.valueOf(Float.valueOf(capacity)-Float.valueOf(avilable))+" "+unit);
			}
		}
		return null;
	}
	public boolean hasError() {
		if(iOSType == OS_TYPE_WINDOWS) {
			return (iErrorCode != ERROR_WINDOWS_NO_ERROR);
		} else if(iOSType == OS_TYPE_LINUX) {
			return false;
		} else if(iOSType == OS_TYPE_MAC) {
			return (iErrorCode != ERROR_MAC_NO_ERROR);
		}
		return false;
	}
	@Override
	public String toString() {
		// Calls getUsageCapacity, so on Mac a capacity string without a space throws from toString
		// as well.
		return "sVolumeName : "+sVolumeName+" | sMountPoint : "+sMountPoint+
				" | "+" getUsageCapacity() : "+getUsageCapacity();
	}
}
