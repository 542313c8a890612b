/*
 * Provides a Swing panel for creating a user group: the user types a group name, moves accounts
 * from an available list to a selected list, then presses OK. Two ArrayLists, leftModel and
 * rightModel, hold the account names behind the two MercuryListPanes that are on screen. After
 * each move both lists are sorted and both panes are rebuilt from them. OK validates the name with
 * check(), then a dialog thread starts a worker thread that drives UserData through one create
 * call and one add-member call per selected user. UserData reports back through update() as
 * notification strings, which stop the status animation started by showProgress() and refresh the
 * lists.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

/**
 * Serves as a subplugin panel and as an Observer; update() is where UserData notifications land,
 * so the panel must be registered with the observed object for creation results to reach it.
 */
public class CreateNewGroup extends javax.swing.JPanel implements SubpluginInterface,Observer {
    private javax.swing.JLabel status;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JList leftList;
    private javax.swing.JList rightList;
    private javax.swing.JButton selectButton;
    private javax.swing.JLabel memberListLabel;
    private javax.swing.JLabel availableUserLabel;
    private javax.swing.JLabel selectedUserLabel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JPanel memberSelectionPanel;
    private javax.swing.JPanel listPanel;
    private javax.swing.JPanel listHeaderPanel;
    private javax.swing.JPanel memberListTitlePanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel mainPanel;
    /**
     * Models for the two JLists; their names differ only by case from the leftModel and rightModel
     * ArrayLists that feed the visible list panes.
     */
    private DefaultListModel leftmodel = new javax.swing.DefaultListModel();
    private DefaultListModel rightmodel = new javax.swing.DefaultListModel();
    private javax.swing.JPanel groupNamePanel;
    private javax.swing.JTextField groupnameTextField;
    /**
     * Animation timer for the status label; showProgress() replaces it and update() cancels it.
     */
    private java.util.Timer timer;
    /**
     * Last map read from UserData; depending on the caller it holds either users or groups, keyed
     * by "1" to size.
     */
    private java.util.HashMap result;
    /**
     * Set true by updateList() once any user is listed; nothing in this class sets it back to
     * false.
     */
    private boolean hasUser = false;
    /**
     * Tick count for the status animation; the timer task reads it and increments it.
     */
    private int counter;
    /**
     * Confirmation answer stored only by leftListleftselected(); it starts at 0, which equals
     * JOptionPane.YES_OPTION, and okButtonActionPerformed() reads it.
     */
    private int option ;
    private UserData userdata;
    ResourceBundle bundle;
    private String progressMessage;
    /**
     * Set by the worker thread after creation and cleared on the next GETMEMBER_SUCCESS
     * notification.
     */
    private boolean afterCreation = false;
    /**
     * Worker thread that performs the creation; the dialog thread starts it and a logout
     * notification interrupts it.
     */
    private Thread outterThread;
    private BusyDialog dialog ;
    /**
     * Written by the OK handler and read later by the worker thread to decide whether members are
     * added.
     */
    private boolean userSelected;
    /**
     * Sorted account names behind the left (available) and right (selected) list panes.
     */
    List leftModel = new java.util.ArrayList();
    List rightModel = new java.util.ArrayList();
    private com.alderia.smartNavi.commonUI.MercuryScrollPane leftScrollPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane rightScrollPane;
    private com.alderia.smartNavi.commonUI.MercuryListPane leftListPane;
    private com.alderia.smartNavi.commonUI.MercuryListPane rightListPane;
    /**
     * Name from the last single click in either pane; an empty string means nothing is selected,
     * and the select button then does nothing.
     */
    private String userName = "";
    private javax.swing.JLabel groupNameLabel;
    /** Creates new form CreateNewGroup
     */
    public CreateNewGroup(UserData userdata) {
        bundle =  ResourceBundle.getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");
        this.userdata = userdata;
        initComponents();
        
        // The two OS codes decide whether the OK and Cancel buttons fill their content area; any
        // other value keeps the Swing default.
        int os_type = userdata.getMainResource().getOS();
        if(os_type==12288){
            cancelButton.setContentAreaFilled(false);
            okButton.setContentAreaFilled(false);
        }else if(os_type==4096 ){
            cancelButton.setContentAreaFilled(true);
            okButton.setContentAreaFilled(true);
        }
        doPartialRelayout();
        
        // Single click arms the arrow button to move right; double click moves the user at once.
        leftListPane.addComponentListener(new MercuryListPaneListener(){
            // Stores the clicked name so selectButtonActionPerformed() knows which user the arrow
            // should move.
            public void listValueChange(SmartObject object) {
                selectButton.setEnabled(true);
                userName = object.getName();
                selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toright.png")));
                selectButton.setActionCommand("toright");
            }
            
            // Double click acts like pressing the arrow, but it moves the user only on an explicit
            // Yes, or when checkUserExistence() returns without asking.
            public void mouseDoubleClick(SmartObject obj) {
                selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toright.png")));
                selectButton.setActionCommand("toright");
                //check if user has belong to other group,if yes,it will show up
                //a confirm dialog
                int option = checkUserExistence(obj.getName());
                //move the user only when confirmed
                if(option==JOptionPane.YES_OPTION){
                    // Adds to the right list before removing from the left, so the name sits in
                    // exactly one list once the pair completes.
                    rightModel.add(obj.getName());
                    leftModel.remove(obj.getName());
                    // Disables the arrow when no available users remain; the next single click in
                    // either pane enables it again.
                    if(leftModel.isEmpty())
                        selectButton.setEnabled(false);
                    userName="";
                    leftListPane.clear();
                    // Both lists are sorted and both panes cleared and refilled, so each pane
                    // shows its list in natural String order; for example "bob", "Alice", "carl"
                    // are shown as "Alice", "bob", "carl".
                    Collections.sort(leftModel);
                    Collections.sort(rightModel);
                    for(int i=0; i<leftModel.size(); i++){
                        String accountName = (String)leftModel.get(i);
                        SmartObject _obj = UserData.getSmartObject(accountName,userdata.getMainResource());
                        _obj.setSmall(true);
                        leftListPane.addComponent(_obj);
                    }
                    rightListPane.clear();
                    for(int i=0; i<rightModel.size(); i++){
                        String accountName = (String)rightModel.get(i);
                        SmartObject _obj = UserData.getSmartObject(accountName,userdata.getMainResource());
                        _obj.setSmall(true);
                        rightListPane.addComponent(_obj);
                        
                    }
                }
            }
        });
        // Mirror of the left listener, moving users back to the available list.
        rightListPane.addComponentListener(new MercuryListPaneListener(){
            public void listValueChange(SmartObject object) {
                selectButton.setEnabled(true);
                userName = object.getName();
                selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toleft.png")));
                selectButton.setActionCommand("toleft");
            }
            
            public void mouseDoubleClick(SmartObject obj) {
                selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toleft.png")));
                selectButton.setActionCommand("toleft");
                // Moving a user back needs no confirmation, because removing a user from the
                // selection cannot affect other groups.
                leftModel.add(obj.getName());
                rightModel.remove(obj.getName());
                if(rightModel.isEmpty())
                    selectButton.setEnabled(false);
                userName="";
                leftListPane.clear();
                Collections.sort(leftModel);
                Collections.sort(rightModel);
                for(int i=0; i<leftModel.size(); i++){
                    String accountName = (String)leftModel.get(i);
                    SmartObject _obj = UserData.getSmartObject(accountName,userdata.getMainResource());
                    _obj.setSmall(true);
                    leftListPane.addComponent(_obj);
                }
                rightListPane.clear();
                for(int i=0; i<rightModel.size(); i++){
                    String accountName = (String)rightModel.get(i);
                    SmartObject _obj = UserData.getSmartObject(accountName,userdata.getMainResource());
                    _obj.setSmall(true);
                    rightListPane.addComponent(_obj);
                }
            }
        });
        // Localised texts replace the literal defaults that initComponents() set.
        groupNameLabel.setText(bundle.getString("group name"));
        memberListLabel.setText(bundle.getString("member list"));
        availableUserLabel.setText(bundle.getString("available user"));
        selectedUserLabel.setText(bundle.getString("selected user"));
        cancelButton.setText(bundle.getString("Cancel"));
        okButton.setText(bundle.getString("ok"));
        // These JLists get their models and sizes here, but they are not added to any panel; the
        // panes built from leftModel and rightModel are what appear on screen.
        leftList.setModel(leftmodel);
        rightList.setModel(rightmodel);
        leftList.setVisibleRowCount(5);
        leftList.setFixedCellHeight(30);
        leftList.setFixedCellWidth(30);
        rightList.setVisibleRowCount(5);
        rightList.setFixedCellHeight(30);
        rightList.setFixedCellWidth(30);
        // The document filter takes the length 16, which matches the 16-character limit that
        // check() enforces again.
        groupnameTextField.setDocument(new TextFieldFilter(16));
        
        // If UserData already has group data, the list is filled now; otherwise only the progress
        // text starts, and the list is filled when update() receives GETMEMBER_SUCCESS.
        if(userdata.groupdataGot){
            result = userdata.getUserData();
            updateList();
        }else{
            Timer timer = new Timer();
            TimerTask task = new TimerTask(){
                public void run(){
                    getUserdata();
                }
            };
            // Starts the dotted status animation, which runs until an update() branch cancels the
            // timer.
            showProgress(bundle.getString("Getting user info"));
        }
    }
    
