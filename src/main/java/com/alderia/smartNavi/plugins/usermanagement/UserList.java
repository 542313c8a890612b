/*
 * A Swing panel that lists user names from a UserData source, shows the selected user's group
 * beside the list, and animates a dotted status message while data loads. The constructor wires
 * the selection listener and then builds the list right away if group data is already loaded, or
 * starts the progress animation if not. As an Observer, update() reacts to a success notification
 * by rebuilding the user-to-group table and the list, or to a timeout by stopping the animation
 * and showing a message. The one timer field is shared by the progress animation and the refresh
 * action, and each new schedule cancels whatever timer it held before.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class UserList extends javax.swing.JPanel implements SubpluginInterface,Observer
{

    /**
     * Map read by updateList with the string keys "1" to "n", each value being a user name.
     */
    private HashMap result;
    private String username;
    private Timer timer;
    /**
     * Tick count for the progress animation; showProgress resets it and the timer task picks the
     * number of dots from it modulo 3.
     */
    int counter = 0;
    private UserData userdata;
    // Maps usernames to group names.
    private Hashtable groupOfUser;
    private String progressMessage;
    private String prefix = "     ";
    ResourceBundle bundle =
            ResourceBundle.getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");
    public static boolean operation_flag = false;
    /**
     * Name of the most recently selected list entry; the empty string means nothing is selected.
     */
    private String objectName = "";

    public UserList(UserData userdata)
    {
        // Must run first, because every widget field below is created there; the bundle texts set
        // next then replace the default English label texts set inside it.
        initComponents();

        this.userdata = userdata;
        userInformationLB.setText(bundle.getString("user information"));
        userNameLB.setText(bundle.getString("username"));
        userGroupLB.setText(bundle.getString("user group"));

        userListPane.addComponentListener(new MercuryListPaneListener()
        {

            public void listValueChange(SmartObject object)
            {
                objectName = object.getName();
                // An empty name clears only the username icon; the name text and group label keep
                // their previous values.
                if (!"".equals(objectName))
                {
                    usernameLabel.setIcon(new ImageIcon(getClass().getResource(
                            "/com/alderia/smartNavi/plugins/usermanagement/image/User_icon2.png")));
                    usernameLabel.setText(objectName);
                    // Users found in no group show "N/A" with no icon.
                    if (groupOfUser.containsKey(objectName))
                    {
                        usergroupLabel.setIcon(new ImageIcon(getClass().getResource(
                                "/com/alderia/smartNavi/plugins/usermanagement/image/Group_icon2.png")));
                        usergroupLabel.setText((String) groupOfUser.get(objectName));
                    }
                    else
                    {
                        usergroupLabel.setIcon(null);
                        usergroupLabel.setText("N/A");
                    }
                }
                else
                    usernameLabel.setIcon(null);
            }

            public void mouseDoubleClick(SmartObject object)
            {
            }
        });

        // Created before the branch below because mapUsertoGroup clears this table and the
        // selection listener reads it.
        groupOfUser = new Hashtable();

        if (userdata.groupdataGot)
        {
            result = userdata.getUserData();
            mapUsertoGroup();
            updateList();
        }
        else
        {
            Timer innertimer;
            TimerTask innertask;

            innertimer = new Timer();
            innertask = new TimerTask()
            {

                @Override
                public void run()
                {
                    getUserdata();
                }
            };
            // One-shot task that runs about 1 ms later on its own timer thread; this timer is
            // local, so later cancels of the timer field do not affect it.
            innertimer.schedule(innertask, 1);
            // Starts the repeating dotted message, which keeps running until update() cancels the
            // timer field.
            showProgress(bundle.getString("Getting user info"));
        }

    }

    private void initComponents()
    {

        userListPane = new MercuryListPane();
        contentPanel = new javax.swing.JPanel();
        listScrollPane = new MercuryScrollPane();
        infoPanel = new javax.swing.JPanel();
        userInformationLB = new javax.swing.JLabel();
        userNameLB = new javax.swing.JLabel();
        usernameLabel = new javax.swing.JLabel();
        userGroupLB = new javax.swing.JLabel();
        usergroupLabel = new javax.swing.JLabel();
        messagePanel = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        userListPane.setForeground(new java.awt.Color(255, 255, 255));
        userListPane.addMouseListener(new java.awt.event.MouseAdapter()
        {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                userListPaneMouseClicked(evt);
            }
        });

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new java.awt.BorderLayout(15, 0));

        listScrollPane.setForeground(new java.awt.Color(255, 255, 255));
        listScrollPane.setHorizontionScrollBarDisplayed(false);
        listScrollPane.setNoBackground(true);
        listScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        listScrollPane.setUsingBorder(false);
        listScrollPane.setVerticalScrollbarPolicy(2);

        listScrollPane.setView(userListPane);

        contentPanel.add(listScrollPane, java.awt.BorderLayout.WEST);

        infoPanel.setOpaque(false);
        infoPanel.setLayout(new javax.swing.BoxLayout(infoPanel, javax.swing.BoxLayout.PAGE_AXIS));

        // Font style 1 is Font.BOLD and 0 is Font.PLAIN in AWT.
        userInformationLB.setFont(new java.awt.Font("Dialog", 1, 18));
        userInformationLB.setForeground(new java.awt.Color(255, 255, 255));
        userInformationLB.setText("User Information :");
        userInformationLB.setFocusable(false);
        infoPanel.add(userInformationLB);

        userNameLB.setFont(new java.awt.Font("Dialog", 0, 14));
        userNameLB.setForeground(new java.awt.Color(255, 255, 255));
        userNameLB.setText("User Name :");
        userNameLB.setFocusable(false);
        infoPanel.add(userNameLB);

        usernameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        usernameLabel.setForeground(new java.awt.Color(255, 255, 255));
        usernameLabel.setFocusable(false);
        infoPanel.add(usernameLabel);

        userGroupLB.setFont(new java.awt.Font("Dialog", 0, 14));
        userGroupLB.setForeground(new java.awt.Color(255, 255, 255));
        userGroupLB.setText("User Group");
        userGroupLB.setFocusable(false);
        infoPanel.add(userGroupLB);

        usergroupLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        usergroupLabel.setForeground(new java.awt.Color(255, 255, 255));
        usergroupLabel.setFocusable(false);
        infoPanel.add(usergroupLabel);

        contentPanel.add(infoPanel, java.awt.BorderLayout.CENTER);

        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new java.awt.Dimension(0, 27));
        messagePanel.setLayout(new java.awt.BorderLayout());

        status.setFont(new java.awt.Font("Dialog", 0, 12));
        status.setForeground(new java.awt.Color(255, 255, 255));
        status.setFocusable(false);
        messagePanel.add(status, java.awt.BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setDefaultCapable(false);
        jButton1.setEnabled(false);
        jButton1.setFocusPainted(false);
        jButton1.setFocusable(false);
        jButton1.setMaximumSize(new java.awt.Dimension(81, 27));
        jButton1.setPreferredSize(new java.awt.Dimension(100, 27));
        jButton1.setRequestFocusEnabled(false);
        jButton1.setVerifyInputWhenFocusTarget(false);
        buttonPanel.add(jButton1);

        messagePanel.add(buttonPanel, java.awt.BorderLayout.EAST);

        // Both contentPanel and messagePanel stretch horizontally; vertically contentPanel takes
        // the spare height while messagePanel keeps its preferred 27-pixel height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, messagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(messagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }

    private void userListPaneMouseClicked(MouseEvent evt)
    {
        // True only for a left click while Ctrl is held; both operands are plain booleans, so the
        // non-short-circuit & gives the same result as &&.
        boolean isButton1andCtrlDown = ((evt.getButton() == MouseEvent.BUTTON1) & evt.isControlDown());

        // A right click or a Ctrl+left click opens a one-item popup at the click point.
        if (((evt.getButton() == MouseEvent.BUTTON3) || isButton1andCtrlDown))
        {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(bundle.getString("Refresh List"));
            menuItem.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    // Any running timer, including the progress animation, is cancelled and
                    // replaced by a new one that calls reflashList after 100 ms. reflashList then
                    // calls showProgress, which cancels this same timer from inside its own task;
                    // the running task still finishes, so initImmediately is still reached.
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
                            reflashList();
                        }
                    };
                    timer.schedule(task, 100);
                }
            });
            menu.add(menuItem);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    private void getUserdata()
    {
    }

    public void refreshUI()
    {
        
    }

    /**
     * Restarts the progress animation and asks UserData to reload; the new data comes back through
     * update().
     */
    private void reflashList()
    {
        showProgress(bundle.getString("Getting user info"));
        userdata.initImmediately();
    }

    /**
     * Replaces whatever timer the field holds with a new animation timer, so only one animation
     * runs at a time through that field.
     */
    private void showProgress(String progress)
    {
        progressMessage = progress;
        counter = 0;
        // This shares the timer field with the refresh action; the timer it holds is cancelled
        // before the progress timer takes its place.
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
                // Cycles the suffix: counter 0 gives ".", 1 gives "...", 2 gives ".....", and 3
                // starts again with ".".
                switch (counter % 3)
                {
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
        // First tick after 100 ms and then every 500 ms, so one full three-step cycle takes 1.5
        // seconds.
        timer.schedule(task, 100, 500);
    }
    /**
     * User names in display order; index 0 is shown first and selected.
     */
    List userModel = new ArrayList();

    private void updateList()
    {
        userModel.clear();
        userListPane.clear();
        result = userdata.getUserData();
        // Relies on the keys being the strings "1" to size(); for example a map of size 3 is read
        // with keys "1", "2" and "3".
        for (int i = 1; i <= result.size(); i++)
        {
            userModel.add(result.get(String.valueOf(i)));
        }
        // Clears the status text along with both detail labels, so the next selection fills the
        // labels again.
        status.setText(null);
        usernameLabel.setText(null);
        usergroupLabel.setText(null);
        // Sorted by natural ordering, which for String names is case-sensitive lexicographic
        // order.
        Collections.sort(userModel);
        // Moves the current user to the front, e.g. sorted ["u1","u2","u3"] with current user "u2"
        // becomes ["u2","u1","u3"]; if that user is absent the sorted order stays.
        if (userModel.contains(userdata.getMainResource().getUsername()))
        {
            int index = userModel.indexOf(userdata.getMainResource().getUsername());
            userModel.remove(index);
            userModel.add(0, userdata.getMainResource().getUsername());
        }
        for (int i = 0; i < userModel.size(); i++)
        {
            String userName = (String) userModel.get(i);
            // Entries are added in userModel order, so the pane order matches the sorted list with
            // the current user on top.
            userListPane.addComponent(UserData.getSmartObject(userName, userdata.getMainResource()));
        }
        if (!userModel.isEmpty())
        {
            // Selects the first entry, which is the current user whenever that user is in the
            // list.
            userListPane.SelectedSmartObject((String) userModel.get(0));
        }

    }

    /**
     * Only the two notification strings below are acted on; any other argument is ignored.
     */
    public void update(Observable o, Object arg)
    {
        String notification = arg.toString();
        // Stops the animation, drops the old table and reloads; mapUsertoGroup then rebuilds the
        // list itself.
        if (notification.equals("GETMEMBER_SUCCESS"))
        {
            if (timer != null)
            {
                timer.cancel();
            }
            status.setText(null);
            groupOfUser = new Hashtable();
            result = userdata.getUserData();
            mapUsertoGroup();
        }
        else if (notification.equals("Timeout"))
        {
            if (timer != null)
            {
                timer.cancel();
            }
            // This message stays until a later success notification clears the status.
            status.setText("Nas connection lost");
        }
    }

    /**
     * Each element of the member list is a map whose "group" key holds the group name and whose
     * other values are member user names. For example {group: "g1", "1": "u1", "2": "u2"} maps u1
     * and u2 to g1. Maps without a "group" key are skipped.
     */
    private void mapUsertoGroup()
    {
        groupOfUser.clear();
        List memberList = userdata.getGroupMemberData();
        Iterator it = memberList.listIterator();
        HashMap memberMap = null;
        while (it.hasNext())
        {
            memberMap = (HashMap) it.next();
            String groupName = (String) memberMap.get("group");
            if (groupName != null)
            {
                Iterator it2 = memberMap.keySet().iterator();
                String key = null;
                while (it2.hasNext())
                {
                    key = (String) it2.next();
                    if (!key.equals("group"))
                    {
                        // put replaces an earlier entry, so a user listed in several groups keeps
                        // the group from the last map processed.
                        groupOfUser.put(memberMap.get(key), groupName);
                    }
                }
            }
        }
        // Always ends by rebuilding the list, so callers need not call updateList separately.
        this.updateList();
    }

    /**
     * Returns the empty string for any key.
     */
    public String getProperty(String arg0)
    {
        return "";
    }

    /**
     * Also overrides Component.getName, so this panel's component name is always "User_List".
     */
    public String getName()
    {
        return "User_List";
    }

    /**
     * Reports true for any event code and takes no other action.
     */
    public boolean DispatchEvent(int arg0)
    {
        return true;
    }
    /**
     * All widget fields below are created in initComponents.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel buttonPanel;
    private MercuryListPane userListPane;
    private MercuryScrollPane listScrollPane;
    private javax.swing.JLabel status;
    private javax.swing.JLabel userGroupLB;
    private javax.swing.JLabel userInformationLB;
    private javax.swing.JLabel userNameLB;
    private javax.swing.JLabel usergroupLabel;
    private javax.swing.JLabel usernameLabel;
}
