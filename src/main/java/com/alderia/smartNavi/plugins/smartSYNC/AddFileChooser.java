/*
 * A large folder icon button that, when clicked, opens a directory-only file chooser over the main
 * frame and hands the chosen folder to the PhotoPanel as a one-element list. The constructor
 * stores both collaborators, attaches the listener and styles the button so only its icon shows.
 * The panel gets focus before and after the dialog, whether or not a folder was approved. The
 * boolean setIcon switches between a large and a small icon.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class AddFileChooser extends JButton {

    MainResource mainresource = null;
    PhotoPanel folderPanel = null;
    /**
     * Bundle that supplies the localized approve-button text for the chooser.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");

    /**
     * 建構子
     * @param mainresource MainResource物件
     * @param folderPanel PhotoPanel物件
     */
    public AddFileChooser(MainResource mainresource, PhotoPanel folderPanel) {
        this.mainresource = mainresource;
        this.folderPanel = folderPanel;
        addMyActionListener();
        setIcon(true);//設定圖示
        this.setContentAreaFilled(false);//設定不填滿ContentArea
        this.setFocusPainted(false);//設定不畫focus
        this.setPreferredSize(new Dimension(100, 90));
        setBorderPainted(false);
    }

    /**
     * 加入ActionListener
     */
    private void addMyActionListener() {
        // Cancelling or closing the dialog leaves the panel's source list untouched, because only
        // APPROVE_OPTION reaches setSourceSelectedList.
        super.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                folderPanel.requestFocus();
                JFileChooser fc = new JFileChooser();
                // The filter keeps plain files out of the list, and DIRECTORIES_ONLY below keeps
                // them from being selected.
                fc.setFileFilter(new FileFilter() {

                    public boolean accept(File f) {
                        if (f.isDirectory()) {
                            return true;
                        }
                        return false;
                    }

                    public String getDescription() {
                        return "All directory";
                    }
                });
                fc.setApproveButtonText(bundle.getString("Choose"));
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int result = fc.showOpenDialog(mainresource.getRootFrame());
                if (result == JFileChooser.APPROVE_OPTION) {
                    File chosenFile = fc.getSelectedFile();
                    // The panel takes a list, but this always holds exactly one folder because
                    // multi-selection is never enabled here.
                    List list = new ArrayList();
                    list.add(chosenFile);
                    folderPanel.setSourceSelectedList(list);
                }
                folderPanel.requestFocus();
            }
        });
    }
    /**
     * Instance field initialisers run before the constructor body, so the setIcon(true) call in
     * the constructor already sees both icons.
     */
    public final ImageIcon ADD_BUTTON_BIG = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/add_folder_1.png"));
    public final ImageIcon ADD_BUTTON_SMALL = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/add_folder_2.png"));

    /**
     * 設定圖示
     * @param isBig 如果為true使用大圖,如果為false則用小圖
     */
    public void setIcon(boolean isBig) {
        if (isBig) {
            super.setIcon(ADD_BUTTON_BIG);
        } else {
            super.setIcon(ADD_BUTTON_SMALL);
        }

    }
}
