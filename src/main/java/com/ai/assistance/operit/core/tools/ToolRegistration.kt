package com.ai.assistance.operit.core.tools

import android.content.Context
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import kotlinx.coroutines.coroutineScope

/** Registers every built-in tool on the handler, each through its wrapper. */
fun registerAllTools(handler: AIToolHandler, context: Context) {
    val fileSystemTools = StandardFileSystemTools(context)

    handler.registerTool("list_files") { listFilesTool(fileSystemTools, it) }
    handler.registerTool("read_file") { readFileTool(fileSystemTools, it) }
    handler.registerTool("read_file_full") { readFileFullTool(fileSystemTools, it) }
    handler.registerTool("read_file_part") { readFilePartTool(fileSystemTools, it) }
    handler.registerTool("read_file_binary") { fileSystemTools.readFileBinaryAction(it) }
    handler.registerTool("write_file") { fileSystemTools.writeFileAction(it) }
    handler.registerTool("write_file_binary") { fileSystemTools.writeFileBinaryAction(it) }
    handler.registerTool("delete_file") { fileSystemTools.deleteFileAction(it) }
    handler.registerTool("file_exists") { coroutineScope { ToolRegistrationFileTool200(fileSystemTools, it).invoke(this) } }
    handler.registerTool("move_file") { coroutineScope { ToolRegistrationFileTool202(fileSystemTools, it).invoke(this) } }
    handler.registerTool("copy_file") { coroutineScope { ToolRegistrationFileTool204(fileSystemTools, it).invoke(this) } }
    handler.registerTool("make_directory") { coroutineScope { ToolRegistrationFileTool206(fileSystemTools, it).invoke(this) } }
    handler.registerTool("find_files") { runFindFiles(fileSystemTools, it) }
    handler.registerTool("file_info") { runFileInfo(fileSystemTools, it) }
    handler.registerTool("zip_files") { runZipFiles(fileSystemTools, it) }
    handler.registerTool("unzip_files") { runUnzipFiles(fileSystemTools, it) }
    handler.registerTool("open_file") { runOpenFile(fileSystemTools, it) }
    handler.registerTool("share_file") { runShareFile(fileSystemTools, it) }
    handler.registerTool("create_file") { runCreateFile(fileSystemTools, it) }
    handler.registerTool("edit_file") { runEditFile(fileSystemTools, it) }
    handler.registerTool("apply_file") { runApplyFile(fileSystemTools, it) }
    handler.registerTool("download_file") { downloadFileTool(fileSystemTools, it) }
    handler.registerTool("grep_code") { grepCodeTool(fileSystemTools, it) }
    handler.registerTool("grep_context") { grepContextTool(fileSystemTools, it) }
}
