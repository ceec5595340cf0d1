package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;
import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;
import com.lanvedor.payments.ui.MexicoPaymentActivity;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFileUtils;

import app.locale.AppResources;
import app.payments.PaymentManager;
import app.payments.listeners.SetupScreenResolver;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.GroupParticipantsStore;
import app.ui.RevealPopupWindow;
import app.ui.image.loader.AvatarLoader;
import app.ui.jid.ContactJid;
import app.ui.payments.ProfileInfoStore;
import app.ui.util.AnimationTool;
import app.velrevo.ContactStore2;

import com.lanvedor.gallerypicker.MediaPreviewActivity;

import java.io.File;

/**
 * The chat screen's attach popup, revealed from the entry's attach button, and what its items
 * bring: a picture or video taken with the camera (a long press asks which), a document or audio
 * file, which then waits in the entry's panel; pictures and videos from the gallery go through the
 * picker's preview; a payment to the chat's user.
 */
public class BannerOwner implements View.OnClickListener, PopupWindow.OnDismissListener {
    public static final int REQUEST_CAPTURE = 31;
    public static final int REQUEST_PICK = 32;
    public static final String FILE_PROVIDER = "com.lanvedor.fileprovider";

    public final DialogToastActivity host;
    public final ContactJid jid;
    public final FieldHolder fieldHolder;
    public final MediaFileUtils mediaFiles;
    public RevealPopupWindow popup;
    public View anchor;
    /** Where the camera puts what it takes, and its type. */
    public File captureFile;
    public String captureType;

    public BannerOwner(DialogToastActivity host, ContactJid jid, FieldHolder fieldHolder, MediaFileUtils mediaFiles) {
        this.host = host;
        this.jid = jid;
        this.fieldHolder = fieldHolder;
        this.mediaFiles = mediaFiles;
    }

    public void showPopup(View anchor) {
        RevealPopupWindow popup = new RevealPopupWindow(this.host, AppGlobals.getInstance(), AnimationTool.getInstance(), AccountInfo.getInstance(),
                ContactStore2.getInstance(), AppResources.getInstance(), PaymentManager.getInstance(), AvatarLoader.getInstance(),
                ProfileInfoStore.getInstance(), GroupParticipantsStore.getInstance(), this.jid, false);
        View content = popup.getContentView();
        for (int id : new int[]{R.id.reveal_popup_item_profile, R.id.reveal_popup_item_media, R.id.reveal_popup_item_docs,
                R.id.reveal_popup_item_mute, R.id.reveal_popup_item_view}) {
            View item = content.findViewById(id);
            item.setOnClickListener(this);
            item.setOnLongClickListener(id == R.id.reveal_popup_item_profile ? new CaptureLongClickListener(this, popup) : new DismissLongClickListener(this, popup));
        }
        popup.setOnDismissListener(this);
        this.popup = popup;
        this.anchor = anchor;
        anchor.setSelected(true);
        popup.show(this.host, anchor, true, false, 300, 0);
    }

    /** The popup is gone: its button no longer shows it open. */
    public void hideBanner() {
        if (this.anchor != null) {
            this.anchor.setSelected(false);
        }
        this.popup = null;
    }

    @Override
    public void onDismiss() {
        hideBanner();
    }

    @Override
    public void onClick(View item) {
        if (this.popup != null) {
            this.popup.dismiss();
        }
        int id = item.getId();
        if (id == R.id.reveal_popup_item_profile) {
            capture(false);
        } else if (id == R.id.reveal_popup_item_media) {
            this.host.startActivity(MediaPreviewActivity.createIntent(this.host, this.jid));
        } else if (id == R.id.reveal_popup_item_docs) {
            pick("*/*", null);
        } else if (id == R.id.reveal_popup_item_mute) {
            pick("audio/*", null);
        } else if (id == R.id.reveal_popup_item_view) {
            Intent intent = new Intent(this.host, IndiaUpiPaymentActivity.class);
            // A Mexican account pays once its payments setup is complete; until then, its screens.
            if ("52".equals(PaymentManager.getInstance().getPaymentService().countryCode)) {
                boolean complete = SetupScreenResolver.getInstance().isComplete();
                intent = new Intent(this.host, complete ? MexicoPaymentActivity.class : MexicoPayGarvoriaActivity.class).putExtra("extra_setup_mode", 1);
            }
            this.host.startActivity(intent.putExtra(IndiaUpiPaymentActivity.EXTRA_RECEIVER_JID, this.jid.getRawString()));
        }
    }

    /** The gallery or the files, with only the given types. */
    public void pick(String type, String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        this.host.startActivityForResult(intent, REQUEST_PICK);
    }

    /** The camera takes a picture, or records a video, into a new media file. */
    public void capture(boolean video) {
        this.captureType = video ? "video/mp4" : "image/jpeg";
        this.captureFile = this.mediaFiles.createMediaFile((video ? "VID-" : "IMG-") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"), -1);
        Uri output = FileProvider.getUriForFile(this.host, FILE_PROVIDER, this.captureFile);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.host.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /** Whether the result was one of the popup's: a picked file is copied into the media folder first. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE) {
            File file = this.captureFile;
            this.captureFile = null;
            if (resultCode == Activity.RESULT_OK && file != null && file.length() > 0) {
                handleFile(this, new Intent().setType(this.captureType), file);
            }
            return true;
        }
        if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                String name = uri.getLastPathSegment();
                this.mediaFiles.copyToMediaFile(uri, TextUtils.isEmpty(name) ? "FILE-" + System.currentTimeMillis() : new File(name).getName(),
                        new FileReadyListener(this, data));
            }
            return true;
        }
        return false;
    }

    /** The file is ready: it waits in the entry's panel, with the type the intent gives, or its name says. */
    public static void handleFile(BannerOwner owner, Intent intent, File file) {
        if (file == null) {
            owner.host.showToast(R.string.attach_failed);
            return;
        }
        String type = intent.getType();
        if (type == null && intent.getData() != null) {
            type = owner.host.getContentResolver().getType(intent.getData());
        }
        if (type == null) {
            type = MediaFileUtils.getMimeType(file.getPath());
        }
        Log.i("bannerowner/file " + file.getName() + " " + type);
        owner.fieldHolder.showFile(file, type);
    }
}
