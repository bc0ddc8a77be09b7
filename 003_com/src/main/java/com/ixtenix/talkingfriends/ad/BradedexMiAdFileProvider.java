/*
 * Empty subclass of the AndroidX FileProvider that a manifest provider entry can name as its own
 * class; it inherits all of its behaviour.
 */
package com.ixtenix.talkingfriends.ad;

import androidx.core.content.FileProvider;

public class BradedexMiAdFileProvider extends FileProvider {
}
