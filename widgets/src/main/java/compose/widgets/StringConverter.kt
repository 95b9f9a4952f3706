package compose.widgets

import androidx.compose.runtime.Composable

/** Turns a value of type [T] into text and back; [stringToValue] throws a RuntimeException for text it rejects. */
interface StringConverter<T> {
    fun valueToString(value: T): String

    fun stringToValue(string: String): T
}

/** An Int as decimal text; text that is no Int throws NumberFormatException. */
object DecimalIntConverter : StringConverter<Int> {
    override fun valueToString(value: Int): String = value.toString()

    override fun stringToValue(string: String): Int = string.toInt()
}

/** Shows the text widget of a [ValueTextField]; the library's caller hands it in. */
interface TextFieldProvider {
    @Composable
    fun textField(textValue: String, onTextInput: (String) -> Unit, isError: Boolean)
}
