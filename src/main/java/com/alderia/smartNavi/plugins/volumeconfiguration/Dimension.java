/*
 * A package-private class whose constructor takes a width and height and stores neither.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

class Dimension 
{

	public Dimension( int BUTTON_MAX_WIDTH,	int BUTTON_MAX_HEIGHT) 
	{

	}
}
