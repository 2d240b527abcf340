package com.ai.assistance.operit.core.tools.javascript

import org.json.JSONObject
import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextFactory
import org.mozilla.javascript.Function
import org.mozilla.javascript.NativeArray
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.NativeObject
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.Wrapper

/**
 * One JavaScript runtime (Rhino): a global scope that scripts are evaluated into and whose functions
 * are called with Kotlin values. Calls are serialised, so one engine may be shared between threads.
 */
class JsEngine {
    private val scope: ScriptableObject = withContext { it.initStandardObjects() }

    private fun <R> withContext(block: (Context) -> R): R = synchronized(this) {
        val cx = ContextFactory.getGlobal().enterContext()
        try {
            cx.setInterpretedMode(true)
            block(cx)
        } finally {
            Context.exit()
        }
    }

    /** Evaluates [script] in the global scope and returns its value as Kotlin data. */
    fun eval(script: String, sourceName: String = "script"): Any? =
        withContext { toKotlin(it.evaluateString(scope, script, sourceName, 1, null)) }

    /** Whether the global scope holds a function called [name]. */
    fun hasFunction(name: String): Boolean = withContext { ScriptableObject.getProperty(scope, name) is Function }

    /** Calls the global function [name]; Maps and Lists arrive as JS objects and arrays. */
    fun callFunction(name: String, vararg args: Any?): Any? = withContext { cx ->
        val function = ScriptableObject.getProperty(scope, name) as? Function
            ?: throw IllegalArgumentException("JS function not found: $name")
        toKotlin(function.call(cx, scope, scope, args.map { toJs(cx, it) }.toTypedArray()))
    }

    /** Defines a global function [name] whose calls run [body] with the arguments as Kotlin data. */
    fun defineFunction(name: String, body: (List<Any?>) -> Any?) {
        withContext { cx ->
            val function = object : BaseFunction() {
                override fun call(cx: Context, scope: Scriptable, thisObj: Scriptable?, args: Array<out Any?>): Any? =
                    toJs(cx, body(args.map { toKotlin(it) }))
            }
            ScriptableObject.putProperty(scope, name, function)
        }
    }

    private fun toJs(cx: Context, value: Any?): Any? = when (value) {
        null -> null
        is Map<*, *> -> NativeJSON.parse(cx, scope, JSONObject(value).toString()) { _, _, _, a -> a[1] }
        is List<*> -> cx.newArray(scope, value.map { toJs(cx, it) }.toTypedArray())
        else -> Context.javaToJS(value, scope)
    }

    companion object {
        /** JS values as Kotlin data: objects as Maps, arrays as Lists, undefined as null. */
        fun toKotlin(value: Any?): Any? = when (value) {
            null, is Undefined -> null
            is Wrapper -> value.unwrap()
            is NativeArray -> value.map { toKotlin(it) }
            is NativeObject -> value.entries.associate { it.key.toString() to toKotlin(it.value) }
            is CharSequence -> value.toString()
            is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < Long.MAX_VALUE) value.toLong() else value
            else -> value
        }
    }
}
