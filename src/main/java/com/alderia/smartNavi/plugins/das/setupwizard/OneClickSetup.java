/*
 * update runs as the Observer callback when the probe ends. The constructor calls it directly when
 * the probe is already done, so the page never waits for a notification that came before it
 * existed. It lets Settings choose the RAID mode and then shows the result. OK stores a single
 * slice in Settings before createRaid. The static initComponents, summary and raidName are the
 * pieces AdvancedSetup reuses.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * One click setup: once the Settings probe has counted the disks, the RAID mode is chosen from
 * that count, a summary is shown, and OK (after the typed "yes") creates the RAID with one volume
 * over the whole box.
 */
public class OneClickSetup extends JPanel implements Observer, SubpluginInterface {

    /** Names of the DSJNI.CONFIRM_* codes, by code. */
    static final String[] RAID_NAMES = {"Single Disk", "Span", "Span", "RAID 0", "RAID 0", "RAID 1", "RAID 10", "RAID 3", "RAID 3", "RAID 5", "RAID 5"};

    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle");
    MainResource mainresource;
    Settings setting;
    JLabel summaryLabel = new JLabel();
    JLabel statusLabel = new JLabel();
    JButton okButton = new JButton();

    public OneClickSetup(MainResource mainresource, Settings setting) {
        this.mainresource = mainresource;
        this.setting = setting;
        initComponents(this, bundle, bundle.getString("oneclicksetup"), summaryLabel, statusLabel, okButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        // Until the probe ends, the status shows "Getting info" and OK stays off.
        if (setting.isDSJNIFinished()) {
            update(setting, null);
        } else {
            statusLabel.setText(bundle.getString("Getting info"));
        }
    }

    /** Lays out a summary page (title, summary, status, OK); AdvancedSetup uses it too. */
    static void initComponents(JPanel panel, ResourceBundle bundle, String title, JLabel summaryLabel, JLabel statusLabel, JButton okButton) {
        // Fixed coordinates in a 500-pixel-wide area: the summary ends at 20 + 480 and OK at 390 +
        // 110.
        panel.setLayout(new AbsoluteLayout());
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(new Font("Dialog", 1, 24));
        titleLabel.setForeground(new Color(51, 102, 255));
        panel.add(titleLabel, new AbsoluteConstraints(10, 20, -1, -1));
        JLabel summary = new JLabel(bundle.getString("summary"));
        summary.setFont(new Font("Dialog", 1, 18));
        summary.setForeground(Color.WHITE);
        panel.add(summary, new AbsoluteConstraints(10, 55, -1, -1));
        summaryLabel.setFont(new Font("Dialog", 0, 14));
        summaryLabel.setForeground(Color.WHITE);
        summaryLabel.setVerticalAlignment(SwingConstants.TOP);
        panel.add(summaryLabel, new AbsoluteConstraints(20, 90, 480, 200));
        statusLabel.setFont(new Font("Dialog", 0, 14));
        statusLabel.setForeground(Color.WHITE);
        statusLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        panel.add(statusLabel, new AbsoluteConstraints(10, 290, 370, 60));
        okButton.setFont(new Font("Dialog", 0, 12));
        okButton.setText(bundle.getString("ok"));
        // Starts disabled; each page enables it once its summary is filled.
        okButton.setEnabled(false);
        okButton.setFocusPainted(false);
        panel.add(okButton, new AbsoluteConstraints(390, 320, 110, -1));
    }

    /** rows of {label, value} as an HTML table */
    static String summary(String[][] rows) {
        // Values are escaped but labels are not. "&" goes first so the "&lt;" made by the second
        // replace isn't escaped again, e.g. "a<b&c" becomes "a&lt;b&amp;c".
        StringBuffer sb = new StringBuffer("<html><table>");
        for (int i = 0; i < rows.length; i++) {
            sb.append("<tr><td>").append(rows[i][0]).append("</td><td>")
                    .append(rows[i][1].replace("&", "&amp;").replace("<", "&lt;")).append("</td></tr>");
        }
        return sb.append("</table></html>").toString();
    }

    static String raidName(int mode) {
        // Negative or too large codes give "-".
        return mode >= 0 && mode < RAID_NAMES.length ? RAID_NAMES[mode] : "-";
    }

    String volumeName() {
        return "DS-" + mainresource.getDASData().getVPDKey();
    }

    /** Called when the probe ends. */
    public void update(Observable o, Object arg) {
        int disks = setting.getTotalDiskNumber();
        // With no disk, OK stays disabled and the status asks for one; the message's {0} is filled
        // with a fixed model string.
        if (disks == 0) {
            statusLabel.setText(MessageFormat.format(bundle.getString("insert disk"), "DS4600"));
            return;
        }
        // Runs before the RAID level and confirmRaidMode are read for the summary.
        setting.determineRAIDAutomatically();
        summaryLabel.setText(summary(new String[][]{
            {bundle.getString("Disks"), String.valueOf(disks)},
            {bundle.getString("Volume"), setting.getRaldLevel() + " (" + raidName(setting.confirmRaidMode) + ")"},
            {bundle.getString("Partition Scheme"), setting.getPartitionScheme()},
            {bundle.getString("Format"), setting.getFileSystemType()},
            {bundle.getString("Name"), volumeName()}}));
        statusLabel.setText("<html>" + bundle.getString("wizardwill") + "</html>");
        okButton.setEnabled(true);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        if (!setting.showYesConfirm()) {
            return;
        }
        Map sliceMap = new LinkedHashMap();
        // Capacity "100" makes the one slice take the whole volume, in the same percent terms as
        // AdvancedSetup's slice rows.
        SliceModel mod = new SliceModel(volumeName(), setting.getFileSystemType(), "100");
        sliceMap.put(mod.getSliceName(), mod);
        // Replaces any slice map set up earlier, for example by the advanced pages.
        setting.setSliceMap(sliceMap);
        // Disabled before createRaid and never enabled again by this class.
        okButton.setEnabled(false);
        setting.createRaid();
        statusLabel.setText(setting.getResult());
    }

    public void refreshUI() {
    }

    public String getProperty(String key) {
        if ("HTML".equals(key)) {
            // Only "HTML" has a value; other keys give null.
            return "One Click Setup";
        }
        return null;
    }

    public String getName() {
        return "One_Click_Setup";
    }

    public boolean DispatchEvent(int event) {
        return true;
    }
}
