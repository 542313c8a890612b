/*
 * Shows one photo in a photo panel as a thumbnail label, built from a file path, with an HTML
 * tooltip giving the file's absolute path, its size in kilobytes and its last-modified date.
 * Selection state is shared through references taken from the parent panel: its thumbnail list,
 * its selected list and its last clicked label, along with the shared temporary viewer file list.
 * The mouse-press handler deals with Ctrl toggling and Shift ranges. The click handler deals with
 * plain selection, double-click viewing and right-click menus. Both handlers finish by updating
 * whether rotate and delete are enabled on the owning album.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

public class PhotoLabel extends ThumbnailLabel {

	// 自定义 圖片Label
	private PhotoLabel self;

	private PhotoPanel parentContainer;

	/**
	 * Taken from the parent panel, so each label works on the panel's own list and casts its
	 * elements to PhotoLabel.
	 */
	private List ThumbNailList; // 縮圖容器

	/**
	 * Shared with the panel and every sibling label; the rotate and delete enablement depends on
	 * its size.
	 */
	private List selectedList; // 選取的物件容器

	private int index = 0;
	private int currentIndex;

	// 旋轉狀態
	private char rotateState = '0';

	/** 加入的時間 */
	private long insertTime;

	private static ResourceBundle bundle;
	static {
		// Supplies the localized captions "path", "size" and "date" for the tooltip; a missing key
		// makes the constructor throw.
		bundle = ResourceBundle
				.getBundle("com/alderia/smartNavi/plugins.album.resource/MainBundle");

	}
	/**
	 * One formatter shared by every label, used only for the tooltip date.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd");

	public PhotoLabel() {
		super();
	}

	/**
	 * 自定義JLabel Constructor
	 * 
	 * @param path
	 *            圖片路徑
	 */

	public PhotoLabel(int width, int height, String path,
			PhotoPanel parentContainer) {
		super();

		this.self = this;
		this.parentContainer = parentContainer;
		// parentContainer must be non-null here; these lists are read later by the listener and by
		// setRotateEnable and setDeleteEnable.
		this.ThumbNailList = parentContainer.getThumbNailList();
		this.selectedList = parentContainer.getSelectedList();

		this.currentIndex = index;

		this.setPreferredSize(new Dimension(width, height));

		this.setPath(path);

		File file = new File(path);
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<body>");
		sb.append(bundle.getString("path"));
		sb.append(" : ");
		sb.append(file.getAbsolutePath());
		sb.append("<br>");
		sb.append(bundle.getString("size"));
		sb.append(" : ");
		// Integer division truncates, so 2047 bytes shows as 1 KB and any file under 1024 bytes
		// shows as 0 KB.
		sb.append(file.length() / 1024);
		sb.append(" KB");
		sb.append("<br>");
		sb.append(bundle.getString("date"));
		sb.append(" : ");
		// For a missing file, File returns 0 for both length and lastModified, so the tooltip
		// shows 0 KB and the epoch date.
		sb.append(dateFormat.format(new Date(file.lastModified())));
		sb.append("</body>");
		sb.append("</html>");
		this.setToolTipText(sb.toString());

		// Swing delivers mousePressed before mouseClicked, so Ctrl and Shift selection is already
		// applied when the click handler runs.
		this.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				PhotoLabelMousePressed(e);
			}

			public void mouseClicked(MouseEvent e) {
				PhotoLabelMouseClicked(e);
			}

			public void PhotoLabelMouseClicked(MouseEvent e) {
				for (int i = 0; i < PhotoAlbum.viewerList.size(); i++) {

				}
				parentContainer.requestFocus();
				MakeAlbum.lastMouseClick = "PhotoPanel";
				// Looks the file up by File equality on the path; an absent file gives -1, and
				// that value is stored as the viewer index.
				int index = MakeAlbum.photoPanel.getViewerList().indexOf(
						new File(self.getPath()));
				PhotoPanel.setViewerIndex(index);

				// 雙擊放大瀏覽
				if (e.getButton() == MouseEvent.BUTTON1
						&& e.getClickCount() > 1) {
					// A left double-click opens the viewer on the whole viewer list at the index
					// just stored.
					PhotoAlbum.viewerFrame.setPhotoList(PhotoAlbum.viewerList,
							PhotoPanel.getViewerIndex());
					PhotoAlbum.viewerFrame.setVisible(true);

				}

				// 右鍵選單
				if (self.isSelected() && e.getButton() == MouseEvent.BUTTON3) {
					PopupMenu pm;

					// 多選與單選使用不同的 Popup Menu
					if (MakeAlbum.photoPanel.getSelectedList().size() > 1) {
						// Uses the multi-selection menu only when more than one label is selected.
						pm = MakeAlbum.getPhotoLabelPMForMutil();
					} else {
						pm = MakeAlbum.getPhotoLabelPM();
					}

					pm.setSelectedPhotoLabel(self);
					pm.show(self, e.getX(), e.getY());
				}

				// 在未選取的圖片上按右鍵時
				if (!self.isSelected() && e.getButton() == MouseEvent.BUTTON3) {

					// Right-clicking an unselected label shows the panel menu and does not select
					// the label.
					MakeAlbum.makelabum.renewPhotoPanelPM();

					PopupMenu pm = MakeAlbum.getPhotoPanelPM();

					pm.show(self, e.getX(), e.getY());

				}

				// Without modifiers, a left click leaves this label as the only selection and its
				// file as the only temporary viewer entry, whatever was selected before.
				if (!e.isControlDown() && !e.isShiftDown()) {
					// 假如有選取的 item 就全部取消選取

					if (selectedList.size() > 0) {
						if (!self.isSelected()) {
							for (int i = 0; i < ThumbNailList.size(); i++) {
								PhotoLabel pl = (PhotoLabel) ThumbNailList
										.get(i);
								pl.setIsSelected(false);
								pl.setItemBorder();
							}
							selectedList.clear();
						}

						// Only the left button clears the temporary viewer list, so right-clicks
						// keep it.
						if (e.getButton() == MouseEvent.BUTTON1)
							PhotoAlbum.tempViewerList.clear();

					}
					if (!selectedList.contains(self) && e.getButton() == MouseEvent.BUTTON1) {
						selectedList.add(self);
						self.setIsSelected(true);
						self.setItemBorder();
						parentContainer.setLastLabel(self);

						if (!PhotoAlbum.tempViewerList
								.contains(new File(self.getPath())))
							PhotoAlbum.tempViewerList.add(new File(self
									.getPath()));
					}

					if (selectedList.contains(self)
							&& e.getButton() == MouseEvent.BUTTON1) {

						// 假如有選取的 item 就全部取消選取
						if (selectedList.size() > 0) {
							for (int i = 0; i < ThumbNailList.size(); i++) {
								PhotoLabel pl = (PhotoLabel) ThumbNailList
										.get(i);

								pl.setIsSelected(false);
								pl.setItemBorder();

							}
							selectedList.clear();
						}

						PhotoAlbum.tempViewerList.clear();
						selectedList.add(self);
						self.setIsSelected(true);
						self.setItemBorder();
						if (!PhotoAlbum.tempViewerList
								.contains(new File(self.getPath())))
							PhotoAlbum.tempViewerList.add(new File(self
									.getPath()));
						parentContainer.setLastLabel(self);

					}

					if (!selectedList.contains(self)
							&& e.getButton() == MouseEvent.BUTTON1) {
						selectedList.add(self);
						self.setIsSelected(true);
						self.setItemBorder();

						if (!PhotoAlbum.tempViewerList
								.contains(new File(self.getPath())))
							PhotoAlbum.tempViewerList.add(new File(self
									.getPath()));

						parentContainer.setLastLabel(self);
					}
				}

				// Runs after every click so the toolbar state follows the new selection size.
				self.setRotateEnable();
				self.setDeleteEnable();

			}

			public void PhotoLabelMousePressed(MouseEvent e) {
				// Pressing a photo clears the source-side selection, so selections never span both
				// lists.
				List sourceSelectedList = MakeAlbum.getSourceSelectedList();
				for (int i = 0; i < sourceSelectedList.size(); i++) {
					SourceLabel sl = (SourceLabel) sourceSelectedList.get(i);
					sl.setIsSelected(false);
					sl.setItemBorder();
				}
				sourceSelectedList.clear();
				MakeAlbum.lastMouseClick = "PhotoPanel";
				if (e.isControlDown()) {

					// Ctrl toggles this label and adds or removes its file in the temporary viewer
					// list to match.
					self.setIsSelected(self.isSelected() ? false : true);

					if (self.isSelected()) {
						parentContainer.setLastLabel(self);
						selectedList.add(self);
						self.setItemBorder();
						if (!PhotoAlbum.tempViewerList
								.contains(new File(self.getPath())))
							PhotoAlbum.tempViewerList.add(new File(self
									.getPath()));
					} else {
						selectedList.remove(self);
						self.setItemBorder();
						PhotoAlbum.tempViewerList.remove(
								new File(self.getPath()));
					}

					// 表示最後一次的點擊是 PhotoPanel
					MakeAlbum.lastMouseClick = "PhotoPanel";
				} else if (e.isShiftDown()) {

					// Shift replaces the whole selection with the inclusive range between this
					// label and the last label.
					for (int i = 0; i < ThumbNailList.size(); i++) {
						PhotoLabel pl = (PhotoLabel) ThumbNailList.get(i);
						pl.setIsSelected(false);
						pl.setItemBorder();
					}

					selectedList.clear();
					PhotoAlbum.tempViewerList.clear();

					// 選取目前圖片與上一次選取圖片之間的範圍
					int start = parentContainer.getThumbNailList().indexOf(self);
					int end = parentContainer.getThumbNailList().indexOf(
							parentContainer.getLastLabel());
					// Puts the smaller index first: with self at 5 and the last label at 2, the
					// range becomes 2 to 5.
					if (parentContainer.getThumbNailList().indexOf(self) > parentContainer
							.getThumbNailList().indexOf(
									parentContainer.getLastLabel())) {
						start = parentContainer.getThumbNailList().indexOf(
								parentContainer.getLastLabel());
						end = parentContainer.getThumbNailList().indexOf(self);

					}

					// When the last label is not in the list, indexOf returns -1. With self at 5,
					// start becomes -1 and end becomes 5, and this resets the range to just 5..5.
					if (start < 0) {
						start = end;
					}
					for (int i = start; i <= end; i++) {

						PhotoLabel pl = (PhotoLabel) ThumbNailList.get(i);
						pl.setIsSelected(true);
						pl.setItemBorder();
						selectedList.add(pl);

						if (!PhotoAlbum.tempViewerList
								.contains(new File(pl.getPath())))
							PhotoAlbum.tempViewerList.add(new File(pl.getPath()));
					}

				}

				self.setRotateEnable();
				self.setDeleteEnable();

			}
		});

	}

	public void setImage(BufferedImage defaultImg, BufferedImage maxImg) {
		// Stores two results of copyIntoCompatibleImage for each input at that input's own size; a
		// null image throws on getWidth.
		defaultOriginBufImg = ImageUtils.copyIntoCompatibleImage(defaultImg,
				defaultImg.getWidth(), defaultImg.getHeight());
		defaultCurrentImage = ImageUtils.copyIntoCompatibleImage(defaultImg,
				defaultImg.getWidth(), defaultImg.getHeight());

		maxOriginBufImg = ImageUtils.copyIntoCompatibleImage(maxImg,
				maxImg.getWidth(), maxImg.getHeight());
		maxCurrentImage = ImageUtils.copyIntoCompatibleImage(maxImg,
				maxImg.getWidth(), maxImg.getHeight());
		
	}

	/**
	 * 取得圖片插入的時間
	 * 
	 * @return
	 */
	public long getInsertTime() {
		// Stays 0 until setInsertTime is called.
		return insertTime;
	}

	/**
	 * 設定圖片插入的時間
	 */
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	/**
	 * Rotation is allowed only when exactly one label is selected.
	 */
	public void setRotateEnable() {

		// 只有選取一張圖片時才可旋轉
		MakeAlbum mv = parentContainer.makeAlbum;

		if (selectedList.size() == 1)
			mv.setRotate(true);
		else
			mv.setRotate(false);

	}

	/**
	 * Delete is enabled whenever the selection is non-empty.
	 */
	public void setDeleteEnable() {

		// 有選取圖片時才可刪除
		MakeAlbum mv = parentContainer.makeAlbum;

		if (selectedList.size() > 0)
			mv.setDelete(true);
		else
			mv.setDelete(false);
	}

	/**
	 * The state starts as '0'.
	 */
	public void setRotateState(char state) {
		this.rotateState = state;
	}

	public char getRotateState() {
		return rotateState;
	}

	public int getIndex() {
		return currentIndex;
	}

	public void setIndex(int index) {
		currentIndex = index;
	}

	/**
	 * The parameter shadows the field. With a list of size 4, an argument of 3 returns 4 and an
	 * argument of 4 returns -1.
	 */
	public int getNextIndex(int currentIndex) {

		if (ThumbNailList.size() > currentIndex)
			return currentIndex + 1;
		else
			return -1;

	}


}
