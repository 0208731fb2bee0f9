package app.util;

import java.util.Random;

public class RandomUtil {

    /**
     * 随机事件
     *
     * @param percent 百分比
     * @return true boolean
     */
    public static boolean randomChance(int percent) {
        // Draws 1..100: percent 30 is true 30% of the time, 0 or less never, 100 or more always.
        return new Random().nextInt(100) + 1 <= percent;
    }

    /**
     * 随机数
     * @param a 起始数
     * @param b 终点数
     * @return in range
     */
    public static int randomInRange(int a, int b) {
        int length = b - a;
        if (length <= 0) {
            return 0;
        }

        // a is inclusive and b exclusive: (3, 7) gives 3 to 6. Returns 0 when b <= a.
        return new Random().nextInt(b - a) + a;
    }

}
