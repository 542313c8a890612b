/*
 * Holds one volume's details (name, capacities, writable flag, file system, BSD name, mount point)
 * plus an error code. It also keeps process-wide static lists of mount-point strings and of
 * models. Constructors and the two list getters create those lists on demand. The clear and add
 * methods assume a list already exists. hasError reads iOSType, which MountPointHandler's static
 * initializer sets, to pick which "no error" code to compare against.
 */
package com.alderia.ds.jni;

import java.util.ArrayList;
import java.util.List;

public class MountPointModel{

	//OS type
	public static final int OS_TYPE_WINDOWS	=	1;
	public static final int OS_TYPE_LINUX	=	2;
	public static final int OS_TYPE_MAC		=	3;		
	//mac OS
	public static final int ERROR_MAC_NO_ERROR	=	0;
	public static final int ERROR_MAC_NETWORK_FAILURE				=	1;
	public static final int ERROR_MAC_PERMISSION_DENY				=	2;
	public static final int ERROR_MAC_MULTI_LOG_IN					=	3;
	public static final int ERROR_MAC_MKDIR_FAIL					=	4;
	public static final int ERROR_MAC_OTHER							=	5;
	public static final int ERROR_MAC_BAD_MOUNT_POINT				=	6;
	
	//windows
        public static final int ERROR_WINDOWS_NO_ERROR	=	100;
	public static final int ERROR_WINDOWS_NETWORK_FAILURE				=	101;
	public static final int ERROR_WINDOWS_PERMISSION_DENY				=	102;
	public static final int ERROR_WINDOWS_MULTI_LOG_IN					=	103;
	public static final int ERROR_WINDOWS_MKDIR_FAIL					=	104;
	public static final int ERROR_WINDOWS_OTHER							=	105;
	public static final int ERROR_WINDOWS_BAD_MOUNT_POINT			=	106;
	public static final int ERROR_WINDOWS_NO_VOLUME					= 	107;
	
	/**
	 * Defaults to 0, the Mac "no error" value. With iOSType set to Windows, a model built with the
	 * no-argument constructor has hasError true, because 0 != 100.
	 */
	protected int iErrorCode	=	ERROR_MAC_NO_ERROR;
	/**
	 * Stays 0 until MountPointHandler is loaded; with 0, hasError takes no branch and returns
	 * false.
	 */
	public static int iOSType = 0;
	
	private static List mountPointModelList = null;
	private static List mountPointList	=	null;
	private static MountPointModel RAIDConfigInfo = null;
	protected static int currentOS;
	private String sVolumeName;
	private String sCapacity;
	private String sAvailableCapacity;
	private String sWritable;
	private String sFileSystem;
	private String BSDName;
	
	//construct
	public MountPointModel(){
		// Both constructors create the shared lists on first use, which makes the later clear and
		// add calls safe to make.
		if(mountPointList==null)
			mountPointList	=	new ArrayList();
		if(mountPointModelList == null)
			mountPointModelList = new ArrayList();		
	}

	public MountPointModel(int iErrorCode){
		this.iErrorCode	=	iErrorCode;
		if(mountPointList==null)
			mountPointList	=	new ArrayList();
		if(mountPointModelList == null)
			mountPointModelList = new ArrayList();

		System.getProperty("os.name");
	}
	
	
	/**
	 * Has no effect; the error code is only set through the constructor.
	 * @param iCode
	 */
	public void setErrorCode(int iCode){
	}
	
	public int getErrorCode(){
		return iErrorCode;
	}
	
	public String getVolumeName() {
		return sVolumeName;
	}
	public void setVolumeName(String volumeName) {
		sVolumeName	=	volumeName;
	}
	
	public String getCapacity() {
		return sCapacity;
	}
	public void setCapacity(String capacity) {
		sCapacity	=	capacity;
	}
	
	public String getAvailableCapacity() {
		return sAvailableCapacity;
	}
	public void setAvailableCapacity(String availableCapacity) {
		sAvailableCapacity	=	availableCapacity;
	}	
	
	public String getWritable() {
		return sWritable;
	}
	public void setWritable(String writable) {
		sWritable	=	writable;
	}
	
	public String getFileSystem() {
		return sFileSystem;
	}
	public void setFileSystem(String fileSystem) {
		sFileSystem	=	fileSystem;
	}
	
	public String getBSDName() {
		return BSDName;
	}
	
	public void setBSDName(String BSDName) {
		this.BSDName	=	BSDName;
	}

	//mount point
	protected String sMountPoint	=	null;
	public void setMountPoint(String sMountPoint){
		this.sMountPoint	=	sMountPoint;
	}
	
	public String getMountPoint(){
		return sMountPoint;		
	}
	
	public static List getMountPointList(){
		if(mountPointList == null)
			mountPointList = new ArrayList();
		return mountPointList;
	}	
	
	/**
	 * Throws NullPointerException if no constructor or getMountPointModelList call has created the
	 * list yet.
	 */
	public static void clearMountPointModelList(){
		mountPointModelList.clear();
	}
	
	/**
	 * Needs the list to exist already, just as clearMountPointModelList does.
	 */
	public static void clearMountPointList(){
		mountPointList.clear();
	}
	
	public static void addMountPointToList(String sMountPoint){
		// Puts a backslash before each space, so "/Volumes/My Disk" is stored as "/Volumes/My\
		// Disk".
		mountPointList.add(sMountPoint.replaceAll(" ", "\\\\ "));//空格转义为"\\"+" "
	}
	
	public static void addMountPointToListWin(String sMountPoint){
		mountPointList.add(sMountPoint);//保存原始路径，不转义空格
	}
	
	public static List getMountPointModelList(){
		if(mountPointModelList == null)
			mountPointModelList = new ArrayList();
		return mountPointModelList;
	}
	
	/**
	 * Skips a model whose volume name equals that of an entry already in the list, so the first
	 * one added wins. Every stored model needs a non-null volume name, or the comparison throws.
	 */
	public static void addMountPointModel(MountPointModel mountPointModel){
		MountPointModel mpm = null;
		for(int i=0; i<mountPointModelList.size();i++){
			mpm = (MountPointModel)(mountPointModelList.get(i));
			if(mpm.getVolumeName().equals(mountPointModel.getVolumeName()))
				return;
		}
		mountPointModelList.add(mountPointModel);
	}
	
	public static MountPointModel getRAIDConfigInfo(){
		return RAIDConfigInfo;
	}
	public static void setRAIDConfigInfo(MountPointModel RAIDConfigInfo){
		MountPointModel.RAIDConfigInfo = RAIDConfigInfo;
	}
	private String sUsageCapacity;
	public void setUsageCapacity(String sUsageCapacity){
		this.sUsageCapacity = sUsageCapacity;
	}
	public String getUsageCapacity(){
                return null;
	}
        
	/**
	 * Windows compares with 100, Mac compares with 0, and Linux and the unset value 0 always
	 * report no error.
	 */
	public boolean hasError(){
		boolean isError = false;
		if(iOSType == MountPointModel.OS_TYPE_WINDOWS)
			isError = iErrorCode!=ERROR_WINDOWS_NO_ERROR;
		else if(iOSType == MountPointModel.OS_TYPE_LINUX)
			isError = false;
		else if(iOSType == MountPointModel.OS_TYPE_MAC)
			isError = iErrorCode!=ERROR_MAC_NO_ERROR;
		return isError;
	}
	
	@Override
	public String toString() {
			return "sVolumeName : " + sVolumeName + " | sMountPoint : " + sMountPoint + " | "
				+ " getUsageCapacity() : " + getUsageCapacity();
	}
}
