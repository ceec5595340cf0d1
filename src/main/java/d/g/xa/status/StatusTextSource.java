/*
 * Text source that returns the text field of a wrapped status ad as it is.
 */
package d.g.xa.status;

import app.ads.StatusAd;

public class StatusTextSource implements TextSource<StatusAd> {

    public final StatusAd value;

    public StatusTextSource(StatusAd value) {
        this.value = value;
    }


    @Override
    public String getText() {
        return value.text;
    }
}
