/*
 * Holds generated integer constants, one per named ID resource, for the sso package to pass to
 * resource lookups. Because each is a static final int, javac copies the value into any class that
 * references it, so such classes must be recompiled together with this one whenever the values
 * change, or they keep using the old numbers.
 */
package cn.ralvonex.sso;

public final class R$id {
    public static final int abnormal_user_url = 2131689472;
    public static final int active_url = 2131689477;
    public static final int audio_path = 2131689481;
    public static final int authority_cache = 2131689482;
    public static final int authority_data = 2131689483;
    public static final int authority_local_alone = 2131689484;
    public static final int authority_offline = 2131689485;
    public static final int avatar_large_path = 2131689486;
    public static final int avatar_path = 2131689487;
    public static final int avatar_temp_path = 2131689488;
    public static final int avatar_upload_url = 2131689489;
    public static final int cache_dir_name = 2131689490;
    public static final int cacheinmemory = 2131689491;
    public static final int default_server_url = 2131689493;
    public static final int https_default_server_url = 2131689500;
    public static final int large_picture_path = 2131689502;
    public static final int message = 2131690176;
    public static final int message_audio_upload_url = 2131689503;
    public static final int message_picture_large_url = 2131689504;
    public static final int message_picture_small_url = 2131689505;
    public static final int message_picture_upload_url = 2131689506;
    public static final int message_voice_url = 2131689507;
    public static final int myavatar_path = 2131689508;
    public static final int note_audio_upload_url = 2131689509;
    public static final int note_share_url = 2131689520;
    public static final int offline_data_path = 2131689521;
    public static final int outsitepictureurl = 2131689522;
    public static final int picture_save_in_sdcard = 2131689523;
    public static final int picture_upload_url = 2131689524;
    public static final int picturesavepath = 2131689525;
    public static final int product = 2131689526;
    public static final int register_url = 2131689529;
    public static final int small_picture_path = 2131689532;
    public static final int tianyasddatapath = 2131689534;
    public static final int tianyauseravatarurl_format = 2131689535;
    public static final int tianyausersmallavatarurl_format = 2131689536;
    public static final int vertype = 2131689540;
    
    /**
     * The class carries only static constants, so an instance made through this constructor holds
     * no state.
     */
    public R$id() {
    }
}
