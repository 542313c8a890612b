package com.alderia.smartNavi.plugins.album.utils;

import java.util.HashMap;

/**
 * Told by AlbumExporter how an export goes: onProcess gets "percentage" (a String, 0-100),
 * onFinished gets "path" (the album's folder) or, when it failed, "error".
 */
public interface IAlbumExportListener {
    /**
     * onStart gets an empty map, and the same map instance goes to all three calls.
     */
    void onStart(HashMap params);

    void onProcess(HashMap params);

    void onFinished(HashMap params);
}
