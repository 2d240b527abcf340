/*
 * Fills an AIToolHandler with the built-in tools by binding each tool name to a closure. Each
 * group of tools shares one helper built here from the context, so every call of a tool in that
 * group reaches the same helper object. The closures are stored, not run: a helper is used only
 * when the handler executes a tool with that name. Some names call the helper directly and others
 * go through a wrapper function or class. The UI group also sets the shared progress overlay that
 * executeUiToolWithVisibility reads when a call runs.
 */
package com.ai.assistance.operit.core.tools

import android.content.Context
import com.ai.assistance.operit.core.tools.defaultTool.debugger.DebuggerUITools
import com.ai.assistance.operit.core.tools.defaultTool.standard.MemoryQueryToolExecutor
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardChatManagerTool
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardDeviceInfoToolExecutor
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardHttpTools
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardIntentToolExecutor
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSendBroadcastToolExecutor
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSoftwareSettingsModifyTools
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardTerminalCommandExecutor
import com.ai.assistance.operit.host.setup.registerSelveMexSetupTools
import com.ai.assistance.operit.ui.common.displays.UIAutomationProgressOverlay
import kotlinx.coroutines.coroutineScope

/** Registers every built-in tool on the handler, each through its wrapper. */
fun registerAllTools(handler: AIToolHandler, context: Context) {
    // One file-system helper serves all file tools below; the lambda parameter it is the AITool of
    // the current call, passed on unchanged.
    val fileSystemTools = StandardFileSystemTools(context)

    handler.registerTool("list_files") { listFilesTool(fileSystemTools, it) }
    handler.registerTool("read_file") { readFileTool(fileSystemTools, it) }
    handler.registerTool("read_file_full") { readFileFullTool(fileSystemTools, it) }
    handler.registerTool("read_file_part") { readFilePartTool(fileSystemTools, it) }
    // These four call the helper's action methods directly, with no wrapper in between.
    handler.registerTool("read_file_binary") { fileSystemTools.readFileBinaryAction(it) }
    handler.registerTool("write_file") { fileSystemTools.writeFileAction(it) }
    handler.registerTool("write_file_binary") { fileSystemTools.writeFileBinaryAction(it) }
    handler.registerTool("delete_file") { fileSystemTools.deleteFileAction(it) }
    // The wrapper classes need a CoroutineScope; coroutineScope supplies one tied to this call
    // that returns only after any child coroutine started in it finishes. A new wrapper is built
    // on every call and bound to that call's AITool.
    handler.registerTool("file_exists") { coroutineScope { FileExistsTool(fileSystemTools, it).invoke(this) } }
    handler.registerTool("move_file") { coroutineScope { MoveFileTool(fileSystemTools, it).invoke(this) } }
    handler.registerTool("copy_file") { coroutineScope { CopyFileTool(fileSystemTools, it).invoke(this) } }
    handler.registerTool("make_directory") { coroutineScope { MakeDirectoryTool(fileSystemTools, it).invoke(this) } }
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

    // Chat tools share one chat manager helper, and each name maps to its own top-level wrapper
    // function.
    val chatTools = StandardChatManagerTool(context)
    handler.registerTool("agent_status") { agentStatusTool(chatTools, it) }
    handler.registerTool("create_new_chat") { createChatTool(chatTools, it) }
    handler.registerTool("delete_chat") { deleteChatTool(chatTools, it) }
    handler.registerTool("find_chat") { findChatTool(chatTools, it) }
    handler.registerTool("get_chat_messages") { getChatMessagesTool(chatTools, it) }
    handler.registerTool("list_character_cards") { listCharacterCardsTool(chatTools, it) }
    handler.registerTool("list_chats") { listChatsTool(chatTools, it) }
    handler.registerTool("send_message_to_ai") { sendMessageToAiTool(chatTools, it) }
    handler.registerTool("switch_chat") { switchChatTool(chatTools, it) }
    handler.registerTool("update_chat_title") { updateChatTitleTool(chatTools, it) }

    // The nine settings tools below share one helper instance.
    val settingsTools = StandardSoftwareSettingsModifyTools(context)
    handler.registerTool("create_model_config") { createModelConfigAction(settingsTools, it) }
    handler.registerTool("update_model_config") { updateModelConfigAction(settingsTools, it) }
    handler.registerTool("delete_model_config") { deleteModelConfigAction(settingsTools, it) }
    handler.registerTool("list_model_configs") { listModelConfigsAction(settingsTools, it) }
    handler.registerTool("list_function_model_configs") { listFunctionModelConfigsAction(settingsTools, it) }
    handler.registerTool("get_speech_services_config") { getSpeechServicesConfigAction(settingsTools, it) }
    handler.registerTool("set_speech_services_config") { setSpeechServicesConfigAction(settingsTools, it) }
    handler.registerTool("test_tts_playback") { testTtsPlaybackAction(settingsTools, it) }
    handler.registerTool("restart_mcp_with_logs") { restartMcpWithLogsAction(settingsTools, it) }

    val httpTools = StandardHttpTools(context)
    // Same per-call wrapper pattern as the file tools; HttpRequestStreamTool returns a Flow rather
    // than a ToolResult, so it does not fit an executor's type and is not registered here.
    handler.registerTool("http_request") { coroutineScope { HttpRequestTool(httpTools, it).invoke(this) } }
    handler.registerTool("multipart_request") { coroutineScope { MultipartRequestTool(httpTools, it).invoke(this) } }
    handler.registerTool("manage_cookies") { coroutineScope { ManageCookiesTool(httpTools, it).invoke(this) } }

    val terminalTools = StandardTerminalCommandExecutor(context)
    // The three terminal-session tools share one executor instance, and each name maps to a
    // different method of it.
    handler.registerTool("create_terminal_session") { terminalTools.createOrGetSession(it) }
    handler.registerTool("execute_in_terminal_session") { terminalTools.executeCommandInSession(it) }
    handler.registerTool("close_terminal_session") { terminalTools.closeSession(it) }

    val memoryTools = MemoryQueryToolExecutor(context)
    // Both memory tools share one executor.
    handler.registerTool("query_memory") { memoryTools.executeQueryMemory(it) }
    handler.registerTool("update_user_preferences") { memoryTools.executeUpdateUserPreferences(it) }

    // Order matters: any name it registers that matches an earlier one replaces it, and a later
    // registerTool with the same name would replace its entry, because the handler keeps only the
    // last executor per name.
    registerSelveMexSetupTools(handler, context)

    val systemTools = StandardSystemOperationTools(context)
    // The class wrappers here are built fresh on each call with that call's AITool and then
    // invoked with ().
    handler.registerTool("list_installed_apps") { ListInstalledAppsTool(systemTools, it)() }
    handler.registerTool("start_app") { StartAppTool(systemTools, it)() }
    handler.registerTool("stop_app") { StopAppTool(systemTools, it)() }
    handler.registerTool("install_app") { installAppTool(systemTools, it) }
    handler.registerTool("uninstall_app") { uninstallAppTool(systemTools, it) }
    handler.registerTool("get_app_usage_time") { AppUsageTimeTool(systemTools, it)() }
    handler.registerTool("get_system_setting") { getSystemSettingTool(systemTools, it) }
    handler.registerTool("modify_system_setting") { modifySystemSettingTool(systemTools, it) }
    handler.registerTool("get_notifications") { NotificationsTool(systemTools, it)() }
    handler.registerTool("send_notification") { sendNotificationTool(systemTools, it) }
    handler.registerTool("toast") { toastTool(systemTools, it) }
    handler.registerTool("get_device_location") { DeviceLocationTool(systemTools, it)() }
    handler.registerTool("bluetooth_state") { BluetoothStateTool(systemTools, it)() }
    handler.registerTool("request_bluetooth_permission") { RequestBluetoothPermissionTool(systemTools, it)() }
    handler.registerTool("request_enable_bluetooth") { RequestEnableBluetoothTool(systemTools, it)() }
    handler.registerTool("scan_bluetooth_devices") { ScanBluetoothDevicesAction(systemTools, it)() }
    handler.registerTool("list_bluetooth_bonded_devices") { ListBluetoothBondedDevicesAction(systemTools, it)() }
    handler.registerTool("connect_bluetooth") { ConnectBluetoothAction(systemTools, it)() }
    handler.registerTool("listen_bluetooth") { ListenBluetoothAction(systemTools, it)() }
    handler.registerTool("accept_bluetooth") { AcceptBluetoothAction(systemTools, it)() }
    handler.registerTool("send_bluetooth") { SendBluetoothAction(systemTools, it)() }
    handler.registerTool("read_bluetooth") { ReadBluetoothAction(systemTools, it)() }
    handler.registerTool("send_and_read_bluetooth") { SendAndReadBluetoothAction(systemTools, it)() }
    handler.registerTool("close_bluetooth") { CloseBluetoothAction(systemTools, it)() }

    // The intent, broadcast and device-info tools each get their own executor.
    val intentExecutor = StandardIntentToolExecutor(context)
    val broadcastExecutor = StandardSendBroadcastToolExecutor(context)
    val deviceInfoExecutor = StandardDeviceInfoToolExecutor(context)
    handler.registerTool("execute_intent") { executeIntentTool(intentExecutor, it) }
    handler.registerTool("send_broadcast") { executeSendBroadcastTool(broadcastExecutor, it) }
    handler.registerTool("device_info") { deviceInfoExecutor.invoke(it) }

    // Stored in the file-level variable that executeUiToolWithVisibility reads on each call, so it
    // must be set before any UI tool runs; calling registerAllTools again replaces it.
    uiAutomationProgressOverlay = UIAutomationProgressOverlay(context)
    val uiTools = DebuggerUITools(context)
    // get_page_info, swipe and set_input_text run under executeUiToolWithVisibility with progress
    // shown and a 300 ms settle delay, while click_element, tap and long_press call the debugger
    // helper directly.
    handler.registerTool("get_page_info") { coroutineScope { GetPageInfoTool(it, uiTools).invoke(this) } }
    handler.registerTool("click_element") { uiTools.clickToolAction(it) }
    handler.registerTool("tap") { uiTools.tapToolAction(it) }
    handler.registerTool("long_press") { uiTools.longPressToolAction(it) }
    // The wrapper passes its own AITool to the action, which is the same one given to the outer
    // lambda.
    handler.registerTool("swipe") { executeUiToolWithVisibility(it) { tool -> uiTools.swipe(tool) } }
    handler.registerTool("set_input_text") { executeUiToolWithVisibility(it) { tool -> uiTools.setInputText(tool) } }
}
