/*
 * A UnitConfiguration subtype that adds no fields or behaviour of its own.
 */
package app.ixbenia.config2;

import com.ixtenix.ixbenia.configuration.UnitConfiguration;

public class CustomConfiguration extends UnitConfiguration {
}
