package com.google.android.exoplayer2.util;

import java.nio.charset.Charset;

public class ConvertUtil {

    /**
     * 前4个字节转换为int
     * 高->低
     *
     * @param b 字节数组
     * @return 转换为的Int
     */
    public static int byteArrayToInt(byte[] b) {
        // Only b[0] to b[3] are read, so at least 4 bytes are needed. Masking with 0xFF stops
        // negative bytes from sign-extending. For example, {0x00, 0x00, 0x01, 0x02} gives 258.
        return b[3] & 0xFF |
                (b[2] & 0xFF) << 8 |
                (b[1] & 0xFF) << 16 |
                (b[0] & 0xFF) << 24;
    }

    /**
     * 前4个字节转换为int
     * 低->高
     *
     * @param b 字节数组
     * @return 转换为的Int
     */
    public static int byteArrayToIntLittle(byte[] b) {
        // For example, {0x02, 0x01, 0x00, 0x00} gives 258.
        return b[0] & 0xFF |
                (b[1] & 0xFF) << 8 |
                (b[2] & 0xFF) << 16 |
                (b[3] & 0xFF) << 24;
    }

    /**
     * 前两个字节转成short
     * 高->低
     *
     * @param byteArray 字节数组,小端转大端用{@link #byteArrayToShortLittle}
     * @return short类型数字
     */
    public static short byteArrayToShort(byte[] byteArray) {
        // The shift binds tighter than the mask, so byteArray[0] is shifted first and then cut to
        // 0xff00, which drops sign-extended bits. For example, {0x01, 0x02} gives 258 and {0xFF,
        // 0xFF} gives -1.
        return (short) (byteArray[1] & 0xff | byteArray[0] << 8 & 0xff00);
    }

    /**
     * 前两个字节转成short
     * 低->高
     *
     * @param byteArray 字节数组,大端转小端用{@link #byteArrayToShort}
     * @return short类型数字
     */
    public static short byteArrayToShortLittle(byte[] byteArray) {
        return (short) (byteArray[0] & 0xff | byteArray[1] << 8 & 0xff00);
    }

    /**
     * 把这个数组整个转成String
     *
     * @param arr 需要转换的数组
     * @return 得到的String
     */
    public static String byteArrayToStr(byte[] arr) {
        return byteArrayToStr(arr, 0, arr.length);
    }

    /**
     * 把这个数组部分区域转为String
     *
     * @param arr    需要转换的数组
     * @param offset 偏移
     * @param len    长度
     * @return 得到的String
     */
    public static String byteArrayToStr(byte[] arr, int offset, int len) {
        // A null array or a range past the end returns null instead of throwing.
        if (arr == null || arr.length < len + offset) {
            return null;
        }
        return new String(arr, offset, len, Charset.forName("UTF-8"));
    }

    /**
     * Int到ByteArray转换
     * 高->低
     *
     * @param numArray 字节数组
     * @param index    起始坐标
     * @param num      数字
     */
    public static void intToByteArray(byte[] numArray, int index, int num) {
        // Writes numArray[index] to numArray[index + 3]. For example, 258 is written as 00 00 01
        // 02.
        numArray[index] = (byte) ((num >> 24) & 0xff);
        numArray[index + 1] = (byte) ((num >> 16) & 0xff);
        numArray[index + 2] = (byte) ((num >> 8) & 0xff);
        numArray[index + 3] = (byte) ((num) & 0xff);
    }

    /**
     * Int到ByteArray转换
     * 低->高
     *
     * @param numArray 字节数组
     * @param index    起始坐标
     * @param num      数字
     */
    public static void intToByteArrayLittle(byte[] numArray, int index, int num) {
        // For example, 258 is written as 02 01 00 00.
        numArray[index + 3] = (byte) ((num >> 24) & 0xff);
        numArray[index + 2] = (byte) ((num >> 16) & 0xff);
        numArray[index + 1] = (byte) ((num >> 8) & 0xff);
        numArray[index] = (byte) ((num) & 0xff);
    }

    /**
     * short数字转成数组   走的是大端,小端转换用{@link #shortToByteArrayLittle}
     * 高->低
     *
     * @param numArray 字节数组
     * @param index    起始坐标
     * @param num      数字
     */
    public static void shortToByteArray(byte[] numArray, int index, short num) {
        numArray[index] = (byte) ((num >> 8) & 0xff);
        numArray[index + 1] = (byte) ((num) & 0xff);
    }

    /**
     * short数字转成数组   走的是小端,大端转换用{@link #shortToByteArray}
     * 低->高
     *
     * @param numArray 字节数组
     * @param index    起始坐标
     * @param num      数字
     */
    public static void shortToByteArrayLittle(byte[] numArray, int index, short num) {
        numArray[index + 1] = (byte) ((num >> 8) & 0xff);
        numArray[index] = (byte) ((num) & 0xff);
    }

    public static String toHexString(byte[] byteArray) {
        if (byteArray == null || byteArray.length < 1) {
            throw new IllegalArgumentException("this byteArray must not be null or empty");
        }

        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            // Bytes below 0x10 get a leading zero, so every byte takes two characters. For
            // example, 0x0A becomes "0A".
            if ((byteArray[i] & 0xff) < 0x10)
                hexString.append("0");
            hexString.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return hexString.toString().toUpperCase();
    }
}
