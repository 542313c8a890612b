package com.alderia.smartNavi.commonAction.afp;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the body of an AFP reply in order.
 */
public class ByteReader
{
  /**
   * Reads advance through the body in order; asking for more bytes than remain throws
   * EOFException.
   */
  private final DataInputStream in;

  public ByteReader(byte[] data) {
    in = new DataInputStream(new ByteArrayInputStream(data));
  }

  /**
   * Returns exactly len bytes or throws, so callers can rely on fixed field sizes.
   */
  public byte[] readBytes(int len) throws IOException {
    byte[] b = new byte[len];
    in.readFully(b);
    return b;
  }
}