    private void doPartialRelayout(){
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
  
    private void initComponents() {
        // Builds the widget tree: mainPanel stacks a title row, the group-name row and the
        // member-selection area (header labels over left pane, arrow button and right pane), and
        // messagePanel below holds the status label with Cancel and OK on its east side.
        leftListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        rightListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        leftList = new javax.swing.JList();
        rightList = new javax.swing.JList();
        jScrollPane2 = new javax.swing.JScrollPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        mainPanel = new javax.swing.JPanel();
        memberListTitlePanel = new javax.swing.JPanel();
        memberListLabel = new javax.swing.JLabel();
        groupNamePanel = new javax.swing.JPanel();
        groupNameLabel = new javax.swing.JLabel();
        groupnameTextField = new javax.swing.JTextField();
        memberSelectionPanel = new javax.swing.JPanel();
        listHeaderPanel = new javax.swing.JPanel();
        availableUserLabel = new javax.swing.JLabel();
        selectedUserLabel = new javax.swing.JLabel();
        listPanel = new javax.swing.JPanel();
        leftScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        selectButton = new javax.swing.JButton();
        rightScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        messagePanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        cancelButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        status = new javax.swing.JLabel();
        
        
        // Both JLists use single selection, so getSelectedIndex() in the mouse handlers names
        // exactly one row or -1.
        leftList.setFont(new java.awt.Font("Dialog", 0, 12));
        leftList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        leftList.setCellRenderer(new com.alderia.smartNavi.plugins.usermanagement.CellRendererForMember());
        leftList.setOpaque(false);
        leftList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                leftListleftselected(evt);
            }
        });
        
        rightList.setFont(new java.awt.Font("Dialog", 0, 12));
        rightList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        rightList.setCellRenderer(new com.alderia.smartNavi.plugins.usermanagement.CellRendererForMember());
        rightList.setOpaque(false);
        rightList.setVisibleRowCount(3);
        rightList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rightListrightselected(evt);
            }
        });
        
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.PAGE_AXIS));
        
        memberListTitlePanel.setOpaque(false);
        memberListTitlePanel.setLayout(new java.awt.GridLayout(1, 0));
        
        memberListLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        memberListLabel.setForeground(new java.awt.Color(255, 255, 255));
        // This literal and the other literal labels are placeholders; the constructor overwrites
        // them from the bundle after this method returns.
        memberListLabel.setText("Member List");
        memberListLabel.setPreferredSize(new java.awt.Dimension(0, 30));
        memberListTitlePanel.add(memberListLabel);
        
        mainPanel.add(memberListTitlePanel);
        
        groupNamePanel.setOpaque(false);
        groupNamePanel.setPreferredSize(new java.awt.Dimension(0, 30));
        groupNamePanel.setLayout(new java.awt.BorderLayout());
        
        groupNameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        groupNameLabel.setForeground(new java.awt.Color(255, 255, 255));
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/usermanagement/resource/MainBundle");
        groupNameLabel.setText(bundle.getString("group name"));
        groupNameLabel.setPreferredSize(new java.awt.Dimension(120, 25));
        groupNamePanel.add(groupNameLabel, java.awt.BorderLayout.LINE_START);
        
        // Both key events rerun the same empty-text test that enables or disables OK.
        groupnameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                groupnameTextFieldKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                groupnameTextFieldKeyTyped(evt);
            }
        });
        
        groupNamePanel.add(groupnameTextField, java.awt.BorderLayout.CENTER);
        
        mainPanel.add(groupNamePanel);
        
        memberSelectionPanel.setOpaque(false);
        memberSelectionPanel.setPreferredSize(new java.awt.Dimension(100, 400));
        memberSelectionPanel.setLayout(new javax.swing.BoxLayout(memberSelectionPanel, javax.swing.BoxLayout.PAGE_AXIS));
        
        listHeaderPanel.setOpaque(false);
        listHeaderPanel.setPreferredSize(new java.awt.Dimension(0, 30));
        listHeaderPanel.setLayout(new java.awt.GridLayout(1, 0));
        
        availableUserLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        availableUserLabel.setForeground(new java.awt.Color(255, 255, 255));
        availableUserLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        availableUserLabel.setText("Avaliable User");
        listHeaderPanel.add(availableUserLabel);
        
        selectedUserLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        selectedUserLabel.setForeground(new java.awt.Color(255, 255, 255));
        selectedUserLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        selectedUserLabel.setText("Selected User");
        listHeaderPanel.add(selectedUserLabel);
        
        memberSelectionPanel.add(listHeaderPanel);
        
        listPanel.setOpaque(false);
        listPanel.setLayout(new javax.swing.BoxLayout(listPanel, javax.swing.BoxLayout.LINE_AXIS));
        
        // Each list pane sits in a MercuryScrollPane with no horizontal scroll bar, so long names
        // are not scrolled sideways.
        leftScrollPane.setHorizontionScrollBarDisplayed(false);
        leftScrollPane.setVerticalScrollbarPolicy(2);
        leftScrollPane.setView(leftListPane);
        listPanel.add(leftScrollPane);
        
        // The arrow starts pointing right with no action command set; a click in either pane sets
        // both the icon and the command.
        selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toright.png")));
        selectButton.setBorderPainted(false);
        selectButton.setContentAreaFilled(false);
        selectButton.setFocusPainted(false);
        selectButton.setFocusable(false);
        selectButton.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        selectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        selectButton.setPreferredSize(new java.awt.Dimension(50, 0));
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        
        listPanel.add(selectButton);
        
        rightScrollPane.setHorizontionScrollBarDisplayed(false);
        rightScrollPane.setVerticalScrollbarPolicy(2);
        rightScrollPane.setView(rightListPane);
        listPanel.add(rightScrollPane);
        
        memberSelectionPanel.add(listPanel);
        
        mainPanel.add(memberSelectionPanel);
        
        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new java.awt.Dimension(0, 27));
        messagePanel.setLayout(new java.awt.BorderLayout());
        
        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(215, 27));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));
        
        cancelButton.setFont(new java.awt.Font("Dialog", 0, 12));
        cancelButton.setText(bundle.getString("Cancel"));
        cancelButton.setFocusPainted(false);
        cancelButton.setMaximumSize(new java.awt.Dimension(95, 27));
        cancelButton.setMinimumSize(new java.awt.Dimension(81, 27));
        cancelButton.setOpaque(true);
        cancelButton.setPreferredSize(new java.awt.Dimension(100, 27));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        
        buttonPanel.add(cancelButton);
        
        okButton.setFont(new java.awt.Font("Dialog", 0, 12));
        okButton.setText("OK");
        // OK stays disabled until a key event finds text in the group-name field.
        okButton.setEnabled(false);
        okButton.setFocusPainted(false);
        okButton.setMaximumSize(new java.awt.Dimension(81, 27));
        okButton.setMinimumSize(new java.awt.Dimension(81, 27));
        okButton.setOpaque(true);
        okButton.setPreferredSize(new java.awt.Dimension(100, 27));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        
        buttonPanel.add(okButton);
        
        messagePanel.add(buttonPanel, java.awt.BorderLayout.EAST);
        
        status.setFont(new java.awt.Font("Dialog", 0, 12));
        status.setForeground(new java.awt.Color(255, 255, 255));
        status.setPreferredSize(new java.awt.Dimension(0, 25));
        messagePanel.add(status, java.awt.BorderLayout.CENTER);
        
        
        
        // GroupLayout stretches mainPanel and messagePanel to the panel width (480 by default) and
        // lets mainPanel take the spare height, with an 18-pixel gap above the fixed-height
        // messagePanel.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(org.jdesktop.layout.GroupLayout.LEADING, messagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, mainPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                .add(18, 18, 18)
                .add(messagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
    }
    
    /**
     * Mouse handler for the left JList; a double click moves the selected entry to the right model
     * once checkUserExistence() returns YES_OPTION.
     */
    private void leftListleftselected(java.awt.event.MouseEvent evt) {
        if(leftList.getSelectedIndex()!=-1){
            selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toright.png")));
            selectButton.setActionCommand("toright");
            //make sure it's double click
            if(evt.getClickCount()==2){
                //check if user has belong to other group,if yes,it will show up
                //a confirm dialog
                option = checkUserExistence(leftList.getSelectedValue().toString());
                //move the user only when confirmed
                if(option==JOptionPane.YES_OPTION){
                    // The element is copied across before it is removed, and because the add goes
                    // to the other model, the selected index still points at the same entry when
                    // removeElementAt() uses it.
                    rightmodel.addElement(leftmodel.getElementAt(leftList.getSelectedIndex()));
                    leftmodel.removeElementAt(leftList.getSelectedIndex());
                    if(leftmodel.isEmpty()){
                        selectButton.setEnabled(false);
                    }
                }
            }
            
        }
        
    }
    /**
     * Moves the user named by userName in the direction stored in the button's action command,
     * then rebuilds both panes from the sorted lists.
     */
    private void selectButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Returns early when no pane entry was clicked since the last move, because userName is
        // cleared after each move.
        if("".equals(userName)) return;
        int option = 1;
        status.setText(null);
        String command = evt.getActionCommand();
        if(command.equals("toleft")&!"".equals(userName)){
            leftModel.add(userName);
            rightModel.remove(userName);
            if(rightModel.isEmpty())
                selectButton.setEnabled(false);
        }else if(command.equals("toright")&!"".equals(userName)){
            // Closing the confirmation dialog returns CLOSED_OPTION (-1), which passes this
            // NO_OPTION test, so only an explicit No keeps the user in the available list.
            option = checkUserExistence(userName);
            if(option!=JOptionPane.NO_OPTION){
                rightModel.add(userName);
                leftModel.remove(userName);
                if(leftModel.isEmpty())
                    selectButton.setEnabled(false);
            }
        }
        // userName is cleared whether or not the move happened, so a second press needs a fresh
        // click in a pane.
        userName="";
        leftListPane.clear();
        Collections.sort(leftModel);
        Collections.sort(rightModel);
        for(int i=0; i<leftModel.size(); i++){
            String accountName = (String)leftModel.get(i);
            SmartObject _obj = UserData.getSmartObject(accountName,userdata.getMainResource());
            _obj.setSmall(true);
            leftListPane.addComponent(_obj);
        }
        rightListPane.clear();
        for(int i=0; i<rightModel.size(); i++){
            String accountName = (String)rightModel.get(i);
            SmartObject _obj = UserData.getSmartObject(accountName,userdata.getMainResource());
            _obj.setSmall(true);
            rightListPane.addComponent(_obj);
            
        }
    }
    /**
     * Mouse handler for the right JList; a double click moves the selected entry back to the left
     * model without any confirmation.
     */
    private void rightListrightselected(java.awt.event.MouseEvent evt) {
        if(rightList.getSelectedIndex()!=-1){
            selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/toleft.png")));
            selectButton.setActionCommand("toleft");
            if(evt.getClickCount()==2){
                leftmodel.addElement(rightmodel.getElementAt(rightList.getSelectedIndex()));
                rightmodel.removeElementAt(rightList.getSelectedIndex());
                if(rightmodel.isEmpty())
                    selectButton.setEnabled(false);
            }
        }
    }
    /**
     * Resets the form: clears the name and status, refills the available list from all users with
     * updateList(), then empties the selected list and its pane.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        groupnameTextField.setText(null);
        status.setText(null);
        updateList();
        rightModel.clear();
        rightListPane.clear();
    }
    /**
     * Validates the group count and the name, then runs the creation off the event thread:
     * innerThread shows the busy dialog and outterThread does the UserData calls.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        status.setText(null);
        
        // New groups are refused once UserData already holds 256 groups; for example, with 255
        // groups one more may still be created.
        if(userdata.getGroupData().size() < 256){
            if(groupnameTextField.getText().length()!=0){
                if(check(groupnameTextField.getText())){
                    String message="";
                    userSelected = true;
                    // With users available but none selected, a group is still created with no
                    // members; message receives a text here but is not shown anywhere.
                    if(hasUser&rightModel.size()==0){
                        message = bundle.getString("No user selected.");
                        userSelected = false;
                    }
                    // option is only changed by the left JList handler, and its initial 0 equals
                    // YES_OPTION, so in the other paths this test passes.
                    if(option == JOptionPane.YES_OPTION || !userSelected){
                        
                        // Shows the busy dialog on its own thread and starts the worker before
                        // calling setVisible, so the work runs while the dialog is up; the worker
                        // disposes the dialog when it finishes.
                        Thread innerThread = new Thread(new Runnable(){
                            public void run(){
                                dialog = NaviDialog.showBusyDialog(userdata.getMainResource(),true);
                                dialog.pack();
                                outterThread.start();
                                dialog.setVisible(true);
                            }
                        });
                        // Assigned before innerThread.start() below, so the dialog thread always
                        // finds the worker ready to start.
                        outterThread = new Thread(new Runnable(){
                            public void run(){
                                //Disable again
                                okButton.setEnabled(false);
                                showProgress(bundle.getString("Creating Group"));
                                //create the group
                                userdata.trigger = userdata.CREATEGROUP;
                                userdata.groupname=groupnameTextField.getText();
                                userdata.run();
                                // One MODIFYGROUP_ADD call per name in rightModel, taken in sorted
                                // order; for example, a selection of "amy" and "ben" gives two
                                // calls after the create call.
                                if(userSelected){
                                    for(int i=0; i<rightModel.size(); i++){
                                        //add each selected user to the group
                                        userdata.trigger = userdata.MODIFYGROUP_ADD;
                                        userdata.username = (String)rightModel.get(i);
                                        userdata.run();
                                    }
                                }
                                // Marks that a creation has finished, then reloads UserData,
                                // empties the selection and refills the available list before
                                // closing the dialog.
                                afterCreation = true;
                                userdata.init();
                                rightModel.clear();
                                updateList();
                                dialog.dispose();
                            }
                        });
                        innerThread.start();
                    }
                }else{
                    // check() has already cleared the field and set the status text; this also
                    // drops the current selection and refills the available list.
                    rightModel.clear();
                    updateList();
                }
            }else{
                
                // An empty name is rejected here, before check() could read its first character.
                status.setText(bundle.getString("Retype"));
            }
        }else{
            status.setText(bundle.getString("GroupExceed"));
        }
    }
    /**
     * keyTyped can see the text before the typed character is added; keyReleased runs after the
     * edit, so its result is the one that stays.
     */
    private void groupnameTextFieldKeyTyped(java.awt.event.KeyEvent evt) {
        if("".equals(groupnameTextField.getText())){
            okButton.setEnabled(false);
        }else{
            okButton.setEnabled(true);
        }
    }
    private void groupnameTextFieldKeyReleased(java.awt.event.KeyEvent evt) {
        if("".equals(groupnameTextField.getText())){
            okButton.setEnabled(false);
        }else{
            okButton.setEnabled(true);
        }
    }
    /**
     * Searches every group's member table for the user and, on the first match, asks whether to
     * add anyway; it returns that dialog answer, or YES_OPTION when the user is in no group.
     */
    private int checkUserExistence(String user_to_check){
        String user = user_to_check;
        
        // Each entry of the member list is a map holding the group name under "group" and member
        // names under its other keys.
        List memberList =  userdata.getGroupMemberData();
        HashMap temp = userdata.getGroupData();
        Iterator it = temp.keySet().iterator();
        Object key = null;
        java.util.HashMap tableContent;
        while(it.hasNext()){
            key = it.next();
            // Group names come from the group map's values; a null value is skipped.
            String groupname = (String)temp.get(key);
            if(groupname!=null){
                Iterator itr = memberList.listIterator();
                while(itr.hasNext()){ //for each group
                    tableContent = (HashMap)itr.next();
                    if(groupname.equals(tableContent.get("group"))){ //find the match group
                        Iterator keyset = tableContent.keySet().iterator();
                        while(keyset.hasNext()){
                            String _key = (String)keyset.next();
                            // The "group" key holds the table's own group name, not a member, so
                            // it is skipped.
                            if(_key.equals("group")) continue;
                            String name = (String)tableContent.get(_key);
                            if(user.equals(name)){
                                // OK_OPTION has the same value 0 as YES_NO_OPTION, so the dialog
                                // offers Yes and No; closing it returns CLOSED_OPTION.
                                return JOptionPane.showConfirmDialog(userdata.getMainResource().getRootFrame(),
                                        user+bundle.getString("belongs to other group") +
                                        "\n"+bundle.getString("Are you sure"),
                                        bundle.getString("Warning"),
                                        JOptionPane.OK_OPTION);
                            }
                        }
                    }
                }
            }
        }
        // A user found in no group is treated as a confirmed Yes, so callers move the user without
        // asking.
        return JOptionPane.YES_OPTION;
    }
    
    /**
     * Reloads UserData; the panel is refreshed when the GETMEMBER_SUCCESS notification arrives in
     * update().
     */
    private void getUserdata(){
        userdata.init();
    }
    
    /**
     * Returns true only when the name passes every rule below; on the first rule that fails it
     * sets the status text, clears the field and returns false. The caller must pass a non-empty
     * name, since charAt(0) is read.
     */
    private boolean check(String groupname){
        // Read before the checks; only in the VessRAID case is the character-set rule applied.
        boolean isVessRAID = userdata.getMainResource().getNASData().isChannelVessRAID();
        result = userdata.getGroupData();
        // Group names are read under keys "1" to size and compared ignoring case; for example,
        // with "1" = "sales" and "2" = "Dev", typing "dev" is rejected as existing.
        for(int i=1;i<=result.size();i++){
            if(groupname.equalsIgnoreCase(result.get(String.valueOf(i)).toString())){
                status.setText("<html>"+bundle.getString("Group already exists")+"</html>");
                groupnameTextField.setText(null);
                return false;
            }
        }
        // A space anywhere in the name is rejected.
        if(groupname.indexOf(' ')!=-1){
            status.setText("<html>"+bundle.getString("You typed a space which is not allowed")+"</html>");
            groupnameTextField.setText(null);
            return false;
        }
        // The first character is rejected if it lies between '0' and '9'; "9team" fails here,
        // while "team9" passes.
        boolean startsWithDigit = groupname.charAt(0)>47 & groupname.charAt(0)<58;
        if(startsWithDigit) {
            status.setText("<html>"+bundle.getString("The first character must be a letter")+"</html>");
            groupnameTextField.setText(null);
            return false;
        }
        // Only letters, digits and underscore are accepted in this case; in other cases characters
        // such as '-' pass this step.
        if(isVessRAID){
            if(!Pattern.compile("[a-zA-Z0-9_]+").matcher(groupname).matches()){
                status.setText("<html>"+bundle.getString("Please use A-Z and 0-9 and _ in Groupname")+"</html>");
                groupnameTextField.setText(null);
                return false;
            }
        }
        // Names longer than 16 characters are rejected; the check runs last, so a long name that
        // breaks an earlier rule gets that rule's message.
        if(groupname.length()>16){
            status.setText("<html>"+bundle.getString("Groupname is limited to 16 characters only")+"</html>");
            groupnameTextField.setText(null);
            return false;
        }
        return true;
    }
    public void refreshUI() {
    }
    
    /**
     * Animates the status label until some update() branch cancels the timer. Each call cancels
     * the earlier timer and replaces the timer field.
     */
    private void showProgress(String progress){
        // The message and a counter reset to 0 are shared with the timer task, so a new call
        // restarts the animation at one dot.
        progressMessage = progress;
        counter = 0;
        if(timer != null) timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerTask(){
            public void run(){
                // Counter values 0, 1, 2, 3 give one, three, five and then again one dot, so the
                // dots cycle every three ticks.
                switch( counter % 3){
                    case 0 :
                        status.setText(progressMessage+".");
                        break;
                    case 1 :
                        status.setText(progressMessage+"...");
                        break;
                    case 2 :
                        status.setText(progressMessage+".....");
                        break;
                }
                counter ++;
            }
        };
        // The first tick comes after 100 ms and later ticks every 500 ms, so a full cycle of dots
        // takes 1.5 seconds.
        timer.schedule(task,100,500);
    }
    /**
     * Handles UserData notifications by string value; each branch that ends a long operation
     * cancels the status animation, and values that match no branch are ignored.
     */
    public void update(java.util.Observable o, Object arg) {
        System.out.println("CreateNewGroup Observable : " +o);
        System.out.println("CreateNewGroup Object : " +arg);
        String notification = arg.toString();
        // Member data has arrived: the user map is reread and the available list is rebuilt.
        if(notification.equals("GETMEMBER_SUCCESS")){
            result = userdata.getUserData();
            if(timer != null) timer.cancel();
            if(afterCreation){
                afterCreation = false;
            }
            updateList();
        }else if(notification.equals("GROUP CREATION_SUCCESS")){
            if(dialog != null) dialog.dispose();
            if(timer != null) timer.cancel();
            status.setText(bundle.getString("Group created"));
            groupnameTextField.setText(null);
            userdata.init();
        } else if(arg.toString().equals("GROUP CREATION_FAIL")){
            if(dialog != null) dialog.dispose();
            if(timer != null) timer.cancel();
            status.setText(bundle.getString("group creation fail"));
        }else if(notification.equals("Timeout")){
            if(dialog != null) dialog.dispose();
            if(timer != null) timer.cancel();
            status.setText("Nas connection lost");
        }else if(notification.equals("logout")){
            System.out.println("We got a logout here!");
            if(timer != null) timer.cancel();
            status.setText(null);
            if(dialog != null) dialog.dispose();
            if(outterThread != null) outterThread.interrupt();
        }
    }
    /**
     * Rebuilds the available list from all users except the "admin" and "guest" accounts, then
     * rebuilds both panes; rightModel is sorted and redrawn but not changed.
     */
    private void updateList(){
        leftModel.clear();
        Vector availableUsers = new Vector();
        result = userdata.getUserData();
        // User names are read under keys "1" to size; for example, with "1" = "admin", "2" =
        // "zoe", "3" = "amy", the list becomes "amy", "zoe".
        for(int i=1;i<=result.size();i++){
            if(result.get(String.valueOf(i)).toString().equals("admin") | result.get(String.valueOf(i)).toString().equals("guest"))
                continue;
            availableUsers.add(result.get(String.valueOf(i)));
        }
        for(int i=0;i<availableUsers.size();i++){
            leftModel.add(availableUsers.get(i));
        }
        // hasUser only becomes true here; an empty user map leaves it as it was.
        if(leftModel.size()!=0){
            hasUser = true;
        }
        leftListPane.clear();
        // Both lists are sorted before the panes are refilled, so the panes match what the move
        // handlers build.
        Collections.sort(leftModel);
        Collections.sort(rightModel);
        for(int i=0; i<leftModel.size(); i++){
            String accountName = (String)leftModel.get(i);
            SmartObject obj = UserData.getSmartObject(accountName,userdata.getMainResource());
            obj.setSmall(true);
            leftListPane.addComponent(obj);
        }
        rightListPane.clear();
        for(int i=0; i<rightModel.size(); i++){
            String accountName = (String)rightModel.get(i);
            SmartObject obj = UserData.getSmartObject(accountName,userdata.getMainResource());
            obj.setSmall(true);
            rightListPane.addComponent(obj);
            
        }
    }
    /**
     * This subplugin offers no properties; any call throws UnsupportedOperationException.
     */
    public String getProperty(String str) {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Fixed name for this subplugin; it is returned in place of the Component name.
     */
    public String getName() {
        return "Create_New_Group";
    }
    /**
     * Returns true for every event code and does nothing with it.
     */
    public boolean DispatchEvent(int event) {
        return true;
    }
}
