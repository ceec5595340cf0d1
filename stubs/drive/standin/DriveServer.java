// Stand-in for the Google Drive v3 REST server (no Drive here): a small HTTP server on this machine
// serving the calls the backup makes (files.list of a space, resumable upload, download, metadata
// get/patch of appProperties, delete), storing each account's files in a directory. The bearer
// token is the account name (sign-in is a plain stand-in). The app finds it through the system
// property gdrive.server (host:port). Run: java drive.standin.DriveServer [port] [directory].
package drive.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DriveServer {
    public final File root;
    public final HttpServer server;
    /** Upload sessions begun but not yet sent: upload id -> account and metadata. */
    private final Map<String, Object[]> sessions = new ConcurrentHashMap<>();

    public DriveServer(int port, File root) throws IOException {
        this.root = root;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8466;
        File dir = new File(args.length > 1 ? args[1] : "gdrive-data");
        DriveServer server = new DriveServer(port, dir);
        server.start();
        System.out.println("drive stand-in on localhost:" + server.port() + ", files in " + dir.getAbsolutePath());
    }

    public void start() {
        this.server.start();
    }

    public void stop() {
        this.server.stop(0);
    }

    public int port() {
        return this.server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
                error(exchange, 401, "Login Required");
                return;
            }
            File dir = new File(this.root, auth.substring(7).replaceAll("[^A-Za-z0-9@._-]", "_"));
            dir.mkdirs();
            String method = exchange.getRequestMethod();
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null) {
                method = override;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/upload/drive/v3/files")) {
                if (method.equals("POST")) {
                    startUpload(exchange, dir, query);
                } else if (method.equals("PUT")) {
                    finishUpload(exchange, dir, query);
                } else {
                    error(exchange, 405, method);
                }
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                list(exchange, dir, query);
            } else if (path.startsWith("/drive/v3/files/")) {
                String id = path.substring("/drive/v3/files/".length());
                File meta = new File(dir, id + ".json");
                if (id.isEmpty() || id.contains("/") || !meta.exists()) {
                    error(exchange, 404, "File not found: " + id);
                    return;
                }
                JSONObject file = read(meta);
                if (method.equals("GET") && "media".equals(query.get("alt"))) {
                    exchange.sendResponseHeaders(200, new File(dir, id + ".bin").length());
                    try (OutputStream out = exchange.getResponseBody(); InputStream in = new FileInputStream(new File(dir, id + ".bin"))) {
                        copy(in, out);
                    }
                } else if (method.equals("GET")) {
                    json(exchange, 200, select(file, query.get("fields")));
                } else if (method.equals("DELETE")) {
                    meta.delete();
                    new File(dir, id + ".bin").delete();
                    exchange.sendResponseHeaders(204, -1);
                    exchange.close();
                } else if (method.equals("PATCH")) {
                    JSONObject changes = new JSONObject(new String(body(exchange), StandardCharsets.UTF_8));
                    JSONObject properties = changes.optJSONObject("appProperties");
                    if (properties != null) {
                        JSONObject kept = file.optJSONObject("appProperties");
                        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            // A null value removes the property, as in Drive.
                            if (properties.isNull(key)) {
                                kept.remove(key);
                            } else {
                                kept.put(key, properties.getString(key));
                            }
                        }
                    }
                    if (changes.has("name")) {
                        file.put("name", changes.getString("name"));
                    }
                    file.put("modifiedTime", now());
                    write(meta, file);
                    json(exchange, 200, select(file, query.get("fields")));
                } else {
                    error(exchange, 405, method);
                }
            } else {
                error(exchange, 404, "Not found: " + path);
            }
        } catch (JSONException e) {
            error(exchange, 400, "Invalid JSON: " + e.getMessage());
        } catch (RuntimeException e) {
            error(exchange, 500, e.toString());
        }
    }

    private void list(HttpExchange exchange, File dir, Map<String, String> query) throws IOException, JSONException {
        String space = query.containsKey("spaces") ? query.get("spaces") : "drive";
        JSONArray files = new JSONArray();
        File[] metas = dir.listFiles((d, name) -> name.endsWith(".json"));
        for (int i = 0; metas != null && i < metas.length; i++) {
            JSONObject file = read(metas[i]);
            if (space.equals(file.optString("space"))) {
                files.put(select(file, query.get("fields")));
            }
        }
        json(exchange, 200, new JSONObject().put("files", files));
    }

    private void startUpload(HttpExchange exchange, File dir, Map<String, String> query) throws IOException, JSONException {
        if (!"resumable".equals(query.get("uploadType"))) {
            error(exchange, 400, "uploadType must be resumable");
            return;
        }
        JSONObject metadata = new JSONObject(new String(body(exchange), StandardCharsets.UTF_8));
        String uploadId = UUID.randomUUID().toString().replace("-", "");
        this.sessions.put(uploadId, new Object[]{dir, metadata});
        String host = exchange.getRequestHeaders().getFirst("Host");
        exchange.getResponseHeaders().set("Location", "http://" + host + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private void finishUpload(HttpExchange exchange, File dir, Map<String, String> query) throws IOException, JSONException {
        Object[] session = this.sessions.remove(String.valueOf(query.get("upload_id")));
        if (session == null || !dir.equals(session[0])) {
            error(exchange, 404, "No such upload session");
            return;
        }
        JSONObject metadata = (JSONObject) session[1];
        String id = UUID.randomUUID().toString().replace("-", "");
        File data = new File(dir, id + ".bin");
        try (InputStream in = exchange.getRequestBody(); OutputStream out = new FileOutputStream(data)) {
            copy(in, out);
        }
        JSONArray parents = metadata.optJSONArray("parents");
        String space = parents != null && "appDataFolder".equals(parents.optString(0)) ? "appDataFolder" : "drive";
        JSONObject file = new JSONObject();
        file.put("id", id);
        file.put("name", metadata.optString("name", "Untitled"));
        file.put("mimeType", metadata.optString("mimeType", "application/octet-stream"));
        file.put("size", String.valueOf(data.length()));
        file.put("modifiedTime", now());
        file.put("space", space);
        JSONObject properties = metadata.optJSONObject("appProperties");
        file.put("appProperties", properties != null ? properties : new JSONObject());
        write(new File(dir, id + ".json"), file);
        json(exchange, 200, select(file, query.get("fields")));
    }

    /** The members named by fields ("a,b" or "files(a,b)"); all but the storage ones without it. */
    private static JSONObject select(JSONObject file, String fields) throws JSONException {
        JSONObject out = new JSONObject();
        if (fields == null) {
            for (String key : new String[]{"id", "name", "mimeType"}) {
                out.put(key, file.get(key));
            }
            return out;
        }
        int open = fields.indexOf('(');
        if (open >= 0) {
            fields = fields.substring(open + 1, fields.lastIndexOf(')'));
        }
        for (String key : fields.split(",")) {
            key = key.trim();
            if (file.has(key) && !key.equals("space")) {
                out.put(key, file.get(key));
            }
        }
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            copy(in, out);
        }
        return out.toByteArray();
    }

    private static JSONObject read(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static void write(File file, JSONObject json) throws IOException {
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        try {
            json(exchange, code, new JSONObject().put("error", new JSONObject().put("code", code).put("message", message)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
