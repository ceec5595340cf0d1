package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.fieldstats.ReceiptQueue;
import app.locale.AppResources;
import app.main.JidResolver;
import app.reader.XmppConnection;
import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.ConnectionTracker;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import server.chat.ChatServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Reporting spam and blocking from the dialogs and the call screens, and rating a call. */
@RunWith(RobolectricTestRunner.class)
public class SpamAndRatingTest {
    static final UserJid ME = UserJid.fromString("4915550100@user.lanvedor.com");
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final Class<?>[] SINGLETONS = {ContactStore2.class, AppResources.class, AppGlobals.class, BlockStore.class,
            BlockManager.class, ReceiptQueue.class, XmppConnection.class, JidResolver.class};

    /** The app's stores start new for each test; the ones found before are put back afterwards. */
    AppSingletons singletons;
    ChatServer server;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        ChatInfo ana = ContactStore2.getInstance().getContactInfo(ANA);
        ana.contactName = "Ana";
        ana.displayName = "Ana";
        ContactStore2.getInstance().save(ana);
    }

    @After
    public void tearDown() throws Exception {
        ShadowLooper.idleMainLooper();
        if (server != null) {
            Waits.close(XmppConnection.getInstance());
            server.stop();
            System.clearProperty(XmppConnection.SERVER_SETTING);
            ConnectionTracker.instance.isConnected = false;
            ConnectionTracker.instance.isLoggedIn = false;
        }
        singletons.putBack();
    }

    void connect() throws Exception {
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        XmppConnection.getInstance().connect(ME);
    }

    static DialogFragment show(DialogFragment dialog) {
        SettingsHelp screen = Robolectric.buildActivity(SettingsHelp.class).setup().get();
        dialog.show(screen.getSupportFragmentManager(), null);
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    static boolean blocked(UserJid jid) {
        return ContactStore2.getInstance().getContactInfo(jid).blocked;
    }

    @Test
    public void onlyTheUsersStarsCanBeSubmittedAndAreKeptWithTheCall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallRatingActivity.class).putExtra("call_id", "call-7");
        CallRatingActivity screen = Robolectric.buildActivity(CallRatingActivity.class, intent).setup().get();
        RatingBar bar = (RatingBar) screen.findViewById(R.id.call_rating_bar);
        Button submit = (Button) screen.findViewById(R.id.call_rating_submit);
        assertFalse(submit.isEnabled());
        bar.setRating(2f);
        assertFalse(submit.isEnabled());

        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        assertTrue(submit.isEnabled());
        int before = ReceiptQueue.getInstance().eventCount;
        submit.performClick();
        assertEquals(before + 1, ReceiptQueue.getInstance().eventCount);
        assertEquals(4, screen.rating);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReportWithTheBlockCheckedReachesTheServerAndBlocksAPlainOneOnlyReports() throws Exception {
        connect();
        ReportSpamDialogFragment dialog = (ReportSpamDialogFragment) show(ReportSpamDialogFragment.newInstance(ANA, "chat"));
        assertTrue(dialog.blockCheck.isChecked());
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> blocked(ANA) && "Reported as spam and blocked".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new String[]{ME.getRawString(), ANA.getRawString(), "chat"}, server.spamReports.get(0));

        dialog = (ReportSpamDialogFragment) show(ReportSpamDialogFragment.newInstance(ANA, "chat_info"));
        assertNull(dialog.blockCheck);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Reported as spam".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("chat_info", server.spamReports.get(1)[2]);
    }

    @Test
    public void theCallSpamScreenReportsTheCallerBlocksOnlyWhenCheckedAndCloses() throws Exception {
        connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallSpamActivity.class).putExtra("caller_jid", ANA.getRawString());
        CallSpamActivity screen = Robolectric.buildActivity(CallSpamActivity.class, intent).setup().get();
        assertEquals("Ana is not in your contacts. Report this call as spam?",
                ((TextView) screen.findViewById(R.id.call_spam_message)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.call_spam_block)).setChecked(false);
        screen.findViewById(R.id.call_spam_report).performClick();
        waitFor(screen::isFinishing);
        assertEquals("call", server.spamReports.get(0)[2]);
        assertFalse(blocked(ANA));

        screen = Robolectric.buildActivity(CallSpamActivity.class, intent).setup().get();
        screen.findViewById(R.id.call_spam_not_spam).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, server.spamReports.size());
    }

    @Test
    public void confirmingTheBlockDialogBlocksTheContact() {
        BlockConfirmationDialogFragment dialog = (BlockConfirmationDialogFragment) show(BlockConfirmationDialogFragment.newInstance(ANA));
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(blocked(ANA));
    }
}
