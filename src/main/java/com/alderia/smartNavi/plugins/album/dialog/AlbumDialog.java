/*
 * Shows a modal warning dialog over the main frame taken from the given MainResource, with its
 * message and title looked up in the album plugin's resource bundle, using the English text as the
 * keys.
 */
package com.alderia.smartNavi.plugins.album.dialog;

import com.alderia.smartNavi.plugin.MainResource;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class AlbumDialog {
    static ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins"
            + ".album.resource/MainBundle");
    
    public static void showErrorMessageAboutLoadPhoto(MainResource mainResource){
         JOptionPane.showMessageDialog(mainResource.getMainFrame(),bundle.getString("Some photo are too large" +
                 ", please scale their pixal size and try again !"),
                 bundle.getString("Waring"), JOptionPane.WARNING_MESSAGE);
    }
}
