/*
 * Provides a panel for deleting a share folder through FolderData. It lists the folders from
 * folderdata.getFolders() and shows the network drive each selected folder is mapped to. On delete
 * it asks for confirmation twice, then a worker thread unmounts any mapped drive, calls
 * folderdata.process(2) and closes a busy dialog. Results come back as strings through
 * update(Observable, Object), which stops the progress animation, rebuilds the list and sets the
 * status text. The icon-size choice is kept in a map stored in the main resource's memory map, so
 * updateList can reapply it after each rebuild.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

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
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DeleteShareFolder extends JPanel implements SubpluginInterface, Observer {

    private final int SMALL_WIDTH = 30, SMALL_HEIGHT = 30, SMALL_VISIBLE_COUNT = 5;
    private final int BIG_WIDTH = 80, BIG_HEIGHT = 88, BIG_VISIBLE_COUNT = 4;
    private FolderData folderdata;
    private Timer timer;
    private boolean mounted = false;
    private boolean afterDeletion = false;
    /**
     * Timer for the animated status text from showProgress; update and reflashList cancel
     * whichever timer this field refers to at the time.
     */
    private String mounteddevice;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/"
            + "MainBundle");
    private String tempstring;
    /**
     * Tick count for the progress animation; showProgress resets it to zero so the dots start from
     * none.
     */
    private int counter;
    private Thread outterThread;
    private BusyDialog dialog;
    /**
     * Names matched with exact case in the delete handler; a selected folder with one of these
     * names is refused before any dialog appears.
     */
    private final String[] DefaultFolders = new String[]{"PUBLIC", "DOWNLOAD", "MUSIC", "PICTURE", "BACKUP", "VIDEO", "USBDISK", "WWW"};
    /**
     * Result of the first confirmation dialog. It is read both by the delete handler and by the
     * worker thread. It is only reassigned when the selected name is found in the folder list.
     */
    private int option = -1;
    /**
     * Preference map held in the main resource's memory map under "share folder"; its "icon" entry
     * is "big" or "small".
     */
    private HashMap map;
    /**
     * Config-file field read and rewritten by unmount, and the separator between its stored
     * values.
     */
    private final String DB_KEY = "mountedFolder", SEPARATOR = "|";

    /**
     * Creates new form DeleteShareFolder
     */
    public DeleteShareFolder(FolderData folderdata) {
        this.folderdata = folderdata;

        initComponents();
        deleteButton.setOpaque(false);
        // The delete button's content-area fill is chosen by the OS code the main resource
        // reports. Codes other than these two keep the unfilled setting from initComponents.
        if (folderdata.getMainResource().getOS() == 12288) {
            deleteButton.setContentAreaFilled(false);
        } else if (folderdata.getMainResource().getOS() == 4096) {
            deleteButton.setContentAreaFilled(true);
        }
        mercuryListPane1.addComponentListener(new MercuryListPaneListener() {

            public void listValueChange(SmartObject value) {
                status.setText(null);
                mapLabel.setText(null);
                mapLabel.setToolTipText(null);
                // objectName is the state the delete handler relies on; it stays "" until the
                // first selection, and the handler returns early on "".
                objectName = value.getName();
                // look up the network drive the selected folder is mounted on
                String networkdriver = null;
                boolean found = false;
                // Keys are copied into a vector so they can be walked by index. The loop then
                // matches them against the selection ignoring case, so "music" finds a "MUSIC"
                // key.
                Vector key = new Vector();
                Iterator it = folderdata.getMountedFolder().keySet().iterator();
                Object e = null;
                while (it.hasNext()) {
                    e = it.next();
                    key.addElement(e.toString());
                }
                for (int j = 0; j < folderdata.getMountedFolder().size(); j++) {
                    if (!objectName.equalsIgnoreCase(key.get(j).toString())) {
                        continue;
                    }
                    found = true;
                    networkdriver = (String) folderdata.getMountedFolder().get(key.get(j));
                    break;
                }
                if (!found) {
                    // "N/A" is also the marker the delete worker checks to skip unmounting, so the
                    // text here must stay in step with it.
                    mapLabel.setText("N/A");
                } else {
                    mapLabel.setText(networkdriver);
                    mapLabel.setToolTipText(networkdriver);
                }
                deleteButton.setEnabled(true);
            }

            public void mouseDoubleClick(SmartObject value) {
            }
        });
        // The preference map is created with "big" only on first use. Later constructions reuse
        // the stored map, so a size chosen earlier is kept.
        if (folderdata.getMainResource().getMemoryMap().get("share folder") == null) {
            map = new HashMap();
            map.put("icon", "big");
            folderdata.getMainResource().getMemoryMap().put("share folder", map);
        } else {
            map = (HashMap) folderdata.getMainResource().getMemoryMap().get("share folder");
        }

        jLabel2.setText(bundle.getString("sharefolderinformation"));
        jLabel5.setText(bundle.getString("networkdrive") + ":");

        // Picks the starting state. A busy NAS shows only a progress message. Already-fetched
        // folders are listed at once. A fetch already running just animates while it waits for
        // update. Otherwise a fetch is started.
        if (!folderdata.nasbusy) {
            if (folderdata.getFolderGot()) {
                setEnable(true);
                updateList();
            } else {
                if (folderdata.getDoing()) {
                    showProgress(bundle.getString("getfolderinfo"));
                } else {
                    // A one-shot Timer runs process(0) on its own thread so the constructor does
                    // not wait for the fetch. The task cancels its timer once it has run.
                    final Timer t = new Timer();
                    TimerTask getsharefolder = new TimerTask() {

                        public void run() {
                            getShareFolder();
                            t.cancel();
                        }
                    };
                    t.schedule(getsharefolder, 0);
                    showProgress(bundle.getString("getfolderinfo"));
                }
            }
        } else {
            showProgress(bundle.getString("NAS Busy"));
        }

    }
    /**
     * Name of the folder last selected in the list, set by listValueChange.
     */
    private String objectName = "";

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        mercuryListPane1 = new MercuryListPane();
        jPanel3 = new JPanel();
        mercuryScrollPane1 = new MercuryScrollPane();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jLabel5 = new JLabel();
        mapLabel = new JLabel();
        jPanel2 = new JPanel();
        status = new JLabel();
        jPanel4 = new JPanel();
        deleteButton = new JButton();

        mercuryListPane1.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                mercuryListPane1MouseClicked(evt);
            }
        });

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new BorderLayout(15, 0));

        mercuryScrollPane1.setHorizontionScrollBarDisplayed(false);
        mercuryScrollPane1.setNoBackground(true);
        mercuryScrollPane1.setPreferredSize(new Dimension(150, 0));
        mercuryScrollPane1.setUsingBorder(false);
        mercuryScrollPane1.setView(mercuryListPane1);
        jPanel3.add(mercuryScrollPane1, BorderLayout.WEST);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.PAGE_AXIS));

        jLabel2.setFont(new Font("Dialog", 1, 18));
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setText("Share Folder Information");
        jLabel2.setPreferredSize(new Dimension(300, 30));
        jPanel1.add(jLabel2);

        jLabel5.setFont(new Font("Dialog", 0, 14));
        jLabel5.setForeground(new Color(255, 255, 255));
        jLabel5.setText("Network Drive:");
        jLabel5.setPreferredSize(new Dimension(300, 20));
        jPanel1.add(jLabel5);

        mapLabel.setForeground(new Color(255, 255, 255));
        mapLabel.setPreferredSize(new Dimension(200, 100));
        jPanel1.add(mapLabel);

        jPanel3.add(jPanel1, BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(0, 27));
        jPanel2.setLayout(new BorderLayout());

        status.setFont(new Font("Dialog", 0, 12));
        status.setForeground(new Color(255, 255, 255));
        jPanel2.add(status, BorderLayout.CENTER);

        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new Dimension(110, 27));
        jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        deleteButton.setFont(new Font("Dialog", 0, 12));
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle"); // NOI18N
        deleteButton.setText(bundle.getString("OK")); // NOI18N
        deleteButton.setContentAreaFilled(false);
        deleteButton.setEnabled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setMaximumSize(new Dimension(81, 27));
        deleteButton.setMinimumSize(new Dimension(81, 27));
        deleteButton.setPreferredSize(new Dimension(100, 27));
        deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                deleteButtondeleteEvent(evt);
            }
        });
        jPanel4.add(deleteButton);

        jPanel2.add(jPanel4, BorderLayout.EAST);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, jPanel3, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jPanel2, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

