/*
 * Checks that ValueTextField shows a value formatted by its converter, parses each edit back and
 * reports either the parsed value or null, and flags errors through the TextFieldProvider it
 * renders with. The provider here is a plain BasicTextField that records the isError it is handed.
 * The second test calls the converters directly, checking formatting by decimal places and which
 * exception each kind of rejection throws.
 */
package compose.widgets

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class ValueTextFieldTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun typedTextIsParsedAndTextThatDoesNotParseSetsTheError() {
        val received = mutableListOf<Double?>()
        var error = false
        rule.setContent {
            var value: Double? by remember { mutableStateOf(1.0) }
            // The callback stores the value back into state and records it, so received lists
            // every report in order.
            ValueTextField(value, { value = it; received += it }, DecimalDoubleConverter(2), object : TextFieldProvider {
                @Composable
                override fun textField(textValue: String, onTextInput: (String) -> Unit, isError: Boolean) {
                    error = isError
                    BasicTextField(textValue, onTextInput, Modifier.testTag("field"))
                }
            })
        }
        val field = rule.onNodeWithTag("field")
        // The initial 1.0 is shown with two decimals through DecimalDoubleConverter(2).
        field.assertTextEquals("1.00")
        field.performTextReplacement("2.5")
        rule.waitForIdle()
        assertEquals(listOf<Double?>(2.5), received)
        assertFalse(error)
        field.performTextReplacement("abc")
        rule.waitForIdle()
        // Unparsable text reports null instead of keeping 2.5, and the typed text stays in the
        // field rather than being replaced by a formatted value.
        assertEquals(listOf(2.5, null), received)
        assertTrue(error)
        field.assertTextEquals("abc")
    }

    @Test
    fun convertersFormatWithTheirDecimalPlacesAndRejectByConstraint() {
        assertEquals("1.50", DecimalDoubleConverter(2).valueToString(1.5))
        assertEquals("1.5", DecimalDoubleConverter(null).valueToString(1.5))
        // A null constraint yields the unconstrained DecimalIntConverter object itself.
        assertSame(DecimalIntConverter, ConstrainedDecimalIntConverter(null))
        assertEquals(-7, DecimalIntConverter.stringToValue(DecimalIntConverter.valueToString(-7)))

        val positive = ConstrainedDecimalIntConverter { it > 0 }
        assertEquals(5, positive.stringToValue("5"))
        assertThrows(IllegalArgumentException::class.java) { positive.stringToValue("0") }
        // 2147483648 is one past Int's maximum, so parsing fails with NumberFormatException, while
        // a parsed value that fails the constraint, like 0, gives IllegalArgumentException.
        assertThrows(NumberFormatException::class.java) { positive.stringToValue("2147483648") }

        val upToTen = ConstrainedDecimalDoubleConverter(1) { it <= 10.0 }
        assertEquals(10.0, upToTen.stringToValue("10"), 0.0)
        assertEquals("3.0", upToTen.valueToString(3.0))
        assertThrows(IllegalArgumentException::class.java) { upToTen.stringToValue("10.5") }
        assertThrows(NumberFormatException::class.java) { upToTen.stringToValue("") }
    }
}
