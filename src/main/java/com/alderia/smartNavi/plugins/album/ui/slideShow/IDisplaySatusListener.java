/*
 * Callback pair with no arguments: one call when display finishes, one on change.
 */
package com.alderia.smartNavi.plugins.album.ui.slideShow;

public interface IDisplaySatusListener {
	void onFinished();
	void onChanege();
}
