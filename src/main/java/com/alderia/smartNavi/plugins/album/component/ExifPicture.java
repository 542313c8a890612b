package com.alderia.smartNavi.plugins.album.component;

import java.io.File;

/**
 * A picture of a type that can carry EXIF data (JPEG).
 */
public class ExifPicture extends Picture {

    /**
     * Adds no state of its own; the file goes straight to Picture's constructor.
     */
    public ExifPicture(File f) {
        super(f);
    }
}
