/*
 * Blocking stream helpers. getJSONString reads a GET response body as UTF-8 and always
 * disconnects. readAll copies any stream to a byte array and closes it, and FragmentAddPost also
 * uses it for picked files.
 */
package com.renmetro.networks.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking HTTP GET, for callers already off the main thread. */
public class JsonUtils {

    public static String getJSONString(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // HttpURLConnection.getInputStream throws an IOException on an error status, so the
            // caller gets an exception and not an error body.
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream and may fill only part of the buffer, so only n
            // bytes are written each pass.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs even when a read throws, so the stream is closed on both paths.
            in.close();
        }
    }
}
