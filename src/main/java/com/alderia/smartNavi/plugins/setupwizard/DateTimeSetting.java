/*
 * Builds the time zone and date page. When the date step was done before, it restores the saved
 * zone and date; otherwise it starts from this JVM's default zone offset in hours and the current
 * time. Next commits the spinner and stores the calendar and zone, then marks the date step. It
 * picks the next page from the disk and network state in Settings, while Previous returns to the
 * network page.
 */
package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Advanced Setup page after the network page: the time zone and the date and time the NAS is set to
 * (sent as SEDA). It starts from this computer's zone and clock, or from what was chosen before.
 */
public class DateTimeSetting extends JPanel {

    private RootPanel root;
    private MainResource mainresource;
    private Settings setting;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
    JComboBox timezoneBox = new JComboBox();
    JSpinner dateSpinner = new JSpinner(new SpinnerDateModel());
    JButton previousButton = new JButton();
    JButton nextButton = new JButton();

    public DateTimeSetting(RootPanel root, MainResource mainresource, Settings setting) {
        this.root = root;
        this.mainresource = mainresource;
        this.setting = setting;
        setLayout(new AbsoluteLayout());
        JLabel title = new JLabel(bundle.getString("datetime"));
        title.setFont(new Font("Dialog", 1, 24));
        title.setForeground(new Color(51, 102, 255));
        add(title, new AbsoluteConstraints(10, 20, -1, -1));
        JLabel heading = new JLabel(bundle.getString("setting"));
        heading.setFont(new Font("Dialog", 1, 14));
        add(heading, new AbsoluteConstraints(10, 50, -1, -1));
        // The separator starts 10 pixels past the end of the heading text and runs to x = 500.
        int x = 20 + heading.getFontMetrics(heading.getFont()).stringWidth(heading.getText());
        add(new JSeparator(), new AbsoluteConstraints(x, 60, 500 - x, 10));
        add(new JLabel(bundle.getString("timezone")), new AbsoluteConstraints(10, 90, -1, -1));
        add(new JLabel(bundle.getString("datetime")), new AbsoluteConstraints(10, 130, -1, -1));

        boolean chosen = setting.getInited("date");
        // getRawOffset gives milliseconds without daylight saving, so dividing by 3600000 gives
        // hours. For example, 19800000 ms becomes 5.5.
        float zone = chosen ? setting.getTimeZone() : TimeZone.getDefault().getRawOffset() / 3600000f;
        // Items are added in GMT_INDEX order, so combo index i stands for GMT_INDEX[i];
        // nextButtontoNextPanel relies on this.
        for (String gmt : Settings.GMT_INDEX) {
            timezoneBox.addItem(AdvancedSummary.getTimeZoneInString(Float.parseFloat(gmt)));
        }
        // The zone is matched as text. String.valueOf(8.0f) is "8.0", so an entry written any
        // other way does not match. On no match indexOf gives -1, and Math.max turns that into the
        // first entry.
        timezoneBox.setSelectedIndex(Math.max(0, Arrays.asList(Settings.GMT_INDEX).indexOf(String.valueOf(zone))));
        add(timezoneBox, new AbsoluteConstraints(150, 85, 200, -1));
        // HH gives a 24-hour clock in the editor.
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "yyyy/MM/dd HH:mm:ss"));
        dateSpinner.setValue(chosen ? setting.getDate().getTime() : new Date());
        add(dateSpinner, new AbsoluteConstraints(150, 125, 200, -1));

        previousButton.setText(bundle.getString("previous"));
        nextButton.setText(bundle.getString("next"));
        previousButton.setContentAreaFilled(mainresource.getOS() == MainResource.OS_WINDOWS);
        nextButton.setContentAreaFilled(mainresource.getOS() == MainResource.OS_WINDOWS);
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                root.refreshUI(new NetworkSetting(root, mainresource, setting));
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtontoNextPanel();
            }
        });
        add(previousButton, new AbsoluteConstraints(270, 320, 110, -1));
        add(nextButton, new AbsoluteConstraints(390, 320, 110, -1));
    }

    /** Keeps the choice, then goes on the way AdvancedSummary's Previous comes back. */
    private void nextButtontoNextPanel() {
        try {
            // Parses text typed into the editor but not yet committed, which getValue would
            // otherwise not include.
            dateSpinner.commitEdit();
        } catch (ParseException e) {
            // the last valid date stays
        }
        // The Calendar uses the default zone; only the instant from the spinner is copied into it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) dateSpinner.getValue());
        setting.setCalendar(calendar);
        setting.setTimeZone(Float.parseFloat(Settings.GMT_INDEX[timezoneBox.getSelectedIndex()]));
        // Flags are network, date, volume, drive; only the date flag is set, and the rest keep
        // their values.
        setting.setInit(setting.getInited("network"), true, setting.getInited("volume"), setting.getInited("drive"));
        // With no logical disk, the volume page follows when a free disk exists, and otherwise the
        // summary. With a logical disk, a NAS that is neither on DHCP nor on a different IP goes
        // to drive mapping, and any other goes to the summary. For example, one logical disk, DHCP
        // false and different IP false lead to MapNetworkDrive.
        if (setting.getLogicalDisk() == 0) {
            root.refreshUI(setting.getFreeDisk() != 0 ? new CreateNewVolume(root, mainresource, setting) : new AdvancedSummary(root, mainresource, setting));
        } else if (!setting.getDHCP() && !setting.getIsDifferentIP()) {
            root.refreshUI(new MapNetworkDrive(root, mainresource, setting));
        } else {
            root.refreshUI(new AdvancedSummary(root, mainresource, setting));
        }
    }
}
