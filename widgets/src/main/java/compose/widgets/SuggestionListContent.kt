/*
 * Builds the suggestion dropdown as a lazy column. It reads the current suggestion list from state
 * and, when the list has entries, lays out one entry per suggestion through SuggestionItemContent.
 * The scroll position and the selection come from the shared list state and the single-item
 * selection model. Every entry receives the same callbacks and the same shared text and visibility
 * states.
 */
package compose.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

class SuggestionListContent<Suggestion>(
    private val suggestionsListState: LazyListState,
    private val suggestionsSelectionModel: RangeSingleItemSelectionModel,
    private val selectedItemBackground: Color,
    private val menuItemProvider: AutoSuggestMenuItemProvider,
    private val suggestedValues: State<List<Suggestion>?>,
    private val itemToString: (Suggestion?) -> String,
    private val onBeforeSuggestionChosen: (value: Suggestion) -> Unit,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val onSuggestionChosen: (value: Suggestion?, index: Int) -> Unit,
    private val menuItemModifier: @Composable (Suggestion) -> Modifier,
    private val suggestedItemContent: @Composable RowScope.(
        suggestion: Suggestion?, label: String
    ) -> Unit,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val showSuggestions: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(dropdownModifier: Modifier) {
        // Reading the State inside a composable makes this recompose when the list changes. A null
        // or empty list renders no column at all, so the dropdown modifier is not applied then.
        suggestedValues.value?.let { values ->
            if (values.isNotEmpty()) {
                LazyColumnExt(
                    modifier = dropdownModifier,
                    state = suggestionsListState,
                    selection = suggestionsSelectionModel,
                    selectionBackground = selectedItemBackground,
                    content = {
                        items(values.size) {
                            // A new SuggestionItemContent is built for each index on every
                            // composition. It holds no state of its own, only the captured list
                            // snapshot, so each index from 0 until values.size points into that
                            // same list. For three suggestions, indices 0, 1 and 2 are composed.
                            SuggestionItemContent(
                                values = values,
                                menuItemProvider = menuItemProvider,
                                itemToString = itemToString,
                                menuItemModifier = menuItemModifier,
                                suggestedItemContent = suggestedItemContent,
                                suggestedValues = suggestedValues,
                                onBeforeSuggestionChosen = onBeforeSuggestionChosen,
                                onValueChange = onValueChange,
                                onSuggestionChosen = onSuggestionChosen,
                                textFieldValue = textFieldValue,
                                showSuggestions = showSuggestions
                            ).invoke(this, it)
                        }
                    }
                )
            }
        }
    }
}
