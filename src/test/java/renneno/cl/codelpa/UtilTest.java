/*
 * Pins the rut formatting and check-digit rules in Util, and how getModuloOf rounds its remainder
 * under a Chilean locale.
 */
package renneno.cl.codelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Locale;

/** The rut rules that registering a purchase and searching a client rest on, and the amounts' rounding. */
public class UtilTest {

    @Test
    public void rutIsFormattedWithDotsAndDashWhateverWasTyped() {
        // Dots and dash are stripped, and the last character is taken as the check digit:
        // "123456785" gives body 12345678 and digit 5.
        assertEquals("12.345.678-5", Util.getRutFormatted("123456785"));
        assertEquals("12.345.678-5", Util.getRutFormatted("12345.678-5"));
        assertEquals("1.000.001-3", Util.getRutFormatted("10000013"));
        assertEquals("999-9", Util.getRutFormatted("9999"));
        // Input that is only whitespace formats to an empty string.
        assertEquals("", Util.getRutFormatted("  "));
    }

    @Test
    public void checkDigitIsComputedWithKAndZero() {
        assertTrue(Util.isRutValid("12.345.678-5"));
        assertFalse(Util.isRutValid("12.345.678-4"));
        assertTrue(Util.isRutValid("10.000.013-K"));
        assertTrue(Util.isRutValid("10.000.013-k"));
        // The body 10000004 has check digit 0, and -K is rejected for it, so 0 and K are not
        // interchangeable.
        assertTrue(Util.isRutValid("10.000.004-0"));
        assertFalse(Util.isRutValid("10.000.004-K"));
        assertFalse(Util.isRutValid("12.3a5.678-5"));
    }

    @Test
    public void amountsAreRoundedToHundredthsWhereTheLocaleWritesAComma() {
        Locale locale = Locale.getDefault();
        // es-CL writes a decimal comma, and finally restores the default locale so other tests are
        // unaffected.
        Locale.setDefault(new Locale("es", "CL"));
        try {
            // 60.3456 mod 48 is 12.3456, which rounds to 12.35; the delta of 0.0 demands that
            // exact double.
            assertEquals(12.35, Util.getModuloOf(60.3456, 48.0), 0.0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
