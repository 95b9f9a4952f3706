/*
 * Fills one dropdown row: turns the possibly null item into a label with itemToString, then runs
 * the caller's row content on the given RowScope with the item and the label.
 */
package compose.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class SuggestionRowContent<Suggestion>(
    private val itemToString: (Suggestion?) -> String,
    private val item: Suggestion?,
    private val suggestedItemContent: @Composable RowScope.(
        suggestion: Suggestion?, label: String
    ) -> Unit
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        rowScope.apply {
            val label = itemToString(item)
            suggestedItemContent.invoke(rowScope, item, label)
        }
    }
}
