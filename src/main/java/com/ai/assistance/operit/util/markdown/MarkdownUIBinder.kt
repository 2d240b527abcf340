/*
 * Drains a stream group and its nested children into a MarkdownNode tree, then passes the finished
 * tree and the bound component to the render strategy. Rendering starts only after every stream in
 * the tree has been fully collected.
 */
package com.ai.assistance.operit.util.markdown

import com.ai.assistance.operit.util.stream.StreamGroup

/**
 * 绑定器，将处理器输出绑定到特定的渲染实现。
 * * @param T 具体的UI组件或控制器类型 (例如, Android View, Compose Lambda)
 * @param component 该绑定器关联的渲染组件实例。
 * @param renderStrategy 一个函数，决定如何将处理后的节点树渲染到组件上。
 */
class MarkdownUIBinder<T>(
    private val component: T,
    private val renderStrategy: suspend (component: T, nodes: MarkdownNode) -> Unit
) {
    /**
     * 绑定到特定的处理器组
     * @param group 处理器组
     */
    suspend fun bind(group: StreamGroup<MarkdownProcessorType>) {
        val nodes = processGroupToNodes(group)
        renderStrategy(component, nodes)
    }
    
    /**
     * 递归处理组及其子组，生成节点树
     */
    private suspend fun processGroupToNodes(group: StreamGroup<MarkdownProcessorType>): MarkdownNode {
        val contentBuilder = StringBuilder()
        // Suspends until the group's stream completes, so the node holds the whole concatenated
        // text.
        group.stream.collect { contentBuilder.append(it) }
        
        val node = MarkdownNode(group.tag, contentBuilder.toString())
        
        group.children.forEach { child ->
            @Suppress("UNCHECKED_CAST")
            val childGroup = child as StreamGroup<MarkdownProcessorType>
            // Children are handled depth-first and in order, each one fully collected before the
            // next starts.
            node.children.add(processGroupToNodes(childGroup))
        }
        
        return node
    }
}
