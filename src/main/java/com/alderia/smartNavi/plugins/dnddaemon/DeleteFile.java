/*
 * Sends an HTTP POST to the given URL with ident set to navi_deleteSeed and the file name
 * URL-encoded as UTF-8. Any exception, including a malformed URL or a connection that is not HTTP,
 * is printed and swallowed, so the caller gets no result.
 */
package com.alderia.smartNavi.plugins.dnddaemon;

import com.alderia.smartNavi.plugins.nasmanagement.ClientHttpRequest;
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
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
