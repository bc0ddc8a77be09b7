/*
 * Icon unit settings: a category id plus a boxed priority, which may be null.
 */
package app.ixbenia.config2;

import com.ixtenix.ixbenia.configuration.UnitConfiguration;

public class IconConfiguration extends UnitConfiguration {

    public String categoryId;
    public Integer priority;
}
