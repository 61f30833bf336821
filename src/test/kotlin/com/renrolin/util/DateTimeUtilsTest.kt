package com.renrolin.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateTimeUtilsTest {

    @Test
    fun formatsOrderTimesFromServerSeconds() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        try {
            // order lists send create_time in seconds; the views multiply by 1000
            val createTime = 1700000000L
            assertEquals("2023-11-15 06:13", DateTimeUtils.getStringFromLong(createTime * 1000L, "yyyy-MM-dd HH:mm"))
            assertEquals("2023年11月15日  06:13", DateTimeUtils.getStringFromLong(createTime * 1000, "yyyy年MM月dd日  HH:mm"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun countsCalendarDaysForTheAlbumTipRule() {
        // PhotoGuideActivity skips the tip while the stored day is at most 30 days back
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val day = Calendar.getInstance()
        assertEquals(0, DateTimeUtils.countDays(format.format(day.time), "yyyy-MM-dd"))
        day.add(Calendar.DAY_OF_MONTH, -30)
        assertEquals(30, DateTimeUtils.countDays(format.format(day.time), "yyyy-MM-dd"))
        day.add(Calendar.DAY_OF_MONTH, -1)
        assertEquals(31, DateTimeUtils.countDays(format.format(day.time), "yyyy-MM-dd"))
    }

    @Test
    fun todayIsTheCalendarDayNotTheLast24Hours() {
        assertTrue(DateTimeUtils.isToday(Date()))
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        assertFalse(DateTimeUtils.isToday(yesterday.time))
    }
}
