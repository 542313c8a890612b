/*
 * Opens URIs in the platform's default browser through AWT Desktop, using one lazily created
 * shared instance; browse failures are printed rather than thrown.
 */
package com.alderia.smartNavi.plugins;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class DesktopUtil {
	private Desktop deskTop;
	private static DesktopUtil self;
	
	public DesktopUtil() {
		if(this.deskTop == null) {
			// Desktop.getDesktop throws UnsupportedOperationException where the platform lacks
			// desktop support, so construction fails there.
			this.deskTop = Desktop.getDesktop();
		}
	}
	
	public static DesktopUtil getInstance() {
		if(self == null)
			self = new DesktopUtil();
		return self;
	}
	
	public boolean isDesktopSupported() {
		return this.deskTop.isDesktopSupported();
	}
	
	public void browse(URI url) {
		try {
			this.deskTop.browse(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
