package app.news.interaction.render

import android.content.Context

/**
 * Test plug-in for the news creative renderer, registered for every test: it only records the
 * advertised app ids it is asked to render (ServiceLoader makes a new instance on each lookup).
 */
class RecordingCreativeRenderer : CreativeRenderer {
    override fun load(arg: Context) {}

    override fun render(value: String?, renderListener: RenderListener) {
        synchronized(rendered) { rendered += value }
    }

    companion object {
        @JvmField
        val rendered = mutableListOf<String?>()
    }
}
