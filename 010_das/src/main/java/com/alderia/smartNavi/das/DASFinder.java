/*
 * Finds attached devices through the native DSJNI layer and builds a map from serial number to
 * DASData. Every constructor also starts a background thread. That thread polls the one-touch
 * button every 100 ms and sends "DAS Backup" to a loaded plugin each time the button status
 * changes to 1. getDASs scans the USB, FireWire and eSATA buses first, then selects each device in
 * turn before reading its information.
 */
package com.alderia.smartNavi.das;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.PluginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DASFinder 
{

	final int TYPE_CONNECTION_ESATA=2;
	final int TYPE_CONNECTION_USB= 1;
	final int TYPE_CONNECTION_FIREWIRE=0;
	
	/**
	 * Starts at -1, the value of STATE_DAS_NOT_FOUND. getDASs sets it to DETECTING and does not
	 * change it afterwards.
	 */
	int status=-1;

	DSJNI dsjni;
	MainResource mainResource;
	
	
	PluginInterface plugin = null; 
	
	public DASFinder()
	{
		dsjni=DSJNI.getInstance();
		// Field initializers run before the constructor body, so the thread already exists here.
		// Each instance starts its own endless polling thread.
		dasSchedulerThread.start();
	}

	public DASFinder(MainResource mainResource)
	{
		dsjni=DSJNI.getInstance();
		this.mainResource = mainResource;
		dasSchedulerThread.start();
	}
	
	Thread dasSchedulerThread = new Thread(new Runnable(){
		// Used for edge detection. For the status sequence 1, 1, 0, 1 the command fires twice:
		// once on the first 1 and once after the 0.
		int previous_Status = 0;
		final String MAINCLASS_SMARTSYNC = "com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC";
		public void run() {
			plugin = PluginUtil.getDefault().loadComponent(MAINCLASS_SMARTSYNC);
			while(true)
			{
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(dsjni == null)
					dsjni = DSJNI.getInstance();
				
				
				int _this_Status = dsjni.getOneTouchButtonStatus();
				
				if(_this_Status == 1 )
				{
					if(_this_Status != previous_Status )
					{
						previous_Status = _this_Status;	
						plugin.execCommand("DAS Backup", null);
					}
				}
				else
				{
					previous_Status = 0;
				}
			}
		}
	});
	
	/**
	 * Synchronized so that overlapping calls cannot interleave bus scans with device selection.
	 * setCurrentDeviceBySN must come before getDeviceInfo and the unique-ID calls, because they
	 * read the selected device.
	 */
	public synchronized  Map getDASs()
	{
		 int deviceNumber = 0;
		 Map mapDAS=null;
		 
		 status=DASData.STATE_DAS_DETECTING;
		 

		 System.out.println("==========scan usb=======");
		 dsjni.scanBus(TYPE_CONNECTION_USB);
		 System.out.println("==========scan 1394=======");
		 dsjni.scanBus(TYPE_CONNECTION_FIREWIRE);
		 System.out.println("==========scan esata=======");
		 dsjni.scanBus(TYPE_CONNECTION_ESATA);
		 List list = new ArrayList();
		 // Fills the list and returns the count. The loop below relies on this count matching the
		 // list size.
		 deviceNumber=dsjni.getDeviceSNList(list);
		 		 
		 mapDAS = new HashMap();
		 Map deviceInfo=null;
		 for(int i=0;i<deviceNumber;i++)
		 {
			 DASData dasData = new DASData(mainResource);
			 deviceInfo = new HashMap();
			 dsjni.setCurrentDeviceBySN((String)list.get(i));
			 dsjni.getDeviceInfo(deviceInfo);
			 // Any other value leaves the connection type at -1 and the unique key null.
			 String conType=(String)deviceInfo.get("m_ConnectionType");
			 if("0".equals(conType))
			 {
				 dasData.setConnectionType(TYPE_CONNECTION_FIREWIRE);
				 dasData.setUniqueKey(dsjni.getWin1394UniqueID());
			 }
			 else if("1".equals(conType))
			 {
				 dasData.setConnectionType(TYPE_CONNECTION_USB);
				 dasData.setUniqueKey(dsjni.getWinUSBUniqueID());
			 }
			 else if("2".equals(conType))
			 {
				 dasData.setConnectionType(TYPE_CONNECTION_ESATA);
				 dasData.setUniqueKey("");
			 }
			 dasData.setSerialNumber((String)list.get(i));
			 dasData.setAlias("DS4300");

			 dasData.setProductType("DS4300");
			 
			 // Keyed by serial number, so a duplicate serial replaces the earlier entry. Each call
			 // builds a new map.
			 mapDAS.put((String)list.get(i),dasData);
		 }
		 System.out.println("Map das : " + mapDAS);
		 
		 return mapDAS;		 
	}
	
	
	
}
