// Stand-in for the media server (none can be had here): a small HTTP server on this machine that
// stores uploaded media files under their SHA-256 (URL-safe Base64, no padding) and serves them
// back whole or by byte range. POST /upload stores the body and answers its hash; POST /album
// stores several files sent together by an account (X-Account names it, else 401; the body holds
// each file as its 4-byte length and bytes, else 400; more than MAX_ALBUM files is 406) and
// answers their hashes, a line each; GET or HEAD /media/<hash> fetches one (Range: bytes=a-b, a-
// or -n gives 206 with Content-Range). The app finds it through the system property media.server
// (host:port).
// Run: java media.standin.MediaServer [port] [directory].
package media.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    /** The most files one album may carry. */
    public static final int MAX_ALBUM = 30;

    public final File root;
    public final HttpServer server;
    /** When set, file answers break off once this many more body bytes have gone, as a dropped link would. */
    public long dropAfter = -1;
    /** The byte ranges served, "start-end", in order. */
    public final List<String> served = new CopyOnWriteArrayList<>();

    public MediaServer(int port, File root) throws IOException {
        this.root = root;
        root.mkdirs();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8468;
        File dir = new File(args.length > 1 ? args[1] : "media-data");
        MediaServer server = new MediaServer(port, dir);
        server.start();
        System.out.println("media stand-in on localhost:" + server.port() + ", files in " + dir.getAbsolutePath());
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

    public File fileFor(String hash) {
        return new File(this.root, hash.replaceAll("[^A-Za-z0-9_-]", "_"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("POST".equals(method) && "/upload".equals(path)) {
                upload(exchange);
            } else if ("POST".equals(method) && "/album".equals(path)) {
                album(exchange);
            } else if (("GET".equals(method) || "HEAD".equals(method)) && path.startsWith("/media/")) {
                serve(exchange, fileFor(path.substring("/media/".length())), "HEAD".equals(method));
            } else {
                answer(exchange, 404, "not found");
            }
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        answer(exchange, 200, store(body));
    }

    private String store(byte[] body) throws IOException {
        String hash;
        try {
            hash = Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(body));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        Files.write(fileFor(hash).toPath(), body);
        return hash;
    }

    private void album(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (exchange.getRequestHeaders().getFirst("X-Account") == null) {
            answer(exchange, 401, "no account");
            return;
        }
        List<byte[]> files = new java.util.ArrayList<>();
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(body);
        while (buffer.remaining() >= 4) {
            int length = buffer.getInt();
            if (length <= 0 || length > buffer.remaining()) {
                answer(exchange, 400, "bad album");
                return;
            }
            byte[] file = new byte[length];
            buffer.get(file);
            files.add(file);
        }
        if (files.isEmpty() || buffer.hasRemaining()) {
            answer(exchange, 400, "bad album");
            return;
        }
        if (files.size() > MAX_ALBUM) {
            answer(exchange, 406, "more than " + MAX_ALBUM + " files");
            return;
        }
        StringBuilder hashes = new StringBuilder();
        for (byte[] file : files) {
            hashes.append(store(file)).append('\n');
        }
        answer(exchange, 200, hashes.toString());
    }

    private void serve(HttpExchange exchange, File file, boolean headOnly) throws IOException {
        if (!file.isFile()) {
            answer(exchange, 404, "no such media");
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            if (!m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
                answer(exchange, 416, "bad range");
                return;
            }
            if (m.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    end = Math.min(end, Long.parseLong(m.group(2)));
                }
            }
            if (start >= length || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                answer(exchange, 416, "range not satisfiable");
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (headOnly) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(count));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, count);
        this.served.add(start + "-" + end);
        long left = count;
        synchronized (this) {
            if (this.dropAfter >= 0) {
                left = Math.min(count, this.dropAfter);
                this.dropAfter = left < count ? -1 : this.dropAfter - count;
            }
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
