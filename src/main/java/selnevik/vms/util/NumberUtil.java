/*
 * Static helpers that turn numbers into display text (byte sizes, counts shortened with K/M/B/T,
 * locale-grouped numbers, two-decimal values, distances in kilometres), check email and user name
 * text, and cut a string at its last delimiter. The methods are independent, apart from
 * getFormattedDataSize delegating to getRoundedValues. Several catch their own exceptions and fall
 * back to a default such as "0" or the unchanged input instead of throwing.
 */
package selnevik.vms.util;

import android.location.Location;

import selnevik.vms.log.LogUploader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {

    static final String TAG = "NumberUtil";


    /**
     * Zero or negative sizes give "0 Byte". Below 1024 the result is the raw count with " Bytes"
     * (1 gives "1 Bytes"). Larger sizes are divided by the band's unit with no space before it:
     * 1536 gives "1.50KB".
     */
    public static synchronized String getFormattedDataSize(long size) {
        String returnFormatter = "0 Byte";
        if (0 < size) {
            if (1024 > size) {
                returnFormatter = size + " Bytes";
            } else if (1048576 > size && 1024 <= size) {
                returnFormatter = getRoundedValues(size, 1024, "KB");
            } else if (1073741824 > size && 1048576 <= size) {
                returnFormatter = getRoundedValues(size, 1048576, "MB");

            } else {
                returnFormatter = getRoundedValues(size, 1073741824, "GB");
            }
        }
        return returnFormatter;
    }

    private static String getRoundedValues(long size, long i, String sz) {
        String returnFormatter = "0 Byte";
        try {
            BigDecimal bigValue = new BigDecimal(size);
            BigDecimal thousandValue = new BigDecimal(i);
            // Division keeps exactly two decimals with HALF_EVEN rounding: 1572864 / 1048576 gives
            // "1.50" + "MB".
            returnFormatter = bigValue.divide(thousandValue, 2, RoundingMode.HALF_EVEN).toString() + sz;
        } catch (Throwable tr) {
            LogUploader.addLog(TAG, tr);
            returnFormatter = "0 Byte";
        }
        return returnFormatter;
    }

    /**
     * The fixed seed 10000 makes the sequence of values returned by getRandomNumber the same on
     * every process start.
     */
    static final Random rObject = new Random(10000);


    public static boolean isValidEmailAddress(String email) {
        if (email != null) {

            String ePattern = "\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.[a-zA-Z]{2,4}$";

            if (email == null)
                email = "";
            else
                email = email.trim();
            if (email.length() > 0) {
                java.util.regex.Pattern p = java.util.regex.Pattern
                        .compile(ePattern);
                Matcher m = p.matcher(email);
                boolean matchFound = m.matches();
                if (matchFound) {

                    return true;
                }
            }

        }
        return false;
    }


    public static boolean isValidUserName(String userName) {
        if (userName != null) {

            // The trimmed name must be 1 to 50 letters, digits or underscores: "user_1" passes and
            // "user-1" fails.
            String ePattern = "^[a-zA-Z0-9_]{1,50}$";

            if (userName == null)
                userName = "";
            else
                userName = userName.trim();
            if (userName.length() > 0 && userName.length() <= 50) {
                java.util.regex.Pattern p = java.util.regex.Pattern
                        .compile(ePattern);
                Matcher m = p.matcher(userName);
                boolean matchFound = m.matches();
                if (matchFound) {

                    return true;
                }
            }

        }
        return false;
    }

    public static int getRandomNumber() {
        // Can return any int, including negative values.
        return rObject.nextInt();

    }

    /**
     * Number formatting for two decimal point
     * @param number
     * @return
     */
    public static double numberFormatting(Double number) {
        double result = 0;
        try {
            // US symbols keep '.' as the decimal separator, so Double.valueOf can parse the text
            // back. The pattern rounds to at most two decimals with HALF_EVEN, so 3.14159 becomes
            // 3.14. A null input makes format throw, and 0 is returned.
            DecimalFormat twoDForm = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            result = Double.valueOf(twoDForm.format(number));
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * place the decimal point at a specified location in string
     * @param str
     * @return
     */
    public static String decimalInsertion(String str,int loc) {
        String result = str;
        try {
            // The text must be a whole number: "12345" with loc 2 gives "123.45". Any other text
            // is logged and returned unchanged.
            double inputValue = Long.parseLong(str);
            result = ""+(inputValue/Math.pow(10, loc));
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * @param nnn String
     * @return String
     */
    public static String getCountApprx(String nnn) {

        String ap = "0";

        try {

            Double Lng3 = Double.parseDouble(nnn);

            DecimalFormat df_F_2 = new DecimalFormat("000");
            DecimalFormat df_B_1 = new DecimalFormat("#.#");


            Double Lng2 = 0.00;
            // Bands: values below 10000 keep the original text; 12345 gives "12.3K"; 250000 gives
            // "250K" via the three-digit format; 1500000 gives "1.5M"; 150000000 gives "150M".
            // Larger values divide by a billion for B and a trillion for T. Non-numeric text gives
            // "0".
            if (Lng3 <= 0)
                return "0";
            else if (Lng3 > 0 && Lng3 < 10000) {
                ap = nnn;
            } else if (Lng3 >= 10000 && Lng3 < 100000) {
                Lng2 = Lng3 / 1000;
                ap = (df_B_1.format(Lng2)) + ("K");
            } else if (Lng3 >= 100000 && Lng3 < (1 * 1000000)) {

                Lng2 = Lng3 / 1000;
                ap = (df_F_2.format(Lng2)) + ("K");

            } else if (Lng3 >= (1 * 1000000)
                    && Lng3 < (100 * 1000000)) {

                Lng2 = Lng3 / (1000000);
                ap = (df_B_1.format(Lng2)) + ("M");

            } else if (Lng3 >= (100 * (1000000))
                    && Lng3 < (1000 * 1000000)) {
                Lng2 = Lng3 / (1000000);

                ap = df_F_2.format(Lng2)
                        + ("M");

            } else if (Lng3 >= (1000 * 1000000)
                    && Lng3 < (100000L * 1000000)) {
                Lng2 = Lng3 / (1000000000);

                ap = df_B_1.format(Lng2)
                        + ("B");
            } else if (Lng3 >= (100000L * 1000000)
                    && Lng3 < (1000000L * 1000000)) {
                Lng2 = Lng3 / (1000000000);

                ap = df_F_2.format(Lng2)
                        + ("B");

            } else if (Lng3 >= (1000000L * (1000000))
                    && Lng3 < (100000000L * 1000000)) {

                Lng2 = Lng3 / (1000000000000L);
                ap = df_B_1.format(Lng2)
                        + ("T");

            } else if (Lng3 >= (100000000L * 1000000)) {
                Lng2 = Lng3 / (1000000000000L);

                ap = df_B_1.format(Lng2)
                        + ("T");
            }

            if (ap.length() > 0) {
                // Drops a single leading zero, so text such as "0123" in the lowest band comes
                // back as "123".
                if (ap.indexOf("0") == 0) {
                    ap = ap.substring(1, ap.length());
                }
            }
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
            ap = "0";
        }

        return ap;
    }

    public static String getNumberFormatAsPerLocale(String value) {
        try {
            // Groups digits with the default locale, so "1234567" shows as 1,234,567 in a US
            // locale. Null or empty input gives "0", and text that is not a whole number is
            // returned unchanged.
            if (value != null && value.length() > 0) {
                value = NumberFormat.getNumberInstance(
                        Locale.getDefault()).format(Long.parseLong(value));
            } else {
                value = "0";
            }
        } catch (NumberFormatException e) {

        }
        return value;

    }

    /**
     * @param initialLat,initialLong =
     *               lat long of radius point.
     * @param selectedLat,selectedLong is of marker
     * @return Distance in kilometrs.
     */
    public static String getDistanceInKM(double initialLat, double initialLong,
                                         double selectedLat, double selectedLong) {

        LogUploader.addLog(TAG, "initial Lat longs are " + initialLat
                + " " + initialLong + " " + selectedLat + " "
                + selectedLong);
        LogUploader.addLog(TAG, "final lat lon are " + selectedLat + " "
                + selectedLong);

        Location SelLoclocation = new Location("point A");
        SelLoclocation.setLatitude(initialLat);
        SelLoclocation.setLongitude(initialLong);

        Location storelocation = new Location("point B");
        storelocation.setLatitude(selectedLat);
        storelocation.setLongitude(selectedLong);
        // distanceTo returns metres, which are scaled to kilometres and rounded HALF_UP to two
        // decimals: 1234.5 m gives 1.2345 and then "1.23".
        float distance = SelLoclocation.distanceTo(storelocation);
        double dis = ((double) distance);
        dis = dis * .001;
        BigDecimal bd = new BigDecimal(dis);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        dis = bd.doubleValue();
        String distdick = dis + "";
        return distdick;
    }

    /**
     * Remove the character from end index, which is specified
     * @param originalString
     * @param delimiter
     * @return
     */
    public static String removeEndDelimiter(String originalString,String delimiter ){
        String result = originalString;
        try {
            if (originalString.length()<=0){
                result = "";
            }else{
                // Keeps only the text before the last delimiter, so anything after it is dropped
                // too: "a,b,c," with "," gives "a,b,c", and "a,b" gives "a". A null input throws
                // and is returned as null.
                result = originalString.substring(0,originalString.lastIndexOf(delimiter));
            }
        } catch (Exception e){
            // Delimiter not found: the original string is returned
        }
        return result;

    }
}
