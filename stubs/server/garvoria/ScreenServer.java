// Stand-in for the server that serves the server-driven screens: answers GET /screen?name=N&params=P (P a JSON object of strings) with a screen built from N and P; the Mexican payments setup's screens (terms, debit card, PIN) have fields and buttons that fire the app's actions through "case".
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The screen for name N and params P is a column: N as a bold title, a line "key: value" for each
 * param, and a "Done" button whose action finishes the screen with result 1 and the params; the
 * Mexican payments' screens are built as paymentsScreen says. Any other request gets 404. Run it
 * with the port as the only argument (0 picks a free one), and point the app at it with the system
 * property garvoria.server=host:port.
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
        switch (name) {
            case "mxpay_p_tos_no_wallet":
            case "mxpay_p_add_debit_card":
            case "mxpay_p_pin_nux_create":
            case "mxpay_p_pin":
                return paymentsScreen(name, params);
            default:
                break;
        }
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

    /**
     * A screen of the Mexican payments setup, or its PIN check. Its fields are TextInputs wrapped in
     * Shadows (ids from 1), whose text its button reads with ["get_attr", ["get_component", id],
     * "text"] into the params of a ["case", {"case": action, ...}, callback] action, which the
     * payments screen (MexicoPayGarvoriaActivity) carries out. The callback leads on by the
     * outcome: the next screen, the screen again with the outcome's params (an error, the tries
     * left, the lock), or the end of the screens. A screen given such params shows them first.
     */
    public static JSONObject paymentsScreen(String name, JSONObject params) throws JSONException {
        JSONArray children = new JSONArray();
        JSONObject again = new JSONObject().put("on_failure", push(name));
        if (params.has("error_code")) {
            children.put(text("Refused: error " + params.getString("error_code")));
        }
        if (params.has("readable_name")) {
            children.put(text(params.getString("readable_name") + " added"));
        }
        if (params.has("remaining_retries")) {
            children.put(text("Wrong PIN. Tries left: " + params.getString("remaining_retries")));
        }
        switch (name) {
            case "mxpay_p_tos_no_wallet":
                children.put(text("Payments: accept the terms of service to send and receive money"));
                children.put(button("Accept", caseAction("accept_tos", new JSONObject(), again.put("on_success", new JSONArray().put("finish")))));
                break;
            case "mxpay_p_add_debit_card": {
                String[][] fields = {{"card_number", "Card number", "number"}, {"expiry_date", "Expiry (MM/YY)", "text"}, {"cvv", "CVV", "number"},
                        {"first_name", "First name", "text"}, {"first_last_name", "First last name", "text"},
                        {"second_last_name", "Second last name", "text"}, {"dob", "Date of birth (DD/MM/YYYY)", "text"}};
                // No bank verifies a card here, so none is asked for: the card is added as it is.
                JSONObject card = new JSONObject().put("verification_needed", "0");
                for (int i = 0; i < fields.length; i++) {
                    children.put(input(i + 1, fields[i][1], fields[i][2]));
                    card.put(fields[i][0], textOf(i + 1));
                }
                children.put(button("Add card", caseAction("add_card", card, again.put("no_type", push("mxpay_p_pin_nux_create")))));
                break;
            }
            case "mxpay_p_pin_nux_create":
                children.put(text("Create your payments PIN"));
                children.put(input(1, "PIN", "password"));
                children.put(button("Create PIN", caseAction("change_pin", new JSONObject().put("new_pin", textOf(1)),
                        again.put("on_success", new JSONArray().put("finish_with_result").put(1)))));
                break;
            default:
                if (params.has("next_retry_ts")) {
                    // The server's lock: no PIN is taken before it ends.
                    String until = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(params.getString("next_retry_ts"))));
                    children.put(text("Too many wrong PINs: try again after " + until));
                    break;
                }
                children.put(text("Enter your payments PIN"));
                children.put(input(1, "PIN", "password"));
                JSONArray done = new JSONArray().put("finish_with_result").put(1).put(new JSONObject().put("pin", textOf(1)));
                children.put(button("Confirm", caseAction("verify_pin", new JSONObject().put("pin", textOf(1)),
                        again.put("on_success", done).put("pin_incorrect", push(name)).put("pin_rate_limited", push(name)))));
                break;
        }
        return component("bk.components.Flexbox", new JSONObject()
                .put("flex_direction", "column")
                .put("justify_content", "flex_start")
                .put("children", children));
    }

    public static JSONObject text(String text) throws JSONException {
        return component("bk.components.Text", new JSONObject().put("text", text));
    }

    /**
     * An empty field, wrapped in a Shadow of the given id.
     */
    public static JSONObject input(int id, String hint, String type) throws JSONException {
        JSONObject field = component("bk.components.TextInput", new JSONObject().put("text", "").put("hint", hint).put("type", type));
        return component("bk.components.internal.Shadow", new JSONObject().put("id", id).put("child", field));
    }

    public static JSONArray textOf(int id) {
        return new JSONArray().put("get_attr").put(new JSONArray().put("get_component").put(id)).put("text");
    }

    /**
     * The screen named, with the outcome's params.
     */
    public static JSONArray push(String name) {
        return new JSONArray().put("push_screen").put(name).put(new JSONArray().put("arg").put(1));
    }

    /**
     * Fires the app's action with the params; the callback runs what the outcome names.
     */
    public static JSONArray caseAction(String action, JSONObject params, JSONObject byOutcome) throws JSONException {
        JSONArray callback = new JSONArray().put("switch").put(new JSONArray().put("arg").put(0)).put(byOutcome);
        return new JSONArray().put("case").put(params.put("case", action)).put(new JSONArray().put("quote").put(callback));
    }

    public static JSONObject button(String label, JSONArray action) throws JSONException {
        return component("bk.components.Flexbox", new JSONObject()
                .put("on_click", action)
                .put("children", new JSONArray().put(text(label))));
    }

    public static JSONObject component(String type, JSONObject props) throws JSONException {
        return new JSONObject().put(type, props);
    }
}
