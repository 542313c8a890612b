/*
 * Encrypts or decrypts a run of 8-byte blocks with CAST5 in CBC mode through Bouncy Castle, using
 * the stored key and starting each call from the IV passed in.
 */
package com.alderia.smartNavi.commonAction.afp;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.CAST5Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * CAST-128 (CAST5, RFC 2144) in CBC mode, as the DHCAST128 UAM uses it.
 * len is a multiple of the 8-byte block.
 */
public class CAST128
{
  private final byte[] key;

  public CAST128(byte[] key) {
    this.key = key;
  }

  public void encrypt(byte[] in, int inOff, byte[] out, int outOff, int len, byte[] iv) {
    run(true, in, inOff, out, outOff, len, iv);
  }

  public void decrypt(byte[] in, int inOff, byte[] out, int outOff, int len, byte[] iv) {
    run(false, in, inOff, out, outOff, len, iv);
  }

  private void run(boolean encrypt, byte[] in, int inOff, byte[] out, int outOff, int len, byte[] iv) {
    // A new CBC cipher on each call means chaining does not carry over between calls, so a message
    // split across two calls needs the last ciphertext block of the first call as the second
    // call's IV.
    BlockCipher cbc = CBCBlockCipher.newInstance(new CAST5Engine());
    cbc.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
    // Steps through whole blocks: for len 16 it processes the blocks at offsets 0 and 8, writing
    // each one to the same offset in out.
    for (int i = 0; i < len; i += 8) {
      cbc.processBlock(in, inOff + i, out, outOff + i);
    }
  }
}
