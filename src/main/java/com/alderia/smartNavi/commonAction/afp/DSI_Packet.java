package com.alderia.smartNavi.commonAction.afp;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One DSI (AFP over TCP) packet: a 16-byte big-endian header (flags, command,
 * request id, error code or write offset, data length, reserved) and its data.
 */
public class DSI_Packet
{
  private int flags;
  private int command;
  private int requestID;
  private int errorCode;
  private byte[] data;

  public DSI_Packet(int flags, int command, int requestID, byte[] data) {
    this.flags = flags;
    this.command = command;
    this.requestID = requestID;
    this.data = data;
  }

  public void write(OutputStream out) throws IOException {
    // Header layout: 1 flags byte, 1 command byte, 2-byte request ID (low 16 bits kept), 4-byte
    // error code, 4-byte data length, 4 reserved zero bytes.
    ByteBuffer b = ByteBuffer.allocate(16 + data.length);
    b.put((byte) flags).put((byte) command).putShort((short) requestID)
        .putInt(errorCode).putInt(data.length).putInt(0).put(data);
    // errorCode is 0 for a newly built packet; after read() it holds the reply's code, which a
    // later write() would send.
    out.write(b.array());
    out.flush();
  }

  /** Replaces this packet with the next one read from the stream. */
  public void read(InputStream in) throws IOException {
    // DataInputStream does no buffering of its own, so wrapping the stream per call reads exactly
    // one packet and leaves the next intact.
    DataInputStream din = new DataInputStream(in);
    flags = din.readUnsignedByte();
    command = din.readUnsignedByte();
    requestID = din.readUnsignedShort();
    errorCode = din.readInt();
    // The data length comes from the header. The reserved word follows it, so it is skipped before
    // the data is read.
    data = new byte[din.readInt()];
    din.readInt();
    din.readFully(data);
  }

  /** Sends the request and reads the reply into the same packet. */
  public static void clientSendRecv(InputStream in, OutputStream out, DSI_Packet dp) throws IOException {
    dp.write(out);
    dp.read(in);
  }

  public ByteReader getReader() {
    return new ByteReader(data);
  }

  /**
   * Reads an FPGetSrvrParms reply (server time, volume count, then per volume
   * a flags byte and a Pascal string name) and returns the names joined by "~".
   */
  public String resolveFolder() throws IOException {
    // A non-zero DSI error code in the reply ends the call before any data is parsed.
    if (errorCode != 0) {
      throw new IOException("AFP error " + errorCode);
    }
    DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));
    // The 4-byte server time is skipped.
    din.readInt();
    int count = din.readUnsignedByte();
    StringBuilder folders = new StringBuilder();
    for (int i = 0; i < count; i++) {
      // The per-volume flags byte is read and discarded.
      din.readUnsignedByte();
      byte[] name = new byte[din.readUnsignedByte()];
      din.readFully(name);
      // Names are joined with "~" and no leading separator, e.g. "a~b". With zero volumes the
      // result is "".
      folders.append(i == 0 ? "" : "~").append(new String(name, StandardCharsets.UTF_8));
    }
    return folders.toString();
  }
}
