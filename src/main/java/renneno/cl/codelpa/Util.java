package renneno.cl.codelpa;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * General utility methods class. This class is in charge of methods that does not requires a context
 * and can be used by any element, such as other utility methods classes.
 */
final class Util {

    /**
     * TAG used for logging any text with a log cat.
     */
    private static final String TAG = "Util";

    /**
     * Constant to indicate that a row insertion in a database is invalid for any reason.
     */
    public static final int INVALID_ROW_ID = -1;

    // General keys for Shared Preferences
    /**
     * Key for getting/putting the shared preferences about the app in general.
     */
    public static final String APP_SHARED_PREFERENCES_KEY = "CodelpaAppPreferences";

    /**
     * Key for getting the shared preferences about the rut of the enterprise to which the logged
     * user work.
     */
    public static final String RUT_ENTERPRISE_KEY = "rut_enterprise";

    /**
     * Key for setting a boolean in the SharedPreferences to indicate if a purchase has started or
     * not.
     */
    public static final String PURCHASE_STARTED_KEY = "purchase_started";

    /**
     * Key for setting a String in the SharedPreferences to indicate the client rut of the
     * started purchase.
     */
    public static final String PURCHASE_CLIENT_RUT_KEY = "purchase_client_rut";

    /**
     * Key for setting a String in the SharedPreferences to indicate the client name of the
     * started purchase.
     */
    public static final String PURCHASE_CLIENT_NAME_KEY = "purchase_client_name";

    /**
     * Key for setting a String in the SharedPreferences to indicate the client's lastname of the
     * started purchase.
     */
    public static final String PURCHASE_CLIENT_LASTNAME_KEY = "purchase_client_lastname";

    /**
     * Key for setting a String in the SharedPreferences to indicate the client's address of the
     * started purchase.
     */
    public static final String PURCHASE_CLIENT_ADDRESS_KEY = "purchase_client_address";

    /**
     * Key for setting an int in the SharedPreferences to indicate the purchase id of the
     * purchase started.
     */
    public static final String PURCHASE_ID_KEY = "purchase_id";

    /**
     * Key for setting a String in the SharedPreferences to indicate the motive of the
     * purchase started.
     */
    public static final String PURCHASE_MOTIVE_KEY = "purchase_motive";

    /**
     * Private constructor to prevent instantiation from creating it.
     */
    private Util () {
    }

    /**
     * Checks if the string is a String with only white spaces or empty. This is useful for
     * example to validate the name of fields which should have something different to at least
     * one white space.
     *
     * @param text {@link String} to check if is empty or has only white spaces.
     * @return True if the string is or has only white spaces; else false.
     */
    static boolean isEmptyOrOnlyWhiteSpaces(String text) {
        // A null text makes this throw; callers must pass a non-null string.
        if (text.isEmpty()) {
            return true;
        }

        // Checking if the String has not only white spaces.
        int textLenght = text.length();
        boolean onlyWhiteSpaces = true;
        for (int i = 0; i < textLenght; i++) {
            // Only the ' ' character counts as white space; tabs and newlines make the text
            // non-blank.
            if (text.charAt(i) != ' ') {
                onlyWhiteSpaces = false;
                break;
            }
        }

        return onlyWhiteSpaces;
    }

    /**
     * Format a String for to look like a Chilean rut. This method removes all the dots and the
     * middle dash of the rut. After that it reformats the rut string to have the standard format
     * form.
     *
     * @param rut Rut to be formatted.
     *
     * @return The formatted rut or an empty String if the rut is empty or has only white spaces.
     */
    static String getRutFormatted(String rut) {
        // Checking if the rut being empty, nothing to do in that case.
        if (isEmptyOrOnlyWhiteSpaces(rut)) {
            return "";
        }

        // To remove the existing '.' we replace those character with an empty space.
        rut = rut.replace(".", "");
        // To remove the existing '-' we replace those character with an empty space.
        rut = rut.replace("-", "");
        // Only dots and dashes were typed: there is no rut to format.
        if (rut.isEmpty()) {
            return "";
        }

        int numberOfDigits = rut.length();

        String rutFormatted = "";

        // Adding the separator '-' and the the first rut digit
        String aux = rut.substring(numberOfDigits - 1);
        aux = "-" + aux;
        rutFormatted = aux;
        int dotCounter = 0;     // To indicate when put a dot.

        for (int i = numberOfDigits - 2; i >= 0; i--) {
            // Including the i-th rut digit. This rut is from the end to the beginning.

            aux = rutFormatted;
            rutFormatted = rut.substring(i, i + 1);
            rutFormatted += aux;
            dotCounter++;

            // Adding the dot separator after every three digits. No dot is added before the
            // first digit of the rut.
            if ((dotCounter == 3) && (i != 0)) {
                // Setting the dot
                aux = rutFormatted;
                rutFormatted = ".";
                rutFormatted += aux;
                dotCounter = 0;
            }
        }

        return rutFormatted;
    }

