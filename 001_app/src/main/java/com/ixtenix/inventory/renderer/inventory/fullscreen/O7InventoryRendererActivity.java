/*
 * onCreate looks up the render context stored under the intent's placement id. With none it
 * finishes at once and renderer stays null, which every later callback checks. Otherwise the
 * renderer's view is detached from any old parent and fills the window. Back, pause, resume and
 * destroy fan out to each plugin, and on destroy the plugins hear of it before the renderer cleans
 * up.
 */
package com.ixtenix.inventory.renderer.inventory.fullscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import ad.renderer.InvRenderer;
import ad.view.ViewUtils;
import app.ads.fullscreen.inventory.ContextRegistry;
import app.ads.fullscreen.inventory.RenderContext;
import app.ads.mraid.MraidController;

/**
 * Shows a fullscreen ad: takes the renderer stored under the intent's placement id and shows its
 * view; back, pause, resume and destroy go to the renderer's plugins.
 */
public class O7InventoryRendererActivity extends Activity {
    public InvRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String placementId = getIntent().getStringExtra("intentPlacementIdExtraString");
        RenderContext renderContext = ContextRegistry.renderContexts.get(placementId);
        if (renderContext == null) {
            ContextRegistry.logger.debug("no render context for placementId = {}", placementId);
            finish();
            return;
        }
        renderer = (InvRenderer) renderContext.adRef;
        View view = renderer.show(this);
        if (view != null) {
            // A view that still has a parent cannot be added again; setContentView would throw.
            ViewUtils.removeFromParent(view);
            setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onBackPressed() {
        if (renderer == null) {
            super.onBackPressed();
            return;
        }
        // Back goes only to the plugins. super is not called, so the activity does not finish
        // here.
        for (MraidController plugin : renderer.plugins) {
            plugin.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (renderer != null) {
            for (MraidController plugin : renderer.plugins) {
                plugin.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (renderer != null) {
            for (MraidController plugin : renderer.plugins) {
                plugin.onResume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (renderer != null) {
            for (MraidController plugin : renderer.plugins) {
                plugin.onDestroy();
            }
            // Runs after every plugin got onDestroy and before the activity itself is torn down.
            renderer.cleanup();
        }
        super.onDestroy();
    }
}
