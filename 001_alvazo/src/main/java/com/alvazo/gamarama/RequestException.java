package com.alvazo.gamarama;

/**
 * A failed leaderboard request; code is the negative result code the Leaderboard reports.
 */
final class RequestException extends Exception
{
  public int code;
  
  RequestException(int code)
  {
    this.code = code;
  }
}
