/*
 * Background worker that carries out one leaderboard request. run waits for any earlier thread to
 * finish, builds a URL-encoded query for requestType, fetches and parses the reply through
 * HttpFetcher and KeyValueParser, and maps the STATUS value to a result code. It then applies the
 * results to the Leaderboard. finished is set in finally so that Leaderboard and later threads can
 * see completion. cancelled stops a superseded thread from writing state and result back.
 */
package com.alvazo.gamarama;

import java.io.UnsupportedEncodingException;

final class RequestThread extends Thread
{
  private final Leaderboard leaderboard;
  private RequestThread previous;
  private int requestType;
  public boolean finished;
  private boolean cancelled;
  private StringBuffer query;
  private String status;
  
  /**
   * Login and register store the returned UserID, and types 5 and 6 rebuild the ranking; type 4
   * needs nothing beyond an OK status.
   */
  private void dispatchResponse(ParsedResponse response)
    throws RequestException
  {
    switch (requestType)
    {
    case 2: 
      Leaderboard.setUserId(leaderboard, parseIntField(response, "UserID"));
      
      break;

    case 1: 
      Leaderboard.setUserId(leaderboard, parseIntField(response, "UserID"));
      
      break;
    
    case 5: 
    case 6: 
      Leaderboard.handleResponse(leaderboard, response);
    }
  }
  
  /**
   * Pairs after the first are separated by '&'. String.valueOf turns a null value into the text
   * "null", so an unset nickname is sent as that word.
   */
  private void appendParam(String name, String value)
  {
    if (query.length() != 0) {
      query.append('&');
    }
    query.append(name);
    query.append('=');
    query.append(encodeValue(String.valueOf(value)));
  }
  
