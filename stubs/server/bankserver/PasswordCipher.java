// Part of the bank server's stand-in: reverses the SIP cryptor stand-in (com.lorvatix.mobile.sipcryptor.SipCryptorJni).
package bankserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录密码解密(enctyp=0)
 */
public class PasswordCipher {

    /** 与客户端加密器公钥(索引0)配对的RSA私钥(PKCS#8, Base64) */
    private static final String PRIVATE_KEY =
            "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDjGQKhj1+LLkjPuizb/uOv8eG6" +
            "buhNKn40/rWXvCuhD/qs/lCe4ZWumDqKhrlobVXf/jd+q+hVXPHK72M5785DjI74K42vv0jJusaM" +
            "kLY2aTCMF5dnNLeMimGIgx1YAiUt4HDALTD+8oLxbyNeO701LyGfdPN1sAPdv6DEa4JNtRJMUZRe" +
            "E8wfd+5qKDgP320n4+2hE0lXjpg6KehdnHTPe6XxyVd2NMY3KZSXRHgnWSURljN9A3+54T91gfc4" +
            "jS4uXWZ8X1skuFB72pZ+m1vvsZz+yWHAKc/9DJ05tpJLM3q2ADohaKl4ha5K6tp7dgLYPUhjDIij" +
            "SwsrR3pK5ruZAgMBAAECgf9Z9yPTsmNnVS6txv4pKRDfjYifEtDJwSETstQTCGNAVdQ43tw8FPdM" +
            "niyS3vcUfOadlgLmFl7ex7NXcakdiqLBSoMDougTzPOeTHUxD83KQGG7HfLHhVrcPPXmiWABPYL9" +
            "FFeWdPterzQF8Wv8KNkL+LVD4PuR4+j5hVtrH4FqG/0eMRXLnl3P4TmcLQV/eDMW1uvJr3toRPS4" +
            "vulLRhrrB1saC/maHC2HlbIeHsdD16Qw6cr6Fa3EkaXVgH2oFxXt7x9HYuvg1npYP9wWg+HNZMXk" +
            "k5mvvbbnT+ynafSfWUd8xb8BnHux2ZIvbuqNSaQW/nmXtHYnTesmO9N5CD0CgYEA93WSaffrMa83" +
            "h7vc7ofXMdzjsE2QUXm9keVH+I8IV2sona0IqzDAjOqqKTWQFasBLPs+ZjTYcT0/OqoyXTg6ar8e" +
            "6WMYjwqxNvaIc7ZN9YqB3dx+PexzJcPT5yls1uYCGY9hU3E0xO3G1x80xIAhIiW47nwSunhOc94S" +
            "a7TZ8W0CgYEA6u+Il5rdGT8J03WJ2dDWTNB6AhsUD9KqCKsJ/StMN9UoD00zwLiDSz82swWdFmrK" +
            "N4eV5YobhKguiY/S4ixK//eA1H0sNT3DupyEUKESXc+PekGYW1PMXvj/Fn2ovuEqDg3g/mK7YwiJ" +
            "lNIXA0w5QVkyXDUxn2fy8XMbdLekw10CgYBBjoI1VJqYVQTvDpPfFVmrOguP31yGWSwhhI5miO36" +
            "ysa9zuNnBslcC6b8t9XuB5mOIxlK1mEozsL7da9WBtljAjLcPYZ6DqkYGIPZs8g/bmwtLIa9PPDc" +
            "Zl6y9MSCwfh4cQWlp24FZcCxqPC/xfoBI+E0POZxRAH0rDZRFl5OmQKBgQCL3R6MYv3N0eGfqhHv" +
            "QozSHisEpepDoT7o+ipwNh6h/pxiv6tXyIEhgvili2oBtoG8nVN328iWKSnLa3w4efYMfOSNnBd9" +
            "es/TgOqktb+habgZKIPzmufIgqQaV6TmPlYzF8AisdStGKAPoSNiKzbK2LdKfcCVDeVsKQLncYz9" +
            "YQKBgQCjA1NSI8y0IVT+ojVke/OUxr6lfpm57TayuaySIFIFqTJLpbt3ww4FUAI6wdDx5P7zpxyl" +
            "Q4qh3MwbH+E+/MCyhofkHAs6clRXUAeFr0JVRuWz9TTEhIZNZO+eRVIM86NmKDRMs1pjMklb+vjN" +
            "mYg5PA8QbfQ5ahdXLHqFhr0mEw==";

    /**
     * @param password 密码密文: Base64(iv[12] ‖ AES-256-GCM密文及128位标签)
     * @param enrandom 客户端随机数密文: Base64(RSA-OAEP(SHA-256, MGF1-SHA-256))
     * @param random   为该randomid发出的服务端随机数
     * @return 密码明文; 无法解密时返回null
     */
    public static String decrypt(String password, String enrandom, String random) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
            rsa.init(Cipher.DECRYPT_MODE, key, new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
            byte[] clientRandom = rsa.doFinal(Base64.getDecoder().decode(enrandom));

            // 客户端收到的是Base64(random的UTF-8字节), 解码后即这些字节
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(random.getBytes(StandardCharsets.UTF_8));
            sha.update(clientRandom);

            byte[] data = Base64.getDecoder().decode(password);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha.digest(), "AES"),
                    new GCMParameterSpec(128, data, 0, 12));
            return new String(aes.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
