/*
 * Shows a device address-book contact, identified by the intent's uri extra and its phone and jid
 * extras, as a header with status and last-message time, one row per distinct phone number with
 * chat, call and business actions, and a list of groups shared with the own account. onCreate
 * builds the list with a header and footers, then registers a content observer on the contact URI
 * and a MessageObservers listener. It then calls updateContact, which settles which UserJid the
 * screen is about and rebuilds the rows. updateContact ends by starting a LoadContactTask that
 * fetches the avatar and the shared groups in the background and posts the results back; the
 * results are dropped if the task was cancelled or the activity is gone. contactJid is shared
 * state read by the refresh timer, the listeners, the business panel and the task, and each change
 * notification reruns updateContact, replacing the previous task.
 */
package com.lanvedor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import c.a.f.AppHelpers;

import com.lanvedor.util.Log;

import app.util.LogUtil;
import app.ui.AccountInfo;
import app.ui.AddContactClickListener;
import app.ui.AppGlobals;
import app.ui.AvatarSetRunnable;
import app.ui.BannerInflater;
import app.ui.BusinessProfileClickListener;
import app.ui.CallClickListener;
import app.velrevo.ChatCache;
import app.ui.ContactStore;
import app.ui.ContactsSetRunnable;
import app.ui.ContentChangeRunnable;
import app.ui.GroupParticipantsStore;
import app.ui.ItemClickListener;
import app.ui.MessageObservers;
import app.ui.MessageObservers.MessageObserver;
import app.velrevo.MessageStore;
import app.ui.NavigationIconDrawable;
import app.ui.OpenConversationClickListener;
import app.ui.PhoneComparator;
import app.ui.TouchScaleListener;
import app.ui.business.BizPanelController;
import app.fieldstats.JidUtils;
import app.ui.jid.ChatRef;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.search.ChatSearchIndex;
import app.data.messages.ChatMessageStore;
import app.time.Clock;
import app.ui.system.ContactsStore;
import app.locale.AppResources;
import app.util.AsyncTaskRunner;
import app.util.Preconditions;
import app.util.TaskExecutor;

import base.contacts.lookup.phone.data.ContactLookup;
import base.contacts.lookup.phone.data.ContactLookup.ContactEntry;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UnknownFormatConversionException;

/**
 * Extends ChatInfoActivity and uses its appGlobals, taskExecutor, chatStore and getListView.
 * getChatJid reports whatever jid updateContact last settled on.
 */
