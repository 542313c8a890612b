package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * The album covers as 80x60 pictures, each read once per file path.
 */
class CoverDB {

    private final Map covers = new HashMap();

    /** The cover picture of the file, an empty picture if it cannot be read. */
    synchronized BufferedImage getCoverImage(String path) {
        BufferedImage cover = (BufferedImage) covers.get(path);
        if (cover == null) {
            BufferedImage img = ImageUtils.loadImage(path);
            // Failed loads are cached as well: an unreadable path gets a blank, fully transparent
            // 80x60 picture and is never read again.
            cover = img == null ? new BufferedImage(80, 60, BufferedImage.TYPE_INT_ARGB) : ImageUtils.createScaledImage(img, 80, 60, true);
            covers.put(path, cover);
        }
        return cover;
    }
}
