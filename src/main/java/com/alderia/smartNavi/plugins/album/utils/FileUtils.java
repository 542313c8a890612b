/*
 * Picks picture files out of folders by their lower-cased extension and orders lists of them.
 * getPictures and hasPictures look at one folder only, keep what isSupportedImage accepts and sort
 * it by name. getPicturesFromDirRecursive walks every subfolder depth first and appends to the
 * caller's list. The sort helpers reorder a raw List of File objects in place, smallest first.
 */
package com.alderia.smartNavi.plugins.album.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * Finding and sorting the picture files the album takes (JPEG, PNG, GIF, BMP).
 */
public class FileUtils {

    /**
     * Compared against the lower-cased extension, so "Photo.JPG" matches "jpg".
     */
    private static final List PICTURE_TYPES = Arrays.asList(new String[]{"jpg", "jpeg", "png", "gif", "bmp"});
    private static final List EXIF_TYPES = Arrays.asList(new String[]{"jpg", "jpeg"});

    private FileUtils() {
    }

    private static String extension(File f) {
        String name = f.getName();
        // Takes the text after the last dot, so "a.tar.PNG" gives "png". With no dot, lastIndexOf
        // is -1 and the whole name comes back, which is why isSupportedImage checks for a dot
        // first.
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    public static boolean isSupportedImage(File f) {
        // A dot at index 0, or none at all, rejects the name, so ".png" and "README" fail; isFile
        // keeps out folders named like "x.jpg".
        return f.isFile() && f.getName().indexOf('.') > 0 && PICTURE_TYPES.contains(extension(f));
    }

    public static boolean isSupportedExifImage(File f) {
        return isSupportedImage(f) && EXIF_TYPES.contains(extension(f));
    }

    /** The pictures directly in the folder, by name. */
    public static List getPictures(File dir) {
        List pictures = new ArrayList();
        File[] files = dir.listFiles();
        // listFiles gives null for a non-folder or an unreadable one, and the result is then just
        // an empty list.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (isSupportedImage(files[i])) {
                    pictures.add(files[i]);
                }
            }
        }
        sortingByName(pictures);
        return pictures;
    }

    public static boolean hasPictures(File dir) {
        return !getPictures(dir).isEmpty();
    }

    /** Adds the pictures of the folder and of all folders in it to the list. */
    public static void getPicturesFromDirRecursive(File dir, List pictures) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            // Unlike getPictures this fails, so one unreadable subfolder ends the whole walk and
            // leaves the pictures added so far in the list.
            throw new IOException("Cannot list " + dir);
        }
        // File order is path order, so a subfolder's pictures are appended at the place where the
        // subfolder sorts among its siblings.
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                getPicturesFromDirRecursive(files[i], pictures);
            } else if (isSupportedImage(files[i])) {
                pictures.add(files[i]);
            }
        }
    }

    public static void sortingByName(List files) {
        Collections.sort(files, new Comparator() {
            public int compare(Object a, Object b) {
                // Collections.sort is stable, so names that differ only in case keep their order.
                return ((File) a).getName().compareToIgnoreCase(((File) b).getName());
            }
        });
    }

    public static void sortingBySize(List files) {
        Collections.sort(files, new Comparator() {
            public int compare(Object a, Object b) {
                return Long.compare(((File) a).length(), ((File) b).length());
            }
        });
    }

    public static void sortingByLastModifiedTime(List files) {
        Collections.sort(files, new Comparator() {
            public int compare(Object a, Object b) {
                return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
            }
        });
    }

    public static Icon getSystemIconForFile(File f) {
        return FileSystemView.getFileSystemView().getSystemIcon(f);
    }
}
