/*
 * Builds the SQL text used to read messages, quotes, call-log entries, unread ranges and per-chat
 * media totals, as constant strings assembled once when the class is initialized. Long column
 * lists are shared across queries, and qualifyColumns prefixes them with a table alias where a
 * join would make bare names ambiguous. Column expressions and aliases for the details query come
 * from the three nested holder classes. Three strings embed the account's raw jid read from
 * AccountHolder.instance, so that holder must be set before this class is first touched.
 * Placeholders are left as ? for callers to bind in the order each query lists them.
 */
package app.velrevo;

import app.ui.jid.AccountHolder;
import app.ui.jid.Jid;
import app.util.LogUtil;

public abstract class MessageQueries {
    /**
     * Keeps a row if needs_push is anything but 2, or if its key_remote_jid ends in broadcast (the
     * LIKE pattern has a leading % only). The parentheses let it be ANDed into other WHERE clauses
     * without changing precedence.
     */
    public static final String broadcastFilter =
            "(needs_push!=" + Integer.toString(2)
            + " OR key_remote_jid LIKE '%" + "broadcast" + "')";

    /**
     * Binds the chat jid, then an exclusive lower _id. It keeps outgoing rows plus incoming rows
     * with media_wa_type 2 and origin 1. The trailing space lets callers append further clauses.
     */
    public static final String availableMediaQuery = "SELECT key_id, key_from_me, receipt_server_timestamp, receipt_device_timestamp, read_device_timestamp, played_device_timestamp, status FROM available_messages_view WHERE key_remote_jid=? AND (key_from_me=1" + " OR (media_wa_type=" + Integer.toString(2) + " AND origin=" + Integer.toString(1) + ")) AND _id>? ";

    /**
     * Pairs each message with the quote row its quoted_row_id points at. Quote columns are
     * table-qualified because both tables share names, and the parent jid and row id get their own
     * aliases. Binds an exclusive starting messages._id, then a row limit; ordering by that id
     * lets a caller page on by passing the last parent_row_id back.
     */
    public static final String quotedMessagesQuery = "SELECT " + qualifyColumns("messages_quotes", "key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") + ", messages_quotes.key_remote_jid AS key_remote_jid" + " , messages.key_remote_jid AS parent_key_remote_jid" + " , messages._id AS parent_row_id" + "  FROM messages AS messages," + "messages_quotes WHERE messages._id > ? " + " AND messages.quoted_row_id = messages_quotes._id " + " ORDER BY messages._id ASC LIMIT ?";

    /**
     * Lists messages attached to call_logs rows with media_wa_type 8, newest log entry first. The
     * m prefix keeps message columns apart from call_logs columns. LIMIT ?,? binds an offset then
     * a count, so offset 20 and count 10 return the 21st to 30th entries.
     */
    public static final String callLogMediaQuery = "SELECT " + qualifyColumns("m", "key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") + ", m.key_remote_jid, transaction_id FROM " + "call_logs" + " cl INNER JOIN " + "messages" + " m ON cl.message_row_id=m._id WHERE media_wa_type=" + 8 + " ORDER BY cl." + "_id" + " DESC LIMIT ?,?";

    /**
     * Uses the same join, narrowed to incoming entries with call_result 2 whose call_logs
     * timestamp is at or after the bound value, capped at the 100 newest log rows.
     */
    public static final String missedCallMediaQuery = "SELECT " + qualifyColumns("m", "key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") + ", m.key_remote_jid, transaction_id FROM " + "call_logs" + " cl INNER JOIN " + "messages" + " m ON cl.message_row_id=m._id" + " WHERE key_from_me=0 AND media_wa_type=" + 8 + " AND call_result=2" + " AND cl.timestamp>=?" + " ORDER BY cl." + "_id" + " DESC LIMIT 100";

    /**
     * Binds an exclusive status upper bound, then an exclusive lower _id. Returns outgoing rows
     * that pass broadcastFilter, in ascending _id order.
     */
    public static final String unsentMessagesQuery = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, key_remote_jid " + " FROM available_messages_view" + " WHERE key_from_me=1" + " AND status<?" + " AND _id>?" + " AND " + broadcastFilter + " ORDER BY _id ASC";

