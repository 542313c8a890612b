package com.alderia.smartNavi.nas;

import com.apple.dnssd.BrowseListener;
import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDException;
import com.apple.dnssd.DNSSDService;

import java.lang.reflect.InvocationTargetException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Extends a raw ArrayList of BrowserListElem, so the listener is itself the visible service list;
 * it is rebuilt on every run().
 */
class MyBrowseListener extends ArrayList implements BrowseListener, Runnable {
	

	Map map;

	NASFinder finder;

	MyResolveListener resolveListener;

	public MyBrowseListener(Map map, NASFinder finder) {
		this.map = map;
		this.finder = finder;
		this.resolveListener = new MyResolveListener(map, finder);
	}

	private class BrowserListElem {

		public String fServiceName;

		public String fDomain;

		public String fType;

		public int fIfIndex;

		public BrowserListElem(String serviceName, String domain, String type,
				int ifIndex) {
			fServiceName = serviceName;
			fDomain = domain;
			fType = type;
			fIfIndex = ifIndex;
		}

		/**
		 * Returns the service name.
		 */
		public String toString() {
			return fServiceName;
		}

		/**
		 * Used to determine if two services are the same. For the purpose of
		 * this application, they are the same if they have the same service
		 * name. This is not true in general, as services can have the same name
		 * with different regtypes and so forth.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof BrowserListElem) {
				BrowserListElem elm = (BrowserListElem) obj;

				if (elm.fServiceName.equalsIgnoreCase(fServiceName))
					return true;

				return false;
			} else
				return false;
		}

		/**
		 * A constant hash code keeps hashing consistent with the case-insensitive name equality,
		 * since every element lands in one bucket.
		 */
		public int hashCode() {
			return 1;
		}

	}

	public String getNthServiceName(int n) {
		BrowserListElem sel = (BrowserListElem) get(n);
		return sel.fServiceName;
	}

	public String getNthRegType(int n) {
		BrowserListElem sel = (BrowserListElem) get(n);
		return sel.fType;
	}

	public String getNthDomain(int n) {
		BrowserListElem sel = (BrowserListElem) get(n);
		return sel.fDomain;
	}

	public int getNthInterface(int n) {
		BrowserListElem sel = (BrowserListElem) get(n);
		return sel.fIfIndex;
	}

	/**
	 * Inserts the element at its position in collator order of its string
	 * form.
	 */
	protected void addInSortOrder(Object obj) {
		int i;
		//
		// Find out where this guy belongs
		//
		for (i = 0; i < size()
				&& sCollator.compare(obj.toString(), get(i).toString()) >= 0; i++)
			;
		add(i, obj);
	}

	/**
	 * Matching is exact and case-sensitive on the service name, unlike equals, which ignores case.
	 */
	protected int findMatching(String match) {
		for (int i = 0; i < size(); i++) {
			if (match.equals(get(i).toString()))
				return i;
		}

		return -1;
	}

	/**
	 * Removes from the map the first NAS whose Bonjour service name equals
	 * the given service name or begins with it followed by a dot.
	 * @param serviceName
	 */
	protected synchronized void removeService(String serviceName) {
		// The scan runs outside the map lock, so the map must not change concurrently or the
		// iterator may throw. Only the first key whose name is serviceName, or serviceName followed
		// by a dot, is removed.
		Iterator it = map.keySet().iterator();
		NASData data = null;
		Object key = null;
		boolean wantToDelete = false;
		while(it.hasNext()){
			key = it.next();
			data = (NASData) map.get(key);
			String fullName = data.getBonjourServiceName();
			if(fullName.equals(serviceName) || fullName.startsWith(serviceName + ".")){
				wantToDelete = true;
				break;
			}
		}
		synchronized (map) {
			if (wantToDelete)
				map.remove(key);
		}
	}

	protected Vector removeCache = new Vector();

	protected Vector addCache = new Vector();
	
