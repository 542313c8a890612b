/*
 * Contract for image caches keyed by file path: presence check, fetch, store, and emptying the
 * whole cache.
 */
package com.alderia.smartNavi.plugins.album.cache;

import java.awt.image.BufferedImage;

public interface IImageCache {

    public boolean isCached(final String filePath);
    public BufferedImage getImage(final String fileName);
    public void clearAll();
    public void putIntoCache(final String fileName, final BufferedImage bf);
}
