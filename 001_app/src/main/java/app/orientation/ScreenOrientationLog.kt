package app.orientation

import p.b.e
import p.b.f_2

internal object ScreenOrientationLog {
    /**
     * One logger shared by the package, created on first access of the object.
     */
    val LOG: e = f_2.a("ScreenOrientationImpl")
}
