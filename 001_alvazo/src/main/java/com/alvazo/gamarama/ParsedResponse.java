/*
 * Read-only view of the key/value pairs parsed from a server response. getValue returns null for a
 * key that is absent. getKeys copies the keys in Hashtable enumeration order, which is not the
 * order in which they appeared in the response.
 */
package com.alvazo.gamarama;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ParsedResponse
{
  private Hashtable values;
  
  public ParsedResponse()
  {
    this(new Hashtable());
  }
  
  public final String getValue(String key)
  {
    return (String)values.get(key);
  }
  
  public ParsedResponse(Hashtable values)
  {
    this.values = values;
  }
  
  public final String[] getKeys()
  {
    String[] keys = new String[values.size()];
    
    int i = 0;
    for (Enumeration enumeration = values.keys(); enumeration.hasMoreElements();)
    {
      keys[i] = ((String)enumeration.nextElement());
      
      i++;
    }
    return keys;
  }
}