    /**
     * Binds the chat jid, an exclusive status bound, then exclusive lower and upper timestamps, so
     * bounds 1000 and 2000 exclude rows stamped exactly 1000 or 2000.
     */
    public static final String sentMessagesInRangeQuery = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, key_remote_jid" + " FROM available_messages_view" + " WHERE key_from_me=1" + " AND key_remote_jid=?" + " AND status<?" + " AND timestamp>?" + " AND timestamp<?" + " AND " + broadcastFilter + " ORDER BY timestamp ASC";

    /**
     * Selects incoming messages whose _id lies above last_read_receipt_sent_message_row_id and at
     * or below last_read_message_row_id; with 100 and 120 that is ids 101 to 120. Chats whose
     * receipt marker is 0 or less are skipped, hidden chats are left out, three media types are
     * excluded, and at most 4096 rows come back, newest first.
     */
    public static final String unreadMessagesQuery = "SELECT " + qualifyColumns("messages", "key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") + ", messages.key_remote_jid AS messages_key_remote_jid FROM " + "available_messages_view" + " AS messages," + "chat_view" + " WHERE messages.key_remote_jid=" + "chat_view" + ".raw_string_jid" + " AND messages.key_from_me=0" + " AND " + "chat_view" + ".last_read_message_row_id>=" + "messages" + "." + "_id" + " AND " + "chat_view" + ".last_read_receipt_sent_message_row_id<" + "messages" + "." + "_id" + " AND " + "chat_view" + ".last_read_receipt_sent_message_row_id>0" + " AND messages.media_wa_type!=" + 8 + " AND messages.media_wa_type!=" + 10 + " AND messages.media_wa_type != " + 15 + " AND (" + "chat_view" + ".hidden IS NULL OR hidden=0)" + " ORDER BY messages." + "_id" + " DESC" + " LIMIT 4096";

    /**
     * Applies the same window per sender using status_list markers, matched on remote_resource,
     * among messages stored under the account's own jid. That jid is inlined at class
     * initialization and does not follow later changes to AccountHolder.instance.
     */
    public static final String statusUnreadQuery = "SELECT " + qualifyColumns("messages", "key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") + ",  messages.key_remote_jid AS messages_key_remote_jid FROM " + "available_messages_view" + " AS messages," + "status_list" + " AS status_list  WHERE messages.key_remote_jid='" + ((Jid) AccountHolder.instance).getRawString() + "'" + " AND messages.remote_resource=status_list.key_remote_jid" + " AND messages.key_from_me=0" + " AND " + "status_list" + ".last_read_message_table_id>=" + "messages" + "." + "_id" + " AND " + "status_list" + ".last_read_receipt_sent_message_table_id<" + "messages" + "." + "_id" + " AND " + "status_list" + ".last_read_receipt_sent_message_table_id>0" + " AND messages.media_wa_type != " + 15 + " ORDER BY messages." + "_id" + " DESC" + " LIMIT 4096";

