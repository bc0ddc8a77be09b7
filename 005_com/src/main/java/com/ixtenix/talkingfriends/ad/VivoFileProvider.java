/*
 * FileProvider subclass with no added behaviour; it only gives the provider a class name of its
 * own.
 */
package com.ixtenix.talkingfriends.ad;

import androidx.core.content.FileProvider;

public class VivoFileProvider extends FileProvider {
}
