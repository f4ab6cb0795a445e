// Stands in for the native SIP cryptor (com.lorvatix.mobile.sipcryptor, a JNI library), not available here.
package com.lorvatix.mobile.sipcryptor;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密(纯JDK实现, 测试服务端的bankserver.PasswordCipher可解密):
 * 客户端随机数 rc = 16个随机字节, 密钥 k = SHA-256(服务端随机数 ‖ rc);
 * 密码密文 = iv[12] ‖ AES-256-GCM(k, iv, 128位标签, UTF-8密码), 类型2为Base64(无换行), 类型1为小写十六进制;
 * 随机数密文 = Base64(RSA/ECB/OAEP(SHA-256, MGF1-SHA-256)(公钥, rc)).
 */
public class SipCryptorJni {

    /** 参数错误或句柄无效 */
    private static final int E_INVALIDARG = 0x80070057;
    /** 其他错误 */
    private static final int E_FAIL = 0x80004005;

    /** 加密客户端随机数用的RSA公钥(X.509, Base64), 下标即密钥索引; 私钥只在服务端 */
    private static final String[] PUBLIC_KEYS = {
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4xkCoY9fiy5Iz7os2/7jr/Hhum7oTSp+" +
            "NP61l7wroQ/6rP5QnuGVrpg6ioa5aG1V3/43fqvoVVzxyu9jOe/OQ4yO+CuNr79IybrGjJC2Nmkw" +
            "jBeXZzS3jIphiIMdWAIlLeBwwC0w/vKC8W8jXju9NS8hn3TzdbAD3b+gxGuCTbUSTFGUXhPMH3fu" +
            "aig4D99tJ+PtoRNJV46YOinoXZx0z3ul8clXdjTGNymUl0R4J1klEZYzfQN/ueE/dYH3OI0uLl1m" +
            "fF9bJLhQe9qWfptb77Gc/slhwCnP/QydObaSSzN6tgA6IWipeIWuSurae3YC2D1IYwyIo0sLK0d6" +
            "Sua7mQIDAQAB"
    };

    private static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1",
            MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong lastHandle = new AtomicLong();
    private static final Map<Long, Session> sessions = new ConcurrentHashMap<>();

    private static class Session {
        final List<String> input = new ArrayList<>();
        byte[] serverRandom;
        byte[] clientRandom;
        int keyIndex = 0;

        String inputText() {
            StringBuilder text = new StringBuilder();
            for (String s : input) {
                text.append(s);
            }
            return text.toString();
        }
    }

    static long newHandle() {
        long handle = lastHandle.incrementAndGet();
        sessions.put(handle, new Session());
        return handle;
    }

    private static JniResult ok(String s, boolean b) {
        return new JniResult(0, s, b);
    }

    private static JniResult error(int code) {
        return new JniResult(code, null, false);
    }

    /** 服务端随机数为Base64, 忽略其中的空白(Base64.DEFAULT带换行) */
    public static JniResult SetServerRandom(long handle, String random) {
        Session c = sessions.get(handle);
        String text = random == null ? "" : random.replaceAll("\\s", "");
        if (c == null || text.isEmpty()) {
            return error(E_INVALIDARG);
        }
        try {
            c.serverRandom = Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return error(E_INVALIDARG);
        }
        c.clientRandom = null;
        return ok(null, false);
    }

    /** 只检查正则能否编译, 加密时不校验 */
    public static JniResult SetMatchReg(long handle, String regex) {
        if (!sessions.containsKey(handle) || regex == null) {
            return error(E_INVALIDARG);
        }
        try {
            Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            return error(E_INVALIDARG);
        }
        return ok(null, false);
    }

    public static JniResult CheckCharactersMatchReg(long handle, String regex) {
        Session c = sessions.get(handle);
        if (c == null || regex == null) {
            return error(E_INVALIDARG);
        }
        try {
            return ok(null, Pattern.matches(regex, c.inputText()));
        } catch (PatternSyntaxException e) {
            return error(E_INVALIDARG);
        }
    }

    public static JniResult InsertCharacter(long handle, String chars) {
        Session c = sessions.get(handle);
        if (c == null || chars == null) {
            return error(E_INVALIDARG);
        }
        c.input.add(chars);
        return ok(null, false);
    }

    public static JniResult DeleteCharacter(long handle) {
        Session c = sessions.get(handle);
        if (c == null) {
            return error(E_INVALIDARG);
        }
        if (c.input.isEmpty()) {
            return error(E_FAIL);
        }
        c.input.remove(c.input.size() - 1);
        return ok(null, false);
    }

    public static JniResult ClearAllCharacters(long handle) {
        Session c = sessions.get(handle);
        if (c == null) {
            return error(E_INVALIDARG);
        }
        c.input.clear();
        return ok(null, false);
    }

    public static JniResult SetPublicKeyToEncrypt(long handle, int index) {
        Session c = sessions.get(handle);
        if (c == null || index < 0 || index >= PUBLIC_KEYS.length) {
            return error(E_INVALIDARG);
        }
        c.keyIndex = index;
        return ok(null, false);
    }

    /** 需先设置服务端随机数; 每次生成新的客户端随机数 */
    public static JniResult GetEncryptedValue(long handle, int type) {
        Session c = sessions.get(handle);
        if (c == null || (type != 1 && type != 2)) {
            return error(E_INVALIDARG);
        }
        if (c.serverRandom == null) {
            return error(E_FAIL);
        }
        try {
            byte[] clientRandom = new byte[16];
            RANDOM.nextBytes(clientRandom);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(c.serverRandom);
            sha.update(clientRandom);
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha.digest(), "AES"), new GCMParameterSpec(128, iv));
            byte[] ct = aes.doFinal(c.inputText().getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + ct.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(ct, 0, out, iv.length, ct.length);
            c.clientRandom = clientRandom;
            return ok(type == 2 ? Base64.getEncoder().encodeToString(out) : toHex(out), false);
        } catch (Exception e) {
            return error(E_FAIL);
        }
    }

    /** 需先调用GetEncryptedValue */
    public static JniResult GetEncryptedClientRandom(long handle) {
        Session c = sessions.get(handle);
        if (c == null) {
            return error(E_INVALIDARG);
        }
        if (c.clientRandom == null) {
            return error(E_FAIL);
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEYS[c.keyIndex])));
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
            rsa.init(Cipher.ENCRYPT_MODE, key, OAEP);
            return ok(Base64.getEncoder().encodeToString(rsa.doFinal(c.clientRandom)), false);
        } catch (Exception e) {
            return error(E_FAIL);
        }
    }

    public static JniResult CheckInputValueMatch(long handle, long otherHandle) {
        Session c = sessions.get(handle);
        Session other = sessions.get(otherHandle);
        if (c == null || other == null) {
            return error(E_INVALIDARG);
        }
        return ok(null, MessageDigest.isEqual(c.inputText().getBytes(StandardCharsets.UTF_8),
                other.inputText().getBytes(StandardCharsets.UTF_8)));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
