/*
 * Turns strings into Base64 AES ciphertext and back. Both directions build the same key from
 * generateKey, so decryptData only restores text written by encryptData. Errors from doFinal are
 * logged and an empty string is returned, while exceptions from cipher setup pass to the caller.
 */
package com.dl.vw.vwdriverapp.util.sqlite;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptDataUtil {

    /**
     * A bare algorithm name leaves the mode and padding to the provider's default.
     */
    private static String AES = "AES";

    public static String encryptData(String data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec key = generateKey();
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        byte[] encyrptedData = null;
        try {
            // getBytes() uses the platform default charset, which new String in decryptData also
            // uses, so a round trip on one device keeps the text.
            encyrptedData = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(encyrptedData, Base64.DEFAULT);
        } catch (BadPaddingException e) {
            Log.e("Exception : ", e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e("Exception : ", e.getMessage());
        }
        return "";
    }

    public static String decryptData(String data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException  {
        SecretKeySpec key = generateKey();
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, key);
        try {
            // The Base64 is undone before decrypting. Corrupted text, or ciphertext made with
            // another key, can fail with BadPaddingException, which is handled below.
            byte[] decryptedData = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(decryptedData);
        } catch (BadPaddingException e) {
            Log.e("Exception : ", e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e("Exception : ", e.getMessage());
        }
        return "";
    }

    /**
     * Hashes the fixed string below with SHA-256, giving a 32-byte value that is used as an
     * AES-256 key; the same bytes come out on every call. Returns null if SHA-256 or UTF-8 is
     * unavailable.
     */
    private static SecretKeySpec generateKey() {
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA-256");
            String secretKey = "secretKey";
            byte[] key = secretKey.getBytes("UTF-8");
            sha.update(key, 0, key.length);
            byte[] secretKeyValue = sha.digest();
            return new SecretKeySpec(secretKeyValue, "AES");
        } catch (NoSuchAlgorithmException e) {
            Log.e("Exception : ", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception : ", e.getMessage());
        }
        return null;
    }
}
