/*
 * Saves and loads an array of ServerInfo as a binary file. The file holds a four-byte
 * little-endian count, then each entry in the encoding of its own readGuts or writeGuts. load
 * throws EOFException when the file ends early and rejects bytes left after the last entry.
 */
package com.cylavan;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinaryServerList
    implements IServerList {

  public ServerInfo[] load(File file)
      throws IOException {
    InputStream in = null;
    ServerInfo[] ret = null;
    try {
      in = new BufferedInputStream(new FileInputStream(file));
      // The count is not checked, so a negative value makes the array allocation throw
      // NegativeArraySizeException.
      int count = readInt(in);
      ret = new ServerInfo[count];
      for (int i = 0; i < ret.length; i++) {
        ret[i] = new ServerInfo();
        ret[i].readGuts(in);
      }

      // One extra read past the last entry must hit end-of-stream, otherwise the file is rejected.
      if (in.read() != -1)
        throw new IOException(Res.getString(
            "SERVER_LIST_FILE_HAS_EXTRA_DATA"));
    } finally {
      // The stream is null here only if opening the file threw.
      if (in != null) {
        in.close();
      }
    }
    return ret;
  }

  public void save(ServerInfo[] servers, File file)
      throws IOException {
    OutputStream out = null;
    try {
      out = new BufferedOutputStream(new FileOutputStream(file));
      writeInt(servers.length, out);
      for (int i = 0; i < servers.length; i++) {
        ServerInfo server = servers[i];
        server.writeGuts(out);
      }
    } finally {
      if (out != null) {
        out.close();
      }
    }
  }

  public static int readInt(InputStream in)
      throws IOException {
    int ret = 0;
    // Bytes are joined lowest first, so 0x01 0x02 0x00 0x00 gives 0x0201 = 513; a last byte of
    // 0x80 or more sets the sign bit.
    ret += (0xff & (readOrDie(in))) << 0;
    ret += (0xff & (readOrDie(in))) << 8;
    ret += (0xff & (readOrDie(in))) << 16;
    ret += (0xff & (readOrDie(in))) << 24;
    return ret;
  }

  public static void writeInt(int val, OutputStream out)
      throws IOException {
    // Writes the lowest byte first, so 513 becomes 0x01, 0x02, 0x00, 0x00, which readInt reverses.
    out.write(0xff & val);
    out.write((0xff00 & val) >> 8);
    out.write((0xff0000 & val) >> 16);
    // The shift keeps the sign, but OutputStream.write keeps only the low eight bits, so the top
    // byte is written correctly.
    out.write((0xff000000 & val) >> 24);
  }

  public static int readOrDie(InputStream in)
      throws IOException {
    // Turning -1 into EOFException keeps end-of-stream from being added into a readInt value as a
    // byte.
    int c = in.read();
    if (c == -1)
      throw new EOFException();
    return c;
  }
}
