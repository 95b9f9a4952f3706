package compose.widgets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/** Padding of an item in the open dropdown menu. */
val DropdownItemPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)

/** Padding of the selected item's text that opens the dropdown. */
val SelectedDropdownItemPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
