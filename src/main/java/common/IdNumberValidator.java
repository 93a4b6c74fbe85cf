package common;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks an 18-character resident ID number: 17 digits and a check character (digit or X), a real
 * birth date in characters 7-14, and the ISO 7064 MOD 11-2 check character.
 */
public class IdNumberValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean isValid(String idNumber) {
        // A lower-case x passes here. The check below compares in upper case.
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient, so a date like "20230230" is rejected instead of rolling over into March.
        format.setLenient(false);
        try {
            format.parse(idNumber.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder picks the character. A remainder of 0 needs '1' and 2 needs 'X'.
        return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }
}
