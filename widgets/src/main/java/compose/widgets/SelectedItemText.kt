/*
 * Shows the selected entry as a full-width clickable text line. It writes its laid-out size into
 * the shared size state and, when enabled, sets the shared expanded flag to true on click, the
 * opposite of the item rows, which set it to false.
 */
package compose.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.toSize

/** Composable for a selected item */
internal class SelectedItemText(
    private val itemToString: (Any?) -> String,
    private val items: List<Any?>,
    private val selectedIndex: Int,
    private val enabled: Boolean,
    private val size: MutableState<Size>,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // selectedIndex must lie within items; an empty list or an out-of-range index throws while
        // composing.
        val text = itemToString(items[selectedIndex])

        // Enabled text uses onPrimary, disabled text uses onSurface.
        val color = if (enabled) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onSurface

        // Converts the integer pixel size to a float Size on each positioning, e.g. 200×48 px
        // becomes Size(200f, 48f).
        val onGloballyPositioned = remember {
            { coordinates: LayoutCoordinates ->
                size.value =
                    coordinates.size.toSize()
            }
        }
        val onClick: () -> Unit = remember { { expanded.value = true } }
        // With enabled false, clickable ignores taps, so the expanded flag stays unchanged.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned(onGloballyPositioned)
                .clickable(enabled, onClick = onClick)
                .padding(SelectedDropdownItemPadding),
            color = color
        )
    }
}
