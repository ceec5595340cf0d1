package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.analytics.wam.E2eMessageReceive;

import org.junit.Test;

public class MessageCryptoTest {

    @Test
    public void paddingIsCutByItsLastByteAndBadPaddingFailsTheReceive() {
        E2eMessageReceive stats = new E2eMessageReceive();
        assertArrayEquals(new byte[]{7, 8}, MessageCrypto.unpad(new byte[]{7, 8, 3, 3, 3}, stats));
        assertEquals(null, stats.e2eSuccessful);
        assertNull(MessageCrypto.unpad(new byte[]{7, 8, 0}, stats));
        assertEquals(false, stats.e2eSuccessful);
        assertNull(MessageCrypto.unpad(new byte[]{7, 9}, new E2eMessageReceive()));
        assertNull(MessageCrypto.unpad(new byte[0], new E2eMessageReceive()));
    }
}
