/*
 * Lays out the source-photo thumbnails in a flow grid and owns the thumbnail and selection lists
 * that every SourceLabel shares. setThumbNailList collects picture files from a directory, then
 * builds, scales and adds labels on a background thread while a progress dialog is shown, and
 * rebuilds the layout at the end. Pressing on the empty background clears both panels' selections
 * and starts a rubber band: mouse presses and drags update the two corner points, paint turns them
 * into the selection rectangle, and each drag selects the labels that rectangle touches. Ctrl+A is
 * sent to whichever panel MakeAlbum.lastMouseClick names.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.dialog.Progress;
import com.alderia.smartNavi.plugins.album.dialog.AlbumDialog;
import com.alderia.smartNavi.plugins.album.utils.FileUtils;
import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class SourcePanel extends JPanel {
	/**
	 * Only the height is recomputed; the preferred width keeps this value.
	 */
	private int contanirPanelWidth = 55; // 面板宽度
	private int contanirPanelHieght = 0;
	/**
	 * Used as a divisor in setCountPanelAreaHeight, so it must be positive.
	 */
	private int cellsShow = 0; // 每行显示的缩略图数

	private SourceLabel lastLabel;
	private List thumbNailList = new java.util.ArrayList();// 缩略图列表
	private List selectedList = new java.util.ArrayList();// 选择列表

	private SourcePanel self;

	protected JPopupMenu PM;

	/**
	 * The press point anchors the rubber band; when both corners are equal paint draws no
	 * rectangle.
	 */
	private int srcx, srcy;
	private int destx, desty;
	/**
	 * Written only in paint and read by mouseDragged.
	 */
	private Rectangle rectSelection = new Rectangle();
	protected MakeAlbum makeAlbum;

	private Dimension d;

	public SourcePanel() {
		super();
		setOpaque(true);
		this.setBackground(new Color(214, 229, 250));
		setLayout(new FlowLayout(FlowLayout.LEFT, 15, 15));
	}

	private static SourcePanel sourcePanel;
	public SourcePanel(int cellsShow, final MakeAlbum makeAlbum) {
		super();
		this.cellsShow = cellsShow;
		self = this;
		// The most recently constructed panel is what getSourcePanel returns.
		SourcePanel.sourcePanel = this;
		this.makeAlbum = makeAlbum;
		setOpaque(false);
		this.setBackground(new Color(214, 229, 250));
		setLayout(new FlowLayout(FlowLayout.LEADING, 10, 10));

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				SourcePanelMouseClicked(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				SourcePanelMouseReleased(evt);
			}

			public void mousePressed(MouseEvent evt) {
				SourcePanelMousePressed(evt);
			}

			private void SourcePanelMouseClicked(MouseEvent evt) {
				self.requestFocus();
				//右键显示
				if (evt.getButton() == evt.BUTTON3) {
					JPopupMenu pm = MakeAlbum.getSourcePanelPM();
					pm.show(self, evt.getX(), evt.getY());
				}
			}

			// Clears both panels' selections, then puts both corners at the press point so no
			// rectangle is drawn.
			private void SourcePanelMousePressed(MouseEvent evt) {
				MakeAlbum.lastMouseClick = "SourcePanel";
				self.requestFocus();
				List photoSelectedList = MakeAlbum.getPhotoSelectedList();
				//照片选择释放
				for (int i = 0; i < photoSelectedList.size(); i++) {
					PhotoLabel pl = (PhotoLabel) photoSelectedList.get(i);
					pl.setIsSelected(false);
					pl.setItemBorder();
				}
				photoSelectedList.clear();
				//源照片选择释放
				List sourceSelectedList = MakeAlbum.getSourceSelectedList();
				for (int i = 0; i < sourceSelectedList.size(); i++) {
					SourceLabel sl = (SourceLabel) sourceSelectedList.get(i);
					sl.setIsSelected(false);
					sl.setItemBorder();
				}
				sourceSelectedList.clear();

				//开始点
				destx = srcx = evt.getX();
				desty = srcy = evt.getY();
				repaint();

				//判断按钮可视性
				self.setRotateEnable();

			}

			// Collapsing both corners to the release point hides the rectangle while keeping the
			// labels it selected.
			private void SourcePanelMouseReleased(MouseEvent evt) {
				self.requestFocus();
				//结束点
				destx = srcx = evt.getX();
				desty = srcy = evt.getY();
				repaint();
			}

		});
		addMouseMotionListener(new MouseMotionAdapter() {
			//某一区域内的选择
			public void mouseDragged(MouseEvent e) {
				self.requestFocus();
				destx = e.getX();
				desty = e.getY();
				repaint();
				if (thumbNailList.size() > 0) {
					SourceLabel sl = null;
					for (int i = 0; i < thumbNailList.size(); i++) {
						sl = (SourceLabel) thumbNailList.get(i);
						// rectSelection is updated only in paint, so this test uses the rectangle
						// from the most recent paint rather than this event's point.
						if (rectSelection.intersects(sl.getBounds())
								&& !sl.isSelected()) {
							//在区域内且没选中，则加入选择序列
							selectedList.add(sl);
							sl.setIsSelected(true);
						} else if (!rectSelection.intersects(sl.getBounds())
								&& sl.isSelected()) {
							//不在区域内且已选中，则从选择序列移除
							selectedList.remove(sl);
							sl.setIsSelected(false);
						}

					}
					self.setRotateEnable();
				}
				//滚动到拖动位置
				Rectangle r = new Rectangle(e.getX(), e.getY(), 10, 10);
				JViewport vp = makeAlbum.getSourceScrollPane().getViewport();
				((JComponent) vp.getView()).scrollRectToVisible(r);
			}
		});

		this.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				//Ctrl + A 全部选择
				if (e.isControlDown()) {
					// Ctrl+A goes to whichever panel
					// MakeAlbum.lastMouseClick names.
					if (KeyEvent.VK_A == e.getKeyCode()) {
						if (MakeAlbum.lastMouseClick.equals("SourcePanel")) {
							MakeAlbum.sourcePanel.selectAll();
						} else if (MakeAlbum.lastMouseClick.equals("PhotoPanel")) {
							MakeAlbum.photoPanel.selectAll();
						}
					}
				}
			}

			public void keyReleased(KeyEvent e) {

			}
		});

	}
	
	public static SourcePanel getSourcePanel() {
		return SourcePanel.sourcePanel;
	}


	public void paint(Graphics g) {
		super.paint(g);
		// Normalizes the corners; for src (10,20) and dest (4,30) the rectangle is x 4, y 20,
		// width 7, height 11, the +1 counting both edge pixels.
		if ((srcx != destx) || (srcy != desty)) {
			int x1 = srcx < destx ? srcx : destx;
			int y1 = srcy < desty ? srcy : desty;
			int x2 = srcx > destx ? srcx : destx;
			int y2 = srcy > desty ? srcy : desty;

			rectSelection.x = x1;
			rectSelection.y = y1;
			rectSelection.width = x2 - x1 + 1;
			rectSelection.height = y2 - y1 + 1;
			Graphics2D g2d = (Graphics2D) g;
			// A faint white outline and an almost transparent fill keep the thumbnails visible
			// beneath the band.
			g2d.setColor(new Color(255, 255, 255, 50));
			g2d.draw(rectSelection);
			g2d.setColor(new Color(255, 255, 255, 10));
			g2d.fillRect(x1, y1, rectSelection.width, rectSelection.height);
		}
	}

	
	public void reSize() {
		setCountPanelAreaHeight(cellsShow, thumbNailList.size());
		setPreferredSize(new Dimension(contanirPanelWidth, contanirPanelHieght));
	}

	public void setThumbNailList(File f, boolean isUsb) {

		
		// Old labels are dropped before loading; the panel's children are only rebuilt by
		// refreshUI.
		this.thumbNailList.clear();
		
		ArrayList ls = new ArrayList();
		// With isUsb the directory tree is searched recursively; otherwise only the given
		// directory is read.
		if (isUsb) {
			try {
				FileUtils.getPicturesFromDirRecursive(f, ls);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} else {
			if (FileUtils.hasPictures(f)) {
				ls = (ArrayList) FileUtils.getPictures(f);
			}
		}

		final List lsTemp = ls;

		// With no pictures the panel is rebuilt from the now-empty list and no loader or dialog is
		// started.
		if(lsTemp.size() == 0) {
			refreshUI();
			return;
		}
		setCountPanelAreaHeight(cellsShow, ls.size());
		setPreferredSize(new Dimension(contanirPanelWidth, contanirPanelHieght));
		final Progress p = new Progress(null, true);
		d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog on the screen; a 1920-pixel-wide screen and a 400-pixel dialog give x
		// = 760.
		p.setLocation(Math.round(Math.round((d.getWidth() - p.getWidth()) / 2.0)), Math.round(Math.round((d.getHeight() - p.getHeight()) / 2.0)));
		Thread loadThumbnails = new Thread(new Runnable() {
			public void run() {
				int current = 0;
				int size = lsTemp.size();
				boolean foundLargePhoto = false;
				for (int i = 0; i < size; i++) {
					current = i;
					File fx = ((File) lsTemp.get(i));
					final SourceLabel sl;
					// The label size follows the current panel mode; the tooltip is placed at the
					// bottom centre of the label.
					if ("default".equals(PhotoAlbum.currentPanelMode)) {
						sl = new SourceLabel(MakeAlbum.DEFAULT_LABEL_SIZE.width,
								MakeAlbum.DEFAULT_LABEL_SIZE.height, fx.getAbsolutePath(), self) {
							public Point getToolTipLocation(MouseEvent event) {
								return new Point(this.getWidth() / 2, this.getHeight());
							}
						};
					} else if ("max".equals(PhotoAlbum.currentPanelMode)) {
						sl = new SourceLabel(MakeAlbum.MAX_LABEL_SIZE.width,
								MakeAlbum.MAX_LABEL_SIZE.height, fx.getAbsolutePath(), self) {
							public Point getToolTipLocation(MouseEvent event) {
								return new Point(this.getWidth() / 2, this.getHeight());
							}
						};
					} else {
						sl = null;
					}
					
					// Photos whose resolution is too large, or that cannot be loaded,
					// are skipped and reported after loading.
					try
					{
						// Loading picture dimension only, avoiding to OutofMemoryError
						HashMap dimensions = new HashMap();
						// Reads only the size first, so oversized pictures are rejected before the
						// full image is decoded.
						ImageUtils.getPictureDimension(new File(sl.getPath()), dimensions);
						int width = (Integer) dimensions.get("width");
						int height = (Integer) dimensions.get("height");
						// check the picture's dimension
						long pixl = width*height;
						// Max pixel count for loading as thumbnail
						final long maxPixl = 9000000;
						// The limit is 9,000,000 pixels: a 4000 by 3000 photo has 12,000,000 and
						// is skipped.
						if(pixl>maxPixl)
						{
							foundLargePhoto = true;
							continue;
						}
						// Loading pictures, probably causing OOM Error
						BufferedImage originalImg = ImageUtils.loadImage(sl.getPath());
						
						if(originalImg==null)
						{
							
							// Images that fail to load, like oversized ones, set the flag and are
							// reported once after the loop.
							foundLargePhoto = true;
							continue;
						}
						// Default and max sizes each get an origin copy and a current copy, scaled
						// separately from the same source image.
						sl.setDefaultOriginBufImg(ImageUtils.createScaledImage(originalImg, MakeAlbum.DEFAULT_IMAGE_SIZE.width, MakeAlbum.DEFAULT_IMAGE_SIZE.height, true));
						sl.setDefaultCurrentImage(ImageUtils.createScaledImage(originalImg, MakeAlbum.DEFAULT_IMAGE_SIZE.width, MakeAlbum.DEFAULT_IMAGE_SIZE.height, true));
						sl.setMaxOriginBufImg(ImageUtils.createScaledImage(originalImg, MakeAlbum.MAX_IMAGE_SIZE.width, MakeAlbum.MAX_IMAGE_SIZE.height, true));
						sl.setMaxCurrentImage(ImageUtils.createScaledImage(originalImg, MakeAlbum.MAX_IMAGE_SIZE.width, MakeAlbum.MAX_IMAGE_SIZE.height, true));
					}
					catch(Exception e)
					{
						
						foundLargePhoto = true;
						continue;
					}
					
					sl.repaint();
					
					// The percentage uses the index before this item is counted: with 4 photos the
					// last one shows 75, and 100 is set only after the loop.
					int percent = current * 100 / size;
					p.getProgressBar().setValue(percent);
					thumbNailList.add(sl);
					
					try {
						// Pauses half a second after each loaded photo; an interrupt hides the
						// dialog and returns without calling refreshUI.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						p.getProgressBar().setValue(0);
						p.setVisible(false);
						return;

					}
				}

				p.getProgressBar().setValue(100);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						p.setVisible(false);
					}
				});
				self.refreshUI();
				
				if(foundLargePhoto)
				{
					AlbumDialog.showErrorMessageAboutLoadPhoto(PhotoAlbum.getMainResource());
				}
			}
		});
		// The loader is started before the dialog is shown, and it hides the dialog when it
		// finishes.
		loadThumbnails.start();
		p.setVisible(true);
		this.updateUI();
	}

	// 返回子区域（SourceLabel）List
	public List getThumbNailList() {
		return thumbNailList;
	}

	// 返回选择子列表
	public List getSelectedList() {
		return selectedList;
	}

	public void setPopupMenu(JPopupMenu PM) {
		this.PM = PM;
	}

	public void setLastLabel(SourceLabel lastLabel) {
		this.lastLabel = lastLabel;
	}
	public SourceLabel getLastLabel() {
		return this.lastLabel;
	}

	public void refreshUI() {
		// Rebuilds the children from the list in order, so list order is display order.
		this.removeAll();
		for (int i = 0; i < thumbNailList.size(); i++) {
			this.add((SourceLabel) thumbNailList.get(i));

		}
		setCountPanelAreaHeight(cellsShow, thumbNailList.size());
		this.setPreferredSize(new Dimension(contanirPanelWidth, contanirPanelHieght));
		this.validate();
		this.updateUI();
	}

	/**
	 * Height is the number of rows, rounded up, times the label height plus 10: 7 labels at 3 per
	 * row give 3 rows. Any mode other than default or max leaves the previous height unchanged.
	 */
	private void setCountPanelAreaHeight(int cellsShiow, int length) {
		if ("default".equals(PhotoAlbum.currentPanelMode)) {
			if (length % cellsShiow > 0) {
				contanirPanelHieght = ((length / cellsShiow) + 1)
						* (MakeAlbum.DEFAULT_LABEL_SIZE.height + 10);
			} else {
				contanirPanelHieght = length / cellsShiow
						* (MakeAlbum.DEFAULT_LABEL_SIZE.height + 10);
			}
		} else if ("max".equals(PhotoAlbum.currentPanelMode)) {
			if (length % cellsShiow > 0) {
				contanirPanelHieght = ((length / cellsShiow) + 1)
						* (MakeAlbum.MAX_LABEL_SIZE.height + 10);
			} else {
				contanirPanelHieght = length / cellsShiow
						* (MakeAlbum.MAX_LABEL_SIZE.height + 10);
			}
		}
	}

	public void selectAll() {
		if (this.thumbNailList.size() > 0) {
			// Clearing first stops labels that are already selected from appearing twice in the
			// list.
			selectedList.clear();
			for (int i = 0; i < this.thumbNailList.size(); i++) {
				selectedList.add(thumbNailList.get(i));
				ThumbnailLabel label = (SourceLabel) thumbNailList.get(i);
				label.setIsSelected(true);
				label.setItemBorder();
			}
		}
	}

	//选择到只一个项目时，Rotate按钮能用
	public void setRotateEnable(){
		// The count is taken from the photo panel's selection list, not this panel's.
		PhotoPanel pp = this.makeAlbum.getPhotoPanel();
		if (pp.getSelectedList().size() == 1) {
			this.makeAlbum.setRotate(true);
		} else {
			this.makeAlbum.setRotate(false);
		}
		
	}

}
