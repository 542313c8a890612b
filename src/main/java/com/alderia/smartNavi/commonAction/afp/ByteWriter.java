package com.alderia.smartNavi.commonAction.afp;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the big-endian body of an AFP command.
 */
public class ByteWriter
{
  private final ByteArrayOutputStream out;

  public ByteWriter(int size) {
    out = new ByteArrayOutputStream(size);
  }

  public void writeByte(int b) {
    out.write(b);
  }

  /**
   * Writes the low 16 bits high byte first, e.g. 0x1234 becomes 0x12 0x34; higher bits are
   * dropped.
   */
  public void writeShort(int s) {
    out.write(s >> 8);
    out.write(s);
  }

  public void writeBytes(byte[] b) {
    out.write(b, 0, b.length);
  }

  /** Pascal string: one length byte, then the bytes. */
  public void writePString(String s) {
    // Only the low 8 bits of the length are written, so the string must be at most 255 UTF-8
    // bytes. For example, "AFP3.1" becomes 06 followed by its 6 bytes.
    byte[] b = s.getBytes(StandardCharsets.UTF_8);
    out.write(b.length);
    writeBytes(b);
  }

  /** AFPName body (after its type byte): two length bytes, then the UTF-8 bytes. */
  public void writeAFPString(String s) {
    // The length is written as 16 bits, so the string must be at most 65535 UTF-8 bytes.
    byte[] b = s.getBytes(StandardCharsets.UTF_8);
    writeShort(b.length);
    writeBytes(b);
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }
}