private void deleteButtondeleteEvent(ActionEvent evt)//GEN-FIRST:event_deleteButtondeleteEvent
{//GEN-HEADEREND:event_deleteButtondeleteEvent
    // Nothing has been selected yet, so there is nothing to delete.
    if ("".equals(objectName)) {
        return;
    }
    boolean outterflag = true;
    for (int i = 0; i < DefaultFolders.length; i++) {
        if (DefaultFolders[i].equals(objectName)) {
            outterflag = false;
            break;
        }
    }
    if (!outterflag) {
        status.setText(bundle.getString("This folder cannot be deleted"));
        return;
    }
    boolean flag = false;

    // Folder names live in a Hashtable keyed "1" to "n". The first confirmation dialog is shown
    // only if the selection is one of those names.
    for (int i = 0; i < folderdata.getFolders().size(); i++) {
        if (folderdata.getFolders().get(String.valueOf(i + 1)).toString().equals(objectName)) {
            option = Utility.showConfirmDialog(folderdata.getMainResource(), bundle.getString("Information"), bundle.getString("Are you sure"));
            flag = true;
            break;
        }
    }
    // A confirmed first dialog leads to a second dialog that needs the word "yes". Any other
    // answer clears isYesTyped so the handler stops here.
    if (option == JOptionPane.OK_OPTION) {
        showYesConfirm();
    } else {
        isYesTyped = false;
    }
    if (!isYesTyped) {
        return;
    }
    // This thread shows the busy dialog and starts the worker just before showing it. The worker
    // is created on the next statement, before this thread is started, so outterThread is already
    // assigned when run reads it. The worker disposes the dialog when it finishes.
    Thread innerThread = new Thread(new Runnable() {

        public void run() {
            dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
            dialog.pack();
            outterThread.start();
            dialog.setDialogTitle(bundle.getString("Busy"));
            folderdata.setBusyDialog(dialog);
            dialog.setVisible(true);
        }
    });
    outterThread = new Thread(
            new Runnable() {

                private boolean yesTyped = false;

                public void setYesTyped(boolean yesTyped) {
                    this.yesTyped = yesTyped;
                }

                public void run() {
                    boolean flag = false;
                    // option is checked again on the worker thread. The deletion steps run only if
                    // the first dialog was confirmed, and otherwise the status reports a missing
                    // folder and the list is reloaded.
                    if (option == JOptionPane.OK_OPTION) {

                        // A mapped drive is unmounted before the delete request is sent, using the
                        // drive text shown in mapLabel.
                        if (!"N/A".equalsIgnoreCase(mapLabel.getText().trim())) {
                            String devicename = mapLabel.getText().trim();
                            unmount(devicename);
                        }
                        deleteButton.setEnabled(false);
                        folderdata.foldername = objectName;
                        folderdata.process(2);
                        // Makes the next folder-list success in update keep the status text
                        // instead of clearing it.
                        afterDeletion = true;
                        mapLabel.setText("");

                        flag = true;
                    }
                    if (!flag) {
                        status.setText(bundle.getString("Folder doesn't exist"));
                        reflashList();
                    }
                    dialog.dispose();
                }
            });
    innerThread.start();
}//GEN-LAST:event_deleteButtondeleteEvent

