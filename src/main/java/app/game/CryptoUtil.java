/*
 * Encrypts and decrypts strings with AES under a key made from a password's MD5 digest, and
 * converts between byte arrays and uppercase hex text. encrypt turns the password into a key
 * through deriveKey, encrypts the plaintext bytes with aesEncrypt and hex-encodes the result with
 * bytesToHex. decrypt runs the same key derivation, then hexToBytes, aesDecrypt and a String built
 * from the decrypted bytes. Both directions use the platform default charset, so text only decodes
 * to the same characters under the charset it was encrypted with.
 */
package app.game;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static void appendHexByte(StringBuffer sb, byte b) {
        // Shift and mask pick the high nibble, then the low one; the mask discards sign extension,
        // so byte 0xFF (-1) becomes "FF" and 0x3C becomes "3C".
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 15));
        sb.append("0123456789ABCDEF".charAt(b & 15));
    }

    private static byte[] aesDecrypt(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        // The bare "AES" name leaves mode and padding to the provider's default; aesEncrypt uses
        // the same name, so both directions get the same transformation.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(data);
    }

    private static byte[] aesEncrypt(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher.doFinal(data);
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(stringBuffer, bytes[i]);
        }
        return stringBuffer.toString();
    }

    public static String decrypt(String password, String hexData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new String(aesDecrypt(deriveKey(password.getBytes()), hexToBytes(hexData)));
    }

    // The MD5 digest of the password serves as the AES key.
    private static byte[] deriveKey(byte[] password) throws NoSuchAlgorithmException {
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the password's length.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(password), "AES").getEncoded();
    }

    public static String encrypt(String password, String plainText) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return bytesToHex(aesEncrypt(deriveKey(password.getBytes()), plainText.getBytes()));
    }

    public static byte[] hexToBytes(String hex) {
        // Each pair of characters becomes one byte: "FF" parses to 255 and byteValue wraps it to
        // -1. An odd trailing character is dropped, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int offset = i * 2;
            bytes[i] = Integer.valueOf(hex.substring(offset, offset + 2), 16).byteValue();
        }
        return bytes;
    }
}
