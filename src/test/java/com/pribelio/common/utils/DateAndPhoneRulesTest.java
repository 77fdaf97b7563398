/*
 * Checks DateUtil.getPregnantDay, which gives 280 minus the days left until the due date and
 * accepts only 1..294 unless the check is turned off, and the PhoneNumUtil phone rule.
 */
package com.pribelio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pregnancy-day rules (due date → day 1..294) and the phone number rule that the account screens use. */
@RunWith(RobolectricTestRunner.class)
public class DateAndPhoneRulesTest {

    /**
     * Formats today plus the given days (negative for the past) as yyyy-MM-dd in the default time
     * zone, so expected counts hold on any run day.
     */
    private static String daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void pregnantDayCountsBackFromTheDueDate() {
        assertEquals(280, DateUtil.getPregnantDay(daysFromToday(0)));
        // Due in 14 days gives 280 - 14 = 266; due 10 days ago gives 280 + 10 = 290.
        assertEquals(266, DateUtil.getPregnantDay(daysFromToday(14)));
        assertEquals(290, DateUtil.getPregnantDay(daysFromToday(-10)));
    }

    @Test
    public void pregnantDayOutsideTheRangeOrUnreadableIsRefused() {
        // Due in 280 days is day 0 and due 15 days ago is day 295, both outside 1..294, so -1; due
        // in 279 days is day 1, the lowest accepted.
        assertEquals(-1, DateUtil.getPregnantDay(daysFromToday(280)));
        assertEquals(-1, DateUtil.getPregnantDay(daysFromToday(-15)));
        assertEquals(1, DateUtil.getPregnantDay(daysFromToday(279)));
        assertEquals(-1, DateUtil.getPregnantDay("not a date"));
        assertEquals(-1, DateUtil.getPregnantDay(null));
        // without the check the raw count is kept
        assertEquals(300, DateUtil.getPregnantDay(daysFromToday(-20), false));
    }

    @Test
    public void phoneNumbersNeedElevenDigitsStartingWithOneAndNotZero() {
        assertTrue(PhoneNumUtil.isPhoneNum("13812345678"));
        // A second digit of 0 is refused.
        assertFalse(PhoneNumUtil.isPhoneNum("10812345678"));
        assertFalse(PhoneNumUtil.isPhoneNum("1381234567"));
        assertFalse(PhoneNumUtil.isPhoneNum("138123456789"));
        assertFalse(PhoneNumUtil.isPhoneNum("23812345678"));
    }
}
