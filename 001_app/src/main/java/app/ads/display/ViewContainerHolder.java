/*
 * Holds one ViewGroup, given at construction, in a public mutable field.
 */
package app.ads.display;

import android.view.ViewGroup;

public class ViewContainerHolder {

    public ViewGroup container;


    public ViewContainerHolder(ViewGroup container) {
        this.container = container;
    }
}
