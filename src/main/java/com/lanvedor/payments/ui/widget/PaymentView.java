/*
 * Builds a payment entry panel with an amount field, two tabs that switch between send and request
 * mode, a collapsible header showing recipient and payment method, and a note field with mentions
 * and an emoji popup. The constructor inflates the layout and adds the tabs. setup() must then run
 * before the view is used, because updateUi(), setExpanded() and onClick() read the host, listener
 * and min/max bounds that it stores. Selecting a tab reruns updateUi(), and the submit button
 * checks the typed amount against the bounds before passing it to the listener. saveState() and
 * restoreState() carry the typed amount through a Bundle, and setup() prefers that restored value
 * over its own arguments.
 */
package com.lanvedor.payments.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.lanvedor.EmojiPicker;
import com.lanvedor.EmojiPopupLayout;
import com.lanvedor.MentionableEntry;
import com.lanvedor.ThumbnailButton;
import com.lanvedor.WaEditText;
import com.lanvedor.emoji.search.EmojiSearchContainer;
import com.lanvedor.util.Log;

import app.ui.AppGlobals;
import app.ui.BannerInflater;
import app.core.CharacterCountWatcher;
import app.core.EmojiPopupWindow;
import app.ui.StatusComposerHost;
import app.core.emoji.BloksComponents;
import app.emoji.ChatAnalytics;
import app.core.emoji.EmojiInserter;
import app.core.emoji.search.EmojiSearchController;
import app.fieldstats.JidUtils;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.data.ChatMediaStore;
import app.data.messages.ChatMessageStore;
import app.velrevo.ChatInfo;
import app.velrevo.MediaFileStore;
import app.data.payment.MoneyAmount;
import app.data.payment.PaymentCurrency;
import app.core.messagelinks.model.PaymentTransaction;
import app.core.nfc.NdefPayloadSource;
import app.core.payments.PaymentConfig;
import app.core.permissions.PermissionHelper;
import app.core.store.ChatStore;
import app.ui.core.ClockSource;
import app.core.SystemServices;
import app.locale.AppResources;
import app.core.text.spans.ArrayUtils;
import app.core.util.ContactCache;
import app.util.Preconditions;

import java.math.BigDecimal;
import java.util.List;

/**
 * Serves as click listener for the arrow, expanded panel, header, submit button and note field,
 * and as listener for the two-tab layout; onClick tells them apart by view id.
 */
