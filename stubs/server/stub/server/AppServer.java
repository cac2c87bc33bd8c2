/*
 * Stand-in for the app's own server (analysis, accounts, premium and the anti-theft backend that commands
 * devices), which can't be had: a plain in-memory server on 127.0.0.1 that answers each endpoint the app
 * calls (shared/notes/platform.md 1.2) from what tests put in it, and records every call. It reads HTTP/1.1
 * itself, since the app's x-device header holds bytes that strict parsers refuse.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {

    public static class Call {
        public final String method, path, auth, body;

        Call(String method, String path, String auth, String body) {
            this.method = method;
            this.path = path;
            this.auth = auth;
            this.body = body;
        }
    }

    public final List<Call> calls = new CopyOnWriteArrayList<>();
    public final Map<String, String> marks = new ConcurrentHashMap<>();
    public final Map<String, List<String>> pending = new ConcurrentHashMap<>();
    public final Set<String> users = ConcurrentHashMap.newKeySet();
    public final Set<String> promoCodes = ConcurrentHashMap.newKeySet();
    public volatile boolean premium;
    public volatile boolean needUpdate;

    private final Map<String, String> deviceUser = new ConcurrentHashMap<>();
    private final Map<String, String> deviceTaigaId = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final ServerSocket socket;

    public AppServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** A known user (its id is its token) owning the device taigaId. */
    public void addUser(String userId, String taigaId) {
        users.add(userId);
        deviceTaigaId.put("device-" + taigaId, taigaId);
    }

    public List<Call> calls(String pathPrefix) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.startsWith(pathPrefix)) {
                found.add(call);
            }
        }
        return found;
    }

    private void serve(Socket client) {
        try (Socket connection = client) {
            DataInputStream in = new DataInputStream(connection.getInputStream());
            String[] request = line(in).split(" ");
            Map<String, String> headers = new ConcurrentHashMap<>();
            for (String header; !(header = line(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream chunks = new ByteArrayOutputStream();
                for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                    byte[] chunk = new byte[size];
                    in.readFully(chunk);
                    chunks.write(chunk);
                }
                body = chunks.toByteArray();
            } else {
                body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                in.readFully(body);
            }
            String path = request[1].split("\\?")[0];
            String text = formField(headers.get("content-type"), new String(body, StandardCharsets.UTF_8));
            handle(request[0], path, headers.get("authorization"), text, connection.getOutputStream());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1).trim();
    }

    private void handle(String method, String path, String auth, String body, OutputStream out) throws IOException {
        calls.add(new Call(method, path, auth, body));
        int status = 200;
        String answer;
        if (path.equals("/api/identification")) {
            answer = login(json(body));
        } else if (path.equals("/api/register/")) {
            JsonObject request = json(body);
            String device = String.valueOf(str(request, "android_id"));
            if (deviceUser.containsKey(device)) {
                status = 403;
                answer = "{\"error_code\":1}";
            } else {
                String taigaId = taigaId(device);
                String user = "demo-" + taigaId;
                users.add(user);
                answer = "{\"error_code\":0,\"taiga_id\":\"" + taigaId + "\",\"user_id\":\"" + user
                        + "\",\"token_hash\":\"h" + taigaId + "\"}";
            }
        } else if (path.equals("/analyze")) {
            answer = analyze(json(body));
        } else if (path.equals("/check-version/")) {
            answer = "{\"need_to_update\":" + needUpdate + "}";
        } else if (auth == null || !users.contains(auth.replace("Token ", ""))) {
            status = 401;
            answer = "{}";
        } else if (path.endsWith("/uncompleted")) {
            List<String> requests = pending.remove(path.split("/")[3]);
            answer = "[" + (requests == null ? "" : String.join(",", requests)) + "]";
        } else if (path.equals("/anti-theft/api/profiles/")) {
            answer = "[{\"premium_active\":" + premium + ",\"premium_expiry\":\"2099-01-01T12:00:00.123456Z\"}]";
        } else if (path.startsWith("/anti-theft/api/promo-activate/")) {
            boolean valid = promoCodes.remove(path.split("/")[4]);
            premium |= valid;
            answer = "{\"valid\":" + valid + "}";
        } else if (path.equals("/anti-theft/api/purchases/")) {
            // Each premium SKU has "premium" in its code; no_ads and sms_pack don't.
            premium |= str(json(body), "product_id").contains("premium");
            answer = "{\"status\":\"ok\"}";
        } else if (path.equals("/api/bind-social/")) {
            answer = "{\"user_id\":\"" + auth.replace("Token ", "") + "\"}";
        } else {
            answer = "{\"status\":\"ok\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + " X\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private String login(JsonObject request) {
        String device = String.valueOf(str(request, "android_id"));
        String user = "u-" + str(request, "provider") + "-" + str(request, "email");
        String owner = deviceUser.putIfAbsent(device, user);
        if (owner != null && !owner.equals(user)) {
            return "{\"error_code\":1}";
        }
        users.add(user);
        return "{\"error_code\":0,\"user_id\":\"" + user + "\",\"taiga_id\":\"" + taigaId(device)
                + "\",\"providers\":[{\"provider\":\"" + str(request, "provider") + "\"}]}";
    }

    private String analyze(JsonObject request) {
        JsonArray analysies = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("queries")) {
            JsonObject query = element.getAsJsonObject();
            String pkg = str(query, "package");
            String mark = marks.containsKey(pkg) ? marks.get(pkg) : "unknown";
            JsonElement permissions = query.has("permissions") && !query.get("permissions").isJsonNull()
                    ? query.get("permissions") : new JsonArray();
            boolean flagged = mark.equals("bad") || mark.equals("ugly");
            JsonObject variant = new JsonObject();
            variant.addProperty("packageName", pkg);
            variant.addProperty("mark", mark);
            variant.addProperty("source", "play.google.com");
            variant.addProperty("source_status", "ok");
            variant.addProperty("signature_status", mark.equals("ugly") ? "wrong" : "ok");
            variant.add("permissions", flagged ? new JsonArray() : permissions);
            variant.add("denied_permissions", flagged ? permissions : new JsonArray());
            JsonArray variants = new JsonArray();
            variants.add(variant);
            JsonObject analysis = new JsonObject();
            analysis.add("variants", variants);
            analysis.addProperty("is_upload", 0);
            analysies.add(analysis);
        }
        JsonObject response = new JsonObject();
        response.add("analysies", analysies);
        return new Gson().toJson(response);
    }

    private String taigaId(String device) {
        return deviceTaigaId.computeIfAbsent(device, d -> "t" + ids.incrementAndGet());
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static JsonObject json(String body) {
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** The decoded "request" field of a form post (urlencoded or multipart), else the raw body. */
    private static String formField(String type, String body) throws IOException {
        if (type == null) {
            return body;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                if (pair.startsWith("request=")) {
                    return URLDecoder.decode(pair.substring(8), "UTF-8");
                }
            }
        } else if (type.startsWith("multipart/")) {
            int name = body.indexOf("name=\"request\"");
            if (name >= 0) {
                int start = body.indexOf("\r\n\r\n", name) + 4;
                return body.substring(start, body.indexOf("\r\n--", start));
            }
        }
        return body;
    }

}
