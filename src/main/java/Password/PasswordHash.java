package Password;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

// user.pswd keeps a salted PBKDF2 hash of the password: "pbkdf2$<salt>$<hash>", both Base64.
public class PasswordHash {

    /**
     * The count is not part of the stored string, so changing it makes every existing hash fail to
     * match.
     */
    private static final int ITERATIONS = 210000;

    public static String hash(String pswd) throws Exception {
        // A fresh 16-byte salt per call makes the same password hash to a different string each
        // time.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return "pbkdf2$" + Base64.getEncoder().encodeToString(salt) + "$" + Base64.getEncoder().encodeToString(derive(pswd, salt));
    }

    // True when pswd is the stored password; a row saved before passwords were hashed holds it as it is.
    public static boolean matches(String pswd, String stored) throws Exception {
        // A null stored value becomes "null" and reaches the plain comparison, where it never
        // equals pswd.
        String[] p = String.valueOf(stored).split("\\$");
        if (p.length != 3 || !p[0].equals("pbkdf2")) {
            return pswd.equals(stored);
        }
        return MessageDigest.isEqual(derive(pswd, Base64.getDecoder().decode(p[1])), Base64.getDecoder().decode(p[2]));
    }

    private static byte[] derive(String pswd, byte[] salt) throws Exception {
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(pswd.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
    }
}
