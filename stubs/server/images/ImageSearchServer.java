// Stand-in for the web image search the image picker asks: a small loopback HTTP server over a
// catalogue of named images. GET /search?q=Q answers {"results":[{"name":N,"url":U}]} for each image
// whose name holds every word of Q; GET /image/N serves the image's bytes; anything else is 404.
// Run: java server.images.ImageSearchServer DIR [port] (the images of DIR, named by their file
// names without extension; port 0 picks a free one); point the app at it with the system property
// web_image.server=host:port.
package server.images;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ImageSearchServer implements Runnable {
    public final ServerSocket serverSocket;
    public final Map<String, byte[]> images;

    public ImageSearchServer(int port, Map<String, byte[]> images) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.images = images;
    }

    public static ImageSearchServer start(int port, Map<String, byte[]> images) throws IOException {
        ImageSearchServer server = new ImageSearchServer(port, images);
        Thread thread = new Thread(server, "image-search-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Map<String, byte[]> images = new LinkedHashMap<>();
        for (File file : new File(args[0]).listFiles()) {
            String name = file.getName();
            images.put(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name, Files.readAllBytes(file.toPath()));
        }
        ImageSearchServer server = new ImageSearchServer(args.length > 1 ? Integer.parseInt(args[1]) : 8734, images);
        System.out.println("image search server on " + server.getAddress());
        server.run();
    }

    /** host:port, as the web_image.server property takes it. */
    public String getAddress() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                answer(socket);
            } catch (IOException e) {
                // The socket was closed by stop(), or a client went away.
            }
        }
    }

    public void answer(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = reader.readLine();
        for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
            // Headers carry nothing the answer depends on.
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String path = parts.length >= 2 && parts[0].equals("GET") ? parts[1] : "";
        int status = 404;
        String type = "application/json";
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        if (path.startsWith("/search?q=")) {
            body = search(URLDecoder.decode(path.substring("/search?q=".length()), "UTF-8")).getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else if (path.startsWith("/image/") && images.containsKey(URLDecoder.decode(path.substring("/image/".length()), "UTF-8"))) {
            body = images.get(URLDecoder.decode(path.substring("/image/".length()), "UTF-8"));
            type = "application/octet-stream";
            status = 200;
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    public String search(String query) throws IOException {
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JSONArray results = new JSONArray();
        try {
            for (String name : images.keySet()) {
                boolean all = true;
                for (String word : words) {
                    all &= name.toLowerCase(Locale.ROOT).contains(word);
                }
                if (all) {
                    results.put(new JSONObject().put("name", name)
                            .put("url", "http://" + getAddress() + "/image/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")));
                }
            }
            return new JSONObject().put("results", results).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
