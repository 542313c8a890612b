package com.alderia.smartNavi.plugins.album;

/**
 * An album uploaded to the box's WWW/Album/<folder>, as its "info" file tells: the cover's index
 * among the photos, the title, the date (ms), the date text and the number of photos.
 */
class NasAlbum {

    private final String folder, title, date;
    private final int coverIndex, totalPhoto;

    /** The lines of the info file. */
    NasAlbum(String folder, String[] info) {
        this.folder = folder;
        // The info file needs at least five lines, and info[2] is not read. A non-numeric index or
        // count throws NumberFormatException.
        coverIndex = Integer.parseInt(info[0].trim());
        title = info[1];
        date = info[3];
        totalPhoto = Integer.parseInt(info[4].trim());
    }

    String getFolder() {
        return folder;
    }

    String getTitle() {
        return title;
    }

    String getDate() {
        return date;
    }

    int getTotalPhoto() {
        return totalPhoto;
    }

    /** The exported file name of the cover photo ("<n>.jpg", the first photo when the index is unknown). */
    String getCoverName() {
        // File names are one-based. Index 2 of 5 photos gives "3.jpg", while -1 or 5 gives
        // "1.jpg".
        return (coverIndex < 0 || coverIndex >= totalPhoto ? 1 : coverIndex + 1) + ".jpg";
    }
}
