/*
 * Implements drag-to-reorder for a vertical list of rows. Each row records its bounds through
 * rowModifier, and dragging a row with dragToReorder takes a snapshot of the rows it may move to,
 * sorted by top, and shows a floating copy through DraggedContent that follows the pointer.
 * dragTargetMarkerRowIndex works out the drop row from the middle of that copy, and the container
 * draws a line there and scrolls the copy into view. When the drag ends, onDrop receives the from
 * and to indices, and onDragStopped clears all drag state; Escape calls cancelDragging instead.
 */
package compose.widgets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

import compose.input.onKeyShortcut
import compose.utils.requestInitialFocus

import kotlinx.coroutines.launch

import kotlin.math.abs
import kotlin.math.roundToInt

@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Stable
class DragRowsToReorderHelper {

    /**
     * Bounds of each row, keyed by row index and taken relative to the row's parent. This is a
     * plain map, not snapshot state, so changing it does not by itself cause recomposition or a
     * redraw.
     */
    internal val rowBounds = mutableMapOf<Int, Rect>()

    /**
     * A value of -1 means no drag is in progress; isDragging checks for a value of 0 or more.
     */
    internal var draggedRowIndex by mutableIntStateOf(-1)
        private set

    /**
     * Set only while a drag is active; DraggedContent renders it, so null hides the floating copy.
     */
    private var draggedContent by mutableStateOf<(@Composable () -> Unit)?>(null)

    /**
     * Top-left corner of the floating copy. It starts at the dragged row's top-left and only its y
     * ever changes.
     */
    private var draggedContentPosition: Offset? by mutableStateOf(null)

    /**
     * Measured by DraggedContent after layout. Until then it is null, so the marker index and the
     * scroll requests wait for it.
     */
    private var draggedContentSize: IntSize? by mutableStateOf(null)

    /**
     * Taken once at drag start, so later changes to rowBounds do not move the drop targets until
     * the next drag.
     */
    private var sortedTargetRows: List<TargetRow>? = null

    /**
     * Cancel callback of the current drag, supplied by dragToReorder; only cancelDragging calls
     * it, and onDragStopped clears it.
     */
    internal var onDragCancelled: (() -> Unit)? = null

    /**
     * Read from the theme in dragToReorderContainer; while it is null, no marker is drawn.
     */
    private var dragMarkerColor: Color? by mutableStateOf(null)

    internal val bringIntoViewRequester =
        BringIntoViewRequester()

    /**
     * When the row leaves composition or its index changes, onDispose removes the old key, so a
     * stale row cannot become a drop target.
     */
    fun rowModifier(rowIndex: Int): Modifier = Modifier.composed {

        DisposableEffect(rowIndex) {
            onDispose {
                rowBounds -= rowIndex
            }
        }

        onGloballyPositioned {
            rowBounds[rowIndex] = it.boundsInParent()
        }
    }

    private fun isDragging() = draggedRowIndex >= 0

    /**
     * Runs the drag's cancel callback before clearing state. With no active drag it does nothing,
     * so the callback never runs for a finished drag.
     */
    fun cancelDragging() {

        if(isDragging().not()) return

        onDragCancelled?.invoke()

        onDragStopped()
    }

    /**
     * Draws the marker after the children so it appears on top, and attaches the requester used to
     * keep the dragged copy visible. The marker uses row bounds taken relative to each row's
     * parent, so it lines up when this modifier sits on that parent.
     */
    fun Modifier.dragToReorderContainer() = composed {

        dragMarkerColor = MaterialTheme.colors.onSurface

        this
            .drawWithContent {
                drawContent()
                drawDragTargetMarker()
            }
            .bringIntoViewRequester(
                bringIntoViewRequester
            )
    }

