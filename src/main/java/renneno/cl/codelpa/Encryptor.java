package renneno.cl.codelpa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 Utility class used to encrypt strings (md5).
 */
final class Encryptor
{
    //<editor-fold desc="Class constants and attributes">
    private static final String TAG = "Encryptor";

    //</editor-fold>

    //<editor-fold desc="Constructor">
    private Encryptor()
    {
        // Prevent instantiation of this class;
        // only static methods should be used.
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    static String md5(String password)
    {
        String hash = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : digest.digest()) {
                String tmp = Integer.toHexString(0xFF & aMessageDigest);
                while (tmp.length() < 2)
                    tmp = "0" + tmp;
                hexString.append(tmp);
            }
            hash = hexString.toString();
        } catch (NoSuchAlgorithmException ex)
        {
            ex.printStackTrace();
        }
        return hash;
    }
    //</editor-fold>
}
