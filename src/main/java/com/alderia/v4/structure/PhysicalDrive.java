package com.alderia.v4.structure;

/**
 * A physical drive as reported inside a disk array. Its size is in sectors; a non-positive block
 * size keeps 512.
 */
public class PhysicalDrive {
    private int physicalDriveID = -1;
    /**
     * A count of sectors. The -1 is only the initial value, because the constructor always
     * overwrites it.
     */
    private long physicalDriveSectorSize = -1;
    private long blockSize = 512L;

    public PhysicalDrive(int physicalDriveID, long physicalDriveSectorSize, long blockSize){
    	this.physicalDriveID = physicalDriveID;
    	this.physicalDriveSectorSize = physicalDriveSectorSize;
    	if(blockSize > 0){
    		this.blockSize = blockSize;
    	}
    }

    public int getPhysicalDriveID(){
    	return physicalDriveID;
    }

    /**
     * Prints the stored block size, which is 512 when the constructor was given zero or a negative
     * value.
     */
    public String toString(){
    	String string = "==========PhysicalDrive=========\n";
    	string += "  physicalDriveID : " + physicalDriveID + "\n";
    	string += "  physicalDriveSectorSize : " + physicalDriveSectorSize + "\n";
    	string += "  blockSize : " + blockSize + "\n";
    	string += "==============================\n";
    	return string;
    }
}
