package com.alderia.smartNavi.das.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-volume info, plus static lists shared by every instance. Each constructor also resets
 * the static currentOS code from os.name.
 */
public class MountPointModel {
    
    public final static int OS_TYPE_WINDOWS=1;
    public final static int OS_TYPE_LINUX=2;
    public final static int OS_TYPE_MAC=3;
    
    public final static int ERROR_MAC_NO_ERROR=0;
    public final static int ERROR_MAC_NETWORK_FAILURE=1;
    public final static int ERROR_MAC_PERMISSION_DENY=2;
    public final static int ERROR_MAC_MULTI_LOG_IN=3;
    public final static int ERROR_MAC_MKDIR_FAIL=4;
    public final static int ERROR_MAC_OTHER=5;
    public final static int ERROR_MAC_BAD_MOUNT_POINT=6;
    
    public final static int ERROR_WINDOWS_NO_ERROR=100;
    public final static int ERROR_WINDOWS_NETWORK_FAILURE=101;
    public final static int ERROR_WINDOWS_PERMISSION_DENY=102;
    public final static int ERROR_WINDOWS_MULTI_LOG_IN=103;
    public final static int ERROR_WINDOWS_MKDIR_FAIL=104;
    public final static int ERROR_WINDOWS_OTHER=105;
    public final static int ERROR_WINDOWS_BAD_MOUNT_POINT=106;
    public final static int ERROR_WINDOWS_NO_VOLUME=107;
    
    protected int iErrorCode = 0;
    public static int iOSType=0;
    
    private static List mountPointModelList=null;
    private static List mountPointList=null;
    private static MountPointModel RAIDConfigInfo=null;

    // 4096 = Windows, 12288 = Mac OS X, 8192 = Linux, 1 = other
    protected static int currentOS;
    
    public MountPointModel()
    {
        if(mountPointList==null)
        {
            mountPointList=new ArrayList();
        }
        if(mountPointModelList==null)
        {
            mountPointModelList=new ArrayList();
        }
        
        String os = System.getProperty("os.name");
        
        if(os.indexOf("Windows")>=0)
        {
            currentOS=4096;
        }
        else if (os.indexOf("Mac OS X")>=0)
        {
            currentOS=12288;
        }
        else if (os.indexOf("Linux")>=0)
        {
            currentOS=8192;
        }
        else
        {
            currentOS=1;
        }
        
        
        
    }
    
    public MountPointModel(int iErrorCode) {
        this.iErrorCode = iErrorCode;
        if(mountPointList==null)
        {
            mountPointList=new ArrayList();
        }
        if(mountPointModelList==null)
        {
            mountPointModelList=new ArrayList();
        }
        
        String os = System.getProperty("os.name");
        
        if(os.indexOf("Windows")>=0)
        {
            currentOS=4096;
        }
        else if (os.indexOf("Mac OS X")>=0)
        {
            currentOS=12288;
        }
        else if (os.indexOf("Linux")>=0)
        {
            currentOS=8192;
        }
        else
        {
            currentOS=1;
        }
        
        
    }


    public void setErrorCode(int iCode)
    {
    }
    
    public int getErrorCode()
    {
        return iErrorCode;
    }

    private String sVolumeName;
    private String sCapacity;
    private String sAvailableCapacity;
    private String sWritable;
    private String sFileSystem;
    private String BSDName;

    public String getVolumeName()
    {
        return sVolumeName;
    }

    public void setVolumeName(String volumeName)
    {
        sVolumeName = volumeName;
    }

    public String getCapacity()
    {
        return sCapacity;
    }

    public void setCapacity(String capacity)
    {
        sCapacity = capacity;
    }

    public String getAvailableCapacity()
    {
        return sAvailableCapacity;
    }

    public void setAvailableCapacity(String availableCapacity)
    {
        sAvailableCapacity = availableCapacity;
    }

    public String getWritable()
    {
        return sWritable;
    }

    public void setWritable(String writable)
    {
        sWritable = writable;
    }

    public String getFileSystem()
    {
        return sFileSystem;
    }

    public void setFileSystem(String fileSystem)
    {
        sFileSystem = fileSystem;
    }

