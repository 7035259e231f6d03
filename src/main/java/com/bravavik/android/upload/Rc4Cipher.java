/*
 * Runs the RC4 key schedule in the constructor, leaving the permuted table in s, also reachable as
 * state.
 */
package com.bravavik.android.upload;

public class Rc4Cipher {

  public final byte[] s = new byte[256];
  /** The same S-box under the name the report SDK uses. */
  public final byte[] state = s;
  public final byte[] key = new byte[256];
  public int keyLength;

  public Rc4Cipher(byte[] key) {
    // An empty or longer-than-256-byte key is rejected before any state is touched.
    if (key.length < 1 || key.length > 256) {
      throw new IllegalArgumentException("key must be between 1 and 256 bytes");
    } else {
      this.keyLength = key.length;

      // RC4 key scheduling: fill the state table, then permute it with the key
      int i;
      int j;
      for (i = 0; i < 256; ++i) {
        this.s[i] = (byte) i;
        // Repeats the key to fill 256 bytes: with a 3-byte key, key[3] equals key[0].
        this.key[i] = key[i % this.keyLength];
      }

      i = 0;

      for (j = 0; i < 256; ++i) {
        // A negative byte differs from its unsigned value by 256, so masking with 0xFF still gives
        // j in 0..255.
        j = (j + this.s[i] + this.key[i]) & 0xFF;
        byte temp = this.s[i];
        this.s[i] = this.s[j];
        this.s[j] = temp;
      }

    }
  }

}