    /**
     * Apply this to each row. The draggable moves the floating copy by gesture deltas, and
     * unconsumed Move events in the final pass also snap the copy to the pointer. On drag end,
     * onDrop runs only when a drag is active and a target exists, for example onDrop(2, 5); after
     * that the state is cleared.
     */
    fun Modifier.dragToReorder(
        draggableContent: @Composable () -> Unit,
        canMoveToRow: (Int) -> Boolean,
        onDrop: (fromRow: Int, toRow: Int) -> Unit,
        onDragCancelled: (() -> Unit)? = null
    ): Modifier = composed {

        val coroutineScope = rememberCoroutineScope()

        // Distance from the row's top to the point where the pointer grabbed it, so the copy keeps
        // that offset under the pointer.
        val relativeDraggedPointY = remember { mutableFloatStateOf(0f) }

        val bounds = remember { mutableStateOf<Rect?>(null) }

        // Shifts the copy by dragDelta. With no active drag the position is null, so nothing moves
        // and no scroll is requested.
        val draggableState = rememberDraggableState { dragDelta ->

            draggedContentPosition = draggedContentPosition?.plus(
                Offset(0f, dragDelta)
            )

            val draggedPosition = draggedContentPosition ?: return@rememberDraggableState
            val draggedSize = draggedContentSize ?: return@rememberDraggableState

            // bringIntoView suspends, so it runs in a coroutine tied to this composition.
            coroutineScope.launch {
                // keep the dragged content visible
                bringIntoViewRequester.bringIntoView(
                    Rect(draggedPosition, draggedSize.toSize())
                )
            }
        }

        // The row's own bounds; while they are null, before the first layout, onDragStarted
        // returns and no drag begins.
        onGloballyPositioned {
            bounds.value = it.boundsInParent()
        }.draggable(
            state = draggableState,
            orientation = Orientation.Vertical,
            onDragStarted = { startedPosition ->
                val draggedRowBounds = bounds.value ?: return@draggable
                this@DragRowsToReorderHelper.onDragCancelled = onDragCancelled
                relativeDraggedPointY.value = startedPosition.y - draggedRowBounds.top
                onDragStarted(draggableContent, canMoveToRow, draggedRowBounds)
            },
            onDragStopped = {
                val toRow = dragTargetMarkerRowIndex
                if(isDragging() && toRow != null) onDrop(draggedRowIndex, toRow)
                relativeDraggedPointY.value = 0f
                onDragStopped()
            },
        ).onPointerEvent(PointerEventType.Move, pass = PointerEventPass.Final) { event ->
            if(isDragging().not()) return@onPointerEvent
            // Works out where the copy's top should be and dispatches the difference as a raw
            // delta, so it goes through the same path as a drag. Example: pointer at y 300,
            // grabbed 20 below the top, gives a target top of 280; with the copy at 250 the delta
            // is 30.
            if(event.changes.any { it.isConsumed.not() }) {
                val change = event.changes.first { it.isConsumed.not() }
                val newPosition = change.position.y - relativeDraggedPointY.value
                val contentYRaw = newPosition - draggedContentPosition!!.y
                draggableState.dispatchRawDelta(contentYRaw)
            }
        }
    }

    /**
     * Structural equality means readers are notified only when the resulting index actually
     * changes, not on every pixel of movement.
     */
    internal val dragTargetMarkerRowIndex: Int? by
        derivedStateOf(structuralEqualityPolicy()) {

            val draggedPosition = draggedContentPosition ?: return@derivedStateOf null
            val draggedContentY = draggedPosition.y

            val draggedSize = draggedContentSize ?: return@derivedStateOf null
            val draggedContentHeight = draggedSize.height

            // Example: a top of 100 and a height of 40 give a middle of 120.
            val draggedContentMiddle = draggedContentY + (draggedContentHeight / 2.0f)

            val targetRows = sortedTargetRows
            if (targetRows.isNullOrEmpty()) return@derivedStateOf null

            // The comparator never returns 0, so binarySearch always returns minus the insertion
            // point minus 1. The insertion point is the first row whose center is at or below the
            // middle: with centers 20, 60 and 100 and a middle of 70, it is 2.
            val indexInSortedRowBounds = targetRows.binarySearch {
                if (draggedContentMiddle <= it.bounds.center.y) 1 else -1
            }
            val insertIndexInSortedRowBounds = -indexInSortedRowBounds - 1

            val prevRow = targetRows.getOrNull(insertIndexInSortedRowBounds - 1)
            val nextRow = targetRows.getOrNull(insertIndexInSortedRowBounds)

            when {
                // prevRow is null only at insertion point 0, and the list is not empty there, so
                // nextRow exists.
                prevRow == null -> nextRow!!.index // we are at top of list
                // The middle lies below every center, so the last target is chosen, which may be
                // the end slot.
                nextRow == null -> targetRows.last().index // we are at end of list

                else -> {

                    // Picks the nearer of the previous row's bottom and the next row's top, and
                    // ties go to the next row. Example: previous row 40–78, next row 82–120 and a
                    // middle of 75 give distances 3 and 7, so the previous row wins.
                    val distanceToPrevRow = abs(draggedContentMiddle - prevRow.bounds.bottom)
                    val distanceToNextRow = abs(draggedContentMiddle - nextRow.bounds.top)

                    when {
                        distanceToPrevRow < distanceToNextRow -> prevRow.index
                        else -> nextRow.index
                    }
                }
            }
        }