private void mercuryListPane1MouseClicked(MouseEvent evt)//GEN-FIRST:event_mercuryListPane1MouseClicked
{//GEN-HEADEREND:event_mercuryListPane1MouseClicked

    boolean isLeftClick = evt.getButton() == MouseEvent.BUTTON1;
    boolean isDoubleClick = evt.getClickCount() == 2;
    boolean isButton1andCtrlDown = (evt.getButton() == MouseEvent.BUTTON1) & evt.isControlDown();

    // The popup opens only for a right-button click or a Ctrl+left click, and only after the
    // folder list has been fetched.
    if (!(((evt.getButton() == MouseEvent.BUTTON3) | isButton1andCtrlDown) & folderdata.getFolderGot())) {
        return;
    }
    JPopupMenu menu = new JPopupMenu();
    JMenuItem menuItem1 = new JMenuItem(bundle.getString("reflashfolderlist"));
    menuItem1.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            // Refresh clears the list at once and reloads it on a Timer thread about 100 ms later.
            // reflashList then cancels that same timer once it has run.
            mercuryListPane1.clear();
            timer = new Timer();
            TimerTask task = new TimerTask() {

                public void run() {
                    reflashList();
                }
            };
            timer.schedule(task, 100);
        }
    });
    JMenuItem menuItem2 = new JMenuItem(bundle.getString("Big icon"));
    menuItem2.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            // Storing the size in the shared map lets updateList restore it after the next
            // rebuild.
            map.put("icon", "big");
            mercuryListPane1.setSmall(false);
        }
    });
    JMenuItem menuItem3 = new JMenuItem(bundle.getString("Small icon"));
    menuItem3.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            map.put("icon", "small");
            mercuryListPane1.setSmall(true);
        }
    });
    menu.add(menuItem1);
    menu.add(menuItem2);
    menu.add(menuItem3);
    menu.show(evt.getComponent(), evt.getX(), evt.getY());
}//GEN-LAST:event_mercuryListPane1MouseClicked

    // Variables declaration//GEN-BEGIN:variables
    private JButton deleteButton;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel mapLabel;
    private MercuryListPane mercuryListPane1;
    private MercuryScrollPane mercuryScrollPane1;
    private JLabel status;
    // End of variables declaration//GEN-END:variables

    private void getShareFolder() {
        // Asks FolderData to fetch the folder list; the panel learns the result through update.
        folderdata.process(0);
    }

    public void refreshUI() {
    }

    /**
     * Starts the progress text and disables delete, then rebuilds from the data already held.
     * Since showProgress has just replaced the timer field, the cancel at the end stops that
     * animation timer.
     */
    private void reflashList() {
        showProgress(bundle.getString("getfolderinfo"));
        mapLabel.setText(null);
        setEnable(false);
        updateList();
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * Folder names in the order of their keys "1" to "n", rebuilt by each updateList call.
     */
    List folderModel = new ArrayList();

    private void updateList() {
        Hashtable result = folderdata.getFolders();
        // The rebuild is synchronized on the list pane because it runs from Timer threads as well
        // as from update and the constructor. For example, keys "1"→A and "2"→B give the list A, B
        // with A selected.
        synchronized (mercuryListPane1) {
            folderModel.clear();
            mercuryListPane1.clear();
            for (int i = 0; i < result.size(); i++) {
                folderModel.add(result.get(String.valueOf(i + 1)).toString());
            }
            for (int i = 0; i < folderModel.size(); i++) {
                String folderName = (String) folderModel.get(i);
                mercuryListPane1.addComponent(FolderData.getSmartObject(folderName));
            }
            if (((String) map.get("icon")).equals("big")) {
                mercuryListPane1.setSmall(false);
            } else if (((String) map.get("icon")).equals("small")) {
                mercuryListPane1.setSmall(true);
            }
            if (!folderModel.isEmpty()) {
                String folderName = (String) folderModel.get(0);
                mercuryListPane1.SelectedSmartObject(folderName);
            }
        }
    }

    public void update(Observable o, Object arg) {
        String temp = arg.toString();
        // Notifications are told apart by their string form. The folder-list success stops the
        // animation and re-enables delete. It clears the status text unless a deletion just
        // happened, in which case it only resets afterDeletion.
        if (temp.equals(FolderData.FOLDER_DATA + FolderData.SUCCESS)) {
            if (timer != null) {
                timer.cancel();
            }
            if (!afterDeletion) {
                status.setText(null);
            } else {
                afterDeletion = false;
            }
            setEnable(true);
            updateList();
        } else if (temp.equals("del" + FolderData.SUCCESS)) {

            if (timer != null) {
                timer.cancel();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dispose();
            }
            setEnable(false);
            showProgress(bundle.getString("deletesharefolder"));
            folderdata.init(true);
            status.setText(bundle.getString("Folder deleted successfully"));
            setEnable(true);
        } else if (temp.equals("del" + FolderData.FAIL)) {
            if (timer != null) {
                timer.cancel();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dispose();
            }
            status.setText(bundle.getString("Folder deletetion fail"));
            setEnable(true);
        } else if (temp.equals("nas busy")) {
            if (timer != null) {
                timer.cancel();
            }
            setEnable(false);
            showProgress(bundle.getString("NAS Busy"));
        } else if (temp.equals("nas not busy")) {
            setEnable(true);
            status.setText("");
        } else if (temp.equals("Timeout")) {
            if (timer != null) {
                timer.cancel();
            }
            setEnable(false);
            status.setText("Nas connection lost");
        }

    }

    private void unmount(String mounteddevice) {
        // Unmounting is done only when the main resource reports OS code 4096; other codes leave
        // the drive and the config file unchanged.
        if (folderdata.getMainResource().getOS() == 4096) {
            try {
                Process exe = Runtime.getRuntime().exec(new String[]{
                            "cmd.exe", "/c", "NET",
                            "USE", mounteddevice, "/delete"});
                try {
                    // Waits for the NET USE command to finish, so the config file is rewritten
                    // only afterwards. If the wait is interrupted, the config is still rewritten.
                    exe.waitFor();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // drop the unmounted device from the stored mount list
                String result = folderdata.getMainResource().getSmartDB()
                        .getFieldFromConfigFile(DB_KEY);
                // The stored value is a flat run of groups of four, each holding key, value, user
                // name and password, every one followed by "|". The -1 limit keeps the trailing
                // empty element. For example, "Z:|A|u|p|Y:|B|v|q|" splits into 9 elements. The
                // loop reads groups at 0 and 4 and stops at 8, and unmounting "Z:" writes back
                // "Y:|B|v|q|".
                String[] st = result.split(Pattern.quote(SEPARATOR), -1);
                StringBuffer buffer = new StringBuffer();
                // A trailing group with fewer than four elements is dropped when the value is
                // written back.
                for (int i = 0; i + 3 < st.length; i += 4) {
                    String keyy = st[i], value = st[i + 1],
                            username = st[i + 2], password = st[i + 3];
                    if (!mounteddevice.equals(keyy)) {
                        buffer.append(keyy).append(SEPARATOR)
                                .append(value).append(SEPARATOR)
                                .append(username).append(SEPARATOR)
                                .append(password).append(SEPARATOR);
                    }
                }
                folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, buffer.toString());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showProgress(final String progress) {
        tempstring = progress;
        counter = 0;
        timer = new Timer();
        TimerTask task = new TimerTask() {

            public void run() {
                // Cycles the status through the message with zero to three dots, one step per
                // second. For example, ticks 0, 1, 5 show "msg", "msg." and "msg.".
                switch (counter % 4) {
                    case 0:
                        status.setText(tempstring);
                        break;
                    case 1:
                        status.setText(tempstring + ".");
                        break;
                    case 2:
                        status.setText(tempstring + "..");
                        break;
                    case 3:
                        status.setText(tempstring + "...");
                        break;
                }
                counter++;
            }
        };
        // The task starts at once and repeats every 1000 ms until the timer is cancelled.
        timer.schedule(task, 0, 1000);
    }

    private void setEnable(boolean flag) {
        deleteButton.setEnabled(flag);

    }

    /**
     * Compares ignoring case and also sets the delete button, disabling it for a default name and
     * enabling it otherwise.
     */
    private boolean isDefaultFolder(String foldername) {
        for (int i = 0; i < DefaultFolders.length; i++) {
            if (DefaultFolders[i].equalsIgnoreCase(foldername)) {
                deleteButton.setEnabled(false);
                return true;
            }
        }
        deleteButton.setEnabled(true);
        return false;
    }

    /**
     * Unlike isDefaultFolder, this compares with exact case and leaves the button alone.
     */
    private boolean checkDefaultFolder(String foldername) {
        for (int i = 0; i < DefaultFolders.length; i++) {
            if (foldername.equals(DefaultFolders[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "" for every key.
     */
    public String getProperty(String key) {
        return "";
    }

    /**
     * Overrides Component.getName with a fixed identifier instead of the component's own name.
     */
    public String getName() {
        return "Delete_Sharefolder";
    }
    /**
     * Set only by showYesConfirm; the delete handler stops unless it is true.
     */
    boolean isYesTyped = false;

    /**
     * The bundle field is reloaded here before the dialog texts are read.
     */
    private void showYesConfirm() {
        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/"
                + "MainBundle");
        JOptionPane pane = new JOptionPane();
        pane.setWantsInput(true);
        pane.setOptions(new String[]{bundle.getString("OK"), bundle.getString("Cancel")});
        pane.setMessage(bundle.getString("Type yes to confirm"));
        pane.setIcon((Icon) UIManager.get("OptionPane.questionIcon"));
        final JDialog innerDialog = pane.createDialog(folderdata.getMainResource().getRootFrame(), bundle.getString("Warning"));
        // The modal dialog makes setVisible wait until the user closes it, so the values below are
        // final when read.
        innerDialog.setModal(true);
        innerDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        innerDialog.setVisible(true);
        try {
            // Passes only when the OK button was chosen and the typed text is "yes" in any case.
            // If either value is null, for example after the window is closed, the
            // NullPointerException is caught and counts as a refusal.
            if (((String) pane.getValue()).equalsIgnoreCase(bundle.getString("OK"))) {
                if (((String) pane.getInputValue()).equalsIgnoreCase("yes")) {
                    isYesTyped = true;
                } else {
                    isYesTyped = false;
                }
            } else {
                isYesTyped = false;
            }
        } catch (NullPointerException e) {
            isYesTyped = false;
        }
    }

    /**
     * Returns true for every message code.
     */
    public boolean DispatchEvent(int msgCode) {
        return true;
    }
}
