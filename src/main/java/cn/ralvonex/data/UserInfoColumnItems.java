/*
 * Holds the column names of the user info table as string constants. Implementing BaseColumns adds
 * the standard _ID and _COUNT names, and UserInfoContentAdapter and UserInfoDBManager refer to
 * these constants instead of literal strings.
 */
package cn.ralvonex.data;

import android.provider.BaseColumns;

/**
 * 定义用户信息表各字段名
 */
class UserInfoColumnItems implements BaseColumns {

    /**
     * The class holds only constants, so the private constructor keeps it from being instantiated.
     */
    private UserInfoColumnItems() {
    }

    /**
     * Key that UserInfoDBManager uses to find a user's row; it is written only when a new row is
     * inserted.
     */
    public static final String USERID = "USERID";
    
    public static final String USERNAME = "USERNAME";
    
    public static final String FREETEXT = "FREETEXT";
    
    public static final String VIP = "VIP";
    
    public static final String VIP_DESCRIPTION = "VIP_DESCRIPTION";
    
    /**
     * 性别
     */
    public static final String SEX = "SEX";

    public static final String CITY = "CITY";

    public static final String PROVINCE = "PROVINCE";

    public static final String BIRTHDAY = "BIRTHDAY";

    public static final String REGISTERDATE = "REGISTERDATE";

    public static final String ABOUTME = "ABOUTME";

    public static final String ADDRESS = "ADDRESS";

    /**
     * 撰写帖子数
     */
    public static final String POSTCOUNT = "POSTCOUNT";

    /**
     * 撰写微博数
     */
    public static final String TWEETCOUNT = "TWEETCOUNT";

    public static final String ATMECOUNT = "ATMECOUNT";

    public static final String COMMENTCOUNT = "COMMENTCOUNT";

    public static final String LIKECOUNT = "LIKECOUNT";

    public static final String MARKCOUNT = "MARKCOUNT";

    public static final String ARTICLECOUNT = "ARTICLECOUNT";

    public static final String REPLYCOUNT = "REPLYCOUNT";
    /**
     * 粉丝数
     */
    public static final String FANSCOUNT = "FANSCOUNT";
    /**
     * 关注数
     */
    public static final String FOLLOWCOUNT = "FOLLOWCOUNT";
    /**
     * 好友数
     */
    public static final String FRIENDCOUNT = "FRIENDCOUNT";

    public static final String DESC = "DESC";

    /**
     * Filled by addUserInfo with the current time in milliseconds on every write.
     */
    public static final String TIME_STAMP = "TIME_STAMP";
}
