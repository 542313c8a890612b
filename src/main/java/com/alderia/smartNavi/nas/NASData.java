/*
 * Holds what the client knows about one storage box: addresses, identity strings, ports, modes and
 * credentials, all set through plain setters and read back through getters. The product type and
 * firmware strings drive the static getFunctionVersion, which decides which version of each
 * feature a type supports. The instance helpers build URLs, PHP paths and admin names from that
 * answer. A static table, filled once at class load, maps exact product strings to per-plugin bit
 * flags. The PHP port can be assigned only once after construction, so whichever of setNASType or
 * setPhpTcpPort runs first fixes it.
 */
package com.alderia.smartNavi.nas;

import com.alderia.smartNavi.db.SmartDB;

import java.util.HashMap;
import java.util.Map;

public class NASData 
{
	/**
	 * Distinct single-bit values. nasType is compared with ==, never masked, and setNASType stores
	 * exactly one of these, so combining them is not supported.
	 */
	public static final int NAS_TYPE_LAN = 0x00000010;
	public static final int NAS_TYPE_WAN = 0x00000100; 
	public static final int NAS_TYPE_WOL = 0x00001000; 
	
	/**
	 * Starts as a reachable LAN box with empty identity strings, so the trimming getters do not
	 * throw. nasType is set directly rather than through setNASType, so the PHP port keeps the -1
	 * sentinel and getPhpTcpPort reports 443 until a port is assigned. fwVersion stays null, which
	 * the WebDAV and SmartNAVI support checks treat as unsupported.
	 */
	public NASData ()
	{
		this.ip = "";
		this.mac = "";
		this.sn = "";
		this.alias = "";
		this.productType = "";
		this.fwVersion = null;
		this.bonjourServiceName = "";
		this.nasType = NASData.NAS_TYPE_LAN;
		this.tcpPort_PHP = -1;
		this.tcpPort_DownloadStation = 4001;
		this.tcpPort_Rsync = 873;
		this.isReachable = true;
	}
	
	private boolean isReachable;
	public void setIsReachable(boolean isReachable){
		this.isReachable = isReachable;
	}
	public boolean getIsReachable(){
		return isReachable;
	}

	
	private String ip;
	
	public void setIP ( String ip )
	{
		this.ip = ip;
	}
	
	/**
	 * Trims only on read; the stored field keeps any padding, and toString, equals and
	 * getWebPASMURL use that raw value. A null set through setIP makes this call throw.
	 */
	public String getIP ()
	{
		return this.ip.trim();
	}
	
	public byte[] getIPBytes ()
	{
		String t_i[] = this.ip.trim().split("\\.");
		byte [] t_ret = new byte[t_i.length];
		
		for ( int i = 0; i < t_i.length; i ++ )
		{
			t_ret[i] = (byte)Integer.parseInt(t_i[i]);
		}
		
		return t_ret;
	}
	
	private String mac;
	
	public void setMAC( String mac )
	{
		this.mac = mac;
	}
	
	public String getMAC()
	{
		return this.mac;
	}
	
	/**
	 * Splits on colons and parses each part as hex. For "00:1A:2B:3C:4D:FF" this gives six bytes,
	 * with FF cast to -1. Any separator other than a colon leaves one unparsable part and throws
	 * NumberFormatException.
	 */
	public byte[] getMACBytes()
	{
		String t_i[] = this.mac.trim().split(":");
		byte [] t_ret = new byte[t_i.length];
		
		for ( int i = 0; i < t_i.length; i ++ )
		{
			t_ret[i] = (byte)Integer.parseInt(t_i[i], 16);
		}
		
		return t_ret;		
	}
	
	private String sn;
	
	public void setSN( String sn )
	{
		this.sn = sn;
	}

	public String getSN()
	{
		return this.sn.trim();
	}
	
	private String alias;
	public void setAlias( String alias )
	{
		this.alias = alias;
	}
	public String getAlias()
	{
		return this.alias.trim();
	}
	
	private String productType = "";
	
	public void setProductType( String type )
	{
		productType = type;
	}
	public String getProductType()
	{
		return productType;
	}
	
	/**
	 * Null until set. It is compared character by character against padded strings such as
	 * "02.01.0000.0000", so every field must keep the same width: unpadded "2.5" sorts after
	 * "02.01" because '2' is greater than '0'.
	 */
	private String fwVersion;
	
	public String getFWVersion ()
	{
		return fwVersion;
	}
	
	public void setFWVersion ( String fwVersion )
	{
		this.fwVersion = fwVersion;
	}
	
	private String bonjourServiceName = "";
	
	public void setBonjourServiceName( String bonjourServiceName )
	{
		this.bonjourServiceName = bonjourServiceName;
	}
	
	public String getBonjourServiceName()
	{
		return bonjourServiceName;
	}
	
