package com.ixtenix.felis.errorreporting

import analytics.Analytics
import app.list.module.ListModule
import com.ixtenix.felis.base.utils.InitContentProvider

/**
 * A content provider that is used for initializing the Analytics class
 */
class ErrorReportingInitProvider : InitContentProvider({ context ->
    val module = ListModule(context, null)

    /**
     * Both Analytics fields are taken from the same ListModule instance.
     */
    Analytics.marker = module
    Analytics.reporters = module.listProvider.get()
})
