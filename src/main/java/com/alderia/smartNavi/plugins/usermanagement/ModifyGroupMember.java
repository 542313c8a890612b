/*
 * Swing panel for editing which users belong to a group. It shows a group list on the left and two
 * user lists, available users and selected users. Choosing a group loads its members from userdata
 * into leftModel and rightModel, and each change rebuilds the list panes from those models while
 * recording the pending changes in readyToAdd and readyToRemove. The OK button replays those
 * changes as userdata.run() calls on a worker thread while a busy dialog is shown. Results come
 * back as string notifications to update, which reloads lists, stops the status animation, closes
 * the dialog and reports the outcome, so a group must be chosen before OK does anything.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ModifyGroupMember extends JPanel implements SubpluginInterface, Observer
{
    /**
     * Map taken from userdata and reassigned on each reload; updateList(SHOWGROUP) reads it by the
     * string keys "1" to "n".
     */
    private HashMap result = new HashMap();
    /**
     * Step number for the dots animation in showProgress; it is reset to 0 on each new animation.
     */
    private int counter = 0;
    /**
     * Shared by showProgress and the Refresh menu action; each new use cancels the previous Timer,
     * so at most one of these timers is left running.
     */
    private Timer timer = new Timer();
    private UserData userdata;
    /**
     * Selectors passed to updateList to choose between rebuilding the group list and rebuilding
     * the two member lists.
     */
    private final int SHOWGROUP = 0, SHOWMEMBER = 1;
    /**
     * Values stored in situation by update when a modification succeeds or fails.
     */
    private final boolean SUCCEED = true, FAIL = false;
    private boolean situation;
    private int groupIndex;
    private String progressMessage;
    /**
     * Names moved into the selected list since the group was chosen; a name is added at most once
     * and is taken out again if it is moved back left, and OK sends one add call for each name
     * left here.
     */
    private Vector readyToAdd = new Vector();
    /**
     * Starts as the group's members when the group was loaded; OK removes every name still in
     * rightModel, so only members moved out are left to be removed.
     */
    private Vector readyToRemove = new Vector();
    /**
     * Selected group name that updateList(SHOWMEMBER) matches against the "group" entry of each
     * member map.
     */
    private String groupname;
    private Vector rightTempModel;
    /**
     * Worker that performs the modification calls; update interrupts it on logout.
     */
    private Thread outterThread;
    /**
     * Busy dialog shown during a modification; update disposes it on the next notification, and
     * the field keeps the reference afterwards.
     */
    private BusyDialog dialog;
    private boolean remove;

    /**
     * Builds the components, wires the three list listeners, replaces label texts with localized
     * ones, and then either fills the group list at once or starts the loading animation.
     */
    public ModifyGroupMember(UserData userdata)
    {
        this.userdata = userdata;
        initComponents();

        int os_type = userdata.getMainResource().getOS();
        // The OK button's content-area filling depends on the OS code from the main resource; any
        // other code leaves the button's default.
        if (os_type == 12288)
        {
            this.modifyButton.setContentAreaFilled(false);
        }
        else if (os_type == 4096)
        {
            this.modifyButton.setContentAreaFilled(true);
        }

        //fit the label width to the current font
        doPartialRelayout();

        // Replaces the policy 2 set in initComponents for the two user lists only; the group
        // scroll pane keeps policy 2.
        this.leftScrollPane.setVerticalScrollbarPolicy(0);
        this.rightScrollPane.setVerticalScrollbarPolicy(0);

        // Choosing a group clears the pending changes, reloads both user lists for that group, and
        // records the loaded members in readyToRemove as the starting point.
        groupListPane.addComponentListener(new MercuryListPaneListener()
        {
            @Override
            public void listValueChange(SmartObject object)
            {
                objectName = object.getName();
                readyToAdd.removeAllElements();
                readyToRemove.removeAllElements();
                groupname = objectName;
                // updateList rebuilds rightModel, so it has to run before the loop below copies
                // rightModel into readyToRemove.
                updateList(SHOWMEMBER);
                //maintain a vector to record original right List model
                for (int j = 0; j < rightModel.size(); j++)
                {
                    readyToRemove.addElement((String) rightModel.get(j));
                }
            }


            @Override
            public void mouseDoubleClick(SmartObject object)
            {
            }
        });

        // A single click on an available user only arms the arrow button for a move to the right;
        // a double click moves the user straight away.
        leftListPane.addComponentListener(new MercuryListPaneListener()
        {
            @Override
            public void listValueChange(SmartObject object)
            {
                selectButton.setEnabled(true);
                userName = object.getName();
                selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toright.png")));
                selectButton.setActionCommand("toright");
            }


            @Override
            public void mouseDoubleClick(SmartObject obj)
            {
                selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toright.png")));
                selectButton.setActionCommand("toright");
                int option;
                // checkUserExistence returns 0 (YES_OPTION) when the user is in no group, so only
                // "in no group" or an explicit Yes lets the double click move the user; No or
                // closing the dialog cancels the move.
                option = checkUserExistence(obj.getName());
                if (option == JOptionPane.YES_OPTION)
                {
                    rightModel.add(obj.getName());
                    // Guards against a duplicate entry when a user is moved right, back left, and
                    // right again.
                    if (!readyToAdd.contains(obj.getName()))
                    {
                        readyToAdd.add(obj.getName());
                    }
                    leftModel.remove(obj.getName());

                    if (leftModel.isEmpty())
                    {
                        selectButton.setEnabled(false);
                    }
                    // Clearing userName disarms the arrow button, so a press without a new
                    // selection returns early in selectButtonActionPerformed.
                    userName = "";
                    leftListPane.clear();

                    // Both panes are rebuilt from the models without sorting, so a name moved here
                    // is shown at the end until the next sorted rebuild.
                    for (int i = 0; i < leftModel.size(); i++)
                    {
                        String groupName = (String) leftModel.get(i);
                        SmartObject _obj = UserData.getSmartObject(groupName, userdata.getMainResource());
                        _obj.setSmall(true);
                        leftListPane.addComponent(_obj);
                    }

                    rightListPane.clear();
                    for (int i = 0; i < rightModel.size(); i++)
                    {
                        String groupName = (String) rightModel.get(i);
                        SmartObject _obj = UserData.getSmartObject(groupName, userdata.getMainResource());
                        _obj.setSmall(true);
                        rightListPane.addComponent(_obj);
                    }
                }
            }
        });

        // A click on a selected user arms the arrow button for a move to the left; a double click
        // moves the user back to the available list.
        rightListPane.addComponentListener(new MercuryListPaneListener()
        {
            @Override
            public void listValueChange(SmartObject object)
            {
                selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toleft.png")));
                selectButton.setActionCommand("toleft");
                userName = object.getName();

                selectButton.setEnabled(true);
            }


            @Override
            public void mouseDoubleClick(SmartObject obj)
            {
                selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toleft.png")));
                selectButton.setActionCommand("toleft");
                leftModel.add(obj.getName());

                // Only readyToAdd is updated here; readyToRemove is corrected at OK time by
                // comparing it with rightModel, so a moved-back original member stays in it and is
                // removed.
                if (readyToAdd.contains(obj.getName()))
                {
                    readyToAdd.remove(obj.getName());
                }
                rightModel.remove(obj.getName());

                if (rightModel.isEmpty())
                {
                    selectButton.setEnabled(false);
                }

                userName = "";
                leftListPane.clear();
                for (int i = 0; i < leftModel.size(); i++)
                {
                    String groupName = (String) leftModel.get(i);
                    SmartObject _obj = UserData.getSmartObject(groupName, userdata.getMainResource());
                    _obj.setSmall(true);
                    leftListPane.addComponent(_obj);
                }
                rightListPane.clear();
                for (int i = 0; i < rightModel.size(); i++)
                {
                    String groupName = (String) rightModel.get(i);
                    SmartObject _obj = UserData.getSmartObject(groupName, userdata.getMainResource());
                    _obj.setSmall(true);
                    rightListPane.addComponent(_obj);
                }
            }
        });

        // These bundle texts replace the literal texts set in initComponents.
        this.memberListLabel.setText(bundle.getString("member list"));
        this.availableUserLabel.setText(bundle.getString("available user"));
        this.selectedUserLabel.setText(bundle.getString("selected user"));

        modifyButton.setText(bundle.getString("ok"));
        rightTempModel = new Vector();

        // When userdata already holds the group data, the group list is filled now and OK is
        // enabled; otherwise only the "Getting user info" animation starts here, and the lists are
        // filled when update receives the load notifications.
        if (userdata.groupdataGot)
        {
            result = userdata.getUserData();
            updateList(SHOWGROUP);
            setEnable(true);
        }
        else
        {
            Timer timer = new Timer();
            TimerTask task = new TimerTask()
            {

                @Override
                public void run()
                {
                    getUserdata();
                }
            };
            showProgress(bundle.getString("Getting user info"));
        }
    }
    //<editor-fold defaultstate="collapsed" desc="resource">
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");
    //</editor-fold>
    private String objectName = "";
    /**
     * User name armed for the arrow button by the last list click; "" means nothing is armed.
     * objectName above holds the chosen group, and "" there makes OK show "Choose group first".
     */
    private String userName = "";

    /**
     * Sizes the member list label to the pixel width of its localized text; for example, a text
     * that measures 120 px gives the bounds (180, 60, 120, 22).
     */
    private void doPartialRelayout()
    {
        Font fontLabel = this.memberListLabel.getFont();
        FontMetrics fontMetricsLabel = this.memberListLabel.getFontMetrics(fontLabel);
        String memberListText;
        memberListText = bundle.getString("member list");

        int lengthLabel = fontMetricsLabel.stringWidth(memberListText);
        this.memberListLabel.setBounds(180, 60, lengthLabel, 22);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()// GEN-BEGIN:initComponents
    {
        // The three list panes are built first because the scroll panes below take them as their
        // views.
        leftListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        rightListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        groupListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        contentPanel = new javax.swing.JPanel();
        groupScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        memberSelectionPanel = new javax.swing.JPanel();
        memberListTitlePanel = new javax.swing.JPanel();
        memberListLabel = new javax.swing.JLabel();
        listHeaderPanel = new javax.swing.JPanel();
        availableUserLabel = new javax.swing.JLabel();
        selectedUserLabel = new javax.swing.JLabel();
        listPanel = new javax.swing.JPanel();
        leftScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        selectButton = new javax.swing.JButton();
        rightScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        messagePanel = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        modifyButton = new javax.swing.JButton();

        groupListPane.addMouseListener(new java.awt.event.MouseAdapter()
        {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                groupListPaneMouseClicked(evt);
            }
        });

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new java.awt.BorderLayout(15, 0));

        // The group list gets a fixed preferred width of 150 in the WEST slot, and the member area
        // takes the rest of the panel's width.
        groupScrollPane.setHorizontionScrollBarDisplayed(false);
        groupScrollPane.setNoBackground(true);
        groupScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        groupScrollPane.setUsingBorder(false);
        groupScrollPane.setVerticalScrollbarPolicy(2);
        groupScrollPane.setView(groupListPane);
        contentPanel.add(groupScrollPane, java.awt.BorderLayout.WEST);

        memberSelectionPanel.setOpaque(false);
        memberSelectionPanel.setLayout(new javax.swing.BoxLayout(memberSelectionPanel, javax.swing.BoxLayout.PAGE_AXIS));

        memberListTitlePanel.setOpaque(false);
        memberListTitlePanel.setPreferredSize(new java.awt.Dimension(0, 30));
        memberListTitlePanel.setLayout(new java.awt.GridLayout(1, 0));

        memberListLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        memberListLabel.setForeground(new java.awt.Color(255, 255, 255));
        memberListLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // This local bundle hides the field of the same name for the rest of this method.
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/usermanagement/resource/MainBundle"); // NOI18N
        memberListLabel.setText(bundle.getString("member list"));
        memberListTitlePanel.add(memberListLabel);

        memberSelectionPanel.add(memberListTitlePanel);

        listHeaderPanel.setOpaque(false);
        listHeaderPanel.setPreferredSize(new java.awt.Dimension(0, 30));
        listHeaderPanel.setLayout(new java.awt.GridLayout(1, 0));

        availableUserLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        availableUserLabel.setForeground(new java.awt.Color(255, 255, 255));
        availableUserLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The literal texts here are placeholders that the constructor overwrites from the bundle.
        availableUserLabel.setText("Avaliable User:");
        listHeaderPanel.add(availableUserLabel);

        selectedUserLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        selectedUserLabel.setForeground(new java.awt.Color(255, 255, 255));
        selectedUserLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        selectedUserLabel.setText("Selected User:");
        listHeaderPanel.add(selectedUserLabel);

        memberSelectionPanel.add(listHeaderPanel);

        listPanel.setOpaque(false);
        listPanel.setLayout(new javax.swing.BoxLayout(listPanel, javax.swing.BoxLayout.LINE_AXIS));

        leftScrollPane.setHorizontionScrollBarDisplayed(false);
        leftScrollPane.setVerticalScrollbarPolicy(2);
        leftScrollPane.setView(leftListPane);
        listPanel.add(leftScrollPane);

        selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toright.png"))); // NOI18N
        selectButton.setBorderPainted(false);
        selectButton.setContentAreaFilled(false);
        selectButton.setFocusPainted(false);
        selectButton.setFocusable(false);
        selectButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        selectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // The arrow button sits between the two user scroll panes along the horizontal BoxLayout,
        // and its icon and action command are swapped by the list listeners.
        selectButton.setPreferredSize(new java.awt.Dimension(70, 30));
        selectButton.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                selectButtonActionPerformed(evt);
            }
        });
        listPanel.add(selectButton);

        rightScrollPane.setHorizontionScrollBarDisplayed(false);
        rightScrollPane.setVerticalScrollbarPolicy(2);
        rightScrollPane.setView(rightListPane);
        listPanel.add(rightScrollPane);

        memberSelectionPanel.add(listPanel);

        contentPanel.add(memberSelectionPanel, java.awt.BorderLayout.CENTER);

        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new java.awt.Dimension(0, 27));
        messagePanel.setLayout(new java.awt.BorderLayout());

        status.setFont(new java.awt.Font("Dialog", 0, 12));
        status.setForeground(new java.awt.Color(255, 255, 255));
        messagePanel.add(status, java.awt.BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        modifyButton.setFont(new java.awt.Font("Dialog", 0, 12));
        modifyButton.setText("Ok");
        modifyButton.setFocusPainted(false);
        modifyButton.setMaximumSize(new java.awt.Dimension(81, 27));
        modifyButton.setPreferredSize(new java.awt.Dimension(100, 27));
        modifyButton.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                modifyButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(modifyButton);

        messagePanel.add(buttonPanel, java.awt.BorderLayout.EAST);

        // The content panel stretches in both directions, while the message panel keeps its
        // preferred height of 27 at the bottom.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
            .add(org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, messagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE))
            .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(messagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
    /*********************************************************************************
     NAME : selectButtonActionPerformed
     DESCRIPTION : respond when select Button is pressed.
    /*********************************************************************************/
    private void selectButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_selectButtonActionPerformed
    {// GEN-HEADEREND:event_selectButtonActionPerformed

        // Returns when no user is armed, for example right after a move has cleared userName.
        if("".equals(userName))return;
        
        // option is read only in the "toright" branch, after checkUserExistence has set it.
        int option = 1;
        status.setText("");
        String command = evt.getActionCommand();
        // The non-short-circuit & evaluates both sides; because of the early return above, the
        // second test always holds here.
        if (command.equals("toleft") & (!"".equals(userName)))
        {
            leftModel.add(userName);
            if (readyToAdd.contains(userName))
            {
                readyToAdd.remove(userName);
            }
            rightModel.remove(userName);
            //check whether the group has any item, if it hasn't
            //disable the arrow button
            if (rightModel.isEmpty())
            {
                selectButton.setEnabled(false);
            }

        }
        else if (command.equals("toright") & (!"".equals(userName)))
        {
            // Only an explicit No (1) stops the move; 0 for "in no group", Yes (0) and a closed
            // dialog (-1) all let the user move right.
            option = checkUserExistence(userName);
            if (option != JOptionPane.NO_OPTION)
            {
                rightModel.add(userName);
                if (!readyToAdd.contains(userName))
                {
                    readyToAdd.add(userName);
                }
                leftModel.remove(userName);

                if (leftModel.isEmpty())
                {
                    selectButton.setEnabled(false);
                }
            }
        }
        // The move is done, so the button is disarmed until the next list click.
        userName = "";

        leftListPane.clear();
        // Unlike the double-click paths, this path sorts both models before rebuilding the panes,
        // so the lists return to alphabetical order.
        Collections.sort(leftModel);
        Collections.sort(rightModel);
        for (int i = 0; i < leftModel.size(); i++)
        {
            String groupName = (String) leftModel.get(i);
            SmartObject _obj = UserData.getSmartObject(groupName, userdata.getMainResource());
            _obj.setSmall(true);
            leftListPane.addComponent(_obj);
        }

        rightListPane.clear();
        for (int i = 0; i < rightModel.size(); i++)
        {
            String groupName = (String) rightModel.get(i);
            SmartObject _obj = UserData.getSmartObject(groupName, userdata.getMainResource());
            _obj.setSmall(true);
            rightListPane.addComponent(_obj);
        }
    }// GEN-LAST:event_selectButtonActionPerformed

    /*********************************************************************************
     NAME : modifyButtonActionPerformed
     DESCRIPTION : respond when Modify Button is pressed.
     /*********************************************************************************/
    private void modifyButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_modifyButtonActionPerformed
    {// GEN-HEADEREND:event_modifyButtonActionPerformed

        // The previous outcome message is cleared before the new request.
        status.setText(null);
        this.remove = false;
        // An empty objectName means no group has been chosen since construction.
        if (!"".equals(objectName))
        {
            userdata.finalUser = false;
            //members still selected are not removed
            for(int i=0;i<rightModel.size();i++)
            {
            // Prunes readyToRemove down to the members taken out. For example, with the original
            // members [a, b, c], moving b left and d right gives rightModel [a, c, d],
            // readyToRemove [b] and readyToAdd [d].
            if(readyToRemove.contains((String)rightModel.get(i)))
            {
            readyToRemove.remove((String)rightModel.get(i));
            }
            }

            // The worker sets the shared userdata fields groupname, username and trigger before
            // each synchronous run() call. Removals go first, then additions, then init() reloads
            // the data.
            outterThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {

                    //removes the ready to remove item in rightmodel
                    if (readyToRemove.size() != 0)
                    {
                        userdata.groupname = objectName;
                        for (int i = 0; i < readyToRemove.size(); i++)
                        {
                            userdata.username = (String) readyToRemove.get(i);
                            userdata.trigger = userdata.MODIFYGROUP_REMOVE;
                            userdata.run();
                        }
                        // After the removals, one more run() is made with groupname cleared and
                        // trigger still set to MODIFYGROUP_REMOVE.
                        userdata.groupname = "";
                        userdata.run();
                    }


                    //adds the ready to add item in the rightmodel
                    if (readyToAdd.size() != 0)
                    {
                        // trigger and groupname are set again on each pass because every run()
                        // reads the shared fields afresh.
                        for (int i = 0; i < readyToAdd.size(); i++)
                        {
                            userdata.trigger = userdata.MODIFYGROUP_ADD;
                            userdata.groupname = objectName;
                            userdata.username = (String) readyToAdd.get(i);
                            userdata.run();
                        }
                    }

                    // init() reloads user and group data, so the lists can be refreshed through
                    // the load notifications.
                    userdata.init();
                }
            });
            // The worker is started before setVisible, so the calls begin whether or not
            // setVisible returns before the dialog is disposed.
            Thread innerThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    dialog = NaviDialog.showBusyDialog(userdata.getMainResource(), true);
                    dialog.pack();
                    outterThread.start();
                    dialog.setVisible(true);
                }
            });
            
            innerThread.start();
        }
        else
        {
            status.setText(bundle.getString("Choose group first"));
        }
    }
    private final int WIDTH = 80;
    private final int HEIGHT = 88;
    private final int VISIBLE_COUNT = 4;


    private void groupListPaneMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_groupListPaneMouseClicked
    {
        // The menu opens on a right click or on a Ctrl+left click; the non-short-circuit & and |=
        // evaluate every test.
        boolean isCorrectPressed = evt.isControlDown() & evt.getButton() == evt.BUTTON1;
        isCorrectPressed |= evt.getButton() == evt.BUTTON3;
        if (isCorrectPressed)
        {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(bundle.getString("Refresh List"));
            menuItem.addActionListener(new java.awt.event.ActionListener()
            {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    // Cancels any running progress animation or pending refresh, then runs the
                    // reload 100 ms later on a Timer thread instead of the Swing event thread.
                    if (timer != null)
                    {
                        timer.cancel();
                    }
                    timer = new Timer();
                    TimerTask task = new TimerTask()
                    {

                        @Override
                        public void run()
                        {
                            // reflashList starts a new progress animation, which replaces this
                            // timer in the field.
                            reflashList();
                        }
                    };
                    timer.schedule(task, 100);
                }
            });

            menu.add(menuItem);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_groupListPaneMouseClicked

    /**
     * For each group name in the group data, searches the member maps whose "group" value matches
     * for the user. The first match asks a Yes/No question and returns the answer; no match
     * returns 0. It reads the loaded member data rather than the pending lists, and it loops over
     * groups times member maps times members.
     */
    private int checkUserExistence(String userToCheck)
    {
        String user = userToCheck;

        List memberList = userdata.getGroupMemberData();

        HashMap groupMap = userdata.getGroupData();
        Iterator it = groupMap.keySet().iterator();
        Object groupKey = null;
        while (it.hasNext())
        {
            groupKey = it.next();

            String groupName = (String) groupMap.get(groupKey);
            if (groupName != null)
            {
                Iterator it2 = memberList.listIterator();
                while (it2.hasNext())
                {
                    HashMap memberMap = (HashMap) it2.next();
                    if (groupName.equals(memberMap.get("group")))
                    {
                        Iterator it3 = memberMap.keySet().iterator();
                        while (it3.hasNext())
                        {
                            String memberKey = (String) it3.next();

                            // The "group" key holds the group's own name, so only the other keys
                            // are member names.
                            if (!memberKey.equals("group"))
                            {

                                //user is already a member of this group
                                String name = (String) memberMap.get(memberKey);
                                if (user.equals(name))
                                {
                                    return JOptionPane.showConfirmDialog(userdata.getMainResource().getRootFrame(), user + bundle.getString("belongs to other group") + "\n" + bundle.getString("Are you sure"), bundle.getString("Warning"), JOptionPane.YES_NO_OPTION);
                                }
                            }
                        }
                    }
                }
            }
        }
        // 0 equals JOptionPane.YES_OPTION, so callers treat a user in no group like a confirmed
        // move.
        return 0;
    }

    private void getUserdata()
    {
        userdata.init();
    }

    /**
     * Starts a fresh timer that animates the status text every 500 ms after a 100 ms delay. The
     * dots cycle through 1, 3 and 5 by counter % 3; for example, counter 4 shows three dots. It
     * stops when a later notification cancels timer, or when the next call cancels it.
     */
    private void showProgress(String progress)
    {
        progressMessage = progress;
        counter = 0;
        if (timer != null)
        {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask()
        {

            @Override
            public void run()
            {
                switch (counter % 3)
                {
                    case 0:
                        // java.util.Timer runs this task on its own background thread, so status
                        // is updated from outside the Swing event thread.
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
     * Starts the loading animation, then reloads the data; the animation runs until a
     * GETMEMBER_SUCCESS, modification, Timeout or logout notification cancels the timer.
     */
    private void reflashList()
    {
        showProgress(bundle.getString("Getting user info"));
        userdata.init();
    }

    @Override
    public void refreshUI()
    {
    }

    /**
     * Handles string notifications for this panel; arg is read through toString, so a null arg
     * throws a NullPointerException before any branch runs.
     */
    @Override
    public void update(Observable o, Object arg)
    {
        String notification = arg.toString();

        System.out.println("o : " + o);
        System.out.println("arg : " + arg);
        // A group-list load refreshes only the group pane, and only when the group map is not
        // empty; the member lists wait for GETMEMBER_SUCCESS.
        if (notification.equalsIgnoreCase("GETGROUP_SUCCESS"))
        {
            result = userdata.getGroupData();
            if (!result.isEmpty())
            {
                updateList(SHOWGROUP);
            }
        }
        else if (notification.equalsIgnoreCase("GETMEMBER_SUCCESS"))
        {
            // A completed member load ends the loading animation, enables OK, and rebuilds the
            // member lists for the group already chosen.
            if (timer != null)
            {
                timer.cancel();
            }
            status.getText();
            result = userdata.getGroupData();
            setEnable(true);
            updateList(SHOWMEMBER);
            // Pending changes are reset to match the reloaded member list.
            readyToAdd.removeAllElements();
            readyToRemove.removeAllElements();
            for (int j = 0; j < rightModel.size(); j++)
            {
                readyToRemove.addElement((String) rightModel.get(j));
            }
        }

        System.out.println("======================================================");
        System.out.println("Is modify success : " + notification.equalsIgnoreCase("GROUP MODIFICATION_SUCCESS"));
        // The busy dialog is disposed on every notification, including load notifications, and the
        // field keeps its reference afterwards.
        if (dialog != null)
        {
            dialog.dispose();
        }
        if (notification.equalsIgnoreCase("GROUP MODIFICATION_SUCCESS"))
        {
            // Records the outcome in situation and stops any animation before showing the result
            // message.
            situation = SUCCEED;
            if (timer != null)
            {
                timer.cancel();
            }
            status.setText(bundle.getString("Member modification succeed"));
            System.out.println("set status to be sucess!!");
        }
        else if (notification.equalsIgnoreCase("GROUP MODIFICATION_FAIL"))
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dispose();
            }
            situation = FAIL;
            if (timer != null)
            {
                timer.cancel();
            }
            status.setText(bundle.getString("Member modification failed"));
        }
        else if (notification.equalsIgnoreCase("Timeout"))
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dispose();
            }
            if (timer != null)
            {
                timer.cancel();
            }
            this.setEnable(false);
            status.setText("Nas connection lost");
        }
        else if (notification.equalsIgnoreCase("logout"))
        {
            // No null check is needed because timer is set when the panel is built and is only
            // ever replaced by a new Timer.
            timer.cancel();
            status.setText(null);
            if (dialog != null)
            {
                dialog.dispose();
            }
            if (outterThread != null)
            {
                // Interrupts the worker if one was started; a blocking userdata.run() call decides
                // for itself whether it reacts to the interrupt.
                outterThread.interrupt();
            }
        }
    }
    /**
     * Name lists behind the panes: groupModel feeds the group pane, leftModel holds the available
     * users, and rightModel holds the chosen group's selected users.
     */
    List groupModel = new ArrayList();
    List leftModel = new ArrayList();
    List rightModel = new ArrayList();

    /**
     * Rebuilds either the group pane or the two user panes from userdata's maps, sorting the names
     * first.
     */
    private void updateList(int option)
    {
        rightTempModel.removeAllElements();

        switch (option)
        {
            case SHOWGROUP:
                groupModel.clear();
                Iterator it = null, it2 = null;
                Object key = null;
                result = userdata.getGroupData();
                groupListPane.clear();
                // Reads the group names by keys "1" to size; for example, {"1": "staff", "2":
                // "dev"} gives [staff, dev], which sorts to [dev, staff].
                for (int i = 1; i <= result.size(); i++)
                {
                    groupModel.add(result.get(String.valueOf(i)));
                }

                Collections.sort(groupModel);
                for (int i = 0; i < groupModel.size(); i++)
                {
                    String groupName = (String) groupModel.get(i);
                    // Group entries are created from the name with an "@" prefix, unlike the user
                    // entries.
                    groupListPane.addComponent(UserData.getSmartObject("@" + groupName, userdata.getMainResource()));
                }
                break;
            case SHOWMEMBER:
                rightModel.clear();
                leftModel.clear();
                result = userdata.getGroupData();
                String groupName = null;
                HashMap memberMap = null;

                List memberList = userdata.getGroupMemberData();
                it = memberList.listIterator();
                // memberMap is set back to null on each non-matching pass, so after the loop it is
                // null unless the member map for groupname was found.
                while (it.hasNext())
                {
                    memberMap = (HashMap) it.next();
                    groupName = (String) memberMap.get("group");
                    if (groupName != null && groupName.equals(groupname))
                    {
                        break;
                    }
                    memberMap = null;
                }
                // When no member map is found, or it is empty, the group counts as having no
                // members and every user is listed as available.
                if (memberMap == null || memberMap.size() == 0)
                {
                    HashMap userMap = userdata.getUserData();
                    it2 = userMap.keySet().iterator();
                    key = null;
                    while (it2.hasNext())
                    {
                        key = it2.next();
                        leftModel.add(userMap.get(key));
                    }
                }
                else
                {
                    it2 = memberMap.keySet().iterator();
                    key = null;
                    while (it2.hasNext())
                    {
                        key = it2.next();
                        if (!"group".equals(key))
                        {
                            // Every value except the group name itself is a member, so it goes to
                            // the selected list.
                            rightModel.add(memberMap.get(key));

                        }
                    }

                    HashMap userMap = userdata.getUserData();
                    it2 = userMap.keySet().iterator();
                    key = null;
                    while (it2.hasNext())
                    {
                        key = it2.next();
                        // The available list is every user who is not already a member.
                        if (!rightModel.contains(userMap.get(key)))
                        {
                            leftModel.add(userMap.get(key));
                        }
                    }
                }
                // "admin" is never shown as available, so it cannot be moved in from the left; it
                // can still appear as a selected member.
                leftModel.remove("admin");

                leftListPane.clear();
                Collections.sort(leftModel);
                for (int i = 0; i < leftModel.size(); i++)
                {
                    groupName = (String) leftModel.get(i);
                    SmartObject obj = UserData.getSmartObject(groupName, userdata.getMainResource());
                    obj.setSmall(true);
                    leftListPane.addComponent(obj);
                }


                rightListPane.clear();
                Collections.sort(rightModel);
                for (int i = 0; i < rightModel.size(); i++)
                {
                    groupName = (String) rightModel.get(i);
                    SmartObject obj = UserData.getSmartObject(groupName, userdata.getMainResource());
                    obj.setSmall(true);
                    rightListPane.addComponent(obj);
                }
                break;
        }
    }

    /**
     * Only the OK button's enabled state changes; the list panes stay usable.
     */
    private void setEnable(boolean b)
    {
        modifyButton.setEnabled(b);
    }

    public String getProperty(String key)
    {
        // Any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getName()
    {
        // This overrides Component.getName, so the panel reports this fixed id rather than a name
        // set with setName.
        return "Modify_Group_Member";
    }

    public boolean DispatchEvent(int eventId)
    {
        // Returns true for every event id without acting on it.
        return true;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.alderia.smartNavi.commonUI.MercuryListPane groupListPane;
    private javax.swing.JLabel availableUserLabel;
    private javax.swing.JLabel selectedUserLabel;
    private javax.swing.JLabel memberListLabel;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JPanel listPanel;
    private javax.swing.JPanel listHeaderPanel;
    private javax.swing.JPanel memberSelectionPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel memberListTitlePanel;
    private javax.swing.JPanel buttonPanel;
    private com.alderia.smartNavi.commonUI.MercuryListPane leftListPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane groupScrollPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane leftScrollPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane rightScrollPane;
    private javax.swing.JButton modifyButton;
    private com.alderia.smartNavi.commonUI.MercuryListPane rightListPane;
    private javax.swing.JButton selectButton;
    /**
     * Shared by the progress animation, the "Choose group first" hint, and the success, failure
     * and timeout messages; each writer overwrites the last.
     */
    private javax.swing.JLabel status;
// End of variables declaration//GEN-END:variables
}
