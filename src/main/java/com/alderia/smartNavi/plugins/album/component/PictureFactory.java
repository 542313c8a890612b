/*
 * Lazily created singleton that sorts a file into a picture type. Images that FileUtils reports as
 * EXIF-capable become ExifPicture, other supported images become a plain Picture, and anything
 * else returns null, which callers must check.
 */
package com.alderia.smartNavi.plugins.album.component;

import com.alderia.smartNavi.plugins.album.utils.FileUtils;

import java.io.File;

public class PictureFactory {
	private static PictureFactory pf = null;

	private PictureFactory(){
	}
	public static PictureFactory getInstance(){
		if (pf == null){
			pf = new PictureFactory();
		}
		return pf;
	}

	public Picture createPicture(File file){
		if (FileUtils.isSupportedImage(file))
		{
			if (FileUtils.isSupportedExifImage(file))
				return new ExifPicture(file);
			return new Picture(file);
		}
		return null;
	}
}
