/*
 * Edits and stores one device's mail notification settings in the MAIL_SETTING table, and can send
 * a test message through MailSender. The constructor builds the Swing form, then reads the row
 * stored under the NAS MAC and fills the fields and radio buttons from it. The Verify Mail and
 * Confirm button handlers copy the trimmed field text into shared string fields and validate it.
 * Verify Mail sends a test message on a worker thread while a wait dialog is shown. Confirm either
 * saves at once when authentication is off, or runs verify on a worker thread and calls
 * saveSetting only when verify returns true. saveSetting and verify read those shared fields, so a
 * handler must fill them before either method runs.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.smartNavi.commonAction.MailSender;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.dialog.Progress;
import com.alderia.smartNavi.dialog.WaitDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Registered as a subplugin, and reports the fixed name "DAS_MailSetting" from both getName and
 * getProperty; the radio-button listeners drive which fields are enabled and which are visible.
 */
public final class MailSetting extends JPanel implements SubpluginInterface {

    /**
     * Every dialog text and title in this class is looked up here by its English key;
     * initComponents loads the same bundle path again into a local variable for the labels.
     */
    public ResourceBundle resourceBundle =
            ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");        //語言套件
    /**
     * Each saved device gets one insert into this table with the columns mailServer,
     * mailServerPort, mailFrom, mailTo, mailAuth, mailUser, mailPassword, DASSN and MailEnable.
     */
    private static final String TABLE_NAME = "MAIL_SETTING";        //設定資料表名
    /**
     * YES and NO are the text stored in the mailAuth column, while the enable flag column holds
     * "1" or "0" instead.
     */
    private static final String YES = "Yes";        //常數
    private static final String NO = "No";        //常數
    private MainResource mainResource;          //主元件
    String raidMode = "Not yet";
    String fanSpeed = "Not yet";
    String enclTemp = "Not yet";
    boolean isSuccess = false;
    LogEvent logEvent;      //事件紀錄元件
    SmartDB nasDB;            //要連線的DB
    /**
     * mailServer, mailServerPort, from, to, isEnable, mailUser and mailPassword are set from the
     * trimmed form text by the two button handlers and read later by saveSetting, verify and the
     * test-mail thread; mailUser and mailPassword change only when authentication is selected and
     * the checks pass.
     */
    String mailEventLogStatus,  //郵件事件紀錄狀態
            mailServer, //mail伺服器
            mailServerPort, //mail伺服器端口
            from,   //from
            to, //to
            isEnable,   //是否啟用認證
            mailUser,       //使用者
            mailPassword;   //密碼
    private JButton confirmBtn;
    private JButton verifyMailBtn;
    private JRadioButton disableAuthBtn;
    private JRadioButton disableMailBtn;
    private JRadioButton enableAuthBtn;
    private JRadioButton enableMailBtn;
    private ButtonGroup mailAuthConfirmGroup;
    private JLabel mailAuthTitle;
    private ButtonGroup mailEnableConfirmGroup;
    private JLabel mailEnableTitle;
    private JLabel mailFromTitle;
    private JTextField mailFromValue;
    private JLabel mailPasswordConfirmTitle;
    private JPasswordField mailPasswordConfirmValue;
    private JLabel mailPasswordTitle;
    private JPasswordField mailPasswordValue;
    private JLabel mailServerPortTitle;
    private JTextField mailServerPortValue;
    private JLabel mailServerTitle;
    private JTextField mailServerValue;
    private JLabel mailToTitle;
    private JTextField mailToValue;
    private JLabel mailUserTitle;
    private JTextField mailUserValue;
    private JLabel portDetail;


    /**
     * Creates new form MailSetting
     */
    //建構子
    public MailSetting(MainResource mainResource) {
        this.mainResource = mainResource;       //主元件，連線物件
        // The widgets must exist before init and initUserAndPassword touch them, so this call has
        // to come first.
        initComponents();       //GUI初始化
        // init reads the stored settings through nasDB, so the database must be set before init
        // runs.
        nasDB = mainResource.getSmartDB();      //設定DB
        logEvent = LogEvent.getInstance();      //取得LogEvent元件       
        // Hides the user and password rows and clears them, so that a device with no stored row or
        // with authentication off shows no credential fields.
        initUserAndPassword(false);     //固定參數false
        // Loads the stored row and applies it to the form; it runs last because it relies on the
        // widgets and nasDB set above.
        init();     //初始化
    }

