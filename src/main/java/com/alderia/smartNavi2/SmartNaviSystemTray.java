/*
 * Builds the application's system-tray icon and popup menu, and routes each menu action to the
 * shared MainResource, its SmartDB settings store, plugins loaded by class name, or the desktop
 * browser. The constructor creates the items and adds the icon to the tray. initItem runs on each
 * single click of the icon: it relabels items from the MainBundle resource bundle and enables or
 * checks them from stored settings and the default NAS. Menu choices write settings back through
 * SmartDB, and static helpers remove tray icons or show a balloon message.
 */
package com.alderia.smartNavi2;

import com.alderia.smartNavi.About;
import com.alderia.smartNavi.commonAction.HelpGenerator;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.nas.NaviHttpEngin;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class SmartNaviSystemTray {
    public final static boolean    IS_VESSRAID   = false;

    private static String VERSION = "1.0.0.10";
    private MenuItem shareFolder;
    private MenuItem backupNow;
    private MenuItem advanceManagement;
    private MenuItem nasForum;
    private MenuItem help;
    private Menu language;
    /**
     * dndArea and eventNotice are static, so constructing another tray replaces the items that
     * every instance and getDnDMenuItem see.
     */
    private static CheckboxMenuItem dndArea;
    private static CheckboxMenuItem eventNotice;
    private MenuItem about;
    private MenuItem open;
    private MenuItem exit;
    /**
     * Settings store taken from mr in the constructor; the menu handlers read and write it.
     */
    private SmartDB db;
    private MainResource mr;

    /**
     * mr must already supply a SmartDB, because the event-notice setting is read from it first.
     * Items get English keys as labels here; initItem later swaps in localized text.
     */
    public SmartNaviSystemTray(MainResource mr) {
        this.mr = mr;
        this.db = mr.getSmartDB();
        boolean enabledEventNotice = db.getEventNotice();
        dndArea = new CheckboxMenuItem("Dropzone");
        dndArea.setFont(new Font("Dialog", Font.PLAIN, 12));
        dndArea.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                dndItemActionPerformed(e);
            }
        });
        
        shareFolder = new MenuItem("Share Folder");
        shareFolder.setFont(new Font("Dialog", Font.PLAIN, 12));
        shareFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shareFolderItemActionPerformed();
            }
        });

        advanceManagement = new MenuItem("Open Advanced Management");
        advanceManagement.setFont(new Font("Dialog", Font.PLAIN, 12));
        advanceManagement.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                advanceManagementItemActionPerformed();
            }
        });

        nasForum = new MenuItem("SmartStor.OpenForum");
        nasForum.setFont(new Font("Dialog", Font.PLAIN, 12));
        nasForum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nasForumItemActionPerformed();
            }
        });

        help = new MenuItem("Help");
        help.setFont(new Font("Dialog", Font.PLAIN, 12));
        help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helpItemActionPerformed();
            }
        });

        // Starts checked or not from the stored event-notice setting read above.
        eventNotice = new CheckboxMenuItem("EventNotice", enabledEventNotice);
        eventNotice.setFont(new Font("Dialog", Font.PLAIN, 12));
        eventNotice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                eventNoticeItemActionPerformed();
            }
        });

        about = new MenuItem("About");
        about.setFont(new Font("Dialog", Font.PLAIN, 12));
        about.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                aboutItemActionPerformed();
            }
        });

        open = new MenuItem("OpenMainFrame");
        open.setFont(new Font("Dialog", Font.PLAIN, 12));
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openItemActionPerformed();
            }
        });

        exit = new MenuItem("Close");
        exit.setFont(new Font("Dialog", Font.PLAIN, 12));
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exitItemActionPerformed();
            }
        });

        backupNow = new MenuItem("Backup Now");
        backupNow.setFont(new Font("Dialog", Font.PLAIN, 12));
        backupNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                backupNowItemActionPerformed();
            }
        });

        language = new Menu("Language");
        language.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Must run after db is set, since it reads the stored defaultLanguage.
        initLanguageMenuItem();

        // Popup order is forum and help, then language and about, then open and exit, with a
        // separator between the groups.
        PopupMenu popup = new PopupMenu();
        popup.add(nasForum);
        popup.add(help);
        popup.addSeparator();
        popup.add(language);
        popup.add(about);
        popup.addSeparator();
        popup.add(open);
        popup.add(exit);

        // The tooltip uses the configured software name; with none stored it falls back to
        // SmartNAVI and saves that, so later reads find it.
        String softwareName = db.getFieldFromConfigFile("softwareName");
        if (softwareName == null) {
            softwareName = "SmartNAVI";
            db.setFieldToConfigFile("softwareName", softwareName);
        }
        
        TrayIcon trayIcon = new TrayIcon(Main.ICON_16x16, softwareName , popup);
        // Only clicks are handled; the other mouse callbacks are empty.
        trayIcon.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
                trayIconMouseClickedEvent(e);
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

        });

        // Scales the image to the tray's icon slot.
        trayIcon.setImageAutoSize(true);

        SystemTray systemTray = SystemTray.getSystemTray();

        // On failure the stack trace is printed and construction still completes, but no icon is
        // shown.
        try {
            systemTray.add(trayIcon);
        } catch (AWTException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The ten language items, kept together so choosing one can uncheck the rest, like a radio
     * group built from check boxes.
     */
    List virtualGroupButtonList = new ArrayList();
    /**
     * Key of the drop-zone setting in the config file, also asked of the DnDDaemon plugin as a
     * property.
     */
    public static final String DND_KEY = "dnd";
    /**
     * Each item's name equals its label and is the value handed to Main.updateUI and compared with
     * the stored defaultLanguage, so the two must agree. All ten share one listener.
     */
    private void initLanguageMenuItem() {
        CheckboxMenuItem english = new CheckboxMenuItem("English");
        english.setName("English");
        english.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
            }
        });
        CheckboxMenuItem france = new CheckboxMenuItem("French");
        france.setName("French");
        france.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
            }
        });
        CheckboxMenuItem germany = new CheckboxMenuItem("German");
        germany.setName("German");
        germany.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
            }
        });
        CheckboxMenuItem italian = new CheckboxMenuItem("Italian");
        italian.setName("Italian");
        italian.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
            }
        });
        CheckboxMenuItem japanese = new CheckboxMenuItem("Japanese");
        japanese.setName("Japanese");
        japanese.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
            }
        });
        CheckboxMenuItem korean = new CheckboxMenuItem("Korean");
        korean.setName("Korean");
        korean.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
            }
        });
        CheckboxMenuItem russian = new CheckboxMenuItem("Russian");
        russian.setName("Russian");
        russian.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
            }
        });
        CheckboxMenuItem spanish = new CheckboxMenuItem("Spanish");
        spanish.setName("Spanish");
        spanish.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
            }
        });
        CheckboxMenuItem sChinese = new CheckboxMenuItem("Simplified Chinese");
        sChinese.setName("Simplified Chinese");
        sChinese.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
            }
        });
        CheckboxMenuItem tChinese = new CheckboxMenuItem("Traditional Chinese");
        tChinese.setName("Traditional Chinese");
        tChinese.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                checkBoxMenuItemEventNoticeItemStateChanged(e);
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

        // Checks just the item whose name equals the stored language; if the value is null or
        // matches none, all ten stay unchecked. setState raises no ItemEvent, so this does not
        // call updateUI.
        String lang = db.getFieldFromConfigFile("defaultLanguage");
        
        Iterator it = virtualGroupButtonList.listIterator();
        while (it.hasNext()) {
            CheckboxMenuItem item = (CheckboxMenuItem) it.next();
            if (item.getName().equals(lang))
                item.setState(true);
            else
                item.setState(false);
        }
    }
    /**
     * Acts only on SELECTED, so clicking the checked language again unchecks it and can leave none
     * checked. Choosing Korean, for example, calls updateUI("Korean") on the root frame, which
     * must be a Main, then clears the other nine.
     */
    private void checkBoxMenuItemEventNoticeItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            ((Main) (Object) mr.getRootFrame()).updateUI(((CheckboxMenuItem)evt.getSource()).getName()); 
            doVirtualGroupButtonWork((CheckboxMenuItem) evt.getSource());
        }
    }
    /**
     * Unchecks each list item except the one passed in; setState fires no ItemEvent, so the
     * language handler is not reentered.
     */
    private void doVirtualGroupButtonWork(CheckboxMenuItem menuItem) {
        Iterator it = virtualGroupButtonList.listIterator();
        CheckboxMenuItem item = null;
        while (it.hasNext()) {
            item = (CheckboxMenuItem) it.next();
            if (item.equals(menuItem) == false) {
                item.setState(false);
            }
        }
    }
    /**
     * Brings the menu in line with current settings. NAS-dependent items are enabled only when the
     * stored default NAS MAC resolves through NASFinder.
     */
    public void initItem() {
        boolean eventEnable = db.getEventNotice();
        eventNotice.setState(eventEnable);
        String defaultNasMac = db.getDefaultNasMAC();
        NASData nas = NASFinder.getNASFinder().getNASByMac(defaultNasMac);
        if (nas != null) {
            shareFolder.setEnabled(true);
            advanceManagement.setEnabled(true);
            nasForum.setEnabled(true);
            String nasIP = nas.getIP();
            int nasPort = nas.getPhpTcpPort();
            // Asks the NAS over HTTP for its domain type. Type 0 allows the drop zone and restores
            // its check from the stored dnd value; type 1 disables it and stores no; any other
            // value leaves dndArea as it was.
            int domainType = NaviHttpEngin.checkNASDomainType(nasIP, nasPort);
            if (domainType == 0) {
                dndArea.setEnabled(true);
                String dndStatus = db.getFieldFromConfigFile("dnd");
                if ("yes".equals(dndStatus)) {
                    dndArea.setState(true);
                } else {                
                    dndArea.setState(false);
                }
            }
            else if (domainType == 1) {
                dndArea.setEnabled(false);
                dndArea.setState(false);
                // Saving no keeps the stored setting in step with the disabled, unchecked item.
                db.setFieldToConfigFile("dnd", "no");
            }

        } else {
            shareFolder.setEnabled(false);
            advanceManagement.setEnabled(false);
            nasForum.setEnabled(false);
            dndArea.setEnabled(false);
        }

        // Labels come from MainBundle for the default locale; getString throws
        // MissingResourceException for a missing key.
        ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        shareFolder.setLabel(bundle.getString("Share Folder"));
        backupNow.setLabel(bundle.getString("Backup Now"));
        language.setLabel(bundle.getString("Language"));

        advanceManagement.setLabel(bundle.getString("Open Advanced Management"));
        nasForum.setLabel(bundle.getString("SmartStor.OpenForum"));
        help.setLabel(bundle.getString("Help"));
        eventNotice.setLabel(bundle.getString("EventNotice"));
        about.setLabel(bundle.getString("About"));

        Object[] softwareName = null; 
        softwareName = new Object[] {db.getFieldFromConfigFile("softwareName")};
        if (softwareName == null) {
            softwareName = new Object[] {"SmartNAVI"};
        }
        
        // OpenMainFrame is a MessageFormat pattern whose {0} receives the software name; a pattern
        // such as Open {0} with the name SmartNAVI gives the label Open SmartNAVI.
        java.text.MessageFormat form = new java.text.MessageFormat(ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("OpenMainFrame"));
        String message = form.format(softwareName);
        open.setLabel(message);
        
        exit.setLabel(bundle.getString("Close"));
        // Re-syncs the language checks, since the stored language may have changed after the menu
        // was built.
        String lang = db.getFieldFromConfigFile("defaultLanguage");
        Iterator it = virtualGroupButtonList.listIterator();
        while (it.hasNext()) {
            CheckboxMenuItem item = (CheckboxMenuItem) it.next();
            if (item.getName().equals(lang))
                item.setState(true);
            else
                item.setState(false);
        }
    }

    /**
     * Applies one enabled flag to share folder, backup, event notice and advanced management; a
     * later no-argument initItem can reset share folder and advanced management from the NAS
     * lookup.
     */
    public void initItem(boolean menuItemEnabled) {
        shareFolder.setEnabled(menuItemEnabled);
        backupNow.setEnabled(menuItemEnabled);

        if (db.getDefaultUsername().equals("admin")) {
            eventNotice.setEnabled(menuItemEnabled);
        } else {
            eventNotice.setEnabled(menuItemEnabled);
        }
        advanceManagement.setEnabled(menuItemEnabled);
    }

    /**
     * A double click normally arrives as a count of 1 and then 2, so the menu is refreshed before
     * the main frame is shown and restored from minimized. Counts above 2 do nothing.
     */
    private void trayIconMouseClickedEvent(MouseEvent e) {
        int clickCount = e.getClickCount();
        if (clickCount == 1)
            initItem();
        else if (clickCount == 2) {
            mr.getRootFrame().setVisible(true);
            mr.getRootFrame().setExtendedState(Frame.NORMAL);
        }
    }

    /**
     * A null plugin makes this a no-op; init must come before execCommand so the plugin holds the
     * shared resources.
     */
    private void shareFolderItemActionPerformed() {
        PluginInterface plugin = com.alderia.smartNavi.plugin.PluginUtil.getDefault().loadComponent("com.alderia.smartNavi.plugins.sharefolder.ShareFolder");
        if (plugin == null)
            return;
        plugin.init(mr);
        plugin.execCommand("OpenShareFolder", new String[]{"default"});
    }

    /**
     * dispatchEvent runs the frame's window-closing listeners synchronously, so they finish before
     * System.exit stops the VM.
     */
    private void exitItemActionPerformed() {
        mr.getRootFrame().dispatchEvent(new WindowEvent(mr.getRootFrame(), WindowEvent.WINDOW_CLOSING));
        System.exit(0);
    }

    /**
     * When the listener fires, the check state already shows the user's toggle, so it is saved as
     * it stands.
     */
    private void eventNoticeItemActionPerformed() {
        boolean enabled = eventNotice.getState();
        db.setEventNotice(enabled);
    }

    public CheckboxMenuItem getDnDMenuItem() {
        return dndArea;
    }

    /**
     * When checked: a missing plugin, a bt_existence of no or do nothing, or a bt_up of no each
     * undo the check and return without saving, and no existence also shows an error dialog. A
     * bt_up of yes or any other value saves yes. Unchecking saves no. After saving, the plugin is
     * asked for its dnd property.
     */
    public void dndItemActionPerformed(ItemEvent e) {
        boolean dndEnabled = ((e.getStateChange() == ItemEvent.SELECTED) ? true : false);
        PluginInterface plugin = com.alderia.smartNavi.plugin.PluginUtil.getDefault().loadComponent("com.alderia.smartNavi.plugins.dnddaemon.DnDDaemon");
        if (dndEnabled) {
            if (plugin == null) {
                dndArea.setState(false);
                return;
            }
            String bt_existence = plugin.getProperty("bt_existence");
        
            if ("no".equals(bt_existence)) {
                JOptionPane.showMessageDialog(null, "BT not existed", "Error", JOptionPane.ERROR_MESSAGE);
                dndArea.setState(false);
                return;
            }

            if ("do nothing".equals(bt_existence)){
                dndArea.setState(false);
                return;
            }
        
            String bt_up = plugin.getProperty("bt_up");
            if ("no".equals(bt_up)) {
                dndArea.setState(false);
                return;
            } 
            if ("yes".equals(bt_up)) {
                // Reasserts the check; other bt_up values keep the state the user set.
                dndArea.setState(true);
            }
        
            db.setFieldToConfigFile(DND_KEY, "yes");
            plugin.getProperty(DND_KEY);
        } else {
            db.setFieldToConfigFile(DND_KEY, "no");
            plugin.getProperty(DND_KEY);
        }
    }

    private void aboutItemActionPerformed() {
        About aboutDialog = new About(mr.getRootFrame(), true);
        aboutDialog.initContent();
        aboutDialog.setVisible(true);
    }

    /**
     * Only shows the frame; unlike a double click it does not restore a minimized frame.
     */
    private void openItemActionPerformed() {
        mr.getRootFrame().setVisible(true);
    }

    /**
     * Opens the default NAS's web management address in the browser; a malformed address or
     * browser failure is printed and otherwise ignored.
     */
    private void advanceManagementItemActionPerformed() {
        try {
            String defaultNASMac = db.getDefaultNasMAC();
            NASData nas = NASFinder.getNASFinder().getNASByMac(defaultNASMac);
            URI uri = new URI(nas.getWebPASMURL());  
            JDK6Desktop.browse(uri);
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a fixed forum address; failures are only printed.
     */
    private void nasForumItemActionPerformed() {
        try {
            URI uri = new URI("http://nas-forum.example/forum/");
            JDK6Desktop.browse(uri);
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Matches the default locale's full string, so fr_FR gives French, but fr_CA or plain fr
     * matches nothing and HelpGenerator receives a null prefix. Any exception is printed.
     */
    private void helpItemActionPerformed() {
        try {
            String prefix = null;
            String locale = Locale.getDefault().toString();
            if (locale.equals("en_US")) {
                prefix = "English";
            }
            else if (locale.equals("fr_FR")) {
                prefix = "French";
            }
            else if (locale.equals("de_DE")) {
                prefix = "German";
            }
            else if (locale.equals("ru_RU")) {
                prefix = "Russian";
            }
            else if (locale.equals("it_IT")) {
                prefix = "Italian";
            }
            else if (locale.equals("ja_JP")) {
                prefix = "Japanese";
            }
            else if (locale.equals("es_ES")) {
                prefix = "Spanish";
            }
            else if (locale.equals("ko_KR")) {
                prefix = "Korean";
            }
            else if (locale.equals("zh_TW")) {
                prefix = "Chinese-T";
            }
            else if (locale.equals("zh_CN")) {
                prefix = "Chinese-S";
            }
            URI uri = HelpGenerator.getMainFrameHelp(null, prefix);
            JDK6Desktop.browse(uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The NAS IP and MAC are read from config on the calling thread. Loading SmartSYNC and running
     * the backup happen on a new thread, so the menu's event thread is not held up.
     */
    private void backupNowItemActionPerformed() {
        String nasIP = db.getFieldFromConfigFile("defaultNasIP");
        String nasMAC = db.getFieldFromConfigFile("defaultNasMAC");
        db.getDefaultNasMAC();

        Thread t = new Thread(new Runnable () {
            public void run() {
                PluginInterface plugin = com.alderia.smartNavi.plugin.PluginUtil.getDefault().loadComponent("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC");
                if (plugin == null) {
                    System.out.println("backupNow in system tray fails. Cannot load SmartSYNC.");
                    return;
                }
                plugin.init(mr);
                System.out.println("backupNow in system tray calls SmartSYNC..");
                plugin.execCommand("DoBackup", new String[] {nasIP, nasMAC});
            }
        });
        t.start();
    }
    

    /**
     * Removes every icon the tray reports, not only the one this class added; the guards make the
     * call a no-op where no tray is available.
     */
    public static void closeSystemTray() {
        if (!SystemTray.isSupported()) {
            return;
        }

        SystemTray systemTray = SystemTray.getSystemTray();
        if (systemTray == null) {
            return;
        }

        TrayIcon[] icons = systemTray.getTrayIcons();
        if (icons == null) {
            return;
        }
        for (int i = 0; i < icons.length; i++) {
            systemTray.remove(icons[i]);
        }
    }

    /**
     * The four public helpers differ only in the balloon's message type.
     */
    public static void showSystemTrayErrorMessage(String caption, String text) {
        showSystemTrayMessage(caption, text, TrayIcon.MessageType.ERROR);
    }

    public static void showSystemTrayInfoMessage(String caption, String text) {
        showSystemTrayMessage(caption, text, TrayIcon.MessageType.INFO);
    }

    public static void showSystemTrayWarningMessage(String caption, String text) {
        showSystemTrayMessage(caption, text, TrayIcon.MessageType.WARNING);
    }

    public static void showSystemTrayNoneMessage(String caption, String text) {
        showSystemTrayMessage(caption, text, TrayIcon.MessageType.NONE);
    }

    /**
     * Skipped on Mac and where no tray exists. The balloon goes to the first icon the tray
     * reports, which is this application's icon when it is the only one added.
     */
    private static void showSystemTrayMessage(String caption, String text, TrayIcon.MessageType mType) {
        if (Main.IS_MAC == true)
            return;
        if (!SystemTray.isSupported()) {
            return;
        }
        SystemTray systemTray = SystemTray.getSystemTray();

        if (systemTray == null) {
            return;
        }

        TrayIcon[] icons = systemTray.getTrayIcons();
        if (icons == null) {
            return;
        }
        icons[0].displayMessage(caption, text, mType);
    }
}  //  @jve:decl-index=0:
