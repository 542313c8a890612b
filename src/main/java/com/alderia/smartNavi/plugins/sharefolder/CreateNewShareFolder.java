/*
 * Panel for creating a share folder on the NAS: the user types a name, picks a volume and sets a
 * deny, read-only or read-write level for each user or group in a table. The constructor registers
 * it as an Observer of FolderData and starts a background load that runs GETSHAREFOLDER and then
 * GETPERMISSION. update() reacts to the resulting notices by filling the volume list and the table
 * and by enabling the controls. A cell click stores a level in newpermission at the row's index,
 * and the OK button validates the name, asks for confirmation and starts a worker that creates the
 * folder and then sends the stored levels. Creation and permission notices close the busy dialog,
 * show a message and reload, while a Timer animates the status line during waits.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collections;
import java.util.Iterator;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CreateNewShareFolder extends javax.swing.JPanel implements
		com.alderia.smartNavi.plugin.SubpluginInterface, Observer {

	// declaration
	private FolderData folderdata;
	/**
	 * One permission code per user row, in the same order as the sorted table rows. updateList
	 * fills it with the String "2" and a cell click replaces an entry with an Integer, so the
	 * worker uses toString() when it sends the codes.
	 */
	private Vector newpermission = new Vector();
	private String progressMessage;
	/**
	 * Tick count of the status animation; showProgress resets it to 0 and each tick uses counter %
	 * 4 to choose how many dots follow the message.
	 */
	private int counter;
	/**
	 * Bundle read by the renderers, the handlers and the status texts; initComponents looks up its
	 * own local bundle for the labels it builds.
	 */
	ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");

	// define
	private Timer timer;
	/**
	 * Worker built on each confirmed OK click; it stays null until the first one, and the logout
	 * branch of update() wraps interrupt() in a catch for that case.
	 */
	private Thread outterThread;
	/**
	 * Busy dialog of the running creation; it is handed to FolderData and disposed by update()
	 * when a creation failure or a permission result arrives.
	 */
	private BusyDialog dialog;
	/**
	 * Name read from the field when OK is clicked; the worker thread later copies it into
	 * FolderData and into the request data.
	 */
	private String foldername = null;
	/**
	 * Put in place of each dot in a user or group name before that name becomes a request key.
	 */
	private final char PHP_REPLACEMENT = '*';

	private javax.swing.JButton createButton;
	private javax.swing.JTextField foldernameField;
	private javax.swing.JLabel folderNameLabel;
	private javax.swing.JLabel volumeLabel;
	private javax.swing.JLabel permissionSettingLabel;
	private javax.swing.JPanel statusPanel;
	private javax.swing.JPanel folderNamePanel;
	private javax.swing.JPanel volumePanel;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JPanel folderAndVolumePanel;
	private javax.swing.JPanel headerPanel;
	private javax.swing.JPanel permissionSettingPanel;
	private javax.swing.JPanel buttonPanel;
	private MercuryScrollPane permissionScrollPane;
	private javax.swing.JTable permissionTable;
	private javax.swing.JLabel status;
	private javax.swing.JComboBox volumeComboBox;

	public CreateNewShareFolder(FolderData folderdata) {
		this.folderdata = folderdata;
		initComponents();
		createButton.setContentAreaFilled(true);
		createButton.setOpaque(false);
		
		// The OS codes are compared as given: for 12288 the button's content area is left
		// unfilled, for 4096 it is filled, and any other value keeps the true set two lines above.
		if (folderdata.getMainResource().getOS() == 12288)
			createButton.setContentAreaFilled(false);
		else if (folderdata.getMainResource().getOS() == 4096)
			createButton.setContentAreaFilled(true);
		
		volumeComboBox.setOpaque(false);
		permissionTable.getTableHeader().setReorderingAllowed(false);
		permissionTable.getTableHeader().setResizingAllowed(false);
		permissionTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
		// setModelRowCount below sets the row height again to 35, so that is the height the table
		// ends with.
		permissionTable.setRowHeight(40);
		permissionTable.getTableHeader().setPreferredSize(new Dimension(0, 50));
		permissionTable.setShowGrid(true);
		// Starts with five empty rows so the table has a body before any data arrives; updateList
		// only grows it when there are more users than rows.
		setModelRowCount(5);
		foldernameField.setDocument(new TextFieldFilter(20));
		
		JTableHeader tableHeader = permissionTable.getTableHeader();
		tableHeader.setOpaque(false);
		permissionScrollPane.setColumeHeader(tableHeader);
		
		// The first load is skipped while the NAS is busy. The animated status line starts right
		// after the loader thread.
		// Observed before the load below starts: its notice may come before ShareFolder adds this page.
		folderdata.addObserver(this);
		if (!folderdata.isNASBusy()) {

			// getShareFolderPermission polls with sleep, so it gets its own thread and the
			// constructor returns at once.
			Thread thInstance = new Thread() {
				@Override
				public void run() {
					getShareFolderPermission();
				}
			};
			thInstance.start();
			// Started right after the thread so both run together; the PERMISSION_DATA notice
			// handled in update() cancels this timer.
			showProgress(bundle.getString("getfolderinfo"));
		}
	}

	/**
	 * Header renderer that gives each column an icon and a tooltip: user/group list, deny,
	 * read-only, read-write. It returns itself without calling super, so no header text is set,
	 * which matches the empty column names.
	 */
	private class MyRendererForHeader extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			setAlignmentX(0.5f);
			setOpaque(false);
			setBorder(new EmptyBorder(10, 10, 10, 10));
			setFont(new Font("Dialog", Font.PLAIN, 12));
			setHorizontalAlignment(CENTER);
			if (column == 0) {
				setIcon(new ImageIcon(
						getClass()
								.getResource(
										"/com/alderia/smartNavi/plugins/sharefolder/image/user_group.png")));
				setToolTipText(bundle.getString("User Group List"));
				// Column 0 gets a line on all four sides, while the other columns leave out the
				// left edge (createMatteBorder takes top, left, bottom, right), so the line shared
				// with the column before is drawn once.
				setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
						PluginInterface.COLOR_TABLE_CELL_LINE));
			} else {
				setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1,
						PluginInterface.COLOR_TABLE_CELL_LINE));
				if (column == 1) {
					setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/alderia/smartNavi/plugins/sharefolder/image/Deny_Access.png")));
					setToolTipText(bundle.getString("Access Deny"));
				} else if (column == 2) {
					setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/alderia/smartNavi/plugins/sharefolder/image/Read_Only.png")));
					setToolTipText(bundle.getString("Read Only"));
				} else if (column == 3) {
					setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/alderia/smartNavi/plugins/sharefolder/image/Read_Write.png")));
					setToolTipText(bundle.getString("Read Write"));
				}
			}
			return this;
		}
	}

	/**
	 * Renderer for the three permission columns: a non-null code becomes a panel holding one radio
	 * button, and a null cell, as in an unused row, renders as a blank label.
	 */
	private class MyRendererForCell extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			setOpaque(false);
			setFont(new Font("Dialog", Font.PLAIN, 12));

			if ((value != null) & (column > 0)) {
				JRadioButton jb = new JRadioButton();
				JPanel panel = new JPanel();
				jb.setOpaque(false);
				panel.setOpaque(false);
				panel.setAlignmentX(0.5f);
				panel.add(jb);
				jb.setBackground(Color.WHITE);
				jb.setSelected(false);
				// Column 1 pairs with "0", column 2 with "1" and column 3 with "2". A row stores
				// the same code in all three columns, so a row of "1" lights only the column 2
				// radio. The & evaluates both sides, which works here because value is non-null in
				// this branch.
				if (column == 1 & value.equals("0"))
					jb.setSelected(true);
				else if (column == 2 & value.equals("1"))
					jb.setSelected(true);
				else if (column == 3 & value.equals("2"))
					jb.setSelected(true);
				return panel;
			} else
				return this;
		}
	}

	private void initComponents() {

		permissionTable = new javax.swing.JTable();
		contentPanel = new javax.swing.JPanel();
		headerPanel = new javax.swing.JPanel();
		permissionSettingPanel = new javax.swing.JPanel();
		permissionSettingLabel = new javax.swing.JLabel();
		folderAndVolumePanel = new javax.swing.JPanel();
		folderNamePanel = new javax.swing.JPanel();
		folderNameLabel = new javax.swing.JLabel();
		foldernameField = new javax.swing.JTextField();
		volumePanel = new javax.swing.JPanel();
		volumeLabel = new javax.swing.JLabel();
		volumeComboBox = new javax.swing.JComboBox();
		permissionScrollPane = new MercuryScrollPane();
		statusPanel = new javax.swing.JPanel();
		status = new javax.swing.JLabel();
		buttonPanel = new javax.swing.JPanel();
		createButton = new javax.swing.JButton();

		permissionTable.setFont(new Font("Dialog", Font.PLAIN, 12));
		// Placeholder model; the constructor replaces it through setModelRowCount right after this
		// method returns.
		permissionTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } }, new String[] { "", "",
						"", "" }) {
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// No cell is editable, so a click never opens an editor and is handled only by the
				// mouse listener below.
				return canEdit[columnIndex];
			}

			boolean[] canEdit = new boolean[] { false, false, false, false };
		});
		permissionTable.setColumnSelectionAllowed(true);
		permissionTable.setFocusable(false);
		permissionTable.setGridColor(PluginInterface.COLOR_TABLE_CELL_LINE);
		permissionTable.setIntercellSpacing(new Dimension(0, 0));
		permissionTable.setOpaque(false);
		permissionTable.setRequestFocusEnabled(false);
		permissionTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				permissionTablepermissionSelection(evt);
			}
		});

		setOpaque(false);
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new java.awt.BorderLayout(0, 10));

		headerPanel.setOpaque(false);
		headerPanel.setLayout(new java.awt.GridLayout(2, 0));

		permissionSettingPanel.setOpaque(false);
		permissionSettingPanel.setLayout(new java.awt.GridLayout(1, 0));

		permissionSettingLabel.setFont(new Font("Dialog", Font.BOLD, 18));
		permissionSettingLabel.setForeground(new Color(255, 255, 255));
		ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
		permissionSettingLabel.setText(bundle.getString("permissionsetting"));
		permissionSettingLabel.setPreferredSize(new java.awt.Dimension(166, 30));
		permissionSettingPanel.add(permissionSettingLabel);

		headerPanel.add(permissionSettingPanel);

		folderAndVolumePanel.setOpaque(false);
		folderAndVolumePanel.setPreferredSize(new java.awt.Dimension(100, 30));
		folderAndVolumePanel.setLayout(new java.awt.GridLayout(1, 2, 20, 0));

		folderNamePanel.setOpaque(false);
		folderNamePanel.setPreferredSize(new java.awt.Dimension(100, 25));
		folderNamePanel.setLayout(new java.awt.BorderLayout());

		folderNameLabel.setFont(new Font("Dialog", Font.PLAIN, 14));
		folderNameLabel.setForeground(new Color(255, 255, 255));
		folderNameLabel.setText(bundle.getString("foldername"));
		folderNameLabel.setPreferredSize(new java.awt.Dimension(120, 25));
		folderNamePanel.add(folderNameLabel, java.awt.BorderLayout.BEFORE_LINE_BEGINS);

		foldernameField.setFont(new Font("Dialog", Font.PLAIN, 12));
		// The field and the OK button start disabled; setEnable(true) turns them on once the
		// permission data notice arrives.
		foldernameField.setEnabled(false);
		foldernameField.setPreferredSize(new java.awt.Dimension(6, 20));
		folderNamePanel.add(foldernameField, java.awt.BorderLayout.CENTER);

		folderAndVolumePanel.add(folderNamePanel);

		volumePanel.setOpaque(false);
		volumePanel.setLayout(new java.awt.BorderLayout());

		volumeLabel.setForeground(new Color(255, 255, 255));
		volumeLabel.setText(bundle.getString("volume1"));
		volumeLabel.setPreferredSize(new java.awt.Dimension(120, 25));
		volumePanel.add(volumeLabel, java.awt.BorderLayout.BEFORE_LINE_BEGINS);

		volumePanel.add(volumeComboBox, java.awt.BorderLayout.CENTER);

		folderAndVolumePanel.add(volumePanel);

		headerPanel.add(folderAndVolumePanel);

		contentPanel.add(headerPanel, java.awt.BorderLayout.NORTH);

		permissionScrollPane.setHorizontionScrollBarDisplayed(false);
		permissionScrollPane.setNoBackground(true);
		permissionScrollPane.setUsingBorder(false);
		permissionScrollPane.setView(permissionTable);
		contentPanel.add(permissionScrollPane, java.awt.BorderLayout.CENTER);

		statusPanel.setOpaque(false);
		statusPanel.setPreferredSize(new java.awt.Dimension(0, 27));
		statusPanel.setLayout(new java.awt.BorderLayout());

		status.setFont(new Font("Dialog", Font.PLAIN, 12));
		status.setForeground(new Color(255, 255, 255));
		statusPanel.add(status, java.awt.BorderLayout.CENTER);

		buttonPanel.setOpaque(false);
		buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,
				5, 0));

		createButton.setFont(new Font("Dialog", Font.PLAIN, 12));
		createButton.setText(bundle.getString("OK"));
		createButton.setContentAreaFilled(false);
		createButton.setEnabled(false);
		createButton.setFocusPainted(false);
		createButton.setMaximumSize(new java.awt.Dimension(81, 27));
		createButton.setMinimumSize(new java.awt.Dimension(81, 27));
		createButton.setPreferredSize(new java.awt.Dimension(100, 27));
		createButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				createButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(createButton);

		statusPanel.add(buttonPanel, java.awt.BorderLayout.EAST);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												layout
														.createParallelGroup(
																GroupLayout.TRAILING)
														.add(
																GroupLayout.LEADING,
																contentPanel,
																GroupLayout.DEFAULT_SIZE,
																512,
																Short.MAX_VALUE)
														.add(
																GroupLayout.LEADING,
																statusPanel,
																GroupLayout.DEFAULT_SIZE,
																512,
																Short.MAX_VALUE))
										.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				layout.createSequentialGroup().add(22, 22, 22).add(contentPanel,
						GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.RELATED).add(statusPanel,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addContainerGap()));
	}

	/**
	 * Records a click on a permission cell as the new level of that row's user or group.
	 */
	private void permissionTablepermissionSelection(
			java.awt.event.MouseEvent evt) {
		// A click counts only when FolderData reports its share-folder cache in use, on a row
		// below the user count and in a column past the name column.
		if (folderdata.getUseShareFolderCache())
			if (((permissionTable.getSelectedRow() < folderdata.getKey().size() ? 1
					: 0)
					& (permissionTable.getSelectedColumn() > 0 ? 1 : 0)) != 0) {
				// width holds the row, height holds the column
				Dimension dim = new Dimension(
						permissionTable.getSelectedRow(), permissionTable
								.getSelectedColumn());
				// All three permission cells of the row get column - 1 as text; a click in row 2,
				// column 1 writes "0" to columns 1 to 3, so the renderer then selects only the
				// deny radio.
				for (int i = 0; i < 3; i++) {
					permissionTable.setValueAt(String.valueOf((int) dim
							.getHeight() - 1), (int) dim.getWidth(), i + 1);
				}
				// Inserting at the row and then removing the shifted old entry at row + 1 together
				// replace that row's code in newpermission with an Integer.
				newpermission.insertElementAt(
						new Integer((int) dim.getHeight() - 1), permissionTable
								.getSelectedRow());
				newpermission.remove(permissionTable.getSelectedRow() + 1);
			}
	}

	private void createButtonActionPerformed(java.awt.event.ActionEvent evt) {
		status.setText(null);
		// The 1024 limit is checked against the folder count FolderData holds; at or above it only
		// a status message is shown.
		if ((folderdata.getFolders()).size() < 1024) {
			boolean check = false;
			foldername = foldernameField.getText();
			if (checkFolderName(foldername)) {
				if (Utility.showConfirmDialog(folderdata.getMainResource(),
						bundle.getString("Information"), bundle
								.getString("Are you sure")) == JOptionPane.YES_OPTION) {
					// innerThread shows the busy dialog and starts outterThread; outterThread is
					// assigned below before innerThread.start(), so the field is set when
					// innerThread reads it.
					Thread innerThread = new Thread(new Runnable() {
						public void run() {
							dialog = NaviDialog.showBusyDialog(
									folderdata.getMainResource(), true);
							dialog.pack();
							// The worker is started before setVisible(true), so the work goes
							// ahead even while showing the dialog holds this thread.
							outterThread.start();
							dialog.setDialogTitle(bundle.getString("Busy"));
							folderdata.setBusyDialog(dialog);
							dialog.setVisible(true);
						}
					});
					outterThread = new Thread(new Runnable() {
						public void run() {
							createButton.setEnabled(false);
							folderdata.foldername = foldername;
							String volumeName = (String) volumeComboBox
									.getSelectedItem();
							// updateList strips every slash from the volume names it receives, so
							// one leading slash is put back: a reply of "/vol1" is listed as
							// "vol1" and sent as "/vol1".
							folderdata.setVolumeName("/" + volumeName);
							// create the folder
							folderdata.process(folderdata.CREATESHAREFOLDER);
							// Permissions are sent only when creation returned 0 and at least one
							// user row exists. The codes go as request data keyed by user or group
							// name, and table row i pairs with entry i of newpermission.
							if ((folderdata.engine.navi_result == 0)
									&& (newpermission.size() > 0)) {
								folderdata.engine.addData("folder", foldername);
								for (int i = 0; i < newpermission.size(); i++) {
									String username = (String) permissionTable
											.getValueAt(i, 0);
									// Only a dot after the first character triggers the swap, and
									// replace() then swaps every dot, so "a.b.c" is sent as
									// "a*b*c", while a name that starts with a dot is sent
									// unchanged.
									if (username.indexOf(".") > 0)
										username = username.replace('.',
												PHP_REPLACEMENT);
									folderdata.engine
											.addData(username, newpermission
													.elementAt(i).toString());
								}
								// send the permission request
								folderdata.process(folderdata.SETPERMISSION);
							} else {
								// The result and the label text are read before process(-1). If
								// creation failed, the label goes back to the text read here;
								// otherwise it shows the success message.
								boolean created = (folderdata.engine.navi_result == 0);
								String shown = status.getText();
								folderdata.process(-1);
								status.setText(created ? bundle.getString("Folder created successfully") : shown);
							}

							// The name field is cleared on both paths, after the requests have
							// returned.
							foldernameField.setText(null);
						}
					});
					innerThread.start();
				}
			}
		} else {
			status.setText(bundle.getString("FolderExceed"));
		}
	}

	/**
	 * Blocks the calling thread, polling every 2 seconds until FolderData is idle. It then runs
	 * GETSHAREFOLDER, waits again, and runs GETPERMISSION. It must not run on the event thread.
	 */
	private void getShareFolderPermission() {
		// InterruptedException is only printed and the loop goes on, so an interrupt does not end
		// the wait.
		while (folderdata.getDoing()) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		folderdata.process(folderdata.GETSHAREFOLDER);
		while (folderdata.getDoing()) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		folderdata.process(folderdata.GETPERMISSION); // get user and
								// group

	}

	private void setModelRowCount(int index) {

		// setModel makes index rows; DefaultTableModel pads each null row to four null cells,
		// which the renderers draw blank.
		permissionTable
				.setModel(new javax.swing.table.DefaultTableModel(
						new Object[index][],
						new String[] { "", "", "", "" }) {
					boolean[] canEdit = new boolean[] { false, false, false,
							false };

					@Override
					public boolean isCellEditable(int rowIndex, int columnIndex) {
						return canEdit[columnIndex];
					}
				});
		// Setting a model rebuilds the columns, so the header renderer, row height and per-column
		// renderers are set again here; any height set before, such as the constructor's 40, ends
		// as 35.
		permissionTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
		permissionTable.setRowHeight(35);
		permissionTable.getTableHeader().setReorderingAllowed(false);

		for (int i = 1; i < 4; i++)
			permissionTable.getColumnModel().getColumn(i).setCellRenderer(
					new MyRendererForCell());
		permissionTable.getColumnModel().getColumn(0).setCellRenderer(
				new CellRendererForUserAndGroup());
	}

	/**
	 * Left empty; a refresh request changes nothing on this page.
	 */
	public void refreshUI() {
	}

	// the data is updated, so the gui displays new data
	private void updateList() {
		// The volume list comes from its own navi_getVolumes request on a new connection to the
		// NAS's IP and getPhpTcpPort port, not from FolderData.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		navi_ConnEngine engine = new navi_ConnEngine(folderdata.getMainResource().getNASData().getPhpTcpPort());
		engine.connect(folderdata.getMainResource().getNASData().getIP());
		engine.setIdent("navi_getVolumes");
		engine.sendRequest();
		String value = null;
		for (Iterator i = (engine.navi_reply).values().iterator(); i.hasNext();) {
			value = (String) i.next();
			// Every slash is removed, so the combo box shows bare names and the worker adds one
			// leading slash back.
			model.addElement(value.replaceAll("/", ""));
		}

		Vector vUser = folderdata.getKey();
		volumeComboBox.setModel(model);
		newpermission.removeAllElements();
		// The table grows to the user count but never shrinks, so it keeps at least the five rows
		// the constructor gives it.
		if (permissionTable.getRowCount() < vUser.size()) {
			setModelRowCount(vUser.size());
		}
		// Sorting comes before the loop so that table row i and newpermission entry i name the
		// same user; it sorts the vector getKey returns in place.
		Collections.sort(vUser);
		for (int i = 0; i < vUser.size(); i++) {
			permissionTable.setValueAt(vUser.get(i).toString(), i, 0);
			// Each user starts as read-write ("2") in both the table and newpermission, so a row
			// the user never clicks is sent as read-write.
			newpermission.addElement("2");
			for (int j = 1; j < 4; j++)
				permissionTable.setValueAt("2", i, j);
		}

	}

	/**
	 * Observer callback; it runs on whichever thread calls notifyObservers, so the sleep and the
	 * polling load below hold that thread.
	 */
	public void update(Observable o, Object arg) {
		String notice = arg.toString();
		// "null_FAIL" is handled like a finished load: the controls are enabled and the lists are
		// refilled from what FolderData holds.
		if (notice.equals(FolderData.PERMISSION_DATA + FolderData.SUCCESS)
				|| ("null_FAIL".equals(notice))) {
			if (timer != null)
				timer.cancel();
			setEnable(true);
			status.setText(null);
			updateList();
		} else if (notice.equalsIgnoreCase(FolderData.CREATE_FOLDER
				+ FolderData.SUCCESS)) {
			// nothing to do here; the creating thread goes on with the permissions
		} else if (notice.equalsIgnoreCase(FolderData.CREATE_FOLDER
				+ FolderData.FAIL)) {
			if (timer != null)
				timer.cancel();
			// By the time the worker requests creation, innerThread has already set dialog, which
			// is disposed here.
			this.dialog.dispose();
			createButton.setEnabled(true);
			status.setText(bundle.getString("Fail to create new folder"));
		} 

	else if (notice
				.equals(FolderData.SET_PERMISSION_DATA + FolderData.SUCCESS)) {
			if (dialog != null) {
				try {
					// The busy dialog closes three seconds after the result arrives; the lists are
					// then reloaded with the blocking getShareFolderPermission before
					// folderdata.init() runs.
					Thread.sleep(3000);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				dialog.dispose();
			}
			createButton.setEnabled(true);
			showStatus(bundle.getString("Permissions have been set successfully"));
			getShareFolderPermission();
			folderdata.init();

		} else if (notice.equals(FolderData.SET_PERMISSION_DATA
				+ FolderData.FAIL)) {
			if (dialog != null)
				dialog.dispose();
			createButton.setEnabled(true);
			showStatus(bundle.getString("Fail to set new permissions"));
			getShareFolderPermission();
			folderdata.init();
		} else if (notice.equals("nas busy")) {
			if (timer != null)
				timer.cancel();
			// The controls stay off and the status line animates the busy text until a later
			// notice cancels the timer.
			setEnable(false);
			this.showProgress(bundle.getString("NAS Busy"));
		} else if (notice.equals("nas not busy")) {
			setEnable(true);
			status.setText(null);
		} else if (notice.equals("Timeout")) {
			if (timer != null)
				timer.cancel();
			setEnable(false);
			status.setText("Nas connection lost");
		}else if (notice.equals("logout")) {
			if (timer != null)
				timer.cancel();
			try{
				// The catch also covers a logout before any creation, when outterThread is still
				// null.
				outterThread.interrupt();
			}catch(Exception ex){;}
			status.setText(null);
		}
		
	}

	/**
	 * A running animation reads this field on every tick, so new text shows from the next tick
	 * onward.
	 */
	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}

	/**
	 * The animation is stopped before the fixed message is shown, so a later tick cannot overwrite
	 * it; the OK button is enabled again.
	 */
	private void showStatus(String status) {
		if (timer != null)
			timer.cancel();
		this.status.setText(status);
		createButton.setEnabled(true);
	}

	private void showProgress(final String progress) {
		progressMessage = progress;
		counter = 0;
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// The tick count picks zero to three dots: counter 5 gives 5 % 4 = 1 and shows the
				// message with one dot. The first tick runs at once and then one per second on the
				// Timer's own thread, and a cancelled Timer cannot be reused, so each call makes a
				// new one.
				switch (counter % 4) {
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
				counter++;
			}
		};
		timer.schedule(task, 0, 1000);

	}

	/**
	 * Switches the OK button, the name field and the table on or off together.
	 */
	private void setEnable(boolean flag) {
		createButton.setEnabled(flag);
		foldernameField.setEnabled(flag);
		permissionTable.setEnabled(flag);
	}
	/**
	 * Reserved names, refused case-insensitively with the same "already existed" message as a
	 * folder that exists.
	 */
	private final String[] UNTOUCHABLEFOLDERS = new String[] {"admin","PUBLIC","VIDEO","MUSIC","PICTURE","PLUGIN","USBDISK","WWW"};
	/**
	 * Checks run in this order and stop at the first failure, each with its own message: existing
	 * name, reserved name, empty or containing a space, longer than 20 characters, then forbidden
	 * characters.
	 */
	private boolean checkFolderName(String foldername) {

		// getFolders() is read as a map keyed by the strings "1" to "n", so index i looks up key i
		// + 1.
		for (int i = 0; i < folderdata.getFolders().size(); i++)
			if (foldername.equalsIgnoreCase((String) folderdata.getFolders().get(
					String.valueOf(i + 1)))) {
				NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(), bundle
						.getString("Warning"), bundle
						.getString("Sorry.This Folder already existed"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}
		for (int i = 0; i < UNTOUCHABLEFOLDERS.length; i++) {
			if (foldername.equalsIgnoreCase(UNTOUCHABLEFOLDERS[i])) {
				  NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(), bundle
						.getString("Warning"), bundle
						.getString("Sorry.This Folder already existed"),
						JOptionPane.ERROR_MESSAGE);

				return false;

			}
		}

		// folder name check
		if ((foldername.length() == 0) || (foldername.indexOf(' ') != -1)) {
			  NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(), bundle
					.getString("Warning"), bundle
					.getString("Please enter folder name"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (foldername.length() > 20) {
			// Of all the checks, only the length check also clears the field.
			foldernameField.setText(null);
			NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(), bundle
					.getString("Warning"), bundle
					.getString("Foldername exceed"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if(Pattern.compile("[\\\\/:*?\"><|.]+").matcher(foldername).matches() || (foldername.indexOf("\\") > 0)){
			// Reached when matches() finds the whole name made of the listed characters, such as
			// "..." or "?*", or when a backslash appears anywhere after the first character.
			NaviDialog.showMessageDialog(folderdata.getMainResource().getRootFrame(), bundle.getString("Warning"), bundle.getString("Restriction"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Returns "" for every key.
	 */
	public String getProperty(String key) {
		return "";
	}

	/**
	 * Also overrides Component.getName, so this fixed string is the panel's name for Swing as
	 * well.
	 */
	public String getName() {
		return "Create_New_Sharefolder";
	}

	/**
	 * Accepts every event type without acting on it.
	 */
	public boolean DispatchEvent(int eventType) {
		return true;
	}

}
