/*
 * Finds where a direct-attached disk's volumes are mounted on macOS. The disk is located by USB
 * serial number, by FireWire GUID, or by the eSATA connection type alone. Each lookup asks the
 * native DSJNI bridge for the disk number and lists that disk's slices mounted under /Volumes from
 * the output of the mount command. It keeps the slices that also appear in the volume map DSJNI
 * fills and turns each into "/Volumes/" plus the volume name. The plural lookups also record
 * path-to-volume entries in static per-type maps, which the matching get…DiskSliceMap accessors
 * return. A static initializer records the host OS type in MountPointModel when the class loads.
 */
package com.alderia.smartNavi.das.tool;

import com.alderia.ds.jni.DSJNI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so the three per-type maps are shared by every caller of this class.
 */
public class MountPointHandler
{
    /**
     * Connection type codes passed to DSJNI.getDASDiskNumber: USB is 1, FireWire 0 and eSATA 2.
     */
    public static final int TYPE_USB=1;
    public static final int TYPE_FIREWIRE=0;
    public static final int TYPE_ESATA=2;
    
    private static final String NAME_MODULE_USB="SPUSBDataType";
    private static final String NAME_MODULE_FIREWIRE="SPFireWireDataType";
    private static final String COMMAND_CONSOLE_SYSTEM_PROFILER="system_profiler";
    
    final static String CONSOLE_NAME_USB_MODEL="OEM Mass Storage:";
    final static String CONSOLE_NAME_FIREWIRE_MODEL="1550A";
    final static int ID_VENDOR=0x4E5;
    final static int ID_PRODUCT=0xA;
    final static String KEY_VENDOR_ID="Vendor ID";
    final static String KEY_PRODUCT_ID="Product ID";
    final static String KEY_DISK_ID="BSD Name";
    final static String key_CAPACITY="Capacity";
    public final static String VERSION="1.0.0.1";
    
    private static boolean findDASId=false;
    private static boolean findStorageLetter=false;
    private static boolean findVolumeLetter=false;
    final static int VENDOR_ID=0x4E5;
    final static int PRODUCT_ID=0xA;
    
    final static Pattern PATTERN_USB_VENDOR_ID=Pattern.compile("Vendor ID:\\s0x(\\p{XDigit}+).*");
    final static Pattern PATTERN_GENERAL_BSD_NAME=Pattern.compile("BSD Name:\\s(.*)");
    final static Pattern PATTERN_GENERAL_MOUNT_POINT = Pattern.compile("Mount Point:\\s(.*)");
    final static Pattern PATTERN_USB_PRODUCT_ID=Pattern.compile("Product ID:\\s0x(\\p{XDigit}+).*");
    final static Pattern PATTERN_USB_SERIAL_NUMBER=Pattern.compile("Serial Number:\\s(.*)");
    
    final static boolean DEBUG=true;
    