    public String getBSDName()
    {
        return BSDName;
    }

    public void setBSDName(String BSDName)
    {
        this.BSDName = BSDName;
    }
    
    protected String sMountPoint=null;
    
    public void setMountPoint(String MountPoint) {
        this.sMountPoint = MountPoint;
    }
    
    public String getMountPoint() {
        return sMountPoint;
    }

    public static List getMountPointList()
    {
        if(mountPointList==null)
        {
            mountPointList=new ArrayList();
        }
        return mountPointList;
    }
    
    public static void clearMountPointModelList()
    {
        mountPointModelList.clear();
    }
    
    public static void clearMountPointList()
    {
        mountPointList.clear();
    }
    
    
    public static void addMountPointToList(String mountPoint)
    {
        // Spaces are backslash-escaped so the path can be used as a shell word, e.g. "/Volumes/My
        // Disk" becomes "/Volumes/My\ Disk". The Windows variant adds the path unchanged.
        mountPointList.add(mountPoint.replaceAll(" ", "\\\\ "));
    }
    
    public static void addMountPointToListWin(String mountPoint)
    {
        mountPointList.add(mountPoint);
    }

    public static List getMountPointModelList()
    {
        if(mountPointModelList==null)
        {
            mountPointModelList=new ArrayList();
        }
        return mountPointModelList;
    }
    
    /**
     * Skips a model whose volume name equals one already listed, so names act as unique keys. A
     * null name in the list would throw here.
     */
    public static void addMountPointModel(MountPointModel mountPointModel)
    {
        MountPointModel mpm=null;
        
        
        for(int i=0;i<mountPointModelList.size();i++)
        {
            mpm=(MountPointModel)mountPointModelList.get(i);
            if(mpm.getVolumeName().equals(mountPointModel.getVolumeName()))
            {
                return;
            }
        }
        mountPointModelList.add(mountPointModel);
    }

    public static MountPointModel getRAIDConfigInfo()
    {
        return RAIDConfigInfo;
    }

    public static void setRAIDConfigInfo(MountPointModel RAIDConfigInfo)
    {
        MountPointModel.RAIDConfigInfo = RAIDConfigInfo;
    }
    
    
    private String sUsageCapacity;

    public void setUsageCapacity(String sUsageCapacity)
    {
        this.sUsageCapacity = sUsageCapacity;
    }

    
    /**
     * On Mac OS this is computed from capacity minus available, assuming "<number> <unit>" strings
     * with a shared unit, e.g. "100 GB" and "40 GB" give "60.0 GB". It still returns null unless
     * setUsageCapacity was given a non-null value.
     */
    public String getUsageCapacity()
    {
        if(currentOS==4096)
        {
            if(sUsageCapacity==null)
            {
                return null;
            }
            return sUsageCapacity;
        }
        else if(currentOS==12288)
        {
            if(sUsageCapacity==null)
            {
                return null;
            }
            String capacity=sCapacity.split(" ")[0];
            String avilable=sAvailableCapacity.split(" ")[0];
            String unit=sCapacity.split(" ")[1];
            return String.valueOf((Float.valueOf(capacity).floatValue()-Float.valueOf(avilable).floatValue()))+" "+unit;
        }
        return null;
    }
    
    /**
     * Depends on iOSType, which is set by MountPointHandler's static block. The Mac branch
     * compares against ERROR_MAC_NO_ERROR, so a Mac model with code 0 has no error.
     */
    public boolean hasError()
    {
        if(iOSType==OS_TYPE_WINDOWS)
        {
            return iErrorCode!=ERROR_WINDOWS_NO_ERROR;
        }
        else if(iOSType==OS_TYPE_LINUX)
        {
            return false;
        }
        else if(iOSType==OS_TYPE_MAC)
        {
            return iErrorCode!=ERROR_MAC_NO_ERROR;
        }
        return false;
    }
    
    @Override
    public String toString()
    {
        return "sVolumeName : "+sVolumeName+
                " | sMountPoint : " +sMountPoint+
                 " | " +
                " getUsageCapacity() : "+getUsageCapacity();
    }
}
