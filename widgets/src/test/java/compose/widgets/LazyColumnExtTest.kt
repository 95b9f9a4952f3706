/*
 * Checks that a selection model drives both the highlighted row background and the scrolling of
 * LazyColumnExt, and that its extra decorations don't change its measured size. The first test
 * puts 20dp rows in a 100dp-high viewport, so five rows fit, then moves the selection first
 * outside and then inside the visible rows.
 */
package compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test

class LazyColumnExtTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun selectedItemGetsTheBackgroundAndANewFocusedIndexScrollsTheLeastIntoView() {
        // A single-index selection over the same 0..99 range as the hundred items, changed from
        // outside the composition.
        val selection = RangeSingleItemSelectionModel(0..99)
        lateinit var state: LazyListState
        rule.setContent {
            state = rememberLazyListState()
            LazyColumnExt(Modifier.size(200.dp, 100.dp), state, selection = selection, selectionBackground = Color.Red) {
                items(100) { Text("Item $it", Modifier.fillMaxWidth().height(20.dp)) }
            }
        }
        rule.onNodeWithText("Item 0").assertIsDisplayed()

        selection.selectIndex(50)
        rule.waitForIdle()
        rule.onNodeWithText("Item 50").assertIsDisplayed()
        val last = state.layoutInfo.visibleItemsInfo.last()
        // Item 50 was below the viewport, so the least scroll brings it in at the bottom, with its
        // end lined up with the viewport end.
        assertEquals(50, last.index)
        assertEquals(state.layoutInfo.viewportEndOffset, last.offset + last.size)

        val firstVisible = state.firstVisibleItemIndex
        // Item 48 is already visible, so selecting it must not scroll.
        selection.selectIndex(48)
        rule.waitForIdle()
        assertEquals(firstVisible, state.firstVisibleItemIndex)

        // Samples the centre pixel of a row's text node to tell whether the selection background
        // is painted under it.
        fun middle(text: String) = rule.onNodeWithText(text).captureToImage().toPixelMap().let { it[it.width / 2, it.height / 2] }
        assertEquals(Color.Red, middle("Item 48"))
        assertNotEquals(Color.Red, middle("Item 49"))
    }

    @Test
    fun theScrollbarAndShadowsDoNotGrowTheListBeyondItsItems() {
        rule.setContent {
            Box(Modifier.size(200.dp, 300.dp)) {
                LazyColumnExt(Modifier.testTag("list"), showScrollShadows = true) {
                    items(3) { Text("Item $it", Modifier.width(100.dp).height(20.dp)) }
                }
            }
        }
        // Three 20dp rows give 60dp even though the box allows 300dp, so the scrollbar and scroll
        // shadows add no height.
        rule.onNodeWithTag("list").assertHeightIsEqualTo(60.dp)
    }
}
