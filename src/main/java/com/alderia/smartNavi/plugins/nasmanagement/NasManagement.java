/*
 * Gives the host application a NAS management plugin: its menu icons, its list of submenu labels
 * and the panel to show for each label. init stores the MainResource that every NAS query reads
 * from, and start builds the busy-message label and the SmartObject items. getSubmenus asks the
 * NAS through navi_ConnEngine which features are present and whether it is busy. getSubmenuPanel
 * maps a chosen label back to a new panel by comparing it with the same resource-bundle strings.
 * The panel itself holds only the busy-message label.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

/**
 * Plugin panel for NAS management. init must run before start, and start must run before
 * getSubmenus or getSubitems, because those use mainResource, busyMessageLabel and the SmartObjects.
 */
public class NasManagement extends javax.swing.JPanel implements PluginInterface {

    /**
     * Loaded once per instance, and every label below is looked up from it during construction, so
     * a missing key makes the constructor fail with MissingResourceException.
     */
    private ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");

    /**
     * Submenu labels that getSubmenus returns and getSubmenuPanel compares against; they use the
     * same keys as the s-prefixed labels given to the SmartObjects, so both hold equal strings.
     */
    private final String NETWORK_SETTING = resourceBundle.getString("Network Setting");

    private final String SERVICE = resourceBundle.getString("Config Plugin");

    private final String PLUGINUPGRADE = resourceBundle.getString("Add Plugin");

    private final String EVENT_LOG_LIST = resourceBundle.getString("Event Log");

    private final String SHUTDOWN = resourceBundle.getString("Shutdown");

    /**
     * Returned unchanged by getVersion.
     */
    private final String VERSION = "1.0.0.33";

    /**
     * Set by init and null before that; getSubitems, getSubmenus, getSubmenuPanel, hasUI and
     * notifyEvent all read through it.
     */
    private MainResource mainResource;

    private String sNetworkSetting = resourceBundle.getString("Network Setting");

    private String sConfigPlugin = resourceBundle.getString("Config Plugin");

    private String sAddPlugin = resourceBundle.getString("Add Plugin");

    private String sEventLog = resourceBundle.getString("Event Log");

    private String sShutdown = resourceBundle.getString("Shutdown");

    private String mailSetting = resourceBundle.getString("Mail Setting");

    /**
     * Every submenu icon loads from the classpath at construction; each item uses the field ending
     * in On as its normal and animation icon and the field ending in Of as its selected icon.
     */
    private ImageIcon iNetworkSettingOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/network_setting_on.png"));

    private ImageIcon iNetworkSettingOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/network_setting_of.png"));

    private ImageIcon iConfigPluginOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/configure_plugin_on.png"));

    private ImageIcon iConfigPluginOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/configure_plugin_of.png"));

    private ImageIcon iAddPluginOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/add_plugin_on.png"));

    private ImageIcon iAddPluginOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/add_plugin_of.png"));

    private ImageIcon iEventLogOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/eventlog_on.png"));

    private ImageIcon iEventLogOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/eventlog_of.png"));

    private ImageIcon iShutdownOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/shutdown_on.png"));

    private ImageIcon iShutdownOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/shutdown_of.png"));

    private ImageIcon MailSettingOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/das_mail_setting_on.png"));

    private ImageIcon MailSettingOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/submenu/das_mail_setting_of.png"));

    /**
     * Built by initSubmenuIcon during start and null until then.
     */
    private SmartObject soNetworkSetting;

    private SmartObject soConfigPlugin;

    private SmartObject soAddPlugin;

    private SmartObject soEventLog;

    private SmartObject soShutdown;

    private SmartObject soMailSetting;

