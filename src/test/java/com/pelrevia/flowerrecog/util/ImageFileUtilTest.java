package com.pelrevia.flowerrecog.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ImageFileUtilTest {

    @Test
    public void loginInputChecks() {
        assertTrue(ImageFileUtil.f("13000000000"));
        assertFalse(ImageFileUtil.f("1300000000"));
        assertFalse(ImageFileUtil.f("23000000000"));
        assertFalse(ImageFileUtil.f("1300000000a"));
        assertTrue(ImageFileUtil.g(ImageFileUtil.e()));
        assertFalse(ImageFileUtil.g("123"));
        assertFalse(ImageFileUtil.g(""));
    }
}
