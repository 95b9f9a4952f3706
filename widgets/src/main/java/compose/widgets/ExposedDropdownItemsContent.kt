/*
 * Builds the rows for a dropdown menu, one per list entry, each showing the text produced by the
 * supplied converter. Clicking a row clears the shared expanded flag and then passes the index and
 * the entry to the selection callback, if one was given.
 */
package compose.widgets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Composable for dropdown items */
internal class ExposedDropdownItemsContent(
    private val items: List<Any?>,
    private val onItemSelected: ((index: Int, item: Any?) -> Unit)?,
    private val expanded: MutableState<Boolean>,
    private val itemToString: (Any?) -> String
) {
    @Composable
    operator fun ColumnScope.invoke() {
        items.forEachIndexed { index, item ->
            val onClick: () -> Unit = remember(onItemSelected, index, items) {
                {
                    // Cleared before the callback so the flag resets even when no callback is set.
                    expanded.value = false
                    // A null callback means the click only clears the flag.
                    onItemSelected?.invoke(index, items[index])
                }
            }

            DropdownMenuItem(
                onClick = onClick,
                contentPadding = DropdownItemPadding
            ) {
                Text(text = itemToString(item))
            }
        }
    }
}
