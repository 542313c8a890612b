/*
 * A singleton that holds the export settings given by its setters and uses them in export, which
 * has to come after every setter and runs one export at a time. export reports to the listener
 * through one HashMap: onStart first, then onProcess after each photo with "percentage", then
 * onFinished with "path" on success or "error" when an IOException stops it. Each photo's rotation
 * is taken from the matching label in MakeAlbum.photoPanel.
 */
package com.alderia.smartNavi.plugins.album.utils;

import com.alderia.smartNavi.plugins.album.MakeAlbum;
import com.alderia.smartNavi.plugins.album.PhotoLabel;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;

/**
 * Builds an HTML album in the album folder from a style folder of albumTemplate: each photo n
 * (1, 2, ...), turned as its label in the album shows it, as images/n.jpg (at most 1024x768) and
 * thumbs/n.jpg (160x120); the file on disk stays as it is; index.html from the
 * style's index.html with ${title}, ${date}, ${count} and ${photos} filled in, ${photos} being the
 * style's photo.html once a photo with ${number}, ${image}, ${thumb} and ${name}; every other file
 * of the style except preview.jpg is copied. export() runs in the caller's thread.
 */
public class AlbumExporter {

    private static AlbumExporter instance;
    private String albumFullPath, albumName, templateFolderPath, albumDate;
    private List fileList;
    private IAlbumExportListener listener;

    private AlbumExporter() {
    }

    public static synchronized AlbumExporter getInstance() {
        if (instance == null) {
            instance = new AlbumExporter();
        }
        return instance;
    }

    public void setAlbumFullPath(String albumFullPath) {
        this.albumFullPath = albumFullPath;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setTemplateFolderPath(String templateFolderPath) {
        this.templateFolderPath = templateFolderPath;
    }

    public void setFileList(List fileList) {
        this.fileList = fileList;
    }

    public void setAlbumDate(String albumDate) {
        this.albumDate = albumDate;
    }

    public void setActionListener(IAlbumExportListener listener) {
        this.listener = listener;
    }

    public synchronized void export() {
        HashMap params = new HashMap();
        // The same map goes to every callback, so later keys are added to what earlier callbacks
        // saw.
        listener.onStart(params);
        File album = new File(albumFullPath), template = new File(templateFolderPath);
        try {
            // Both templates are read first, so a style missing either one fails before anything
            // is written.
            String index = read(new File(template, "index.html")), cell = read(new File(template, "photo.html"));
            new File(album, "images").mkdirs();
            new File(album, "thumbs").mkdirs();
            File[] files = template.listFiles();
            for (int i = 0; i < files.length; i++) {
                // The two templates and preview.jpg stay out; files of the same name in the album
                // are overwritten.
                if (files[i].isFile() && !files[i].getName().matches("index\\.html|photo\\.html|preview\\.jpg")) {
                    Files.copy(files[i].toPath(), new File(album, files[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            StringBuilder photos = new StringBuilder();
            for (int i = 0; i < fileList.size(); i++) {
                File photo = (File) fileList.get(i);
                BufferedImage img = ImageUtils.loadImage(photo.getPath());
                if (img == null) {
                    // One unreadable photo ends the whole export and is reported as an error,
                    // leaving the files written so far in place.
                    throw new IOException("Cannot read " + photo);
                }
                for (Object l : MakeAlbum.photoPanel.getThumbNailList()) {
                    if (new File(((PhotoLabel) l).getPath()).equals(photo)) {
                        // The rotation state is a digit character times 90: '1' gives 90 degrees
                        // and '3' gives 270.
                        img = ImageUtils.rotateImage(img, (((PhotoLabel) l).getRotateState() - '0') * 90);
                    }
                }
                // Named by list position from 1, not by file name, so a re-export overwrites the
                // same names.
                String name = (i + 1) + ".jpg";
                // Only pictures wider than 1024 or taller than 768 are scaled down; the others are
                // written at their own size.
                ImageUtils.writeJPG(img.getWidth() > 1024 || img.getHeight() > 768 ? ImageUtils.createScaledImage(img, 1024, 768, true) : img, 85, new File(album, "images/" + name));
                ImageUtils.writeJPG(ImageUtils.createScaledImage(img, 160, 120, true), 80, new File(album, "thumbs/" + name));
                photos.append(cell.replace("${number}", String.valueOf(i + 1)).replace("${image}", "images/" + name)
                        .replace("${thumb}", "thumbs/" + name).replace("${name}", html(photo.getName())));
                // Integer percent: with 3 photos this gives 33, 66, 100; an empty list never
                // reaches this division.
                params.put("percentage", String.valueOf((i + 1) * 100 / fileList.size()));
                listener.onProcess(params);
            }
            // ${photos} is filled last, so ${title}, ${date} or ${count} inside the photo cells
            // stays unreplaced.
            index = index.replace("${title}", html(albumName)).replace("${date}", html(albumDate))
                    .replace("${count}", String.valueOf(fileList.size())).replace("${photos}", photos);
            Files.write(new File(album, "index.html").toPath(), index.getBytes(StandardCharsets.UTF_8));
            params.put("path", album.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            params.put("error", e.getMessage());
        }
        listener.onFinished(params);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        // & is escaped first so that the entities added after it are not escaped twice.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
