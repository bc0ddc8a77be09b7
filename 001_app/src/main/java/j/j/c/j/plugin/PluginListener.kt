/*
 * Member-less marker type, optionally passed to an inventory plugin's attach.
 */
package j.j.c.j.plugin

interface PluginListener
