package com.ixtenix.funnetworks.util;

/**
 * Marks classes whose field names are read and written by JSON mapping, so they keep their names.
 */
public interface NonObfuscatable {
}