	public String toString()
	{
		// The config lookup key is the product type and the MAC concatenated with no separator, so
		// both must be set before the stored name can be found.
		String storedName = SmartDB.getInstance().getFieldFromConfigFile(this.productType + this.mac);
		if ( storedName != null && storedName.length() > 0 )
			return storedName; 
	
		String s = "";
		
		if ( alias != null && alias.length() > 0 )
			s = alias + " - ";
		
		// Goes through getPhpTcpPort, so an unassigned port shows as 443 and is hidden like 80.
		int port = getPhpTcpPort();
		
		if(port != 443 && port != 80)
			s += ip + ":" + port;
		else
			s += ip;
		
		return s;
	}
	
	/**
	 * This is an overload, not an override of Object.equals, so hash collections and other code
	 * calling equals(Object) do not use it. dns1, dns2, gateway and subnet start null and are
	 * dereferenced here, so they must be set on this object first.
	 */
	public boolean equals( NASData data )
	{
		// This object's raw ip and alias are compared with the other's trimmed getters, so padding
		// on this side makes the values differ.
		boolean t_sameIP = ip.equals(data.getIP());
		boolean t_sameMAC = mac.equals(data.getMAC());
		boolean t_sameAlias = alias.equals(data.getAlias());
		boolean t_sameDHCP = dhcp == data.isDHCP();
		boolean t_sameDNS1 = dns1.equals(data.getDNS1());
		boolean t_sameDNS2 = dns2.equals(data.getDNS2());
		boolean t_sameGW = gateway.equals(data.getGateway());
		boolean t_sameSubnet = subnet.equals(data.getSubnet());
		
		return t_sameIP && t_sameMAC && t_sameAlias && t_sameDHCP && 
				t_sameDNS1 && t_sameDNS2 && t_sameGW && t_sameSubnet;
		  		
	}
	public boolean equalsMac( NASData data )
	{
		
		boolean t_sameMAC = mac.equals(data.getMAC());
		
		return t_sameMAC ;
		  		
	}
	
	/**
	 * Exact, case-sensitive match on both values, unlike equalsMac(String), which ignores case.
	 */
	public boolean equals (String ip, String mac)
	{
		boolean t_sameIP = this.ip.equals(ip);
		boolean t_sameMAC = this.mac.equals(mac);
		
		return t_sameIP && t_sameMAC; 	
	}
	
	/**
	 * Ignores case, so "aa:bb" matches "AA:BB"; a null argument gives false.
	 */
	public boolean equalsMac (String mac)
	{
		boolean t_sameMAC = this.mac.equalsIgnoreCase(mac);
		
		return t_sameMAC;
	}
	
	/**
	 * True when the MAC matches but the address differs, meaning the same box is now seen at
	 * another IP. Any exception, such as a null mac field, gives false.
	 */
	public boolean isWrongIP (String mac, String ip)
	{
		try
		{
			boolean t_sameMAC = this.mac.equals(mac);
			boolean t_sameIP = this.ip.equals(ip);
			
			return t_sameMAC && ! t_sameIP;
		}
		catch (Exception e)
		{
			
		}
		
		return false;
	}
	
	private String gateway;
	
	public String getGateway ()
	{
		return gateway;
	}
	
	public void setGateway (String gateway)
	{
		this.gateway = gateway;
	}
	
	private String subnet;
	
	public String getSubnet ()
	{
		return subnet;
	}
	
	public void setSubnet (String subnet)
	{
		this.subnet = subnet;
	}

	private String dns1;
	
	public String getDNS1 ()
	{
		return dns1;
	}
	
	public void setDNS1 (String dns1)
	{
		this.dns1 = dns1;
	}
	
	private String dns2;
	
	public String getDNS2 ()
	{
		return dns2;
	}
	
	public void setDNS2 (String dns2)
	{
		this.dns2 = dns2;
	}
	
	/** IPv6 settings of the box; the box reports none, so they stay empty (read by the setup wizard's IPv6 page). */
	private String v6IP = "", v6Gateway = "", v6DNS1 = "", v6DNS2 = "";
	private int v6Subnet;
	
	public String getV6IP () { return v6IP; }
	public String getV6Gateway () { return v6Gateway; }
	public String getV6DNS1 () { return v6DNS1; }
	public String getV6DNS2 () { return v6DNS2; }
	public int getV6Subnet () { return v6Subnet; }
	
	private boolean dhcp;
	
	public boolean isDHCP ()
	{
		return dhcp;
	}
	
	public void setDHCP (boolean dhcp)
	{
		this.dhcp = dhcp;
	}
	
	private boolean zeroConfig;
	
	public boolean needZeroConfig ()
	{
		return zeroConfig;
	}
	
	public void setZeroConfig (boolean zeroConfig)
	{
		this.zeroConfig = zeroConfig;
	}
	
