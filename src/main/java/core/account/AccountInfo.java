package core.account;

import com.fenvitro.unified.zenvario.api.user.User;

import java.util.Calendar;

import timelimit.TimeCalibration;
import zenvario.realname.RealNameQueryResult;

/**
 * The player: the name and ID number given for the real name, and the check's result.
 */
public class AccountInfo implements User {
    /**
     * Empty, not null, so getAge on a new account fails on substring and gives 0.
     */
    public String realName = "";
    public String idNumber = "";
    public RealNameQueryResult realNameResult = new RealNameQueryResult();

    @Override
    public RealNameQueryResult getRealNameResult() {
        return realNameResult;
    }

    public void setRealNameResult(RealNameQueryResult realNameResult) {
        this.realNameResult = realNameResult;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * Whole years since the birth date in the ID number (characters 7-14, yyyyMMdd), at the
     * calibrated now; 0 when unknown.
     */
    @Override
    public int getAge() {
        try {
            int birthYear = Integer.parseInt(idNumber.substring(6, 10));
            int birthMonthDay = Integer.parseInt(idNumber.substring(10, 14));
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(TimeCalibration.getCalibratedTime());
            int age = now.get(Calendar.YEAR) - birthYear;
            // Compares the month and day as MMdd numbers. Born 0315 and today 0314 gives 314 <
            // 315, so the birthday is not yet reached and one year comes off.
            if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < birthMonthDay) {
                age--;
            }
            // A birth date in the future gives 0, not a negative age.
            return Math.max(age, 0);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public boolean isTourist() {
        // Any player without a successful real-name result counts as a tourist.
        return !getRealNameResult().isSuccess();
    }

    @Override
    public boolean isChild() {
        int age = getAge();
        // An age of 0 is not a child, so a verified player whose ID number gives no age counts as
        // an adult.
        return !isTourist() && age > 0 && age < 18;
    }

    @Override
    public boolean isAdult() {
        return !isTourist() && !isChild();
    }
}
