/*
 * Runs the Mexico card and PIN setup screens that Garvoria drives. Garvoria asks for work through
 * dispatchAction, which starts a request or background task for each action name. The static
 * handle methods then turn a result or error into string params for the BloksDialogOwner that
 * asked. Garvoria queries that need a direct answer go through resolveParam, which picks its
 * branch from the "case" entry. The 3DS step uses shared state across calls: the owner stored
 * under "verify_card_3ds" in permissionChecker.listeners, the browser result in onActivityResult,
 * and notificationListener, which is added after a successful browser return and removed on back
 * and destroy.
 */
package com.lanvedor.payments.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvedor.R;
import com.lanvedor.WaInAppBrowsingActivity;
import com.lanvedor.util.Log;

import app.ui.AppGlobals;
import app.ui.AccountInfo;
import app.core.bloks.BloksDialogOwner;
import app.garvoria.PermissionChecker;
import app.garvoria.ui.ChooserHelper;
import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;
import app.util.LogUtil;
import app.velrevo.PaymentMethodUpdater;
import app.velrevo.ReceiptManager;
import app.velrevo.model.CardCountryData;
import app.velrevo.model.CardPaymentMethod;
import app.velrevo.model.CountryData;
import app.core.messagelinks.model.PaymentMethod;
import app.payments.CardholderNameStore;
import app.core.payments.PaymentResult;
import app.payments.PaymentManager;
import app.payments.PaymentNotificationManager;
import app.payments.PaymentSetupSteps;
import app.payments.PaymentsRequestHandler;
import app.payments.PaymentsRequestSender;
import app.payments.PaymentsResponse;
import app.payments.PaymentsStateStore;
import app.payments.actions.MexicoAddCardAction;
import app.payments.actions.MexicoAddCardVerifAction;
import app.payments.actions.MexicoEditCardAction;
import app.payments.actions.MexicoPennyDropStatusAction;
import app.payments.actions.MexicoRemoveAccountAction;
import app.payments.actions.MexicoResendVerificationAction;
import app.payments.actions.MexicoResetPinAction;
import app.payments.actions.MexicoVerifyCardAction;
import app.payments.actions.PennyDropStatusResponseHandler;
import app.payments.actions.RemoveAccountRequest;
import app.payments.actions.VerifyCardResponseHandler;
import app.payments.data.MexicoCardCountryData;
import payments.ui.listeners.MexicoPayGarvoriaPaymentDetailsCallback;
import app.payments.listeners.BasePaymentGarvoriaActivity;
import app.payments.listeners.CardVerificationRequestCallback;
import app.payments.listeners.ChangePinResultCallback;
import payments.ui.listeners.TransactionAmountComparator;
import app.payments.listeners.EditCardResultCallback;
import payments.ui.listeners.MexicoPayGarvoriaBalanceCallback;
import app.payments.listeners.PaymentIntentUtils;
import app.payments.listeners.PennyDropStatusCallback;
import app.payments.listeners.PinRetriesUpdatedCallback;
import payments.ui.listeners.MexicoPayGarvoriaSelectionCallback;
import payments.ui.listeners.MexicoPayGarvoriaStatusCallback;
import app.payments.listeners.RetryCountUpdate;
import app.payments.listeners.SetupScreenResolver;
import payments.ui.listeners.MexicoPayGarvoriaPaymentCallback;
import payments.ui.listeners.MexicoPayGarvoriaResultCallback;
import app.payments.pin.ChangePinResponseHandler;
import app.payments.pin.PinManager;
import app.payments.pin.PinRequestId;
import app.payments.pin.PinRetryTracker;
import app.payments.pin.VerifyPinResponseHandler;
import app.payments.pin.errors.PinError;
import app.payments.text.DeviceIdProvider;
import app.time.Clock;
import app.util.AsyncTaskRunner;
import app.util.Preconditions;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Garvoria host screen for card and PIN setup. Every request ends by reporting a named outcome such
 * as "on_success" or "on_failure" to the BloksDialogOwner that asked, with string params where
 * needed. Unknown actions go to the base class.
 */
public class MexicoPayGarvoriaActivity extends BasePaymentGarvoriaActivity {
    /**
     * Singletons are fetched once when the activity is built, and the action objects created below
     * receive these same instances.
     */
    public final Clock clock = Clock.getInstance();
    public final AppGlobals appGlobals = AppGlobals.getInstance();
    public final AccountInfo appState = AccountInfo.getInstance();
    public final TaskExecutor taskExecutor = AsyncTaskRunner.getInstance();
    public final PermissionChecker permissionChecker = PermissionChecker.INSTANCE;
    public final DeviceIdProvider deviceIdProvider = DeviceIdProvider.getInstance();
    public final PaymentManager paymentManager = PaymentManager.getInstance();
    public final PinManager pinManager = PinManager.getInstance();
    public final PaymentSetupSteps setupSteps = PaymentSetupSteps.getInstance();
    public final PinRetryTracker pinRetryTracker = PinRetryTracker.getInstance();
    public final PaymentsRequestSender requestSender = PaymentsRequestSender.getInstance();
    public final ReceiptManager receiptManager = ReceiptManager.getInstance();
    public final CardholderNameStore nameStore = CardholderNameStore.getInstance();
    public final PaymentsStateStore stateStore = PaymentsStateStore.getInstance();
    public final SetupScreenResolver screenResolver = SetupScreenResolver.getInstance();
    public final PaymentNotificationManager notificationManager = PaymentNotificationManager.instance;
    /**
     * A single listener instance is kept so that every removeListener call passes the same object
     * that addListener registered.
     */
    public final PaymentNotificationManager.MexicoPayGarvoriaBalanceListener notificationListener = new MexicoPayGarvoriaBalanceCallback(this);

