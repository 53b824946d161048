/*
 * Encodes bytes to standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) and decodes it
 * back, using two lookup tables built once in the static initializer. encode walks the input in
 * 3-byte groups, writing 4 characters for each, then pads a 1- or 2-byte remainder. decode first
 * strips spaces, tabs, CR and LF, and requires a multiple of 4 characters. It returns null on any
 * invalid character, misplaced padding, or nonzero leftover bits in a padded tail. Both methods
 * return null for null input and an empty result for empty input.
 */
package com.pridevio;

import java.util.Arrays;

public final class Base64 {
    /**
     * Bits per input group: 3 bytes give 24 bits, which map to 4 six-bit characters.
     */
    public static final int BLOCK_BITS = 24;
    public static final int BYTE_BITS = 8;
    /**
     * Mask for a byte's sign bit; when it is set, an arithmetic right shift fills the top with
     * ones.
     */
    public static final int BYTE_HIGH_BIT = -128;
    public static final int DOUBLE_BYTE_BITS = 16;
    public static final int FOUR_BYTE = 4;
    public static final byte[] DECODE_TABLE = new byte[128];
    public static final char[] ENCODE_TABLE = new char[64];
    public static final int ASCII_LIMIT = 128;
    public static final int ENCODE_TABLE_SIZE = 64;
    public static final char PAD_CHAR = '=';
    public static final boolean DEBUG = false;

    /**
     * True only for the 64 alphabet characters. '=' has table entry -1, and chars at or above 128
     * fail the range check before the table is indexed.
     */
    public static boolean isBase64Char(char c) {
        return c < ASCII_LIMIT && DECODE_TABLE[c] != -1;
    }

