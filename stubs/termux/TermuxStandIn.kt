/*
 * Stand-in for the Termux app (com.termux), an outside program that can't be had here. It registers
 * the package, its launch activity and its RUN_COMMAND service with Robolectric's package manager,
 * takes the RUN_COMMAND intents the app starts, runs the requested program with a folder standing
 * for Termux's files root (/data/data/com.termux/files) and sends the result bundle back through
 * the request's PendingIntent. Its usr/bin holds the control-plane start script and the pkg
 * stand-in; a program that usr/bin lacks runs as this machine's program of that name. With
 * answer = false it stays silent, as a Termux that never replies.
 */
package stubs

import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread
import org.robolectric.Shadows.shadowOf

class TermuxStandIn(val root: File) {
    var answer = true

    fun install(app: Application, grantRunCommand: Boolean = true) {
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(
            PackageInfo().apply {
                packageName = PACKAGE
                applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
            },
        )
        val launcher = ComponentName(PACKAGE, "$PACKAGE.app.TermuxActivity")
        packageManager.addActivityIfNotPresent(launcher)
        packageManager.addIntentFilterForActivity(
            launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
        )
        val service = ComponentName(PACKAGE, "$PACKAGE.app.RunCommandService")
        packageManager.addServiceIfNotPresent(service)
        packageManager.addIntentFilterForService(service, IntentFilter("$PACKAGE.RUN_COMMAND"))
        if (grantRunCommand) shadowOf(app).grantPermissions("$PACKAGE.permission.RUN_COMMAND")
        File(root, "home").mkdirs()
        for (name in listOf("openhouse-control-plane-start", "pkg")) {
            val script = File(root, "usr/bin/$name")
            File("stubs/termux/$name").copyTo(script, overwrite = true)
            script.setExecutable(true)
        }
    }

    /** Plays the Termux side on the main thread until done() holds, for a minute at most. */
    fun serveUntil(app: Application, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "the command never finished" }
            shadowOf(app).nextStartedService?.let { handle(app, it) }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun handle(context: Context, intent: Intent) {
        if (intent.action != "$PACKAGE.RUN_COMMAND" || !answer) return
        val result = Bundle()
        try {
            val command = listOf(program(mapPath(intent.getStringExtra("$PACKAGE.RUN_COMMAND_PATH")!!))) +
                intent.getStringArrayExtra("$PACKAGE.RUN_COMMAND_ARGUMENTS").orEmpty()
            val builder = ProcessBuilder(command)
            intent.getStringExtra("$PACKAGE.RUN_COMMAND_WORKDIR")?.let { builder.directory(File(mapPath(it))) }
            builder.environment()["PREFIX"] = File(root, "usr").path
            builder.environment()["HOME"] = File(root, "home").path
            val process = builder.start()
            var stderr = ""
            val errorReader = thread { stderr = process.errorStream.bufferedReader().readText() }
            process.outputStream.use { input -> intent.getStringExtra("$PACKAGE.RUN_COMMAND_STDIN")?.let { input.write(it.toByteArray()) } }
            result.putString("stdout", process.inputStream.bufferedReader().readText())
            errorReader.join()
            result.putString("stderr", stderr)
            result.putInt("exitCode", process.waitFor())
            result.putInt("err", -1)
            result.putString("errmsg", "")
        } catch (error: IOException) {
            result.putInt("err", 1)
            result.putString("errmsg", error.message)
        }
        @Suppress("DEPRECATION")
        val pendingIntent = intent.getParcelableExtra<PendingIntent>("$PACKAGE.RUN_COMMAND_PENDING_INTENT")!!
        pendingIntent.send(context, 0, Intent().putExtra("result", result))
    }

    private fun mapPath(path: String) = path.replaceFirst("/data/data/$PACKAGE/files", root.path)

    private fun program(path: String): String {
        val file = File(path)
        return if (!file.exists() && file.parentFile == File(root, "usr/bin")) file.name else path
    }

    companion object {
        const val PACKAGE = "com.termux"
    }
}
