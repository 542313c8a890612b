/*
 * Resolves a disk identifier such as "disk3" and a byte-capacity string for an attached storage
 * device, and stores them in a DSRaidModel. searchDevice creates the model and passes it to
 * parseModel, which picks a USB, FireWire or eSATA parser by search type. Each parser asks the
 * native DSJNI singleton for a disk number and a map of RAID info, then builds a sector count from
 * its high and low LBA words and multiplies it by 512. The USB and FireWire parsers read from the
 * MainResource given to the constructor. The two static getUSB_ID_and_Capacity methods work on
 * their own: they run system_profiler for USB data and scan its text output with regexes for a
 * device whose serial number matches.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.plugin.MainResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DSDeviceParser {
	//type define
	public static final int TYPE_USB = 1;
	/**
	 * Search type codes for searchDevice and parseModel. Any other value selects the eSATA parser.
	 * The second argument to getDASDiskNumber follows the same numbering, with 1 for USB, 0 for
	 * FireWire and 2 for eSATA.
	 */
	public static final int TYPE_FIREWIRE = 0;
	//module define
	private static final String NAME_MODULE_USB = "SPUSBDataType";
	/**
	 * Data type names passed as the single argument to system_profiler, so that it reports only
	 * that bus.
	 */
	private static final String NAME_MODULE_FIREWIRE = "SPFireWireDataType";
	private static final String COMMAND_CONSOLE_SYSTEM_PROFILER = "system_profiler";
	//console
	final static String CONSOLE_NAME_USB_MODEL = "OEM Mass Storage:";
	final static String CONSOLE_NAME_FIREWIRE_MODEL = "1550A";
	/**
	 * Matched against the text after "Vendor ID: " and "Product ID: " in system_profiler output.
	 * The 10_4 scan compares the product ID ignoring case, while the 10_5 scan compares both IDs
	 * exactly.
	 */
	final static String ID_VENDOR = "0x04e5", ID_PRODUCT = "0x000a";
	final static String KEY_VENDOR_ID = "Vendor ID", KEY_PRODUCT_ID = "Product ID"; 
	final static String KEY_DISK_ID = "BSD Name";
	final static String key_CAPACITY = "Capacity";
	//version
	public static final String VERSION = "1.0.0.1";
	//OS
	public static final boolean isMacOS = true;
	public static final boolean isWindows = false;
	
	
	/**
	 * Runs a USB search with a null MainResource. parseUSBModel then throws when it dereferences
	 * mr, catches that exception itself, and the returned model keeps its default empty fields.
	 */
	public static void main(String[] args) {
		DSDeviceParser parser = new DSDeviceParser(null);
		//example for usb search
		parser.searchDevice(DSDeviceParser.TYPE_USB);
	}
	
	//main resource
	MainResource mr = null;
	//constructor
	public DSDeviceParser(MainResource mr){
		// The parsers read the device serial number or GUID through this field, not through the
		// MainResource arguments of the searchDevice overloads.
		this.mr = mr;
	}
	/**
	 * search raid model and parse needed info
	 */
	public DSRaidModel searchDevice(int searchType){
		// The return sits in the finally block, so any exception thrown in the try is swallowed.
		// The caller then gets whatever model holds, which is null only if the failure happened
		// before the model was created.
		java.lang.Process  process = null;
		DSRaidModel model = null;
		//exec string array
		String[] cmd = null;
		try{
			System.out.println("===================================");
			System.out.println("Check Point =5=");
			System.out.println("===================================");
			//choose command according to search type 
			switch(searchType){
			case DSDeviceParser.TYPE_FIREWIRE:
				System.out.println("===================================");
				System.out.println("Check Point =7=");
				System.out.println("===================================");
				cmd = new String[]{DSDeviceParser.COMMAND_CONSOLE_SYSTEM_PROFILER, DSDeviceParser.NAME_MODULE_FIREWIRE};
				break;
			case DSDeviceParser.TYPE_USB:
				System.out.println("===================================");
				System.out.println("Check Point =6=");
				System.out.println("===================================");
				cmd = new String[]{DSDeviceParser.COMMAND_CONSOLE_SYSTEM_PROFILER, DSDeviceParser.NAME_MODULE_USB};
				break;
			default:
				System.out.println("===================================");
				System.out.println("Check Point =8x=");
				System.out.println("===================================");
				// An unknown search type falls back to the FireWire module here, while parseModel
				// sends the same value to the eSATA parser.
				cmd = new String[]{DSDeviceParser.COMMAND_CONSOLE_SYSTEM_PROFILER, DSDeviceParser.NAME_MODULE_FIREWIRE};
			}
			System.out.println("===================================");
			System.out.println("Check Point =9=");
			System.out.println("===================================");
			//parse the result and build model object
			StringBuffer sb = new StringBuffer();
			model = new DSRaidModel();
			// Fills the model in place. Each parser catches its own exceptions, so a failed lookup
			// shows up as empty fields rather than a thrown exception.
			parseModel(model,sb,searchType);
			System.out.println("===================================");
			System.out.println("Check Point =9x=");
			System.out.println("===================================");
		}catch(Exception ex){
			System.out.println("===================================");
			System.out.println("Check Point =10=");
			System.out.println("===================================");
			ex.printStackTrace();
		}finally{
			System.out.println("===================================");
			System.out.println("Check Point =11=");
			System.out.println("===================================");
			return model;
		}
	}
	/**
	 * search raid model and parse needed info
	 */
	public DSRaidModel searchDevice(MainResource mr , int searchType){
		System.out.println("===================================");
		System.out.println("Check Point =4=");
		System.out.println("===================================");
		// Delegates to the single-argument version, which uses the MainResource stored by the
		// constructor.
		return searchDevice(searchType);
	}
	/**
	 * search raid model and parse needed info
	 */
	public DSRaidModel searchDevice(MainResource mr , int searchType , SliceModel model){
		// Delegates in the same way, using only searchType.
		return searchDevice(searchType);
	}
	//------------------------------------------------------------------------------------------------------
	/**
	 * parse result
	 */
	private void parseModel(DSRaidModel model , StringBuffer sb , int searchType){
		
		switch(searchType){
		case DSDeviceParser.TYPE_FIREWIRE:
			parseFireWireModel(model, sb);
			break;
		case DSDeviceParser.TYPE_USB:
			parseUSBModel(model, sb);
			break;
		default:
			parseESATAModel(model, sb);
			break;
		}
	}
	private void parseUSBModel(DSRaidModel model , StringBuffer sb){
		String diskID = null;
		String capacity = null;
		try{
			DSJNI dsjni = DSJNI.getInstance();
			// Looks the disk up by the USB serial number from the DAS data, with mode 1. The
			// number becomes a BSD-style name, so 3 gives "disk3".
			int iDiskNumber = dsjni.getDASDiskNumber(mr.getDASData().getSNUSB(),1);
			diskID = "disk"+Integer.toString(iDiskNumber);
			model.setDiskID(diskID);
			Map map = new HashMap();
			// Unlike the FireWire and eSATA paths, this path does not poll. If the map comes back
			// without the LBA keys, map.get returns null, "0".equals(null) is false, and
			// Long.valueOf(null) throws NumberFormatException. The catch below then leaves
			// capacity at "".
			dsjni.getRAIDInfo(map);
			BigInteger BiTotalLBA = null;
			// A zero high word means the low word alone is the sector count.
			if("0".equals((String)map.get("m_capacity_LBA_High"))){
				
				BiTotalLBA = BigInteger.valueOf(Long.valueOf((String)map.get("m_capacity_LBA_Low")));
			}else{
				BigInteger BiLBAHigh = BigInteger.valueOf(Long.valueOf((String)map.get("m_capacity_LBA_High")));
				BigInteger BiLBALow = BigInteger.valueOf(Long.valueOf((String)map.get("m_capacity_LBA_Low")));
				// Builds a 64-bit sector count as (high << 32) | low. For example, high 1 and low
				// 0 give 4294967296 sectors. The OR works as addition only while the low word
				// stays under 2^32.
				BiLBAHigh = BiLBAHigh.shiftLeft(32);
				BiTotalLBA = BiLBAHigh.or(BiLBALow);

			}
			// Sectors times 512 bytes, with "b" appended. For example, 1953525168 sectors give
			// "1000204886016b".
			capacity =  BiTotalLBA.multiply(new BigInteger("512")).toString()+"b";
			model.setCapacity(capacity);
		}
		catch(Exception ex){
			// The disk ID may already be set here, so a failure in the capacity step leaves a
			// valid diskID with an empty capacity.
			ex.printStackTrace();
		}		
	}
	private void parseFireWireModel(DSRaidModel model , StringBuffer sb){
		String diskID = null;
		String capacity = null;
		try{
			DSJNI dsjni = DSJNI.getInstance();
			// FireWire disks are located by GUID with mode 0.
			int iDiskNumber = dsjni.getDASDiskNumber(mr.getDASData().getGUID(),0);
			System.out.println("current guid is : " + mr.getDASData().getGUID());
			diskID = "disk"+iDiskNumber;
			System.out.println("=========>1394 disk id is : " + diskID);
			model.setDiskID(diskID);
			
			// identifyPromise is called only for its printed result.
			System.out.println("promise : " + dsjni.identifyPromise());
			Map map = new HashMap();
			// Polls for RAID info. The i++<10 test runs the body at most 10 times. Each pass
			// sleeps one second and calls getRAIDInfo, stops once the map is non-empty, and
			// otherwise calls it again. An interrupt during the sleep ends polling early.
			dsjni.getRAIDInfo(map);
			for(int i = 0;i++<10;){
				try{
					Thread.sleep(1000);
				}
				catch (Exception e) {
					break;
				}
				dsjni.getRAIDInfo(map);
				if(!map.isEmpty())
					break;
				dsjni.getRAIDInfo(map);
			}
			System.out.println("get raid info finish");
			// An empty map after polling returns with the disk ID set and capacity left at "".
			if(map.isEmpty())
				return;
			//Set LBA capacity
			BigInteger BiTotalLBA = null;
			if("0".equals((String)map.get("m_capacity_LBA_High"))){
				BiTotalLBA = BigInteger.valueOf(Long.valueOf((String)map.get("m_capacity_LBA_Low")));
			}else{
				BigInteger BiLBAHigh = BigInteger.valueOf(Long.valueOf((String)map.get("m_capacity_LBA_High")));
				BigInteger BiLBALow = BigInteger.valueOf(Long.valueOf((String)map.get("m_capacity_LBA_Low")));
				BiLBAHigh = BiLBAHigh.shiftLeft(32);
				BiTotalLBA = BiLBAHigh.or(BiLBALow);

			}
			capacity =  BiTotalLBA.multiply(new BigInteger("512")).toString()+"b";
			System.out.println("=========>1394 capacity is : " + capacity);
			model.setCapacity(capacity);
		}
		catch(Exception ex){
			// Resetting diskID to "" makes hasError report true, because ERROR_MESSAGE contains
			// the empty string.
			ex.printStackTrace();
			diskID = "";
			model.setDiskID(diskID);
		}		
	}
	private void parseESATAModel(DSRaidModel model , StringBuffer sb){
		String diskID = null;
		String capacity = null;
		try{
			DSJNI dsjni = DSJNI.getInstance();
			// eSATA lookup passes no identifier, only mode 2.
			int iDiskNumber = dsjni.getDASDiskNumber("",2);
			diskID = "disk"+iDiskNumber;
			System.out.println("=========>eSATA disk id is : " + diskID);
			model.setDiskID(diskID);
			
			System.out.println("promise : " + dsjni.identifyPromise());
			Map map = new HashMap();
			dsjni.getRAIDInfo(map);
			for(int i = 0;i++<10;){
				try{
					Thread.sleep(1000);
				}
				catch (Exception e) {
					break;
				}
				dsjni.getRAIDInfo(map);
				if(!map.isEmpty())
					break;
				dsjni.getRAIDInfo(map);
			}
			System.out.println("get raid info finish");
			if(map.isEmpty())
				return;
			//Set LBA capacity
			BigInteger BiTotalLBA = null;
			if("0".equals((String)map.get("m_capacity_LBA_High"))){
				BiTotalLBA = BigInteger.valueOf(Long.valueOf((String)map.get("m_capacity_LBA_Low")));
			}else{
				BigInteger BiLBAHigh = BigInteger.valueOf(Long.valueOf((String)map.get("m_capacity_LBA_High")));
				BigInteger BiLBALow = BigInteger.valueOf(Long.valueOf((String)map.get("m_capacity_LBA_Low")));
				BiLBAHigh = BiLBAHigh.shiftLeft(32);
				BiTotalLBA = BiLBAHigh.or(BiLBALow);

			}
			capacity =  BiTotalLBA.multiply(new BigInteger("512")).toString()+"b";
			System.out.println("=========>1394 capacity is : " + capacity);
			model.setCapacity(capacity);
		}
		catch(Exception ex){
			// As in the FireWire parser, an empty diskID marks the model as failed for hasError.
			ex.printStackTrace();
			diskID = "";
			model.setDiskID(diskID);
		}		
	}

	/**
	 * Each pattern uses find(), so indented lines match. The group captures everything after the
	 * key, its colon and one whitespace character, up to the end of the line.
	 */
	static final Pattern PATTERN_USB_VENDOR_ID = Pattern.compile(KEY_VENDOR_ID+":\\s(.*)");
	static final Pattern PATTERN_USB_PRODUCT_ID = Pattern.compile(KEY_PRODUCT_ID+":\\s(.*)");
	static final Pattern PATTERN_GENERAL_MOUNT_POINT = Pattern.compile("Mount Point:\\s(.*)");
	static final Pattern PATTERN_USB_SERIAL_NUMBER = Pattern.compile("Serial Number:\\s(.*)");
	static final Pattern PATTERN_BSD_NAME = Pattern.compile("BSD Name:\\s(.*)");
	static final Pattern PATTERN_CAPACITY = Pattern.compile("Capacity:\\s(.*)");
	static final Pattern PATTERN_FIREWIRE_GUID = Pattern.compile("GUID:\\s(.*)");
	
	/**
	 * Scans the USB report line by line. First it waits for a Capacity line. After that, BSD Name,
	 * Product ID, Vendor ID and Serial Number are each captured at most once, in whatever order
	 * they appear. Once the serial equals serialNumber, the next line that matches no pending
	 * pattern copies the remembered disk ID and capacity into the model and stops the scan. The
	 * write depends only on the serial match. If the output ends first, the model is left
	 * unchanged.
	 */
	public static void getUSB_ID_and_Capacity_10_5(String serialNumber,DSRaidModel model) {
		java.lang.Process  process = null;
		BufferedReader br = null;
		boolean isVendorIDFound = false;
		boolean isProductIDFound = false;
		boolean isSerialNumberFound = false;
		boolean isDiskIDFound = false;
		boolean isCapacityFound = false;
		int counter =0;
		String diskID = null;
		String capacity = null;
		
		try{
			process = Runtime.getRuntime().exec(new String[]{DSDeviceParser.COMMAND_CONSOLE_SYSTEM_PROFILER, NAME_MODULE_USB});
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String message = null;
			Matcher m = null;
			while((message = br.readLine()) != null){
				// Until a Capacity line is seen, no other key is examined.
				if(!isCapacityFound){
					m = PATTERN_CAPACITY.matcher(message);					
					if(m.find()){
						capacity = new String(m.group(1));
						isCapacityFound = true;
						continue;
					}
					else{
						isCapacityFound = false;
						continue;
					}
				}
				else{
					if(!isDiskIDFound){
						m = PATTERN_BSD_NAME.matcher(message);					
						if(m.find()){
							diskID = new String(m.group(1));
							isDiskIDFound = true;
							continue;
						}										
						}
						
					if(!isProductIDFound){
						m = PATTERN_USB_PRODUCT_ID.matcher(message);
						if(m.find()){
							String productID = m.group(1);
							if(productID.equals(DSDeviceParser.ID_PRODUCT)){	
								++counter;
								isProductIDFound = true;
								continue;							
							}
						}						
					}
										
					if(!isVendorIDFound){
						m = PATTERN_USB_VENDOR_ID.matcher(message);
						if(m.find()){
							String vendorID = m.group(1);
							if(vendorID.equals(DSDeviceParser.ID_VENDOR)){
								isVendorIDFound = true;
								++counter;							
								continue;
							}
						}	
					}
						
										
					
					if(!isSerialNumberFound){
						m = PATTERN_USB_SERIAL_NUMBER.matcher(message);
						if(m.find() && m.group(1).equals(serialNumber)){
							isSerialNumberFound = true;
							++counter;
							continue;
						}									
					}
					
										
					if(counter==3&!isSerialNumberFound){
						counter=0;
						isVendorIDFound = false;
						isProductIDFound = false;
						isCapacityFound = false;
						isDiskIDFound = false;
						continue;
					}
	
					// Reached only on a line that none of the pending patterns consumed, so the
					// model is written one line after the serial match.
					if(isSerialNumberFound){
						model.setDiskID(diskID);
						model.setCapacity(capacity);
						break;
					}
				}
			}
			
		}catch(IOException ex){
			ex.printStackTrace();
		}finally{
			// Closes the reader and destroys the process even after an IOException, including when
			// exec itself fails to start the command.
			try{
				if(br != null)
					br.close();
				if(process != null)
					process.destroy();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	//look up the device with the given serial number in USB info
	//and store its disk id and capacity in the model
	public static void getUSB_ID_and_Capacity_10_4(String serialNumber,DSRaidModel model) {
		// Unlike the 10_5 scan, each line after the capacity tests only the first unfinished step
		// and then moves on whether or not it matched. The steps therefore complete strictly in
		// the order BSD Name, Product ID, Serial Number, Vendor ID. Each step keeps waiting until
		// a line matches, and the model is written on the first line after the vendor match.
		java.lang.Process  process = null;
		BufferedReader br = null;
		boolean isVendorIDFound = false;
		boolean isProductIDFound = false;
		boolean isSerialNumberFound = false;
		boolean isDiskIDFound = false;
		boolean isCapacityFound = false;
		int counter =0;
		String diskID = null;
		String capacity = null;
		
		try{
			process = Runtime.getRuntime().exec(new String[]{DSDeviceParser.COMMAND_CONSOLE_SYSTEM_PROFILER, NAME_MODULE_USB});
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String message = null;
			Matcher m = null;
			while((message = br.readLine())!=null){
				if(!isCapacityFound){
					m = PATTERN_CAPACITY.matcher(message);					
					if(m.find()){
						capacity = new String(m.group(1));
						isCapacityFound = true;
						continue;
					}
					else{
						isCapacityFound = false;
						continue;
					}
				}
				else{
					if(!isDiskIDFound){
						m = PATTERN_BSD_NAME.matcher(message);					
						if(m.find()){
							diskID = new String(m.group(1));
							isDiskIDFound = true;
						}
						continue;										
						}
						
					if(!isProductIDFound){
						m = PATTERN_USB_PRODUCT_ID.matcher(message);
						if(m.find()){
							String productID = m.group(1);
							// The product ID match ignores case, so "0x000A" is also accepted.
							if(productID.equalsIgnoreCase(DSDeviceParser.ID_PRODUCT)){	
								++counter;
								isProductIDFound = true;
							}							
						}						
						continue;
					}
					
					if(!isSerialNumberFound){
						m = PATTERN_USB_SERIAL_NUMBER.matcher(message);
						// A line whose serial differs does not advance the step, so the scan keeps
						// reading until a matching serial appears.
						if(m.find() && m.group(1).equals(serialNumber)){
							isSerialNumberFound = true;
							++counter;							
						}									
						continue;
					}
										
					if(!isVendorIDFound){
						m = PATTERN_USB_VENDOR_ID.matcher(message);
						if(m.find()){
							String vendorID = m.group(1);
							if(vendorID.equals(DSDeviceParser.ID_VENDOR)){
								isVendorIDFound = true;
								++counter;							
							}
						}											
						continue;
					}
										
					if(counter==3&!isSerialNumberFound){
						counter=0;
						isVendorIDFound = false;
						isProductIDFound = false;
						isCapacityFound = false;
						isDiskIDFound = false;
						continue;
					}
	
					// Always true by this point, because the vendor step can only start after the
					// serial step has succeeded.
					if(isSerialNumberFound){
						model.setDiskID(diskID);
						model.setCapacity(capacity);
						break;
					}
				}
			}
			
		}catch(IOException ex){
			ex.printStackTrace();
		}finally{
			// Closes the reader and destroys the process whether or not the device was found.
			try{
				if(br != null)
					br.close();
				if(process != null)
					process.destroy();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
}
