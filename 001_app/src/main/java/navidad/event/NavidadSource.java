/*
 * Names the source tags that events pass to AdEvent; value holds the string, e.g. NAVIDAD_HB gives
 * "navidad-hb".
 */
package navidad.event;

public enum NavidadSource {
    NAVIDAD("navidad"),
    NAVIDAD_DEBUG("navidad-debug"),
    NAVIDAD_HB("navidad-hb"),
    SPECIAL("navidad-special");

    public String value;

    NavidadSource(String value) {
        this.value = value;
    }
}