  /**
   * Percent-encodes every UTF-8 byte outside A-Z, a-z, 0-9 and - _ . ~. For example "a b" becomes
   * "a%20b" and "é" (bytes C3 A9) becomes "%C3%A9". If UTF-8 is unsupported, the default charset
   * is used instead.
   */
  private static String encodeValue(String value)
  {
    byte[] bytes;
    try
    {
      bytes = value.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      bytes = value.getBytes();
    }
    String hex = "0123456789ABCDEF";
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < bytes.length; i++)
    {
      // Masking with 0xFF maps negative bytes to 128-255, so b >> 4 stays within 0-15 as an index
      // into hex.
      int b = bytes[i] & 0xFF;
      if (((b >= 'a') && (b <= 'z')) || ((b >= 'A') && (b <= 'Z')) || ((b >= '0') && (b <= '9')) ||
        (b == '-') || (b == '_') || (b == '.') || (b == '~'))
      {
        out.append((char)b);
      }
      else
      {
        out.append('%');
        out.append(hex.charAt(b >> 4));
        out.append(hex.charAt(b & 0x0F));
      }
    }
    return out.toString();
  }
  
  /**
   * Does nothing once the thread is cancelled, so a replaced request cannot overwrite the state of
   * the request that replaced it.
   */
  private void setResult(int state, int resultCode)
  {
    if (!cancelled)
    {
      Leaderboard.setState(leaderboard, state);
      Leaderboard.setResultCode(leaderboard, resultCode);
    }
  }
  
  private void appendIntParam(String name, int value)
  {
    appendParam(name, new Integer(value).toString());
  }
  
  /**
   * Depends on status having been set by run, so it may only be called after the response is
   * parsed.
   */
  private void failIfStatus(String message, int code)
    throws RequestException
  {
    if (status.equals(message)) {
      throw new RequestException(code);
    }
  }
  
  /**
   * Integer.parseInt throws NumberFormatException for both a missing (null) value and a
   * non-numeric one, so either case becomes -104.
   */
  private int parseIntField(ParsedResponse response, String name)
    throws RequestException
  {
    try
    {
      return Integer.parseInt(response.getValue(name));
    }
    catch (NumberFormatException e)
    {
      throw new RequestException(-104);
    }
  }
  
  /**
   * Polls the earlier thread once a second; an interrupt ends the wait early.
   */
  private void waitForPrevious()
  {
    if (previous != null) {
      try
      {
        while (!previous.finished) {
          sleep(1000L);
        }
      } catch (InterruptedException e) {}
    }
  }
  
  RequestThread(Leaderboard leaderboard, RequestThread previous, int requestType)
  {
    this.leaderboard = leaderboard;
    query = new StringBuffer();
    cancelled = false;
    finished = false;
    this.previous = previous;
    this.requestType = requestType;
  }
  
  /**
   * Only sets a flag: a fetch already in progress still completes, but its results are discarded
   * by setResult.
   */
  public final void cancel()
  {
    cancelled = true;
  }
  
  public final void run()
  {
    try
    {
      waitForPrevious();
      // A thread cancelled while waiting exits without touching the Leaderboard, and the finally
      // block still marks it finished.
      if (cancelled) {
        return;
      }
      buildQuery();
      
      ParsedResponse response = KeyValueParser.parseKeyValues(HttpFetcher.fetch(Leaderboard.getUrl(leaderboard), query.toString()), "UTF-8");
      
      // The checks run in order: a missing STATUS gives -104, UnknownGameId gives -7 for every
      // request type, then come the type-specific errors, and any other status that is not OK
      // gives -1.
      status = response.getValue("STATUS");
      if (status == null) {
        throw new RequestException(-104);
      }
      if ("UnknownGameId".equals(status)) {
        throw new RequestException(-7);
      }
      checkStatusErrors();
      if (!"OK".equals(status)) {
        throw new RequestException(-1);
      }
      dispatchResponse(response);
      // Success sets state 1 with code 0; any RequestException sets state 2 with that exception's
      // code.
      setResult(1, 0);
    }
    catch (RequestException exception)
    {
      setResult(2, exception.code);
    } finally {
      // Clearing previous releases the earlier thread, and finished is set last so no waiter
      // continues before this thread is done.
      previous = null;
      finished = true;
    }
  }
  
  /**
   * Maps type-specific STATUS values to codes; its UnknownGameId checks are already covered by the
   * general check in run.
   */
  private void checkStatusErrors() throws RequestException {
    switch (requestType)
    {
    case 6: 
      failIfStatus("UnknownGameId", -7);
      
      break;
    
    case 5: 
      failIfStatus("UnknownGameId", -7);
      failIfStatus("UnknownUserId", -6);
      
      break;
    
    case 4: 
      failIfStatus("UnknownGameId", -7);
      failIfStatus("UnknownUserId", -6);
      
      break;
    
    case 1: 
      failIfStatus("InvalidLogin", -4);
      failIfStatus("InvalidPassword", -5);
      
      break;
    
    case 2: 
      failIfStatus("NicknameAlreadyExists", -3);
    }
  }
  
  /**
   * Example: type 6 with gameId 12 produces "Action=GetRankRange&GameId=12&RangeStart=0&Club=".
   * Types 1 and 2 send the nickname and password, which the encoding makes visible in the URL.
   */
  private void buildQuery()
  {
    switch (requestType)
    {
    case 6: 
      appendParam("Action", "GetRankRange");
      appendIntParam("GameId", Leaderboard.getGameId(leaderboard));
      appendIntParam("RangeStart", 0);
      appendParam("Club", "");
      
      break;
    
    case 5: 
      appendParam("Action", "GetRankVicinity");
      appendIntParam("GameId", Leaderboard.getGameId(leaderboard));
      appendIntParam("UserID", Leaderboard.getUserId(leaderboard));
      appendParam("Club", "");
      
      break;
    
    case 4: 
      appendParam("Action", "SaveUserRank");
      appendIntParam("GameId", Leaderboard.getGameId(leaderboard));
      appendIntParam("UserID", Leaderboard.getUserId(leaderboard));
      appendIntParam("Rank", Leaderboard.getRank(leaderboard));
      appendParam("CustomData", "");
      
      break;
    
    case 1: 
      appendParam("Action", "LoginUser");
      appendParam("Nickname", Leaderboard.getNickname(leaderboard));
      appendParam("Password", Leaderboard.getPassword(leaderboard));
      
      break;
    
    case 2: 
      appendParam("Action", "RegisterUser");
      appendParam("Nickname", Leaderboard.getNickname(leaderboard));
      appendParam("Password", Leaderboard.getPassword(leaderboard));
    }
  }
}
