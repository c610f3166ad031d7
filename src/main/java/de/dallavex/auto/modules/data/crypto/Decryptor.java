/*
 * Computes a SHA-256 digest of a key string, hashing its bytes in the platform default charset and
 * returning the raw 32-byte result.
 */
package de.dallavex.auto.modules.data.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Decryptor {

    private static byte[] getHash(String apiKey) {

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.reset();

        return digest.digest(apiKey.getBytes());
    }
}
