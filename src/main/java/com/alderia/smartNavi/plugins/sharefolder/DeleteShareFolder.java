/*
 * Shows a panel that lists the NAS share folders held by a FolderData model, shows which network
 * drive the selected folder is mapped to, and deletes a chosen folder after two confirmations. The
 * panel observes FolderData and reacts in update() to string notices such as folder-data or
 * deletion success or failure, busy state and timeout. Loading and deleting run off the event
 * thread; deleting uses two threads so the busy dialog can block while the work proceeds. The
 * java.util.Timer in the timer field drives the animated status text and is cancelled when a
 * notice arrives. The panel also keeps the icon-size choice in a map shared through the main
 * resource.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Registered as an Observer of its FolderData in the constructor, so every notice the model sends
 * comes through update().
 */
public class DeleteShareFolder extends JPanel implements SubpluginInterface, Observer
{

    private final int        SMALL_WIDTH       = 30;

    private final int        SMALL_HEIGHT      = 30;

    private final int        SMALL_VISIBLE_COUNT = 5;

    private final int        BIG_WIDTH        = 80;

    private final int        BIG_HEIGHT       = 88;

    private final int        BIG_VISIBLE_COUNT = 4;

    private FolderData       folderdata;

    private Timer            timer;

    private boolean          mounted          = false;

    /**
     * Set after a delete request, so that the next successful folder-data notice leaves the status
     * text alone instead of clearing it.
     */
    private boolean          afterDeletion    = false;

    private String           mounteddevice;

    /**
     * Also reassigned in showYesConfirm. initComponents loads the button text through a separately
     * loaded local bundle.
     */
    ResourceBundle           bundle           = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");

    private String           progressMessage;

    /**
     * Tick count for the progress animation. It is reset by each showProgress call and read modulo
     * 4.
     */
    private int              counter;

    /**
     * Runs the actual deletion. It is assigned before innerThread starts, because innerThread
     * starts it.
     */
    private Thread           outterThread;

    /**
     * Busy dialog shown during deletion. It is disposed by the deleting thread and again by the
     * deletion notices if it is still showing.
     */
    private BusyDialog       dialog;

    /**
     * Folders that the delete handler refuses to remove. The handler matches these names
     * case-sensitively.
     */
    private final String[]   DefaultFolders    = { "PUBLIC", "DOWNLOAD", "MUSIC", "PICTURE", "BACKUP", "VIDEO", "USBDISK", "WWW" };

    /**
     * Result of the last confirm dialog, -1 until one is shown. It is not reset between clicks,
     * and the deleting thread reads it again.
     */
    private int              option           = -1;

    /**
     * Icon-size preference stored under "icon" as "big" or "small". updateList re-applies it on
     * every rebuild.
     */
    private HashMap          map;

    private final String     DB_KEY           = "mountedFolder";

    private final String     SEPARATOR        = "|";

    /**
     * Set only by showYesConfirm when the user types yes. Deletion starts only while this is true.
     */
    boolean                  isYesTyped       = false;

    /**
     * Name of the selected folder. It is empty until the first selection, and the delete handler
     * does nothing while it is empty.
     */
    private String           objectName       = "";