    /**
     * Checks if a rut is valid or not. The method allows dots (.) and non-digit character like the
     * middle dash.
     *
     * @param rut The rut to verify.
     *
     * @return True if the rut is valid; false otherwise
     */
    static boolean isRutValid(String rut) {
        final int[] base = {2, 3, 4, 5, 6, 7};
        int rutBaseLength = base.length;

        // If there is any '.' or non-digit character like the dash '-', it needs to be removed.
        rut = rut.replace(".", "");     // To remove the existing '.' we replace those
        // character with an empty space.
        rut = rut.replace("-", "");     // To remove the existing '-' we replace those
        // character with an empty space.

        int numberOfDigits = rut.length();
        int multiplier = 0;
        int i;

        // Getting the verification digit.
        String verificationDigit = rut.substring(numberOfDigits - 1);

        // Starting Rut algorithm iteration. Here we start from -2 (from the verification digit)
        // for computing the end of the algorithm. Note that we neither looks for the -1 index
        // (verification digit)
        i = numberOfDigits - 2;
        int counter = 0;
        int base_index = 0;
        int modulo = 0;
        Integer value = 0;

        while (i >= 0) {
            // The base cycles 2,3,4,5,6,7 starting from the digit just left of the verification
            // digit, so for "12345678-5" the digit 8 takes base 2 and the digit 7 takes base 3.
            base_index = ((numberOfDigits - 2) - i) % rutBaseLength;

            try {   // Use the Try-Catch structure because there might be some characters that are
                // not being considered digits (or a number).

                // Trasforming the String rut position to a Integer value, which needs to be
                // parsed. Then multiplying by the corresponding base value.
                value = Integer.valueOf(rut.substring(i, i + 1));

                // Any non-digit in the body, such as a space, makes Integer.valueOf throw, so the
                // rut is rejected.
                multiplier = value.intValue() * base[base_index];
            } catch (NumberFormatException e) {
                // If the character in the current index of the Rut string is not a digit
                // (or a number), then is considered that the Rut is not valid.
                return false;
            }

            counter = counter + multiplier; // Incrementing the value of the current iteration.

            i--; // Iterating until -1 index is reached.
        }

        // Getting the modulo value of the required prerequisite of the algorithm
        modulo = counter % 11;

        // Getting the checksum digit corresponding to the computed result.
        String checksumDigit = String.valueOf(11 - modulo); // The checksum digit is always the
        // result of the formula 11 - modulo

        // A result of 11 corresponds to the checksum digit '0'.
        if (checksumDigit.equals("11")) {
            // A modulo of 0 gives 11, which stands for the digit '0'.
            checksumDigit = "0";
        }

        // If the value obtained in the checksum is 10, then it should be consider a 'k' letter
        // as the checksum digit
        String k = "K"; // This is the value of 10 digit in the checksum
        int compare = 1;

        // A modulo of 1 gives 10, which stands for the letter 'K'.
        compare = checksumDigit.compareToIgnoreCase("10");

        if (compare == 0) {
            // It means that checksumDigit = '10', then we set the checksumDigit as the k value.
            checksumDigit = k;
        }

        compare = 1;
        // Comparing ignoring case lets both 'k' and 'K' match.
        compare = checksumDigit.compareToIgnoreCase(verificationDigit);

        // The ComparetoIgnoreCase returns:
        //
        // Less than zero if this string is less than the string argument;
        // a value greater than zero if this string is greater than the string argument;
        // zero if this string is equal to the string argument.
        //
        // Therefore, if is zero means that the verification digit and the checksum digit obtained
        // are the same, and in that case the rut is valid.

        if (compare == 0) {
            return true;
        }
        return false;
    }

    /**
     * Gets the current date and time of the device and return it as a {@link String}. The format
     * used to return the Date-Time is given by "yyyy-MM-dd HH:mm:ss". The Locale used is the default
     * Locale on the device.
     *
     * @return The current date and time as a String.
     */
    static String getCurrentDateTime() {
        // Obtain the current time as a string.
        // Using a SimpleDateFormat allows us to change the format in which the time appears.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date currentTime = new Date();
        return timeFormat.format(currentTime);
    }

    /**
     * Gets the modulo of a dividend and a divisor as a {@link Double} with two decimals. If the value
     * can be parsed to a two decimal {@link Double} value, then the two decimals modulo value is
     * returned. If not, the modulo value computed in the normal way is returned (as a double with any
     * number of digits).
     *
     * @param dividend The dividend. Any <code>double</code> value.
     * @param divisor The divisor. Any <code>double</code> value.
     *
     * @return A <code>double</code> value as the modulo result, with two decimals. On exception the
     * normal modulo result value.
     */
    static double getModuloOf(double dividend, double divisor) {
        double result = dividend % divisor;

        try {
            // Locale.US gives the '.' decimal separator that Double.valueOf parses, whatever the
            // device locale is.
            result = Double.valueOf(String.format(Locale.US, "%.2f", result));
        } catch (Exception e) {
            // On a parse failure the unrounded result is kept.
        }

        return result;
    }

    /**
     * Gets the result of a division as an <code>int</code> value. This method does not round the
     * result, it returns the integer part of the quotient.
     *
     * @param a The dividend. Any <code>double</code> value.
     * @param b The divisor. Any <code>double</code> value.
     *
     * @return An <code>int</code> value as the result of the division.
     */
    static int getResultOfDivision(double a, double b) {
        double result = a / b;

        // The cast truncates toward zero, so -7.5 gives -7; an infinite or NaN quotient from a
        // zero divisor becomes Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
        return (int) result;
    }
}
