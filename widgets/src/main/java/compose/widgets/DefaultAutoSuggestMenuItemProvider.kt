/*
 * Supplies the default AutoSuggestMenuItemProvider, a single stateless object that draws each
 * suggestion row as a Material DropdownMenuItem.
 */
package compose.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Default provider passing click handler, modifier and content unchanged to DropdownMenuItem.
 */
val DefaultAutoSuggestMenuItemProvider: AutoSuggestMenuItemProvider = object : AutoSuggestMenuItemProvider {
  @Composable override fun provideDropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit
  ) {
    // No enabled flag, padding or interaction source is passed, so DropdownMenuItem's own defaults
    // apply to every row.
    DropdownMenuItem(onClick = onClick, modifier = modifier, content = content)
  }
}