    /**
     * The left joins keep every message even when it has no product, template or payment row,
     * leaving those aliased columns NULL. The payment match needs both key_id and key_remote_jid
     * to be equal. Binds an exclusive starting _id, then a limit.
     */
    public static final String messageDetailsQuery = "SELECT messages._id AS _id, data, media_caption, media_name, media_url, media_wa_type, raw_data, remote_resource, media_mime_type, payment_transaction_id, thumb_image, preview_type, messages.key_remote_jid AS  key_remote_jid, " + ProductColumns.titleColumns[0] +
            " AS " + ProductColumns.titleColumns[1] + ", " + ProductColumns.descriptionColumns[0] +
            " AS " + ProductColumns.descriptionColumns[1] + ", " + ProductColumns.productAmountColumns[0] +
            " AS " + ProductColumns.productAmountColumns[1] + ", " + ProductColumns.productCurrencyColumns[0] +
            " AS " + ProductColumns.productCurrencyColumns[1] +
            ", " + PayColumns.amountColumns[0] + " AS " + PayColumns.amountColumns[1] +
            ", " + PayColumns.currencyColumns[0] + " AS " + PayColumns.currencyColumns[1] +
            ", " + TemplateColumns.contentTextColumns[0] +
            " AS " + TemplateColumns.contentTextColumns[1] +
            ", " + TemplateColumns.footerTextColumns[0] + " AS " + TemplateColumns.footerTextColumns[1] +
            " FROM " + "available_messages_view" + " AS messages" +
            " LEFT JOIN message_product" +
            " ON message_product.message_row_id = messages._id" +
            " LEFT JOIN message_template" +
            " ON message_template.message_row_id = messages._id" +
            " LEFT JOIN pay_transactions" +
            " ON pay_transactions.key_id = messages.key_id" +
            " AND pay_transactions.key_remote_jid = messages.key_remote_jid"+
            " WHERE messages." + "_id" +
            " > ? " + " ORDER BY _id ASC LIMIT ?";

    /**
     * Totals media_size per chat over the listed media types, skipping the account's own jid, with
     * the largest total first.
     */
    public static final String mediaSizeByChatQuery = "SELECT key_remote_jid, sum(media_size) as media_sum FROM messages WHERE media_wa_type IN ('0','1','2','3','4','5','9','13','14') AND key_remote_jid != " + '\'' + ((Jid) AccountHolder.instance).getRawString() + '\'' + " GROUP BY key_remote_jid ORDER BY media_sum DESC";
    /**
     * Returns each chat jid once, leaving out rows whose key_remote_jid is -1 and the account's
     * own jid.
     */
    public static final String distinctChatJidsQuery = "SELECT DISTINCT key_remote_jid FROM messages WHERE key_remote_jid!=-1 AND key_remote_jid != '" + ((Jid) AccountHolder.instance).getRawString() + "'";

    // Prefixes every column of the comma separated list with the table name.
    public static String qualifyColumns(String tableName, String whitespaceSeparatedColumnNames) {

        // Seeding the builder with the table name and a dot covers the first column, which has no
        // comma before it to be rewritten.
        StringBuilder sb = LogUtil.newBuilder(tableName, ".");
        // Only a comma followed by at least one whitespace character is rewritten. With table m,
        // "a, b,  c" becomes "a,m.b,m.c", which reads "m.a,m.b,m.c" after the seeded prefix; a
        // comma with no space after it leaves the next column unqualified.
        sb.append(whitespaceSeparatedColumnNames.replaceAll(",\\s+", "," + tableName + "."));
        return sb.toString();
    }

    // Column expression and its alias.
    public static final class TemplateColumns {
        /**
         * messageDetailsQuery writes index 0 AS index 1, so cursor readers find the value under
         * the alias at index 1.
         */
        public static final String[] contentTextColumns =
                new String[] {"message_template.content_text_data", "content_text_data"};
        public static final String[] footerTextColumns =
                new String[] {"message_template.footer_text_data", "footer_text_data"};
    }

    // Column expression and its alias.
    public static final class PayColumns {
        /**
         * Renaming amount_1000 to pay_amount keeps it apart from the product table's amount_1000
         * in the same result row.
         */
        public static final String[] amountColumns =
                new String[] {"pay_transactions.amount_1000", "pay_amount"};
        public static final String[] currencyColumns =
                new String[] {"pay_transactions.currency", "pay_currency_code"};
    }

    // Column expression and its alias.
    public static final class ProductColumns {
        /**
         * Each pair is read by position in messageDetailsQuery, so swapping its elements would
         * select the alias name as a column.
         */
        public static final String[] titleColumns = new String[] {"message_product.title", "product_title"};
        public static final String[] descriptionColumns =
                new String[] {"message_product.description", "product_description"};
        public static final String[] productAmountColumns =
                new String[] {"message_product.amount_1000", "product_amount"};
        public static final String[] productCurrencyColumns =
                new String[] {"message_product.currency_code", "product_currency_code"};
    }
}
