package com.lanvedor;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import c.a.f.AppHelpers;

import com.lanvedor.qrcode.contactqr.ContactQrActivity;
import com.lanvedor.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import app.ui.AppGlobals;
import app.ui.BannerInflater;
import app.ui.BaseActivity;
import app.ui.ContactButtonClickListener;
import app.ui.CountryClickListener;
import app.ui.CountryCodeStore;
import app.ui.MessageObservers;
import app.ui.PhoneNumberFormatWatcher;
import app.ui.QrCodeButtonClickListener;
import app.ui.QrCodeLinkSpan;
import app.ui.RateLimitClickListener;
import app.ui.StatusComposerHost;
import app.ui.WaitFailedException;
import app.ui.WrappedDrawable;
import app.search.ChatSearchIndex;
import app.fieldstats.JidUtils;
import app.ui.contacts.sync.SyncContact;
import app.ui.contacts.sync.SyncQueryRunner;
import app.ui.contacts.sync.SyncQueryType;
import app.ui.contacts.sync.SyncResult;
import app.ui.system.PermissionChecker;
import app.locale.AppResources;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.ui.jid.ContactJid;
import app.ui.jid.InvalidJidException;
import app.ui.jid.UserJid;
import app.ui.net.BackoffTimer;
import app.ui.phone.CallParseException;
import app.util.AsyncTaskRunner;
import app.ui.util.ContactIntents;
import app.ui.util.CountryCodes;
import app.ui.util.DbCursorHolder;
import app.util.DrawableTinter;
import app.ui.util.IconTextUtils;
import app.util.Preconditions;
import app.util.TaskExecutor;

import java.lang.ref.WeakReference;

/**
 * 新增聯絡人頁面
 * */
public class AddContactActivity extends BaseActivity {
    private static class ContactLookupTask extends AsyncTask<Void, Void, Pair<SyncResult, SyncContact>> {//聯繫人查詢任務
        public final ContactStore2 contactStore;//聯繫人倉庫
        public final BackoffTimer backoffTimer;//延遲定時器
        public final SyncQueryRunner queryRunner;//查詢執行器
        public final String phoneNumber;//電話號碼
        public final WeakReference<AddContactActivity> activityRef;//聯繫人產生活動實體
        /***
         * 聯繫人查詢任務
         * @param activity 聯繫人產生活動實體
         * @param phoneNumber 電話號碼
         * */
        public ContactLookupTask(AddContactActivity activity, String phoneNumber) {
            this.contactStore = ContactStore2.getInstance();
            this.backoffTimer = BackoffTimer.getInstance();
            this.queryRunner = SyncQueryRunner.getInstance();
            // Held weakly so a pending lookup does not keep a closed activity alive. The result is
            // dropped if the activity is gone.
            this.activityRef = new WeakReference<>(activity);
            this.phoneNumber = phoneNumber;
        }

        @Override
        public Pair<SyncResult, SyncContact> doInBackground(Void... voidArr) {
            ChatInfo chatInfo = null;
            try {
                chatInfo = this.contactStore.getContact(UserJid.get(this.phoneNumber));
            } catch (InvalidJidException e) {
                StringBuilder builder = new StringBuilder();
                builder.append("add-contact-activity/phoneNumber ");
                builder.append(this.phoneNumber);
                builder.append(" produces an invalid jid");
                Log.e(builder.toString(), e);
            }
            // A locally known phone contact with a usable jid is answered without the server. Type
            // 1 marks a registered contact and 2 an unregistered one, and onLookupResult shows the
            // contact container only for 1.
            if (chatInfo != null && chatInfo.phoneContact != null && UserJid.of(chatInfo.getJid()) != null) {
                // Already known locally, answer without asking the server
                SyncContact contact = new SyncContact();
                contact.type = chatInfo.isRegistered ? 1 : 2;
                contact.jid = UserJid.of(chatInfo.getJid());
                try {
                    // An interrupt here means the task was cancelled, so null is returned and no
                    // result is shown.
                    Thread.sleep(300);
                } catch (InterruptedException e2) {
                    return null;
                }
                return Pair.create(SyncResult.UP_TO_DATE_UNCHANGED, contact);
            } else {
                try {
                    // Lookups that go to the server first wait on the shared backoff timer. A
                    // failed wait or a cancellation during it ends the task with null.
                    this.backoffTimer.await(32000);
                    if (isCancelled()) {
                        return null;
                    }
                    try {
                        // This pause works as a debounce. Every edit cancels the previous task, so
                        // a number reaches the server query only if no edit comes within one
                        // second.
                        Thread.sleep(1000);
                        if (isCancelled()) {
                            return null;
                        }
                        return this.queryRunner.query(SyncQueryType.ADD_QUERY, this.phoneNumber);
                    } catch (InterruptedException e3) {
                        return null;
                    }
                } catch (WaitFailedException e4) {
                    return null;
                }
            }
        }

