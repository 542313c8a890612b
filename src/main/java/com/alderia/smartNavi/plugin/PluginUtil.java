/*
 * Reads a plugin list file once and hands out plugin instances, keeping one stored instance for
 * each daemon plugin. getDefault gives a shared instance created on first call. getDaemonPlugins
 * runs initPlugins on first use, which registers each listed jar through ClassUtil and records the
 * class names that load. getPlugins and loadComponent read that list and map, so getDaemonPlugins
 * must be called first. Daemon plugins are returned from the map; all others come from
 * ClassUtil.loadComponent on each request.
 */
package com.alderia.smartNavi.plugin;

import com.alderia.smartNavi.util.ClassUtil;
import com.alderia.smartNavi2.Main;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginUtil {
	protected List pluginClasses = null;
	protected Map daemonPlugins = null;
	
	protected static PluginUtil pluginUtil = null;
	
	private PluginUtil() {
	}
	
	public static PluginUtil getDefault() {
		if(pluginUtil != null) {
			return pluginUtil;
		}
		
		pluginUtil = new PluginUtil();
		return pluginUtil;		
	}
	
	protected void initPlugins() {
		daemonPlugins = new HashMap();
		
		String mainClass;
		String jarFile;
		String libraries;
		
		pluginClasses = new ArrayList();
		try
		{
			BufferedReader readerPluginList = new BufferedReader(new FileReader(Main.LOCATION_PLUGIN_LIST));
			String bufLine;
			String[] tokenPlugin;
			while((bufLine = readerPluginList.readLine()) != null) {
				bufLine = bufLine.trim();
				// Lines starting with // after trimming are skipped.
				if(bufLine.startsWith("//")) {
					continue;
				}
				
				// Fields are separated by semicolons, and the second and third give the main class
				// and the jar. A fourth field gives the libraries only when there are exactly four
				// fields, as in x;com.a.P;p.jar;lib.jar. Lines with fewer than three fields, blank
				// ones included, are skipped.
				tokenPlugin = bufLine.split(";");
				if(tokenPlugin.length < 3) {
					continue;
				}
				
				tokenPlugin[0].trim();
				mainClass = tokenPlugin[1].trim();
				jarFile = tokenPlugin[2].trim();
                
                libraries = null;
				if(tokenPlugin.length == 4) {
					libraries = tokenPlugin[3].trim();
				}
				
				// A failure on one line prints its trace and reading goes on; the class is listed
				// only after it loads.
				try {
					ClassUtil.addURL(jarFile, libraries);
					
					PluginInterface plugin = ClassUtil.loadComponent(mainClass);
					pluginClasses.add(mainClass);
					if(plugin.isDaemon()) {
						daemonPlugins.put(mainClass, plugin);
					}
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}catch(Exception ex){
			// If the file cannot be opened, the list and map stay empty.
			ex.printStackTrace();
		}
	}
	
    public Map getDaemonPlugins() {
		if(daemonPlugins == null) {
			initPlugins();
		}
		
		return daemonPlugins;
	}
    
	/**
	 * Returns plugins in file order and skips classes that failed to load during initPlugins.
	 */
	public List getPlugins() {
		List result = new ArrayList();
	
		PluginInterface plugin;
		Iterator itPluginClasses = pluginClasses.iterator();
		while(itPluginClasses.hasNext()) {
			String mainClass = (String) itPluginClasses.next();
			plugin = loadComponent(mainClass);
			
			result.add(plugin);
		}
		
		return result;		
	}
	
	public final PluginInterface loadComponent(String mainClass) {
		PluginInterface plugin = (PluginInterface) daemonPlugins.get(mainClass);
		boolean notDaemon = (plugin == null);
		if(notDaemon) {
 			plugin = ClassUtil.loadComponent(mainClass);
 		}
		
 		return plugin;
	}
}
