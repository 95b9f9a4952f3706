package compose.utils

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/**
 * Scrolls the least that shows the item at [index] whole: not at all when it is in view, up to its top edge when
 * it lies above, down to its bottom edge when it lies below.
 */
suspend fun LazyListState.scrollToMakeVisible(index: Int) {
    val before = layoutInfo.visibleItemsInfo
    // An item out of view is first brought to the top; one that was below then goes back to the bottom edge.
    if (before.none { it.index == index }) scrollToItem(index)
    val info = layoutInfo
    val item = info.visibleItemsInfo.firstOrNull { it.index == index } ?: return
    val end = item.offset + item.size
    if (item.offset < info.viewportStartOffset) {
        scrollBy((item.offset - info.viewportStartOffset).toFloat())
    } else if (end > info.viewportEndOffset || index > (before.lastOrNull()?.index ?: index)) {
        scrollBy((end - info.viewportEndOffset).toFloat())
    }
}

/** The focus target that follows this modifier asks for focus when it is first composed. */
fun Modifier.requestInitialFocus(): Modifier = composed {
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(focusRequester) { focusRequester.requestFocus() }
    focusRequester(focusRequester)
}
