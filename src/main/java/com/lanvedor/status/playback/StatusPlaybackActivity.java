package com.lanvedor.status.playback;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.status.playback.fragment.StatusPlaybackBaseFragment;
import com.lanvedor.status.playback.fragment.StatusPlaybackContactFragment;
import com.lanvedor.status.playback.fragment.StatusPlaybackFragment;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.call.signal.Message2;
import app.core.store.StatusEntry;
import app.fieldstats.JidUtils;
import app.main.common.BundleKeys;
import app.ui.jid.AccountHolder;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.velrevo.BlockList2;
import d.g.xa.status.StatusComparator;
import d.g.xa.status.StatusInsetsListener;
import d.g.xa.status.StatusPlaybackRunnable;
import d.g.xa.status.StatusTouchListener;
import status.ranking.StatusRanker;

/**
 * Plays statuses contact after contact, one page of the pager a contact. The extras: "jid", the
 * raw jid of the contact to start with (the status jid for the user's own); "unseen_only", to
 * start each contact after the statuses already seen; and a message key (BundleKeys), to play
 * just that one status. Without a key the other contacts with live statuses follow, unseen ones
 * first, then the newest.
 */
public class StatusPlaybackActivity extends DialogToastActivity implements StatusPlaybackFragment.Navigator {
    public final BlockList2 statusStore = BlockList2.getInstance();
    public final StatusRanker ranker = StatusRanker.getInstance();
    public final List<String> jids = new ArrayList<>();
    public boolean unseenOnly;
    public Message2.MessageKey messageKey;
    public ViewPager pager;
    public ContactPagerAdapter adapter;
    /**
     * Where the pages that leave the cache go on from.
     */
    public int pagePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jid = getIntent().getStringExtra("jid");
        UserJid startJid = UserJid.fromString(jid);
        if (startJid == null) {
            Log.w("statusplayback/no jid " + jid);
            finish();
            return;
        }
        this.unseenOnly = getIntent().getBooleanExtra("unseen_only", false);
        this.messageKey = BundleKeys.getKey(getIntent().getExtras());
        if (this.messageKey == null && !JidUtils.isStatusJid(startJid)) {
            List<StatusEntry> entries = new ArrayList<>();
            for (StatusEntry entry : this.statusStore.getEntries()) {
                if (!entry.isDeleted() && !entry.jid.equals(AccountHolder.instance)) {
                    entries.add(entry);
                }
            }
            Collections.sort(entries, StatusComparator.INSTANCE);
            for (StatusEntry entry : entries) {
                this.jids.add(entry.jid.getRawString());
            }
        }
        if (!this.jids.contains(startJid.getRawString())) {
            this.jids.add(0, startJid.getRawString());
        }
        setContentView(R.layout.status_playback);
        this.pager = (ViewPager) findViewById(R.id.status_playback_pager);
        this.adapter = new ContactPagerAdapter(getSupportFragmentManager());
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(this.jids.indexOf(startJid.getRawString()));
        this.pager.setOnTouchListener(new StatusTouchListener(this));
        ViewCompat.setOnApplyWindowInsetsListener(this.pager, new StatusInsetsListener(this));
    }

    /**
     * Contacts with statuses not yet seen come first, then the one with the newest status.
     */
    public static int compareStatuses(StatusEntry first, StatusEntry second) {
        boolean firstUnseen = first.unseenCount > 0;
        boolean secondUnseen = second.unseenCount > 0;
        if (firstUnseen != secondUnseen) {
            return firstUnseen ? -1 : 1;
        }
        return Long.compare(second.lastMessageTableId, first.lastMessageTableId);
    }

    /**
     * The statuses keep clear of the system bars.
     */
    public static WindowInsetsCompat handleInsets(StatusPlaybackActivity activity, View view, WindowInsetsCompat insets) {
        Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatusPlaybackFragment) {
                ((StatusPlaybackFragment) fragment).applyInsets(rect);
            }
        }
        return new WindowInsetsCompat(insets.consumeSystemWindowInsets());
    }

    /**
     * While the pager is dragged between contacts, the status shown holds still. The pager handles
     * the touch itself.
     */
    public static boolean handleTouch(StatusPlaybackActivity activity, View view, MotionEvent event) {
        StatusPlaybackFragment fragment = activity.adapter.current;
        if (fragment != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                fragment.onDragStateChanged(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                fragment.onDragStateChanged(false);
            }
        }
        return false;
    }

    /**
     * The contact's page, once the pager shows it, goes on from where the swipe left the one
     * before: other pages from pagePosition, its status from seekPosition.
     */
    public void showStatusLink(String jid, int pagePosition, int seekPosition) {
        this.pagePosition = pagePosition;
        StatusPlaybackFragment fragment = this.adapter.current;
        if (fragment != null && fragment.getJid().equals(jid)) {
            fragment.setSeekPosition(seekPosition);
        }
    }

    /**
     * The chosen chats got the status forwarded; the playback closes.
     */
    public void forwardTo(List<ContactJid> contacts) {
        Log.i("statusplayback/forwarded to " + contacts.size());
        showToast(R.string.status_forwarded);
        finish();
    }

    @Override
    public int getCurrentPosition() {
        return this.pagePosition;
    }

    /**
     * The user opened the contact's statuses; the ranking counts it, except for the user's own.
     */
    @Override
    public void onStatusOpened(String jid) {
        UserJid user = UserJid.fromString(jid);
        if (!JidUtils.isStatusJid(user)) {
            this.ranker.submitViewed(user);
        }
    }

    /**
     * The contact has no status left to play: its page goes, and without pages the playback
     * closes.
     */
    @Override
    public void onNoMessages(String jid) {
        Log.i("statusplayback/no statuses " + jid);
        this.jids.remove(jid);
        if (this.jids.isEmpty()) {
            finish();
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Past the last contact the playback is over and closes; before the first there is nowhere
     * to go.
     */
    @Override
    public boolean onSwipe(String jid, boolean forward, int xDelta, int yDelta) {
        int target = this.jids.indexOf(jid) + (forward ? 1 : -1);
        if (target < 0) {
            return false;
        }
        if (target >= this.jids.size()) {
            finish();
            return true;
        }
        this.pager.setCurrentItem(target);
        this.appGlobals.handler.post(new StatusPlaybackRunnable(this, this.jids.get(target), xDelta, yDelta));
        return true;
    }

    /**
     * A status of someone else was played; the ranking counts it.
     */
    @Override
    public void onStatusViewed(UserJid jid, Message2 message) {
        if (!JidUtils.isStatusJid(jid)) {
            this.ranker.submitSeen(jid);
        }
    }

    /**
     * One contact fragment a jid. The pager's primary page is the contact shown: it is told so,
     * and the page before it that it no longer is.
     */
    public class ContactPagerAdapter extends FragmentStatePagerAdapter {
        public StatusPlaybackBaseFragment current;

        public ContactPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            String jid = StatusPlaybackActivity.this.jids.get(position);
            Bundle args = new Bundle();
            args.putString("jid", jid);
            args.putBoolean("unseen_only", StatusPlaybackActivity.this.unseenOnly);
            Message2.MessageKey key = StatusPlaybackActivity.this.messageKey;
            if (key != null) {
                BundleKeys.putKey(args, key);
            }
            StatusPlaybackContactFragment fragment = new StatusPlaybackContactFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return StatusPlaybackActivity.this.jids.size();
        }

        /**
         * A contact whose page was dropped has no place any more.
         */
        @Override
        public int getItemPosition(Object object) {
            int position = StatusPlaybackActivity.this.jids.indexOf(((StatusPlaybackFragment) object).getJid());
            return position < 0 ? PagerAdapter.POSITION_NONE : position;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object != this.current) {
                if (this.current != null) {
                    this.current.onPageSelected();
                }
                this.current = (StatusPlaybackBaseFragment) object;
                this.current.restoreCurrentPage();
            }
        }
    }
}
