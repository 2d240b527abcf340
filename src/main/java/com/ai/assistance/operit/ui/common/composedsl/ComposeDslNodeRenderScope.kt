package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslNode

internal typealias DslAction = (String, Any?) -> Unit
internal typealias DslModifier = @Composable (Modifier, Map<String, Any>?) -> Modifier

/** A node type name as a registry key: lower case, letters and digits only ("lazy_column" finds LazyColumn). */
fun normalizeToken(token: String): String = token.trim().lowercase().filter(Char::isLetterOrDigit)

/** Draws [node] with the renderer its type names; an unknown type shows its name. */
@Composable
internal fun RenderNode(node: ToolPkgComposeDslNode, onAction: DslAction, moduleSpec: String, renderModifier: DslModifier) {
    val renderer = composeDslGeneratedNodeRendererRegistry[normalizeToken(node.type)]
    if (renderer != null) renderer(node, onAction, moduleSpec, renderModifier) else Text("Unsupported: ${node.type}")
}

/**
 * What the renderers share: a node's props under Material3's parameter names, its actions (a prop
 * holding an action id), its modifier spec, its children and its slots (children whose `slot` prop
 * names a parameter such as label or icon).
 */
internal class ComposeDslNodeRenderScope(
    val node: ToolPkgComposeDslNode,
    val onAction: DslAction,
    val moduleSpec: String,
    val renderModifier: DslModifier
) {
    fun str(key: String, default: String = "") = node.props[key]?.toString() ?: default
    fun bool(key: String, default: Boolean = false) = node.props[key] as? Boolean ?: default
    fun num(key: String): Float? = (node.props[key] as? Number)?.toFloat()
    fun int(key: String, default: Int) = (node.props[key] as? Number)?.toInt() ?: default

    /** Sends the action held by prop [key] with [payload]; nothing when the node has none. */
    fun send(key: String, payload: Any?) {
        (node.props[key] as? String)?.let { onAction(it, payload) }
    }

    fun act(key: String): () -> Unit = { send(key, null) }
    fun <T> on(key: String): (T) -> Unit = { send(key, it) }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun mod(): Modifier = renderModifier(Modifier, node.props["modifier"] as? Map<String, Any>)

    fun slot(name: String): (@Composable () -> Unit)? =
        node.children.firstOrNull { it.props["slot"] == name }?.let { { RenderNode(it, onAction, moduleSpec, renderModifier) } }

    /** The slot [name], else the prop [name] as a text (an icon for an icon slot). */
    fun part(name: String): (@Composable () -> Unit)? = slot(name) ?: node.props[name]?.toString()?.let {
        if (name.contains("icon", ignoreCase = true)) { { Icon(iconOf(it), null) } } else { { Text(it) } }
    }

    fun need(name: String): @Composable () -> Unit = part(name) ?: {}

    @Composable
    fun Children() = node.children.filter { it.props["slot"] == null }.forEach { RenderNode(it, onAction, moduleSpec, renderModifier) }

    fun items(scope: LazyListScope) = scope.items(node.children.size) {
        RenderNode(node.children[it], onAction, moduleSpec, renderModifier)
    }

    fun color(key: String): Color? = when (val value = node.props[key]) {
        is String -> runCatching { Color(android.graphics.Color.parseColor(value)) }.getOrNull()
        is Number -> Color(value.toLong())
        else -> null
    }

    /** The typography style the prop [key] names (e.g. titleLarge), else the current style. */
    @Composable
    fun style(key: String = "style"): TextStyle {
        val typography = MaterialTheme.typography
        return node.props[key]?.toString()?.let { name ->
            runCatching { typography.javaClass.getMethod("get" + name.replaceFirstChar(Char::uppercase)).invoke(typography) as TextStyle }.getOrNull()
        } ?: LocalTextStyle.current
    }

    fun icon(key: String = "name") = iconOf(str(key))
}

/** The filled Material icon called [name] (e.g. "Add"); a plain circle stands in for an unknown name. */
internal fun iconOf(name: String): ImageVector = runCatching {
    Class.forName("androidx.compose.material.icons.filled.${name}Kt")
        .getMethod("get$name", Icons.Filled::class.java).invoke(null, Icons.Filled) as ImageVector
}.getOrDefault(Icons.Filled.Circle)
