package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.analytics.wam.E2eMessageReceive;
import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.ui.jid.UserJid;
import app.ui.proto.ProtoWrapper;
import app.ui.signal.messages.TextMessage2;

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

    @Test
    public void aMediaContentWithoutThumbnailBuildsAMessageOfItsTypeAndAKindWithoutMediaFailsWith15() throws Exception {
        ProtoWrapper.Media media = new ProtoWrapper.Media();
        media.mediaType = 3;
        media.fileEncHash = "enc";
        media.fileSize = 5;
        ProtoWrapper parsed = ProtoWrapper.parseFrom(ProtoWrapper.newBuilder().setMedia(media).build().toByteArray());
        assertEquals(1, MessageCrypto.getMessageTypes(parsed));
        Message2.MessageKey key = new Message2.MessageKey(UserJid.fromString("15550101@user.lanvedor.com"), false, "m1");
        AlbumMessage video = MessageCrypto.buildMediaMessage(parsed.media, key, 1000);
        assertEquals(TextMessage2.class, video.getClass());
        assertEquals("enc", video.fileEncHash);
        assertEquals(5, video.mediaMetadata.fileSize);
        parsed.media.mediaType = 0;
        try {
            MessageCrypto.buildMediaMessage(parsed.media, key, 1000);
            fail();
        } catch (MessageCrypto.ValidationException e) {
            assertEquals(15, e.e2eFailureReason.intValue());
        }
    }
}
