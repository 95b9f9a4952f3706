/*
 * Checks the shown text, the suffix style span and the cursor offset mapping of the prefix and
 * suffix transformations.
 */
package compose.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import org.junit.Assert.assertEquals
import org.junit.Test

class VisualTransformationsTest {
    @Test
    fun suffixFollowsTheTextInItsStyleAndItsOffsetsMapToTheEnd() {
        val style = SpanStyle(color = Color.Gray)
        val shown = AppendSuffixTransformation({ " kg" }, style).filter(AnnotatedString("12"))
        assertEquals("12 kg", shown.text.text)
        assertEquals(listOf(AnnotatedString.Range(style, 2, 5)), shown.text.spanStyles)
        assertEquals(1, shown.offsetMapping.originalToTransformed(1))
        // Offset 4 lies inside the suffix, which has no original characters, so it maps to the end
        // of "12".
        assertEquals(2, shown.offsetMapping.transformedToOriginal(4))
    }

    @Test
    fun prefixShiftsTheOffsetsAndMapsOffsetsInsideItToTheStart() {
        val shown = PrependPrefixTransformation({ "$ " }).filter(AnnotatedString("10"))
        assertEquals("$ 10", shown.text.text)
        assertEquals(2, shown.offsetMapping.originalToTransformed(0))
        // Offset 1 lies inside the two-character prefix, so it maps to the start; offset 4 minus
        // the prefix length gives 2.
        assertEquals(0, shown.offsetMapping.transformedToOriginal(1))
        assertEquals(2, shown.offsetMapping.transformedToOriginal(4))
    }
}
