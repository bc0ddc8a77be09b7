package app.resources;

/**
 * Layout resource ids of the agreement, first-launch and law screens, read from the generated R.
 */
public final class LayoutIds {
    public static final int activity_first = R.layout.activity_first;
    public static final int custom_toast = R.layout.custom_toast;
    public static final int jk_agreement_layout = R.layout.jk_agreement_layout;
    public static final int the_law_webviewa = R.layout.the_law_webviewa;
}
