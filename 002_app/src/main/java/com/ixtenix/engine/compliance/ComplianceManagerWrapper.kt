package com.ixtenix.engine.compliance

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.engine.messaging.EngineMessenger

/**
 * The compliance surface that the engine reaches through LegacyEngineBinding.getComplianceManagerWrapper.
 * The activity component builds one per inject() for the engine activity, its lifecycle and the
 * messenger that answers the engine.
 */
class ComplianceManagerWrapper(
    val activity: FragmentActivity,
    val lifecycleOwner: LifecycleOwner,
    val messenger: EngineMessenger,
)
