/*
 * Keeps one IxbeNia plugin reference in a final field that is set once.
 */
package ixbenia.ui;

import app.ixbenia.config.IxbeNia;

/**
 * Wrapper for GW plugin
 */
public class PluginRef {
    public final IxbeNia plugin;
    public PluginRef(IxbeNia plugin) {
        this.plugin = plugin;
    }
}
