/*
 * Swing panel that lists the volumes `DASTool` reports for the current DAS data and shows the RAID
 * level, capacity and usage of the one selected. The constructor builds every widget in
 * `initComponents`, then `checkDiskAndVolumeStatus` picks one of three panels to fill the
 * component: one for no disks, one for no usable volumes, or the main panel. Only when the main
 * panel is shown does `repaintVolumeList` attach a selection listener and call `paintData`.
 * `paintData` builds one `VolumeData` per device path that exists on disk, keeps `volumeDataList`
 * and `volumeListPane` in the same order, and selects the first entry. `showVolumeData` looks an
 * entry up by name and fills the value labels and the shared `UsageGraph`. A right-click popup
 * reruns the whole check, while the Observer message only reruns `paintData`.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.tool.DASTool;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * `getName`, `getProperty`, `DispatchEvent` and `refreshUI` answer the plugin host, and `update`
 * reacts to `Observable` notifications by reloading the list.
 */
public class VolumeList extends JPanel implements SubpluginInterface, Observer{
	/**
	 * Graph that `showVolumeData` updates; only `paintData` assigns it, so a selection shown
	 * before the first `paintData` run has no graph to update.
	 */
	private UsageGraph usage;
	/**
	 * Most recent `VolumeData` built by `paintData`, which reassigns it for every existing path
	 * and adds each one to `volumeDataList`.
	 */
	private VolumeData volumedata;
	/**
	 * Captions and messages come from this bundle; `ResourceBundle.getString` throws
	 * `MissingResourceException` for any key it lacks, so each key read in this class must be
	 * present.
	 */
	ResourceBundle bundle = ResourceBundle
			.getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");
	List volumeModel = new ArrayList();
	MainResource mainResource;
	/**
	 * Name of the item last chosen in `volumeListPane`, stored by the listener that
	 * `repaintVolumeList` attaches.
	 */
	private String objectName = "";
	/**
	 * `VolumeData` for each existing path, in the same order as the items added to
	 * `volumeListPane`; `showVolumeData` searches it by name.
	 */
	private Vector volumeDataList;
	private JLabel capacityLB;
	private JLabel capacityValueLB;
	private JLabel freeSpaceLB;
	private JLabel functionStatusLabel;
	private JButton jButton1;
	private JPanel volumeInformationPanel;
	private JScrollPane jScrollPane1;
	private JPanel mainPanel;
	private JLabel mainTitle1;
	private JLabel mainTitle2;
	private JLabel mainTitleLB;
	private MercuryListPane volumeListPane;
	private MercuryScrollPane volumeScrollPane;
	private JLabel messageLB;
	private JLabel noVolumeMessageLB;
	private JPanel noDiskPanel;
	private JPanel noVolumePanel;
	private JLabel raidLevelLB;
	private JLabel raidlevelValueLB;
	private JMenuItem refreshMenuItem;
	private JPopupMenu refreshPM;
	private JLabel statusLabel;
	private JLabel subTitle;
	private JLabel noVolumeSubTitle;
	private JLabel usageLB;
	private JPanel usagePanel;
	private JLabel usageSpaceLB;
	private JLabel usageValueLB;
	private JLabel volumeInformationLB;
	private JList volumeList;

	/**
	 * Creates new form VolumeList
	 */
	public VolumeList(MainResource mainResource) {
		this.mainResource = mainResource;
		this.volumeDataList = new Vector();
		// Must run first, because every later step reads the widgets it creates.
		initComponents();
		// Replaces the literal menu text set in `initComponents` with the bundle's caption.
		refreshMenuItem.setText(bundle.getString("Refresh"));
		// The list is loaded only when the main panel is the one shown; the two placeholder panels
		// need no data.
		if (checkDiskAndVolumeStatus()) {
			repaintVolumeList();
		}
	}

