package compose.widgets

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class AutoSuggestTextFieldTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun typedTextShowsSuggestionsAndAClickOrEnterChoosesOne() {
        val words = listOf("apple", "apricot", "banana")
        val chosen = mutableListOf<Pair<Any?, Int>>()
        rule.setContent {
            AutoSuggestTextField(
                suggestions = { text -> words.filter { it.startsWith(text) } },
                onSuggestionChosen = { value, index -> chosen += value to index },
                modifier = Modifier.testTag("field"),
            )
        }
        val field = rule.onNodeWithTag("field")
        field.performTextReplacement("ap")
        rule.onAllNodesWithText("ap", substring = true).assertCountEquals(3)
        rule.onNodeWithText("apricot").performClick()
        field.assertTextEquals("apricot")
        assertEquals(listOf<Pair<Any?, Int>>("apricot" to 1), chosen)
        rule.onNodeWithText("apple").assertDoesNotExist()

        field.performTextReplacement("ap")
        field.performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.DirectionDown); pressKey(Key.Enter) }
        field.assertTextEquals("apricot")
        assertEquals(listOf<Pair<Any?, Int>>("apricot" to 1, "apricot" to 1), chosen)
        rule.onNodeWithText("apple").assertDoesNotExist()
    }
}
