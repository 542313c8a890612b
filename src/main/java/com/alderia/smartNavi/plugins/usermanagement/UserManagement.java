/*
 * Plugin screen for managing NAS users, groups and quotas, built on Swing panels that talk to the
 * NAS through navi_ConnEngine requests. init(MainResource) must run first, because start() and
 * both menu builders read mainresource. start() asks the NAS for system info to set the static
 * firmware level, then builds the title labels and the menu icons, and creates the shared
 * UserData. getSubmenus (labels) and getSubitems (icons) each query the NAS for groups and volumes
 * and pick entries by administrator and AD status. A chosen label goes through getSubmenuPanel to
 * createPanel, which builds a fresh screen and makes it the one subscribed to userdata.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The plugin is itself a JPanel whose own layout holds only a title label and a description label;
 * the working screens are separate panels handed out by getSubmenuPanel.
 */
public class UserManagement extends javax.swing.JPanel implements PluginInterface {
    private final String VERSION = "1.0.0.42";
    private MainResource mainresource;
    public static navi_ConnEngine engine;
    private UserData userdata;
    /**
     * Label array cached by the latest getSubmenus call; it is null until that call, so
     * getSubmenuNumber depends on getSubmenus having run.
     */
    private String subMenu[];
    /**
     * Running list of localized labels: panelGenerator clears it before refilling, while
     * getSubitems appends to it without clearing, so its size reported by currentSubmenuCount
     * depends on which of the two ran last.
     */
    public ArrayList subMenus = new ArrayList();
    /**
     * Field initializers run in textual order, so this bundle must stay declared above the label
     * fields that read from it; a missing bundle makes ResourceBundle.getBundle throw
     * MissingResourceException while the plugin is being constructed.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");
    /**
     * Firmware levels: the base is 1 and SR1 derives as 1 + 1 = 2. iUseFirmware starts at -1 and
     * only start() changes it, and being static it is shared by every instance.
     */
    public static final int FIRMWRE_VERSION_NS4600 = 1;
    public static final int FIRMWRE_VERSION_NS4600_SR1 = FIRMWRE_VERSION_NS4600 + 1;
    public static int iUseFirmware = -1;
    
    /**
     * Labels are read once here; panelGenerator and getSubmenuPanel look up the same keys again,
     * so the strings they compare are equal as long as the bundle is unchanged.
     */
    private String sUserList = bundle.getString("user list");
    private String sDeleteUser = bundle.getString("delete user");
    private String sCreateNewUser = bundle.getString("create new user");
    private String sModifyUser = bundle.getString("modify user");
    private String sGroupList = bundle.getString("group list");
    private String sDeleteGroup = bundle.getString("delete group");
    private String sModifyGroupMember = bundle.getString("modify group member");
    private String sCreateNewGroup = bundle.getString("create new group");
    private String sQuota = bundle.getString("Quota");
    
    /**
     * Each menu entry has an On and an Of image: initSubmenuIcon uses the On image as the normal
     * icon and the sole animation frame, and the Of image as the selected icon.
     */
    private ImageIcon iUserListOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/user_list_on.png"));
    private ImageIcon iUserListOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/user_list_of.png"));
    
    private ImageIcon iDeleteUserOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/delete_user_on.png"));
    private ImageIcon iDeleteUserOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/delete_user_of.png"));
    
    private ImageIcon iCreateNewUserOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/add_user_on.png"));
    private ImageIcon iCreateNewUserOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/add_user_of.png"));
    
    private ImageIcon iModifyUserOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/modify_user_on.png"));
    private ImageIcon iModifyUserOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/modify_user_of.png"));
    
    private ImageIcon iGroupListOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/group_list_on.png"));
    private ImageIcon iGroupListOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/group_list_of.png"));
    
    private ImageIcon iDeleteGroupOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/delete_group_on.png"));
    private ImageIcon iDeleteGroupOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/delete_group_of.png"));
    
    private ImageIcon iModifyGroupMemberOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/modify_group_on.png"));
    private ImageIcon iModifyGroupMemberOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/modify_group_of.png"));
    
    private ImageIcon iCreateNewGroupOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/create_group_on.png"));
    private ImageIcon iCreateNewGroupOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/create_group_of.png"));
    
    private ImageIcon iQuotaOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/user_quota_on.png"));
    private ImageIcon iQuotaOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/submenu/user_quota_of.png"));
    
