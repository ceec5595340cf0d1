package app.payments;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The names of the account's cardholder, kept only as a key: a digest of the three names, so a
 * later card can be told to have the same holder without the names being stored.
 */
public class CardholderNameStore {
    public static final String KEY = "cardholder_name_key";

    public static volatile CardholderNameStore instance;

    public final PaymentsStateStore state;

    public CardholderNameStore(PaymentsStateStore state) {
        this.state = state;
    }

    public static CardholderNameStore getInstance() {
        if (instance == null) {
            synchronized (CardholderNameStore.class) {
                if (instance == null) {
                    instance = new CardholderNameStore(PaymentsStateStore.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Null until names are saved.
     */
    public String getSavedNameKey() {
        return this.state.preferences.getString(KEY, null);
    }

    public void saveNames(String firstName, String firstLastName, String secondLastName) {
        this.state.preferences.edit().putString(KEY, computeNameKey(firstName, firstLastName, secondLastName)).commit();
    }

    /**
     * The same for names that differ only in case or surrounding spaces.
     */
    public String computeNameKey(String firstName, String firstLastName, String secondLastName) {
        String names = (firstName.trim() + "\n" + firstLastName.trim() + "\n" + secondLastName.trim()).toLowerCase(Locale.ROOT);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(names.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
