// Stand-in for the camera vendor SDK's LiteOS camera CGI client (no device can be had): a real HTTP GET
// on a worker thread. The host is always replaced by the system property velrevia.host (default
// 127.0.0.1) and the port by velrevia.port when that is set, so no fixed address is contacted.
package com.velrevia.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HiLitosSDK {
    public interface ILitosResult {
        /** body of the reply (or the error text), request type (0 = HTTP), HTTP status (-1 = failed), port. */
        void onReceiveLitosResult(String response, int type, int status, int port);
    }

    private final ILitosResult callback;

    public HiLitosSDK(ILitosResult callback) {
        this.callback = callback;
    }

    /** GET http://host:port + path; the timeouts are in seconds. */
    public void HttpRequest(String host, int port, final String path, final int connectTimeout, final int readTimeout) {
        final String h = System.getProperty("velrevia.host", "127.0.0.1");
        final int p = Integer.getInteger("velrevia.port", port);
        new Thread(() -> {
            String body;
            int status = -1;
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL("http", h, p, path.startsWith("/") ? path : "/" + path).openConnection();
                c.setConnectTimeout(connectTimeout * 1000);
                c.setReadTimeout(readTimeout * 1000);
                status = c.getResponseCode();
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    in.close();
                }
                body = out.toString("UTF-8");
            } catch (Exception e) {
                body = String.valueOf(e);
                status = -1;
            } finally {
                if (c != null) c.disconnect();
            }
            if (callback != null) callback.onReceiveLitosResult(body, 0, status, p);
        }, "HiLitosSDK").start();
    }
}
