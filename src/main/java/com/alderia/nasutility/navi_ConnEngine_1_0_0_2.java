/*
 * Plain-HTTP client for the smartnavi page on the default port. connect only builds the URL.
 * sendRequest posts ident, navi_key and the queued parameters and parses the pipe-separated reply
 * into navi_reply, clearing navi_send afterwards. getResult parses a tilde-separated string into
 * the same table. There are no combination commands or version checks, and any failure only sets
 * navi_result to 44.
 */
package com.alderia.nasutility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class navi_ConnEngine_1_0_0_2
{

    private final String VERSION = "1.0.0.2";
    public URL url;
    public String ip;
    public String username;
    public String password;
    public String ident;
    public String navi_key = "0";
    public String navi_ip = "0";
    public int navi_result = 0;
    public int navi_count = 0;
    private final int URL_TIMEOUT = 5000;
    public Hashtable navi_send = new Hashtable();
    public Hashtable navi_reply = new Hashtable();
    public Hashtable navi_replyall = new Hashtable();
    private OutputStream output_stream;
    private URLConnection url_con;
    private static int NO_OPTION = 1;
    private static int YES_OPTION = 0;
    private int debug = NO_OPTION;
    private File debugFile = null;

    /**
     * Nothing is returned. If URL creation throws, the stack trace is printed and url keeps its
     * previous value, so a later sendRequest on a null url fails with result 44.
     */
    public void connect(String ip)
    {
        try
        {
            this.ip = ip;
            url = new URL("http", ip, "/smartnavi.php");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setIdent(String ident)
    {
        this.ident = ident;
    }

    /**
     * There is no null check here; Hashtable.put throws NullPointerException for a null key or
     * value, which is caught and printed. Unlike the newer engine, "username" is not copied into
     * its field.
     */
    public void addData(String key, String data)
    {
        try
        {
            navi_send.put(key, data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Any exception sets navi_result to 44 without logging. The finally block always clears
     * navi_send and returns navi_reply, even after a failure.
     */
    public Hashtable sendRequest()
    {
        try
        {
            navi_reply.clear();
            navi_result = 0;
            navi_count = 0;
            String replyKey = null;
            String replyValue = null;


            StringBuffer buffer = new StringBuffer();
            buffer.append("ident=" + URLEncoder.encode(ident, "UTF-8") + "&navi_key=" + navi_key);

            Enumeration keys = navi_send.keys();
            while (keys.hasMoreElements())
            {
                final String hkey = (String) keys.nextElement();
                final String hvalue = (String) navi_send.get(hkey);
                buffer.append("&");
                buffer.append(hkey + "=" + URLEncoder.encode(hvalue, "UTF-8"));

            }


            String parameters_as_string = buffer.toString();
            byte[] parameter_as_bytes = parameters_as_string.getBytes("UTF-8");

            // get new connection and disabled caches
            url_con = (HttpURLConnection) url.openConnection();
            url_con.setDoOutput(true);
            url_con.setDoInput(true);
            url_con.setUseCaches(false);
            url_con.setRequestProperty("Content-Length", String.valueOf(parameter_as_bytes.length));

            // write POST data
            output_stream = url_con.getOutputStream();

            output_stream.write(parameter_as_bytes);
            output_stream.flush();

            // read servlet output
            String nextByte;

            String line;
            final InputStream isreader = url_con.getInputStream();
            final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            // Collects bytes until end of stream or a byte of value 4.
            nextByte = (isreader.read()) + "";
            while (Integer.parseInt(nextByte) >= 0 && Integer.parseInt(nextByte) != 4)
            {
                byteBuffer.write(Integer.parseInt(nextByte));
                nextByte = (isreader.read()) + "";
            }

            line = new String(byteBuffer.toByteArray(), "UTF-8");
            byteBuffer.close();

            // Each piece is split at its first '='. An entry with an empty key, like "=sda", is
            // stored as "sda" with an empty value, and a piece without '=' reuses the previous key
            // and value.
            String[] result = line.split("\\|");
                for (int i = 0; i < result.length; i++)
                {
                    if (result[i].indexOf("=") != -1)
                    {
                        replyKey = result[i].substring(0, result[i].indexOf("="));
                        replyValue = result[i].substring(result[i].indexOf("=") + 1);
                    }
                    if (replyKey.equals("result"))
                    {
                        navi_result = Integer.parseInt(replyValue);
                    }
                    else
                    {
                        navi_count++;
                        if (replyKey.equals(""))
                            navi_reply.put(replyValue, "");
                        else
                            navi_reply.put(replyKey, replyValue);
                    }
                }

            isreader.close();
            output_stream.close();
        }
        catch (Exception e)
        {
            navi_result = 44;
        }
        finally
        {
            navi_send.clear();
            return navi_reply;
        }
    }

    /**
     * Stops at the first empty piece. Empty-key entries are counted but not stored, and a piece
     * without '=' throws, which sets result 44.
     */
    public Hashtable getResult(String line)
    {
        try
        {
            navi_reply.clear();
            navi_result = 0;
            navi_count = 0;

            String[] result = line.split("~");
            for (int i = 0; i < result.length; i++)
            {
                if (result[i].equals(""))
                    break;
                String replyKey = result[i].substring(0, result[i].indexOf("="));
                String replyValue = result[i].substring(result[i].indexOf("=") + 1);
                navi_count++;
                if (!replyKey.equals(""))
                    navi_reply.put(replyKey, replyValue);
                // debug starts at NO_OPTION (1), so each pair is printed only when debug is set
                // above 1.
                if (debug > 1)
                    System.out.println(replyKey + " " + replyValue);
            }
        }
        catch (Exception e)
        {
            navi_result = 44;
        }
        return navi_reply;
    }
}
