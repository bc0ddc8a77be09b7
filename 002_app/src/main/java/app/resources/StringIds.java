/*
 * Each constant copies the id of the same-named entry in this package's R.string; no text is
 * loaded here, so callers still resolve the string through a Context.
 */
package app.resources;

/**
 * String resource ids of the agreement, first-launch and law screens, read from the generated R.
 */
public final class StringIds {
    /**
     * The host id and its test twin are separate constants; nothing here picks one over the other.
     */
    public static final int agreement_api_host = R.string.agreement_api_host;
    public static final int agreement_api_host_test = R.string.agreement_api_host_test;
    public static final int agreement_content = R.string.agreement_content;
    public static final int agreement_time = R.string.agreement_time;
    public static final int agreement_title = R.string.agreement_title;
    public static final int agreement_title_new = R.string.agreement_title_new;
    public static final int api_test = R.string.api_test;
    public static final int app_name = R.string.app_name;
    public static final int disconnect_network = R.string.disconnect_network;
    public static final int errorHtml = R.string.errorHtml;
}
