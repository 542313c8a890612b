/*
 * Holds one disk's port, identity, health and RAID membership readings as plain fields that are
 * set and read through accessors. toString renders them as a multi-line text block. No field is
 * validated or derived: each setter stores its argument exactly as given.
 */
package com.alderia.smartNavi.dashboard.das;

import java.math.BigInteger;

public class DiskData {
	private String portID;
	private int portStatus;
	private String modelNumber;
	private String transferModes;
	private String capacity;
	private String serialNumber;
	private String firmwareVersion;
	private String diskHealth;
	
	/**
	 * -1 marks a disk with no RAID id or mode assigned. These values stay -1 until the setters
	 * run, and toString prints them as -1.
	 */
	private long diskRAIDId = -1;
	private int diskRAIDMode = -1;
	
	private static final BigInteger SECTOR_SIZE = new BigInteger("512");
	/**
	 * 2^30, that is 1073741824 bytes per binary gigabyte, so dividing a byte count by it gives
	 * whole gigabytes.
	 */
	public static final BigInteger GIGA_BYTE_SECTOR_UNIT = new BigInteger("2").pow(30);
	
	public DiskData(){
		
	}

	public void printInfo() {
	}
	
	public void setDiskHealth(String dh){
		diskHealth = dh;
	}
	
	public String getDiskHealth(){
		return diskHealth;
	}
	
	public void setDiskRAIDId(long id){
		diskRAIDId = id;
	}
	
	public long getDiskRAIDId(){
		return diskRAIDId;
	}
	
	public void setDiskRAIDMode(int m){
		diskRAIDMode = m;
	}
	
	public int getDiskRAIDMode(){
		return diskRAIDMode;
	}
	
	public void setPortID(String pID){
		portID = pID;
	}
	
	public String getPortID(){
		return portID;
	}
	
	public void setPortStatus(int pStatus){
		portStatus = pStatus;
	}
	
	public int getPortStatus(){
		return portStatus;
	}
	
	public void setModelNumber(String modelNumber){
		this.modelNumber = modelNumber;
	}
	
	public String getModelNumber(){
		return modelNumber;
	}
	
	public void setCapacity(String capacityValue){
		capacity = capacityValue;
	}
	
	public String getCapacity(){
		return capacity;
	}
	
	public void setSerialNumber(String sn){
		serialNumber = sn;
	}
	
	public String getSerialNumber(){
		return serialNumber;
	}
	
	public void setFirmwareVersion(String fv){
		firmwareVersion = fv;
	}
	
	public String getFirmwareVersion(){
		return firmwareVersion;
	}
	
	public static void main(String[] args) {
		
	}
	
	/**
	 * Builds one line per field, each ending with ", \n" except the last. Capacity gets " GB"
	 * appended, so the stored capacity string is expected to already be a gigabyte count. A null
	 * string field prints as "null".
	 */
	public String toString(){
		String data="";
		
		data+= "port id = "+portID+", \n";
		data+= "port status = "+portStatus+", \n";
		data+= "firmwareVersion = "+firmwareVersion+", \n";
		data+= "modelNumber = "+modelNumber+", \n";
		data+= "serialNumber = "+serialNumber+", \n";
		data+= "transferModes = "+transferModes+", \n";
		data+= "capacity = "+capacity+" GB, \n";
		data+= "diskRAIDId = "+diskRAIDId+", \n";
		data+= "diskRAIDMode = "+diskRAIDMode+"\n";
		return data;
	}
}