        @Override
        public void onPostExecute(Pair<SyncResult, SyncContact> pair) {
            AddContactActivity addContactActivity = this.activityRef.get();
            if (addContactActivity != null) {
                AddContactActivity.onLookupResult(addContactActivity, this.phoneNumber, pair);
            }
        }
    }

    public final ChatSearchIndex contactNameResolver;
    public final CountryCodeStore countryCodeStore;
    public View contactStatusContainer;
    public String countryCode;
    public TextView countryName;
    public final DbCursorHolder lookupExecutor;
    public TextWatcher phoneFormatListener;
    public ContactLookupTask lookupTask;
    public final DrawableTinter permissionManager;
    public final PermissionChecker permissionChecker;
    public WaEditText phoneNumberEdittext;
    public String phoneFormatterCountryIso;
    public View rateLimitedErrorView;
    public int queryBackoffAttempts;
    public TextView statusTextView;
    public View progressIndicatorView;
    public UserJid currentJid;
    public WaButton contactButton;
    public WaEditText countryEditText;
    public final AppResources resources;
    public final MessageObservers messageObservers;
    public final TaskExecutor executor;
    public final CountryCodes phoneFormatter;
    public final ContactStore2 contactStore2;
    public final AppGlobals systemToast;
    public final MessageObservers.MessageObserver contactObserver;

    public AddContactActivity() {
        this.systemToast = AppGlobals.getInstance();
        this.executor = AsyncTaskRunner.getInstance();
        this.phoneFormatter = CountryCodes.getInstance();
        this.permissionManager = DrawableTinter.getInstance();
        this.contactStore2 = ContactStore2.getInstance();
        this.contactNameResolver = ChatSearchIndex.getInstance();
        this.resources = AppResources.getInstance();
        this.messageObservers = MessageObservers.INSTANCE;
        this.countryCodeStore = CountryCodeStore.getInstance();
        this.permissionChecker = PermissionChecker.getInstance();
        this.lookupExecutor = new DbCursorHolder(this.executor);
        this.contactObserver = new MessageObservers.MessageObserver() {
            @Override
            public void onChatUpdated(ContactJid jid) {
                handleChange(UserJid.of(jid));
            }

            @Override
            public void onMessageUpdated(UserJid jid) {
                handleChange(jid);
            }

            // Refreshes the status only when the changed contact is the one being shown
            public final void handleChange(UserJid jid) {
                if (jid != null) {
                    UserJid current = AddContactActivity.this.currentJid;
                    // The same jid instance, or an equal user, server and device, counts as the
                    // contact being shown.
                    boolean same = current == jid
                            || (current != null && JidUtils.areEqual(jid.user, current.user)
                                && jid.server.equals(current.server) && jid.device == current.device);
                    if (same) {
                        AddContactActivity.refreshContactStatus(AddContactActivity.this);
                    }
                }
            }
        };
    }

