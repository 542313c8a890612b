/*
 * Callback for handing an arbitrary message object back to a listener.
 */
package com.alderia.smartNavi.plugins.sharefolder;

public interface CallBackListener {
	public void updateMessage(Object bean);
}