    public SmartObject[] getSubitems() {
        // Chooses the list from getFunctionVersion(11): 3 gives only Shutdown, 2 gives Config
        // Plugin and Shutdown, and any other value gives all five items in a fixed order. The
        // value is read once for each comparison.
        NASData nas = mainResource.getNASData();
        if (nas.getFunctionVersion(11) == 3)
            return new SmartObject[] { soShutdown };
        else if (nas.getFunctionVersion(11) == 2)
            return new SmartObject[] { soConfigPlugin, soShutdown };
        else
            return new SmartObject[] { soNetworkSetting, soConfigPlugin, soAddPlugin, soEventLog, soShutdown };
    }

    private void initSubmenuIcon() {
        // Every item is set up the same way: a label, a normal big icon, a one-frame animation of
        // that same icon, and a selected icon.
        soNetworkSetting = new SmartObject(sNetworkSetting,  false);
        soNetworkSetting.setBigIcon(iNetworkSettingOn);
        soNetworkSetting.setAnimeBigIcons(new ImageIcon[] { iNetworkSettingOn });
        soNetworkSetting.setSelectedBigIcon(iNetworkSettingOf);

        soConfigPlugin = new SmartObject(sConfigPlugin,  false);
        soConfigPlugin.setBigIcon(iConfigPluginOn);
        soConfigPlugin.setAnimeBigIcons(new ImageIcon[] { iConfigPluginOn });
        soConfigPlugin.setSelectedBigIcon(iConfigPluginOf);

        soAddPlugin = new SmartObject(sAddPlugin,  false);
        soAddPlugin.setBigIcon(iAddPluginOn);
        soAddPlugin.setAnimeBigIcons(new ImageIcon[] { iAddPluginOn });
        soAddPlugin.setSelectedBigIcon(iAddPluginOf);

        soEventLog = new SmartObject(sEventLog,  false);
        soEventLog.setBigIcon(iEventLogOn);
        soEventLog.setAnimeBigIcons(new ImageIcon[] { iEventLogOn });
        soEventLog.setSelectedBigIcon(iEventLogOf);

        soShutdown = new SmartObject(sShutdown,  false);
        soShutdown.setBigIcon(iShutdownOn);
        soShutdown.setAnimeBigIcons(new ImageIcon[] { iShutdownOn });
        soShutdown.setSelectedBigIcon(iShutdownOf);

        soMailSetting = new SmartObject(mailSetting,  false);
        soMailSetting.setBigIcon(MailSettingOn);
        soMailSetting.setAnimeBigIcons(new ImageIcon[] { MailSettingOn });
        soMailSetting.setSelectedBigIcon(MailSettingOf);
    }

