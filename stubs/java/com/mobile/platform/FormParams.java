/*
 * Part of the stand-in for the vendor's web services (see PlatformServer): reads the parameters of
 * one request from its query string and its body (url-encoded, multipart/form-data or a JSON
 * object), the ways the app's HTTP clients send them.
 */
package com.mobile.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class FormParams {
    private final Map<String, String> values = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    FormParams(String query, String contentType, InputStream body) throws IOException {
        addEncoded(query);
        byte[] bytes = readAll(body);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            int at = type.indexOf("boundary=");
            if (at >= 0) {
                String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
                readMultipart(bytes, boundary);
            }
        } else if (type.startsWith("application/json")) {
            readJson(new String(bytes, StandardCharsets.UTF_8));
        } else {
            addEncoded(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    String get(String name) {
        String v = values.get(name);
        return v == null ? "" : v;
    }

    int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    byte[] file(String name) {
        return files.get(name);
    }

    private void addEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2; // CRLF before the next boundary
                byte[] data = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = attribute(head, "name");
                if (name != null) {
                    if (attribute(head, "filename") != null) {
                        files.put(name, data);
                    } else {
                        values.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A JSON object's fields: a text or number as it stands, an array or object as its JSON. */
    private void readJson(String text) {
        if (text.trim().isEmpty()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            values.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    /** A parameter that the request carries outside its query and body (a path part, a header). */
    void put(String name, String value) {
        values.put(name, value == null ? "" : value);
    }
}
