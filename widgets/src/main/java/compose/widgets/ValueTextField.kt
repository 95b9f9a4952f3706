package compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.util.Locale

/**
 * Basic implementation of a text field that exposes a non-null text value and allows converting it to model objects of
 * type [T]. The [value] to be edited is of type T? and in case of a `null` value, the text field will be empty.
 * Allows using a custom [textFieldProvider] to actually show a concrete text widget (e.g. [TextField] or [BasicTextField])
 * with custom styling.
 */
@Composable
fun <T> ValueTextField(
    value: T?,
    onValueChange: (T?) -> Unit,
    stringConverter: StringConverter<T>,
    textFieldProvider: TextFieldProvider,
) {
    // internalValue holds the last value this field produced or accepted, so value changes caused
    // by typing can be told apart from changes made by the caller.
    var internalValue: T? by remember { mutableStateOf(null) }
    var textValue: String by remember { mutableStateOf("") }

    // Equality uses equals, so when the caller passes back the value just parsed, the typed text
    // stays as it is; for example, "1.50" is not reformatted.
    if (value != internalValue) {
        // external value change, therefore update internalValue and the text value
        internalValue = value
        textValue = value?.let(stringConverter::valueToString) ?: ""
    }

    // The initial value is only used on the first composition. After that only the callback
    // changes it, so a later null from the caller does not set the error state.
    var isError: Boolean by remember { mutableStateOf(value == null) }

    // Keyed on value because the lambda compares the parsed result with the value captured here.
    val callback = remember(stringConverter, onValueChange, value) {
        return@remember callback@{ s: String ->
            // internal text value update: always update text value to the received string
            textValue = s
            val newValue = try {
                // try to convert string to value, so it can be forwarded
                stringConverter.stringToValue(s)
            } catch (e: RuntimeException) {
                // if there is a parsing error, propagate parsing error state (show red) and return null value
                isError = true
                // The typed text stays as entered, while the caller receives null: set before notifying, so the
                // recomposition with null passes the check above and does not clear textValue.
                internalValue = null
                onValueChange(null)
                return@callback
            }
            isError = false

            // only propagate conversion if new value is not equal the old value
            if (newValue != value) {
                // Set before notifying, so the recomposition with newValue passes the check above
                // and does not overwrite textValue.
                internalValue = newValue
                onValueChange(newValue)
            }
        }
    }

    textFieldProvider.textField(
        textValue = textValue,
        onTextInput = callback,
        isError = isError
    )
}

private fun formatDecimal(value: Double, decimalPlaces: Int?): String {
    return if (decimalPlaces == null) {
        value.toString()
    } else {
        String.format(Locale.ROOT, "%.${decimalPlaces}f", value)
    }
}

/** Converter for text fields that need to handle decimal values.
 * If [decimalPlaces] are specified, then the value is formatted with that many decimal places and if `null`, the value is passed to
 * default `toString` method.
 */
@Stable
fun DecimalDoubleConverter(decimalPlaces: Int?): StringConverter<Double> {
    return object : StringConverter<Double> {
        override fun valueToString(value: Double): String {
            return formatDecimal(value, decimalPlaces)
        }

        override fun stringToValue(string: String): Double {
            // Empty or malformed text throws NumberFormatException, a RuntimeException, which
            // ValueTextField turns into the error state.
            return string.toDouble()
        }
    }
}

/** Converter for text fields that need to handle integer values and optionally constrain those values based on a function [constraint].
 * The [constraint] (function) gets passed the parsed value and returns a boolean, whether this is valid. If `null`, no constraint is applied.*/
@Stable
fun ConstrainedDecimalIntConverter(constraint: ((Int) -> Boolean)?): StringConverter<Int> {
    return if (constraint == null) {
        DecimalIntConverter
    } else {
        object : StringConverter<Int> {
            override fun valueToString(value: Int): String {
                return value.toString()
            }

            override fun stringToValue(string: String): Int {
                // Throws NumberFormatException for empty text or values outside the Int range,
                // such as "2147483648".
                val valueInt = string.toInt()
                if (constraint(valueInt)) {
                    return valueInt
                }
                // IllegalArgumentException is a RuntimeException, so a rejected value is shown as
                // an error, just like unparsable text.
                throw IllegalArgumentException("Value $string does not pass constraint")
            }
        }
    }
}

/** Converter for text fields that need to handle decimal values and optionally constrain those values based on a function [constraint].
 * If [decimalPlaces] are specified, then the value is formatted with that many decimal places and if `null`, the value is passed to
 * default `toString` method.
 * The [constraint] (function) gets passed the parsed value and returns a boolean, whether this is valid. If `null`, no constraint is applied.*/
@Stable
fun ConstrainedDecimalDoubleConverter(decimalPlaces: Int?, constraint: ((Double) -> Boolean)?): StringConverter<Double> {
    return object : StringConverter<Double> {
        override fun valueToString(value: Double): String {
            return formatDecimal(value, decimalPlaces)
        }

        override fun stringToValue(string: String): Double {
            val valueDouble = string.toDouble()
            if (constraint == null || constraint(valueDouble)) {
                return valueDouble
            }
            throw IllegalArgumentException("Value $string does not pass constraint")
        }
    }
}
