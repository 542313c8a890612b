/*
 * Builds the schedule form and stores its contents in the CONFIG, BKSCHEDULE and BACKUPTREE tables
 * of SmartDB. Every constructor goes through the two-argument one. That way the combo boxes and
 * the type listener exist before a destination is set or an existing schedule's row is loaded into
 * them. The type box drives the other boxes: its listener rebuilds the hour list and enables the
 * week and minute boxes. Save runs from the button. A null key means a new schedule, and if saving
 * fails, the rows added for that key are removed so the next Save starts afresh.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The schedule of a backup set up on BackupSetup: interval (every n hours, on the hour), daily or
 * weekly at a time. Saving writes the schedule's CONFIG row (key, MAC, user, password, share or
 * DAS VPD key), its BKSCHEDULE row and one BACKUPTREE row per source folder; a schedule opened
 * from the schedule list keeps its key, target and account and gets the new time and folders.
 */
public class ScheduleSetting extends JPanel {

    /**
     * Destination kinds written to the ninth BKSCHEDULE column. HOME is used by the two-argument
     * constructor; DEVICE_FOLDER or LOCAL_DRIVE come from the folder constructor.
     */
    static final int HOME = 268435457, DEVICE_FOLDER = 268435472, LOCAL_DRIVE = 16777216;
    private final ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    private final MainResource mainResource;
    private final SimTree simtree;
    /**
     * key stays null for a new schedule until save assigns one. A null folder means the
     * destination is the user's home, named by the username.
     */
    private String key, folder;
    private int destinationType = HOME;
    private final JLabel targetLB = new JLabel();
    private final JComboBox typeCB = new JComboBox(new String[]{bundle.getString("Interval"), bundle.getString("Daily"), bundle.getString("Weekly")});
    /**
     * getWeekdays has an unused slot 0, so copying slots 1 to 7 makes index 0 Sunday and index 6
     * Saturday; that index is what s_week holds.
     */
    private final JComboBox weekCB = new JComboBox(Arrays.copyOfRange(new DateFormatSymbols().getWeekdays(), 1, 8));
    private final JComboBox hourCB = new JComboBox();
    private final JComboBox minuteCB = new JComboBox();

    /** An existing schedule of the schedule list. */
    public ScheduleSetting(MainResource mainResource, SimTree simtree, String key) {
        this(mainResource, simtree);
        this.key = key;
        Connection connection = null;
        try {
            connection = mainResource.getSmartDB().getConnection();
            PreparedStatement query = connection.prepareStatement("SELECT type, s_week, s_hour, s_minute FROM BKSCHEDULE WHERE keynumber=?");
            query.setInt(1, Integer.parseInt(key));
            ResultSet rSet = query.executeQuery();
            // With no row, the form keeps the defaults that initComponents set: Daily, hour 0 and
            // minute 0.
            if (rSet.next()) {
                // The type is set first because its listener rebuilds the hour list and, for an
                // interval, resets the minute. Setting hour or minute before the type could lose
                // them, for example an interval's hour 24 would not be found in a 0-23 list.
                typeCB.setSelectedIndex(rSet.getInt(1));
                weekCB.setSelectedIndex(rSet.getInt(2));
                hourCB.setSelectedItem(String.valueOf(rSet.getInt(3)));
                minuteCB.setSelectedItem(String.valueOf(rSet.getInt(4)));
            }
            query.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mainResource.getSmartDB().releaseConnection(connection);
        }
    }

    /** A new schedule to the user's home on the NAS. */
    public ScheduleSetting(MainResource mainResource, SimTree simtree) {
        this.mainResource = mainResource;
        this.simtree = simtree;
        initComponents();
    }

    /** A new schedule to a folder of the box (toDevice) or to a local drive. */
    public ScheduleSetting(MainResource mainResource, SimTree simtree, String folder, boolean toDevice) {
        this(mainResource, simtree);
        this.folder = folder;
        // No key is set, so saving inserts a new schedule with this folder as its destination.
        destinationType = toDevice ? DEVICE_FOLDER : LOCAL_DRIVE;
    }

    /** Shows the target: the box or "Local drive", and the folder. */
    public void settingLRValue(String left, String right) {
        targetLB.setText(bundle.getString("Backup your data to") + " " + left + " / " + right);
    }

    private void initComponents() {
        setOpaque(false);
        setLayout(new GridLayout(6, 1));
        JLabel title = new JLabel(bundle.getString("Schedule"));
        title.setFont(new Font("Dialog", Font.BOLD, 24));
        title.setForeground(new Color(51, 102, 255));
        add(title);
        add(targetLB);
        targetLB.setForeground(Color.WHITE);
        add(row(bundle.getString("Type"), typeCB));
        add(row(bundle.getString("Week"), weekCB));
        add(row(bundle.getString("Hour"), hourCB));
        JPanel lastRow = row(bundle.getString("Minute"), minuteCB);
        add(lastRow);
        for (int i = 0; i < 60; i++) {
            minuteCB.addItem(String.valueOf(i));
        }
        // The listener is added before the type is set to Daily, so setSelectedIndex(1) runs
        // typeChanged and fills the hour list. The Save button then goes into the minute row, the
        // last of the six grid rows.
        typeCB.addActionListener(e -> typeChanged());
        typeCB.setSelectedIndex(1);
        JButton saveButton = new JButton(bundle.getString("Save"));
        saveButton.addActionListener(e -> save());
        lastRow.add(saveButton);
    }

