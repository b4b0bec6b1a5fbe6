/*
 * Turns a string into a lowercase hex MD5 digest, and MD5D hashes that hex text a second time.
 */
package com.drarivan.eyecar.DataCenter;

import java.security.MessageDigest;
import java.util.Locale;

public class MD5Util {
    private static final String TAG = "MD5Util";
    public static String MD5(String pwd) {
        try {
            // getBytes uses the platform's default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] content = pwd.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(content);
            StringBuffer hex = new StringBuffer();
            byte[] res = md5.digest();
            for (int k=0; k<res.length; ++k) {
                // Masking with 0xff turns a negative byte into 0–255, and %02x keeps its leading
                // zero, so the result is always 32 characters.
                int digit = res[k] & 0xff;
                hex.append(String.format(Locale.ENGLISH, "%02x", digit));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The second pass hashes the 32-character lowercase hex text of the first digest, not its raw
     * bytes.
     */
    public static String MD5D(String pwd) {
        String pwdd5 = MD5(pwd);
        return MD5(pwdd5);
    }
}