    /**
     * These stay null until start() calls initSubmenuIcon, so getSubitems called before start()
     * returns arrays of null entries.
     */
    private SmartObject soUserList;
    private SmartObject soDeleteUser;
    private SmartObject soCreateNewUser;
    private SmartObject soModifyUser;
    private SmartObject soGroupList;
    private SmartObject soDeleteGroup;
    private SmartObject soModifyGroupMember;
    private SmartObject soCreateNewGroup;
    private SmartObject soQuota;
    private JLabel descriptionLB;
    private JLabel mainTitleLB;
    
    /**
     * Builds one SmartObject per possible menu entry, giving each its localized label and its
     * On/Of image pair; getSubitems later picks which of these to return.
     */
    private void initSubmenuIcon() {
        soUserList = new SmartObject(sUserList, false);
        soUserList.setBigIcon(iUserListOn);
        soUserList.setAnimeBigIcons(new ImageIcon[] {iUserListOn});
        soUserList.setSelectedBigIcon(iUserListOf);

        soDeleteUser = new SmartObject(sDeleteUser, false);
        soDeleteUser.setBigIcon(iDeleteUserOn);
        soDeleteUser.setAnimeBigIcons(new ImageIcon[] {iDeleteUserOn});
        soDeleteUser.setSelectedBigIcon(iDeleteUserOf);
        
        soCreateNewUser = new SmartObject(sCreateNewUser, false);
        soCreateNewUser.setBigIcon(iCreateNewUserOn);
        soCreateNewUser.setAnimeBigIcons(new ImageIcon[] {iCreateNewUserOn});
        soCreateNewUser.setSelectedBigIcon(iCreateNewUserOf);
        
        soModifyUser = new SmartObject(sModifyUser, false);
        soModifyUser.setBigIcon(iModifyUserOn);
        soModifyUser.setAnimeBigIcons(new ImageIcon[] {iModifyUserOn});
        soModifyUser.setSelectedBigIcon(iModifyUserOf);
        
        soGroupList = new SmartObject(sGroupList, false);
        soGroupList.setBigIcon(iGroupListOn);
        soGroupList.setAnimeBigIcons(new ImageIcon[] {iGroupListOn});
        soGroupList.setSelectedBigIcon(iGroupListOf);
        
        soDeleteGroup = new SmartObject(sDeleteGroup, false);
        soDeleteGroup.setBigIcon(iDeleteGroupOn);
        soDeleteGroup.setAnimeBigIcons(new ImageIcon[] {iDeleteGroupOn});
        soDeleteGroup.setSelectedBigIcon(iDeleteGroupOf);
        
        soModifyGroupMember = new SmartObject(sModifyGroupMember, false);
        soModifyGroupMember.setBigIcon(iModifyGroupMemberOn);
        soModifyGroupMember.setAnimeBigIcons(new ImageIcon[] {iModifyGroupMemberOn});
        soModifyGroupMember.setSelectedBigIcon(iModifyGroupMemberOf);
        
        soCreateNewGroup = new SmartObject(sCreateNewGroup, false);
        soCreateNewGroup.setBigIcon(iCreateNewGroupOn);
        soCreateNewGroup.setAnimeBigIcons(new ImageIcon[] {iCreateNewGroupOn});
        soCreateNewGroup.setSelectedBigIcon(iCreateNewGroupOf);
        
        soQuota = new SmartObject(sQuota, false);
        soQuota.setBigIcon(iQuotaOn);
        soQuota.setAnimeBigIcons(new ImageIcon[] {iQuotaOn});
        soQuota.setSelectedBigIcon(iQuotaOf);
    }
    
    @Override
    public ImageIcon getNormalImage() {
        // A new ImageIcon is loaded from the classpath on every call rather than being cached.
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_Management_on.png"));
    }