	private int nasType;
	/**
	 * Picks a default PHP port per type, but setPhpTcpPort ignores it once a port has already been
	 * assigned. For example, WAN then LAN leaves the port at 443.
	 */
	public void setNASType (int nasType)
	{
		switch (nasType)
		{
		case NASData.NAS_TYPE_LAN:
			
			this.nasType = NASData.NAS_TYPE_LAN;
			this.setPhpTcpPort(80);
		
			break;
		case NASData.NAS_TYPE_WAN:
			
			this.nasType = NASData.NAS_TYPE_WAN;
			this.setPhpTcpPort(443);
			
			break;
			
		// Leaves the PHP port untouched.
		case NASData.NAS_TYPE_WOL:
			this.nasType = NASData.NAS_TYPE_WOL;
			
			break;
		
		// Unknown values are stored as LAN, yet they request port 443 rather than the 80 of the
		// explicit LAN case.
		default:
			this.nasType = NASData.NAS_TYPE_LAN;
			this.setPhpTcpPort(443);
			
			break;
		}
	}
	public int getNASType ()
	{
		return nasType;
	}
	
	/**
	 * 
	 * @return return true if ProductType is NS4600, otherwise return false
	 */
	public boolean is4600()
	{
		return "NS4600".equalsIgnoreCase(this.getProductType());
	}
	
	/**
	 * Case-insensitive match against one channel string and two OEM strings; a null product type
	 * gives false.
	 */
	public boolean is4300()
	{
		boolean isChannel4300 = "NS4300N".equalsIgnoreCase(this.getProductType());
		boolean isOEM4300 = "CG-NSC4500GT".equalsIgnoreCase(this.getProductType()) 
			|| "CG-NSC4501GT".equalsIgnoreCase(this.getProductType());
		
		return isChannel4300 ||isOEM4300;
		
	}
	
	public boolean is2300()
	{
		boolean isChannel2300 = "NS2300N".equalsIgnoreCase(this.getProductType());
		boolean isOEM2300 = "CG-NSC2100GT".equalsIgnoreCase(this.getProductType());
		
		return isChannel2300 ||isOEM2300;
		
	}
	
	//channel NAS product
	public static final String PRODUCT_NS2300N = "NS2300N";
	public static final String PRODUCT_NS2600 = "NS2600";
	public static final String PRODUCT_NS2500 = "NS2500";
	public static final String PRODUCT_NS4300N = "NS4300N";
	public static final String PRODUCT_NS4600 = "NS4600";
	public static final String PRODUCT_NS4600P = "NS4600P";
	public static final String PRODUCT_NS6700 = "NS6700";
	public static final String PRODUCT_VESSRAID = "VESSRAID";	
	
	//OEM NAS products
	public static final String PRODUCT_COREGA_4500GT = "CG-NSC4500GT";
	public static final String PRODUCT_COREGA_4501GT = "CG-NSC4501GT";
	public static final String PRODUCT_COREGA_2100GT = "CG-NSC2100GT";
	
	protected static final String PRODUCT_FORTUNE_IT = "RAIDSTORE";
	
	public static final String PRODUCT_OTHER = "OTHER";
	
	/**
	 * Case-insensitive, and a null argument gives false because equalsIgnoreCase(null) is false.
	 * The types tested by is4300 and is2300 are not in this list.
	 */
	public static final boolean isChannelNAS(String productType)
	{
		if(   PRODUCT_NS4600.equalsIgnoreCase(productType) 
		   || PRODUCT_NS6700.equalsIgnoreCase(productType)
		   || PRODUCT_NS2600.equalsIgnoreCase(productType)
		   || PRODUCT_NS2500.equalsIgnoreCase(productType)
		   || PRODUCT_NS4600P.equalsIgnoreCase(productType) )
			 return true;
		
		return false;
	}
	
	public static final boolean isChannelVessRAID(String productType)
	{
		if(   PRODUCT_VESSRAID.equalsIgnoreCase(productType))
			 return true;
		return false;
	}

	/**
	 * Includes the protected constant, which is otherwise used only here.
	 */
	public static final boolean isOEMNAS(String productType)
	{
		if(   PRODUCT_COREGA_4500GT.equalsIgnoreCase(productType) 
		   || PRODUCT_COREGA_4501GT.equalsIgnoreCase(productType)
		   || PRODUCT_COREGA_2100GT.equalsIgnoreCase(productType)
		   || PRODUCT_FORTUNE_IT.equalsIgnoreCase(productType)) {
			 return true;
		}
		
				
		return false;
	}
	
	public final boolean isChannelNAS()
	{
		return isChannelNAS(productType);
	}
	
	public final boolean isChannelVessRAID()
	{
		return isChannelVessRAID(productType);
	}
	
	public final boolean isOEMNAS()
	{
		return isOEMNAS(productType);
	}
	
