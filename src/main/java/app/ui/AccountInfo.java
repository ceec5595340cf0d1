package app.ui;

import android.content.SharedPreferences;

import app.fieldstats.JidUtils;
import app.ui.jid.InvalidJidException;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;

import com.lanvedor.util.Log;

import d.g.t.AppPreferences;

/**
 * The own account, as registration stored it in the app's preferences: the country code and the
 * phone number it was registered with, the push name and the about text. Without a registration
 * selfJid and me are null.
 */
public class AccountInfo {
    public static final String KEY_COUNTRY_CODE = "cc";
    public static final String KEY_PHONE = "ph";
    public static final String KEY_PUSH_NAME = "push_name";
    public static final String KEY_STATUS = "my_current_status";

    private static volatile AccountInfo instance;

    public final AppPreferences preferences;
    public volatile UserJid selfJid;
    public volatile ChatInfo me;

    public AccountInfo(AppPreferences preferences) {
        this.preferences = preferences;
        load();
    }

    public static AccountInfo getInstance() {
        if (instance == null) {
            synchronized (AccountInfo.class) {
                if (instance == null) {
                    instance = new AccountInfo(AppPreferences.getInstance());
                }
            }
        }
        return instance;
    }

    /** Reads the account from the preferences; registration calls it after storing the account there. */
    public void load() {
        SharedPreferences prefs = this.preferences.prefs;
        String countryCode = prefs.getString(KEY_COUNTRY_CODE, null);
        String phone = prefs.getString(KEY_PHONE, null);
        if (countryCode == null || phone == null) {
            Log.i("accountinfo/load/no-registration");
            this.selfJid = null;
            this.me = null;
            return;
        }
        UserJid jid;
        try {
            jid = UserJid.get(countryCode + phone);
        } catch (InvalidJidException e) {
            Log.w("accountinfo/load/bad-number " + countryCode + " " + phone);
            this.selfJid = null;
            this.me = null;
            return;
        }
        ChatInfo own = new ChatInfo(jid);
        own.pushName = prefs.getString(KEY_PUSH_NAME, null);
        own.status = prefs.getString(KEY_STATUS, null);
        own.isRegistered = true;
        this.selfJid = jid;
        this.me = own;
    }

    // The calling code the account was registered with, or null without a registration.
    public String getCountryCode() {
        return this.preferences.prefs.getString(KEY_COUNTRY_CODE, null);
    }

    // The own about text, or null without an account.
    public String getStatus() {
        ChatInfo own = this.me;
        return own == null ? null : own.status;
    }

    // Whether the jid is the own account, on any of its devices.
    public boolean isFiltered(Jid jid) {
        return JidUtils.sameUser(this.selfJid, jid);
    }
}
