/*
 * Splits a response body made of CRLF-separated key=value lines into a Hashtable and wraps it in a
 * ParsedResponse; null data yields an empty response. Example: "STATUS=OK\r\nFirst=3\r\n" gives
 * {STATUS: "OK", First: "3"}. Keys and values are decoded with the platform default charset, and a
 * later duplicate key overwrites the earlier one.
 */
package com.alvazo.gamarama;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

public final class KeyValueParser
{
  private static final byte[] lineSeparator = { 13, 10 };
  
  public static final ParsedResponse parseKeyValues(byte[] data, String encoding)
  {
    if (data != null)
    {
      String key = "";
      Hashtable hashtable = new Hashtable();
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      for (int j = 0; j < data.length; j++)
        if (data[j] == 61)
        {
          byte[] bytes = buffer.toByteArray();
          buffer.reset();
          key = new String(bytes);
        }
        else if ((data[j] == lineSeparator[0]) && (j + 1 < data.length) && (data[(j + 1)] == lineSeparator[1]))
        {
          // A line with an empty value stores nothing and keeps the key, which the next '=' then
          // overwrites.
          if (buffer.size() != 0)
          {
            byte[] bytes = buffer.toByteArray();
            buffer.reset();
            hashtable.put(key, new String(bytes));
            key = "";
          }
          // Skips the LF of the CRLF pair; a lone CR or LF is kept as data.
          j++;

        }
        else 
          buffer.write(data[j]);
      // A final value that has no trailing CRLF is still stored.
      if (buffer.size() != 0)
        hashtable.put(key, new String(buffer.toByteArray()));
      return new ParsedResponse(hashtable);
    }
    return new ParsedResponse();
    
  }
}
