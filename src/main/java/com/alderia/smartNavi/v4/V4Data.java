/*
 * Holds one V4 controller's ID and product type, and answers which plug-in functions apply to it
 * through a static table keyed by class name. Identity is by the unique ID alone; equalsID and
 * toString both use it. The TYPE_ values are single-bit flags, and the table gives SmartSYNC the
 * TYPE_V4 flag only.
 */
package com.alderia.smartNavi.v4;

import java.util.HashMap;
import java.util.Map;

/**
 * A V4 RAID controller (HBA) found through V4JNI, as shown in the device tree.
 */
public class V4Data {

    public static final int TYPE_V4 = 1;
    public static final int TYPE_V4_SAFEMODE = 2;
    public static final int TYPE_V4_OLDFWMODE = 4;
    public static final int TYPE_V4_KEEPIN = 0x10000000;
    private static final Map pluginFunctionMap = new HashMap();

    static {
        pluginFunctionMap.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", Integer.valueOf(TYPE_V4));
    }

    private final String uniqueID;
    private final String productType;
    private boolean safeMode = false;
    private boolean oldFwMode = false;

    public V4Data(String uniqueID, String productType) {
        this.uniqueID = uniqueID;
        this.productType = productType;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public String getProductType() {
        return productType;
    }

    public boolean isSafeMode() {
        return safeMode;
    }

    public boolean isOldFwMode() {
        return oldFwMode;
    }

    /**
     * A null argument yields false instead of throwing.
     */
    public boolean equalsID(V4Data v4) {
        return v4 != null && uniqueID.equals(v4.getUniqueID());
    }

    /**
     * Returns 0 when the plugin class is not listed, meaning no flags are set.
     */
    public int getPluginFunctionType(String className) {
        Integer functionType = (Integer) pluginFunctionMap.get(className);
        // SmartSYNC's class name yields 1 (TYPE_V4), and any other name yields 0.
        return functionType == null ? 0 : functionType.intValue();
    }

    public String toString() {
        return uniqueID;
    }
}
