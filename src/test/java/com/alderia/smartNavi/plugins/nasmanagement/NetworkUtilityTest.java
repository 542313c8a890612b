/*
 * Checks NetworkUtility's three static address checks against tables of accepted and refused
 * inputs. checkSubnet turns a dotted mask into its prefix length, or -1 when the mask is refused.
 * checkIPSubnet says whether a host address is usable under a mask, and checkIPGatewaySubnet
 * whether the gateway lies in the address's network. No state is shared, so the tests can run in
 * any order.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import static org.junit.Assert.*;

import org.junit.Test;

/** The address checks the Network Setting page makes before anything is sent to the box. */
public class NetworkUtilityTest {

    @Test
    public void aMaskIsContiguousOnesOfPrefix1To30() {
        assertEquals(24, NetworkUtility.checkSubnet("255.255.255.0"));
        assertEquals(30, NetworkUtility.checkSubnet("255.255.255.252"));
        assertEquals(1, NetworkUtility.checkSubnet("128.0.0.0"));
        // The refused masks are: a gap in the ones, prefixes 31 and 32, no ones at all, an octet
        // over 255, an empty octet and only three octets. Each is passed as the assertion message
        // so a failure names it.
        for (String bad : new String[] {"255.0.255.0", "255.255.255.254", "255.255.255.255", "0.0.0.0", "255.255.256.0", "255.255..0", "255.255.0"}) {
            assertEquals(bad, -1, NetworkUtility.checkSubnet(bad));
        }
    }

    @Test
    public void anAddressIsNeitherTheNetworkNorItsBroadcastNorMalformed() {
        assertTrue(NetworkUtility.checkIPSubnet("10.1.2.3", "255.0.0.0"));
        assertTrue(NetworkUtility.checkIPSubnet("10.0.0.156", "255.255.255.128"));
        assertFalse(NetworkUtility.checkIPSubnet("10.0.0.0", "255.0.0.0"));
        assertFalse(NetworkUtility.checkIPSubnet("10.255.255.255", "255.0.0.0"));
        assertFalse(NetworkUtility.checkIPSubnet("10.0.0.127", "255.255.255.128"));
        assertFalse(NetworkUtility.checkIPSubnet("10..2.3", "255.0.0.0"));
        assertFalse(NetworkUtility.checkIPSubnet("10.x.2.3", "255.0.0.0"));
    }

    @Test
    public void theGatewayIsInTheAddresssNetwork() {
        assertTrue(NetworkUtility.checkIPGatewaySubnet("127.0.0.1", "127.0.0.254", "255.255.0.0"));
        assertTrue(NetworkUtility.checkIPGatewaySubnet("10.0.0.1", "10.0.0.126", "255.255.255.128"));
        assertFalse(NetworkUtility.checkIPGatewaySubnet("10.0.0.1", "10.0.0.130", "255.255.255.128"));
        assertFalse(NetworkUtility.checkIPGatewaySubnet("127.0.0.1", "10.0.0.1", "255.0.0.0"));
        assertFalse(NetworkUtility.checkIPGatewaySubnet("127.0.0.1", "...", "255.0.0.0"));
    }
}
