/*
 * Posts a request to the given URL carrying ident navi_deleteSeed and the filename URL-encoded as
 * UTF-8. Any failure, including a non-HTTP URL that fails the HttpURLConnection cast, is printed
 * rather than thrown, so callers get no result.
 */
package com.alderia.smartNavi.plugins.downloadstation;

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
            httpTool = new ClientHttpRequest( conn );
            httpTool.setParameter("ident", "navi_deleteSeed"); // ident添加參數名
            System.out.println("URLEncoder.encode(filename, \"UTF-8\") : " + URLEncoder.encode(filename, "UTF-8"));
            httpTool.setParameter( "filename", URLEncoder.encode(filename, "UTF-8"));
            httpTool.post(); //執行POST方法
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