    /**
     * Each call loads a new ImageIcon from the classpath instead of reusing one.
     */
    public ImageIcon getNormalImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/nas_management_on.png"));
    }

    public ImageIcon getSelectedImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/nas_management_of.png"));
    }

    /**
     * A one-element array holding the same image as getSelectedImage.
     */
    public ImageIcon[] getSelectedImages() {
        ImageIcon[] images = new ImageIcon[1];
        images[0] = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/nas_management_of.png"));
        return images;
    }

    /**
     * Only stores the reference; nothing else is built until start.
     */
    public void init(MainResource mainResource) {
        this.mainResource = mainResource;
    }

    /**
     * initComponents must come first so that busyMessageLabel exists when getSubmenus writes the busy
     * message.
     */
    public void start() {
        initComponents();
        initSubmenuIcon();
    }

    private void initComponents() {
        busyMessageLabel = new JLabel();

        // Font style 0 is plain, and the white 18-point text sits centred horizontally at the top
        // of the label.
        busyMessageLabel.setFont(new Font("Dialog", 0, 18));
        busyMessageLabel.setForeground(new Color(255, 255, 255));
        busyMessageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        busyMessageLabel.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout layout = new GroupLayout(this);

        this.setLayout(layout);

        // The label fills the panel with container gaps on each side, preferring 448 by 419 pixels
        // and growing without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup()
                .addContainerGap().add(busyMessageLabel, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup()
                .addContainerGap().add(busyMessageLabel, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE).addContainerGap()));
    }

    public void refresh() {
    }

    public boolean isSuite() {
        return true;
    }

    public int getType() {
        return 17891344;
    }

    public final MainResource getMainResource() {
        return mainResource;
    }

    public String[] getLibraries() {
        return null;
    }

    public String[] getSubmenus() {
        // Sends navi_getVolumes first and navi_getNASstatus second. An empty volume reply gives
        // only Network Setting, Event Log and Shutdown, without checking the status at all.
        navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
        engine.connect(mainResource.getNASData().getIP());
        engine.setIdent("navi_getVolumes");
        engine.sendRequest();
        if (engine.navi_reply.size() == 0) {
            return new String[] { NETWORK_SETTING, EVENT_LOG_LIST, SHUTDOWN };
        }

        // The same engine object connects again before the second identifier is sent.
        engine.connect(mainResource.getNASData().getIP());
        engine.setIdent("navi_getNASstatus");
        engine.sendRequest();
        if (engine.navi_result == 1) {
            // A result of 1 puts the busy text on the label and returns null instead of a list.
            busyMessageLabel.setText(resourceBundle.getString("NAS Busy Message"));
            return null;
        } else {

            // The single & evaluates both checks; only an administrator who is also an AD user
            // gets the shorter list without Add Plugin and Shutdown.
            if (mainResource.isAdminstrator() & mainResource.isADUser()) {
                return new String[] { NETWORK_SETTING, SERVICE, EVENT_LOG_LIST };
            } else {
                return new String[] { NETWORK_SETTING, SERVICE, PLUGINUPGRADE, EVENT_LOG_LIST, SHUTDOWN };
            }
        }

    }

    public JPanel getSubmenuPanel(String sSubmenu) {
        // Compares by string equality with the bundle labels and builds a new panel on every call,
        // and an unknown label gives null. A null argument passes the first check and then throws
        // NullPointerException at sSubmenu.equals.
        if (NETWORK_SETTING.equals(sSubmenu))
            return new NetworkSetting(mainResource);
        else if (sSubmenu.equals(SERVICE))
            return new ConfigPlugin(mainResource);
        else if (sSubmenu.equals(PLUGINUPGRADE))
            return new AddPlugin(mainResource);
        else if (EVENT_LOG_LIST.equals(sSubmenu))
            return new EventLogList(mainResource);
        else if (SHUTDOWN.equals(sSubmenu))
            return new ShutdownRestart(mainResource);
        else if (mailSetting.equals(sSubmenu))
            return new MailSetting(mainResource);
        else
            return null;
    }

    @Override
    public String getName() {
        // The plugin's shown name comes from the bundle and replaces the name inherited from
        // Component.
        return resourceBundle.getString("NAS Management");
    }

    public boolean isDaemon() {
        return false;
    }

    public boolean hasUI() {
        // Only administrators get a UI, and mainResource must already be set.
        if (mainResource.isAdminstrator())
            return true;
        return false;
    }

    public String getVersion() {
        return VERSION;
    }

    public boolean execCommand(String command, String[] args) {
        return false;
    }

    public void stop() {
    }

    public String getProperty(String key) {
        // Only the key HTML has a value; any other key gives null, and a null key throws.
        if (key.equals("HTML"))
            return "NAS_Management";
        else
            return null;
    }

    public boolean notifyEvent(int eventID) {
        // Event IDs 2 and 4 send a navi_getFolders request to the NAS; the method returns true for
        // every event ID.
        boolean ldGoneEvent = eventID == 4 || eventID == 2;
        if (ldGoneEvent) {
            navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
            engine.connect(mainResource.getNASData().getIP());
            engine.setIdent("navi_getFolders");
            engine.sendRequest();
            engine.navi_reply.containsValue("PUBLIC");
        }
        return true;
    }

    /**
     * Created in initComponents and null until start runs.
     */
    private JLabel busyMessageLabel;
}
