/*
 * Stand-in for the Bonjour (DNS-SD) Java API, which no registry serves: only the members the
 * program calls, handing the work on to JmDNS (org.jmdns:jmdns), bound to the loopback device.
 */
package com.apple.dnssd;

public interface DomainListener extends BaseListener {
    void domainFound(DNSSDService domainEnum, int flags, int ifIndex, String domain);

    void domainLost(DNSSDService domainEnum, int flags, int ifIndex, String domain);
}
