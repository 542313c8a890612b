/*
 * Stand-in for the Bonjour (DNS-SD) Java API, which no registry serves: only the members the
 * program calls, handing the work on to JmDNS (org.jmdns:jmdns), bound to the loopback device.
 */
package com.apple.dnssd;

public interface BrowseListener extends BaseListener {
    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);

    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);
}
