package app.util2;

/**
 * What opening a URI did: a plain open, or one of the o7 schemes handled in place.
 */
public enum ActionResult {
    NORMAL,
    O7MSG,
    O7WARDROBE,
    O7TALKINGAPP
}
