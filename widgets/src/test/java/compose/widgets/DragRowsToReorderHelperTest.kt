package compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class DragRowsToReorderHelperTest {
    @get:Rule
    val rule = createComposeRule()

    private val drops = mutableListOf<Pair<Int, Int>>()
    private var cancelled = 0

    private fun showRows() {
        val helper = DragRowsToReorderHelper()
        rule.setContent {
            Box(with(helper) { Modifier.width(100.dp).dragToReorderContainer() }) {
                // A selected row gets its background from the list without losing its place among the rows.
                val selection = RangeSingleItemSelectionModel(0..4).apply { selectIndex(1) }
                LazyColumnExt(Modifier.height(200.dp), selection = selection) {
                    items(5) { row ->
                        val rowModifier = with(helper) {
                            Modifier.fillMaxWidth().height(20.dp).testTag("row$row").then(helper.rowModifier(row))
                                .dragToReorder({ Text("Row $row") }, { true }, { from, to -> drops += from to to }, { cancelled++ })
                        }
                        Text("Row $row", rowModifier)
                    }
                }
                helper.DraggedContent()
            }
        }
    }

    @Test
    fun aRowDraggedPastTwoRowsIsDroppedBeforeTheThird() {
        showRows()
        val rowHeight = rule.onNodeWithTag("row1").fetchSemanticsNode().size.height.toFloat()
        rule.onNodeWithTag("row0").performTouchInput {
            down(center)
            moveBy(Offset(0f, viewConfiguration.touchSlop + rowHeight * 2.5f))
        }
        rule.waitForIdle()
        rule.onNodeWithTag("row0").performTouchInput { up() }
        rule.waitForIdle()
        assertEquals(listOf(0 to 3), drops)
        assertEquals(0, cancelled)
    }

    @Test
    fun escapeDuringADragCancelsIt() {
        showRows()
        rule.onNodeWithTag("row0").performTouchInput {
            down(center)
            moveBy(Offset(0f, viewConfiguration.touchSlop + 30f))
        }
        rule.waitForIdle()
        rule.onRoot().performKeyInput { pressKey(Key.Escape) }
        rule.onNodeWithTag("row0").performTouchInput { up() }
        rule.waitForIdle()
        assertEquals(1, cancelled)
        assertEquals(emptyList<Pair<Int, Int>>(), drops)
    }
}
