/*
 * Holds a tool's prompt text and renders it as a single line, "- name: description", with an
 * optional Parameters section. Details and notes each follow on their own line. A non-empty
 * structured parameter list takes precedence over the plain parameters string.
 */
package com.ai.assistance.operit.data.model

/// Represents a tool prompt with name, description, and parameters
data class ToolPrompt(
    val name: String,
    val description: String,
    val parameters: String = "",
    val parametersStructured: List<ToolParameterSchema>? = null,
    val details: String = "",
    val notes: String = ""
) {
    /**
     * For example, tool "read" with description "Reads a file" and one parameter "path", described
     * as "file path" with default "a.txt", renders as "- read: Reads a file Parameters: path (file
     * path, default a.txt)".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("- $name: $description")
        
        // Generate parameters string
        val paramsString = if (parametersStructured?.isNotEmpty() == true) {
            parametersStructured.joinToString(", ") { param ->
                val descParts = mutableListOf<String>()
                
                // 1. 参数描述（包含所有说明信息）
                descParts.add(param.description)
                
                // 2. default：如果有且描述中没有提到，则添加
                if (param.default != null && !param.description.contains("default")) {
                    // Skipped when the description already contains "default". This check is
                    // case-sensitive, so "Default" does not prevent the append.
                    descParts.add("default ${param.default}")
                }
                
                val fullDesc = descParts.joinToString(", ")
                "${param.name} ($fullDesc)"
            }
        } else {
            // Used when the structured list is null or empty. An empty string here omits the
            // Parameters section entirely.
            parameters
        }
        
        // 只有在有参数时才显示 Parameters
        if (paramsString.isNotEmpty()) {
            sb.append(" Parameters: $paramsString")
        }

        // Include details if present
        if (details.isNotEmpty()) {
            sb.append("\n$details")
        }
        
        // Include notes if present
        if (notes.isNotEmpty()) {
            sb.append("\n$notes")
        }
        
        return sb.toString()
    }
}
