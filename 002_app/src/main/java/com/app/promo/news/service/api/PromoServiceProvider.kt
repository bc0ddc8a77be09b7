/*
 * Promo service contract: it is loaded with a Context, then dispatches named calls along with a
 * tag.
 */
package com.app.promo.news.service.api

import android.content.Context
import app.loader.Loadable

interface PromoServiceProvider: Loadable<Context> {
    fun dispatch(callName: String, tag: PromoServiceTag)
}
