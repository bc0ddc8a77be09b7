/*
 * Empty subclass; all behavior is inherited from the androidx FileProvider.
 */
package com.bradedex.helper;

import androidx.core.content.FileProvider;

public class JKFileProvider extends FileProvider {
}
