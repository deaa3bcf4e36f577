package com.alvazo.gamarama;

public final class RankEntry
{
  public String name;
  public int score;
  
  public RankEntry(String name, int s)
  {
    this.name = name;
    score = s;
  }
}
