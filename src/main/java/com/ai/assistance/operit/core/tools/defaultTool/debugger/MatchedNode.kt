/*
 * Holds one matched node's bounds as an optional string, with data-class equality and copy.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

data class MatchedNode(val bounds: String?)
