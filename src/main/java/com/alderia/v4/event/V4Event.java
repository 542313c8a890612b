/*
 * Reads the controller's event log through the V4JNI singleton. getAllEvent first asks for the
 * event count. It then fetches each index into a reused map of string fields, parses those fields
 * into an EventElement and stores it under its index. The static date helpers turn the 14-digit
 * yyyyMMddHHmmss timestamp text into a Calendar and then into "MM/dd/yyyy HH:mm:ss". The shared
 * instance is created on the first getInstance call.
 */
package com.alderia.v4.event;

import com.alderia.v4.jni.V4JNI;

import java.util.Calendar;
import java.util.HashMap;

public class V4Event {
    private static V4Event v4event = null;

    /**
     * The two locate codes are not interpreted here; they are passed unchanged as eventLocate to
     * both the count and the fetch calls.
     */
    public static int EVENT_LOCATE_RAM = 1;
    public static int EVENT_LOCATE_NVRAM = 4;

    public static V4Event getInstance(){
        if(v4event == null) {
            v4event = new V4Event();
        }
        return v4event;
    }

    public HashMap getAllEvent(int subId, int ctrlID, int eventLocate) {

        HashMap map = new HashMap();
        V4JNI v4Jni = V4JNI.getInstance();

        // Events are fetched by index 0 to evtCnt-1, so a count of zero or less returns an empty
        // map.
        int evtCnt = v4Jni.getEventCount(subId, ctrlID, eventLocate);
        HashMap eventCellMap = new HashMap();
        EventElement ee = null;

        for ( int i = 0; i < evtCnt; i ++)
        {
            // Cleared before each fetch so fields from the previous event cannot carry over. A key
            // the fetch does not fill then reads as null, and Integer.parseInt(null) throws
            // NumberFormatException, which ends the whole call.
            eventCellMap.clear();
            v4Jni.getEvent( subId, ctrlID, eventLocate, eventCellMap, i);

            ee = new EventElement();

            ee.setSequenceNumber(Integer.parseInt((String) eventCellMap.get("evt_SequenceNumber")));

            // The same timestamp text is used twice: parsed as a long for the raw value and
            // formatted for display.
            ee.setTimeStamp(Long.parseLong((String) eventCellMap.get("evt_Timestamp")));
            ee.setTimeStampDesc(getDateString((String) eventCellMap.get("evt_Timestamp")));
            ee.setLevel(Integer.parseInt((String) eventCellMap.get("evt_Severity")));

            ee.setEvtClassId(Integer.parseInt((String) eventCellMap.get("evt_EventId_EventId_ClassId")));
            ee.setEvtDeviceId(Integer.parseInt((String) eventCellMap.get("evt_DeviceId")));
            ee.setEvtEnclosurId(Integer.parseInt((String) eventCellMap.get("evt_EnclosureId")));
            ee.setEvtCtrlId(Integer.parseInt((String) eventCellMap.get("evt_ControllerId")));
            ee.setEventId(Integer.parseInt((String) eventCellMap.get("evt_VendorEventId")));

            // The key is the autoboxed Integer index, so lookups must use Integer keys matching
            // the fetch order.
            map.put(i, ee);
        }
        return map;
    }

    /**
     * Expects at least 14 leading digits laid out as yyyyMMddHHmmss. The month has 1 subtracted
     * because Calendar months start at 0. set runs only after all six parses succeed, so any
     * failure, whether short text, non-digits or null, leaves the Calendar at the current time.
     */
    public static Calendar getCurrentDate(String currentDate) {
        Calendar cal = Calendar.getInstance();  // Calendar type (year, month, date, day, hour, min, sec, )
        try{
            int year = Integer.parseInt(currentDate.substring(0, 4));
            int month = Integer.parseInt(currentDate.substring(4, 6));
            int day = Integer.parseInt(currentDate.substring(6, 8));
            int hour = Integer.parseInt(currentDate.substring(8, 10));
            int min = Integer.parseInt(currentDate.substring(10, 12));
            int sec = Integer.parseInt(currentDate.substring(12, 14));
            cal.set(year, month-1, day, hour, min, sec);
        }
        catch(Exception e){
            System.out.println("Error in parsing currentDate.");
        }
        return cal;
    }

    /**
     * Adds 1 back to the zero-based month and pads every field. Calendar is lenient by default, so
     * out-of-range parts such as minute 75 roll into the next hour instead of failing. Text that
     * cannot be parsed yields the current time formatted the same way.
     */
    public static String getDateString(String currentDate){
        Calendar ca = getCurrentDate(currentDate);
        int y, m, d, hr, min, sec;
        y = ca.get(Calendar.YEAR);
        m = ca.get(Calendar.MONTH);
        d = ca.get(Calendar.DATE);
        hr = ca.get(Calendar.HOUR_OF_DAY);
        min = ca.get(Calendar.MINUTE);
        sec = ca.get(Calendar.SECOND);

        return String.format("%02d/%02d/%04d %02d:%02d:%02d", m+1, d, y, hr, min, sec);
    }
}
