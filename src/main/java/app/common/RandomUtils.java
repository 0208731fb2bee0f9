/*
 * Static helpers for a uniform integer in an inclusive range, a percent-chance test, and a
 * non-negative CRC32 hash of a string.
 */
package app.common;

import android.text.TextUtils;

import java.util.Random;
import java.util.zip.CRC32;

/**
 * 随机数工具类
 */
public class RandomUtils {
    /**
     * 生成start与end之间的一个随机数，inclusive
     */
    public static final int randomInRange(int start, int end) {
        if (end < start)
            throw new IllegalArgumentException("start must less than end");
        if (start == end)
            return start;
        // The bound end - start + 1 makes end reachable: for 3..5, nextInt(3) yields 0..2, which
        // is then shifted to 3..5.
        int rNum = new Random().nextInt(end - start + 1);
        return rNum + start;
    }

    /**
     * @return 以随机概率返回true
     */
    public static final boolean chancePercent(int percent) {
        // Draws 1..100 and succeeds when the draw is at most percent, so 30 succeeds on 30 of 100
        // draws; zero or negative never succeeds, and 100 or more always succeeds without drawing.
        return percent >= 100 || (percent > 0 && (new Random().nextInt(100) + 1) <= percent);
    }

    /**
     * 对字符串进行crc32摘取
     *
     * @return 取不带负号的int值
     */
    public static int crc32Hash(String text) {
        if (TextUtils.isEmpty(text))
            return 0;

        // getBytes uses the platform default charset, so the hash depends on that encoding.
        byte[] bytes = text.getBytes();
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        long value = crc32.getValue();

        // getValue is an unsigned 32-bit value; intValue keeps its low 32 bits, which may be
        // negative, and abs flips them, though Integer.MIN_VALUE stays negative.
        return Math.abs(new Long(value).intValue());
    }
}
