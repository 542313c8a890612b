/*
 * Builds a Swing panel that shows the accounts loaded through UserData as icons and lets the user
 * set a new password for the selected one. UserData reports back through the Observer callback
 * update. On GETMEMBER_SUCCESS, updateList rebuilds the icon pane and swaps the panel from the "No
 * User" message to the password form. Picking an icon sets objectName and isSelf, and showField
 * adds or removes the old-password row to match. Key events re-check the fields to enable the
 * button. The button handler validates the input, fills UserData's fields and trigger, and runs
 * the request on a background thread while a busy dialog and an animated status message are shown.
 * The single timer field is shared by the progress animation and the refresh-list menu, so
 * starting either one cancels the other.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * ModifyUser is a User function panel,you can use it to modify user password
 */
public class ModifyUser extends javax.swing.JPanel implements SubpluginInterface, Observer {

    /**
     * Backing model for userList; it is installed in the constructor but never filled in the code
     * shown, so the icons come from userListPane instead.
     */
    private DefaultListModel model;
    /**
     * Account map from UserData, read by updateList with the string keys "1" to "size", one
     * account name per key.
     */
    private HashMap result;
    private String username;
    /**
     * Set on the event thread by the button handler and read later by the worker thread and by
     * update, so these must stay fields rather than locals.
     */
    private String password;
    private String oldPassword;
    /**
     * One timer holds the current background job, either the dotted progress animation or a
     * delayed list refresh; every starter cancels the previous timer before replacing it.
     */
    private java.util.Timer timer = new java.util.Timer();
    private UserData userdata;    // to store the user data
    private final int WIDTH = 80;    // to define the cell width of bulb item
    private final int HEIGHT = 88;   // to define the cell height of bulb item
    private final int VISIBLE_COUNT = 4;   // to define the number of bulb (in each row),to display in the list at the time
    /**
     * Tick count of the progress animation; showProgress resets it to 0, and its value mod 3 picks
     * the number of dots.
     */
    int counter = 0;
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");    // bundle was used to translate the strings
    /**
     * Set when a modification succeeds so that the GETMEMBER_SUCCESS from the follow-up reload
     * keeps "Modification succeed" visible instead of clearing the status.
     */
    private boolean afterModification = false;
    /**
     * Base text for the progress animation; the timer task reads it on every tick, so a new
     * showProgress call changes the running text.
     */
    private String progressMessage;
    private String useraccount;
    /**
     * Thread that makes the busy dialog visible; it is created before the worker starts, which
     * guarantees it is assigned when the worker calls start on it.
     */
    private Thread outterThread;
    /**
     * Busy dialog of the running request; update disposes it on any notification.
     */
    private BusyDialog dialog;
    private StringBuffer buffer;
    private int index;
    /**
     * Name of the selected icon; an empty string means no selection, and the button handler then
     * does nothing.
     */
    private String objectName = "";
    /**
     * True when the selected account is the logged-in user; it decides whether the old-password
     * row is shown and whether it must be filled before the button enables.
     */
    private boolean isSelf = true;


    /** Creates new form ModifyUser */
    public ModifyUser(UserData userdata) {
        this.userdata = userdata;   //init user data
        // The components must exist before showField, the listeners and the label texts below
        // touch them.
        initComponents();  // init panel components


        // OS type codes as returned by getOS()
        int os_type = userdata.getMainResource().getOS();
        if (os_type == 12288)
            modifyButton.setContentAreaFilled(false);
        else if (os_type == 4096)
            modifyButton.setContentAreaFilled(true);

        // No account is selected yet, so the form starts without the old-password row.
        isSelf = false;
        showField();

        // Every selection change starts from empty fields and a disabled button, so input typed
        // for one account is never sent for another.
        userListPane.addComponentListener(new MercuryListPaneListener() {
            @Override
            public void listValueChange(SmartObject object) {
                objectName = object.getName();
                oldPasswordField.setText(null);
                newPasswordField.setText(null);
                confirmField.setText(null);
                modifyButton.setEnabled(false);
                // Compares the icon name with the logged-in username, e.g. logged in as "bob" and
                // clicking "bob" gives isSelf true and shows the old-password row.
                boolean isModifingSelf = userdata.getMainResource().getUsername().equals(objectName);
                if (isModifingSelf) {
                    isSelf = true;
                    showField();
                }
                else {
                    isSelf = false;
                    showField();
                }
            }

            @Override
            public void mouseDoubleClick(SmartObject object) {

            }

        });

        // These labels get the same bundle texts that initComponents already set.
        oldPasswordLB.setText(bundle.getString("old password"));
        newPasswordLB.setText(bundle.getString("password"));
        confirmPasswordLB.setText(bundle.getString("confirm"));
        modifyButton.setText(bundle.getString("ok")); // set the modify Button text


        // The list gets fixed cell sizes below so that VISIBLE_COUNT rows of WIDTH by HEIGHT cells
        // fit the view.
        model = new DefaultListModel();   // init list model
        userList.setModel(model);      // set list model to user list

        userList.setVisibleRowCount(VISIBLE_COUNT);  // set visible count to display
        userList.setFixedCellHeight(this.HEIGHT);   // set cell height

        userList.setFixedCellWidth(this.WIDTH);

        //set password field limit string length to 16
        oldPasswordField.setDocument(new TextFieldFilter(16));
        newPasswordField.setDocument(new TextFieldFilter(16));
        confirmField.setDocument(new TextFieldFilter(16));


        // If UserData already holds the account list, it is shown at once; otherwise the panel
        // waits for a GETMEMBER_SUCCESS notification in update.
        if (userdata.groupdataGot) {  // check if  have get data from NAS, if got then show it
            System.out.println("userdata.groupdataGot is true!");
            modifyButton.setEnabled(true);
            result = userdata.getUserData();  // get user data got from NAS
            this.updateList();  // update list to show user icon
        } else {
            // the task is created but never scheduled
            new java.util.Timer();
            new java.util.TimerTask() {

                @Override
                public void run() {
                    getUserdata();
                }
            };
            // Starts the dotted animation in the status label until update cancels the timer.
            showProgress(bundle.getString("Getting user info"));  //and show the message of waiting
        }
        this.modifyButton.setOpaque(false);
        // Whichever branch ran, the button ends up disabled here; setModifyBtnEnable or a
        // GETMEMBER_SUCCESS notification enables it later.
        modifyButton.setEnabled(false);
    }

