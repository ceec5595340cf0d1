package app.fieldstats;

import static org.junit.Assert.assertArrayEquals;

import app.analytics.wam.MessageReceive;

import org.junit.Test;

public class EventWriterTest {
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    @Test
    public void nullFieldsAreLeftOutAndBooleansGoAsNumbers() {
        EventWriter writer = new EventWriter();
        writer.write(1, (Boolean) null);
        writer.write(2, (Integer) null);
        writer.write(3, (Long) null);
        writer.write(4, (Double) null);
        writer.write(5, (String) null);
        writer.write(7, true);
        writer.write(300, false);
        assertArrayEquals(bytes(1, 0, 7, 1, 1, 0x01, 0x2c, 0), writer.out.toByteArray());
    }

    @Test
    public void numbersTakeTheFewestBytesThatHoldThem() {
        EventWriter writer = new EventWriter();
        writer.write(1, -128);
        writer.write(2, 128L);
        writer.write(3, -32769);
        writer.write(4, 1L << 32);
        assertArrayEquals(bytes(1, 0, 1, 0x80,
                2, 0, 2, 0x00, 0x80,
                3, 0, 3, 0xff, 0xff, 0x7f, 0xff,
                4, 0, 4, 0, 0, 0, 1, 0, 0, 0, 0), writer.out.toByteArray());
    }

    @Test
    public void doublesTakeEightBytesAndStringsTheirUtf8Length() {
        EventWriter writer = new EventWriter();
        writer.write(1, 1.5);
        writer.write(2, "\u00e9");
        assertArrayEquals(bytes(5, 0, 1, 0x3f, 0xf8, 0, 0, 0, 0, 0, 0,
                6, 0, 2, 0, 0, 0, 2, 0xc3, 0xa9), writer.out.toByteArray());
    }

    @Test
    public void anEventWritesItsSetFieldsUnderTheirIds() {
        MessageReceive event = new MessageReceive();
        event.messageType = 2;
        event.messageReceiveT1 = 300L;
        EventWriter writer = new EventWriter();
        event.serialize(writer);
        // messageReceiveT1 is id 7 and messageType id 1, written in the order of their names.
        assertArrayEquals(bytes(2, 0, 7, 0x01, 0x2c, 1, 0, 1, 2), writer.out.toByteArray());
    }
}
