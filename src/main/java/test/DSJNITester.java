/*
 * Runs the DSJNI binding from the command line. It scans the 1394 bus and goes through each
 * non-empty serial number it returns, selecting that device. For each one it rebuilds a GUID
 * string from get1394GUID and prints the disk number and drive letters looked up with it. At the
 * end it prints the OS name.
 */
package test;

import com.alderia.ds.jni.DSJNI;

import java.util.ArrayList;
import java.util.List;

public class DSJNITester {

  public static void main(String[] args) {
    
    DSJNI dsJNI = DSJNI.getInstance();
    dsJNI.scanBus(DSJNI.BUS_1394);
    List<String> list = new ArrayList<String>();
    int dasNumber = dsJNI.getDeviceSNList(list);
    for (int i = 0; i < dasNumber; i++)
    {
        String sn = list.get(i);
        if("".equals(sn))
        {
            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@Found an empty vpd device~~~");
            continue;
        }
        
        boolean canSetDAS = dsJNI.setCurrentDeviceBySN(sn);
        if(!canSetDAS)
        {
             System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@ can not set DAS~~~");
              continue;
        }
        else
        {   
            String guid = dsJNI.get1394GUID();
            // Parses the hex text after index 9. The L suffix on the first mask below keeps it
            // positive, because an int 0xff000000 would sign-extend when widened to long.
            long  guidTail = Long.parseLong(guid.substring(9), 16);
            // reverse the byte order of the low 32 bits
            long  b1 = (guidTail & 0xff000000L)>>24;
            long  b2 = (guidTail & 0x00ff0000)>>8;
            long  b3 = (guidTail & 0x0000ff00)<<8;
            long  b4 = (guidTail & 0x000000ff)<<24;
            guidTail = (b1|b2|b3|b4);
            // Keeps 28 bits, i.e. seven hex digits. A tail of 12345678 becomes 78563412 and then
            // 8563412.
            guidTail &= 0xfffffff;

            String swappedHex = Long.toHexString(guidTail);
            
            for(int j=swappedHex.length(); j<7; j++)
                swappedHex = "0"+swappedHex;
            
            // The new string is the first eight characters, an 'e' in place of the ninth, and the
            // seven zero-padded digits.
            guid = guid.substring(0, 8)+"e"+ swappedHex;
            System.out.println("get1394GUID:"+guid);
            int diskID = dsJNI.getDASDiskNumber(guid, 0);
            System.out.println("getDASDiskNumber:"+diskID);
            String letters = dsJNI.getAllDriveLetterOnDAS(diskID);
            System.out.println("getAllDriveLetterOnDAS:"+letters);
        }
           
    }
    
    System.out.println(System.getProperty("os.name"));
  }

}