    /**
     * Filled by getUSBMountPoints with "/Volumes/<name>" keys, each mapped to the volume map DSJNI
     * reported for that slice.
     */
    static Map returnUSBDiskMap=new HashMap();
    
    
    static{
        // Detection is by substring, tried in the order Windows, Linux, Mac OS; any other OS name
        // leaves MountPointModel.iOSType unchanged.
        String OS=System.getProperty("os.name");
                
        if(OS.indexOf("Windows")>=0)
        {
            MountPointModel.iOSType=MountPointModel.OS_TYPE_WINDOWS;
        }
        else if(OS.indexOf("Linux")>=0)
        {
            MountPointModel.iOSType=MountPointModel.OS_TYPE_LINUX;
        }
        else if(OS.indexOf("Mac OS")>=0)
        {
            MountPointModel.iOSType=MountPointModel.OS_TYPE_MAC;
        }
    }
    
    
    public static void main(String[] args)
    {
        // Both maps print empty here because no mount-point lookup has run yet to fill them.
        System.out.println(getFireWireDiskSliceMap("0x1550AE0000104"));
        System.out.println(getUSBDiskSliceMap("DS123321123"));
        
    }
    
    
    public static String getUSBMountPoint(String serialNumber)
    {
        DSJNI dsjni = DSJNI.getInstance();
        // -1 means no matching disk; otherwise the number becomes the BSD name, so 5 gives
        // "disk5".
        int diskID=dsjni.getDASDiskNumber(serialNumber,TYPE_USB);
        if(diskID==-1)
        {
            return null;
        }
        List list=getDiskSliceName("disk"+diskID);
        
        Map map=new HashMap();
        // The map is read as keyed by slice name, such as "disk5s3", with each value a map whose
        // "name" entry is the volume name.
        DSJNI.getInstance().getAllVolumeOnMAC(map);
        System.out.println("map:====>"+map);
        String key = null;
        
        Iterator it=list.iterator();
        // Returns the first slice, in mount output order, that DSJNI also reports; "" rather than
        // null means the disk was found but none of its mounted slices matched.
        while(it.hasNext())
        {
            key=(String)(it.next());
            if(map.get(key)!=null)
            {
                return "/Volumes/"+(String)((Map)map.get(key)).get("name");
            }
        }
        
        return "";
    }
    

