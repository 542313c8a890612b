/*
 * Builds the desktop tray icon and its popup menu for the NAS client, and wires each menu item to
 * a handler that reads or writes settings through the SmartDB held by the MSNFrame's MainResource.
 * The constructor creates and registers the icon. initItem then enables items according to whether
 * a default NAS IP is stored and relabels them from the MainBundle resource bundle; it runs again
 * on every single click while the menu is not locked. initItem(boolean) locks or unlocks the menu,
 * and clicks are ignored until setMsnFrameConstructed(true) is called. The drop zone checkbox, the
 * event notice checkbox and the SystemTray are static, so the static setters and message helpers
 * act on whichever instance built them last.
 */
package com.alderia.smartNavi;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NaviHttpEngin;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.PluginUtil;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Desktop;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SmartNaviSystemTray {
    private final String SEPARATE = "-";
    private MenuItem defaultUser;
    private MenuItem shareFolder;
    private MenuItem backupNow;
    private MenuItem advanceManagement;
    private Menu language;
    /**
     * Static so that setDnDSelected can reach it without an instance; each constructor call
     * replaces it with a new item.
     */
    private static CheckboxMenuItem dndArea;
    private static CheckboxMenuItem eventNotice;
    private MenuItem about;
    private MenuItem open;
    private MenuItem exit;
    private SmartDB nasDB;
    private MainResource mainresource;
    private String ip;
    private String username;
    private String password;
    private Vector keyNumber = new Vector();   //key值向量
    private Connection nasConnection = null;
    private Statement stmtSQL = null;
    private ResultSet rsSQL = null;
    private String[] keyString;
    private final int BACKUP_TIME_GAP = 3000;
    private static SystemTray systemTray;
    private MSNFrame msnFrame;
    private About aboutDialog;

    private static final String ONE_CLICK_CHOSEN = "0";
    private static final String ONE_CLICK_NOT_CHOSEN = "1";

    //為true時雙擊托盤圖示不再開啟mainframe
    public static boolean mainFrameIsVisible=false;
    /**
     * aboutItemActionPerformed sets this to true before opening the About dialog, and skips
     * opening another while it stays true.
     */
    public static boolean aboutDialogVisible=false;  //若為true則不產生dialog，已經是開啟状態，false則產生dialog

    /**
     * One-way latch: once setMsnFrameConstructed stores true, later calls cannot reset it, and
     * tray clicks are handled only after that.
     */
    private boolean isMsnFrameConstructed = false;
    
    /**
     * Class name handed to PluginUtil.loadComponent by reinitDnD and dndItemActionPerformed to
     * reach the drop zone plugin.
     */
    protected static final String MAINCLASS_DnDDaemon = "com.alderia.smartNavi.plugins.dnddaemon.DnDDaemon";
    
    Logger log = Logger.getLogger(SmartNaviSystemTray.class);


    /**
     * Requires msnFrame to already hold a MainResource with a SmartDB, since both are read before
     * any menu item exists.
     */
    public SmartNaviSystemTray(MSNFrame msnFrame) {
        
        log.setLevel(Level.DEBUG);
        
        this.msnFrame=msnFrame;
        mainresource = msnFrame.getMainResource();   //取得msnFrame中的mainresource

        nasDB = msnFrame.getMainResource().getSmartDB();

        // Read before the checkbox is built, so the item opens with the stored on/off state
        // without firing its listener.
        boolean enabledEventNotice = nasDB.getEventNotice();
        defaultUser = new MenuItem("Default User");
        shareFolder = new MenuItem("Share Folder");
        backupNow = new MenuItem("Backup Now");
        advanceManagement = new MenuItem("Open Advanced Management");
        eventNotice = new CheckboxMenuItem("EventNotice", enabledEventNotice);
        about = new MenuItem("About");
        open = new MenuItem("OpenMainFrame");
        exit = new MenuItem("Close");
        language = new Menu("Language");
        // Starts unchecked on every launch; whether it can be clicked is decided later by
        // initItem, initItem(boolean) or setDnDEnabled.
        dndArea = new CheckboxMenuItem("Dropzone");

        dndArea.setFont(new java.awt.Font("Dialog", 0, 12));
        dndArea.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                dndItemActionPerformed(e);
            }
        });

        language.setFont(new java.awt.Font("Dialog", 0, 12));
        defaultUser.setFont(new java.awt.Font("Dialog", 0, 12));
        shareFolder.setFont(new java.awt.Font("Dialog", 0, 12));
        backupNow.setFont(new java.awt.Font("Dialog", 0, 12));
        advanceManagement.setFont(new java.awt.Font("Dialog", 0, 12));
        eventNotice.setFont(new java.awt.Font("Dialog", 0, 12));
        about.setFont(new java.awt.Font("Dialog", 0, 12));
        open.setFont(new java.awt.Font("Dialog", 0, 12));
        exit.setFont(new java.awt.Font("Dialog", 0, 12));

        defaultUser.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                defaultUserItemActionPerformed();
            }
        });

        shareFolder.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                shareFolderItemActionPerformed();
            }
        });

        advanceManagement.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                advanceManagementItemActionPerformed();
            }
        });

        eventNotice.addItemListener(new ItemListener() {
           @Override
            public void itemStateChanged(ItemEvent e){
               eventNoticeItemActionPerformed();
           }
       });

        about.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                aboutItemActionPerformed();
            }
        });

        open.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                openItemActionPerformed();
            }
        });

        exit.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                exitItemActionPerformed();
            }
        });

        backupNow.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                backupNowItemActionPerformed();
            }
        });

        // Choosing a language is handled by the checkbox items that initLanguageMenuItem adds to
        // this menu; this listener calls the empty languageItemActionPerformed.
        language.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                languageItemActionPerformed();
            }
        });

        
        //Initialize the Language
        initLanguageMenuItem();

        // Put the items in the menu.
        PopupMenu popup = new PopupMenu();
        popup.add(defaultUser);
        popup.addSeparator();
        popup.add(shareFolder);
        popup.add(advanceManagement);
        popup.add(dndArea);
        popup.addSeparator();
        popup.add(backupNow);
        popup.add(eventNotice);
        popup.add(language);
        popup.add(about);
        popup.addSeparator();
        popup.add(open);
        popup.add(exit);

        // System tray
        String softwareName=mainresource.getSmartDB().getFieldFromConfigFile("softwareName");
        // On first run the fallback name is written back to the config file, so later reads of
        // "softwareName" find a value.
        if(softwareName==null) {
        	softwareName="SmartNAVI";
        	mainresource.getSmartDB().setFieldToConfigFile("softwareName", softwareName);
        }
    	TrayIcon trayIcon = new TrayIcon(MSNFrame.ICON_16x16, softwareName, popup);
        
        trayIcon.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                trayIconMouseClickedEvent(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
        trayIcon.setImageAutoSize(true);
        // SystemTray.getSystemTray throws UnsupportedOperationException on platforms without a
        // tray; that is not caught here.
        systemTray = SystemTray.getSystemTray();
        try {
            // If adding fails, the trace is printed and construction still completes;
            // displayMessage then finds no icons and shows nothing.
            systemTray.add(trayIcon);
        } catch (AWTException ex) {

            ex.printStackTrace();
        }
    }
    
    /**
     * Last default NAS IP seen by initItem or reinitDnD; reinitDnD compares the stored value
     * against it to detect a change of NAS.
     */
    String defaultNASIP = null;


    /**
     * Holds the ten language checkboxes in menu order so doVirtualGroupButtonWork can clear all
     * but the chosen one.
     */
    List virtualGroupButtonList = new java.util.ArrayList();
    /**
     * Each language listener acts only on SELECTED events, so unchecking the current language
     * leaves no item checked while the language itself stays unchanged.
     */
    private void initLanguageMenuItem() {
        //English, French, German, Italian, Japanese, Korean, Russian, Simplified Chinese, Spanish, Traditional Chinese
        CheckboxMenuItem english = new CheckboxMenuItem("English");
        english.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    msnFrame.changeLanguage("English");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });

        CheckboxMenuItem france = new CheckboxMenuItem("French");
        france.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    msnFrame.changeLanguage("French");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });

        // The visible label and the name passed to changeLanguage are separate strings; the
        // restore chain at the end of this method matches on the passed name, here "German".
        CheckboxMenuItem germany = new CheckboxMenuItem("Germany");
        germany.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    msnFrame.changeLanguage("German");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });

        CheckboxMenuItem italian = new CheckboxMenuItem("Italian");
        italian.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    msnFrame.changeLanguage("Italian");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });

        CheckboxMenuItem japanese = new CheckboxMenuItem("Japanese");
        japanese.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    msnFrame.changeLanguage("Japanese");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });

        CheckboxMenuItem korean = new CheckboxMenuItem("Korean");
        korean.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    msnFrame.changeLanguage("Korean");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });

        CheckboxMenuItem russian = new CheckboxMenuItem("Russian");
        russian.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    msnFrame.changeLanguage("Russian");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });

        CheckboxMenuItem spanish = new CheckboxMenuItem("Spanish");
        spanish.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    msnFrame.changeLanguage("Spanish");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });

        CheckboxMenuItem sChinese = new CheckboxMenuItem("Simplified Chinese");
        sChinese.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    msnFrame.changeLanguage("Simplified Chinese");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });

        // As with German, the label text differs from the name "Traditional Chinese" that is
        // passed to changeLanguage and matched when the state is restored.
        CheckboxMenuItem tChinese = new CheckboxMenuItem("Traiditional Chinese");
        tChinese.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    msnFrame.changeLanguage("Traditional Chinese");
                    doVirtualGroupButtonWork((CheckboxMenuItem) e.getSource());
                }
            }
        });
        
        language.add(english);
        language.add(france);
        language.add(germany);
        language.add(italian);
        language.add(japanese);
        language.add(korean);
        language.add(russian);
        language.add(spanish);
        language.add(sChinese);
        language.add(tChinese);

        virtualGroupButtonList.add(english);
        virtualGroupButtonList.add(france);
        virtualGroupButtonList.add(germany);
        virtualGroupButtonList.add(italian);
        virtualGroupButtonList.add(japanese);
        virtualGroupButtonList.add(korean);
        virtualGroupButtonList.add(russian);
        virtualGroupButtonList.add(spanish);
        virtualGroupButtonList.add(sChinese);
        virtualGroupButtonList.add(tChinese);

        // A null or unrecognised stored language leaves every item unchecked. Calling setState
        // from code fires no ItemEvent, so restoring the check here does not call changeLanguage
        // again.
        String lang = nasDB.getFieldFromConfigFile("defaultLanguage");
        if ("Traditional Chinese".equals(lang)) {
            tChinese.setState(true);
        } else if ("English".equals(lang)) {
            english.setState(true);
        } else if ("French".equals(lang)) {
            france.setState(true);
        } else if ("German".equals(lang)) {
            germany.setState(true);
        } else if ("Italian".equals(lang)) {
            italian.setState(true);
        } else if ("Japanese".equals(lang)) {
            japanese.setState(true);
        } else if ("Korean".equals(lang)) {
            korean.setState(true);
        } else if ("Russian".equals(lang)) {
            russian.setState(true);
        } else if ("Simplified Chinese".equals(lang)) {
            sChinese.setState(true);
        } else if ("Spanish".equals(lang)) {
            spanish.setState(true);
        }
    

    
    }
    
    //讓語言選項像單選按鈕一樣，只保留一個被勾選
    private void doVirtualGroupButtonWork(CheckboxMenuItem menuItem) {
        // MenuItem does not override equals, so this compares identity. Because setState fires no
        // ItemEvent, clearing the other items does not re-enter their listeners.
        Iterator it = virtualGroupButtonList.listIterator();
        CheckboxMenuItem item = null;
        while(it.hasNext()) {
            item = (CheckboxMenuItem)it.next();
            if(!item.equals(menuItem))
                item.setState(false);
        }
    }
    
    /**
     * Re-reads the default NAS IP and, when it differs from the last recorded one, records it.
     * Only when the drop zone is checked is the plugin told through its "changeip" property, whose
     * return value is ignored. For example, going from a set IP to none counts as a change and is
     * recorded.
     */
    public void reinitDnD(){
        SmartDB db=MSNFrame.getMainResource().getSmartDB();
        String currentDefaultNASIP = db.getDefaultNasIP();
        // A missing default NAS IP counts as a change only when an IP was set before.
        if(currentDefaultNASIP == null ? defaultNASIP != null : !currentDefaultNASIP.equals(defaultNASIP)){
            defaultNASIP = currentDefaultNASIP;
            if(dndArea.getState()){
                PluginInterface plugin=PluginUtil.getDefault().loadComponent(MAINCLASS_DnDDaemon);
                plugin.getProperty("changeip");
            }
        }
    }

    //initialize and set title of each menu item
    public void initItem() {
        // Besides setting labels, this records the current default NAS IP in defaultNASIP, which
        // is the baseline reinitDnD later compares against.
        SmartDB db=MSNFrame.getMainResource().getSmartDB();
        defaultNASIP = db.getDefaultNasIP();

        // Event notice and backup stay enabled whether or not a NAS is configured; only the
        // NAS-bound items are switched off below.
        eventNotice.setEnabled(true);

        backupNow.setEnabled(true);

        if (defaultNASIP != null) {
            shareFolder.setEnabled(true);
            backupNow.setEnabled(true);
            advanceManagement.setEnabled(true);

            //如果之前有打开过DND view的话，就设置为enabled，此时不需要检查MLDonkey的状态
            String dndStatus=db.getFieldFromConfigFile(DND_KEY);
            // "yes" is what dndItemActionPerformed stores when the drop zone is turned on, so the
            // item is enabled without asking the NAS again.
            if("yes".equals(dndStatus)) {
                dndArea.setEnabled(true);
            } else {
                //开启新的线程来执行查询动作
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        navi_ConnEngine engine = new navi_ConnEngine();
                        // The IP is read again inside the thread, and nothing is sent if it has
                        // been cleared in the meantime.
                        String nasIp=db.getDefaultNasIP();
                        if(nasIp != null){
                            engine.connect(nasIp);
                            engine.setIdent("navi_getVolumes");
                            engine.sendRequest();
                            boolean hasVolume=engine.navi_reply.size()!=0;
                            if(!hasVolume){
                                dndArea.setEnabled(false);
                                return;
                            }
                            engine.setIdent("navi_getPluginapps");
                            engine.sendRequest();
                            if(engine.navi_reply.containsValue("BT")){
                                dndArea.setEnabled(true);
                            }
                        }

                    }
                });
                t.start();
            }
        }else {
            shareFolder.setEnabled(false);
            advanceManagement.setEnabled(false);
            dndArea.setEnabled(false);
        }
        
        // getString throws MissingResourceException if any of these keys is absent from the bundle
        // for the current default locale.
        ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        //"Default User", "Share Folder", "Backup Now", "Language", "Open Advanced Management", "EventNotice", "About", "OpenMainFrame", "Close"
        defaultUser.setLabel(bundle.getString("Default User"));
        shareFolder.setLabel(bundle.getString("Share Folder"));
        backupNow.setLabel(bundle.getString("Backup Now"));
        language.setLabel(bundle.getString("Language"));
        advanceManagement.setLabel(bundle.getString("Open Advanced Management"));
        eventNotice.setLabel(bundle.getString("EventNotice"));
        about.setLabel(bundle.getString("About"));
        
        Object[] softwareName = null;
        softwareName= new Object[]{mainresource.getSmartDB().getFieldFromConfigFile("softwareName")};
        if(softwareName==null) {
        	softwareName=new Object[]{"SmartNAVI"};
        }
        
		// The "OpenMainFrame" entry is a MessageFormat pattern whose {0} is filled with the
		// software name; a pattern "Open {0}" with the name "SmartNAVI" would give the label "Open
		// SmartNAVI".
		MessageFormat form = new java.text.MessageFormat(ResourceBundle.getBundle(
				"com/alderia/smartNavi/resource/MainBundle").getString("OpenMainFrame"));
		String message = form.format(softwareName);
        open.setLabel(message);
        open.setFont(new java.awt.Font("Dialog", 0, 12));
        
        exit.setLabel(bundle.getString("Close"));
        
}

    private boolean smartNAVILocked = false;
    public static final String DND_KEY = "dnd";
    /**
     * Locks or unlocks the menu without looking at the NAS IP; the drop zone follows the flag last
     * given to setDnDEnabled instead of the argument. While locked, single clicks skip initItem,
     * so the disabled state is not undone.
     */
    public void initItem(boolean menuItemEnabled) {
        SmartDB db=MSNFrame.getMainResource().getSmartDB();

        shareFolder.setEnabled(menuItemEnabled);
        backupNow.setEnabled(menuItemEnabled);

        // getDefaultUsername must return non-null here, or equals throws NullPointerException.
        if(db.getDefaultUsername().equals("admin")){
            eventNotice.setEnabled(menuItemEnabled);
        }else{
            eventNotice.setEnabled(menuItemEnabled);
        }

        advanceManagement.setEnabled(menuItemEnabled);
        dndArea.setEnabled(isMLDonkeyExist);
        defaultUser.setEnabled(menuItemEnabled);

        smartNAVILocked=!menuItemEnabled;
    }

    public void setMsnFrameConstructed(boolean flag) {
        
        if(isMsnFrameConstructed) 
            return;
    
        isMsnFrameConstructed = flag;
    }

    /**
     * AWT delivers a count-1 click before the count-2 click, so a double click first refreshes the
     * menu and then shows the main frame, but only if mainFrameIsVisible is false.
     */
    private void trayIconMouseClickedEvent(MouseEvent e) {
        if (!isMsnFrameConstructed) return;
        
        if ((e.getClickCount() == 1)) {
            if (!smartNAVILocked) 
                initItem();
        } else if ((e.getClickCount() == 2) & !mainFrameIsVisible) {
                msnFrame.setVisible(true);
                msnFrame.toFront();
        }
    }
    
    
    /**
     * Sends a blocking "navi_getNASstatus" request and maps the "domaintype" entry: "ads" gives 1,
     * while "none", any other value or a missing key gives 0. The call runs on the caller's
     * thread, so a slow NAS delays the menu action that asked.
     */
    protected final int checkNASDomainType(String ip){
        navi_ConnEngine nasHttpEngine=new navi_ConnEngine();
        nasHttpEngine.connect(ip);
        String ident="navi_getNASstatus";
        nasHttpEngine.setIdent(ident);

        Hashtable result=nasHttpEngine.sendRequest();
        String key="domaintype";
        String value=null;
        final String DOMAIN_AD="ads";
        final String DOMAIN_NONE="none";

        value=(String)result.get(key);
        if(DOMAIN_AD.equals(value))
            return 1;
        if(DOMAIN_NONE.equals(value))
            return 0;

        return 0;
    }
    
    
    /** define each menu item method */
    private void defaultUserItemActionPerformed() {
        // Shows the user dialog prefilled with the stored credentials and reads back what was
        // entered through NaviDialog's static getters. With a default NAS the new pair is stored
        // only after it is verified, and a failure shows an error and keeps the old pair. Without
        // a NAS it is stored unverified.
        SmartDB db=MSNFrame.getMainResource().getSmartDB();
        String innerUsername=db.getDefaultUsername();
        String innerPassword=db.getDefaultPassword();

        NaviHttpEngin engine=NaviHttpEngin.getDefault();

        //處理ad的做法
        String defaultNASIP=db.getDefaultNasIP();
        //0 is general nas, 1 is ad nas
        int domainType=checkNASDomainType(defaultNASIP);


        // The last argument switches the dialog into AD mode when checkNASDomainType returned 1.
        NaviDialog.showUserSettingDialog(msnFrame, innerUsername, innerPassword, domainType==1);   //innerUsername，innerPassword 為輸入帳號，密碼之後回傳值
        innerUsername=NaviDialog.getUsername();
        innerPassword=NaviDialog.getPassword();

      if (defaultNASIP != null) {
        switch(domainType) {
            case 0: {
                // A non-null login result counts as success for an ordinary NAS; AD NASes are
                // checked through MSNFrame.isAdDomainUser in the case below.
                String result=engine.login(db.getDefaultNasIP(), innerUsername, innerPassword);
                if(result!=null) {
                    db.setDefaultUsername(innerUsername);
                    db.setDefaultPassword(innerPassword);
                } else {
                    NaviDialog.showMessageDialog(msnFrame, "Error", "You cannot log to Default NAS.", javax.swing.JOptionPane.ERROR_MESSAGE);
                }
                break;
            }
            case 1:   //ad模式
            {
                boolean isADUser=MSNFrame.isAdDomainUser(defaultNASIP, innerUsername, innerPassword);
                if(isADUser) {
                    db.setDefaultUsername(innerUsername);
                    db.setDefaultPassword(innerPassword);
                } else {
                    NaviDialog.showMessageDialog(msnFrame, "Error", "You cannot log to Default NAS.", javax.swing.JOptionPane.ERROR_MESSAGE);
                }
                break;
            }
        } //end of switch
      } else {
          db.setDefaultUsername(innerUsername);
          db.setDefaultPassword(innerPassword);
      }
    }

    /**
     * Builds a NASData from the stored default IP and MAC and puts it into the shared MainResource
     * before the plugin is initialised, so the plugin sees this NAS. If the plugin cannot be
     * loaded, the NASData stays set but nothing opens.
     */
    private void shareFolderItemActionPerformed() {
        MainResource mainResource=MSNFrame.getMainResource();

        SmartDB db=mainResource.getSmartDB();

        String defaultNasIP=db.getDefaultNasIP();
        String defaultNasMAC=db.getDefaultNasMAC();

        NASData nas=new NASData();
        nas.setIP(defaultNasIP);
        nas.setMAC(defaultNasMAC);
        mainResource.setNASData(nas);

        // Call plugin
        PluginInterface plugin = PluginUtil.getDefault().loadComponent("com.alderia.smartNavi.plugins.sharefolder.ShareFolder");
        if (plugin == null)
            return;

        plugin.init(mainResource);
        plugin.execCommand("OpenShareFolder", new String[]{"default"});
    }

    
    /**
     * Ends the JVM at once; no settings are saved and the tray icon is not removed first.
     */
    private void exitItemActionPerformed() {
       System.exit(0);
    }


    private void languageItemActionPerformed() {
    }

    /**
     * The listener fires on both check and uncheck, so the checkbox's current state is read and
     * stored either way.
     */
    private void eventNoticeItemActionPerformed() {
        boolean enabled=eventNotice.getState();

        SmartDB db=MSNFrame.getMainResource().getSmartDB();
        db.setEventNotice(enabled);
    }
    
    
    public CheckboxMenuItem getDnDMenuItem() {
        return dndArea;
    }

    /**
     * When checked, the plugin is asked in order: "bt_existence" ("no" shows an error, "do
     * nothing" stops silently), then "bt_up" ("no" unchecks and stops, "yes" keeps it checked),
     * then "dnd", and finally "yes" is saved under DND_KEY. Each early return leaves the config
     * untouched. Unchecking saves "no" first and then requests "dnd" if the plugin loaded. The
     * same property name is requested when starting and when stopping.
     */
    public void dndItemActionPerformed(ItemEvent e) {
        boolean dndEnabled = e.getStateChange() == ItemEvent.SELECTED;
        //ask plugin whether bt existence
        PluginInterface plugin=PluginUtil.getDefault().loadComponent(MAINCLASS_DnDDaemon);
        if (dndEnabled) {
          
            if (plugin == null)   
                return;  
            
            //ask whether getable  property bt's ext 
            String bt_existence = plugin.getProperty("bt_existence");
              if ("no".equals(bt_existence))
              { 
                  JOptionPane.showMessageDialog(null, "BT not existed", "Error", JOptionPane.ERROR_MESSAGE);                
                  return;
              } 
              else if ("do nothing".equals(bt_existence))
                     return;
            
            
            
            //ask whether bt is up
            String bt_up = plugin.getProperty("bt_up");
              if ("no".equals(bt_up)) 
              { 
                   // setState fires no ItemEvent, so unchecking here does not call this method
                   // again.
                   dndArea.setState(false);
                  return;
              } 
              else if ("yes".equals(bt_up))
                  dndArea.setState(true);
            
            
            
            //start bt
            plugin.getProperty("dnd");
         
            mainresource.getSmartDB().setFieldToConfigFile(DND_KEY, "yes");
        } 
        else {
            mainresource.getSmartDB().setFieldToConfigFile(DND_KEY, "no");
     
            //stop bt 
            if (plugin != null)
                plugin.getProperty("dnd");
        }
    } 
    

    /**
     * A new About dialog is built on each open; the static flag keeps a second one from being
     * created while the first is marked open.
     */
    private void aboutItemActionPerformed() {
        if(!aboutDialogVisible) {
            aboutDialogVisible=true;
            aboutDialog=new About(msnFrame, true, mainresource);
            aboutDialog.initContent();
            aboutDialog.setVisible(true);        
        }
    }

    /** 對open menu的事件排程 */
    private void openItemActionPerformed() {
        // Unlike the double-click path, this shows the frame without checking mainFrameIsVisible.
        msnFrame.setVisible(true);
    }
    
    
    private void advanceManagementItemActionPerformed() {

        SmartDB db=MSNFrame.getMainResource().getSmartDB();
        String defaultNASIP=db.getDefaultNasIP();

        try {
            URI uri = new URI("http://" + defaultNASIP + "/");
            Desktop desktop = null;
            if (Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop();
            }
            if (Desktop.isDesktopSupported()) {
                desktop.browse(uri);
            }
        } catch (URISyntaxException ex) {
             ex.printStackTrace();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
    }
    

    /**
     * Credentials come from MainResource, but the IP is read straight from the "defaultNasIP"
     * config key; a null or empty IP skips the NAS backup. That backup runs on the calling thread,
     * and the DAS backup then always starts on its own thread whether or not a NAS backup ran. The
     * ip, username, password and nasDB fields are overwritten on each call.
     */
    private void backupNowItemActionPerformed() {

        username=MSNFrame.getMainResource().getDefaultUsername();
        password=MSNFrame.getMainResource().getDefaultPassword();
        
        nasDB=MSNFrame.getMainResource().getSmartDB();
        ip = nasDB.getFieldFromConfigFile("defaultNasIP");//得到default ip
        boolean hasDefaultIP=ip!=null;
        if(hasDefaultIP) {
            hasDefaultIP&=!"".equals(ip);
        }
        if(hasDefaultIP) {
            String nasMAC =nasDB.getFieldFromConfigFile("defaultNasMAC");
            mainresource.getMsnFrame().doDefaultNASBackup(new String[] {ip, nasMAC, username, password, "from systemtray"});
        }

        //在新的執行緒中進行DAS的backup
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                mainresource.getMsnFrame().doDASBackup();
            }
        });
        t.start();
    }
    
    /**
     * Changes only whether the item can be clicked, not its checked state, and acts on the static
     * item from the most recent constructor call.
     */
    public static void setEventNotice(boolean b) {
        eventNotice.setEnabled(b);
    }

    /**
     * Set only by setDnDEnabled; initItem(boolean) copies it into the drop zone item's enabled
     * state.
     */
    private boolean isMLDonkeyExist=false;

    public void  setDnDEnabled(boolean b) {
        dndArea.setEnabled(b);
        isMLDonkeyExist=b;
    }
    
    /**
     * setState fires no ItemEvent, so this changes the check mark without calling
     * dndItemActionPerformed or updating DND_KEY.
     */
    public static void setDnDSelected(boolean b) {
        dndArea.setState(b);
    }
    
    public void setOpen(boolean b) {
        open.setEnabled(b);
    }
    
    public SystemTray getSystemTray() {
        return systemTray;
    }


    /**
     * The four public helpers differ only in the TrayIcon.MessageType passed to displayMessage.
     */
    public static void displayErrorMessage(String caption, String text) {
        displayMessage(caption, text, TrayIcon.MessageType.ERROR);
    }
    public static void displayInfoMessage(String caption, String text) {
        displayMessage(caption, text, TrayIcon.MessageType.INFO);
    }
    public static void displayWarningMessage(String caption, String text) {
        displayMessage(caption, text, TrayIcon.MessageType.WARNING);
    }
    public static void displayNoneMessage(String caption, String text) {
        displayMessage(caption, text, TrayIcon.MessageType.NONE);
    }
    /**
     * Shows the balloon on the first icon this application has in the tray. It returns silently if
     * no instance has set systemTray yet or if adding the icon failed, so it can be called at any
     * time.
     */
    private static void displayMessage(String caption, String text, TrayIcon.MessageType mType){
        if(systemTray==null) return;
        TrayIcon icons[]=systemTray.getTrayIcons();
        if(icons==null || icons.length<1) return;
        icons[0].displayMessage(caption, text, mType);
    }

    
    
}