	int removeTime = 0;
	int foundTime = 0;

	public void serviceFound(DNSSDService browser, int flags, int ifIndex,
			String serviceName, String regType, String domain) {
		System.out.println("Service found=============================");
		System.out.println("serviceName :"+serviceName);
		System.out.println("domain :"+domain);
		System.out.println("regType :"+regType);
		System.out.println("Service found=============================");
		System.out.println("foundTime : "+(foundTime++));
		System.out.println();
		// With nothing in serviceRunning, every found service is cached.
		if(serviceRunning.size()==0){
			addCache.add(new BrowserListElem(serviceName, domain, regType, ifIndex));
			// flag bit 1: more results are pending
			if ((flags & 1) == 0)
				scheduleOnEventThread();
			return;
		}
		
		// The service is cached if any running entry has a different name, so a name that is
		// already running can still be cached. Duplicates are filtered later by findMatching in
		// run().
		Iterator it = serviceRunning.listIterator();
		boolean wantToAdd = false;
		while(it.hasNext()){
			BrowserListElem elm = (BrowserListElem) it.next();
			if (!elm.fServiceName.equalsIgnoreCase(serviceName)) {
				wantToAdd = true;
				break;
			}
		}
		if(wantToAdd)
			addCache.add(new BrowserListElem(serviceName, domain, regType, ifIndex));
	      if ((flags & 1) == 0)
	    	  scheduleOnEventThread();
	}

	public void serviceLost(DNSSDService browser, int flags, int ifIndex,
			String serviceName, String regType, String domain) {
		BrowserListElem elem = new BrowserListElem(serviceName, domain,
				regType, ifIndex);
		removeCache.add(elem);
		if ((flags & 1) == 0)
			scheduleOnEventThread();
	}

	public void operationFailed(DNSSDService service, int errorCode) {
		throw new UnsupportedOperationException("Browse error and ErrorCode : "
				+ errorCode);
	}

	/**
	 * Blocks the callback thread until run() finishes on the event thread. If a callback arrives
	 * on the event thread itself, invokeAndWait throws an Error.
	 */
	protected void scheduleOnEventThread() {
		try {
			SwingUtilities.invokeAndWait(this);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
		}
	}

	protected static Collator sCollator = Collator.getInstance();
	
	private List serviceRunning = new ArrayList();

	static {
		// PRIMARY strength ignores case and accent differences when sorting.
		sCollator.setStrength(Collator.PRIMARY);
	}

	/**
	 * Executed in response to a service being added or removed. Rebuilds the
	 * list from the caches on the event dispatching thread and resolves each
	 * listed service.
	 */
	public void run() {
		// The list holds only services from the current addCache batch. Earlier entries are
		// dropped and never restored.
		clear();
		while(addCache.size()>0){
			// The cache is drained from the end, and findMatching skips names already added in
			// this batch.
			BrowserListElem elem = (BrowserListElem)addCache.remove(addCache.size()-1);
			if(-1 == findMatching(elem.fServiceName))
				add(elem);
		}
		for(int i=0;i<removeCache.size();i++){
			BrowserListElem elm = (BrowserListElem) removeCache.elementAt(i);
			String serviceName = elm.fServiceName;
			removeService(serviceName);
			finder.notifyObserver("remove a service : "+serviceName);
			// The removal relies on the name-only equality of BrowserListElem.
			serviceRunning.remove(elm);
		}
		removeCache.clear();
		
		// Every listed service is resolved again on each run, including ones that were already
		// resolved.
		Iterator it = iterator();
		while (it.hasNext()) {
			try {
				BrowserListElem elm = (BrowserListElem) it.next();
				DNSSD.resolve(0, elm.fIfIndex, elm.fServiceName, elm.fType,
						elm.fDomain, resolveListener);
			} catch (DNSSDException ex) {
				ex.printStackTrace();
			}
		}
	}
}
