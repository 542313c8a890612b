/*
 * Hosts the plugin button strip at the top of the window, filters the installed plugins for the
 * connected device, and starts the one the user picks. init registers a listener on the strip.
 * initPlugins stores mainResource and fills the strip with plugins that pass shouldDisplay and
 * have a UI. A click shows a busy dialog, then on the event thread stops the previous plugin,
 * loads and starts the chosen one, and passes its subitems to panelCenter. mainResource is set
 * only by initPlugins and is read by the click listener and shouldDisplay, so initPlugins must run
 * before any plugin is clicked. The background image follows the welcome or plugin state and is
 * drawn by paintComponent.
 */
package com.alderia.smartNavi2.uiComponent;

import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.IActionListener;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi.v4.V4Data;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.utility.UIComponentUtility;

import java.awt.Graphics;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class PanelUp extends javax.swing.JPanel {

    //Model
    private PanelUp self;
    private Main mainFrame;
    private PanelCenter panelCenter;
    private MainResource mainResource;
    private SmartDB db;
    private Map memoryMap;
    /**
     * The plugin most recently loaded by invokePlugins; null before any click, after
     * clearCurrentPlugin, or when loading failed.
     */
    private PluginInterface currentPlugin = null;
    private ImageIcon imgBG;
    
    public PluginInterface getCurrentPlugin(){
        return currentPlugin;
    }


    /**
     * Stops the previous plugin on a new thread so a slow stop does not hold up the caller, and
     * swallows any exception it throws. The field is nulled at once, before stop finishes; the
     * thread keeps its own reference.
     */
    public void clearCurrentPlugin(){
        final PluginInterface inter=currentPlugin;
        Thread t=new Thread(new Runnable (){
            public void run() {
                if(inter!=null){
                    try{
                        inter.stop();
                    }catch(Exception e){
                        e.toString();
                    }
                }
            }
        });
        t.start();
        currentPlugin=null;
    }
    
    public ImageIcon getBG() {
        return imgBG;
    }

    public void setBG(ImageIcon imgBG) {
        this.imgBG = imgBG;
    }


    public PanelUp() {
        initComponents();
    }

    /**
     * Needs panelCenter before any click, since invokePlugins hands subitems to it.
     */
    public void init(PanelCenter panelCenter) {
        self = this;
        mainFrame = (Main) UIComponentUtility.returnJFrame(this);
        this.panelCenter = panelCenter;

        panelPlugins.addActionListener(new IActionListener() {
            // The busy dialog is shown right away and the real work is posted to the event thread.
            // The finally block hides the dialog whether loading succeeds or throws.
            public synchronized void invokeCommand(final String mainClass) {
                mainResource.displayBusyDialog();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            invokePlugins(mainClass);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            mainResource.hideBusyDialog();
                        }
                    }
                });

            }
        });


    }
    
    /**
     * Returns to the welcome state: welcome background, no running plugin, empty plugin strip.
     */
    public void displayWelcome(){
        imgBG = new ImageIcon(PanelCenter.class.getResource("/com/alderia/smartNavi2/resource/image/up_welcome_bg.png"));
        clearCurrentPlugin();
        panelPlugins.clearPluginNameList();
        panelPlugins.refreshUI();
    }

    /**
     * Each plugin is handled in its own try, so one that fails to init is skipped and the rest
     * still load. Plugins without a UI are still initialised but get no button.
     */
    public synchronized void initPlugins(MainResource mainResource) {
        imgBG = new ImageIcon(PanelCenter.class.getResource("/com/alderia/smartNavi2/resource/image/up_bg.png"));
        this.mainResource = mainResource;
        db = mainResource.getSmartDB();
        memoryMap = mainResource.getMemoryMap();

        List plugins = PluginUtil.getDefault().getPlugins();
        Iterator itPlugins = plugins.iterator();
        panelPlugins.clearPluginNameList();
        while (itPlugins.hasNext()) {
            try {
                PluginInterface plugin = (PluginInterface) itPlugins.next();
                boolean shouldDisplay = shouldDisplay(plugin);
                if (shouldDisplay) {

                    plugin.init(mainResource);

                    boolean hasUI = plugin.hasUI();
                    if (hasUI) {
                        panelPlugins.addComponent(plugin);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        panelPlugins.refreshUI();
    }

    /**
     * The device mode decides which bit of the plugin's function type must be set, checked in the
     * order NAS, DAS, V4. When none of these modes applies, no plugin is shown.
     */
    private final boolean shouldDisplay(PluginInterface plugin) {
        boolean isNAS = mainResource.isNAS();
        if (isNAS) {
            NASData nasData = mainResource.getNASData();
            int pluginFunctionType = nasData.getPluginFunctionType(plugin.getClass().getName());
            // An unreachable NAS shows only plugins with the safe-mode bit, whatever the NAS type.
            if (!nasData.getIsReachable()) {
                if ((pluginFunctionType & NASData.TYPE_NAS_SAFEMODE) != 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                int nasType = nasData.getNASType();
                // bit 0x100 of the NAS type marks a WAN NAS
                boolean isWanNAS = ((nasType & NASData.NAS_TYPE_WAN) != 0);
                if (isWanNAS) {
                    if ((pluginFunctionType & NASData.TYPE_NAS_WAN) != 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if ((pluginFunctionType & NASData.TYPE_NAS) != 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            boolean isHBA = false;
            boolean isDAS = mainResource.isDAS();
            if (isDAS) {
                DASData dasData = mainResource.getDASData();
                int pluginFunctionType = dasData.getPluginFunctionType(plugin.getClass().getName());
                // Old-firmware mode is checked before safe mode. If both are true, only the
                // old-firmware bit counts, so a plugin with only the safe-mode bit is hidden.
                if (dasData.isOldFwMode()) {
                    if ((pluginFunctionType & DASData.TYPE_DAS_OLDFWMODE) != 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (dasData.isSafeMode()) {
                        if ((pluginFunctionType & DASData.TYPE_DAS_SAFEMODE) != 0) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        if ((pluginFunctionType & DASData.TYPE_DAS) != 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            } else {
                // The V4 branch uses the same precedence as DAS: old firmware, then safe mode,
                // then the normal bit.
                boolean isV4 = mainResource.isV4();
                if (isV4) {
                    V4Data v4Data = mainResource.getV4Data();
                    int pluginFunctionType = v4Data.getPluginFunctionType(plugin.getClass().getName());
                    // function type bits: 1 = normal, 2 = safe mode, 4 = old firmware mode
                    if (v4Data.isOldFwMode()) {
                        if ((pluginFunctionType & V4Data.TYPE_V4_OLDFWMODE) != 0) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        if (v4Data.isSafeMode()) {
                            if ((pluginFunctionType & V4Data.TYPE_V4_SAFEMODE) != 0) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            if ((pluginFunctionType & V4Data.TYPE_V4) != 0) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                } else {
                    return false;
                }
            }
        }
    }
        /**
         * Forwards an index straight to the plugin strip, which decides what the index refers to.
         */
        public void invokePlugin(int index) {
        panelPlugins.invokePlugin(index);
    }

    /**
     * Stops the previous plugin first, then loads the class by name. If loadComponent returns
     * null, the first call on it throws NullPointerException, which is caught, so nothing is shown
     * and currentPlugin stays null. Init runs before start, and subitems are fetched only after
     * start.
     */
    private void invokePlugins(String mainClass) {
        clearCurrentPlugin();
        currentPlugin = PluginUtil.getDefault().loadComponent(mainClass);

        try {
            currentPlugin.init(mainResource);
            currentPlugin.start();
            SmartObject menus[] = currentPlugin.getSubitems();
            panelCenter.displaySubitem(menus, currentPlugin);
        } catch (NullPointerException ne) {
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {

        panelPlugins = new com.alderia.smartNavi2.uiComponent.PanelPlugins();

        setLayout(new java.awt.BorderLayout());

        panelPlugins.setBackground(UIManager.getColor("activeCaption"));
        // Each plugin button is 120 wide and 100 high, placed at y 0 in the strip.
        panelPlugins.setButtonHeight(100);
        panelPlugins.setButtonWidth(120);
        panelPlugins.setButtonYPosition(0);
        // The strip is transparent, so the background drawn by paintComponent shows through it.
        panelPlugins.setOpaque(false);
        add(panelPlugins, java.awt.BorderLayout.CENTER);
    }


    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        
        //====== do image scaling on this panel =========		
        if(imgBG!=null){
            int pH=getHeight();
            int iH=imgBG.getIconHeight();
            if(pH<iH)
                iH=pH;
                g.drawImage(imgBG.getImage(), 0, 0, getWidth(), iH,                     //destination coordinates
                                             0,0,imgBG.getIconWidth(), pH,    //source coordinates
            null);
        }


    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.alderia.smartNavi2.uiComponent.PanelPlugins panelPlugins;
    // End of variables declaration//GEN-END:variables
}
