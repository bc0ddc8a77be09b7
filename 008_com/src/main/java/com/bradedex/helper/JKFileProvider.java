package com.bradedex.helper;

import android.support.v4.content.FileProvider;

/**
 * A separate subclass lets this provider be declared in the manifest without colliding with
 * another FileProvider entry.
 */
public class JKFileProvider extends FileProvider {
}
