package com.lanvedor.gallerypicker;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.MediaView;
import com.lanvedor.R;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFileUtils;

import app.core.media.jobs.ProcessOptions;
import app.core.media.jobs.ProcessingConfig;
import app.core.media.request.MediaRequest;
import app.ui.ChatActions;
import app.ui.ChatPresenter;
import app.ui.DialogHandler;
import app.ui.ProcessRunnable;
import app.ui.jid.ContactJid;
import app.ui.media.MessageStore;

import d.g.Z.processing.MediaProcessManager;
import d.g.Z.processing.ProcessingSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The gallery picker's preview for a chat (the jid extra): the photos and videos picked (the uris
 * extra; with none, the gallery is opened to pick them), one at a time, each in its preview; send
 * hands the one shown to the media processing, a video with the range kept of it.
 */
public class MediaPreviewActivity extends DialogToastActivity implements MediaPreviewFragment.MediaProvider {
    public static final String EXTRA_JID = "jid";
    public static final String EXTRA_URIS = "uris";
    public static final int REQUEST_PICK = 1;

    public final ArrayList<Uri> uris = new ArrayList<>();
    public final Set<Uri> trimming = new HashSet<>();
    public final Map<Uri, Point> ranges = new HashMap<>();
    public final Map<Uri, File> files = new HashMap<>();
    public final MessageStore thumbnails = new MessageStore();
    public ContactJid jid;
    public int current;
    public MediaPreviewFragment fragment;
    public ProcessingSession session;
    public DialogHandler dialogHandler;
    public ChatActions strip;

    /** The chat's attach action: the gallery to pick from, then the preview. */
    public static Intent createIntent(Context context, ContactJid jid) {
        return new Intent(context, MediaPreviewActivity.class).putExtra(EXTRA_JID, jid.getRawString());
    }

    public static Intent createIntent(Context context, ContactJid jid, ArrayList<Uri> uris) {
        return createIntent(context, jid).putParcelableArrayListExtra(EXTRA_URIS, uris);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.jid = ContactJid.fromString(getIntent().getStringExtra(EXTRA_JID));
        if (this.jid == null) {
            finish();
            return;
        }
        setContentView(R.layout.media_preview_activity);
        findViewById(R.id.media_preview_send).setOnClickListener(v -> send());
        this.dialogHandler = new DialogHandler(this);
        this.strip = new ChatActions((ViewGroup) findViewById(R.id.media_preview_strip));
        ArrayList<Uri> picked = savedInstanceState != null ? savedInstanceState.getParcelableArrayList(EXTRA_URIS) : null;
        if (picked == null) {
            picked = getIntent().getParcelableArrayListExtra(EXTRA_URIS);
        }
        if (picked != null && !picked.isEmpty()) {
            this.uris.addAll(picked);
            this.current = savedInstanceState != null ? savedInstanceState.getInt("current") : 0;
            showPicked();
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"}).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                this.uris.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                this.uris.add(data.getData());
            }
        }
        if (this.uris.isEmpty()) {
            finish();
        } else {
            showPicked();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(EXTRA_URIS, this.uris);
        outState.putInt("current", this.current);
    }

    /** The medium at the current position, with a thumbnail of each in the strip. */
    public void showPicked() {
        this.strip.bind(this, this.uris, this.current);
        showPreview(this.current);
    }

    /** Leaving with media picked asks first. */
    @Override
    public void onBackPressed() {
        if (!this.uris.isEmpty()) {
            this.showDialog(DialogHandler.DIALOG_ID);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return id == DialogHandler.DIALOG_ID ? this.dialogHandler.createDialog() : super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == DialogHandler.DIALOG_ID) {
            this.dialogHandler.onPrepare();
        }
    }

    public boolean isVideo(Uri uri) {
        String type = getContentResolver().getType(uri);
        if (type == null) {
            type = MediaFileUtils.getMimeType(uri.getPath());
        }
        return type != null && type.startsWith("video/");
    }

