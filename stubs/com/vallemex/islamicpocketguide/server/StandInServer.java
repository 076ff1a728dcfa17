// Stand-in for the app's own web server (CommonLibrary's baseUrl, forumUrl, androidAppUrl: "bbappsa/?KEY=..."),
// which is not part of this code. It runs on this machine (JDK com.sun.net.httpserver) and answers each GET and
// POST with the file of a given folder named after the request's first query key (".../bbappsa/?login=x&y=z"
// -> file "login"; no query -> the last path segment), as text/plain (image/*, audio/* for .jpg/.png/.mp3..), or 404 where there is none.
// It prints each request (and a POST's form fields) and keeps them in `requests` for tests.
package com.vallemex.islamicpocketguide.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final int DEFAULT_PORT = 8380; // as CommonLibrary.serverUrl (system property ipg.server)
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final File folder;
    private HttpServer server;

    public StandInServer(File folder) {
        this.folder = folder;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port it listens on. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** First query key, else the last path segment. */
    static String fileName(URI uri) {
        String q = uri.getRawQuery();
        if (q != null && q.length() > 0) {
            String key = q.split("&", -1)[0].split("=", -1)[0];
            return URLDecoder.decode(key, StandardCharsets.UTF_8);
        }
        String path = uri.getPath();
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String line = ex.getRequestMethod() + " " + ex.getRequestURI();
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                line += " " + formFields(ex.getRequestHeaders().getFirst("Content-Type"), body);
            }
            String name = fileName(ex.getRequestURI()), keys = String.valueOf(ex.getRequestURI().getRawQuery()).replaceAll("=[^&]*", "");
            if (new File(folder, keys).isFile()) name = keys; // a file named after all the query keys ("locate&latitude") answers first
            File file = new File(folder, name);
            boolean found = name.length() > 0 && !name.contains("..") && !name.contains("/") && file.isFile();
            System.out.println("[stand-in] " + line + (found ? " -> " + name : " -> 404"));
            requests.add(line);
            byte[] answer = found ? Files.readAllBytes(file.toPath())
                    : ("no file '" + name + "' in " + folder).getBytes(StandardCharsets.UTF_8);
            String image = found ? java.net.URLConnection.guessContentTypeFromName(name) : null; // pictures as image/*
            ex.getResponseHeaders().set("Content-Type", image != null && (image.startsWith("image/") || image.startsWith("audio/")) ? image : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(found ? 200 : 404, answer.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(answer);
            }
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    /** The form fields of a POST body: urlencoded or multipart/form-data (file parts: filename and size). */
    static List<String> formFields(String contentType, byte[] body) {
        List<String> fields = new ArrayList<String>();
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data") && b.find()) {
            // ISO-8859-1 keeps one char per byte, so sizes stay byte counts
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher n = NAME.matcher(head);
                Matcher f = FILENAME.matcher(head);
                String name = n.find() ? n.group(1) : "?";
                if (f.find()) {
                    fields.add(name + "=<file " + f.group(1) + ", " + value.length() + " bytes>");
                } else {
                    fields.add(name + "=" + new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                fields.add(URLDecoder.decode(kv[0], StandardCharsets.UTF_8)
                        + "=" + (kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : ""));
            }
        }
        return fields;
    }

    /** java StandInServer FOLDER [PORT] */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StandInServer FOLDER [PORT]   (default port " + DEFAULT_PORT + ")");
            System.exit(2);
        }
        StandInServer s = new StandInServer(new File(args[0]));
        int port = s.start(args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT);
        System.out.println("[stand-in] serving " + args[0] + " on http://127.0.0.1:" + port + "/");
    }
}
