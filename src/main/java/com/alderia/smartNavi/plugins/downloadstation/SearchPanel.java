package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import javax.swing.JPanel;

/**
 * The "Search" submenu's panel. DownloadStation.getSubmenus never lists "Search", so no menu
 * reaches it and it holds nothing.
 */
public class SearchPanel extends JPanel {

    /**
     * Both arguments are ignored. The constructor adds no components and keeps no reference.
     */
    public SearchPanel(MessageEncoder msencoder, MessageBuffer msbuffer) {
    }
}
