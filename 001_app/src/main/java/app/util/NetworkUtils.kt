package app.util

import android.content.Context
import androidx.annotation.RestrictTo
import app.json.PayloadEncoder
import app.json.RetryException
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import felis.logging.LoggerHolder
import f.l.a.api.model.SubjectDataSource
import j.j.c.f.q.connectivity.ListenerRemover
import j.j.c.f.q.connectivity.ResumeOnNetworkListener
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.internal.http2.StreamResetException
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.net.SocketTimeoutException
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

//region Errors
fun RetryException.describeError(): String = cause?.describeError()
        ?: message ?: ""

/**
 * A RetryException reaches its own describeError here because the smart cast selects the more
 * specific extension; without the cast this call would resolve to this function and recurse
 * without end.
 */
fun Throwable.describeError(): String = when (this) {
    is retrofit2.HttpException -> {
        val statusCode = this.code()
        val reason = this.message()

        var error = "HttpException $statusCode"
        if (reason.isNotEmpty()) {
            error += " $reason"
        }

        error
    }

    is SocketTimeoutException -> "timeout"
    is StreamResetException -> "reset"
    is RetryException -> describeError()
    else -> stackTraceOf()
}

fun Throwable?.stackTraceOf(): String {
    val stringWriter = StringWriter()
    if (this != null) {
        this.printStackTrace(PrintWriter(stringWriter))
    }
    return stringWriter.toString()
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
fun Exception.isClientError() : Boolean {
    // 429 is Too Many Requests and is not counted as a client error even though it lies in
    // 400..499.
    val statusCode = (this as? retrofit2.HttpException)?.code()
    return statusCode != null && statusCode != 429 && statusCode in 400..499
}
//endregion

//region Connectivity
suspend fun <T> ConnectivityObserver.awaitConnectionAndRun(block: suspend () -> T): T {
    if (!isConnected) {
        suspendCancellableCoroutine { continuation ->
            val listener = ResumeOnNetworkListener(this, continuation)
            // Cancellation removes the listener, so a cancelled wait does not leave it registered.
            continuation.invokeOnCancellation(ListenerRemover(this, listener))
            addListener(listener)
            // The network may have come up before the listener was attached.
            if (isConnected) listener.onNetworkAvailable()
        }
    }

    // Runs once the listener resumes, or at once when already connected.
    return block()
}
//endregion

//region Advertising id
suspend fun SubjectDataSource.getAdvertisingId(
        context: Context,
        complianceChecker: ComplianceChecker): String? {
    val subjectInfo = fetchSubjectData()
    var advertisingId: String? = null
    // Null is returned when subject info is missing, tracking is limited, or sharing is restricted
    // by the resource flag and not allowed by the policy; otherwise the id is encoded before it is
    // returned.
    if (subjectInfo != null && !subjectInfo.isLimitAdTrackingEnabled) {
        if (!context.resources.getBoolean(app.R.bool.felis_limit_advertising_id_sharing)
                || complianceChecker.checkSystemConsent().value) {
            subjectInfo.id?.let {
                advertisingId = PayloadEncoder.encode(it)
            }
        }
    }
    return advertisingId
}
//endregion

//region Hashing
fun String.sha1(): String {
    var result = this
    // If SHA-1 is unavailable the input string is returned unhashed.
    try {
        val algorithm = MessageDigest.getInstance("SHA-1")
        val bytes = this.toByteArray(Charsets.UTF_8)
        algorithm.update(bytes)
        val digest = algorithm.digest()
        result = toHex(digest)
    } catch (e: NoSuchAlgorithmException) {
        LoggerHolder.logger().error("Error occurred when calculating SHA1 hash", e)
    }
    return result
}

fun toHex(bytes: ByteArray): String {
    val sb = StringBuilder()
    for (b in bytes) {
        val hex = Integer.toHexString(b.toInt() and 0xff)
        // Pads single digits so every byte takes two characters: 10 becomes "0a", -1 becomes "ff".
        if (hex.length == 1) {
            sb.append('0')
        }
        sb.append(hex)
    }
    return sb.toString()
}
//endregion

//region Query params
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
fun <T> Map<String, T>.toStringMap(): Map<String, String> = mapValues { it.value.toString() }
//endregion

//region Files
@Throws(IOException::class)
fun <T> FileInputStream.lockPerProcess(delegate: InputStream.() -> T): T {
    var lock: FileLock? = null
    try {
        // The shared lock covers the whole file, however large, and blocks until no exclusive lock
        // is held; it needs a readable channel, which this stream provides.
        lock = channel.lock(0L, Long.MAX_VALUE, true)
        return delegate(this)
    } finally {
        // Release errors are swallowed so they cannot hide the delegate's result or exception.
        runCatching { lock?.release() }
    }
}

@Throws(IOException::class)
fun <T> FileOutputStream.lockPerProcess(delegate: OutputStream.() -> T): T {
    var lock: FileLock? = null
    try {
        // Blocks until no other lock overlaps the file; within one process an overlapping lock
        // throws instead of waiting.
        lock = channel.lock()
        return delegate(this)
    } finally {
        runCatching { lock?.release() }
    }
}
//endregion
