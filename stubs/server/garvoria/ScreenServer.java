// Stand-in for the server that serves the server-driven screens: answers GET /screen?name=N&params=P (P a JSON object of strings) with a screen built from N and P.
package server.garvoria;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The screen for name N and params P is a column: N as a bold title, a line "key: value" for each
 * param, and a "Done" button whose action finishes the screen with result 1 and the params. Any
 * other request gets 404. Run it with the port as the only argument (0 picks a free one), and
 * point the app at it with the system property garvoria.server=host:port.
 */
public class ScreenServer implements Runnable {
    public final ServerSocket serverSocket;

    public ScreenServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static ScreenServer start(int port) throws IOException {
        ScreenServer server = new ScreenServer(port);
        Thread thread = new Thread(server, "garvoria-screen-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ScreenServer server = new ScreenServer(args.length > 0 ? Integer.parseInt(args[0]) : 8733);
        System.out.println("garvoria screen server on " + server.getAddress());
        server.run();
    }

    /**
     * host:port, as the garvoria.server property takes it.
     */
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
        int status = 404;
        String body = "{}";
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        if (parts.length >= 2 && parts[0].equals("GET") && parts[1].startsWith("/screen?")) {
            Map<String, String> query = parseQuery(parts[1].substring("/screen?".length()));
            if (query.containsKey("name")) {
                try {
                    body = screen(query.get("name"), new JSONObject(query.containsKey("params") ? query.get("params") : "{}")).toString();
                    status = 200;
                } catch (JSONException e) {
                    status = 400;
                }
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    public static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                map.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static JSONObject screen(String name, JSONObject params) throws JSONException {
        JSONArray children = new JSONArray();
        children.put(component("bk.components.Text", new JSONObject().put("text", name).put("text_style", "bold")));
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            children.put(component("bk.components.Text", new JSONObject().put("text", key + ": " + params.optString(key))));
        }
        JSONArray finish = new JSONArray().put("finish_with_result").put(1).put(params);
        JSONObject button = component("bk.components.Flexbox", new JSONObject()
                .put("on_click", finish)
                .put("children", new JSONArray().put(component("bk.components.Text", new JSONObject().put("text", "Done")))));
        children.put(component("bk.components.Flexbox", new JSONObject()
                .put("flex_direction", "row")
                .put("justify_content", "flex_end")
                .put("children", new JSONArray().put(button))));
        return component("bk.components.Flexbox", new JSONObject()
                .put("flex_direction", "column")
                .put("justify_content", "flex_start")
                .put("children", children));
    }

    public static JSONObject component(String type, JSONObject props) throws JSONException {
        return new JSONObject().put(type, props);
    }
}
