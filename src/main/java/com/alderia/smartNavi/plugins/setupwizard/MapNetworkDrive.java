/*
 * Builds the drive mapping page with one combo box. On macOS the box holds the single entry
 * PUBLIC; elsewhere it holds each letter from Z down to A that File.listRoots does not report.
 * Next stores the selected entry as the device name, marks only the drive step done and shows the
 * summary. Previous returns to the date and time page.
 */
package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Advanced Setup page for a NAS that keeps a fixed address in this computer's network: where the
 * PUBLIC folder is mapped after setup (Settings.mount): a free drive letter on Windows, PUBLIC
 * (/Volumes/&lt;name&gt;@PUBLIC) on macOS.
 */
public class MapNetworkDrive extends JPanel {

    private RootPanel root;
    private MainResource mainresource;
    private Settings setting;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
    JComboBox driveBox = new JComboBox();
    JButton previousButton = new JButton();
    JButton nextButton = new JButton();

    public MapNetworkDrive(RootPanel root, MainResource mainresource, Settings setting) {
        this.root = root;
        this.mainresource = mainresource;
        this.setting = setting;
        setLayout(new AbsoluteLayout());
        JLabel title = new JLabel(bundle.getString("drivemapping"));
        title.setFont(new Font("Dialog", 1, 24));
        title.setForeground(new Color(51, 102, 255));
        add(title, new AbsoluteConstraints(10, 20, -1, -1));
        JLabel heading = new JLabel(bundle.getString("setting"));
        heading.setFont(new Font("Dialog", 1, 14));
        add(heading, new AbsoluteConstraints(10, 50, -1, -1));
        int x = 20 + heading.getFontMetrics(heading.getFont()).stringWidth(heading.getText());
        add(new JSeparator(), new AbsoluteConstraints(x, 60, 500 - x, 10));
        add(new JLabel(bundle.getString("mapdrive")), new AbsoluteConstraints(10, 90, -1, -1));

        if (mainresource.getOS() == MainResource.OS_MAC) {
            driveBox.addItem("PUBLIC");
        } else {
            // letters not in use, highest first, as One Click Setup picks them
            List<File> used = Arrays.asList(File.listRoots());
            for (char c = 'Z'; c >= 'A'; c--) {
                if (!used.contains(new File(c + ":\\"))) {
                    driveBox.addItem(c + ":");
                }
            }
        }
        // A saved name that is not in the list leaves the selection unchanged, so the first entry
        // added stays selected.
        driveBox.setSelectedItem(setting.getDeviceName());
        add(driveBox, new AbsoluteConstraints(250, 85, 120, -1));

        previousButton.setText(bundle.getString("previous"));
        nextButton.setText(bundle.getString("next"));
        previousButton.setContentAreaFilled(mainresource.getOS() == MainResource.OS_WINDOWS);
        nextButton.setContentAreaFilled(mainresource.getOS() == MainResource.OS_WINDOWS);
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                root.refreshUI(new DateTimeSetting(root, mainresource, setting));
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The stored value is the item text, such as "Z:" or "PUBLIC".
                setting.setDeviceName((String) driveBox.getSelectedItem());
                // Flags are network, date, volume, drive; only the drive flag is set.
                setting.setInit(setting.getInited("network"), setting.getInited("date"), setting.getInited("volume"), true);
                root.refreshUI(new AdvancedSummary(root, mainresource, setting));
            }
        });
        add(previousButton, new AbsoluteConstraints(270, 320, 110, -1));
        add(nextButton, new AbsoluteConstraints(390, 320, 110, -1));
    }
}