    @Override
    public ImageIcon getSelectedImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_Management_of.png"));
    }

    @Override
    public ImageIcon[] getSelectedImages() {
        // One-element array holding the same Of image as getSelectedImage, loaded as a separate
        // object.
        ImageIcon[] images = new ImageIcon[1];
            images[0] = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_Management_of.png"));
        return images;
    }
    
    /** Builds the title and description labels and lays them out */
    private void initComponents() {
        mainTitleLB = new javax.swing.JLabel();
        descriptionLB = new javax.swing.JLabel();

        // Font style 1 is java.awt.Font.BOLD and 0 is PLAIN; both labels are drawn in white.
        mainTitleLB.setFont(new java.awt.Font("Dialog", 1, 18));
        mainTitleLB.setForeground(new java.awt.Color(255, 255, 255));

        descriptionLB.setFont(new java.awt.Font("Dialog", 0, 18));
        descriptionLB.setForeground(new java.awt.Color(255, 255, 255));
        descriptionLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        descriptionLB.setText("jLabel2"); // NOI18N

        // Horizontally, both labels stretch between the container gaps with a preferred width of
        // 380, and the 0/400/MAX gap gives the panel a preferred width of 400.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, descriptionLB, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, mainTitleLB, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically: title, a related gap, the description at a fixed height of 60, then a bottom
        // gap that prefers 224 and can grow; the 0/300/MAX gap sets a preferred height of 300.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainTitleLB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(descriptionLB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(224, Short.MAX_VALUE))
        );
    }

    @Override
    public void refresh() {
        
    }

    @Override
    public boolean isSuite() {
        return true;
    }

    @Override
    public int getType() {
        return 17891344;
    }

    /**
     * Maps an internal key to a new screen built around the shared userdata. The keys are the
     * literal strings getSubmenuPanel passes in, spacing and case included, so the two methods
     * must be changed together.
     */
    private JPanel createPanel(String panelName) {
        if(panelName.equals("UserList")) {
            UserList panel = new UserList(userdata);
            // Clearing comes before adding so that the panel just built stays subscribed; swapping
            // the two calls would leave no panel receiving userdata updates.
            userdata.deleteObservers(); //Delete all Panels (Observers)
            userdata.addObserver(panel);
            
            return panel;
        }
        else if(panelName.equals("DeleteUser")) {
            DeleteUser panel = new DeleteUser(userdata);
            userdata.deleteObservers(); //Delete all Panels (Observers)
            userdata.addObserver(panel); 
            
            return panel;
        }
        else if(panelName.equals("Create New user")) {
            CreateNewUser panel = new CreateNewUser(userdata);
            userdata.deleteObservers(); //Delete all Panels (Observers)
            userdata.addObserver(panel); 
            
            return panel;
        }
        else if(panelName.equals("ModifyUser")) {
            ModifyUser panel = new ModifyUser(userdata);
            userdata.deleteObservers(); //Delete all Panels (Observers)
            userdata.addObserver(panel); 
            return panel;
        }
        else if(panelName.equals("Group List")) {
            GroupList panel = new GroupList(userdata);
            userdata.deleteObservers(); //Delete all Panels (Observers)
            userdata.addObserver(panel);
            return panel;
        }
        else if(panelName.equals("Delete Group")) {
            DeleteGroup panel = new DeleteGroup(userdata);
            userdata.deleteObservers(); //Delete all Panels (Observers)
            userdata.addObserver(panel);
            return panel;
        }
        else if(panelName.equals("Modify Group Member")) {
            ModifyGroupMember panel = new ModifyGroupMember(userdata);
            userdata.deleteObservers(); //Delete all Panels (Observers)
            userdata.addObserver(panel);
            return panel;
        }
        else if(panelName.equals("Create New Group")) {
            CreateNewGroup panel = new CreateNewGroup(userdata);
            userdata.deleteObservers(); //Delete all Panels (Observers)
            userdata.addObserver(panel);
            return panel;
        }
        else if(panelName.equals("Quota")) {
            QuotaSetting panel = new QuotaSetting(userdata);
            userdata.deleteObservers(); //Delete all Panels (Observers)
            userdata.addObserver(panel);
            return panel;
        }
        else {
            // Unknown keys yield null, which getSubmenuPanel passes straight back to its caller.
            return null;
        }
    }

    /**
     * Takes no arguments and is separate from init(MainResource), which is the overload that
     * stores the resource.
     */
    public void init() {
        
    }

    @Override
    public String[] getLibraries() {
        return new String[]{"UtilityAPI.jar"} ;
    }

    @Override
    public String getName() {
        return bundle.getString("User Management");
    }

    /**
     * Static and private, and set only to true within this class, so once any call sees a volume
     * it stays true for every instance for the rest of the run.
     */
    private static boolean nasHasVolume = false;
    private java.util.HashMap result;
    /**
     * Builds the label list for getSubmenus by opening a new connection and querying the NAS. An
     * administrator who is an AD user gets only the modify-user label, which leaves subMenus empty
     * after the clear. Other administrators get four user labels plus group labels chosen by the
     * group reply. Non-administrators get modify user only, since Quota also needs administrator
     * rights.
     */
    private String[] panelGenerator() {
        int index=0;
        subMenus.clear();
        // Each call opens its own connection to the NAS IP on the PHP TCP port taken from NASData.
        navi_ConnEngine engine = new navi_ConnEngine(mainresource.getNASData().getPhpTcpPort());
        engine.connect(mainresource.getNASData().getIP());
        if(mainresource.isAdminstrator()) {
            if(mainresource.isADUser()) {
                return new String[]{bundle.getString("modify user")};
            }
            subMenus.add(bundle.getString("user list"));
            subMenus.add(bundle.getString("delete user"));
            subMenus.add(bundle.getString("modify user"));
            subMenus.add(bundle.getString("create new user"));
            
            engine.setIdent("navi_getGroups");
            engine.sendRequest();
            // A non-empty navi_getGroups reply adds all four group labels; an empty one adds only
            // create new group, because there is nothing to list, delete or modify.
            if(engine.navi_reply.size()!=0) {
                subMenus.add(bundle.getString("group list"));
                subMenus.add(bundle.getString("delete group"));
                subMenus.add(bundle.getString("modify group member"));
                subMenus.add(bundle.getString("create new group"));
            }else {
                subMenus.add(bundle.getString("create new group"));
            }
            
        } else {
            subMenus.add(bundle.getString("modify user"));
        }
        
        engine.setIdent("navi_getVolumes");
        engine.sendRequest();
        // Quota is added when the volume reply has at least one entry and the user is an
        // administrator; this check does not look at isChannelVessRAID, unlike the one in
        // getSubitems.
        if(engine.navi_reply.size()>=1&mainresource.isAdminstrator()) {
            nasHasVolume = true;
            subMenus.add(bundle.getString("Quota"));
        }

        // The array is sized from the list, so its length equals the number of labels added in
        // this call.
        String[] subMenusToReturn = new String[subMenus.size()];
        subMenus.toArray(subMenusToReturn);
        return subMenusToReturn;
    }
    
    @Override
    public SmartObject[] getSubitems() {
        int index=0;
        navi_ConnEngine engine = new navi_ConnEngine(mainresource.getNASData().getPhpTcpPort());
        engine.connect(mainresource.getNASData().getIP());
        
        int iUserType = 0;
        
        if(mainresource.isAdminstrator()) {
            if(mainresource.isADUser()) {
                return new SmartObject[] {soModifyUser};
            }
            subMenus.add(bundle.getString("user list"));
            subMenus.add(bundle.getString("delete user"));
            subMenus.add(bundle.getString("modify user"));
            subMenus.add(bundle.getString("create new user"));
            
            engine.setIdent("navi_getGroups");
            engine.sendRequest();
            if(engine.navi_reply.size()!=0) {
                iUserType = 1; //Account with Groups
                subMenus.add(bundle.getString("group list"));
                subMenus.add(bundle.getString("delete group"));
                subMenus.add(bundle.getString("modify group member"));
                subMenus.add(bundle.getString("create new group"));
            }else {
                iUserType = 2; //Account without Groups
                subMenus.add(bundle.getString("create new group"));
            }
            
        } else {
            iUserType = 3; //Non-administrator Account
            subMenus.add(bundle.getString("modify user"));
        }
        
        engine.setIdent("navi_getVolumes");
        engine.sendRequest();
        // Besides a volume and administrator rights, Quota also requires that the NAS is not a
        // ChannelVessRAID.
        if(engine.navi_reply.size()>=1&&mainresource.isAdminstrator()&&!mainresource.getNASData().isChannelVessRAID()) {
            nasHasVolume = true;
            subMenus.add(bundle.getString("Quota"));
        }
        
        // Example: an administrator on a non-VessRAID NAS with an empty group reply and two
        // volumes gets type 2, and with nasHasVolume true receives six icons, from user list
        // through create new group, followed by quota. Because nasHasVolume is static, an earlier
        // true value also brings in Quota when this call's volume reply was empty.
        switch(iUserType) {
            case 1: //Account with Groups
                if(nasHasVolume&&!mainresource.getNASData().isChannelVessRAID())
                    return new SmartObject[] {soUserList, soDeleteUser, soCreateNewUser, soModifyUser, soGroupList, soDeleteGroup, soModifyGroupMember, soCreateNewGroup, soQuota};
                else
                    return new SmartObject[] {soUserList, soDeleteUser, soCreateNewUser, soModifyUser, soGroupList, soDeleteGroup, soModifyGroupMember, soCreateNewGroup};
            case 2: //Account without Groups
                if(nasHasVolume&&!mainresource.getNASData().isChannelVessRAID())
                    return new SmartObject[] {soUserList, soDeleteUser, soCreateNewUser, soModifyUser, soCreateNewGroup, soQuota};
                else
                    return new SmartObject[] {soUserList, soDeleteUser, soCreateNewUser, soModifyUser, soCreateNewGroup};
            case 3: //Non-administrator Account
                return new SmartObject[] {soModifyUser};
            default:
                return new SmartObject[] {soModifyUser};
        }
    }
    
    /**
     * Exposes the shared volume flag without querying the NAS; it is false until some menu build
     * has seen a volume.
     */
    public static boolean isNasHasVolume() {
        return nasHasVolume;
    }

