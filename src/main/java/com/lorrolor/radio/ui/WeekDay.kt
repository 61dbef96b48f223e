package com.lorrolor.radio.ui

import java.time.LocalDate

enum class WeekDay {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}

/**
 * The current day of the week, in the device's time zone.
 */
val today: WeekDay
    get() = WeekDay.entries[LocalDate.now().dayOfWeek.ordinal]
