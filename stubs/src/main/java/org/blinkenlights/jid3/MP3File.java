/*
 * Stand-in for jid3's MP3File (org.blinkenlights.jid3, not served; not the real library): an mp3
 * file whose tag MediaFile reads through jaudiotagger.
 */
package org.blinkenlights.jid3;

import java.io.File;

public class MP3File extends MediaFile {

    public MP3File(File file) {
        super(file);
    }
}
