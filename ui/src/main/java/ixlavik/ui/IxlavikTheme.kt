package ixlavik.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The program's look: icon sets, shapes, sizes and the colors the Material theme lacks. */
object IxlavikTheme {
    val iconStyle = androidx.compose.material.icons.Icons.Outlined

    val autoMirroredIconStyle = androidx.compose.material.icons.Icons.AutoMirrored.Outlined

    val eveTypeRenderingClip: Shape = RoundedCornerShape(4.dp)

    val sizes = Sizes(defaultSkillSetIcon = 16.dp)

    val colors = Colors(
        light = BaseColors(warningContent = Color(0xFFB26A00), successContent = Color(0xFF2E7D32)),
        dark = BaseColors(warningContent = Color(0xFFFFB74D), successContent = Color(0xFF81C784)),
    )

    class Sizes(val defaultSkillSetIcon: Dp)

    class BaseColors(val warningContent: Color, val successContent: Color)

    class Colors(private val light: BaseColors, private val dark: BaseColors) {
        /** The colors for the current Material theme, light or dark. */
        @Composable
        fun base(): BaseColors = if (MaterialTheme.colors.isLight) light else dark
    }
}
