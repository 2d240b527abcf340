/*
 * Shows Compose content in a window added directly through WindowManager as an app overlay. The
 * class itself is the view's lifecycle and saved-state owner, because a ComposeView needs both and
 * a bare window supplies neither. The first show builds the view and its layout params and moves
 * the lifecycle to RESUMED before adding it. Later shows only swap the content. hide removes the
 * view and disposes its composition, so the next show builds a fresh view.
 */
package com.ai.assistance.operit.ui.common.displays

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * A window over other apps (TYPE_APPLICATION_OVERLAY) that shows composable content; it gives the
 * content its own lifecycle. Call from the main thread.
 */
class ComposeOverlayWindow(
    context: Context,
    private val title: String,
    private val width: Int = WindowManager.LayoutParams.MATCH_PARENT,
    private val height: Int = WindowManager.LayoutParams.MATCH_PARENT,
    private val gravity: Int = Gravity.TOP or Gravity.START,
    private val touchable: Boolean = false
) : LifecycleOwner, SavedStateRegistryOwner {
    private val appContext = context.applicationContext
    private val windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val registry = LifecycleRegistry(this)
    /**
     * Restored at once with no bundle, since a saved-state registry must be restored before any
     * composition reads it.
     */
    private val savedState = SavedStateRegistryController.create(this).apply { performRestore(null) }
    private var view: ComposeView? = null

    override val lifecycle: Lifecycle get() = registry
    override val savedStateRegistry get() = savedState.savedStateRegistry

    fun show(content: @Composable () -> Unit) {
        // While the window is shown, its size, gravity and flags stay as first set; only the
        // content changes.
        view?.let { it.setContent(content); return }
        // Not focusable, so key input stays with the app below; unless touchable is set, touches
        // also pass through.
        val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                (if (touchable) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val params = WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT)
        params.gravity = gravity
        params.title = title
        val composeView = ComposeView(appContext).apply {
            setViewTreeLifecycleOwner(this@ComposeOverlayWindow)
            setViewTreeSavedStateRegistryOwner(this@ComposeOverlayWindow)
            setContent(content)
        }
        // Resumed before the view is added, so the composition that starts when the view attaches
        // sees an active lifecycle.
        registry.currentState = Lifecycle.State.RESUMED
        windowManager.addView(composeView, params)
        view = composeView
    }

    fun hide() {
        val shown = view ?: return
        // Cleared first, so a second hide returns at once.
        view = null
        windowManager.removeView(shown)
        shown.disposeComposition()
    }
}
