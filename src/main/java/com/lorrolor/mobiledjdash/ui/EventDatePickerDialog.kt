/*
 * Shows a Material 3 dialog for picking an event date from today onward and reports the choice
 * through a callback. The picker state starts with the caller's date, and the Clear, Cancel and OK
 * buttons act on that state. Cancel, OK and an outside dismiss all set the shared visibility flag
 * to false. The caller owns that flag and must stop composing the dialog when it turns false.
 */
package com.lorrolor.mobiledjdash.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * selectedDate and the value sent to onDateSelected are the picker's epoch milliseconds for a
 * day's UTC midnight. A null value means no date was chosen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventDatePickerDialog(
    showDatePickerDialog: MutableState<Boolean> = mutableStateOf(false),
    onDateSelected: (Long?) -> Unit = {},
    selectedDate: Long? = null,
    secColor: Color = Color.Black
) {
    // The state is remembered, so the selectable-date rules are set once when the dialog enters
    // composition.
    val datePickerState =
        rememberDatePickerState(selectableDates = object : SelectableDates {
            // Only today and later dates can be selected.
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                // The picker passes each day as its UTC midnight and marks the device's current
                // date as Today, so a day passes from that date's UTC midnight on, in any time zone.
                return utcTimeMillis >= LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            }

            // LocalDate.now() uses the device's default time zone, so the year list starts at the
            // current local year.
            override fun isSelectableYear(year: Int): Boolean {
                return year >= LocalDate.now().year
            }
        })

    // Lets the confirm button be used after the selection has been cleared.
    var canOverrideOkBtn by remember { mutableStateOf(false) }

    // Because the key is Unit, this runs once when the dialog enters composition. Later changes to
    // selectedDate are not applied while the dialog stays open.
    LaunchedEffect(Unit) {
        datePickerState.selectedDateMillis = selectedDate
    }

    DatePickerDialog(
        onDismissRequest = { showDatePickerDialog.value = false },
        confirmButton = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(Modifier.width(16.dp))
                // Clearing also sets canOverrideOkBtn, which stays true for as long as the dialog
                // remains open.
                TextButton(
                    onClick = {
                        datePickerState.selectedDateMillis = null
                        canOverrideOkBtn = true
                    },
                    enabled = datePickerState.selectedDateMillis != null
                ) {
                    Text(
                        text = "Clear",
                        color = if (datePickerState.selectedDateMillis != null) Color.Black else Color.Gray
                    )
                }
                // The weighted spacer takes up the free width, so Clear stays at the left and
                // Cancel and OK sit at the right.
                Spacer(Modifier.weight(1f))
                TextButton(
                    onClick = {
                        showDatePickerDialog.value = false
                    }
                ) {
                    Text(text = "Cancel", color = secColor)
                }
                // Suppose the dialog opens with no date and the user picks nothing: OK stays
                // disabled. If the user picks a day and then presses Clear, OK becomes enabled and
                // sends null, so the caller can erase a stored date.
                TextButton(
                    onClick = {
                        showDatePickerDialog.value = false
                        onDateSelected(datePickerState.selectedDateMillis)
                    },
                    enabled = datePickerState.selectedDateMillis != null
                            || canOverrideOkBtn
                ) {
                    // The text colour uses the same condition as enabled, so a disabled OK shows
                    // grey.
                    Text(
                        text = "OK",
                        color = if (datePickerState.selectedDateMillis != null || canOverrideOkBtn) secColor else Color.Gray
                    )
                }
            }
        },
        colors = DatePickerDefaults.colors(
            containerColor = Color.White
        )
    ) {
        // With no title or headline and the mode toggle hidden, only the calendar grid is shown.
        DatePicker(
            state = datePickerState,
            modifier = Modifier.padding(top = 16.dp),
            title = null,
            headline = null,
            showModeToggle = false,
            colors = DatePickerDefaults.colors(
                containerColor = Color.White,
                currentYearContentColor = secColor,
                selectedYearContainerColor = secColor,
                selectedDayContainerColor = secColor,
                todayContentColor = secColor,
                todayDateBorderColor = secColor
            )
        )
    }
}
