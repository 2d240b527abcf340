package com.ai.assistance.operit.core.tools.packTool

import android.content.Context
import com.ai.assistance.operit.core.tools.ToolPackage
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.plugins.toolpkg.ToolPkgAiProviderRegistration
import com.ai.assistance.operit.plugins.toolpkg.ToolPkgChatInputHookRegistration
import com.ai.assistance.operit.plugins.toolpkg.ToolPkgUiModuleRegistration
import com.ai.assistance.operit.ui.features.chat.components.style.input.common.ChatInputHookRegistry
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json

/**
 * Owns the installed tool packages (ToolPackage JSON files under files/packages) and their JS
 * runtimes, one [JsEngine] per execution context key. A package's scripts run in each runtime made
 * for it; while they run they may call `registerAiProvider(id, functionName)`,
 * `registerChatInputHook(id, functionName)` and `registerUiModule(id, title, renderFunctionName)`,
 * and a hook may call `sendIntermediateResult(value)`.
 */
class PackageManager private constructor(private val context: Context) {
    private val packagesDir = File(context.filesDir, "packages")
    private val packages = ConcurrentHashMap<String, ToolPackage>()
    private val engines = ConcurrentHashMap<String, JsEngine>()
    private val intermediateCallbacks = ConcurrentHashMap<JsEngine, (Any?) -> Unit>()
    private val providers = LinkedHashMap<String, ToolPkgAiProviderRegistration>()
    private val uiModules = ConcurrentHashMap<String, ToolPkgUiModuleRegistration>()
    private val runtimeChangeListeners = java.util.concurrent.CopyOnWriteArrayList<ToolPkgRuntimeChangeListener>()

    /** Told when the installed packages, and so their UI modules, change. */
    fun interface ToolPkgRuntimeChangeListener {
        fun onToolPkgRuntimeChanged()
    }

    fun addToolPkgRuntimeChangeListener(listener: ToolPkgRuntimeChangeListener) {
        runtimeChangeListeners.add(listener)
    }

    fun removeToolPkgRuntimeChangeListener(listener: ToolPkgRuntimeChangeListener) {
        runtimeChangeListeners.remove(listener)
    }

    /** The UI modules the installed packages registered, by package and module id. */
    fun getToolPkgUiModules(): List<ToolPkgUiModuleRegistration> =
        uiModules.values.sortedWith(compareBy({ it.containerPackageName }, { it.moduleId }))

    fun getToolPkgUiModule(containerPackageName: String, moduleId: String): ToolPkgUiModuleRegistration? =
        uiModules["$containerPackageName:$moduleId"]

    /** The package's runtime kept under [executionContextKey], made (with the package's scripts run) on first use. */
    fun getToolPkgExecutionEngine(containerPackageName: String, executionContextKey: String): JsEngine =
        engine(containerPackageName, executionContextKey)

    /** The AI providers the installed packages registered, the latest loaded package's last. */
    val aiProviders: List<ToolPkgAiProviderRegistration> get() = synchronized(providers) { providers.values.toList() }

    init {
        packagesDir.listFiles { f -> f.extension == "json" }?.sortedBy { it.name }?.forEach { loadPackage(it.readText()) }
    }

    fun getInstalledPackages(): List<ToolPackage> = packages.values.sortedBy { it.name }

    /** Installs the ToolPackage JSON file [source] (replacing a package of the same name) and loads it. */
    fun installPackage(source: File): ToolPackage {
        val pkg = loadPackage(source.readText())
        packagesDir.mkdirs()
        source.copyTo(File(packagesDir, "${pkg.name}.json"), overwrite = true)
        runtimeChangeListeners.forEach { it.onToolPkgRuntimeChanged() }
        return pkg
    }

    private fun loadPackage(text: String): ToolPackage {
        val pkg = json.decodeFromString(ToolPackage.serializer(), text)
        packages[pkg.name] = pkg
        synchronized(providers) { providers.values.removeAll { it.containerPackageName == pkg.name } }
        uiModules.values.removeAll { it.containerPackageName == pkg.name }
        engines.keys.filter { it.startsWith("${pkg.name}#") }.forEach { releaseToolPkgExecutionEngine(it) }
        engine(pkg.name, "${pkg.name}#main")
        return pkg
    }

    private fun engine(packageName: String, key: String): JsEngine = engines.getOrPut(key) {
        val pkg = packages[packageName] ?: throw IllegalArgumentException("Tool package not installed: $packageName")
        JsEngine().apply {
            defineFunction("sendIntermediateResult") { args -> intermediateCallbacks[this]?.invoke(args.firstOrNull()) }
            defineFunction("registerAiProvider") { args ->
                val registration = ToolPkgAiProviderRegistration(packageName, args[0].toString(), args[1].toString())
                synchronized(providers) { providers["$packageName:${registration.providerId}"] = registration }
            }
            defineFunction("registerUiModule") { args ->
                val module = ToolPkgUiModuleRegistration(packageName, args[0].toString(), args[1].toString(), args[2].toString())
                uiModules["$packageName:${module.moduleId}"] = module
            }
            defineFunction("registerChatInputHook") { args ->
                ChatInputHookRegistry.register(ToolPkgChatInputHookRegistration(packageName, args[0].toString(), args[1].toString()))
            }
            pkg.tools.forEach { eval(it.script, "${pkg.name}/${it.name}") }
        }
    }

    /**
     * Runs [functionName] (or, when [inlineFunctionSource] is given, that function source, kept under
     * [inlineFunctionName]) in the package's runtime for [runtimeOptions] (default: the package and
     * [runtimeScopeDefault]) with the payload plus "event"; intermediate results go to [onIntermediateResult].
     */
    fun runToolPkgMainHook(
        containerPackageName: String,
        functionName: String,
        event: String,
        inlineFunctionName: String?,
        inlineFunctionSource: String?,
        eventPayload: Map<String, Any?>,
        onIntermediateResult: ((Any?) -> Unit)?,
        runtimeOptions: String?,
        runtimeScopeDefault: String,
        deferUntilScriptReady: Boolean
    ): Result<Any?> = runCatching {
        val engine = engine(containerPackageName, runtimeOptions ?: "$containerPackageName#$runtimeScopeDefault")
        synchronized(engine) {
            var target = functionName
            if (!inlineFunctionSource.isNullOrBlank() && inlineFunctionName != null) {
                target = "__inline_" + inlineFunctionName.replace(Regex("\\W"), "_")
                if (!engine.hasFunction(target)) engine.eval("var $target = ($inlineFunctionSource);")
            }
            onIntermediateResult?.let { intermediateCallbacks[engine] = it }
            try {
                engine.callFunction(target, eventPayload + ("event" to event))
            } finally {
                intermediateCallbacks.remove(engine)
            }
        }
    }

    /** Drops the runtime kept under [executionContextKey]; the next use makes a fresh one. */
    fun releaseToolPkgExecutionEngine(executionContextKey: String) {
        engines.remove(executionContextKey)?.let { intermediateCallbacks.remove(it) }
    }

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        @Volatile private var instance: PackageManager? = null

        fun getInstance(context: Context): PackageManager =
            instance ?: synchronized(this) { instance ?: PackageManager(context.applicationContext).also { instance = it } }

        /** The instance made by [getInstance] with a context. */
        fun getInstance(): PackageManager = instance ?: throw IllegalStateException("PackageManager is not initialised")
    }
}
