/*
 * Stand-in for the Bonjour (DNS-SD) Java API, which no registry serves: only the members the
 * program calls, handing the work on to JmDNS (org.jmdns:jmdns), bound to the loopback device.
 */
package com.apple.dnssd;

import java.io.IOException;
import java.net.InetAddress;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class DNSSD {
    private static JmDNS jmdns;

    private static synchronized JmDNS jmdns() throws DNSSDException {
        try {
            if (jmdns == null) {
                jmdns = JmDNS.create(InetAddress.getLoopbackAddress());
            }
            return jmdns;
        } catch (IOException e) {
            throw new DNSSDException("mDNS not available", e);
        }
    }

    private static String type(String regType, String domain) {
        return regType + (domain == null || domain.isEmpty() ? "local." : domain);
    }

    /** JmDNS knows only the local domain, which is reported once. */
    public static DNSSDService enumerateDomains(int flags, int ifIndex, DomainListener listener) throws DNSSDException {
        jmdns();
        // The flags argument is ignored and the returned service's stop does nothing; the real
        // DNSSD uses flags to choose between browse and registration domains.
        DNSSDService service = () -> { };
        listener.domainFound(service, 0, ifIndex, "local.");
        return service;
    }

    public static DNSSDService browse(int flags, int ifIndex, String regType, String domain, final BrowseListener listener) throws DNSSDException {
        final JmDNS dns = jmdns();
        final String type = type(regType, domain);
        final DNSSDService[] service = new DNSSDService[1];
        final ServiceListener jmdnsListener = new ServiceListener() {
            public void serviceAdded(ServiceEvent event) {
                // Flags are always reported as 0 and the domain as "local.", whatever domain was
                // browsed, unlike the real API, which reports them per found service.
                listener.serviceFound(service[0], 0, ifIndex, event.getName(), regType, "local.");
            }

            public void serviceRemoved(ServiceEvent event) {
                listener.serviceLost(service[0], 0, ifIndex, event.getName(), regType, "local.");
            }

            public void serviceResolved(ServiceEvent event) {
            }
        };
        service[0] = () -> dns.removeServiceListener(type, jmdnsListener);
        dns.addServiceListener(type, jmdnsListener);
        return service[0];
    }

    public static DNSSDService resolve(int flags, int ifIndex, String serviceName, String regType, String domain, final ResolveListener listener) throws DNSSDException {
        final JmDNS dns = jmdns();
        final String type = type(regType, domain);
        DNSSDService service = () -> { };
        new Thread(() -> {
            ServiceInfo info = dns.getServiceInfo(type, serviceName);
            if (info == null) {
                listener.operationFailed(service, -65537);
            } else {
                listener.serviceResolved(service, 0, ifIndex, info.getQualifiedName(), info.getServer(), info.getPort(), new TXTRecord(info.getTextBytes()));
            }
        }).start();
        return service;
    }
}