public class AddContactResultActivity extends ChatInfoActivity {
    public final MessageObservers contactsObservable = MessageObservers.INSTANCE;
    /**
     * Set once in onCreate from the intent's uri extra. It is the observed content URI, the lookup
     * key for ContactLookup, and the source for the background photo query.
     */
    public Uri contactUri;
    public final Clock clock = Clock.getInstance();
    public final MessageStore messageStore = MessageStore.getInstance();
    public final ChatCache chatCache = ChatCache.getInstance();
    public final ChatMessageStore avatarCache = ChatMessageStore.getInstance();
    public final ContentObserver contentObserver = new ContactContentObserver();
    public final ContactStore2 contactRepo = ContactStore2.getInstance();
    public final ContactStore displayNameFormatter = ContactStore.getInstance();
    public final ContactsStore contactsStore = ContactsStore.getInstance();
    public final ChatSearchIndex pushNameStore = ChatSearchIndex.getInstance();
    public final AppResources strings = AppResources.getInstance();
    public ChatMessageStore.ThumbnailCache contactLoader;
    public ChatInfoLayout chatInfoLayout;
    public ImageView avatarView;
    public View headerView;
    /**
     * Starts as the intent's jid extra and is recomputed by every updateContact, so it can be null
     * when no address-book number maps to a known jid.
     */
    public UserJid contactJid;
    public ContactInfo.ContactAdapter contactAdapter;
    public View bizPanel;
    /**
     * Latest background load. updateContact cancels it before replacing it, and the isCancelled
     * checks then drop any results an older load still produces.
     */
    public LoadContactTask loadTask;
    public BizPanelController bizPanelController;
    /**
     * Last text written to the status view. updateTimestamp compares against it so the view is set
     * only when the relative-time wording changes.
     */
    public CharSequence lastRelativeTime;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Self-rescheduling timer: each run refreshes the status text, then posts itself again after
     * getRefreshDelay. updateContact removes pending copies before posting, and onDestroy removes
     * it, which keeps a single chain running.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            AddContactResultActivity.this.updateTimestamp();
            AddContactResultActivity.this.handler.postDelayed(this, AddContactResultActivity.this.getRefreshDelay());
        }
    };
    /**
     * Reacts to app-wide contact and message notifications. Changes to the shown jid rerun
     * updateContact, while changes to other jids only redraw the shared-groups adapter when
     * ChatInfo.matches finds them among its items.
     */
    public final MessageObserver contactsListener = new MessageObserver() {
        @Override
        public void onContactsChanged() {
            Log.i("add-contact/contacts-changed");
            AddContactResultActivity.this.updateContact();
        }

        @Override
        public void onMessageUpdated(UserJid jid) {
            if (jid.equals(AddContactResultActivity.this.contactJid)) {
                AddContactResultActivity.this.updateContact();
                return;
            }
            // Another jid matters only if it appears in the shared-groups list;
            // notifyDataSetChanged then redraws the rows without reloading the list.
            ChatInfo.NameChange change = new ChatInfo.NameChange(AddContactResultActivity.this.contactRepo.getContactInfo(jid));
            if (AddContactResultActivity.this.contactAdapter != null && ChatInfo.matches(AddContactResultActivity.this.contactAdapter.items, change)) {
                AddContactResultActivity.this.contactAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onChatUpdated(ContactJid jid) {
            if (jid.equals(AddContactResultActivity.this.contactJid)) {
                AddContactResultActivity.this.updateContact();
                return;
            }
            ChatInfo.ProfileChange change = new ChatInfo.ProfileChange(AddContactResultActivity.this.contactRepo.getContactInfo(jid));
            if (AddContactResultActivity.this.contactAdapter != null && ChatInfo.matches(AddContactResultActivity.this.contactAdapter.items, change)) {
                AddContactResultActivity.this.contactAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onChatAdded(ContactJid jid) {
            if (jid.equals(AddContactResultActivity.this.contactJid)) {
                // Only the title text and its visibility are refreshed here. 8 is View.GONE, so an
                // empty display name hides the title.
                TextView tv = (TextView) AddContactResultActivity.this.findViewById(R.id.contact_title);
                String name = displayNameFormatter.getDisplayName(AddContactResultActivity.this.contactRepo.getContactInfo(jid));
                tv.setText(name);
                int i = 0;
                if (TextUtils.isEmpty(name)) {
                    i = 8;
                }
                tv.setVisibility(i);
            }
        }

        @Override
        public void onMessageAdded(UserJid userJid) {
            // The panel is updated only when updateBizPanel has already inflated it; this path
            // never creates it.
            if (userJid.equals(AddContactResultActivity.this.contactJid) && AddContactResultActivity.this.bizPanel != null) {
                AddContactResultActivity.this.updateBizPanel(false, false);
            }
        }
    };

    @Override
    public UserJid getChatJid() {
        return this.contactJid;
    }

    /**
     * Watches contactUri for address-book edits. It is built with a null Handler, so the framework
     * calls onChange directly on its delivering thread; update is a plain hook that reruns
     * updateContact.
     */
    public final class ContactContentObserver extends ContentObserver {
        ContactContentObserver() {
            super(null);
        }

        public void update() {
            AddContactResultActivity.this.updateContact();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.i("add-contact/content-changed");
            // The work is posted to appGlobals.handler, wrapped in a ContentChangeRunnable that
            // receives this observer, instead of being done inline on the delivering thread.
            AddContactResultActivity.this.appGlobals.handler.post(new ContentChangeRunnable(this));
        }
    }

    /**
     * Loads the avatar and the shared-groups list off the UI thread. The activity is held only by
     * WeakReference, so a pending load does not keep a destroyed activity reachable. Results are
     * posted to cache.handler in AvatarSetRunnable and ContactsSetRunnable; the static methods
     * below take the task and a result and apply it to the activity.
     */
    public static class LoadContactTask extends AsyncTask<Void, Void, Void> {
        public final AppGlobals cache = AppGlobals.getInstance();
        public final AccountInfo profileStore = AccountInfo.getInstance();
        public final ChatMessageStore contactStore = ChatMessageStore.getInstance();
        public final ContactStore2 contactRepo = ContactStore2.getInstance();
        public final ContactsStore waContacts = ContactsStore.getInstance();
        public final GroupParticipantsStore groupRepo = GroupParticipantsStore.getInstance();
        public final WeakReference<AddContactResultActivity> wr;
        public final UserJid jid;
        /**
         * Fixed at construction, so a later change of the activity's contactJid does not reach a
         * running task. This is why updateContact starts a new task each time.
         */
        public final Uri uri;

        public LoadContactTask(AddContactResultActivity activity, UserJid jid, Uri uri) {
            this.wr = new WeakReference<>(activity);
            this.jid = jid;
            this.uri = uri;
        }

        /**
         * Does nothing if the activity was collected or the task was cancelled. A null photo sets
         * a placeholder instead, choosing one of two drawable ids depending on whether the
         * activity's current jid is a group.
         */
        public static void onPhotoLoaded(LoadContactTask task, Bitmap photo) {
            AddContactResultActivity ac = task.wr.get();
            if (ac != null && !task.isCancelled()) {
                if (photo != null) {
                    ac.setAvatar(photo);
                } else {
                    Jid acJid = ac.contactJid;
                    int i = 2131230880;
                    if (acJid != null && acJid.isGroup()) {
                        i = 2131230884;
                    }
                    ac.setAvatarPlaceholder(i, 2131099695, false);
                }
            }
        }

        /**
         * Uses the same guards as onPhotoLoaded. A list built by loadContacts may be empty but is
         * not null.
         */
        public static void onContactsLoaded(LoadContactTask task, List<ChatInfo> contacts) {
            AddContactResultActivity activity = task.wr.get();
            if (activity != null && !task.isCancelled()) {
                activity.setContacts(contacts);
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // Photo phase. Groups skip any lookup and post null, which ends in the placeholder. A
            // known contact gets an avatar built by contactStore, and anything else falls back to
            // the device Contacts provider.
            if (!isCancelled()) {
                if (this.jid == null || !this.jid.isGroup()) {
                    ChatInfo contact;
                    if (this.jid == null) {
                        contact = null;
                    } else {
                        contact = this.contactRepo.getContact((Jid) this.jid);
                    }
                    if (contact != null) {
                        contact.avatarFetched = true;
                        loadPhoto(this.contactStore.createAvatar(contact, 640, 0.0f, false));
                    } else {
                        // lookupContact resolves the stored URI to the contact's current URI and
                        // returns null when the contact no longer exists, in which case b stays
                        // null.
                        Uri lookupUri = ContactsContract.Contacts.lookupContact(this.waContacts.getResolver(), this.uri);
                        Bitmap b = null;
                        if (lookupUri != null) {
                            try {
                                // The final true asks for the high-resolution photo when one is
                                // stored. A null stream means the contact has no photo.
                                InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(this.waContacts.getResolver(), lookupUri, true);
                                if (is != null) {
                                    try {
                                        b = BitmapFactory.decodeStream(is);
                                    } catch (Throwable th) {
                                        try {
                                            is.close();
                                        } catch (Throwable ignored) {
                                        }
                                        throw th;
                                    }
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        // the decoded photo is still usable
                                    }
                                }
                            } catch (Exception e2) {
                                // no photo could be opened
                            }
                        }
                        // Posted even when b is null, so a missing photo leads to a placeholder
                        // rather than to no update at all.
                        loadPhoto(b);
                    }
                } else {
                    loadPhoto(null);
                }
            }
            // Checked again after the photo phase, so a task cancelled by a newer updateContact
            // stops before the group scan.
            if (!isCancelled()) {
                loadContacts();
            }
            return null;
        }

        public final void loadPhoto(Bitmap photo) {
            if (!isCancelled()) {
                // The bitmap is handed over through cache.handler instead of the activity being
                // touched from doInBackground.
                this.cache.handler.post(new AvatarSetRunnable(this, photo));
            }
        }

        /** Collects the groups that both this contact and the own account are members of. */
        public final void loadContacts() {
            List<ChatInfo> contacts = new ArrayList<>();
            if (this.jid != null) {
                // Example: for a contact in groups G1 and G2 where the own account is only in G2,
                // only G2's ChatInfo is kept.
                for (ChatInfo contactInfo : this.contactRepo.getAll()) {
                    // Cancellation breaks the scan, and the check after the loop then keeps the
                    // partial list from being posted.
                    if (isCancelled()) {
                        break;
                    }
                    // Only groups are considered. checkNotNull then requires the own account to be
                    // known, and throws otherwise.
                    if (contactInfo.getJid(GroupJid.class) != null) {
                        Jid groupJid = contactInfo.getJid(GroupJid.class);
                        Preconditions.checkNotNull(groupJid);
                        Collection<UserJid> groupMembers = this.groupRepo.getGroup((ChatRef) groupJid).getParticipants();
                        if (groupMembers.contains(this.jid)) {
                            UserJid userJid = this.profileStore.selfJid;
                            Preconditions.checkNotNull(userJid);
                            if (groupMembers.contains(userJid)) {
                                contacts.add(contactInfo);
                            }
                        }
                    }
                }
            }
            if (!isCancelled()) {
                this.cache.handler.post(new ContactsSetRunnable(this, contacts));
            }
        }

        /**
         * Results are already delivered through the posted runnables, so nothing is left to do
         * here.
         */
        @Override
        public void onPostExecute(Void result) {
        }
    }

    /** Orders entries with a jid first, then entries matching the given number, then by number. */
    public static int compareEntries(String normPhone, ContactEntry lhs, ContactEntry rhs) {
        if (!JidUtils.isInvalid(lhs.jid) && JidUtils.isInvalid(rhs.jid)) {
            return -1;
        }
        if (!JidUtils.isInvalid(rhs.jid) && JidUtils.isInvalid(lhs.jid)) {
            return 1;
        }
        String normLhsPhone = AppHelpers.digitsOf(lhs.name);
        String normRhsPhone = AppHelpers.digitsOf(rhs.name);
        // Suffix matching in both directions lets one number match the same number written with or
        // without extra leading digits, e.g. 12345 and 4912345.
        boolean normalizedPhoneMatchLhs = normLhsPhone.endsWith(normPhone) || normPhone.endsWith(normLhsPhone);
        boolean normalizedPhoneMatchRhs = normRhsPhone.endsWith(normPhone) || normPhone.endsWith(normRhsPhone);
        if (normalizedPhoneMatchLhs && !normalizedPhoneMatchRhs) {
            return -1;
        }
        if (normalizedPhoneMatchRhs && !normalizedPhoneMatchLhs) {
            return 1;
        }
        // The tie-break compares the raw names, not the digits, so formatting characters affect
        // the order.
        return lhs.name.compareTo(rhs.name);
    }

    /**
     * Returns the wait in milliseconds before the next status refresh, shorter the more recent the
     * last message. 30 s ago gives 500, 10 min ago gives 5000, 2 h ago gives 20000, and an unknown
     * contact or a zero time gives 60000.
     */
    public final long getRefreshDelay() {
        ChatInfo contactInfo2 = this.contactJid == null ? null : this.contactRepo.getContact((Jid) this.contactJid);
        if (contactInfo2 == null) {
            return 60000;
        }
        if (contactInfo2.lastMessageTime == 0) {
            return 60000;
        }
        // The stored time is passed through clock.adjustTime before it is compared with the device
        // clock. updateTimestamp does the same, so both use one time base.
        long delta = System.currentTimeMillis() - this.clock.adjustTime(contactInfo2.lastMessageTime);
        if (delta < 60000) {
            return 500;
        }
        if (delta < 3600000L) {
            return 5000;
        }
        return 20000;
    }

    /**
     * Rebuilds the whole screen from the address-book lookup; it runs from onCreate and from every
     * contact or content change notification. A contact that can no longer be looked up finishes
     * the activity.
     */
    public final void updateContact() {
        LogUtil.appendAndLog(LogUtil.newBuilder("add-contact/update uri:"), this.contactUri);
        ContactLookup lookup = ContactLookup.lookup(this, this.contactRepo, this.contactsStore, this.strings, this.contactUri);
        if (lookup.contact == null) {
            Log.i("add-contact/update/deleted");
            finish();
            return;
        }
        this.chatInfoLayout.setTitleText(lookup.title.name);
        // Numbers are compared as digit strings, so the intent's phone extra and each entry's name
        // match regardless of formatting.
        String phoneNormalized = AppHelpers.digitsOf(getIntent().getStringExtra("phone"));
        // Reset from the intent on every pass, so a fallback chosen earlier does not stick. The
        // intent jid is kept only if some entry's digits equal the intent phone exactly.
        this.contactJid = UserJid.fromString(getIntent().getStringExtra("jid"));
        if (this.contactJid != null) {
            boolean differentPhone = true;
            if (lookup.entries != null) {
                for (ContactEntry entry : lookup.entries) {
                    if (AppHelpers.digitsOf(entry.name).equals(phoneNormalized)) {
                        differentPhone = false;
                        break;
                    }
                }
            }
            if (differentPhone) {
                this.contactJid = null;
            }
        }
        // Fallback: take an entry with a valid jid, preferring one whose digits match the phone.
        // Example: entries 111 and 222 both have jids; phone 222 picks 222's jid, while phone 333
        // matches neither and the loop ends on the last valid jid, which is also 222's.
        if (this.contactJid == null && lookup.entries != null) {
            for (ContactEntry contactEntry : lookup.entries) {
                if (!JidUtils.isInvalid(contactEntry.jid)) {
                    boolean samePhone = AppHelpers.digitsOf(contactEntry.name).equals(phoneNormalized);
                    this.contactJid = contactEntry.jid;
                    if (samePhone) {
                        break;
                    }
                }
            }
        }
        ChatInfo contactInfo;
        if (this.contactJid != null) {
            contactInfo = this.contactRepo.getContact((Jid) this.contactJid);
        } else {
            contactInfo = null;
        }
        TextView titleBar = (TextView) findViewById(R.id.contact_title);
        TextEmojiLabel contactSubName = (TextEmojiLabel) this.headerView.findViewById(R.id.contact_subname);
        TextView contactStatus = (TextView) this.headerView.findViewById(R.id.status);
        View statusDivider = this.headerView.findViewById(R.id.status_divider);
        TextView contactSubScreen = (TextView) this.headerView.findViewById(R.id.contact_subscreen);
        // 0 and 8 are View.VISIBLE and View.GONE, so the header shows only when the lookup
        // returned at least one entry.
        this.headerView.setVisibility(lookup.entries != null && !lookup.entries.isEmpty() ? 0 : 8);
        contactSubScreen.setText(this.strings.getString((contactInfo != null && contactInfo.verified && !TextUtils.isEmpty(contactInfo.displayName)) ? R.string.now_chatting_with : R.string.title_contact));
        // An unknown or unverified contact hides the title, sub name and status lines; only the
        // layout title set above stays.
        if (contactInfo == null || !contactInfo.verified) {
            titleBar.setVisibility(View.GONE);
            contactSubName.setVisibility(View.GONE);
            contactStatus.setVisibility(View.GONE);
            statusDivider.setVisibility(View.GONE);
        } else {
            this.chatInfoLayout.setTitleVerified(contactInfo.hasBadge());
            String title = this.displayNameFormatter.getDisplayName(contactInfo);
            titleBar.setText(title);
            titleBar.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
            // For business contacts: an unregistered contact with a pushName shows it after a
            // tilde. An unregistered contact without one, or a registered contact already in the
            // address book, shows none. Any other registered contact takes its name from
            // pushNameStore.
            if (contactInfo.isBusiness()) {
                if (!contactInfo.isRegistered && !TextUtils.isEmpty(contactInfo.pushName)) {
                    ChatInfoLayout chatInfoLayout = this.chatInfoLayout;
                    StringBuilder stringBuilder2 = LogUtil.newBuilder("~");
                    stringBuilder2.append(contactInfo.pushName);
                    chatInfoLayout.setPushName(stringBuilder2.toString());
                } else if (!contactInfo.isRegistered || contactInfo.isAddressBookContact()) {
                    this.chatInfoLayout.setPushName(null);
                } else {
                    ChatInfoLayout chatInfoLayout2 = this.chatInfoLayout;
                    StringBuilder stringBuilder3 = LogUtil.newBuilder("~");
                    stringBuilder3.append(this.pushNameStore.getPushName(contactInfo));
                    chatInfoLayout2.setPushName(stringBuilder3.toString());
                }
            }
            if (TextUtils.isEmpty(contactInfo.displayName)) {
                contactSubName.setVisibility(View.GONE);
                contactStatus.setVisibility(View.GONE);
                statusDivider.setVisibility(View.GONE);
            } else {
                contactSubName.setVisibility(View.VISIBLE);
                contactStatus.setVisibility(View.VISIBLE);
                statusDivider.setVisibility(View.VISIBLE);
                updateTimestamp();
                // Removing first keeps a single refresh chain when updateContact runs repeatedly.
                // No chain starts when there is no last-message time.
                this.handler.removeCallbacks(this.refreshRunnable);
                if (contactInfo.lastMessageTime != 0) {
                    this.handler.postDelayed(this.refreshRunnable, getRefreshDelay());
                }
                contactSubName.setEmojiText(contactInfo.displayName);
            }
        }
        ViewGroup contactsParent = (ViewGroup) findViewById(R.id.contact_entries);
        contactsParent.removeAllViews();
        if (lookup.entries != null) {
            // For a verified contact, entries with the intent phone's digits are assigned myJid,
            // so the sort and the row actions below treat that number as identified.
            UserJid myJid = UserJid.of(this.contactJid);
            if (!(contactInfo == null || !contactInfo.verified || myJid == null)) {
                for (ContactEntry contactEntry2 : lookup.entries) {
                    if (AppHelpers.digitsOf(contactEntry2.name).equals(phoneNormalized)) {
                        contactEntry2.jid = myJid;
                    }
                }
            }
            // Sorting happens before deduplication, which decides which of several matching
            // numbers survives: the first one in sorted order is kept.
            Collections.sort(lookup.entries, new PhoneComparator(phoneNormalized));
            List<ContactEntry> uniqueEntries = new ArrayList<>(lookup.entries.size());
            boolean hasIdentified = false;
            for (ContactEntry entry : lookup.entries) {
                String name = AppHelpers.digitsOf(entry.name);
                boolean duplicate = false;
                for (ContactEntry added : uniqueEntries) {
                    String addedName = AppHelpers.digitsOf(added.name);
                    // Two numbers count as duplicates when one ends with the other, e.g. 4912345
                    // and 12345. hasIdentified records whether any kept entry has a valid jid.
                    if (name.endsWith(addedName) || addedName.endsWith(name)) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    uniqueEntries.add(entry);
                    hasIdentified |= !JidUtils.isInvalid(entry.jid);
                }
            }
            int i2 = 0;
            // One add_phone row is added per kept entry. The divider is hidden on the last row,
            // where the 1-based counter i3 equals the list size.
            for (ContactEntry contactEntry3 : uniqueEntries) {
                int i3 = i2 + 1;
                View addPhone = BannerInflater.inflate(this.strings, getLayoutInflater(), R.layout.add_phone, contactsParent, false);
                contactsParent.addView(addPhone, -1, -2);
                View divider = addPhone.findViewById(R.id.divider);
                if (i3 == uniqueEntries.size()) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                View separator = addPhone.findViewById(R.id.separator);
                View openConversation = addPhone.findViewById(R.id.openConversation);
                View openCall = addPhone.findViewById(R.id.openCall);
                View openBusiness = addPhone.findViewById(R.id.open_business_profile);
                ChatInfo entryContact;
                if (JidUtils.isInvalid(contactEntry3.jid)) {
                    entryContact = null;
                } else {
                    entryContact = this.contactRepo.getContactInfo(contactEntry3.jid);
                }
                // The chat and call actions need a known ChatInfo for the entry's jid. Tapping the
                // separator also opens the conversation.
                if (entryContact != null) {
                    openConversation.setVisibility(View.VISIBLE);
                    OpenConversationClickListener openListener = new OpenConversationClickListener(this, entryContact);
                    separator.setOnClickListener(openListener);
                    openConversation.setOnClickListener(openListener);
                } else {
                    openConversation.setVisibility(View.GONE);
                }
                TextView title2 = (TextView) addPhone.findViewById(R.id.title);
                BannerInflater.applyStyle(title2);
                title2.setText(contactEntry3.name);
                TextView subtitle = (TextView) addPhone.findViewById(R.id.subtitle);
                subtitle.setText(contactEntry3.subtitle);
                subtitle.setVisibility(TextUtils.isEmpty(contactEntry3.subtitle) ? 8 : 0);
                if (entryContact != null) {
                    openCall.setVisibility(View.VISIBLE);
                    openCall.setOnTouchListener(new TouchScaleListener(0.15f, 0.15f, 0.15f, 0.15f));
                    openCall.setOnClickListener(new CallClickListener(this, entryContact));
                } else {
                    openCall.setVisibility(View.GONE);
                }
                // The business-profile action uses the screen's main contactInfo, not the entry's,
                // and appears only when that contact is a business.
                if (entryContact != null && contactInfo != null && contactInfo.isBusiness()) {
                    openBusiness.setVisibility(View.VISIBLE);
                    openBusiness.setOnTouchListener(new TouchScaleListener(0.15f, 0.15f, 0.15f, 0.15f));
                    openBusiness.setOnClickListener(new BusinessProfileClickListener(this, contactInfo));
                } else {
                    openBusiness.setVisibility(View.GONE);
                }
                // The add prompt appears only when no kept entry is identified at all. In that
                // case every row gets one, wired to add its own entry.
                if (entryContact == null && !hasIdentified) {
                    View identityChange = BannerInflater.inflate(this.strings, getLayoutInflater(), R.layout.add_identity_change, (ViewGroup) addPhone.findViewById(R.id.data), true);
                    identityChange.findViewById(R.id.add).setOnClickListener(new AddContactClickListener(this, contactEntry3));
                }
                i2 = i3;
            }
        }
        // The earlier task is cancelled so its posted results are ignored. The new task uses the
        // jid just resolved.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new LoadContactTask(this, this.contactJid, this.contactUri);
        ((AsyncTaskRunner) this.taskExecutor).execute(this.loadTask, new Void[0]);
    }

    /**
     * Writes the relative time of the last message into the status view, applying clock.adjustTime
     * as getRefreshDelay does. An unknown contact or a zero time clears the text.
     */
    public final void updateTimestamp() {
        ChatInfo chat;
        TextView status = (TextView) findViewById(R.id.status);
        if (this.contactJid == null) {
            chat = null;
        } else {
            chat = this.contactRepo.getContactInfo(this.contactJid);
        }
        if (chat == null || chat.lastMessageTime == 0) {
            status.setText("");
            return;
        }
        try {
            // A minResolution of 0 and flags of 0 use the DateUtils defaults; a message five
            // minutes old gives text such as "5 minutes ago".
            CharSequence lastRelativeTime = DateUtils.getRelativeTimeSpanString(this.clock.adjustTime(chat.lastMessageTime), System.currentTimeMillis(), 0L, 0);
            if (!TextUtils.equals(this.lastRelativeTime, lastRelativeTime)) {
                this.lastRelativeTime = lastRelativeTime;
                status.setText(this.lastRelativeTime);
            }
        } catch (UnknownFormatConversionException e) {
            Log.e(e);
            status.setText("");
        }
    }

    /**
     * Shows, creates or hides the business panel for contactJid, and unknown or unregistered
     * contacts hide a panel that is already inflated. The stub is inflated on first need, and the
     * controller is built with the chatInfo of that moment. Later calls pass the current chatInfo
     * to update.
     */
    public void updateBizPanel(boolean newlyCreated, boolean update) {
        ChatInfo chatInfo = this.contactJid == null ? null : this.contactRepo.getContact((Jid) this.contactJid);
        if (chatInfo == null || !chatInfo.isRegistered) {
            if (this.bizPanel != null) {
                this.bizPanel.setVisibility(View.GONE);
            }
            return;
        }
        if (this.bizPanel == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.biz_panel_stub);
            viewStub.setLayoutResource(R.layout.biz_panel);
            this.bizPanel = viewStub.inflate();
            BannerInflater.bindTo(this.strings, this.bizPanel, null);
            this.bizPanelController = new BizPanelController(this, this.bizPanel, chatInfo, false);
        }
        if (this.bizPanelController != null) {
            this.bizPanelController.update(newlyCreated, update, chatInfo, null);
        }
    }

    /**
     * Replaces the adapter items and toggles the matching header and footer. With no items both
     * are set to GONE (8); otherwise both are VISIBLE (0) and the count is shown in the locale's
     * number format.
     */
    public final void setContacts(List<ChatInfo> contacts) {
        this.contactAdapter.items = contacts;
        this.contactAdapter.notifyDataSetChanged();
        if (this.contactAdapter.getCount() == 0) {
            LogUtil.setViewVisibility(this, R.id.matching_header, 8, R.id.matching_footer, 8);
            return;
        }
        LogUtil.setViewVisibility(this, R.id.matching_header, 0, R.id.matching_footer, 0);
        ((TextView) findViewById(R.id.matching_header_count)).setText(this.strings.getNumberFormat().format(this.contactAdapter.items.size()));
    }

    /**
     * The position includes the list header added in onCreate, so 1 is subtracted. The header and
     * footer positions fall outside 0 to getCount()-1 and are ignored.
     */
    public static void onItemClicked(AddContactResultActivity addContactResultActivity, AdapterView adapterView, View view, int i, long j) {
        int i2 = i - 1;
        if (i2 >= 0) {
            if (i2 < addContactResultActivity.contactAdapter.getCount()) {
                ChatInfo chatInfo = (ChatInfo) addContactResultActivity.contactAdapter.getItem(i2);
                Preconditions.checkNotNull(chatInfo);
                addContactResultActivity.startActivity(Conversation.createIntent(addContactResultActivity, chatInfo));
            }
        }
    }

    /**
     * Tells the caller a conversation was opened before this screen closes.
     */
    public static void openConversation(AddContactResultActivity g, ChatInfo p, View v) {
        g.startActivity(Conversation.createIntent(g, p));
        g.setResult(RESULT_OK);
        g.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uri extra is registered as the observed URI here and drives every later lookup.
        this.contactUri = (Uri) getIntent().getParcelableExtra("uri");
        this.contactJid = UserJid.fromString(getIntent().getStringExtra("jid"));
        getContentResolver().registerContentObserver(this.contactUri, false, this.contentObserver);
        this.contactLoader = this.avatarCache.createThumbnailCache(this);
        this.chatInfoLayout = (ChatInfoLayout) BannerInflater.inflate(this.strings, getLayoutInflater(), R.layout.add_screen, null, false);
        setContentView(this.chatInfoLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(new NavigationIconDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ab_back_holo_dark)));
        ListView listView = getListView();
        final View header = BannerInflater.inflate(this.strings, getLayoutInflater(), R.layout.add_header, listView, false);
        // 2 marks the header as not important for accessibility.
        ViewCompat.setImportantForAccessibility(header, 2);
        // The header and footers are added as not selectable. The header shifts item positions by
        // one, which onItemClicked accounts for.
        listView.addHeaderView(header, null, false);
        listView.setOnItemClickListener(new ItemClickListener(this));
        this.chatInfoLayout.init();
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.screen_add_text_input_size));
        int borderLeft = getResources().getDimensionPixelSize(R.dimen.screen_add_about_offset);
        int borderRight = getResources().getDimensionPixelSize(R.dimen.screen_add_verified_padding_right);
        // The second width is the measured verified_business text plus both paddings; e.g. 100 px
        // of text with 8 and 12 px of padding gives 120.
        this.chatInfoLayout.setWidths(getResources().getDimensionPixelSize(R.dimen.screen_add_about_about_offset), ((int) textPaint.measureText(this.strings.getString(R.string.verified_business))) + (borderRight + borderLeft));
        final View end = BannerInflater.inflate(this.strings, getLayoutInflater(), R.layout.add_end, listView, false);
        listView.addFooterView(end, null, false);
        // An empty footer padded with the display height gives the list that much extra scroll
        // room below its last item.
        View last = new LinearLayout(this);
        Point size = new Point();
        LogUtil.getDisplaySize(this, size);
        last.setPadding(0, 0, 0, size.y);
        listView.addFooterView(last, null, false);
        this.avatarView = (ImageView) findViewById(R.id.picture);
        this.headerView = findViewById(R.id.header);
        this.contactAdapter = new ContactInfo.ContactAdapter(this, this.taskExecutor, this.pushNameStore, this.strings, this.chatStore, this.contactLoader);
        this.contactAdapter.showHeader = true;
        listView.setAdapter(this.contactAdapter);
        // Sets the matching header and footer visibility before the load task delivers its list.
        setContacts(null);
        this.chatInfoLayout.attachHeaders(header, end, last, this.contactAdapter);
        // Registered before the first updateContact; onDestroy unregisters both this listener and
        // the content observer.
        contactsObservable.register(this.contactsListener);
        updateContact();
        // newlyCreated is always true from here, and update is true only when the activity is
        // restored from saved state.
        updateBizPanel(true, savedInstanceState != null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one handled in onOptionsItemSelected.
        menu.add(0, 1, 0, this.strings.getString(R.string.verified_business)).setShowAsAction(2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further updateContact calls after destruction. A running load task
        // holds the activity only weakly, and its callbacks skip an activity that has been
        // collected.
        getContentResolver().unregisterContentObserver(this.contentObserver);
        contactsObservable.unregister(this.contactsListener);
        this.contactLoader.release();
        this.handler.removeCallbacks(this.refreshRunnable);
        this.avatarView.setImageDrawable(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            try {
                // Opens the system editor for the same uri with request code 1. When no activity
                // handles ACTION_EDIT, the error is logged and a toast is shown.
                startActivityForResult(new Intent("android.intent.action.EDIT", (Uri) getIntent().getParcelableExtra("uri")), 1);
            } catch (ActivityNotFoundException e) {
                Log.e("app/start-activity ", e);
                this.appGlobals.showToast(R.string.activity_not_found, 0);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
