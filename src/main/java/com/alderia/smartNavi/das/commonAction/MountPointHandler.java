package com.alderia.smartNavi.das.commonAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * Runs system_profiler and parses its text output into MountPointModel entries for FireWire and
 * USB DAS volumes.
 */
public class MountPointHandler {
	/**
	 * stand for the usbe device
	 */
	public static final int TYPE_USB = 1;
	/**
	 * stand for the Firewire device
	 */
	public static final int TYPE_FIREWIRE = 0;
	/**
	 * constant the NAME_MODULE_USB
	 */
	private static final String NAME_MODULE_USB ="SPUSBDataType";
	/**
	 * constant the NAME_MODULE_FIREWIRE
	 */
	private static final String NAME_MODULE_FIREWIRE = "SPFireWireDataType";
	/**
	 * constant the COMMAND_CONSOLE_SYSTEM_PROFILER
	 */
	private static final String COMMAND_CONSOLE_SYSTEM_PROFILER = "system_profiler";
	/**
	 * constant the CONSOLE_NAME_USB_MODEL
	 */
	static final String CONSOLE_NAME_USB_MODEL = "OEM Mass Storage:";
	/**
	 * constant the CONSOLE_NAME_FIREWIRE_MODEL
	 */
	static final String CONSOLE_NAME_FIREWIRE_MODEL = "1550A";
	/**
	 * constant the ID_VENDOR
	 */
	static final String ID_VENDOR = "0x04e5";
	/**
	 * constant the ID_PRODUCT
	 */
	static final String ID_PRODUCT = "0x000a";
	/**
	 * constant the KEY_VENDOR_ID
	 */
	static final String KEY_VENDOR_ID = "Vendor ID";
	/**
	 * constant the KEY_PRODUCT_ID
	 */
	static final String KEY_PRODUCT_ID = "Product ID";
	/**
	 * constant the KEY_DISK_ID
	 */
	static final String KEY_DISK_ID="BSD Name";
	/**
	 * constant the key_CAPACITY
	 */
	static final String key_CAPACITY = "Capacity";
	/**
	 * The constant VERSION
	 */
    public static final String VERSION = "1.0.0.1";
    /**
     * power flag for fire wire that assist judging if SPFireWireDataType 
     * block is started to acquire DASs;
     */
	private static boolean findDASId = false;
	/**
	 * power flag that is set true once the fire wire model identifier 
	 * is found in the SPFireWireDataType output.
	 */
	private static boolean findStorageLetter = false ;
	/**
	 * power flag that indicates the start point of acquiring DASs
	 */
	private static boolean findVolumeLetter = false ;
	
	
	
	/**
	 * Integer forms of ID_VENDOR and ID_PRODUCT: 0x04e5 is 1253 and 0x000a is 10.
	 */
	static final int VENDOR_ID = 0x04e5;//1253
	static final int PRODUCT_ID = 0x000a;//10
	
	/*for keys*/
	private static final Pattern PATTERN_USB_OEM_MASTOR_STORAGE = Pattern.compile("\\s*OEM Mass Storage:");
	private static final Pattern PATTERN_USB_VOLUMES = Pattern.compile("\\s*Volumes:");

	
	/*for key */
	private static final Pattern PATTERN_USB_OTHERS = Pattern.compile("\\s*\\S+ \\S+:");
	/*identify volume name as the sub model of Volumes*/
	private static final Pattern PATTERN_USB_VOLUME_NAME = Pattern.compile("\\s*(\\S+.*):");
	/*identify vendor ID as the sub model of Oem MasterStorage*/
	private static final Pattern PATTERN_USB_VENDOR_ID = Pattern.compile("\\s*Vendor ID: 0x(\\s+)");
	/*identify product ID as the sub model of Oem MasterStorage*/
	private static final Pattern PATTERN_USB_PRODUCT_ID = Pattern.compile("\\s*Product ID: 0x(\\s+)");
	/*identify Capacity as the sub model of Oem MasterStorage and Volumes*/
	private static final Pattern PATTERN_USB_CAPACITY = Pattern.compile("\\s*Capacity: (\\d+\\.?\\d* \\S+)");
	/*identify Available capacity as the sub model of Volumes */
	private static final Pattern PATTERN_USB_AVAILABLE = Pattern.compile("\\s*Available: (\\d+\\.?\\d* \\S+)");
	/*identify writable as the sub model of Volumes */
	private static final Pattern PATTERN_USB_WRIABLE = Pattern.compile("\\s*Writable: (\\S+)");
	/*identify File System as the sub model of Volumes */
	private static final Pattern PATTERN_USB_FILESYSTEM = Pattern.compile("\\s*File System: (.+)");
	/*identify BSD Name as the sub model of Volumes */
	private static final Pattern PATTERN_USB_BSDNAME = Pattern.compile("\\s*BSD Name: (.+)");
	/*identify Mount Point as the sub model of Volumes */
	private static final Pattern PATTERN_USB_MOUNTPOINT = Pattern.compile("\\s*Mount Point: (.+)");

	

	
	static {
		// Sets MountPointModel.iOSType to 1 for Windows, 2 for Linux and 3 for Mac OS; any other
		// name leaves it unchanged.
		String OS = System.getProperty("os.name");
		if (OS.indexOf("Windows") >= 0) {
			MountPointModel.iOSType = 1;
		}
		else if (OS.indexOf("Linux") >= 0){
			MountPointModel.iOSType = 2;
		}
		else if (OS.indexOf("Mac OS")>= 0) {
			MountPointModel.iOSType = 3;
		}
	}

