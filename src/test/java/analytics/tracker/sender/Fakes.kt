package analytics.tracker.sender

import java.lang.reflect.Proxy

/**
 * A stand-in for an interface of another area that the test needs: each named member answers the
 * given value (or computes it from the call's arguments); any other member fails the test.
 */
inline fun <reified T> fake(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T {
    val byName = answers.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        val answer = byName[method.name]
        when {
            answer != null -> answer(args ?: emptyArray())
            method.name == "toString" -> T::class.java.simpleName
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "equals" -> proxy === args?.get(0)
            else -> throw AssertionError("unexpected call ${method.name}")
        }
    } as T
}

fun value(v: Any?): (Array<Any?>) -> Any? = { v }
