/*
 * Renders each row of the device tree as a freshly built label whose text, icon and font depend on
 * the node's user object. String nodes get a category icon chosen by text prefix; DAS nodes show
 * their display name; NAS nodes get a default marker, any message from the running background task
 * and an icon set by type and reachability. Rendering a NAS node can also write a corrected
 * default IP to the database. All rows share one static widest-text width, so every label is sized
 * to the widest row rendered so far.
 */
package com.alderia.smartNavi;

import com.alderia.smartNavi.commonAction.MyBackgroundActivityRunnable;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class DeviceTreeCellRenderer implements TreeCellRenderer {
	/**
	 * Icons are loaded from the classpath once per renderer instance and reused for every row.
	 */
	private final ImageIcon ICON_NASLIST = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/iconNASList.png"));
	private final ImageIcon ICON_RESCAN = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/rescan.gif"));
	private final ImageIcon ICON_WAN_NASLIST = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/WanNASList.png"));
	private final ImageIcon ICON_NAS = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/iconNAS.png"));
	private final ImageIcon ICON_WAN_NAS = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/WanNASNode.png"));
	private final ImageIcon ICON_NAS_OFFLINE = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/off_line_icon.png"));
	private final ImageIcon ICON_HBALIST = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/iconHBAList.png"));
	private final ImageIcon ICON_HBA = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/iconHBA.png"));
	private SmartDB db ;	
	MSNFrame msnFrame = null;
	/**
	 * The database and frame are taken from the main resource once and used on every NAS row
	 * render.
	 */
	public DeviceTreeCellRenderer(MainResource mainResource) {
		this.db = mainResource.getSmartDB();
		this.msnFrame = mainResource.getMsnFrame();
	}
	/**
	 * Static, so every renderer instance shares it; it only grows, e.g. after rows measuring 120
	 * and 150 pixels it stays 150 even when an 80-pixel row is drawn.
	 */
	public static int maxLength = 0;
    static final Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 13);
	/**
	 * Written on each render call and read later by the label's paint override to decide whether
	 * to draw the highlight.
	 */
	boolean isSelected ; // 选择状态.
	/**
	 * 定义树节点图标、文字
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		boolean hasBGActivity = false;
		//渲染树节点为标签
		JLabel label = new JLabel(){
			// The highlight rectangle starts 21 pixels in and spans the rest of the preferred
			// width and the full height.
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (isSelected) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setColor(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
					// 画选中.
					g2d.fillRect(21, 0, getPreferredSize().width-21, getPreferredSize().height);
				}
			}
			
		};
		label.setHorizontalAlignment(SwingConstants.LEFT);
		//树节点文字字体
		label.setFont(FONT_DIALOG);
		label.setOpaque(false);
		isSelected = sel;
		// Selected rows use black text and unselected rows white text; a background-activity row
		// is set to light gray at the end instead.
		if (sel) {
			label.setForeground(Color.BLACK);
		} else {
			label.setForeground(Color.WHITE);
		}
		if (value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode dmtnNode = (DefaultMutableTreeNode) value;
			Object obj = dmtnNode.getUserObject();
			//第一层节点分类的字符串资料
			if (obj instanceof String) {

				String deviceList = (String) obj;
				label.setText(deviceList);
				// Prefixes are tested in this order; "DAS" and any unmatched text both get the NAS
				// list icon, and matching is case-sensitive.
				if (deviceList.startsWith("HBA")) {
					label.setIcon(ICON_HBALIST);
				} else if (deviceList.startsWith("Wan")) {
					label.setIcon(ICON_WAN_NASLIST);
				} else if (deviceList.startsWith("DAS")) {
					label.setIcon(ICON_NASLIST);
				} else if (deviceList.startsWith("Rescan")) {
					label.setIcon(ICON_RESCAN);
				}else {
					label.setIcon(ICON_NASLIST);
				}
				return label;
			}
			// 第二层节点的Local DAS Node的资料
			else if (obj instanceof DASData) {
				label.setIcon(ICON_NAS);
				DASData das = (DASData) obj;
				label.setText(das.getDisplayName());
				return label;
			}
			//第二层节点的NAS数据
			else if (obj instanceof NASData) {
				NASData nas = (NASData) obj;
				// 当前节点的MAC 用以判断是否是默认NAS節點 
				String nasMAC = nas.getMAC();
				
				// 得到數据库里儲存的默认NAS数据
				String defaultNasMAC = db.getDefaultNasMAC();
				String defaultNasIP = db.getDefaultNasIP();
				
				// 判斷默认NAS节点的IP是否发生了改變
				boolean isWrongIP = nas.isWrongIP(defaultNasMAC, defaultNasIP);
				// When the check reports a changed IP, this node's current IP is saved as the
				// default NAS IP while rendering.
				if (isWrongIP) {
					String nasIP = nas.getIP();
					// 将新的IP地址保存为默认NAS的IP
					db.setDefaultNasIP(nasIP);
				}	
				
				boolean isDefaultNAS = false;

				// A node without a MAC is never treated as the default NAS.
				if (nasMAC != null) {
					isDefaultNAS = nasMAC.equals(defaultNasMAC);
				}
				
				// 得到当前的NAS數据
				String nasDescription = nas.toString();

				// default 字标说明
				String defaultString = "(" +  MSNFrame.bundle.getString("Default") + ")";

				// When this worker's current task names the same MAC as this node, the task
				// message is prefixed as "message - description" and the row is later grayed.
				MSNFrame.PoolWorker p = msnFrame.getBackgroundPoolWorker(7205);
				
				String text = "";
				if (p != null) {
					MyBackgroundActivityRunnable r = p
							.getCurrentRunnable();
					if (r != null) {
						boolean hasBackgroundActivity = nasMAC != null && nasMAC.equals(r
								.getNASMac());
						if (hasBackgroundActivity) {
							text = r.getMessage() + " - ";
							hasBGActivity = true;
						}
					}
				}
				nasDescription = text + nasDescription;
				
				// The default NAS gets the "(Default)" suffix and bold text; other NAS rows stay
				// plain.
				if (isDefaultNAS) {
					nasDescription += defaultString;
					label.setFont(label.getFont().deriveFont(Font.BOLD));

					FontMetrics fm = label.getFontMetrics(label.getFont());
					int length_Text = fm.stringWidth(nasDescription);
					
					label.setText(nasDescription);
				} else {
					label.setFont(label.getFont().deriveFont(Font.PLAIN));
					FontMetrics fm = label.getFontMetrics(label.getFont());
					int length_Text = fm.stringWidth(nasDescription);

					int length_Buffer = fm.stringWidth(defaultString);

					int length = length_Text + length_Buffer;

					label.setText(nasDescription );
				}
				// Type 16 shows the local NAS icon, or the offline icon when unreachable; every
				// other type gets the WAN NAS icon.
				if (nas.getNASType() == 16) {
					if (nas.getIsReachable()) {
						label.setIcon(ICON_NAS);
					} else {
						label.setIcon(ICON_NAS_OFFLINE);
					}
				} else {
					label.setIcon(ICON_WAN_NAS);
				}
			} else {
				label.setFont(label.getFont().deriveFont(Font.PLAIN));
			}
		}  
		// The width is measured in the label's final font, so bold default rows count wider.
		FontMetrics fm = label.getFontMetrics(label.getFont());
		int length = fm.stringWidth(label.getText());
		if (length >= maxLength) {
			maxLength = length;
		}
		// Width adds 40 pixels to the widest text seen, e.g. maxLength 150 gives 190 by 21 for
		// every row.
		label.setPreferredSize(new Dimension(maxLength+40, 21));
		if (hasBGActivity) {
			label.setForeground(Color.LIGHT_GRAY);
		}
		return label;
	}
	
	boolean isNAS = false;

	public void _paint(Graphics g) {
		
	}
	public void paint(Graphics g) {
	}
}
