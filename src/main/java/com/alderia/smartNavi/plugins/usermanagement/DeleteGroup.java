/*
 * Swing panel that lets the user pick a group from a list and delete it through the shared
 * UserData object. The constructor either shows group data that is already loaded or schedules
 * userdata.init() on a timer. From then on, update() reacts as an Observer to string
 * notifications: GETMEMBER_SUCCESS reloads the list, the deletion results set flags that the next
 * reload reports, and timeout or logout stop the progress animation. Deleting first checks the
 * member list for users of the selected group, then asks for confirmation and runs the deletion on
 * a worker thread while a busy dialog is shown.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This class is the JPanel of deleting group dialog.
 * 
 */
public class DeleteGroup extends JPanel implements SubpluginInterface, Observer{

    /**
     * Shared model: group and member data are read from it, its groupname and trigger fields are
     * set before a deletion, and its notifications arrive through update().
     */
    private UserData userdata;
    /**
     * Group names keyed by the position strings "1" to n, the form updateList() reads them in.
     */
    private HashMap result = new HashMap();
    private String username;
    /**
     * One timer is shared by the progress animation and the refresh action, so whichever starts
     * cancels the one running before.
     */
    private Timer timer;
    /**
     * Animation step; showProgress() resets it to 0 and the task takes it modulo 3 to pick the
     * number of dots.
     */
    int counter = 0;
    ResourceBundle bundle =  ResourceBundle.getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");
    private String progressMessage;
    private Thread outterThread;
    private BusyDialog dialog;
    /**
     * Set by the worker thread so the next GETMEMBER_SUCCESS reports the deletion outcome instead
     * of clearing the status line.
     */
    private boolean afterDeletion = false;
    private final int WIDTH = 80; 
    private final int HEIGHT = 88;
    private final int VISIBLE_COUNT = 4;
    /**
     * Set by the deletion notifications and cleared once GETMEMBER_SUCCESS has shown the matching
     * message.
     */
    private boolean deletion_success = false;
    private boolean deletion_fail = false;
    /**
     * Currently selected group name; while it stays empty, the delete action does nothing.
     */
    private String objectName = "";
    /** Creates new form DeleteGroup */
    public DeleteGroup(UserData u) {
        this.userdata = u;
        initComponents();
        int os_type = userdata.getMainResource().getOS();
        // The button's content area is left unpainted for one OS code and painted for another; any
        // other code keeps the setting from initComponents().
        if(os_type == 12288)
        {
             deleteButton.setContentAreaFilled(false);
        }
        else if (os_type==4096 ){
            deleteButton.setContentAreaFilled(true); 
        }

        groupListPane.addComponentListener(new MercuryListPaneListener() {

            public void mouseDoubleClick(SmartObject arg0) {

            }

            // Selection changes only update the name label for a non-empty name, but objectName
            // takes the new value even when it is empty, which disables deleting.
            public void listValueChange(SmartObject object) {
                objectName = object.getName();
                if(!"".equals(objectName))
                {
                    groupnameLabel.setText(objectName);
                }
            }
        });
        groupInformationLabel.setText(bundle.getString("group information"));
        groupnameCaptionLabel.setText(bundle.getString("groupname"));
        deleteButton.setText(bundle.getString("ok"));
        // If the data is already loaded, the list is filled at once; otherwise loading runs on a
        // timer thread and the button stays disabled until GETMEMBER_SUCCESS arrives.
        if (userdata.groupdataGot) {
            
            result = userdata.getGroupData();
           
            updateList();
            deleteButton.setEnabled(true);
        } else {
            Timer loadTimer = new Timer();
            TimerTask task = new TimerTask() {

                public void run() {
                    getUserdata();

                }
            };
            // The 100 ms delay lets the constructor return before userdata.init() starts.
            loadTimer.schedule(task, 100);
            // Starts the dot animation, which runs until update() cancels the timer.
            showProgress(bundle.getString("Getting user info"));

        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {

        groupListPane = new MercuryListPane();
        contentPanel = new JPanel();
        listScrollPane = new MercuryScrollPane();
        infoPanel = new JPanel();
        groupnameCaptionLabel = new JLabel();
        groupInformationLabel = new JLabel();
        groupnameLabel = new JLabel();
        messagePanel = new JPanel();
        status = new JLabel();
        buttonPanel = new JPanel();
        deleteButton = new JButton();

        // Mouse clicks on the list go to groupListPaneMouseClicked(), which opens the refresh
        // menu.
        groupListPane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                groupListPaneMouseClicked(evt);
            }
        });

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BorderLayout(15, 0));

        listScrollPane.setHorizontionScrollBarDisplayed(false);
        listScrollPane.setNoBackground(true);
        listScrollPane.setPreferredSize(new Dimension(150,0));
        listScrollPane.setUsingBorder(false);
        listScrollPane.setVerticalScrollbarPolicy(2);
        listScrollPane.setView(groupListPane);

        contentPanel.add(listScrollPane, BorderLayout.WEST);

        infoPanel.setForeground(new Color(255, 255, 255));
        infoPanel.setOpaque(false);
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.PAGE_AXIS));

        groupnameCaptionLabel.setFont(new Font("Dialog", 0, 14));
        groupnameCaptionLabel.setForeground(new Color(255, 255, 255));
        groupnameCaptionLabel.setText("groupname :");
        infoPanel.add(groupnameCaptionLabel);

        groupInformationLabel.setFont(new Font("Dialog", 1, 18));
        groupInformationLabel.setForeground(new Color(255, 255, 255));
        groupInformationLabel.setText("Group Information :");
        infoPanel.add(groupInformationLabel);

        groupnameLabel.setFont(new Font("Dialog", 0, 12));
        groupnameLabel.setForeground(new Color(255, 255, 255));
        infoPanel.add(groupnameLabel);

        contentPanel.add(infoPanel, BorderLayout.CENTER);

        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new Dimension(0, 27));
        messagePanel.setLayout(new BorderLayout());

        status.setFont(new Font("Dialog", 0, 12));
        status.setForeground(new Color(255, 255, 255));
        messagePanel.add(status, BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new Dimension(110, 27));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        deleteButton.setFont(new Font("Dialog", 0, 12));
        deleteButton.setText("Delete");
        // Disabled here, then enabled by the constructor or by update() once group data is
        // present.
        deleteButton.setEnabled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setMaximumSize(new Dimension(81, 27));
        deleteButton.setOpaque(true);
        deleteButton.setPreferredSize(new Dimension(100, 27));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtondeleteEvent(evt);
            }
        });

        buttonPanel.add(deleteButton);

        messagePanel.add(buttonPanel, BorderLayout.EAST);

        // The content panel takes all extra height, while the message panel stays at its preferred
        // 27-pixel height beneath it.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, contentPanel, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, messagePanel, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(messagePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    private void deleteButtondeleteEvent(ActionEvent evt) {

        // Clears any earlier outcome message before the new attempt.
        status.setText(null);
        //判断所选择的组是否有人存在
        if(!"".equals(objectName))
        {    
            // Scans every member map for a "group" entry equal to the selected name, and stops at
            // the first match.
            boolean hasMember = false;
            List memberList = userdata.getGroupMemberData();
            Iterator it = memberList.listIterator(); 
            HashMap memberMap = null;
            while(it.hasNext())
            {
                memberMap = (HashMap)it.next();
                Iterator it2 = memberMap.keySet().iterator();
                String key = null;
                while(it2.hasNext())
                {
                    key = (String)it2.next();
                    if(key.equals("group") && objectName.equals(memberMap.get(key)))
                    {
                        hasMember = true;
                        break;
                    }
                }
                if(hasMember)
                {
                    break;
                }
            }
            // A group that still has users is never deleted; the user is warned and the method
            // returns before asking for confirmation.
            if(hasMember)
            {
                 NaviDialog.showMessageDialog(userdata.getMainResource().getRootFrame(), 
                       bundle.getString("Warning"),
                       bundle.getString("Please delete users first"),
                       JOptionPane.WARNING_MESSAGE);
                 return;
            }
            int option = NaviDialog.showConfirmDialog();
            if (option == JOptionPane.YES_OPTION) {
                // Thread t shows the busy dialog and starts the worker. outterThread is assigned
                // before t.start(), so t's run() sees the worker and not null.
                final Thread t = new Thread(new Runnable() {

                    public void run() {
                        dialog = NaviDialog.showBusyDialog(userdata.getMainResource(), true);
                        dialog.pack();
                        // The worker starts before setVisible(true) because showing the dialog can
                        // block this thread until the dialog is disposed.
                        outterThread.start();
                        dialog.setVisible(true);
                    }
                });
                outterThread = new Thread(new Runnable() {

                    public void run() {
                        deleteButton.setEnabled(false);
                        showProgress(bundle.getString("Deleting Group"));
                        // The group name and the DELETEGROUP trigger must be set before
                        // userdata.run(), which then performs the deletion on this worker thread.
                        userdata.groupname = objectName;
                        userdata.trigger = userdata.DELETEGROUP;
                        // Raised before run() so the flag is already set when the resulting
                        // notifications reach update().
                        afterDeletion = true;
                        userdata.run();
                    }
                });

                t.start();


            }
        }
    }

    private void groupListPaneMouseClicked(MouseEvent evt) {
        // The popup opens on a right click, or on a left click with Ctrl held; for example, a
        // plain left click gives false | false and shows no menu.
        boolean isCorrectPressed = evt.isControlDown()&evt.getButton()==MouseEvent.BUTTON1;
        isCorrectPressed |= evt.getButton()==MouseEvent.BUTTON3;

        if(isCorrectPressed){
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(bundle.getString("Refresh List"));
            menuItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // Stops any running animation or pending refresh before the refresh is
                    // scheduled on a new timer.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    TimerTask task = new TimerTask(){

                        public void run() {
                            // After 100 ms the refresh replaces this timer with showProgress()'s
                            // animation timer and asks UserData to reload immediately.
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

    private void getUserdata() {

        userdata.init();
    }

    /**
     * Empty; nothing here is redrawn on request.
     */
    public void refreshUI() {
    }

    private void reflashList() {
        showProgress(bundle.getString("Getting user info"));
        userdata.initImmediately();
    }

    /**
     * Cancels the shared timer and starts a new animation, so only one progress message is
     * animated at any time.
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
                // The dots cycle through 1, 3 and 5 every 500 ms: counter 0 gives ".", 1 gives
                // "...", 2 gives "....." and 3 gives "." again.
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
     * Sorted group names, in the same order as the entries in the list pane.
     */
    List userModel = new ArrayList();

    private void updateList() {

        groupListPane.clear();
        userModel.clear();
       // Reads the keys "1" to result.size(). For example, {"1":"staff","2":"admin"} gives
       // ["staff","admin"], sorted to ["admin","staff"].
       for(int i =1; i<=result.size(); i++)
        {
          userModel.add(result.get(String.valueOf(i)));
        }
       Collections .sort(userModel);

        for(int i = 0; i < userModel.size(); i++) {
            String userName = (String)userModel.get(i);
            // Each group is shown under its name with an "@" prefix, for example "@admin".
            groupListPane.addComponent(UserData.getSmartObject("@"+userName, userdata.getMainResource()));
        }
        // Clears the name label, and returns before selecting when there are no groups.
        groupnameLabel.setText("");
        if((userModel.size()==0)||(userModel.size()==0))
            return;
        // Selects the first group alphabetically; selecting it triggers listValueChange, which
        // refills objectName and the label.
        groupListPane.SelectedSmartObject((String)userModel.get(0));
    }


    // Variables declaration
    private JButton deleteButton;
    private JLabel groupnameLabel;
    private JLabel groupInformationLabel;
    private JLabel groupnameCaptionLabel;
    private JPanel messagePanel;
    private JPanel infoPanel;
    private JPanel contentPanel;
    private JPanel buttonPanel;
    private MercuryListPane groupListPane;
    private MercuryScrollPane listScrollPane;
    private JLabel status;

    /*
     * this method is the interface of Observer.
     */
    public void update(Observable o, Object arg) {
        // Notifications are matched by their exact string value; any other text is ignored.
        String notification = arg.toString();

        if (notification.equals("GETMEMBER_SUCCESS"))
        {
            // Data has loaded, so the animation stops, the busy dialog closes and deleting is
            // allowed again.
            if (timer != null) {
                timer.cancel();

            }
            if(dialog != null)
            {
                dialog.dispose();
            }

            deleteButton.setEnabled(true);
            // A deletion outcome is shown only after a deletion; for a plain reload the status
            // line is cleared.
            if (afterDeletion) {
                if (deletion_success) {

                    status.setText(bundle.getString("Group Deleted"));
                    deletion_success = false;


                } else if(deletion_fail){
                    status.setText(bundle.getString("group deletion fail"));
                    deletion_fail = false;
                }
                afterDeletion = false;
            } else {
                status.setText(null);
            }
            // The reload always rebuilds the list, so a deleted group disappears from it here.
            result = userdata.getGroupData();
            updateList();
        } else if (notification.equals("GROUP DELETION_SUCCESS")) {
            // When the list held only one group, the busy dialog is closed here already, before
            // the reload.
            if (userModel.size()==1)
            {
                dialog.dispose();
            }
            deletion_success = true;

            // Reloads the group data; the success flag is read when GETMEMBER_SUCCESS comes in
            // afterwards.
            userdata.init();

        }else if (notification.equals("GROUP DELETION_FAIL")) {

            deletion_fail = true;
            // On failure the data is reloaded as well, so the list and button return to a usable
            // state.
            userdata.init();
        }else if (notification.equals("Timeout")) {
            if (timer != null) {
                timer.cancel();

            }
            // The animation stops and a fixed English text is shown, not one from the resource
            // bundle.
            status.setText("Nas connection lost");
        }
        else if(notification.equals("logout")){
         
          // Logout stops the animation, clears the status line, closes any busy dialog and
          // interrupts the worker if one was created.
          if (timer != null) {
              timer.cancel();
          }
          status.setText(null);
          if (dialog != null) {
              dialog.dispose();
          }
          if (outterThread != null) {
              outterThread.interrupt();
          }
        }
    }

    public String getProperty(String key) {
        // This panel supports no property lookup; every key throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getName() {
        // Fixed identifier for this panel, independent of the shown group.
        return "Delete_Group";
    }

    /**
     * Accepts every event code and does nothing with it.
     */
    public boolean DispatchEvent(int eventCode) {
       return true;
    }

}
