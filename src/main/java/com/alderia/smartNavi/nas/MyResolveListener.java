/*
 * Turns DNS-SD resolve results into NASData entries in a shared map keyed by MAC text, then
 * notifies the NASFinder. The map and finder are static and come from the first instance
 * constructed, so every instance writes to the same map. A record is dropped if it lacks the
 * channel marker or has an empty alias, IP or MAC.
 */
package com.alderia.smartNavi.nas;

import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.ResolveListener;
import com.apple.dnssd.TXTRecord;

import java.util.Iterator;
import java.util.Map;

class MyResolveListener implements ResolveListener {

	private static final String CHANNEL_TOKEN = "PD";

	/**
	 * Only the first construction sets the shared map and finder; the arguments given to later
	 * instances are ignored.
	 */
	public MyResolveListener(Map map, NASFinder finder) {
		if (MyResolveListener.map == null) {
			MyResolveListener.map = map;
			MyResolveListener.finder = finder;
		}
	}

	static Map map;

	static NASFinder finder;

	int reservedTime = 0;

	public void serviceResolved(DNSSDService resolver, int flags, int ifIndex,
			String fullName, String hostName, int port, TXTRecord txtRecord) {
		try {			
			// When this lookup yields null, the NullPointerException is swallowed by the catch at
			// the end and the record is skipped.
			String productDevice = new String(txtRecord.getValue(CHANNEL_TOKEN));
			boolean isChannel = NASData.isChannelNAS(productDevice);
			if(!isChannel){
				return;
			}

			// TXT entries by position: product type, alias, IP, MAC, safe mode
			String productType = txtRecord
			.getValueAsString(0);
			String nasAlias = txtRecord.getValueAsString(1);
			String nasIP = txtRecord.getValueAsString(2);
			String macInHex= txtRecord
			.getValueAsString(3);

			// optional safe-mode flag in the fifth entry
			boolean isSafeMode = false;
			// Safe mode is set only when a fifth entry exists and equals "1" exactly.
			if(txtRecord.size()>=5){
				String sm = txtRecord.getValueAsString(4);
				if("1".equals(sm))
					isSafeMode = true;
			}
			
			boolean isHostnameReady = nasAlias != null && !"".equals(nasAlias);
			boolean isIPReady = nasIP != null && !"".equals(nasIP);
			boolean isMACReady = (macInHex!= null) & !"".equals(macInHex);
			if (isIPReady && isHostnameReady && isMACReady) {
				NASData data = new NASData();
				data.setProductType(productType.trim());
				data.setAlias(nasAlias.trim());
				data.setIP(nasIP.trim());
				String macInDecimal = macInHex.trim();
				data.setMAC(macInDecimal);
				// The regex matches a literal backslash followed by 032, so a name such as
				// My\032NAS is stored as My NAS.
				data.setBonjourServiceName(fullName.replaceAll("\\\\032", " "));
				data.setNASType(NASData.NAS_TYPE_LAN);
				data.setNASSafeMode(isSafeMode);
				// Any existing entry for this MAC is removed first, so the put below always stores
				// the new data and a re-resolved NAS replaces its old record.
				synchronized (map) {
					boolean wantToUpdate = false;
					Iterator it = map.keySet().iterator();
					String nasMAC = null;
					Object key = null;
					NASData nasData = null ;
					while (it.hasNext()) {
						key = it.next();
						nasMAC = (String) key;
						if (data.getMAC().equals(nasMAC)) {
							wantToUpdate = true;
							nasData = (NASData) map.get(key);
							break;
						}
					}
					if (wantToUpdate)
						map.remove(nasMAC);
					if (!map.containsKey(data.getMAC()))
						map.put(data.getMAC(), data);
					finder.notifyObserver(map);
				}
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Parses each colon-separated part as hex and pads values below 10 to two digits, so
	 * "0a:05:ff" gives "10:05:255".
	 */
	private String HexToDecimal(String hex) {
		String[] hexArray = hex.split(":");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hexArray.length; i++) {
			sb.append(":");
			int value = Integer.parseInt(hexArray[i], 16);
			if (value < 10)
				sb.append("0");
			sb.append(value);
		}
		return sb.substring(1);
	}

	public void operationFailed(DNSSDService service, int errorCode) {
		throw new UnsupportedOperationException(
				"Resolve error and ErrorCode : " + errorCode);
	}
}
