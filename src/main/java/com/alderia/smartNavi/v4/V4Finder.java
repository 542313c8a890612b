package com.alderia.smartNavi.v4;

import com.alderia.v4.jni.V4JNI;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Finds the V4 controllers on the host bus through V4JNI; observers get each controller found,
 * then the map of all controllers still present.
 */
public class V4Finder extends Observable {

    private Map mapV4 = new HashMap();

    /**
     * Synchronized so that two scans never interleave their notifications.
     */
    public synchronized Map getV4s() {
        Map found = new HashMap();
        try {
            V4JNI v4JNI = V4JNI.getInstance();
            v4JNI.discover();
            int count = v4JNI.getNumberofHBA();
            for (int i = 0; i < count; i++) {
                // IDs come from the index alone: three HBAs give V4_0, V4_1 and V4_2.
                V4Data v4 = new V4Data("V4_" + i, "V4");
                found.put(v4.getUniqueID(), v4);
                setChanged();
                notifyObservers(v4);
            }
        } catch (Throwable e) {
            // no V4 driver library on this host: no controller
        }
        // Even after a failure, the map (possibly empty) replaces the previous one and is still
        // announced, so observers drop controllers that are gone.
        mapV4 = found;
        setChanged();
        notifyObservers(mapV4);
        return mapV4;
    }
}
