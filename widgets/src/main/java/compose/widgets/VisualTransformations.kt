package compose.widgets

import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle

/** Provides a [VisualTransformation] that appends the string returned by [suffix], given the (transformed) input string,
 * using the style [style] (optional argument)
 *
 * Note that [suffix] could also return "" (empty string) in case the end does not need to be tagged with a specific suffix
 * and no suffix shall be displayed.
 *
 * This visual transformation is useful if the displayed value (e.g. number plus unit addition) should look different to the
 * value part that can be edited in the text field and thus retrieved when e.g. converting to string via
 * [StringConverter.valueToString].
 *
 * Range conversion functions are lenient and handle ranges out of bounds.
 */
fun AppendSuffixTransformation(
    suffix: (AnnotatedString) -> String,
    style: SpanStyle = SpanStyle()
): VisualTransformation {
    return VisualTransformation { original ->
        val transformedText = buildAnnotatedString {
            // The original text comes first and is unchanged, so its offsets need no shift.
            append(original)
            withStyle(style) {
                // append the suffix, given the original input string.
                append(suffix(original))
            }
        }

        // Example: "12" with the suffix " kg" shows "12 kg"; transformed offset 4 maps back to 2,
        // the end of "12".
        TransformedText(transformedText, object : OffsetMapping {
            // the suffix follows the original text, so offsets inside the original text are unchanged
            override fun originalToTransformed(offset: Int): Int = offset

            // offsets inside the suffix are mapped to the end of the original text
            override fun transformedToOriginal(offset: Int): Int = offset.coerceIn(0, original.length)
        })
    }
}

/** Shortcut for memoised version of [AppendSuffixTransformation] for usage inside [Composable] functions**/
@Composable
fun rememberAppendSuffixTransformation(suffixAlpha: Float = ContentAlpha.disabled, suffix: (AnnotatedString) -> String): VisualTransformation {
    // The suffix takes the surrounding content color, dimmed by suffixAlpha (ContentAlpha.disabled
    // by default).
    val color = LocalContentColor.current
    // Rebuilt whenever suffix, color or alpha changes; a caller that passes a new suffix lambda
    // instance on each recomposition gets a new transformation each time.
    return remember(suffix, color, suffixAlpha) {
        AppendSuffixTransformation(suffix, SpanStyle(color = color.copy(alpha = suffixAlpha)))
    }
}

/** Provides a [VisualTransformation] that prepends the string returned by [prefix], given the (transformed) input string,
 * using the style [style] (optional argument)
 * Note that [prefix] could also return "" (empty string) in case the start should not be marked with additional symbols
 * and no prefix should be displayed.
 *
 * This visual transformation is useful if the displayed value (e.g. range plus unit addition) should look different to the
 * value part that can be edited in the text field and thus retrieved when e.g. converting to string via
 * [StringConverter.valueToString].
 */
fun PrependPrefixTransformation(
    prefix: (AnnotatedString) -> String,
    style: SpanStyle = SpanStyle()
): VisualTransformation {
    return VisualTransformation { original ->
        val prefixString = prefix(original)
        val transformedText = buildAnnotatedString {
            withStyle(style) {
                // first thing is the prefix, given the original input string.
                append(prefixString)
            }
            append(original)
        }

        /* originalToTransformed takes the original offset (without prefix) and adds the length of the prefix to correct
         * the offset.
         * transformedToOriginal subtracts the prefix length from the offset in the transformed string,
         * but lower bounds the result to 0 (otherwise, in case the user pressed Backspace at index 0, the result is -1).
         */
        TransformedText(transformedText, object : OffsetMapping {
            // Example: the prefix "$ " (length 2) with the original "10" gives "$ 10"; original
            // offset 0 maps to 2, and transformed offset 1 maps to 0.
            override fun originalToTransformed(offset: Int): Int = offset + prefixString.length

            override fun transformedToOriginal(offset: Int): Int = (offset - prefixString.length).coerceAtLeast(0)
        })
    }
}

/** Shortcut for memoised version of [PrependPrefixTransformation] for usage inside [Composable] functions**/
@Composable
fun rememberPrependPrefixTransformation(prefixAlpha: Float = ContentAlpha.disabled, prefix: (AnnotatedString) -> String): VisualTransformation {
    val color = LocalContentColor.current
    // A change of prefix, color or alpha builds a new transformation; otherwise the remembered one
    // is reused.
    return remember(prefix, color, prefixAlpha) {
        PrependPrefixTransformation(prefix, SpanStyle(color = color.copy(alpha = prefixAlpha)))
    }
}
