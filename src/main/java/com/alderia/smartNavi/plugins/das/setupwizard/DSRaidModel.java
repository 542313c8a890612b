package com.alderia.smartNavi.plugins.das.setupwizard;

/**
 * Format to parse the return content
 *
 */
public class DSRaidModel {
	/**
	 * capacity raw string 
	 */
	private String capacity = "";
	
	/**
	 * disk id
	 */
	private String diskID = "";
	/**
	 * mount point
	 */
	private String mountPoint = "";
	
	/**
	 * error message define
	 */
	public static final String ERROR_MESSAGE_SEARCH_TYPE_ERROR = "search type error";

	/**
	 * hasError() compares the disk ID against each of these strings, so both the empty default ID
	 * and the search type text count as errors.
	 */
	public static final String[] ERROR_MESSAGE = {
		ERROR_MESSAGE_SEARCH_TYPE_ERROR,
		""
	};
	
	//capacity interface
	public void setCapacity(String cap){
		this.capacity = cap; 
	}
	public String getCapacity(){
		return this.capacity;
	}
	//disk id interface
	public void setDiskID(String id){
		this.diskID = id;
	}
	public String getDiskID(){
		return this.diskID;
	}
	//mount point get set
	public void setMountPoint(String point){
		this.mountPoint = point;
	}
	public String getMountPoint(){
		return mountPoint;
	}
	//check is error has occurred
	public boolean hasError(){
		// A newly created model reports an error until a disk ID is set; a null ID set through
		// setDiskID makes this throw.
		for(int i= 0 ; i< ERROR_MESSAGE.length ; i++){
			if(this.diskID.equals(ERROR_MESSAGE[i])){
				return true;
			}
		}
		return false;
	}
	//override toString
	public String toString(){
		return "DiskID : " + this.diskID;
	}
}
