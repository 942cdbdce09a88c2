/*
 * Static helpers that validate, format and style strings for display: phone checks and masking,
 * decimal and count formatting, discount and money text, platform and goods-type labels, and
 * SpannableString builders for color, bold and size. The methods are independent except for the
 * String overloads, which parse their input, delegate to the numeric versions and turn parse
 * failures into fixed fallback strings. No state is kept between calls.
 */
package com.bramelor.tourism.util;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.alibaba.fastjson.JSONArray;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {


    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String string) {
        // The four-letter text "null" is treated the same as null or blank input.
        return TextUtils.isEmpty(string) || string.equals("null");
    }

    /**
     * 判断是否为数字
     */
    public static boolean isNumber(String string) {
        // Blank or "null" input returns false before the pattern runs, which also keeps a null
        // from reaching the matcher.
        if (isEmpty(string)) {
            return false;
        }
        Pattern pattern = Pattern.compile("-?[0-9]+.*[0-9]*");
        Matcher matcher = pattern.matcher(string);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断字符串是否为手机号
     */
    public static boolean isChinaPhoneLegal(String phoneNum) {
        // Accepts exactly 11 digits whose leading digits fall in the listed prefixes; a null
        // number makes matcher throw, and the catch turns that into false.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(14[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        try {
            Matcher matcher = p.matcher(phoneNum);
            return matcher.matches();
        } catch (Exception e) {
            return false;
        }
    }

    //获取手机号码格式，中间部分****表示
    public static String getPhone(String phone) {
        // Only an 11-character string is masked, keeping the first three and last four characters,
        // so "13812345678" becomes "138****5678"; anything else, including null, yields an empty
        // string.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            phone = phone.substring(0, 3)
                    + "****"
                    + phone.substring(7, 11);
        } else {
            phone = "";
        }
        return phone;
    }

    //判断是否是手机号码格式
    public static boolean isPhone(String phone) {
        // Checks the length only, not the characters, so any 11-character string passes;
        // isChinaPhoneLegal is the stricter check.
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }

    /**
     * 格式化数字N位小数
     */
    public static String formatDouble(String dbStr, int num) {
        try {
            // Parse failures, including null input, fall back to "0" instead of propagating.
            return StringUtils.formatDouble(Double.parseDouble(dbStr), num);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 格式化数字N位小数
     */
    public static String formatDouble(double val, int num) {
        DecimalFormat decimalFormat = null;
        // Only 0 and 1 are special; every other count, including negatives or 3, uses two
        // decimals. DecimalFormat rounds half-even, so 0.125 with num 2 gives "0.12".
        switch (num) {
            case 1:
                decimalFormat = new DecimalFormat("0.0");
                break;
            case 0:
                decimalFormat = new DecimalFormat("0");
                break;
            default:
                decimalFormat = new DecimalFormat("0.00");
                break;
        }
        return decimalFormat.format(val);
    }

    /**
     * 判断名称输入规则(字母，数字，汉字，下划线) 2~12
     */
    public static boolean isValid(String name) {
        // Requires 2 to 12 characters, each a letter, digit, underscore or common CJK ideograph;
        // matches() covers the whole string, so any other character rejects it.
        String regex = "^[_A-Za-z0-9\u4e00-\u9fa5]{2,12}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * tag|alias 过滤  说明：支持过滤的有： 0~9 a-z A-Z _ ! @ # $ & * + = . | 中文
     */
    public static boolean isValidTagAndAlias(String name) {
        // Needs at least one character, each from the listed letters, digits, CJK ideographs and
        // symbols; an empty string fails.
        String regex = "^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * 根据数字格式如果超过万之类直接缩写
     */
    public static String getNumberFormat(int number) {
        // Thresholds are checked from largest down and each branch rounds to a whole number
        // half-even, so 1,200,000 gives "1百万", 150,000 gives "2十万" and 25,000 gives "2万"; below
        // 10,000 the plain number is returned.
        return number >= 999000 ? StringUtils.formatDouble(number / 1000000.0, 0) + "百万"
                : number >= 99900 ? StringUtils.formatDouble(number / 100000.0, 0) + "十万"
                : number >= 10000 ? StringUtils.formatDouble(number / 10000, 0) + "万"
                : "" + number;
    }

    /**
     * 判断字符串是否为"1"
     */
    public static boolean isOne(String str) {
        // A null or "null" input is rejected before the comparison, so only the exact text "1"
        // returns true.
        if (!isEmpty(str) && str.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getNumberFormat(String number) {
        try {
            // Non-integer text, null, or values beyond int range return "0".
            return StringUtils.getNumberFormat(Integer.parseInt(number));
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 获取折扣
     *
     * @param oldPrice 原价
     * @param newPrice 现价
     */
    public static String getDiscount(double oldPrice, double newPrice) {
        // The price ratio is scaled to tenths, so 80 over 100 gives 8.0 and shows as "8折", while
        // 85 over 100 gives 8.5 and shows as "8.5折" after one-decimal rounding.
        double dis = (newPrice / oldPrice) * 10;
        if (dis % 1 == 0) {
            return (int) dis + "折";
        } else {
            return StringUtils.formatDouble(dis, 1) + "折";
        }
    }

    public static String getDiscount(String oldPrice, String newPrice) {
        try {
            // If either price fails to parse, an empty string is returned instead of a discount.
            return StringUtils.getDiscount(Double.parseDouble(oldPrice), Double.parseDouble(newPrice));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 返回处理后的金额数字
     */
    public static String fomatMoneyZero(@NonNull String strValue) {
        // Strips trailing zeros after the decimal point, so "12.50" becomes "12.5" and "12.00"
        // becomes "12"; strings without a point come back unchanged.
        if (TextUtils.isEmpty(strValue))
            return strValue;
        if (strValue.contains(".")) {
            String str[] = strValue.split("\\.");
            // A value such as "5." splits into a single part, so it is returned as is.
            if(str.length<2)
                return strValue;

            StringBuffer ss = new StringBuffer(str[1]);
            // Deletes zeros from the end of the fraction until a non-zero digit is reached or the
            // fraction is empty; an empty fraction drops the point entirely.
            while (ss.length() > 0) {
                if (ss.charAt(ss.length() - 1) == '0') {
                    ss.deleteCharAt(ss.length() - 1);
                } else {
                    break;
                }
            }
            if (ss.length() > 0)
                strValue = str[0] + "." + ss.toString();
            else
                strValue = str[0];
        }
        return strValue;
    }



    public static String getFormatTime(long time) {
        // Treats time as whole seconds and pads the seconds to two digits, so 125 gives "2:05";
        // minutes are not carried into hours, so 3725 gives "62:05".
        long minute = time / 60;
        long second = time % 60;
        if (second < 10) {
            return minute + ":" + "0" + second;
        }
        return minute + ":" + second;
    }

    public static String formatPlatform(String platform) {
        String result = "全平台使用";
        // Empty or null input means no restriction, so the all-platform label is returned.
        if (TextUtils.isEmpty(platform)) {
            return result;
        }
        String platforms[] = platform.toUpperCase().split(",");
        // Four or more comma-separated entries keep the all-platform label; fewer are upper-cased
        // and joined with 、 between "仅限" and "平台使用", so "ios,wxapp" gives "仅限IOS、微信小程序平台使用".
        if (platforms.length < 4) {
            result = "仅限";
            for (int i = 0; i < platforms.length; i++) {
                if (i == (platforms.length - 1))
                    result += platforms[i];
                else
                    result += platforms[i] + "、";
            }
            result += "平台使用";
            result=result.replaceAll("WXAPP","微信小程序");
        }
        return result;
    }

    /**
     * 返回部分字符颜色
     */
    public static SpannableString getColorString(String oriString, int start, @ColorInt int color) {
        // Colors from start to the end of the string by delegating with the full length as the
        // end.
        return getColorString(oriString, start, oriString.length(), color);
    }

    /**
     * 返回部分字符颜色
     */
    public static SpannableString getColorString(CharSequence oriString, int start, int end, @ColorInt int color) {
        SpannableString messageText = new SpannableString(oriString);
        // start and end must lie within the text, and start must not exceed end, otherwise setSpan
        // throws.
        messageText.setSpan(new ForegroundColorSpan(color), start, end, 1);
        return messageText;
    }

    /**
     * 文字加粗
     */
    public static SpannableString getBoldString(CharSequence oriString, int start, int end) {
        SpannableString messageText = new SpannableString(oriString);
        messageText.setSpan(new StyleSpan(Typeface.BOLD), start, end, 1);
        return messageText;
    }

    /**
     * 相对大小
     */
    public static SpannableString getRelativeSizeString(CharSequence oriString, float proportion, int start, int end) {
        SpannableString messageText = new SpannableString(oriString);
        // proportion scales the spanned text relative to the surrounding text size, so 1.5 draws
        // it half again as large.
        messageText.setSpan(new RelativeSizeSpan(proportion), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return messageText;
    }

    public static String getGoodsType(String goodsType) {
        String typeName = "";
        // Maps the goods-type code to its label, and unknown codes return an empty string; a null
        // code throws, because switching on a null String throws NullPointerException.
        switch (goodsType) {
            case "1":
                typeName = "门票";
                break;
            case "2":
                typeName = "住宿";
                break;
            case "3":
                typeName = "美食";
                break;
            case "4":
                typeName = "其他";
                break;
        }
        return typeName;
    }

    public static String getPlaceName(JSONArray places) {
        // Prefixes "# " and follows each place with an ideographic space; an empty array gives "#"
        // after trimming.
        String result = "# ";
        for (int i = 0; i < places.size(); i++) {
            result = result + places.getString(i) + "　";
        }
        return result.trim();
    }

    public static String getPlaceName(List<String> places) {
        // Builds the same layout as the JSONArray overload, but from a plain list.
        String result = "# ";
        for (int i = 0; i < places.size(); i++) {
            result = result + places.get(i) + "　";
        }
        return result.trim();
    }

    //将四个字的名字格式化成两行
    public static String fmortLabelText(String name) {
        if (TextUtils.isEmpty(name))
            return name;
        // Only names of exactly four characters are split, two per line, so "ABCD" becomes
        // "AB\nCD"; shorter, longer, null and empty names come back unchanged.
        if (name.length()<4)
            return name;
        if (name.length() == 4) {
            name=new StringBuilder(name).insert(2, "\n").toString();
        }
        return name;
    }


}
