// Part of the facade ScheduleScreensKt (with ScheduleScreens.kt): the schedule pieces that the
// Java screens call as well (ScreenLambda: the time and day pickers of a schedule card) and the
// default schedule, moved here unchanged so that they build while the rest of the schedule editor
// is not in the build. ScheduleDayPicker keeps its Kotlin name; Java calls it showDayPicker.
@file:JvmMultifileClass
@file:JvmName("ScheduleScreensKt")

package app.onboarding

import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Calendar
import org.dalvenex.app.R
import org.dalvenex.app.core.Schedule

/**
 * Times are minutes after midnight: 21 * 60 = 1260 is 21:00 and 6 * 60 = 360 is 06:00. Days 1 to 5
 * are Monday to Friday in the numbering ScheduleDayPicker uses. Card edits always go through copy
 * and replace the list element, so adding this one instance several times never links the cards.
 */
val weekdaySchedule = Schedule(
    21 * 60,
    6 * 60,
    setOf(1, 2, 3, 4, 5),
)

@Composable
@JvmName("showDayPicker")
fun ScheduleDayPicker(selectedDays: Set<Int>, onToggle: (Int) -> Unit) {
    // Numbering is 1 = Monday to 7 = Sunday, the same as java.time.DayOfWeek, and chips always run
    // Monday first whatever the locale.
    val ordered = listOf(
        1 to R.string.schedule_day_monday,
        2 to R.string.schedule_day_tuesday,
        3 to R.string.schedule_day_wednesday,
        4 to R.string.schedule_day_thursday,
        5 to R.string.schedule_day_friday,
        6 to R.string.schedule_day_saturday,
        7 to R.string.schedule_day_sunday,
    )
    // Horizontal scroll lets all seven chips remain reachable when they don't fit the width.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        ordered.forEach { (dow, res) ->
            FilterChip(
                selected = selectedDays.contains(dow),
                onClick = { onToggle(dow) },
                label = { Text(stringResource(res)) },
            )
        }
    }
}

@Composable
fun showTimePicker(minutes: Int, onDone: (Int) -> Unit) {
    val context = LocalContext.current
    val label = remember(minutes) {
        // Today's date with the given hour and minute is used only to format the label in the
        // device's 12/24-hour style. For example, 1260 shows as 21:00 or 9:00 PM.
        val cal = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, minutes / 60); set(Calendar.MINUTE, minutes % 60); set(Calendar.SECOND, 0) }
        DateFormat.getTimeFormat(context).format(cal.time)
    }
    Text(
        label,
        Modifier.clickable {
            // The dialog gives an hour from 0 to 23 and a minute, turned back into minutes after
            // midnight, so 7:30 gives 450.
            TimePickerDialog(
                context,
                { _, hour, minute -> onDone(hour * 60 + minute) },
                minutes / 60,
                minutes % 60,
                DateFormat.is24HourFormat(context),
            ).show()
        },
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyLarge,
    )
}
