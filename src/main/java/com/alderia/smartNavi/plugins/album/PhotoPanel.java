/*
 * A Swing panel that lays out photo thumbnails in rows and lets the user select them with a
 * rubber-band drag or Ctrl+A, and delete them with the Delete key. Photos arrive through
 * setTempSelectedList and setSourceSelectedList. These load and scale each image on a worker
 * thread while a modal progress dialog blocks the caller, then rebuild the panel from
 * thumbNailList with refreshUI. The paths list records file paths already taken, so later imports
 * skip them, and PhotoAlbum.viewerList and tempViewerList are kept in step with what is loaded and
 * selected. A mouse press clears the selections held by MakeAlbum, and a drag updates selectedList
 * from the rectangle computed in paint. The selection size then enables rotate and delete in
 * MakeAlbum.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.dialog.Progress;
import com.alderia.smartNavi.plugins.album.dataBase.Album;
import com.alderia.smartNavi.plugins.album.dataBase.Photo;
import com.alderia.smartNavi.plugins.album.dialog.AlbumDialog;
import com.alderia.smartNavi.plugins.album.tool.DNDTransferHandler;
import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PhotoPanel extends JPanel
{
	/**
	 * Held for callers through setLastLabel and getLastLabel; this class does not read it itself.
	 */
	private PhotoLabel lastLabel;
	
	/**
	 * Preferred width handed to setPreferredSize by reSize and refreshUI; only the height is
	 * recomputed from the thumbnail count.
	 */
	private int contanirPanelWidth = 55;
	/**
	 * Preferred height, rewritten by setCountPanelAreaHeight as the row count times the label
	 * height plus the 10-pixel vertical gap of the FlowLayout.
	 */
	private int contanirPanelHieght = 0;

	/**
	 * Thumbnails per row used by the height calculation; reSize resets it to 4 in default mode and
	 * 6 in max mode.
	 */
	private int cellsShow;
	/**
	 * PhotoLabel objects in display order; refreshUI re-adds them in this order, and the loader
	 * threads append to it.
	 */
	private List thumbNailList = new ArrayList();
	/**
	 * Labels currently chosen by a drag or by selectAll; its size drives the rotate and delete
	 * enablement.
	 */
	private List selectedList = new ArrayList();

	// the paths of the photos already added to this panel
	private List paths = new ArrayList();	
	protected JPopupMenu PM;

	/**
	 * Drag anchor (srcx, srcy) and current pointer (destx, desty); press and release set both
	 * pairs equal, which makes paint draw no rectangle.
	 */
	private int srcx;
	private int srcy;
	private int destx;
	private int desty;

	/**
	 * Normalized selection rectangle, recomputed only inside paint and then read by the drag
	 * handler.
	 */
	private Rectangle rectSelection = new Rectangle();
	/**
	 * Lets the anonymous listeners and loader threads reach this panel, since this inside them
	 * names the inner object.
	 */
	private PhotoPanel self = this;
	protected MakeAlbum makeAlbum;
	/**
	 * Static and shared by all panels; this class only stores and returns it.
	 */
	private static int viewerIndex;

	/**
	 * The four rotate-state characters; the loaders turn them into 0, 90, 180 and 270 degrees.
	 */
	private static final char[] ROTATE_MODE =
	{ '0', '1', '2', '3' };

	/**
	 * The most recently constructed panel, set in the constructor and returned by getPhotoPanel.
	 */
	private static PhotoPanel photoPanel;
	/**
	 * Screen size, reread each time a progress dialog is centred.
	 */
	private Dimension d;
	private String path;
	
	// originalImg is BufferedImage of original image.
	private BufferedImage originalImg = null;
	private BufferedImage defaultImg;
	private BufferedImage maxImg;
	private char rState;
	/**
	 * Set when an item is skipped for its pixel count or, in setTempSelectedList, a load failure;
	 * setTempSelectedList clears it first and shows a warning when it ends up true.
	 */
	private boolean hasLostFile = false;
	/**
	 * Set by the database import when a stored file path no longer exists; read after the progress
	 * dialog closes.
	 */
	private boolean fileNotFound = false;
	private int rotateDegree = 0;

	/**
	 * 读取资源文件
	 */
	ResourceBundle bundle = ResourceBundle
			.getBundle("com/alderia/smartNavi/plugins.album.resource/MainBundle");

	/**
	 * Stores itself in the static photoPanel and lays thumbnails left to right with 10-pixel gaps.
	 * It then builds the empty layout and installs drag-and-drop, mouse and key handling. Each
	 * handler calls requestFocus so that Ctrl+A and Delete reach the key listener.
	 */
	public PhotoPanel(int cellsShow, MakeAlbum makeAlbum)
	{
		photoPanel = this;
		this.cellsShow = cellsShow;
		this.makeAlbum = makeAlbum;
		setOpaque(false);
		setBackground(new Color(214, 229, 250));
		this.setLayout(new FlowLayout(FlowLayout.LEADING, 10, 10));
		
		// Called while thumbNailList is still empty, so the preferred height starts at 0.
		this.refreshUI();
		
		// set DND TransferHandler
		DNDTransferHandler dndTransferHandler = new DNDTransferHandler(this);
		this.setTransferHandler(dndTransferHandler);	
		
		// During a drag every thumbnail is tested against the rectangle: newly covered labels join
		// selectedList and tempViewerList, uncovered ones leave both, and labels whose state
		// already matches are left alone.
		this.addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseDragged(MouseEvent e)
			{
				self.requestFocus();				
				destx = e.getX();
				desty = e.getY();
				// repaint is only queued, so the rectSelection tested below still holds the
				// rectangle from the previous paint, one event behind the pointer.
				repaint();				
				
				PhotoLabel pl = null;
				if (thumbNailList.size() > 0)
				{
					for (int i = 0; i < thumbNailList.size(); i++)
					{
						pl = (PhotoLabel) thumbNailList.get(i);
						if (rectSelection.intersects(pl.getBounds())
								&& pl.isSelected() == false)
						{
							selectedList.add(pl);													
							pl.setIsSelected(true);
							
							// tempViewerList holds File objects; File equality compares pathnames,
							// so this check keeps one entry per path.
							if (!PhotoAlbum.tempViewerList.contains(new File(pl.getPath())))
							{
								PhotoAlbum.tempViewerList.add(new File(pl.getPath()));
							}
						}
						else if (!rectSelection.intersects(pl.getBounds())
								&& pl.isSelected())
						{
							selectedList.remove(pl);
							pl.setIsSelected(false);
							PhotoAlbum.tempViewerList.remove(new File(pl.getPath()));
						}
					}
				}
				// Rotate and delete controls follow the new selection size after every drag step.
				self.setRotateEnable();
				self.setDeleteEnable();
				if (selectedList.size() > 0) {}
				// Scrolls the scroll pane's view so a 10 by 10 area at the pointer stays visible,
				// letting a drag past the visible edge keep extending the selection.
				Rectangle r = new Rectangle(e.getX(), e.getY(), 10, 10);
				JViewport vp = makeAlbum.getPhotoScrollPane().getViewport();
				JComponent jc = (JComponent) vp.getView();
				jc.scrollRectToVisible(r);
			}
		});
		this.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent evt)
			{
				PhotoPanelMouseClicked(evt);
			}

			@Override
			public void mousePressed(MouseEvent evt)
			{
				PhotoPanelMousePressed(evt);
			}

			@Override
			public void mouseReleased(MouseEvent evt)
			{
				PhotoPanelMouseReleased(evt);
			}

			// A right click pops up the menu from MakeAlbum.getSourcePanelPM at the pointer; this
			// runs after mousePressed for the same click.
			private void PhotoPanelMouseClicked(MouseEvent evt)
			{
				self.requestFocus();
				if (evt.getButton() == MouseEvent.BUTTON3)
				{
					JPopupMenu pm = MakeAlbum.getSourcePanelPM();
					pm.show(self, evt.getX(), evt.getY());
				}
			}

			// Clears every selection that MakeAlbum tracks, both source and photo labels with
			// their borders, and tempViewerList, then anchors a new drag at the press point.
			// lastMouseClick records this panel so that Ctrl+A selects here.
			private void PhotoPanelMousePressed(MouseEvent evt)
			{
				MakeAlbum.lastMouseClick = "PhotoPanel";
				SourceLabel sl;

				List sourceSelectedList = MakeAlbum.getSourceSelectedList();
				for (int i = 0; i < sourceSelectedList.size(); i++)
				{
					sl = (SourceLabel) sourceSelectedList.get(i);
					sl.setIsSelected(false);
					sl.setItemBorder();
				}
				sourceSelectedList.clear();

				PhotoLabel pl;
				List photoSelectedList = MakeAlbum.getPhotoSelectedList();
				for (int i = 0; i < photoSelectedList.size(); i++)
				{
					pl = (PhotoLabel) photoSelectedList.get(i);
					pl.setIsSelected(false);
					pl.setItemBorder();
				}
				photoSelectedList.clear();
				PhotoAlbum.tempViewerList.clear();

				// Setting both pairs equal collapses the rectangle, so paint draws nothing until
				// the pointer moves.
				destx = srcx = evt.getX();
				desty = srcy = evt.getY();
				
				repaint();				
				self.setRotateEnable();
				self.setDeleteEnable();
				self.requestFocus();

				// renewPhotoPanelPM runs before getPhotoPanelPM so the menu is rebuilt before it
				// is shown at the pointer.
				if (evt.getButton() == MouseEvent.BUTTON3)
				{
					MakeAlbum.makelabum.renewPhotoPanelPM();
					JPopupMenu pm = MakeAlbum.getPhotoPanelPM();
					pm.show(self, evt.getX(), evt.getY());
				}
			}

			// Collapsing the rectangle on release hides it; the selection made during the drag
			// stays.
			private void PhotoPanelMouseReleased(MouseEvent evt)
			{
				self.requestFocus();

				destx = srcx = evt.getX();
				desty = srcy = evt.getY();
				repaint();
			}
		});
		this.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
				// Ctrl+A is routed by MakeAlbum.lastMouseClick, so after a press in the source
				// panel it selects there even while this panel holds focus.
				if (e.isControlDown() == true && KeyEvent.VK_A == e.getKeyCode())
				{

					if (MakeAlbum.lastMouseClick.equals("SourcePanel"))
					{
						MakeAlbum.sourcePanel.selectAll();
					}
					else if (MakeAlbum.lastMouseClick.equals("PhotoPanel"))
					{
						MakeAlbum.photoPanel.selectAll();
					}
				}				
				// Delete does not depend on lastMouseClick; it hands off to makeAlbum.deletePhotos
				// and marks the project changed.
				if (KeyEvent.VK_DELETE == e.getKeyCode())
				{
					makeAlbum.deletePhotos();
					PhotoAlbum.projectHasChange = true;
				}
			}

			public void keyReleased(KeyEvent e)
			{

			}

			public void keyTyped(KeyEvent e)
			{
			}
		});
	}

	/**
	 * Returns the last panel constructed, or null before any exists.
	 */
	public static PhotoPanel getPhotoPanel()
	{
		return photoPanel;
	}

	public static void setViewerIndex(int viewerIndex)
	{
		PhotoPanel.viewerIndex = viewerIndex;
	}

	public static int getViewerIndex()
	{
		return viewerIndex;
	}

	/**
	 * Paints the children first, then overlays the drag rectangle so it sits above the thumbnails.
	 * Coordinates are normalized so dragging up or left works: srcx 50 and destx 20 give x1 20, x2
	 * 50 and width 31, the +1 counting both edge pixels. Outline alpha 50 and fill alpha 10 keep
	 * the thumbnails visible beneath.
	 */
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);

		if (srcx != destx || srcy != desty)
		{
			int x1 = srcx < destx ? srcx : destx;
			int y1 = srcy < desty ? srcy : desty;
			int x2 = srcx > destx ? srcx : destx;
			int y2 = srcy > desty ? srcy : desty;			

			rectSelection.x = x1;
			rectSelection.y = y1;
			rectSelection.width = x2 - x1 + 1;
			rectSelection.height = y2 - y1 + 1;

			Graphics2D g2d = (Graphics2D) g;
			g2d.setColor(new Color(255, 255, 255, 50));
			g2d.draw(rectSelection);

			g2d.setColor(new Color(255, 255, 255, 10));
			g2d.fillRect(x1, y1, rectSelection.width, rectSelection.height);
		}		
	}

	/**
	 * Picks the row length for the current mode (4 or 6; any other mode keeps the old value) and
	 * updates the preferred height without re-adding children, unlike refreshUI.
	 */
	public void reSize()
	{
		if ("default".equals(PhotoAlbum.currentPanelMode))
		{
			cellsShow = 4;
		}
		else if ("max".equals(PhotoAlbum.currentPanelMode))
		{
			cellsShow = 6;
		}		
		setCountPanelAreaHeight(cellsShow, thumbNailList.size());
		this.setPreferredSize(new Dimension(contanirPanelWidth,
				contanirPanelHieght));
	}	

	/**
	 * Returns the list itself, so changes made by callers affect the duplicate checks of later
	 * imports.
	 */
	public List getPaths()
	{
		return paths;
	}

	/**
	 * Loads PhotoLabel items whose paths are not yet in paths. Each one is checked for pixel
	 * count, loaded, scaled to the default and max sizes, rotated to its stored state and added as
	 * a new label. The worker runs while the modal progress dialog blocks this call. Afterwards
	 * the button state, photo total and layout are refreshed, and a warning appears if any item
	 * was skipped.
	 */
	public void setTempSelectedList(final List selectedList)
	{
		// If user select nothing, do nothing.
		if (selectedList.size() == 0)
		{
			return;
		}
		
		hasLostFile = false;
		// Show the progress bar.
		final Progress progress = new Progress(PhotoAlbum.getMainResource()
				.getMainFrame(), true);	
		
		// Math.round of a double yields a long, which widens to float for the outer Math.round and
		// comes back as the int that setLocation needs; a 1920-wide screen and a 400-wide dialog
		// give x 760.
		d = Toolkit.getDefaultToolkit().getScreenSize();
		progress.setLocation(
				Math.round(Math.round((d.getWidth() - progress.getWidth()) / 2)),
				Math.round(Math.round((d.getHeight() - progress.getHeight()) / 2)));

		Thread loadPhotos = new Thread(new Runnable()
		{
			public void run()
			{
				if (selectedList.size() > 0)
				{
					int current = 0;
					int size = selectedList.size();
					
					for (int i = 0; i < selectedList.size(); i++)
					{	
						current = i;				
						
						// path, originalImg, rState, defaultImg, maxImg and rotateDegree are instance
						// fields shared by every loader thread. Two imports running at once can
						// overwrite each other's values partway through an item.
						path = ((PhotoLabel) selectedList.get(i)).getPath();
						
						// 生成原始尺寸的图片
						if (!paths.contains(path))
						{
							try
							{	
								HashMap map = new HashMap();
								ImageUtils.getPictureDimension(new File(path), map);
								int width = (Integer)map.get("width");
								int height = (Integer)map.get("height");
								// Example: 4000 by 3000 is 12,000,000 pixels, above the 9,000,000
								// limit, so the item is skipped and flagged; 3000 by 3000 passes.
								long pixl = width * height;								
								long maxPixl = 9000 * 1000;// 至多能显示 9兆像素的图片
								if (pixl > maxPixl)
								{
									hasLostFile = true;
									continue;
								}
								
								originalImg = ImageUtils.loadImage(path);
								// The path is recorded once the full image has loaded, before
								// scaling, so a scaling error still leaves it in paths.
								paths.add(path);

								rState = ((PhotoLabel) selectedList.get(i)).getRotateState();

								defaultImg = ImageUtils.createScaledImage(originalImg,
										MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.width,
										MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.height,
										true);
								maxImg = ImageUtils.createScaledImage(originalImg,
										MakeAlbum.PHOTO_MAX_IMAGE_SIZE.width,
										MakeAlbum.PHOTO_MAX_IMAGE_SIZE.height,
										true);
							}
							catch (Exception e)
							{
								hasLostFile = true;
								
								continue;
							}
							// 旋转用户之前旋转过的角度
							try
							{
								// '0' to '3' map to 0, 90, 180 and 270 degrees; any other
								// character keeps the rotateDegree set by the previous item.
								switch (rState)
								{
									case '0':
										rotateDegree = 0;
										break;
									case '1':
										rotateDegree = 90;
										break;
									case '2':
										rotateDegree = 180;
										break;
									case '3':
										rotateDegree = 270;
										break;
									default:
										break;
								}								
								// The already scaled images are rotated here; if rotation throws,
								// the error is printed and the item is still added with whatever
								// images were set before the failure.
								defaultImg = ImageUtils.rotateImage(defaultImg, rotateDegree);
								maxImg = ImageUtils.rotateImage(maxImg,	rotateDegree);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							
							// Each label overrides getToolTipLocation to show its tooltip centred
							// just below itself; this loader always uses the default label size,
							// whatever the panel mode.
							PhotoLabel pl = new PhotoLabel(MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.width,
										MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.height,
										path, self)
								{
									@Override
									public Point getToolTipLocation(MouseEvent event)
									{
										return new Point(this.getWidth() / 2, this.getHeight());
									}
								};
							pl.isPhoto(true);
							
							pl.setImage(defaultImg, maxImg);
							
							// Restores the cover marker when this label's path equals
							// PhotoAlbum.tempCoverPath.
							if (PhotoAlbum.tempCoverPath.equals(pl.getPath()))
							{
								MakeAlbum.setCoverPhotoPath(pl.getPath());
								pl.addCoverIcon();
							}
							
							thumbNailList.add(pl);
														
							// current equals i, so the bar lags one item: with 4 items the last
							// update is 75, and 100 is set after the loop.
							int percent = current * 100 / size;
							progress.getProgressBar().setValue(percent);													
							
							// viewerList is static and shared, so a path already added by another
							// import is not repeated.
							if (!PhotoAlbum.viewerList.contains(new File(path)))
							{
								PhotoAlbum.viewerList.add(new File(path));
							}

							// The half-second pause runs only for items that were added; duplicate
							// and skipped items neither pause nor move the bar.
							try
							{
								Thread.sleep(500);
							}
							catch(Exception e)
							{
								// If the sleep is interrupted on the last item, the dialog is
								// disposed here; after the loop it is hidden and disposed in any
								// case.
								if (i == selectedList.size() - 1)
								{
									progress.dispose();
								}
							}
						}
					}	
					progress.getProgressBar().setValue(100);
					progress.setVisible(false);
					progress.dispose();
				}
			}
		});
		// Started from the event queue: the modal progress below shows first, so the worker
		// always hides a showing dialog. This call blocks until the worker hides or disposes it.
		SwingUtilities.invokeLater(loadPhotos::start);
		progress.setVisible(true);
		
		boolean isPhotoEmpty = false;
		// This check runs after the modal progress dialog returns, when the worker has finished
		// filling thumbNailList. These counts read the list without synchronization.
		if (thumbNailList.size() == 0)
		{
			isPhotoEmpty = true;
		}
		// Both branches make the same call, so setButtonState receives true exactly when at least
		// one thumbnail exists.
		if (isPhotoEmpty)
		{
			makeAlbum.setButtonState(!isPhotoEmpty);
		}
		else
		{
			makeAlbum.setButtonState(!isPhotoEmpty);
		}

		// The total and layout use the whole of thumbNailList, including labels from earlier
		// imports.
		MakeAlbum.makelabum.setTotalOfPhoto(thumbNailList.size());
		refreshUI();
		
		if (hasLostFile)
		{
			JLabel lb = new JLabel(
					bundle.getString("Some photo path is not exist."));
			lb.setSize(260, lb.getHeight());
			lb.setFont(new Font("Dialog", Font.PLAIN, 12));
			lb.setHorizontalAlignment(SwingConstants.CENTER);
			JOptionPane pane = new JOptionPane(lb);

			String[] options = new String[]
			{ bundle.getString("Confirm") };
			pane.setOptions(options);
			pane.setMessageType(JOptionPane.WARNING_MESSAGE);
			JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource()
					.getMainFrame(), bundle.getString("Waring"));
			dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
			// Widened to the dialog's width once createDialog has sized the dialog, so the centred
			// text spans it.
			lb.setSize(new Dimension(dialog.getWidth(), lb.getHeight()));

			// Centres the warning on the main frame: a frame at (100, 50) sized 800 by 600 with a
			// 300 by 150 dialog puts the dialog at (350, 275).
			java.awt.Point p = PhotoAlbum.getMainResource().getMainFrame()
					.getLocationOnScreen();
			int x = PhotoAlbum.getMainResource().getMainFrame().getWidth() / 2
					- dialog.getWidth() / 2;
			int y = PhotoAlbum.getMainResource().getMainFrame().getHeight() / 2
					- dialog.getHeight() / 2;

			p.x += x;
			p.y += y;
			dialog.setLocation(p);
			dialog.requestFocus();
			dialog.setVisible(true);
		}
		
	}
	
	/**
	 * 
	 * @param selectedList 添加的图片列表
	 * @param isImportFromDB 此项数据是否来着数据库
	 */
	public void setSourceSelectedList(final List selectedList, boolean isImportFromDB)
	{
		// Serves three import paths: Photo records from the database when isImportFromDB is true,
		// File objects, and SourceLabel items, the last two told apart by the first element's
		// type. Each one runs a worker thread behind a modal progress dialog. A non-empty list
		// then publishes thumbNailList to PhotoAlbum.tempPhotoList when thumbnails exist. Every
		// call, including one with an empty list, ends by updating the total, rebuilding the
		// layout and setting the button state.
		if (selectedList.size() > 0)
		{
			// 导入专辑列表
			if (isImportFromDB)
			{
				final Progress progress = new Progress(PhotoAlbum.getMainResource()
						.getMainFrame(), true);
				d = Toolkit.getDefaultToolkit().getScreenSize();
				progress.setLocation(
						Math.round(Math.round((d.getWidth() - progress.getWidth()) / 2)),
						Math.round(Math.round((d.getHeight() - progress.getHeight()) / 2)));
				
				final List photo4Delete = new ArrayList();
				
				fileNotFound = false;
				// removeAll drops only the displayed children; thumbNailList and paths are kept,
				// and refreshUI at the end re-adds the labels.
				this.self.removeAll();
				// Read on the calling thread before the worker starts; the worker compares each
				// label's path with it to restore the cover icon.
				final String coverPath = PhotoAlbum.getAlbum().getCoverPath();
				
				Thread addPhoto = new Thread(new Runnable()
				{
					public void run()
					{
						int total = selectedList.size();
						int current = 0;
						boolean foundLargePhoto = false;
						for (int i = 0; i < selectedList.size(); i++)
						{							
							path = ((Photo)selectedList.get(i)).getFilePath();
							rState = ((Photo)selectedList.get(i)).getRotateState();
							// Paths already present still advance current and the pause below;
							// items skipped by continue do neither.
							if (!paths.contains(path))
							{
								File file = new File(path);
								// A missing file is collected in photo4Delete; the database
								// deletion happens on the calling thread after the dialog closes.
								if (!file.exists())
								{
									photo4Delete.add((Photo)selectedList.get(i));
									fileNotFound = true;
									continue;
								}
								
								HashMap map = new HashMap();
								ImageUtils.getPictureDimension(new File(path), map);
								int width = (Integer)map.get("width");
								int height = (Integer)map.get("height");
								long pixl = width * height;								
								long maxPixl = 9000 * 1000;// 至多能显示 9兆像素的图片
								if (pixl > maxPixl)
								{
									hasLostFile = true;
									continue;
								}
								
								try
								{
									originalImg = ImageUtils.loadImage(path);
									paths.add(path);									
									
									switch (rState)
									{
										case '0':
											rotateDegree = 0;
											break;
										case '1':
											rotateDegree = 90;
											break;
										case '2':
											rotateDegree = 180;
											break;
										case '3':
											rotateDegree = 270;
											break;
										default:
											break;
									}								
									// On this path the full-size image is rotated before it is
									// scaled, which is the reverse of the order in
									// setTempSelectedList. Both results start from the same originalImg.
									defaultImg = ImageUtils.rotateImage(originalImg, rotateDegree);
									maxImg = ImageUtils.rotateImage(originalImg, rotateDegree);
								}
								catch (Exception e)
								{
									foundLargePhoto = true;
									e.printStackTrace();
									continue;
								}								

								defaultImg = ImageUtils.createScaledImage(defaultImg,
										MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.width,
										MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.height,
										true);

								maxImg = ImageUtils.createScaledImage(maxImg,
										MakeAlbum.PHOTO_MAX_IMAGE_SIZE.width,
										MakeAlbum.PHOTO_MAX_IMAGE_SIZE.height,
										true);
								
								// Label size follows PhotoAlbum.currentPanelMode; only default and
								// max create a label, so the code that follows relies on one of
								// them being set.
								PhotoLabel pl = null;					
								
								if ("default".equals(PhotoAlbum.currentPanelMode))
								{
									pl = new PhotoLabel(MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.width,
													MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.height,
													path, self)
										{
											public Point getToolTipLocation(java.awt.event.MouseEvent event)
											{
												return new Point(this.getWidth() / 2, this.getHeight());
											}
										};	
									pl.isPhoto(true);
								}								
								else if ("max".equals(PhotoAlbum.currentPanelMode))
								{
									pl = new PhotoLabel(MakeAlbum.PHOTO_MAX_LABEL_SIZE.width,
													MakeAlbum.PHOTO_MAX_LABEL_SIZE.height,
													path, self)
										{
											public Point getToolTipLocation(java.awt.event.MouseEvent event)
											{
												return new Point(this.getWidth() / 2, this.getHeight());
											}
										};
									pl.isPhoto(true);
								}
																								
								pl.setImage(defaultImg, maxImg);
								// The label keeps the stored turn; rotating starts again from the
								// unturned pictures.
								pl.setRotateState(rState);
								pl.setDefaultOriginBufImg(ImageUtils.createScaledImage(originalImg, MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.width, MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.height, true));
								pl.setMaxOriginBufImg(ImageUtils.createScaledImage(originalImg, MakeAlbum.PHOTO_MAX_IMAGE_SIZE.width, MakeAlbum.PHOTO_MAX_IMAGE_SIZE.height, true));
								if (coverPath.equals(pl.getPath()))
								{
									MakeAlbum.setCoverPhotoPath(pl.getPath());
									pl.addCoverIcon();
								}
								thumbNailList.add(pl);	
								
								if (!PhotoAlbum.viewerList.contains(new File(path)))
								{
									PhotoAlbum.viewerList.add(new File(path));
								}
							}	
							
							
							current++;
							// current is incremented first, so 4 items report 25, 50, 75 and 100.
							int percent = current * 100 / total;
							progress.getProgressBar().setValue(percent);

							try
							{
								Thread.sleep(500);
							}
							catch(Exception e)
							{
								if (i == selectedList.size() - 1)
								{
									progress.dispose();
								}
							}
						}
						progress.getProgressBar().setValue(0);
						progress.setVisible(false);
						
						// The load-error message is shown from this worker thread, after the
						// progress dialog has been hidden.
						if (foundLargePhoto)
						{
							AlbumDialog.showErrorMessageAboutLoadPhoto(PhotoAlbum.getMainResource());
						}
					}
				});
				// Started from the event queue: the modal progress below shows first, so the worker
				// always hides a showing dialog.
				SwingUtilities.invokeLater(addPhoto::start);
				progress.setVisible(true);
				
				// This check runs after the modal progress dialog returns, when the worker has
				// filled photo4Delete and fileNotFound.
				if (fileNotFound)
				{
					// The album's photo count is set to paths.size(), the number of paths recorded
					// in this panel, and the missing Photo rows are removed; the album key comes
					// from the first element, so all items are expected to share one album.
					Album.updatePhotoNumber(((Photo)selectedList.get(0)).getAlbumKey(), paths.size());
					Photo.deletePhotos(photo4Delete);
					JLabel lb = new JLabel(
							bundle.getString("Some photo path is not exist."));
					lb.setFont(new Font("Dialog", Font.PLAIN, 12));
					lb.setHorizontalAlignment(SwingConstants.CENTER);
					JOptionPane pane = new JOptionPane(lb);
					String[] options = new String[]
					{ bundle.getString("Confirm") };
					pane.setMessageType(JOptionPane.WARNING_MESSAGE);
					JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource()
							.getMainFrame(), bundle.getString("Waring"));
					dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(
							getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));

					dialog.requestFocus();
					dialog.setVisible(true);
				}
			}			
			// 添加文件或源面板中的图片
			else
			{
				final Progress progress = new Progress(PhotoAlbum.getMainResource().getMainFrame(), true);
				d = Toolkit.getDefaultToolkit().getScreenSize();
				progress.setLocation(
						Math.round(Math.round((d.getWidth() - progress.getWidth()) / 2)),
						Math.round(Math.round((d.getHeight() - progress.getHeight()) / 2)));
				
				// Adding files or source items always marks the project changed, even when every
				// item turns out to be a duplicate.
				PhotoAlbum.projectHasChange = true;
				
				// Only the first element's type is checked; every element is then cast to File or
				// to SourceLabel.
				if (selectedList.get(0) instanceof File)
				{
					Thread addPhoto = new Thread(new Runnable()
					{
						public void run()
						{
							int total = selectedList.size();
							int current = 0;
							boolean foundLargePhoto = false;
	
							for (int i = 0; i < selectedList.size(); i++)
							{
								path = ((File) selectedList.get(i)).getPath();
								if (!paths.contains(path))
								{
									HashMap map = new HashMap();
									ImageUtils.getPictureDimension(new File(path), map);
									int width = (Integer)map.get("width");
									int height = (Integer)map.get("height");
									long pixl = width * height;								
									long maxPixl = 9000 * 1000;// 至多能显示 9兆像素的图片
									if (pixl > maxPixl)
									{
										hasLostFile = true;
										continue;
									}
									// The path is recorded before loading and removed again if
									// loading fails, so the same file can be offered again later.
									paths.add(path);
	
									try
									{
										originalImg = ImageUtils.loadImage(path); // 原始尺寸
	
										defaultImg = ImageUtils.createScaledImage(
												originalImg, MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.width,
												MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.height, true);
	
										maxImg = ImageUtils.createScaledImage(originalImg,
												MakeAlbum.PHOTO_MAX_IMAGE_SIZE.width,
												MakeAlbum.PHOTO_MAX_IMAGE_SIZE.height, true);
									}
									catch (Exception e)
									{
										paths.remove(path);
										foundLargePhoto = true;
										continue;
									}
									PhotoLabel pl = null;
			
									if ("default".equals(PhotoAlbum.currentPanelMode))
									{
										pl = new PhotoLabel(
												MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.width,
												MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.height, path,
												self)
										{
											public Point getToolTipLocation(
													java.awt.event.MouseEvent event)
											{
												return new Point(this.getWidth() / 2, this
														.getHeight());
											}
										};
										pl.isPhoto(true);
									}
									else if ("max".equals(PhotoAlbum.currentPanelMode))
									{
										pl = new PhotoLabel(
												MakeAlbum.PHOTO_MAX_LABEL_SIZE.width,
												MakeAlbum.PHOTO_MAX_LABEL_SIZE.height, path,
												self)
										{
											public Point getToolTipLocation(java.awt.event.MouseEvent event)
											{
												return new Point(this.getWidth() / 2, this.getHeight());
											}
										};
										pl.isPhoto(true);
									}
								
									pl.setImage(defaultImg, maxImg);
									thumbNailList.add(pl);
									
									if (!PhotoAlbum.viewerList.contains(new File(path)))
									{
										PhotoAlbum.viewerList.add(new File(path));
									}
								}
								
								
								
								current++;
								int percent = current * 100 / total;
								progress.getProgressBar().setValue(percent);
								
								try
								{
									Thread.sleep(500);
								}
								catch(Exception e)
								{
									if (i == selectedList.size() - 1)
									{
										progress.dispose();
									}
								}
							}
							progress.getProgressBar().setValue(0);
							progress.setVisible(false);
							if (foundLargePhoto)
							{
								AlbumDialog.showErrorMessageAboutLoadPhoto(PhotoAlbum.getMainResource());
							}
						}
					});
					SwingUtilities.invokeLater(addPhoto::start);
					progress.setVisible(true);
				}
				else
				{
					Thread addPhoto = new Thread(new Runnable()
					{
						public void run()
						{
							int total = selectedList.size();
							int current = 0;
							boolean foundLargePhoto = false;
	
							for (int i = 0; i < selectedList.size(); i++)
							{
								// SourceLabel items skip the pixel-count check used by the other
								// loaders; the label is built before loading and dropped if
								// loading fails.
								path = ((SourceLabel) selectedList.get(i)).getPath();
								if (!paths.contains(path))
								{
									paths.add(path);								
									PhotoLabel pl = null;
			
									if ("default".equals(PhotoAlbum.currentPanelMode))
									{
										pl = new PhotoLabel(MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.width,
														MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.height,
														path, self)
											{
												public Point getToolTipLocation(
														java.awt.event.MouseEvent event)
												{
													return new Point(this.getWidth() / 2, this
															.getHeight());
												}
											};
										pl.isPhoto(true);
									}
									else if ("max".equals(PhotoAlbum.currentPanelMode))
									{
										pl = new PhotoLabel(
														MakeAlbum.PHOTO_MAX_LABEL_SIZE.width,
														MakeAlbum.PHOTO_MAX_LABEL_SIZE.height, path,
														self)
											{
												public Point getToolTipLocation(java.awt.event.MouseEvent event)
												{
													return new Point(this.getWidth() / 2, this.getHeight());
												}
											};
										pl.isPhoto(true);
									}									
	
									try
									{
										originalImg = ImageUtils.loadImage(path); // 原始尺寸
	
										defaultImg = ImageUtils.createScaledImage(
												originalImg, MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.width,
												MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.height, true);
	
										maxImg = ImageUtils.createScaledImage(originalImg,
												MakeAlbum.PHOTO_MAX_IMAGE_SIZE.width,
												MakeAlbum.PHOTO_MAX_IMAGE_SIZE.height, true);
									}
									catch (Exception e)
									{
										paths.remove(path);
										foundLargePhoto = true;
										continue;
									}									
	
									pl.setImage(defaultImg, maxImg);
									pl.repaint();
									
									thumbNailList.add(pl);
									
									if (!PhotoAlbum.viewerList.contains(new File(path)))
									{
										PhotoAlbum.viewerList.add(new File(path));
									}
								}
								
								
								
								current++;
								int percent = current * 100 / total;
								progress.getProgressBar().setValue(percent);
								
								try
								{
									Thread.sleep(500);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
									
									progress.getProgressBar().setValue(0);
									progress.setVisible(false);									
									return;
								}
							}
							progress.getProgressBar().setValue(0);
							progress.setVisible(false);
							if (foundLargePhoto)
							{
								AlbumDialog.showErrorMessageAboutLoadPhoto(PhotoAlbum.getMainResource());
							}
						}
					});
					
					SwingUtilities.invokeLater(addPhoto::start);
					progress.setVisible(true);					
				}				
			}
			
			// PhotoAlbum.tempPhotoList is pointed at the live thumbNailList of the most recently
			// constructed panel, not at a copy.
			if (thumbNailList.size() != 0)
			{
				PhotoAlbum.tempPhotoList = photoPanel.getThumbNailList();				
			}
		}
		// Runs for an empty list too, so the total and button state still reflect the current
		// thumbnails.
		MakeAlbum.makelabum.setTotalOfPhoto(thumbNailList.size());
		refreshUI();
		self.requestFocus();

		boolean isPhotoEmpty = false;
		if (thumbNailList.size() == 0)
		{
			isPhotoEmpty = true;
		}
		// As in setTempSelectedList, setButtonState gets true exactly when thumbnails exist.
		if (isPhotoEmpty)
		{
			makeAlbum.setButtonState(!isPhotoEmpty);
		}
		else
		{
			makeAlbum.setButtonState(!isPhotoEmpty);
		}
	}

	/**
	 * Returns the static PhotoAlbum.viewerList, the same list every loader appends to.
	 */
	public List getViewerList()
	{
		return PhotoAlbum.viewerList;
	}

	public List getThumbNailList()
	{
		return thumbNailList;
	}

	/**
	 * Returns the live list; changes made by callers alter the selection that setRotateEnable and
	 * setDeleteEnable read.
	 */
	public List getSelectedList()
	{
		return selectedList;
	}

	/**
	 * Stores the menu in PM; the mouse handlers show menus fetched from MakeAlbum instead.
	 */
	public void setPopupMenu(JPopupMenu PM)
	{
		this.PM = PM;
	}

	public void setLastLabel(PhotoLabel lastLabel)
	{
		this.lastLabel = lastLabel;
	}

	public PhotoLabel getLastLabel()
	{
		return lastLabel;
	}

	/**
	 * Rebuilds the children from scratch so the display order always matches thumbNailList, and
	 * recomputes the preferred height. It then validates and calls updateUI, which reapplies the
	 * look and feel and redraws.
	 */
	public void refreshUI()
	{
		this.removeAll();
		setCountPanelAreaHeight(cellsShow, thumbNailList.size());
		this.setPreferredSize(new Dimension(contanirPanelWidth,
				contanirPanelHieght));
		for (int i = 0; i < thumbNailList.size(); i++)
		{
			this.add((PhotoLabel) thumbNailList.get(i));
		}
		this.validate();
		this.updateUI();
	}

	/**
	 * The height is the row count times the label height plus the 10-pixel gap, with a partial
	 * last row counted as a full one. For example, 10 labels at 4 per row give 10 % 4 = 2, so 3
	 * rows. cellsShiow must be nonzero, and outside default and max mode the previous height is
	 * kept.
	 */
	private void setCountPanelAreaHeight(int cellsShiow, int length)
	{		
		if ("default".equals(PhotoAlbum.currentPanelMode))
		{		
			if (length % cellsShiow > 0)
			{
				contanirPanelHieght = (length / cellsShiow + 1)
						* (MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.height + 10);
			}
			else
			{
				contanirPanelHieght = (length / cellsShiow)
						* (MakeAlbum.PHOTO_DEFAULT_LABEL_SIZE.height + 10);
			}
		}
		else if ("max".equals(PhotoAlbum.currentPanelMode))
		{
			if (length % cellsShiow > 0)
			{
				contanirPanelHieght = (length / cellsShiow + 1)
						* (MakeAlbum.PHOTO_MAX_LABEL_SIZE.height + 10);
			}
			else
			{
				contanirPanelHieght = (length / cellsShiow)
						* (MakeAlbum.PHOTO_MAX_LABEL_SIZE.height + 10);
			}
		}
	}
	
	/**
	 * Replaces the selection with every thumbnail in list order and rebuilds tempViewerList to
	 * match; with no thumbnails the current selection is left untouched. It does not call
	 * setRotateEnable or setDeleteEnable.
	 */
	public void selectAll()
	{	
		if (thumbNailList.size() > 0)
		{
			selectedList.clear();
			PhotoAlbum.tempViewerList.clear();
			for (int i = 0; i < thumbNailList.size(); i++)
			{
				selectedList.add(thumbNailList.get(i));
				ThumbnailLabel label = (PhotoLabel) thumbNailList.get(i);
				label.setIsSelected(true);
				label.setItemBorder();				
				PhotoAlbum.tempViewerList.add(new File(label.getPath()));
			}
		}
	}

	/**
	 * Rotate is offered only when exactly one photo is selected.
	 */
	public void setRotateEnable()
	{
		if (selectedList.size() == 1)
		{
			makeAlbum.setRotate(true);
		}
		else
		{
			makeAlbum.setRotate(false);
		}
	}

	/**
	 * Delete is offered when at least one photo is selected.
	 */
	public void setDeleteEnable()
	{
		if (selectedList.size() > 0)
		{
			makeAlbum.setDelete(true);
		}
		else
		{
			makeAlbum.setDelete(false);
		}
	}
}
