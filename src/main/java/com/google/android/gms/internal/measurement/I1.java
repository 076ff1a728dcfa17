/*
 * Static helpers that decode one UTF-8 sequence of one to four bytes into chars at a given index,
 * plus lead-byte range tests. The multi-byte decoders reject non-continuation bytes and invalid
 * ranges by throwing K0.i(). The four-byte case fills two slots with a surrogate pair.
 */
package com.google.android.gms.internal.measurement;

/**
 * Utility methods to help decode utf8
 */
abstract class I1 {

  static void a(byte b1, byte b2, byte b3, byte b4, char[] dest, int index)
      throws K0 {
    // Rejects overlong encodings and code points above U+10FFFF.
    if (l(b2) || ((b1 << 28) + (b2 + 112)) >> 30 != 0 || l(b3)
        || l(b4)) {
      throw K0.i();
    }
    int codepoint = ((b1 & 0x07) << 18) | ((b2 & 0x3F) << 12) | ((b3 & 0x3F) << 6) | (b4 & 0x3F);
    // Example: code point 0x1F600 gives 0x7D + 0xD7C0 = 0xD83D here and 0x200 + 0xDC00 = 0xDE00
    // below.
    dest[index] = (char) ((codepoint >>> 10) + 0xD7C0);
    dest[index + 1] =
        (char) ((codepoint & 0x3FF) + 0xDC00);
  }

  static void b(
      byte b1, byte b2, byte b3, char[] dest, int index) throws K0 {
    // After E0, a second byte below A0 is overlong. After ED, A0 or above would encode a
    // surrogate.
    if (l(b2)
        || (b1 == (byte) 0xE0 && b2 < (byte) 0xA0)
        || (b1 == (byte) 0xED && b2 >= (byte) 0xA0)
        || l(b3)) {
      throw K0.i();
    }
    dest[index] = (char) (((b1 & 0x0F) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F));
  }

  static void c(byte b1, byte b2, char[] dest, int index)
      throws K0 {
    // Lead bytes C0 and C1 would only give overlong two-byte forms.
    if (b1 < (byte) 0xC2 || l(b2)) {
      throw K0.i();
    }
    dest[index] = (char) (((b1 & 0x1F) << 6) | (b2 & 0x3F));
  }

  static void d(byte b1, char[] dest, int index) {
    dest[index] = (char) b1;
  }

  static boolean i(byte b) {
    return b >= 0;
  }

  /**
   * Signed comparison: true only for bytes 0x80 through 0xDF.
   */
  static boolean j(byte b) {
    return b < (byte) 0xE0;
  }

  static boolean k(byte b) {
    return b < (byte) 0xF0;
  }

  /**
   * True for every byte outside the continuation range 0x80 through 0xBF.
   */
  private static boolean l(byte b) {
    return b > (byte) 0xBF;
  }
}
