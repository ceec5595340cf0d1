package com.lanvedor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import app.chat.BaseBanner;
import app.chat.block.BlockDialogController;
import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen of one chat (the jid extra): its name as the title, the banners above the chat
 * (the first visible one shows), and the chat's dialogs.
 */
public class Conversation extends BaseActivity {
    public static final String EXTRA_JID = "jid";

    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final List<BaseBanner> banners = new ArrayList<>();
    public ContactJid jid;
    public ChatInfo chat;
    public ViewGroup bannerContainer;
    public BlockDialogController blockDialogController;
    public boolean actionTaken;

    /** A banner of the chat screen. */
    public interface Banner {
        boolean isBannerVisible();

        void inflateBanner();

        void dismiss();
    }

    public static Intent createIntent(Context context, Jid jid) {
        return new Intent(context, Conversation.class).putExtra(EXTRA_JID, jid.getRawString());
    }

    public static Intent createIntent(Context context, ChatInfo chat) {
        return createIntent(context, chat.jid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.jid = ContactJid.fromString(getIntent().getStringExtra(EXTRA_JID));
        if (this.jid == null) {
            Log.w("conversation/create/no-jid " + getIntent().getStringExtra(EXTRA_JID));
            finish();
            return;
        }
        this.chat = this.contactStore.getContactInfo(this.jid);
        setTitle(this.chatNames.getDisplayName(this.chat));
        setContentView(R.layout.conversation);
        this.bannerContainer = (ViewGroup) findViewById(R.id.conversation_banner);
        this.blockDialogController = new BlockDialogController(this, this.appGlobals, this.appResources, this.taskExecutor,
                BlockStore.getInstance(), BlockManager.getInstance(), this, new Conversation$2(this), null);
        refreshBanners();
    }

    /** Shows the first visible banner; none once an action was taken on the chat. */
    public void refreshBanners() {
        BaseBanner visible = null;
        for (BaseBanner banner : this.banners) {
            if (!this.actionTaken && banner.isBannerVisible()) {
                visible = banner;
                break;
            }
        }
        for (BaseBanner banner : this.banners) {
            if (banner != visible) {
                banner.hideBanner(false);
            }
        }
        if (visible != null) {
            visible.show();
        }
    }

    public void markActionTaken(boolean taken) {
        this.actionTaken = taken;
        refreshBanners();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == BlockDialogController.BLOCK_DIALOG_ID) {
            return this.blockDialogController.createBlockDialog();
        }
        return super.onCreateDialog(id);
    }
}