public class PaymentView extends EmojiPopupLayout implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Amount text. setup() fills it only while it is empty, and saveState(), a successful submit
     * and setPaymentAmount() overwrite it.
     */
    public String amount;
    /**
     * Upper bound; a submitted value above it shows the maximum error instead of calling the
     * listener.
     */
    public MoneyAmount maxAmount;
    /**
     * Note passed to setup(), put back into the note field by updateUi() when non-null, and
     * refreshed from the field on a successful submit.
     */
    public String paymentNote;

    public TextSwitcher amountSwitcher;
    public TextSwitcher hintSwitcher;
    public TextView balanceView;
    public ImageView expandArrow;
    public LinearLayout expandedPanel;
    public TextView summaryView;
    public TextView paymentMethodView;
    public ThumbnailButton bankLogoButton;
    public TextView errorView;

    public ThumbnailButton avatarButton;
    public PaymentAmountInputField amountInput;
    public MentionableEntry noteInput;
    public TabLayout tabLayout;
    /**
     * Replaces emoji in the note after every edit, using the note field's paint for sizing.
     */
    public final TextWatcher noteTextWatcher;
    public ChatMessageStore.ThumbnailCache avatarLoader;
    public final ContactCache contactCache;
    public final ChatStore chatStore;
    public final PaymentCurrency.CurrencyDetails amountFormatter;

    /**
     * Position of the selected tab: 1 means send mode, and any other value means request mode. It
     * starts at 0, so the constructor selects the first tab.
     */
    public int selectedTab;
    public MoneyAmount minAmount;
    public PaymentViewHost host;
    /**
     * Set by captureFocus(). setup() gives focus back to the view in this layout that has the same
     * id.
     */
    public View focusedView;
    /**
     * Header text shown in amountSwitcher, set by showAvatar() or showRecipient(). The collapsed
     * request layout wraps it in a format string.
     */
    public String amountText;
    public String paymentMethodName;
    /**
     * Together with paymentMethodType, looks up the transaction whose status decides on submit
     * whether the method is reported as unsupported.
     */
    public String paymentMethodId;
    public String paymentMethodType;
    public EmojiPopupWindow emojiPopup;
    public AutoTransition transition;
    /**
     * Amount read back by restoreState(). setup() uses it before its own amount arguments.
     */
    public String presetAmount;
    public List<UserJid> mentionedJids;
    public PaymentViewListener listener;
    /**
     * When false, setup() hides the arrow, panel and summary, and request mode uses the expanded
     * layout.
     */
    public boolean expandable;

    public final AppGlobals conversationCache;
    public final ChatAnalytics contactNameResolver;
    public final PermissionHelper permissionHelper;
    public final BloksComponents fileStore;
    public final ChatMessageStore paymentsManager;
    public final ChatMediaStore placeholderProvider;
    public final SystemServices mentionManager;
    public final AppResources localizer;
    public final ClockSource timeProvider;
    public final PaymentConfig paymentConfig;
    public final MediaFileStore paymentMethodRegistry;
    public final NdefPayloadSource userPreferences;

    /**
     * When this is a group, updateUi() turns on mentions in the note field.
     */
    public ContactJid contact;

    /**
     * Supplies the balance and the activity. When hasBalance() is true, updateUi() hides one view
     * and skips setting up the note field.
     */
    public interface PaymentViewHost {
        boolean hasBalance();

        String getBalanceText();

        boolean isAmountEditable();

        Activity getActivity();
    }

    /**
     * Receives header and panel taps and the submit outcome. The amount is passed both as the raw
     * field text and as a parsed MoneyAmount.
     */
    public interface PaymentViewListener {
        void onHeaderClick();

        void onExpandedPanelClick();

        void onSendPayment(String str, MoneyAmount moneyAmount);

        void onRequestPayment(String str, MoneyAmount moneyAmount);

        void onUnsupportedMethod();
    }

    public boolean isSendMode() {
        return this.selectedTab == 1;
    }

    /**
     * Gets the shared singletons, inflates the layout into this view and looks up its children;
     * each cast assumes the layout holds a view of that type under that id. Order matters:
     * onTabSelected() calls updateUi(), which reads host, and host stays null until setup().
     */
    public PaymentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.contactCache = ContactCache.getInstance();
        this.chatStore = ChatStore.getInstance();
        this.conversationCache = AppGlobals.getInstance();
        this.contactNameResolver = ChatAnalytics.getInstance();
        this.permissionHelper = PermissionHelper.getInstance();
        this.fileStore = BloksComponents.getInstance();
        this.paymentsManager = ChatMessageStore.getInstance();
        this.placeholderProvider = ChatMediaStore.getInstance();
        this.mentionManager = SystemServices.getInstance();
        this.localizer = AppResources.getInstance();
        this.timeProvider = ClockSource.getInstance();
        this.paymentConfig = PaymentConfig.getInstance();
        this.paymentMethodRegistry = MediaFileStore.getInstance();
        this.userPreferences = NdefPayloadSource.getInstance();
        this.noteTextWatcher = new StatusComposerHost() {
            @Override
            public void afterTextChanged(Editable editable) {
                Context context = PaymentView.this.getContext();
                ChatAnalytics resolver = PaymentView.this.contactNameResolver;
                SystemServices services = PaymentView.this.mentionManager;
                MentionableEntry entry = PaymentView.this.noteInput;
                Preconditions.checkNotNull(entry);
                ArrayUtils.replaceEmoji(context, resolver, services, editable, entry.getPaint());
            }
        };
        // Cached currency details used to parse the amount on submit and to format the bound
        // values in error messages.
        amountFormatter = paymentConfig.getCurrencyDetails();
        BannerInflater.inflate(localizer, LayoutInflater.from(getContext()), 2131493332, this, true);
        this.amountSwitcher = (TextSwitcher) findViewById(2131296725);
        this.balanceView = (TextView) findViewById(2131296711);
        this.avatarButton = (ThumbnailButton) findViewById(2131296726);
        this.bankLogoButton = (ThumbnailButton) findViewById(2131296400);
        this.expandArrow = (ImageView) findViewById(2131297015);
        this.hintSwitcher = (TextSwitcher) findViewById(2131297699);
        this.expandedPanel = (LinearLayout) findViewById(2131297707);
        this.summaryView = (TextView) findViewById(2131297710);
        this.amountInput = (PaymentAmountInputField) findViewById(2131298168);
        this.paymentMethodView = (TextView) findViewById(2131296395);
        this.errorView = (TextView) findViewById(2131297756);
        this.noteInput = (MentionableEntry) findViewById(2131298174);
        this.tabLayout = (TabLayout) findViewById(2131297735);
        TabLayout.Tab firstTab = this.tabLayout.newTab();
        firstTab.setText(localizer.getString(2131822461));
        this.tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = this.tabLayout.newTab();
        secondTab.setText(localizer.getString(2131822435));
        this.tabLayout.addTab(secondTab);
        this.tabLayout.addOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener) this);
        TabLayout.Tab tab = this.tabLayout.getTabAt(this.selectedTab);
        Preconditions.checkNotNull(tab);
        tab.select();
        this.avatarLoader = this.paymentsManager.createThumbnailCache(getContext());
        // The amount field starts with the cursor at position 0 and visible, offers no long-press
        // menu, and reports errors into errorView.
        this.amountInput.setSelection(0);
        this.amountInput.setCursorVisible(true);
        this.amountInput.setLongClickable(false);
        this.amountInput.setErrorTextView((TextView) findViewById(2131297756));
    }

    /**
     * Reads the live field text rather than amount, so edits not yet submitted survive. It also
     * stores the text in presetAmount and amount, so a later setup() on the same instance keeps
     * it.
     */
    public void saveState(Bundle bundle) {
        String text = this.amountInput.getText().toString();
        this.presetAmount = text;
        this.amount = text;
        bundle.putString("extra_payment_preset_amount", text);
    }

    /**
     * Restores only presetAmount. It must run before setup(), which reads presetAmount only while
     * amount is empty.
     */
    public void restoreState(Bundle bundle) {
        this.presetAmount = bundle.getString("extra_payment_preset_amount");
    }

    /**
     * Returns null when the field has no Editable.
     */
    public String getPaymentAmount() {
        Editable text = this.amountInput.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * Stores the host, listener, contact, bounds (moneyAmount upper, moneyAmount2 lower), note
     * with mentions and the method id/type, picks the starting amount and places focus. If z is
     * false the tabs are made visible, and if true their visibility is left alone. z2 sets
     * expandable, and z3 to z5 configure scaling, comma formatting and decimals of the amount
     * field.
     */
    public void setup(PaymentViewHost paymentViewHost, PaymentViewListener paymentViewListener, boolean z, ContactJid contactJid, MoneyAmount moneyAmount, MoneyAmount moneyAmount2, String str, String str2, List<UserJid> list, String str3, String str4, String str5, boolean z2, boolean z3, boolean z4, boolean z5) {
        // The transition exists only on API 19 and above; beginTransition() animates with it over
        // 100 ms.
        if (Build.VERSION.SDK_INT >= 19) {
            AutoTransition autoTransition = new AutoTransition();
            this.transition = autoTransition;
            autoTransition.setDuration(100);
        }
        this.host = paymentViewHost;
        this.listener = paymentViewListener;
        this.contact = contactJid;
        this.maxAmount = moneyAmount;
        this.minAmount = moneyAmount2;
        this.mentionedJids = list;
        this.paymentNote = str3;
        this.paymentMethodId = str4;
        this.paymentMethodType = str5;
        this.expandable = z2;
        if (!z) {
            this.tabLayout.setVisibility(View.VISIBLE);
        }
        if (z2) {
            this.expandArrow.setOnClickListener(this);
            this.expandedPanel.setOnClickListener(this);
        } else {
            this.expandArrow.setVisibility(View.GONE);
            this.expandedPanel.setVisibility(View.GONE);
            this.summaryView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(2131298429)).setText(this.paymentConfig.getCurrencyDetails().formatter.getSymbol(this.localizer.getLocale()));
        findViewById(2131297698).setOnClickListener(this);
        findViewById(2131298175).setOnClickListener(this);
        this.amountInput.setMaxPaymentAmount(moneyAmount);
        this.amountInput.setAutoScaleTextSize(z3);
        this.amountInput.setFormatWithCommas(z4);
        this.amountInput.setAllowDecimal(z5);
        // Picks a starting amount only when none is set: the restored preset first, then str if it
        // parses in the configured currency, then str2, then "". Example: with no amount or
        // preset, a str that MoneyAmount.parse rejects and str2 "50", the amount becomes "50".
        if (TextUtils.isEmpty(this.amount)) {
            if (!TextUtils.isEmpty(this.presetAmount)) {
                this.amount = this.presetAmount;
            } else if (TextUtils.isEmpty(str) || MoneyAmount.parse(str, this.paymentConfig.getCurrencyDetails().currency) == null) {
                this.amount = !TextUtils.isEmpty(str2) ? str2 : "";
            } else {
                this.amount = str;
            }
        }
        // Empty and "0" amounts are neither written into the field nor used to lock it. A
        // parseable amount is replaced by its MoneyAmount string form.
        if (!TextUtils.isEmpty(this.amount) && !"0".equals(this.amount)) {
            // Text that is no amount yet, such as a lone decimal point, is kept as typed.
            MoneyAmount parsed = MoneyAmount.parse(this.amount, this.paymentConfig.getCurrencyDetails().currency);
            if (parsed != null) {
                this.amount = parsed.toString();
            }
            // Writes the text only when it differs, so matching text already in the field is not
            // reset.
            if (!this.amountInput.getText().toString().equals(this.amount)) {
                this.amountInput.setText(this.amount);
            }
            // When the host forbids editing, the field cannot take focus and a tap only collapses
            // the panel. This click listener also stops the one below from being added.
            if (!paymentViewHost.isAmountEditable()) {
                this.amountInput.setFocusable(false);
                this.amountInput.setOnClickListener(v -> {
                    beginTransition();
                    if (this.expandedPanel.getVisibility() == 0) {
                        setExpanded(false);
                    }
                });
            }
        }
        // The hint mirrors the amount, even when it is empty or "0".
        this.amountInput.setHint(this.amount);
        updateUi();
        // Shows the keyboard when str2 is given, str is missing or the host has no balance;
        // otherwise only the activity window's soft input mode is changed.
        if (str2 != null || str == null || !paymentViewHost.hasBalance()) {
            // Give focus back to the view that had it before, or to the amount field
            View view = this.focusedView;
            // A view without an id (-1), or one whose id no longer resolves in this layout, can't
            // be found again, so focus falls back to the amount field.
            if (view == null || view.getId() == -1 || findViewById(this.focusedView.getId()) == null) {
                this.amountInput.requestFocus();
                this.amountInput.showKeyboard(true);
            } else {
                findViewById(this.focusedView.getId()).requestFocus();
                // A WaEditText opens its own keyboard; other text editors go through
                // InputMethodManager.
                if (this.focusedView instanceof WaEditText) {
                    ((WaEditText) this.focusedView).showKeyboard(true);
                } else if (this.focusedView.onCheckIsTextEditor()) {
                    InputMethodManager inputMethodManager = this.mentionManager.getInputMethodManager();
                    Preconditions.checkNotNull(inputMethodManager);
                    inputMethodManager.showSoftInput(this.focusedView, 0);
                }
            }
        } else {
            paymentViewHost.getActivity().getWindow().setSoftInputMode(3);
        }
        // Focusing the amount field collapses an open panel with an animation.
        this.amountInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                beginTransition();
                if (this.expandedPanel.getVisibility() == 0) {
                    setExpanded(false);
                }
            }
        });
        // Added only when the non-editable branch above set no click listener.
        if (!this.amountInput.hasOnClickListeners()) {
            this.amountInput.setOnClickListener(v -> {
                beginTransition();
                if (this.expandedPanel.getVisibility() == 0) {
                    setExpanded(false);
                }
            });
        }
    }

    /**
     * Sets the header text and loads the chat's picture into the avatar through the thumbnail
     * cache made in the constructor.
     */
    public void showAvatar(ChatInfo messageChat, String str) {
        this.amountText = str;
        this.amountSwitcher.setText(this.amountText);
        this.avatarLoader.load(messageChat, this.avatarButton, true);
    }

    /**
     * With a non-empty str2 the header shows str2 and balanceView shows str; otherwise the header
     * shows str. Either way the avatar gets a fixed placeholder bitmap.
     */
    public void showRecipient(String str, String str2) {
        if (!TextUtils.isEmpty(str2)) {
            this.amountText = str2;
            this.balanceView.setText(str);
        } else {
            this.amountText = str;
        }
        this.amountSwitcher.setText(this.amountText);
        this.avatarButton.setImageBitmap(this.placeholderProvider.getBitmap(2131230878));
    }

    /**
     * true hides the keyboard, shows the hint, clears and hides the summary, and picks top padding
     * by whether the host has a balance. The arrow turns to 270 and the panel appears only when
     * expandable. false turns the arrow to 90, hides panel, hint and balance, and only when
     * expandable shows the method summary and the formatted header with start padding.
     */
    public void setExpanded(boolean z) {
        if (z) {
            this.amountInput.hideKeyboard();
            if (this.expandable) {
                this.expandArrow.setRotation(270.0f);
                this.expandedPanel.setVisibility(View.VISIBLE);
                this.amountSwitcher.setText(this.amountText);
            }
            this.hintSwitcher.setVisibility(View.VISIBLE);
            this.summaryView.setText("");
            this.summaryView.setVisibility(View.GONE);
            if (this.host.hasBalance()) {
                this.balanceView.setVisibility(View.VISIBLE);
                this.amountSwitcher.setPadding(0, getResources().getDimensionPixelSize(2131165690), 0, 0);
            } else {
                this.amountSwitcher.setPadding(0, getResources().getDimensionPixelSize(2131165691), 0, 0);
            }
        } else {
            this.expandArrow.setRotation(90.0f);
            this.expandedPanel.setVisibility(View.GONE);
            this.hintSwitcher.setVisibility(View.GONE);
            if (this.expandable) {
                this.summaryView.setVisibility(View.VISIBLE);
                this.summaryView.setText(this.localizer.formatString(2131822465, new Object[]{this.paymentMethodName}));
                this.amountSwitcher.setText(this.localizer.formatString(2131822463, new Object[]{this.amountText}));
                this.amountSwitcher.setPadding(getResources().getDimensionPixelSize(2131165689), getResources().getDimensionPixelSize(2131165691), 0, 0);
            }
            this.balanceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab fVar) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab fVar) {
        beginTransition();
        this.selectedTab = fVar.getPosition();
        updateUi();
    }

    @Override
    public void onTabReselected(TabLayout.Tab fVar) {
    }

    /**
     * Animates the next layout changes inside one container. Below API 19 changes apply at once.
     */
    public final void beginTransition() {
        if (Build.VERSION.SDK_INT >= 19) {
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(2131298171), this.transition);
        }
    }

    /**
     * Returns true only if a popup existed and was showing, so a caller can tell whether anything
     * was closed.
     */
    public boolean dismissEmojiPopup() {
        PopupWindow popupWindow = this.emojiPopup;
        if (popupWindow == null || !popupWindow.isShowing()) {
            return false;
        }
        this.emojiPopup.dismiss();
        return true;
    }

    /**
     * Records the activity's focused view; it must run before setup() for that focus to be given
     * back.
     */
    public void captureFocus() {
        this.focusedView = this.host.getActivity().getCurrentFocus();
    }

    /**
     * Reads the field live. The mentionedJids field, by contrast, changes only in setup() and on
     * submit.
     */
    public List<UserJid> getMentionedJids() {
        return this.noteInput.getMentions();
    }

    public String getPaymentNote() {
        return this.noteInput.getStringText();
    }

    /**
     * Send mode shows the hint and the balance and hides the summary and arrow. Request mode hides
     * the balance and either shows the collapsed summary (expandable) or falls through to
     * setExpanded(true). Both modes then close the panel and, when the host has no balance, build
     * the note field and emoji popup.
     */
    public final void updateUi() {
        if (isSendMode()) {
            this.hintSwitcher.setVisibility(View.VISIBLE);
            this.hintSwitcher.setText(this.localizer.getString(2131822436));
            this.summaryView.setVisibility(View.GONE);
            this.expandArrow.setVisibility(View.GONE);
            if (this.expandable) {
                this.amountSwitcher.setText(this.amountText);
            }
            if (this.host.hasBalance()) {
                this.balanceView.setText(this.host.getBalanceText());
                this.balanceView.setVisibility(View.VISIBLE);
                this.amountSwitcher.setPadding(0, getResources().getDimensionPixelSize(2131165690), 0, 0);
            } else {
                this.amountSwitcher.setPadding(0, getResources().getDimensionPixelSize(2131165691), 0, 0);
            }
        } else {
            this.hintSwitcher.setVisibility(View.GONE);
            this.hintSwitcher.setText(this.localizer.getString(2131822469));
            this.balanceView.setVisibility(View.GONE);
            if (this.expandable) {
                this.amountSwitcher.setText(this.localizer.formatString(2131822463, new Object[]{this.amountText}));
                this.amountSwitcher.setPadding(getResources().getDimensionPixelSize(2131165689), getResources().getDimensionPixelSize(2131165691), 0, 0);
                this.expandArrow.setRotation(90.0f);
                this.expandArrow.setVisibility(View.VISIBLE);
                this.summaryView.setVisibility(View.VISIBLE);
                this.summaryView.setText(this.localizer.formatString(2131822465, new Object[]{this.paymentMethodName}));
            } else {
                // The non-expandable request layout is the expanded one; setExpanded(true) also
                // hides the keyboard here.
                setExpanded(true);
            }
        }
        // Leaves the panel closed after every mode switch.
        this.expandedPanel.setVisibility(View.GONE);
        if (this.host.hasBalance()) {
            findViewById(2131298430).setVisibility(View.GONE);
        } else {
            FrameLayout frameLayout = (FrameLayout) findViewById(2131297454);
            // Mentions are enabled only for group contacts.
            if (JidUtils.isGroup(this.contact)) {
                this.noteInput.enableMentions(frameLayout, GroupJid.fromJid(this.contact), false, true);
            }
            this.noteInput.addTextChangedListener(this.noteTextWatcher);
            this.noteInput.setHint(this.localizer.getString(2131822985));
            // Caps the note at 1024 characters, matching the limit given to the character counter
            // below.
            this.noteInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1024)});
            this.noteInput.addTextChangedListener(new CharacterCountWatcher(this.contactNameResolver, this.mentionManager, this.localizer, this.noteInput, (TextView) findViewById(2131296794), 1024, 30, true));
            // Pre-fills the note, keeping its mentions, when setup() supplied one.
            if (this.paymentNote != null) {
                this.noteInput.setTextWithMentions(this.paymentNote, this.mentionedJids);
            }
            // The picker and search feed emoji into the note. Backspace sends a key-down of
            // KEYCODE_DEL (67), so deletion goes through the field's normal key handling.
            EmojiPicker.Listener emojiListener = new EmojiPicker.Listener() {
                @Override
                public void onEmojiSelected(int[] iArr) {
                    EmojiInserter.insert(PaymentView.this.noteInput, iArr, 0);
                }

                @Override
                public void onBackspace() {
                    MentionableEntry entry = PaymentView.this.noteInput;
                    Preconditions.checkNotNull(entry);
                    entry.dispatchKeyEvent(new KeyEvent(0, 67));
                }
            };
            ImageButton imageButton = (ImageButton) findViewById(2131296941);
            EmojiPopupLayout emojiPopupLayout = (EmojiPopupLayout) findViewById(2131298172);
            emojiPopupLayout.setEmojiPopupBackgroundColor(ContextCompat.getColor(getContext(), 2131099843));
            // The popup is tied to the emoji layout, its toggle button and the note field.
            this.emojiPopup = new EmojiPopupWindow(this.host.getActivity(), this.chatStore, this.contactCache, this.contactNameResolver, this.permissionHelper, this.fileStore, this.mentionManager, this.localizer, this.timeProvider, this.userPreferences, emojiPopupLayout, imageButton, this.noteInput);
            EmojiSearchController searchController = new EmojiSearchController((EmojiSearchContainer) findViewById(2131296946), this.emojiPopup, this.host.getActivity(), this.contactNameResolver);
            // Emoji chosen in search go through the same insertion as the picker.
            searchController.listener = emojiListener::onEmojiSelected;
            EmojiPopupWindow popupWindow = this.emojiPopup;
            popupWindow.emojiListener = emojiListener;
            // Wires the picker to the popup's listener only when the popup has already made a
            // picker.
            EmojiPicker emojiPicker = popupWindow.emojiPicker;
            if (emojiPicker != null) {
                emojiPicker.listener = popupWindow.pickerListener;
            }
            // When the popup reports through popupListener, resets the window's soft input mode
            // and hides the search if it is showing.
            this.emojiPopup.popupListener = () -> {
                this.host.getActivity().getWindow().setSoftInputMode(1);
                if (searchController.isShowing()) {
                    searchController.hide(true);
                }
            };
            // Gaining focus clears the hint and collapses the panel; losing focus closes the emoji
            // popup and restores the hint.
            this.noteInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    MentionableEntry entry = this.noteInput;
                    Preconditions.checkNotNull(entry);
                    entry.setHint("");
                    beginTransition();
                    if (this.expandedPanel.getVisibility() == 0) {
                        setExpanded(false);
                    }
                } else {
                    this.emojiPopup.dismiss();
                    MentionableEntry entry = this.noteInput;
                    Preconditions.checkNotNull(entry);
                    entry.setHint(this.localizer.getString(2131822985));
                }
            });
            this.noteInput.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The arrow toggles the panel based on whether it is visible now.
        if (view.getId() == 2131297015) {
            beginTransition();
            setExpanded(this.expandedPanel.getVisibility() != 0);
        } else if (view.getId() == 2131297707) {
            this.listener.onExpandedPanelClick();
        } else if (view.getId() == 2131297698) {
            // The header goes to the listener in send mode, when the panel is already open, or
            // when the view isn't expandable; otherwise it expands.
            if (isSendMode() || this.expandedPanel.getVisibility() == 0 || !this.expandable) {
                this.listener.onHeaderClick();
            } else {
                beginTransition();
                setExpanded(true);
            }
        } else if (view.getId() == 2131298175) {
            // Submit parses the field text with the currency formatter. If the method's
            // transaction has status 18, onUnsupportedMethod() runs with no amount check.
            // Otherwise a null value or one below the minimum shows the minimum error, a value
            // above the maximum shows the maximum error, and any other value goes to the listener.
            // Example: min 1, max 100 and "0.5" show the minimum error.
            String text = this.amountInput.getText().toString();
            boolean isSendMode = isSendMode();
            PaymentCurrency.CurrencyDetails currencyDetails = this.amountFormatter;
            AppResources appResources = this.localizer;
            BigDecimal value = currencyDetails.formatter.parse(appResources, text);
            PaymentTransaction transaction = this.paymentMethodRegistry.getTransaction(this.paymentMethodId, this.paymentMethodType);
            if (transaction == null || transaction.status != 18) {
                if (value == null || value.compareTo(this.minAmount.value) < 0) {
                    Log.i("PAY: IndiaUpiPaymentActivity send button clicked with invalid amount less than min amount");
                    TextView textView = this.errorView;
                    AppResources appResources2 = this.localizer;
                    textView.setText(appResources2.formatString(2131822466, new Object[]{this.amountFormatter.formatAmount(appResources2, this.minAmount)}));
                    this.errorView.setVisibility(View.VISIBLE);
                } else if (value.compareTo(this.maxAmount.value) > 0) {
                    Log.i("PAY: IndiaUpiPaymentActivity send button clicked with invalid amount greater than max amount");
                    TextView textView2 = this.errorView;
                    AppResources appResources3 = this.localizer;
                    textView2.setText(appResources3.formatString(2131822464, new Object[]{this.amountFormatter.formatAmount(appResources3, this.maxAmount)}));
                    this.errorView.setVisibility(View.VISIBLE);
                } else {
                    // Keeps the submitted amount, note and mentions so the view reflects what was
                    // sent.
                    this.amount = text;
                    this.paymentNote = this.noteInput.getStringText();
                    this.mentionedJids = this.noteInput.getMentions();
                    if (isSendMode) {
                        this.listener.onSendPayment(text, new MoneyAmount(value, this.amountFormatter.currency));
                    } else {
                        this.listener.onRequestPayment(text, new MoneyAmount(value, this.amountFormatter.currency));
                    }
                }
            } else {
                this.listener.onUnsupportedMethod();
            }
        } else if (view.getId() == 2131298168 || view.getId() == 2131298174) {
            beginTransition();
            if (this.expandedPanel.getVisibility() == 0) {
                setExpanded(false);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.avatarLoader.release();
    }

    public void setBankLogo(Bitmap bitmap) {
        // A null bitmap falls back to a fixed drawable.
        if (bitmap != null) {
            this.bankLogoButton.setImageBitmap(bitmap);
        } else {
            this.bankLogoButton.setImageResource(2131230908);
        }
    }

    public void setPaymentMethodText(String str) {
        // Also kept for the collapsed summary text.
        this.paymentMethodName = str;
        this.paymentMethodView.setText(str);
    }

    public void setPaymentAmount(String str) {
        // Only stores the value. setup() then uses it in place of the preset and its arguments.
        this.amount = str;
    }
}
