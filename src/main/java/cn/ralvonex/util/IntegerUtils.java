/*
 * Parses integers and falls back to 0 instead of throwing.
 */
package cn.ralvonex.util;

/**
 * 整数工具类
 * 
 */
public class IntegerUtils {

    /**
     * 防抛异常，将字符串转为整型的General方法
     * 
     * @param str 需要转换的字符串
     * @return 解析后得到的整数，失败返回0
     */
    public static int parseInt(String str) {
        int returnInt = 0;
        if (StringUtils.isNotEmpty(str)) {
            try {
                // Input that is not a number, or one outside the int range such as "2147483648",
                // is caught and leaves the result at 0.
                returnInt = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnInt;
    }

}
