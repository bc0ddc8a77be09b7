package com.ixtenix.funnetworks.util;

/**
 * How ActionUtils handled a link: opened as an ordinary URI, or taken by one of the o7 schemes.
 */
public enum ActionOpenType {
    NORMAL, O7MSG, O7WARDROBE, O7TALKINGAPP
}
