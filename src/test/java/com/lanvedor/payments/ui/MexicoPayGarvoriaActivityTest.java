package com.lanvedor.payments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.core.bloks.BloksDialogOwner;
import app.core.messagelinks.model.PaymentTransaction;
import app.payments.CardholderNameStore;
import app.payments.PaymentManager;
import app.payments.PaymentMethodStore;
import app.payments.PaymentsStateStore;
import app.payments.data.MexicoCardCountryData;
import app.payments.pin.PinRetryTracker;
import app.ui.AccountInfo;
import app.velrevo.model.CardPaymentMethod;

import com.lanvedor.garvoria.ui.GarvoriaDialogFragment;

import d.g.t.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.garvoria.ScreenServer;
import server.payments.PaymentsServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Mexican payments screens, started from the manifest over the screen and payments stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MexicoPayGarvoriaActivityTest {
    static final String ME = "5215550100@user.lanvedor.com";

    private ScreenServer screens;
    private PaymentsServer payments;

    /** What a screen hears back, in order. */
    static class Outcomes extends BloksDialogOwner {
        final List<String> names = new ArrayList<>();
        final List<Map<String, String>> params = new ArrayList<>();

        Outcomes() {
            super(null, null);
        }

        @Override
        public void onResultWithParams(String outcome, Map<String, String> given) {
            names.add(outcome);
            params.add(given);
        }

        /** The outcome told last, once one is told. */
        String await() throws InterruptedException {
            for (int i = 0; i < 200 && names.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return names.get(names.size() - 1);
        }

        Map<String, String> last() {
            return params.get(params.size() - 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        PaymentsTestState.reset();
        AppPreferences.getInstance().edit().putString("cc", "52").putString("ph", "15550100").commit();
        AccountInfo.getInstance().load();
        screens = ScreenServer.start(0);
        System.setProperty(GarvoriaDialogFragment.SERVER_PROPERTY, screens.getAddress());
        payments = new PaymentsServer(0);
        payments.start();
        System.setProperty(PaymentManager.SERVER_PROPERTY, payments.address());
    }

    @After
    public void tearDown() throws Exception {
        screens.stop();
        payments.stop();
        System.clearProperty(GarvoriaDialogFragment.SERVER_PROPERTY);
        System.clearProperty(PaymentManager.SERVER_PROPERTY);
        PaymentsStateStore.getInstance().clear();
        PaymentsTestState.restore();
    }

    private static MexicoPayGarvoriaActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MexicoPayGarvoriaActivity.class).putExtras(extras);
        return Robolectric.buildActivity(MexicoPayGarvoriaActivity.class, intent).setup().get();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The screen the activity shows now, once served. */
    private static GarvoriaDialogFragment shown(MexicoPayGarvoriaActivity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            GarvoriaDialogFragment fragment = (GarvoriaDialogFragment) activity.getSupportFragmentManager().findFragmentById(com.lanvedor.R.id.garvoria_fragment_container_view);
            if (fragment != null && fragment.garvoriaContext != null) {
                return fragment;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen shown");
    }

    /** The screen shown after the given one. */
    private static GarvoriaDialogFragment next(MexicoPayGarvoriaActivity activity, GarvoriaDialogFragment before) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            GarvoriaDialogFragment fragment = shown(activity);
            if (fragment != before) {
                return fragment;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no next screen");
    }

    private static List<String> texts(GarvoriaDialogFragment fragment) {
        List<String> shown = new ArrayList<>();
        texts(fragment.frame, shown);
        return shown;
    }

    private static void fields(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Types each text into the screen's fields, in order, and taps the button. */
    private static void fill(GarvoriaDialogFragment fragment, String button, String... typed) {
        List<EditText> fields = new ArrayList<>();
        fields(fragment.frame, fields);
        assertEquals(typed.length, fields.size());
        for (int i = 0; i < typed.length; i++) {
            fields.get(i).setText(typed[i]);
        }
        ArrayList<View> labels = new ArrayList<>();
        fragment.frame.findViewsWithText(labels, button, View.FIND_VIEWS_WITH_TEXT);
        labels.removeIf(label -> !button.equals(((TextView) label).getText().toString()));
        ((View) labels.get(0).getParent()).performClick();
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aNewUserAcceptsTheTermsAddsACardCreatesThePinAndPaysAContact() throws Exception {
        String luis = "525512300302@user.lanvedor.com";
        payments.answer("accept-tos", new JSONObject().put("account", luis));
        // As the chat's Payment starts it.
        MexicoPayGarvoriaActivity terms = open(new Intent().putExtra("extra_setup_mode", 1).putExtra(IndiaUpiPaymentActivity.EXTRA_RECEIVER_JID, luis));
        GarvoriaDialogFragment termsScreen = shown(terms);
        assertEquals(List.of("Payments: accept the terms of service to send and receive money", "Accept"), texts(termsScreen));
        fill(termsScreen, "Accept");
        await(terms::isFinishing);
        MexicoPaymentActivity payment = Robolectric.buildActivity(MexicoPaymentActivity.class, shadowOf(terms).getNextStartedActivity()).setup().get();

        // The card and the PIN come before paying.
        ShadowActivity.IntentForResult setup = shadowOf(payment).getNextStartedActivityForResult();
        MexicoPayGarvoriaActivity card = Robolectric.buildActivity(MexicoPayGarvoriaActivity.class, setup.intent).setup().get();
        GarvoriaDialogFragment form = shown(card);
        fill(form, "Add card", "", "12/40", "123", "Luis", "Ruiz", "Paz", "01/02/1990");
        GarvoriaDialogFragment refused = next(card, form);
        assertEquals("Refused: error " + PaymentsServer.ERROR_CARD_INVALID, texts(refused).get(0));
        fill(refused, "Add card", "4111 1111 1111 1111", "12/40", "123", "Luis", "Ruiz", "Paz", "01/02/1990");
        GarvoriaDialogFragment pin = next(card, refused);
        assertEquals(List.of("Debit card •••• 1111 added", "Create your payments PIN", "", "Create PIN"), texts(pin));
        fill(pin, "Create PIN", "2468");
        await(card::isFinishing);
        shadowOf(payment).receiveResult(setup.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertFalse(payment.isFinishing());
        assertEquals("1111", ((CardPaymentMethod) PaymentMethodStore.getInstance().getAllMethods().get(0)).lastFour);

        // The payment's PIN is checked on the PIN screen.
        payment.paymentView.amountInput.setText("150");
        payment.findViewById(com.lanvedor.R.id.send_payment_button).performClick();
        ShadowActivity.IntentForResult pinCheck = shadowOf(payment).getNextStartedActivityForResult();
        MexicoPayGarvoriaActivity confirm = Robolectric.buildActivity(MexicoPayGarvoriaActivity.class, pinCheck.intent).setup().get();
        fill(shown(confirm), "Confirm", "2468");
        await(confirm::isFinishing);
        shadowOf(payment).receiveResult(pinCheck.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        await(() -> payment.transaction != null);
        assertEquals(PaymentTransaction.STATUS_SEND_PENDING, payment.transaction.status);
        assertEquals("MXN", payment.transaction.currencyCode);
        assertEquals("150.00", payment.transaction.amount.toString());
    }

    @Test
    public void wrongPinsCountDownThenLockThePinEvenForTheRightOne() throws Exception {
        payments.answer("accept-tos", new JSONObject().put("account", ME));
        payments.answer("set-pin", new JSONObject().put("account", ME).put("pin", "2468"));
        MexicoPayGarvoriaActivity activity = open(new Intent().putExtra("screen_name", "mxpay_p_pin"));

        GarvoriaDialogFragment screen = shown(activity);
        fill(screen, "Confirm", "1111");
        screen = next(activity, screen);
        assertEquals("Wrong PIN. Tries left: 2", texts(screen).get(0));
        fill(screen, "Confirm", "1111");
        screen = next(activity, screen);
        fill(screen, "Confirm", "1111");
        // The third wrong PIN: the server's lock is shown, until when it lasts.
        screen = next(activity, screen);
        long nextTry = PinRetryTracker.getInstance().getNextRetryTimestamp();
        assertTrue(nextTry > System.currentTimeMillis());
        assertEquals(List.of("Too many wrong PINs: try again after " + new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(nextTry))), texts(screen));
        assertEquals(nextTry, Long.parseLong(activity.resolveParam(params("case", "get_pin_retry_ts"), "")));

        Outcomes right = new Outcomes();
        activity.dispatchAction("verify_pin", params("pin", "2468"), right);
        assertEquals("pin_rate_limited", right.await());
    }

    @Test
    public void aCardIsAddedOnlyWithAValidNumberAndCannotSetANewPin() throws Exception {
        payments.answer("accept-tos", new JSONObject().put("account", ME));
        MexicoPayGarvoriaActivity activity = open(new Intent().putExtra("screen_name", "mxpay_p_add_debit_card"));
        Map<String, String> card = params("first_name", "Ana", "first_last_name", "Ruiz", "second_last_name", "Paz", "dob", "01/02/1990",
                "expiry_date", "12/40", "cvv", "123");

        card.put("card_number", "4111 1111 1111 1112");
        Outcomes refused = new Outcomes();
        activity.dispatchAction("add_card", new HashMap<>(card), refused);
        assertEquals("on_failure", refused.await());
        assertEquals(String.valueOf(PaymentsServer.ERROR_CARD_INVALID), refused.last().get("error_code"));
        assertNull(CardholderNameStore.getInstance().getSavedNameKey());

        card.put("card_number", "4111 1111 1111 1111");
        Outcomes added = new Outcomes();
        activity.dispatchAction("add_card", new HashMap<>(card), added);
        // The card still wants its code: the outcome is its verification type.
        assertEquals("otp", added.await());
        String credential = added.last().get("credential_id");
        assertEquals("Debit card •••• 1111", added.last().get("readable_name"));
        assertEquals("0", added.last().get("is_card_verified"));
        assertEquals(CardholderNameStore.getInstance().computeNameKey(" ana", "RUIZ", "Paz "), CardholderNameStore.getInstance().getSavedNameKey());

        Outcomes oldest = new Outcomes();
        activity.dispatchAction("get_oldest_credential", new HashMap<>(), oldest);
        assertEquals("on_success", oldest.await());
        assertEquals(params("credential_id", credential, "last4", "1111", "remaining_cards", "1", "remaining_retries", "3"), oldest.last());

        // No bank verified the card, so it cannot set a new PIN; its tries left are kept.
        Outcomes reset = new Outcomes();
        activity.dispatchAction("reset_pin_from_card", params("credential_id", credential, "last8", "11111111", "cvv", "123", "pin", "1357"), reset);
        assertEquals("on_failure", reset.await());
        assertEquals("2", reset.last().get("remaining_retries"));
        CardPaymentMethod stored = PaymentMethodStore.getInstance().getMethod(credential);
        assertEquals(2, ((MexicoCardCountryData) stored.countryData).getRemainingPinRetries());

        // Removing the last card removes the payments account.
        Outcomes removed = new Outcomes();
        activity.dispatchAction("remove_credential", params("credential_id", credential, "remaining_cards", "1"), removed);
        assertEquals("on_success", removed.await());
        for (int i = 0; i < 100 && !PaymentMethodStore.getInstance().getAllMethods().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(PaymentMethodStore.getInstance().getAllMethods().isEmpty());
        assertEquals(PaymentsServer.ERROR_NO_TOS, payments.answer("mx-add-card", new JSONObject().put("account", ME).put("card-number", "4111111111111111")).optInt("error"));
    }

    @Test
    public void casesPickTheFirstMatchingPatternAndReportBadRegexes() {
        MexicoPayGarvoriaActivity activity = open(new Intent().putExtra("screen_name", "mxpay_p_add_debit_card"));
        assertEquals("VISA", activity.resolveParam(params("case", "get_card_network", "VISA", "^4"), "4111 1111"));
        assertEquals("Unknown", activity.resolveParam(params("case", "get_card_network", "VISA", "^4"), "5500 0000"));
        assertEquals("on_success", activity.resolveParam(params("case", "regex_check", "regex", "^[a-z]+$"), "ABC"));
        assertEquals("on_exception", activity.resolveParam(params("case", "regex_check", "regex", "[a-"), "abc"));
        assertEquals("Try later", activity.resolveParam(params("case", "get_error_string", "100", "Try later"), "1444"));
        assertEquals("", activity.resolveParam(params(), "x"));
    }
}
