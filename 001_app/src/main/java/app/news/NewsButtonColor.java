/*
 * Button colors a news creative can carry; NewsParser maps lowercase strings onto these values,
 * including NO_BUTTON.
 */
package app.news;

public enum NewsButtonColor {

    YELLOW,

    LIME,

    GRASS,

    ORANGE,

    GOLD,

    ROSE,

    MAGENTA,

    RED,

    BURGUNDY,

    PURPLE,

    LIGHT_PURPLE,

    GRAY,

    BLACK,

    COBALT,

    CYAN,

    AZURE,

    LAVENDER,

    NO_BUTTON,

}
