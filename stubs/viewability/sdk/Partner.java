// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the partner (integration) name and version a session reports.
package viewability.sdk;

public final class Partner {
    public final String name;
    public final String version;

    public Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
