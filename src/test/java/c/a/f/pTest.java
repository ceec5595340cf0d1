package c.a.f;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class pTest {
    @Test
    public void phoneNumbersCompareByTheirDigitsOnly() {
        assertEquals("15551234567", p.f("+1 (555) 123-4567"));
        assertEquals(p.f("555-1234"), p.f("555 1234"));
    }

    @Test
    public void unreadableNumbersGiveTheDefault() {
        assertEquals(7, p.a("07", 0));
        assertEquals(-2000, p.a("2x", -2000));
        assertEquals(0, p.a((String) null, 0));
    }

    @Test
    public void registrationIdIsReadBigEndian() {
        assertEquals(0x01020304, p.a(new byte[]{1, 2, 3, 4}));
        assertEquals(0xff80, p.a(new byte[]{(byte) 0xff, (byte) 0x80}));
    }
}
