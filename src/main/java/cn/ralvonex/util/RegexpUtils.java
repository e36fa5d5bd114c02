/*
 * Validates sign-up input: username length in GBK bytes and allowed characters, phone and captcha
 * length and digits, and password length and weak patterns. Every check except
 * checkPasswordContent compiles its regex on each call and returns a boolean; checkPasswordContent
 * returns one of the PASSWORD_ codes.
 */
package cn.ralvonex.util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户名、手机号、验证码及密码的校验
 */
public class RegexpUtils {
    /**
     * 合法型
     */
    public static final int PASSWORD_OK = 0;

    /**
     * 弱安全型
     * <p/>
     * 重复型:全部为重复的数字或者是字母
     * <p/>
     */
    public static final int PASSWORD_REPEAT = 1;
    /**
     * 弱安全型
     * <p/>
     * 连号型:一串连续的数字或者是字母
     * <p/>
     */
    public static final int PASSWORD_NUM_SERIAL = 2;

    public static boolean checkUsernameLen(String username) {
        try {
            // Length is measured in GBK bytes, where a Chinese character takes two, so the 16-byte
            // limit allows eight Chinese characters or 16 ASCII ones; if GBK is unsupported the
            // check passes.
            byte[] usernamebytes = username.getBytes("GBK");
            if (usernamebytes.length > 16) {
                return false;
            }
            return true;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;

    }

    public static boolean checkUsernameContent(String username) {
        // Allows 1 to 16 characters drawn from digits, ASCII letters, underscores and the common
        // CJK ideograph block.
        Pattern p = Pattern.compile("^[0-9a-zA-Z\\u4E00-\\u9FA5\\_]{1,16}$");
        Matcher m = p.matcher(username);
        return m.matches();
    }

    public static boolean checkPhoneLen(String phone) {
        Pattern p = Pattern.compile("^.{11}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static boolean checkPhoneContent(String phone) {
        // Eleven digits: the first is 1 and the second is 3, 4, 5 or 8.
        Pattern p = Pattern.compile("^[1](3|4|5|8)[0-9]{9}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static boolean checkCaptchaLen(String captcha) {
        Pattern p = Pattern.compile("^.{5}$");
        Matcher m = p.matcher(captcha);
        return m.matches();
    }

    public static boolean checkCaptchaContent(String captcha) {
        Pattern p = Pattern.compile("^[0-9]{5}$");
        Matcher m = p.matcher(captcha);
        return m.matches();
    }

    public static boolean checkPasswordLen(String password) {
        // '.' excludes line terminators, so this needs seven or more characters on one line.
        Pattern p = Pattern.compile("^.{7,}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * 密码强度检测
     *
     * @param passWord
     * @return
     */
    public static int checkPasswordContent(String passWord) {
        String str = null;
        boolean flag = true;
        int tem = -1;
        // 判断密码每个字符是不是重复性
        str = passWord.substring(0, 1);
        for (int i = 1; i < passWord.length(); i++) {
            if ((i + 1) >= passWord.length()) {
                tem = passWord.length();
            } else {
                tem = (i + 1);
            }
            if (!str.equals(passWord.substring(i, tem))) {
                flag = false;
                break;
            }

        }
        if (flag) {
            return PASSWORD_REPEAT;
        }

        // 判断密码是不是连续顺序型
        String tmepStr = null;
        str = "0123456789";
        tmepStr = "9876543210";
        // The serial type means the whole password is a substring of the digits in either order or
        // of the ascending lowercase or uppercase alphabet, e.g. "3456789" or "9876543";
        // descending letters such as "gfedcba" and mixed case return PASSWORD_OK.
        int index = str.indexOf(passWord);
        int tempindex = tmepStr.indexOf(passWord);
        if (index >= 0 || tempindex >= 0) {
            return PASSWORD_NUM_SERIAL;
        }
        str = "abcdefghijklmnopqrstuvwxyz";
        tmepStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        index = str.indexOf(passWord);
        tempindex = tmepStr.indexOf(passWord);
        if (index >= 0 || tempindex >= 0) {
            return PASSWORD_NUM_SERIAL;
        }

        return PASSWORD_OK;
    }

}
