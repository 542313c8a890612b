package com.alderia.multimedia.vedio;

/**
 * Told the progress of a DVD being encoded: percent done, estimated minutes and megabytes.
 */
public interface VedioListener {

    /**
     * Called repeatedly while encoding runs; units are percent, minutes and megabytes.
     */
    void processProgress(int iPercentage, int iEstimatedTime, int iEstimatedSize);
}
