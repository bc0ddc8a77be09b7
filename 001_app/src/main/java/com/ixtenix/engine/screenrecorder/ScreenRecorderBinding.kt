package com.ixtenix.engine.screenrecorder

/**
 * The screen recorder the engine activity holds for the engine.
 */
interface ScreenRecorderBinding
