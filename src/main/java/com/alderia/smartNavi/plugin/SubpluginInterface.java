/*
 * Declares a subplugin's UI refresh, properties, name and event dispatch.
 */
package com.alderia.smartNavi.plugin;

public interface SubpluginInterface
{
	public void refreshUI();
	
	public String getProperty(String propertyName);
	
	public String getName();
	
    public boolean DispatchEvent(int event);
}
