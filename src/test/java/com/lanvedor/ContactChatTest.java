package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.call.signal.Message2;
import app.chat.UnblockRequester;
import app.core.CoreServices;
import app.fieldstats.ReceiptQueue;
import app.locale.AppResources;
import app.main.JidResolver;
import app.reader.XmppConnection;
import app.search.ChatSearchIndex;
import app.services.ConversationServices;
import app.settings.ChatSettingsStore;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.ChatPreferences;
import app.ui.ConnectionTracker;
import app.ui.ConversationTracker;
import app.ui.PresenceManager;
import app.ui.core.ClockSource;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatIdMapper;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.GroupStore;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;
import app.velrevo.ReceiptStore;

import d.g.t.AppPreferences;
import server.chat.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A contact's chat: its menu, the block and report dialogs it leads to, and its header. */
@RunWith(RobolectricTestRunner.class)
public class ContactChatTest {
    static final UserJid ME = UserJid.fromString("4915550100@user.lanvedor.com");
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");

    static final Class<?>[] SINGLETONS = {ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, GroupStore.class,
            AppPreferences.class, AppResources.class, AppGlobals.class, BlockStore.class, BlockManager.class, AsyncTaskRunner.class,
            DbHelper.class, DatabaseProvider.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class,
            PropertyStore.class, MessageLinkManager.class, MessageLinkStore.class, MessageStore.class, ReceiptStore.class, Clock.class,
            ChatPreferences.class, ConversationServices.class, ConversationTracker.class, CoreServices.class, PresenceManager.class,
            ChatSettingsStore.class, ClockSource.class, UnblockRequester.class, ReceiptQueue.class, XmppConnection.class, JidResolver.class,
            app.core.SystemServices.class, app.util.TextFormatter.class, app.ui.velrevo.ProtocolTreeNode.class,
            app.payments.PaymentManager.class, app.core.payments.PaymentConfig.class, app.ui.payments.ProfileInfoStore.class,
            app.ui.GroupParticipantsStore.class, com.lanvedor.core.NetworkStateManager.class, com.lanvedor.util.MediaFileUtils.class,
            app.payments.PaymentsStateStore.class, app.payments.PaymentSetupSteps.class, app.payments.PaymentMethodStore.class,
            app.payments.listeners.SetupScreenResolver.class,
            app.velrevo.DeliveryTracker.class};