    //取得設定內容
    public List getMailReceiverData() {
        // Returns the eight stored values in column order (server, port, from, to, auth flag,
        // user, password, enable flag) as strings, or an empty list when no row matches or the
        // query throws; init indexes the list by these positions.
        List receiverList = new ArrayList();        //容器
        Connection connection = null;       //連線物件
        Statement statement = null;         //陳述
        ResultSet rSet = null;              //資料集
        try {
            connection = nasDB.getConnection();             //取得連線物件
            statement = connection.createStatement();       //建立連線用的陳述
            //製作要執行的SQL字串，並執行，用來查詢資料
            String sqlCommand = "SELECT mailServer,mailServerPort,mailFrom,mailTo,mailAuth,mailUser,mailPassword,mailEnable FROM " + MailSetting.TABLE_NAME + " where DASSN='" + mainResource.getNASData().getMAC() + "'";
            // The row is looked up by the NAS MAC, which is also the DASSN value that saveSetting
            // inserts.
            rSet = statement.executeQuery(sqlCommand);
            //如果結果不為空，加入容器中
            if (rSet.next()) {
                // Only the first matching row is read; any later rows with the same key are
                // ignored.
                receiverList.add(rSet.getString(1));
                receiverList.add(rSet.getString(2));
                receiverList.add(rSet.getString(3));
                receiverList.add(rSet.getString(4));
                receiverList.add(rSet.getString(5));
                receiverList.add(rSet.getString(6));
                receiverList.add(rSet.getString(7));
                receiverList.add(rSet.getString(8));
            }
        } catch (Exception ex) {//例外處理
            ex.printStackTrace();
        } finally {//finally
            try {
                // Closes the statement and the connection, then hands the connection back to
                // nasDB; a SQLException here is only printed.
                statement.close();
                connection.close();
                nasDB.releaseConnection(connection);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return receiverList;        //回傳容器
    }

    //初始化
    public void init() {
        // The returned list is either empty or holds eight entries, so the indexes used below are
        // valid only after the size check.
        List mailData = getMailReceiverData();      //取得資料
        confirmBtn.setOpaque(false);
        enableAuthBtn.setOpaque(false);
        disableAuthBtn.setOpaque(false);
        enableMailBtn.setOpaque(false);
        disableMailBtn.setOpaque(false);        
        String enableMailStatus;
        // Index 7 is the enable flag: only the exact string "1" means enabled, while an empty
        // list, null, "0" or any other text gives NO.
        if (mailData.size() == 0) {//如果為0
            enableMailStatus = NO;
        } else if ("1".equals((String) mailData.get(7))) {
            enableMailStatus = YES;
        } else {
            enableMailStatus = NO;
        }
        if (YES.equals(enableMailStatus)) {//選取電子郵件事件紀錄
            // The handler is called directly before the button is selected; selecting it can fire
            // the listener as well, which repeats the same enabling of the fields.
            enableMailBtnItemStateChanged(null);
            enableMailBtn.setSelected(true);
        } else {//非選取電子郵件事件紀錄
            // This path also forces authentication off, which hides and clears the user and
            // password fields.
            disableMailBtnItemStateChanged(null);
            // disableMailBtn is already selected by initComponents, so deselecting enableMailBtn
            // leaves the group showing Disable.
            enableMailBtn.setSelected(false);
        }
        //如果資料集大小為0，直接結束
        if (mailData.size() == 0) {
            // With no stored row, the text fields stay empty and both groups keep the Disable
            // choice.
            return;
        }
        mailServerValue.setText((String) mailData.get(0));      //設定文字
        mailServerPortValue.setText((String) mailData.get(1));
        mailFromValue.setText((String) mailData.get(2));
        mailToValue.setText((String) mailData.get(3));
        // Index 4 is the stored auth flag; the button handlers overwrite isEnable from the radio
        // buttons before any save.
        isEnable = (String) mailData.get(4);
        // Only the exact text "Yes" selects authentication; null or any other value selects
        // Disable. The item listeners ignore the event's state, so a selection change also runs
        // the handler of the button being deselected.
        if (YES.equals(isEnable)) {//選取是
            enableAuthBtn.setSelected(true);
        } else {//非選取否
            disableAuthBtn.setSelected(true);
        }
        mailUserValue.setText((String) mailData.get(5));
        // Both password fields get the stored password, so an unchanged form passes the
        // confirm-equals check on the next save.
        mailPasswordValue.setText((String) mailData.get(6));
        mailPasswordConfirmValue.setText((String) mailData.get(6));
    }

    //顯示錯誤訊息
    public void showErrorMessage(String message, String title, int mode) {
        // Shows a modal option pane with a single button labelled from the "Confirm" key. mode is
        // a JOptionPane message type, so the same method serves both information and error
        // messages. Font style 0 is plain.
        String[] options = null;
        JLabel lb = new JLabel(message);
        lb.setFont(new java.awt.Font("Dialog", 0, 12));
        lb.setHorizontalAlignment(JLabel.LEFT);
        JOptionPane pane = new JOptionPane(lb);
        options = new String[1];
        options[0] = resourceBundle.getString("Confirm");

        pane.setOptions(options);
        pane.setMessageType(mode);
        // The dialog is centred on the main frame; setVisible(true) on this modal dialog blocks
        // the calling thread until the user closes it.
        JDialog dialog = pane.createDialog(mainResource.getRootFrame(), title);
        dialog.requestFocus();
        dialog.setVisible(true);
    }

    private Connection getConnection() {
        // Returns null instead of throwing when nasDB cannot supply a connection, so each caller
        // must check for null before using the result.
        try {
            return nasDB.getConnection();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    //初始郵件群組
    public void initMailList() {
        // Removes every row in the table for all devices, because the delete has no where clause,
        // and then commits the change in the finally block.
        Connection conn = getConnection();        //取得連線物件
        Statement statement;                
        if (conn != null) {//如果物件不為空
            try {//try-catch-finally
                statement = conn.createStatement();
                // Nothing is done when the connection is null; a SQL error is printed and the
                // commit is still attempted.
                statement.execute("delete from " + TABLE_NAME + "");
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {//finally 關閉連線物件
                    try {
                        // Exceptions from commit or close are swallowed silently here.
                        conn.commit();
                        conn.close();
                    } catch (SQLException ex) {
                    }
                }
            }
        }
    }

    //驗證Mail是否存在
    public boolean isMailExist(String mailto) {
        // Returns true, after an information message, when any row for any device already has this
        // mailTo address. It returns false when there is no match, no connection, or a SQL error.
        Connection conn = getConnection();        //取得連線物件
        PreparedStatement statement;
        if (conn != null) {//如果物件不為空
            try {//try-catch-finally
                // The address is bound as a parameter, so its text is compared literally.
                statement = conn.prepareStatement("select mailTo from " + TABLE_NAME + " where mailTo=?");
                statement.setString(1, mailto);
                ResultSet rSet = statement.executeQuery();            //執行SQL並取得資料集
                if (rSet.next()) {//如果資料集還有下一筆
                    showErrorMessage(resourceBundle.getString("Mail receiver existed."), resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);                //顯示錯誤訊息
                    // Returning from inside try still runs the finally block, so the connection is
                    // committed and closed on this path too.
                    return true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {//finally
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

    //儲存設定
    public boolean saveSetting(boolean authEnabled, boolean mailEnable) {
        // Writes the settings held in the shared fields as one row. authEnabled chooses whether
        // user and password are stored; mailEnable becomes "1" or "0" in the MailEnable column. It
        // returns true after the insert, and false when the connection is null, a SQL error
        // occurs, or the receiver is already used by another device.
        Connection conn = getConnection();        //取得連線物件
        if (conn != null) {//如果物件不為空
            try {//try-catch-finally
                // Without authentication, the user and password columns are written as empty
                // strings whatever the shared fields hold.
                if (!authEnabled) {//如果不需要認證
                    String mailEnableString;
                    if (mailEnable) {
                        mailEnableString = "1";
                    } else {
                        mailEnableString = "0";
                    }

                    Statement statement = conn.createStatement();
                    ResultSet rSet = null;
                    // deviceKey is the DAS VPD key on a DAS and the NAS MAC on a NAS; if neither
                    // check holds it stays empty, and the where clauses then match DASSN = ''.
                    String deviceKey = "";
                    //更新資料
                    if (mainResource.isDAS()) {
                        deviceKey = mainResource.getDASData().getVPDKey();
                    } else if (mainResource.isNAS()) {
                        deviceKey = mainResource.getNASData().getMAC();
                    }
                    // Any existing row for this key is deleted first, so the insert below replaces
                    // it rather than adding a second row under the same key.
                    rSet = statement.executeQuery("select * from " + TABLE_NAME + " where DASSN ='" + deviceKey + "'");

                    if (rSet.next()) {
                        statement.execute("delete from " + TABLE_NAME + " where DASSN ='" + deviceKey + "'");
                    }
                    // Auto-commit is turned off only after the delete, so the delete runs in the
                    // connection's earlier commit mode; the insert is committed by conn.commit()
                    // in the finally block before this method returns.
                    conn.setAutoCommit(false);
                    // The nine placeholders are filled in column order: server, port, from, to,
                    // auth flag, user, password, device key and enable flag.
                    PreparedStatement ps = conn.prepareStatement("insert into " + TABLE_NAME + "(mailServer,mailServerPort,mailFrom,mailTo,mailAuth,mailUser, mailPassword,DASSN,MailEnable) values(?,?,?,?,?,?,?,?,?)");
                    ps.setString(1, mailServer);
                    ps.setString(2, mailServerPort);
                    ps.setString(3, from);
                    ps.setString(4, to);
                    ps.setString(5, isEnable);
                    ps.setString(6, "");
                    ps.setString(7, "");
                    // The DASSN column always gets the NAS MAC here, which is the key
                    // getMailReceiverData looks up.
                    ps.setString(8, mainResource.getNASData().getMAC());
                    ps.setString(9, mailEnableString);
                    ps.executeUpdate();
                    // The return value is fixed before finally runs, but the commit in finally
                    // happens before the caller sees true.
                    return true;
                } else {//需要認證

                    // Worked case: a save for device K1 with a receiver already stored under K2
                    // finds that row and returns false. The same receiver stored under K1 itself
                    // is excluded by DASSN<>?, so the save goes on to replace K1's row.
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
                    // Only the same receiver kept for another device stops the authenticated save
                    // with the "Mail receiver existed." message before anything is written.
                    PreparedStatement check = conn.prepareStatement("select mailTo from " + TABLE_NAME + " where mailTo=? and DASSN<>?");
                    check.setString(1, to);
                    check.setString(2, deviceKey);
                    ResultSet rSet = check.executeQuery();

                    if (rSet.next()) {
                        isExist = true;
                    }
                    if (isExist) {
                        showErrorMessage(resourceBundle.getString("Mail receiver existed."), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        // The finally block still commits and closes the connection, but nothing
                        // has been written on this path.
                        return false;
                    }
                    //更新資料
                    rSet = statement.executeQuery("select * from " + TABLE_NAME + " where DASSN ='" + deviceKey + "'");

                    if (rSet.next()) {
                        statement.execute("delete from " + TABLE_NAME + " where DASSN ='" + deviceKey + "'");
                    }
                    // As in the branch above, the delete has already run before auto-commit is
                    // turned off.
                    conn.setAutoCommit(false);
                    PreparedStatement ps = conn.prepareStatement("insert into " + TABLE_NAME + "(mailServer,mailServerPort,mailFrom,mailTo,mailAuth,mailUser, mailPassword, DASSN,MailEnable) values(?,?,?,?,?,?,?,?,?)");
                    ps.setString(1, mailServer);
                    ps.setString(2, mailServerPort);
                    ps.setString(3, from);
                    ps.setString(4, to);
                    ps.setString(5, isEnable);
                    // These credentials come from the latest successful check in a button handler;
                    // if the checks failed earlier, they keep their previous values.
                    ps.setString(6, mailUser);
                    ps.setString(7, mailPassword);
                    ps.setString(8, mainResource.getNASData().getMAC());
                    ps.setString(9, mailEnableString);
                    ps.executeUpdate();

                    rSet = statement.executeQuery("select mailTo from " + TABLE_NAME);

                    // Reached only after executeUpdate succeeded; a SQLException on any step above
                    // goes to the catch and ends with false.
                    return true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {//finally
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

    //初始化使用者與密碼
    public void initUserAndPassword(boolean isEnable) {
        // The parameter shadows the isEnable field; it controls only the visibility of the three
        // credential rows and never changes the stored auth flag.
        mailUserTitle.setVisible(isEnable);     //設定是否顯示
        mailPasswordTitle.setVisible(isEnable);
        mailPasswordConfirmTitle.setVisible(isEnable);

        mailUserValue.setVisible(isEnable);
        mailPasswordValue.setVisible(isEnable);
        mailPasswordConfirmValue.setVisible(isEnable);

        // Hiding the rows also clears them, so turning authentication off and on again loses
        // whatever was typed.
        if (!isEnable) {//如果顯示為false
            mailUserValue.setText("");
            mailPasswordValue.setText("");
            mailPasswordConfirmValue.setText("");
        }
    }

    //產生GUI
    private void initComponents() {
        // Creates every widget, puts each radio pair into its own ButtonGroup so only one of each
        // pair can be selected, wires the listeners to the handler methods, and lays out a
        // two-column form.
        mailAuthConfirmGroup = new ButtonGroup();
        mailEnableConfirmGroup = new ButtonGroup();
        mailEnableTitle = new JLabel();
        enableMailBtn = new JRadioButton();
        disableMailBtn = new JRadioButton();
        mailServerTitle = new JLabel();
        mailServerValue = new JTextField();
        mailServerPortTitle = new JLabel();
        mailServerPortValue = new JTextField();
        portDetail = new JLabel();
        mailFromTitle = new JLabel();
        mailFromValue = new JTextField();
        mailToTitle = new JLabel();
        mailToValue = new JTextField();
        mailAuthTitle = new JLabel();
        enableAuthBtn = new JRadioButton();
        disableAuthBtn = new JRadioButton();
        mailUserTitle = new JLabel();
        mailUserValue = new JTextField();
        mailPasswordTitle = new JLabel();
        mailPasswordValue = new JPasswordField();
        mailPasswordConfirmTitle = new JLabel();
        mailPasswordConfirmValue = new JPasswordField();
        verifyMailBtn = new JButton();
        confirmBtn = new JButton();

        // Font style 0 is plain, at 14 points; labels and radio buttons use a white foreground.
        mailEnableTitle.setFont(new java.awt.Font("Dialog", 0, 14));
        mailEnableTitle.setForeground(new Color(255, 255, 255));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
        mailEnableTitle.setText(bundle.getString("Mail Event Log"));

        mailEnableConfirmGroup.add(enableMailBtn);
        enableMailBtn.setForeground(new Color(255, 255, 255));
        enableMailBtn.setText(bundle.getString("Enable"));
        enableMailBtn.setOpaque(false);
        enableMailBtn.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                enableMailBtnItemStateChanged(evt);
            }
        });

        mailEnableConfirmGroup.add(disableMailBtn);
        disableMailBtn.setForeground(new Color(255, 255, 255));
        // Disable is selected at start in both groups; init relies on this default when no row is
        // stored.
        disableMailBtn.setSelected(true);
        disableMailBtn.setText(bundle.getString("Disable"));
        disableMailBtn.setOpaque(false);
        disableMailBtn.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                disableMailBtnItemStateChanged(evt);
            }
        });

        mailServerTitle.setFont(new java.awt.Font("Dialog", 0, 14));
        mailServerTitle.setForeground(new Color(255, 255, 255));
        mailServerTitle.setText(bundle.getString("Mail Server"));

        mailServerPortTitle.setFont(new java.awt.Font("Dialog", 0, 14));
        mailServerPortTitle.setForeground(new Color(255, 255, 255));
        mailServerPortTitle.setText(bundle.getString("Mail Server Port"));

        portDetail.setFont(new java.awt.Font("Dialog", 0, 14));
        portDetail.setForeground(new Color(255, 255, 255));
        portDetail.setText("Ex : 25");

        mailFromTitle.setFont(new java.awt.Font("Dialog", 0, 14));
        mailFromTitle.setForeground(new Color(255, 255, 255));
        mailFromTitle.setText(bundle.getString("From"));

        mailToTitle.setFont(new java.awt.Font("Dialog", 0, 14));
        mailToTitle.setForeground(new Color(255, 255, 255));
        mailToTitle.setText(bundle.getString("To"));

        mailAuthTitle.setFont(new java.awt.Font("Dialog", 0, 14));
        mailAuthTitle.setForeground(new Color(255, 255, 255));
        mailAuthTitle.setText(bundle.getString("Authentication"));

        mailAuthConfirmGroup.add(enableAuthBtn);
        enableAuthBtn.setForeground(new Color(255, 255, 255));
        enableAuthBtn.setText(bundle.getString("Enable"));
        enableAuthBtn.setOpaque(false);
        enableAuthBtn.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                enableAuthBtnItemStateChanged(evt);
            }
        });

        mailAuthConfirmGroup.add(disableAuthBtn);
        disableAuthBtn.setForeground(new Color(255, 255, 255));
        // With Disable selected here, the form starts without credential rows once the constructor
        // calls initUserAndPassword(false).
        disableAuthBtn.setSelected(true);
        disableAuthBtn.setText(bundle.getString("Disable"));
        disableAuthBtn.setOpaque(false);
        disableAuthBtn.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                disableAuthBtnItemStateChanged(evt);
            }
        });

        mailUserTitle.setFont(new java.awt.Font("Dialog", 0, 14));
        mailUserTitle.setForeground(new Color(255, 255, 255));
        mailUserTitle.setText(bundle.getString("User Name"));

        mailPasswordTitle.setFont(new java.awt.Font("Dialog", 0, 14));
        mailPasswordTitle.setForeground(new Color(255, 255, 255));
        mailPasswordTitle.setText(bundle.getString("Password"));

        mailPasswordConfirmTitle.setFont(new java.awt.Font("Dialog", 0, 14));
        mailPasswordConfirmTitle.setForeground(new Color(255, 255, 255));
        mailPasswordConfirmTitle.setText(bundle.getString("Password Confirm"));

        verifyMailBtn.setText(bundle.getString("Verify Mail"));
        verifyMailBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                verifyMailBtnActionPerformed(evt);
            }
        });

        confirmBtn.setText(bundle.getString("Confirm"));
        confirmBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmBtnActionPerformed(evt);
            }
        });

        // Horizontally, the labels form a 200-pixel column with 20-pixel gaps on each side. The
        // value fields start at 230 pixels and can grow, and the port field is 90 pixels wide next
        // to its hint. The two 100-pixel buttons are aligned to the right, 5 pixels apart.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailPasswordConfirmTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .add(mailPasswordTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .add(mailUserTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .add(mailAuthTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .add(mailToTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .add(mailFromTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .add(mailServerPortTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .add(mailServerTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .add(mailEnableTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(enableMailBtn)
                .add(23, 23, 23)
                .add(disableMailBtn))
                .add(layout.createSequentialGroup()
                .add(mailServerPortValue, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(portDetail, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                .add(layout.createSequentialGroup()
                .add(enableAuthBtn)
                .add(23, 23, 23)
                .add(disableAuthBtn))
                .add(GroupLayout.TRAILING, layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, mailServerValue, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE).add(GroupLayout.LEADING, mailPasswordConfirmValue, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE).add(GroupLayout.LEADING, mailPasswordValue, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE).add(GroupLayout.LEADING, mailUserValue, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE).add(GroupLayout.LEADING, mailToValue, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE).add(mailFromValue, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)).addContainerGap())))
                .add(layout.createSequentialGroup()
                .addContainerGap(270, Short.MAX_VALUE)
                .add(verifyMailBtn, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(confirmBtn, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5))
                );
        // Vertically, each label sits on a row with its field or radio pair, separated by fixed 7
        // or 9 pixel gaps. A stretchable gap of at least 11 pixels pushes the 23-pixel-high
        // buttons to the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailEnableTitle)
                .add(enableMailBtn)
                .add(disableMailBtn))
                .add(7, 7, 7)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailServerTitle)
                .add(mailServerValue, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailServerPortTitle)
                .add(mailServerPortValue, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(portDetail))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailFromTitle)
                .add(mailFromValue, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailToTitle)
                .add(mailToValue, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailAuthTitle)
                .add(enableAuthBtn)
                .add(disableAuthBtn))
                .add(7, 7, 7)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailUserTitle)
                .add(mailUserValue, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailPasswordTitle)
                .add(mailPasswordValue, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mailPasswordConfirmTitle)
                .add(mailPasswordConfirmValue, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(verifyMailBtn, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .add(confirmBtn, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5))
                );
    }

    /*選取啟用電子郵件*/
    private void enableMailBtnItemStateChanged(ItemEvent evt) {
        // Enables every input and the Verify Mail button; the Confirm button is never disabled.
        setComponentStatus(true);
    }

    /*選取關閉電子郵件*/
    private void disableMailBtnItemStateChanged(ItemEvent evt) {
        // Disables the inputs and the Verify Mail button, so only Confirm stays active while mail
        // is turned off.
        setComponentStatus(false);
        // Forcing Disable here means a Confirm with mail turned off takes the no-authentication
        // save path.
        disableAuthBtn.setSelected(true);
        // setSelected fires no event when Disable is already selected, so the handler is called
        // directly to make sure the credential rows are hidden and cleared.
        disableAuthBtnItemStateChanged(null);
    }

    /*選取認證*/
    private void enableAuthBtnItemStateChanged(ItemEvent evt) {
        // Shows the user and password rows; they keep their current enabled state from
        // setComponentStatus.
        initUserAndPassword(true);
    }

    /*選取非認證*/
    private void disableAuthBtnItemStateChanged(ItemEvent evt) {
        initUserAndPassword(false);
    }

    /*選取驗證按鈕*/
    private void verifyMailBtnActionPerformed(ActionEvent evt) {//驗證
        //取得資料並設定
        mailServer = mailServerValue.getText().trim();
        // Validates the form and sends one test message without saving anything. The checks run in
        // order: empty fields, port format, address format, then the credentials when
        // authentication is on. The first failure shows its message and returns.
        mailServerPort = mailServerPortValue.getText().trim();
        from = mailFromValue.getText().trim();
        to = mailToValue.getText().trim();
        // NO is the fallback; in practice one button of the group is selected, so the branches
        // below decide the value.
        isEnable = NO;
        if (enableAuthBtn.isSelected()) {//啟用
            isEnable = YES;
        } else if (disableAuthBtn.isSelected()) {//停用
            isEnable = NO;
        }

        //如果欄位有空，顯示錯誤訊息
        if ("".equals(mailServerValue.getText()) | "".equals(mailServerPortValue.getText()) | "".equals(mailFromValue.getText()) | "".equals(mailToValue.getText())) {
            // Reached when any of the four fields is exactly empty; the test uses the untrimmed
            // text, and the single | evaluates all four comparisons.
            showErrorMessage(resourceBundle.getString("Field can not be empty"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        } //如果port格式錯誤，顯示錯誤訊息
        else if (!mailServerPortValue.getText().trim().matches("[0-9]{1,5}")) {
            // The pattern allows one to five digits, so "25" and "080" pass, "123456" fails, and
            // "99999" passes even though it is above the highest TCP port.
            showErrorMessage(resourceBundle.getString("Mail server port is incorrect"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        } //如果from或to格式錯誤，顯示錯誤訊息
        else if (!from.matches("(?i)^[_a-z0-9-]+([.][_a-z0-9-]+)*@[a-z0-9-]+([.][a-z0-9-]+)*$") | !to.matches("(?i)^[_a-z0-9-]+([.][_a-z0-9-]+)*@[a-z0-9-]+([.][a-z0-9-]+)*$")) {
            // The pattern is case-insensitive. The local part is one or more dot-separated runs of
            // letters, digits, underscore or hyphen, and the domain is the same without
            // underscore. So a plus sign in the local part fails, while a domain with no dot
            // passes.
            showErrorMessage(resourceBundle.getString("Mail format is wrong"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        } else if (enableAuthBtn.isSelected()) {//如果選取為啟用
            // Both passwords are trimmed before they are compared, so spaces at either end are
            // dropped from the stored password.
            mailUser = mailUserValue.getText().trim();
            String pw = new String(mailPasswordValue.getPassword()).trim();
            String pwc = new String(mailPasswordConfirmValue.getPassword()).trim();
            //進行驗證
            if ("".equals(mailUser)) {
                showErrorMessage(resourceBundle.getString("User name can not be empty"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if ("".equals(pw)) {
                showErrorMessage(resourceBundle.getString("Password can not be empty"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if ("".equals(pwc)) {
                showErrorMessage(resourceBundle.getString("Password confirm can not be empty"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            try {
                if (!pw.equals(pwc)) {//密碼不相等
                    showErrorMessage(resourceBundle.getString("Password Error!"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // mailPassword changes only when both entries match; every failure above returns
                // before this line.
                mailPassword = pw;
            } catch (Exception e) {//例外，印出例外訊息
                e.printStackTrace();
            }
        }
        //以下為驗證郵件功能
        final WaitDialog waitd = new WaitDialog(mainResource.getRootFrame(), true);
        Thread verifyMail = new Thread(new Runnable() {

            public void run() {
                try {
                    // The dialog is shown after start(), so this short pause gives it time to
                    // appear before the thread can hide it.
                    Thread.sleep(100);
                    // The port already passed the digit pattern, so this parse cannot fail on
                    // format.
                    int port = Integer.valueOf(mailServerPort);
                    MailSender mail;
                    if (enableAuthBtn.isSelected()) {//啟用驗證
                        // With authentication on, the sender also gets the user and password
                        // checked above; without it, only the charset and port are passed.
                        mail = new MailSender("utf8", port, true, mailUser, mailPassword);
                    } else {//未啟用驗證
                        mail = new MailSender("utf8", Integer.parseInt(mailServerPort));
                    }
                    //準備驗證信資料
                    String mailSubject = resourceBundle.getString("Verification E-mail"); //mail主旨
                    String emailDescription = resourceBundle.getString("This is a verification e-mail to ensure you can receive event notifications.");
                    // A result of 0 is treated as success, and any other value as failure; there
                    // is no CC list and nothing else beyond subject and text.
                    int rtn = mail.sendText(mailServer, from, to, null, null, mailSubject, emailDescription);

                    // Closing the wait dialog before showing the result keeps the result dialog
                    // from sitting behind it.
                    waitd.setVisible(false);
                    waitd.dispose();

                    //顯示Mail驗證結果
                    if (rtn == 0) {
                        showErrorMessage(resourceBundle.getString("Mail verification is successful."), resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        showErrorMessage(resourceBundle.getString("Mail verification fails."), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception e) {//例外顯示例外訊息
                    // Any failure, such as an exception from the sender, is only printed and no
                    // result message is shown; finally still closes the wait dialog.
                    e.printStackTrace();
                } finally {
                    // Hiding and disposing a second time after the success path is harmless and
                    // covers the exception path.
                    waitd.setVisible(false);
                    waitd.dispose();
                }
            }
        });
        verifyMail.start();
        waitd.setVisible(true);
    }

    /*選取確認按鈕*/
    private void confirmBtnActionPerformed(ActionEvent evt) {
        //取得資料並設定
        mailServer = mailServerValue.getText().trim();
        // Saves the form. Field checks run only when mail is enabled. With authentication on, a
        // test message must succeed, on a worker thread, before saveSetting runs. With it off,
        // saveSetting runs at once on this thread.
        mailServerPort = mailServerPortValue.getText().trim();
        from = mailFromValue.getText().trim();
        to = mailToValue.getText().trim();
        isEnable = NO;
        if (enableAuthBtn.isSelected()) {//啟用驗證
            isEnable = YES;
        } else if (disableAuthBtn.isSelected()) {//停用驗證
            isEnable = NO;
        }

        //如果已選取啟用
        if (enableMailBtn.isSelected()) {
            //如果欄位有空，顯示錯誤訊息
            if ("".equals(mailServerValue.getText()) | "".equals(mailServerPortValue.getText()) | "".equals(mailFromValue.getText()) | "".equals(mailToValue.getText())) {
                // When mail is disabled, these checks are skipped, so empty or malformed values
                // can be saved with the enable flag "0".
                showErrorMessage(resourceBundle.getString("Field can not be empty"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } //如果port格式錯誤，顯示錯誤訊息
            else if (!mailServerPortValue.getText().trim().matches("[0-9]{1,5}")) {
                showErrorMessage(resourceBundle.getString("Mail server port is incorrect"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } //如果from或to格式錯誤，顯示錯誤訊息
            else if (!from.matches("(?i)^[_a-z0-9-]+([.][_a-z0-9-]+)*@[a-z0-9-]+([.][a-z0-9-]+)*$") | !to.matches("(?i)^[_a-z0-9-]+([.][_a-z0-9-]+)*@[a-z0-9-]+([.][a-z0-9-]+)*$")) {
                showErrorMessage(resourceBundle.getString("Mail format is wrong"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The credential checks apply only when both mail and authentication are enabled;
        // disabling mail has already forced authentication off.
        if (enableMailBtn.isSelected()) {//如果選取啟用
            if (enableAuthBtn.isSelected()) {//如果選取啟用
                // The same trim and match rules as Verify Mail apply; on success mailPassword is
                // updated for saveSetting and verify.
                mailUser = mailUserValue.getText().trim();
                String pw = new String(mailPasswordValue.getPassword()).trim();
                String pwc = new String(mailPasswordConfirmValue.getPassword()).trim();

                //進行的驗證
                if ("".equals(mailUser)) {
                    showErrorMessage(resourceBundle.getString("User name can not be empty"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else if ("".equals(pw)) {
                    showErrorMessage(resourceBundle.getString("Password can not be empty"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if ("".equals(pwc)) {
                    showErrorMessage(resourceBundle.getString("Password confirm can not be empty"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                try {
                    if (!pw.equals(pwc)) {
                        showErrorMessage(resourceBundle.getString("Password Error!"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    mailPassword = pw;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (disableMailBtn.isSelected()) {//如果為選取停用

        }

        //是否檢查mail設定
        if (enableAuthBtn.isSelected()) {//啟用驗證
            //顯示設定mail畫面
            final Progress p = new Progress(mainResource.getRootFrame(), false);
            // Centres the progress dialog on the screen: for a 1920x1080 screen and a 300x100
            // dialog it lands at 810, 490.
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // The inner Math.round returns a long; the outer call widens it to float and returns
            // the int that setLocation needs.
            p.setLocation(Math.round(Math.round((d.getWidth() - p.getWidth()) / 2)), Math.round(Math.round((d.getHeight() - p.getHeight()) / 2)));

            //顯示等待畫面
            Thread showDialog = new Thread(new Runnable() {

                // Hides the bar and shows only the waiting text; this thread is started from
                // inside checkMail so the dialog appears while verify runs.
                public void run() {
                    p.getProgressBar().setVisible(false);
                    p.getMessageLabel().setText(resourceBundle.getString("Verifying mail, please wait.."));
                    p.setVisible(true);
                }
            });
            //檢查Mail
            Thread checkMail = new Thread(new Runnable() {

                public void run() {
                    showDialog.start();
                    // The test message is sent with authentication, and the settings are saved
                    // only when it returns true; a failed or throwing send leaves the stored row
                    // unchanged.
                    if (verify(enableAuthBtn.isSelected(), p)) {//mail檢查通過
                        saveSetting(enableAuthBtn.isSelected(), enableMailBtn.isSelected());
                    }
                    // verify has already hidden and disposed the progress dialog; this covers the
                    // case where it returns without doing so.
                    p.setVisible(false);
                }
            });

            checkMail.start();//開始執行
        } else if (disableAuthBtn.isSelected()) {
            // Runs on the event thread with no test message; the success message follows the call
            // whatever saveSetting returns.
            saveSetting(enableAuthBtn.isSelected(), enableMailBtn.isSelected());
            showErrorMessage(resourceBundle.getString("Setting is successful."), resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    //設定參數
    private void setComponentStatus(boolean enabled) {
        // Toggles every input and the Verify Mail button together; Confirm is left out so the
        // disabled state can still be saved.
        mailServerValue.setEnabled(enabled);
        mailServerPortValue.setEnabled(enabled);
        mailFromValue.setEnabled(enabled);
        mailToValue.setEnabled(enabled);
        enableAuthBtn.setEnabled(enabled);
        disableAuthBtn.setEnabled(enabled);
        mailUserValue.setEnabled(enabled);
        mailPasswordValue.setEnabled(enabled);
        mailPasswordConfirmValue.setEnabled(enabled);

        // Disabling a field keeps its text, so the values are still read and stored by Confirm.
        verifyMailBtn.setEnabled(enabled);
    }

    //驗證Mail
    public boolean verify(boolean verify, Progress progress) {
        // returnFlag stays false; the only true result is the explicit return after a successful
        // send.
        boolean returnFlag = false;

        // With verify false, nothing is sent and false is returned, so progress is never touched
        // on that path.
        if (verify) {//如果需要認證
            int port = Integer.valueOf(mailServerPort);
            // Uses the user, password and port taken from the shared fields, so a button handler
            // must have filled them first.
            MailSender mail = new MailSender("utf-8", port, true, mailUser, mailPassword);

            String mailSender = from;
            String recvEMail = to;
            String eMailCcStr = "";
            // The subject uses the DAS alias followed by " Event Notification"; the body is the
            // same bundle text as the Verify Mail button sends.
            String mailSubject = mainResource.getDASData().getAlias() + " Event Notification"; //mail主旨

            String emailDescription = resourceBundle.getString("This is a verification e-mail to ensure you can receive event notifications.");
            try {
                // The CC argument is an empty string here, unlike the null passed by the Verify
                // Mail button. A result of 0 is treated as success.
                int rtn = mail.sendText(mailServer, mailSender, recvEMail, eMailCcStr, null, mailSubject, emailDescription);
                System.out.println("Mail verification is " + rtn);
                System.out.println("Set progress to hide...");
                // The progress dialog is hidden before the modal result message, so the message is
                // not covered while it waits for the user.
                progress.setVisible(false);
                if (rtn == 0) {
                    showErrorMessage(resourceBundle.getString("Mail verification is successful."), resourceBundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
                    return true;
                } else {
                    showErrorMessage(resourceBundle.getString("Mail verification fails."), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                System.out.println("Set progress to hide...finally");
                // Runs after both returns and after an exception, so the progress dialog is always
                // disposed once a send has been attempted; an exception leads to returnFlag, which
                // is false.
                progress.setVisible(false);
                progress.dispose();
            }
        }

        // Reached only when verify is false or the send threw an exception.
        return returnFlag;
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public String getProperty(String propertyName) {
        // The requested property name is ignored; every lookup returns this same text.
        return "DAS_MailSetting";
    }

    @Override
    public String getName() {
        // Same text as getProperty returns.
        return "DAS_MailSetting";
    }

    @Override
    public boolean DispatchEvent(int eventType) {
        // No event type is handled; false is returned for all of them.
        return false;
    }

    public static void main(String args[]) {
        MailSetting ms = new MailSetting(null);
        // verify(false, null) takes the no-send path, so its null progress argument is never used.
        ms.verify(false, null);
    }
}
