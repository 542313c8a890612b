/*
 * A Swing panel that edits one device's mail notification settings, kept as a row in the
 * MAIL_SETTING table keyed by the DASSN column. The constructor builds the widgets, hides the
 * credential fields, and then init loads the stored row through getMailReceiverData and selects
 * the matching radio buttons, whose handlers enable or disable the inputs. Verify Mail checks the
 * form, copies it into the shared string fields and sends a test message on a background thread
 * behind a modal wait dialog. Confirm runs the same checks and then either saves at once or, with
 * authentication on, sends a verification mail first and saves only when verify returns true. The
 * fields mailServer, mailServerPort, from, to, authEnableStatus, mailUser and mailPassword are
 * written by the two button handlers and read by saveSetting and verify, so those two must run
 * after a handler has filled them.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.dialog.Progress;
import com.alderia.smartNavi.dialog.WaitDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Implements the sub-plugin contract with fixed answers: getName and getProperty both return the
 * same id, and refreshUI and DispatchEvent do nothing.
 */
public class MailSetting extends javax.swing.JPanel implements SubpluginInterface {

    /**
     * Loaded in the constructor before anything else and used for every dialog title, message and
     * button label, so it must be set before showErrorMessage can run.
     */
    public ResourceBundle resourceBundle;

    /**
     * Shared by every SQL statement in this class, so renaming the table only needs a change here.
     */
    private static final String TABLE_NAME = "MAIL_SETTING";
    /**
     * Written to the mailAuth column and compared against it in init; any stored value other than
     * exactly "Yes" counts as authentication off.
     */
    private static final String YES = "Yes";
    private static final String NO = "No";
    private MainResource mainResource;
    String raidMode = "Not yet";
    String fanSpeed = "Not yet";
    String enclTemp = "Not yet";
    boolean isSuccess = false;
    LogEvent logEvent;
    /**
     * Source of every JDBC connection used here; it must be set before init runs, because init
     * reads the stored row.
     */
    SmartDB nasDB;
    String mailEventLogStatus;
    /**
     * The fields from here through mailPassword hold the trimmed form values taken by the last
     * Verify Mail or Confirm click; saveSetting and verify read them rather than the text fields.
     */
    String mailServer;
    String mailServerPort;
    String from;
    String to;
    /**
     * Holds YES or NO; init fills it from the stored row and both button handlers recompute it
     * from the auth radio buttons.
     */
    String authEnableStatus;
    /**
     * mailUser and mailPassword are only overwritten when authentication is selected and every
     * credential check passes, so after a failed check they keep their previous values.
     */
    String mailUser;
    String mailPassword;

    /**
     * Order matters: initComponents creates the widgets that the later calls touch, nasDB must
     * exist before init queries the table, and initUserAndPassword(false) hides the credential
     * rows so that only a stored "Yes" auth setting shows them again.
     */
    public MailSetting(MainResource mainResource) {
        resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
        this.mainResource = mainResource;
        initComponents();
        nasDB = mainResource.getSmartDB();
        logEvent = LogEvent.getInstance();
        initUserAndPassword(false);
        init();
    }

