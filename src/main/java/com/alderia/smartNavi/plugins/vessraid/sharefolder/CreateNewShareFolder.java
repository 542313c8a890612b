/*
 * Builds a Swing panel for creating a shared folder on the NAS: the user types a name, picks a
 * volume and sets a permission for each user or group in a table. The panel is an Observer of
 * FolderData, which does the network work: the constructor asks it for permission data on a timer
 * thread, and its string notifications reach update(), which fills the volume list and table
 * through updateList and unlocks the controls. The create button validates the name, then a
 * busy-dialog thread starts a worker that calls process(3) to create the folder and process(4) to
 * send permissions. The outcome comes back through update(). The fields timer, dialog,
 * outterThread and newpermission are shared between the Swing thread, the worker threads and those
 * notifications.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A subplugin panel that also observes FolderData; every result of a request it issues arrives as
 * a string in update().
 */
public class CreateNewShareFolder extends JPanel implements SubpluginInterface, Observer
{
    private FolderData folderdata;
    /**
     * One permission code per user row, in the same order as the table rows: 0 deny, 1 read-only,
     * 2 read/write. updateList fills it with "2" strings, and clicks replace entries with
     * Integers; toString is used when sending, so both types work.
     */
    private Vector newpermission = new Vector();
    /**
     * Text that the showProgress animation repeats with trailing dots; setTempstring can change it
     * while the animation is running.
     */
    private String tempstring;
    /**
     * Tick count of the progress animation; counter % 4 picks how many dots are shown.
     */
    private int counter;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");
    /**
     * Timer of the current progress animation. Every path that writes a final status cancels it
     * first, so a later tick cannot overwrite that message.
     */
    private Timer timer ;
    private Thread outterThread;//点击create后执行创建文件夹和设置权限工作的线程。
    /**
     * Busy dialog shown while the folder is created; update() disposes it when the create or
     * permission result arrives.
     */
    private BusyDialog dialog ;
    private String foldername = null;
    /**
     * Replaces '.' in user names before they are used as request keys.
     */
    private final char PHP_REPLACEMENT ='*';
    private JButton createButton;
    private JTextField foldernameField;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private MercuryScrollPane mercuryScrollPane1;
    private JTable permissionTable;
    private JLabel status;
    private JComboBox volumeComboBox;

    /**
     * Builds the components and replaces the table model with five blank rows. The real permission
     * data is fetched only if FolderData is not flagged busy.
     */
    public CreateNewShareFolder(FolderData folderdata)
    {
        this.folderdata = folderdata;
        initComponents();

        createButton.setContentAreaFilled(true);
        createButton.setOpaque(false);
        // The content-area fill of the button depends on the OS code reported by the main
        // resource; for any other code it stays at the true set just above.
        if (this.folderdata.getMainResource().getOS() == 12288)
        {
            createButton.setContentAreaFilled(false);
        }
        else
        {
            if (this.folderdata.getMainResource().getOS() == 4096)
            {
                createButton.setContentAreaFilled(true);
            }
        }
        volumeComboBox.setOpaque(false);

        permissionTable.getTableHeader().setReorderingAllowed(false);
        permissionTable.getTableHeader().setResizingAllowed(false);


        permissionTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        // This height is overridden right away, because setModelRowCount sets the row height to
        // 35.
        permissionTable.setRowHeight(40);
        permissionTable.getTableHeader().setPreferredSize(new Dimension(0, 50));
        permissionTable.setShowGrid(true);
        setModelRowCount(5);

        // The document is built with 20, which matches the 20-character limit that checkFolderName
        // enforces.
        foldernameField.setDocument(new TextFieldFilter(20));

        JTableHeader  tableHeader = permissionTable.getTableHeader();
        tableHeader.setOpaque(false);
        // The header goes to the custom scroll pane separately, because the table is placed with
        // setView rather than the usual viewport.
        mercuryScrollPane1.setColumeHeader(tableHeader);

        // When the NAS is busy, nothing is fetched here; the controls remain disabled until a
        // later notification enables them.
        if (!this.folderdata.nasbusy)
        {
            Timer innertimer = new Timer(); // 在定时器线程中执行，不阻塞其他事件通知的处理。
            TimerTask innertask = new TimerTask()
            {
                public void run()
                {
                    getShareFolderPermission();
                }
            };
            // A 1 ms delay lets the constructor return first. getShareFolderPermission can sleep
            // for seconds, and it runs on the timer thread instead.
            innertimer.schedule(innertask, (long) 1);
            showProgress(bundle.getString("getfolderinfo"));
        }
    }

