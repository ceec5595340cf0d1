package com.lanvedor.payments.ui;

import app.core.payments.PaymentConfig;
import app.core.payments.PaymentRequestHandler;
import app.payments.BiometricHelper;
import app.payments.CardholderNameStore;
import app.payments.PaymentManager;
import app.payments.PaymentMethodStore;
import app.payments.PaymentSetupSteps;
import app.payments.PaymentsRequestSender;
import app.payments.PaymentsStateStore;
import app.payments.listeners.SetupScreenResolver;
import app.payments.pin.PinManager;
import app.payments.pin.PinRetryTracker;
import app.payments.text.DeviceIdProvider;
import app.payments.text.PaymentTextFormatter;
import app.ui.AccountInfo;
import app.velrevo.ReceiptManager;

import d.g.t.AppPreferences;

import java.lang.reflect.Field;

/**
 * The own account and the payments' singletons made new for a payments test, and put back as they
 * were after it. The app's databases stay those the app opened.
 */
public final class PaymentsTestState {
    static final Class<?>[] SINGLETONS = {AppPreferences.class, AccountInfo.class, PaymentConfig.class, PaymentManager.class, PaymentTextFormatter.class,
            PaymentRequestHandler.class, PaymentsStateStore.class, PaymentMethodStore.class, PaymentSetupSteps.class, SetupScreenResolver.class,
            CardholderNameStore.class, PinRetryTracker.class, PinManager.class, PaymentsRequestSender.class, DeviceIdProvider.class,
            BiometricHelper.class, ReceiptManager.class};

    static Object[] saved;

    public static void reset() throws Exception {
        saved = new Object[SINGLETONS.length];
        for (int i = 0; i < SINGLETONS.length; i++) {
            Field field = SINGLETONS[i].getDeclaredField("instance");
            field.setAccessible(true);
            saved[i] = field.get(null);
            field.set(null, null);
        }
    }

    public static void restore() throws Exception {
        for (int i = 0; i < SINGLETONS.length; i++) {
            Field field = SINGLETONS[i].getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, saved[i]);
        }
    }
}
