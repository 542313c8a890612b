package com.alderia.multimedia.nativeCode;

import com.sun.jna.Native;

import java.awt.Canvas;

/**
 * Native window handle of an AWT canvas (the X11 window id on Linux, the HWND on Windows), for
 * players that draw into it, such as mplayer -wid. The canvas must be displayable.
 */
public class NativeAccess {

	/**
	 * Returns a long, wide enough for a native window handle on a 64-bit system.
	 */
	public static long getHWND(Canvas canvas) {
		return Native.getComponentID(canvas);
	}
}
