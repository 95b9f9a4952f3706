package compose.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

/** Shows one suggestion as a menu item. */
interface AutoSuggestMenuItemProvider {
    @Composable
    fun provideDropdownMenuItem(onClick: () -> Unit, modifier: Modifier, content: @Composable RowScope.() -> Unit)
}

/** Wraps the suggestions list, given the suggestions it shows. */
typealias DropdownMenuDecorator = @Composable (suggestions: List<Any?>, content: @Composable () -> Unit) -> Unit

/** The modifier of the menu item that shows a suggestion. */
typealias MenuItemModifier<T> = @Composable (T) -> Modifier

val autoSuggestDropdownElevation = 8.dp

/** How a suggestion was chosen. */
enum class SuggestionChosenAction { Click, Enter }

/**
 * Chooses the suggestion at [index]: puts its text into the field with the cursor at the end, passes that to
 * [onValueChange], hides the suggestions and reports the choice.
 */
@Suppress("UNUSED_PARAMETER")
fun <Suggestion> selectSuggestedValue(
    itemToString: (Suggestion?) -> String,
    onBeforeSuggestionChosen: (value: Suggestion) -> Unit,
    onValueChange: (TextFieldValue) -> Unit,
    onSuggestionChosen: (value: Suggestion?, index: Int) -> Unit,
    suggestedValues: State<List<Suggestion>?>,
    textFieldValue: MutableState<TextFieldValue>,
    showSuggestions: MutableState<Boolean>,
    index: Int,
    action: SuggestionChosenAction,
) {
    val value = (suggestedValues.value ?: return)[index]
    onBeforeSuggestionChosen(value)
    val text = itemToString(value)
    textFieldValue.value = TextFieldValue(text, TextRange(text.length))
    onValueChange(textFieldValue.value)
    showSuggestions.value = false
    onSuggestionChosen(value, index)
}
