/*
 * Turns a zero-based month index, as Calendar.MONTH returns it, into its Chinese month name.
 */
package com.bramelor.tourism.widget.calender;

public class  ChineseMonthFormatter{
    /**
     * Index 0 gives 一月 and 11 gives 十二月; any other value matches no case, and value is returned as
     * initialised.
     */
    public static String valueOfonth(int month){
        String value = "";
        switch (month){
            case 0:
                value = "一月";
                break;
            case 1:
                value = "二月";
                break;
            case 2:
                value = "三月";
                break;
            case 3:
                value = "四月";
                break;
            case 4:
                value = "五月";
                break;
            case 5:
                value = "六月";
                break;
            case 6:
                value = "七月";
                break;
            case 7:
                value = "八月";
                break;
            case 8:
                value = "九月";
                break;
            case 9:
                value = "十月";
                break;
            case 10:
                value = "十一月";
                break;
            case 11:
                value = "十二月";
                break;
        }
        return value;
    }
}
