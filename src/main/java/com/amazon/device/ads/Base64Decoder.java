/*
 * Decodes standard Base64 text (A-Z, a-z, 0-9, '+', '/') into bytes by hand, sizing the output
 * from the input length and the first '=' and then packing each 6-bit character value into the
 * output bits.
 */
package com.amazon.device.ads;

class Base64Decoder {
    Base64Decoder() {
    }

    public static byte[] decode(String encoded) {
        if (!StreamUtils.isNullOrWhiteSpace(encoded)) {
            // For example, 8 characters with no '=' give (11/4)*3 = 6 bytes, while 4 characters
            // with '=' at index 3 give 3 - 1 = 2.
            int decodedLength = decodedLength(encoded);
            if (decodedLength > 0) {
                byte[] bytes = new byte[decodedLength];
                String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
                int byteIndex = 0;
                for (int charIndex = 0; charIndex < encoded.length() && byteIndex < decodedLength; charIndex++) {
                    // Position of the character within its 4-character group
                    int position = charIndex % 4;
                    // A group is started only when four characters remain, so a trailing partial
                    // group ends decoding.
                    if (position != 0 || encoded.length() >= charIndex + 4) {
                        // Each character carries 6 bits: the first fills the top six bits of a
                        // byte, the second adds two bits and starts the next byte with four, the
                        // third adds four and starts the next with two, and the fourth adds its
                        // last six.
                        int indexOf = alphabet.indexOf(encoded.charAt(charIndex));
                        // Any character outside the alphabet, '=' included, stops the loop and the
                        // bytes filled so far are returned.
                        if (indexOf == -1) {
                            break;
                        } else if (position != 0) {
                            if (position != 1) {
                                if (position != 2) {
                                    if (position == 3) {
                                        int next = byteIndex + 1;
                                        bytes[byteIndex] = (byte) ((indexOf & 63) | bytes[byteIndex]);
                                        byteIndex = next;
                                    }
                                } else {
                                    int next = byteIndex + 1;
                                    bytes[byteIndex] = (byte) (bytes[byteIndex] | ((indexOf >> 2) & 15));
                                    if (next < decodedLength) {
                                        bytes[next] = (byte) (indexOf << 6);
                                    }
                                    byteIndex = next;
                                }
                            } else {
                                int next = byteIndex + 1;
                                bytes[byteIndex] = (byte) (((indexOf >> 4) & 3) | bytes[byteIndex]);
                                if (next < decodedLength) {
                                    bytes[next] = (byte) (indexOf << 4);
                                }
                                byteIndex = next;
                            }
                        } else {
                            bytes[byteIndex] = (byte) (indexOf << 2);
                        }
                    } else {
                        break;
                    }
                }
                return bytes;
            }
            // Thrown when padding leaves a computed length of zero or less.
            throw new IllegalArgumentException("Encoded String decodes to zero bytes");
        }
        throw new IllegalArgumentException("Encoded String must not be null or white space");
    }

    private static int decodedLength(String encoded) {
        int indexOf = encoded.indexOf("=");
        return ((((encoded.length() + 3) / 4) * 3) - (indexOf > -1 ? encoded.length() - indexOf : 0));
    }
}
