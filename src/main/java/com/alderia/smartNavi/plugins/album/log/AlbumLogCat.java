/*
 * Gives out one log4j Category for the album plugin's package name. It is created when the class
 * loads and returned as is by getInstanace.
 */
package com.alderia.smartNavi.plugins.album.log;

import org.apache.log4j.Category;

public class AlbumLogCat extends Category {
	private static String category = "com.alderia.smartNavi.plugins.album";
	private static Category albumLogCat = Category.getInstance(category);

	private AlbumLogCat(){
		super(category);
	}

	public static Category getInstanace(){
		if (albumLogCat == null)
			return null;
		else
			return albumLogCat;
	}
}
