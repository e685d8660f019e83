package com.prinetor.mli;

/**
 * Prices of the five tests in karma, as the main screen shows them.
 */
public class ConfigQ {

    /**
     * The prices do not rise with the test number: test 4 costs more than test 5.
     */
    public static final int Quizprice_1 = 20;
    public static final int Quizprice_2 = 25;
    public static final int Quizprice_3 = 30;
    public static final int Quizprice_4 = 55;
    public static final int Quizprice_5 = 50;
}
