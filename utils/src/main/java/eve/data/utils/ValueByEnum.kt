/*
 * Maps enum constants to values by indexing an array with each constant's ordinal.
 */
package eve.data.utils

import androidx.compose.runtime.Immutable

@Immutable
class ValueByEnum<K : Enum<K>, V>(
    valueByOrdinal: Array<V>,
) {
    /**
     * Copying keeps later writes to the caller's array out of this map.
     */
    private val valueByOrdinal = valueByOrdinal.copyOf()

    val values by lazy { this.valueByOrdinal.toList() }

    operator fun get(key: K) =
        valueByOrdinal[key.ordinal]
}
