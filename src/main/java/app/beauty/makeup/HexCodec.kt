package app.beauty.makeup

import kotlin.jvm.JvmOverloads

/**
 * <p>
 *  用于字节序列和十六进制字符表示之间的转换。
 * <p>
 * Converts hexadecimal Strings. <br/>
 * Provides hexadecimal encoding and decoding. <br/>
 */
object HexCodec {
    /**
     * Default charset name is {@code UTF-8}
     */
    const val UTF8_CHARSET = "UTF-8"

    /**
     * Used to build output as Hex
     */
    private val LOWER_HEX_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * Used to build output as Hex
     */
    private val UPPER_HEX_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    /**
     * Converts an array of characters representing hexadecimal values into an
     * array of bytes of those same values. The returned array will be half the
     * length of the passed array, as it takes two characters to represent any
     * given byte. An exception is thrown if the passed char array has an odd
     * number of elements.
     *
     * 将一个hex字符数组编码为普通的字节数组(编码之后,字符数组的长度缩减为原来一半).
     *
     * @param data
     * An array of characters containing hexadecimal digits
     * 字符表示的数组
     * @return A byte array containing binary data decoded from the supplied
     * char array.
     * 原始数组
     */
    fun decodeHex(data: CharArray): ByteArray {

        val len = data.size

        // Two characters make one byte, so "0aff" (4 chars) yields 2 bytes, 0x0A and 0xFF.
        val out = ByteArray(len shr 1)

        // two characters form the hex value.
        var i = 0
        var j = 0
        while (j < len) {
            // The first digit fills the upper four bits. For "af", 'a' gives 10 shl 4 = 160, and
            // 'f' then ORs in 15, giving 175.
            var f = toDigit(data[j], j) shl 4
            j++
            f = f or toDigit(data[j], j)
            j++
            out[i] = (f and 0xFF).toByte()
            i++
        }

        return out
    }

    /**
     * Converts an array of bytes into a string of characters representing the
     * hexadecimal values of each byte in order. The returned string will be
     * double the length of the passed array, as it takes two characters to
     * represent any given byte.
     *
     * 字节数组编码为十六进制的字符串,默认返回十六进制的小写字符.
     *
     * @param data
     * a byte[] to convert to Hex characters
     * 原始byte数组
     * @return A String containing hexadecimal characters, or an empty String for null
     * 字符串
     */
    fun encodeHexString(data: ByteArray?): String {
        // A null input gives an empty string instead of throwing.
        return if (data == null) "" else String(encodeHex(data))
    }

    /**
     * 字节数组转化成16进制字符串,使用默认的小写字符 lowerCase = true.
     *
     * @param data
     * 原始byte数组
     * @param lowerCase
     * true表示返回小写表示的字符，false表示大写字符.
     * @return A char[] containing hexadecimal characters
     */
    @JvmOverloads
    fun encodeHex(data: ByteArray,lowerCase:Boolean =true): CharArray {

        // With lowerCase true (the default) byte 0x0A encodes as "0a"; with false it encodes as
        // "0A".
        return encodeHexWithTable(data, if (lowerCase)
            LOWER_HEX_DIGITS
        else
            UPPER_HEX_DIGITS)
    }

    /**
     * 使用指定的字符表来表示16进制.
     *
     * @param data
     * 原始byte数组
     * @param toDigits
     * 输出字符表 用来表示16进制
     * @return 字符数组
     */
    private fun encodeHexWithTable(data: ByteArray, toDigits: CharArray): CharArray {
        val l = data.size
        // Each byte needs two characters, so the output is twice the input length, and an empty
        // array gives an empty result.
        val out = CharArray(l shl 1)
        // two characters form the hex value.
        var i = 0
        var j = 0
        while (i < l) {
            // The infix calls run left to right, so the mask is applied before ushr. That drops
            // the sign extension of negative bytes: -81 masks to 0xA0, then shifts to 10, which
            // gives 'a'.
            out[j++] = toDigits[0xF0 and data[i].toInt() ushr 4]
            // The low nibble of -81 is 15, giving 'f', so -81 encodes as "af".
            out[j++] = toDigits[0x0F and data[i].toInt()]
            i++
        }
        return out
    }

    /**
     * 将16进制字符转化成对应的整数.
     *
     * @param ch
     * 16进制字符
     * @param index
     * ch在字符数组中的第几位
     * @return 与ch字符对应的整数值
     */
    private fun toDigit(ch: Char, index: Int): Int {
        // Radix 16 accepts both 'a'-'f' and 'A'-'F'.
        return Character.digit(ch, 16)
    }
}
