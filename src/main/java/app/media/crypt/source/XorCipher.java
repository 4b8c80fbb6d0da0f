/*
 * XORs a range of an array, in place, with the first byte of key.
 */
package app.media.crypt.source;

public class XorCipher {

    // XOR密钥（占位值）
    public static byte[] key = {0};

    /**
     * 使用给定的key对数组中指定的部分进行XOR运算,且不新建数组,直接在数组中修改
     */
    public static byte[] xorInPlace(byte[] src, int offset, int length) {
        // If src is null or the range runs past its end, src is left untouched and null is
        // returned. Otherwise src itself is returned.
        if (src != null && offset + length <= src.length) {
            for (int i = offset; i < offset + length; i++) {
                src[i] = (byte) (src[i] ^ key[0]);
            }
            return src;
        }
        return null;
    }
}
