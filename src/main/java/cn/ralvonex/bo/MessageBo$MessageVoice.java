package cn.ralvonex.bo;

import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;

/**
 * 语音对象
 *
 */
public class MessageBo$MessageVoice extends MessageBo$MesageObject {

    private static final long serialVersionUID = 1L;
    public static int STATE_PLAYED = 1;
    public static int STATE_NOT_PLAYED = 0;
    public static final EntityCreator CREATOR = new MessageVoiceCreator();
    private final int time;
    private int playState;

    /**
     * 构造函数
     *
     * @param json
     */
    MessageBo$MessageVoice(final JSONObject json) {
        // A missing voiceId gives an empty id, and a missing voiceTime gives 0.
        super(JsonBeans.optString(json, "voiceId", ""));
        this.time = JsonBeans.optInt(json, "voiceTime", 0);
        // Every voice starts as not played, whatever the JSON holds.
        this.playState= STATE_NOT_PLAYED;
    }



    /**
     * 时间只在构造时赋值，不需要setter方法
     *
     * @return time
     */
    public int getTime() {
        return this.time;
    }



    @Override
    public String toString() {
        return "id=" + super.getId() + ";time=" + this.time;
    }
}
