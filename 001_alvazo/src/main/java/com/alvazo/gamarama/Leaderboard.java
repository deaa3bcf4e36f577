/*
 * Client-side state for an online leaderboard session. The caller sets the server and game with
 * setGame, fills nickname, password or rank, starts a request with a request* method, and then
 * polls state and resultCode. Each request runs on a RequestThread, which reads this object's
 * fields through the static accessors and writes userId, state, resultCode and ranking back. state
 * is 1 after construction, 0 while a request runs, and then 1 on success or 2 on failure. Request
 * type codes are 1 login, 2 register, 4 save rank, 5 rank vicinity and 6 rank range.
 */
package com.alvazo.gamarama;

public class Leaderboard
{
  public int state;
  public RankList ranking = new RankList();
  public String password;
  public String nickname;
  public int resultCode;
  public int rank;
  private String url;
  private RequestThread thread;
  public int requestType;
  private int gameId;
  private int userId;
  
  /**
   * The static setters and getters below give RequestThread, in the same package, access to the
   * private fields; the setters return the value they store.
   */
  static final int setState(Leaderboard leaderboard, int state)
  {
    leaderboard.state = state;
    return state;
  }
  
  static final int setResultCode(Leaderboard leaderboard, int resultCode)
  {
    leaderboard.resultCode = resultCode;
    return resultCode;
  }
  
  static final int setUserId(Leaderboard leaderboard, int userId)
  {
    leaderboard.userId = userId;
    return userId;
  }
  
  public final boolean requestRankRange()
  {
    return startRequest(6);
  }
  
  public final boolean requestRankVicinity()
  {
    return startRequest(5);
  }
  
  public final boolean requestSaveRank()
  {
    return startRequest(4);
  }
  
  public final boolean requestRegister()
  {
    return startRequest(2);
  }
  
  public final boolean requestLogin()
  {
    return startRequest(1);
  }
  
  static final void handleResponse(Leaderboard leaderboard, ParsedResponse response)
  {
    leaderboard.parseRankings(response);
  }
  
  static final String getUrl(Leaderboard leaderboard)
  {
    return leaderboard.url;
  }
  
  static final String getPassword(Leaderboard leaderboard)
  {
    return leaderboard.password;
  }
  
  static final String getNickname(Leaderboard leaderboard)
  {
    return leaderboard.nickname;
  }
  
  static final int getRank(Leaderboard leaderboard)
  {
    return leaderboard.rank;
  }
  
  static final int getGameId(Leaderboard leaderboard)
  {
    return leaderboard.gameId;
  }
  
  static final int getUserId(Leaderboard leaderboard)
  {
    return leaderboard.userId;
  }
  
  /**
   * The response keys include STATUS and First, so each key other than those two is a nickname
   * whose value is an integer score. Example: STATUS=OK, First=3, alice=50, bob=80 gives two
   * entries with first 3, and after sorting they are bob 80, then alice 50.
   */
  private void parseRankings(ParsedResponse response)
  {
    String[] keys = response.getKeys();
    // With only STATUS and First there are no entries, so the previous ranking is kept as it is.
    if (keys.length > 2)
    {
      int firstRank = Integer.parseInt(response.getValue("First"));
      int i = 0;int offset = 0;
      ranking.setData(new RankEntry[keys.length - 2], firstRank);
      for (; i < keys.length; i++) {
        if ((!keys[i].equals("STATUS")) && 
          (!keys[i].equals("First")))
        {
          ranking.ranking[offset] = new RankEntry(keys[i], Integer.parseInt(response.getValue(keys[i])));
          offset++;

        }
      }
      ranking.sortByScoreDescending();
    }
  }
  
  /**
   * If a request is still running, it is cancelled and passed to the new thread as previous, and
   * the new thread waits for it to finish. A finished thread is dropped so the new one starts at
   * once. The method always returns true.
   */
  private boolean startRequest(int requestType)
  {
    if ((thread != null) && (!thread.finished))
    {
      thread.cancel();
    } else {
      thread = null;
    }
    state = 0;
    this.requestType = requestType;
    
    thread = new RequestThread(this, thread, this.requestType);
    thread.start();
    return true;
  }
  
  /**
   * userId stays -1 until a login or register response sets it.
   */
  public Leaderboard()
  {
    this.thread = null;
    requestType = 0;
    gameId = 0;
    userId = -1;
    state = 1;
    this.thread = null;
  }
  
  /**
   * Switching game resets userId to -1, so a login or register is needed before requests 4 and 5
   * send a real user id.
   */
  public final boolean setGame(String url, int gameId)
  {
    requestType = 0;
    this.url = url;
    this.gameId = gameId;
    userId = -1;
    return true;
  }
}