    /**
     * Assumes that on success paymentMethod is a CardPaymentMethod whose countryData is
     * MexicoCardCountryData; a null countryData fails checkNotNull and any other type fails the
     * cast. On error the empty map goes to sendFailure, so only error_code is sent.
     */
    public static void handleCardVerificationRequestResult(MexicoPayGarvoriaActivity mexicoPayGarvoriaActivity, BloksDialogOwner garvoriaDialogOwner, PaymentMethod paymentMethod, PaymentResult error) {
        HashMap hashMap = new HashMap();
        if (error == null) {
            CountryData countryData = ((CardPaymentMethod) paymentMethod).countryData;
            Preconditions.checkNotNull(countryData);
            MexicoCardCountryData data = (MexicoCardCountryData) countryData;
            // The verification type can be null, and HashMap keeps a null value under
            // pending_verification.
            hashMap.put("pending_verification", ((CardCountryData) data).verificationType);
            hashMap.put("next_resend_ts", String.valueOf(data.nextResendTimestamp));
            hashMap.put("remaining_resends", String.valueOf(data.remainingResends));
            hashMap.put("3ds_url", data.threeDsUrl);
            garvoriaDialogOwner.onResultWithParams("on_success", hashMap);
            return;
        }
        sendFailure(mexicoPayGarvoriaActivity, hashMap, error.code, garvoriaDialogOwner);
    }

    /**
     * The returned card data is not read; success sends a bare on_success and failure sends only
     * error_code.
     */
    public static void handleEditCardResult(MexicoPayGarvoriaActivity mexicoPayGarvoriaActivity, BloksDialogOwner garvoriaDialogOwner, MexicoCardCountryData data, PaymentResult error) {
        HashMap hashMap = new HashMap();
        if (error == null) {
            garvoriaDialogOwner.onResult("on_success");
        } else {
            sendFailure(mexicoPayGarvoriaActivity, hashMap, error.code, garvoriaDialogOwner);
        }
    }

    /**
     * A failure also reports how many validation attempts remain. For example, error code 5 on a
     * card with remainingValidates 2 gives on_failure with remaining_validates "2" and error_code
     * "5". Without a card the count is reported as "0".
     */
    public static void handleVerifyCardResult(MexicoPayGarvoriaActivity mexicoPayGarvoriaActivity, BloksDialogOwner garvoriaDialogOwner, CardPaymentMethod cardPaymentMethod, PaymentResult error) {
        HashMap hashMap = new HashMap();
        if (error == null) {
            garvoriaDialogOwner.onResult("on_success");
            return;
        }
        if (cardPaymentMethod != null) {
            CountryData countryData = cardPaymentMethod.countryData;
            Preconditions.checkNotNull(countryData);
            hashMap.put("remaining_validates", String.valueOf(((MexicoCardCountryData) countryData).remainingValidates));
        } else {
            hashMap.put("remaining_validates", "0");
        }
        sendFailure(mexicoPayGarvoriaActivity, hashMap, error.code, garvoriaDialogOwner);
    }

    /**
     * Acts only when an owner is registered under "verify_card_3ds" and the node tag is exactly
     * "threeDS"; in every other case nothing is reported. Success needs both no error-code
     * attribute and a non-null card.
     */
    public static void handleThreeDsNotification(MexicoPayGarvoriaActivity mexicoPayGarvoriaActivity, IqNode iqNode, CardPaymentMethod cardPaymentMethod) {
        BloksDialogOwner garvoriaDialogOwner = mexicoPayGarvoriaActivity.permissionChecker.listeners.get("verify_card_3ds");
        boolean equals = iqNode.tag.equals("threeDS");
        if (garvoriaDialogOwner != null && equals) {
            CapabilityEntry errorEntry = iqNode.getAttribute("error-code");
            String errorCode;
            if (errorEntry != null) {
                errorCode = errorEntry.value;
            } else {
                errorCode = null;
            }
            HashMap hashMap = new HashMap();
            if (errorCode == null && cardPaymentMethod != null) {
                CardCountryData data = (MexicoCardCountryData) cardPaymentMethod.countryData;
                // Missing country data counts as unverified, so the value is "1" only when data
                // exists and verified is true.
                hashMap.put("is_card_verified", (data != null && data.verified) ? "1" : "0");
                garvoriaDialogOwner.onResultWithParams("on_success", hashMap);
            } else {
                // errorCode is null here when the node had no error-code attribute but the card
                // was null, so on_failure can carry a null error_code.
                hashMap.put("error_code", errorCode);
                garvoriaDialogOwner.onResultWithParams("on_failure", hashMap);
            }
        }
    }

    /**
     * i is the remaining retry count from the reset attempt. On error with i at zero or above,
     * that count is first written to the stored payment method for credentialId on the updater's
     * executor. PinRetriesUpdatedCallback receives the owner and the map that already holds
     * remaining_retries. A negative i, for example -1, reports on_failure at once with
     * remaining_retries "-1". Neither failure path adds error_code.
     */
    public static void handleResetPinResult(MexicoPayGarvoriaActivity mexicoPayGarvoriaActivity, String credentialId, BloksDialogOwner garvoriaDialogOwner, PaymentResult error, int i) {
        if (error != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("remaining_retries", String.valueOf(i));
            if (i >= 0) {
                PaymentMethodUpdater updater = mexicoPayGarvoriaActivity.paymentManager.getMethodUpdater();
                RetryCountUpdate retryCountUpdate = new RetryCountUpdate(i);
                PinRetriesUpdatedCallback callback = new PinRetriesUpdatedCallback(garvoriaDialogOwner, hashMap);
                TaskExecutor executor = updater.executor;
                // The task gets the updater's own store and observers, so the new retry count goes
                // through the same path as other method updates; the last argument is passed as
                // null.
                PaymentMethodUpdater.UpdateTask task = new PaymentMethodUpdater.UpdateTask(updater.store, updater.observers, credentialId, retryCountUpdate, callback, null);
                ((AsyncTaskRunner) executor).execute(task, new Void[0]);
                return;
            }
            garvoriaDialogOwner.onResultWithParams("on_failure", hashMap);
            return;
        }
        garvoriaDialogOwner.onResult("on_success");
    }