    public DeleteShareFolder(FolderData folderdata)
    {
        this.folderdata = folderdata;

        initComponents();

        deleteButton.setOpaque(false);

        // For OS code 4096 the button content area is filled. For 12288 it is not, and for any
        // other code the unfilled setting from initComponents stays.
        if (folderdata.getMainResource().getOS() == 12288)
        {
            deleteButton.setContentAreaFilled(false);
        }
        else if (folderdata.getMainResource().getOS() == 4096)
        {
            deleteButton.setContentAreaFilled(true);
        }

        folderListPane.addComponentListener(new MercuryListPaneListener()
        {

            public void mouseDoubleClick(SmartObject Object)
            {

            }

            // Called on each selection change. It records the selected name and looks it up,
            // ignoring case, in the mounted-folder map. For example, with a map of {"music":"Z:"},
            // selecting MUSIC shows Z:.
            public void listValueChange(SmartObject object)
            {

                status.setText(null);

                mapLabel.setText(null);

                mapLabel.setToolTipText(null);

                objectName = object.getName();
                boolean flag = false;

                // The keys are copied into a Vector so they can be reached by index in the loop
                // below. This relies on the map's size staying the same between the two passes.
                Vector key = new Vector();
                Iterator it = folderdata.getMountedFolder().keySet().iterator();
                Object e = null;

                for (; it.hasNext();)
                {
                    e = it.next();
                    key.addElement(e.toString());
                }

                // show the network drive the selected folder is mapped to, if any
                for (int j = 0; j < folderdata.getMountedFolder().size(); j++)
                {
                    if (objectName.equalsIgnoreCase(key.get(j).toString()))
                    {
                        String mountedDrive = (String) folderdata.getMountedFolder().get(key.get(j));
                        mapLabel.setText(mountedDrive);
                        mapLabel.setToolTipText(mountedDrive);
                        flag = true;
                        break;
                    }
                }

                // The deleting thread compares against this exact text to decide whether a drive
                // must be unmounted first.
                if (!flag)
                    mapLabel.setText("N/A");

                // The button is enabled for any selection, including default folders; the delete
                // handler rejects those later.
                deleteButton.setEnabled(true);
            }
        });

        // The preference map lives in the main resource's memory map, so a new instance of this
        // page finds the icon choice made earlier. It starts as "big".
        if (folderdata.getMainResource().getMemoryMap().get("share folder") == null)
        {
            map = new HashMap();

            map.put("icon", "big");

            folderdata.getMainResource().getMemoryMap().put("share folder", map);
        }
        else
        {
            map = (HashMap) folderdata.getMainResource().getMemoryMap().get("share folder");
        }

        folderInfoLabel.setText(bundle.getString("sharefolderinformation"));
        networkDriveLB.setText(bundle.getString("networkdrive") + ":");

        // While the NAS is busy no list request is sent; the list loads later, through update(),
        // once data arrives.
        // Observed before the load below starts: its notice may come before ShareFolder adds this page.
        folderdata.addObserver(this);
        if (!folderdata.isNASBusy())
        {
            // The fetch may wait on the model, so it runs on its own thread and the constructor
            // returns at once.
            Thread th = new Thread()
            {
                public void run()
                {
                    getShareFolder();
                }
            };
            th.start();
            showProgress(bundle.getString("getfolderinfo"));
        }
        else
        {
            showProgress(bundle.getString("NAS Busy"));
        }
    }

