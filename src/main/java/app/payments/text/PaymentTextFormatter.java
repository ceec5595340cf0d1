/*
 * Turns payment transactions and payment messages into display text: status descriptions,
 * notification lines, cancellation and request labels, date labels, remaining-time strings and
 * styled amounts. Name lookups resolve a jid through the contact store and the name index, then
 * fall back to names stored on the transaction's receipt, then to fixed strings; these lookups and
 * the cancellation text run synchronized on the instance. Time-dependent text compares timestamps
 * with the injected clock. Static helpers map status codes to constants and style amounts without
 * an instance, and getInstance builds the shared instance lazily from the app-wide singletons.
 */
package app.payments.text;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.lanvedor.util.Log;

import app.ui.AccountInfo;
import app.ui.SizeSpan;
import app.fieldstats.JidUtils;
import app.search.ChatSearchIndex;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.data.payment.MoneyAmount;
import app.data.payment.PaymentCurrency;
import app.data.payment.PaymentReceipt;
import app.core.messagelinks.model.PaymentTransaction;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.call.signal.Message2;
import app.messages.payment.IncomingPayment;
import app.messages.payment.OutgoingPayment;
import app.core.payments.PaymentConfig;
import app.payments.PaymentManager;
import app.time.Clock;
import app.locale.AppResources;
import app.locale.TimeFormatter;
import app.util.LogUtil;
import app.util.DateDiff;
import app.util.Preconditions;
import support.util.UpiPaymentLogger;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PaymentTextFormatter {
    /**
     * Shared instance set once by getInstance; volatile so that a thread reading it outside the
     * lock sees a fully built object.
     */
    public static volatile PaymentTextFormatter instance;
    public final Clock clock;
    public final AccountInfo accountInfo;
    public final ContactStore2 contactStore;
    /**
     * Source of the display and short names for the ChatInfo records that contactStore returns.
     */
    public final ChatSearchIndex contactNames;
    public final AppResources resources;
    public final PaymentManager paymentManager;

    public PaymentTextFormatter(Clock clock, AccountInfo accountInfo, ContactStore2 contactStore,
            ChatSearchIndex contactNames, AppResources resources, PaymentManager paymentManager) {
        this.clock = clock;
        this.accountInfo = accountInfo;
        this.contactStore = contactStore;
        this.contactNames = contactNames;
        this.resources = resources;
        this.paymentManager = paymentManager;
    }

    /**
     * Maps a status code to one of four constant values, with several status families (11–19,
     * 101–107, 401–415) grouped onto the same four; any status not listed, including 0, yields 0.
     */
    public static int getStatusColor(PaymentTransaction transaction) {
        switch (transaction.status) {
            case 11:
            case 15:
            case 16:
            case 18:
                return 2131100015;
            case 12:
            case 19:
                return 2131100014;
            case 13:
            case 14:
                return 2131100047;
            case 17:
                return 2131099737;
            case 101:
                return 2131100015;
            case 102:
            case 103:
            case 104:
                return 2131100014;
            case 105:
            case 107:
                return 2131100047;
            case 106:
                return 2131099737;
            case 401:
                return 2131100015;
            case 402:
            case 403:
            case 410:
                return 2131100014;
            case 404:
            case 406:
            case 407:
            case 408:
            case 409:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
                return 2131100047;
            case 405:
                return 2131099737;
            default:
                return 0;
        }
    }

    /**
     * Same grouping as getStatusColor, except that the statuses it maps to its first value, and
     * any unknown status, fall through to default, where the flag chooses between that value and a
     * separate constant.
     */
    public static int getStatusColorWithDefault(PaymentTransaction transaction, boolean paramBoolean) {
        // Returned from the default branch when the flag is true; every other case returns its own
        // constant before this is read.
        int i = 2131100013;
        switch (transaction.status) {
            case 12:
            case 19:
                return 2131100014;
            case 13:
            case 14:
                return 2131100047;
            case 17:
                return 2131099737;
            case 102:
            case 103:
            case 104:
                return 2131100014;
            case 105:
            case 107:
                return 2131100047;
            case 106:
                return 2131099737;
            case 402:
            case 403:
            case 410:
                return 2131100014;
            case 404:
            case 406:
            case 407:
            case 408:
            case 409:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
                return 2131100047;
            case 405:
                return 2131099737;
            default:
                // 11, 15, 16, 18, 101, 401 and unknown statuses
                if (!paramBoolean) {
                    i = 2131100015;
                }
                return i;
        }
    }

    /**
     * Builds the formatted amount and shrinks and re-fonts the currency symbol and the fractional
     * part. It relies on the formatted text starting with the symbol and ending with exactly
     * scale() fraction digits after a separator.
     */
    public static SpannableStringBuilder formatAmountSpans(AppResources appResources, MoneyAmount amount, PaymentCurrency.CurrencyDetails currencyDetails) {
        Locale locale = appResources.getLocale();
        String symbol = currencyDetails.formatter.getSymbol(locale);
        SpannableStringBuilder builder = new SpannableStringBuilder(currencyDetails.formatAmount(appResources, amount));
        int length = builder.length();
        // The fraction starts one character before the last scale() digits, to include the
        // separator: "$12.50" has length 6 and scale 2, so fractionStart is 3 and the span covers
        // ".50".
        int fractionStart = length - (amount.value.scale() + 1);
        if (amount.isWholeNumber()) {
            // For a whole amount the separator and zero digits are dropped, so "$12.00" becomes
            // "$12" and no fraction span is needed.
            builder.delete(fractionStart, length);
        } else {
            builder.setSpan(new SizeSpan(0.6F), fractionStart, length, 0);
            builder.setSpan(new TypefaceSpan("Roboto-Medium"), fractionStart, length, 0);
        }
        // The symbol spans always cover the first symbol.length() characters, applied after the
        // fraction handling so a deletion at the end never shifts them.
        builder.setSpan(new SizeSpan(0.6F), 0, symbol.length(), 0);
        builder.setSpan(new TypefaceSpan("Roboto-Medium"), 0, symbol.length(), 0);
        return builder;
    }

    /**
     * Double-checked locking: the unsynchronized read avoids the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing one.
     */
    public static PaymentTextFormatter getInstance() {
        if (instance == null) {
            synchronized (PaymentTextFormatter.class) {
                if (instance == null) {
                    instance = new PaymentTextFormatter(Clock.getInstance(), AccountInfo.getInstance(), ContactStore2.getInstance(), ChatSearchIndex.getInstance(), AppResources.getInstance(), PaymentManager.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Returns the currency code, in lower case for requests, or an empty string when the
     * transaction has no currency.
     */
    public static String getTransactionLabel(PaymentTransaction transaction) {
        PaymentCurrency.CurrencyDetails currencyDetails = transaction.getCurrency();
        if (currencyDetails != PaymentCurrency.CurrencyDetails.NONE) {
            String currencyCode = currencyDetails.code;
            if (transaction.isRequest()) {
                return currencyCode.toLowerCase(Locale.US);
            }
            return currencyCode;
        }
        return "";
    }

    /**
     * True only for status 405 or 106; every other status, including unknown ones, gives false.
     */
    public static boolean isFailedStatus(PaymentTransaction transaction) {
        int status = transaction.status;
        boolean bool;
        if ((status != 405) && (status != 106)) {
            bool = false;
        } else {
            bool = true;
        }
        return bool;
    }

    /**
     * Picks the largest unit with a nonzero whole count and returns that count with its formatted
     * text, so the count can drive plural selection. Example: 90,000,000 ms gives 1 day; 5,400,000
     * ms gives 0 days, then 1 hour.
     */
    public Pair<Integer, String> formatElapsedTime(long millis) {
        if (millis > 0L) {

            // 86,400,000 ms is one day; the unit codes 3, 2 and 1 passed to formatTimeUnit go with
            // days, hours and minutes in that order.
            int i = (int) (millis / 86400000L);
            if (i > 0) {
                return new Pair(Integer.valueOf(i), UpiPaymentLogger.formatTimeUnit(resources, i, 3));
            }

            i = (int) (millis / 3600000L);
            if (i > 0) {
                return new Pair(Integer.valueOf(i), UpiPaymentLogger.formatTimeUnit(resources, i, 2));
            }

            i = (int) (millis / 60000L);
            if (i > 0) {
                return new Pair(Integer.valueOf(i), UpiPaymentLogger.formatTimeUnit(resources, i, 1));
            }

        }

        // Reached for zero or negative input and for anything under one minute; callers treat null
        // as nothing to show.
        return null;
    }

    /**
     * Returns the counterparty name together with a sentence built from it; a message without a
     * remote jid gets two empty strings.
     */
    public Pair<String, String> getRequestLabels(Message2 message) {
        ContactJid remoteJid = message.key.getRemoteJid();
        if (remoteJid == null) {
            return new Pair("", "");
        }

        // For a request the name comes from getRequesteeName, otherwise from getSenderName, and
        // each is formatted into its own string.
        if (message.paymentTransaction.isRequest()) {
            String requesteeName = getRequesteeName(message.paymentTransaction);
            String requesterLabel = resources.formatString(2131822438, new Object[]{requesteeName});
            return new Pair(requesteeName, requesterLabel);
        }

        String senderName = getSenderName(message.paymentTransaction);
        String requesteeLabel = resources.formatString(2131822518, new Object[]{senderName});
        return new Pair(senderName, requesteeLabel);
    }

    /**
     * Chooses a label by how many days lie between now and the timestamp: 0 today, 1 yesterday, 2
     * to 6 the weekday name, otherwise a date. Every template gets the name; only dateRes also
     * receives the formatted date.
     */
    public final String formatDateLabel(int noDateRes, int todayRes, int yesterdayRes, int mondayRes, int tuesdayRes, int wednesdayRes, int thursdayRes, int fridayRes, int saturdayRes, int sundayRes, int dateRes, String name, long timestamp) {
        // A timestamp of zero or less means no time is known, so the no-date template is used;
        // getNotificationWithoutMessage passes 0 and always lands here for the date-labelled
        // statuses.
        if (timestamp <= 0L) {
            AppResources res = this.resources;
            return String.format(res.getLocale(), res.getString(noDateRes), name);
        }
        int days = DateDiff.daysBetween(this.clock.now(), timestamp);
        if (days == 0) {
            AppResources res = this.resources;
            return String.format(res.getLocale(), res.getString(todayRes), name);
        }
        if (days == 1) {
            AppResources res = this.resources;
            return String.format(res.getLocale(), res.getString(yesterdayRes), name);
        }
        if (days < 7) {
            // within the last week the weekday name is shown
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            int stringRes = saturdayRes;
            // Field 7 is Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, so Saturday
            // keeps the initial value and case 7 only breaks.
            switch (calendar.get(7)) {
                case 1:
                    stringRes = sundayRes;
                    break;
                case 2:
                    stringRes = mondayRes;
                    break;
                case 3:
                    stringRes = tuesdayRes;
                    break;
                case 4:
                    stringRes = wednesdayRes;
                    break;
                case 5:
                    stringRes = thursdayRes;
                    break;
                case 6:
                    stringRes = fridayRes;
                    break;
                case 7:
                    break;
                default:
                    stringRes = 0;
                    break;
            }
            return this.resources.formatString(stringRes, new Object[]{name});
        }
        AppResources res = this.resources;
        // Beyond six days the calendar date is inserted as a second format argument after the
        // name.
        String date = TimeFormatter.formatDate(res, timestamp);
        return String.format(res.getLocale(), res.getString(dateRes), name, date);
    }

    /**
     * Builds the extra status line shown on a payment message; statuses listed in the first group,
     * and any status not handled, give an empty string.
     */
    public String getMessageStatusText(Message2 message, PaymentConfig payments) {
        // Unsupported transactions get a fixed string before any name lookup is done.
        if (PaymentTransaction.isUnsupported(message.paymentTransaction)) {
            return resources.getString(2131822408);
        }

        String senderName = getSenderName(message.paymentTransaction);
        String partnerName = getPartnerName(message);
        PaymentTransaction transaction = message.paymentTransaction;
        String text = "";

        switch (transaction.status) {
            case 0:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 101:
            case 106:
            case 401:
            case 404:
            case 405:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
                break;
            case 107:
                text = resources.getString(2131823523);
                break;
            // Needs a receipt and at least one minute left before expiry; otherwise the text stays
            // empty. The first plural is chosen by the amount's integer part (2.50 selects with 2)
            // and the second by the time count, joined with a space.
            case 102:
                if (transaction.receipt != null) {
                    Pair pair = formatElapsedTime(getRemainingMillis(transaction));
                    if (pair != null) {
                        text = LogUtil.concat(resources.getQuantityString(2131689577, message.paymentTransaction.amount.value.intValue(), new Object[]{partnerName, getAmountText(message.paymentTransaction)}), " ", resources.getQuantityString(2131689578, ((Integer) pair.first).intValue(), new Object[]{pair.second}));
                    }
                }
                break;
            case 103:
            case 104:
                text = resources.getString(2131822517);
                break;
            // Same expiry requirement as 102, but a single plural string built from the sender
            // name and remaining time.
            case 402:
                if (transaction.receipt != null) {
                    Pair pair = formatElapsedTime(getRemainingMillis(transaction));
                    if (pair != null) {
                        text = resources.getQuantityString(2131689575, ((Integer) pair.first).intValue(), new Object[]{senderName, pair.second});
                    }
                }
                break;
            case 403:
            case 410:
                text = resources.formatString(2131822514, new Object[]{senderName});
                break;
            case 406:
            case 407: {
                String errorCode = transaction.errorCode;
                // Without an error code or a payment config the generic string at the end of this
                // case is used.
                if (errorCode != null && payments != null) {
                    // An error code that does not parse becomes -1, which falls to the generic
                    // string in the final else.
                    int code = UpiPaymentLogger.parseInt(errorCode, -1);
                    // the payment context is expected to be a payment session
                    PaymentConfig session = payments;
                    // These two codes insert the number 10 and the amount 100000 formatted in the
                    // transaction's currency.
                    if (code == 11455 || code == 11502) {
                        PaymentCurrency.CurrencyDetails currencyDetails = message.paymentTransaction.getCurrency();
                        BigDecimal limit = new BigDecimal(100000);
                        text = resources.formatString(2131822513, new Object[]{Integer.valueOf(10), currencyDetails.formatter.format(resources, limit, true)});
                    } else if (code == 11459) {
                        // Codes 11459 and 11468 both insert the payment service's PIN name, looked
                        // up as a string resource.
                        text = resources.formatString(2131822507, new Object[]{resources.getString(paymentManager.getPaymentService().getPaymentPinName())});
                    } else if (code == 11482) {
                        text = resources.getString(2131822508);
                    } else if (code == 11504) {
                        text = resources.getString(2131822510);
                    } else if (code == 11503) {
                        text = resources.getString(2131822509);
                    } else if (code == 11468) {
                        text = resources.formatString(2131822511, new Object[]{resources.getString(paymentManager.getPaymentService().getPaymentPinName())});
                    } else if (code == 11510) {
                        // Code 11510 deliberately leaves the status line empty.
                        text = "";
                    } else {
                        text = resources.getString(2131822512);
                    }
                    break;
                }
                text = resources.getString(2131822512);
                break;
            }
            case 408: {
                PaymentReceipt receipt = transaction.receipt;
                // Only shown when the receipt itself reports status 402; other 408 transactions
                // get no text.
                if (receipt != null && receipt.getStatus() == 402) {
                    text = resources.formatString(2131822516, new Object[]{senderName});
                }
                break;
            }
            case 409:
                text = resources.getString(2131822515);
                break;
            default:
                return "";
        }

        return text;
    }

    /**
     * Picks one of eight strings from three choices: whether the message is an IncomingPayment or
     * OutgoingPayment, whether an amount is set, and whether this device sent the message. Each
     * gets the peer's short name and the amount text.
     */
    public String getCancellationText(Message2 message, PaymentTransaction transaction) {

        ChatInfo chatInfo;
        UserJid userJid;
        // Runs under the same lock as the name lookups; getAmountText is called inside it, and
        // Java locks are reentrant.
        synchronized (this) {

            ContactStore2 store = this.contactStore;
            userJid = message.getPeerUserJid();
            // A peer user jid is required before the contact lookup.
            Preconditions.checkNotNull(userJid);
            chatInfo = store.getContact((Jid) userJid);
            if ((message instanceof IncomingPayment)) {
                // For incoming messages the no-amount strings are tested first; the outgoing
                // branch below tests the opposite condition first, so each pair of resources must
                // be matched with care when editing.
                if (transaction.amount == null) {
                    AppResources res = this.resources;
                    if (message.key.fromMe) {

                        return res.formatString(2131822339, new Object[]{this.contactNames.getShortName(chatInfo), getAmountText(transaction)});
                    }
                    return res.formatString(2131822333, new Object[]{this.contactNames.getShortName(chatInfo), getAmountText(transaction)});
                }

                AppResources res = this.resources;
                if (message.key.fromMe) {

                    return res.formatString(2131822338, new Object[]{this.contactNames.getShortName(chatInfo), getAmountText(transaction)});
                }
                return res.formatString(2131822332, new Object[]{this.contactNames.getShortName(chatInfo), getAmountText(transaction)});
            } else if ((message instanceof OutgoingPayment)) {
                if (transaction.amount != null) {
                    AppResources res = this.resources;
                    if (message.key.fromMe) {

                        return res.formatString(2131822335, new Object[]{this.contactNames.getShortName(chatInfo), getAmountText(transaction)});
                    }
                    return res.formatString(2131822334, new Object[]{this.contactNames.getShortName(chatInfo), getAmountText(transaction)});
                }

                AppResources res = this.resources;
                if (message.key.fromMe) {

                    return res.formatString(2131822336, new Object[]{this.contactNames.getShortName(chatInfo), getAmountText(transaction)});
                }
                return res.formatString(2131822337, new Object[]{this.contactNames.getShortName(chatInfo), getAmountText(transaction)});
            } else {
                // Any message that is neither incoming nor outgoing payment stops here with an
                // exception.
                throw new IllegalStateException("PAY: Request message is not cancelled or rejected");
            }
        }

    }

    /**
     * Builds the notification line for a payment message: requests name requester and requestee,
     * other payments name partner and receiver; withSender selects the variant that also names the
     * sender.
     */
    public String getPaymentNotificationText(Message2 message, boolean withSender) {
        boolean bool;
        String requesterName,
                requesteeName, senderName, receiverName, amountText;
        if (message.paymentTransaction != null) {
            bool = true;
        } else {
            bool = false;
        }

        // The message must carry a payment transaction.
        Preconditions.checkState(bool);

        // Plural count for the quantity strings: the amount's integer part, or 1 when no amount is
        // set, paired with a fixed placeholder text.
        int amount;
        MoneyAmount money = message.paymentTransaction.amount;
        if (money != null) {
            amount = money.value.intValue();
            amountText = getAmountText(message.paymentTransaction);
        } else {
            amountText = resources.getString(2131823617);
            amount = 1;
        }
        if (message.paymentTransaction.isRequest()) {
            requesterName = getRequesterName(message.paymentTransaction);
            requesteeName = getRequesteeName(message.paymentTransaction);

            StringBuilder builder = LogUtil.newBuilder("PAY: payment request: ");
            builder.append(message.key);
            builder.append(" requester: ");
            builder.append(requesterName);
            builder.append(" requestee: ");
            // Appends the requestee and writes the finished log line.
            LogUtil.appendAndLog(builder, requesteeName);
            if (!withSender) {
                return this.resources.getQuantityString(2131689573, amount, new Object[]{amountText, requesteeName});
            }
            return this.resources.getQuantityString(2131689572, amount, new Object[]{requesterName, amountText, requesteeName});
        }
        // The partner from the message key is the named sender, while getSenderName supplies the
        // other party named in the line.
        senderName = getPartnerName(message);
        receiverName = getSenderName(message.paymentTransaction);
        StringBuilder builder = LogUtil.newBuilder("PAY: payment message: ");
        builder.append(message.key);
        builder.append(" sender: ");
        builder.append(senderName);
        builder.append(" receiver: ");
        builder.append(receiverName);
        Log.i(builder.toString());
        boolean amountOnly;
        // The shorter amount-only variant is used when the partner name is empty or the caller did
        // not ask for the sender.
        if (!TextUtils.isEmpty(senderName) && withSender) {
            amountOnly = false;
        } else {
            amountOnly = true;
        }
        PaymentTransaction transaction = message.paymentTransaction;
        // Type 2 with status 102 uses its own pair of strings that omit the receiver.
        if ((transaction.type == 2) && (transaction.status == 102)) {
            if (amountOnly) {
                return this.resources.getQuantityString(2131689579, amount, new Object[]{amountText});
            }
            return this.resources.getQuantityString(2131689581, amount, new Object[]{senderName, amountText});
        }
        if (amountOnly) {
            return this.resources.getQuantityString(2131689580, amount, new Object[]{amountText, receiverName});
        }
        return this.resources.getQuantityString(2131689576, amount, new Object[]{senderName, amountText, receiverName});
    }

    /**
     * With forStatusChange it builds a line for statuses 404, 406–409, 411 and 412; otherwise only
     * status 102, and 106 with receipt status 103 or 104, produce text. Everything else returns an
     * empty string.
     */
    public String getStatusMessage(boolean forStatusChange, String senderName, String receiverName, int status, int receiptStatus, long statusTime, long transactionTime, String amountText, int quantity) {
        if (forStatusChange) {
            // Statuses 406, 407 and 412 label by statusTime; 404, 408 and 411 below label by
            // transactionTime, each with its own set of eleven templates.
            if (status == 406 || status == 407 || status == 412) {
                return formatDateLabel(2131822528, 2131822536, 2131822537, 2131822530, 2131822534, 2131822535, 2131822533, 2131822529,
                        2131822531, 2131822532, 2131822527, senderName, statusTime);
            }
            if (status == 408 || status == 404 || status == 411) {
                return formatDateLabel(2131822541, 2131822549, 2131822550, 2131822543, 2131822547, 2131822548, 2131822546, 2131822542,
                        2131822544, 2131822545, 2131822538, senderName, transactionTime);
            }
            if (status == 409) {
                String text;
                // With a known status time the time of day is formatted in the app's time format
                // and nested into the outer string; without one, a template without time is used.
                if (statusTime > 0L) {
                    AppResources res = this.resources;
                    text = res.formatString(2131822539, new Object[]{senderName, res.formatString(2131823529, new Object[]{TimeFormatter.getTimeFormat(res).format(new Date(statusTime))})});
                } else {
                    text = this.resources.formatString(2131822540, new Object[]{senderName});
                }
                return text;
            }
            return "";
        }

        if (status == 102) {
            return this.resources.getQuantityString(2131689581, quantity, new Object[]{receiverName, amountText});
        }
        if (status == 106 && (receiptStatus == 104 || receiptStatus == 103)) {
            return formatDateLabel(2131822553, 2131822561, 2131822562, 2131822555, 2131822559, 2131822560, 2131822558, 2131822554,
                    2131822556, 2131822557, 2131822552, receiverName, statusTime);
        }
        return "";
    }


    /**
     * Shows the remaining time only for a pending transaction whose receipt has a positive expiry
     * and at least one minute left; in every other case the view is hidden.
     */
    public void showRemainingTime(TextView view, PaymentTransaction transaction) {

        if (transaction.isPending()) {
            if ((transaction.receipt != null) && (transaction.receipt.getExpiryTimestamp() > 0L)) {
                Pair pair = formatElapsedTime(getRemainingMillis(transaction));
                if (pair != null) {
                    view.setText(this.resources.formatString(2131822442, new Object[]{pair.second}));
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                return;
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Expiry minus now; negative once the expiry has passed, which formatElapsedTime turns into
     * null. The receipt must be present.
     */
    public long getRemainingMillis(PaymentTransaction transaction) {
        return transaction.receipt.getExpiryTimestamp() - this.clock.now();
    }

    /**
     * Resolves the other party's display name from the message key; in a group chat the
     * participant who sent the message is used when known, otherwise the chat itself.
     */
    public final String getPartnerName(Message2 message) {

        ContactJid remoteJid = message.key.getRemoteJid();
        if (remoteJid != null) {
            ContactJid partnerJid = message.getSenderJid();
            // in groups the participant is the partner, if known
            if (!JidUtils.isGroup(remoteJid) || partnerJid == null) {
                partnerJid = remoteJid;
            }
            ChatSearchIndex names = this.contactNames;
            ContactStore2 store = this.contactStore;
            Preconditions.checkNotNull(partnerJid);
            return names.getDisplayName(store.getContact((Jid) partnerJid));
        }
        // Without a remote jid the name comes from the transaction through getReceiverName.
        return getReceiverName(message.paymentTransaction);

    }

    /**
     * Returns the compact amount, followed by " • " and the message text for messages of media
     * type 0 that have text. Example: an amount shown as "₹50" with text "lunch" gives "₹50 •
     * lunch".
     */
    public String getMessageSubtitle(Message2 message) {
        String amountText;
        PaymentTransaction transaction;
        // Both a currency code and an amount are needed to format; otherwise the amount part is
        // empty.
        if ((!TextUtils.isEmpty(message.paymentTransaction.currencyCode)) && ((transaction = message.paymentTransaction).amount != null)) {
            amountText = transaction.getCurrency().formatCompactAmount(this.resources, message.paymentTransaction.amount);
        } else {
            amountText = "";
        }
        String subtitle = amountText;
        if (message.mediaType == 0) {
            if (!TextUtils.isEmpty(message.getText())) {
                StringBuilder builder = LogUtil.newBuilder(amountText, " \u2022 ");
                builder.append(message.getText());
                subtitle = builder.toString();
            }
        }
        return subtitle;
    }


    /**
     * Types 1 and 20 name the receiver, types 2 and 10 the sender; each tries the contact first,
     * then the receipt's stored name, then a fixed string, which also covers every other type.
     */
    public String getCounterpartyName(PaymentTransaction transaction) {
        synchronized (this) {
            ChatInfo chatInfo;
            switch (transaction.type) {
                case 1:
                case 20:

                    if (!JidUtils.isInvalid(transaction.receiverJid)) {
                        chatInfo = this.contactStore.getContact(transaction.receiverJid);
                        return this.contactNames.getDisplayName(chatInfo);
                    }
                    if ((transaction.receipt == null) || (TextUtils.isEmpty(transaction.receipt.getReceiverName()))) {
                        return this.resources.getString(2131823616);
                    }

                    return transaction.receipt.getReceiverName();
                case 2:
                case 10:

                    if (!JidUtils.isInvalid(transaction.senderJid)) {
                        chatInfo = this.contactStore.getContact(transaction.senderJid);
                        return this.contactNames.getDisplayName(chatInfo);
                    }
                    if ((transaction.receipt == null) || (TextUtils.isEmpty(transaction.receipt.getSenderName()))) {
                        return this.resources.getString(2131823616);
                    }
                    return transaction.receipt.getSenderName();
            }

            return this.resources.getString(2131823616);
        }
    }


    /**
     * Looks up the contact for receiverJid, then chooses by type: 1 and 20 use the contact, the
     * receipt's receiver name or the fallback; 2 and 10 always return a fixed string; 3 uses the
     * contact or the fallback; other types get the fallback.
     */
    public String getSenderName(PaymentTransaction transaction) {
        synchronized (this) {
            ChatInfo chatInfo = null;
            if (!JidUtils.isInvalid(transaction.receiverJid)) {
                chatInfo = this.contactStore.getContact(transaction.receiverJid);
            }

            // The fallback is read before the switch because three of the branches return it.
            String fallback = this.resources.getString(2131823619);

            switch (transaction.type) {
                case 1:
                case 20:

                    if (chatInfo != null) {
                        return this.contactNames.getDisplayName(chatInfo);
                    }
                    if ((transaction.receipt == null) || (TextUtils.isEmpty(transaction.receipt.getReceiverName()))) {
                        return fallback;
                    }
                    return transaction.receipt.getReceiverName();
                case 2:
                case 10:
                    return this.resources.getString(2131823911);
                case 3:
                    if (chatInfo != null) {
                        return this.contactNames.getDisplayName(chatInfo);
                    }
                    return fallback;
            }

            return fallback;
        }
    }

    /**
     * Requires a request. Resolves senderJid; with no contact it uses the receipt's sender name or
     * a fixed string, and a contact whose jid the account filters returns another fixed string
     * instead of its name.
     */
    public String getRequesteeName(PaymentTransaction transaction) {
        synchronized (this) {
            Preconditions.checkState(transaction.isRequest());
            ChatInfo chatInfo = null;
            if (!JidUtils.isInvalid(transaction.senderJid)) {
                chatInfo = this.contactStore.getContact(transaction.senderJid);
            }
            if (chatInfo == null) {
                if ((transaction.receipt != null) && (!TextUtils.isEmpty(transaction.receipt.getSenderName()))) {
                    return transaction.receipt.getSenderName();
                }
                return this.resources.getString(2131823616);
            }
            if (this.accountInfo.isFiltered(chatInfo.getJid())) {
                return this.resources.getString(2131823911);
            }
            return this.contactNames.getDisplayName(chatInfo);
        }
    }

    /**
     * Mirror of getRequesteeName using receiverJid and the receipt's receiver name, with the same
     * filtered-contact rule.
     */
    public String getRequesterName(PaymentTransaction transaction) {
        synchronized (this) {
            Preconditions.checkState(transaction.isRequest());
            ChatInfo chatInfo = null;
            if (!JidUtils.isInvalid(transaction.receiverJid)) {
                chatInfo = this.contactStore.getContact(transaction.receiverJid);
            }
            if (chatInfo == null) {
                if ((transaction.receipt != null) && (!TextUtils.isEmpty(transaction.receipt.getReceiverName()))) {
                    return transaction.receipt.getReceiverName();
                }
                return this.resources.getString(2131823616);
            }
            if (this.accountInfo.isFiltered(chatInfo.getJid())) {
                return this.resources.getString(2131823911);
            }
            return this.contactNames.getDisplayName(chatInfo);
        }
    }

    /**
     * Resolves senderJid to a display name, falling back to the receipt's sender name and then a
     * fixed string; unlike the request lookups it applies no filter check.
     */
    public String getReceiverName(PaymentTransaction transaction) {
        synchronized (this) {
            ChatInfo chatInfo = null;
            if (!JidUtils.isInvalid(transaction.senderJid)) {
                chatInfo = this.contactStore.getContact(transaction.senderJid);
            }
            if (chatInfo == null) {
                PaymentReceipt receipt = transaction.receipt;
                if (receipt != null) {
                    String name = receipt.getSenderName();
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
                return this.resources.getString(2131823616);
            }
            return this.contactNames.getDisplayName(chatInfo);
        }
    }

    /**
     * Maps each status to a fixed description; several statuses share one string, 12 and 19 depend
     * on whether the type is 10, and 11 and unknown statuses give an empty string.
     */
    public String getStatusDescription(PaymentTransaction payment) {
        int i;
        switch (payment.status) {
            case 11:
                return "";
            case 12:
            case 19:
                if (payment.type == 10) {
                    i = 2131822454;
                } else {
                    i = 2131822446;
                }
                return this.resources.getString(i);
            case 13:
            case 14:
                i = 2131822521;
                return this.resources.getString(i);
            case 15:
                i = 2131822440;
                return this.resources.getString(i);
            case 16:
                i = 2131822520;
                return this.resources.getString(i);
            case 17:
                i = 2131822445;
                return this.resources.getString(i);
            case 18:
                i = 2131822439;
                return this.resources.getString(i);
            case 101:
            case 103:
            case 104:
                i = 2131822523;
                return this.resources.getString(i);
            case 102:
                i = 2131822522;
                return this.resources.getString(i);
            case 105:
                i = 2131822521;
                return this.resources.getString(i);
            case 106:
                i = 2131822519;
                return this.resources.getString(i);
            case 107:
                i = 2131822520;
                return this.resources.getString(i);
            case 401:
            case 403:
                i = 2131822523;
                return this.resources.getString(i);
            case 402:
            case 410:
                i = 2131822525;
                return this.resources.getString(i);
            case 404:
            case 406:
            case 407:
            case 409:
            case 411:
            case 412:
                i = 2131822521;
                return this.resources.getString(i);
            case 405:
                i = 2131822519;
                return this.resources.getString(i);
            case 408:
                i = 2131822524;
                return this.resources.getString(i);
            case 413:
            case 414:
            case 415:
                i = 2131822520;
                return this.resources.getString(i);
            default:
                return "";
        }
    }

    /**
     * Only status 402 differs from getStatusDescription, which covers every other case.
     */
    public String getStatusDescriptionForUser(PaymentTransaction payment) {
        if (payment.status == 402) {
            return this.resources.getString(2131822526);
        }
        return getStatusDescription(payment);
    }

    /**
     * Builds a status-change line from the transaction alone, choosing by type: 1 goes through
     * getStatusMessage, 2 uses a plural string, and 10 and 20 handle a few statuses; other types
     * and statuses give an empty string.
     */
    public String getNotificationWithoutMessage(PaymentTransaction transaction) {
        StringBuilder builder = LogUtil.newBuilder("PAY: PaymentsUtils/getStatusChangeNotifStringWithoutMessage status:");
        builder.append(transaction.status);
        builder.append(" type:");
        LogUtil.appendAndLog(builder, transaction.type);
        // Plural count: the amount's integer part, or 1 when no amount is set.
        int i = 1;
        String empty = "";
        if (transaction.amount != null) {
            i = transaction.amount.value.intValue();
        }
        String amountText;
        if (transaction.amount == null) {
            amountText = this.resources.getString(2131823617);
        } else {
            amountText = getAmountText(transaction);
        }
        switch (transaction.type) {
            case 1:
                // Passes 0 as the status time, so 406, 407 and 412 end in the no-date template and
                // 409 in the variant without time; 404, 408 and 411 still use the transaction
                // timestamp.
                return getStatusMessage(true, getSenderName(transaction), getReceiverName(transaction), transaction.status, transaction.receipt == null ? 0 : transaction.receipt.getStatus(), 0L, transaction.timestamp, getAmountText(transaction), i);
            case 2:

                // Arguments go in receiver, amount, sender order, matching the template used for
                // the full payment notification.
                return this.resources.getQuantityString(2131689576, i, new Object[]{getReceiverName(transaction), amountText, getSenderName(transaction)});
            case 10:

                if ((transaction.status == 13) || (transaction.status == 14)) {
                    return this.resources.formatString(2131822432, new Object[]{getReceiverName(transaction)});
                }
                if (transaction.status == 16) {
                    return this.resources.formatString(2131822431, new Object[]{getReceiverName(transaction)});
                }
                if (transaction.status == 15) {
                    return this.resources.formatString(2131822433, new Object[]{getReceiverName(transaction)});
                }
                return empty;
            case 20:

                if (transaction.status == 12) {

                    return this.resources.formatString(2131822434, new Object[]{getSenderName(transaction), amountText});
                }

                return empty;
        }
        return empty;
    }

    /**
     * Empty unless the transaction is supported and has both a currency code and an amount;
     * otherwise formats the amount with the transaction's currency.
     */
    public String getAmountText(PaymentTransaction transaction) {
        String text = "";
        if ((!PaymentTransaction.isUnsupported(transaction)) && (!TextUtils.isEmpty(transaction.currencyCode)) && (transaction.amount != null)) {
            text = transaction.getCurrency().formatAmount(this.resources, transaction.amount);
        }
        return text;
    }

}
