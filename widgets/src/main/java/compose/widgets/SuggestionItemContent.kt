/*
 * Renders one suggestion entry of the dropdown from a list index. It looks up the item, asks the
 * menu item provider for a clickable entry, styles the entry with the per-item modifier, and fills
 * it through SuggestionRowContent. A click forwards the index to selectSuggestedValue with the
 * Click action, the callbacks and the shared text field and visibility states.
 */
package compose.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

class SuggestionItemContent<Suggestion>(
    private val values: List<Suggestion>?,
    private val menuItemProvider: AutoSuggestMenuItemProvider,
    private val menuItemModifier: @Composable (Suggestion) -> Modifier,
    private val suggestedItemContent: @Composable RowScope.(
        suggestion: Suggestion?, label: String
    ) -> Unit,
    private val suggestedValues: State<List<Suggestion>?>,
    private val itemToString: (Suggestion?) -> String,
    private val onBeforeSuggestionChosen: (value: Suggestion) -> Unit,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val onSuggestionChosen: (value: Suggestion?, index: Int) -> Unit,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val showSuggestions: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        scope.apply {
            // The values list must be non-null and index must lie inside it, or this throws.
            // SuggestionListContent only passes indices below the size of the same non-empty list.
            val item = values!![index]
            // The click handler hands over the index and the suggestedValues state, not the item
            // read above.
            menuItemProvider.provideDropdownMenuItem(
                onClick =
                {
                    selectSuggestedValue(
                        itemToString = itemToString,
                        onBeforeSuggestionChosen = onBeforeSuggestionChosen,
                        onValueChange = onValueChange,
                        onSuggestionChosen = onSuggestionChosen,
                        suggestedValues = suggestedValues,
                        textFieldValue = textFieldValue,
                        showSuggestions = showSuggestions,
                        index = index,
                        action = SuggestionChosenAction.Click
                    )
                },
                modifier = menuItemModifier(item),
                content = {
                    SuggestionRowContent(itemToString, item, suggestedItemContent).invoke(this)
                }
            )

        }

    }
}
