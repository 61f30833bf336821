package com.renrolin.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatorTest {

    @Test
    fun mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(Validator.isMobile("13800138000"))
        assertTrue(Validator.isMobile("19912345678"))
        assertFalse(Validator.isMobile("12800138000"))   // second digit 2
        assertFalse(Validator.isMobile("1380013800"))    // 10 digits
        assertFalse(Validator.isMobile("138001380001"))  // 12 digits
        assertFalse(Validator.isMobile("1380013800a"))
        assertFalse(Validator.isMobile(""))
        assertFalse(Validator.isMobile(null))
    }

    @Test
    fun md5IsLowerHex() {
        // cover files are saved under the MD5 of their URL
        assertTrue(MD5.getMD5("abc") == "900150983cd24fb0d6963f7d28e17f72")
    }
}
