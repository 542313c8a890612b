/*
 * Loads an image file into a BufferedImage and resizes images to fit a bounding box. loadImage
 * picks the reader by file extension, using ImageIO when a reader is registered for that suffix
 * and JAI otherwise, and retries after an OutOfMemoryError. Scaled copies are drawn into images
 * compatible with the default screen, held in one shared static configuration.
 */
package commonUse;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

public class LoadImage {
	
	/**
	 * Resolved once when the class is initialised, so this class needs a local screen device to
	 * load.
	 */
	private final static GraphicsConfiguration graphicsConfiguration =
		GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().
			getDefaultConfiguration();

	
	/**
	 * 縮小・拡大した画像を生成します。
	 * @param image 元画像
	 * @param maximumWidth 最大幅
	 * @param maximumHeight  最大の長さ
	 * @param disableEnlarge true:拡大しない false:拡大する可能性があります。
	*/
	public static BufferedImage createScaledImage(BufferedImage image, int maximumWidth,
				int maximumHeight, boolean disableEnlarge)  {

		double imageWidth = image.getWidth();
		double imageHeight = image.getHeight();
		//　倍率を合わせる
		double scale = Math.min(maximumWidth / imageWidth, maximumHeight / imageHeight);

		BufferedImage scaled;
		// When the image already fits and enlarging is disabled, the original object is returned
		// rather than a copy.
		scaled = (scale >= 1.0 && disableEnlarge) ? image : createScaledImage(image, scale);
		return scaled;
	}
	
    private static BufferedImage createScaledImage(BufferedImage image, double scaleRatio) {

        if (scaleRatio == 1.0) {
            // Scale ratio == 1.0: the original image is returned unchanged
            return image;
        }

        double imageWidth = image.getWidth();
        double imageHeight = image.getHeight();

        // The cast truncates, so 333 pixels at 0.5 becomes 166.
        int reducedWidth = (int) (imageWidth * scaleRatio);
        int reducedHeight = (int) (imageHeight * scaleRatio);

        BufferedImage reducedImage = 
        	graphicsConfiguration.createCompatibleImage(reducedWidth, reducedHeight);
        Graphics2D g2d = reducedImage.createGraphics();

        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // The transform scales about the origin, so the scaled picture exactly fills the new
        // image.
        g2d.drawImage(image, AffineTransform.getScaleInstance(scaleRatio, scaleRatio), null);
        g2d.dispose();

        return reducedImage;
    }

	/**
	 * 画像ファイルを読み込みます
	 * @param filePath
	 */
	public static BufferedImage loadImage (String filePath) {
		BufferedImage bufferedImage = null;
		// Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole path
		// is used as the extension.
		String ext = filePath.substring(filePath.lastIndexOf(".")+1, filePath.length());
		// Up to three attempts; only an OutOfMemoryError leads to a retry, and if all three fail
		// this way the result stays null.
		for (int error_count = 3; error_count > 0; error_count--) {
			try {
				if (canReadExtension(ext)) {
					bufferedImage = _loadImage(filePath);
				} else {
					bufferedImage = _loadImageEx(filePath);
				}
				break;
			} catch (OutOfMemoryError e) {
				freeMemory();
			} catch (Throwable t) {
				// Any other error, such as a missing or unreadable file, gives null instead of an
				// exception.
				return null;
			}
		}
		return bufferedImage;
	}

	/**
	 * ImageIO で読み込める拡張子かどうかを返します
	 * @param fileExt ファイル拡張子
	 */
	public static boolean canReadExtension(String fileExt) {
    	// True as soon as ImageIO has at least one reader registered for the suffix.
    	for (Iterator iter = ImageIO.getImageReadersBySuffix(fileExt); iter.hasNext();) {
    		return true;
    	}
    	return false;
    }

	/**
	 * ImageIO で画像ファイルを読み込みます
	 * @param filePath
	 * @throws IOException
	 */
	public static BufferedImage _loadImage(String filePath) throws IOException {

		BufferedImage bufferedImage = null;
        ImageInputStream imageInputStream = ImageIO.createImageInputStream(new File(filePath));
        try {
        Iterator iterator = ImageIO.getImageReaders(imageInputStream);
        // The reader is chosen by the stream's content, not its extension; null is returned if
        // none recognises it.
        ImageReader reader = (ImageReader) (iterator.hasNext() ? iterator.next() : null);
        if(reader == null) {
        	return null;
        }
        // The inner finally disposes the reader and the outer one closes the stream, on success or
        // failure.
        try {
        reader.setInput(imageInputStream);
        // Only the first image of a multi-image file is read.
        bufferedImage = reader.read(0);
        } finally {
        	reader.dispose();
        }
        return bufferedImage;
        } finally {
        	if (imageInputStream != null) {
        		imageInputStream.close();
        	}
        }
	}

	/**
	 * JAI で画像ファイルを読み込みます
	 * @param filePath
	 * @throws IOException
	 */
	public static BufferedImage _loadImageEx(String filePath) throws IOException {
		PlanarImage pi = JAI.create("fileload",filePath);
        // Renders the JAI image into a BufferedImage.
        return pi.getAsBufferedImage();
	}

	/**
	 * メモリ解放します(「おまじない」ってやつ)
	*/
	public static void freeMemory() {
		// Only requests finalization and collection; the JVM may do neither.
		System.runFinalization(); System.gc();
	}
}