    public void showPreview(int position) {
        this.current = position;
        Uri uri = this.uris.get(position);
        this.fragment = isVideo(uri) ? new VideoPreviewFragment() : new MediaPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(MediaPreviewFragment.ARG_URI, uri);
        this.fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.media_preview_content, this.fragment).commit();
        // Shown ready for editing once its views are up.
        final MediaPreviewFragment shown = this.fragment;
        findViewById(R.id.media_preview_content).post(() -> {
            if (shown.getView() != null) {
                shown.onEditStart();
            }
        });
    }

    /**
     * The one shown goes to the processing: a video cut to its range, as a GIF in GIF mode, a photo
     * as edited; the processing makes the file that goes out in its place (one it can't make does
     * not go). The picked media then go to the chat as an album, which goes up to the media server.
     */
    public void send() {
        Uri uri = getCurrentMediaId();
        this.fragment.pausePlayback();
        byte type = 1;
        long start = 0;
        long end = 0;
        boolean gif = false;
        if (this.fragment instanceof VideoPreviewFragment) {
            VideoPreviewFragment video = (VideoPreviewFragment) this.fragment;
            start = video.position;
            gif = video.isTrimming;
            // A video left whole goes as it is; a GIF is always cut, which leaves its sound out.
            end = gif || start > 0 || video.endPosition < video.videoInfo.duration ? video.endPosition : 0;
            type = gif ? (byte) 13 : (byte) 3;
            this.ranges.put(uri, new Point((int) start, (int) video.endPosition));
        }
        File file = getFile(uri);
        // A photo is made at most as large as the viewer shows one.
        ProcessOptions options = new ProcessOptions(file, uri.toString(), null, null, null, type, start, end, 0, 0,
                false, true, gif, null, type == 1 ? new ProcessingConfig(MediaView.PHOTO_SIZE, 80) : null, file != null);
        options.editedPicture = type == 1 ? this.fragment.getEditedPicture() : null;
        List<File> picked = new ArrayList<>();
        List<String> mimeTypes = new ArrayList<>();
        for (Uri item : this.uris) {
            picked.add(getFile(item));
            String mimeType = getContentResolver().getType(item);
            mimeTypes.add(mimeType != null ? mimeType : MediaFileUtils.getMimeType(item.getPath()));
        }
        ChatPresenter presenter = new ChatPresenter(this.jid, picked, mimeTypes);
        int position = this.current;
        byte processedType = type;
        Handler handler = this.appGlobals.handler;
        options.listener = result -> {
            Log.i("mediapreview/processed " + uri + " " + result.success + " " + result.file + " " + result.error);
            picked.set(position, result.file);
            if (result.file != null) {
                mimeTypes.set(position, MediaFileUtils.getMimeType(result.file.getPath()));
                presenter.types.put(result.file, processedType);
            }
            handler.post(new ProcessRunnable(presenter));
        };
        this.session = MediaProcessManager.getInstance().startTask(options, new MediaRequest(UUID.randomUUID().toString()));
        finish();
    }

    @Override
    public Uri getCurrentMediaId() {
        return this.uris.get(this.current);
    }

    /** The picked file; one behind a content uri is copied to the app's cache first. */
    @Override
    public File getFile(Uri mediaId) {
        if ("file".equals(mediaId.getScheme())) {
            return new File(mediaId.getPath());
        }
        File file = this.files.get(mediaId);
        if (file == null) {
            file = new File(getCacheDir(), "picked-" + UUID.randomUUID());
            try (InputStream in = getContentResolver().openInputStream(mediaId); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                Log.e("mediapreview/copy " + mediaId, e);
                file.delete();
                return null;
            }
            this.files.put(mediaId, file);
        }
        return file;
    }

    @Override
    public MediaFileUtils.VideoInfo getVideoInfo(Uri mediaId) {
        return null;
    }

    @Override
    public boolean isTrimming(Uri mediaId) {
        return this.trimming.contains(mediaId);
    }

    @Override
    public void setTrimming(Uri mediaId, boolean trimming) {
        if (trimming) {
            this.trimming.add(mediaId);
        } else {
            this.trimming.remove(mediaId);
        }
    }

    @Override
    public Point getSavedPoint(Uri mediaId) {
        return this.ranges.get(mediaId);
    }

    /** No doodle is kept between previews. */
    @Override
    public String getDoodleJson(Uri mediaId) {
        return null;
    }

    @Override
    public List getSelectedItems() {
        return Collections.singletonList(this.jid);
    }

    @Override
    public MessageStore getMessageStore() {
        return this.thumbnails;
    }

    @Override
    public void onHide() {
        findViewById(R.id.media_preview_send).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShow() {
        findViewById(R.id.media_preview_send).setVisibility(View.VISIBLE);
    }
}
