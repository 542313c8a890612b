/*
 * Computes the milliseconds from a fixed birth date to now, then prints that span in ever larger
 * units and as a whole number of 365-day years.
 */
package com.alderia.ds.jni;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Sample {

    public static void main(String[] args) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // SimpleDateFormat is lenient by default, so "5" and "26" parse even though the
            // pattern has two digits; the result is local midnight.
            Date birth = dateFormat.parse("1975-5-26");
            Date current = new Date();
            long life = current.getTime() - birth.getTime();
            System.out.println("life : "+life);
            System.out.println("life/1000 : "+life/(1000));
            System.out.println("life/1000/60 : "+life/(1000)/60);
            System.out.println("life/1000/60/60 : "+life/(1000)/60/60 );
            System.out.println("life/1000/60/60/24 : "+life/(1000)/60/60/24 );
            // Each division truncates, and a year is counted as 365 days, so leap days are
            // ignored.
            System.out.println("life/1000/60/60/24/365 : "+life/(1000)/60/60/24/365 );
            // base is 8,760 hours per year and base2 is 3,600,000 ms per hour. Their product,
            // 31,536,000,000, is larger than Integer.MAX_VALUE (2,147,483,647).
            long base = 365*24L;
            long base2 = 1000L * 60 *60;
            System.out.println("base is : "+base);
            System.out.println("life / base : "+ life/base);
            System.out.println("life / base / base2 : "+ life/base/base2);
            System.out.println("Short.MAX_VALUE : " + Short.MAX_VALUE);
            System.out.println("Integer.MAX_VALUE : " + Integer.MAX_VALUE);
            System.out.println("Long.MAX_VALUE : "+ Long.MAX_VALUE );
            // milliseconds per year, computed in long to avoid int overflow
            System.out.println("total base : " + base * base2);
            // Integer division gives the age in completed 365-day years.
            System.out.println("你今年的歲數為："+ (life/(base * base2)));
        } catch (ParseException ex) {
            // If parsing fails, it is logged at SEVERE and nothing further is printed.
            Logger.getLogger(Sample.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
}
