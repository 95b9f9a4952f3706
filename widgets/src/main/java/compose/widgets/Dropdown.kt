package compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/** Padding of an item in the open dropdown menu. */
val DropdownItemPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)

/** Padding of the selected item's text that opens the dropdown. */
val SelectedDropdownItemPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)

/**
 * Shows the item at [selectedIndex]; a click on it opens a menu of all [items], as wide as that text, and a click
 * on an item reports it to [onItemSelected] and closes the menu.
 */
@Composable
fun Dropdown(
    items: List<Any?>,
    selectedIndex: Int,
    onItemSelected: ((index: Int, item: Any?) -> Unit)?,
    modifier: Modifier = Modifier,
    itemToString: (Any?) -> String = { it.toString() },
    enabled: Boolean = true,
) {
    val expanded = remember { mutableStateOf(false) }
    val size = remember { mutableStateOf(Size.Zero) }
    Box(modifier) {
        SelectedItemText(itemToString, items, selectedIndex, enabled, size, expanded).invoke()
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier.width(with(LocalDensity.current) { size.value.width.toDp() }),
        ) {
            with(DropdownItemsContent(items, onItemSelected, expanded, itemToString)) { invoke() }
        }
    }
}
