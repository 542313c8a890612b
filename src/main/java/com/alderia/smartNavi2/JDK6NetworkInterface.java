/*
 * Classifies a network interface as unusable when it is down, virtual, loopback or point-to-point.
 */
package com.alderia.smartNavi2;

import java.net.NetworkInterface;
import java.net.SocketException;

public class JDK6NetworkInterface {
    
    /**
     * Tests stop at the first match, and a SocketException from any query reaches the caller.
     */
    public static boolean isInvalid(NetworkInterface inter) throws SocketException {
        if (!inter.isUp()) {
            return  true;
        } else if (inter.isVirtual()) {
            return true;
        } else if (inter.isLoopback()) {
            return true;
        } else if (inter.isPointToPoint()) {
            return true;
        } else 
            return false;
    }
}  //  @jve:decl-index=0:visual-constraint="25,17"
