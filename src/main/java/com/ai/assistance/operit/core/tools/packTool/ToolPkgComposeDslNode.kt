package com.ai.assistance.operit.core.tools.packTool

/**
 * One node of the UI tree a tool package's UI module renders: a component [type] (a Material3 name
 * such as "Column" or "Button"), its [props] under the component's parameter names (action props
 * hold action ids, "modifier" the modifier spec) and its [children].
 */
data class ToolPkgComposeDslNode(
    val type: String,
    val props: Map<String, Any?> = emptyMap(),
    val children: List<ToolPkgComposeDslNode> = emptyList()
) {
    companion object {
        /** A node from the module's plain data: a map with type, props and children. */
        fun fromValue(value: Any?): ToolPkgComposeDslNode {
            val map = value as? Map<*, *> ?: throw IllegalArgumentException("UI node is not an object: $value")
            return ToolPkgComposeDslNode(
                type = map["type"]?.toString() ?: throw IllegalArgumentException("UI node without type"),
                props = (map["props"] as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value }.orEmpty(),
                children = (map["children"] as? List<*>)?.map(::fromValue).orEmpty()
            )
        }
    }
}

/**
 * One render of a UI module: the tree under [root] and the screen [title]. A render value is either
 * the root node itself or an object `{ title, root }`; a missing title is [fallbackTitle].
 */
data class ToolPkgComposeDslRenderResult(val root: ToolPkgComposeDslNode, val title: String) {
    companion object {
        fun fromValue(value: Any?, fallbackTitle: String): ToolPkgComposeDslRenderResult {
            val map = value as? Map<*, *>
            val root = map?.get("root") ?: value
            return ToolPkgComposeDslRenderResult(
                ToolPkgComposeDslNode.fromValue(root),
                (map?.get("title") as? String)?.takeIf { root !== value } ?: fallbackTitle
            )
        }
    }
}