    /**
     * Returns the eight columns of this device's row in SELECT order: server, port, from, to,
     * auth, user, password, enable. The list is empty when there is no row or the query throws,
     * and init treats an empty list as no stored settings.
     */
    public List getMailReceiverData() {
        List receiverList = new ArrayList();
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rSet = null;
        try {
            // The key is the DAS VPD key when the device is a DAS; for any other device this
            // lookup keeps the initial value.
            String deviceKey = "";
            if (mainResource.isDAS()) {
                deviceKey = mainResource.getDASData().getVPDKey();
            }
            connection = nasDB.getConnection();
            String sqlCommand = new StringBuffer()
                    .append("SELECT mailServer,mailServerPort,mailFrom,mailTo,mailAuth,mailUser,mailPassword,mailEnable FROM ")
                    .append(TABLE_NAME).append(" where DASSN=?").toString();
            statement = connection.prepareStatement(sqlCommand);
            statement.setString(1, deviceKey);
            rSet = statement.executeQuery();
            // Only the first matching row is read; saveSetting deletes before inserting, so each
            // key keeps at most one row written by this class.
            if (rSet.next()) {
                receiverList.add(rSet.getString(1));
                receiverList.add(rSet.getString(2));
                receiverList.add(rSet.getString(3));
                receiverList.add(rSet.getString(4));
                receiverList.add(rSet.getString(5));
                receiverList.add(rSet.getString(6));
                receiverList.add(rSet.getString(7));
                receiverList.add(rSet.getString(8));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The statement and connection are closed and the connection is then handed back to
            // nasDB; this runs on both the success and the exception path.
            try {
                statement.close();
                connection.close();
                nasDB.releaseConnection(connection);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return receiverList;
    }

    public void init() {
        // Loads before touching the widgets, because the enable flag at index 7 decides which mail
        // handler runs.
        List mailData = this.getMailReceiverData();
        confirmBtn.setOpaque(false);
        enableAuthBtn.setOpaque(false);
        disableAuthBtn.setOpaque(false);
        enableMailBtn.setOpaque(false);
        disableMailBtn.setOpaque(false);
        String enableMailStatus;
        // The enable column is stored as "1" or "0" by saveSetting; an empty list, or any other
        // value, means mail is off. For example, a row whose eighth value is "0" leaves the form
        // disabled.
        if (mailData.size() == 0) {
            enableMailStatus = NO;
        } else if ("1".equals((String) mailData.get(7))) {
            enableMailStatus = YES;
        } else {
            enableMailStatus = NO;
        }
        if (YES.equals(enableMailStatus)) {
            // The handler is called directly because the item listener only fires on a real state
            // change; disableMailBtn is already selected by initComponents, so selecting it again
            // would not run its handler.
            enableMailBtnItemStateChanged(null);
            enableMailBtn.setSelected(true);
        } else {
            disableMailBtnItemStateChanged(null);
            enableMailBtn.setSelected(false);
        }
        // With no stored row the text fields stay blank and both auth buttons keep their defaults.
        if (mailData.size() == 0) {
            return;
        }
        mailServerValue.setText((String) mailData.get(0));
        mailServerPortValue.setText((String) mailData.get(1));
        mailFromValue.setText((String) mailData.get(2));
        mailToValue.setText((String) mailData.get(3));
        //mail auth
        authEnableStatus = (String) mailData.get(4);
        // Selecting an auth button fires its item listener, so a stored "Yes" makes
        // initUserAndPassword show the credential rows before they are filled below.
        if (YES.equals(authEnableStatus)) {
            enableAuthBtn.setSelected(true);
        } else {
            disableAuthBtn.setSelected(true);
        }
        mailUserValue.setText((String) mailData.get(5));
        // The stored password goes into both password fields so that the confirm check passes on
        // the next save unless the user edits one of them.
        mailPasswordValue.setText((String) mailData.get(6));
        mailPasswordConfirmValue.setText((String) mailData.get(6));
    }

    /**
     * This method to show the error message to ui.
     *
     * @param message
     * @param title
     * @param messageType
     */
    public void showErrorMessage(String message, String title, int messageType) {
        String[] options = null;
        // The message is wrapped in a JLabel so its font and left alignment are fixed whatever
        // message type is used; this method also shows the success and information dialogs, not
        // just errors.
        JLabel lb = new JLabel(message);
        lb.setFont(new Font("Dialog", Font.PLAIN, 12));
        lb.setHorizontalAlignment(JLabel.LEFT);
        JOptionPane pane = new JOptionPane(lb);
        // A single option replaces the default buttons, so every dialog has exactly one button
        // labelled from the bundle.
        options = new String[]{resourceBundle.getString("Confirm")};
        pane.setOptions(options);
        pane.setMessageType(messageType);
        // createDialog returns a modal dialog, so setVisible blocks the calling thread until the
        // user closes it; code after a showErrorMessage call waits for that.
        JDialog dialog = pane.createDialog(mainResource.getRootFrame(), title);
        dialog.requestFocus();
        dialog.setVisible(true);
    }

    /**
     * Returns null when nasDB throws; each caller checks for null and skips its work, returning
     * false where it returns a value.
     */
    private Connection getConnection() {
        try {
            return nasDB.getConnection();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every row in the table, for all device keys, not just this device's; the commit in
     * finally makes the delete persist.
     */
    public void initMailList() {
        Connection conn = getConnection();
        if (conn != null) {
            try {
                Statement statement = conn.createStatement();
                statement.execute(new StringBuffer().append("delete from ").append(TABLE_NAME).toString());
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    try {
                        // The commit runs even after a failed delete, so any partial change on
                        // this connection is committed too.
                        conn.commit();
                        conn.close();
                    } catch (SQLException ex) {
                    }
                }
            }
        }
    }

    /**
     * Searches every device's row for the address; a match shows an information dialog and returns
     * true, while no match, no connection or an SQL error all return false.
     */
    public boolean isMailExist(String mailto) {
        ResultSet rSet = null;
        Connection conn = getConnection();
        if (conn != null) {
            try {
                PreparedStatement statement = conn.prepareStatement(new StringBuffer().append("select mailTo from ")
                        .append(TABLE_NAME).append(" where mailTo=?").toString());
                statement.setString(1, mailto);
                rSet = statement.executeQuery();
                if (rSet.next()) {
                    showErrorMessage(resourceBundle.getString("Mail receiver existed."),
                            resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
                    // Returning from inside try still runs the finally block, so the connection is
                    // committed and closed on this path as well.
                    return true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    try {
                        conn.commit();
                        conn.close();
                    } catch (SQLException ex) {
                    }
                }
            }
        }
        return false;

    }

    /**
     * Replaces this device's row with the shared fields. With vertify false it skips the duplicate
     * check and stores empty user and password; with vertify true it first rejects an address
     * already used by another device and then stores the credentials. Returns true only when the
     * insert ran.
     */
    public boolean saveSetting(boolean vertify, boolean mailEnable) {
        Connection conn = getConnection();
        if (conn != null) {
            try {
                if (!vertify) {
                    Statement statement = conn.createStatement();
                    ResultSet rSet = null;
                    String mailEnableString;

                    // The flag is stored as "1" or "0", the same encoding init tests with
                    // "1".equals.
                    if (mailEnable) {
                        mailEnableString = "1";
                    } else {
                        mailEnableString = "0";
                    }
                    // The key is the DAS VPD key for a DAS or the NAS MAC for a NAS; it goes into
                    // DASSN and scopes both the delete and the insert.
                    String deviceKey = "";
                    if (mainResource.isDAS()) {
                        deviceKey = mainResource.getDASData().getVPDKey();
                    } else if (mainResource.isNAS()) {
                        deviceKey = mainResource.getNASData().getMAC();
                    }
                    PreparedStatement query = conn.prepareStatement(new StringBuffer().append("select * from ").append(TABLE_NAME)
                            .append(" where DASSN =?").toString());
                    query.setString(1, deviceKey);
                    rSet = query.executeQuery();
                    // Delete then insert gives replace semantics: a device never has two rows
                    // after a save by this method.
                    if (rSet.next()) {
                        PreparedStatement delete = conn.prepareStatement(new StringBuffer().append("delete from ").append(TABLE_NAME)
                                .append(" where DASSN =?").toString());
                        delete.setString(1, deviceKey);
                        delete.execute();
                    }
                    // Auto-commit is turned off only for the insert; conn.commit() in the finally
                    // block persists it, and that block also runs after the return true below.
                    conn.setAutoCommit(false);
                    PreparedStatement ps = conn.prepareStatement(new StringBuffer().append("insert into ").append(TABLE_NAME)
                            .append("(mailServer,mailServerPort,mailFrom,mailTo,mailAuth,mailUser, mailPassword,DASSN,MailEnable) values(?,?,?,?,?,?,?,?,?)")
                            .toString());
                    ps.setString(1, mailServer);
                    ps.setString(2, mailServerPort);
                    ps.setString(3, from);
                    ps.setString(4, to);
                    ps.setString(5, authEnableStatus);
                    // The non-verify path is the one Confirm uses when authentication is disabled,
                    // and it writes empty strings for user name and password.
                    ps.setString(6, "");
                    ps.setString(7, "");
                    ps.setString(8, deviceKey);
                    ps.setString(9, mailEnableString);
                    ps.executeUpdate();
                    return true;
                } else {
                    ResultSet rSet = null;
                    boolean isExist = false;
                    String mailEnableString;
                    if (mailEnable) {
                        mailEnableString = "1";
                    } else {
                        mailEnableString = "0";
                    }
                    Statement statement = conn.createStatement();

                    String deviceKey = "";
                    if (mainResource.isDAS()) {
                        deviceKey = mainResource.getDASData().getVPDKey();
                    } else if (mainResource.isNAS()) {
                        deviceKey = mainResource.getNASData().getMAC();
                    }
                    // DASSN<> excludes this device, so re-saving its own address is allowed.
                    // Example: device A already stores ops@host and device B saves ops@host, so a
                    // row is found, an error dialog appears and false is returned; A saving
                    // ops@host again finds nothing.
                    PreparedStatement check = conn.prepareStatement(new StringBuffer().append("select mailTo from ").append(TABLE_NAME)
                            .append(" where mailTo=? and DASSN<>?").toString());
                    check.setString(1, to);
                    check.setString(2, deviceKey);
                    rSet = check.executeQuery();
                    if (rSet.next()) {
                        isExist = true;
                    }

                    if (isExist) {
                        showErrorMessage(resourceBundle.getString("Mail receiver existed."),
                                resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else {
                        // Same replace step as the non-verify branch, run only after the duplicate
                        // check passes.
                        PreparedStatement query = conn.prepareStatement(new StringBuffer().append("select * from ").append(TABLE_NAME)
                                .append(" where DASSN =?").toString());
                        query.setString(1, deviceKey);
                        rSet = query.executeQuery();
                        if (rSet.next()) {
                            PreparedStatement delete = conn.prepareStatement(new StringBuffer().append("delete from ").append(TABLE_NAME)
                                    .append(" where DASSN =?").toString());
                            delete.setString(1, deviceKey);
                            delete.execute();
                        }
                        conn.setAutoCommit(false);
                        PreparedStatement ps = conn.prepareStatement(new StringBuffer().append("insert into ").append(TABLE_NAME)
                                .append("(mailServer,mailServerPort,mailFrom,mailTo,mailAuth,mailUser, mailPassword, DASSN,MailEnable) ")
                                .append("values(?,?,?,?,?,?,?,?,?)").toString());
                        ps.setString(1, mailServer);
                        ps.setString(2, mailServerPort);
                        ps.setString(3, from);
                        ps.setString(4, to);
                        ps.setString(5, authEnableStatus);
                        // Credentials come from the shared fields, which confirmBtnActionPerformed
                        // fills only after the user name, password and confirm checks pass.
                        ps.setString(6, mailUser);
                        ps.setString(7, mailPassword);
                        ps.setString(8, deviceKey);
                        ps.setString(9, mailEnableString);
                        ps.executeUpdate();
                        rSet = statement.executeQuery(new StringBuffer().append("select mailTo from ").append(TABLE_NAME).toString());
                        return true;
                    }
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                return false;
            } finally {
                if (conn != null) {
                    try {
                        conn.commit();
                        conn.close();
                    } catch (SQLException ex) {
                    }
                }
            }
        }
        // Reached only when getConnection returned null.
        return false;
    }

    /**
     * Shows or hides the three credential labels and fields together; hiding also clears the text,
     * so turning authentication off discards whatever was typed in those fields.
     */
    public void initUserAndPassword(boolean isEnable) {
        mailUserTitle.setVisible(isEnable);
        mailPasswordTitle.setVisible(isEnable);
        mailPasswordConfirmTitle.setVisible(isEnable);
        mailUserValue.setVisible(isEnable);
        mailPasswordValue.setVisible(isEnable);
        mailPasswordConfirmValue.setVisible(isEnable);

        if (!isEnable) {
            mailUserValue.setText("");
            mailPasswordValue.setText("");
            mailPasswordConfirmValue.setText("");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each ButtonGroup makes its pair of radio buttons mutually exclusive: mail on or off, and
        // authentication on or off.
        mailAuthConfirmGroup = new javax.swing.ButtonGroup();
        mailEnableConfirmGroup = new javax.swing.ButtonGroup();
        mailEnableTitle = new javax.swing.JLabel();
        enableMailBtn = new javax.swing.JRadioButton();
        disableMailBtn = new javax.swing.JRadioButton();
        mailServerTitle = new javax.swing.JLabel();
        mailServerValue = new javax.swing.JTextField();
        mailServerPortTitle = new javax.swing.JLabel();
        mailServerPortValue = new javax.swing.JTextField();
        portDetail = new javax.swing.JLabel();
        mailFromTitle = new javax.swing.JLabel();
        mailFromValue = new javax.swing.JTextField();
        mailToTitle = new javax.swing.JLabel();
        mailToValue = new javax.swing.JTextField();
        mailAuthTitle = new javax.swing.JLabel();
        enableAuthBtn = new javax.swing.JRadioButton();
        disableAuthBtn = new javax.swing.JRadioButton();
        mailUserTitle = new javax.swing.JLabel();
        mailUserValue = new javax.swing.JTextField();
        mailPasswordTitle = new javax.swing.JLabel();
        mailPasswordValue = new javax.swing.JPasswordField();
        mailPasswordConfirmTitle = new javax.swing.JLabel();
        mailPasswordConfirmValue = new javax.swing.JPasswordField();
        verifyMailBtn = new javax.swing.JButton();
        confirmBtn = new javax.swing.JButton();

        mailEnableTitle.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        mailEnableTitle.setForeground(new java.awt.Color(255, 255, 255));
        // A local bundle with the same base name as the resourceBundle field, used only for the
        // widget labels set here.
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
        mailEnableTitle.setText(bundle.getString("Mail Event Log"));// NOI18N

        mailEnableConfirmGroup.add(enableMailBtn);
        enableMailBtn.setForeground(new java.awt.Color(255, 255, 255));
        enableMailBtn.setText(bundle.getString("Enable"));// NOI18N
        enableMailBtn.setOpaque(false);
        // The listener forwards every item event without checking its state, so the handler also
        // runs when this button is deselected by its group.
        enableMailBtn.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                enableMailBtnItemStateChanged(evt);
            }
        });

        mailEnableConfirmGroup.add(disableMailBtn);
        disableMailBtn.setForeground(new java.awt.Color(255, 255, 255));
        // Disable is preselected, so the form starts with mail off; init relies on this when a
        // device has no enabled setting.
        disableMailBtn.setSelected(true);
        disableMailBtn.setText(bundle.getString("Disable"));// NOI18N
        disableMailBtn.setOpaque(false);
        disableMailBtn.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                disableMailBtnItemStateChanged(evt);
            }
        });

        mailServerTitle.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        mailServerTitle.setForeground(new java.awt.Color(255, 255, 255));
        mailServerTitle.setText(bundle.getString("Mail Server"));// NOI18N

        mailServerPortTitle.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        mailServerPortTitle.setForeground(new java.awt.Color(255, 255, 255));
        mailServerPortTitle.setText(bundle.getString("Mail Server Port"));// NOI18N

        portDetail.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        portDetail.setForeground(new java.awt.Color(255, 255, 255));
        // The port hint is a fixed string and is not looked up in the bundle.
        portDetail.setText("Ex : 25");

        mailFromTitle.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        mailFromTitle.setForeground(new java.awt.Color(255, 255, 255));
        mailFromTitle.setText(bundle.getString("From"));// NOI18N

        mailToTitle.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        mailToTitle.setForeground(new java.awt.Color(255, 255, 255));
        mailToTitle.setText(bundle.getString("To"));// NOI18N

        mailAuthTitle.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        mailAuthTitle.setForeground(new java.awt.Color(255, 255, 255));
        mailAuthTitle.setText(bundle.getString("Authentication"));// NOI18N

        mailAuthConfirmGroup.add(enableAuthBtn);
        enableAuthBtn.setForeground(new java.awt.Color(255, 255, 255));
        enableAuthBtn.setText(bundle.getString("Enable"));// NOI18N
        enableAuthBtn.setOpaque(false);
        enableAuthBtn.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                enableAuthBtnItemStateChanged(evt);
            }
        });

        mailAuthConfirmGroup.add(disableAuthBtn);
        disableAuthBtn.setForeground(new java.awt.Color(255, 255, 255));
        // Authentication starts off; together with initUserAndPassword(false) in the constructor
        // this keeps the credential rows hidden until enable is chosen.
        disableAuthBtn.setSelected(true);
        disableAuthBtn.setText(bundle.getString("Disable"));// NOI18N
        disableAuthBtn.setOpaque(false);
        disableAuthBtn.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                disableAuthBtnItemStateChanged(evt);
            }
        });

        mailUserTitle.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        mailUserTitle.setForeground(new java.awt.Color(255, 255, 255));
        mailUserTitle.setText(bundle.getString("User Name"));// NOI18N

        mailPasswordTitle.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        mailPasswordTitle.setForeground(new java.awt.Color(255, 255, 255));
        mailPasswordTitle.setText(bundle.getString("Password"));// NOI18N

        mailPasswordConfirmTitle.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        mailPasswordConfirmTitle.setForeground(new java.awt.Color(255, 255, 255));
        mailPasswordConfirmTitle.setText(bundle.getString("Password Confirm"));// NOI18N

        verifyMailBtn.setText(bundle.getString("Verify Mail"));// NOI18N
        // Verify Mail sends a test message without saving anything.
        verifyMailBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                verifyMailBtnActionPerformed(evt);
            }
        });

        confirmBtn.setText(bundle.getString("Confirm"));// NOI18N
        // Confirm validates and saves; with authentication on it verifies by mail first.
        confirmBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmBtnActionPerformed(evt);
            }
        });

        // GroupLayout from the jdesktop layout library. Horizontally, a 20 px margin is followed
        // by a label column 200 px wide, another 20 px gap, and a value column whose text fields
        // start at 230 px and stretch; the two buttons are 100 px each, aligned right.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailPasswordConfirmTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(mailPasswordTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(mailUserTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(mailAuthTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(mailToTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(mailFromTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(mailServerPortTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(mailServerTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(mailEnableTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(20, 20, 20)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(enableMailBtn)
                .add(23, 23, 23)
                .add(disableMailBtn))
                .add(layout.createSequentialGroup()
                .add(mailServerPortValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(portDetail, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                .add(layout.createSequentialGroup()
                .add(enableAuthBtn)
                .add(23, 23, 23)
                .add(disableAuthBtn))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(org.jdesktop.layout.GroupLayout.LEADING, mailServerValue, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, mailPasswordConfirmValue, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, mailPasswordValue, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, mailUserValue, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, mailToValue, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                .add(mailFromValue, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
                .addContainerGap())))
                .add(layout.createSequentialGroup()
                .addContainerGap(270, Short.MAX_VALUE)
                .add(verifyMailBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(confirmBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)));
        // Vertically, each row pairs a label with its field or radio buttons in form order, from
        // mail enable down to password confirm, with a flexible gap above the button row.
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailEnableTitle)
                .add(enableMailBtn)
                .add(disableMailBtn))
                .add(7, 7, 7)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailServerTitle)
                .add(mailServerValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailServerPortTitle)
                .add(mailServerPortValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(portDetail))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailFromTitle)
                .add(mailFromValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailToTitle)
                .add(mailToValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailAuthTitle)
                .add(enableAuthBtn)
                .add(disableAuthBtn))
                .add(7, 7, 7)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailUserTitle)
                .add(mailUserValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailPasswordTitle)
                .add(mailPasswordValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mailPasswordConfirmTitle)
                .add(mailPasswordConfirmValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(verifyMailBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(confirmBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Turning mail on only re-enables the inputs; the credential rows stay as the auth buttons
     * left them.
     */
    private void enableMailBtnItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_enableMailBtnItemStateChanged
        setComponentStatus(true);
    }//GEN-LAST:event_enableMailBtnItemStateChanged

    /**
     * Turning mail off greys out the inputs and forces authentication off. The direct handler call
     * is needed because selecting an already selected disableAuthBtn fires no event, yet the
     * credential rows must still be hidden and cleared.
     */
    private void disableMailBtnItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_disableMailBtnItemStateChanged
        setComponentStatus(false);
        disableAuthBtn.setSelected(true);
        disableAuthBtnItemStateChanged(null);
    }//GEN-LAST:event_disableMailBtnItemStateChanged

    /**
     * Shows the user name and both password rows; their contents are not touched.
     */
    private void enableAuthBtnItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_enableAuthBtnItemStateChanged
        initUserAndPassword(true);

    }//GEN-LAST:event_enableAuthBtnItemStateChanged

    /**
     * Hides and clears the credential rows through initUserAndPassword.
     */
    private void disableAuthBtnItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_disableAuthBtnItemStateChanged
        initUserAndPassword(false);
    }//GEN-LAST:event_disableAuthBtnItemStateChanged

    /**
     * Copies the trimmed inputs into the shared fields before validating, so the worker thread
     * below reads these values and not the live text fields.
     */
    private void verifyMailBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_verifyMailBtnActionPerformed
        mailServer = mailServerValue.getText().trim();
        mailServerPort = mailServerPortValue.getText().trim();
        from = mailFromValue.getText().trim();
        to = mailToValue.getText().trim();
        // Starts at NO and is set to YES only when the enable button is selected.
        authEnableStatus = NO;
        if (enableAuthBtn.isSelected()) {
            authEnableStatus = YES;
        } else if (disableAuthBtn.isSelected()) {
            authEnableStatus = NO;
        }
        // The bitwise | evaluates all four tests; the check uses the untrimmed text, and any empty
        // field stops verification with one error message.
        if ("".equals(mailServerValue.getText()) | "".equals(mailServerPortValue.getText())
                | "".equals(mailFromValue.getText()) | "".equals(mailToValue.getText())) {
            showErrorMessage(resourceBundle.getString("Field can not be empty"),
                    resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Accepts one to five digits only; for example "25" and "587" pass, while "25a" or
        // "123456" fail. This also guarantees the Integer.valueOf call in the worker thread gets
        // digits.
        if (!mailServerPortValue.getText().trim().matches("[0-9]{1,5}")) {
            showErrorMessage(resourceBundle.getString("Mail server port is incorrect"),
                    resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (from.matches("(?i)^[_a-z0-9-]+([.][_a-z0-9-]+)*@[a-z0-9-]+([.][a-z0-9-]+)*$") == false
                | to.matches("(?i)^[_a-z0-9-]+([.][_a-z0-9-]+)*@[a-z0-9-]+([.][a-z0-9-]+)*$") == false) {
            showErrorMessage(resourceBundle.getString("Mail format is wrong"),
                    resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Credentials are read and checked only when authentication is selected; otherwise
        // mailUser and mailPassword are left as they were.
        if (enableAuthBtn.isSelected()) {
            mailUser = mailUserValue.getText().trim();
            String pw = new String(mailPasswordValue.getPassword()).trim();
            String pwc = new String(mailPasswordConfirmValue.getPassword()).trim();
            if ("".equals(mailUser)) {
                showErrorMessage(resourceBundle.getString("User name can not be empty"),
                        resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if ("".equals(pw)) {
                showErrorMessage(resourceBundle.getString("Password can not be empty"),
                        resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if ("".equals(pwc)) {
                showErrorMessage(resourceBundle.getString("Password confirm can not be empty"),
                        resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            try {
                // Both passwords are compared after trimming, so "abc" and "abc " count as the
                // same password.
                if (!pw.equals(pwc)) {
                    showErrorMessage(resourceBundle.getString("Password Error!"),
                            resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                mailPassword = pw;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The wait dialog is modal, so setVisible(true) at the end of this method blocks the
        // handler; the thread is started first so that it can hide and dispose the dialog and let
        // the handler return.
        final WaitDialog waitd = new WaitDialog(mainResource.getRootFrame(), true);
        Thread verifyMail = new Thread(new Runnable() {

            public void run() {
                try {
                    Thread.sleep(100);
                    // The port string already passed the one-to-five-digit check above, so parsing
                    // it yields a value from 0 to 99999.
                    int port = Integer.valueOf(mailServerPort);
                    MailSender mail;
                    // With authentication, the sender gets the flag true plus the shared user name
                    // and password; without it, only the charset and port.
                    if (enableAuthBtn.isSelected()) {
                        mail = new MailSender("utf8", port, true, mailUser, mailPassword);
                    } else {
                        mail = new MailSender("utf8", Integer.parseInt(mailServerPort));
                    }
                    String mailSubject = resourceBundle.getString("Verification E-mail");
                    String emailDescription = resourceBundle.getString("This is a verification e-mail to ensure you can receive event notifications.");
                    boolean rtn = mail.sendText(mailServer, from, to, null, null, mailSubject, emailDescription);
                    // The wait dialog is closed before the result message, because
                    // showErrorMessage opens its own modal dialog and blocks this thread until it
                    // is dismissed.
                    waitd.setVisible(false);
                    waitd.dispose();
                    if (rtn) {
                        showErrorMessage(resourceBundle.getString("Mail verification is successful."),
                                resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        showErrorMessage(resourceBundle.getString("Mail verification fails."),
                                resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Repeats the close so that the wait dialog also goes away when building the
                    // sender or sending throws.
                    waitd.setVisible(false);
                    waitd.dispose();
                }
            }
        });
        verifyMail.start();
        waitd.setVisible(true);
    }//GEN-LAST:event_verifyMailBtnActionPerformed

    /**
     * Shares the copy and validation steps of Verify Mail, but field checks apply only while mail
     * is enabled; with mail disabled, the current field contents are saved unchecked.
     */
    private void confirmBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_confirmBtnActionPerformed
        mailServer = mailServerValue.getText().trim();
        mailServerPort = mailServerPortValue.getText().trim();
        from = mailFromValue.getText().trim();
        to = mailToValue.getText().trim();
        authEnableStatus = NO;
        if (enableAuthBtn.isSelected()) {
            authEnableStatus = YES;
        } else if (disableAuthBtn.isSelected()) {
            authEnableStatus = NO;
        }
        // When mail is disabled the form is saved as it is, so the row keeps the server and
        // addresses with the enable flag "0".
        if (enableMailBtn.isSelected()) {
            if ("".equals(mailServerValue.getText()) | "".equals(mailServerPortValue.getText())
                    | "".equals(mailFromValue.getText()) | "".equals(mailToValue.getText())) {
                showErrorMessage(resourceBundle.getString("Field can not be empty"),
                        resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (!mailServerPortValue.getText().trim().matches("[0-9]{1,5}")) {
                showErrorMessage(resourceBundle.getString("Mail server port is incorrect"),
                        resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (from.matches("(?i)^[_a-z0-9-]+([.][_a-z0-9-]+)*@[a-z0-9-]+([.][a-z0-9-]+)*$") == false
                    | to.matches("(?i)^[_a-z0-9-]+([.][_a-z0-9-]+)*@[a-z0-9-]+([.][a-z0-9-]+)*$") == false) {
                showErrorMessage(resourceBundle.getString("Mail format is wrong"),
                        resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The credential checks match those of Verify Mail and also only run while mail is
        // enabled.
        if (enableMailBtn.isSelected()) {
            if (enableAuthBtn.isSelected()) {
                mailUser = mailUserValue.getText().trim();
                String pw = new String(mailPasswordValue.getPassword()).trim();
                String pwc = new String(mailPasswordConfirmValue.getPassword()).trim();
                if ("".equals(mailUser)) {
                    showErrorMessage(resourceBundle.getString("User name can not be empty"),
                            resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if ("".equals(pw)) {
                    showErrorMessage(resourceBundle.getString("Password can not be empty"),
                            resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if ("".equals(pwc)) {
                    showErrorMessage(resourceBundle.getString("Password confirm can not be empty"),
                            resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                try {
                    if (!pw.equals(pwc)) {
                        showErrorMessage(resourceBundle.getString("Password Error!"),
                                resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    mailPassword = pw;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (disableMailBtn.isSelected()) {
        }
        // With authentication on, saving waits for a successful verification mail. Two threads are
        // used: one shows the non-modal progress dialog, the other sends the mail and, only when
        // verify returns true, calls saveSetting with true so that the duplicate check runs and
        // the credentials are stored.
        if (enableAuthBtn.isSelected()) {
            final Progress p = new Progress(mainResource.getRootFrame(), false);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the dialog on screen: with a screen 1920 wide and a dialog 400 wide, (1920 -
            // 400) / 2.0 = 760.0. The inner Math.round gives a long, which widens to float so the
            // outer call returns the int that setLocation needs.
            p.setLocation(Math.round(Math.round((d.getWidth() - p.getWidth()) / 2.0)),
                    Math.round(Math.round((d.getHeight() - p.getHeight()) / 2.0)));
            final Thread showDialog = new Thread(new Runnable() {

                public void run() {
                    // The progress bar is hidden and only the waiting message is shown, since the
                    // send gives no progress steps.
                    p.getProgressBar().setVisible(false);
                    p.getMessageLabel().setText(resourceBundle.getString("Verifying mail, please wait.."));
                    p.setVisible(true);
                }
            });
            Thread checkMail = new Thread(new Runnable() {

                public void run() {
                    // The dialog thread is started from inside the worker, so the dialog is shown
                    // while verify is sending the mail.
                    showDialog.start();
                    if (verify(enableAuthBtn.isSelected(), p)) {
                        saveSetting(enableAuthBtn.isSelected(), enableMailBtn.isSelected());
                    }
                    // Hides the progress dialog whichever way verify ended; verify itself also
                    // hides and disposes it.
                    p.setVisible(false);
                }
            });
            checkMail.start();
        } else if (disableAuthBtn.isSelected()) {
            saveSetting(enableAuthBtn.isSelected(), enableMailBtn.isSelected());
            showErrorMessage(resourceBundle.getString("Setting is successful."),
                    resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_confirmBtnActionPerformed

    /**
     * Enables or disables every input except Confirm, so the user can still save the mail-off
     * state after greying the form out.
     */
    private void setComponentStatus(boolean flag) {
        mailServerValue.setEnabled(flag);
        mailServerPortValue.setEnabled(flag);
        mailFromValue.setEnabled(flag);
        mailToValue.setEnabled(flag);
        enableAuthBtn.setEnabled(flag);
        disableAuthBtn.setEnabled(flag);
        mailUserValue.setEnabled(flag);
        mailPasswordValue.setEnabled(flag);
        mailPasswordConfirmValue.setEnabled(flag);
        verifyMailBtn.setEnabled(flag);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton confirmBtn;
    /**
     * Widget fields are created in initComponents and must not be used before the constructor has
     * called it.
     */
    private javax.swing.JButton verifyMailBtn;
    private javax.swing.JRadioButton disableAuthBtn;
    private javax.swing.JRadioButton disableMailBtn;
    private javax.swing.JRadioButton enableAuthBtn;
    private javax.swing.JRadioButton enableMailBtn;
    private javax.swing.ButtonGroup mailAuthConfirmGroup;
    private javax.swing.JLabel mailAuthTitle;
    private javax.swing.ButtonGroup mailEnableConfirmGroup;
    private javax.swing.JLabel mailEnableTitle;
    private javax.swing.JLabel mailFromTitle;
    private javax.swing.JTextField mailFromValue;
    private javax.swing.JLabel mailPasswordConfirmTitle;
    private javax.swing.JPasswordField mailPasswordConfirmValue;
    private javax.swing.JLabel mailPasswordTitle;
    private javax.swing.JPasswordField mailPasswordValue;
    private javax.swing.JLabel mailServerPortTitle;
    private javax.swing.JTextField mailServerPortValue;
    private javax.swing.JLabel mailServerTitle;
    private javax.swing.JTextField mailServerValue;
    private javax.swing.JLabel mailToTitle;
    private javax.swing.JTextField mailToValue;
    private javax.swing.JLabel mailUserTitle;
    private javax.swing.JTextField mailUserValue;
    private javax.swing.JLabel portDetail;

    /**
     * Sends an authenticated verification mail and reports the result in a dialog. When the flag
     * is false nothing is sent and false is returned; it returns true only when sendText reports
     * success, and an exception also ends in false.
     */
    public boolean verify(boolean verify, Progress progress) {
        if (verify) {
            int port = Integer.valueOf(mailServerPort);
            // Always uses the authenticated sender with the shared user name and password, so it
            // is only meaningful after Confirm has filled those fields.
            MailSender mail = new MailSender("utf-8", port, true, mailUser, mailPassword);
            String eMailCcStr = "";
            // The subject is the DAS alias followed by " Event Notification"; for example, an
            // alias of "Rack1" gives "Rack1 Event Notification".
            String mailSubject = new StringBuffer().append(mainResource.getDASData().getAlias()).append(" Event Notification").toString();
            String emailDescription = resourceBundle.getString("This is a verification e-mail to ensure you can receive event notifications.");
            try {
                boolean rtn = mail.sendText(mailServer, from, to, eMailCcStr, null, mailSubject, emailDescription);
                System.out.println(new StringBuffer().append("Mail verification is ").append(rtn).toString());
                System.out.println("Set progress to hide...");
                // The progress dialog is hidden before the result dialog, because showErrorMessage
                // blocks this worker thread until the user closes it.
                progress.setVisible(false);
                if (rtn) {
                    showErrorMessage(resourceBundle.getString("Mail verification is successful."),
                            resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
                    return true;
                } else {
                    showErrorMessage(resourceBundle.getString("Mail verification fails."),
                            resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                System.out.println("Set progress to hide...finally");
                // Runs after both returns and after an exception, so the progress dialog is always
                // hidden and disposed before control goes back to the caller.
                progress.setVisible(false);
                progress.dispose();
            }
        }
        return false;
    }

    /**
     * Nothing on this panel needs refreshing from outside; the data is loaded once in init.
     */
    public void refreshUI() {
    }

    /**
     * Ignores the key and returns the same id as getName.
     */
    public String getProperty(String bundleKey) {
        return "DAS_MailSetting";
    }

    /**
     * Overrides Component.getName, so the Swing name of this panel is this fixed id too.
     */
    public String getName() {
        return "DAS_MailSetting";
    }

    /**
     * Returns false for every event type; this panel handles no dispatched events.
     */
    public boolean DispatchEvent(int eventType) {
        return false;
    }

    public static void main(String[] args) {
        MailSetting ms = new MailSetting(null);

        ms.verify(false, null);

    }
}
