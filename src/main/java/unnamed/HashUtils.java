package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class for calculating digests.
 */
public final class HashUtils {

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Calculates the digest of the given string using the given algorithm.
     * 
     * @param string
     *            String to use for calculation of the digest.
     * @param algorithm
     *            The algorithm to use for calculation of the digest.
     * @return Digest of the given string.
     */
    public static byte[] computeDigest(String string, String algorithm) {
        byte[] digest = null;
        if (string != null) {
            try {
                final MessageDigest digester = MessageDigest.getInstance(algorithm);
                digester.update(string.getBytes(DEFAULT_CHARSET));
                digest = digester.digest();
            } catch (NoSuchAlgorithmException e) {
                Log.e("Hashing", "Encryption algorithm not found.");
            } catch (UnsupportedEncodingException e) {
                Log.e("Hashing", "Can't convert input to UTF-8.");
            }
        }
        return digest;
    }

}