    private JPanel row(String name, JComboBox comboBox) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.setOpaque(false);
        JLabel label = new JLabel(name);
        label.setForeground(Color.WHITE);
        row.add(label);
        row.add(comboBox);
        return row;
    }

    /** An interval runs every 1 to 24 hours on the hour; daily and weekly runs take an hour 0-23. */
    private void typeChanged() {
        int type = typeCB.getSelectedIndex();
        Object hour = hourCB.getSelectedItem();
        hourCB.removeAllItems();
        // Interval (type 0) lists hours 1 to 24, while daily and weekly list 0 to 23.
        for (int i = type == 0 ? 1 : 0; i <= (type == 0 ? 24 : 23); i++) {
            hourCB.addItem(String.valueOf(i));
        }
        // Keeps the hour picked before the switch when the new list contains it. A missing hour,
        // such as "24" when going from interval to daily, leaves the first item, "0", selected.
        hourCB.setSelectedItem(hour == null ? hourCB.getItemAt(0) : hour);
        weekCB.setEnabled(type == 2);
        // An interval runs on the hour, so its minute is fixed at 0 and the box is locked. The
        // week box only applies to weekly runs.
        minuteCB.setEnabled(type != 0);
        if (type == 0) {
            minuteCB.setSelectedIndex(0);
        }
    }

    private void save() {
        SmartDB db = mainResource.getSmartDB();
        boolean isDAS = mainResource.isDAS();
        String username = isDAS ? "user" : mainResource.getUsername();
        // Captured before key is assigned below, so the catch can tell a schedule created by this
        // call from one opened from the list.
        boolean isNew = key == null;
        Connection connection = null;
        try {
            connection = db.getConnection();
            PreparedStatement statement;
            if (key == null) {
                // The new key is one past the largest CONFIG key: a largest key of 7 gives 8. An
                // empty table yields SQL NULL, which getInt reads as 0, so the key becomes 1.
                ResultSet rSet = connection.createStatement().executeQuery("SELECT MAX(keynumber) FROM CONFIG");
                rSet.next();
                key = String.valueOf(rSet.getInt(1) + 1);
                String vpd = isDAS ? mainResource.getDASData().getVPDKey() : null;
                // On a DAS the account is the fixed user name, no password is taken from
                // mainResource, and CONFIG's fifth column holds the VPD key instead of the
                // destination.
                String destination = folder == null ? username : folder;
                statement = connection.prepareStatement("INSERT INTO CONFIG VALUES(?,?,?,?,?)");
                statement.setInt(1, Integer.parseInt(key));
                statement.setString(2, isDAS ? BackupSetup.MAC_DAS : mainResource.getNASData().getMAC());
                statement.setString(3, username);
                statement.setString(4, isDAS ? "" : mainResource.getPassword());
                statement.setString(5, isDAS ? vpd : destination);
                statement.execute();
                // Parameters 1 to 4, the time fields, are filled by the shared lines after the
                // branch, which fill the same positions of the UPDATE. The sixth column is always
                // 0.
                statement = connection.prepareStatement("INSERT INTO BKSCHEDULE VALUES(?,?,?,?,?,0,?,?,?,?)");
                statement.setString(5, destination);
                statement.setInt(6, Integer.parseInt(key));
                statement.setString(7, isDAS ? vpd : mainResource.getNASData().getProductType());
                statement.setString(8, isDAS ? BackupSetup.MAC_DAS : mainResource.getNASData().getMAC());
                statement.setInt(9, destinationType);
            } else {
                statement = connection.prepareStatement("UPDATE BKSCHEDULE SET type=?, s_week=?, s_hour=?, s_minute=? WHERE keynumber=?");
                statement.setInt(5, Integer.parseInt(key));
            }
            statement.setInt(1, typeCB.getSelectedIndex());
            statement.setInt(2, weekCB.getSelectedIndex());
            statement.setInt(3, Integer.parseInt((String) hourCB.getSelectedItem()));
            statement.setInt(4, Integer.parseInt((String) minuteCB.getSelectedItem()));
            statement.execute();
            // The folder list is replaced, not merged: every BACKUPTREE row of the key is deleted,
            // then one row is added per SimTree entry from its four parallel lists, with the state
            // parsed as an int.
            statement = connection.prepareStatement("DELETE FROM BACKUPTREE WHERE keynumber=?");
            statement.setInt(1, Integer.parseInt(key));
            statement.execute();
            statement = connection.prepareStatement("INSERT INTO BACKUPTREE VALUES(?,?,?,?,?)");
            for (int i = 0; i < simtree.getSize(); i++) {
                statement.setString(1, (String) simtree.nodeparent.get(i));
                statement.setString(2, (String) simtree.nodechild.get(i));
                statement.setString(3, (String) simtree.nodepath.get(i));
                statement.setInt(4, Integer.parseInt((String) simtree.nodestate.get(i)));
                statement.setInt(5, Integer.parseInt(key));
                statement.execute();
            }
            JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Setting is successful."), bundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only a schedule created by this call is rolled back, and only once a key was
            // assigned. Resetting key makes the next Save insert again rather than update rows
            // that are gone.
            if (isNew && key != null) {
                removeRows(connection, key);
                key = null;
            }
            JOptionPane.showMessageDialog(mainResource.getRootFrame(), ex.toString(), bundle.getString("Schedule"), JOptionPane.ERROR_MESSAGE);
        } finally {
            db.releaseConnection(connection);
        }
    }

    private void removeRows(Connection connection, String key) {
        // Deletes the child rows before the CONFIG row. Each delete has its own try, so a failure
        // on one table does not stop the others.
        for (String table : new String[]{"BACKUPTREE", "BKSCHEDULE", "CONFIG"}) {
            try {
                PreparedStatement statement = connection.prepareStatement("DELETE FROM " + table + " WHERE keynumber=?");
                statement.setInt(1, Integer.parseInt(key));
                statement.execute();
                statement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
