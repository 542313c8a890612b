package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Setting panel: the core's GUI port, shown from the options the core sends (opcode 1, kept
 * in mapSetting under mldonkey's name "gui_port") and set with the console command
 * "set gui_port <port>".
 */
public class SettingPanel extends JPanel implements SubpluginInterface {

    private MessageEncoder msencoder;
    private Map mapSetting;
    private SettingPanel_GUIPort guiPort = new SettingPanel_GUIPort();

    public SettingPanel(MainResource mainresource, MessageEncoder msencoder, MessageBuffer msbuffer, Map mapSetting) {
        this.msencoder = msencoder;
        this.mapSetting = mapSetting;
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/downloadstation/resource/MainBundle");
        JLabel titleLabel = new JLabel(bundle.getString("Setting"));
        // Style 1 is Font.BOLD. The 0 used for the button below is Font.PLAIN.
        titleLabel.setFont(new Font("Dialog", 1, 24));
        titleLabel.setForeground(new Color(51, 102, 255));
        JButton applyButton = new JButton(bundle.getString("Apply"));
        applyButton.setFont(new Font("Dialog", 0, 12));
        applyButton.setFocusPainted(false);
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        guiPort.setMainResource(mainresource);
        // With a null layout, each child is sized only by the setBounds call that follows its add.
        setLayout(null);
        add(titleLabel);
        titleLabel.setBounds(10, 20, 360, 36);
        add(guiPort);
        // At x 10 and 490 wide, guiPort ends at 500, the same right edge as the Apply button (390
        // + 110).
        guiPort.setBounds(10, 60, 490, 40);
        add(applyButton);
        applyButton.setBounds(390, 320, 110, 26);
        updateData();
    }

    /** Shows the GUI port the core sent last (4001 before it sent one). */
    public void updateData() {
        // mapSetting is read at call time, so this must run again after the core sends new
        // options. A missing "gui_port" entry gives null, which setSettings shows as 4001.
        guiPort.setSettings(Collections.singletonMap("GUIPort", mapSetting.get("gui_port")));
    }

    private void applyButtonActionPerformed(ActionEvent evt) {
        // NumberFilter leaves the field empty or all digits. An empty field sends nothing.
        String port = (String) guiPort.getSettings().get("GUIPort");
        if (port.length() > 0) {
            try {
                // 29 is the opcode this package uses for console command text, as dndDialog does
                // for dropped links. Only the catch below sees a send failure, so the user is not
                // told.
                msencoder.send((short) 29, new String[] {"set gui_port " + port});
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void refreshUI() {
    }

    public String getProperty(String propertyName) {
        return "";
    }

    public String getName() {
        return "Setting";
    }

    /**
     * Returns true for every event without acting on it.
     */
    public boolean DispatchEvent(int event) {
        return true;
    }
}