	/**
	 * ID 2 has no constant, and any ID without a case in getFunctionVersion reports not supported.
	 */
	public static final int FUNCTION_ID_DLNA = 0;
	public static final int FUNCTION_ID_WEBDAV = 1;
	public static final int FUNCTION_ID_CGI_UPLOAD = 3;
	public static final int FUNCTION_ID_WOL = 4;
	public static final int FUNCTION_ID_WANNAS = 5;
	public static final int FUNCTION_ID_PHPLOCATION = 6;
	public static final int FUNCTION_ID_ZEROCONFIG = 7;
	public static final int FUNCTION_ID_NOUSER = 8;
	public static final int FUNCTION_ID_ADMINSTR = 9;
	public static final int FUNCTION_ID_SHAREFOLDER = 10;
	public static final int FUNCTION_ID_NASMANAGEMENT = 11;
	
	/**
	 * Sentinel returned for unsupported features; isSupportedFunction tests only against this
	 * value.
	 */
	public static final int FUNCTION_VERSION_NOT_SUPPORT = -1;
	public static final int FUNCTION_DLNA_VERSION_1 = 1;
	public static final int FUNCTION_DLNA_VERSION_2 = 2;
	public static final int FUNCTION_WEBDAV_VERSION_1 = 1;
	public static final int FUNCTION_CGI_UPLOAD_VERSION_1 = 1;
	public static final int FUNCTION_WOL_VERSION_1 = 1;
	public static final int FUNCTION_WANNAS_VERSION_1 = 1;
	public static final int FUNCTION_PHPLOCATION_VERSION_1 = 1;
	public static final int FUNCTION_PHPLOCATION_VERSION_2 = 2;
	public static final int FUNCTION_ZEROCONFIG_VERSION_1 = 1;
	public static final int FUNCTION_NOUSER_VERSION_1 = 1;
	public static final int FUNCTION_ADMINSTR_VERSION_1 = 1;
	public static final int FUNCTION_ADMINSTR_VERSION_2 = 2;
	public static final int FUNCTION_SHAREFOLDER_VERSION_1 = 1;
	public static final int FUNCTION_SHAREFOLDER_VERSION_2 = 2;
	public static final int FUNCTION_NASMANAGEMENT_VERSION_1 = 1;
	public static final int FUNCTION_NASMANAGEMENT_VERSION_2 = 2;
	
	
	/**
	 * Get the version of a function for the given product type and firmware version.
	 * Firmware versions are compared as strings.
	 * 
	 * @param functionID
	 * @param productType
	 * @param fwVersion
	 * @param oemCode
	 * 
	 * @return Function Version, or FUNCTION_VERSION_NOT_SUPPORT.
	 */
	public static final int getFunctionVersion(int functionID, String productType, String fwVersion, String oemCode)
	{
		// Each case either returns directly or breaks to the final not-supported return. Firmware
		// is compared lexicographically, so fwVersion must be non-null whenever a branch reaches
		// compareTo.
		switch (functionID) 
		{	
			case NASData.FUNCTION_ID_DLNA:
				if (PRODUCT_NS4600.equalsIgnoreCase(productType)) 
				{
					// Example: "02.00.0005.0000" versus "02.01.0000.0000" first differs at index
					// 4, where '0' < '1', so the result is negative and version 1 is returned.
					if (fwVersion.compareTo("02.01.0000.0000") < 0)
						return NASData.FUNCTION_DLNA_VERSION_1;
					else
						return NASData.FUNCTION_DLNA_VERSION_2;
				}
				else if(   PRODUCT_NS4600P.equalsIgnoreCase(productType) 
						|| PRODUCT_NS2600.equalsIgnoreCase(productType) 
						|| PRODUCT_NS6700.equalsIgnoreCase(productType)){
					return NASData.FUNCTION_DLNA_VERSION_2;
				}
				else
					return NASData.FUNCTION_VERSION_NOT_SUPPORT;
				
			case NASData.FUNCTION_ID_WEBDAV:
				
				// For this type, firmware at or above the threshold skips the inner return and
				// falls to the break, so it is reported as unsupported.
				if (PRODUCT_NS4600.equalsIgnoreCase(productType)) 
				{
					if (fwVersion.compareTo("02.01.0000.0000") < 0)
						return NASData.FUNCTION_WEBDAV_VERSION_1;
				}
				else if(PRODUCT_NS6700.equalsIgnoreCase(productType))
					return NASData.FUNCTION_WEBDAV_VERSION_1;
				else
					return NASData.FUNCTION_VERSION_NOT_SUPPORT;
				break;
			
			case NASData.FUNCTION_ID_CGI_UPLOAD:
				
				if(PRODUCT_NS4600.equalsIgnoreCase(productType))
				{
					// The reverse of WebDAV: below the threshold, this type falls to the break and
					// is unsupported.
					if (fwVersion.compareTo("02.01.0000.0000") >= 0)
						return NASData.FUNCTION_CGI_UPLOAD_VERSION_1;
				}
				else if(   PRODUCT_NS4600P.equalsIgnoreCase(productType) 
						|| PRODUCT_NS2600.equalsIgnoreCase(productType) 
						|| PRODUCT_NS2500.equalsIgnoreCase(productType)
						|| PRODUCT_NS6700.equalsIgnoreCase(productType))
					return NASData.FUNCTION_CGI_UPLOAD_VERSION_1;
				else
					return NASData.FUNCTION_VERSION_NOT_SUPPORT;
				break;
			
			// Both IDs share one product list and both return 1; the WOL constant is used for WAN
			// as well, and the two constants have the same value.
			case (NASData.FUNCTION_ID_WOL):
			case (NASData.FUNCTION_ID_WANNAS):
				
				if (   PRODUCT_NS4600.equalsIgnoreCase(productType)
					|| PRODUCT_NS6700.equalsIgnoreCase(productType)
					|| PRODUCT_NS4600P.equalsIgnoreCase(productType)
					|| PRODUCT_NS2600.equalsIgnoreCase(productType)
					|| PRODUCT_NS2500.equalsIgnoreCase(productType)
					|| PRODUCT_VESSRAID.equalsIgnoreCase(productType)) 
					return NASData.FUNCTION_WOL_VERSION_1;
				else
					return NASData.FUNCTION_VERSION_NOT_SUPPORT;
		
			case NASData.FUNCTION_ID_PHPLOCATION:
				
				// Every other type, null included, gets version 1, so this ID never reports not
				// supported.
				if (PRODUCT_NS4600.equalsIgnoreCase(productType) || 
					PRODUCT_NS4600P.equalsIgnoreCase(productType) ||
					PRODUCT_NS2600.equalsIgnoreCase(productType) ||
					PRODUCT_NS2500.equalsIgnoreCase(productType) )
					return NASData.FUNCTION_PHPLOCATION_VERSION_2;
				else
					return NASData.FUNCTION_PHPLOCATION_VERSION_1;
		
			case NASData.FUNCTION_ID_ZEROCONFIG:
				if(PRODUCT_NS2600.equalsIgnoreCase(productType))
					return NASData.FUNCTION_ZEROCONFIG_VERSION_1;
				else
					return NASData.FUNCTION_VERSION_NOT_SUPPORT;
				
			case NASData.FUNCTION_ID_NOUSER:
				if (PRODUCT_NS2500.equalsIgnoreCase(productType))
					return NASData.FUNCTION_NOUSER_VERSION_1;
				else
					return FUNCTION_VERSION_NOT_SUPPORT;
				
			// Anything but one type gets version 1, so this ID, like the two after it, always
			// reports a version.
			case NASData.FUNCTION_ID_ADMINSTR:
				if (PRODUCT_NS6700.equalsIgnoreCase(productType)) 
				{
					return NASData.FUNCTION_ADMINSTR_VERSION_2;
				}
				else 
				{
					return NASData.FUNCTION_ADMINSTR_VERSION_1;					
				}
				
			case NASData.FUNCTION_ID_SHAREFOLDER:
				if (PRODUCT_NS6700.equalsIgnoreCase(productType)) 
				{
					return NASData.FUNCTION_SHAREFOLDER_VERSION_2;
				}
				else
					return NASData.FUNCTION_SHAREFOLDER_VERSION_1;					
				
			case NASData.FUNCTION_ID_NASMANAGEMENT:
				if (PRODUCT_NS6700.equalsIgnoreCase(productType)) 
				{
					return NASData.FUNCTION_NASMANAGEMENT_VERSION_2;
				}
				else
					return NASData.FUNCTION_NASMANAGEMENT_VERSION_1;					
				
		}
		
		// Reached for IDs with no case, such as 2 or 12, and through the WebDAV and upload breaks.
		return NASData.FUNCTION_VERSION_NOT_SUPPORT;
	}
	
