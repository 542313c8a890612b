/*
 * Finds the /Volumes mount points of an external disk that is identified by a USB serial number or
 * a FireWire GUID, on macOS. Each lookup asks DSJNI for the device's disk number and runs the
 * `mount` command to collect the names of that disk's slices mounted under /Volumes/. It then
 * keeps the slices that also appear in the volume map DSJNI fills, and builds "/Volumes/" plus
 * that entry's "name". The plural lookups also refill a shared static map, one for USB and one for
 * FireWire, keyed by mount point, which the matching getter returns as is. Loading the class sets
 * MountPointModel.iOSType from the os.name property.
 */
package com.alderia.ds.jni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MountPointHandler {
	static final int ID_VENDOR = 0x4E5;
	static final int ID_PRODUCT = 0x0A;
	static final String KEY_VENDOR_ID = "Vendor ID";
	static final String KEY_PRODUCT_ID = "Product ID";
	static final String KEY_DISK_ID = "BSD Name";
	static final String key_CAPACITY = "Capacity";  

	public static final String VERSION = "1.0.0.1";

	private static boolean findDASId = false;
	private static boolean findStorageLetter = false;
	private static boolean findVolumeLetter = false;
	static final int VENDOR_ID	= 0x4E5;//1253
	static final int PRODUCT_ID	= 0x0A;//10
	
	static final Pattern PATTERN_USB_VENDOR_ID	=	Pattern.compile("Vendor ID:\\s0x(\\p{XDigit}+).*");
	static final Pattern PATTERN_GENERAL_BSD_NAME	=	Pattern.compile("BSD Name:\\s(.*)");
	static final Pattern PATTERN_USB_PRODUCT_ID	=	Pattern.compile("Product ID:\\s0x(\\p{XDigit}+).*");
	static final Pattern PATTERN_GENERAL_MOUNT_POINT	=	Pattern.compile("Mount Point:\\s(.*)");
	static final Pattern PATTERN_USB_SERIAL_NUMBER	=	Pattern.compile("Serial Number:\\s(.*)");
	static final boolean DEBUG	=	true;
	
	
	public static final int TYPE_FIREWIRE	=	0;
	public static final int TYPE_USB	=	1;
	
	private static final String NAME_MODULE_USB	=	"SPUSBDataType";
	private static final String NAME_MODULE_FIREWIRE	=	"SPFireWireDataType";
	
	private static final String COMMAND_CONSOLE_SYSTEM_PROFILER	=	"system_profiler";
	static final String CONSOLE_NAME_USB_MODEL		=	"OEM Mass Storage:";
	static final String CONSOLE_NAME_FIREWIRE_MODEL	=	"1550A";
	
	//OS type 
	static{
		// Substring checks run in order; if none of the three names occurs, iOSType keeps its
		// default 0, and MountPointModel.hasError then returns false for every model.
		final String OS = System.getProperty("os.name");
		if(OS.indexOf("Windows") >=0){
			MountPointModel.iOSType = MountPointModel.OS_TYPE_WINDOWS;
		}else if(OS.indexOf("Linux") >=0){
			MountPointModel.iOSType = MountPointModel.OS_TYPE_LINUX;
		}else if(OS.indexOf("Mac OS") >=0){
			MountPointModel.iOSType = MountPointModel.OS_TYPE_MAC;
		}
	}

        
        /**
         * No lookup runs first, so both getters return their freshly created, still empty maps and
         * each line prints {}.
         */
        public static void main(String[] args) {
            System.out.println(getFireWireDiskSliceMap("0x1550AE0000104"));
            System.out.println(getUSBDiskSliceMap("DS123321123"));
        }

        /**
         * Returns null when DSJNI gives -1 for the serial number. Returns "" when the disk is
         * found but none of its mounted slices is in the volume map. Otherwise returns the first
         * match, in the order `mount` lists the slices.
         */
        public static String getUSBMountPoint(String serialNumber) {
            // 1. get the /Volumes for the Volume name
            DSJNI dsjni =  DSJNI.getInstance();
            // 2. get the IOREG name by the USB serial number
            int DAS_number = dsjni.getDASDiskNumber(serialNumber, MountPointHandler.TYPE_USB);
                
            if(DAS_number == -1)
                    return null;
            // 3. get the mount point
            List sliceNames = getDiskSliceName("disk" + DAS_number);
            Map mountInfoBySlice = new HashMap();
            // getAllVolumeOnMAC fills this map keyed by slice name; each value is itself a Map
            // whose "name" entry is the volume name used below.
            DSJNI.getInstance().getAllVolumeOnMAC(mountInfoBySlice);
            String sliceName = null;
            Iterator it = sliceNames.iterator();
            while(it.hasNext()){
                sliceName = (String)it.next();
                if(mountInfoBySlice.get(sliceName) != null){
                    //Volumes/VolumeName
                    return "/Volumes/" + (String)((Map)mountInfoBySlice.get(sliceName)).get("name");
                }
            }
            
            return "";


        }
        
        /**
         * Never returns null. If the command or the reading fails, the stack trace is printed and
         * the slices collected so far are returned, which may be none.
         */
        public static List getDiskSliceName(String diskName){
            List sliceNameList = new ArrayList();
            Process proces = null;
            BufferedReader reader = null;
            String mountLine =null;
         
            try {
                // get the diskname
                Runtime runtime = Runtime.getRuntime();
                proces = runtime.exec("mount");
                reader = new BufferedReader(new InputStreamReader(proces.getInputStream(),"utf8"));
                while ((mountLine = reader.readLine()) != null) {
                    // For the line "/dev/disk2s1 on /Volumes/DATA (hfs, local)" and diskName
                    // "disk2", group 1 is "disk2s1". A line for "/dev/disk20s1" does not match,
                    // because "s" must follow the disk name directly. The pattern is built again
                    // for every line, with diskName placed into the regex unescaped.
                    Pattern pattern = Pattern.compile("/dev/(" + diskName + "s.*) on /Volumes/");    
                    Matcher m = pattern.matcher(mountLine);
                    
                   if (m.find()){
                       sliceNameList.add(m.group(1));
                   }
                }  
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null)
                        reader.close();
                } catch  (IOException ex) {
                    ex.printStackTrace();
                }
            }                            
            
            return sliceNameList;
        }
        /**
         * Shared across all callers; getUSBMountPoints clears it and then fills it, and
         * getUSBDiskSliceMap hands out this same object.
         */
        static Map returnUSBDiskMap = new HashMap();
        /**
         * The argument is ignored; the result reflects only the latest getUSBMountPoints call and
         * changes when that method runs again.
         */
        public static Map getUSBDiskSliceMap(String serialNumber) {
            return returnUSBDiskMap;
        }
        
        public static List getUSBMountPoints(String serialNumber) {
            List mountPointList = new ArrayList();
            // Cleared before the disk lookup, so a -1 disk number leaves the map empty and returns
            // an empty list rather than null.
            returnUSBDiskMap.clear();
            DSJNI dsjni =  DSJNI.getInstance();
            // 2. get the IOREG name by the USB serial number
            int DAS_number = dsjni.getDASDiskNumber(serialNumber, MountPointHandler.TYPE_USB);
            if(DAS_number == -1)
                    return mountPointList;
            // 3. get the mount point
            List sliceNames = getDiskSliceName("disk" + DAS_number);
            Map mountInfoBySlice = new HashMap();
            DSJNI.getInstance().getAllVolumeOnMAC(mountInfoBySlice);
            String sliceName = null;
            Iterator it = sliceNames.iterator();
            
            while(it.hasNext()){
                sliceName = (String)it.next();
                if(mountInfoBySlice.get(sliceName) != null){
                    //Volumes/VolumeName
                    mountPointList.add("/Volumes/" + (String)((Map)mountInfoBySlice.get(sliceName)).get("name"));
                    // Keyed by the same mount-point string added to the list; the value is the
                    // slice's volume-info map from getAllVolumeOnMAC.
                    returnUSBDiskMap.put("/Volumes/" + (String)((Map)mountInfoBySlice.get(sliceName)).get("name"), mountInfoBySlice.get(sliceName));
                }
            }           
            return mountPointList;
        }
        

        
        static final Pattern PATTERN_FIREWIRE_GU_ID	=	Pattern.compile("GUID:\\s(.*)");
        /**
         * Same steps as getUSBMountPoint, with the disk looked up as FireWire: null for a null
         * GUID or a -1 disk number, "" when nothing is mounted.
         */
        public static String getFireWireMountPoint(String guid) {
            if (guid == null)
                return null;
            // get DAS disk number 
            DSJNI dsjni =  DSJNI.getInstance();
            int DAS_number = dsjni.getDASDiskNumber(guid, MountPointHandler.TYPE_FIREWIRE);
            if(DAS_number == -1)
                    return null;
            // 3. get the mount point
            List sliceNames = getDiskSliceName("disk" + DAS_number);
            Map mountInfoBySlice = new HashMap();
            DSJNI.getInstance().getAllVolumeOnMAC(mountInfoBySlice);
            String sliceName = null;
            Iterator it = sliceNames.iterator();
            while(it.hasNext()){
                sliceName = (String)it.next();
                if(mountInfoBySlice.get(sliceName) != null){
                    //Volumes/VolumeName
                    return "/Volumes/" + (String)((Map)mountInfoBySlice.get(sliceName)).get("name");
                }
            }   
            
            return "";
        }
        static Map returnFireWireDiskMap = new HashMap();
        /**
         * The GUID is ignored; the map returned is the one the latest getFireWireMountPoints call
         * filled.
         */
        public static Map getFireWireDiskSliceMap(String guid) {
            return returnFireWireDiskMap;
        }
        
        public static List getFireWireMountPoints(String guid) {
            List mountPointList = new ArrayList();
            // A null GUID returns before the map is cleared, so getFireWireDiskSliceMap still
            // holds the previous result.
            if (guid == null)
                return null;
            // get DAS disk number 
            returnFireWireDiskMap.clear();
            DSJNI dsjni =  DSJNI.getInstance();
            int DAS_number = dsjni.getDASDiskNumber(guid, MountPointHandler.TYPE_FIREWIRE);
            // Without a -1 check, a failed lookup yields "disk-1". No /dev line matches that, so
            // the list and the map both stay empty.
            List sliceNames = getDiskSliceName("disk" + DAS_number);
            
            
            Map mountInfoBySlice = new HashMap();
            DSJNI.getInstance().getAllVolumeOnMAC(mountInfoBySlice);
            String sliceName = null;
            Iterator it = sliceNames.iterator();
            while(it.hasNext()){
                sliceName = (String)it.next();
                if(mountInfoBySlice.get(sliceName) != null){
                    mountPointList.add("/Volumes/" + (String)((Map)mountInfoBySlice.get(sliceName)).get("name"));
                    returnFireWireDiskMap.put("/Volumes/" + (String)((Map)mountInfoBySlice.get(sliceName)).get("name"), mountInfoBySlice.get(sliceName));
                }
            }                    
            return mountPointList;
        }   

}