    /**
     * Switches the form between two modes. For the logged-in user, the old-password row is shown,
     * and all fields are disabled when that user is an administrator. For any other account, the
     * row is removed and all fields are enabled.
     */
    private void showField() {
        if (isSelf) {
            // An administrator selecting their own account gets every field disabled, so
            // setModifyBtnEnable keeps the button off because the old password stays empty.
            boolean isAdmin = userdata.getMainResource().isAdminstrator();
            oldPasswordLB.setEnabled(!isAdmin);
            newPasswordLB.setEnabled(!isAdmin);
            confirmPasswordLB.setEnabled(!isAdmin);
            oldPasswordField.setEnabled(!isAdmin);
            newPasswordField.setEnabled(!isAdmin);
            confirmField.setEnabled(!isAdmin);
            
            isSelf = true;
            oldPasswordPanel.setVisible(true);
            // Inserting at index 0 puts the row first in the grid; Swing moves a component that is
            // already a child rather than adding it twice, so repeated calls keep one copy.
            fieldPanel.add(oldPasswordPanel, 0);
        }
        else {
            isSelf = false;
            oldPasswordLB.setEnabled(true);
            newPasswordLB.setEnabled(true);
            confirmPasswordLB.setEnabled(true);
            oldPasswordField.setEnabled(true);
            newPasswordField.setEnabled(true);
            confirmField.setEnabled(true);
            oldPasswordPanel.setVisible(false);
            // Removing a component that is not a child does nothing, so this branch can run again
            // without harm.
            fieldPanel.remove(oldPasswordPanel);
        }

        // Forces the grid to lay out again so the added or removed row shows at once.
        fieldPanel.updateUI();
        fieldPanel.validate();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates and wires every component once. mainPanel starts with the "No User" message, and
        // updateList later swaps in modifyPWPanel when at least one account is listed.
        userList = new javax.swing.JList();
        userListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        modifyPWPanel = new javax.swing.JPanel();
        topPanel = new javax.swing.JPanel();
        listScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        rightPanel = new javax.swing.JPanel();
        fieldPanel = new javax.swing.JPanel();
        oldPasswordPanel = new javax.swing.JPanel();
        oldPasswordLB = new javax.swing.JLabel();
        oldPasswordField = new javax.swing.JPasswordField();
        newPasswordPanel = new javax.swing.JPanel();
        newPasswordLB = new javax.swing.JLabel();
        newPasswordField = new javax.swing.JPasswordField();
        confirmPasswordPanel = new javax.swing.JPanel();
        confirmPasswordLB = new javax.swing.JLabel();
        confirmField = new javax.swing.JPasswordField();
        downPanel = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        btnPanel = new javax.swing.JPanel();
        modifyButton = new javax.swing.JButton();
        mainPanel = new javax.swing.JPanel();
        messagePanel = new javax.swing.JPanel();
        messageLB = new javax.swing.JLabel();

        userList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        userList.setCellRenderer(new CellRendererForUser());
        userList.setOpaque(false);
        userList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                userListMouseClicked(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                userListMousePressed(evt);
            }
        });

        userListPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                userListPaneMouseClicked(evt);
            }
        });

        jScrollPane1.setFocusable(false);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(155, 291));
        jScrollPane1.setRequestFocusEnabled(false);
        jScrollPane1.setVerifyInputWhenFocusTarget(false);

        modifyPWPanel.setOpaque(false);
        topPanel.setOpaque(false);
        topPanel.setLayout(new java.awt.BorderLayout(15, 0));

        // The icon pane sits in a custom scroll pane on the west side of topPanel, and the
        // password grid takes the centre.
        listScrollPane.setHorizontionScrollBarDisplayed(false);
        listScrollPane.setNoBackground(true);
        listScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        listScrollPane.setUsingBorder(false);
        listScrollPane.setVerticalScrollbarPolicy(2);
        listScrollPane.setView(userListPane);
        topPanel.add(listScrollPane, java.awt.BorderLayout.WEST);

        rightPanel.setOpaque(false);
        rightPanel.setLayout(new java.awt.BorderLayout());

        fieldPanel.setOpaque(false);
        // Three grid rows hold old, new and confirm; with the old-password row removed, only the
        // other two are laid out.
        fieldPanel.setLayout(new java.awt.GridLayout(3, 0, 10, 10));

        oldPasswordPanel.setOpaque(false);
        oldPasswordPanel.setPreferredSize(new java.awt.Dimension(0, 25));
        oldPasswordPanel.setLayout(new java.awt.BorderLayout());

        oldPasswordLB.setFont(new java.awt.Font("Dialog", 0, 14));
        oldPasswordLB.setForeground(new java.awt.Color(255, 255, 255));
        // This local bundle hides the field of the same name and loads the same resource by its
        // slash path, so the texts match those set later in the constructor.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/usermanagement/resource/MainBundle");
        oldPasswordLB.setText(bundle.getString("old password"));
        oldPasswordLB.setFocusable(false);
        oldPasswordLB.setPreferredSize(new java.awt.Dimension(120, 25));
        oldPasswordLB.setRequestFocusEnabled(false);
        oldPasswordLB.setVerifyInputWhenFocusTarget(false);
        oldPasswordPanel.add(oldPasswordLB, java.awt.BorderLayout.BEFORE_LINE_BEGINS);

        oldPasswordField.setFont(new java.awt.Font("Dialog", 0, 14));
        oldPasswordField.setDoubleBuffered(true);
        // Each field calls setModifyBtnEnable on both key typed and key released, so the button
        // state follows every edit in any of the three fields.
        oldPasswordField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                oldPasswordFieldKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                oldPasswordFieldKeyTyped(evt);
            }
        });
        oldPasswordPanel.add(oldPasswordField, java.awt.BorderLayout.CENTER);
        fieldPanel.add(oldPasswordPanel);

        newPasswordPanel.setOpaque(false);
        newPasswordPanel.setPreferredSize(new java.awt.Dimension(0, 25));
        newPasswordPanel.setLayout(new java.awt.BorderLayout());

        newPasswordLB.setFont(new java.awt.Font("Dialog", 0, 14));
        newPasswordLB.setForeground(new java.awt.Color(255, 255, 255));
        newPasswordLB.setText(bundle.getString("password"));
        newPasswordLB.setFocusable(false);
        newPasswordLB.setPreferredSize(new java.awt.Dimension(120, 25));
        newPasswordLB.setRequestFocusEnabled(false);
        newPasswordLB.setVerifyInputWhenFocusTarget(false);
        newPasswordPanel.add(newPasswordLB, java.awt.BorderLayout.WEST);

        newPasswordField.setFont(new java.awt.Font("Dialog", 0, 14));
        newPasswordField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                newPasswordFieldKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                newPasswordFieldKeyTyped(evt);
            }
        });
        newPasswordPanel.add(newPasswordField, java.awt.BorderLayout.CENTER);
        fieldPanel.add(newPasswordPanel);

        confirmPasswordPanel.setOpaque(false);
        confirmPasswordPanel.setPreferredSize(new java.awt.Dimension(0, 25));
        confirmPasswordPanel.setLayout(new java.awt.BorderLayout());

        confirmPasswordLB.setFont(new java.awt.Font("Dialog", 0, 14));
        confirmPasswordLB.setForeground(new java.awt.Color(255, 255, 255));
        confirmPasswordLB.setText(bundle.getString("confirm"));
        confirmPasswordLB.setFocusable(false);
        confirmPasswordLB.setPreferredSize(new java.awt.Dimension(120, 25));
        confirmPasswordLB.setRequestFocusEnabled(false);
        confirmPasswordLB.setVerifyInputWhenFocusTarget(false);
        confirmPasswordPanel.add(confirmPasswordLB, java.awt.BorderLayout.BEFORE_LINE_BEGINS);

        confirmField.setFont(new java.awt.Font("Dialog", 0, 14));
        confirmField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                confirmFieldKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                confirmFieldKeyTyped(evt);
            }
        });
        confirmPasswordPanel.add(confirmField, java.awt.BorderLayout.CENTER);
        fieldPanel.add(confirmPasswordPanel);

        rightPanel.add(fieldPanel, java.awt.BorderLayout.NORTH);

        topPanel.add(rightPanel, java.awt.BorderLayout.CENTER);

        downPanel.setOpaque(false);
        downPanel.setPreferredSize(new java.awt.Dimension(0, 27));
        downPanel.setLayout(new java.awt.BorderLayout());

        status.setFont(new java.awt.Font("Dialog", 0, 12));
        status.setForeground(new java.awt.Color(255, 255, 255));
        downPanel.add(status, java.awt.BorderLayout.CENTER);

        btnPanel.setOpaque(false);
        btnPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        btnPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        modifyButton.setFont(new java.awt.Font("Dialog", 0, 12));
        modifyButton.setText("Modify");
        modifyButton.setContentAreaFilled(false);
        modifyButton.setEnabled(false);
        modifyButton.setFocusPainted(false);
        modifyButton.setMaximumSize(new java.awt.Dimension(81, 27));
        modifyButton.setPreferredSize(new java.awt.Dimension(100, 27));
        modifyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifyButtonActionPerformed(evt);
            }
        });

        btnPanel.add(modifyButton);

        downPanel.add(btnPanel, java.awt.BorderLayout.EAST);

        // GroupLayout from the org.jdesktop.layout library stacks topPanel above downPanel with
        // container gaps; only topPanel grows vertically.
        org.jdesktop.layout.GroupLayout modifyPWPanelLayout = new org.jdesktop.layout.GroupLayout(modifyPWPanel);
        modifyPWPanel.setLayout(modifyPWPanelLayout);
        modifyPWPanelLayout.setHorizontalGroup(
            modifyPWPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 534, Short.MAX_VALUE)
            .add(modifyPWPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(modifyPWPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(modifyPWPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, topPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, downPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE))
                    .addContainerGap()))
        );
        modifyPWPanelLayout.setVerticalGroup(
            modifyPWPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 441, Short.MAX_VALUE)
            .add(modifyPWPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(modifyPWPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(topPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(downPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );

        // A single-cell GridLayout, so whichever panel updateList adds fills the whole area.
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new java.awt.GridLayout());

        messagePanel.setOpaque(false);

        messageLB.setBackground(new java.awt.Color(255, 204, 204));
        messageLB.setFont(new java.awt.Font("Dialog", 0, 18));
        messageLB.setForeground(new java.awt.Color(255, 255, 255));
        messageLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Text shown until updateList finds at least one account to list.
        messageLB.setText(bundle.getString("No User"));

        org.jdesktop.layout.GroupLayout messagePanelLayout = new org.jdesktop.layout.GroupLayout(messagePanel);
        messagePanel.setLayout(messagePanelLayout);
        messagePanelLayout.setHorizontalGroup(
            messagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 446, Short.MAX_VALUE)
            .add(messagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(messagePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(messageLB, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        messagePanelLayout.setVerticalGroup(
            messagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 263, Short.MAX_VALUE)
            .add(messagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(messagePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(messageLB)
                    .addContainerGap(226, Short.MAX_VALUE)))
        );

        mainPanel.add(messagePanel);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 446, Short.MAX_VALUE)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mainPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 263, Short.MAX_VALUE)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mainPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * Checks the old password on the event thread, then does validation, confirmation and the
     * request on a worker thread, showing errors in the status label.
     */
    private void modifyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_modifyButtonActionPerformed
        status.setText(null);
        // Without a selection there is no target account, so the click is ignored.
        boolean hasSelectedUser = !objectName.equals("");

        if (!hasSelectedUser)
            return;

        final String confirmPwd;

        try {
            buffer = new StringBuffer();
            // Each char array from getPassword is turned into a String through a new StringBuffer,
            // because fields and the worker need the text after the finally block clears the
            // inputs.
            buffer.append(oldPasswordField.getPassword());
            oldPassword = buffer.toString();

            buffer = new StringBuffer();
            buffer.append(newPasswordField.getPassword());
            password = buffer.toString();

            buffer = new StringBuffer();
            buffer.append(confirmField.getPassword());
            confirmPwd = buffer.toString();

            boolean oldPwdMatched = true;
            // The old password is checked only when changing one's own password; for another
            // account oldPwdMatched stays true. Example: logged in as "bob" with stored "abc2",
            // typing "abc1" as the old password ends here with "Old password wrong".
            boolean isModifingself = userdata.getMainResource().getUsername().equals(this.objectName);
            if (isModifingself) {
                oldPwdMatched = oldPassword.equals(userdata.getMainResource().getPassword());
            }


            // The return still runs the finally block, so a wrong old password also clears all
            // three fields.
            if (!oldPwdMatched) {
                status.setText(bundle.getString("Old password wrong"));
                return;
            }


            // The worker reads password and confirmPwd, which were captured before the finally
            // block cleared the fields, so the clearing does not change what it sends.
            Thread innerThread = new Thread(new Runnable() {

                public void run() {
                    // check runs first, so a rule violation is shown before any mismatch. Example:
                    // new "abc12" and confirm "abc13" pass check, then fail the equality test.
                    if (check(password)) {
                        boolean passwdConfirmed = password.equals(confirmPwd);

                        if (!passwdConfirmed) {
                            status.setText(bundle.getString("password doesn't match"));
                            return;
                        }

                        // These UserData fields carry the request; userdata.run below reads them
                        // together with trigger.
                        userdata.username = objectName;
                        userdata.password = password;
                        userdata.oldPassword = oldPassword;

                        // request code: 3 when an administrator modifies, 10 for a user modifying itself
                        if (userdata.getMainResource().isAdminstrator()) {
                            userdata.trigger = userdata.MODIFYUSER_ADMIN;
                        } else {
                            userdata.trigger = userdata.MODIFYUSER_USER;
                        }

                        //Show busy
                        dialog = NaviDialog.showBusyDialog(userdata.getMainResource(), true);
                        // The dialog is packed here and made visible on outterThread, so this
                        // worker goes on to start the progress text and run the request.
                        dialog.pack();
                        outterThread.start();
                        showProgress(bundle.getString("Modifying User Info"));

                        // Runs the request on this worker thread; its outcome reaches update as a
                        // notification.
                        userdata.run();
                    }
                }
            });

            // Must be assigned before innerThread.start below, since the worker calls start on it.
            outterThread = new Thread(new Runnable() {

                public void run() {
                    dialog.setVisible(true);
                }
            });
            innerThread.start();
        } catch (Exception e) {
        } finally {
            // Runs on every path, including early returns and swallowed exceptions, so the
            // password text never stays in the inputs after a click.
            oldPasswordField.setText(null);
            newPasswordField.setText(null);
            confirmField.setText(null);
        }
    }//GEN-LAST:event_modifyButtonActionPerformed

    private void userListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_userListMouseClicked
        // A popup appears for Ctrl plus left click or for a right click; the non-short-circuit &
        // only evaluates both sides.
        boolean isCorrectPressed = (evt.isControlDown() & evt.getButton() ==  evt.BUTTON1);
        isCorrectPressed |= evt.getButton() == evt.BUTTON3;

        if (isCorrectPressed) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(bundle.getString("Refresh List"));
            menuItem.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Cancelling here also stops a running progress animation, because both use
                    // the same timer field.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new java.util.Timer();
                    java.util.TimerTask task = new java.util.TimerTask() {

                        @Override
                        public void run() {
                            reflashList();
                        }
                    };
                    // reflashList runs after 100 ms on the timer thread; calling cancel from
                    // inside a running task, as showProgress does, is allowed and lets the current
                    // run finish.
                    timer.schedule(task, 100);
                }
            });
            menu.add(menuItem);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());


        }
    }//GEN-LAST:event_userListMouseClicked

    /**
     * Shows the old-password inputs for an administrator only when the selected entry is "admin"
     * in any case; non-administrators always see them.
     */
    private void userListMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_userListMousePressed
        int option = userList.getSelectedIndex();
        if (option == -1)
            return;

        // The selected value is cast to String, so this assumes userList holds plain account
        // names.
        if (userdata.getMainResource().isAdminstrator()) {
            if (((String) (userList.getSelectedValue())).equalsIgnoreCase("admin")) {
                oldPasswordField.setVisible(true);
                oldPasswordLB.setVisible(true);
            } else {
                oldPasswordLB.setVisible(false);
                oldPasswordField.setVisible(false);
            }
        } else {
            oldPasswordField.setVisible(true);
            oldPasswordLB.setVisible(true);
        }
    }//GEN-LAST:event_userListMousePressed

    /**
     * Same refresh popup as userListMouseClicked, attached to the icon pane that is actually
     * visible.
     */
    private void userListPaneMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_userListPaneMouseClicked
        boolean isCorrectPressed = (evt.isControlDown() & evt.getButton() ==  evt.BUTTON1);
        isCorrectPressed |= evt.getButton() == evt.BUTTON3;

        if (isCorrectPressed) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(bundle.getString("Refresh List"));
            menuItem.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new java.util.Timer();
                    java.util.TimerTask task = new java.util.TimerTask() {

                        @Override
                        public void run() {
                            reflashList();
                        }
                    };
                    timer.schedule(task, 100);
                }
            });
            menu.add(menuItem);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());


        }
    }//GEN-LAST:event_userListPaneMouseClicked

    /**
     * All six key handlers only call setModifyBtnEnable, so the enable rule lives in one place.
     */
    private void newPasswordFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_newPasswordFieldKeyReleased
        this.setModifyBtnEnable();
    }//GEN-LAST:event_newPasswordFieldKeyReleased

    private void newPasswordFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_newPasswordFieldKeyTyped
        this.setModifyBtnEnable();
    }//GEN-LAST:event_newPasswordFieldKeyTyped

    private void oldPasswordFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_oldPasswordFieldKeyReleased
        this.setModifyBtnEnable();
    }//GEN-LAST:event_oldPasswordFieldKeyReleased

    private void oldPasswordFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_oldPasswordFieldKeyTyped
        this.setModifyBtnEnable();
    }//GEN-LAST:event_oldPasswordFieldKeyTyped

    private void confirmFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_confirmFieldKeyReleased
        this.setModifyBtnEnable();
    }//GEN-LAST:event_confirmFieldKeyReleased

    private void confirmFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_confirmFieldKeyTyped
        this.setModifyBtnEnable();
    }//GEN-LAST:event_confirmFieldKeyTyped

    /**
     * Enables the button only when the inputs could form a request. For the logged-in user, the
     * old password must be non-empty. In every case, new and confirm need at least 4 characters
     * each.
     */
    private void setModifyBtnEnable() {
        // Example: isSelf true with an empty old password keeps the button off, whatever the other
        // two fields hold.
        if ((oldPasswordField.getPassword().length == 0) && isSelf)
            this.modifyButton.setEnabled(false);
        else {
            // Example: new "abcd" and confirm "abc" gives 4 and 3 characters, so the button stays
            // disabled until confirm reaches 4.
            if ((newPasswordField.getPassword().length >= 4) && (confirmField.getPassword().length >= 4))
                this.modifyButton.setEnabled(true);
            else
                this.modifyButton.setEnabled(false);
        }
    }
    /*This method is to call the userdata init, to get user list */

    private void getUserdata() {
        userdata.init();
    }
    /*
     * This method is to check the input string
     * if there is blank space inside or the string length larger than 16,
     * then show out the warning info
     * we accept a-z A-Z and 0-9 only
     */

    private boolean check(String password) {
        // The rules are checked in order and only the first failure is reported. "ab cd" gives the
        // space message, a 17-letter password gives the length message, "abc_12" gives the A-Z
        // message, and "Abc123" passes.
        if (password.indexOf(' ') != -1) {
            status.setText(bundle.getString("You typed a space which is not allowed"));
            return false;
        } else if (password.length() > 16) {
            status.setText(bundle.getString("Password is limited to 16 characters only"));
            return false;
        } else if (!Pattern.compile("[a-zA-Z0-9]+").matcher(password).matches()) {
            // The + in the pattern needs at least one character, so an empty string fails here
            // with the A-Z message.
            status.setText(bundle.getString("Please use A-Z and 0-9 in Password"));
            return false;
        } else {
            return true;
        }
    }

    public void refreshUI() {
    }
    /*
     * This method only clears the status message
     * @param int, not used
     */

    private void changePassword(int index) {
        status.setText(null);
    }
    /*
     * This method is to be used by refresh list menu action
     */

    private void reflashList() {
        // The button stays off until update receives GETMEMBER_SUCCESS for this reload.
        modifyButton.setEnabled(false);
        showProgress(bundle.getString("Getting user info"));
        userdata.init();
    }
    /*
     * This method is to show a waiting message
     * @param String, original message
     */
    private void showProgress(String progress) {
        // Cancels whatever the timer was running, including a pending refresh, before starting the
        // animation.
        progressMessage = progress;
        counter = 0;
        if (timer != null) {
            timer.cancel();   // stop the previous progress message timer
        }
        timer = new java.util.Timer();
        java.util.TimerTask task = new java.util.TimerTask() {

            public void run() {
                // Ticks every 500 ms after a 100 ms delay, and the count mod 3 picks the dots. For
                // "Getting user info", count 0 shows one dot, 1 shows three, 2 shows five, and 3
                // shows one again.
                switch (counter % 3) {
                    case 0:
                        status.setText(progressMessage + ".");
                        break;
                    case 1:
                        status.setText(progressMessage + "...");
                        break;
                    case 2:
                        status.setText(progressMessage + ".....");
                        break;
                }
                counter++;
            }
        };
        timer.schedule(task, 100, 500);
    }
    /**
     * Names of the accounts in display order, rebuilt by each updateList call.
     */
    List userModel = new ArrayList();

    /*
     * This method is used to update the list
     */
    private void updateList() {

        System.out.println("call updateList");

        // Both the name list and the icon pane are cleared first, so repeated calls never
        // duplicate icons.
        userModel.clear();
        userListPane.clear();

        useraccount = userdata.getMainResource().getUsername();
        result = userdata.getUserData();
        System.out.println("result : " + result);
        String account = "";
        //To get the user list, but prevent use guest shows in list
        if (userdata.getMainResource().isAdminstrator()) {

            // Only an administrator sees every account; the keys run from "1" to the map size, and
            // exact "guest" is dropped.
            for (int i = 1; i <= result.size(); i++) {

                account = (String) result.get(String.valueOf(i));
                System.out.println("account : " + account);
                if (!account.equals("guest")) {
                    System.out.println("add account into userModel : " + account);
                    userModel.add((String) result.get(String.valueOf(i)));
                }
            }

        } else {
            System.out.println("not a administrator....fuuu");
            userModel.add(useraccount);
        }

        // Sorted first, then the logged-in user is moved to the front. Example: ["carol", "admin",
        // "bob"] for user "bob" sorts to ["admin", "bob", "carol"] and becomes ["bob", "admin",
        // "carol"].
        Collections.sort(userModel);
        System.out.println("userModel : " + userModel);
        if (userModel.contains(userdata.getMainResource().getUsername())) {
            int index = userModel.indexOf(userdata.getMainResource().getUsername());
            userModel.remove(index);
            userModel.add(0, userdata.getMainResource().getUsername());
        }
        System.out.println("userModel2 : " + userModel);

        boolean isGuest = false;
        boolean hasAdded = false;
        for (int i = 0; i < userModel.size(); i++) {
            String username = (String) userModel.get(i);

            // Compared without case, so it also drops variants like "Guest" that the exact check
            // above let through.
            isGuest = username.equalsIgnoreCase("guest");

            // Entries with an empty branch get no icon: "Admin" when the NAS data reports any of
            // is4600, is4300 or is2300, "Administrator" always, and any guest.
            if (("Admin".equalsIgnoreCase(username)) &&
                    (userdata.getMainResource().getNASData().is4600() || userdata.getMainResource().getNASData().is4300() || userdata.getMainResource().getNASData().is2300()))
                ;
            else if ("Administrator".equalsIgnoreCase(username))
                ;
            else if (isGuest)
                ;
            else {
                // Set only when an icon is actually added, so a list holding only skipped names
                // still shows the "No User" message.
                hasAdded = true;
                System.out.println("username : " + username);
                System.out.println("userdata.getMainResource() : " + userdata.getMainResource());
                userListPane.addComponent(UserData.getSmartObject(username, userdata.getMainResource()));
            }

        }

        // Asks the pane to select the first name, which is the logged-in user whenever that name
        // was in the list.
        if (!userModel.isEmpty())
            userListPane.SelectedSmartObject((String) userModel.get(0));

        // Swaps the whole content: the message panel when no icon was added, the password form
        // otherwise.
        mainPanel.removeAll();
        if (!hasAdded) {
            System.out.println("Empty...");
            messageLB.setText(bundle.getString("No User"));
            mainPanel.add(messagePanel);
        }
        else {
            System.out.println("Not Empty...");
            mainPanel.add(modifyPWPanel);
        }

        mainPanel.updateUI();
        System.out.println("userModel : " + userModel);
        userListPane.validate();
    }

    /*
     * This method is to update the userList
     * the userList maybe still empty for the first
     * we will update it when userdata finished
     */
    public void update(Observable observable, Object notification) {
        System.out.println("I got a update notify !!");
        String notificationText;
        // UserData sends a status string; anything other than the five texts below only disposes
        // the busy dialog.
        notificationText = notification.toString();
        //If got busy while get the user list,so need to dismiss the busy dialog
        if (dialog != null) {
            // Any reply ends the pending request, so the busy dialog is closed before the branches
            // run.
            dialog.dispose();
        }

        if (notificationText.equals("GETMEMBER_SUCCESS")) { // we got it
            if (timer != null) {
                timer.cancel();   // cancel the progress message timer
            }
            // After a modification, the status keeps "Modification succeed" and the flag is reset
            // for later reloads; otherwise the progress text is cleared.
            if (afterModification) {
                afterModification = false;  //get it again
            } else {
                status.setText(null);  // clean the progress message
            }
            result = userdata.getUserData(); // get the user list
            System.out.println("result : " + result);
            // An empty map skips updateList, so the icons from the previous load stay on screen,
            // while the button is still enabled.
            if (!result.isEmpty()) {
                updateList();    // update the list
            }
            setEnable(true);   // enable the modify button
        } else if (notificationText.equals("USER MODIFICATION_SUCCESS")) { // we are modify the user password
            // Read by the GETMEMBER_SUCCESS branch of the reload started at the end of this
            // branch.
            afterModification = true;   // set up the flag after modification
            boolean isModifingself = this.userdata.getMainResource().getUsername().equals(this.objectName);
            if (isModifingself) {
                // The stored session password is updated so the next old-password check compares
                // against the new value, and so is the password the login page fills in for this
                // box. With default login, the saved default password is updated as well.
                userdata.getMainResource().setPassword(password);
                userdata.getMainResource().getSmartDB().setPassword(userdata.getMainResource().getNASData().getMAC(), password);
                if (MainResource.isDefaultLogin) {
                    userdata.getMainResource().getSmartDB().setDefaultPassword(password);
                }

            }
            // Stops any progress animation so it cannot overwrite the success message set below.
            if (timer != null) {
                timer.cancel();  // cancel timer
            }

            oldPasswordField.setText(null); // clean the textfield input
            newPasswordField.setText(null); // clean the textfield input
            confirmField.setText(null); // clean the textfield input
            userList.setSelectedIndex(index);// set selected index
            status.setText(bundle.getString("Modification succeed")); // show out the information tell user modification succeed
            // If the reload reports GETMEMBER_SUCCESS, the afterModification flag set above keeps
            // this message visible.
            userdata.init();// get it again

        } else if (notificationText.equals("USER MODIFICATION_FAIL")) { // we are modify the user password
            // No reload follows a failure, so the list and the failure message stay as they are.
            if (timer != null) {
                timer.cancel(); // cancel timer
            }
            status.setText(bundle.getString("Modification failed"));// show out the information tell user modification failed
            oldPasswordField.setText(null);// clean the textfield input
            newPasswordField.setText(null);// clean the textfield input
            confirmField.setText(null);// clean the textfield input
            userList.setSelectedIndex(index);// set selected index
        } else if (notificationText.equals("Timeout")) {  // try to get the user list, but time out
            if (timer != null) {
                timer.cancel();  //cancel the timer
            }
            // With the connection gone, the button stays disabled until a later GETMEMBER_SUCCESS
            // enables it.
            setEnable(false);  // disable the modify button
            status.setText("Nas connection lost");      // show out the information tell user no connection to NAS
        } else if (notificationText.equals("logout")) {  // we dismiss this function panel
            // Stops the animation or a pending refresh so nothing writes to the panel after
            // logout.
            timer.cancel(); // cancel the timer
            status.setText(null);  // clean the progress message
            if (dialog != null) {
                dialog.dispose(); // dismiss the busy dialog
            }
        }
    }
    /*
     * This method is to set the modify button enable or disable
     */

    private void setEnable(boolean b) {
        // Only the button is affected; the password fields keep their state.
        modifyButton.setEnabled(b);
    }


    /*
     * Not supported by this panel
     */
    public String getProperty(String property) {

        // Every call throws, so callers must not ask this panel for properties.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getName()
    {
        // Returns a fixed identifier instead of the Swing component name.
        return "Modify_User";
    }
    /*
     * This method belong the interface,but it is useless in this panel
    */
    public boolean DispatchEvent(int event) {
        // Reports every event as handled, without acting on it.
        return true;
    }

//GEN-BEGIN:variables
    private javax.swing.JPanel btnPanel;
    private javax.swing.JPasswordField confirmField;
    private javax.swing.JLabel confirmPasswordLB;
    private javax.swing.JPanel confirmPasswordPanel;
    private javax.swing.JPanel downPanel;
    private javax.swing.JPanel fieldPanel;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Holds exactly one child at a time, either messagePanel or modifyPWPanel.
     */
    private javax.swing.JPanel mainPanel;
    /**
     * The visible icon list; its selection events drive objectName and isSelf through the listener
     * set in the constructor.
     */
    private com.alderia.smartNavi.commonUI.MercuryListPane userListPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane listScrollPane;
    private javax.swing.JLabel messageLB;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JButton modifyButton;
    private javax.swing.JPanel modifyPWPanel;
    private javax.swing.JPasswordField newPasswordField;
    private javax.swing.JLabel newPasswordLB;
    private javax.swing.JPanel newPasswordPanel;
    private javax.swing.JPasswordField oldPasswordField;
    private javax.swing.JLabel oldPasswordLB;
    private javax.swing.JPanel oldPasswordPanel;
    private javax.swing.JPanel rightPanel;
    /**
     * Shared message line written by the button handler, check, the worker thread, the progress
     * timer and update, so the latest writer wins.
     */
    private javax.swing.JLabel status;
    private javax.swing.JPanel topPanel;
    /**
     * Created with a model, renderer and mouse listeners, but not placed in any container in
     * initComponents.
     */
    private javax.swing.JList userList;
    // End of variables declaration//GEN-END:variables
}
