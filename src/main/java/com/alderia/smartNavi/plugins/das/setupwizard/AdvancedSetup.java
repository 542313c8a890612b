/*
 * Reads the choices held in the shared Settings into a summary table and hands RAID creation back
 * to Settings. Previous swaps in a new FileSystemType page through RootPanel. OK, once
 * showYesConfirm agrees, locks both buttons and calls createRaid. The layout comes from
 * OneClickSetup.initComponents, with Previous added beside it.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * Last page of the advanced setup: the summary of the choices made on the pages before it, then
 * OK (after the typed "yes") creates the RAID and the partitions.
 */
public class AdvancedSetup extends javax.swing.JPanel {

    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle");
    RootPanel root;
    MainResource mr;
    Settings setting;
    JLabel summaryLabel = new JLabel();
    JLabel statusLabel = new JLabel();
    JButton okButton = new JButton();
    JButton previousButton = new JButton();

    public AdvancedSetup(RootPanel root, MainResource mr, Settings setting) {
        this.root = root;
        this.mr = mr;
        this.setting = setting;
        // The shared layout leaves OK disabled; it is enabled once the summary is filled, at the
        // end of the constructor.
        OneClickSetup.initComponents(this, bundle, bundle.getString("advancedsetup"), summaryLabel, statusLabel, okButton);
        previousButton.setFont(new Font("Dialog", 0, 12));
        previousButton.setText(bundle.getString("previous"));
        previousButton.setFocusPainted(false);
        // Width 110 at preferred height, just above OK at y 320.
        add(previousButton, new AbsoluteConstraints(390, 285, 110, -1));
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A new page is built each time; the choices live in Settings, not in the pages.
                AdvancedSetup.this.root.refreshUI(new FileSystemType(AdvancedSetup.this.root, AdvancedSetup.this.mr, AdvancedSetup.this.setting));
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        // Three fixed rows plus one per slice.
        String[][] rows = new String[3 + setting.getSliceMap().size()][];
        rows[0] = new String[]{bundle.getString("Disks"), String.valueOf(setting.getTotalDiskNumber())};
        rows[1] = new String[]{bundle.getString("Volume"), OneClickSetup.raidName(setting.confirmRaidMode)};
        rows[2] = new String[]{bundle.getString("Partition Scheme"), setting.getPartitionScheme()};
        Iterator it = setting.getSliceMap().values().iterator();
        for (int i = 3; it.hasNext(); i++) {
            SliceModel slice = (SliceModel) it.next();
            // Slices are numbered from 1 (i - 2 with i from 3) in the map's iteration order, and
            // the capacity is shown as a percentage.
            rows[i] = new String[]{bundle.getString("Name") + " " + (i - 2),
                slice.getSliceName() + ", " + slice.getFileSystemType() + ", " + slice.getCapacity() + "%"};
        }
        summaryLabel.setText(OneClickSetup.summary(rows));
        statusLabel.setText("<html>" + bundle.getString("wizardwill") + "</html>");
        okButton.setEnabled(true);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        if (!setting.showYesConfirm()) {
            // When declined, nothing changes and both buttons stay usable.
            return;
        }
        // Both buttons go off before createRaid, and nothing on this page turns them on again.
        okButton.setEnabled(false);
        previousButton.setEnabled(false);
        setting.createRaid();
        statusLabel.setText(setting.getResult());
    }
}
