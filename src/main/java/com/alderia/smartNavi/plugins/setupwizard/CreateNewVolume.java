/*
 * Builds the storage type page from two radio groups, automatic or manual and the volume type,
 * preset from the shared Settings. The type buttons are enabled only while manual is selected.
 * Previous rebuilds the date and time page from the same Settings. Next writes the status and type
 * back, marks only the volume step done and shows the summary page.
 */
package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Advanced Setup page shown when the NAS has free disks and no volume: the volume is made
 * automatically (Maximum Capacity on one disk, Data Protection on more) or manually with the type
 * chosen; one disk allows only the automatic choice.
 */
public class CreateNewVolume extends JPanel {

    private RootPanel root;
    private MainResource mainresource;
    private Settings setting;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
    JRadioButton automaticButton = new JRadioButton();
    JRadioButton manualButton = new JRadioButton();
    JRadioButton maximumButton = new JRadioButton();
    JRadioButton dataprotectionButton = new JRadioButton();
    JButton previousButton = new JButton();
    JButton nextButton = new JButton();

    public CreateNewVolume(RootPanel root, MainResource mainresource, Settings setting) {
        this.root = root;
        this.mainresource = mainresource;
        this.setting = setting;
        setLayout(new AbsoluteLayout());
        JLabel title = new JLabel(bundle.getString("storagetype"));
        title.setFont(new Font("Dialog", 1, 24));
        title.setForeground(new Color(51, 102, 255));
        add(title, new AbsoluteConstraints(10, 20, -1, -1));
        heading(bundle.getString("setting"), 50);
        heading(bundle.getString("manualsetting"), 130);
        add(new JLabel(bundle.getString("choose")), new AbsoluteConstraints(10, 160, -1, -1));

        // The two groups are separate, so one status and one type can each stay selected at the
        // same time.
        ButtonGroup status = new ButtonGroup(), type = new ButtonGroup();
        status.add(automaticButton);
        status.add(manualButton);
        type.add(maximumButton);
        type.add(dataprotectionButton);
        automaticButton.setText(bundle.getString("automatic"));
        manualButton.setText(bundle.getString("manual"));
        maximumButton.setText(bundle.getString("Maximum Capacity"));
        dataprotectionButton.setText(bundle.getString("Data Protection"));
        // Manual is restored only when it was saved and there is more than one disk; a saved
        // "Manual" with getTotalDisk() equal to 1 opens as automatic.
        boolean manual = setting.getVolumeStatus().equals("Manual") && setting.getTotalDisk() > 1;
        // With a single disk the manual button cannot be picked, so the automatic choice is the
        // only one.
        manualButton.setEnabled(setting.getTotalDisk() > 1);
        manualButton.setSelected(manual);
        automaticButton.setSelected(!manual);
        maximumButton.setSelected(!"Data Protection".equals(setting.getVolumeType()));
        dataprotectionButton.setSelected("Data Protection".equals(setting.getVolumeType()));
        // The listener ignores its event and enables both type buttons only while manual is
        // selected. A disabled type button keeps its selection.
        ActionListener choose = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                maximumButton.setEnabled(manualButton.isSelected());
                dataprotectionButton.setEnabled(manualButton.isSelected());
            }
        };
        automaticButton.addActionListener(choose);
        manualButton.addActionListener(choose);
        // Run once by hand, with a null event, so the enabled state matches the preset status
        // before the first click.
        choose.actionPerformed(null);
        // Not opaque, so the panel's background shows behind the buttons.
        for (JRadioButton b : new JRadioButton[]{automaticButton, manualButton, maximumButton, dataprotectionButton}) {
            b.setOpaque(false);
        }
        add(automaticButton, new AbsoluteConstraints(10, 80, -1, -1));
        add(manualButton, new AbsoluteConstraints(180, 80, -1, -1));
        add(maximumButton, new AbsoluteConstraints(10, 190, -1, -1));
        add(dataprotectionButton, new AbsoluteConstraints(10, 220, -1, -1));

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
                // The type is stored as the second argument even in automatic mode; it is whatever
                // type button is selected, disabled or not.
                setting.setVolumeStatus(manualButton.isSelected() ? "Manual" : "Automatic",
                        dataprotectionButton.isSelected() ? "Data Protection" : "Maximum Capacity");
                // The flags go in the order network, date, volume, drive. Only the volume flag is
                // set; the other three keep their earlier values.
                setting.setInit(setting.getInited("network"), setting.getInited("date"), true, setting.getInited("drive"));
                root.refreshUI(new AdvancedSummary(root, mainresource, setting));
            }
        });
        add(previousButton, new AbsoluteConstraints(270, 320, 110, -1));
        add(nextButton, new AbsoluteConstraints(390, 320, 110, -1));
    }

    /**
     * Adds a bold 14-point heading at height y and a separator from 10 pixels past the end of its
     * text to x = 500. For text 60 pixels wide, x is 80 and the separator is 420 wide, placed 10
     * pixels lower than the label.
     */
    private void heading(String text, int y) {
        JLabel heading = new JLabel(text);
        heading.setFont(new Font("Dialog", 1, 14));
        add(heading, new AbsoluteConstraints(10, y, -1, -1));
        int x = 20 + heading.getFontMetrics(heading.getFont()).stringWidth(text);
        add(new JSeparator(), new AbsoluteConstraints(x, y + 10, 500 - x, 10));
    }
}
