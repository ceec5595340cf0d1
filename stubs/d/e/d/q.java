// Thin class for protobuf's InvalidProtocolBufferException (bytes that are not the message read).
package d.e.d;

import com.google.protobuf.InvalidProtocolBufferException;

public class q extends InvalidProtocolBufferException {
    public q(String description) {
        super(description);
    }
}
