/*
 * Three IBA states, so an unset value differs from explicit false.
 */
package app.ads.adapter;

public enum IbaStatus {
    IBA_NOT_SET,
    IBA_SET_TO_FALSE,

    IBA_SET_TO_TRUE
}
