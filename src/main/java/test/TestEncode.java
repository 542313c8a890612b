/*
 * Prints the default file encoding and locale, then dumps the UTF-8 bytes of a path with non-ASCII
 * characters, one hex byte per line.
 */
package test;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class TestEncode {
    public static void main(String[] args) throws UnsupportedEncodingException {
        String enc = System.getProperty("file.encoding");
        System.out.println(enc);

        Locale locale = Locale.getDefault();
        System.out.println("le.getDefault():" + locale);

        System.out.println("le.getDisplayVariant():" + locale.getDisplayVariant());

        String path = "D:\\tmp\\1.6.0.9_b1\\Текущий раздел";
        byte []pathBytes = path.getBytes("utf-8");
        // Non-ASCII characters yield several bytes each.
        for ( int i = 0; i < pathBytes.length; i++ )
            System.out.printf("%02X\n", pathBytes[i]);
    }


}
