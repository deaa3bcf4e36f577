package com.alvazo.pinball;

/**
 * Global game settings.
 *
 */

final public class Settings {

  /**
   * Public and mutable with a default of 2, so any class can change it before a game starts.
   */
  public static int initialLevel = 2;

}
