/*
 * Performs one AFP login over a DSI socket using a Diffie-Hellman exchange and a CAST128-encrypted
 * password, then requests the server parameters and returns the folder name that DSI_Packet pulls
 * from that reply. The steps run in this order: open the socket, open the DSI session, send
 * LoginExt with the client public value, decrypt the server nonce with the shared key, send
 * LoginCont with nonce+1 and the password, then send GetServerParameters. Each write is followed
 * by a read, so replies are taken in request order, and request ids increase by one per packet. A
 * failed connect or an IOException returns null, and the socket is closed in finally.
 */
package com.alderia.smartNavi.commonAction.afp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Logs in to an AFP server with the DHCAST128 UAM and returns the share folder
 * name for a given host, user name and password.
 */
public class DHCast128AFPLogger
{
  /**
   * DHX Diffie-Hellman exchange initializers
   */
  public static final BigInteger  DHX_P     =
        new BigInteger(1, new byte[] {
              (byte) 0xBA, (byte) 0x28, (byte) 0x73, (byte) 0xDF,
              (byte) 0xB0, (byte) 0x60, (byte) 0x57, (byte) 0xD4,
              (byte) 0x3F, (byte) 0x20, (byte) 0x24, (byte) 0x74,
              (byte) 0x4C, (byte) 0xEE, (byte) 0xE7, (byte) 0x5B
        });
  /**
   * Generator used with DHX_P for both public values and the shared key.
   */
  private final static BigInteger DHX_G     = new BigInteger(new byte[] {7});
  /**
   * IV for decrypting the server's 32-byte reply block.
   */
  private final static byte[] DHX_S2C = "CJalbert".getBytes();
  /**
   * IV for encrypting the 80-byte LoginCont block.
   */
  private final static byte[] DHX_C2S = "LWallace".getBytes();

  // DSI commands
  final static int CMD_COMMAND                      = 2;
  final static int CMD_OPEN_SESSION                 = 4;

  //AFP commands
  final static int CMD_GET_SERVER_PARAMETER         = 0x10;

  final static int CMD_LOGIN_CONT = 0x13;
  final static int CMD_LOGIN_EXT = 0x3f;

  final static int AFP_TCP_PORT  = 548;
  
  /**
   * The argument order differs from the four-argument overload, so callers pass user, password,
   * host here.
   */
  public static String login(String username,String password,String hostname){
	 return login(hostname,username,password,AFP_TCP_PORT); 
  }
  