    /**
     * Returns "ZZ" when the calling code is invalid or parsing throws NumberParseException. For example "44" and
     * "2071234567" are parsed as "+442071234567", and the region is taken from the parsed calling
     * code and national number.
     */
    public static String getRegionCode(String str, String str2) {
        if (!CountryCodes.isValidCallingCode(str)) {
            return "ZZ";
        }

        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber number = phoneUtil.parse("+" + str + str2, (String) null);
            return CountryCodes.regionForNumber(Integer.toString(number.getCountryCode()), phoneUtil.getNationalSignificantNumber(number));
        } catch (NumberParseException e) {
            return "ZZ";
        }
    }

    public static void onLookupResult(AddContactActivity addContactActivity, String fullPhoneNumber, Pair<SyncResult, SyncContact> result) {

        // This runs before the null and staleness checks, so failed and stale lookups also count
        // toward the limit of 4 checked in scheduleLookup.
        addContactActivity.queryBackoffAttempts++;
        // Cleared so the next scheduleLookup does not try to cancel a task that has already
        // finished.
        addContactActivity.lookupTask = null;
        addContactActivity.progressIndicatorView.setVisibility(View.GONE);

        // A result is applied only if the fields still build the same full number the task was
        // started with, so a late answer for an older number is dropped. A null result
        // (interrupted, cancelled or failed wait) leaves the cleared state as it is.
        if (result != null && addContactActivity.getFullPhoneNumber().equals(fullPhoneNumber)) {
            addContactActivity.currentJid = null;
            addContactActivity.contactStatusContainer.setVisibility(View.GONE);
            addContactActivity.rateLimitedErrorView.setVisibility(View.GONE);
            addContactActivity.statusTextView.setText("");

            if (result.first.isSuccess()) {
                SyncContact lookupResult = result.second;
                if (lookupResult.type == 1) {
                    addContactActivity.contactStatusContainer.setVisibility(View.VISIBLE);
                }
                addContactActivity.currentJid = UserJid.of(lookupResult.jid);
                ChatInfo contact = addContactActivity.currentJid == null ? null : addContactActivity.contactStore2.getContact(addContactActivity.currentJid);
                // A local phone contact takes priority, then a type 1 result. Anything else gets
                // the not-spammer text.
                int statusMessage = (contact != null && contact.phoneContact != null) ? R.string.interactive_contact_state : lookupResult.type == 1 ? R.string.interactive_contact_state_confirmed : R.string.interactive_contact_state_not_spammer;
                addContactActivity.statusTextView.setText(addContactActivity.resources.getString(statusMessage));
            } else if (result.first == SyncResult.RATE_LIMITED) {
                addContactActivity.rateLimitedErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty code returns the number unchanged with no "+". For example "1" and "6505550100"
     * give "+16505550100", while "" and "6505550100" give "6505550100".
     */
    public static String buildFullNumber(String countryCode, String phoneNumber) {
        if (!TextUtils.isEmpty(countryCode)) {
            return "+" + countryCode + phoneNumber;
        }
        return phoneNumber;
    }

    public final String getFullPhoneNumber() {
        return buildFullNumber(this.countryEditText.getText().toString().trim(), AppHelpers.digitsOf(this.phoneNumberEdittext.getText().toString()));
    }

    public static void refreshContactStatus(AddContactActivity addContactActivity) {
        ChatInfo contact;
        int statusMessage;
        if (addContactActivity.currentJid == null) {
            contact = null;
        } else {
            contact = addContactActivity.contactStore2.getContact(addContactActivity.currentJid);
        }
        if (contact != null) {
            if (contact.phoneContact != null) {
                statusMessage = R.string.interactive_contact_state;
            } else if (contact.isRegistered) {
                statusMessage = R.string.interactive_contact_state_confirmed;
            } else {
                statusMessage = R.string.interactive_contact_state_not_spammer;
            }
            // Only a contact known locally updates the view. The contact container is visible
            // exactly when the contact is registered.
            addContactActivity.contactStatusContainer.setVisibility(contact.isRegistered ? 0 : 8);
            addContactActivity.statusTextView.setText(addContactActivity.resources.getString(statusMessage));
        }
    }

    public static void openCountryPicker(AddContactActivity addContactActivity, View view) {
        Intent intent = new Intent(addContactActivity, CountryPicker.class);
        intent.putExtra(CountryPicker.EXTRA_COUNTRY_NAME, addContactActivity.countryName.getText().toString());
        addContactActivity.startActivityForResult(intent, 1);
    }

    public static void openChat(AddContactActivity fromQrCode, View view) {
        String fullPhoneNumber = null;
        String sb = null;

        // A jid resolved by the last lookup takes priority over the typed text as the number saved
        // to contacts.
        if (fromQrCode.currentJid != null) {
            ChatInfo info = fromQrCode.contactStore2.getContact(fromQrCode.currentJid);
            if (info != null && info.hasDisplayName()) {
                sb = fromQrCode.contactNameResolver.getDisplayName(info);
            }

            fullPhoneNumber = JidUtils.getPhoneNumber(fromQrCode.currentJid);
            Preconditions.checkNotNull(fullPhoneNumber);
        } else {
            fullPhoneNumber = fromQrCode.getFullPhoneNumber();
        }
        try {
            Intent intent = ContactIntents.createInsertContactIntent(fullPhoneNumber, sb);
            fromQrCode.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles the insert-contact intent.
            fromQrCode.systemToast.showToast(R.string.activity_not_found, 0);
        }
    }

    public static void openQrCode(AddContactActivity addContactActivity, View view) {
        View focus = addContactActivity.getCurrentFocus();
        if (focus != null) {
            // The keyboard is hidden before the QR screen opens.
            addContactActivity.keyboardHelper.hide(focus);
        }
        addContactActivity.startActivityForResult(new Intent(addContactActivity, ContactQrActivity.class), 3);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 1) {
            if (i2 == -1) {
                this.countryCode = intent.getStringExtra("cc");
                this.phoneFormatterCountryIso = intent.getStringExtra("iso");
                String str2 = intent.getStringExtra("country_name");
                this.countryEditText.setText(this.countryCode);
                this.countryName.setText(str2);
                setPhoneFormatter(this.phoneFormatterCountryIso);
            }
        } else if (i == 2) {
            // Request code 2 is the insert-contact screen. A cancelled insert keeps this screen
            // open, but a missing permission or a missing URI finishes it with no result.
            if (i2 != -1 || intent == null) {
                return;
            }
            if (this.permissionChecker.checkPermission("android.permission.READ_CONTACTS") != 0) {
                Log.w("add-contact/activity-result/read-contacts-permission-denied");
                finish();
                return;
            }
            Uri data = intent.getData();
            if (data == null) {
                Log.w("add-contact/activity-result/no-uri");
                finish();
                return;
            }
            Uri contactLookupUri;
            // A raw-contact URI is turned into a contact lookup URI. Any other URI is passed
            // through as it is.
            if (data.toString().startsWith(RawContacts.CONTENT_URI.toString())) {
                contactLookupUri = RawContacts.getContactLookupUri(getContentResolver(), data);
            } else {
                contactLookupUri = data;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("add-contact/activity-result uri:");
            stringBuilder.append(contactLookupUri);
            Log.i(stringBuilder.toString());
            Intent intent2 = new Intent();
            intent2.putExtra("uri", contactLookupUri);
            // The result always carries "uri" and "phone". "jid" is added only when a lookup
            // resolved one.
            if (this.currentJid != null) {
                intent2.putExtra("jid", this.currentJid.getRawString());
                intent2.putExtra("phone", JidUtils.getPhoneNumber(this.currentJid));
            } else {
                intent2.putExtra("phone", getFullPhoneNumber());
            }
            setResult(RESULT_OK, intent2);
            // The added contact's card shows next.
            startActivity(new Intent(this, AddContactResultActivity.class).putExtras(intent2));
            finish();
            // Passing 0 and 0 closes the screen without a transition animation.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(this.resources.getString(R.string.new_contact_activity_title));
        setContentView(R.layout.add_contact);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        Preconditions.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        AppResources appResources = this.resources;
        LayoutInflater layoutInflater = getLayoutInflater();
        // This replaces the layout set above. The view lookups below therefore bind to the views
        // of this banner-wrapped layout.
        setContentView(BannerInflater.inflate(appResources, layoutInflater, R.layout.add_contact, null, false, new int[]{R.id.add_contact_icon}));

        this.statusTextView = (TextView) findViewById(R.id.add_contact_status_hint_text);
        this.contactStatusContainer = findViewById(R.id.contact_status_container);
        this.rateLimitedErrorView = findViewById(R.id.rate_limited_error);
        this.progressIndicatorView = findViewById(R.id.progress_indicator);

        this.countryEditText = (WaEditText) findViewById(R.id.add_contact_country_code);
        this.countryName = (TextView) findViewById(R.id.add_contact_country);
        this.countryName.setBackgroundDrawable(new WrappedDrawable(ContextCompat.getDrawable(this, R.drawable.picker)));
        this.phoneNumberEdittext = (WaEditText) findViewById(R.id.add_contact_phone_number);
        BannerInflater.setupPhoneField(this.phoneNumberEdittext);

        this.contactButton = (WaButton) findViewById(R.id.contact_button);

        this.rateLimitedErrorView.setOnClickListener(new RateLimitClickListener(this));

        // The code field takes at most 3 characters and the number field at most 17.
        this.countryEditText.setFilters(new InputFilter[]{new LengthFilter(3)});
        this.phoneNumberEdittext.setFilters(new InputFilter[]{new LengthFilter(17)});

        this.countryEditText.addTextChangedListener(new StatusComposerHost() {
            @Override
            public void afterTextChanged(Editable str) {
                String country;
                String phone = AppHelpers.digitsOf(AddContactActivity.this.phoneNumberEdittext.getText().toString());
                String countryCode = str.toString().trim();
                String countryRegion = AddContactActivity.getRegionCode(countryCode, phone);
                // "ZZ" means no region came from the code plus number. If the country picked
                // earlier has the same calling code as the typed one, that country is kept, so a
                // calling code shared by several countries does not switch the selection. An empty
                // code with a picked country also keeps it. Otherwise the region comes from the
                // calling code alone, which may be null.
                if ("ZZ".equals(countryRegion)) {
                    if (AddContactActivity.this.phoneFormatterCountryIso != null) {
                        country = AddContactActivity.this.countryCodeStore.getCallingCode(AddContactActivity.this.phoneFormatterCountryIso);
                    } else {
                        country = null;
                    }
                    if (AddContactActivity.this.phoneFormatterCountryIso == null || country == null || !country.equalsIgnoreCase(countryCode)) {
                        if (AddContactActivity.this.phoneFormatterCountryIso == null || !TextUtils.isEmpty(countryCode)) {
                            countryRegion = CountryCodes.regionForCallingCode(countryCode);
                        } else {
                            countryRegion = AddContactActivity.this.phoneFormatterCountryIso;
                        }
                    } else {
                        countryRegion = AddContactActivity.this.phoneFormatterCountryIso;
                    }
                }
                // An empty code field shows the no-country-code text. A code with no known region
                // shows the no-country text and keeps the current formatter.
                if (AddContactActivity.this.countryEditText.getText().toString().equals("")) {
                    AddContactActivity.this.countryName.setText(AddContactActivity.this.resources.getString(R.string.invalid_phone_no_country_code));
                } else if (countryRegion == null) {
                    AddContactActivity.this.countryName.setText(AddContactActivity.this.resources.getString(R.string.invalid_phone_no_country));
                } else {
                    AddContactActivity.this.countryName.setText(AddContactActivity.this.phoneFormatter.getCountryName(AddContactActivity.this.resources, countryRegion));
                    AddContactActivity.this.setPhoneFormatter(countryRegion);
                    phone = AppHelpers.digitsOf(AddContactActivity.this.phoneNumberEdittext.getText().toString());
                    // Setting the digits again runs them through the new formatter. The
                    // formatter's afterTextChanged also schedules a lookup, in addition to the one
                    // at the end of this method.
                    AddContactActivity.this.phoneNumberEdittext.setText(phone);
                    // Focus moves to the number only once the code is recognised, and only if the
                    // user was typing the code.
                    if (AddContactActivity.this.countryEditText.hasFocus()) {
                        AddContactActivity.this.phoneNumberEdittext.requestFocus();
                    }
                }
                AddContactActivity.scheduleLookup(AddContactActivity.this);
            }
        });
        this.countryName.setOnClickListener(new CountryClickListener(this));

        // The text watcher is attached above before this setText. Setting the saved code therefore
        // already resolves the region, installs the formatter and schedules a lookup during
        // onCreate.
        this.countryCode = this.accountPrefs.getCountryCode();
        this.countryEditText.setText(this.countryCode);

        // Pasting a "+<country code><number>" splits it into the two fields
        WaEditText.ContextMenuListener contextMenuListener = new WaEditText.ContextMenuListener() {
            public boolean onContextMenuItem(int itemId) {
                // android.R.id.paste and android.R.id.pasteAsPlainText
                if (itemId != 16908322 && itemId != 16908337) {
                    return false;
                }
                ClipboardManager manager = AddContactActivity.this.systemServices.getClipboardManager();
                if (manager == null) {
                    return false;
                }
                ClipData primaryClip = manager.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() != 0) {
                    ClipData.Item item = primaryClip.getItemAt(0);
                    String text;
                    if (item != null && item.getText() != null) {
                        text = item.getText().toString();
                    } else {
                        text = "";
                    }
                    // Only clipboard text starting with "+" is split. Anything else falls back to
                    // the normal paste.
                    if (!text.startsWith("+")) {
                        return false;
                    }
                    try {
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        Phonenumber.PhoneNumber number = phoneUtil.parse(text, (String) null);
                        String pastedCountryCode = Integer.toString(number.getCountryCode());
                        String nationalNumber = phoneUtil.getNationalSignificantNumber(number);
                        // Only a validate result of 1 accepts the split. Returning true consumes
                        // the paste, so the raw text is not inserted as well.
                        if (CallParseException.validate(AddContactActivity.this.countryCodeStore, pastedCountryCode, nationalNumber) != 1) {
                            return false;
                        }
                        AddContactActivity.this.countryEditText.setText(pastedCountryCode);
                        AddContactActivity.this.phoneNumberEdittext.setText(nationalNumber);
                        return true;
                    } catch (NumberParseException e) {
                        return false;
                    }
                }
                return false;
            }
        };
        this.countryEditText.setOnContextMenuListener(contextMenuListener);
        this.phoneNumberEdittext.setOnContextMenuListener(contextMenuListener);

        if (TextUtils.isEmpty(this.countryCode)) {
            this.countryEditText.requestFocus();
        } else {
            this.phoneNumberEdittext.requestFocus();
        }

        ((Button) findViewById(R.id.qr_code_button)).setOnClickListener(new QrCodeButtonClickListener(this));

        this.contactButton.setVisibility(View.VISIBLE);
        int iconColor = ContextCompat.getColor(this, R.color.list_item_title);
        Spanned fromHtml = Html.fromHtml(this.resources.getString(R.string.not_contact_hint));
        Drawable qrIcon = ContextCompat.getDrawable(this, R.drawable.ic_qr_code);
        Preconditions.checkNotNull(qrIcon);
        SpannableString spannableString = new SpannableString(IconTextUtils.withIcon(fromHtml, DrawableTinter.tintDrawable(qrIcon, iconColor), this.contactButton.getPaint()));
        // Only links whose URL is "qr-code" are replaced with a coloured span that opens the QR
        // screen, and other links are left alone. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        if (urlSpans != null) {
            for (URLSpan urlSpan : urlSpans) {
                if ("qr-code".equals(urlSpan.getURL())) {
                    spannableString.setSpan(new ForegroundColorSpan(iconColor), spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), 33);
                    spannableString.setSpan(new QrCodeLinkSpan(this), spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), 33);
                    spannableString.removeSpan(urlSpan);
                }
            }
        }
        this.contactButton.setText(spannableString);

        this.contactButton.setOnClickListener(new ContactButtonClickListener(this));

        // Registered here and unregistered in onDestroy, so the observer lives exactly as long as
        // the activity.
        this.messageObservers.register(this.contactObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.messageObservers.unregister(this.contactObserver);
    }

    public final void setPhoneFormatter(String str) {
        Log.i("add-contact/country: " + str);
        try {
            // The old formatter is removed first. Otherwise each edit would be formatted, and a
            // lookup scheduled, once per installed watcher.
            if (this.phoneFormatListener != null) {
                this.phoneNumberEdittext.removeTextChangedListener(this.phoneFormatListener);
            }
            this.phoneFormatListener = new PhoneNumberFormatWatcher(str) {
                @Override
                public void afterTextChanged(Editable str) {
                    super.afterTextChanged(str);
                    AddContactActivity.scheduleLookup(AddContactActivity.this);
                }
            };
            this.phoneNumberEdittext.addTextChangedListener(this.phoneFormatListener);
        } catch (NullPointerException e) {
            Log.e("add-contact/formatter-exception", e);
        }
    }

    /**
     * The status area is always reset first. It stays empty when the input fails validation, and
     * no lookup is started then.
     */
    public static void scheduleLookup(AddContactActivity addContactActivity) {
        addContactActivity.progressIndicatorView.setVisibility(View.GONE);
        addContactActivity.contactStatusContainer.setVisibility(View.GONE);
        addContactActivity.rateLimitedErrorView.setVisibility(View.GONE);
        addContactActivity.statusTextView.setText("");
        addContactActivity.currentJid = null;
        String phone = AppHelpers.digitsOf(addContactActivity.phoneNumberEdittext.getText().toString());
        String trim = addContactActivity.countryEditText.getText().toString().trim();
        // The account's own code is used only for validation when the field is empty. The number
        // given to the task is still built from the typed code, so with an empty field it has no
        // "+" prefix.
        String codeToCheck = !TextUtils.isEmpty(trim) ? trim : addContactActivity.accountPrefs.getCountryCode();
        CountryCodeStore store = addContactActivity.countryCodeStore;
        if (CallParseException.validate(store, codeToCheck, phone) == 1) {
            // A recognised region with a display name also becomes the formatter country used by
            // the code watcher's fallback.
            String regionCode = getRegionCode(trim, phone);
            if (!"ZZ".equals(regionCode)) {
                String countryDisplayName = addContactActivity.phoneFormatter.getCountryName(addContactActivity.resources, regionCode);
                if (!TextUtils.isEmpty(countryDisplayName)) {
                    addContactActivity.phoneFormatterCountryIso = regionCode;
                    addContactActivity.countryName.setText(countryDisplayName);
                }
            }
            // Replacing a running lookup cancels it with interruption, so its sleeps end early and
            // it returns null. AsyncTask skips onPostExecute for a cancelled task, so a cancelled
            // lookup never counts toward queryBackoffAttempts.
            if (addContactActivity.lookupTask != null) {
                addContactActivity.lookupTask.cancel(true);
            }
            // Every lookup that reaches onLookupResult raises the counter, whatever its outcome.
            // From the fourth one on, new lookups are not started and the rate-limited view is
            // shown instead.
            if (addContactActivity.queryBackoffAttempts >= 4) {
                addContactActivity.rateLimitedErrorView.setVisibility(View.VISIBLE);
                return;
            }
            addContactActivity.progressIndicatorView.setVisibility(View.VISIBLE);
            addContactActivity.lookupTask = new ContactLookupTask(addContactActivity, buildFullNumber(trim, phone));
            addContactActivity.lookupTask.executeOnExecutor(addContactActivity.lookupExecutor, new Void[0]);
        }
    }


}
