package cn.talrolor.lib.util.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /** Milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date(millis));
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * A server time in milliseconds as "yyyy-MM-dd HH:mm:ss"; "" for anything else (also for a
     * value already converted).
     */
    public static String convertTime(String millis) {
        if (millis == null || !millis.trim().matches("\\d+")) {
            return "";
        }
        return formatDateTime(Long.parseLong(millis.trim()));
    }

    /**
     * A server time in milliseconds as "yyyy-MM-dd"; a date text keeps its date part
     * ("2024-05-01 09:30:00" gives "2024-05-01"); null gives "".
     */
    public static String formatDate(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            return new SimpleDateFormat(DATE, Locale.US).format(new Date(Long.parseLong(t)));
        }
        return t.length() > DATE.length() ? t.substring(0, DATE.length()) : t;
    }
}
