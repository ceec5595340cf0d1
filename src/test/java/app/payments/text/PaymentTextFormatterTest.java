package app.payments.text;

import static org.junit.Assert.assertEquals;

import app.core.messagelinks.model.PaymentTransaction;
import app.data.payment.MoneyAmount;
import app.data.payment.PaymentReceipt;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import com.lanvedor.payments.ui.PaymentsTestState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Currency;

@RunWith(RobolectricTestRunner.class)
public class PaymentTextFormatterTest {
    static final UserJid ME = UserJid.fromString("919876500001@user.lanvedor.com");
    static final UserJid RAVI = UserJid.fromString("919876511002@user.lanvedor.com");
    static final UserJid ASHA = UserJid.fromString("919876511003@user.lanvedor.com");

    @Before
    public void setUp() throws Exception {
        PaymentsTestState.reset();
        for (UserJid jid : new UserJid[]{RAVI, ASHA}) {
            ChatInfo chat = ContactStore2.getInstance().getContactInfo(jid);
            chat.displayName = jid == RAVI ? "Ravi" : "Asha";
            ContactStore2.getInstance().save(chat);
        }
    }

    @After
    public void tearDown() throws Exception {
        PaymentsTestState.restore();
    }

    static PaymentTransaction transaction(int type, int status, UserJid sender, UserJid receiver) {
        return new PaymentTransaction("t", type, status, sender, receiver, "INR",
                new MoneyAmount(new BigDecimal("40"), Currency.getInstance("INR")), 1000L);
    }

    @Test
    public void statusChangesNameTheOtherSideOfSentReceivedAndRequestedMoney() {
        PaymentTextFormatter formatter = PaymentTextFormatter.getInstance();
        assertEquals("Asha sent ₹40.00 to You", formatter.getNotificationWithoutMessage(transaction(PaymentTransaction.TYPE_RECEIVED, 101, ASHA, ME)));
        assertEquals("Your payment to Ravi was returned.", formatter.getNotificationWithoutMessage(transaction(PaymentTransaction.TYPE_SENT, 409, ME, RAVI)));
        assertEquals("Ravi requested ₹40.00 from you.", formatter.getNotificationWithoutMessage(transaction(PaymentTransaction.TYPE_REQUEST_RECEIVED, 12, ME, RAVI)));
        assertEquals("Ravi declined your request.", formatter.getNotificationWithoutMessage(transaction(PaymentTransaction.TYPE_REQUEST_SENT, 15, RAVI, ME)));
        // A request still waiting has no status change to tell.
        assertEquals("", formatter.getNotificationWithoutMessage(transaction(PaymentTransaction.TYPE_REQUEST_SENT, 12, RAVI, ME)));
    }

    @Test
    public void otherSideWithoutAUserIsTheNameTheBankGaveElseUnknown() {
        PaymentTextFormatter formatter = PaymentTextFormatter.getInstance();
        assertEquals("Ravi", formatter.getCounterpartyName(transaction(PaymentTransaction.TYPE_SENT, 401, ME, RAVI)));
        assertEquals("Asha", formatter.getCounterpartyName(transaction(PaymentTransaction.TYPE_RECEIVED, 101, ASHA, ME)));
        PaymentTransaction toVpa = transaction(PaymentTransaction.TYPE_SENT, 401, ME, null);
        toVpa.receipt = new PaymentReceipt(null, "R. Kumar", 0L, 401);
        assertEquals("R. Kumar", formatter.getCounterpartyName(toVpa));
        toVpa.receipt = null;
        assertEquals("Unknown", formatter.getCounterpartyName(toVpa));
    }
}