    /**
     * Runs mount and collects the slice names of diskID mounted under /Volumes, in output order.
     * Any exception while starting or reading the process is swallowed, so the caller gets
     * whatever was collected so far, possibly an empty list.
     */
    public static List getDiskSliceName(String diskID)
    {
        List list=new ArrayList();
        Process p=null;
        BufferedReader br=null;
        String message=null;
        Matcher m;
        Pattern pattern;
        try
        {
            p= Runtime.getRuntime().exec("mount");
            br=new BufferedReader(new InputStreamReader(p.getInputStream(),"utf8"));
            while((message=br.readLine())!=null)
            {
                /*
                 * /dev/disk5s3 on /Volumes/UNTITLED 3 (local, nodev, nosuid) [INVL]
                 */
                pattern=Pattern.compile("/dev/("+diskID+"s.*) on /Volumes/");
                // The literal "s" after diskID keeps "disk1" from matching disk11 slices. For
                // "disk5", the line "/dev/disk5s3 on /Volumes/UNTITLED 3 (local, ...)" yields
                // group 1 "disk5s3". Devices mounted outside /Volumes never match.
                m=pattern.matcher(message);
                if(m.find())
                {
                    list.add(m.group(1));
                }
            }
            
        }
        catch(Exception e)
        {
            
        }
        finally
        {
            try
            {
                // br stays null if exec or the reader setup failed, so this guard avoids a
                // NullPointerException in the finally block.
                if(br!=null)
                {
                    br.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return list;
    }
    
    /**
     * Returns the shared map filled by the most recent getUSBMountPoints call, so that call must
     * come first.
     */
    public static Map getUSBDiskSliceMap(String serialNumber)
    {
        return returnUSBDiskMap;
    }

    
    public static List getUSBMountPoints(String serialNumber)
    {
        // Cleared before the lookup so that entries from an earlier disk don't survive, even when
        // this call returns null.
        returnUSBDiskMap.clear();
        DSJNI dsjni = DSJNI.getInstance();
        int diskID=dsjni.getDASDiskNumber(serialNumber,TYPE_USB);
        if(diskID==-1)
        {
            return null;
        }
        List list=getDiskSliceName("disk"+diskID);
        List returnList = new ArrayList();
        
        Map map=new HashMap();
        DSJNI.getInstance().getAllVolumeOnMAC(map);
        String key = null;
        
        
        Iterator it=list.iterator();
        while(it.hasNext())
        {
            key=(String)(it.next());
            if(map.get(key)==null)
            {
                continue;
            }
            // The same "/Volumes/<name>" string is both the list entry and the map key, so each
            // returned path can be looked up in getUSBDiskSliceMap.
            returnList.add("/Volumes/"+(String)((Map)map.get(key)).get("name"));
            returnUSBDiskMap.put("/Volumes/"+(String)((Map)map.get(key)).get("name"), map.get(key));
        }
        
        return returnList;
    }
    
    
    
    static Map returnESATADiskMap = new HashMap();

    public static Map getESATADiskSliceMap()
    {
        return returnESATADiskMap;
    }

    /**
     * An eSATA DAS has no USB serial or GUID; DSJNI finds its disk by the connection type alone.
     */
    public static List getESATAMountPoints()
    {
        List returnList = new ArrayList();
        returnESATADiskMap.clear();
        // Unlike the USB method, a missing disk yields an empty list rather than null; the map has
        // already been cleared at this point.
        int diskID = DSJNI.getInstance().getDASDiskNumber("", TYPE_ESATA);
        if (diskID == -1)
        {
            return returnList;
        }
        Map map = new HashMap();
        DSJNI.getInstance().getAllVolumeOnMAC(map);
        Iterator it = getDiskSliceName("disk" + diskID).iterator();
        while (it.hasNext())
        {
            Map volume = (Map) map.get(it.next());
            if (volume != null)
            {
                returnList.add("/Volumes/" + (String) volume.get("name"));
                returnESATADiskMap.put("/Volumes/" + (String) volume.get("name"), volume);
            }
        }
        return returnList;
    }

    /**
     * Resolves the volume the same way as getUSBMountPoint, but by FireWire GUID; a null GUID
     * returns null before DSJNI is called.
     */
    public static String getFireWireMountPoint(String guid)
    {
        if(guid==null){
            return null;
        }
        DSJNI dsjni = DSJNI.getInstance();
        int diskID=dsjni.getDASDiskNumber(guid,TYPE_FIREWIRE);
        if(diskID==-1)
        {
            return null;
        }
        List list=getDiskSliceName("disk"+diskID);
        
        Map map=new HashMap();
        DSJNI.getInstance().getAllVolumeOnMAC(map);
        String key = null;
        
        
        Iterator it=list.iterator();
        while(it.hasNext())
        {
            key=(String)(it.next());
            if(map.get(key)!=null)
            {
                return "/Volumes/"+(String)((Map)map.get(key)).get("name");
            }
        }
        
        return "";
    }
    
    
    static final Pattern PATTERN_FIREWIRE_GU_ID=Pattern.compile("GUID:\\s(.*)");
    static Map returnFireWireDiskMap=new HashMap();

    
    /**
     * Returns the shared map filled by the most recent getFireWireMountPoints call.
     */
    public static Map getFireWireDiskSliceMap(String guid)
    {
        return returnFireWireDiskMap;
    }
    
    public static List getFireWireMountPoints(String guid)
    {
        List mountPointList = new ArrayList();
        // A null GUID returns before the clear, so returnFireWireDiskMap keeps the entries from
        // the previous call.
        if(guid==null){
            return null;
        }
        returnFireWireDiskMap.clear();
        DSJNI dsjni = DSJNI.getInstance();
        int diskID=dsjni.getDASDiskNumber(guid,TYPE_FIREWIRE);
        List list=getDiskSliceName("disk"+diskID);
        
        Map map=new HashMap();
        DSJNI.getInstance().getAllVolumeOnMAC(map);
        String key = null;
        
        
        Iterator it=list.iterator();
        while(it.hasNext())
        {
            key=(String)(it.next());
            if(map.get(key)==null)
            {
                continue;
            }
            mountPointList.add("/Volumes/"+(String)((Map)map.get(key)).get("name"));
            // The key matches the path just added to mountPointList, which pairs each returned
            // mount point with its volume data.
            returnFireWireDiskMap.put("/Volumes/"+(String)((Map)map.get(key)).get("name"),map.get(key));
        }
        return mountPointList;
    }

}
