/*
 * Lists the mount paths of volumes on other devices through the DSJNI native bridge. The
 * constructor fills map with volume data keyed by disk id. getAllvolume rebuilds allVolumeList
 * through parseVolume, which loads USB and FW BSD names into BSDNameMap and keeps each "disk" id
 * that starts with one of those names and whose /Volumes/<name> path exists.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.ds.jni.DSJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * get all volume on other device
 * 
 */
class GetAllVolumeOnOtherDevice {
	HashMap map;
	/** all volume path */
	List allVolumeList = new ArrayList();
	GetAllVolumeOnOtherDevice self;
	/** BSD Name map. */
	HashMap BSDNameMap = new HashMap();

	public GetAllVolumeOnOtherDevice() {

		final DSJNI dsjni = DSJNI.getInstance();
		map = new HashMap();

		// 回傳以Disk ID為key的HashMap
		dsjni.getAllVolumeOnMAC(map);
	}

	/**
	 * Cleared first so that repeated calls do not duplicate paths.
	 */
	public List getAllvolume() {
		allVolumeList.clear();
		parseVolume();
		return allVolumeList;
	}

	public void parseVolume() {
		Set set = map.keySet();
		Iterator it = set.iterator();

		final DSJNI dsjni = DSJNI.getInstance();
		// BSDNameMap is not cleared here, so names from earlier calls stay.
		dsjni.getAllUSBAndFWBSDNameOnMAC(BSDNameMap);

		while (it.hasNext()) {
			String diskId = (String) it.next();
			System.out.println("diskID : " + diskId);
			if (diskId.startsWith("disk")) {
				if (isOtherDeviceVolume(diskId)) {
					HashMap volumeData = (HashMap) map.get(diskId);
					// 取得路徑
					String mountPoint = File.separator + "Volumes" + File.separator + volumeData
							.get("name");
					mountPoint = mountPoint.trim();

					File file = new File(mountPoint);
					if(file.exists()){
						try {
							allVolumeList.add(mountPoint);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					file = null;
					System.gc();
				}
			}
		}


	}

	/**
	 * is other device volume?
	 */
	private boolean isOtherDeviceVolume(String diskId) {
		Set BSDNameKeySet = BSDNameMap.keySet();
		Iterator it = BSDNameKeySet.iterator();

		while (it.hasNext()) {
			String key = (String) it.next();
			// A prefix match, so key "disk2" matches id "disk2s1".
			if (diskId.startsWith(key)) {
				return true;
			}
		}

		return false;
	}

}
