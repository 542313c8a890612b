package com.alderia.smartNavi.plugins.nasmanagement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Posts parameters over the given connection as "name=value&..." in UTF-8, the form the NAS API
 * page reads. Values are sent as given; callers encode them where needed.
 */
public class ClientHttpRequest {
    private final URLConnection connection;
    private final StringBuilder body = new StringBuilder();

    public ClientHttpRequest(URLConnection connection) {
        this.connection = connection;
    }

    public void setParameter(String name, String value) {
        // The first parameter gets no separator. For example, ("a", "1") then ("b", "2") builds
        // "a=1&b=2". Names are appended as given, just like values.
        body.append(body.length() == 0 ? "" : "&").append(name).append('=').append(value);
    }

    /** Sends the parameters; returns the reply. */
    public InputStream post() throws IOException {
        // The body is encoded once, so the length header and the bytes written agree.
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        connection.setDoOutput(true);
        // Content-Length counts UTF-8 bytes, not characters. For example, "é" adds 2 to it.
        connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(bytes);
        }
        // The reply is requested only after try-with-resources has closed the output stream.
        return connection.getInputStream();
    }
}
