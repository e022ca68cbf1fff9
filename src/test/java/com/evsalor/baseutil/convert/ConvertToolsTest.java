/*
 * Checks the unit boundaries of ByteConversionGBMBKB: 1023 stays in bytes, exactly 1024 becomes
 * "1.00KB", and each larger unit starts at its own power of 1024.
 */
package com.evsalor.baseutil.convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertToolsTest {

    @Test
    public void sizeTakesTheLargestUnitThatFits() {
        assertEquals("1023B", ConvertTools.ByteConversionGBMBKB(1023));
        assertEquals("1.00KB", ConvertTools.ByteConversionGBMBKB(1024));
        assertEquals("1.50KB", ConvertTools.ByteConversionGBMBKB(1536));
        assertEquals("1.00MB", ConvertTools.ByteConversionGBMBKB(1024 * 1024));
        // The L keeps the product in long, since 9 × 1024³ overflows int. Divided by 4 it is
        // 2415919104 bytes, exactly 2.25 GB.
        assertEquals("2.25GB", ConvertTools.ByteConversionGBMBKB(9L * 1024 * 1024 * 1024 / 4));
    }
}
