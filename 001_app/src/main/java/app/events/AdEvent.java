/*
 * Declares four plain constants with no fields or methods; their ordinals run from 0 to 3 in the
 * listed order.
 */
package app.events;

public enum AdEvent {

    AD_UNIT_RESULT_ADDED_TO_STORAGE,
    AD_UNIT_RESULT_STATE_CHANGED,
    CLIENT_LIFECYCLE_RESUME,
    CLIENT_LIFECYCLE_PAUSE

}
