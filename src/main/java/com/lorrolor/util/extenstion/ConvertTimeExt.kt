package com.lorrolor.util.extenstion

import android.util.Log
import com.lorrolor.networking.models.Show
import com.lorrolor.radio.ui.WeekDay
import com.lorrolor.radio.ui.today
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTimeZone
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

private const val TAG = "TimeConverter"

/**
 * Converts a time string from the user's local time zone to Eastern Time (EST/EDT).
 * Uses the first "HH:mm" time found in the input string, read as local time.
 * If the conversion fails, it returns the original time string.
 * @return The time string adjusted to Eastern Time, formatted as "HH:mm".
 */
fun String.convertToEST(): String {
    return try {
        // Joda keeps its own default zone, so it is synced from the JVM zone on every call; this
        // changes the Joda default for the whole process.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()))
        val currentTimeZone = DateTimeZone.getDefault()
        val estTimeZone = DateTimeZone.forID("America/New_York")

        val localTime = LocalTime.parse(getFirstHHmm())
        // Today's date fixes which offset applies, so the result follows daylight saving (New York
        // is UTC-5 in winter, UTC-4 in summer). The date is dropped, so 20:00 Eastern to UTC gives
        // 01:00 in winter.
        val dateTime = localTime.toDateTimeToday(currentTimeZone)
        val result = dateTime.withZone(estTimeZone).toString("HH:mm")
        Log.v(TAG, "Converting to EST. Input: $this, Output: $result")
        result
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        this // Return original string on error
    }
}

/**
 * Converts a time string from Eastern Time (EST/EDT) to the user's local time zone.
 * Uses the first "HH:mm" time found in the input string, read as Eastern Time.
 * If the conversion fails, it returns the original time string.
 * @return The time string adjusted to the user's local time, formatted as "HH:mm".
 */
fun String.convertESTToLocal(): String {
    return try {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()))
        val estTimeZone = DateTimeZone.forID("America/New_York")
        val currentTimeZone = DateTimeZone.getDefault()

        val localTime = LocalTime.parse(getFirstHHmm())
        val dateTime = localTime.toDateTimeToday(estTimeZone)
        val result = dateTime.withZone(currentTimeZone).toString("HH:mm")
        Log.v(TAG, "Converting to user local. Input: $this, Output: $result")
        result
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        this // Return original string on error
    }
}

/**
 * Converts a time string from Eastern Time (EST/EDT) to the specified station's time zone.
 * Uses the first "HH:mm" time found in the input string, read as Eastern Time.
 * If the station time zone ID is null or blank, only the first "HH:mm" time is returned;
 * if the conversion fails, the original time string is returned.
 * @param stationTimezone The target time zone ID (e.g., "Europe/Rome").
 * @return The time string adjusted to the station's time zone, formatted as "HH:mm".
 */
fun String.convertESTToStationTimezone(stationTimezone: String? = ""): String {
    return try {
        // With no zone given, the first time is returned as-is, without any conversion.
        if (stationTimezone.isNullOrBlank()) {
            return getFirstHHmm()
        }

        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()))
        // An unknown zone ID throws IllegalArgumentException, so the original string is returned.
        val targetTimeZone = DateTimeZone.forID(stationTimezone)
        val estTimeZone = DateTimeZone.forID("America/New_York")

        val localTime = LocalTime.parse(getFirstHHmm())
        val dateTime = localTime.toDateTimeToday(estTimeZone)
        val result = dateTime.withZone(targetTimeZone).toString("HH:mm")
        Log.v(TAG, "Converting to station time zone. Input: $this, Output: $result")
        result
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        this // Return original string on error
    }
}


/**
 * Converts a time string in "HH:mm" format to 12-hour "h:mm a" format (e.g., "2:30 PM").
 * Returns the original string if parsing fails.
 * @return The time string in 12-hour format.
 */
fun String.to12HourFormat(): String {
    return try {
        val inputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val outputFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
        // Parse failures land in the catch; the AM/PM marker follows the device locale, so "14:30"
        // is "2:30 PM" only in English locales.
        val date = inputFormat.parse(this)
        outputFormat.format(date!!)
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

/**
 * Checks if the show is currently airing based on the current local time and its
 * daily schedule and local start/end times.
 * @return True if the show is currently on air, false otherwise.
 */
fun Show.isOnAir(): Boolean {
    val now = LocalTime.now()
    // A start or end that convertESTToLocal leaves unparsed throws here, uncaught.
    val startTime = LocalTime.parse(startTime.convertESTToLocal(), DateTimeFormat.forPattern("HH:mm"))
    // Subtract 1ms from the end time
    val endTime = LocalTime.parse(endTime.convertESTToLocal(), DateTimeFormat.forPattern("HH:mm")).minusMillis(1)

    val isOnAirDay = mapOf(
        WeekDay.MONDAY to monday,
        WeekDay.TUESDAY to tuesday,
        WeekDay.WEDNESDAY to wednesday,
        WeekDay.THURSDAY to thursday,
        WeekDay.FRIDAY to friday,
        WeekDay.SATURDAY to saturday,
        WeekDay.SUNDAY to sunday
    )[today] ?: false

    // Check if current time is within the show's time range and today is an active day. A show
    // whose local end is before its start runs past midnight: it is on from start or until end.
    val isInTimeRange = if (endTime.isBefore(startTime)) {
        now.isAfter(startTime) || now.isBefore(endTime)
    } else {
        now.isAfter(startTime) && now.isBefore(endTime)
    }
    return isInTimeRange && isOnAirDay
}


/**
 * Gets the short name of the current time zone (e.g., "EST", "PST", "CET").
 * @return The short name of the default time zone.
 */
fun getTimeZone(): String {
    // The short name depends on the locale and on whether daylight saving is in effect now.
    val format = SimpleDateFormat("zzz", Locale.getDefault())
    return format.format(Date())
}

/**
 * Extracts the hour component from a time string in "HH:mm" format.
 * @return The hour as an Int, or 0 if parsing fails or the format is incorrect.
 */
fun String.getHours(): Int {
    val parts = split(":")
    // Anything but exactly one colon gives 0, e.g. "07:05:00".
    return if (parts.size == 2) {
        parts[0].toIntOrNull() ?: 0
    } else {
        0
    }
}

/**
 * Extracts the minute component from a time string in "HH:mm" format.
 * @return The minute as an Int, or 0 if parsing fails or the format is incorrect.
 */
fun String.getMinutes(): Int {
    val parts = split(":")
    return if (parts.size == 2) {
        parts[1].toIntOrNull() ?: 0
    } else {
        0
    }
}

/**
 * Converts a timestamp in milliseconds to its UTC date as a formatted string (MM/dd/yyyy).
 * Returns an empty string if the input is null.
 * @param milliseconds The timestamp in milliseconds, or null.
 * @return The formatted date string or an empty string.
 */
fun convertMillisToDateString(milliseconds: Long?): String {
    return milliseconds?.let {
        // The date picker gives the picked day as its UTC midnight, so it is read in UTC.
        SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it))
    } ?: ""
}

/**
 * The first "HH:mm" time in the string, e.g. "08:30" in "Show 08:30 - 10:00".
 * @throws IllegalArgumentException when the string holds none.
 */
fun String.getFirstHHmm(): String {
    return Regex("\\d{2}:\\d{2}").find(this)?.value ?: throw IllegalArgumentException("No HH:mm time in \"$this\"")
}
