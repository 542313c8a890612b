/*
 * Writes the chosen partition scheme straight into the shared Settings and decides where the
 * wizard goes next. Each radio's action command is the scheme constant, so Settings gets the same
 * value that getPartitionScheme is compared with. Next is enabled by refreshUI, which RootPanel
 * calls when the probe ends. On a click, Next asks DSJni for the connected disk count: none shows
 * an error and calls deviceNotFound, one goes to FileSystemType, and more go to CreateNewVolume.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * First page of the advanced setup: the partition scheme. Next waits for the Settings probe, then
 * goes to CreateNewVolume when the box has more than one disk, else straight to FileSystemType.
 */
public class PartitionScheme extends javax.swing.JPanel {

    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle");
    RootPanel root;
    MainResource mr;
    Settings setting;
    private JButton nextButton = new JButton();

    public PartitionScheme(RootPanel root, MainResource mr, Settings setting) {
        this.root = root;
        this.mr = mr;
        this.setting = setting;
        initComponents();
        // Also run once here, so Next is already on when the probe ended before this page was
        // built.
        refreshUI();
    }

    private void initComponents() {
        setLayout(new AbsoluteLayout());
        JLabel title = new JLabel(bundle.getString("Partition Scheme"));
        title.setFont(new Font("Dialog", 1, 24));
        title.setForeground(new Color(51, 102, 255));
        add(title, new AbsoluteConstraints(10, 20, -1, -1));
        JLabel choose = new JLabel(bundle.getString("choose scheme"));
        choose.setFont(new Font("Dialog", 0, 18));
        choose.setForeground(Color.WHITE);
        add(choose, new AbsoluteConstraints(10, 70, -1, -1));

        ButtonGroup group = new ButtonGroup();
        // The constants serve both as bundle keys for the labels and as the values stored in
        // Settings.
        String[] schemes = {Settings.PARTITION_MAC_APMFORMAT, Settings.PARTITION_MAC_GPTFORMAT, Settings.PARTITION_MAC_MBRFORMAT};
        ActionListener pick = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setting.setPartitionScheme(evt.getActionCommand());
            }
        };
        for (int i = 0; i < schemes.length; i++) {
            // Preselects the current scheme; if it matches none, no radio is selected and Next
            // still works.
            JRadioButton radio = new JRadioButton(bundle.getString(schemes[i]), schemes[i].equals(setting.getPartitionScheme()));
            radio.setActionCommand(schemes[i]);
            radio.setFont(new Font("Dialog", 0, 14));
            radio.setForeground(Color.WHITE);
            radio.setOpaque(false);
            radio.setFocusPainted(false);
            radio.addActionListener(pick);
            group.add(radio);
            // Spaced 35 pixels apart: y 110, 145, 180.
            add(radio, new AbsoluteConstraints(30, 110 + 35 * i, -1, -1));
        }

        nextButton.setFont(new Font("Dialog", 0, 12));
        nextButton.setText(bundle.getString("next"));
        nextButton.setFocusPainted(false);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        add(nextButton, new AbsoluteConstraints(390, 320, 110, -1));
    }

    /** Same page order as FileSystemType's Previous. */
    private void nextButtonActionPerformed(ActionEvent evt) {
        // Counted again from DSJni at the click, not taken from the probe's getTotalDiskNumber.
        int diskNumber = setting.getDSJni().getNumberOfConnectedDisk();
        if (diskNumber < 1) {
            JOptionPane.showMessageDialog(mr.getRootFrame(),
                    MessageFormat.format(bundle.getString("insert disk"), "DS4600"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            // No page change here; what follows is up to deviceNotFound.
            mr.deviceNotFound();
        } else if (diskNumber == 1) {
            // A single disk skips CreateNewVolume.
            root.refreshUI(new FileSystemType(root, mr, setting));
        } else {
            root.refreshUI(new CreateNewVolume(root, mr, setting));
        }
    }

    /** Next is enabled once the Settings probe has read the disks and the default RAID mode. */
    public void refreshUI() {
        nextButton.setEnabled(setting.isDSJNIFinished());
    }
}
