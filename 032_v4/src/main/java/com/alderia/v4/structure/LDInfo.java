/*
 * Describes one logical drive whose values are set only by the ten-argument constructor. Lookups
 * turn the RAID level and cache attribute codes into text, and getters convert the stored sector
 * count into larger units. The RAID text is resolved once, at construction; the attribute text is
 * resolved again on each call to getLDAttributeDesc. The no-argument constructor leaves every
 * field at its -1 or "Unknown" default.
 */
package com.alderia.v4.structure;

public class LDInfo {    
    private int ldFlatID = -1;
    private int ldArrayID = -1;
    private String ldName = "Unknown";
    private int RAIDLevel = -1;
    private String RAIDLevelDesc = "Unknown";
    private long ldSectorSize = -1;
    private long ldStripeSize = -1;
    private int ldAttribute = -1;
    private String ldAttributeDesc = "Unknown";
    private int ldFlags = -1;
    /**
     * Bytes per sector, read only by getLDSizeByByte. The constructor replaces it only when given
     * a positive value, so 0 or -1 keeps 512.
     */
    private long blockSize = 512L;
    private String ldFlagsDesc = "";
    private static final long SIZE_BY_SECTOR = 1L;
    /**
     * These divisors are counted in sectors, with two sectors per KB. So SIZE_BY_MB is 2,048,
     * SIZE_BY_GB is 2 × 1024 × 1024 = 2,097,152, and SIZE_BY_TB is 2,147,483,648.
     */
    private static final long SIZE_BY_KB = 2L;
    private static final long SIZE_BY_MB = SIZE_BY_KB * 1024L;
    private static final long SIZE_BY_GB = SIZE_BY_MB * 1024L;
    private static final long SIZE_BY_TB = SIZE_BY_GB * 1024L;
    
    /**
     * Cache policy codes matched by getLDAttributeDesc; any other value, including the -1 default,
     * gives "Unknown/Unknown".
     */
    public static final int LD_ATTRIB_WRITE_THROUGH_READ_CACHE = 0;
    public static final int LD_ATTRIB_WRITE_THROUGH_READ_AHEAD = 2;
    public static final int LD_ATTRIB_WRITE_THROUGH_READ_NO_CACHE = 4;
    public static final int LD_ATTRIB_WRITE_BACK_READ_CACHE = 17;
    public static final int LD_ATTRIB_WRITE_BACK_READ_AHEAD = 19;
    
    public LDInfo(){
        
    }
    
    public LDInfo(int ldFlatID, 
                          int ldArrayID,
                          String ldName,
                          int RAIDLevel,
                          long ldSectorSize,
                          long ldStripeSize,
                          int ldAttribute,
                          int ldFlags,
                          long blockSize,
                          String ldFlagsDesc){
        
        this.ldFlatID =  ldFlatID ; 
        this.ldArrayID =  ldArrayID ; 
        this.ldName =  ldName ; 
        this.RAIDLevel =  RAIDLevel ; 
        this.ldSectorSize =  ldSectorSize ;
        this.ldStripeSize =  ldStripeSize ; 
        this.ldAttribute =  ldAttribute ;
        this.ldFlags = ldFlags;
        this.ldFlagsDesc = ldFlagsDesc;
        // Computed once here, and getRAIDDesc returns this stored text. The lookup also writes the
        // result to standard output on every construction.
        this.RAIDLevelDesc = praseRAIDLevelDesc(this.RAIDLevel);
        
        if(blockSize > 0){
            this.blockSize = blockSize;
        }        
        
    }
    
    public int getLDFlatID(){
        return ldFlatID;
    }
    
    public int getLDArrayID(){
        return ldArrayID;
    }
    
    public String getLDName(){
        return ldName;
    }
    
    public int getRAIDLevel(){
        return RAIDLevel;
    }
    
    public String getRAIDDesc(){
        return RAIDLevelDesc;
    }
    
    
    public int getLDAttribute(){
        return ldAttribute;
    }
    
    public String getLDAttributeDesc(){
        String desc = "";
        switch(ldAttribute){
            case LD_ATTRIB_WRITE_THROUGH_READ_CACHE:
                desc = "Write Through/Read Cache";
                break;
            case LD_ATTRIB_WRITE_THROUGH_READ_AHEAD:
                desc = "Write Through/Read Ahead";
                break;
            case LD_ATTRIB_WRITE_THROUGH_READ_NO_CACHE:
                desc = "Write Through/Read No Cache";
                break;
            case LD_ATTRIB_WRITE_BACK_READ_CACHE:
                desc = "Write Back/Read Cache";
                break;
            case LD_ATTRIB_WRITE_BACK_READ_AHEAD:
                desc = "Write Back/Read Ahead";
                break;
                
            default:
                desc = "Unknown/Unknown";
                break;
        }
        return desc;
    }
    
    public int getLDFlags(){
        return ldFlags;
    }
    
    public String getLdFlagsDesc(){
        return ldFlagsDesc;
    }
    
    public long getLDStripeSize(){
        return ldStripeSize;
    }
    
    public long getLDSizeBySector(){
        return ldSectorSize;
    }
    
    /**
     * Multiplies by blockSize, while the KB to TB getters divide by fixed sector counts and never
     * read blockSize. For example, 4,194,304 sectors at 512 give 2,147,483,648 bytes.
     */
    public long getLDSizeByByte(){
        return (ldSectorSize * blockSize);
    }
    /**
     * Integer division truncates: 4,194,304 sectors give 2,097,152 KB, 2,048 MB, 2 GB and 0 TB.
     * The -1 default gives 0 in every unit.
     */
    public long getLDSizeByKB(){
        return (ldSectorSize / SIZE_BY_KB);
    }
    public long getLDSizeByMB(){
        return (ldSectorSize / SIZE_BY_MB);
    }
    public long getLDSizeByGB(){
        return (ldSectorSize / SIZE_BY_GB);
    }
    public long getLDSizeByTB(){
        return (ldSectorSize / SIZE_BY_TB);
    }
    
    /**
     * Maps controller RAID codes to names; any code not listed, including -1, gives "Unknown". The
     * return inside finally means every call returns a string, and every result is echoed to
     * standard output.
     */
    private static String praseRAIDLevelDesc(int RAIDLevel){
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
                // The codes do not follow the level digits: 10 yields JBOD and 16 yields RAID10.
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
            System.out.println("RAIDDesc : " + RAIDDesc);
            return RAIDDesc;
        }
    }
    
    
    /**
     * The GB line uses integer division, so any drive under 2,097,152 sectors shows 0.
     */
    public String toString(){
        String string = "==========LDInfo=========\n";
        string += "ldFlatID : " + ldFlatID + "\n";
        string += "ldArrayID : " + ldArrayID + "\n";
        string += "ldName : " + ldName + "\n";
        string += "RAIDLevel : " + RAIDLevel + "\n";
        string += "ldSectorSize : " + ldSectorSize + "\n";
        string += "ldStripeSize : " + ldStripeSize + "\n";
        string += "ldAttribute : " + ldAttribute + "\n";
        string += "ldFlags : " + ldFlags + "\n";
        string += "RAIDLevelDesc : " + RAIDLevelDesc + "\n";
        string += "blockSize : " + blockSize + "\n";
        string += "GB Size : " + getLDSizeByGB() + "\n";
        
        
        string += "==============================\n";
        return string;
    }
    
}
