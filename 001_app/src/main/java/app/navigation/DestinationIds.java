package app.navigation;

import com.bradedex.mao.application.R;

/**
 * Destination ids of the navigation graph.
 */
public final class DestinationIds {
    public static final int felis_navigation_custom_destination = R.id.felis_navigation_custom_destination;
}
