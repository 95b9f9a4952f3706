/*
 * Supplies a composable modifier that fills the available width and ignores the item passed in.
 */
package compose.widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object FillWidthModifier {
    @Composable
    operator fun invoke(item: Any?): Modifier = Modifier.fillMaxWidth()
}
