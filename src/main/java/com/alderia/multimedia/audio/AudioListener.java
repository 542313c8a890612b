package com.alderia.multimedia.audio;

/**
 * Told the progress of a CD track being ripped, in percent.
 */
public interface AudioListener {

    /**
     * Takes progress as an int percentage of the current track, not as a byte or sector count.
     */
    void processProgress(int iPercentage);
}
