/*
 * Small Compose rows for forms: a text input with an OK button, a tappable title-and-text row, and
 * single- and multiple-choice lists. Only the input keeps state of its own, its text. The lists
 * report choices through their callbacks, and the caller passes the new selection back in.
 */
package app.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The form rows OnboardingLambda draws (input, info, single and multiple choice).

object InputScreens {
    /** A text field labelled [label]: every edit goes to [onValueChange]; Done calls [onDone]. */
    @JvmStatic
    @Composable
    fun InputRow(label: String, onValueChange: (String) -> Unit, onDone: () -> Unit) {
        // rememberSaveable keeps the typed text across configuration changes; the caller sees only
        // edits through onValueChange and never the initial empty value.
        val text = rememberSaveable { mutableStateOf("") }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = text.value,
                onValueChange = { text.value = it; onValueChange(it) },
                modifier = Modifier.weight(1f),
                label = { Text(label) },
                singleLine = true,
            )
            // onDone takes no argument, so the caller must keep the last text it received from
            // onValueChange.
            TextButton(onClick = onDone) { Text("OK") }
        }
    }
}

object InfoScreens {
    /** A tappable row: [title] over [text] ([icon] is a count or marker shown before the title when positive). */
    @JvmStatic
    @Composable
    fun InfoRow(title: String, icon: Int, text: String?, onClick: () -> Unit) {
        Column(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // For example, icon 3 with title Alerts shows "3  Alerts"; zero or a negative icon
            // shows the title alone.
            Text(if (icon > 0) "$icon  $title" else title, style = MaterialTheme.typography.bodyLarge)
            if (text != null) Text(text, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

object SelectionScreens {
    /** One choice among [options] (radio buttons); [onChange] gets the picked index. */
    @JvmStatic
    @Composable
    fun SingleChoiceList(selected: Int?, options: List<*>, onChange: (Int) -> Unit) {
        Column {
            options.forEachIndexed { index, option ->
                Row(Modifier.fillMaxWidth().clickable { onChange(index) }, verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = selected == index, onClick = { onChange(index) })
                    Text(option.toString())
                }
            }
        }
    }

    /** Any choices among [options] (check boxes); [onChange] gets the new set. */
    @JvmStatic
    @Composable
    fun MultiChoiceList(options: List<*>, selected: Set<*>, onChange: (Set<*>) -> Unit) {
        Column {
            // Membership uses equals, so options and selected must hold equal objects.
            options.forEach { option ->
                val on = option in selected
                Row(
                    Modifier.fillMaxWidth().clickable { onChange(if (on) selected - option else selected + option) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onCheckedChange is null, so the box takes no clicks itself and the row's
                    // clickable handles them.
                    Checkbox(checked = on, onCheckedChange = null)
                    Text(option.toString())
                }
            }
        }
    }
}
