package c.a.f;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppHelpersTest {
    @Test
    public void phoneNumbersCompareByTheirDigitsOnly() {
        assertEquals("15551234567", AppHelpers.digitsOf("+1 (555) 123-4567"));
        assertEquals(AppHelpers.digitsOf("555-1234"), AppHelpers.digitsOf("555 1234"));
    }

    @Test
    public void unreadableNumbersGiveTheDefault() {
        assertEquals(7, AppHelpers.parseInt("07", 0));
        assertEquals(-2000, AppHelpers.parseInt("2x", -2000));
        assertEquals(0, AppHelpers.parseInt(null, 0));
    }

    @Test
    public void registrationIdIsReadBigEndian() {
        assertEquals(0x01020304, AppHelpers.bigEndianValue(new byte[]{1, 2, 3, 4}));
        assertEquals(0xff80, AppHelpers.bigEndianValue(new byte[]{(byte) 0xff, (byte) 0x80}));
    }
}
