package com.alderia.multimedia.mplayer;

import java.util.Observable;

/**
 * Passes a player's status codes (the MPlayerListener STATUS_ values) to its observers as an
 * Integer.
 */
public class NotificationModel extends Observable {

	public void notifyStatus(int iStatus) {
		// setChanged must come first; without it notifyObservers sends nothing.
		setChanged();
		notifyObservers(Integer.valueOf(iStatus));
	}
}
