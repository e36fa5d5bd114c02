/*
 * Integer resource IDs for string texts, so code refers to a message by constant and the text
 * itself stays in the app resources. The names cover account, data, network, server, timeout, type
 * and user errors, plus loading and no-connection notices.
 */
package cn.ralvonex;

public final class R$string {
    public static final int accountnotactive = 2131361831;
    public static final int api_load_data = 2131361847;
    public static final int api_noconnectionremind = 2131361849;
    public static final int dataerror = 2131361922;
    public static final int datageterror = 2131361923;
    public static final int datanoenough = 2131361924;
    public static final int markuptypeerror = 2131362085;
    public static final int networkconnecterror = 2131362129;
    public static final int noconnectionremind = 2131362171;
    public static final int noteisnoexists = 2131362183;
    public static final int remoteserverexception = 2131362254;
    public static final int remoteservererror = 2131362253;
    public static final int timeouterror = 2131362345;
    public static final int typeerror = 2131362370;
    public static final int unknowerror = 2131362372;
    public static final int uservaliderror = 2131362392;
}
