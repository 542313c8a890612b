/*
 * Asks a server to delete one file by posting the ident navi_deleteSeed and the UTF-8 URL-encoded
 * filename to the given URL through ClientHttpRequest.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class DeleteFile {
     public void tryit(String filename, String urlInString) {
        try {
             URL url = null;
             url = new URL(urlInString);
             URLConnection conn = null;
             conn = (HttpURLConnection) url.openConnection();
             ClientHttpRequest httpTool = null;
             httpTool = new ClientHttpRequest(conn);
             httpTool.setParameter("ident", "navi_deleteSeed");
             httpTool.setParameter("filename", URLEncoder.encode(filename, "UTF-8"));
             httpTool.post();
         } catch (Exception ex) {
             // Every failure, including a malformed URL, is only printed, and the caller gets no
             // signal that the delete did not happen.
             ex.printStackTrace();
         }
     }
}