    /**
     * Draws column 0 as the user/group column and columns 1 to 3 as deny, read-only and
     * read/write, each with an icon and tooltip. Only column 0 gets a left border, so the borders
     * of neighbouring cells are not drawn twice.
     */
    private class MyRendererForHeader extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            setAlignmentX(0.5F);
            setOpaque(false);
            setBorder(new EmptyBorder(10, 10, 10, 10));
            setFont(new Font("Dialog", 0, 12));
            setHorizontalAlignment(0);

            if (column == 0)
            {
                setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/user_group.png")));
                setToolTipText(bundle.getString("User Group List"));
                setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            else
            {
                setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, PluginInterface.COLOR_TABLE_CELL_LINE));

                if (column == 1)
                {
                    setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Deny_Access.png")));
                    setToolTipText(bundle.getString("Access Deny"));
                }
                else
                {
                    if (column == 2)
                    {
                        setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Read_Only.png")));
                        setToolTipText(bundle.getString("Read Only"));
                    }
                    else
                    {
                        if (column == 3)
                        {
                            setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Read_Write.png")));
                            setToolTipText(bundle.getString("Read Write"));
                        }
                    }
                }
            }
            return this;
        }
    }

    /**
     * Shows each permission cell as a radio button, selected only when the stored code matches its
     * column. Example: a row holding "1" in all three columns selects only the read-only button in
     * column 2.
     */
    private class MyRendererForCell extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setOpaque(false);
            setFont(new Font("Dialog", 0, 12));

            // Null cells are the padding rows beyond the user count; they fall through and render
            // as the empty default label.
            if (value != null & column > 0)
            {
                JRadioButton jb = new JRadioButton();
                JPanel panel = new JPanel();
                jb.setOpaque(false);
                panel.setOpaque(false);
                panel.setAlignmentX(0.5F);
                panel.add(jb);
                jb.setBackground(Color.WHITE);
                jb.setSelected(false);

                if (column == 1 & value.equals("0"))
                {
                    jb.setSelected(true);
                }
                else if (column == 2 & value.equals("1"))
                {
                    jb.setSelected(true);
                }
                else if (column == 3 & value.equals("2"))
                {
                    jb.setSelected(true);
                }
                return panel;
            }
            return this;
        }
    }

    /**
     * Builds the layout: a title, a row with the name field and volume combo, and the permission
     * table above a bottom strip with the status label and the create button.
     */
    private void initComponents()
    {
        permissionTable = new JTable();
        jPanel4 = new JPanel();
        jPanel6 = new JPanel();
        jPanel7 = new JPanel();
        jLabel4 = new JLabel();
        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        foldernameField = new JTextField();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        volumeComboBox = new JComboBox();
        mercuryScrollPane1 = new MercuryScrollPane();
        jPanel1 = new JPanel();
        status = new JLabel();
        jPanel8 = new JPanel();
        createButton = new JButton();

        permissionTable.setFont(new Font("Dialog", 0, 12));
        // This four-row model is only temporary; the constructor replaces it through
        // setModelRowCount.
        permissionTable.setModel(new DefaultTableModel(new Object[][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[] {"", "", "", ""})
        {
            boolean[] canEdit = {false, false, false, false};
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                // No cell can be edited, so a click never opens an editor; permission changes
                // happen only through permissionTablepermissionSelection.
                return this.canEdit[columnIndex];
            }
        });
        permissionTable.setColumnSelectionAllowed(true);
        permissionTable.setFocusable(false);
        permissionTable.setGridColor(PluginInterface.COLOR_TABLE_CELL_LINE);
        permissionTable.setIntercellSpacing(new Dimension(0, 0));
        permissionTable.setOpaque(false);
        permissionTable.setRequestFocusEnabled(false);
        permissionTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                permissionTablepermissionSelection(evt);
            }
        });
        setOpaque(false);
        jPanel4.setOpaque(false);
        jPanel4.setLayout(new BorderLayout(0, 10));

        jPanel6.setOpaque(false);
        jPanel6.setLayout(new GridLayout(2, 0));

        jPanel7.setOpaque(false);
        jPanel7.setLayout(new GridLayout(1, 0));

        jLabel4.setFont(new Font("Dialog", 1, 18));
        jLabel4.setForeground(new Color(255, 255, 255));

        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");

        jLabel4.setText(bundle.getString("permissionsetting"));
        jLabel4.setPreferredSize(new Dimension(166, 30));
        jPanel7.add(jLabel4);

        jPanel6.add(jPanel7);

        jPanel5.setOpaque(false);
        jPanel5.setPreferredSize(new Dimension(100, 30));
        jPanel5.setLayout(new GridLayout(1, 2, 20, 0));

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(100, 25));
        jPanel2.setLayout(new BorderLayout());

        jLabel2.setFont(new Font("Dialog", 0, 14));
        jLabel2.setForeground(new Color(255, 255, 255));

        jLabel2.setText(bundle.getString("foldername"));

        jLabel2.setPreferredSize(new Dimension(120, 25));
        // "Before" is the value of BorderLayout.BEFORE_LINE_BEGINS, so the label sits at the line
        // start, left of the field.
        jPanel2.add(jLabel2, "Before");

        foldernameField.setFont(new Font("Dialog", 0, 12));
        // The name field and the button (below) start disabled. update() enables them once the
        // permission data arrives.
        foldernameField.setEnabled(false);
        foldernameField.setPreferredSize(new Dimension(6, 20));
        jPanel2.add(foldernameField, "Center");

        jPanel5.add(jPanel2);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new BorderLayout());

        jLabel3.setForeground(new Color(255, 255, 255));
        jLabel3.setText(bundle.getString("volume1"));
        jLabel3.setPreferredSize(new Dimension(120, 25));
        jPanel3.add(jLabel3, "Before");
        jPanel3.add(volumeComboBox, "Center");

        jPanel5.add(jPanel3);

        jPanel6.add(jPanel5);

        jPanel4.add(jPanel6, "North");

        mercuryScrollPane1.setHorizontionScrollBarDisplayed(false);
        mercuryScrollPane1.setNoBackground(true);
        mercuryScrollPane1.setUsingBorder(false);
        mercuryScrollPane1.setView(permissionTable);
        jPanel4.add(mercuryScrollPane1, "Center");

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new Dimension(0, 27));
        jPanel1.setLayout(new BorderLayout());

        status.setFont(new Font("Dialog", 0, 12));
        status.setForeground(new Color(255, 255, 255));
        jPanel1.add(status, "Center");

        jPanel8.setOpaque(false);
        jPanel8.setPreferredSize(new Dimension(110, 27));
        // The alignment value 1 is FlowLayout.CENTER.
        jPanel8.setLayout(new FlowLayout(1, 5, 0));

        createButton.setFont(new Font("Dialog", 0, 12));

        createButton.setText(bundle.getString("OK"));

        createButton.setContentAreaFilled(false);
        createButton.setEnabled(false);
        createButton.setFocusPainted(false);
        createButton.setMaximumSize(new Dimension(81, 27));
        createButton.setMinimumSize(new Dimension(81, 27));
        createButton.setPreferredSize(new Dimension(100, 27));
        createButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                createButtonActionPerformed(evt);
            }
        });
        jPanel8.add(createButton);

        jPanel1.add(jPanel8, "East");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Both panels share one column that has container gaps on each side and stretches from 512
        // px.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, jPanel4, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE).add(GroupLayout.LEADING, jPanel1, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(22, 22, 22).add(jPanel4, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED).add(jPanel1, -2, -1, -2).addContainerGap()));
    }

    /**
     * Turns a click into a permission choice for that row. Only rows that hold a user count, only
     * columns 1 to 3, and only after the folder data has been loaded. Example: clicking row 2,
     * column 3 writes "2" into columns 1 to 3 of row 2, so only the read/write button is drawn
     * selected, and stores Integer 2 at index 2 of newpermission.
     */
    private void permissionTablepermissionSelection(MouseEvent evt)
    {
        if (folderdata.getFolderGot() && (permissionTable.getSelectedRow() < folderdata.getKey().size() & permissionTable.getSelectedColumn() > 0))
        {
            // The Dimension only holds a pair: width is the selected row and height is the
            // selected column.
            Dimension dim = new Dimension(permissionTable.getSelectedRow(), permissionTable.getSelectedColumn());
            for (int i = 0; i < 3; i++)
            {
                permissionTable.setValueAt(String.valueOf(((int) dim.getHeight()) - 1), ((int) dim.getWidth()), (i + 1));
            }
            // Inserting at the row and then removing the next index replaces the entry for that
            // row, so the vector stays the same length as the user list.
            newpermission.insertElementAt(new Integer((int) dim.getHeight() - 1), permissionTable.getSelectedRow());
            newpermission.remove(permissionTable.getSelectedRow() + 1);
        }
    }

    /**
     * Checks the folder count and the name, asks for confirmation, then hands the work to two
     * threads so the Swing thread never waits on the NAS.
     */
    private void createButtonActionPerformed(ActionEvent evt)
    {
        status.setText(null);

        // At 1024 or more existing folders, the request is refused and only a status message is
        // shown.
        if (folderdata.getFolders().size() < 1024)
        {
            boolean check = false;
            foldername = foldernameField.getText();

            // 当文件夹数目达到1024时，就不允许创建文件夹。
            // 限制为非法字符:\ / * ? " < > | ..
            if (checkFolderName(foldername))
            {
                if (Utility.showConfirmDialog(folderdata.getMainResource(), bundle.getString("Information"), bundle.getString("Are you sure")) == JOptionPane.YES_OPTION)
                {
                    // This thread creates and shows the busy dialog and starts the worker.
                    // outterThread is assigned below before this thread starts, so the field is
                    // set by the time run() reads it.
                    Thread innerThread = new Thread(new Runnable()
                    {
                        public void run()
                        {
                            dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
                            dialog.pack();
                            outterThread.start();
                            dialog.setDialogTitle(bundle.getString("Busy"));
                            // Gives the dialog to FolderData as well, so it can be reached from
                            // the data side.
                            folderdata.setBusyDialog(dialog);
                            dialog.setVisible(true);
                        }

                    });

                    // The worker that sends the requests; it keeps its thread reference in
                    // outterThread so a logout notification can interrupt it.
                    outterThread = new Thread(new Runnable()
                    {
                        public void run()
                        {
                            createButton.setEnabled(false);
                            folderdata.foldername = foldername;
                            String volumeName = (String) volumeComboBox.getSelectedItem();
                            // The volume names in the combo had their slashes removed by
                            // updateList, so one is put back here. Example: "/vol1" is shown as
                            // "vol1" and sent as "/vol1".
                            folderdata.setVolumeName("/" + volumeName);
                            folderdata.process(3); // 创建文件夹

                            // An empty permission list also takes the else branch, even when
                            // navi_result is 0.
                            if (folderdata.engine.navi_result == 0 && newpermission.size() > 0)
                            {
                                folderdata.engine.addData("folder", foldername);
                                for (int i = 0; i < newpermission.size(); i++)
                                {
                                    // The user name is read from column 0 of the same row index,
                                    // which lines up with newpermission because both were filled
                                    // in sorted user order.
                                    String username = (String) permissionTable.getValueAt(i, 0);
                                    // Only a dot after the first character triggers the
                                    // replacement. Example: "john.doe" becomes "john*doe".
                                    if (username.indexOf(".") > 0)
                                    {
                                        username = username.replace('.', PHP_REPLACEMENT);
                                    }
                                    folderdata.engine.addData(username, newpermission.elementAt(i).toString());
                                }
                                folderdata.process(4); // 设置文件夹权限
                            }
                            else
                            {
                                // navi_result != 0 即创建文件夹失败，发送创建文件夹失败通知给FolderData。
                                folderdata.process(-1);
                            }
                            foldernameField.setText(null);
                        }
                    });

                    innerThread.start();
                }
            }
        }
        else
        {
            status.setText(bundle.getString("FolderExceed"));
        }
    }

    /**
     * Sends request 0, then polls getDoing every 2 seconds until it turns false, and only then
     * sends request 5. It blocks the thread that calls it for that whole time.
     */
    private void getShareFolderPermission()
    {
        // 先发出第一个请求，等待其完成后再发出后续请求。
        folderdata.process(0);
        while (folderdata.getDoing())
        {
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
        folderdata.process(5);
    }

    /**
     * Replaces the model with `index` empty rows. The cell renderers are installed again here
     * because JTable, by default, builds new columns from a new model, and the old column
     * renderers are lost.
     */
    private void setModelRowCount(int index)
    {
        permissionTable.setModel(new DefaultTableModel(new Object[index][], new String[] {"", "", "", ""})
        {
            boolean[] canEdit = {false, false, false, false};
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return this.canEdit[columnIndex];
            }
        });

        permissionTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        // This 35 px row height is the one that takes effect for the panel.
        permissionTable.setRowHeight(35);
        permissionTable.getTableHeader().setReorderingAllowed(false);

        for (int i = 1; i < 4; i++)
        {
            permissionTable.getColumnModel().getColumn(i).setCellRenderer(new MyRendererForCell());
        }

        // Column 0 uses its own renderer for the user and group names; the other three use
        // MyRendererForCell.
        permissionTable.getColumnModel().getColumn(0).setCellRenderer(new CellRendererForUserAndGroup());
    }

    public void  refreshUI()
    {
    }

    /**
     * Loads the volume list directly from the NAS, then resets the table and newpermission so that
     * every user starts at read/write.
     */
    private void updateList()
    {

        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // A separate connection is opened here instead of folderdata.engine; it uses the PHP TCP
        // port and IP from NASData.
        navi_ConnEngine engine = new navi_ConnEngine(folderdata.getMainResource().getNASData().getPhpTcpPort());
        engine.connect(folderdata.getMainResource().getNASData().getIP());
        engine.setIdent("navi_getVolumes");
        engine.sendRequest();

        Iterator it = engine.navi_reply.values().iterator();
        String value = null;
        while (it.hasNext())
        {
            value = (String) it.next();
            // Every slash is removed from each volume name; createButtonActionPerformed adds a
            // leading one back.
            model.addElement(value.replaceAll("/", ""));
        }
        Vector vUser = folderdata.getKey();
        volumeComboBox.setModel(model);
        newpermission.removeAllElements();

        // The row count only grows. Example: with 7 users the five blank rows become 7; with 3
        // users the five rows are kept.
        if (permissionTable.getRowCount() < vUser.size())
            setModelRowCount(vUser.size()); // 根据vUser.size 刷新permissionTable的行数;

        // Sorts the user vector in place, so the table rows and newpermission follow alphabetical
        // order.
        Collections.sort(vUser);

        for (int i = 0; i < vUser.size(); i++)
        {
            permissionTable.setValueAt(vUser.get(i).toString(), i, 0);
            // Each user gets one "2" entry, which keeps newpermission the same length as the
            // filled rows that the click handler checks against.
            newpermission.addElement("2");//设置默认的权限为 Read/Write

            for (int j = 1; j < 4; j++)
            {
                permissionTable.setValueAt("2", i, j);
            }
        }
    }

    public String getProperty(String key)
    {
        return "";
    }

    /**
     * Accepts every event type without acting on it.
     */
    public boolean DispatchEvent(int eventType)
    {
        return true;
    }

    public String getName()
    {
        return "Create_New_Sharefolder";
    }

    /**
     * 根据 FolderData 发来的通知更新UI。
     */
    public void update(Observable o, Object arg)
    {
        // Dispatches on the notification string. Only the cases below are handled; any other
        // string changes nothing.
        String temp = arg.toString();

        // "null_FAIL" is handled the same way as successful permission data: the loading animation
        // stops, the controls unlock and the lists are loaded.
        if (temp.equals(FolderData.PERMISSION_DATA + FolderData.SUCCESS) || "null_FAIL".equals(temp))
        {
            if (timer != null)
            {
                timer.cancel();
            }
            setEnable(true);
            status.setText(null);
            updateList();
        }
        else
        {
            if (temp.equalsIgnoreCase(FolderData.CREATE_FOLDER + FolderData.SUCCESS))
            {
                // do nothing
            }
            else
            {
                if (temp.equalsIgnoreCase(FolderData.CREATE_FOLDER + FolderData.FAIL))
                {
                    if (timer != null)
                    {
                        timer.cancel();
                    }
                    // dialog is not checked for null here, unlike the permission branches.
                    dialog.dispose();
                    createButton.setEnabled(true);
                    status.setText(bundle.getString("Fail to create new folder"));
                }
                else
                {
                    if (temp.equals(FolderData.SET_PERMISSION_DATA + FolderData.SUCCESS))
                    {
                        // Waits 3 seconds before closing the busy dialog. This sleep and the
                        // refetch that follows both block the thread that delivers this
                        // notification.
                        if (dialog != null)
                        {
                            try
                            {
                                Thread.sleep(3000);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            dialog.dispose();
                        }
                        createButton.setEnabled(true);
                        showStatus(bundle.getString("Permissions have been set successfully"));
                        // Reloads the permission data after the change; FolderData is then
                        // re-initialised with true.
                        getShareFolderPermission();
                        folderdata.init(true);
                    }
                    else
                    {
                        if (temp.equals(FolderData.SET_PERMISSION_DATA + FolderData.FAIL))
                        {
                            if (dialog != null)
                            {
                                dialog.dispose();
                            }
                            createButton.setEnabled(true);
                            showStatus(bundle.getString("Fail to set new permissions"));
                            getShareFolderPermission();
                            folderdata.init(true);
                        }
                        else
                        {
                            if (temp.equals("nas busy"))
                            {
                                if (timer != null)
                                {
                                    timer.cancel();
                                }
                                // A busy NAS disables the button, the name field and the table,
                                // and starts a "NAS Busy" animation in place of any earlier one.
                                setEnable(false);
                                showProgress(bundle.getString("NAS Busy"));
                            }
                            else
                            {
                                if (temp.equals("nas not busy"))
                                {
                                    setEnable(true);
                                    status.setText(null);
                                }
                                else
                                {
                                    if (temp.equals("Timeout"))
                                    {
                                        if (timer != null)
                                        {
                                            timer.cancel();
                                        }
                                        setEnable(false);
                                        // This message is a literal, not taken from the resource
                                        // bundle.
                                        status.setText("Nas connection lost");
                                    }
                                    else if(temp.equals("logout"))
                                    {
                                        if(timer!=null)
                                            timer.cancel();

                                        try
                                        {
                                            // Stops the worker thread if one was started. Any
                                            // exception, including the one raised when no worker
                                            // exists yet, is ignored.
                                            outterThread.interrupt();
                                        }
                                        catch (Exception e)
                                        {
                                        }

                                        status.setText(null);
                                    }
                                    else if( "onlyAdmin_SUCCESS".equalsIgnoreCase(temp))
                                    {
                                        getShareFolderPermission();
                                        if (dialog != null)
                                        {
                                            try
                                            {
                                                Thread.sleep(3000);
                                            }
                                            catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                            dialog.dispose();
                                        }
                                        createButton.setEnabled(true);
                                        showStatus(bundle.getString("Folder created successfully"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void setTempstring(String tempstring)
    {
        this.tempstring = tempstring;
    }

    /**
     * Cancels any running animation before writing, so a pending tick cannot replace this message.
     * It also re-enables the create button.
     */
    private void showStatus(String status)
    {
        if (timer != null)
        {
            timer.cancel();
        }
        this.status.setText(status);
        createButton.setEnabled(true);
    }

    /**
     * Animates a status message once per second by cycling through zero to three trailing dots.
     * Example: "Loading", then "Loading." at 1 s, "Loading.." at 2 s, "Loading..." at 3 s and
     * "Loading" again at 4 s. Each call creates a new Timer and stores it in timer.
     */
    private void showProgress(String progress)
    {
        tempstring = progress;
        counter = 0;
        timer = new Timer();
        TimerTask task = new TimerTask()
        {
            public void run()
            {
                switch (counter % 4)
                {
                case 0:
                    status.setText((tempstring));
                    break;

                case 1:
                    status.setText((tempstring + "."));
                    break;

                case 2:
                    status.setText((tempstring + ".."));
                    break;

                case 3:
                    status.setText((tempstring + "..."));
                    break;
                }
                counter++;
            }
        };
        timer.schedule(task, (long) 0, (long) 1000);
    }

    /**
     * Locks or unlocks the three inputs together: the button, the name field and the table.
     */
    private void setEnable(boolean flag)
    {
        this.createButton.setEnabled(flag);
        this.foldernameField.setEnabled(flag);
        permissionTable.setEnabled(flag);
    }

    private final String[] UNTOUCHABLEFOLDERS = new String[]
    {"admin", "administrator", "PUBLIC", "VIDEO", "MUSIC", "PICTURE", "PLUGIN", "USBDISK", "WWW"};

    /**
     * 文件夹名称检查。 名称长度最长20个字符，不能为空，不能含空格。<br>
     *
     * 不能与已存在的文件夹或系统保留的文件夹同名。 全部由 \ / : * ? " < > | . 组成的名称不合法。<br>
     *
     * @param foldername
     * @return true: 合法文件夹名 false: 不合法文件夹名
     */
    private boolean checkFolderName(String foldername)
    {
        // 判断文件夹是否重复
        for (int i = 0; i < folderdata.getFolders().size(); i++)
        {
            // Folder names are looked up under the string keys "1" to "n", and they are compared
            // ignoring case. Example: "Media" is refused when "media" already exists.
            if (foldername.equalsIgnoreCase((String)folderdata.getFolders().get(String.valueOf(i + 1))))
            {
                NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(),
                        bundle.getString("Warning"), bundle.getString("Sorry.This Folder already existed"),
                        0);
                return false;
            }
        }

        // 判断一下准备建立的文件夹的名字是否和系统不能用的名称重复。
        List uncreatedFolderNameList = new ArrayList();
        NASData nasData = folderdata.getMainResource().getNASData();

        // Which reserved names apply depends on NAS function versions 9 and 15. Version 1 or 2 of
        // function 9 reserves "admin" or "administrator". Version 1 of function 15 reserves seven
        // share names; version 2 reserves only "PUBLIC".
        if( 1 == nasData.getFunctionVersion(9))
            uncreatedFolderNameList.add("admin");
        else if( 2 == nasData.getFunctionVersion(9))
            uncreatedFolderNameList.add("administrator");

        if( 1 == nasData.getFunctionVersion(15))
        {
            uncreatedFolderNameList.add("PUBLIC");
            uncreatedFolderNameList.add("VIDEO");
            uncreatedFolderNameList.add("MUSIC");
            uncreatedFolderNameList.add("PICTURE");
            uncreatedFolderNameList.add("PLUGIN");
            uncreatedFolderNameList.add("USBDISK");
            uncreatedFolderNameList.add("WWW");

        }
        else if( 2 == nasData.getFunctionVersion(15))
        {
            uncreatedFolderNameList.add("PUBLIC");
        }
        for( int i = 0; i < uncreatedFolderNameList.size(); i++)
        {
            // A reserved name gets the same "already existed" warning as an existing folder.
            if( uncreatedFolderNameList.contains(foldername))
            {
                NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(),
                        bundle.getString("Warning"), bundle.getString("Sorry.This Folder already existed"),
                        0);
                return false;
            }
        }



        // The duplicate and reserved checks above run first. An empty name or one containing a
        // space is refused here.
        if (foldername.length() == 0 || foldername.indexOf(' ') != -1)
        {
            NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(),
                    bundle.getString("Warning"), bundle.getString("Please enter folder name"),
                    0);
            return false;
        }
        else if (foldername.length() > 20)
        {
            // A name that is too long is also cleared from the field.
            foldernameField.setText(null);
            NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(),
                    bundle.getString("Warning"), bundle.getString("Foldername exceed"), 0);
            return false;
        }

        // matches() requires the whole name to be made of these characters. Example: ".." and "**"
        // are refused, while "a.b" passes this test.
        Pattern pattern = Pattern.compile("[\\\\/:*?\"><|.]+");

        // The second test also refuses a backslash in any position after the first. Example:
        // "a\b".
        if (pattern.matcher(foldername).matches() || foldername.indexOf("\\") > 0)
        {
            NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(),
                    bundle.getString("Warning"), bundle.getString("Restriction"), 0);
            return false;
        }
        return true;
    }
}
