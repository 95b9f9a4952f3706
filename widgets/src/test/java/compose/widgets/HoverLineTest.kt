/*
 * Checks that the hoverLine modifier writes the pointer's x coordinate, relative to the node, into
 * the given nullable float state, and that it sets the state back to null when the pointer leaves.
 */
package compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class HoverLineTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun followsThePointersXAndForgetsItWhenThePointerLeaves() {
        // Starts as null, meaning no pointer is over the area; the test reads the same state
        // object that the modifier writes.
        val x = mutableStateOf<Float?>(null)
        rule.setContent { Box(Modifier.size(100.dp).testTag("area").hoverLine(x)) }
        val area = rule.onNodeWithTag("area")
        area.performMouseInput { enter(Offset(10f, 10f)) }
        // Lets the injected mouse events be processed before the state is read.
        rule.waitForIdle()
        assertEquals(10f, x.value)
        area.performMouseInput { moveTo(Offset(30f, 20f)) }
        rule.waitForIdle()
        assertEquals(30f, x.value)
        area.performMouseInput { exit(Offset(-5f, 20f)) }
        rule.waitForIdle()
        assertNull(x.value)
    }
}
