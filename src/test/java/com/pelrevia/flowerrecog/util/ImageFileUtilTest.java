/*
 * Checks ImageFileUtil's login input rules: eleven digits starting with 1 pass as a phone number
 * while ten digits, a leading 2 or a letter fail, and a code made by createVerifyCode passes while
 * a three-digit or empty one fails.
 */
package com.pelrevia.flowerrecog.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ImageFileUtilTest {

    @Test
    public void loginInputChecks() {
        assertTrue(ImageFileUtil.isPhoneNumber("13000000000"));
        assertFalse(ImageFileUtil.isPhoneNumber("1300000000"));
        assertFalse(ImageFileUtil.isPhoneNumber("23000000000"));
        assertFalse(ImageFileUtil.isPhoneNumber("1300000000a"));
        assertTrue(ImageFileUtil.isVerifyCode(ImageFileUtil.createVerifyCode()));
        assertFalse(ImageFileUtil.isVerifyCode("123"));
        assertFalse(ImageFileUtil.isVerifyCode(""));
    }
}
