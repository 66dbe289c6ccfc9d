/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding. A key built from a fixed
 * string and a fixed eight-byte IV are used in both directions, so decrypt only reverses output
 * produced by encrypt. EncodeUtils turns the ciphertext bytes into text and back.
 */
package com.base.utils;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    private static byte[] ivBytes = new byte[8];

    static {
        ivBytes[0] = (byte) 1;
        ivBytes[1] = (byte) 2;
        ivBytes[2] = (byte) 3;
        ivBytes[3] = (byte) 4;
        ivBytes[4] = (byte) 5;
        ivBytes[5] = (byte) 6;
        ivBytes[6] = (byte) 7;
        ivBytes[7] = (byte) 8;
    }

    public static String encrypt(int n) throws Exception {
        // Encrypts the decimal form of the number, e.g. 42 becomes "42".
        return encrypt(String.valueOf(n));
    }

    public static String encrypt(String data) throws Exception {
        try {
            DESKeySpec dks = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes());
            SecretKeyFactory desKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = desKeyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            // getBytes here and new String in decrypt both use the platform default charset, so
            // text only round-trips when both sides share that default.
            return EncodeUtils.encode(cipher.doFinal(data.getBytes()));
        } catch (Exception e) {
            // Any failure, such as a bad key spec or a missing algorithm, is rethrown wrapped in a
            // plain Exception.
            throw new Exception(e);
        }
    }

    public static String decrypt(String data) throws Exception {
        try {
            byte[] bytes = EncodeUtils.decode(data);
            DESKeySpec dks = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes());
            SecretKeyFactory desKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = desKeyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
            // doFinal throws when the input length is not a multiple of the eight-byte DES block
            // or the padding does not check out, and that surfaces as the wrapped Exception.
            byte[] decryptedData = cipher.doFinal(bytes);
            return new String(decryptedData);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

}
