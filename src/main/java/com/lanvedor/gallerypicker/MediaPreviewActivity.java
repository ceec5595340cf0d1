package com.lanvedor.gallerypicker;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFileUtils;

import app.core.media.jobs.ProcessOptions;
import app.core.media.request.MediaRequest;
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
        ArrayList<Uri> picked = getIntent().getParcelableArrayListExtra(EXTRA_URIS);
        if (picked != null && !picked.isEmpty()) {
            this.uris.addAll(picked);
            showPreview(0);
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
            showPreview(0);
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
     * The one shown goes to the processing: a video cut to its range, as a GIF in GIF mode; the
     * processing makes the file that goes out.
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
            end = video.endPosition;
            gif = video.isTrimming;
            type = gif ? (byte) 13 : (byte) 3;
            this.ranges.put(uri, new Point((int) start, (int) end));
        }
        File file = getFile(uri);
        ProcessOptions options = new ProcessOptions(file, uri.toString(), null, null, null, type, start, end, 0, 0,
                false, true, gif, null, null, file != null);
        this.session = MediaProcessManager.getInstance().startTask(options, new MediaRequest(UUID.randomUUID().toString()));
        this.session.completions.add(result -> Log.i("mediapreview/processed " + uri + " " + result.success + " " + result.file + " " + result.error));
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
