package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedor.R;
import com.lanvedor.SelectionCheckView;
import com.lanvedor.TextEmojiLabel;

import app.data.messages.ChatMessageStore;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import d.g.t.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The base of the screens that pick contacts: the registered contacts by name (those picked
 * recently first), found by the search box, picked by a tap (a blocked one is offered to be
 * unblocked first). The picked ones show as chips in a header that opens and closes with the
 * selection; the done button hands them back. Subclasses say how many can be picked and how a
 * row looks.
 */
public abstract class ContactListActivity extends BaseActivity {
    public final ContactStore2 contacts = ContactStore2.getInstance();
    public final ChatSearchIndex contactNames = ChatSearchIndex.getInstance();
    public final BlockStore blockList = BlockStore.getInstance();
    public final AppResources resources = AppResources.getInstance();
    public final AccountInfo accountInfo = AccountInfo.getInstance();
    public final RecentContacts resultStore = new RecentContacts(AppPreferences.getInstance());
    public final List<ChatInfo> allContacts = new ArrayList<>();
    public final List<ChatInfo> selectedContacts = new ArrayList<>();
    public final List<String> mentions = new ArrayList<>();
    public ChatMessageStore.ThumbnailCache thumbnailCache;
    public ListView listView;
    public ArrayAdapter<ChatInfo> adapter;
    public SelectedAdapter rowAdapter;
    public LinearLayoutManager scrollController;
    public View counterView;
    public TextView counterText;
    public View emptyView;
    public View leftButton;
    public View rightButton;
    public int buttonOffset;
    public int startHeight;
    public boolean noAnimation;
    public ValueAnimator heightAnimator;
    public AnimatorSet emptyAnimatorSet;
    public EditText searchText;
    /** A contact unblocked or blocked meanwhile shows so at once. */
    public final MessageObservers.MessageObserver blockObserver = new MessageObservers.MessageObserver() {
        @Override
        public void onChatUpdated(app.ui.jid.ContactJid jid) {
            adapter.notifyDataSetChanged();
        }
    };

    public abstract int getTitleRes();

    /** The plurals of the counter: how many are picked of how many may be. */
    public abstract int getLayoutRes();

    /** How many contacts may be picked at most. */
    public abstract int getRemainingSlots();

    /** How many contacts the screen starts with picked. */
    public abstract int getInitialCount();

    /** The picture shown when there is no contact to pick. */
    public abstract Drawable getEmptyDrawable();

    public abstract void onSelectionCountChanged(int count);

    /** The hint of the search box. */
    public abstract int getHintRes();

    public abstract void bindContactRow(RowHolder rowHolder, ChatInfo chatInfo);

    public abstract void toggleSelection(ChatInfo chatInfo);

    public abstract void finishWithSelection();

    public abstract void onBlockedRowClick(ChatInfo chatInfo);

    /** The jids picked recently, kept in the app's preferences, newest first. */
    public static class RecentContacts {
        public static final int MAX = 20;
        public final SharedPreferences prefs;

        public RecentContacts(AppPreferences preferences) {
            this.prefs = preferences.prefs;
        }

        public void store(List<UserJid> jids) {
            List<String> recent = new ArrayList<>();
            for (UserJid jid : jids) {
                recent.add(jid.getRawString());
            }
            for (String raw : load()) {
                if (!recent.contains(raw) && recent.size() < MAX) {
                    recent.add(raw);
                }
            }
            this.prefs.edit().putString("recent_picked_contacts", TextUtils.join(",", recent)).apply();
        }

