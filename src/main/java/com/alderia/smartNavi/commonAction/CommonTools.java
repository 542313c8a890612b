/*
 * Reads the operating system timestamp through the native DSJNI bridge and turns it into a
 * Calendar; main only prints that Calendar and reads its hour and minute.
 */
package com.alderia.smartNavi.commonAction;

import com.alderia.ds.jni.DSJNI;

import java.util.Calendar;
import java.util.Date;

public class CommonTools {
	/** get the current date and time from windows */
	public static Calendar getWindowsCurrentDate(){
	   String currentDate = DSJNI.getInstance().getOSTimestamp();
	   Calendar cal = Calendar.getInstance();

	   try {
        // The timestamp is read as fixed-width digits: four for the year, then two each for month,
        // day, hour, minute and second in the first 14 characters.
        int year  = Integer.parseInt(currentDate.substring(0,4));
        int month = Integer.parseInt(currentDate.substring(4,6));
        int day   = Integer.parseInt(currentDate.substring(6,8));
        int hour  = Integer.parseInt(currentDate.substring(8,10));
        int min   = Integer.parseInt(currentDate.substring(10,12));
        int sec   = Integer.parseInt(currentDate.substring(12,14));

        // The Date constructor takes the year as an offset from 1900 and a zero-based month, hence
        // the two subtractions.
        Date date = new Date(year-1900, month-1, day, hour, min, sec);
        cal.setTime(date);
	   } catch (Exception e) {
        e.printStackTrace();
	   }

	   return cal;
	}

	public static void main(String[] arg){
       Calendar cal = getWindowsCurrentDate();
       System.out.println("cal 1 : " + cal.toString());
       System.out.println("cal 2 : " + cal.toString());
	   int hour = cal.get(Calendar.HOUR_OF_DAY);
       System.out.println("cal 3 : " + cal.toString());
       int min  = cal.get(Calendar.MINUTE);
       System.out.println("cal 4 : " + cal.toString());
	}
}
