/*
 * Three image modes, where NONE and NO_IMAGE are separate constants.
 */
package overlay;

public enum ImageMode {
  NONE,

  IMAGE,

  NO_IMAGE,
  ;
}
