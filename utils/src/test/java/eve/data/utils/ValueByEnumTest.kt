package eve.data.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class ValueByEnumTest {
    private enum class Slot { HIGH, MID, LOW }

    @Test
    fun looksValuesUpByTheirKeyAndKeepsItsOwnCopy() {
        val names = arrayOf("high", "mid", "low")
        val byEnum = ValueByEnum<Slot, String>(names)
        names[0] = "changed"
        assertEquals("high", byEnum[Slot.HIGH])
        assertEquals("low", byEnum[Slot.LOW])
        assertEquals(listOf("high", "mid", "low"), byEnum.values)
    }
}
