/*
 * Stand-in for the Bonjour (DNS-SD) Java API, which no registry serves: only the members the
 * program calls, handing the work on to JmDNS (org.jmdns:jmdns), bound to the loopback device.
 */
package com.apple.dnssd;

public class DNSSDException extends Exception {
    public DNSSDException(String message, Throwable cause) {
        super(message, cause);
    }
}