    AppSingletons singletons;
    ChatServer server;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").putString("push_name", "Me").commit();
        ChatInfo ana = ContactStore2.getInstance().getContactInfo(ANA);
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
        // The file provider keeps the folders of the app it first served; the next test's app has others.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    static Conversation open() {
        return Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), ANA)).setup().get();
    }

    static Menu menu(Conversation conversation) {
        // The platform's menu, which finds items in its submenus too.
        Menu menu = new androidx.appcompat.view.menu.MenuBuilder(conversation);
        conversation.onCreateOptionsMenu(menu);
        conversation.onPrepareOptionsMenu(menu);
        return menu;
    }

    static void select(Conversation conversation, int id) {
        Menu menu = menu(conversation);
        conversation.onOptionsItemSelected(menu.findItem(id));
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        ShadowLooper.idleMainLooper();
    }

    static String text(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static boolean blocked() {
        return ContactStore2.getInstance().getContactInfo(ANA).blocked;
    }

    static void message(String id, String text) {
        Message2 message = MessageStore.newMessage(new Message2.MessageKey(ANA, false, id), System.currentTimeMillis(), (byte) 0, 0, 0);
        message.setText(text);
        MessageStore.getInstance().insertMessage(message);
    }

    @Test
    public void theMenuOpensTheContactItsMediaSearchesMutesAndClearsTheChat() throws Exception {
        ChatInfo ana = ContactStore2.getInstance().getContactInfo(ANA);
        ana.phoneContact = new ChatInfo.PhoneContact(7L, "ana-key");
        ContactStore2.getInstance().save(ana);
        message("a1", "Hi there");
        message("a2", "Trail at nine");
        Conversation conversation = open();
        assertEquals("Archive chat|View contact|Media|Search|Mute notifications|Wallpaper"
                + "|More [Report|Block|Clear chat|Export chat|Add shortcut]", ConversationScreenTest.titles(menu(conversation)));

        select(conversation, 21);
        Intent info = shadowOf(conversation).getNextStartedActivity();
        assertEquals(ContactInfo.class.getName(), info.getComponent().getClassName());
        select(conversation, 6);
        Intent media = shadowOf(conversation).getNextStartedActivity();
        assertEquals(MediaGallery.class.getName(), media.getComponent().getClassName());
        assertEquals(ANA.getRawString(), media.getStringExtra("jid"));

        select(conversation, 7);
        EditText search = (EditText) conversation.findViewById(R.id.conversation_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("NINE");
        waitFor(() -> conversation.messagesAdapter.getCount() == 1);
        assertEquals("Trail at nine", conversation.messagesAdapter.getItem(0).getText());
        search.setText("");
        assertEquals(2, conversation.messagesAdapter.getCount());

        select(conversation, 4);
        assertTrue(ChatPreferences.getInstance().isMuted(ANA));
        assertEquals("Unmute notifications", menu(conversation).findItem(4).getTitle().toString());

        select(conversation, 8);
        assertEquals(0, conversation.messagesAdapter.getCount());
        assertEquals(0, MessageStore.getInstance().getChatMessages(ANA, 10).size());
    }

    @Test
    public void aBlockOptionReachesTheBlockAndTheReportDialogsAndUnblockAsksFirst() throws Exception {
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        XmppConnection.getInstance().connect(ME);

        // Block, then the block's own confirmation.
        Conversation conversation = open();
        select(conversation, 23);
        pick(latest(), 0);
        pick(latest(), 0);
        assertEquals("Block Ana? Blocked contacts can no longer call you or send you messages.",
                text(latest()));
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> blocked() && conversation.isFinishing());

        // Unblocking asks first.
        Conversation again = open();
        assertEquals("Unblock", menu(again).findItem(1).getSubMenu().findItem(24).getTitle().toString());
        assertFalse(menu(again).findItem(1).getSubMenu().findItem(23).isVisible());
        select(again, 24);
        androidx.fragment.app.DialogFragment unblock = (androidx.fragment.app.DialogFragment) again.getSupportFragmentManager().getFragments().get(0);
        press((AlertDialog) unblock.getDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(blocked());

        // Report: the server gets it, and the block is offered after.
        Conversation third = open();
        select(third, 23);
        pick(latest(), 1);
        assertEquals("Report Ana as spam?", text(latest()));
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> server.spamReports.size() == 1 && "Ana was reported. Block them too?".equals(text(latest())));
        assertEquals("Reported as spam", ShadowToast.getTextOfLatestToast());
        assertFalse(blocked());
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> blocked() && third.isFinishing());
    }

    @Test
    public void theHeaderReadsTheContactsStatusAgainWhenTheScreenComesBack() {
        org.robolectric.android.controller.ActivityController<Conversation> controller = Robolectric.buildActivity(Conversation.class,
                Conversation.createIntent(RuntimeEnvironment.getApplication(), ANA)).setup();
        Conversation conversation = controller.get();
        assertEquals("", conversation.header.subtitle.getText().toString());
        ContactStore2.getInstance().getContactInfo(ANA).status = "Out walking";
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("Out walking", conversation.header.subtitle.getText().toString());
    }

    @Test
    public void aTapOnTheChangeOfNumberOffersTheNewNumbersChatAndCanStopAsking() {
        UserJid ben = UserJid.fromString("15550199@user.lanvedor.com");
        app.call.signal.message.IndividualChangeNumberMessage change = (app.call.signal.message.IndividualChangeNumberMessage)
                MessageStore.newMessage(new Message2.MessageKey(ANA, false, "n1"), 1000L, (byte) 0, -1, 28);
        change.oldNumber = ANA;
        change.newNumber = ben;
        MessageStore.getInstance().insertMessage(change);
        Conversation conversation = open();
        com.lanvedor.conversationrow.ConversationRow row = (com.lanvedor.conversationrow.ConversationRow)
                conversation.messagesAdapter.getView(0, null, conversation.messagesView);
        assertEquals("Ana changed their number. Tap to message the new number.", row.textView.getText().toString());

        row.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = latest();
        assertEquals("Ana changed their number to +15550199.", text(dialog));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent chat = shadowOf(conversation).getNextStartedActivity();
        assertEquals(ben.getRawString(), chat.getStringExtra(Conversation.EXTRA_JID));

        row.performClick();
        ShadowLooper.idleMainLooper();
        press(latest(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(ben.getRawString(), shadowOf(conversation).getNextStartedActivity().getStringExtra(Conversation.EXTRA_JID));
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ben.getRawString(), shadowOf(conversation).getNextStartedActivity().getStringExtra(Conversation.EXTRA_JID));
    }

    @Test
    public void theAttachPopupOpensItsCaptureItemAsksPictureOrVideoTheGalleryOpensThePickersPreviewAndAPickedFileWaitsInTheEntryToBeSent() throws Exception {
        Conversation conversation = open();
        View attach = conversation.findViewById(R.id.conversation_attach);
        attach.performClick();
        app.ui.RevealPopupWindow popup = conversation.bannerOwner.popup;
        assertTrue(popup.isShowing());
        assertTrue(attach.isSelected());

        popup.getContentView().findViewById(R.id.reveal_popup_item_profile).performLongClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        androidx.fragment.app.DialogFragment capture = (androidx.fragment.app.DialogFragment) conversation.getSupportFragmentManager().getFragments().get(0);
        assertTrue(capture instanceof com.lanvedor.conversation.CapturePictureOrVideoDialogFragment);
        pick((AlertDialog) capture.getDialog(), 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(conversation).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        assertTrue(camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT) != null);

        attach.performClick();
        conversation.bannerOwner.popup.getContentView().findViewById(R.id.reveal_popup_item_media).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(com.lanvedor.gallerypicker.MediaPreviewActivity.class.getName(), shadowOf(conversation).getNextStartedActivity().getComponent().getClassName());

        attach.performClick();
        conversation.bannerOwner.popup.getContentView().findViewById(R.id.reveal_popup_item_docs).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(conversation).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "hike.jpg");
        java.nio.file.Files.write(picked.toPath(), new byte[]{1, 2, 3});
        shadowOf(conversation).receiveResult(gallery.intent, android.app.Activity.RESULT_OK,
                new Intent().setDataAndType(android.net.Uri.fromFile(picked), "image/jpeg"));
        waitFor(() -> conversation.fieldHolder.panel != null);
        assertEquals("hike.jpg", ((android.widget.TextView) conversation.findViewById(R.id.conversation_panel_file)).getText().toString());
        ((EditText) conversation.findViewById(R.id.conversation_entry)).setText("The view");
        conversation.findViewById(R.id.conversation_panel_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, conversation.fieldHolder.panel);
        app.call.signal.message.AlbumMessage sent = (app.call.signal.message.AlbumMessage) MessageStore.getInstance().getChatMessages(ANA, 10).get(0);
        assertTrue(sent.key.fromMe);
        assertEquals(1, sent.mediaType);
        assertEquals("The view", sent.caption);
        assertEquals(3L, sent.mediaSize);
        assertEquals(1, conversation.messagesAdapter.getCount());
    }

    @Test
    public void aMexicanAccountsPaymentOpensItsSetupUntilItIsCompleteThenThePayment() throws Exception {
        AppPreferences.getInstance().edit().putString("cc", "52").putString("ph", "15550100").commit();
        AccountInfo.getInstance().load();
        UserJid luis = UserJid.fromString("5215550102@user.lanvedor.com");
        Conversation conversation = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(RuntimeEnvironment.getApplication(), luis)).setup().get();
        View attach = conversation.findViewById(R.id.conversation_attach);
        attach.performClick();
        conversation.bannerOwner.popup.getContentView().findViewById(R.id.reveal_popup_item_view).performClick();
        ShadowLooper.idleMainLooper();
        Intent setup = shadowOf(conversation).getNextStartedActivity();
        assertEquals(com.lanvedor.payments.ui.MexicoPayGarvoriaActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(1, setup.getIntExtra("extra_setup_mode", 0));
        assertEquals(luis.getRawString(), setup.getStringExtra("extra_receiver_jid"));

        // The terms accepted, a card added and the PIN created.
        app.payments.PaymentSetupSteps steps = app.payments.PaymentSetupSteps.getInstance();
        steps.markComplete(steps.getStep("tos_no_wallet"));
        app.payments.PaymentMethodStore.getInstance().save(app.payments.PaymentMethodStore.readCard(new org.json.JSONObject().put("credential_id", "c1").put("last4", "1111")));
        steps.markComplete(steps.getStep("pin_nux_create"));
        attach.performClick();
        conversation.bannerOwner.popup.getContentView().findViewById(R.id.reveal_popup_item_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(com.lanvedor.payments.ui.MexicoPaymentActivity.class.getName(), shadowOf(conversation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theContactsInfoScreenPushesTheContactsCardOverNfc() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        ContactInfo info = Robolectric.buildActivity(ContactInfo.class, new Intent(RuntimeEnvironment.getApplication(), ContactInfo.class)
                .putExtra(ContactInfo.EXTRA_JID, ANA.getRawString())).setup().get();
        android.nfc.NdefMessage pushed = shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(info)).getNdefPushMessageCallback().createNdefMessage(null);
        String card = new String(pushed.getRecords()[0].getPayload(), java.nio.charset.StandardCharsets.UTF_8);
        assertEquals("text/vcard", new String(pushed.getRecords()[0].getType(), java.nio.charset.StandardCharsets.US_ASCII));
        assertTrue(card, card.contains("FN:Ana\r\nTEL;TYPE=CELL:+15550101\r\n"));
        assertEquals("com.lanvedor", new String(pushed.getRecords()[1].getPayload(), java.nio.charset.StandardCharsets.US_ASCII));
    }
}
