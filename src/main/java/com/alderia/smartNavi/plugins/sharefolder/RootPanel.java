package com.alderia.smartNavi.plugins.sharefolder;

import javax.swing.JPanel;

/**
 * Frame a share folder page can be placed in; ShareFolderList keeps the one it is given.
 */
public class RootPanel extends JPanel {
}