    public static String encode(byte[] data) {
        int highBits;
        int midBits;
        if (data == null) {
            return null;
        }
        int bitCount = data.length * BYTE_BITS;
        if (bitCount == 0) {
            return "";
        }
        int remainderBits = bitCount % BLOCK_BITS;
        int groupCount = bitCount / BLOCK_BITS;
        // Output size example: 4 bytes give 32 bits, which is one full group plus 8 leftover bits,
        // so 2 blocks of 4 characters, the last ending in '=='.
        char[] out = new char[(remainderBits != 0 ? groupCount + 1 : groupCount) * 4];
        int group = 0;
        int inIndex = 0;
        int outIndex = 0;
        while (group < groupCount) {
            byte b1 = data[inIndex];
            int thirdIndex = inIndex + 2;
            byte b2 = data[inIndex + 1];
            inIndex += 3;
            byte b3 = data[thirdIndex];
            // low4 and low2 are the bits of b2 and b1 that spill into the next character.
            byte low4 = (byte) (b2 & 15);
            byte low2 = (byte) (b1 & 3);
            // Shift as unsigned: negative bytes have their sign-extended bits cleared
            byte value1 = (b1 & BYTE_HIGH_BIT) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            // For b = -1, (b >> 2) stays -1, and XOR with 192 plus the byte cast leaves 63, the
            // value an unsigned shift gives. 240 and 252 do the same for shifts of 4 and 6.
            byte value2 = (b2 & BYTE_HIGH_BIT) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            byte value3 = (b3 & BYTE_HIGH_BIT) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 252);
            int next = outIndex + 1;
            // Example: "Man" is bytes 77, 97, 110. That gives 77 >> 2 = 19 ('T'), 6 | (1 << 4) =
            // 22 ('W'), (1 << 2) | 1 = 5 ('F') and 110 & 63 = 46 ('u'), so the output is "TWFu".
            out[outIndex] = ENCODE_TABLE[value1];
            out[next] = ENCODE_TABLE[value2 | (low2 << 4)];
            out[next + 1] = ENCODE_TABLE[(low4 << 2) | value3];
            out[next + 2] = ENCODE_TABLE[b3 & 63];
            group++;
            outIndex = next + 3;
        }
        // One leftover byte gives its top 6 bits, then its low 2 bits shifted up, then two pads.
        if (remainderBits == BYTE_BITS) {
            byte b1 = data[inIndex];
            byte low2 = (byte) (b1 & 3);
            highBits = (b1 & BYTE_HIGH_BIT) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192;
            int next = outIndex + 1;
            out[outIndex] = ENCODE_TABLE[(byte) highBits];
            out[next] = ENCODE_TABLE[low2 << 4];
            out[next + 1] = PAD_CHAR;
            out[next + 2] = PAD_CHAR;
        } else if (remainderBits == DOUBLE_BYTE_BITS) {
            byte b1 = data[inIndex];
            byte b2 = data[inIndex + 1];
            byte low4 = (byte) (b2 & 15);
            byte low2 = (byte) (b1 & 3);
            highBits = (b1 & BYTE_HIGH_BIT) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192;
            midBits = (b2 & BYTE_HIGH_BIT) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240;
            int next = outIndex + 1;
            out[outIndex] = ENCODE_TABLE[(byte) highBits];
            out[next] = ENCODE_TABLE[(byte) midBits | (low2 << 4)];
            out[next + 1] = ENCODE_TABLE[low4 << 2];
            out[next + 2] = PAD_CHAR;
        }
        return new String(out);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        // toCharArray returns a copy, so stripping whitespace in place leaves the caller's string
        // unchanged.
        char[] chars = encoded.toCharArray();
        int length = removeWhitespace(chars);
        // The length is counted after whitespace is stripped. Padded input must still be a
        // multiple of 4, so "TQ=" yields null.
        if (length % FOUR_BYTE != 0) {
            return null;
        }
        int quadCount = length / FOUR_BYTE;
        if (quadCount == 0) {
            // Empty or whitespace-only input decodes to an empty array.
            return new byte[0];
        }
        byte[] decoded = new byte[quadCount * 3];
        int quad = 0;
        int charIndex = 0;
        // Every quad except the last must hold four alphabet characters. An '=' here fails
        // isBase64Char and makes the result null.
        while (quad < quadCount - 1) {
            char c1 = chars[charIndex];
            if (!isBase64Char(c1)) {
                return null;
            }
            char c2 = chars[charIndex + 1];
            if (!isBase64Char(c2)) {
                return null;
            }
            char c3 = chars[charIndex + 2];
            if (!isBase64Char(c3)) {
                return null;
            }
            char c4 = chars[charIndex + 3];
            if (!isBase64Char(c4)) {
                return null;
            }
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            int nextCharIndex = charIndex + 4;
            int outIndex = quad * 3;
            // Reassembles 24 bits: six from b1 and two from b2, then four from b2 and four from
            // b3, then two from b3 and six from b4. The byte casts drop any higher bits.
            decoded[outIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            decoded[outIndex + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decoded[outIndex + 2] = (byte) (b4 | (b3 << 6));
            quad++;
            charIndex = nextCharIndex;
        }
        char c1 = chars[charIndex];
        if (!isBase64Char(c1)) {
            return null;
        }
        char c2 = chars[charIndex + 1];
        if (!isBase64Char(c2)) {
            return null;
        }
        byte b1 = DECODE_TABLE[c1];
        byte b2 = DECODE_TABLE[c2];
        char c3 = chars[charIndex + 2];
        char c4 = chars[charIndex + 3];
        int tailIndex = quad * 3;
        // The last quad decides the output length: no padding keeps all three bytes, '==' keeps
        // one, and one trailing '=' keeps two.
        if (isBase64Char(c3) && isBase64Char(c4)) {
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            decoded[tailIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            decoded[tailIndex + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decoded[tailIndex + 2] = (byte) (b4 | (b3 << 6));
            return decoded;
        } else if (isPad(c3) && isPad(c4)) {
            // With '==' only 8 of the 12 bits are data, so b2's low 4 bits must be zero. For
            // "TQ==", b1 = 19 and b2 = 16, giving (19 << 2) | (16 >> 4) = 77.
            if ((b2 & 15) != 0) {
                return null;
            }
            byte[] oneByteTail = new byte[tailIndex + 1];
            System.arraycopy(decoded, 0, oneByteTail, 0, tailIndex);
            oneByteTail[tailIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            return oneByteTail;
        } else if (isPad(c3) || !isPad(c4) || !isBase64Char(c3)) {
            return null;
        } else {
            byte b3 = DECODE_TABLE[c3];
            // With one pad only 16 of the 18 bits are data, so b3's low 2 bits must be zero.
            if ((b3 & 3) != 0) {
                return null;
            }
            byte[] twoByteTail = new byte[tailIndex + 2];
            System.arraycopy(decoded, 0, twoByteTail, 0, tailIndex);
            twoByteTail[tailIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            twoByteTail[tailIndex + 1] = (byte) ((((b2 & 15) << 4) | ((b3 >> 2) & 15)) & 255);
            return twoByteTail;
        }
    }

    /**
     * Compacts the array in place and returns the kept length, or 0 for null. Slots from that
     * length onward hold stale characters and must be ignored.
     */
    public static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int length = chars.length;
        int readIndex = 0;
        int writeIndex = 0;
        while (readIndex < length) {
            if (!isWhitespace(chars[readIndex])) {
                chars[writeIndex] = chars[readIndex];
                writeIndex++;
            }
            readIndex++;
        }
        return writeIndex;
    }

    public static boolean isPad(char c) {
        return c == PAD_CHAR;
    }

    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    static {
        // -1 marks characters outside the alphabet. The loops map ASCII 'A'–'Z' to 0–25, 'a'–'z'
        // to 26–51 (i - 71), '0'–'9' to 52–61 (i + 4), '+' to 62 and '/' to 63.
        Arrays.fill(DECODE_TABLE, (byte) -1);
        for (int i = 65; i <= 90; i++) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (int i = 97; i <= 122; i++) {
            DECODE_TABLE[i] = (byte) (i - 71);
        }
        for (int i = 48; i <= 57; i++) {
            DECODE_TABLE[i] = (byte) (i + 4);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        // ENCODE_TABLE is the inverse mapping, so ENCODE_TABLE[DECODE_TABLE[c]] == c for each
        // alphabet character.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (i + 65);
        }
        int index = 26;
        int offset = 0;
        while (index <= 51) {
            ENCODE_TABLE[index] = (char) (offset + 97);
            index++;
            offset++;
        }
        int digitIndex = 52;
        int digit = 0;
        while (digitIndex <= 61) {
            ENCODE_TABLE[digitIndex] = (char) (digit + 48);
            digitIndex++;
            digit++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
