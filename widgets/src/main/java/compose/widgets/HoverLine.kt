package compose.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Awaits a hover (or move/leave) relevant to the hover line pointer event and assigns to the given
 * selectedX, the x (coordinate) position where the hover occurred. If a pointer-leave event occurs,
 * the x value will be set to null.
 */
internal suspend fun AwaitPointerEventScope.awaitHoverLine(selectedX: MutableState<Float?>) {
    val pointerEvent = awaitPointerEvent()
    // Press, release and other types leave selectedX unchanged.
    when (pointerEvent.type) {
        PointerEventType.Enter, PointerEventType.Move -> {
            // An event with no changes yields null, the same as an exit.
            selectedX.value = pointerEvent.changes.firstOrNull()?.position?.x
        }
        PointerEventType.Exit -> {
            selectedX.value = null
        }
    }
}

/** Writes the pointer's x over this element to [selectedX] while it enters or moves, and null when it leaves. */
fun Modifier.hoverLine(selectedX: MutableState<Float?>): Modifier = pointerInput(selectedX) {
    awaitPointerEventScope {
        while (true) awaitHoverLine(selectedX)
    }
}
