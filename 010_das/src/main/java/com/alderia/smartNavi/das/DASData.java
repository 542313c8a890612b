/*
 * Holds what is known about one detected device: its serial number, connection type, unique key,
 * alias and product type. DASFinder.getDASs creates one per device and fills it through the
 * setters. toString returns the alias, so a printed map of these objects shows aliases. The
 * constructor sets only the resource and the DSJNI handle, so every identity field stays null (or
 * -1) until its setter runs.
 */
package com.alderia.smartNavi.das;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.plugin.MainResource;

import java.util.Map;

public class DASData 
{
	private String alias; 
	
	private String serialNumber;
	
	private String productType;

	private String productID;

	/**
	 * Stays null until set. DASFinder sets it from the FireWire or USB unique-ID call, or to an
	 * empty string for eSATA.
	 */
	String uniqueKey = null;

	/**
	 * -1 means no type has been set. DASFinder stores 0, 1 or 2 here, matching the
	 * TYPE_CONNECTION_* constants below.
	 */
	int connectType = -1;
	
	/**
	 * Detection states. DASFinder sets its own status to STATE_DAS_DETECTING when a scan starts.
	 */
	public static final int STATE_DAS_DETECTING = 0;
	public static final int STATE_DAS_NOT_FOUND = -1;
	public static final int STATE_DAS_FOUND = 1;
	
	private DSJNI	dsJni;
	
	boolean detectIsRunning=false;
	
	public static final int TYPE_USB=1;
	public static final int TYPE_FIREWIRE=0;
	
	/**
	 * These codes match the "m_ConnectionType" strings "0", "1" and "2" that DASFinder maps to a
	 * connection type.
	 */
	final int TYPE_CONNECTION_ESATA=2;
	final int TYPE_CONNECTION_USB   =1;
	final int TYPE_CONNECTION_FIREWIRE=0;
		

	
	private DASData dasData;
	
	private String RAIDMode = null;
	
	private Map diskInformationList;

	private Thread detectRAIDStatus;
	
	public static final int DAS_VOLUME_DATA_HAS_CHANGE = 1001;
	
	public static final int FUNCTIONAL = 0;
	public static final int CRITICAL_WITH_SMALL_FREE_DISK = 1;
	public static final int CRITICAL_WITH_BIGGER_FREE_DISK = 2;
	public static final int CRITICAL_WITHOUT_FREE_DISK = 3;
	public static final int OFFLINE = 4;
	public static final int DISK_STATUS_CHANGED = 5;
	
	private int [] diskStatus = null;
	
	private LogEvent logEvent ;
	
	MainResource mainResource ;

	boolean isDataParsed = false;
	
	/**
	 * event id definition
	 */
	static final int EVT_ID_ENCLOSURE_FAN_OUT_OF_ORDER = 0x00010001;
	static final int EVT_ID_ENCLOSURE_3_3V_OUT_OF_RANGE = 0x00010002;
	static final int EVT_ID_ENCLOSURE_5V_OUT_OF_RANGE = 0x00010003;
	static final int EVT_ID_ENCLOSURE_12V_OUT_OF_RANGE = 0x00010004;
	static final int EVT_ID_ENCLOSURE_TEMP_ABOVE_THRESHOLD = 0x00010005;
	static final int EVT_ID_ENCLOSURE_DISCONNECTION = 0x00010006;	
	static final int EVT_ID_PD_DETECTED = 0x00020001;
	static final int EVT_ID_PD_REMOVED = 0x00020001;
	static final int EVT_ID_RAID_CREATED = 0x00030000;
	static final int EVT_ID_RAID_CRITICAL = 0x00030001;
	static final int EVT_ID_RAID_OFFLINE = 0x00030002;
	static final int EVT_ID_REBUILD_STARTED = 0x00030003;
	static final int EVT_ID_REBUILD_COMPLETED = 0x00030004;
	static final int EVT_ID_UNKNOWN = -1;

	boolean hasCheckScanFanStatus = false;
	
	/**
	 * Takes the shared DSJNI instance. A caller must use the setters before any getter returns
	 * device data.
	 */
	public DASData(MainResource mainResource)
	{
		this.mainResource = mainResource;
		dsJni=DSJNI.getInstance();
	}
	

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber=serialNumber;
	}
	
	public String getSerialNumber()
	{
		return this.serialNumber;
	}
	
	public void setConnectionType(int connectionType)
	{
		connectType=connectionType;
	}

	public int getConnectionType()
	{
		return connectType;
	}	
	
	public void setUniqueKey(String uniqueKey)
	{
		this.uniqueKey=uniqueKey;
	}
	
	public String getUniqueKey()
	{
		return uniqueKey;
	}
	
	/**
	 * Returns the same constant for every instance, whatever the fields hold.
	 */
	public int getDASType()
	{
		return 0x20000000;
	}
		
	public String getAlias() 
	{
		return alias;
	}

	public void setAlias(String sAlias) 
	{
		this.alias = sAlias;
	}

	public void setProductType(String sProductType)
	{
		this.productType = sProductType;
	}
	
	public String getProductType() 
	{
		return this.productType;
	}
	
	/**
	 * Returns the alias, which is null until setAlias runs.
	 */
	public String toString()
	{
		return this.alias;
	}

	boolean isOxfordType=false;
	boolean isOxfordType()
	{
		if("".equals(""))
		{
			isOxfordType=true;
		}
		return isOxfordType;
	}
	
	
	public static void main(String[] args) {

	}

}