	/**
	 * 
	 * Get Function Version
	 * @param functionID
	 * @return Function Version
	 */
	public final int getFunctionVersion(int functionID)
	{
		// fwVersion may still be null here; for branches that call compareTo on it, that throws
		// NullPointerException, which is why isSupportedWebDAV checks it first.
		return getFunctionVersion(functionID, this.productType, this.fwVersion, null);
	}
	
	public final boolean isSupportedFunction(int functionID)
	{
		int functionVersion = getFunctionVersion(functionID);

		return functionVersion != NASData.FUNCTION_VERSION_NOT_SUPPORT ? true : false;
	}
	
	public final String getWebPASMURL()
	{
		// Returns early, before the WAN port and the /admin step.
		if (this.isChannelVessRAID()) {
			return "http://" + this.ip + "/";
		}
		
		int v;
		String url = "";
		
		if(isWanNAS())
			 url = "https://" + this.ip + ":" + this.tcpPort_PHP;
		else
			 url = "http://" + this.ip;

		v = getFunctionVersion(FUNCTION_ID_PHPLOCATION);
		
		// Safe mode drops /admin even on version-2 types, so the bare host root is used.
		if(v == NASData.FUNCTION_PHPLOCATION_VERSION_2 && !this.isSafeMode())
			url += "/admin";
		
		url += "/";
		
		return url;
	}
	
