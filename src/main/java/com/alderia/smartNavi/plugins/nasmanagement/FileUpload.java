package com.alderia.smartNavi.plugins.nasmanagement;

import java.io.File;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * File upload helper. AddPlugin holds one as a field but copies the plug-in package through the
 * NAS's mounted public share; the download station's Add new link uploads its torrent with it.
 */
public class FileUpload {

    /** Posts the file as multipart/form-data to the NAS API page; returns the name the box stored it under. */
    public String uploadTorrent(File file, String url) throws IOException {
        PostMethod post = new PostMethod(url);
        try {
            // The file is sent as the only part, under the form field name "file", and the trimmed
            // reply body is taken as the stored name.
            post.setRequestEntity(new MultipartRequestEntity(new Part[] {new FilePart("file", file)}, post.getParams()));
            new HttpClient().executeMethod(post);
            return post.getResponseBodyAsString().trim();
        } finally {
            // Released in finally, so the connection is freed even when the request or reading the
            // reply throws.
            post.releaseConnection();
        }
    }
}
