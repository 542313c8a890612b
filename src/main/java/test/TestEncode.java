package test;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class TestEncode {
    public static void main(String[] args) throws UnsupportedEncodingException {
        String enc = System.getProperty("file.encoding");
        System.out.println(enc);

        Locale le = Locale.getDefault();
        System.out.println("le.getDefault():" + le);

        System.out.println("le.getDisplayVariant():" + le.getDisplayVariant());

        String aa = "D:\\tmp\\1.6.0.9_b1\\Текущий раздел";
        // Each Cyrillic letter takes two bytes in UTF-8, while the ASCII path characters take one
        // byte each.
        byte []bb = aa.getBytes("utf-8");
        for ( int i = 0; i < bb.length; i++ )
            System.out.printf("%02X\n", bb[i]);
    }


}