	/**
	 * Chooses which of three panels fills this component and returns true only when `mainPanel` is
	 * shown. Each call installs a fresh `GroupLayout` holding just one panel. It uses
	 * `noDiskPanel` when `DASTool` reports zero connected disks, `noVolumePanel` when no device
	 * letters come back or none of them exist as a path, and `mainPanel` otherwise. Callers use
	 * the result to decide whether to load the list.
	 */
	private boolean checkDiskAndVolumeStatus() {
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		DASTool dasTool = new DASTool();
		int diskTotal = dasTool.getConnectionDiskNumber();
		if (diskTotal != 0) {
			// Disks exist, so `mainPanel` is laid out first; the volume check below may still swap
			// it for `noVolumePanel`.
			this.remove(this.noDiskPanel);
			layout.setHorizontalGroup(layout.createParallelGroup(
					GroupLayout.LEADING).add(this.mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
			layout.setVerticalGroup(layout.createParallelGroup(
					GroupLayout.LEADING).add(this.mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
			repaint();

			List mountPoints = new ArrayList();
			// This call can hold the calling thread for about two seconds when no letters are
			// found on the first try.
			mountPoints = this.checkOSGetVolumeOrNot();
			if (mountPoints.size() == 0) {
				this.remove(this.mainPanel);
				layout.setHorizontalGroup(layout.createParallelGroup(
						GroupLayout.LEADING).add(this.noVolumePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
				layout.setVerticalGroup(layout.createParallelGroup(
						GroupLayout.LEADING).add(this.noVolumePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
				repaint();
				return false;
			} else if (mountPoints.size() != 0) {
				// At least one reported path exists on this machine, so the main panel stays.
				if (isVolumeValid(mountPoints)) {
					this.remove(this.noVolumePanel);
					layout.setHorizontalGroup(layout.createParallelGroup(
							GroupLayout.LEADING).add(this.mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
							Short.MAX_VALUE));
					layout.setVerticalGroup(layout.createParallelGroup(
							GroupLayout.LEADING).add(this.mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
							Short.MAX_VALUE));
					repaint();
					return true;
				} else {
					this.remove(this.mainPanel);
					layout.setHorizontalGroup(layout.createParallelGroup(
							GroupLayout.LEADING).add(this.noVolumePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
							Short.MAX_VALUE));
					layout.setVerticalGroup(layout.createParallelGroup(
							GroupLayout.LEADING).add(this.noVolumePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
							Short.MAX_VALUE));
					repaint();
					return false;
				}
			} else {
				this.remove(this.mainPanel);
				layout.setHorizontalGroup(layout.createParallelGroup(
						GroupLayout.LEADING).add(this.noVolumePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
				layout.setVerticalGroup(layout.createParallelGroup(
						GroupLayout.LEADING).add(this.noVolumePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
				repaint();
				return false;
			}

		} else {
			// No disks at all: both other panels are dropped so that only `noDiskPanel` is laid
			// out.
			this.remove(this.mainPanel);
			this.remove(this.noVolumePanel);
			layout.setHorizontalGroup(layout.createParallelGroup(
					GroupLayout.LEADING).add(this.noDiskPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
			layout.setVerticalGroup(layout.createParallelGroup(
					GroupLayout.LEADING).add(this.noDiskPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
			repaint();
			return false;
		}

	}

	/**
	 * Fetches the device letters of the current DAS data. The condition `times++ < 1` passes only
	 * while `times` is 0, so there is exactly one attempt. A non-empty result is returned at once;
	 * otherwise the thread sleeps 2000 ms and an empty list is returned. An interrupt during the
	 * sleep is printed and also gives an empty list, and other exceptions pass to the caller.
	 */
	private List checkOSGetVolumeOrNot() {
		List mountPoints = new ArrayList();
		DASTool dasTool = new DASTool();

		int times = 0;
		while (times++ < 1) {
			try {
				mountPoints = dasTool
						.getDeviceLetters(this.mainResource.getDASData());
				if (mountPoints.size() > 0) {
					return mountPoints;
				} else {
					Thread.sleep(2000L);
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				break;
			}
		}
		// Reached only after an empty fetch or an interrupted sleep, so the caller gets an empty
		// list on this path.
		mountPoints.clear();
		return mountPoints;
	}

	/**
	 * Returns true as soon as any entry, read as a file path, exists on the file system. An empty
	 * list, or one where no path exists, gives false. Each entry must be a `String` or the cast
	 * throws `ClassCastException`.
	 */
	private boolean isVolumeValid(List list) {
		for (int i = 0; i < list.size(); i++) {
			String volume = (String) list.get(i);
			File checkVolume = new File(volume);
			if (checkVolume.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resets the list and labels, attaches the selection listener, sets the label texts, and then
	 * loads the data. The labels must be sized by doPartialRelayout before paintData fills them.
	 * Each call adds one more listener to volumeListPane, so after several refreshes a single
	 * selection runs showVolumeData more than once.
	 */
	private void repaintVolumeList() {
		if (this.volumeDataList != null) {
			this.volumeDataList.clear();
		} else {
			this.volumeDataList = new Vector();
		}
		try {
			// Empties the pane and value labels before the listener is attached, so no item from
			// an earlier load stays selectable.
			volumeInfoClear();
			this.volumeListPane
					.addComponentListener(new MercuryListPaneListener() {
						// A selection records the item's name and fills the information labels
						// from the `VolumeData` with the same name.
						public void listValueChange(SmartObject object) {
							VolumeList.this.objectName = object.getName();
							VolumeList.this
									.showVolumeData(VolumeList.this.objectName);
						}

						public void mouseDoubleClick(SmartObject arg0) {
						}
					});
			// The legend stays hidden until `showVolumeData` receives a non-empty name.
			this.usageSpaceLB.setVisible(false);
			this.freeSpaceLB.setVisible(false);
			this.volumeInformationLB.setText(bundle
					.getString("volumeinformation"));
			this.raidLevelLB.setText(bundle.getString("raidlevel"));
			this.capacityLB.setText(bundle.getString("capacity"));
			this.usageLB.setText(bundle.getString("usage"));

			this.mainTitleLB.setText(bundle.getString("volumelist"));
			doPartialRelayout();
			paintData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every item from `volumeListPane` and blanks the three value labels; the captions,
	 * the legend and the usage graph are not touched.
	 */
	public void volumeInfoClear() {
		this.volumeListPane.clear();
		this.raidlevelValueLB.setText("");
		this.capacityValueLB.setText("");
		this.usageValueLB.setText("");
	}

	/**
	 * Rebuilds the volume list from the current device letters, keeping only paths that exist on
	 * disk, then selects the first one and shows its data. If letters exist but none of them exist
	 * on disk, volumeDataList stays empty and nothing is selected or shown. Each call adds another
	 * UsageGraph to usagePanel without
	 * removing the earlier one.
	 */
	private synchronized void paintData() {
		// The vector and the pane are emptied together so their entries keep the same positions as
		// they are refilled.
		this.volumeDataList.clear();
		volumeInfoClear();
		DASTool dasTool = new DASTool();
		// Fetched again here instead of reusing the earlier check's result, and with no sleep or
		// retry. An empty result skips the whole block, so nothing is added or selected.
		List list = dasTool.getDeviceLetters(this.mainResource.getDASData());
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String volume = (String) list.get(i);
				File checkVolume = new File(volume);
				// Paths that do not exist are left out of both the pane and `volumeDataList`.
				if (checkVolume.exists()) {
					this.volumedata = new VolumeData(this.mainResource, volume);
					this.volumeDataList.add(this.volumedata);
					// The pane item is keyed by the volume name, which `getComponent` below and
					// the selection listener use to find it again.
					this.volumeListPane.addComponent(VolumeData
							.getSmartObject(this.volumedata.getVolumeName()));
				}
			}
			// `usage` now refers to the newest graph, the one `showVolumeData` updates.
			this.usage = new UsageGraph();
			this.usagePanel.add(this.usage);
			if (this.volumeDataList.isEmpty())
				return;
			VolumeData vd = (VolumeData) this.volumeDataList.get(0);
			SmartObject obj = this.volumeListPane.getComponent(vd
					.getVolumeName());
			// Selecting the first entry and then calling `showVolumeData` directly fills the
			// labels without waiting for a click. For example, with paths p1 and p2 where only p2
			// exists, the list holds p2 alone, so p2 is selected and shown.
			obj.SelectedMe();
			showVolumeData(vd.getVolumeName());
		}
	}

	/**
	 * Fills the RAID level, capacity and usage labels and the usage graph for the `VolumeData`
	 * whose name matches `volume`, ignoring case. An empty name hides the legend instead. Any
	 * exception, for instance a null `vd` when `volumeDataList` is empty or a null `usage` before
	 * `paintData` has run, is printed and stops the update at that point.
	 */
	public void showVolumeData(String volume) {
		if (!"".equals(volume)) {
			try {
				VolumeData vd = null;
				for (int i = 0; i < this.volumeDataList.size(); i++) {
					vd = (VolumeData) this.volumeDataList.get(i);
					if (volume.equalsIgnoreCase(vd.getVolumeName())) {
						break;
					}
				}
				this.raidlevelValueLB.setText(vd.getRAIDLevel());
				this.capacityValueLB.setText(vd.getTotalSpace());
				// A percentage of 0 is raised to 1 so the display never reads 0 %. For example,
				// `getSpacePercent` 0 shows "1 %" and sets the graph to 1, while 37 passes through
				// as "37 %".
				int percent = vd.getSpacePercent();
				if (percent == 0)
					percent = 1;
				this.usage.setPersent(percent);
				this.usageValueLB.setText(percent + " %");
				this.usageSpaceLB.setVisible(true);
				this.freeSpaceLB.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.usageSpaceLB.setVisible(false);
			this.freeSpaceLB.setVisible(false);
		}
	}

	/**
	 * Returns the widest pixel width among the given strings, measuring all of them with
	 * `raidLevelLB`'s font. An empty array returns 0, and because of the `>=` a tie leaves the
	 * result unchanged.
	 */
	private int calculateMaxLength(String[] string) {
		int maxLength = 0;
		Font labelFont = this.raidLevelLB.getFont();
		FontMetrics labelFontMetrics = this.raidLevelLB
				.getFontMetrics(labelFont);
		for (int i = 0; i < string.length; i++) {
			int length = labelFontMetrics.stringWidth(string[i]);
			if (length >= maxLength) {
				maxLength = length;
			}
		}
		return maxLength;
	}

	/**
	 * Sizes the caption column to the widest of the three captions and places the value column
	 * right after it. With `maxLength` 80, the captions sit at x 190 with width 80, and the values
	 * at x 290 (210 + 80) with width 210 (500 - 80 - 210). The rows are 30 px apart, at y 90, 120
	 * and 150.
	 */
	private void doPartialRelayout() {
		int maxLength = calculateMaxLength(new String[] {
				bundle.getString("raidlevel"),
				bundle.getString("capacity"), bundle.getString("usage") });

		this.raidLevelLB.setBounds(190, 90, maxLength, 20);
		this.capacityLB.setBounds(190, 120, maxLength, 20);
		this.usageLB.setBounds(190, 150, maxLength, 20);

		this.raidlevelValueLB.setBounds(210 + maxLength, 90, 500 - maxLength
				- 210, 20);
		this.capacityValueLB.setBounds(210 + maxLength, 120, 500 - maxLength
				- 210, 20);
		this.usageValueLB
				.setBounds(210 + maxLength, 150, 500 - maxLength - 210, 20);
	}

	/**
	 * Creates every widget and builds the three alternative panels. `noDiskPanel` and
	 * `noVolumePanel` each hold a title above a centered message. `mainPanel` holds
	 * `volumeScrollPane` beside `volumeInformationPanel`, which carries the captions, the values,
	 * the legend panel and the status labels. The method ends by laying out only `mainPanel` in
	 * this component, and `checkDiskAndVolumeStatus` later replaces that layout.
	 */
	private void initComponents() {
		this.mainTitleLB = new JLabel();
		this.mainTitle1 = new JLabel();
		this.mainTitle2 = new JLabel();
		this.volumeList = new JList();
		this.jScrollPane1 = new JScrollPane();
		this.volumeListPane = new MercuryListPane();
		this.refreshPM = new JPopupMenu();
		this.refreshMenuItem = new JMenuItem();
		this.noDiskPanel = new JPanel();
		this.subTitle = new JLabel();
		this.messageLB = new JLabel();
		this.noVolumePanel = new JPanel();
		this.noVolumeSubTitle = new JLabel();
		this.noVolumeMessageLB = new JLabel();
		this.jButton1 = new JButton();
		this.mainPanel = new JPanel();
		this.volumeScrollPane = new MercuryScrollPane();
		this.volumeInformationPanel = new JPanel();
		this.statusLabel = new JLabel();
		this.usagePanel = new JPanel();
		this.usageSpaceLB = new JLabel();
		this.freeSpaceLB = new JLabel();
		this.volumeInformationLB = new JLabel();
		this.raidLevelLB = new JLabel();
		this.usageLB = new JLabel();
		this.capacityLB = new JLabel();
		this.capacityValueLB = new JLabel();
		this.usageValueLB = new JLabel();
		this.raidlevelValueLB = new JLabel();
		this.functionStatusLabel = new JLabel();

		// Font style 1 is `Font.BOLD`; style 0, used further down, is `Font.PLAIN`.
		this.mainTitleLB.setFont(new Font("Dialog", 1, 24));
		this.mainTitleLB.setForeground(new Color(51, 102, 255));
		// A local bundle with the same base name shadows the field for the rest of this method.
		ResourceBundle bundle = ResourceBundle
				.getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");

		this.mainTitleLB.setText(bundle.getString("volumelist"));

		this.mainTitle1.setFont(new Font("Dialog", 1, 24));
		this.mainTitle1.setForeground(new Color(51, 102, 255));
		this.mainTitle1.setText(bundle.getString("volumelist"));

		this.mainTitle2.setFont(new Font("Dialog", 1, 24));
		this.mainTitle2.setForeground(new Color(51, 102, 255));
		this.mainTitle2.setText(bundle.getString("volumelist"));

		this.volumeList.setFont(new Font("Dialog", 0, 12));

		// 0 is `ListSelectionModel.SINGLE_SELECTION`, so at most one row can be selected.
		this.volumeList.setSelectionMode(0);
		this.volumeList.setOpaque(false);
		this.volumeList.setVisibleRowCount(3);
		this.volumeList.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				VolumeList.this.volumeListvolumeSelected(evt);
			}

			public void mouseClicked(MouseEvent evt) {
				VolumeList.this.volumeListrefresh(evt);
			}
		});
		// 31 and 21 are the `ScrollPaneConstants` values that never show the horizontal and
		// vertical scroll bars.
		this.jScrollPane1.setHorizontalScrollBarPolicy(31);

		this.jScrollPane1.setVerticalScrollBarPolicy(21);

		this.jScrollPane1.setOpaque(false);
		// Clicks on the list pane go to `volumeListPaneMouseClicked`, which opens the refresh
		// popup for the third mouse button.
		this.volumeListPane.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				VolumeList.this.volumeListPaneMouseClicked(evt);
			}
		});
		this.refreshMenuItem.setText("Refresh");
		this.refreshMenuItem.setOpaque(false);
		this.refreshMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				VolumeList.this.refreshMenuItemActionPerformed(evt);
			}
		});
		this.refreshPM.add(this.refreshMenuItem);

		// Both placeholder panels carry the same name that `getName` and `getProperty` return.
		this.noDiskPanel.setName("DAS_VolumeList");
		this.noDiskPanel.setOpaque(false);

		this.subTitle.setFont(new Font("Dialog", 0, 18));
		this.subTitle.setForeground(new Color(255, 255, 255));
		this.subTitle.setText(bundle.getString("No Disk Title"));

		this.messageLB.setFont(new Font("Dialog", 0, 12));
		this.messageLB.setForeground(new Color(255, 255, 255));
		// 0 is `SwingConstants.CENTER`, so the message text is centered across the panel width.
		this.messageLB.setHorizontalAlignment(0);
		this.messageLB.setText(bundle.getString("No Disk"));

		GroupLayout noDiskPanelLayout = new GroupLayout(this.noDiskPanel);
		this.noDiskPanel.setLayout(noDiskPanelLayout);
		noDiskPanelLayout
				.setHorizontalGroup(noDiskPanelLayout
						.createParallelGroup(GroupLayout.LEADING).add(
								noDiskPanelLayout.createSequentialGroup()
										.addContainerGap()
										.add(noDiskPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
														this.messageLB, GroupLayout.DEFAULT_SIZE, 447, 
														Short.MAX_VALUE).add(this.subTitle, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)).addContainerGap()));

		noDiskPanelLayout.setVerticalGroup(
							noDiskPanelLayout
									.createParallelGroup(GroupLayout.LEADING)
									.add(noDiskPanelLayout.createSequentialGroup().addContainerGap().add(this.subTitle, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(LayoutStyle.RELATED)
											.add(this.messageLB, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addContainerGap(87, 
													Short.MAX_VALUE)));



		this.noVolumePanel.setName("DAS_VolumeList");
		this.noVolumePanel.setOpaque(false);

		this.noVolumeSubTitle.setFont(new Font("Dialog", 0, 18));
		this.noVolumeSubTitle.setForeground(new Color(255, 255, 255));
		this.noVolumeSubTitle.setText(bundle.getString("No Volume"));

		this.noVolumeMessageLB.setFont(new Font("Dialog", 0, 12));
		this.noVolumeMessageLB.setForeground(new Color(255, 255, 255));
		this.noVolumeMessageLB.setHorizontalAlignment(0);
		this.noVolumeMessageLB.setText(bundle.getString("No Volume Message"));

		GroupLayout noVolumePanelLayout = new GroupLayout(this.noVolumePanel);
		this.noVolumePanel.setLayout(noVolumePanelLayout);
		noVolumePanelLayout
				.setHorizontalGroup(noVolumePanelLayout
						.createParallelGroup(GroupLayout.LEADING).add(
								GroupLayout.TRAILING,
								noVolumePanelLayout.createSequentialGroup()
										.addContainerGap()
										.add(noVolumePanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, this.noVolumeMessageLB, GroupLayout.DEFAULT_SIZE, 551, 
														Short.MAX_VALUE).add(GroupLayout.LEADING, this.noVolumeSubTitle, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)).addContainerGap()));

		noVolumePanelLayout
				.setVerticalGroup(
							noVolumePanelLayout
									.createParallelGroup(GroupLayout.LEADING)
									.add(noVolumePanelLayout.createSequentialGroup().addContainerGap().add(this.noVolumeSubTitle, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(LayoutStyle.RELATED)
											.add(this.noVolumeMessageLB, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addContainerGap(245, 
													Short.MAX_VALUE)));

		this.jButton1.setBorderPainted(false);
		this.jButton1.setContentAreaFilled(false);
		this.jButton1.setDefaultCapable(false);
		this.jButton1.setFocusPainted(false);
		this.jButton1.setFocusable(false);
		this.jButton1.setMaximumSize(new Dimension(81, 27));
		this.jButton1.setPreferredSize(new Dimension(81, 27));

		this.mainPanel.setOpaque(false);

		this.volumeScrollPane.setHorizontalScrollbarPolicy(0);

		this.volumeScrollPane.setUsingBorder(false);
		this.volumeScrollPane.setVerticalScrollBarUnitIncrememt(0);
		this.volumeScrollPane.setVerticalScrollbarPolicy(2);

		this.volumeScrollPane.setView(this.volumeListPane);

		this.volumeInformationPanel.setOpaque(false);

		this.statusLabel.setBackground(new Color(204, 255, 0));
		this.statusLabel.setFont(new Font("Dialog", 0, 12));
		this.statusLabel.setForeground(new Color(255, 255, 255));

		this.usagePanel.setOpaque(false);

		this.usageSpaceLB.setFont(new Font("Dialog", 0, 12));
		this.usageSpaceLB.setForeground(new Color(255, 255, 255));
		// Used-space legend entry; `repaintVolumeList` hides it and `showVolumeData` shows it
		// again once a volume is displayed.
		this.usageSpaceLB
				.setIcon(new ImageIcon(getClass()
						.getResource(
								"/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/yellow.PNG")));
		this.usageSpaceLB.setText(bundle.getString("Usedspace"));

		this.freeSpaceLB.setFont(new Font("Dialog", 0, 12));
		this.freeSpaceLB.setForeground(new Color(255, 255, 255));
		this.freeSpaceLB
				.setIcon(new ImageIcon(getClass()
						.getResource(
								"/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/blue.png")));
		this.freeSpaceLB.setText(bundle.getString("Freespace"));

		GroupLayout usagePanelLayout = new GroupLayout(this.usagePanel);
		this.usagePanel.setLayout(usagePanelLayout);
		usagePanelLayout.setHorizontalGroup(usagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(usagePanelLayout
												.createSequentialGroup()
										.addContainerGap()
										.add(this.freeSpaceLB)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(this.usageSpaceLB)
										.addContainerGap(80, Short.MAX_VALUE)));

		usagePanelLayout.setVerticalGroup(usagePanelLayout.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING,
								usagePanelLayout.createSequentialGroup()
										.addContainerGap(115, Short.MAX_VALUE)
										.add(usagePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.freeSpaceLB).add(this.usageSpaceLB))
										.addContainerGap()));

		this.volumeInformationLB.setFont(new Font("Dialog", 1, 18));
		this.volumeInformationLB.setForeground(new Color(255, 255, 255));
		// `repaintVolumeList` replaces this literal text with the bundle's caption.
		this.volumeInformationLB.setText("Volume Information:");

		this.raidLevelLB.setBackground(new Color(153, 255, 102));
		this.raidLevelLB.setFont(new Font("Dialog", 0, 14));
		this.raidLevelLB.setForeground(new Color(255, 255, 255));
		this.raidLevelLB.setText(bundle.getString("raidlevel"));

		this.usageLB.setBackground(new Color(153, 255, 102));
		this.usageLB.setFont(new Font("Dialog", 0, 14));
		this.usageLB.setForeground(new Color(255, 255, 255));
		this.usageLB.setText(bundle.getString("usage"));

		this.capacityLB.setBackground(new Color(153, 255, 102));
		this.capacityLB.setFont(new Font("Dialog", 0, 14));
		this.capacityLB.setForeground(new Color(255, 255, 255));
		this.capacityLB.setText(bundle.getString("capacity"));

		this.capacityValueLB.setBackground(new Color(204, 0, 51));
		this.capacityValueLB.setFont(new Font("Dialog", 0, 14));
		this.capacityValueLB.setForeground(new Color(255, 255, 255));

		this.usageValueLB.setBackground(new Color(204, 0, 51));
		this.usageValueLB.setFont(new Font("Dialog", 0, 12));
		this.usageValueLB.setForeground(new Color(255, 255, 255));

		this.raidlevelValueLB.setBackground(new Color(204, 0, 51));
		this.raidlevelValueLB.setFont(new Font("Dialog", 0, 14));
		this.raidlevelValueLB.setForeground(new Color(255, 255, 255));

		this.functionStatusLabel.setFont(new Font("Lucida Grande", 1, 18));
		this.functionStatusLabel.setForeground(new Color(255, 0, 0));

		// Captions and values form two columns inside one sequential group, and
		// `doPartialRelayout` later sets their bounds directly. `functionStatusLabel` sits in its
		// own parallel group, so it shares the panel's space with the other rows.
		GroupLayout volumeInformationPanelLayout = new GroupLayout(this.volumeInformationPanel);
		this.volumeInformationPanel.setLayout(volumeInformationPanelLayout);
		volumeInformationPanelLayout.setHorizontalGroup(
							volumeInformationPanelLayout
									.createParallelGroup(GroupLayout.LEADING)
									.add(volumeInformationPanelLayout
											.createSequentialGroup()
											.add(volumeInformationPanelLayout
													.createParallelGroup(GroupLayout.LEADING)
													.add(volumeInformationPanelLayout
															.createSequentialGroup()
															.add(volumeInformationPanelLayout
																	.createParallelGroup(GroupLayout.LEADING,
																			false)
																	.add(this.raidLevelLB,
																			GroupLayout.DEFAULT_SIZE,
																			115,
																			Short.MAX_VALUE)
																	.add(this.capacityLB,
																			GroupLayout.DEFAULT_SIZE,
																			115,
																			Short.MAX_VALUE)
																	.add(this.usageLB,
																			GroupLayout.PREFERRED_SIZE,
																			115,
																			GroupLayout.PREFERRED_SIZE))
															.addPreferredGap(
																	LayoutStyle.RELATED)
															.add(volumeInformationPanelLayout
																	.createParallelGroup(GroupLayout.LEADING,
																			false)
																	.add(this.raidlevelValueLB,
																			GroupLayout.DEFAULT_SIZE,
																			114,
																			Short.MAX_VALUE)
																	.add(this.capacityValueLB,
																			GroupLayout.DEFAULT_SIZE,
																			114,
																			Short.MAX_VALUE)
																	.add(this.usageValueLB,
																			GroupLayout.PREFERRED_SIZE,
																			114,
																			GroupLayout.PREFERRED_SIZE))
															.add(30, 30, 30))
													.add(this.volumeInformationLB,
															GroupLayout.DEFAULT_SIZE,
															286,
															Short.MAX_VALUE)
													.add(this.statusLabel,
															GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
													.add(volumeInformationPanelLayout
															.createSequentialGroup()
															.add(this.usagePanel,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	
																	Short.MAX_VALUE)
															.addPreferredGap(
																	
																	LayoutStyle.RELATED, 31, 
																	Short.MAX_VALUE)))
											
											.addContainerGap())
									.add(volumeInformationPanelLayout
											.createParallelGroup(GroupLayout.LEADING)
											.add(volumeInformationPanelLayout
													.createSequentialGroup()
													.addContainerGap()
													.add(this.functionStatusLabel)
													.addContainerGap())));

		volumeInformationPanelLayout
				.setVerticalGroup(
							volumeInformationPanelLayout
									.createParallelGroup(GroupLayout.LEADING)
									.add(volumeInformationPanelLayout
											.createSequentialGroup()
											.add(this.volumeInformationLB)
											.add(8, 8, 8)
											.add(volumeInformationPanelLayout
													.createParallelGroup(GroupLayout.LEADING)
													.add(this.raidLevelLB,
															GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
													.add(this.raidlevelValueLB,
															GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
											.add(10, 10, 10)
											.add(volumeInformationPanelLayout
													.createParallelGroup(GroupLayout.LEADING)
													.add(this.capacityLB)
													.add(this.capacityValueLB,
															GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(volumeInformationPanelLayout
													.createParallelGroup(GroupLayout.LEADING)
													.add(this.usageLB)
													.add(this.usageValueLB,
															GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													LayoutStyle.RELATED)
											.add(this.usagePanel,
													GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)
											.add(this.statusLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
											.add(20, 20, 20))
									.add(volumeInformationPanelLayout
											.createParallelGroup(GroupLayout.LEADING)
											.add(volumeInformationPanelLayout
													.createSequentialGroup()
													.addContainerGap()
													.add(this.functionStatusLabel)
													.addContainerGap(298,
															Short.MAX_VALUE))));

		GroupLayout mainPanelLayout = new GroupLayout(this.mainPanel);
		this.mainPanel.setLayout(mainPanelLayout);
		// The list column is fixed at 170 px, and the information panel takes the remaining width.
		mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
						.add(mainPanelLayout.createSequentialGroup()
										.addContainerGap()
										.add(this.volumeScrollPane, GroupLayout.PREFERRED_SIZE,
												170, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(this.volumeInformationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		mainPanelLayout.setVerticalGroup(
							mainPanelLayout
									.createParallelGroup(GroupLayout.LEADING)
									.add(mainPanelLayout
											.createSequentialGroup()
											.addContainerGap()
											.add(mainPanelLayout
													.createParallelGroup(GroupLayout.LEADING)
													.add(this.volumeInformationPanel,
															GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.add(this.volumeScrollPane,
															GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE))
											.addContainerGap()));

		// This first layout shows `mainPanel`; `checkDiskAndVolumeStatus` replaces it with a new
		// `GroupLayout` on every call.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(this.mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 
						Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(this.mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
				Short.MAX_VALUE));
	}

	private void volumeListrefresh(MouseEvent evt) {
	}

	private void volumeListvolumeSelected(MouseEvent evt) {
	}

	/**
	 * Button 3 is `MouseEvent.BUTTON3`, and the popup opens at the click point inside
	 * `volumeListPane`. Clicks with other buttons do nothing here.
	 */
	private void volumeListPaneMouseClicked(MouseEvent evt) {
		if (3 == evt.getButton())
			this.refreshPM.show(this.volumeListPane, evt.getX(), evt.getY());
	}

	/**
	 * Stores freshly fetched device letters in the DAS data, then reruns the panel choice and
	 * reloads the list only if `mainPanel` ends up shown. The `finally` block hides the popup
	 * whether or not an exception was thrown.
	 */
	private void refreshMenuItemActionPerformed(ActionEvent evt) {
		try {
			DASTool dasTool = new DASTool();
			this.mainResource.getDASData().setMountPoints(
					dasTool.getDeviceLetters(this.mainResource.getDASData()));
			if (checkDiskAndVolumeStatus())
				repaintVolumeList();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.refreshPM.setVisible(false);
		}
	}

	public void refreshUI() {
	}

	/**
	 * Returns the same fixed name for any key, including null.
	 */
	public String getProperty(String arg0) {
		return "DAS_VolumeList";
	}

	/**
	 * Fixed name, shared with `getProperty` and the two placeholder panels.
	 */
	public String getName() {
		return "DAS_VolumeList";
	}

	/**
	 * Answers true for every event id without acting on it.
	 */
	public boolean DispatchEvent(int eventID) {
		return true;
	}

	/**
	 * Only the exact message "DASData refreshed" reloads the list, and it does so through
	 * `paintData` alone, without rerunning the panel choice. A null message fails the `equals`
	 * test and is ignored. A message that is not a `String` makes the cast throw
	 * `ClassCastException` before the comparison.
	 */
	public void update(Observable obv, Object message) {
		if ("DASData refreshed".equals((String) message))
			paintData();
	}
}
