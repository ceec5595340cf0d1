/*
 * Callbacks for positioned text appends and replacements, raw bytes, and completion.
 */
package app.ui;

public interface MessageSink {
    void onTextAppended(int position, CharSequence text);

    void onBytesReceived(byte[] data);

    void onFinished();

    void onTextReplaced(int position, CharSequence text);
}
