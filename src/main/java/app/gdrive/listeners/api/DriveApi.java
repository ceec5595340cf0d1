package app.gdrive.listeners.api;

import android.net.Uri;

import app.gdrive.listeners.EndpointSet;
import app.gdrive.listeners.errors.DriveAccessException;
import app.gdrive.listeners.errors.DriveConnectionException;
import app.gdrive.listeners.errors.DriveRequestException;
import app.gdrive.listeners.errors.DriveServerException;
import app.gdrive.listeners.errors.DriveUploadException;

import com.lanvedor.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The few Drive v3 REST calls the backup makes, for one account. The server is named by the
 * system property gdrive.server (host:port, this machine by default). Sign-in is a plain
 * stand-in: the account name is the bearer token.
 */
public class DriveApi {
    public static final String SERVER_PROPERTY = "gdrive.server";
    public static final String DEFAULT_SERVER = "localhost:8466";
    public static final int CHUNK_SIZE = 64 * 1024;

    public final String accountName;
    public final String baseUrl;

    public DriveApi(String accountName) {
        this.accountName = accountName;
        this.baseUrl = "http://" + System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /** The files of space (e.g. appDataFolder) that accountName holds, with their appProperties if asked. */
    public List<DriveFile> queryFiles(String accountName, String space, boolean withProperties) {
        String fields = "files(id,name,size,mimeType,modifiedTime" + (withProperties ? ",appProperties" : "") + ")";
        String url = this.baseUrl + "/drive/v3/files?spaces=" + Uri.encode(space) + "&fields=" + Uri.encode(fields);
        JSONObject json = readJson(send("GET", url, accountName, null));
        List<DriveFile> files = new ArrayList<>();
        JSONArray array = json.optJSONArray("files");
        for (int i = 0; array != null && i < array.length(); i++) {
            files.add(DriveFile.fromJson(array.optJSONObject(i)));
        }
        return files;
    }

    /**
     * Uploads file into appDataFolder as name, marked with appProperty kind, and returns the new
     * resource with the given fields. With replace, older files of the same name are deleted once
     * the new one is stored.
     */
    public DriveFile uploadFile(String name, File file, String kind, String mimeType, boolean replace, EndpointSet listener, String fields) {
        long length = file.length();
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("name", name);
            metadata.put("mimeType", mimeType);
            metadata.put("parents", new JSONArray().put("appDataFolder"));
            metadata.put("appProperties", new JSONObject().put("kind", kind));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HttpURLConnection start = open("POST", this.baseUrl + "/upload/drive/v3/files?uploadType=resumable", this.accountName);
        start.setRequestProperty("X-Upload-Content-Type", mimeType);
        start.setRequestProperty("X-Upload-Content-Length", String.valueOf(length));
        String session = write(start, metadata.toString().getBytes(StandardCharsets.UTF_8)).getHeaderField("Location");
        if (session == null) {
            throw new DriveServerException("no upload session for " + name);
        }

        HttpURLConnection put = open("PUT", session + "&fields=" + Uri.encode(fields), this.accountName);
        put.setDoOutput(true);
        put.setFixedLengthStreamingMode(length);
        try (InputStream in = new FileInputStream(file); OutputStream out = put.getOutputStream()) {
            copy(in, out, listener);
        } catch (IOException e) {
            throw new DriveConnectionException(e);
        }
        DriveFile uploaded = DriveFile.fromJson(readJson(check(put)));
        if (uploaded.size != length) {
            throw new DriveUploadException("uploaded " + uploaded.size + " of " + length + " bytes of " + name);
        }
        if (replace) {
            for (DriveFile old : queryFiles(this.accountName, "appDataFolder", false)) {
                if (name.equals(old.name) && !old.id.equals(uploaded.id)) {
                    deleteFile(old.id);
                }
            }
        }
        Log.i("gdrive-api/upload " + name + " " + length + " -> " + uploaded.id);
        return uploaded;
    }

    /** Writes the content of fileId to destination. */
    public void downloadFile(String fileId, File destination, EndpointSet listener) {
        HttpURLConnection connection = send("GET", this.baseUrl + "/drive/v3/files/" + Uri.encode(fileId) + "?alt=media", this.accountName, null);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
            copy(in, out, listener);
        } catch (IOException e) {
            throw new DriveConnectionException(e);
        }
    }

    public void deleteFile(String fileId) {
        send("DELETE", this.baseUrl + "/drive/v3/files/" + Uri.encode(fileId), this.accountName, null).disconnect();
    }

    /** True when the appProperty key of fileId holds value. */
    public boolean checkProperty(String fileId, String key, String value) {
        String url = this.baseUrl + "/drive/v3/files/" + Uri.encode(fileId) + "?fields=appProperties";
        DriveFile file = DriveFile.fromJson(readJson(send("GET", url, this.accountName, null)));
        return value != null && value.equals(file.appProperties.get(key));
    }

    public void setProperty(String fileId, String key, String value) {
        JSONObject body = new JSONObject();
        try {
            body.put("appProperties", new JSONObject().put(key, value));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // HttpURLConnection has no PATCH: Drive takes it as an override of POST.
        HttpURLConnection connection = open("POST", this.baseUrl + "/drive/v3/files/" + Uri.encode(fileId), this.accountName);
        connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
        write(connection, body.toString().getBytes(StandardCharsets.UTF_8)).disconnect();
    }

    private HttpURLConnection open(String method, String url, String account) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Authorization", "Bearer " + account);
            return connection;
        } catch (IOException e) {
            throw new DriveConnectionException(e);
        }
    }

    private HttpURLConnection send(String method, String url, String account, byte[] body) {
        HttpURLConnection connection = open(method, url, account);
        return body == null ? check(connection) : write(connection, body);
    }

    private static HttpURLConnection write(HttpURLConnection connection, byte[] body) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        } catch (IOException e) {
            throw new DriveConnectionException(e);
        }
        return check(connection);
    }

    /** Turns an error status into the exception that says whether a retry can help. */
    private static HttpURLConnection check(HttpURLConnection connection) {
        int code;
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            throw new DriveConnectionException(e);
        }
        if (code < 300) {
            return connection;
        }
        String message = code + " " + connection.getURL().getPath();
        if (code == 401 || code == 403) {
            throw new DriveAccessException(message);
        }
        if (code >= 500) {
            throw new DriveServerException(message);
        }
        throw new DriveRequestException(code, message);
    }

    private static JSONObject readJson(HttpURLConnection connection) {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, null);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new DriveConnectionException(e);
        } catch (JSONException e) {
            throw new DriveServerException("bad answer: " + e.getMessage());
        }
    }

    /** Copies a chunk at a time, telling listener of each; an interrupted thread stops the copy. */
    private static void copy(InputStream in, OutputStream out, EndpointSet listener) throws IOException {
        byte[] buffer = new byte[CHUNK_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException("transfer stopped");
            }
            out.write(buffer, 0, read);
            if (listener != null) {
                listener.onProgress(read);
            }
        }
    }
}
