/*
 * Holds one logical drive as read by DAInfo.parseLDList: its ids, RAID level code, drive and axle
 * counts, and a size in sectors. The RAID text is looked up once in the constructor. The size
 * getters derive bytes from blockSize and larger units from fixed sector divisors. Unlike the
 * lookup in LDInfo, this one prints nothing.
 */
package com.alderia.v4.structure;

public class LogicalDrive {
    private int RAIDLevel = -1;
    private String RAIDLevelDesc = "Unknown";
    private int usedPDNumbers = -1;
    private int axleNumbers = -1;
    private int logicalDriveID = -1;
    private int diskArrayID = -1;
    private long logicalDrvieSectorSize = -1;
    /**
     * Replaced only by a positive constructor argument; DAInfo passes 0, so 512 stays.
     */
    private long blockSize = 512L;
    private static final long SIZE_BY_SECTOR = 1L;
    /**
     * Sector counts per unit: 2 per KB, 2,048 per MB, 2,097,152 per GB and 2,147,483,648 per TB.
     */
    private static final long SIZE_BY_KB = 2L;
    private static final long SIZE_BY_MB = SIZE_BY_KB * 1024L;
    private static final long SIZE_BY_GB = SIZE_BY_MB * 1024L;
    private static final long SIZE_BY_TB = SIZE_BY_GB * 1024L;
    
    public LogicalDrive(){
    	
    }
    
    public LogicalDrive(int logicalDriveID,
                                int diskArrayID,
                                int RAIDLevel,
                                int usedPDNumbers,
                                int axleNumbers,
                                long logicalDrvieSectorSize,
                                long blockSize){
    	this.logicalDriveID = logicalDriveID;
    	this.diskArrayID = diskArrayID;
    	this.RAIDLevel = RAIDLevel;
    	// The lookup runs before the other fields are set, but it uses only its argument, so this
    	// order has no effect on the result.
    	this.RAIDLevelDesc = parseRAIDLevelDesc(this.RAIDLevel);
    	this.usedPDNumbers = usedPDNumbers;
    	this.axleNumbers = axleNumbers;
    	this.logicalDrvieSectorSize = logicalDrvieSectorSize;
    	if(blockSize > 0){
    		this.blockSize = blockSize;
    	}                
    	
    }
    
    public int getLogicalDrvieID(){
    	return logicalDriveID;
    }
    
    public int getDiskArrayID(){
    	return diskArrayID;
    }
    
    public int getRAIDLevel(){
    	return RAIDLevel;
    }
    
    public String getRAIDLevelDesc(){
    	return RAIDLevelDesc;
    }
    
    public int getUsedPDNumbers(){
    	return usedPDNumbers;
    }
    
    public int getAxleNumbers(){
    	return axleNumbers;
    }
    
    /**
     * Uses the same table as LDInfo: unknown codes and the -1 default give "Unknown". The return
     * inside finally means every call returns a string.
     */
    private static String parseRAIDLevelDesc(int RAIDLevel){
        String RAIDDesc = "Unknown";
        
        try{
            
            switch(RAIDLevel){
                case 0:
                    RAIDDesc = "RAID0";
                    break;
                case 1:
                    RAIDDesc = "RAID1";
                    break;
                
                case 3:
                    RAIDDesc = "RAID3";
                    break;
                case 5:
                    RAIDDesc = "RAID5";
                    break;
                case 10:
                    RAIDDesc = "JBOD";
                    break;
                case 11:
                    RAIDDesc = "JBOD_MDD";
                    break;
                case 6:
                    RAIDDesc = "RAID6";
                    break;
                case 80:
                    RAIDDesc = "RAID50";
                    break;
                case 81:
                    RAIDDesc = "RAID51";
                    break;
                case 85:
                    RAIDDesc = "RAID55";
                    break;
                case 96:
                    RAIDDesc = "RAID60";
                    break;
                case 95:
                    RAIDDesc = "RAID1E";
                    break;
                case 16:
                    RAIDDesc = "RAID10";
                    break;
                case 65535:
                    RAIDDesc = "ALL";
                    break;
                
                default:
                    RAIDDesc = "Unknown";
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            return RAIDDesc;
        }
    }
    
    public long getLogicalDrvieSizeBySector(){
    	return this.logicalDrvieSectorSize;
    }
    /**
     * Multiplies the size in sectors by blockSize, for example 1,000,000 × 512 = 512,000,000. A -1
     * size gives -512, because nothing checks the sign.
     */
    public long getLogicalDrvieSizeByByte(){
    	return (logicalDrvieSectorSize * blockSize);
    }
    /**
     * Truncating division by sectors per unit: 1,000,000 sectors give 500,000 KB, 488 MB and 0 GB.
     */
    public long getLogicalDrvieSizeByKB(){
    	return (this.logicalDrvieSectorSize / SIZE_BY_KB);
    }
    public long getLogicalDrvieSizeByMB(){
    	return (this.logicalDrvieSectorSize / SIZE_BY_MB);
    }
    public long getLogicalDrvieSizeByGB(){
    	return (this.logicalDrvieSectorSize / SIZE_BY_GB);
    }
    public long getLogicalDrvieSizeByTB(){
    	return (this.logicalDrvieSectorSize / SIZE_BY_TB);
    }
    
    /**
     * Shows the size only in sectors and in GB, so any drive under 2,097,152 sectors shows 0 GB.
     */
    public String toString(){
    	String string = "==========LogicalDrive=========\n";
    	string += "  logicalDriveID : " + logicalDriveID + "\n";
    	string += "  diskArrayID : " + diskArrayID + "\n";
    	string += "  RAIDLevel : " + RAIDLevel + "\n";
    	string += "  RAIDLevelDesc : " + RAIDLevelDesc + "\n";
    	string += "  usedPDNumbers : " + usedPDNumbers + "\n";
    	string += "  axleNumbers : " + axleNumbers + "\n";
    	string += "  logicalDrvieSectorSize : " + logicalDrvieSectorSize + "\n";
    	string += "  getLogicalDrvieSizeByGB : " + getLogicalDrvieSizeByGB() + "\n";
    	string += "==============================\n";
    	return string;
    }
}
