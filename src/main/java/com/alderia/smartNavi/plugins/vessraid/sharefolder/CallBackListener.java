/*
 * Single-method callback through which a caller receives an update carried as any object.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

public interface CallBackListener {
	public void updateMessage(Object obj);
}
