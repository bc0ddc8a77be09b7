/*
 * Starts a wrapped intent for a result on behalf of a pending UID request and reports how it ended
 * to UidRequestActivitiesHandler, keyed by the request code. onCreate reads the wrapped intent and
 * code from its extras, arms a timeout, then launches. A result, a back press, a failed launch,
 * the timeout and onDestroy each call completePending with their own completer. onDestroy runs
 * after every finish, so a code that was already completed is passed to completePending a second
 * time with NoResultCompleterFunction.
 */
package com.ixtenix.felis.core.info.uid.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import felis.logging.LoggerHolder
import f.l.c.f.core.FelisComponent
import app.lib.core.impl.di.FelisComponentImpl
import app.uid.intent.CancelCompleterFunction
import app.uid.intent.CompleteWithResultFunction
import app.uid.intent.FailCompleterFunction
import app.uid.intent.NoResultCompleterFunction
import app.uid.intent.TimeoutCompleterFunction
import app.uid.intent.UidRequestActivitiesHandler
import org.slf4j.MarkerFactory

class UidRequestActivity : Activity() {

    private val logger = LoggerHolder.logger

    private lateinit var requestActivitiesHandler: UidRequestActivitiesHandler

    /**
     * Holds NO_REQUEST_CODE until onCreate reads the extra, and onCreate rejects that value with
     * check.
     */
    private var requestCode = NO_REQUEST_CODE

    /**
     * Bound to the main looper, so FinishRunnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        requestActivitiesHandler.completePending(
            requestCode,
            CompleteWithResultFunction(resultCode, data)
        )
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        requestActivitiesHandler.completePending(requestCode, CancelCompleterFunction)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the component instance is not a FelisComponentImpl.
        val component = FelisComponent.instance as FelisComponentImpl
        requestActivitiesHandler = component.uidRequestActivitiesHandler.get()

        val intent =
            checkNotNull(intent.getParcelableExtra<Intent>(ARG_INTENT)) { "ARG_INTENT is missing" }
        // Written as this.intent because the local val named intent shadows the activity's launch
        // intent.
        requestCode = this.intent.getIntExtra(ARG_REQUEST_CODE, NO_REQUEST_CODE)
        check(requestCode != NO_REQUEST_CODE) { "ARG_REQ_CODE is missing" }

        val runnable = FinishRunnable(requestCode)
        // Armed before the launch, so even a child that never returns is closed after 2500 ms.
        handler.postDelayed(runnable, TIMEOUT_MS)

        logger.debug(MarkerFactory.getMarker("UID"), "StartActivityForResult -> request code: $requestCode, intent: '$intent'")
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: Throwable) {
            logger.error("Starting activity failed", e)

            requestActivitiesHandler.completePending(requestCode, FailCompleterFunction(e))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops a pending FinishRunnable so the timeout cannot fire after destruction.
        handler.removeCallbacksAndMessages(null)

        requestActivitiesHandler.completePending(requestCode, NoResultCompleterFunction)
    }

    private inner class FinishRunnable(private val requestCode: Int) : Runnable {
        override fun run() {
            // Closes the child started with this code before reporting the timeout.
            finishActivity(requestCode)
            finish()

            requestActivitiesHandler.completePending(requestCode, TimeoutCompleterFunction)
        }
    }

    companion object {
        private const val ARG_INTENT = "argIntent"
        private const val ARG_REQUEST_CODE = "argReqCode"
        private const val NO_REQUEST_CODE = -1
        private const val TIMEOUT_MS = 2500L
    }
}
