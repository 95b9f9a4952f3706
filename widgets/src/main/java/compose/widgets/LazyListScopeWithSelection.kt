package compose.widgets

import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.v2.ScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.math.abs

/**
 * Passes every item through to [scope], drawing [background] behind the items that [selection] holds. Items are
 * counted in the order they are added, so each gets its index in the whole list.
 */
class LazyListScopeWithSelection(
    private val scope: LazyListScope,
    private val selection: ListSelectionModel,
    private val background: Color,
) : LazyListScope {
    private var nextIndex = 0

    override fun item(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
        val index = nextIndex++
        scope.item(key, contentType) { this@LazyListScopeWithSelection.Selectable(index) { content() } }
    }

    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable LazyItemScope.(index: Int) -> Unit
    ) {
        val first = nextIndex
        nextIndex += count
        scope.items(count, key, contentType) { this@LazyListScopeWithSelection.Selectable(first + it) { itemContent(it) } }
    }

    override fun stickyHeader(key: Any?, contentType: Any?, content: @Composable LazyItemScope.(Int) -> Unit) {
        val index = nextIndex++
        scope.stickyHeader(key, contentType) { this@LazyListScopeWithSelection.Selectable(index) { content(it) } }
    }

    /**
     * The background is drawn by a zero-height spacer before the content, down to a zero-height spacer after it:
     * a layout wrapped around the content would become its parent in place of the list.
     */
    @Composable
    private fun Selectable(index: Int, content: @Composable () -> Unit) {
        var top by remember { mutableFloatStateOf(0f) }
        var bottom by remember { mutableFloatStateOf(0f) }
        val selected = selection.isIndexSelected(index)
        Spacer(
            Modifier.fillMaxWidth().height(0.dp).onPlaced { top = it.positionInParent().y }.drawBehind {
                // With reverseLayout the spacers change places, and the height is negative.
                val height = bottom - top
                if (selected) drawRect(background, Offset(0f, minOf(0f, height)), Size(size.width, abs(height)))
            }
        )
        content()
        Spacer(Modifier.height(0.dp).onPlaced { bottom = it.positionInParent().y })
    }
}

/** A shadow along the list's top edge while it can scroll back. Drawn above the list whatever the order. */
@Composable
fun BoxScope.TopScrollShadow(state: LazyListState) {
    ScrollShadow(state.canScrollBackward, Alignment.TopCenter, listOf(ShadowColor, Color.Transparent))
}

/** A shadow along the list's bottom edge while it can scroll on. */
@Composable
fun BoxScope.BottomScrollShadow(state: LazyListState) {
    ScrollShadow(state.canScrollForward, Alignment.BottomCenter, listOf(Color.Transparent, ShadowColor))
}

private val ShadowColor = Color.Black.copy(alpha = 0.25f)

@Composable
private fun BoxScope.ScrollShadow(visible: Boolean, alignment: Alignment, colors: List<Color>) {
    if (visible) {
        // matchParentSize: the shadow takes the list's size and does not widen the box.
        Box(Modifier.matchParentSize().zIndex(1f)) {
            Box(Modifier.align(alignment).fillMaxWidth().height(8.dp).background(Brush.verticalGradient(colors)))
        }
    }
}

/** Foundation's vertical scrollbar over the full height of the box, placed by [modifier], without growing the box. */
@Composable
fun BoxScope.VerticalScrollbarInBox(modifier: Modifier, adapter: ScrollbarAdapter, reverseLayout: Boolean) {
    Box(Modifier.matchParentSize()) {
        VerticalScrollbar(adapter, modifier.fillMaxHeight(), reverseLayout)
    }
}
