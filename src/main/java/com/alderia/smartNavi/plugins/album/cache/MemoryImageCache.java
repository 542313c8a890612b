package com.alderia.smartNavi.plugins.album.cache;

import com.alderia.smartNavi.plugins.album.log.AlbumLogCat;
import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;

/**
 * Provide memory cache for image
 */
public class MemoryImageCache implements IImageCache {

    /**
     * The memory cache keeps at most this many decoded images before evicting the least recently
     * used one.
     */
    public static final int DEFAULT_CACHE_SIZE = 3; // Cache 3 image by default

    private static MemoryImageCache mic = null;
    @SuppressWarnings("unchecked")
    private static Map internalCache = null;

    private static Category albumLog = AlbumLogCat.getInstanace();

    private MemoryImageCache(int capacity) {
        // Wrapped in a synchronized map because, in an access-ordered LinkedHashMap, even get
        // reorders entries and so mutates the map.
        internalCache = Collections.synchronizedMap(new LRUMap(capacity));
    }

    /**
     * Creates the single shared instance lazily. The method is synchronized so that concurrent
     * first calls build only one instance.
     */
    public static synchronized MemoryImageCache getInstance() {
        if(mic == null) {
            mic = new MemoryImageCache(DEFAULT_CACHE_SIZE);
        }
        return mic;
    }

    public boolean isCached(final String filePath) {
        return internalCache.containsKey(filePath);
    }

    public void putIntoCache(final String fileName, final BufferedImage bf) {
        internalCache.put(fileName, bf);
    }

    /**
     * Get the image instance from the cache.
     * @param fileName path of the image file
     * @return the cached image, or the newly loaded one
     */
    @SuppressWarnings("unchecked")
    public BufferedImage getImage(final String fileName) {
        // In access order this read moves the entry to the tail, so reads as well as writes count
        // as use for eviction.
        BufferedImage image = (BufferedImage)internalCache.get(fileName);
        if(image == null) { // NOT Found

            image = ImageUtils.optimizeLoadImage(fileName);

            // check again if another thread
            // has already loaded the file
            if(!isCached(fileName)) {
                // The miss check and the put are separate calls, so two threads can both load the
                // same file. Only the first result is stored, but each caller gets its own loaded
                // image.
                putIntoCache(fileName, image);
            }
            return image;
        }
        else { // the image has already cached, return it.
            return image;
        }
    }

    /**
     * Clear all images cached.
     */
    public void clearAll() {
        // Release all resources in cache
        @SuppressWarnings("unchecked")
        final Set enSet = internalCache.entrySet();
        for(Iterator it = enSet.iterator(); it.hasNext();) {
            Object o = it.next();
            o = null;
        }
        // Clearing drops the cache's references so the images can be collected once callers also
        // let go of them.
        internalCache.clear();
        System.runFinalization();
    }

    /**
     * Nulls the shared map and the shared instance, so the next getInstance builds a fresh
     * instance and map.
     */
    public void release() {
        clearAll();
        synchronized (MemoryImageCache.class) {
            internalCache = null;
            mic = null;
        }
    }

    public int size() {
        return internalCache.size();
    }

    /**
     * Access-ordered map that evicts its eldest entry, the least recently used, once size exceeds
     * maxCapacity.
     */
    class LRUMap extends LinkedHashMap {

        private int maxCapacity;

        @SuppressWarnings("unchecked")
        public LRUMap(int maxCapacity) {
            // Use access order as true
            // Any get or put will be will put the entry in the tail of queque
            // And the entry will be remove from queque if that's eldest one.
            super(maxCapacity+1, 0.75f, true);
            this.maxCapacity = maxCapacity;
        }

        /**
         * Override to make it return true when the map is full.
         */
        @Override
        @SuppressWarnings("unchecked")
        public boolean removeEldestEntry(Map.Entry entry) {
            // LinkedHashMap calls this after every put. With capacity 3, the fourth distinct key
            // makes size 4 > 3, so the eldest entry is removed.
            if(size() > maxCapacity) {
                albumLog.debug("Remove the eldest entry");
                BufferedImage bf = (BufferedImage)entry.getValue();
                bf = null;
            }
            return size() > maxCapacity;
        }
    }
}
