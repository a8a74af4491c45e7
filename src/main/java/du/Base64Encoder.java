/*
 * Standard Base64 encoding with the A–Z, a–z, 0–9, '+', '/' alphabet and '=' padding. A static
 * block fills the 64-entry encode table and a 128-entry reverse table. encode(String) turns the
 * string into bytes and hands them to the array encoder.
 */
package du;

public final class Base64Encoder
{
  private static final byte[] DECODE_TABLE;
  private static final char[] ENCODE_TABLE = new char[64];
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  static
  {
    int i = 0;
    for (char c = 'A'; c <= 'Z'; c = (char)(c + '\001'))
      ENCODE_TABLE[(i++)] = c;
    for (char c = 'a'; c <= 'z'; c = (char)(c + '\001'))
      ENCODE_TABLE[(i++)] = c;
    for (char c = '0'; c <= '9'; c = (char)(c + '\001'))
      ENCODE_TABLE[(i++)] = c;
    ENCODE_TABLE[i] = '+';
    ENCODE_TABLE[(i + 1)] = '/';
    // Reverse table: each ASCII code maps to its 6-bit value, and any character outside the
    // alphabet maps to -1.
    DECODE_TABLE = new byte[128];
    for (i = 0; i < DECODE_TABLE.length; i++)
      DECODE_TABLE[i] = -1;
    for (i = 0; i < 64; i++)
      DECODE_TABLE[ENCODE_TABLE[i]] = (byte)i;
  }

  public static String encode(String s) {
    // getBytes() uses the platform default charset, so non-ASCII text can encode differently
    // across systems.
    byte[] bytes = s.getBytes();
    return new String(encode(bytes, 0, bytes.length));
  }

  private static char[] encode(byte[] in, int offset, int length)
  {
    // number of output characters that carry data; the rest is '=' padding
    int dataLength = (length * 4 + 2) / 3;
    // Output is rounded up to whole 4-character groups: 1 byte gives 2 data characters in 4, 2
    // bytes give 3 in 4, 3 bytes give 4.
    char[] out = new char[(length + 2) / 3 * 4];

    int end = offset + length;
    int ip = offset;
    int op = 0;

    while (ip < end)
    {
      int b0 = in[ip++] & 0xFF;
      int b1 = ip < end ? in[ip++] & 0xFF : 0;
      int b2 = ip < end ? in[ip++] & 0xFF : 0;

      int o0 = b0 >>> 2;
      int o1 = (b0 & 0x3) << 4 | b1 >>> 4;
      int o2 = (b1 & 0xF) << 2 | b2 >>> 6;
      int o3 = b2 & 0x3F;

      out[op++] = ENCODE_TABLE[o0];
      out[op++] = ENCODE_TABLE[o1];
      // Positions at or past dataLength become '=', e.g. "M" (77) gives indices 19 and 16, which
      // encode as "TQ==".
      out[op] = op < dataLength ? ENCODE_TABLE[o2] : '=';
      op++;
      out[op] = op < dataLength ? ENCODE_TABLE[o3] : '=';
      op++;
    }
    return out;
  }
}
