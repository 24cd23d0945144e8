/*
 * Checks isPhone on an eleven-digit number starting with 1, one starting with 2, a ten-digit
 * number and an empty string.
 */
package com.meldarel.yidao.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConstantsTest {
    @Test
    fun isPhoneAcceptsElevenDigitsStartingWithOne() {
        assertTrue(isPhone("13812345678"))
        assertFalse(isPhone("23812345678"))
        assertFalse(isPhone("1381234567"))
        assertFalse(isPhone(""))
    }
}
