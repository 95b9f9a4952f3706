package compose.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Holds every argument so an instance can stand in wherever a plain composable lambda is expected;
 * invoke only replays them.
 */
private class AutoSuggestSurfaceContent(
  private val dropDownWidthDp: Dp,
  private val dropdownMenuDecorator: DropdownMenuDecorator,
  private val suggestedValues: State<List<Any?>?>,
  private val suggestionsListState: LazyListState,
  private val suggestionsSelectionModel: RangeSingleItemSelectionModel,
  private val selectedItemBackground: Color,
  private val menuItemProvider: AutoSuggestMenuItemProvider,
  private val itemToString: (Any?) -> String,
  private val onBeforeSuggestionChosen: (Any?) -> Unit,
  private val onValueChange: (TextFieldValue) -> Unit,
  private val onSuggestionChosen: (Any?, chosenSuggestion: Int) -> Unit,
  private val menuItemModifier: MenuItemModifier<Any?>,
  private val suggestedItemContent: @Composable RowScope.(Any?, String) -> Unit,
  private val dirty: Int,
  private val textFieldValue: MutableState<TextFieldValue>,
  private val showSuggestions: MutableState<Boolean>
) : @Composable () -> Unit {
  @Composable override operator fun invoke() {
    // Dropdown surface sized to the text field, wrapping the decorated suggestions list.
    Surface(
      modifier = Modifier.width(dropDownWidthDp),
      elevation = autoSuggestDropdownElevation,
    ) {
      // Reading the state here makes this scope recompose when the suggestion list changes; the
      // decorator receives this snapshot.
      val suggestions = suggestedValues.value.orEmpty()
      dropdownMenuDecorator(suggestions) {
        // Arguments are positional, so their order must match the callee's parameter list. The
        // State itself is also forwarded, so items read current values.
        SuggestionListContent(
          suggestionsListState,
          suggestionsSelectionModel, selectedItemBackground, menuItemProvider, suggestedValues, itemToString,
          onBeforeSuggestionChosen, onValueChange, onSuggestionChosen, menuItemModifier, suggestedItemContent,
          textFieldValue, showSuggestions,
        ).invoke(Modifier)
      }
    }
  }
}
