/*
 * Shows one wizard page at a time as its only child and remembers it in toShow; pages move on by
 * calling refreshUI(JPanel) with a new page. update passes the probe's end on only when the page
 * shown is a PartitionScheme, so later pages ignore it.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Frame of the advanced setup: shows one page at a time, starting with PartitionScheme, and tells
 * that page when the Settings probe has finished.
 */
public class RootPanel extends JPanel implements SubpluginInterface, Observer {

    MainResource mainresource;
    Settings setting;
    JPanel toShow;

    public RootPanel(MainResource mainresource, Settings setting) {
        this.mainresource = mainresource;
        this.setting = setting;
        setLayout(new BorderLayout());
        setOpaque(false);
        refreshUI(new PartitionScheme(this, mainresource, setting));
    }

    public final void refreshUI(JPanel in) {
        toShow = in;
        // Transparent so the panel's background shows through.
        in.setOpaque(false);
        removeAll();
        add(in, BorderLayout.CENTER);
        // validate lays out the new page after the children change, and repaint clears the old
        // one.
        validate();
        repaint();
    }

    public void refreshUI() {
    }

    public String getProperty(String key) {
        return null;
    }

    public String getName() {
        return "Advanced_Setup";
    }

    public void update(Observable o, Object arg) {
        if (toShow instanceof PartitionScheme) {
            ((PartitionScheme) toShow).refreshUI();
        }
    }

    public boolean DispatchEvent(int event) {
        return true;
    }
}
