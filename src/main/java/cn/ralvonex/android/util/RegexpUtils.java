/*
 * Validation helpers for user input. Each check compiles its pattern on every call and tests the
 * whole string with matches(). checkPasswordContent returns one of the three PASSWORD_ codes.
 */
package cn.ralvonex.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexpUtils {
	public static final int PASSWORD_OK = 0;
	public static final int PASSWORD_REPEAT = 1;// 密码重复
	public static final int PASSWORD_NUM_SERIAL = 2;// 密码连续

	/**
	 * 验证用户名长度
	 */
	public static boolean checkUsernameLen(String username) {
		// The dot counts UTF-16 chars and does not match line terminators, so a name containing a
		// newline fails.
		Pattern unlencheck = Pattern.compile("^.{1,16}$");
		Matcher unlenmatcher = unlencheck.matcher(username);
		return unlenmatcher.matches();
	}

	/**
	 * 验证用户名内容
	 */
	public static boolean checkUsernameContent(String username) {
		// Allows digits, ASCII letters, underscore and CJK ideographs U+4E00 to U+9FA5, from 1 to
		// 16 characters.
		Pattern uncontentcheck = Pattern.compile("^[0-9a-zA-Z\\u4E00-\\u9FA5\\_]{1,16}$");
		Matcher uncontentmatcher = uncontentcheck.matcher(username);
		return uncontentmatcher.matches();
	}

	/**
	 * 验证手机号码长度
	 */
	public static boolean checkPhoneLen(String phone) {
		Pattern pnlencheck = Pattern.compile("^.{11}$");
		Matcher pnlenmatcher = pnlencheck.matcher(phone);
		return pnlenmatcher.matches();
	}

	/**
	 * 验证手机号码
	 */
	public static boolean checkPhoneContent(String phone) {
		// Requires eleven digits: 1, then one of 3, 4, 5 or 8, then nine more digits. A number
		// starting 16 fails.
		Pattern pncontentcheck = Pattern.compile("^[1](3|4|5|8)[0-9]{9}$");
		Matcher pncontentmatcher = pncontentcheck.matcher(phone);
		return pncontentmatcher.matches();
	}

	/**
	 * 验证短信验证码长度
	 */
	public static boolean checkCaptchaLen(String capcode) {
		Pattern cplencheck = Pattern.compile("^.{5}$");
		Matcher cplenmatcher = cplencheck.matcher(capcode);
		return cplenmatcher.matches();
	}

	/**
	 * 验证短信验证码内容
	 */
	public static boolean checkCaptchaContent(String capcode) {
		Pattern cpcontentcheck = Pattern.compile("^[0-9]{5}$");
		Matcher cpcontentmatcher = cpcontentcheck.matcher(capcode);
		return cpcontentmatcher.matches();
	}

	/**
	 * 验证密码长度
	 */
	public static boolean checkPasswordLen(String password) {
		// At least seven characters, with no upper bound.
		Pattern pwlencheck = Pattern.compile("^.{7,}$");
		Matcher pwlenmatcher = pwlencheck.matcher(password);
		return pwlenmatcher.matches();
	}

	/**
	 * 验证密码内容
	 */
	public static int checkPasswordContent(String password) {
		boolean isRepeat = true;
		// An empty password makes substring(0, 1) throw StringIndexOutOfBoundsException. A
		// one-character password skips the loop and returns PASSWORD_REPEAT.
		String firstString = password.substring(0, 1);
		for (int i = 1; i < password.length(); i++) {
			String ms;
			// Both branches take the single character at i.
			if (i + 1 >= password.length()) {
				ms = password.substring(i);
			} else {
				ms = password.substring(i, i + 1);
			}
			if (!firstString.equals(ms)) {
				isRepeat = false;
				break;
			}
		}
		if (isRepeat)
			return PASSWORD_REPEAT;

		String digits = "0123456789";
		String reversedDigits = "9876543210";
		String lowerLetters = "abcdefghijklmnopqrstuvwxyz";
		String upperLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		// indexOf checks whether the whole password is a contiguous run of one sequence: "3456789"
		// or "cdefghi" gives PASSWORD_NUM_SERIAL, while a wrapped run such as "8901234" or a
		// mixed-case run gives PASSWORD_OK.
		if (digits.indexOf(password) < 0 && reversedDigits.indexOf(password) < 0 && lowerLetters.indexOf(password) < 0
				&& upperLetters.indexOf(password) < 0)
			return PASSWORD_OK;
		else
			return PASSWORD_NUM_SERIAL;
	}
}
