/*
 * Holds one album sub-panel at a time on an absolute layout and records which of three known
 * sub-panels is shown, reporting that record through getName in place of the component name.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Component;

import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class RootPanel extends JPanel implements SubpluginInterface {

    static final String MAKE_ALBUM = "Make_Album";
    static final String ALBUM_STYLE_SETTING = "Album_StyleSetting";
    static final String MANAGE_ALBUM = "Manage_Album";
    /**
     * Changes only when refreshUI receives a panel named with one of the three constants; other
     * names keep the previous value.
     */
    String currentSubPluginInterface = "";

    /**
     * Creates new form RootPanel
     */
    public RootPanel() {
        initComponents();
        this.setOpaque(false);
    }

    public final synchronized void refreshUI(JPanel panel) {
        String panelName = panel.getName();
        if (MAKE_ALBUM.equals(panelName)) {
            currentSubPluginInterface = MAKE_ALBUM;
        } else if (ALBUM_STYLE_SETTING.equals(panelName)) {
            currentSubPluginInterface = ALBUM_STYLE_SETTING;
        } else if (MANAGE_ALBUM.equals(panelName)) {
            currentSubPluginInterface = MANAGE_ALBUM;
        }
        panel.setOpaque(false);
        // Every existing child is removed first, so the new panel is the only one; it is placed at
        // the origin and then sized to this panel's current bounds.
        this.removeAll();
        this.add(panel, new AbsoluteConstraints(0, 0, -1, -1));
        panel.setBounds(0, 0, this.getWidth(), this.getHeight());
        this.validate();
        this.updateUI();

    }

    public void printComponent() {
        Component[] comps = this.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof MakeAlbum) {
                MakeAlbum ma = (MakeAlbum) comps[i];
            } else {
                AlbumStyleSetting as = (AlbumStyleSetting) comps[i];
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
    }

    public void refreshUI() {
    }

    public String getProperty(String key) {
        return "";
    }

    /**
     * Reports every event id as handled.
     */
    public boolean DispatchEvent(int eventId) {

        return true;
    }

    /**
     * Returns the tracked sub-panel name rather than a name set with setName.
     */
    @Override
    public String getName() {

        return currentSubPluginInterface;
    }
}
