/*
 * Holds the account table's column names, which createDB7 uses to build TB_USERACCOUNT, plus the
 * _ID and _COUNT names inherited from BaseColumns; NAME is the USERNAME column.
 */
package cn.ralvonex.data;

import android.provider.BaseColumns;

class UserAccountColumnItems implements BaseColumns {

    private UserAccountColumnItems() {

    }

    public static final String NAME = "USERNAME";

    public static final String USERID = "USERID";

    public static final String MOBILENUMBER = "MOBILENUMBER";

    public static final String DELETEFLAG = "DELETEFLAG";

    public static final String ORDERNO = "ORDERNO";

    public static final String TIME_STAMP = "TIME_STAMP";

}
