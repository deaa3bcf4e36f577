package com.alvazo.pinball;

/**
 * Global game settings.
 *
 */

final public class Settings {

  /**
   * Text case mode for UiUtils.applyCaseMode: 0 lower, 1 upper, 2 capitalise the first letter.
   */
  public static int mode = 2;

}