    /**
     * Builds the targets from the rows accepted by canMoveToRow, sorted by top, plus an end slot
     * of zero height if the index after the last row is accepted. It then finds the dragged row by
     * its center; if no target contains that center, no drag state is set.
     */
    internal fun onDragStarted(
        draggableContent: @Composable () -> Unit,
        canMoveToRow: (Int) -> Boolean,
        draggedRowBounds: Rect
    ) {
        val lastRow = rowBounds.entries.maxBy { it.key }

        val targetRows: List<TargetRow> = rowBounds
            .mapNotNull { (rowIndex, bounds) ->
                if(canMoveToRow(rowIndex))
                    TargetRow(rowIndex, bounds)
                else
                    null
            }
            .sortedBy { it.bounds.top }
            .let { rows ->

                if(canMoveToRow(lastRow.key + 1)) {
                    // The end slot sits at the last row's bottom edge and has no entry in
                    // rowBounds, which drawDragTargetMarker relies on.
                    val lastRowIndex = lastRow.key
                    val lastRowBounds = lastRow.value
                    // can put at end of list
                    rows + TargetRow(
                        index = lastRowIndex + 1,
                        bounds = Rect(
                            topLeft = lastRowBounds.bottomLeft,
                            bottomRight = lastRowBounds.bottomRight
                        )
                    )
                }
                else
                    rows
            }

        // No row may be moved to, so the drag does not start.
        if(targetRows.isEmpty()) return

        val middleY = draggedRowBounds.center.y

        // Returns 0 when the dragged row's center lies within a target's vertical span.
        val indexInSortedRowBounds = targetRows.binarySearch {
            when {
                middleY < it.bounds.top -> 1
                middleY > it.bounds.bottom -> -1
                else -> 0 // within bounds
            }
        }
        // A negative result means the center fell in no target, for example because the dragged
        // row itself was rejected by canMoveToRow.
        if (indexInSortedRowBounds < 0) return
        val draggedRow = targetRows.getOrNull(indexInSortedRowBounds) ?: return

        // The index comes from the target found by bounds, not from anything the caller passed in.
        draggedRowIndex = draggedRow.index
        draggedContent = draggableContent
        // The copy starts exactly over the original row; its size is set later, once
        // DraggedContent has been laid out.
        draggedContentPosition = draggedRowBounds.topLeft
        sortedTargetRows = targetRows
    }

    /**
     * Resets every drag field together; isDragging and the marker both depend on these values
     * being null or -1.
     */
    internal fun onDragStopped() {
        draggedRowIndex = -1
        draggedContent = null
        draggedContentPosition = null
        draggedContentSize = null
        sortedTargetRows = null
        onDragCancelled = null
    }

    /**
     * absoluteOffset applies draggedContentPosition as it is, so this should be composed where the
     * coordinates of the rows' parent apply.
     */
    @Composable
    fun DraggedContent() {

        draggedContent?.let { draggableContent ->

            Box(
                modifier = Modifier
                    .onGloballyPositioned { draggedContentSize = it.size }
                    .absoluteOffset {
                        draggedContentPosition?.let { offset ->
                            IntOffset(
                                x = offset.x.roundToInt(),
                                y = offset.y.roundToInt()
                            )
                        } ?: IntOffset.Zero
                    }
                    // move focus to this content
                    .requestInitialFocus()
                    .focusable(
                        enabled = true
                    )
                    .onKeyShortcut(
                        key = Key.Escape,
                        onConsumeEvent = true,
                    ) {
                        // Escape cancels the drag. The preview handler below consumes every other
                        // key, so the floating content does not react to keys during a drag.
                        cancelDragging()
                    }
                    .onPreviewKeyEvent { it.key != Key.Escape },
                contentAlignment = Alignment.TopStart
            ) {
                draggableContent()
            }
        }

    }

    /**
     * Draws a horizontal line across the container at the drop position, 3 pixels thick.
     */
    private fun DrawScope.drawDragTargetMarker() {

        val dragMarkerColor = dragMarkerColor ?: return
        val dragTargetMarkerRowIndex = dragTargetMarkerRowIndex ?: return

        val width = 3f

        // The end slot has no bounds entry, so the line goes at the previous row's bottom, raised
        // by half the stroke width. For row 0 it is lowered by half the stroke width, so the whole
        // stroke lies below that row's top edge.
        val targetRowBounds = rowBounds[dragTargetMarkerRowIndex]
        val topOffset =
            if(targetRowBounds == null)
                // bottom of previous row
                rowBounds[dragTargetMarkerRowIndex - 1]!!.bottom - width / 2
            else
                // top of target row
                targetRowBounds.top + if(dragTargetMarkerRowIndex == 0) width / 2 else 0f

        drawLine(
            color = dragMarkerColor,
            start = Offset(x = 0f, y = topOffset),
            end = Offset(x = size.width, y = topOffset),
            strokeWidth = width
        )

    }

    /**
     * Index and bounds of a possible drop row, fixed when the drag starts.
     */
    private class TargetRow(
        val index: Int,
        val bounds: Rect
    )

}
