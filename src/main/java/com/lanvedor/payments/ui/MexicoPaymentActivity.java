package com.lanvedor.payments.ui;

/**
 * Pays a user in Mexico, or asks them for money: the payment screen with the country's currency
 * and PIN, which PaymentConfig gives for the own account.
 */
public class MexicoPaymentActivity extends IndiaUpiPaymentActivity {
}
