/*
 * Drives the Dropdown composable through clicks and checks both the callback reports and what is
 * shown, keeping the selected index in remembered state as a caller would.
 */
package compose.widgets

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class DropdownTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun aClickOnAnItemReportsItShowsItAndClosesTheMenu() {
        val items = listOf("small", "medium", "large")
        val picked = mutableListOf<Pair<Int, Any?>>()
        rule.setContent {
            var selected by remember { mutableIntStateOf(0) }
            Dropdown(items, selected, { index, item -> selected = index; picked += index to item })
        }
        // With the menu closed, only the selected item's text exists.
        rule.onNodeWithText("medium").assertDoesNotExist()
        rule.onNodeWithText("small").performClick()
        rule.onNodeWithText("large").performClick()
        // Clicking the shown "small" only opens the menu, so the single record is index 2 with its
        // item.
        assertEquals(listOf<Pair<Int, Any?>>(2 to "large"), picked)
        rule.onNodeWithText("large").assertExists()
        rule.onNodeWithText("medium").assertDoesNotExist()
    }
}