    /**
     * Two error codes get their own outcomes and read extra data through a PinError cast, which
     * requires errors with those codes to be PinError instances. Code 1440 gives pin_incorrect
     * with remaining_retries, code 1441 gives pin_rate_limited with next_retry_ts, and any other
     * code gives on_failure with error_code.
     */
    public static void handleVerifyPinResult(MexicoPayGarvoriaActivity mexicoPayGarvoriaActivity, BloksDialogOwner garvoriaDialogOwner, PaymentResult error) {
        if (error != null) {
            HashMap hashMap = new HashMap();
            int i = error.code;
            if (i == 1440) {
                hashMap.put("remaining_retries", String.valueOf(((PinError) error).getRemainingRetries()));
                garvoriaDialogOwner.onResultWithParams("pin_incorrect", hashMap);
                return;
            } else if (i == 1441) {
                hashMap.put("next_retry_ts", String.valueOf(((PinError) error).getNextRetryTimestamp()));
                garvoriaDialogOwner.onResultWithParams("pin_rate_limited", hashMap);
                return;
            } else {
                sendFailure(mexicoPayGarvoriaActivity, hashMap, i, garvoriaDialogOwner);
                return;
            }
        }
        garvoriaDialogOwner.onResult("on_success");
    }

    /**
     * str, str2 and str3 are the three name parts, and str4 is an optional outcome name. Names are
     * saved only while no saved name key exists, so an earlier saved key is never replaced here.
     * For example, verificationType "otp" with an empty str4 reports outcome "otp"; a null type
     * reports "no_type"; str4 "done" reports "done". The success map always carries the same seven
     * keys.
     */
    public static void handleAddCardResult(MexicoPayGarvoriaActivity mexicoPayGarvoriaActivity, String str, String str2, String str3, BloksDialogOwner garvoriaDialogOwner, String str4, PaymentMethod paymentMethod, PaymentResult error) {
        HashMap hashMap = new HashMap();
        if (error == null) {
            if (TextUtils.isEmpty(mexicoPayGarvoriaActivity.nameStore.getSavedNameKey())) {
                mexicoPayGarvoriaActivity.nameStore.saveNames(str, str2, str3);
            }
            CountryData countryData = ((CardPaymentMethod) paymentMethod).countryData;
            Preconditions.checkNotNull(countryData);
            MexicoCardCountryData data = (MexicoCardCountryData) countryData;
            String str5 = ((CardCountryData) data).verificationType;
            // The outcome name is the card's verification type, or "no_type" when it is null. A
            // non-empty str4 overrides both. Garvoria branches on this name.
            if (str5 == null) {
                str5 = "no_type";
            }
            hashMap.put("credential_id", ((CardPaymentMethod) paymentMethod).credentialId);
            hashMap.put("next_resend_ts", String.valueOf(data.nextResendTimestamp));
            hashMap.put("remaining_resends", String.valueOf(data.remainingResends));
            hashMap.put("3ds_url", data.threeDsUrl);
            // appResources comes from the base class and is used to build a display name for the
            // new card.
            hashMap.put("readable_name", ChooserHelper.getReadableName(mexicoPayGarvoriaActivity.appResources, paymentMethod));
            // Encoded as "1" or "0", the same convention handleThreeDsNotification uses.
            hashMap.put("is_card_verified", ((CardCountryData) data).verified ? "1" : "0");
            hashMap.put("card_type", CardPaymentMethod.getTypeName(paymentMethod.type));
            if (!TextUtils.isEmpty(str4)) {
                str5 = str4;
            }
            garvoriaDialogOwner.onResultWithParams(str5, hashMap);
            return;
        }
        // The error is logged before reporting, and the empty map means only error_code reaches
        // Garvoria.
        LogUtil.logWith("Pay: MexicoPayGarvoriaActivity/mx-add-card error: ", error);
        sendFailure(mexicoPayGarvoriaActivity, hashMap, error.code, garvoriaDialogOwner);
    }

    /**
     * The caller's map is reused and changed in place, so entries added earlier, such as
     * remaining_validates, go out together with error_code. A null map is replaced with a new one.
     * For example, code 7 adds error_code "7" and reports on_failure.
     */
    public static void sendFailure(MexicoPayGarvoriaActivity mexicoPayGarvoriaActivity, Map map, int i, BloksDialogOwner garvoriaDialogOwner) {
        Map hashMap;
        if (map == null) {
            hashMap = new HashMap();
        } else {
            hashMap = map;
        }
        hashMap.put("error_code", String.valueOf(i));
        garvoriaDialogOwner.onResultWithParams("on_failure", hashMap);
    }

    /**
     * Reports the updated resend schedule so Garvoria can show when the next resend is allowed and
     * how many are left.
     */
    public static void handleResendResult(MexicoPayGarvoriaActivity mexicoPayGarvoriaActivity, BloksDialogOwner garvoriaDialogOwner, PaymentMethod paymentMethod, PaymentResult error) {
        HashMap hashMap = new HashMap();
        if (error == null) {
            CountryData countryData = ((CardPaymentMethod) paymentMethod).countryData;
            Preconditions.checkNotNull(countryData);
            MexicoCardCountryData data = (MexicoCardCountryData) countryData;
            hashMap.put("next_resend_ts", String.valueOf(data.nextResendTimestamp));
            hashMap.put("remaining_resends", String.valueOf(data.remainingResends));
            garvoriaDialogOwner.onResultWithParams("on_success", hashMap);
            return;
        }
        sendFailure(mexicoPayGarvoriaActivity, hashMap, error.code, garvoriaDialogOwner);
    }

