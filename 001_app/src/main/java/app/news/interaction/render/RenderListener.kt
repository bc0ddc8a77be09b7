/*
 * Interface with no methods, passed as the listener to CreativeRenderer.render.
 */
package app.news.interaction.render

interface RenderListener
