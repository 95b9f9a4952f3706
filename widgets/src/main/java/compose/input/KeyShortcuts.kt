package compose.input

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

/** Runs [action] when [key] is pressed; the event is consumed when [onConsumeEvent] says so. */
fun Modifier.onKeyShortcut(key: Key, onConsumeEvent: Boolean = true, action: () -> Unit): Modifier =
    onKeyEvent { event ->
        if (event.type == KeyEventType.KeyDown && event.key == key) {
            action()
            onConsumeEvent
        } else {
            false
        }
    }
