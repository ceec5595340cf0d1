package app.chat.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;

import app.locale.AppResources;
import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.MessageObservers;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.ContactsDatabase;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Blocking a chat's contact with the progress task, unblocking it again, and a failed block. */
@RunWith(RobolectricTestRunner.class)
public class BlockDialogControllerTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");

    Application app;
    ContactStore2 contacts;
    MessageObservers observers;
    BlockStore blockStore;
    DialogToastActivity activity;
    BlockDialogController controller;
    ChatInfo ana;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        contacts = new ContactStore2(new ContactsDatabase(app));
        ana = contacts.getContactInfo(ANA);
        ana.displayName = "Ana";
        contacts.save(ana);
        observers = new MessageObservers();
        AppGlobals globals = new AppGlobals(app);
        blockStore = new BlockStore(contacts, globals, observers);
        activity = Robolectric.buildActivity(DialogToastActivity.class).setup().get();
        controller = new BlockDialogController(activity, globals, new AppResources(app), new AsyncTaskRunner(), blockStore,
                new BlockManager(blockStore), activity, null, new BlockDialogController.DialogIds(101, 102, 103, 104, 105));
    }

    private void waitForFinish() {
        long end = SystemClock.uptimeMillis() + 5000;
        while (!activity.isFinishing() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blockingWithProgressStoresTheBlockAndUnblockingClearsIt() {
        new StartBlockTaskListener(controller, ana).onClick(null, DialogInterface.BUTTON_POSITIVE);
        waitForFinish();
        assertTrue(contacts.isBlocked(ANA));
        assertTrue(activity.isFinishing());
        assertFalse(ShadowToast.showedToast("Ana is blocked."));

        blockStore.updateBlockState(ANA, false, false);
        assertFalse(new ContactStore2(new ContactsDatabase(app)).isBlocked(ANA));
    }

    @Test
    public void aFailedBlockTellsSoAndClosesTheChat() {
        new BlockStatusCallback(controller).onBlockFailure(ana);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.block_contact_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(contacts.isBlocked(ANA));
    }
}
