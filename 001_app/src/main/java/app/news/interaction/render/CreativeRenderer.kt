/*
 * Renderer loaded with a Context that renders a string value and takes a RenderListener;
 * RendererLoader expects one registered implementation.
 */
package app.news.interaction.render

import android.content.Context
import felis.plugin.api.Loadable

interface CreativeRenderer : Loadable<Context> {
    fun render(value: String?, renderListener: RenderListener)
}