  public static String login(String hostname,String username,String password,int port){
    Socket s = null;
    try {
      // bigint variables
      BigInteger ra = (new BigInteger(128, new SecureRandom())).abs();
      // Client public value g^ra mod p, sent as 16 bytes in LoginExt.
      BigInteger ma = DHX_G.modPow(ra, DHX_P);

      //////////////////////////////////////////////////////////////////////////////////
      // Open socket connection
      int id = 1;
      s = null;
      OutputStream dos = null;
      InputStream dis = null;
      boolean socket_connectable = false;
      // The loop body runs once: success sets the flag, and failure returns null at once.
      while (!socket_connectable) {
        try {
          s = new Socket(hostname, port);
          dos = s.getOutputStream();
          dis = s.getInputStream();
          socket_connectable = true;
        } catch (Exception e) {
          return null;
        }
      }

      DSI_Packet dp = null;
      //////////////////////////////////////////////////////////////////////////////////
      // DSI open session
      dp = new DSI_Packet(0, CMD_OPEN_SESSION, id++, new byte[]{1, 4, 0,
          0, 4, 0});
      // The open-session reply is read only to take it off the stream.
      dp.write(dos);
      // read reply of open session
      dp.read(dis);


      //////////////////////////////////////////////////////////////////////////////////
      // Do Login
      ByteWriter ww = new ByteWriter(128);
      ww.writeByte(CMD_LOGIN_EXT);
      ww.writeByte(0);
      ww.writeShort(0); // flag

      //login(uam="DHCAST128")
      ww.writePString("AFP3.1"); //AFPVersion
      ww.writePString("DHCAST128"); //UAM
      ww.writeByte(3);
      ww.writeAFPString(username); // username
      ww.writeByte(3);
      ww.writeByte(0);
      ww.writeByte(0);
      // 1 byte padding
      if ( (username.getBytes(StandardCharsets.UTF_8).length % 2) == 0) {
        ww.writeByte(0);
      }
      ww.writeBytes(sessionKeyInBytes(ma)); // ma put here

      //command
      dp = new DSI_Packet(0, CMD_COMMAND, id++, ww.toByteArray());
      dp.write(dos);

      // reply
      dp.read(dis);
      ByteReader rr = dp.getReader();
      // Reply layout: a 2-byte id echoed in LoginCont, the 16-byte server value mb, then 32
      // encrypted bytes.
      byte[] bID = rr.readBytes(2);
      byte[] bMb = rr.readBytes(16);
      byte[] bBuf = rr.readBytes(32);
      /////////////////////////////////////////////////////////////////////////////////////////////
      /////////////////////////////////////////////////////////////////////////////////////////////
      BigInteger mb = new BigInteger(1, bMb);
      // Shared key mb^ra mod p, which equals the server's own ma^rb.
      BigInteger sessionKey = mb.modPow(ra, DHX_P);
      byte[] outbuf = new byte[32];
      CAST128 cast = new CAST128(sessionKeyInBytes(sessionKey));
      cast.decrypt(bBuf, 0, outbuf, 0, 32, DHX_S2C);

      byte[] bNonce = new byte[16];
      // Only the first 16 decrypted bytes, the nonce, are used.
      System.arraycopy(outbuf, 0, bNonce, 0, 16);
      // convert Nonce into a BigInteger
      BigInteger nonce = new BigInteger(1, bNonce);

      // logincont
      BigInteger nonce1 = nonce.add(BigInteger.ONE);

        // Size 84 covers the 2 header bytes, the 2-byte id and 80 bytes of ciphertext.
        ww = new ByteWriter(84);
      ww.writeByte(CMD_LOGIN_CONT);
      ww.writeByte(0); // pad byte
      ww.writeBytes(bID); // ID from the login reply

      // Plaintext is 16 bytes of nonce+1 followed by the password, zero-filled to 80, so the
      // password must fit in 64 bytes or arraycopy throws.
      byte[] inbuf = new byte[80];
      outbuf = new byte[80];
      byte[] pwdBytes = password.getBytes();
      System.arraycopy(sessionKeyInBytes(nonce1), 0, inbuf, 0, 16);
      System.arraycopy(pwdBytes, 0, inbuf, 16, pwdBytes.length);
      // A new cipher with the same key is built for the encrypt direction.
      cast = new CAST128(sessionKeyInBytes(sessionKey));
      cast.encrypt(inbuf, 0, outbuf, 0, 80, DHX_C2S);
      ww.writeBytes(outbuf);

      // command(logincont)
      dp = new DSI_Packet(0, CMD_COMMAND, id++, ww.toByteArray());
      dp.write(dos);
      // reply of logincont
      dp.read(dis);
      ww = new ByteWriter(128);

      // Get Server Parameter
      ww.writeByte(CMD_GET_SERVER_PARAMETER);

      dp = new DSI_Packet(0, CMD_COMMAND, id++, ww.toByteArray());
      dp.write(dos);
      // reply of getserverparam
      dp.read(dis);
      // The parameters reply is turned into the folder name returned to the caller.
      return dp.resolveFolder();
    } catch (IOException ex) {
        ex.printStackTrace();
    } finally {
      if (s != null) {
        try {
          s.close();
        } catch (IOException ignored) {
        }
      }
    }
    return null;
  }

  public static void main(String[] arg) {
  }

  private static byte[] sessionKeyInBytes(BigInteger bi) {
    return sessionKeyInBytes(bi, 16);
  }

  /**
   * Returns bi as len big-endian bytes, right-aligned. For example, 255 gives toByteArray
   * {0x00,0xFF}, which sets spos to 1 and places 0xFF in b[15]. A value with more than len
   * significant bytes makes arraycopy throw.
   */
  private static byte[] sessionKeyInBytes(BigInteger bi, int len) {
    byte[] b = new byte[len];
    byte[] k = bi.toByteArray();
    int spos = 0;

    // skip leading zero bytes
    for (; (spos < k.length) && (k[spos] == 0); spos++) {
    	;
    }

    // A value of zero leaves only zero bytes, so the all-zero array is returned.
    if (spos == k.length) {
      return b;
    }
    else {
      System.arraycopy(k, spos, b, len - (k.length - spos), k.length - spos);
      return b;
    }
  }
}