    /**
     * Builds the widget tree: the folder list in a scroll pane on the left, the mapping
     * information beside it, and the status line with the delete button underneath.
     */
    private void initComponents()
    {
        folderListPane = new MercuryListPane();
        contentPanel = new javax.swing.JPanel();
        folderScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        infoPanel = new javax.swing.JPanel();
        folderInfoLabel = new javax.swing.JLabel();
        networkDriveLB = new javax.swing.JLabel();
        mapLabel = new javax.swing.JLabel();
        statusPanel = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        deleteButton = new JButton();

        folderListPane.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                folderListPaneMouseClicked(evt);
            }
        });

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new java.awt.BorderLayout(15, 0));

        folderScrollPane.setHorizontionScrollBarDisplayed(false);
        folderScrollPane.setNoBackground(true);
        folderScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        folderScrollPane.setUsingBorder(false);
        folderScrollPane.setView(folderListPane);
        contentPanel.add(folderScrollPane, java.awt.BorderLayout.WEST);

        infoPanel.setOpaque(false);
        infoPanel.setLayout(new javax.swing.BoxLayout(infoPanel, javax.swing.BoxLayout.PAGE_AXIS));

        folderInfoLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        folderInfoLabel.setForeground(new java.awt.Color(255, 255, 255));
        folderInfoLabel.setText("Share Folder Information");
        folderInfoLabel.setPreferredSize(new java.awt.Dimension(300, 30));
        infoPanel.add(folderInfoLabel);

        networkDriveLB.setFont(new java.awt.Font("Dialog", 0, 14));
        networkDriveLB.setForeground(new java.awt.Color(255, 255, 255));
        networkDriveLB.setText("Network Drive:");
        networkDriveLB.setPreferredSize(new java.awt.Dimension(300, 20));
        infoPanel.add(networkDriveLB);

        mapLabel.setForeground(new java.awt.Color(255, 255, 255));
        mapLabel.setPreferredSize(new java.awt.Dimension(200, 100));
        infoPanel.add(mapLabel);

        contentPanel.add(infoPanel, java.awt.BorderLayout.CENTER);

        statusPanel.setOpaque(false);
        statusPanel.setPreferredSize(new java.awt.Dimension(0, 27));
        statusPanel.setLayout(new java.awt.BorderLayout());

        status.setFont(new java.awt.Font("Dialog", 0, 12));
        status.setForeground(new java.awt.Color(255, 255, 255));
        statusPanel.add(status, java.awt.BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        deleteButton.setFont(new java.awt.Font("Dialog", 0, 12));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
        deleteButton.setText(bundle.getString("OK"));
        deleteButton.setContentAreaFilled(false);
        // Disabled until the first list selection.
        deleteButton.setEnabled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setMaximumSize(new java.awt.Dimension(81, 27));
        deleteButton.setMinimumSize(new java.awt.Dimension(81, 27));
        deleteButton.setPreferredSize(new java.awt.Dimension(100, 27));
        deleteButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                deleteButtondeleteEvent(evt);
            }
        });
        buttonPanel.add(deleteButton);

        statusPanel.add(buttonPanel, java.awt.BorderLayout.EAST);

        // Uses the GroupLayout from org.jdesktop.layout, not the javax.swing one. Both the content
        // and status panels stretch across the full width.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, statusPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)).addContainerGap())
            );
            layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(statusPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap())
                );
    }

    /**
     * Checks the selection against the default folders, confirms twice, then hands the deletion to
     * background threads. Completion is reported back through update().
     */
    private void deleteButtondeleteEvent(java.awt.event.ActionEvent evt)
    {
        if (!"".equals(objectName))
        {
            boolean notDefaultFolder = true;

            // The match is exact and case-sensitive, so a folder named "public" is not treated as
            // the default PUBLIC.
            for (int i = 0; i < DefaultFolders.length; i++)
            {
                if (DefaultFolders[i].equals(objectName))
                {
                    notDefaultFolder = false;
                    break;
                }
            }

            if (notDefaultFolder)
            {

                boolean flag = false;

                // Folder names are stored under the String keys "1" to the map's size. The first
                // confirm dialog is shown only if the selected name is found there.
                for (int i = 0; i < folderdata.getFolders().size(); i++)
                {
                    if (folderdata.getFolders().get(String.valueOf(i + 1)).toString().equals(objectName))
                    {

                        option = Utility.showConfirmDialog(folderdata.getMainResource(), bundle.getString("Information"), bundle.getString("Are you sure"));
                        flag = true;
                        break;
                    }
                }

                // Cleared first so that a cancelled or skipped second dialog never lets an earlier
                // yes through.
                isYesTyped = false;

                if (option == JOptionPane.OK_OPTION)
                {
                    showYesConfirm();
                }

                if (isYesTyped)
                {
                    // Shows the busy dialog. It starts outterThread before making the dialog
                    // visible, because making it visible blocks this thread until the dialog is
                    // disposed.
                    Thread innerThread = new Thread(new Runnable()
                    {
                        public void run()
                        {
                            dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
                            dialog.pack();
                            // Started here because the dialog field has just been set, and the
                            // deleting thread later calls dialog.dispose().
                            outterThread.start();
                            dialog.setDialogTitle(bundle.getString("Busy"));
                            folderdata.setBusyDialog(dialog);
                            dialog.setVisible(true);
                        }
                    });

                    // Performs the deletion while the busy dialog is up. The result arrives later
                    // through update() as a "del" notice.
                    outterThread = new Thread(new Runnable()
                    {

                        private boolean yesTyped = false;

                        public void setYesTyped(boolean flag)
                        {
                            yesTyped = flag;
                        }

                        public void run()
                        {
                            boolean flag = false;

                            if (option == JOptionPane.OK_OPTION)
                            {
                                // A mapped drive is removed before its folder is deleted. "N/A"
                                // means no mapping was found for this folder.
                                if (!"N/A".equalsIgnoreCase(mapLabel.getText().trim()))
                                {
                                    unmount(mapLabel.getText().trim());
                                }
                                deleteButton.setEnabled(false);

                                folderdata.foldername = objectName;

                                // request deletion of the share folder
                                folderdata.process(folderdata.DELETESHAREFOLDER);

                                // The folder-data success that follows the deletion will skip
                                // clearing the status.
                                afterDeletion = true;

                                mapLabel.setText("");

                                flag = true;
                            }

                            // This reports "Folder doesn't exist" when option is not OK at this
                            // point, and then reloads the list from the cached data.
                            if (!flag)
                            {
                                status.setText(bundle.getString("Folder doesn't exist"));
                                reflashList();
                            }
                            // Closing the busy dialog here also unblocks innerThread's call that
                            // made the dialog visible.
                            dialog.dispose();
                        }

                    });

                    // Only innerThread is started here; it starts outterThread itself.
                    innerThread.start();
                }
            }
            else
            {
                status.setText(bundle.getString("This folder cannot be deleted"));
                return;
            }

        }
    }

    private void folderListPaneMouseClicked(java.awt.event.MouseEvent evt)
    {
        boolean isLeftClick = evt.getButton() == MouseEvent.BUTTON1;
        boolean isDoubleClick = evt.getClickCount() == 2;
        boolean isButton1andCtrlDown = (evt.getButton() == MouseEvent.BUTTON1) & evt.isControlDown();

        // The popup opens for a right click or Ctrl+left click, and only when the share-folder
        // cache is in use.
        if (((evt.getButton() == MouseEvent.BUTTON3 || isButton1andCtrlDown) & folderdata.getUseShareFolderCache()))
        {
            JPopupMenu menu = new JPopupMenu();

            JMenuItem refreshMenuItem = new JMenuItem(bundle.getString("reflashfolderlist"));
            refreshMenuItem.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {

                    // The list is emptied at once. The rebuild from the cached folders runs 100 ms
                    // later on a timer thread.
                    folderListPane.clear();

                    timer = new Timer();

                    TimerTask task = new TimerTask()
                    {

                        public void run()
                        {
                            reflashList();
                        }
                    };

                    timer.schedule(task, 100);

                }
            });

            JMenuItem bigIconMenuItem = new JMenuItem(bundle.getString("Big icon"));
            bigIconMenuItem.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    // Stored in the shared map as well, so that the next updateList keeps this
                    // size.
                    map.put("icon", "big");
                    folderListPane.setSmall(false);
                }

            });

            JMenuItem smallIconMenuItem = new JMenuItem(bundle.getString("Small icon"));
            smallIconMenuItem.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    map.put("icon", "small");
                    folderListPane.setSmall(true);
                }

            });
            menu.add(refreshMenuItem);
            menu.add(bigIconMenuItem);
            menu.add(smallIconMenuItem);

            menu.show(evt.getComponent(), evt.getX(), evt.getY());

        }
    }

    /**
     * Polls the model every 2 seconds until it is idle, then requests the folder list. The answer
     * arrives as a folder-data notice in update().
     */
    private void getShareFolder()
    {
        // wait until the folder data is no longer busy
        while (folderdata.getDoing())
        {
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException ex)
            {
                // An interrupt is only printed, and the loop goes on waiting.
                ex.printStackTrace();
            }
        }
        // request the share folder list
        folderdata.process(folderdata.GETSHAREFOLDER);
    }

    public void refreshUI()
    {

    }

    /**
     * Rebuilds the list from the folders already in the model, without a new request. The delete
     * button stays disabled afterwards.
     */
    private void reflashList()
    {
        showProgress(bundle.getString("getfolderinfo"));

        mapLabel.setText(null);

        setEnable(false);

        updateList();

        // showProgress has just replaced the timer field. This cancel therefore stops the
        // animation it started, once the list is rebuilt.
        if (timer != null)
        {
            timer.cancel();
        }
    }

    /**
     * Folder names in list order, rebuilt from the model on each updateList.
     */
    List folderModel = new ArrayList();

    private void updateList()
    {
        Map result = folderdata.getFolders();

        // Rebuilds can come from the timer thread and from observer notices, so they are
        // serialized on the list pane.
        synchronized (folderListPane)
        {
            folderModel.clear();

            folderListPane.clear();

            // Expects the keys "1" to the map's size. For example, {"1":"PUBLIC","2":"Docs"}
            // becomes [PUBLIC, Docs].
            for (int i = 0; i < result.size(); i++)
            {
                folderModel.add(result.get(String.valueOf(i + 1)).toString());
            }
            for (int i = 0; i < folderModel.size(); i++)
            {
                String folderName = (String) folderModel.get(i);
                folderListPane.addComponent(FolderData.getSmartObject(folderName));
            }

            // Any other stored value leaves the list at its current icon size.
            if (((String) map.get("icon")).equals("big"))
            {
                folderListPane.setSmall(false);
            }
            else if (((String) map.get("icon")).equals("small"))
            {
                folderListPane.setSmall(true);
            }

            // The first folder is selected after each rebuild. An empty list selects nothing.
            if (!folderModel.isEmpty())
            {
                String folderName = (String) folderModel.get(0);
                folderListPane.SelectedSmartObject(folderName);
            }
        }
    }

    /**
     * Matches the notice text exactly. Most branches first cancel the progress timer, then set the
     * button state and status for that outcome; notices that match no branch are ignored.
     */
    public void update(Observable o, Object arg)
    {
        String notice = arg.toString();

        if (notice.equals(folderdata.FOLDER_DATA + folderdata.SUCCESS))
        {

            if (timer != null)
            {
                timer.cancel();
            }

            // The status text is kept once right after a deletion; on later loads it is cleared.
            if (afterDeletion)
            {
                afterDeletion = false;
            }
            else
            {
                status.setText(null);
            }

            setEnable(true);

            updateList();
        }
        else if (notice.equals(folderdata.FOLDER_DATA + folderdata.FAIL))
        {
            if (timer != null)
            {
                timer.cancel();
            }

            setEnable(false);

            status.setText(bundle.getString("getfolderinfofail"));
        }
        else if (notice.equals("del" + folderdata.SUCCESS))
        {

            if (timer != null)
            {
                timer.cancel();
            }

            // The busy dialog may already be gone, because the deleting thread also disposes it.
            if (dialog != null && dialog.isShowing())
            {
                dialog.dispose();
            }

            setEnable(false);

            // The animation started here keeps running until a later notice cancels timer.
            showProgress(bundle.getString("deletesharefolder"));

            folderdata.init();

            status.setText(bundle.getString("Folder deleted successfully"));

            setEnable(true);
        }
        else if (notice.equals("del" + folderdata.FAIL))
        {

            if (timer != null)
            {
                timer.cancel();
            }

            if (dialog != null && dialog.isShowing())
            {
                dialog.dispose();
            }

            status.setText(bundle.getString("Folder deletetion fail"));

            setEnable(true);
        }
        else if (notice.equals("nas busy"))
        {
            if (timer != null)
            {
                timer.cancel();
            }

            setEnable(false);

            showProgress(bundle.getString("NAS Busy"));
        }
        else if (notice.equals("nas not busy"))
        {
            // This re-enables the button but leaves the progress timer running.
            setEnable(true);

            status.setText("");
        }
        else if (notice.equals("Timeout"))
        {
            if (timer != null)
            {
                timer.cancel();
            }

            setEnable(false);

            // This text is fixed here rather than taken from the bundle.
            status.setText("Nas connection lost");
        }
    }

    /**
     * Disconnects a mapped network drive and removes its record from the stored config. It acts
     * only for OS code 4096 and does nothing for any other code.
     */
    private void unmount(String mounteddevice)
    {
        if (folderdata.getMainResource().getOS() == 4096)
        {
            try
            {
                // Runs NET USE with /delete through the Windows command interpreter. waitFor
                // blocks until the command exits, whatever its exit code.
                Process exe = Runtime.getRuntime().exec((new String[] { "cmd.exe", "/c", "NET", "USE", mounteddevice, "/delete" }));
                try
                {
                    exe.waitFor();
                }
                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }

                // remove key value from config file
                String result = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);

                // The stored value has the form key|value|user|password| repeated, and the
                // separator is also written after the last field.
                // Empty fields (a user name or password left blank) are kept, so each record
                // stays four fields long; a trailing incomplete record is skipped.
                String[] st = result.split(java.util.regex.Pattern.quote(SEPARATOR), -1);

                StringBuffer buffer = new StringBuffer();

                // For example, "Z:|music|u|p|Y:|video|||" splits into 9 fields. The records start
                // at 0 and 4, and at 8 the loop stops because 8+3 is not less than 9. Unmounting
                // Z: leaves "Y:|video|||".
                for (int i = 0; i + 3 < st.length; i += 4)
                {
                    String keyy = st[i];

                    String value = st[i + 1];

                    String username = st[i + 2];

                    String password = st[i + 3];

                    // The match is exact and case-sensitive against the drive text taken from the
                    // label.
                    if (!mounteddevice.equals(keyy))
                    {
                        buffer.append(keyy);
                        buffer.append(SEPARATOR);

                        buffer.append(value);
                        buffer.append(SEPARATOR);

                        buffer.append(username);
                        buffer.append(SEPARATOR);

                        buffer.append(password);
                        buffer.append(SEPARATOR);
                    }
                }

                // The field is rewritten even when nothing matched, so any trailing incomplete
                // record is dropped.
                folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, buffer.toString());
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // shows the message with an animated trailing ellipsis, once per second
    private void showProgress(final String progress)
    {
        // Each call starts a new Timer and stores it in timer. Only the most recent timer can be
        // cancelled through the field.
        progressMessage = progress;

        counter = 0;

        timer = new Timer();

        TimerTask task = new TimerTask()
        {
            public void run()
            {
                // For example, on the sixth tick counter is 5, and 5 % 4 = 1 gives the message
                // with one dot. The label is updated from the timer thread.
                switch (counter % 4)
                {
                case 0:
                    status.setText(progressMessage);
                    break;
                case 1:
                    status.setText(progressMessage + ".");
                    break;
                case 2:
                    status.setText(progressMessage + "..");
                    break;
                case 3:
                    status.setText(progressMessage + "...");
                    break;
                }

                counter ++;
            }
        };

        // The first tick runs immediately, and then one runs every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Only the delete button is enabled or disabled; the list stays usable.
     */
    private void setEnable(boolean flag)
    {
        deleteButton.setEnabled(flag);
    }

    private JButton                          deleteButton;
    private JLabel                           folderInfoLabel;
    private javax.swing.JLabel               networkDriveLB;
    private javax.swing.JPanel               infoPanel;
    private javax.swing.JPanel               statusPanel;
    private javax.swing.JPanel               contentPanel;
    private javax.swing.JPanel               buttonPanel;
    private javax.swing.JLabel               mapLabel;

    private MercuryListPane                  folderListPane;

    private com.alderia.smartNavi.commonUI.MercuryScrollPane folderScrollPane;

    private javax.swing.JLabel               status;

    /**
     * Matches ignoring case. As a side effect it disables the delete button for a default folder
     * and enables it otherwise.
     */
    private boolean isDefaultFolder(String foldername)
    {

        for (int i = 0; i < DefaultFolders.length; i++)
        {
            if (DefaultFolders[i].equalsIgnoreCase(foldername))
            {
                deleteButton.setEnabled(false);
                return true;
            }
        }

        deleteButton.setEnabled(true);
        return false;
    }

    /**
     * Makes the same case-sensitive match as the delete handler, without touching the button.
     */
    private boolean checkDefaultFolder(String foldername)
    {

        for (int i = 0; i < DefaultFolders.length; i++)
        {
            if (foldername.equals(DefaultFolders[i]))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns "" for every key.
     */
    public String getProperty(String arg0)
    {
        return "";
    }

    /**
     * Also overrides Component.getName, so this panel always reports this fixed name.
     */
    public String getName()
    {
        return "Delete_Sharefolder";
    }

    /**
     * Asks the user to type yes in a modal input dialog and records the answer in isYesTyped.
     */
    private void showYesConfirm()
    {

        // This reassigns the shared bundle field, not a local one.
        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");

        JOptionPane pane = new JOptionPane();
        pane.setWantsInput(true);
        pane.setOptions(new Object[] { bundle.getString("OK"), bundle.getString("Cancel") });
        pane.setMessage(bundle.getString("Type yes to confirm"));
        pane.setIcon((Icon) UIManager.get("OptionPane.questionIcon"));
        JDialog innerDialog = pane.createDialog(folderdata.getMainResource().getRootFrame(), bundle.getString("Warning"));
        // Because the dialog is modal, setVisible blocks until it closes, so the value and input
        // can be read right after.
        innerDialog.setModal(true);

        innerDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        innerDialog.setVisible(true);

        try
        {
            // The chosen option is compared with the bundle's OK text. The typed text then passes
            // if it is yes in any case, such as YES.
            if (((String) pane.getValue()).equalsIgnoreCase(bundle.getString("OK")))
            {

                if (((String) pane.getInputValue()).equalsIgnoreCase("yes"))
                {

                    isYesTyped = true;
                }
                else
                {
                    isYesTyped = false;
                }

            }
            else
            {
                isYesTyped = false;
            }
        }
        catch (NullPointerException e)
        {
            // A dialog closed without a button leaves a null value. The resulting
            // NullPointerException counts as not confirmed.
            isYesTyped = false;
        }

    }

    /**
     * Returns true for every event code without acting on it.
     */
    public boolean DispatchEvent(int arg0)
    {
        return true;
    }
}
