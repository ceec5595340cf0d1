package app.core.media.share;

import app.core.transport.model.TransportInfo;

public interface TransportInfoListener {
    void onTransportInfo(TransportInfo transportInfo);
}
