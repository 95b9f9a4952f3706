/*
 * Wraps a Compose LazyColumn in a Box that can add scroll shadows, a vertical scrollbar and
 * selection support. The content lambda runs against a LazyListScopeWithSelection built from the
 * list scope, the selection model and its background color. One LazyListState drives the column,
 * the shadows, the scrollbar adapter and the focus-follow effect. scrollToFocusedIndex watches the
 * selection's focused index and scrolls the list whenever it changes.
 */
package compose.widgets

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import compose.utils.scrollToMakeVisible
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun LazyColumnExt(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    showVerticalScrollbar: Boolean = true,
    selection: ListSelectionModel = noSelectionModel,
    selectionBackground: Color = MaterialTheme.colors.secondary,
    showScrollShadows: Boolean = false,
    content: LazyListScope.() -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (showScrollShadows) {
            TopScrollShadow(state)
            BottomScrollShadow(state)
        }

        LazyColumn(
            modifier = Modifier,
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior
        ) {
            // Each content pass wraps the receiver anew, so content sees selection and
            // selectionBackground through the wrapper rather than the plain LazyListScope.
            content(LazyListScopeWithSelection(this, selection, selectionBackground))
        }

        val scrollbarAdapter = rememberScrollbarAdapter(state)
        if (showVerticalScrollbar) {
            // Aligned to the end edge and centered vertically, and reverseLayout is forwarded to
            // the scrollbar too.
            VerticalScrollbarInBox(
                Modifier.align(Alignment.CenterEnd),
                scrollbarAdapter,
                reverseLayout
            )
        }

        scrollToFocusedIndex(state, selection)
    }
}

// Keeps the focused item of the selection visible whenever the focus changes.
@Composable
private fun scrollToFocusedIndex(
    state: LazyListState,
    selection: ListSelectionModel
) {
    // Keyed on both arguments, so swapping the state or the selection model cancels the old
    // collector and starts a new one.
    LaunchedEffect(state, selection) {
        snapshotFlow { selection.focusedIndex }
            .distinctUntilChanged()
            .filterNotNull()
            .collectLatest {
                state.scrollToMakeVisible(it)
            }
    }
}
