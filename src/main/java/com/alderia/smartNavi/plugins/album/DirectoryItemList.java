/*
 * Builds, once when constructed, a popup menu whose first item opens a directory chooser and whose
 * other items are the device paths found by getDevices. Choosing either passes a File to
 * SourcePanel.setThumbNailList, with false for the chosen folder and true for a device. The device
 * list is read only at construction, so a drive plugged in later shows up only in a menu built
 * afterwards.
 */
package com.alderia.smartNavi.plugins.album;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The menu of the "Get photos from folder or storage device" button: a folder to choose, whose
 * pictures the source panel loads, and the storage devices plugged in (removable drives on
 * Windows, USB and FireWire volumes on Mac OS, /media/<user> on Linux), loaded with their folders.
 */
class DirectoryItemList extends JPopupMenu {

    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle");

    DirectoryItemList(Dimension size, final SourcePanel sourcePanel) {
        JMenuItem folder = new JMenuItem(bundle.getString("Folder"));
        // Only the width is forced, to the width passed in; the height stays the item's own.
        folder.setPreferredSize(new Dimension(size.width, folder.getPreferredSize().height));
        folder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(PhotoAlbum.getMainResource().getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                    sourcePanel.setThumbNailList(chooser.getSelectedFile(), false);
                }
            }
        });
        add(folder);
        List devices = getDevices();
        for (int i = 0; i < devices.size(); i++) {
            // A new final File on each pass, so each listener keeps its own device.
            final File device = new File((String) devices.get(i));
            JMenuItem item = new JMenuItem(device.getPath());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    sourcePanel.setThumbNailList(device, true);
                }
            });
            add(item);
        }
    }

    private static List getDevices() {
        List devices = new ArrayList();
        if (FolderHandler.isMacOS) {
            devices.addAll(new GetAllVolumeOnOtherDevice().getAllvolume());
        } else if (FolderHandler.isWindows) {
            File[] roots = File.listRoots();
            for (int i = 0; i < roots.length; i++) {
                // Drops the root whose path starts with the SystemDrive value, case ignored (e.g.
                // "C:\" for "C:"), and any root that does not answer as a directory. If
                // SystemDrive is unset the prefix becomes "NULL", and no root is dropped on that
                // ground.
                if (!roots[i].getPath().toUpperCase().startsWith(String.valueOf(System.getenv("SystemDrive")).toUpperCase()) && roots[i].isDirectory()) {
                    devices.add(roots[i].getPath());
                }
            }
        } else {
            File[] media = new File("/media", System.getProperty("user.name")).listFiles();
            // listFiles gives null when the folder is missing, which ends the loop with no
            // devices.
            for (int i = 0; media != null && i < media.length; i++) {
                if (media[i].isDirectory()) {
                    devices.add(media[i].getPath());
                }
            }
        }
        return devices;
    }
}