	public static void main(String[] args) {
		
	}
	
	/**
	 * 
	 * Get the mount point by FireWire
	 */
	public static void detectMountPointByFireWire() {
		Process pJVM = null;
		BufferedReader brJVMExcute = null;
		/*check if the product ID is found*/
		boolean productIDFound = false;
		/*check if the vendor ID is found*/
		boolean vendorIDFound = false;
		/*check if the RAID config information has been processed*/
		boolean processRAIDConfigInfo = false;
		try {
			// The array form runs system_profiler directly with one argument, with no shell
			// parsing.
			pJVM =Runtime.getRuntime().exec(new String[]{COMMAND_CONSOLE_SYSTEM_PROFILER,NAME_MODULE_FIREWIRE});
			// Output is decoded as UTF-8 here; the USB reader uses the platform default charset
			// instead.
			brJVMExcute =new BufferedReader(new InputStreamReader(pJVM.getInputStream(),"utf8"));
			String sLine = "";
			/*backup the correct Mount Point Model instance once the product id and
			  *vendor id is found.
			  *sample:{
			 IEEE 1394 Bus: 1550A :
			          File System: MS-DOS FAT32
			          BSD Name: disk1
			          Mount Point: /Volumes/MYVOLUME
			          Volume UUID: 8831-C08C
			          Partition Type: Windows_FAT_32
			          Capacity: 2.2 TB
			          Available: 1.5 TB
			          Writable: Yes
			          Content: FAT32
			          Physical Device: Port 1: Drive 1 
			 }
			 need access the DASMountPoint under this situation*/
			MountPointModel DASMountPoint = null;
			/*backup the correct Mount Point Model instance once the product id and
			  *vendor id is found.
			  *sample:
			  *IEEE 1394 Bus: "1550A :
			  *          Device Family: 2
			  *          SATA Settings: Spanning: 0
			  *          RAID Set Type: JBOD
			  *          Capacity: 2.2 TB
			  *          Hardware Revision: 33557248
			  *          Firmware Version: 5.2.0.r2294
			  *          Vendor. : PROMISE
			  *          Host Applications Settle Time: 0
			  *          RAID Status: Normal
			  *          RAID Restripe: Complete: 100
			  *          Disk 0: ATA WDC WD1000FYPS-0: 0
			  *          Disk 1: ATA WDC WD1000FYPS-0: 1" need no access
			  *          
			  *need access the DASRAIDConfigInfo,actually just the capacity section is used here
			  */
			MountPointModel DASRAIDConfigInfo = null;
			/*used to judge the situation while volume information is been analyed,if the total
			 *data model has been analyed one time,number 6. 
			 */
			int volumeInfoLine = 0;
			/*indentation of the "Volumes" line that started capture*/
			int volumesIndent = 0;
			// Line-driven state: the model marker sets findStorageLetter, then a "Volumes" line
			// starts volume capture, which ends at the first later line indented no deeper than
			// it. findStorageLetter and findVolumeLetter are static, so both are cleared before
			// each parse.
			findStorageLetter = false;
			findVolumeLetter = false;
			while((sLine = brJVMExcute.readLine()) != null)
			{
				/*identify if the identifier for Firewire is found.*/
				if (sLine.indexOf(CONSOLE_NAME_FIREWIRE_MODEL) != -1)
					findStorageLetter = true;
				/*identify the RAID config capacity data form.*/
				if("Capacity".equals(sLine.split(":")[0].trim()) & !processRAIDConfigInfo & findStorageLetter)
				{
					// processRAIDConfigInfo is set once the first Capacity line after the model
					// marker is stored, so later volume Capacity lines do not replace it.
					DASRAIDConfigInfo = new MountPointModel();
					DASRAIDConfigInfo.setCapacity(sLine.split(":")[1].trim());
					MountPointModel.setRAIDConfigInfo(DASRAIDConfigInfo);
					processRAIDConfigInfo = true;
				}
				/*Only when the identifier for firewire and Volumes string are both
				 *found,start recording PhisicalDAS data.
				 */
				if (sLine.indexOf("Volumes") != -1 & findStorageLetter & !findVolumeLetter){
					// The single & evaluates every side, and all must be true.
					findVolumeLetter = true;
					volumesIndent = sLine.indexOf("Volumes");
				}
				/*a line no deeper than "Volumes" belongs to the next device*/
				else if (findVolumeLetter & sLine.trim().length() > 0 & sLine.indexOf(sLine.trim()) <= volumesIndent)
					break;
				/*When findVolumeLetter is set true,recording PhisicalDAS data staring,
				 */
				if (findVolumeLetter){
					/*once the recording is ending,set findVolumeLetter false. */
					if (volumeInfoLine == 6) {
						// After six counted property lines, the current volume is stored. A volume
						// whose name line was never seen is skipped because DASMountPoint is still
						// null.
						if (DASMountPoint != null) {
							MountPointModel.addMountPointModel(DASMountPoint);
						}
						/*该行的作用是防止连续出现volume的时候可以准确记录信息，如果不跳出，查找出的
						  *mountpoint个数会有问题，因为volume的名字没有找到。*/
						if (sLine.indexOf("Volumes") != -1)
							findVolumeLetter = false;
						// The counter restarts for the next volume.
						volumeInfoLine = 0;
					}
					if (sLine.trim().length() == 0) {
						continue;
					}
					// A non-blank line with no colon, or only a trailing one, is taken as a new
					// volume name.
					// For example, "    MYVOLUME:" splits to one element and names the volume
					// "MYVOLUME"; a "Volumes:" line also matches and creates a model named
					// "Volumes".
					if (sLine.split(":").length == 1) {
						DASMountPoint = new MountPointModel();
						DASMountPoint.setVolumeName(sLine.split(":")[0].trim());
						continue;
					}
					if (DASMountPoint == null) {
						continue;
					}
					// Every line with a value after a volume name counts, including ones not
					// recorded such as Volume UUID. The count of 6 therefore tracks lines, not
					// filled fields.
					++volumeInfoLine;
					if ("Capacity".equals(sLine.split(":")[0].trim())) {
						// split(":")[1] keeps only the text up to a second colon. For example,
						// "Physical Device: Port 1: Drive 1" yields "Port 1", and a mount path
						// containing ':' is cut short the same way.
						DASMountPoint.setCapacity(sLine.split(":")[1].trim());
						continue;
					}
					if ("Available".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setAvailableCapacity(sLine.split(":")[1].trim());
						continue;
					}
					if ("Writable".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setWritable(sLine.split(":")[1].trim());
						continue;
					}
					if ("File System".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setFileSystem(sLine.split(":")[1].trim());
						continue;
					}
					if ("BSD Name".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setBSDName(sLine.split(":")[1].trim());
						continue;
					}
					if ("Mount Point".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setMountPoint(sLine.split(":")[1].trim());
						// The mount point is also added to MountPointModel's shared list, separate
						// from the model entry.
						MountPointModel.addMountPointToList(sLine.split(":")[1]
								.trim());
						continue;
					}
				}
			}
			
			if (volumeInfoLine == 6 && DASMountPoint != null) {
				MountPointModel.addMountPointModel(DASMountPoint);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}finally {
			// The reader is closed before the process is destroyed. A failure in either step is
			// only printed.
			try {
				if(brJVMExcute != null)
					brJVMExcute.close();
				
				if(pJVM != null)
					pJVM.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Get the mount point by USB
	 * need the cmd like "system_profiler SPUSBDataType"
	 * get the result like that
	 *  For example:
	 * USB HighSpeed Bus: OEM Mass Storage:
	 *          Capacity: 2 TB
	 *          Removable Media: Yes
	 *          Detachable Drive: No
	 *          BSD Name: disk1
	 *          Product ID: 0x000a
	 *          Vendor ID: 0x04e5
	 *          Version: 0.00
	 *          Serial Number:  DS4300-21c0bc
	 *          Speed: Up to 480 Mb/sec
	 *          Manufacturer:  
	 *          Location ID: 0x6ffe2001 / 17
	 *          Current Available (mA): 500
	 *          Current Required (mA): 500
	 *          Extra Operating Current (mA): 0
	 *          Volumes:
	 *              MYVOLUME:
	 *              Capacity: 1.76 TB
	 *              Available: 1.56 TB
	 *              Writable: Yes
	 *              File System: MS-DOS FAT32
	 *              BSD Name: disk1s1
	 *              Mount Point: /Volumes/MYVOLUME
	 *  
	 *  After parse the result, get the DASMountPoint, and save it in the list under the MountPointModel
	 */
	public static void detectMountPointByUSB() {
		Process pJVM = null;
		BufferedReader brJVMExcute = null;
		
		/*check if the product ID is found*/
		boolean productIDFound = false;
		/*check if the vendor ID is found*/
		boolean vendorIDFound = false;
		try {
			pJVM =Runtime.getRuntime().exec(new String[]{COMMAND_CONSOLE_SYSTEM_PROFILER,NAME_MODULE_USB});
			// No charset is given, so the platform default decodes the output.
			brJVMExcute =new BufferedReader(new InputStreamReader(pJVM.getInputStream()));
			String sLine = "";
			/*backup the correct Mount Point Model instance once the product id and
			  *vendor id is found.
			  *sample:{
			 *USB HighSpeed Bus: OEM Mass Storage:
			 *          Capacity: 2 TB
			 *          Removable Media: Yes
			 *          Detachable Drive: No
			 *          BSD Name: disk1
			 *          Product ID: 0x000a
			 *          Vendor ID: 0x04e5
			 *          Version: 0.00
			 *          Serial Number:  DS4300-21c0bc
			 *          Speed: Up to 480 Mb/sec
			 *          Manufacturer:  
			 *          Location ID: 0x6ffe2001 / 17
			 *          Current Available (mA): 500
			 *          Current Required (mA): 500
			 *          Extra Operating Current (mA): 0
			 *          Volumes:
			 *              MYVOLUME:
			 *              Capacity: 1.76 TB
			 *              Available: 1.56 TB
			 *              Writable: Yes
			 *              File System: MS-DOS FAT32
			 *              BSD Name: disk1s1
			 *              Mount Point: /Volumes/MYVOLUME" need access the DASMountPoint under this situation
			  *          Content: FAT32
			  *          Physical Device: Port 1: Drive 1 
			 }
			 need access the DASMountPoint under this situation*/
			MountPointModel DASMountPoint = null;
			/*backup the correct Mount Point Model instance once the product id and
			  *vendor id is found.
			  *sample:
			 *USB HighSpeed Bus: OEM Mass Storage:
			 *          Capacity: 2 TB
			 *          Removable Media: Yes
			 *          Detachable Drive: No
			 *          BSD Name: disk1
			 *          Product ID: 0x000a
			 *          Vendor ID: 0x04e5
			 *          Version: 0.00
			 *          Serial Number:  DS4300-21c0bc
			 *          Speed: Up to 480 Mb/sec
			 *          Manufacturer:  
			 *          Location ID: 0x6ffe2001 / 17
			 *          Current Available (mA): 500
			 *          Current Required (mA): 500
			 *          Extra Operating Current (mA): 0
			 *          Volumes:
			 *              MYVOLUME:
			 *              Capacity: 1.76 TB
			 *              Available: 1.56 TB
			 *              Writable: Yes
			 *              File System: MS-DOS FAT32
			 *              BSD Name: disk1s1
			 *              Mount Point: /Volumes/MYVOLUME"need no access
			 *          
			  *need access the DASRAIDConfigInfo,actually just the capacity section is used here
			  */
			MountPointModel DASRAIDConfigInfo = null;
			boolean alreadyGetRAIDInfo = false;
			/*clear the RAID config information of the previous detection*/
			MountPointModel.setRAIDConfigInfo(null);
			/*used to judge the situation while volume information is been analyed,if the total
			 *data model has been analyed one time,number 6. 
			 */
			int volumeInfoLine = 0;
			/*this flag indicates if a correct instance of class MountPointModel
			 *has been created, if yes, represent that it need to be recorded;
			 *such instance cannot be changed after a correct usbStorage instance
			 * is found.
			 */
			boolean isUSBStorage = false;
			/*
			 * because in over ALL USB datamodel
			 *there are some USB units like "VOlumes" without "OEM Mass Storage"
			 *to dinstinguish; also if a usb device has been found howerve a non-VID/PID instance exists
			 *it can also be stored.
			 */
			
			boolean isVolumes = false;
			/*rightVendorID and rightProductID indicate if the USB DAS is promise's DAS*/
			boolean rightVendorID = false;
			boolean rightProductID = false;
			/*indentation of the "Volumes" line that started capture*/
			int volumesIndent = 0;
			
			// Same volume state machine as the FireWire parser. Here capture is gated by both IDs
			// appearing instead of the model marker.
			findVolumeLetter = false;
			while((sLine = brJVMExcute.readLine()) != null)
			{
				/*identify if the PromiseproductID is found.*/
				if (sLine.indexOf(ID_PRODUCT) != -1)
					productIDFound = true;
				/*identify if the PromisevendorID is found.*/
				if (sLine.indexOf(ID_VENDOR) != -1)
					vendorIDFound = true;
				/*identify the RAID config capacity data form.*/
				if("Capacity".equals(sLine.split(":")[0].trim()) & !(productIDFound & vendorIDFound))
				{
					// Capacity lines are kept only until both IDs have been seen, so the last one
					// before that point wins. In the sample, "Capacity: 2 TB" precedes the ID
					// lines and is kept, while the volume's 1.76 TB comes later and does not
					// replace it.
					DASRAIDConfigInfo = new MountPointModel();
					DASRAIDConfigInfo.setCapacity(sLine.split(":")[1].trim());
					MountPointModel.setRAIDConfigInfo(DASRAIDConfigInfo);
				}
				/*Only when the identifier for usb and Volumes string are both
				 *found,start recording PhisicalDAS data.
				 */
				if (sLine.indexOf("Volumes") != -1 & (productIDFound & vendorIDFound) & !findVolumeLetter){
					// IDs are matched as substrings anywhere in a line, so any earlier line
					// containing "0x000a" or "0x04e5" also counts.
					findVolumeLetter = true;
					volumesIndent = sLine.indexOf("Volumes");
				}
				/*a line no deeper than "Volumes" belongs to the next device*/
				else if (findVolumeLetter & sLine.trim().length() > 0 & sLine.indexOf(sLine.trim()) <= volumesIndent)
					break;
				/*When findVolumeLetter is set true,recording PhisicalDAS data staring,
				 */
				if (findVolumeLetter){
					/*once the recording is ending,set findVolumeLetter false. */
					/*当含有promiseID VENDERID的时候的处理*/
					if (volumeInfoLine == 6) {
						if (DASMountPoint != null) {
							MountPointModel.addMountPointModel(DASMountPoint);
						}
						/*对应跳出OEM MASTER STORAGE下继续寻找其他USB设备的时候，防止找到的USB设备是一个volume而没有名字的问题
						 *而把前一个volume的name设为改volume的严重问题*/
						if (sLine.indexOf("Volumes") != -1)
							findVolumeLetter = false;
						volumeInfoLine = 0;
					}
					if (sLine.trim().length() == 0) {
						continue;
					}
					if (sLine.split(":").length == 1) {
						DASMountPoint = new MountPointModel();
						DASMountPoint.setVolumeName(sLine.split(":")[0].trim());
						continue;
					}
					++volumeInfoLine;
					if ("Capacity".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setCapacity(sLine.split(":")[1].trim());
						continue;
					}
					if ("Available".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setAvailableCapacity(sLine.split(":")[1].trim());
						continue;
					}
					if ("Writable".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setWritable(sLine.split(":")[1].trim());
						continue;
					}
					if ("File System".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setFileSystem(sLine.split(":")[1].trim());
						continue;
					}
					if ("BSD Name".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setBSDName(sLine.split(":")[1].trim());
						continue;
					}
					if ("Mount Point".equals(sLine.split(":")[0].trim())) {
						DASMountPoint.setMountPoint(sLine.split(":")[1].trim());
						MountPointModel.addMountPointToList(sLine.split(":")[1]
								.trim());
						continue;
					}
				}
			}
			
			if (volumeInfoLine == 6 && DASMountPoint != null) {
				MountPointModel.addMountPointModel(DASMountPoint);
			}
			
			// If either ID never appeared, the RAID info is cleared, so a Capacity from a
			// non-matching device is not reported.
			if(!(productIDFound & vendorIDFound))
			{
				DASRAIDConfigInfo = null;
				MountPointModel.setRAIDConfigInfo(DASRAIDConfigInfo);
			}
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}finally {
			try {
				if(brJVMExcute != null)
					brJVMExcute.close();
				
				if(pJVM != null)
					pJVM.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}

}
