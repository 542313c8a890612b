/*
 * A selectable folder thumbnail inside a PhotoPanel. Every label shares the panel's thumbnail list
 * and selected list, so acting on one label updates the flags, borders and list entries of its
 * siblings. Mouse presses handle plain, Ctrl-toggle and Shift-range selection, anchored on the
 * panel's last label, and plain clicks narrow the selection to the clicked label. useBigIcon and
 * useSmallIcon switch between a 100x90 icon tile showing the folder name and a one-line row
 * showing the full path.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class PhotoLabel extends ThumbnailLabel {
	
	private PhotoLabel self;
	
	private PhotoPanel parentContainer;
	
	/**
	 * All labels of the panel in display order; Shift selection takes index ranges from it.
	 */
	private List ThumbNailList;
	
	/**
	 * Shared with the panel and every sibling; holds the labels currently selected.
	 */
	private List selectedList;
	
	private String folderName = null;
	
	private String folderPath = null;
	
	private ImageIcon bigIcon = PhotoPanel.bigIcon;
	
	private ImageIcon smallIcon = PhotoPanel.smallIcon;
	
	/**
	 * Preferred size of the big-icon tile, 100 wide by 90 high.
	 */
	private final Dimension big_Dimenstion = new Dimension(100, 90);
	
	public PhotoLabel() {
		super();
		super.setOpaque(false);
	}
	
	/**
	 * Starts in the big-icon tile layout and sends mouse presses and clicks to the two handlers
	 * below.
	 */
	public PhotoLabel(int width, int height, String path, PhotoPanel parentContainer) {
		super();
		super.setOpaque(false);
		this.self = this;
		this.parentContainer = parentContainer;
		this.ThumbNailList = parentContainer.getThumbNailList();
		this.selectedList = parentContainer.getSelectedList();
		super.setBackground(new Color(255, 255, 255));
		super.setForeground(Color.WHITE);
		super.setBorder(DefaultBorder);
		super.setPreferredSize(big_Dimenstion);
		super.setVerticalTextPosition(JLabel.BOTTOM);
		super.setHorizontalAlignment(JLabel.CENTER);
		super.setVerticalAlignment(JLabel.CENTER);
		super.setHorizontalTextPosition(JLabel.CENTER);
		super.setIcon(bigIcon);
		super.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				ThumbanilJlabelMousePressed(evt);
			}
			public void mouseClicked(MouseEvent evt) {
				ThumbanilJlabelMouseClicked(evt);
			}
		});
	}

	
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
	
	/**
	 * A plain click clears every label's selection, resetting borders only on labels that show the
	 * big icon. It then selects this label and makes it the anchor for later Shift ranges. Ctrl
	 * and Shift clicks do nothing here because the press handler has already dealt with them.
	 */
	public void ThumbanilJlabelMouseClicked(MouseEvent evt) {
		parentContainer.requestFocus();
		if (!evt.isControlDown() && !evt.isShiftDown()) {
			if (selectedList.size() > 0) {
				for (int i = 0; i < ThumbNailList.size(); i++) {
					PhotoLabel pl = (PhotoLabel) ThumbNailList.get(i);
					Icon icon = pl.getIcon();
					boolean usingBigIcon = icon.equals(bigIcon);
					pl.setIsSelected(false);
					if (usingBigIcon)
						pl.setItemBorder();
				}
				selectedList.clear();
			}
			if (!selectedList.contains(self)) {
				selectedList.add(self);
				self.setIsSelected(true);
				Icon icon = getIcon();
				boolean usingBigIcon = icon.equals(bigIcon);
				if (usingBigIcon)
					self.setItemBorder();
				parentContainer.setLastLabel(self);
			}
		}
	}
	
	/**
	 * With Ctrl, this label is toggled in selectedList and becomes the anchor when it turns
	 * selected. With Shift, everything is cleared and the inclusive range from the anchor to this
	 * label is selected. A plain press on an unselected label replaces the selection with it; on
	 * an already selected label, the selection is kept.
	 */
	public void ThumbanilJlabelMousePressed(MouseEvent evt) {
		parentContainer.requestFocus();
		Icon icon = getIcon();
		boolean usingBigIcon = icon.equals(bigIcon);
		if (evt.isControlDown()) {
			self.setIsSelected(!self.isSelected());
			if (self.isSelected()) {
				parentContainer.setLastLabel(self);
				selectedList.add(self);
				if(usingBigIcon)
					self.setItemBorder();
				else
					self.setItemBorder(false);
			} else {
				selectedList.remove(self);
				if(usingBigIcon)
					self.setItemBorder();
				else
					self.setItemBorder(false);
			}
		} else if (evt.isShiftDown()) {
			for (int i = 0; i < ThumbNailList.size(); i++) {
				PhotoLabel pl = (PhotoLabel) ThumbNailList.get(i);
				pl.getIcon();
				boolean _usingBigIcon = icon.equals(bigIcon);
				pl.setIsSelected(false);
				if (_usingBigIcon)
					pl.setItemBorder();
				else
					pl.setItemBorder(false);
			}			
			selectedList.clear();
			int start = parentContainer.getThumbNailList().indexOf(self);
			int end = parentContainer.getThumbNailList().indexOf(parentContainer.getLastLabel());
			// Puts the smaller index first; for example, an anchor at 5 and this label at 2 select
			// indices 2 to 5.
			if (parentContainer.getThumbNailList().indexOf(self) > parentContainer.getThumbNailList().indexOf(parentContainer.getLastLabel())) {
				start = parentContainer.getThumbNailList().indexOf(parentContainer.getLastLabel());
				end = parentContainer.getThumbNailList().indexOf(self);				
			}
			for (int i = start; i <= end; i++) {
				if(i > ThumbNailList.size())
					return;
				PhotoLabel pl = (PhotoLabel) ThumbNailList.get(i);
				pl.getIcon();
				pl.setIsSelected(true);
				boolean _usingBigIcon = icon.equals(bigIcon);
				if (_usingBigIcon)
					pl.setItemBorder();
				else
					pl.setItemBorder(false);
				// Range members join selectedList, and their selected flag is set to true
				// above.
				selectedList.add(pl);
			}
		} else {
			if (selectedList.size() > 0 && !self.isSelected()) {
				for (int i = 0; i < ThumbNailList.size(); i++) {
					PhotoLabel pl = (PhotoLabel) ThumbNailList.get(i);
					pl.setIsSelected(false);
					pl.getIcon();
					boolean _usingBigIcon = icon.equals(bigIcon);
					if (_usingBigIcon)
						pl.setItemBorder();
					else
						pl.setItemBorder(false);
				}
				selectedList.clear();
			}
			if(!selectedList.contains(self)){
				selectedList.add(self);
				self.setIsSelected(true);
				if (usingBigIcon)
					self.setItemBorder();						
				else
					self.setItemBorder(false);
			}
		}
	}
	
	/**
	 * The argument is not used; this re-applies the tile layout and shows folderName under the
	 * icon.
	 */
	public void useBigIcon(boolean wantToChange) {
		super.setVerticalTextPosition(JLabel.BOTTOM);
		super.setHorizontalAlignment(JLabel.CENTER);
		super.setVerticalAlignment(JLabel.CENTER);
		super.setHorizontalTextPosition(JLabel.CENTER);
		super.setIcon(bigIcon);
		super.setPreferredSize(big_Dimenstion);
		super.setBorder(DefaultBorder);
		super.setText(folderName);
		super.setToolTipText(folderPath);
	}
	
	/**
	 * Lays the label out as a row with the icon before the path. When the text is wider than the
	 * panel's smallDimension, the width becomes the text width plus 50; for example, 320-pixel
	 * text against a 250-pixel row gives 370.
	 */
	public void useSmallIcon(boolean wantToChange) {
		super.setIcon(smallIcon);
		super.setVerticalTextPosition(JLabel.CENTER);
		super.setHorizontalAlignment(JLabel.LEADING);
		super.setVerticalAlignment(JLabel.CENTER);
		super.setHorizontalTextPosition(JLabel.TRAILING);	
		super.setText(folderPath);
		super.setToolTipText(folderPath);
		Font font = getFont();
		FontMetrics fontMetricsLabel = getFontMetrics(font);
		int lengthLabel = fontMetricsLabel.stringWidth(getText());
		if (lengthLabel > parentContainer.smallDimension.width) {
			super.setPreferredSize(new Dimension(lengthLabel + 50, parentContainer.smallDimension.height));
		} else {
			super.setPreferredSize(parentContainer.smallDimension);
		}
		super.setBorder(null);
	}
	
	public void setRotateEnable() {
	}
	
	/**
	 * Returns -1 when currentIndex is at or past the size, and currentIndex - 1 otherwise; index 0
	 * therefore also gives -1.
	 */
	public int getPreIndex(int currentIndex) {
		if (ThumbNailList.size() <= currentIndex)
			return -1;
		return currentIndex - 1;
	}
	
	/**
	 * Returns -1 only when currentIndex is at or past the size; for the last index it returns the
	 * size itself.
	 */
	public int getNextIndex(int currentIndex) {
		if (ThumbNailList.size() <= currentIndex)
			return -1;
		return currentIndex + 1;
	}
}
