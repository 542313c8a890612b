/*
 * Builds a transparent settings panel with one labelled text field for a GUI port, laid out with
 * GroupLayout. Settings travel as a Map under the key "GUIPort". setSettings fills the field from
 * the map, or with 4001 if the key is missing. getSettings returns the field text under that same
 * key, and resetToDefault puts 4001 back. The constructor creates the components, so all three
 * methods work once the panel exists.
 */
package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.SettingInterface;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SettingPanel_GUIPort extends JPanel implements SettingInterface {

    /**
     * Creates new form SettingPanel_GUIPort
     */
    public SettingPanel_GUIPort() {
        initComponents();
    }

    /**
     * Starts as null and changes only through setMainResource.
     */
    private MainResource mainResource = null;
    private JTextField GUIPort;
    private JLabel guiPortLabel;

    public void setMainResource(MainResource mainResource) {
        this.mainResource = mainResource;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        guiPortLabel = new JLabel();
        GUIPort = new JTextField();

        setForeground(new Color(255, 255, 255));
        setOpaque(false);

        guiPortLabel.setForeground(new Color(255, 255, 255));
        guiPortLabel.setText("GUI Port : ");

        // Replaces the field's default document with a NumberFilter instance, which then holds all
        // of the field's text.
        GUIPort.setDocument(new NumberFilter());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(guiPortLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(GUIPort, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(GUIPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(guiPortLabel))
                .addContainerGap(253, Short.MAX_VALUE))
        );
    }

    public void setSettings(Map map) {
        // The cast needs a String value under "GUIPort"; any other type throws ClassCastException,
        // and a null map throws NullPointerException.
        String sSettings = (String) map.get("GUIPort");
        if (sSettings != null) {
            GUIPort.setText(sSettings);
        } else {
            // A missing key, as in an empty map, shows the default port 4001, the same value
            // resetToDefault writes.
            GUIPort.setText(String.valueOf(4001));
        }
    }

    public void resetToDefault() {
        GUIPort.setText(String.valueOf(4001));
    }

    public Map getSettings() {
        // Each call returns a new map holding the raw field text with no check, so an empty field
        // yields an empty string for "GUIPort".
        Map map = new HashMap();
        map.put("GUIPort", GUIPort.getText());
        return map;
    }
}