        public List<String> load() {
            String stored = this.prefs.getString("recent_picked_contacts", "");
            return stored.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(stored.split(",")));
        }
    }

    /** The views of one contact's row. */
    public static class RowHolder {
        public final View avatarRoot;
        public final ImageView avatar;
        public final EmojiLabelHelper nameLabel;
        public final TextEmojiLabel statusLabel;
        public final SelectionCheckView checkView;

        public RowHolder(View row) {
            this.avatarRoot = row.findViewById(R.id.contact_row_avatar_root);
            this.avatar = (ImageView) row.findViewById(R.id.contact_row_avatar);
            this.nameLabel = new EmojiLabelHelper(row, R.id.contact_row_name);
            this.statusLabel = (TextEmojiLabel) row.findViewById(R.id.contact_row_status);
            this.checkView = (SelectionCheckView) row.findViewById(R.id.contact_row_check);
        }
    }

    /** The picked contacts as chips; a tap on one puts it back. */
    public class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView chip = new TextView(parent.getContext());
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            chip.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(chip) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ChatInfo chat = selectedContacts.get(position);
            ((TextView) holder.itemView).setText(contactNames.getShortName(chat));
            holder.itemView.setOnClickListener(view -> toggleSelection(chat));
        }

        @Override
        public int getItemCount() {
            return selectedContacts.size();
        }

        public void insertRow(int position) {
            notifyItemInserted(position);
            updateCounter();
        }

        public void removeRow(int position) {
            notifyItemRemoved(position);
            updateCounter();
        }
    }

    /** Moves the header's height along with the animation. */
    public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final View header;

        public HeightUpdateListener(View header) {
            this.header = header;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            setHeaderOffset((Integer) animator.getAnimatedValue());
        }
    }

    /** Once the header has closed, hides the counter and brings the buttons back. */
    public class HeightAnimationListener extends AnimatorListenerAdapter {
        public final View header;

        public HeightAnimationListener(View header) {
            this.header = header;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            counterView.setVisibility(View.INVISIBLE);
            resetEmptyState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.resources.getString(getTitleRes()));
        setContentView(R.layout.contact_list);
        this.thumbnailCache = ChatMessageStore.getInstance().createThumbnailCache(this);
        this.counterView = findViewById(R.id.contact_list_selected);
        this.counterText = (TextView) findViewById(R.id.contact_list_counter);
        this.emptyView = findViewById(R.id.contact_list_empty);
        ((ImageView) findViewById(R.id.contact_list_empty)).setImageDrawable(getEmptyDrawable());
        this.leftButton = findViewById(R.id.contact_list_done);
        this.rightButton = findViewById(R.id.contact_list_cancel);
        this.leftButton.setOnClickListener(view -> finishWithSelection());
        this.rightButton.setOnClickListener(view -> finish());
        this.buttonOffset = getResources().getDimensionPixelSize(R.dimen.contact_list_button_offset);
        this.startHeight = getResources().getDimensionPixelSize(R.dimen.contact_list_header_height);
        this.noAnimation = !getResources().getBoolean(R.bool.contact_list_animate);
        RecyclerView chips = (RecyclerView) findViewById(R.id.contact_list_chips);
        this.scrollController = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        chips.setLayoutManager(this.scrollController);
        this.rowAdapter = new SelectedAdapter();
        chips.setAdapter(this.rowAdapter);
        EditText search = (EditText) findViewById(R.id.contact_list_search).findViewById(R.id.contact_list_search_text);
        this.searchText = search;
        search.setHint(this.resources.getString(getHintRes()));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        this.listView = (ListView) findViewById(R.id.contact_list);
        this.adapter = new ArrayAdapter<ChatInfo>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.contact_list_row, parent, false);
                    row.setTag(new RowHolder(row));
                }
                bindContactRow((RowHolder) row.getTag(), getItem(position));
                return row;
            }
        };
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatInfo chat = adapter.getItem(position);
                if (blockList.isBlocked(chat.getJid(UserJid.class))) {
                    onBlockedRowClick(chat);
                } else {
                    toggleSelection(chat);
                }
            }
        });
        loadContacts();
        filter("");
        this.counterView.setVisibility(View.INVISIBLE);
        setHeaderOffset(0);
        updateCounter();
        onSelectionCountChanged(getInitialCount());
        MessageObservers.INSTANCE.register(this.blockObserver);
    }

    /**
     * Reads the registered contacts but the own account off the main thread, those picked
     * recently first, then by name; the list is handed back on the main thread (ListRunnable).
     */
    public void loadContacts() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> this.appGlobals.handler.post(new ListRunnable(this, readContacts())));
    }

    public static void onListReady(ContactListActivity activity, List list) {
        activity.setContacts(list);
    }

    public void setContacts(List<ChatInfo> list) {
        this.allContacts.clear();
        this.allContacts.addAll(list);
        filter(this.searchText.getText().toString());
    }

    public List<ChatInfo> readContacts() {
        List<ChatInfo> found = new ArrayList<>();
        for (ChatInfo chat : this.contacts.getAll()) {
            UserJid jid = chat.getJid(UserJid.class);
            if (jid != null && chat.isRegistered && !this.accountInfo.isFiltered(jid)) {
                chat.selected = false;
                found.add(chat);
            }
        }
        final List<String> recent = this.resultStore.load();
        Collections.sort(found, new Comparator<ChatInfo>() {
            @Override
            public int compare(ChatInfo a, ChatInfo b) {
                int ra = recent.indexOf(a.jid.getRawString());
                int rb = recent.indexOf(b.jid.getRawString());
                if (ra != rb) {
                    return ra == -1 ? 1 : rb == -1 ? -1 : ra - rb;
                }
                return contactNames.getDisplayName(a).compareToIgnoreCase(contactNames.getDisplayName(b));
            }
        });
        return found;
    }

    /** Lists the contacts whose names hold every word of the query. */
    public void filter(String query) {
        this.mentions.clear();
        for (String term : query.trim().split("\\s+")) {
            if (!term.isEmpty()) {
                this.mentions.add(term);
            }
        }
        this.adapter.clear();
        for (ChatInfo chat : this.allContacts) {
            if (this.mentions.isEmpty() || this.contactNames.isMatch(chat, this.mentions, true)) {
                this.adapter.add(chat);
            }
        }
        resetEmptyState();
    }

    /** Says how many contacts are picked of how many may be. */
    public void updateCounter() {
        int count = this.selectedContacts.size();
        this.counterText.setText(this.resources.getQuantityString(getLayoutRes(), count, new Object[]{count, getRemainingSlots()}));
    }

    /** The empty view shows when no contact is listed and none is picked. */
    public void resetEmptyState() {
        this.emptyView.setVisibility(this.adapter.isEmpty() && this.selectedContacts.isEmpty() ? View.VISIBLE : View.GONE);
        this.leftButton.setTranslationX(0);
        this.rightButton.setTranslationX(0);
    }

    /** Opens the header of picked contacts to the height given (0 closes it). */
    public void setHeaderOffset(int height) {
        ViewGroup.LayoutParams params = this.counterView.getLayoutParams();
        params.height = height;
        this.counterView.setLayoutParams(params);
    }

    /** Opens the header of picked contacts, with its counter, over the search results. */
    public void showSearchPanel() {
        this.emptyView.setVisibility(View.GONE);
        this.counterView.setVisibility(View.VISIBLE);
        if (this.noAnimation) {
            setHeaderOffset(this.startHeight);
            return;
        }
        this.heightAnimator = ValueAnimator.ofInt(0, this.startHeight);
        this.heightAnimator.addUpdateListener(new HeightUpdateListener(this.counterView));
        this.heightAnimator.setDuration(240L);
        this.emptyAnimatorSet = new AnimatorSet();
        this.emptyAnimatorSet.play(this.heightAnimator);
        this.emptyAnimatorSet.start();
    }

    /** The buttons slide out of the way only when the screen has room to animate them. */
    public boolean shouldAnimateButtons() {
        return !this.noAnimation && this.leftButton.getVisibility() == View.VISIBLE;
    }

    /** Whether the rows show the contacts' about texts. */
    public boolean isStatusVisible() {
        return true;
    }

    /** Says that no more contacts can be picked. */
    public void handleMaxSelection(ChatInfo chatInfo) {
        this.appGlobals.showToast(this.resources.getQuantityString(R.plurals.contact_list_max, getRemainingSlots(),
                new Object[]{getRemainingSlots()}), 0);
    }

    @Override
    public void onDestroy() {
        MessageObservers.INSTANCE.unregister(this.blockObserver);
        if (this.thumbnailCache != null) {
            this.thumbnailCache.release();
        }
        super.onDestroy();
    }

    public List<UserJid> getSelectedJids() {
        List<UserJid> jids = new ArrayList<>();
        for (ChatInfo chat : this.selectedContacts) {
            jids.add(chat.getJid(UserJid.class));
        }
        return jids;
    }
}
