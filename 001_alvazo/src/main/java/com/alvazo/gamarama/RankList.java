/*
 * Holds a ranking array together with the rank number of its first entry, and sorts the array so
 * the highest score comes first.
 */
package com.alvazo.gamarama;

public final class RankList
{
  public RankEntry[] ranking;
  public int first;
  
  public final void setData(RankEntry[] entries, int firstRank)
  {
    first = firstRank;
    ranking = entries;
  }
  
  /**
   * Bubble sort that repeats passes until one makes no swap; it swaps only when a score is
   * strictly lower, so equal scores keep their order.
   */
  public final void sortByScoreDescending()
  {
    boolean swapped = false;
    
    do
    {
      swapped = false;
      for (int i = 0; i < ranking.length - 1; i++) {
        if (ranking[i].score < ranking[(i + 1)].score)
        {
          swapped = true;
          
          RankEntry entry = ranking[i];
          ranking[i] = ranking[(i + 1)];
          ranking[(i + 1)] = entry;
        }
      }
    } while (swapped);
  }
}
