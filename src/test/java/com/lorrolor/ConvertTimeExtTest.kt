/*
 * Tests the time-string extensions with the default zone set to Los Angeles and the locale to US,
 * and puts both defaults back after each test. Conversions between local, Eastern and station time
 * act on the first HH:mm in a string. They return the input when no such time is found, or when
 * the zone is blank or unknown. Formatting, hour and minute parsing, zone abbreviation and date
 * formatting are checked next. isOnAir is checked for shows built around the current Eastern time,
 * then at a fixed Joda clock for a show that crosses local midnight.
 */
package com.lorrolor

import com.lorrolor.networking.models.Show
import com.lorrolor.radio.ui.WeekDay
import com.lorrolor.radio.ui.today
import com.lorrolor.util.extenstion.convertESTToLocal
import com.lorrolor.util.extenstion.convertESTToStationTimezone
import com.lorrolor.util.extenstion.convertMillisToDateString
import com.lorrolor.util.extenstion.convertToEST
import com.lorrolor.util.extenstion.getHours
import com.lorrolor.util.extenstion.getMinutes
import com.lorrolor.util.extenstion.getTimeZone
import com.lorrolor.util.extenstion.isOnAir
import com.lorrolor.util.extenstion.to12HourFormat
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.DateTimeZone
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ConvertTimeExtTest {

    private val defaultZone = TimeZone.getDefault()
    private val defaultLocale = Locale.getDefault()

    @Before
    fun inLosAngeles() {
        // Los Angeles and New York change to and from daylight time on the same days: always 3 hours apart.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        // A fixed locale keeps the formatted strings below the same on every machine.
        Locale.setDefault(Locale.US)
    }

    @After
    fun restore() {
        TimeZone.setDefault(defaultZone)
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun conversionsUseTheFirstTimeAndReturnTheInputWhenTheyCannot() {
        // 07:00 in Los Angeles is 10:00 Eastern, three hours later.
        assertEquals("10:00", "07:00".convertToEST())
        // Only the first time, 10:00, is converted, and the rest of the string is dropped.
        assertEquals("07:00", "Show 10:00 - 12:00".convertESTToLocal())
        // Chicago is one hour behind Eastern, so 10:00 becomes 09:00.
        assertEquals("09:00", "10:00".convertESTToStationTimezone("America/Chicago"))
        // With a blank zone, the first time is still taken out of the string but is not converted.
        assertEquals("10:00", "Show 10:00 - 12:00".convertESTToStationTimezone(""))
        assertEquals("10:00", "10:00".convertESTToStationTimezone("Mars/Olympus"))
        // Neither string holds a two-digit HH:mm time, so each conversion returns the input
        // unchanged.
        for (noTime in listOf("noon", "9:30")) {
            assertEquals(noTime, noTime.convertToEST())
            assertEquals(noTime, noTime.convertESTToLocal())
            assertEquals(noTime, noTime.convertESTToStationTimezone(null))
        }
    }

    @Test
    fun formatsAndParts() {
        // 14:30 becomes 2:30 PM, and text with no time comes back as it was.
        assertEquals("2:30 PM", "14:30".to12HourFormat())
        assertEquals("later", "later".to12HourFormat())
        assertEquals(7 to 5, "07:05".getHours() to "07:05".getMinutes())
        // A time with seconds and a non-numeric one both give 0.
        assertEquals(0 to 0, "07:05:00".getHours() to "ab:cd".getMinutes())
        // Which abbreviation appears depends on whether daylight time applies on the day the test
        // runs.
        assertTrue(getTimeZone() in listOf("PST", "PDT"))
        // GregorianCalendar months start at zero, so 11 is December.
        assertEquals("12/16/2026", convertMillisToDateString(GregorianCalendar(2026, 11, 16, 10, 0).timeInMillis))
        assertEquals("", convertMillisToDateString(null))
    }

    @Test
    fun showIsOnAirOnlyOnItsDaysBetweenStartAndEnd() {
        // Shows are built relative to the current Eastern time, so these checks do not depend on
        // when the test runs.
        val eastern = LocalTime.now(DateTimeZone.forID("America/New_York"))
        fun show(startMinutes: Int, endMinutes: Int, day: WeekDay) = Show(
            startTime = eastern.plusMinutes(startMinutes).toString("HH:mm"),
            endTime = eastern.plusMinutes(endMinutes).toString("HH:mm"),
            monday = day == WeekDay.MONDAY, tuesday = day == WeekDay.TUESDAY, wednesday = day == WeekDay.WEDNESDAY,
            thursday = day == WeekDay.THURSDAY, friday = day == WeekDay.FRIDAY, saturday = day == WeekDay.SATURDAY,
            sunday = day == WeekDay.SUNDAY)
        // This is the weekday after today in WeekDay's order, and % 7 wraps the last entry round
        // to the first.
        val otherDay = WeekDay.entries[(today.ordinal + 1) % 7]
        // The show started two minutes ago and ends in three, so it is on air.
        assertTrue(show(-2, 3, today).isOnAir())
        // The show starts in two minutes, so it is not yet on air.
        assertFalse(show(2, 5, today).isOnAir())
        // The times are right but the show is flagged only for another day, so it is not on air.
        assertFalse(show(-2, 3, otherDay).isOnAir())

        // Eastern 01:00-05:00 is 22:00-02:00 in Los Angeles: on air at 23:30 there, past its start and before midnight.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2026, 12, 16, 23, 30, DateTimeZone.forID("America/Los_Angeles")).millis)
        // try/finally puts the Joda clock back even if the assertion fails, so later tests see
        // real time.
        try {
            // copy keeps the day flags of the show built for today and replaces only the start and
            // end times.
            assertTrue(show(0, 0, today).copy(startTime = "01:00", endTime = "05:00").isOnAir())
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
    }
}
