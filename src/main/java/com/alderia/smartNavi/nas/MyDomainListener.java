/*
 * Receives DNS-SD domain enumeration callbacks but ignores found and lost domains; a failed
 * operation becomes an UnsupportedOperationException that carries the error code.
 */
package com.alderia.smartNavi.nas;

import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.DomainListener;

class MyDomainListener implements DomainListener {

	public void domainFound(DNSSDService domainEnum, int flags, int ifIndex,
			String domain) {
	}

	public void domainLost(DNSSDService domainEnum, int flags, int ifIndex,
			String domain) {
	}

	public void operationFailed(DNSSDService service, int errorCode) {
		throw new UnsupportedOperationException("Domain error and ErrorCode : "
				+ errorCode);
	}
}
