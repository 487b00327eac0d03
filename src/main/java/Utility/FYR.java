package Utility;

import java.util.Calendar;
import java.util.Date;

// Indian financial year: April 1 to March 31.
public class FYR {

    // The financial year that holds the date, as "yy-yy" (2026-12-10 gives "26-27").
    public static String getFYR(Date date) {
        int start = startYear(date);
        // Only the last two digits are kept: a start year of 2099 gives "99-00".
        return String.format("%02d-%02d", start % 100, (start + 1) % 100);
    }

    // The financial year that holds today, as "yyyy-MM-dd,yyyy-MM-dd".
    public static String getFYRM() {
        int start = startYear(new Date());
        return start + "-04-01," + (start + 1) + "-03-31";
    }

    private static int startYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Calendar months count from zero, so APRIL is 3. A date from January to March belongs to
        // the year that began the April before: 2027-02-10 gives 2026.
        return cal.get(Calendar.MONTH) >= Calendar.APRIL ? year : year - 1;
    }
}
