/*
 * Decrypts AES-GCM data. The raw key bytes are wrapped as an AES key and the nonce length is
 * checked. The whole message, whose 128-bit authentication tag sits at its end, is then decrypted
 * in one doFinal call.
 */
package com.zenvoria.team.sdk.utils;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmCrypto {
    public static final String KEY_NAME = "key";
    public static final int NONCE_LENGTH_LIMIT = 16;

    public AesGcmCrypto() {
        // Only the static methods are meant to be used; any construction throws.
        throw new AssertionError(); // Do not instantiate this class.
    }


    public static SecretKey createAesKey(byte[] aesKey, byte[] nonce) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKey tmp = new SecretKeySpec(aesKey, "AES");
        return tmp;
    }

    public static byte[] decrypt(byte[] keys, byte[] msg, byte[] nonce) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidKeySpecException, NoSuchProviderException {
        ByteBuffer buf = ByteBuffer.wrap(msg);
        // The accepted nonce lengths are 12 to 15 bytes inclusive; anything else is rejected
        // before any key or cipher work.
        if (nonce.length < 12 || nonce.length >= NONCE_LENGTH_LIMIT) {
            throw new IllegalArgumentException("Nonce size is incorrect. Make sure that the incoming data is an AES encrypted file.");
        }


        // Prepare key.
        SecretKey key = createAesKey(keys, nonce);

        // Copies every remaining byte of the message, which is the whole array because the buffer
        // was just wrapped.
        byte[] encrypted = new byte[buf.remaining()];
        buf.get(encrypted);

        final Cipher cipher;
        cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128/*bit*/, nonce));

        // doFinal checks the GCM tag and throws an AEADBadTagException, a BadPaddingException, if
        // key, nonce or data do not match. Otherwise it returns the decrypted plaintext.
        byte[] cipherText = cipher.doFinal(encrypted);
        return cipherText;
    }
}
