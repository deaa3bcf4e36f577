/*
 * Pairs a nickname with its integer score to form one row of a ranking.
 */
package com.alvazo.gamarama;

public final class RankEntry
{
  public String name;
  public int score;
  
  public RankEntry(String name, int score)
  {
    this.name = name;
    this.score = score;
  }
}