/*Number of submenu entries collected so far*/
    public int currentSubmenuCount() {
        // getSubitems adds to this list on every call without clearing it, so the count grows
        // until the next panelGenerator call resets it.
        return subMenus.size();
    }

    @Override
    public String[] getSubmenus() {
        // Each call repeats the NAS queries and caches the result for getSubmenuNumber.
        subMenu = panelGenerator();
        return subMenu;
    }

    public int getSubmenuNumber() {
        // getSubmenus must have run first, since subMenu is null before that.
        return subMenu.length;
    }

    @Override
    public JPanel getSubmenuPanel(String panelName) {
               
                // Compares the displayed label against each bundle string and translates it to
                // createPanel's internal key; the first matching branch wins if two labels happen
                // to be equal.
                if(panelName.equals(bundle.getString("user list"))) {
                    return createPanel("UserList");
                }
                else if(panelName.equals(bundle.getString("delete user"))){
                    return createPanel("DeleteUser");
                }
                else if(panelName.equals(bundle.getString("create new user"))){
                    return createPanel("Create New user");
                }
                else if(panelName.equals(bundle.getString("modify user"))){
                    return createPanel("ModifyUser");
                }
                else if(panelName.equals(bundle.getString("group list"))){
                    return createPanel("Group List");
                }
                else if(panelName.equals(bundle.getString("delete group"))){
                    return createPanel("Delete Group");
                }
                else if(panelName.equals(bundle.getString("modify group member"))){
                    return createPanel("Modify Group Member");
                }
                else if(panelName.equals(bundle.getString("create new group"))){
                    return createPanel("Create New Group");
                }
                else if(panelName.equals(bundle.getString("Quota"))){
                    return createPanel("Quota");
                }
            
               
        // A label that matches no entry yields null, and a null panelName throws
        // NullPointerException at the first equals call.
        return null;
    }

    @Override
    public boolean isDaemon() {
       return false;
    }

    @Override
    public boolean hasUI() {
        // A UI is shown only to users who are neither AD users nor named guest, compared
        // case-insensitively; a null username counts as not guest, because equalsIgnoreCase(null)
        // returns false.
        if(!mainresource.isADUser()&&"guest".equalsIgnoreCase(mainresource.getUsername())==false) return true;
        return false;
    }

    /**
     * Named after the interface but does nothing; the resource is stored only by
     * init(MainResource).
     */
    public void PluginInterface(MainResource mainResource) {
        
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public void init(MainResource mainResource) {
        // Has to run before start() and before either menu builder, which all read mainresource.
        mainresource = mainResource;
    }

    @Override
    public void start() {
        // With no resource or no NAS data the firmware query is skipped and iUseFirmware keeps its
        // value, but the labels, icons and userdata below are still built.
        if(mainresource!=null&&mainresource.getNASData()!=null){
            // Within this guard the NAS data is always present, so 80 is replaced by the PHP TCP
            // port before the connection is made.
            int port = 80;
            if(mainresource.getNASData()!=null){
               port = mainresource.getNASData().getPhpTcpPort();
            }
            navi_ConnEngine engine = new navi_ConnEngine(port);
            engine.connect(mainresource.getNASData().getIP());
            
            engine.setIdent("navi_getSysinfo");
            engine.sendRequest();
            
            // The product name and version from the navi_getSysinfo reply are cast to String for
            // the check; a result of 1 selects SR1 (2), and any other result leaves iUseFirmware
            // as it was, -1 on first load.
            int functionCode = NASData.getFunctionVersion(5, (String)engine.navi_reply.get("prdname"), (String)engine.navi_reply.get("version"), null);
            if(functionCode==1){
                iUseFirmware = FIRMWRE_VERSION_NS4600_SR1;
            }
        }
        // Order matters: the icons must exist before getSubitems returns them, and userdata must
        // exist before createPanel hands it to a screen.
        initComponents();
        initSubmenuIcon();//Initialize submenu icons

        userdata = new UserData(mainresource, this);
    }

    @Override
    public boolean execCommand(String commandType, String[] parameters) {
        // Accepts every command as handled without acting on it.
        return true;
    }

    @Override
    public void stop() {
    
    }

    @Override
    public String getProperty(String key) {
        // Only the HTML key has a value here; any other key yields null, and a null key throws
        // NullPointerException.
        if(key.equals("HTML")) {
            return "User_Management";
        }
        
        return null;
    }

    @Override
    public boolean notifyEvent(int eventType) {
        // Reports every event type as handled without acting on it.
        return true;
    }

    
}
