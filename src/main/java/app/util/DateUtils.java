/*
 * Shared date formats, each built with the default locale at class load. The only method compares
 * two millisecond timestamps by calendar day in the default time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final SimpleDateFormat MONTH = new SimpleDateFormat("MM", Locale.getDefault());//月格式化对象
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd", Locale.getDefault());//天格式化对象

    /**
     * This field is public and non-final, so reassigning it changes how isSameDay compares.
     */
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * 判断两个时间是否是同一天
     */
    public static boolean isSameDay(long l1, long l2) {
        // Example: 23:59 and 00:01 the next day format to different yyyy-MM-dd strings, so the
        // result is false, while two times on one day give true.
        return dayFormat.format(new Date(l1)).equals(dayFormat.format(new Date(l2)));
    }


    private static final SimpleDateFormat MONTH_DAY = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private static final SimpleDateFormat ALL_DOT = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    private static final SimpleDateFormat ALL_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final SimpleDateFormat ALL_TIME_MILL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final SimpleDateFormat ALL_SHORT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static final SimpleDateFormat HOUR_MINUTES = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * The characters after MM and after dd are literal text in the output.
     */
    private static final SimpleDateFormat MONTH_DAY_HOUR_MINUTES = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
    private static final SimpleDateFormat MONTH_DAY_SHORT = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

}
