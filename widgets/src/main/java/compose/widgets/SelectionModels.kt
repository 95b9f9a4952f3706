package compose.widgets

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Tells which list items are selected and which one has the focus. */
interface ListSelectionModel {
    val focusedIndex: Int?

    fun isIndexSelected(index: Int): Boolean
}

/** Selects nothing and focuses nothing. */
val noSelectionModel: ListSelectionModel = object : ListSelectionModel {
    override val focusedIndex: Int? get() = null

    override fun isIndexSelected(index: Int) = false
}

/**
 * Selects at most one index, kept within [range] (the indices of the items); the selected index is also the
 * focused one.
 */
class RangeSingleItemSelectionModel(range: IntRange = IntRange.EMPTY) : ListSelectionModel {
    var range: IntRange by mutableStateOf(range)

    private var index: Int? by mutableStateOf(null)

    /** The selected index, or null when nothing is selected or the range no longer holds it. */
    val selectedIndex: Int? get() = index?.takeIf { it in range }

    override val focusedIndex: Int? get() = selectedIndex

    override fun isIndexSelected(index: Int) = index == selectedIndex

    /** Selects [index], moved into the range; null, or an empty range, clears the selection. */
    fun selectIndex(index: Int?) {
        this.index = if (range.isEmpty()) null else index?.coerceIn(range)
    }
}
