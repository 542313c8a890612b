/*
 * Holds the description of one disk: port, model, firmware, serial, capacity, health and the RAID
 * it belongs to, each set through a setter and read through a getter. Nothing here validates
 * values, so every field keeps what the caller passes. toString gathers most of the fields into
 * one multi-line text for display or logging.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import java.math.BigInteger;

public class DiskData
{
	//variable
	private String portID ;
	private int portStatus ;
	private String modelNumber ;
	private String transferModes ;
	private String capacity;
	private String serialNumber ;
	private String firmwareVersion ;
	private String diskHealth;
	
	/**
	 * Stays -1 until setDiskRAIDId is called, so -1 marks a disk with no RAID id assigned;
	 * diskRAIDMode below uses the same default.
	 */
	private long diskRAIDId = -1;
	private int  diskRAIDMode = -1;

	private static final BigInteger SECTOR_SIZE = new BigInteger("512");
	
    /**
     * One giga byte = 1024 X 1024 X 1024 bytes.
     */
    public static final BigInteger GIGA_BYTE_SECTOR_UNIT = new BigInteger("2").pow(30);

	
	public void printInfo()
	{

	}
	public static void main(String[] args) 
	{
	}
	
	public void setDiskHealth(String diskHealth) {
		this.diskHealth = diskHealth;
	}
	public String getDiskHealth() {
		return diskHealth;
	}
	
	public void setDiskRAIDId(long diskRAIDId) {
		this.diskRAIDId = diskRAIDId;
	}
	public long getDiskRAIDId() {
		return diskRAIDId;
	}
	
	public void setDiskRAIDMode(int diskRAIDMode) {
		this.diskRAIDMode = diskRAIDMode;
	}
	public int getDiskRAIDMode() {
		return diskRAIDMode;
	}
	
	public void setPortID(String strID)
	{
		this.portID = strID;	
	}
	public String getPortID() {
		return portID;
	}
	
	public void setPortStatus(int status)
	{
		this.portStatus = status;
	}
	public int getPortStatus() {
		return portStatus;
	}
	
	public void setModelNumber(String strModelNumber) {
		this.modelNumber = strModelNumber;
	}
	public String getModelNumber() {
		return this.modelNumber;
	}
	
	
	public void setCapacity(String totalCapacity) {
		this.capacity = totalCapacity;
	}
	public String getCapacity() {
		return capacity;
	}
	
	
	public void setSerialNumber(String strSerialNumber) {
		this.serialNumber = strSerialNumber;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	
	public void setFirmwareVersion(String strFirmware) {
		this.firmwareVersion = strFirmware;
	}
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	
	/**
	 * Builds one "name = value" line per field, each ending with ", \n" except the last. Capacity
	 * is printed with a " GB" suffix, so a capacity of "500" appears as "capacity = 500 GB".
	 * Fields that were never set print as "null", or as 0 or -1 for the numbers. diskHealth is not
	 * part of this text.
	 */
	public String toString() {
		String data = "" ;
		
		data += "port id = "+portID + ", \n" ;
		data += "port status = "+portStatus + ", \n";
		data += "firmwareVersion = "+firmwareVersion + ", \n";
		data += "modelNumber = "+modelNumber + ", \n";
		data += "serialNumber = "+serialNumber + ", \n";
		data += "transferModes = "+transferModes + ", \n";
		data += "capacity = "+capacity + " GB, \n";
		data += "diskRAIDId = "+diskRAIDId + ", \n";
		data += "diskRAIDMode = "+diskRAIDMode + "\n";
		
		return data;
	}

}
