/*
 * Static helpers for 0/1 flags, decimal rounding, number text without needless fractions and
 * day-relative date labels.
 */
package com.lanvivo.mjay.thestove;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Date;

public abstract class Utils {
    public static final String RECIPE_IMAGE_DIR = "images/recipe/";

    public static int boolToInt(boolean value){
        return value ? 1 : 0;
    }

    /**
     * Only 1 is true; 2 or -1 give false.
     */
    public static boolean intToBool(int value){
        return value == 1;
    }

    /**
     * Scales by 10^scale, rounds, then scales back: 3.14159 with scale 1 gives 31.4159, then 31,
     * then 3.1.
     */
    public static double roundTo(double value, int scale){
        return Math.round(value * Math.pow(10,scale)) / Math.pow(10, scale);
    }

    public static float roundTo(float value, int scale){
        return (float) (Math.round(value * Math.pow(10,scale)) / Math.pow(10, scale));
    }

    /**
     * Whole values print without a fraction, e.g. 3.0 gives "3"; other values use the default
     * double text, e.g. 2.5 gives "2.5".
     */
    public static String floatToStr(double d){
        if (d == (long) d) {
            return String.format("%d", (long) d);
        }else {
            return String.format("%s", d);
        }
    }

    public static String floatToStr(double d, int scale){
        return floatToStr(roundTo(d, scale));
    }

    public static String getSimpleDateText(Date date) {
        String dateText = "";
        if (date != null) {
            if (DateUtils.isToday(date.getTime())) {
                dateText = "Сегодня";
            } else if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS)) {
                dateText = "Вчера";
            } else {
                DateFormat dateFormat = DateFormat.getDateInstance();
                dateText = dateFormat.format(date);
            }
        }
        return dateText;
    }
}
