package com.alderia.smartNavi2;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens pages in the system browser through the JDK 6 desktop API.
 */
public class JDK6Desktop {

    /**
     * Desktop.getDesktop throws UnsupportedOperationException on platforms without desktop
     * support. Callers must handle that as well as IOException.
     */
    public static void browse(URI uri) throws IOException {
        Desktop.getDesktop().browse(uri);
    }
}
