/*
 * Stand-in for Google Drive (the v3 REST API), which tests can't reach: a plain in-memory Drive on
 * 127.0.0.1 serving what DriveUtil sends (files.list/get/create/update/delete, multipart uploads,
 * about.get storageQuota). Reached through DriveUtil's "root_url" setting; url() ends with "/".
 */
package stub.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer {
    public static final String FOLDER = "application/vnd.google-apps.folder";

    public static class DriveFile {
        public final String id;
        public String name, mimeType, parent;
        public boolean trashed;
        public byte[] content;

        DriveFile(String id) {
            this.id = id;
        }

        public String text() {
            return content == null ? "" : new String(content, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern CLAUSE = Pattern.compile(
            "\\G(?: and )?(?:'((?:[^'\\\\]|\\\\.)*)' in parents|(name|mimeType) = '((?:[^'\\\\]|\\\\.)*)'|trashed = (true|false))");

    private static final long LIMIT = 15L << 30;
    private final Map<String, DriveFile> files = new LinkedHashMap<>();
    private final HttpServer http;
    private int ids;

    public DriveServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized DriveFile add(String parent, String name, String mimeType, String content) {
        DriveFile file = new DriveFile("f" + ++ids);
        file.parent = parent;
        file.name = name;
        file.mimeType = mimeType;
        file.content = content == null ? null : content.getBytes(StandardCharsets.UTF_8);
        files.put(file.id, file);
        return file;
    }

    /** The first untrashed child of parent named name, or null. */
    public synchronized DriveFile find(String parent, String name) {
        for (DriveFile file : files.values()) {
            if (!file.trashed && parent.equals(file.parent) && name.equals(file.name)) {
                return file;
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        method = method != null ? method : exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/upload", "");
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = read(in);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String id = path.startsWith("/drive/v3/files/") ? path.substring(16) : null;
        DriveFile file = id == null ? null : files.get(id);
        if (auth == null || !auth.startsWith("Bearer ")) {
            send(exchange, 401, "{\"error\":{\"code\":401}}");
        } else if (path.equals("/drive/v3/about")) {
            long usage = 0;
            for (DriveFile f : files.values()) {
                usage += f.content == null ? 0 : f.content.length;
            }
            send(exchange, 200, "{\"storageQuota\":{\"limit\":\"" + LIMIT + "\",\"usage\":\"" + usage + "\"}}");
        } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (DriveFile f : query(params.get("q"))) {
                list.add(json(f));
            }
            JsonObject answer = new JsonObject();
            answer.add("files", list);
            send(exchange, 200, answer.toString());
        } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
            DriveFile created = add(null, null, null, null);
            write(created, type, body);
            send(exchange, 200, json(created).toString());
        } else if (file == null) {
            send(exchange, 404, "{\"error\":{\"code\":404}}");
        } else if (method.equals("DELETE")) {
            delete(file);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else if (method.equals("PATCH")) {
            write(file, type, body);
            send(exchange, 200, json(file).toString());
        } else if ("media".equals(params.get("alt"))) {
            exchange.getResponseHeaders().set("Content-Type", file.mimeType);
            exchange.sendResponseHeaders(200, file.content == null ? -1 : file.content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file.content == null ? new byte[0] : file.content);
            }
        } else {
            send(exchange, 200, json(file).toString());
        }
    }

    /** Applies a metadata JSON body, or a multipart/related body of metadata and media. */
    private void write(DriveFile file, String type, byte[] body) {
        String metadata = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            String[] parts = raw.split("--" + Pattern.quote(type.replaceFirst(".*boundary=", "").replace("\"", "")));
            metadata = new String(part(parts[1]).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String media = parts[2];
            Matcher mediaType = Pattern.compile("(?i)content-type: *([^\r\n]*)").matcher(media.substring(0, media.indexOf("\r\n\r\n")));
            if (file.mimeType == null && mediaType.find()) {
                file.mimeType = mediaType.group(1);
            }
            file.content = part(media).getBytes(StandardCharsets.ISO_8859_1);
        }
        if (metadata.trim().isEmpty()) {
            return;
        }
        JsonObject meta = new JsonParser().parse(metadata).getAsJsonObject();
        if (meta.has("name")) {
            file.name = meta.get("name").getAsString();
        }
        if (meta.has("mimeType")) {
            file.mimeType = meta.get("mimeType").getAsString();
        }
        if (meta.has("parents")) {
            file.parent = meta.getAsJsonArray("parents").get(0).getAsString();
        }
        if (meta.has("trashed")) {
            file.trashed = meta.get("trashed").getAsBoolean();
        }
    }

    private static String part(String part) {
        return part.substring(part.indexOf("\r\n\r\n") + 4, part.lastIndexOf("\r\n"));
    }

    private void delete(DriveFile file) {
        files.remove(file.id);
        for (DriveFile child : new ArrayList<>(files.values())) {
            if (file.id.equals(child.parent)) {
                delete(child);
            }
        }
    }

    /** Files matching a q of and-joined clauses: '<id>' in parents, name = '…', mimeType = '…', trashed = …. */
    private List<DriveFile> query(String q) {
        List<DriveFile> found = new ArrayList<>(files.values());
        Matcher clause = CLAUSE.matcher(q == null ? "" : q);
        int end = 0;
        while (clause.find()) {
            end = clause.end();
            for (DriveFile file : new ArrayList<>(found)) {
                boolean keep;
                if (clause.group(1) != null) {
                    keep = unescape(clause.group(1)).equals(file.parent);
                } else if (clause.group(2) != null) {
                    keep = unescape(clause.group(3)).equals(clause.group(2).equals("name") ? file.name : file.mimeType);
                } else {
                    keep = file.trashed == Boolean.parseBoolean(clause.group(4));
                }
                if (!keep) {
                    found.remove(file);
                }
            }
        }
        if (q != null && end != q.length()) {
            throw new IllegalArgumentException("Unsupported q: " + q);
        }
        return found;
    }

    private static String unescape(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    private static JsonObject json(DriveFile file) {
        JsonObject json = new JsonObject();
        json.addProperty("id", file.id);
        json.addProperty("name", file.name);
        json.addProperty("mimeType", file.mimeType);
        json.addProperty("trashed", file.trashed);
        JsonArray parents = new JsonArray();
        parents.add(file.parent);
        json.add("parents", parents);
        if (!FOLDER.equals(file.mimeType)) {
            byte[] content = file.content == null ? new byte[0] : file.content;
            json.addProperty("size", String.valueOf(content.length));
            try {
                json.addProperty("md5Checksum", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content))));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