    @Override
    public String resolveParam(Map<String, String> map, String str) {
        String str2 = "";
        String remove = map.remove("case");
        if (TextUtils.isEmpty(remove)) {
            return str2;
        }
        // c selects the branch: 0 for get_card_network, 1 for get_pin_retry_ts, and 65535 (the
        // largest char value) for no match. Each branch compares the hash first and then calls
        // equals, so a different string with the same hash is not selected.
        char c = 65535;
        int hashCode = remove.hashCode();
        if (hashCode != 580608584) {
            if (hashCode == 1785060649 && remove.equals("get_pin_retry_ts")) {
                c = 1;
            }
        } else if (remove.equals("get_card_network")) {
            c = 0;
        }
        if (c == 0) {
            // Whitespace is stripped before matching, so "5 1 2" is tested as "512"; each other
            // map entry maps a network name key to a regex value.
            String replaceAll = str.replaceAll("\\s", "");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Returns the first key whose regex finds a match anywhere in the input, following
                // the map's iteration order. This branch has no catch, so a value that is not a
                // valid regex throws PatternSyntaxException out of the method.
                if (Pattern.compile(entry.getValue()).matcher(replaceAll).find()) {
                    return entry.getKey();
                }
            }
            return "Unknown";
        } else if (c != 1) {
            // "case" is put back and removed again, so caseName equals remove and the map again
            // lacks "case" when the switch runs.
            map.put("case", remove);
            String caseName = map.remove("case");
            if (TextUtils.isEmpty(caseName)) {
                return str2;
            }
            switch (caseName) {
                // Matches case-insensitively and uses find on the unstripped input. For example,
                // regex "^ab" on "ABc" gives on_success. An invalid pattern gives on_exception and
                // no match gives on_failure. A missing "regex" entry fails checkNotNull.
                case "regex_check": {
                    String regex = map.get("regex");
                    Preconditions.checkNotNull(regex);
                    try {
                        if (Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(str).find()) {
                            return "on_success";
                        }
                    } catch (PatternSyntaxException e) {
                        return "on_exception";
                    }
                    return "on_failure";
                }
                // Reports "1" only when the biometric helper is available and its state is not 1;
                // otherwise it reports "0".
                case "can_set_bio":
                    if (this.biometricHelper.isAvailable() && this.biometricHelper.getState() != 1) {
                        return "1";
                    }
                    return "0";
                // str is passed to the ToS URI provider and the result is returned as a string.
                case "get_tos_uri":
                    return this.tosUriProvider.getTosUri(str).toString();
                // str is used as a key into the remaining map of error strings. A missing or empty
                // entry falls back to key "100", and the result is null when that key is missing
                // too.
                case "get_error_string": {
                    String errorString = map.get(str);
                    if (TextUtils.isEmpty(errorString)) {
                        errorString = map.get("100");
                    }
                    return errorString;
                }
                default:
                    return str2;
            }
        } else {
            return String.valueOf(this.pinRetryTracker.getNextRetryTimestamp());
        }
    }

    @Override
    public void dispatchAction(String str, Map<String, String> map, BloksDialogOwner garvoriaDialogOwner) {
        if (TextUtils.isEmpty(str)) {
            garvoriaDialogOwner.onResult("");
            return;
        }
        switch (str) {
            case "accept_tos":
                // There are three failure paths. A request error and a response error both report
                // on_failure with error_code. A response marked failed reports a bare on_failure
                // with no params.
                this.requestSender.acceptTos(new PaymentsRequestHandler.Callback() {
                    @Override
                    public void onRequestError(PaymentResult error) {
                        LogUtil.logWith("PAY: MexicoPayGarvoriaActivity/TOS onRequestError: ", error);
                        MexicoPayGarvoriaActivity.sendFailure(MexicoPayGarvoriaActivity.this, null, error.code, garvoriaDialogOwner);
                    }

                    @Override
                    public void onResponseSuccess(PaymentsResponse response) {
                        if (response.failed) {
                            garvoriaDialogOwner.onResult("on_failure");
                        } else {
                            // The "tos_no_wallet" step is marked complete only after the server
                            // accepts the terms, before the next screen is chosen.
                            MexicoPayGarvoriaActivity.this.setupSteps.markComplete(MexicoPayGarvoriaActivity.this.setupSteps.getStep("tos_no_wallet"));
                            HashMap hashMap = new HashMap();
                            Intent activityIntent = MexicoPayGarvoriaActivity.this.getIntent();
                            // In setup mode, unless this is the receive NUX, the flow continues in
                            // MexicoPaymentActivity with the same extras. An empty "screen" then
                            // tells Garvoria there is no next screen here.
                            if (activityIntent != null
                                    && MexicoPayGarvoriaActivity.this.getIntent().getIntExtra("extra_setup_mode", 0) != 0
                                    && !MexicoPayGarvoriaActivity.this.getIntent().getBooleanExtra("extra_receive_nux", false)) {
                                Intent intent = new Intent(MexicoPayGarvoriaActivity.this.getApplicationContext(), MexicoPaymentActivity.class);
                                PaymentIntentUtils.copyExtras(MexicoPayGarvoriaActivity.this.getIntent(), intent);
                                MexicoPayGarvoriaActivity.this.launchActivity(intent);
                                hashMap.put("screen", "");
                            } else {
                                String screen;
                                // The next Garvoria screen depends on the resolver's current
                                // screen name: "pin_nux_create" when it is
                                // "mxpay_p_pin_nux_create", otherwise "add_debit_card".
                                if ("mxpay_p_pin_nux_create".equals(MexicoPayGarvoriaActivity.this.screenResolver.getScreenName())) {
                                    screen = "pin_nux_create";
                                } else {
                                    screen = "add_debit_card";
                                }
                                hashMap.put("screen", screen);
                            }
                            garvoriaDialogOwner.onResultWithParams("on_success", hashMap);
                        }
                    }

                    @Override
                    public void onResponseError(PaymentResult error) {
                        LogUtil.logWith("PAY: MexicoPayGarvoriaActivity/TOS onResponseError: ", error);
                        MexicoPayGarvoriaActivity.sendFailure(MexicoPayGarvoriaActivity.this, null, error.code, garvoriaDialogOwner);
                    }
                });
                break;
            // A new request id is generated for each attempt. A missing "pin" entry passes null to
            // the service. The outcome goes through MexicoPayGarvoriaResultCallback, which is
            // built with this activity and the owner.
            case "verify_pin": {
                PinManager pinManager = this.pinManager;
                String pin = map.get("pin");
                MexicoPayGarvoriaResultCallback callback = new MexicoPayGarvoriaResultCallback(this, garvoriaDialogOwner);
                pinManager.pinService.verifyPin(PinRequestId.generate(), pin, new VerifyPinResponseHandler(pinManager, pinManager.handlerContext, callback));
                break;
            }
            // The old and new PIN are read without null checks and sent with a new request id;
            // ChangePinResultCallback receives only the owner.
            case "change_pin": {
                PinManager pinManager = this.pinManager;
                String oldPin = map.get("old_pin");
                String newPin = map.get("new_pin");
                ChangePinResultCallback callback = new ChangePinResultCallback(garvoriaDialogOwner);
                pinManager.pinService.changePin(PinRequestId.generate(), oldPin, newPin, new ChangePinResponseHandler(pinManager, pinManager.handlerContext, callback));
                break;
            }
            case "edit_card":
                editCard(map, garvoriaDialogOwner);
                break;
            case "add_card":
                addCard(map, garvoriaDialogOwner);
                break;
            case "verify_card_otp":
                // The verify type string "otp" or "pnd" becomes the verify-type attribute sent by
                // verifyCard.
                verifyCard("otp", map, garvoriaDialogOwner);
                break;
            case "verify_card_pnd":
                verifyCard("pnd", map, garvoriaDialogOwner);
                break;
            case "verify_card_3ds": {
                // The URL from the map is opened in the in-app browser with JavaScript enabled;
                // the outcome comes back through onActivityResult and the "verify_card_3ds" owner.
                String url = map.get("3ds_url");
                Intent intent = new Intent(getApplicationContext(), WaInAppBrowsingActivity.class);
                intent.putExtra("webview_url", url);
                intent.putExtra("webview_callback", "whatsapp://send?text=BBVA");
                intent.putExtra("webview_javascript_enabled", true);
                // The outcome is delivered to onActivityResult with request code 1
                launchActivityForResult(intent, 1);
                break;
            }
            case "resend_otp":
                // resend_otp and send_pnd share one method and differ only in the verification
                // type passed.
                resendVerification("otp", map, garvoriaDialogOwner);
                break;
            case "send_pnd":
                resendVerification("pnd", map, garvoriaDialogOwner);
                break;
            case "get_names_from_credential": {
                String credentialId = map.get("credential_id");
                TaskExecutor taskExecutor = this.taskExecutor;
                // Loading the cardholder names runs off the main thread, because the task's
                // doInBackground loads the payment store.
                CredentialDetailsTask task = new CredentialDetailsTask(this.paymentManager, credentialId, garvoriaDialogOwner);
                ((AsyncTaskRunner) taskExecutor).execute(task, new Void[0]);
                break;
            }
            case "get_oldest_credential": {
                TaskExecutor taskExecutor = this.taskExecutor;
                // Finds the card reported back as the oldest credential, together with the total
                // method count, off the main thread.
                OldestCredentialTask task = new OldestCredentialTask(this.paymentManager, garvoriaDialogOwner);
                ((AsyncTaskRunner) taskExecutor).execute(task, new Void[0]);
                break;
            }
            case "reset_pin_from_card": {
                // Both credential_id and last8 are required. last8 has its whitespace removed and
                // its first four characters kept; for example, "1234 5678" becomes "1234". At
                // least four characters must remain, or substring throws. cvv and pin may be null.
                String credentialId = map.get("credential_id");
                Preconditions.checkNotNull(credentialId);
                String last8 = map.get("last8");
                Preconditions.checkNotNull(last8);
                MexicoResetPinAction action = new MexicoResetPinAction(this.clock, this.appGlobals, this.appState, this.taskExecutor,
                        this.deviceIdProvider, this.pinRetryTracker, this.requestSender, credentialId,
                        last8.replaceAll("\\s", "").substring(0, 4), map.get("cvv"), map.get("pin"));
                // The callback is set before execute so the action has an owner to report to when
                // it finishes.
                action.callback = new MexicoPayGarvoriaStatusCallback(this, credentialId, garvoriaDialogOwner);
                ((AsyncTaskRunner) action.executor).execute(action, new Void[0]);
                break;
            }
            case "request_card_verify":
                requestCardVerification(map, garvoriaDialogOwner);
                break;
            case "remove_credential": {
                // One callback serves both removal paths. Any error gives a bare on_failure
                // without error_code, and a response success gives on_success.
                PaymentsRequestHandler.Callback removeCallback = new PaymentsRequestHandler.Callback() {
                    @Override
                    public void onRequestError(PaymentResult error) {
                        garvoriaDialogOwner.onResult("on_failure");
                    }

                    @Override
                    public void onResponseSuccess(PaymentsResponse response) {
                        garvoriaDialogOwner.onResult("on_success");
                    }

                    @Override
                    public void onResponseError(PaymentResult error) {
                        garvoriaDialogOwner.onResult("on_failure");
                    }
                };
                // With a remaining_cards value of 1 or less, the whole account is removed; a
                // missing or unparsable value falls back to 0 and takes this path too. For
                // example, "3" removes only the given credential, while "1" removes the account.
                if (c.a.f.AppHelpers.parseInt(map.get("remaining_cards"), 0) <= 1) {
                    MexicoRemoveAccountAction action = new MexicoRemoveAccountAction(this.taskExecutor, this.paymentManager, this.requestSender, this.receiptManager, this.stateStore);
                    action.worker.post(new RemoveAccountRequest(action, removeCallback));
                    break;
                }
                this.requestSender.removeCredential(map.get("credential_id"), removeCallback);
                break;
            }
            case "get_pnd_status":
                getPennyDropStatus(map, garvoriaDialogOwner);
                break;
            default:
                super.dispatchAction(str, map, garvoriaDialogOwner);
                break;
        }
    }

    /**
     * credential_id is required. Unlike most actions here, the request is built and sent directly
     * from this thread rather than run on an executor. The node is an "account" IQ with the action
     * name and credential-id. The response goes to PennyDropStatusResponseHandler, built with the
     * action and appGlobals.
     */
    public final void getPennyDropStatus(Map<String, String> map, BloksDialogOwner garvoriaDialogOwner) {
        String credentialId = map.get("credential_id");
        Preconditions.checkNotNull(credentialId);
        MexicoPennyDropStatusAction v = new MexicoPennyDropStatusAction(this.appGlobals, this.requestSender, credentialId, new PennyDropStatusCallback(garvoriaDialogOwner));
        Log.i("PAY: MexicoPennyDropStatusAction getPennyDropStatus");
        ArrayList arrayList = new ArrayList();
        arrayList.add(new CapabilityEntry("action", "mx-verify-get-pnd-status"));
        arrayList.add(new CapabilityEntry("credential-id", v.credentialId));
        v.requestSender.sendRequest(false, new IqNode("account", (CapabilityEntry[]) arrayList.toArray(new CapabilityEntry[0]), null, null), new PennyDropStatusResponseHandler(v, v.appGlobals), 0L);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (i != 1) {
            super.onActivityResult(i, i2, intent);
        } else if (i2 == -1) {
            // The listener is removed before it is added, so repeated successful returns are meant
            // to leave a single registration of the same object.
            this.notificationManager.removeListener(this.notificationListener);
            this.notificationManager.addListener(this.notificationListener);
        } else {
            BloksDialogOwner garvoriaDialogOwner = this.permissionChecker.listeners.get("verify_card_3ds");
            if (garvoriaDialogOwner != null) {
                garvoriaDialogOwner.onResult("on_failure");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When Garvoria registered a "backpress" owner, back is handed to it as on_success and no
        // navigation happens here. Otherwise, with at most one back stack entry, the activity
        // finishes as RESULT_CANCELED and returns its intent. With more entries, it pops one and
        // rebuilds the fragment named by the new top entry.
        BloksDialogOwner garvoriaDialogOwner2 = this.screenState.listeners.get("backpress");
        if (garvoriaDialogOwner2 != null) {
            garvoriaDialogOwner2.onResult("on_success");
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() <= 1) {
                setResult(RESULT_CANCELED, getIntent());
                finish();
            } else {
                fragmentManager.popBackStack();
                // Pending transactions run first so that the back stack count already reflects the
                // pop when the new top entry is read.
                fragmentManager.executePendingTransactions();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                FragmentManager currentFragmentManager = getSupportFragmentManager();
                int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
                transaction.replace(2131297109, createFragment(currentFragmentManager.getBackStackEntryAt(backStackCount - 1).getName()));
                transaction.commit();
                // screenState is popped along with the fragment back stack so the two stay the
                // same depth.
                this.screenState.pop();
            }
        }
        // The notification listener is removed on every back press, including when Garvoria
        // handles it.
        this.notificationManager.removeListener(this.notificationListener);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The setup-mode screen name and the receive-NUX params are set before loadScreen runs, so
        // they are already in place when the first screen loads.
        super.onCreate(bundle);
        ((LinearLayout) findViewById(R.id.garvoria_fragment_container_view)).setBackgroundResource(R.drawable.garvoria_bg);
        if (getIntent() != null) {
            if (getIntent().getIntExtra("extra_setup_mode", 0) != 0) {
                getIntent().putExtra("screen_name", this.screenResolver.getScreenName());
            }
            if (getIntent().getBooleanExtra("extra_receive_nux", false)) {
                HashMap hashMap = new HashMap();
                hashMap.put("verification_needed", "0");
                // The receive NUX marks verification as not needed; addCard sends verification as
                // needed unless verification_needed is exactly "0".
                this.permissionChecker.setParams(hashMap);
            }
        }
        loadScreen();
    }

    @Override
    public void onDestroy() {
        // The listener was built with this activity, so it is removed before the activity is
        // destroyed.
        this.notificationManager.removeListener(this.notificationListener);
        super.onDestroy();
    }

    /**
     * All five fields are required, and any missing one fails checkNotNull before a request is
     * built. The action runs on its own executor and reports through
     * CardVerificationRequestCallback.
     */
    public final void requestCardVerification(Map<String, String> map, BloksDialogOwner garvoriaDialogOwner) {
        String str2 = map.get("first_name");
        Preconditions.checkNotNull(str2);
        String str3 = map.get("first_last_name");
        Preconditions.checkNotNull(str3);
        String str4 = map.get("second_last_name");
        Preconditions.checkNotNull(str4);
        String str5 = map.get("cvv");
        Preconditions.checkNotNull(str5);
        String str = map.get("credential_id");
        Preconditions.checkNotNull(str);
        MexicoAddCardVerifAction l = new MexicoAddCardVerifAction(this.appGlobals, this.taskExecutor, this.deviceIdProvider, this.paymentManager, this.requestSender,
                str5, str, str2, str3, str4, null, new CardVerificationRequestCallback(this, garvoriaDialogOwner));
        Log.i("PAY: MexicoAddCardVerifAction sendRequestCardVerification");
        ((AsyncTaskRunner) l.executor).execute(l, new Void[0]);
    }

    /**
     * str is the verify type. Missing or empty optional fields become "", so no null reaches the
     * request. The OTP has its whitespace removed and each deposit has "$" removed; for example,
     * "$0.12" becomes "0.12" and "12 34" becomes "1234".
     */
    public final void verifyCard(String str, Map<String, String> map, BloksDialogOwner garvoriaDialogOwner) {
        String str3 = TextUtils.isEmpty(map.get("first_name")) ? "" : map.get("first_name");
        String str4 = TextUtils.isEmpty(map.get("first_last_name")) ? "" : map.get("first_last_name");
        String str5 = TextUtils.isEmpty(map.get("second_last_name")) ? "" : map.get("second_last_name");
        String str6 = TextUtils.isEmpty(map.get("first_deposit")) ? "" : map.get("first_deposit");
        String str7 = TextUtils.isEmpty(map.get("second_deposit")) ? "" : map.get("second_deposit");
        String str8 = TextUtils.isEmpty(map.get("otp")) ? "" : map.get("otp");
        String str2 = map.get("credential_id");
        Preconditions.checkNotNull(str2);
        MexicoVerifyCardAction action = new MexicoVerifyCardAction(this.appGlobals, this.deviceIdProvider, this.paymentManager, this.requestSender,
                str2, str3, str4, str5, str, str8.replaceAll("\\s", ""), str6.replaceAll("\\$", ""), str7.replaceAll("\\$", ""),
                new MexicoPayGarvoriaPaymentCallback(this, garvoriaDialogOwner));
        Log.i("PAY: MexicoVerifyCardAction verifyCard");
        ArrayList arrayList = new ArrayList();
        arrayList.add(new CapabilityEntry("action", "mx-verify-card"));
        arrayList.add(new CapabilityEntry("credential-id", action.credentialId));
        arrayList.add(new CapabilityEntry("card-holder-first-name", action.firstName));
        arrayList.add(new CapabilityEntry("card-holder-first-last-name", action.firstLastName));
        arrayList.add(new CapabilityEntry("card-holder-second-last-name", action.secondLastName));
        // The device id is read when the request is built, through the provider held by the
        // action.
        arrayList.add(new CapabilityEntry("device-id", action.deviceIdProvider.getDeviceId()));
        arrayList.add(new CapabilityEntry("verify-type", action.verifyType));
        // Only "otp" adds the otp attribute and only "pnd" adds the two deposit amounts; any other
        // type sends neither.
        if ("otp".equals(action.verifyType)) {
            arrayList.add(new CapabilityEntry("otp", action.otp));
        } else if ("pnd".equals(action.verifyType)) {
            arrayList.add(new CapabilityEntry("pnd-amount-1", action.firstDeposit));
            arrayList.add(new CapabilityEntry("pnd-amount-2", action.secondDeposit));
        }
        IqNode iqNode = new IqNode("account", (CapabilityEntry[]) arrayList.toArray(new CapabilityEntry[0]), null, null);
        // VerifyCardResponseHandler receives the action, so the handling of the response can read
        // the same verify type and callback.
        action.requestSender.sendRequest(true, iqNode, new VerifyCardResponseHandler(action, action.appGlobals), 0L);
    }

    public final void editCard(Map<String, String> map, BloksDialogOwner garvoriaDialogOwner) {
        // expiry_date must contain a "/", or reading the second part throws. For example, "07/27"
        // gives month 7 and year 2027. A year that cannot be parsed falls back to -2000, and
        // adding 2000 then gives 0.
        String expiryDate = map.get("expiry_date");
        Preconditions.checkNotNull(expiryDate);
        String[] expiryParts = expiryDate.split("/");
        String str = map.get("credential_id");
        Preconditions.checkNotNull(str);
        String str2 = map.get("cvv");
        Preconditions.checkNotNull(str2);
        MexicoEditCardAction n = new MexicoEditCardAction(this.appGlobals, this.taskExecutor, this.deviceIdProvider, this.paymentManager, this.requestSender,
                str, str2, c.a.f.AppHelpers.parseInt(expiryParts[0], 0), c.a.f.AppHelpers.parseInt(expiryParts[1], -2000) + 2000, new EditCardResultCallback(this, garvoriaDialogOwner));
        Log.i("PAY: MexicoEditCardAction sendEditCard");
        ((AsyncTaskRunner) n.executor).execute(n, new Void[0]);
    }

    public final void addCard(Map<String, String> map, BloksDialogOwner garvoriaDialogOwner) {
        // The three names, dob, expiry_date and card_number are required, but cvv may be null. dob
        // must split into at least three parts, which are passed in order without parsing. The
        // expiry follows the same month and two-digit-year rule as editCard.
        String str2 = map.get("first_name");
        Preconditions.checkNotNull(str2);
        String str3 = map.get("first_last_name");
        Preconditions.checkNotNull(str3);
        String str4 = map.get("second_last_name");
        Preconditions.checkNotNull(str4);
        String str7 = map.get("dob");
        Preconditions.checkNotNull(str7);
        String[] dobParts = str7.split("/");
        String dobFirst = dobParts[0];
        String dobSecond = dobParts[1];
        String dobThird = dobParts[2];
        String str6 = map.get("expiry_date");
        Preconditions.checkNotNull(str6);
        String[] expiryParts = str6.split("/");
        String str = map.get("card_number");
        Preconditions.checkNotNull(str);
        String replaceAll = str.replaceAll("\\s", "");
        String str5 = map.get("cvv");
        int a = c.a.f.AppHelpers.parseInt(expiryParts[0], 0);
        int a2 = c.a.f.AppHelpers.parseInt(expiryParts[1], -2000);
        // equals is true only when verification_needed is exactly "0", so a missing value still
        // sends verification as needed through !equals.
        boolean equals = TextUtils.equals("0", map.get("verification_needed"));
        CardholderNameStore nameStore = this.nameStore;
        // The name-match flag tells the action whether these names produce the same key as the
        // saved cardholder names. The same three names also go to the payment details callback.
        MexicoAddCardAction j = new MexicoAddCardAction(this.appGlobals, this.taskExecutor, this.deviceIdProvider, this.paymentManager, this.requestSender,
                str2, str3, str4, replaceAll, str5, a, a2 + 2000, !equals,
                nameStore.computeNameKey(str2, str3, str4).equals(nameStore.getSavedNameKey()),
                dobFirst, dobSecond, dobThird, null, new MexicoPayGarvoriaPaymentDetailsCallback(this, str2, str3, str4, garvoriaDialogOwner, null));
        Log.i("PAY: MexicoAddCardAction sendAddCard");
        ((AsyncTaskRunner) j.executor).execute(j, new Void[0]);
    }

    /**
     * str is the verification type "otp" or "pnd". Names are optional and default to "", while cvv
     * and credential_id are required.
     */
    public final void resendVerification(String str, Map<String, String> map, BloksDialogOwner garvoriaDialogOwner) {
        String str4 = TextUtils.isEmpty(map.get("first_name")) ? "" : map.get("first_name");
        String str5 = TextUtils.isEmpty(map.get("first_last_name")) ? "" : map.get("first_last_name");
        String str6 = TextUtils.isEmpty(map.get("second_last_name")) ? "" : map.get("second_last_name");
        String str3 = map.get("cvv");
        Preconditions.checkNotNull(str3);
        String str2 = map.get("credential_id");
        Preconditions.checkNotNull(str2);
        MexicoResendVerificationAction x = new MexicoResendVerificationAction(this.appGlobals, this.taskExecutor, this.deviceIdProvider, this.paymentManager, this.requestSender,
                str, str3, str2, str4, str5, str6, null, new MexicoPayGarvoriaSelectionCallback(this, garvoriaDialogOwner));
        LogUtil.appendAndLog(LogUtil.newBuilder("PAY: MexicoResendVerificationAction resendVerification type: "), x.verificationType);
        ((AsyncTaskRunner) x.executor).execute(x, new Void[0]);
    }

    /**
     * Loads the three cardholder names stored on a card and reports them, or on_failure.
     */
    private static class CredentialDetailsTask extends AsyncTask<Void, Void, Map<String, String>> {
        public final PaymentManager store;
        public final String credentialId;
        public final BloksDialogOwner callback;

        public CredentialDetailsTask(PaymentManager paymentManager, String str, BloksDialogOwner garvoriaDialogOwner) {
            this.store = paymentManager;
            this.credentialId = str;
            this.callback = garvoriaDialogOwner;
        }

        @Override
        public Map<String, String> doInBackground(Void... voids) {
            Map<String, String> map;
            PaymentManager paymentManager = this.store;
            // The store is loaded before methodStore is read, because the lookup depends on that
            // data.
            paymentManager.ensureLoaded();
            CardPaymentMethod method = paymentManager.methodStore.getMethod(this.credentialId);
            if (method != null) {
                MexicoCardCountryData data = (MexicoCardCountryData) method.countryData;
                // The result is a map only when the card exists, has country data and all three
                // names are non-empty; a single empty name makes the result null.
                if (!(data == null || TextUtils.isEmpty(data.firstName) || TextUtils.isEmpty(data.firstLastName) || TextUtils.isEmpty(data.secondLastName))) {
                    map = new HashMap<>();
                    map.put("first_name", data.firstName);
                    map.put("first_last_name", data.firstLastName);
                    map.put("second_last_name", data.secondLastName);
                    return map;
                }
            }
            map = null;
            return map;
        }

        @Override
        public void onPostExecute(Map<String, String> map) {
            BloksDialogOwner garvoriaDialogOwner = this.callback;
            // A null map selects on_failure, and the same null is passed as its params.
            String str = map != null ? "on_success" : "on_failure";
            garvoriaDialogOwner.onResultWithParams(str, map);
        }
    }

    /**
     * Finds the first card after sorting by TransactionAmountComparator, plus the total number of
     * payment methods.
     */
    public static class OldestCredentialTask extends AsyncTask<Void, Void, Pair<Integer, CardPaymentMethod>> {
        public final PaymentManager store;
        public final BloksDialogOwner callback;

        public OldestCredentialTask(PaymentManager paymentManager, BloksDialogOwner garvoriaDialogOwner) {
            this.store = paymentManager;
            this.callback = garvoriaDialogOwner;
        }

        /**
         * Missing country data or a negative timestamp both map to Long.MAX_VALUE; otherwise the
         * timestamp is returned unchanged.
         */
        public final long getExpirySeconds(CardPaymentMethod method) {
            CardCountryData data = (MexicoCardCountryData) method.countryData;
            if (data == null) {
                return Long.MAX_VALUE;
            }
            long j = data.timestamp;
            if (j < 0) {
                return Long.MAX_VALUE;
            }
            return j;
        }

        @Override
        public Pair<Integer, CardPaymentMethod> doInBackground(Void... voids) {
            PaymentManager paymentManager = this.store;
            paymentManager.ensureLoaded();
            // Every method is cast to CardPaymentMethod, and Collections.sort reorders the
            // returned list in place.
            List d = paymentManager.methodStore.getAllMethods();
            if (d.size() > 0) {
                Collections.sort(d, new TransactionAmountComparator(this));
                CardPaymentMethod method = (CardPaymentMethod) d.get(0);
                CountryData countryData = method.countryData;
                // Only the first card after sorting is checked. If it lacks country data or has a
                // negative timestamp the result is null, even when other cards would qualify.
                if (countryData != null && ((CardCountryData) (MexicoCardCountryData) countryData).timestamp >= 0L) {
                    return new Pair<>(d.size(), method);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Pair<Integer, CardPaymentMethod> pair) {
            if (pair != null) {
                Object second = pair.second;
                Preconditions.checkNotNull(second);
                CardPaymentMethod method = (CardPaymentMethod) second;
                HashMap hashMap = new HashMap();
                hashMap.put("credential_id", method.credentialId);
                hashMap.put("last4", method.lastFour);
                // remaining_cards is the total method count, including this card; for example,
                // three stored methods give "3".
                hashMap.put("remaining_cards", pair.first + "");
                MexicoCardCountryData data = (MexicoCardCountryData) method.countryData;
                // Without country data the remaining PIN retries are reported as "-1".
                hashMap.put("remaining_retries", data != null ? data.getRemainingPinRetries() + "" : "-1");
                this.callback.onResultWithParams("on_success", hashMap);
                return;
            }
            // A null pair, meaning no methods or an unusable first card, gives a bare on_failure.
            this.callback.onResult("on_failure");
        }
    }
}
