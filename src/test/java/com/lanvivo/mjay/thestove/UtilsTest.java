/*
 * Checks number formatting and rounding in Utils, and the date label chosen for today, yesterday,
 * an older day and null.
 */
package com.lanvivo.mjay.thestove;

import static org.junit.Assert.assertEquals;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void floatToStrAndRoundTo() {
        // Whole values print without a decimal part.
        assertEquals("3", Utils.floatToStr(3.0));
        assertEquals("-2", Utils.floatToStr(-2.0));
        assertEquals("2.5", Utils.floatToStr(2.5));
        assertEquals("2.35", Utils.floatToStr(2.346, 2));
        // 2.996 rounds to 3.00 at two places, and the trailing zeros are dropped.
        assertEquals("3", Utils.floatToStr(2.996, 2));
        assertEquals("118.8", Utils.floatToStr(118.847f, 1));
        assertEquals(12.35, Utils.roundTo(12.3456, 2), 1e-9);
        assertEquals(0.1f, Utils.roundTo(0.126f, 1), 0f);
        // A value exactly halfway, 12.5, rounds up to 13.
        assertEquals(13f, Utils.roundTo(12.5f, 0), 0f);
    }

    @Test
    public void simpleDateText() {
        // the clock DateUtils.isToday reads under Robolectric
        long now = ShadowSystem.currentTimeMillis();
        Date older = new Date(now - 3 * DateUtils.DAY_IN_MILLIS);
        assertEquals("Сегодня", Utils.getSimpleDateText(new Date(now)));
        assertEquals("Вчера", Utils.getSimpleDateText(new Date(now - DateUtils.DAY_IN_MILLIS)));
        // Dates older than yesterday use the locale's default date format.
        assertEquals(DateFormat.getDateInstance().format(older), Utils.getSimpleDateText(older));
        // A null date gives an empty string.
        assertEquals("", Utils.getSimpleDateText(null));
    }
}