	public final String getPhpLocation()
	{
		// FUNCTION_ID_PHPLOCATION always yields 1 or 2, so one of the two paths is returned.
		int v = getFunctionVersion(FUNCTION_ID_PHPLOCATION);
		
		if(v == NASData.FUNCTION_PHPLOCATION_VERSION_1)
			return "/smartnavi.php";
		else if(v == NASData.FUNCTION_PHPLOCATION_VERSION_2)
			return "/admin/smartnavi.php";
		
		return null;
	}
	
	public final String getAdminstratorString()
	{
		// FUNCTION_ID_ADMINSTR always yields 1 or 2, so one of the two names is returned.
		int v = getFunctionVersion(FUNCTION_ID_ADMINSTR);
		
		if(v == NASData.FUNCTION_ADMINSTR_VERSION_1)
			return "admin";
		else if(v == NASData.FUNCTION_ADMINSTR_VERSION_2)
			return "administrator";
		
		return null;
	}
	
	/**
	 * Needed because the WebDAV branch calls compareTo on fwVersion for one type and would throw
	 * on null.
	 */
	public final boolean isSupportedWebDAV()
	{
		if(this.fwVersion == null)
			return false;
		return isSupportedFunction(NASData.FUNCTION_ID_WEBDAV);
	}
	
	
	/**
	 * Keyed by exact product string with HashMap, so the lookup is case-sensitive, unlike the
	 * equalsIgnoreCase checks elsewhere. Types without an entry, such as the OEM ones, get no
	 * plugin flags.
	 */
	private static Map deviceFunctionMap = new HashMap();
	private static Map ns4300n = new HashMap();
	private static Map ns2300n = new HashMap();
	private static Map ns4600p = new HashMap();
	private static Map ns2600 = new HashMap();
	private static Map ns2500 = new HashMap();
	private static Map ns4600 = new HashMap();
	private static Map ns6700 = new HashMap();
	private static Map vessRAID = new HashMap();
	
