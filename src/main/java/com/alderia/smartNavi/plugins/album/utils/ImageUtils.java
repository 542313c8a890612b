/*
 * Reads pictures through ImageIO from the class path, files or bytes, returning null rather than
 * throwing when they can't be read. It makes new images from them with Java2D: scaled, turned by
 * quarter turns or copied. optimizeLoadImage and getPictureDimension take the first ImageIO reader
 * for the stream and read only a subsampled image or just the header. writeJPG flattens
 * transparency onto white before encoding, and outputThumbnailToByteArrayByJPG chains
 * createScaledImage and writeJPG into a byte array.
 */
package com.alderia.smartNavi.plugins.album.utils;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Loading, scaling and rotating of the album's pictures with ImageIO and Java2D.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /** An image on the class path, e.g. "com/alderia/.../cover.png" (a leading "/" is allowed); null if absent. */
    public static BufferedImage loadImageFromResource(String path) {
        // Class loader resource names have no leading slash, unlike those for Class.getResource,
        // so one is cut off.
        URL url = ImageUtils.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
        try {
            return url == null ? null : ImageIO.read(url);
        } catch (IOException e) {
            return null;
        }
    }

    /** The picture of the file, null if it cannot be read. */
    public static BufferedImage loadImage(String path) {
        try {
            // ImageIO.read also returns null when no registered reader knows the format, so null
            // stands for both cases.
            return ImageIO.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static BufferedImage loadImage(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    public static BufferedImage _loadImageEx(String path) {
        return loadImage(path);
    }

    /** For showing: a picture wider or higher than the screen is read subsampled. */
    public static BufferedImage optimizeLoadImage(String path) {
        // createImageInputStream may return null; try-with-resources closes the stream on every
        // path and skips a null one.
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            Iterator readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                return null;
            }
            ImageReader reader = (ImageReader) readers.next();
            try {
                reader.setInput(in);
                // Integer division by 2048 picks the step. 5000 x 3000 gives max(2, 1) = 2, so
                // every second column and row is read, giving 2500 x 1500; anything under 4096 on
                // both sides is read whole.
                int step = Math.max(1, Math.max(reader.getWidth(0) / 2048, reader.getHeight(0) / 2048));
                javax.imageio.ImageReadParam param = reader.getDefaultReadParam();
                param.setSourceSubsampling(step, step, 0, 0);
                return reader.read(0, param);
            } finally {
                reader.dispose();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Puts the picture's "width" and "height" (Integer) into the map without decoding it; 0 and 0 for no picture. */
    public static void getPictureDimension(File file, Map map) {
        // The zeros go in first so both keys exist whatever happens below.
        map.put("width", Integer.valueOf(0));
        map.put("height", Integer.valueOf(0));
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                ImageReader reader = (ImageReader) readers.next();
                try {
                    reader.setInput(in);
                    map.put("width", Integer.valueOf(reader.getWidth(0)));
                    map.put("height", Integer.valueOf(reader.getHeight(0)));
                } finally {
                    reader.dispose();
                }
            }
        } catch (IOException e) {
            // Errors are printed, not thrown; the map keeps whatever was put into it so far.
            e.printStackTrace();
        }
    }

    /** The picture scaled to width x height; with keepRatio true it fits inside them keeping its proportions. */
    public static BufferedImage createScaledImage(BufferedImage img, int width, int height, boolean keepRatio) {
        if (keepRatio) {
            // The smaller ratio makes both sides fit: 400 x 300 into 100 x 100 gives min(0.25,
            // 0.33) = 0.25, so 100 x 75. The scale can exceed 1 and enlarge; Math.max keeps each
            // side at least 1 pixel, e.g. 1000 x 2 into 200 x 200 rounds 0.4 to 0, which becomes
            // 1.
            double scale = Math.min((double) width / img.getWidth(), (double) height / img.getHeight());
            width = Math.max(1, (int) Math.round(img.getWidth() * scale));
            height = Math.max(1, (int) Math.round(img.getHeight() * scale));
        }
        // Opaque sources get RGB, others ARGB so their alpha survives.
        BufferedImage scaled = new BufferedImage(width, height, img.getTransparency() == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, width, height, null);
        g.dispose();
        return scaled;
    }

    /** The picture turned left (counterclockwise) by degree, a multiple of 90; e.g. 450 turns it by 90. */
    public static BufferedImage rotateImage(BufferedImage img, int degree) {
        // Quarter turns are folded into 0 to 3, negatives too: 450 gives 5 % 4 = 1, and -90 gives
        // (-1 + 4) % 4 = 3. A degree that is not a multiple of 90 is truncated, so 100 counts as
        // 90.
        int quarters = ((degree / 90) % 4 + 4) % 4;
        int w = img.getWidth(), h = img.getHeight();
        boolean swap = quarters % 2 == 1;
        BufferedImage rotated = new BufferedImage(swap ? h : w, swap ? w : h, img.getTransparency() == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = rotated.createGraphics();
        // Moves the origin to the new image's centre, turns, then moves back by half the old size
        // so the old centre lands on the new one. With y pointing down, a negative angle turns
        // counterclockwise on screen.
        g.translate(rotated.getWidth() / 2.0, rotated.getHeight() / 2.0);
        g.rotate(-Math.PI / 2 * quarters);
        g.translate(-w / 2.0, -h / 2.0);
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return rotated;
    }

    /** A copy of the picture in width x height, in the screen's fastest format. */
    public static BufferedImage copyIntoCompatibleImage(BufferedImage img, int width, int height) {
        // Headless systems have no screen device, so a plain ARGB image is used there; the picture
        // is stretched to width x height without keeping its ratio.
        BufferedImage copy = GraphicsEnvironment.isHeadless()
                ? new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
                        .createCompatibleImage(width, height, img.getTransparency());
        Graphics2D g = copy.createGraphics();
        g.drawImage(img, 0, 0, width, height, null);
        g.dispose();
        return copy;
    }

    /** The picture fitted in width x height as JPEG of the quality (0-100). */
    public static byte[] outputThumbnailToByteArrayByJPG(BufferedImage img, int width, int height, int quality) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Fitted with keepRatio, so one side can come out shorter than asked.
        writeJPG(createScaledImage(img, width, height, true), quality, out);
        return out.toByteArray();
    }

    /** Writes the picture as JPEG of the quality (0-100). */
    public static void writeJPG(BufferedImage img, int quality, Object output) throws IOException {
        // JPEG has no alpha, so transparent pixels are painted over white.
        if (img.getTransparency() != Transparency.OPAQUE) {
            BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(img, 0, 0, java.awt.Color.WHITE, null);
            g.dispose();
            img = rgb;
        }
        // next() throws if no JPEG writer is registered; the standard JDK provides one.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(output)) {
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // 0-100 becomes 0.0-1.0, so 85 gives 0.85.
            param.setCompressionQuality(quality / 100f);
            writer.setOutput(out);
            writer.write(null, new IIOImage(img, null, null), param);
        } finally {
            writer.dispose();
        }
    }
}
