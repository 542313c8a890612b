/*
 * A Swing panel that lists groups by name on the left and, for the selected group, shows its name
 * and its members as a comma-separated list on the right, with a status line below. Group names
 * come from a UserData map. If that data is not loaded yet, the constructor starts the load on a
 * background timer and animates a progress message. update later rebuilds the list on a success
 * notification or shows a lost-connection message on timeout. A right-click or Ctrl+left-click on
 * the list offers a refresh that reloads at once; the timer field is shared by that refresh delay
 * and by the progress animation, and each new use cancels the previous one.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class GroupList extends javax.swing.JPanel implements SubpluginInterface, Observer {
    /**
     * Group names keyed by the strings "1" to "n"; updateList reads exactly the keys "1" through
     * result.size().
     */
    private HashMap result;
    private String username;
    /**
     * Shared by the refresh delay and the progress animation; each new task cancels the previous
     * Timer first, so this field drives at most one of them at a time.
     */
    private Timer timer;
    /**
     * Animation step, read modulo 3 by the progress task and reset to 0 by each showProgress call.
     */
    private int counter = 0;

    private UserData userdata;
    private final int WIDTH = 80;
    private final int HEIGHT = 88;
    private final int VISIBLE_COUNT = 4;
    public static boolean operation_flag = false;
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");
    private String progressMessage;
    /**
     * Name of the group last selected in the list; empty until a selection arrives.
     */
    private String objectName = "";
    private javax.swing.JLabel groupNameLB;
    private javax.swing.JLabel groupnameLabel;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel groupInformationLabel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JPanel buttonPanel;
    private com.alderia.smartNavi.commonUI.MercuryListPane groupListPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane listScrollPane;
    private javax.swing.JLabel status;
    private javax.swing.JLabel userListLB;
    private javax.swing.JLabel userNameListLB;

    /**
     * Creates new form GroupList
     */
    public GroupList(UserData userdata) {
        this.userdata = userdata;
        initComponents();
        // On each selection change, clears the member label, then fills in the group name and its
        // members from getGroupMemberData; an empty name leaves the other labels as they were.
        groupListPane.addComponentListener(new MercuryListPaneListener() {
            public void listValueChange(SmartObject object) {
                userNameListLB.setText("");
                objectName = object.getName();
                if (!"".equals(objectName)) {
                    groupnameLabel.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Group_icon2.png")));
                    groupnameLabel.setText(objectName);
                    List list = userdata.getGroupMemberData();
                    HashMap memberMap = null;
                    boolean isMemberExist = false;
                    // Stops at the first map whose "group" key equals the name; if none matches,
                    // memberMap still holds the last entry, so isMemberExist alone marks a real match.
                    for (int i = 0; i < list.size(); i++) {
                        memberMap = (HashMap) userdata.getGroupMemberData().get(i);
                        if (objectName.equals(memberMap.get("group"))) {
                            isMemberExist = true;
                            break;
                        }
                    }

                    // size() > 1 means the map has at least one member key besides "group".
                    // Members are read from keys "1" to size()-1 and joined with ", ": a map
                    // {group, "1"=u1, "2"=u2} has size 3 and gives "u1, u2".
                    if (isMemberExist && memberMap != null && memberMap.size() > 1) {
                        userNameListLB.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_icon2.png")));
                        for (int i = 1; i < memberMap.size(); i++) {
                            if (i == 1) {
                                userNameListLB.setText((String) memberMap.get(String.valueOf(i)));
                            } else {
                                userNameListLB.setText(userNameListLB.getText() + ", " + (String) memberMap.get(String.valueOf(i)));
                            }
                        }
                    } else {
                        // Covers both a group with no matching map and a group with no members.
                        userNameListLB.setIcon(null);
                        userNameListLB.setText("N/A");
                    }
                }
            }

            @Override
            public void mouseDoubleClick(SmartObject object) {
            }
        });

        // Replace the generated English defaults with texts from the bundle.
        groupInformationLabel.setText(bundle.getString("group information"));
        groupNameLB.setText(bundle.getString("groupname"));
        userListLB.setText(bundle.getString("user list"));
        
        // When group data is already loaded, the list is filled now. Otherwise init runs on its
        // own one-shot Timer thread so the constructor returns at once, and update fills the list
        // later on "GETMEMBER_SUCCESS".
        if (userdata.groupdataGot) {
            result = userdata.getGroupData();
            updateList();
        } else {
            Timer innertimer = new Timer();
            TimerTask innertask = new TimerTask() {
                public void run() {
                    getUserdata();
                }
            };
            // A delay of 0 runs init as soon as the timer thread starts; innertimer is separate
            // from the shared timer, so showProgress cancelling that one does not stop the load.
            innertimer.schedule(innertask, 0);
            showProgress(bundle.getString("Getting user info"));
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        groupListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        contentPanel = new javax.swing.JPanel();
        listScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        infoPanel = new javax.swing.JPanel();
        groupInformationLabel = new javax.swing.JLabel();
        groupNameLB = new javax.swing.JLabel();
        groupnameLabel = new javax.swing.JLabel();
        userListLB = new javax.swing.JLabel();
        userNameListLB = new javax.swing.JLabel();
        messagePanel = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        // Every click on the list goes to groupListPaneMouseClicked, which decides whether to open
        // the menu.
        groupListPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                groupListPaneMouseClicked(evt);
            }
        });

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new java.awt.BorderLayout(15, 0));

        // The list sits in a 150-pixel-wide scroll pane on the west, and the info labels stack
        // vertically in the center.
        listScrollPane.setHorizontionScrollBarDisplayed(false);
        listScrollPane.setNoBackground(true);
        listScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        listScrollPane.setUsingBorder(false);
        listScrollPane.setVerticalScrollbarPolicy(2);
        listScrollPane.setView(groupListPane);
        contentPanel.add(listScrollPane, java.awt.BorderLayout.WEST);

        infoPanel.setOpaque(false);
        infoPanel.setLayout(new javax.swing.BoxLayout(infoPanel, javax.swing.BoxLayout.PAGE_AXIS));

        groupInformationLabel.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        groupInformationLabel.setForeground(new java.awt.Color(255, 255, 255));
        groupInformationLabel.setText("Group Information :");
        groupInformationLabel.setFocusable(false);
        infoPanel.add(groupInformationLabel);

        groupNameLB.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        groupNameLB.setForeground(new java.awt.Color(255, 255, 255));
        groupNameLB.setText("Group Name :");
        groupNameLB.setFocusable(false);
        infoPanel.add(groupNameLB);

        groupnameLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        groupnameLabel.setForeground(new java.awt.Color(255, 255, 255));
        groupnameLabel.setFocusable(false);
        infoPanel.add(groupnameLabel);

        userListLB.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        userListLB.setForeground(new java.awt.Color(255, 255, 255));
        userListLB.setText("User List :");
        userListLB.setFocusable(false);
        infoPanel.add(userListLB);

        userNameListLB.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        userNameListLB.setForeground(new java.awt.Color(255, 255, 255));
        userNameListLB.setFocusable(false);
        infoPanel.add(userNameListLB);

        contentPanel.add(infoPanel, java.awt.BorderLayout.CENTER);

        // A 27-pixel-high strip below the content holds the status text and, on its east side, the
        // button panel.
        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new java.awt.Dimension(0, 27));
        messagePanel.setLayout(new java.awt.BorderLayout());

        status.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        status.setForeground(new java.awt.Color(255, 255, 255));
        status.setFocusable(false);
        messagePanel.add(status, java.awt.BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setDefaultCapable(false);
        jButton1.setFocusPainted(false);
        jButton1.setFocusable(false);
        jButton1.setMaximumSize(new java.awt.Dimension(81, 27));
        jButton1.setPreferredSize(new java.awt.Dimension(100, 27));
        buttonPanel.add(jButton1);

        messagePanel.add(buttonPanel, java.awt.BorderLayout.EAST);

        // contentPanel takes all spare height while messagePanel stays at its preferred height
        // below it; both stretch to the full width between the container gaps.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, messagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(messagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void groupListPaneMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_groupListPaneMouseClicked
        // The menu opens for Ctrl+left-click, or for a right-click (button 3) with or without
        // modifiers.
        boolean isCorrectPressed = evt.isControlDown() & evt.getButton() == MouseEvent.BUTTON1;
        isCorrectPressed |= evt.getButton() == MouseEvent.BUTTON3;
        if (isCorrectPressed) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(bundle.getString("Refresh List"));
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancels any running animation or pending refresh, so only one refresh is
                    // queued; reflashList then runs on this timer's thread after 100 ms.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    TimerTask task = new TimerTask() {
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
    }//GEN-LAST:event_groupListPaneMouseClicked

    /**
     * Runs on the inner timer thread; its result is taken up by update.
     */
    private void getUserdata() {
        userdata.init();
    }

    public void refreshUI() {
    }

    /**
     * Starts the animation, then asks userdata for an immediate reload. Because showProgress
     * replaces the shared timer, the timer running this task is cancelled from inside its own
     * task, which lets the current run finish.
     */
    private void reflashList() {
        showProgress(bundle.getString("Getting user info"));
        userdata.initImmediately();
    }

    /**
     * Replaces the old timer with one that writes the message to status after 100 ms and then
     * every 500 ms, cycling 1, 3 and 5 dots (counter 0 gives ".", 1 gives "...", 2 gives ".....",
     * 3 gives "." again). It runs until update or another showProgress cancels it.
     */
    private void showProgress(String progress) {
        progressMessage = progress;
        counter = 0;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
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
     * Buffer of group names, reused and cleared on every updateList call.
     */
    List userModel = new ArrayList();

    /**
     * Reads keys "1" to result.size() and sorts the names in natural String order, so uppercase
     * comes first ("b", "A", "a" becomes "A", "a", "b"). Each name is added as a SmartObject under
     * "@" plus the name, and the first sorted entry is selected; an empty result leaves the list
     * empty with nothing selected.
     */
    private void updateList() {
        groupListPane.clear();
        userModel.clear();
        for (int i = 1; i <= result.size(); i++) {
            userModel.add(result.get(String.valueOf(i)));
        }
        Collections.sort(userModel);
        for (int i = 0; i < userModel.size(); i++) {
            String userName = (String) userModel.get(i);
            groupListPane.addComponent(UserData.getSmartObject("@" + userName, userdata.getMainResource()));
        }
        // Callers cancel the animation timer before this; otherwise its next tick would write over
        // the cleared status.
        status.setText(null);
        groupnameLabel.setText(null);
        if (userModel.size() != 0) {
            groupListPane.SelectedSmartObject((String) userModel.get(0));
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the exact strings "GETMEMBER_SUCCESS" and "Timeout" have any effect; every other
        // notification is ignored.
        String notification = arg.toString();
        if (notification.equals("GETMEMBER_SUCCESS")) {
            // Stop the animation before rebuilding, so it does not write over the status that
            // updateList clears.
            if (timer != null) {
                timer.cancel();
            }
            result = userdata.getGroupData();
            updateList();
        } else if (notification.equals("Timeout")) {
            if (timer != null) {
                timer.cancel();
            }
            // On timeout the current list stays as it is, and a fixed message replaces the
            // animation.
            status.setText("NAS connection lost");
        }

    }

    public String getProperty(String property) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Overrides Component.getName, so the panel reports this name no matter what setName was
     * given.
     */
    @Override
    public String getName() {
        return "Group_List";
    }

    /**
     * Accepts every event code without acting on it.
     */
    public boolean DispatchEvent(int eventCode) {
        return true;
    }

}
