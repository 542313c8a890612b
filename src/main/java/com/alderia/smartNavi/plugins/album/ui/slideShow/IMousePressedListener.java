/*
 * Single callback handing a MouseEvent to onPressed; ControlPanel registers it for hold-to-repeat
 * buttons.
 */
package com.alderia.smartNavi.plugins.album.ui.slideShow;

import java.awt.event.MouseEvent;

public interface IMousePressedListener {
	void onPressed(MouseEvent e);
}
