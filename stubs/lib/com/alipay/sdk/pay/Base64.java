/*
 * Stand-in for the Alipay SDK demo helper com.alipay.sdk.pay.Base64: Base64 encoding of the RSA
 * signature and decoding of the PKCS8 private key (line breaks and spaces in the key are skipped).
 */
package com.alipay.sdk.pay;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Returns null when the text is not Base64. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
