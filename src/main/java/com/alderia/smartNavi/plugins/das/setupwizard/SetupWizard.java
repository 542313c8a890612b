/*
 * Plugs a DAS setup wizard into the host application as a panel offering two submenus, one-click
 * setup and advanced setup. init(MainResource) stores the resource, start() builds the layout and
 * the submenu items, and getSubmenuPanel turns a submenu name into a panel. Both panels are built
 * over one shared Settings, whose background device detection notifies whichever panel was
 * registered last as its observer. Most of the other interface methods return fixed values.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class SetupWizard extends JPanel implements PluginInterface     {
    public final static Point BUTTON_POINT = new Point(397, 323);
    


    MainResource mainresource;
    /**
     * Created lazily by getSubmenuPanel and shared by both submenu panels, so device detection
     * runs once per plugin instance.
     */
    Settings setting = null;
    private final String VERSION = "1.4.0.22";
    /**
     * Loaded when the instance is built; the submenu names from getSubmenus and the checks in
     * getSubmenuPanel both read it, so they stay in step.
     */
    ResourceBundle bundle = ResourceBundle.getBundle(
            "com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle");
    private String oneClickSetup = bundle.getString("oneclicksetup");
    private String advanceSetup = bundle.getString("advancedsetup");
    private ImageIcon OneClickSetupOn = new ImageIcon(getClass()
            .getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/submenu/oneclicksetup_on.png"));

    private ImageIcon OneClickSetupOf = new ImageIcon( getClass()
            .getResource( "/com/alderia/smartNavi/plugins/das/setupwizard/image/submenu/oneclicksetup_of.png"));


    private ImageIcon AdvanceSetupOn = new ImageIcon( getClass().
            getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/submenu/advancedsetup_on.png"));

    private ImageIcon AdvanceSetupOf = new ImageIcon(getClass().
            getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/submenu/advancedsetup_of.png"));


    private SmartObject sOneClickSetup;
    private SmartObject sAdvanceSetup;

    OneClickSetup ocs;
    
    
    private static final int AFP_PORT = 548;
    private static final int DSI_REQUEST = 0;
    private static final int CMD_GET_STATUS = 3;
    private static final int CMD_OPEN_SESSION = 4;
    private static final int CMD_LOGIN_EXT = 63;
    
    
    private static final int CMD_COMMAND = 2;
    

   /**
    * Lays out an empty panel whose gaps give it a preferred size of 400 by 300 that can stretch
    * without limit.
    */
   private void initComponents() {
            org.jdesktop.layout.GroupLayout layout = new  org.jdesktop.layout.GroupLayout( this );
            this.setLayout(layout);
            layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
            );
            layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
            );
    }

    public void refresh(){
    }

    public boolean isSuite() {
        return true;
    }

    public int getType(){
        return TYPE_DAS;
    }

    public void init(){
    }

    public String[] getLibraries(){
        return new String[0];
    }

    public ImageIcon getNormalImage(){

        return new  ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Setup_Wizard_of.png"));
    }

    public String getName() {
        return bundle.getString("Setup Wizard");
    }

    public ImageIcon getSelectedImage() {
        return new ImageIcon( getClass().
                getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Setup_Wizard_on.png"));
    }

    /**
     * Holds null entries until start() has run initSubmenuIcon.
     */
    public SmartObject[] getSubitems(){
        return new SmartObject[]{sOneClickSetup, sAdvanceSetup};
    }

    public ImageIcon[] getSelectedImages() {
        ImageIcon[] images = new ImageIcon[1];
        images[0] = new ImageIcon( getClass().
                getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Setup_Wizard_on.png"));
        return images;
    }

    public String[] getSubmenus() {
        return new String[]{bundle.getString("oneclicksetup"),
                bundle.getString("advancedsetup")};
    }

    /**
     * Matches the name against the same localized strings getSubmenus returns; an unknown name
     * yields null. Each call builds a new panel but reuses the Settings, and deleteObservers runs
     * before the new panel is added, so only the latest panel observes it.
     */
    public JPanel getSubmenuPanel( String submenuName ) {

        if( submenuName.equals(bundle.getString("oneclicksetup"))) {
            if( setting == null ) {
                setting = new Settings( mainresource );
            }
            ocs = new OneClickSetup( mainresource, setting );
            setting.deleteObservers();
            setting.addObserver( ocs );

            return ocs;
        } else if( submenuName.equals(bundle.getString("advancedsetup"))) {
            if( setting == null ) {
                setting = new Settings( mainresource );
            }

            setting.deleteObservers();
            RootPanel rp = new RootPanel( mainresource, setting );
            setting.addObserver(rp);
            return rp;
        }
        return null;
    }

    public boolean isDaemon(){
        return false;
    }

    public boolean hasUI() {
        return true;
    }

    public void PluginInterface(MainResource mainResource) {

    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * Must run before getSubmenuPanel, since Settings and the panels receive this resource.
     */
    public void init (MainResource mainResource) {
        mainresource = mainResource;
    }

    /**
     * Builds the layout and the submenu SmartObjects that getSubitems returns.
     */
    public void start() {
        initComponents();
        initSubmenuIcon();
    }

    
    /**
     * The _of image is the normal icon and the only animation frame; the _on image is the one
     * shown when selected.
     */
    private void initSubmenuIcon() {
        sOneClickSetup = new SmartObject(oneClickSetup, false);
        sOneClickSetup.setBigIcon(OneClickSetupOf);
        sOneClickSetup.setAnimeBigIcons(new ImageIcon[] {OneClickSetupOf});
        sOneClickSetup.setSelectedBigIcon(OneClickSetupOn);

        sAdvanceSetup = new SmartObject(advanceSetup, false);
        sAdvanceSetup.setBigIcon(AdvanceSetupOf);
        sAdvanceSetup.setAnimeBigIcons(new ImageIcon[] {AdvanceSetupOf});
        sAdvanceSetup.setSelectedBigIcon(AdvanceSetupOn);
    }

    


    public boolean execCommand(String commandType, String[] parameters) {
        return true;
    }

    public void stop(){
    }

    /**
     * Only the key HTML has a value; any other key returns null.
     */
    public String getProperty(String key)
    {
        if (key.equals("HTML"))
        {
            return "Setup_Wizard_DAS";
        }
        return null;
    }

    public boolean notifyEvent(int eventId){
        return true;
    }
}
