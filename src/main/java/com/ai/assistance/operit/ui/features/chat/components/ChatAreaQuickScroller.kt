/*
 * Draws a 20 dp track with a thumb beside the chat list and handles touches on it through a touch
 * handler installed by pointerInput. Content height and scroll offset are estimated from the
 * average height of the visible items, and the thumb's size and position are derived from those
 * estimates. The handler receives the live values through rememberUpdatedState holders, so it is
 * built only once per list state and view. The three functions below handle the start of a touch,
 * a drag by a pointer delta and the end of a touch.
 */
package com.ai.assistance.operit.ui.features.chat.components

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * The fast-scroll thumb on the list's edge: it shows where the list is, and dragging it scrolls the list in
 * proportion. Offsets are estimated from the average height of the items on screen.
 */
@Composable
internal fun ChatAreaQuickScroller(listState: LazyListState, onInteractionChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    val trackHeightPx = remember { mutableStateOf(0f) }
    val isHandlingTouch = remember { mutableStateOf(false) }
    val info = listState.layoutInfo
    val items = info.visibleItemsInfo
    // The average item height is the span from the first visible item's top to the last one's
    // bottom, divided by the count. Example: items at 0 (size 200) and 200 (size 300) give 500 / 2
    // = 250.
    val itemPx = if (items.isEmpty()) 0f else (items.last().offset + items.last().size - items.first().offset).toFloat() / items.size
    val viewportPx = info.viewportSize.height.toFloat()
    // Example: an average of 250 over 40 items, with 24 px of padding, gives 10024.
    val contentPx = itemPx * info.totalItemsCount + info.beforeContentPadding + info.afterContentPadding
    val maxScrollPx = (contentPx - viewportPx).coerceAtLeast(0f)
    val scrolledPx = listState.firstVisibleItemIndex * itemPx + listState.firstVisibleItemScrollOffset
    // At the end of the list the offset is pinned to the maximum, so the thumb reaches the bottom
    // even when the estimate falls short.
    val estimatedOffsetPx = if (listState.canScrollForward) scrolledPx.coerceAtMost(maxScrollPx) else maxScrollPx
    val minThumbPx = with(LocalDensity.current) { 36.dp.toPx() }
    // The thumb's share of the track equals the viewport's share of the content. Example: a 1000
    // px track, a 1000 px viewport and 10000 px of content give 100 px. The result is raised to at
    // least 36 dp but never above the track height.
    val thumbHeightPx = if (contentPx <= 0f) 0f else (trackHeightPx.value * viewportPx / contentPx).coerceIn(minThumbPx.coerceAtMost(trackHeightPx.value), trackHeightPx.value)

    // These holders let the remembered handler read current values without being rebuilt on each
    // recomposition.
    val currentOnInteractionChange = rememberUpdatedState(onInteractionChange)
    val currentTrackHeightPx = rememberUpdatedState(trackHeightPx.value)
    val currentTotalItemCount = rememberUpdatedState(info.totalItemsCount)
    val currentThumbHeightPx = rememberUpdatedState(thumbHeightPx)
    val currentMaxScrollOffsetPx = rememberUpdatedState(maxScrollPx)
    val currentEstimatedScrollOffsetPx = rememberUpdatedState(estimatedOffsetPx)
    val hostView = LocalView.current
    val handler = remember(listState, hostView) {
        QuickScrollerTouchHandler(
            hostView, isHandlingTouch, currentOnInteractionChange, listState, currentTrackHeightPx, currentTotalItemCount,
            currentThumbHeightPx, currentMaxScrollOffsetPx, currentEstimatedScrollOffsetPx
        )
    }
    // The disposable is made once, but the lambda reads the callback through the updated state, so
    // it always reaches the caller's latest callback.
    DisposableEffect(Unit) { InteractionChangeDisposable { currentOnInteractionChange.value(it) } }
    // Nothing is drawn when the estimated content fits the viewport; the effects above are still
    // registered.
    if (maxScrollPx <= 0f) return
    // The track height is 0 until the first measurement, which leaves the thumb at 0 height for
    // that frame.
    Box(modifier.fillMaxHeight().width(20.dp).onSizeChanged { trackHeightPx.value = it.height.toFloat() }.pointerInput(listState, handler)) {
        // Example: a 1000 px track, a 100 px thumb, an offset of 4500 and a maximum of 9000 give a
        // thumb top of 900 × 0.5 = 450.
        val thumbTopPx = (trackHeightPx.value - thumbHeightPx) * estimatedOffsetPx / maxScrollPx
        Box(
            Modifier.align(Alignment.TopEnd).offset { IntOffset(0, thumbTopPx.toInt()) }.padding(end = 3.dp)
                .width(if (isHandlingTouch.value) 8.dp else 5.dp).height(with(LocalDensity.current) { thumbHeightPx.toDp() })
                .background(
                    if (isHandlingTouch.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
                    RoundedCornerShape(4.dp)
                )
        )
    }
}

/** A touch on the track takes the thumb there, unless it lands on the thumb itself. */
internal fun startHandlingTouch(
    hostView: View,
    isHandlingTouch: MutableState<Boolean>,
    currentOnInteractionChange: State<(Boolean) -> Unit>,
    listState: LazyListState,
    currentTrackHeightPx: State<Float>,
    currentTotalItemCount: State<Int>,
    currentThumbHeightPx: State<Float>,
    currentMaxScrollOffsetPx: State<Float>,
    currentEstimatedScrollOffsetPx: State<Float>,
    pointerY: Float,
) {
    // The touch is marked, the parent's interception is blocked and the caller is notified before
    // the checks below, so even a touch with nothing to scroll counts as an interaction.
    isHandlingTouch.value = true
    hostView.parent?.requestDisallowInterceptTouchEvent(true)
    currentOnInteractionChange.value(true)
    val travelPx = currentTrackHeightPx.value - currentThumbHeightPx.value
    val maxScrollPx = currentMaxScrollOffsetPx.value
    if (travelPx <= 0f || maxScrollPx <= 0f || currentTotalItemCount.value == 0) return
    val thumbTopPx = travelPx * currentEstimatedScrollOffsetPx.value / maxScrollPx
    // A press on the thumb itself does not jump; the drag then moves the thumb from where it is.
    if (pointerY in thumbTopPx..thumbTopPx + currentThumbHeightPx.value) return
    // Centres the thumb on the pointer. Example: pointer 550, thumb 100 and travel 900 give 500 /
    // 900 ≈ 0.556. With a maximum of 9000 that targets about 5000, and the list scrolls by the
    // target minus the current estimate.
    val fraction = ((pointerY - currentThumbHeightPx.value / 2) / travelPx).coerceIn(0f, 1f)
    listState.dispatchRawDelta(fraction * maxScrollPx - currentEstimatedScrollOffsetPx.value)
}

/** The thumb's travel over the track spans the whole list: [dy] scrolls dy × maxScroll / (track − thumb). */
internal fun scrollByPointerDelta(
    listState: LazyListState,
    currentTrackHeightPx: State<Float>,
    currentTotalItemCount: State<Int>,
    currentThumbHeightPx: State<Float>,
    currentMaxScrollOffsetPx: State<Float>,
    dy: Float,
) {
    val travelPx = currentTrackHeightPx.value - currentThumbHeightPx.value
    if (travelPx <= 0f || currentTotalItemCount.value == 0) return
    // Example: dy 9 with a maximum of 9000 over 900 px of travel scrolls 90 px.
    listState.dispatchRawDelta(dy * currentMaxScrollOffsetPx.value / travelPx)
}

/**
 * Undoes the three steps that startHandlingTouch takes first, and in the same order.
 */
internal fun stopHandlingTouch(
    hostView: View,
    isHandlingTouch: MutableState<Boolean>,
    currentOnInteractionChange: State<(Boolean) -> Unit>,
) {
    isHandlingTouch.value = false
    hostView.parent?.requestDisallowInterceptTouchEvent(false)
    currentOnInteractionChange.value(false)
}
