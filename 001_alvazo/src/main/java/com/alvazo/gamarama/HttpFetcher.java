/*
 * Performs a blocking HTTP GET through the MIDP Connector and returns the whole response body as a
 * byte array. fetch opens the connection on url + "?" + query, then configureAndOpenStream sets
 * the method and headers and opens the input stream, and readBody copies that stream into memory.
 * The connection is closed in a finally block. Failures are reported as RequestException, with
 * -100 when the connection cannot be opened and -103 for header, stream, read or close errors.
 */
package com.alvazo.gamarama;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpFetcher
{
  /**
   * Copies the stream one byte at a time until read returns -1, so the whole body is held in
   * memory before it is returned.
   */
  private static byte[] readBody(HttpConnection connection) throws RequestException{
    int i = 0;
    InputStream input = configureAndOpenStream(connection);
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    try
    {
      while ((i = input.read()) != -1)
      {
        output.write(i);
      }
      input.close();
    }
    catch (IOException e)
    {
      throw new RequestException(-103);
    }
    
    byte[] body = output.toByteArray();
    if (body == null) {
      throw new RequestException(-103);
    }
    return body;
  }
  
  /**
   * A SecurityException, such as the user refusing network access, is swallowed and leaves
   * connection null, so the null check below turns it into -100 like an IOException.
   */
  private static HttpConnection openConnection(String url, String query) throws RequestException {
    HttpConnection connection = null;
    try {
      // The "?" is always added, so an empty query still yields a URL ending in "?".
      connection = (HttpConnection)Connector.open(new StringBuffer().append(url).append("?").append(query).toString());

    }
    catch (SecurityException e)
    {
    }
    catch (IOException e)
    {
      throw new RequestException(-100);
    }
    if (connection == null) {
      throw new RequestException(-100);

    }
    return connection;
  }
  
  /**
   * The method and headers have to be set before openInputStream, because opening the stream moves
   * an HttpConnection out of its setup state and later setters would throw.
   */
  private static InputStream configureAndOpenStream(HttpConnection connection)
    throws RequestException
  {
    InputStream inputStream = null;
    try
    {
      connection.setRequestMethod("GET");
      connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
      connection.setRequestProperty("Content-Language", "en-US");
    }
    catch (SecurityException e)
    {
    }
    catch (IOException e)
    {
      throw new RequestException(-103);
    }
    try
    {
      inputStream = connection.openInputStream();
    }
    catch (NullPointerException e)
    {
      inputStream = null;
    }
    catch (IOException e)
    {
      throw new RequestException(-103);
    }
    
    if (inputStream == null) {
      throw new RequestException(-103);

    }
    return inputStream;
  }
  
  public static final byte[] fetch(String url, String query) throws RequestException {
    byte[] result = null;
    HttpConnection connection = openConnection(url, query);
    try
    {
      result = readBody(connection);
    }
    finally
    {
        // This runs even when readBody throws, so the connection is always released; a failing
        // close throws -103 from the finally block and replaces any exception from readBody.
        try
        {
          if (connection != null) {
            connection.close();
          }
        }
        catch (IOException exception)
        {
          throw new RequestException(-103);

        }
    }
    return result;
  }
}
