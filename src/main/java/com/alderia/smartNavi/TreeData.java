/*
 * Keeps a Swing JTree of storage devices in step with three finders. The root's first child is a
 * fixed rescan node, and newLocation arranges the devices after it as LAN NAS, V4, DAS, WAN NAS,
 * then WOL NAS. A single shared instance registers as observer on each finder and starts
 * background threads that fill static device maps; on Windows a timer repeats the NAS scan every
 * 30 seconds. A finder notification either replaces one device node or prunes the nodes whose keys
 * are missing from a reported map, with most tree changes queued to the Swing event thread. WAN
 * and WOL NAS entries are saved as separator-joined strings in the SmartDB config file and rebuilt
 * from it, and NAS devices that need zero configuration get network settings through BootPBox on
 * worker threads.
 */
package com.alderia.smartNavi;

import com.alderia.ds.jni.DSJNI;
import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.das.DASFinder;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.nas.NaviHttpEngin;
import com.alderia.smartNavi.nas.protocol.BootPBox;
import com.alderia.smartNavi.v4.V4Data;
import com.alderia.smartNavi.v4.V4Finder;
import com.alderia.smartNavi2.Main;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TreeData implements Observer{
    
    static Logger log = Logger.getLogger(TreeData.class);
    static{
        // Sets this class's log4j logger to INFO once, when the class loads.
        log.setLevel(Level.INFO);
    }    
    
    /**
     * Milliseconds; the scan timer uses it both as the first delay and as the period, so the first
     * rescan comes 30 seconds after scheduling.
     */
    private static final int REST_TIME = 30*1000; 
    /**
     * Created on the first startToFindDevice call and reused by later calls.
     */
    private Timer timerSearchDevice;
    private JTree tree;
    private NASFinder nasFinder;
    private DASFinder dasFinder;
    private V4Finder  v4Finder;
    /**
     * Each of these static maps is replaced as a whole by a background thread with whatever its
     * finder returns; a caller that holds an earlier map does not see later scans.
     */
    private static Map mapNAS = new HashMap();
    private static Map mapDAS = new HashMap();
    private static Map mapV4 = new HashMap();
    
    protected static final String MAINCLASS_SMARTSYNC="com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC";
    private SmartDB db;
    public static final String LOCATION_SMARTNAVI_PHP_4300 = "/smartnavi.php";
    public static final String LOCATION_SMARTNAVI_PHP_4600= "/admin/smartnavi.php";
         
    /**
     * Holds the one instance created by the four-argument getInstance.
     */
    static TreeData treeData = null;
    /**
     * Builds the instance only on the first call; later calls return that instance and ignore
     * their arguments.
     */
    public static TreeData getInstance(JTree tree,NASFinder nasFinder,DASFinder dasFinder,V4Finder v4Finder){
        //MutableTree使用实例工厂模式
        if(treeData==null){
            treeData=new TreeData(tree,nasFinder,dasFinder,v4Finder);
        }
        return treeData;
    }
    
    /**
     * Returns null until the four-argument factory has run.
     */
    public static TreeData getInstance(){
        if(treeData!=null){
            return treeData;
        }
        return null;
    }
    
    /**
     * The tree is set up before observers are added, because update and the removal methods expect
     * the rescan node as the root's first child. The three scans then run in parallel threads, and
     * the constructor returns without waiting for them.
     */
    private TreeData(JTree tree,NASFinder nasFinder,DASFinder dasFinder,V4Finder v4Finder){
        this.tree=tree;
        this.nasFinder=nasFinder;
        this.dasFinder=dasFinder;
        this.v4Finder=v4Finder;
        // The nasFinder must already carry a main resource; db is needed by the WAN and WOL config
        // reads and writes.
        db=this.nasFinder.getMainResource().getSmartDB();
        
        this.treeInition();
        
        
        this.nasFinder.addObserver(this);
        this.dasFinder.addObserver(this);
        this.v4Finder.addObserver(this);
        
        // On this thread the saved WAN and WOL entries are restored before the LAN scan result is
        // stored and zero-configured.
        Thread t1=new Thread(new Runnable(){
            public void run() {
                initWanNAS();
                initWolNAS();
                mapNAS=nasFinder.getNASs();
                zeroConfig(mapNAS);
            }
        });
        t1.start();
        
        Thread t2=new Thread(new Runnable(){
            public void run() {
            	TreeData.mapV4 = v4Finder.getV4s();
            }
        });
        t2.start();
        
        Thread t3=new Thread(new Runnable(){
            public void run() {
                TreeData.mapDAS = dasFinder.getDASs();
            }
        });
        t3.start();
        
        // Periodic NAS rescans run only on Windows.
        if(Main.IS_WINDOWS){
            startToFindDevice();
        }
    }
    
    /**
     * Replaces the tree's root with a fresh one whose first child is the localized rescan node;
     * every enumeration over the root's children skips that first node.
     */
    private  void treeInition(){
        ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        treeModel=(DefaultTreeModel)tree.getModel();
        dmtnRoot = new DefaultMutableTreeNode("root",true);
        dmtnRefresh = new DefaultMutableTreeNode(bundle.getString("rescanDevice"), true);
        treeModel.insertNodeInto(dmtnRefresh, dmtnRoot, dmtnRoot.getChildCount());
        treeModel.setRoot(dmtnRoot);
        tree.setEditable(false);
    }
    
    /**
     * Cancels a pending rescan task when the instance is garbage-collected.
     */
    @Override
    protected void finalize(){
        releaseResource();
    }
    
    /**
     * Cancels only the task currently stored; does nothing if startToFindDevice never ran.
     */
    public void releaseResource(){
        if(searchDeviceTask!=null) searchDeviceTask.cancel();
    }
    
    TimerTask searchDeviceTask = null;
    /**
     * Each call schedules a new task on the shared timer and keeps only the newest in
     * searchDeviceTask, so calling twice leaves an earlier task that releaseResource cannot
     * cancel.
     */
    public void startToFindDevice(){
            if(timerSearchDevice==null)
                {timerSearchDevice=new Timer();}
            searchDeviceTask =new TimerTask(){
            public void run(){
                updateDevice();
            }
        };
        timerSearchDevice.schedule(searchDeviceTask,REST_TIME,REST_TIME);
    }
    
    /**
     * Returns the current map object, not a copy.
     */
    public static Map getLanNASMap(){
    	return TreeData.mapNAS;
    }
    
    /**
     * Rescans only LAN NAS devices on a new thread, then zero-configures whatever the scan found.
     */
    public void updateDevice(){
	    Thread t1=new Thread(new Runnable(){
	        public void run() {
	        	TreeData.mapNAS=nasFinder.getNASs();
	        	zeroConfig(mapNAS);
	        }
	    });
	    t1.start();
    }
    
    /**
     * Refreshes the static DAS map from the finder's USB/1394-only scan on a new thread.
     */
    public void updateUSBDevice(){
	    new Thread(new Runnable(){
	        public void run() {
	        	TreeData.mapDAS = dasFinder.getDASWithUSB1394ScanOnly();
	        }
	    }).start();
    }
    
    /**
     * Runs all three scans in parallel; on Windows the DAS thread first asks DSJNI to re-enumerate
     * IDE devices before the all-bus DAS scan.
     */
    public void updateDeviceAll(){
			    Thread t1=new Thread(new Runnable(){
			        public void run() {
			        	TreeData.mapNAS=nasFinder.getNASs();
			        	zeroConfig(mapNAS);
			        }
			    });
			    t1.start();
			    
			    Thread t2=new Thread(new Runnable(){
			        public void run() {
		    			if(Main.IS_WINDOWS) DSJNI.getInstance().ReenumerateAllIDEDevice();
			        	TreeData.mapDAS = dasFinder.getDASAllBus();
			        }
			    });
			    t2.start();
			    
			    Thread t3=new Thread(new Runnable(){
			        public void run() {
			        	TreeData.mapV4 = v4Finder.getV4s();
			        }
			    });
			    t3.start();
    }

    /**
     * True only when the sizes match, every key of map1 is in map2 and each pair of values is
     * equal by NASData.equals. Equal sizes plus one-way key containment give equal key sets. For
     * example, {A:n1} against {B:n1} fails at the key check. Values must be NASData, and a null
     * value in map1 throws NullPointerException.
     */
    public boolean isSameNASMap(Map map1, Map map2){
	    boolean notSameSize = map1.size()!=map2.size();
	    if(notSameSize) 
	    	return false;
	    Iterator itMap1 = map1.keySet().iterator();
	    while(itMap1.hasNext()){
	    	Object key1 = itMap1.next();
	    	boolean notSameKey = !map2.containsKey(key1);
	    	if(notSameKey) return false;
		    NASData nas1 = (NASData)map1.get(key1);
		    NASData nas2 = (NASData)map2.get(key1);
		    boolean notSameNAS = !nas1.equals(nas2);
		    if(notSameNAS) return false;
	    }
	    return true;
    }
    
    /**
     * Returns the entries of oldMap whose keys are absent from newMap, with their old values; keys
     * only in newMap are ignored. For example, old {A,B} and new {B,C} give {A}.
     */
    public Map getLostedDevices(Map oldMap, Map newMap){
    	Map result = new HashMap();
	    Iterator itOldMap = oldMap.keySet().iterator();
	    while(itOldMap.hasNext()){
	    	Object key = itOldMap.next();
	    	if(!newMap.containsKey(key)){
	    		result.put(key, oldMap.get(key));
	    	}
	    }
	    return result;
    }
    
    /**
     * Same test as isSameNASMap, with values compared as DASData.
     */
    public boolean isSameDASMap(Map map1, Map map2){
	    boolean notSameSize = map1.size()!=map2.size();
	    if(notSameSize) 
	    	return false;
	    Iterator itMap1 = map1.keySet().iterator();
	    while(itMap1.hasNext()){
	    	Object key1 = itMap1.next();
	    	boolean notSameKey = !map2.containsKey(key1);
	    	if(notSameKey) return false;
		    DASData das1 = (DASData)map1.get(key1);
		    DASData das2 = (DASData)map2.get(key1);
		    boolean notSameDAS = !das1.equals(das2);
		    if(notSameDAS) return false;
	    }
	    return true;
    }
 

    /**
     * While a worker thread holds this true, zeroConfig(Map) returns without looking at the map.
     */
    private boolean zeroRunning=false;
    /**
     * Starts one worker per NAS that supports zero-config, reports that it needs it and is not
     * busy. Each worker calls the single-NAS overload, which itself starts another thread. A null
     * map value throws NullPointerException.
     */
    public void zeroConfig(Map mapNAS){
        if(zeroRunning)return;
        Iterator keyIt = mapNAS.keySet().iterator();
        while(keyIt.hasNext()){
            Object nasMac = keyIt.next();
            final NASData nas=(NASData)mapNAS.get(nasMac);
            boolean zeroConfigSupported = nas.isSupportedFunction(NASData.FUNCTION_ID_ZEROCONFIG); // 7: zero-config function
            if(zeroConfigSupported && nas.needZeroConfig() && !nas.isBusyMode()){
                Thread zeroThread=new Thread(new Runnable(){
                    public void run() {
                        zeroRunning=true;
                        zeroConfig(nas);
                        zeroRunning=false;
                    }
                });
                zeroThread.start();
            }
        }                    
    }

    /**
     * Runs on its own thread and returns at once. It reads the NAS's logical drive count, then
     * asks for its system info over HTTP. If the NAS does not answer, it picks settings and sends
     * setupWizard when there are no drives, or networkSetting when there are some. If it answers,
     * setupWizard is resent with its own current settings only when it has no drives. When the
     * count was zero, the thread then polls until drives appear.
     */
    public void zeroConfig(NASData nas){
    	new Thread(new Runnable(){
			public void run() {
              try{
            	  int ldNum = BootPBox.getLDNumber(nas.getIPBytes(), nas.getMACBytes());
                  Hashtable sysInfo = NaviHttpEngin.getDefault().getSystemInfo(nas.getIP(), nas.getPhpTcpPort());
                  if(sysInfo==null){
                      //Pick the first unreachable address x.x.x.1~253 in the local subnet
                      final String IPX = "x";
                      final String IPZ = "x";
                      byte[] ipAddresses = null;
                      String ip = null;
                      String subnet = IPX;
                      String gateway= IPX;
	                  String dns1 = IPZ;
	                  String dns2 = IPZ;
                      // Whether the host itself uses DHCP decides between a static address and the
                      // "dhcp" marker.
                      boolean isDHCP = Main.IS_WINDOWS? NetworkFolderHandler.isWindowsSpportDHCP():NetworkFolderHandler.isMACSpportDHCP();
                      if (!isDHCP){
          	            InetAddress localhost=null;
          	            try {
          	             localhost = InetAddress.getLocalHost();
          	            } catch (UnknownHostException ex) {
          	            	// Without a local address no settings are sent and no polling happens.
          	            	return;
          	            }
	          	          //Get the first IP range
	          	          ipAddresses = localhost.getAddress();
	          	          for(int i=1; i<254; i++){
	          		          ipAddresses[3]=(byte)i;
	          		          try {
								InetAddress candidateAddress=InetAddress.getByAddress(ipAddresses);
								if( !candidateAddress.isReachable(2000) ){
	          		            	ip = candidateAddress.getHostAddress();
	          		            	break;
								}
	          		          } catch (Exception ex) {
	          		        	  // A failure on one candidate is logged through
	          		        	  // java.util.logging, and the loop moves on to the next octet.
	          		        	  java.util.logging.Logger.getLogger(TreeData.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
	          		          }
	          	          }
	          	          
	          	          // When every candidate answered, nothing is sent.
	          	          if(ip==null){
	          	        	  return;
	          	          }
	          	          subnet = Main.IS_WINDOWS ? NetworkFolderHandler.getWindowsHostSubnet():NetworkFolderHandler.getMACHostSubnet();
	          	          gateway = Main.IS_WINDOWS ? NetworkFolderHandler.getWindowsHostGateway():ip.substring(0, ip.lastIndexOf("."))+".254";
	          	          dns1 = nas.getDNS1();
	          	          dns2 = nas.getDNS2();
                      }else{
                    	  // With DHCP only the IP becomes "dhcp"; subnet, gateway and DNS keep
                    	  // their initial strings.
                    	  ip= "dhcp";
                      }
                      // ldNum is the drive count read at the start; zero selects the full setup
                      // wizard, any other count only network settings.
                      if (ldNum==0){
                          BootPBox.setupWizard(nas.getIPBytes(),nas.getMACBytes(), nas.getAlias(), ip, subnet, gateway, dns1, dns2);
                      }else{
                    	  BootPBox.networkSetting(nas.getIPBytes(),nas.getMACBytes(), nas.getAlias(), ip, subnet, gateway, dns1, dns2);
                      }
                  }else{
                      // A NAS that answered and already has drives is sent nothing.
                      if(ldNum==0){
                          BootPBox.setupWizard(nas.getIPBytes(),nas.getMACBytes(),nas.getAlias(), nas.getIP(), nas.getSubnet(), nas.getGateway(), nas.getDNS1(), nas.getDNS2());
                      }
                  }
                  // After a wizard run on a drive-less NAS, checks the count every 5 seconds for
                  // up to 6 minutes (about 72 checks). It returns on the first positive count and
                  // ends quietly on timeout.
                  if(ldNum==0){
                      long currentTime = System.currentTimeMillis();
                      while(System.currentTimeMillis()-currentTime<6*60*1000){
                    	  	int cnt = BootPBox.getLDNumber(nas.getIPBytes(), nas.getMACBytes());
                            if(cnt>0){
                      			return;
                            }
                    	  	Thread.sleep(5*1000);
                      }
                  }
              }catch (Exception e){
                  // Any failure, including an interrupted sleep, is printed and ends only this
                  // thread.
                  e.printStackTrace();
              }
          }
		}).start();
    }

    String nasList=null;
    /**
     * Config-file key under which WOL NAS entries are stored as alias@mac@productType, each
     * followed by "|".
     */
    final String KEY_WOLNAS="WOLNAS";

    /**
     * A non-negative location is used as is and must not exceed the root's child count when the
     * queued insert runs, or insertNodeInto throws. A negative location falls through to the
     * sorted overload. The node is a leaf.
     */
    public final void insertDevice(Object device,final int newLocation){
        if(newLocation>=0){
	    	final DefaultMutableTreeNode newNode=new DefaultMutableTreeNode(device, false);
	    	SwingUtilities.invokeLater(new Runnable(){
				public void run() {
		        	treeModel.insertNodeInto(newNode, dmtnRoot, newLocation);				
				}
	        });
        }else
            insertDevice(device);
    }
    
    /**
     * The position is computed inside one event-thread task, and the insert is queued as a second
     * task. newLocation never returns a negative value, so this does not recurse again.
     */
    public final void insertDevice(final Object device){
    	SwingUtilities.invokeLater(new Runnable(){
			public void run() {
    		int newLocation = newLocation(device);
            insertDevice(device,newLocation);
			}	    	
    	});
    }
    
    /**
     * Uses the child count at call time, while the insert itself is queued.
     */
    public final void insertDeviceLast(Object device){
        insertDevice(device, dmtnRoot.getChildCount());
    }    

    /**
     * The existence check runs on the calling thread against the current tree, with findDevice
     * matching by MAC, serial or ID; a matching node means nothing is inserted.
     */
    public final void insertDeviceIfNotExist(Object device){
        DefaultMutableTreeNode dmt = findDevice(device);
        if(dmt==null)
            insertDevice(device);
    }
    
    /**
     * Removal is queued to the event thread, so the node stays in the tree until that task runs.
     */
    public final void removeDevice(final DefaultMutableTreeNode node){
    	SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				treeModel.removeNodeFromParent(node);				
			}
    	});
    }

    /**
     * Returns the index the node has at call time, which is still valid because removal is only
     * queued, or -1 when no matching node exists.
     */
    public final int removeDevice(Object device){
        DefaultMutableTreeNode dmt = findDevice(device);
        if(dmt!=null){
            removeDevice(dmt);
            return dmtnRoot.getIndex(dmt);
        }
        return -1;
    }
    
    public final void removeLostedNAS(Map existedNASs){
    	SwingUtilities.invokeLater(new Runnable(){
			public void run() {
    	Enumeration<?> children = dmtnRoot.children();
        // Only type-16 NAS nodes are checked against the found map, on the event thread; WAN
        // and WOL entries are rebuilt by initWanNAS and initWolNAS on the calling thread.
        children.nextElement();		//Skip "Rescan" 
        while(children.hasMoreElements()){
            DefaultMutableTreeNode dmt = (DefaultMutableTreeNode)children.nextElement();
            Object o1=dmt.getUserObject();
            if(o1 instanceof NASData){
            	int nasType = ((NASData)o1).getNASType();
            	// LAN NAS nodes are matched to the found map by MAC.
            	if(nasType==NASData.NAS_TYPE_LAN && !existedNASs.containsKey(((NASData)o1).getMAC())) removeDevice(dmt);
            }
        }
			}
    	});
        // Runs on the caller's thread. For WAN this sends a request to each saved address, and an
        // address that fails is dropped from the config.
        initWanNAS();
        initWolNAS();    
    }

    /**
     * Reads the tree directly, so callers run it on the event thread, as update does; DAS nodes
     * are matched by VPD key, and each removal is queued again.
     */
    public final void removeLostedDAS(Map existedDASs){
    	Enumeration<?> children = dmtnRoot.children();
        children.nextElement();		//Skip "Rescan" 
        while(children.hasMoreElements()){
            DefaultMutableTreeNode dmt = (DefaultMutableTreeNode)children.nextElement();
            Object o1=dmt.getUserObject();
            if(o1 instanceof DASData){
            	if(!existedDASs.containsKey(((DASData)o1).getVPDKey())) removeDevice(dmt);
            }
        }
    }

    /**
     * V4 nodes are matched by unique ID; the same threading applies as for removeLostedDAS.
     */
    public final void removeLostedV4(Map existedV4s){
    	Enumeration<?> children = dmtnRoot.children();
        children.nextElement();		//Skip "Rescan" 
        while(children.hasMoreElements()){
            DefaultMutableTreeNode dmt = (DefaultMutableTreeNode)children.nextElement();
            Object o1=dmt.getUserObject();
            if(o1 instanceof V4Data)
            if(!existedV4s.containsKey(((V4Data)o1).getUniqueID()))
        	removeDevice(dmt);
        }
    }
    
    /**
     * Picks the kind from the first value only, so the map should hold one device kind. An empty
     * map prunes nothing, so an empty report never clears the tree.
     */
    public final void removeLostedDevices(Map existedDevices){
    	if(existedDevices.size()>0){
    		Object o = existedDevices.values().iterator().next();
	        if(o instanceof NASData) removeLostedNAS(existedDevices);
	        else if(o instanceof DASData) removeLostedDAS(existedDevices);
	        else if(o instanceof V4Data) removeLostedV4(existedDevices);
    	}
    }
    
    /**
     * Prunes each kind against its own map in one pass. WAN and WOL NAS nodes are never removed
     * here, and a null map throws only when a node of its kind is visited.
     */
    public final void removeLostedDevices(Map existedNASs, Map existedDASs, Map existedV4s){
    	Enumeration<?> children = dmtnRoot.children();
        children.nextElement();		//Skip "Rescan" 
        while(children.hasMoreElements()){
            DefaultMutableTreeNode dmt = (DefaultMutableTreeNode)children.nextElement();
            Object o1 = dmt.getUserObject();
            if(o1 instanceof NASData){
            	int nasType = ((NASData)o1).getNASType();
            	if(nasType==NASData.NAS_TYPE_LAN && !existedNASs.containsKey(((NASData)o1).getMAC())) removeDevice(dmt);
            }else if(o1 instanceof DASData){
            	if(!existedDASs.containsKey(((DASData)o1).getVPDKey())) removeDevice(dmt);
            }else if(o1 instanceof V4Data){
        		if(!existedV4s.containsKey(((V4Data)o1).getUniqueID())) removeDevice(dmt);
        	}
        }
    }

    
    public final void replaceDevice(Object device){
    	// Runs on the event thread and changes the tree at once, so a device told twice finds the
    	// node the first put in. Reinserts at the old position so a changed device keeps its place;
    	// when it was not in the tree, newLocation gives a sorted position.
    	DefaultMutableTreeNode old = findDevice(device);
    	int location = old==null ? newLocation(device) : dmtnRoot.getIndex(old);
    	if(old!=null) treeModel.removeNodeFromParent(old);
    	// Valid because removal happens first: an old node at index 3 of 5 children leaves 4, and
    	// index 3 is still in range.
    	treeModel.insertNodeInto(new DefaultMutableTreeNode(device, false), dmtnRoot, location);
    }
    
    public final void clearDevice(){
    	DefaultMutableTreeNode sibling=dmtnRefresh.getNextSibling();
    	// Removes every node after the rescan node; the removals are queued, so each next
    	// sibling is read before its node's removal is queued.
    	while(sibling!=null){
    		DefaultMutableTreeNode next=sibling.getNextSibling();
    		removeDevice(sibling);
    		sibling=next;
    	}
    }
    
    /**
     * Compares only against nodes of the same kind as the device: NAS by equalsMac, DAS by
     * equalsSN, V4 by equalsID. It returns the first match, or null for any other type. It reads
     * the tree on the calling thread.
     */
    public final DefaultMutableTreeNode findDevice(Object device){
        Enumeration<?> children = dmtnRoot.children();
        children.nextElement(); //Skip "Rescan"
        if(device instanceof NASData){
        	while(children.hasMoreElements()){
        		DefaultMutableTreeNode node = (DefaultMutableTreeNode)children.nextElement();
        		Object o1=node.getUserObject();
	            if(o1 instanceof NASData){
	                if(((NASData)device).equalsMac((NASData)o1)){
	                    return node;
	                }
	            }
        	}
        }else if(device instanceof DASData){
        	while(children.hasMoreElements()){
        		DefaultMutableTreeNode node = (DefaultMutableTreeNode)children.nextElement();
        		Object o1=node.getUserObject();
				if(o1 instanceof DASData){
					if(((DASData)device).equalsSN((DASData)o1)){
						return node;
	                }
	            }
        	}
        }else if(device instanceof V4Data){
        	while(children.hasMoreElements()){
        		DefaultMutableTreeNode node = (DefaultMutableTreeNode)children.nextElement();
        		Object o1=node.getUserObject();
				if(o1 instanceof V4Data){
					if(((V4Data)device).equalsID((V4Data)o1)){
						return node;
	                }
	            }
        	}
        }
        return null;
    }
    
        
    /**
     * Finds where a new device goes, always at least 1 and at most the child count. For example,
     * with children [Rescan, LAN1, LAN2, V4a, DAS1, WAN1, WOL1], a new LAN NAS gets 3 (the first
     * non-LAN node), a V4 gets 4 (before DAS1), a DAS gets 5 (before WAN1), a WAN NAS gets 6
     * (before WOL1), and a WOL NAS gets 7.
     */
    public final int newLocation(Object device){
        Enumeration<?> children = dmtnRoot.children();
        children.nextElement(); //Skip "Rescan" 
        if(device instanceof NASData){
            int type = ((NASData)device).getNASType();
            switch(type){
            case NASData.NAS_TYPE_LAN:
            	while(children.hasMoreElements()){
            		DefaultMutableTreeNode node = (DefaultMutableTreeNode)children.nextElement();
                    Object o1=node.getUserObject();
		            if(o1 instanceof NASData){
		            	int nasType = ((NASData)o1).getNASType();
		            	if(nasType!=NASData.NAS_TYPE_LAN)
	            	        return dmtnRoot.getIndex(node);	            	        
		            }else
	            		return dmtnRoot.getIndex(node);
            	}
            	// No non-LAN node follows, so the device is appended; with only the rescan node
            	// this is 1.
            	return dmtnRoot.getChildCount();
            case NASData.NAS_TYPE_WAN:
            	while(children.hasMoreElements()){
            		DefaultMutableTreeNode node = (DefaultMutableTreeNode)children.nextElement();
                    Object o1=node.getUserObject();
		            if(o1 instanceof NASData){
						int nasType = ((NASData)o1).getNASType();
		            	if(nasType==NASData.NAS_TYPE_WOL)
	            	        return dmtnRoot.getIndex(node);
		            }
            	}
            	return dmtnRoot.getChildCount();
            case NASData.NAS_TYPE_WOL:
            	// WOL NAS entries always go last.
            	return dmtnRoot.getChildCount();
            default: 
            	return dmtnRoot.getChildCount();
            }
        }else if(device instanceof V4Data){
        	while(children.hasMoreElements()){
        		DefaultMutableTreeNode node = (DefaultMutableTreeNode)children.nextElement();
        		Object o1=node.getUserObject();
	            if(o1 instanceof NASData){
					int nasType = ((NASData)o1).getNASType();
            	    if(nasType!=NASData.NAS_TYPE_LAN)
        	            return dmtnRoot.getIndex(node);
	            }else if(o1 instanceof DASData){
           	        return dmtnRoot.getIndex(node);
	            }
        	}
        	return dmtnRoot.getChildCount();
        }else if(device instanceof DASData){
        	while(children.hasMoreElements()){
        		DefaultMutableTreeNode node = (DefaultMutableTreeNode)children.nextElement();
        		Object o1=node.getUserObject();
	            if(o1 instanceof NASData){
					int nasType = ((NASData)o1).getNASType();
        	        if(nasType!=NASData.NAS_TYPE_LAN)
    	                return dmtnRoot.getIndex(node);
            	}
        	}    
        	return dmtnRoot.getChildCount();
        }else{
        	return dmtnRoot.getChildCount();
        }
    }
    

    /**
     * Set by treeInition. dmtnRoot's first child stays dmtnRefresh, and every loop that skips one
     * child relies on that.
     */
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode dmtnRoot;
    private DefaultMutableTreeNode dmtnRefresh;

    /**
     * Called by the finders: a Map lists the devices still present,
     * anything else is a single device to put into the tree.
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable sourceObservable, final Object infoFromObservable) {
      if(infoFromObservable instanceof Map){
    	  System.out.println("+++++++++++++infoFromObservable---:"+infoFromObservable);
    	  // NAS maps go to removeLostedNAS, which queues its own pruning but reloads WAN and WOL
    	  // on this notifying thread; other maps are pruned inside one event-thread task.
    	  if(sourceObservable instanceof NASFinder) removeLostedNAS((Map)infoFromObservable);
    	  else{
    		  final boolean fromDAS = sourceObservable instanceof DASFinder;
    		  SwingUtilities.invokeLater(new Runnable(){
    			  public void run() {
    				  if(fromDAS) removeLostedDAS((Map)infoFromObservable);
    				  else removeLostedDevices((Map)infoFromObservable);
    			  }
    		  });
    	  }
      }else{
    	    // A single device replaces any node with the same key in place, or is inserted at its
    	    // sorted position.
    	    SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                	System.out.println("+++++++++++++infoFromObservable:"+infoFromObservable);
                	replaceDevice(infoFromObservable);
    	        }
            });
      }
    }

    /**
     * Config-file key for saved WAN NAS entries in the form ip:port, each followed by the
     * separator.
     */
    private final String KEY_NAS_OVER_WAN= "Internet NAS";
    private final String KEY_SEPARATOR= "|";

    /**
     * For each saved ip:port entry, it opens a connection and asks for system info. On success it
     * builds a reachable WAN NASData and adds it; a non-zero result or any exception from the
     * requests removes the entry from both config and tree. Empty entries are skipped.
     */
    public void initWanNAS(){
        ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        String value=db.getFieldFromConfigFile(KEY_NAS_OVER_WAN);
        if(value==null)return;
        String[] data=value.split("[|]"); // xxx.xxx.xxx.xxx:hhhh|yyy.yyy.yyy.yyy:gggg
        for(int i=0;i<data.length;i++){
            if(!"".equals(data[i])){
            	String[] detailData=data[i].split(":"); //xxx.xxx.xxx.xxx:hhhh
            	String nasIp=detailData[0];
            	int tcpPort=Integer.parseInt(detailData[1]);
            	navi_ConnEngine engine = new navi_ConnEngine(tcpPort);
                engine.connect(nasIp);
                engine.setIdent("navi_getSysinfo");
                final NASData nasData=new NASData();
                try {
					engine.sendRequest();
					// Any non-zero navi_result takes the removal path.
					if(engine.navi_result==0){
	            		String prdName=(String)engine.navi_reply.get(KEY_PRDNAME);
	    	            nasData.setIP(nasIp);
	    	            nasData.setPhpTcpPort(tcpPort);
	    	            nasData.setNASType(NASData.NAS_TYPE_WAN);
	    	            nasData.setProductType(prdName);
	    	            nasData.setIsReachable(true);
		                // Channel NAS devices get a second request for their network settings and
		                // MAC. VessRAID devices use the product name as alias and the IP as their
		                // MAC value. Any other product keeps no MAC.
		                if(NASData.isChannelNAS(prdName)){
		                	engine.setIdent("navi_getNetwork");
		                	engine.sendRequest();		                	
			                nasData.setAlias((String)engine.navi_reply.get(KEY_HOSTNAME));
			                nasData.setSubnet((String)engine.navi_reply.get(KEY_SUBNET));
			                nasData.setGateway((String)engine.navi_reply.get(KEY_GATEWAY));
			                nasData.setDNS1((String)engine.navi_reply.get(KEY_DNS1));
			                nasData.setDNS2((String)engine.navi_reply.get(KEY_DNS2));
			                nasData.setDHCP("dhcp".equals(engine.navi_reply.get(KEY_PROTOCOL)));
			                nasData.setMAC((String)engine.navi_reply.get(KEY_MAC));
		                }else if(NASData.isChannelVessRAID(prdName)){
			                nasData.setAlias(prdName);
			                nasData.setMAC(nasIp);
		                }
	    	            addWanNAS(nasData);
		            }else{
		            	nasData.setIP(nasIp);
		            	removeWanNAS(nasData);
		            }
                } catch (Exception e) {
                	removeWanNAS(nasData);
                }
            }
        }
    }
    
    /**
     * Synchronized on this instance with the other config writers, so read-modify-write of one key
     * is not interleaved between them.
     */
    public synchronized void addWanNAS(NASData nasData){
    	String value=db.getFieldFromConfigFile(KEY_NAS_OVER_WAN);
    	if(value==null) value="";
    	// Matches the IP as the whole address part of a stored entry.
    	if((KEY_SEPARATOR+value).indexOf(KEY_SEPARATOR+nasData.getIP()+":")<0){
            value+=nasData.getIP()+":"+nasData.getPhpTcpPort()+KEY_SEPARATOR;
            db.setFieldToConfigFile(KEY_NAS_OVER_WAN,value); 
    	}
    	insertDeviceIfNotExist(nasData);
    }
        
    /**
     * Rebuilds the stored string, keeping every entry whose address part is not the NAS IP, then
     * queues removal of its node. For example, "a:1|b:2|" without a becomes "b:2|".
     */
    public synchronized void removeWanNAS(NASData nasData){
		String value=db.getFieldFromConfigFile(KEY_NAS_OVER_WAN);
		if(value==null) return;
        String[] data=value.split("[|]"); // xxx.xxx.xxx.xxx:hhhh|yyy.yyy.yyy.yyy:gggg
        String nasIP=nasData.getIP();
        StringBuffer sb=new StringBuffer();
        // Keeps entries whose address part is not the given IP.
        for(int i=0;i<data.length;i++) if(!data[i].startsWith(nasIP+":")) sb.append(data[i]+KEY_SEPARATOR);
        db.setFieldToConfigFile(KEY_NAS_OVER_WAN,sb.toString()); 
    	removeDevice(nasData);
    }

    /**
     * Returns the current static DAS map object, replaced by each DAS scan.
     */
    public static Map getDASMap() {
	return mapDAS;
    }
    
    /**
     * Field names read from the connection engine's reply map.
     */
    private final String KEY_PRDNAME = "prdname";
    private final String KEY_BASENAME= "basename";
    private final String KEY_IP= "ip";
    private final String KEY_HOSTNAME="hostname";
    private final String KEY_SUBNET="netmask";
    private final String KEY_GATEWAY="gateway";
    private final String KEY_DNS1="dns1";
    private final String KEY_DNS2="dns2";
    private final String KEY_PROTOCOL="protocol";
    private final String KEY_MAC="mac";

    /**
     * Turns each saved alias@mac@productType entry into an unreachable WOL NASData with a
     * localized unknown IP. Entries with fewer than three parts are skipped by catching the index
     * exception. Because the MAC is already stored, addWolNAS leaves the config unchanged and only
     * inserts a missing node.
     */
    private synchronized void initWolNAS(){
        ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        final String machines_WOLNAS=db.getFieldFromConfigFile(KEY_WOLNAS);
        if(machines_WOLNAS==null)return;
        final String[] data_WOLNAS=machines_WOLNAS.split("[|]"); // alias@mac@productType|...
        for(int i=0;i<data_WOLNAS.length;i++){
            try { 
            	final String[] tokens = data_WOLNAS[i].split("[@]");
                final String hostName = tokens[0];
                final String nasMac = tokens[1];
                final String productType = tokens[2];
                final NASData nasData=new NASData();
                nasData.setAlias(hostName);
                nasData.setMAC(nasMac);
                nasData.setIsReachable(false);
                nasData.setIP(bundle.getString("Unknown"));
                nasData.setNASType(NASData.NAS_TYPE_WOL);
                nasData.setProductType(productType);
                addWolNAS(nasData);
            } catch (final ArrayIndexOutOfBoundsException e){
            }            
        }
    }
    
    private synchronized void addWolNAS(NASData nasData){
    	String value=db.getFieldFromConfigFile(KEY_WOLNAS);
    	if(value==null) value="";
    	// Appends only when the MAC text occurs nowhere in the stored string.
    	if(value.indexOf(nasData.getMAC())<0){
            value+=nasData.getAlias()+"@"+nasData.getMAC()+"@"+nasData.getProductType()+KEY_SEPARATOR;
            db.setFieldToConfigFile(KEY_WOLNAS,value);           	
    	}
    	insertDeviceIfNotExist(nasData);
    }
    
    /**
     * Rebuilds the stored string without the NAS's entry, then queues removal of its node.
     */
    public synchronized void removeWolNAS(NASData nasData){
		String value=db.getFieldFromConfigFile(KEY_WOLNAS);
		if(value==null) return;
        String[] data=value.split("[|]"); // alias@mac@productType|...
        String nasMac=nasData.getMAC();
        StringBuffer sb=new StringBuffer();
        // Keeps an entry when the MAC does not occur in it after its first character; in the
        // alias@mac@productType layout a matching MAC sits after the alias and "@", so that entry
        // is dropped.
        for(int i=0;i<data.length;i++) if(data[i].indexOf(nasMac)<=0) sb.append(data[i]+KEY_SEPARATOR);
        db.setFieldToConfigFile(KEY_WOLNAS,sb.toString());        
    	removeDevice(nasData);
    }
}