	/**
	 * Bit flags meant to be OR-ed into one plugin value; each is a distinct power of two.
	 */
	public static int TYPE_NAS = 1;
	public static int TYPE_NAS_SAFEMODE = 2;
	public static int TYPE_NAS_WAN = 4;
	public static int TYPE_NAS_KEEPIN = 268435456; // 0x10000000

	
	static {
		deviceFunctionMap.put(NASData.PRODUCT_NS4300N, ns4300n);
		deviceFunctionMap.put(NASData.PRODUCT_NS2300N, ns2300n);
		deviceFunctionMap.put(NASData.PRODUCT_NS4600P, ns4600p);
		deviceFunctionMap.put(NASData.PRODUCT_NS2600, ns2600);
		deviceFunctionMap.put(NASData.PRODUCT_NS2500, ns2500);
		deviceFunctionMap.put(NASData.PRODUCT_NS4600, ns4600);
		deviceFunctionMap.put(NASData.PRODUCT_NS6700, ns6700);
		deviceFunctionMap.put(NASData.PRODUCT_VESSRAID, vessRAID);
		
		// Setup wizard flags: 1 | 2 = 3, meaning allowed both normally and in safe mode.
		ns4300n.put("com.alderia.smartNavi.plugins.setupwizard.SetupWizard", new Integer(TYPE_NAS | TYPE_NAS_SAFEMODE));
		ns4300n.put("com.alderia.smartNavi.plugins.sharefolder.ShareFolder", new Integer(TYPE_NAS));
		ns4300n.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", new Integer(TYPE_NAS));
		ns4300n.put("com.alderia.smartNavi.plugins.nasmanagement.NasManagement", new Integer(TYPE_NAS));
		ns4300n.put("com.alderia.smartNavi.plugins.downloadstation.DownloadStation", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		
		ns2300n.put("com.alderia.smartNavi.plugins.setupwizard.SetupWizard", new Integer(TYPE_NAS | TYPE_NAS_SAFEMODE));
		ns2300n.put("com.alderia.smartNavi.plugins.sharefolder.ShareFolder", new Integer(TYPE_NAS));
		ns2300n.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", new Integer(TYPE_NAS));
		ns2300n.put("com.alderia.smartNavi.plugins.nasmanagement.NasManagement", new Integer(TYPE_NAS));
		ns2300n.put("com.alderia.smartNavi.plugins.downloadstation.DownloadStation", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		
		ns4600.put("com.alderia.smartNavi.plugins.setupwizard.SetupWizard", new Integer(TYPE_NAS | TYPE_NAS_SAFEMODE));
		// 1 | 4 | 268435456 = 268435461, the only entries that set the highest flag.
		ns4600.put("com.alderia.smartNavi.plugins.mediacenter.MediaCenter", new Integer(TYPE_NAS | TYPE_NAS_WAN | TYPE_NAS_KEEPIN));
		ns4600.put("com.alderia.smartNavi.plugins.album.PhotoAlbum", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns4600.put("com.alderia.smartNavi.plugins.sharefolder.ShareFolder", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns4600.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns4600.put("com.alderia.smartNavi.plugins.nasmanagement.NasManagement", new Integer(TYPE_NAS));
		ns4600.put("com.alderia.smartNavi.plugins.downloadstation.DownloadStation", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		
		ns4600p.put("com.alderia.smartNavi.plugins.setupwizard.SetupWizard", new Integer(TYPE_NAS | TYPE_NAS_SAFEMODE));
		ns4600p.put("com.alderia.smartNavi.plugins.mediacenter.MediaCenter", new Integer(TYPE_NAS | TYPE_NAS_WAN | TYPE_NAS_KEEPIN));
		ns4600p.put("com.alderia.smartNavi.plugins.album.PhotoAlbum", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns4600p.put("com.alderia.smartNavi.plugins.sharefolder.ShareFolder", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns4600p.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns4600p.put("com.alderia.smartNavi.plugins.nasmanagement.NasManagement", new Integer(TYPE_NAS));
		ns4600p.put("com.alderia.smartNavi.plugins.downloadstation.DownloadStation", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		
		ns6700.put("com.alderia.smartNavi.plugins.setupwizard.SetupWizard", new Integer(TYPE_NAS | TYPE_NAS_SAFEMODE));
		ns6700.put("com.alderia.smartNavi.plugins.mediacenter.MediaCenter", new Integer(TYPE_NAS | TYPE_NAS_WAN | TYPE_NAS_KEEPIN));
		ns6700.put("com.alderia.smartNavi.plugins.album.PhotoAlbum", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns6700.put("com.alderia.smartNavi.plugins.sharefolder.ShareFolder", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns6700.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns6700.put("com.alderia.smartNavi.plugins.nasmanagement.NasManagement", new Integer(TYPE_NAS));
		ns6700.put("com.alderia.smartNavi.plugins.downloadstation.DownloadStation", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		
		ns2600.put("com.alderia.smartNavi.plugins.setupwizard.SetupWizard", new Integer(TYPE_NAS | TYPE_NAS_SAFEMODE));
		ns2600.put("com.alderia.smartNavi.plugins.mediacenter.MediaCenter", new Integer(TYPE_NAS | TYPE_NAS_WAN | TYPE_NAS_KEEPIN));
		ns2600.put("com.alderia.smartNavi.plugins.album.PhotoAlbum", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns2600.put("com.alderia.smartNavi.plugins.sharefolder.ShareFolder", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns2600.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		ns2600.put("com.alderia.smartNavi.plugins.nasmanagement.NasManagement", new Integer(TYPE_NAS));
		ns2600.put("com.alderia.smartNavi.plugins.downloadstation.DownloadStation", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		
		ns2500.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		
		vessRAID.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		vessRAID.put("com.alderia.smartNavi.plugins.sharefolder.ShareFolder", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		vessRAID.put("com.alderia.smartNavi.plugins.usermanagement.UserManagement", new Integer(TYPE_NAS | TYPE_NAS_WAN));
		vessRAID.put("com.alderia.smartNavi.plugins.volumeconfiguration.VolumeConfiguration", new Integer(TYPE_NAS | TYPE_NAS_WAN));
	}
	
	/**
	 * Returns the plugin's OR-ed flags, or 0 when the product type or class name is unknown.
	 * Callers test bits such as TYPE_NAS_WAN against the result.
	 */
	public final int getPluginFunctionType(String className) {
		Map functionMap = (Map)deviceFunctionMap.get(this.productType);
		
		if(functionMap == null) return 0;
		
		Integer functionType = (Integer)functionMap.get(className);
			
		if(functionType ==null) return 0;
		
		return functionType.intValue();
	}
	
	/**
	 * A null firmware gives false before any compareTo can throw. Each branch sets a minimum
	 * firmware for its types.
	 */
	public final boolean isSupportedSmartNAVI()
	{
		if(this.fwVersion == null)
			return false;
		
		// Example: "01.05.0003.0000" is at or above "01.05.0000.0000", so it is supported.
		if(NASData.PRODUCT_NS4300N.equalsIgnoreCase(this.productType) && fwVersion.compareTo("01.05.0000.0000") >= 0)
		{
			return true;
		}
		else if(NASData.PRODUCT_NS2300N.equalsIgnoreCase(this.productType) && fwVersion.compareTo("01.05.0000.0000") >= 0)
		{
			return true;
		}
		else if(	(PRODUCT_NS4600P.equalsIgnoreCase(this.productType) ||
					PRODUCT_NS4600.equalsIgnoreCase(this.productType) ||
					PRODUCT_NS2600.equalsIgnoreCase(this.productType) ||
					PRODUCT_NS2500.equalsIgnoreCase(this.productType)) && 
					fwVersion.compareTo("02.01.0000.0000") >= 0)
		{
			return true;
		}
		else if(PRODUCT_NS6700.equalsIgnoreCase(this.productType))
		{
			// Supported at any firmware version, including null, which was already rejected above.
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Adds an upper bound to the minimum from isSupportedSmartNAVI. For example, on the first
	 * type, "01.06.0000.0000" is above "01.05.0000.9999" and returns false, while
	 * "01.05.0002.0000" passes. Types with no upper branch pass once they are supported.
	 */
	public final boolean isFullySupportedSmartNAVI()
	{
		boolean isSupported = isSupportedSmartNAVI();
		
		if(!isSupported)
			return false;
		
		if(NASData.PRODUCT_NS4300N.equalsIgnoreCase(this.productType) && fwVersion.compareTo("01.05.0000.9999") > 0)
			return false;
		else if(NASData.PRODUCT_NS2300N.equalsIgnoreCase(this.productType) && fwVersion.compareTo("01.05.0000.9999") > 0)
			return false;
		else if((PRODUCT_NS4600.equalsIgnoreCase(this.productType) ||
				PRODUCT_NS4600P.equalsIgnoreCase(this.productType) ||
				PRODUCT_NS2600.equalsIgnoreCase(this.productType)) && 
				fwVersion.compareTo("02.01.0000.9999") > 0)
			return false;
		else if(PRODUCT_NS2500.equalsIgnoreCase(this.productType) && fwVersion.compareTo("02.11.0000.9999") > 0)
			return false;
		else if(PRODUCT_NS6700.equalsIgnoreCase(this.productType) && fwVersion.compareTo("03.00.0000.9999") > 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Same result as getPhpLocation, so it can be null only under the same conditions.
	 */
	public String getPhpFilename()
	{
		return getPhpLocation();
	}
	
	public boolean isLanNAS()
	{
		return NASData.NAS_TYPE_LAN == this.nasType;
	}
	
	public boolean isWanNAS()
	{
		return NASData.NAS_TYPE_WAN == this.nasType;
	}
	
	private int tcpPort_PHP;
	/**
	 * Write-once: the -1 sentinel lets only the first call take effect, and later calls, including
	 * those from setNASType, are ignored.
	 */
	public void setPhpTcpPort( int port )
	{
		if ( tcpPort_PHP == -1 )
			tcpPort_PHP = port;
	}
	/**
	 * An unassigned port reports 443, which toString then hides.
	 */
	public int getPhpTcpPort()
	{
		if ( tcpPort_PHP == -1 )
			return 443;
		else 
			return tcpPort_PHP;
	}
	
	private int tcpPort_DownloadStation;
	public void setDownloadStationTcpPort( int port )
	{
		tcpPort_DownloadStation = port;
	}
	public int getDownloadStationTcpPort()
	{
		return tcpPort_DownloadStation;
	}
	
	private int tcpPort_Rsync;
	public void setRsyncTcpPort( int port )
	{
		tcpPort_Rsync = port;
	}
	public int getRsyncTcpPort()
	{
		return tcpPort_Rsync;
	}
	
	/**
	 * Read by getWebPASMURL to drop the /admin path segment.
	 */
	private boolean isSafeMode = false;
	public boolean isSafeMode()
	{
		return isSafeMode;
	}
	public void setNASSafeMode(boolean isSafe)
	{
		isSafeMode = isSafe;
	}
	
	private boolean isBusyMode = false;
	public boolean isBusyMode() 
	{
		return isBusyMode;
	}
	public void setBusyMode(boolean isBusy) 
	{
		isBusyMode = isBusy;
	}
	
	/**
	 * Protected, so subclasses in the package hierarchy can read and write it directly, bypassing
	 * these accessors.
	 */
	protected String username;
	public void setUsername(String username) 
	{
		this.username = username;
	}
	public String getUsername() 
	{
		return username;
	}
	
	protected String password;
	
	public void setPassword(String password) 
	{
		this.password = password;
	}
	
	public String getPassword() 
	{
		return password;
	}
	
	/**
	 * Per-object defaults that callers may change with the setters; nothing here validates the
	 * range.
	 */
	private int port_Bootp_Receiving = 49152;
	public void setBootPReceivingPort (int port)
	{
		port_Bootp_Receiving = port;
	}
	public int getBootPReceivingPort ()
	{
		return port_Bootp_Receiving;
	}
	
	private int port_Bootp_Sending = 49153;
	public void setBootPSendingPort (int port)
	{
		port_Bootp_Sending = port;
	}
	public int getBootPSendingPort ()
	{
		return port_Bootp_Sending;
	}
}
