package app.ui;

import com.lanvedor.util.Log;

import app.locale.AppResources;
import app.transfer.MediaDownloader;
import app.ui.crypto.keys.KeyRecord;
import app.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * An album going up to the media server in one request, off the main thread: each message is made
 * ready first (its file encrypted with a key of its own), then the files go as POST /album, the
 * sender's jid in X-Account and each file as its length and bytes. The server's answer is put into
 * each message; a refusal is told to the user; the listener hears whether the album went up.
 */
public class RemoteRequest {
    public final AppGlobals toaster;
    public final AppResources resources;
    public final ResultListener resultListener;
    public final TaskExecutor executor;
    public final BlockStore blockStore;
    public final ChatManager chatManager;
    public final AccountInfo account;

    public interface ResultListener {
        void onResult(boolean sent);
    }

    public RemoteRequest(AppGlobals toaster, AppResources resources, ResultListener resultListener, TaskExecutor executor,
                         BlockStore blockStore, ChatManager chatManager, AccountInfo account) {
        this.toaster = toaster;
        this.resources = resources;
        this.resultListener = resultListener;
        this.executor = executor;
        this.blockStore = blockStore;
        this.chatManager = chatManager;
        this.account = account;
    }

    public void send(GroupInfo album) {
        this.executor.execute(() -> {
            int count = album.messages.size();
            for (int i = 0; i < count; i++) {
                new GroupRunnable(this.blockStore, album, KeyRecord.create(), album.messages.get(i), i == count - 1).run();
            }
            AlbumRequestOutcome callback = new AlbumRequestOutcome(this, album);
            List<String> kept = new ArrayList<>();
            int status;
            try {
                status = album.ready ? post(album, kept) : 400;
            } catch (IOException e) {
                Log.w("remoterequest/album " + album.chatJid, e);
                status = -1;
            }
            if (status == HttpURLConnection.HTTP_OK) {
                callback.onUploaded(kept);
            } else {
                callback.onError(status);
            }
        });
    }

    /** Sends the album's encrypted files; the hashes the server kept them under go to kept. */
    public int post(GroupInfo album, List<String> kept) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(MediaDownloader.getInstance().getBaseUrl() + "/album").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (this.account.selfJid != null) {
                connection.setRequestProperty("X-Account", this.account.selfJid.getRawString());
            }
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                for (File file : album.encrypted) {
                    byte[] bytes = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
                    out.writeInt(bytes.length);
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        kept.add(line.trim());
                    }
                }
            }
            return status;
        } finally {
            connection.disconnect();
            for (File file : album.encrypted) {
                if (file != null) {
                    file.delete();
                }
            }
        }
    }
}
