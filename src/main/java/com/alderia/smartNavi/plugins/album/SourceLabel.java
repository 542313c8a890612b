/*
 * Displays one source photo as a selectable, draggable thumbnail that shares its thumbnail and
 * selection lists with the owning SourcePanel. Until the panel's loader installs real images it
 * shows the cover placeholder, and its tooltip lists the file's path, size and modification date.
 * Mouse press runs before mouse click, so press handles Ctrl toggling, Shift ranges and the
 * plain-click reset, while click then narrows the selection, opens the popup or forwards a
 * double-click to the photo panel. A drag gesture on any label carries the whole shared selection,
 * not just the label under the pointer.
 */
package com.alderia.smartNavi.plugins.album;

import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

public class SourceLabel extends ThumbnailLabel implements DragSourceListener,
		DragGestureListener{
	
	private SourceLabel self;
	private SourcePanel parentContainer;

	private List ThumbNailList = null;// 缩略图列表
	private List selectedList = null;// 选择列表

	
	private static ResourceBundle bundle = ResourceBundle
			.getBundle("com/alderia/smartNavi/plugins.album.resource/MainBundle");
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	public SourceLabel() {
	}
	
	public SourceLabel(int width, int height,String path,SourcePanel parentContainer) {
		super();
		// Starts with the cover placeholder; SourcePanel's loader replaces these images with
		// scaled copies of the photo.
		this.defaultCurrentImage = this.defaultOriginBufImg=COVER_ICON;
		this.maxCurrentImage = this.maxOriginBufImg;
		
		this.setPath(path);
		File file = new File(path);
		// Size uses integer division, so a 1536-byte file shows as 1 KB and anything under 1024
		// bytes as 0 KB.
		String description = "<html><body>" + bundle.getString("path")
		+ " : " + file.getAbsolutePath() + "<br>"
		+ bundle.getString("size") + " : "
		+ file.length()/1024 + " KB" + "<br>"
				+ bundle.getString("date") + " : "
				+ dateFormat.format(new Date(file.lastModified()))
				+ "</body></html>";
		this.setToolTipText(description);
		self = this;
		this.parentContainer = parentContainer;
		// These are the panel's own list objects, so every add, remove or clear here changes the
		// panel's selection directly.
		this.ThumbNailList = parentContainer.getThumbNailList();
		this.selectedList = parentContainer.getSelectedList();
		this.setPreferredSize(new Dimension(width, height));
		// Registers this label as its own drag gesture listener; dragGestureRecognized below
		// starts the transfer.
		DragSource ds = DragSource.getDefaultDragSource();
		ds.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,
				this);

		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				SourceLabelMouseClicked(evt);
			}
			public void mousePressed(MouseEvent evt) {
				SourceLabelMousePressed(evt);
			}

			private void SourceLabelMouseClicked(MouseEvent evt) {
				parentContainer.requestFocus();
				
				// 未選中時候右鍵
				if (!self.isSelected() && evt.getButton() == MouseEvent.BUTTON3) {
					PopupMenu pm = MakeAlbum.getSourcePanelPM();

					pm.setSelectedSourceLabel(self);

					pm.show(self, evt.getX(), evt.getY());
				}

				//没有按CTRL键、Shift键时
				if (!evt.isControlDown() && !evt.isShiftDown()) {
					//点左键，已选过
					if (selectedList.contains(self)
							&& evt.getButton() == MouseEvent.BUTTON1) {
						if (selectedList.size() > 0) {
							for(int i=0;i<ThumbNailList.size();i++){
								SourceLabel label = (SourceLabel)ThumbNailList.get(i);
								label.setIsSelected(false);
								label.setItemBorder();
							}
							selectedList.clear();
						}
						//选择被点的项
						selectedList.add(self);
						self.setIsSelected(true);
						self.setItemBorder();
						parentContainer.setLastLabel(self);

						// A double-click hands the current selection to the photo panel.
						if (evt.getClickCount() > 1) {
							PhotoPanel pp = self.parentContainer.makeAlbum
									.getPhotoPanel();
							pp.setSourceSelectedList(selectedList, false);
						}
						// Routes a later Ctrl+A to this panel's selectAll.
						MakeAlbum.lastMouseClick = "SourcePanel";
					}
					//点左键，没选过
					if (!selectedList.contains(self)
							&& evt.getButton() == MouseEvent.BUTTON1) {
						//加入选择序列
						selectedList.add(self);
						//显示选择边框
						self.setIsSelected(true);
						self.setItemBorder();
						parentContainer.setLastLabel(self);

						//双击时
						if (evt.getClickCount() > 1) {
							PhotoPanel pp = self.parentContainer.makeAlbum
									.getPhotoPanel();
							pp.setSourceSelectedList(selectedList, false);
						}
						MakeAlbum.lastMouseClick = "SourcePanel";
					}
					//判断旋转按钮是否有效
					self.setRotateEnable();
				}
			}
			private void SourceLabelMousePressed(MouseEvent evt) {
				//取消照片的选择
				List photoSelectedList = MakeAlbum.getPhotoSelectedList();
				for (int i = 0; i < photoSelectedList.size(); i++) {
					PhotoLabel pl = (PhotoLabel) photoSelectedList.get(i);
					pl.setIsSelected(false);
					pl.setItemBorder();
				}
				// Pressing a source label always clears the photo panel's selection, so only one
				// panel has selected items.
				photoSelectedList.clear();
				//Ctrl点时,选择与否
				if (evt.isControlDown()) {
					//反转选择状态
					self.setIsSelected(!self.isSelected());
					// 如果被选中，则加入选择列表中
					if (isSelected()) {
						selectedList.add(self);
						self.setItemBorder();
						parentContainer.setLastLabel(self);
					//从选择列表中取消
					} else {
						selectedList.remove(self);
						self.setItemBorder();
					}
					MakeAlbum.lastMouseClick = "SourcePanel";

				}
				//Shift+点时，选择邻块 
				else if (evt.isShiftDown()) {

					// 最初的关闭所有
					for(int i=0;i<ThumbNailList.size();i++){
						SourceLabel label = (SourceLabel)ThumbNailList.get(i);
						label.setIsSelected(false);
						label.setItemBorder();
					}
					selectedList.clear();

					// Selects every label between this one and the last plain- or Ctrl-selected
					// label, in list order and with both ends included.
					int start = parentContainer.getThumbNailList().indexOf(
							self);
					int end = parentContainer.getThumbNailList().indexOf(
							parentContainer.getLastLabel());

					if (parentContainer.getThumbNailList().indexOf(self) > parentContainer
							.getThumbNailList()
							.indexOf(parentContainer.getLastLabel())) {
						start = parentContainer.getThumbNailList().indexOf(
								parentContainer.getLastLabel());
						end = parentContainer.getThumbNailList().indexOf(self);
					}

					// If the last label is not in the list, its index is -1: start becomes -1 and
					// end this label's index, then start is reset to end, so only this label is
					// selected.
					if (start < 0) {
						start = end;
					}
					for (int i = start; i <= end; i++) {
						SourceLabel label = (SourceLabel) ThumbNailList.get(i);
						label.setIsSelected(true);
						label.setItemBorder();
						selectedList.add(label);
					}
					for (int i = 0; i < selectedList.size(); i++) {
					}
				}
				//既不是Ctrl键，也不是Shift键时
				else {
					//删除以前的选择状态.
					if (selectedList.size() > 0&&!self.isSelected() ) {

						for(int i=0;i<ThumbNailList.size();i++){
							SourceLabel label = (SourceLabel)ThumbNailList.get(i);
							label.setIsSelected(false);
							label.setItemBorder();
						}
						selectedList.clear();
					}
					//现在点的项目
					if (!selectedList.contains(self)
							&& evt.getButton() == MouseEvent.BUTTON1) {
						selectedList.add(self);
						self.setIsSelected(true);
						self.setItemBorder();
						parentContainer.setLastLabel(self);
					}

					self.setRotateEnable();
				}
			}
		});
	}

	public void dragEnter(DragSourceDragEvent event) {

	}

	public void dragOver(DragSourceDragEvent event) {

	}

	public void dropActionChanged(DragSourceDragEvent event) {

	}

	public void dragExit(DragSourceEvent event) {

	}

	public void dragDropEnd(DragSourceDropEvent sourceDropEnd) {
		if (sourceDropEnd.getDropSuccess()) {
			sourceDropEnd.getDropAction();
		}
	}

	public void dragGestureRecognized(DragGestureEvent event) {
		Transferable transferable = null;
		// The transfer carries the shared selection list, so dropping moves or copies every
		// selected label.
		transferable = new LabelTransferable(this.selectedList);
		event.startDrag(DragSource.DefaultCopyDrop, transferable, this);
	}

	/**
	 * Enables rotation only when the photo panel, not this panel, has exactly one selected item.
	 */
	public void setRotateEnable(){
		MakeAlbum mv = this.parentContainer.makeAlbum;
		PhotoPanel pp = mv.getPhotoPanel();

			
			if (pp.getSelectedList().size() == 1) {

				mv.setRotate(true);
			} else {
				mv.setRotate(false);
			}	
	}


}
