package app.ui.orientation

import s.b.e
import s.b.f_2

/**
 * Internal and top-level, so the whole module shares this one logger.
 */
internal val logger: e = f_2.a("ScreenOrientationImpl")
