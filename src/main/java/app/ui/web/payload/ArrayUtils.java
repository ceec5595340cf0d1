package app.ui.web.payload;

import app.call.signal.Message2;
import app.core.messagelinks.model.PaymentTransaction;
import app.ui.AccountInfo;
import app.ui.jid.UserJid;
import app.ui.proto.ProtoMessage;

/**
 * Helpers that add a stored message's extra data to its relayed form.
 */
public class ArrayUtils {
    /**
     * The payment the message came with, as its parameters: the transaction's id, type, status,
     * currency, amount in thousandths (empty without one), payer and payee. A side the
     * transaction leaves out is the own account when the message is on that side. A message with
     * no payment gets none.
     */
    public static void appendPayload(AccountInfo account, ProtoMessage.Builder builder, Message2 message) {
        PaymentTransaction transaction = message.paymentTransaction;
        if (transaction == null || transaction.id == null) {
            return;
        }
        UserJid sender = transaction.senderJid;
        UserJid receiver = transaction.receiverJid;
        if (sender == null && message.key.fromMe) {
            sender = account.selfJid;
        }
        if (receiver == null && !message.key.fromMe) {
            receiver = account.selfJid;
        }
        builder.ensureMutable();
        ProtoMessage proto = builder.message;
        ProtoMessage.addParameter(proto, transaction.id);
        ProtoMessage.addParameter(proto, Integer.toString(transaction.type));
        ProtoMessage.addParameter(proto, Integer.toString(transaction.status));
        ProtoMessage.addParameter(proto, transaction.currencyCode == null ? "" : transaction.currencyCode);
        ProtoMessage.addParameter(proto, transaction.amount == null ? "" : Long.toString(transaction.amount.toThousandths()));
        ProtoMessage.addParameter(proto, sender == null ? "" : sender.getRawString());
        ProtoMessage.addParameter(proto, receiver == null ? "" : receiver.getRawString());
    }
}
