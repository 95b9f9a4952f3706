/*
 * Shows a text field with a popup list of suggestions under it. Each text change recomputes the
 * suggestions, stores them in shared state, resets the selection model's range and clears its
 * selection, and shows the popup only when the list is not empty. A key handler on the field moves
 * the selection with Up and Down and commits it on Enter through selectSuggestedValue. The popup
 * renders AutoSuggestSurfaceContent, which passes the same state objects on to
 * SuggestionListContent, so the field and the list read and change one shared text, visibility
 * flag and selection.
 */
package compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/**
 * Holds every argument the popup needs and acts as a composable lambda, so the popup body is a
 * single invoke call.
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
  private val textFieldValue: MutableState<TextFieldValue>,
  private val showSuggestions: MutableState<Boolean>
) : @Composable () -> Unit {
  @Composable override operator fun invoke() {
    // Dropdown surface sized to the text field, wrapping the decorated suggestions list.
    Surface(
      modifier = Modifier.width(dropDownWidthDp),
      elevation = autoSuggestDropdownElevation,
    ) {
      // The list is null until the first text change, so the decorator gets an empty list then.
      val suggestions = suggestedValues.value.orEmpty()
      // The default decorator in AutoSuggestTextField ignores the list and just calls the content
      // lambda.
      dropdownMenuDecorator(suggestions) {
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

/**
 * A text field that suggests values for the typed text: [suggestions] works them out from the text, and while
 * there are any they show in a list under the field. A click on one, or Enter on the one selected with the Up and
 * Down keys, puts its text into the field and reports it to [onSuggestionChosen].
 */
@Composable
fun AutoSuggestTextField(
  suggestions: (text: String) -> List<Any?>,
  onSuggestionChosen: (Any?, chosenSuggestion: Int) -> Unit,
  modifier: Modifier = Modifier,
  itemToString: (Any?) -> String = { it.toString() },
  onBeforeSuggestionChosen: (Any?) -> Unit = {},
  onValueChange: (TextFieldValue) -> Unit = {},
  menuItemProvider: AutoSuggestMenuItemProvider = DefaultAutoSuggestMenuItemProvider,
  menuItemModifier: MenuItemModifier<Any?> = { FillWidthModifier(it) },
  suggestedItemContent: @Composable RowScope.(Any?, String) -> Unit = { _, label -> Text(label) },
  dropdownMenuDecorator: DropdownMenuDecorator = { _, content -> content() },
  selectedItemBackground: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f),
) {
  val textFieldValue = remember { mutableStateOf(TextFieldValue()) }
  val showSuggestions = remember { mutableStateOf(false) }
  // Null means no text change has happened yet, which differs from an empty result.
  val suggestedValues = remember { mutableStateOf<List<Any?>?>(null) }
  val selection = remember { RangeSingleItemSelectionModel() }
  val listState = rememberLazyListState()
  // Stays zero until the field is first laid out, so an early popup has zero offset and zero
  // width.
  var fieldSize by remember { mutableStateOf(IntSize.Zero) }

  Box {
    TextField(
      value = textFieldValue.value,
      onValueChange = {
        val textChanged = it.text != textFieldValue.value.text
        textFieldValue.value = it
        onValueChange(it)
        if (textChanged) {
          // Suggestions are recomputed only when the text itself differs, so a change to only the
          // caret or selection keeps the current list and highlighted row.
          val values = suggestions(it.text)
          suggestedValues.value = values
          // The range follows the new list, for example 0..2 for three items or an empty range for
          // none.
          selection.range = values.indices
          selection.selectIndex(null)
          // An empty result hides the popup, so the key handler stops acting on arrows and Enter.
          showSuggestions.value = values.isNotEmpty()
        }
      },
      modifier = modifier
        .onGloballyPositioned { fieldSize = it.size }
        .onPreviewKeyEvent { event ->
          if (!showSuggestions.value || event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
          // Null means no row is highlighted yet.
          val selected = selection.selectedIndex
          when (event.key) {
            // With nothing selected this gives (-1)+1 = 0, the first row; from row 2 it asks for
            // row 3.
            Key.DirectionDown -> selection.selectIndex((selected ?: -1) + 1)
            // With nothing selected this gives 1-1 = 0, so Up also starts at the first row rather
            // than at -1.
            Key.DirectionUp -> selection.selectIndex((selected ?: 1) - 1)
            // Enter with no row highlighted returns false and is left to the text field.
            Key.Enter -> if (selected == null) return@onPreviewKeyEvent false else selectSuggestedValue(
              itemToString, onBeforeSuggestionChosen, onValueChange, onSuggestionChosen, suggestedValues, textFieldValue,
              showSuggestions, selected, SuggestionChosenAction.Enter,
            )
            else -> return@onPreviewKeyEvent false
          }
          // Returning true consumes the handled key, so the field does not also act on it.
          true
        },
      singleLine = true,
    )
    if (showSuggestions.value) {
      // A non-focusable popup leaves key focus in the text field, so the preview handler above
      // keeps receiving arrow keys and Enter.
      Popup(
        offset = IntOffset(0, fieldSize.height),
        onDismissRequest = { showSuggestions.value = false },
        properties = PopupProperties(focusable = false),
      ) {
        // Pixel width becomes dp through the current density, for example 540 px at density 2
        // gives 270 dp, so the list matches the field's width.
        AutoSuggestSurfaceContent(
          with(LocalDensity.current) { fieldSize.width.toDp() }, dropdownMenuDecorator, suggestedValues, listState,
          selection, selectedItemBackground, menuItemProvider, itemToString, onBeforeSuggestionChosen, onValueChange,
          onSuggestionChosen, menuItemModifier, suggestedItemContent, textFieldValue, showSuggestions,
        ).invoke()
      }
    }
  }
}
