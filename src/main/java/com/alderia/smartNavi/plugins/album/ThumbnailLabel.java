/*
 * Draws a thumbnail tile by painting layered images by hand: a background picture, the thumbnail
 * centred over it, a selection-border picture and, for photos, a cover marker. Two switches set
 * the look. isPhoto picks photo tiles (middle or big background) over source tiles (always the
 * small background), and the static PhotoAlbum.currentPanelMode string picks between the default
 * and max image pair. Callers store scaled images through setters that repaint, but a change made
 * through setIsSelected shows only after setItemBorder or another repaint. The decoration images
 * are static and shared by every tile.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class ThumbnailLabel extends JLabel
{
    protected boolean isSelected = false;
    protected String path = null;
    public static final int SMALL_LABEL = 0;
    public static final int MIDDLE_LABEL = 1;
    public static final int BIG_LABEL = 2;

    protected Border isSelectedBorder = BorderFactory.createEtchedBorder(
        Color.blue, new Color(204, 204, 204));

    /**
     * Each size mode keeps an original and a current image. paint draws only the current one for
     * the active PhotoAlbum.currentPanelMode, and that image must be non-null when painted,
     * because getPaintLocation reads its width.
     */
    protected BufferedImage defaultOriginBufImg;
    protected BufferedImage defaultCurrentImage;
    protected BufferedImage maxOriginBufImg;
    protected BufferedImage maxCurrentImage;

	protected static final String COVER_ICON_PATH =
		"com/alderia/smartNavi/plugins/album/icons/cover.png";
	protected static final String BACKGROUND_SMALL_PATH =
		"com/alderia/smartNavi/plugins/album/icons/small_bg.png";
	protected static final String BACKGROUND_MIDDLE_PATH =
		"com/alderia/smartNavi/plugins/album/icons/middle_bg.png";
	protected static final String BACKGROUND_BIG_PATH =
		"com/alderia/smartNavi/plugins/album/icons/big_bg.png";
	protected static final String SELECTED_BORDER_SMALL_PATH =
		"com/alderia/smartNavi/plugins/album/icons/small_sb.png";
	protected static final String SELECTED_BORDER_MIDDLE_PATH =
		"com/alderia/smartNavi/plugins/album/icons/middle_sb.png";
	protected static final String SELECTED_BORDER_BIG_PATH =
		"com/alderia/smartNavi/plugins/album/icons/big_sb.png";
    /**
     * Loaded from the classpath when the class initializes, so all tiles share one copy of each
     * decoration image.
     */
    protected static final BufferedImage COVER_ICON = ImageUtils.loadImageFromResource(COVER_ICON_PATH);
	protected static final BufferedImage BACKGROUND_SMALL= ImageUtils.loadImageFromResource(BACKGROUND_SMALL_PATH);
	protected static final BufferedImage BACKGROUND_MIDDLE= ImageUtils.loadImageFromResource(BACKGROUND_MIDDLE_PATH);
	protected static final BufferedImage BACKGROUND_BIG= ImageUtils.loadImageFromResource(BACKGROUND_BIG_PATH);
	protected static final BufferedImage SELECTED_BORDER_SMALL= ImageUtils.loadImageFromResource(SELECTED_BORDER_SMALL_PATH);
	protected static final BufferedImage SELECTED_BORDER_MIDDLE= ImageUtils.loadImageFromResource(SELECTED_BORDER_MIDDLE_PATH);
	protected static final BufferedImage SELECTED_BORDER_BIG= ImageUtils.loadImageFromResource(SELECTED_BORDER_BIG_PATH);
	protected boolean isAddComment = false;
	protected boolean isSetAsCover = false;
	protected boolean isPhoto = false;

    public static int SourceListArea=0;
    public static int PhotoListArea=1;
    public static int Area=SourceListArea;
    private static String lastCoverPath=null;
    /**
     * Shared by all tiles; it counts the first cover toggles across the whole view before any
     * toggle marks the project as changed.
     */
    private static int coverToggleCount=0;


    public ThumbnailLabel()
    {
        // Non-opaque, so super.paint fills no background under the images drawn in paint.
        this.setOpaque(false);

    }

	protected void isPhoto(boolean isPhoto)
	{
		this.isPhoto = isPhoto;
	}

    /**
     * Runs after super.paint, so the images cover any text or icon the JLabel draws itself. Layers
     * go back to front: background, thumbnail, selection border, then cover marker. A mode other
     * than "default" or "max" adds nothing for photos and leaves only the small background for
     * source tiles.
     */
    public void paint(Graphics g) {

		super.paint(g);
		if (isPhoto)
		{
			int posX = 0;
			int posY = 0;
			Point location;
			if ("default".equals(PhotoAlbum.currentPanelMode))
			{
				g.drawImage(BACKGROUND_MIDDLE,
							0, 0, null);
				location = getPaintLocation(defaultCurrentImage, MIDDLE_LABEL);
				g.drawImage(defaultCurrentImage,
						location.x, location.y, null);
				if (isSelected)
				{
					g.drawImage(SELECTED_BORDER_MIDDLE,
								0, 0, null);
				}
			}
			else if ("max".equals(PhotoAlbum.currentPanelMode))
			{
				g.drawImage(BACKGROUND_BIG,
							0, 0, null);
				location = getPaintLocation(maxCurrentImage, BIG_LABEL);
				g.drawImage(maxCurrentImage,
							location.x, location.y, null);
				if (isSelected)
					g.drawImage(SELECTED_BORDER_BIG,
								0, 0, null);
			}
			// The cover marker sits at x 2, lower in the big tile (y 44) than in the middle tile
			// (y 29).
			if (isSetAsCover)
			{
				if ("default".equals(PhotoAlbum.currentPanelMode))
					g.drawImage(COVER_ICON, 2, 29, null);
				else if ("max".equals(PhotoAlbum.currentPanelMode))
					g.drawImage(COVER_ICON, 2, 44, null);
			}
		}
		else
		{
			// Source tiles always use the small background and border. Only the image drawn
			// changes with the panel mode, and both modes centre it in the small image area.
			g.drawImage(BACKGROUND_SMALL,
						0, 0, null);
			int posX = MakeAlbum.DEFAULT_LABEL_SIZE.width;
			int posY = MakeAlbum.DEFAULT_LABEL_SIZE.height;
			Point location;
			if ("default".equals(PhotoAlbum.currentPanelMode))
			{
				location = getPaintLocation(defaultCurrentImage,SMALL_LABEL);
				g.drawImage(defaultCurrentImage,
								location.x, location.y, null);
				if (isSelected)
					g.drawImage(SELECTED_BORDER_SMALL,
								0, 0, null);
			}
			else if ("max".equals(PhotoAlbum.currentPanelMode))
			{
				location = getPaintLocation(maxCurrentImage, SMALL_LABEL);
				g.drawImage(maxCurrentImage, location.x, location.y, null);
				if (isSelected)
					g.drawImage(SELECTED_BORDER_SMALL,0, 0, null);
			}
		}

	}

	// Offset that centres the image inside the label area of the given size mode
	public static Point getPaintLocation(BufferedImage img, int mode)
	{
		Point location = new Point();

		int x=0;
		int y=0;
		if (SMALL_LABEL==mode)
		{
			// Halving the leftover space centres the image: a 60-pixel-wide image in a 100-pixel
			// area gives x = 20. A larger image gives a negative offset, so it overhangs both
			// edges equally, and integer division puts an odd spare pixel on the right or bottom.
			x = (MakeAlbum.DEFAULT_IMAGE_SIZE.width - img.getWidth()) / 2;
			y = (MakeAlbum.DEFAULT_IMAGE_SIZE.height - img.getHeight()) / 2;
			location.setLocation(x,y);

		}
		else if (MIDDLE_LABEL==mode)
		{
			x = (MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.width - img.getWidth()) / 2;
			y = (MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.height - img.getHeight()) / 2;
			location.setLocation(x,y);
		}
		else if (BIG_LABEL==mode)
		{
			x = (MakeAlbum.PHOTO_MAX_IMAGE_SIZE.width - img.getWidth()) / 2;
			y = (MakeAlbum.PHOTO_MAX_IMAGE_SIZE.height - img.getHeight()) / 2;
			location.setLocation(x,y);
		}
		// Any other mode value returns (0, 0).
		return location;
	}

	/**
	 * Flips the cover flag on every call. The shared counter lets the first two calls across all
	 * tiles pass without touching PhotoAlbum.projectHasChange (counter 0 to 1, then 1 to 2). From
	 * the third call on, 2 > 1 holds, so each call sets the flag to true. The counter is not reset
	 * here.
	 */
	public void addCoverIcon()
	{
		if (coverToggleCount>1)
		{
			PhotoAlbum.projectHasChange=true;
		}
		else
		{
			coverToggleCount++;
		}
		isSetAsCover =! isSetAsCover;
		repaint();
	}

	public void addCommentIcon()
	{
		isAddComment =! isAddComment;
		repaint();
	}

	/**
	 * setIsSelected stores the flag without repainting, so this repaint is what makes the selected
	 * border appear or disappear.
	 */
	public void setItemBorder()
	{
		repaint();
	}

    public void setPath(String path)
    {
        this.path = path;
    }
    public String getPath()
    {
        return path;
    }
    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
    public boolean isSelected()
    {
        return this.isSelected;

    }
    public BufferedImage getDefaultOriginBufImg()
    {
		return this.defaultOriginBufImg;
	}
    public BufferedImage getDefaultCurrentImage()
    {
		return this.defaultCurrentImage;
	}
    /**
     * The origin setters repaint as well, even though paint draws only the current images.
     */
    public void setDefaultOriginBufImg(BufferedImage img)
    {
		this.defaultOriginBufImg =img;
		repaint();
	}
    public void setDefaultCurrentImage(BufferedImage img)
    {
		this.defaultCurrentImage =img;
		repaint();
	}
    public BufferedImage getMaxOriginBufImg()
    {
		return this.maxOriginBufImg;
	}
    public BufferedImage getMaxCurrentImage()
    {
		return this.maxCurrentImage;
	}
    public void setMaxOriginBufImg(BufferedImage img)
    {
		this.maxOriginBufImg =img;
		repaint();
	}
    public void setMaxCurrentImage(BufferedImage img)
    {
		this.maxCurrentImage =img;
		repaint();
	}
}
