package com.borland.cylavan.impl._private_.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketUtils
{
  private SocketUtils()
  {
  }


  /**
   * Constructs a new socket and connects it to the port of the specified
   * host with timeout.
   *
   * @param host  the hostname to connect to.
   * @param port  the port number.
   * @param timeout connection timeout in seconds.
   * @throws IOException if an error occurs while creating or connecting the socket.
   */
  public static Socket connectWithTimeout( String host, int port, int timeout) throws IOException
  {
    Socket socket = new Socket();
    // Seconds to milliseconds. 0 means no timeout, and a negative value makes connect throw
    // IllegalArgumentException. Values above 2147483 overflow int.
    socket.connect(new InetSocketAddress(host, port), timeout*1000);
    return socket;
  }
}
