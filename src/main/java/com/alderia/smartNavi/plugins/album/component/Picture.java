/*
 * Wraps a File as an album picture and lazily looks up its absolute path, size, modification time,
 * display name, type description and system icon. Each value is fetched on first request and kept
 * in a field, so later calls return that first value even if the file changes. Equality and
 * hashing both go through the cached absolute path, and toString shows the display name.
 */
package com.alderia.smartNavi.plugins.album.component;

import com.alderia.smartNavi.plugins.album.utils.FileUtils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public class Picture{
	private File     source             = null;
	private String   displayName        = null;
	private String   description        = null;
	private String   absolutePath       = null;
	private Long     lastModifiedDate   = null;
	private Long     length             = null;
	private Icon     icon               = null;

	/**
	 * Shared by every instance to get the platform display name and type description.
	 */
	static protected FileSystemView fileSystemView  = FileSystemView.getFileSystemView();

	public Picture(){
	}

	public Picture(File f){
		source = f;
	}

	public String getAbsolutePath(){
		if (absolutePath == null)
			absolutePath = source.getAbsolutePath();
		return absolutePath;
	}

	public Icon getIcon(){
		if (icon == null){
			icon = FileUtils.getSystemIconForFile(getFile());
		}
		return icon;
	}

	public File getFile(){
		return source;
	}

	public long getLength(){
		if (length == null){
			length = new Long(source.length());
		}
		return length;
	}

	public long getLastModifiedDate(){
		if (lastModifiedDate == null){
			lastModifiedDate = new Long(source.lastModified());
		}
		return lastModifiedDate;
	}

	public String getName(){
		if (displayName == null){
			displayName = fileSystemView.getSystemDisplayName(source);
		}
		return displayName;
	}

	public String getDescription(){
		if (description == null){
			description = fileSystemView.getSystemTypeDescription(source);
		}
		return description;
	}

	/**
	 * Any Picture subclass, such as ExifPicture, equals a plain Picture for the same absolute
	 * path, which keeps this consistent with hashCode.
	 */
	public boolean equals(Object o){
        if (this == o) return true;
        if (! (o instanceof Picture)) return false;
        if (! getAbsolutePath().equals(((Picture)o).getAbsolutePath())) return false;
        return true;
	}

	public int hashCode(){
		return getAbsolutePath().hashCode();
	}

	public String toString(){
		return getName();
	}
}
