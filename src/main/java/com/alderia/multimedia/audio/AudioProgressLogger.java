/*
 * Prints each progress value to standard output, e.g. 42 as "iPercentage:42%".
 */
package com.alderia.multimedia.audio;

class AudioProgressLogger implements AudioListener {

    public void processProgress(int iPercentage) {
        System.out.println("iPercentage:" + iPercentage + "%");
    }

}
