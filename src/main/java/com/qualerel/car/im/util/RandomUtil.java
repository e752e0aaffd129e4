/*
 * Picks a uniformly random whole number from 1 to 3 in getRandom, and from 1 to 7 in main, which
 * prints it.
 */
package com.qualerel.car.im.util;

import java.util.Random;

public class RandomUtil {

    public static int getRandom() {
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2. The increment below shifts this to 1 to 3, so for example 2
        // becomes 3.
        int randomNum = random.nextInt(3);
        randomNum = randomNum % 3;
        randomNum++;
        return randomNum;
    }

    public static void main(String[] args) {
        Random random = new Random();
        int randomNum = random.nextInt(7);
        randomNum = randomNum % 7;
        randomNum++;
        System.out.println(randomNum);
    }
}
