/*
 * Holds one advertisement and round-trips it through JSON: ids, display and ad type codes, owner,
 * title, content, two links, five image addresses, a local picture path and two flags. The public
 * JSON constructor and CREATOR both fill it via readJson. writeJson writes the same keys back, so
 * a saved copy keeps the path set by setLocalPicFileName.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.bo.JsonSerializable;
import cn.ralvonex.util.JsonBeans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告bo
 *
 */
public class CyAdvertisement extends Entity implements JsonSerializable {
    /**
     * Fixed value, so serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * CyAdvertisement 类型创建者
     */
    public static final EntityParser CREATOR = new CyAdvertisementCreator();
    /**
     * 广告id
     */
    private int id;
    /**
     * 广告显示类型
     */
    private int type;
    /**
     * 广告主
     */
    private String adOwner;

    /**
     * 广告标题
     */
    private String title;

    /**
     * url链接
     */
    private String link;

    /**
     * oglink
     */
    private String oglink;

    /**
     * 广告内容
     */
    private String content;
    /**
     * pic链接
     */
    private String pic;

    /**
     * pic1
     */
    private String pic1;

    /**
     * pic2
     */
    private String pic2;

    /**
     * pic3
     */
    private String pic3;

    /**
     * 小图链接
     */
    private String smallPic;

    /**
     * 本地副本路径
     */
    private String localPicFileName;
    /**
     * 本地小图路径
     */
    private String localSmallPicFileName;

    /**
     * 是否需要显示logo
     */
    private boolean isShowLogo;

    /**
     * 是否需要打点
     */
    private boolean isTrack;
    /**
     * 广告类型
     */
    private int adType;

    /**
     * 构造函数
     */
    public CyAdvertisement() {
    }

    /**
     * 构造函数
     *
     * @param jsonObject 参数
     */
    public CyAdvertisement(JSONObject jsonObject) {
        // Same path CREATOR's creator uses; all parsed fields are set before the constructor
        // returns.
        readJson(jsonObject);
    }

    @Override
    public void readJson(JSONObject jsonObject) {
        // Numeric keys get 0 as their default and text keys an empty string, so a sparse JSON
        // object still yields a usable instance.
        type = JsonBeans.optInt(jsonObject, "type", 0);
        id = JsonBeans.optInt(jsonObject, "id", 0);
        adType = JsonBeans.optInt(jsonObject, "adType", 0);
        title = JsonBeans.optString(jsonObject, "title", "");
        adOwner = JsonBeans.optString(jsonObject, "adOwner", "");
        content = JsonBeans.optString(jsonObject, "content", "");
        oglink = JsonBeans.optString(jsonObject, "oglink", "");
        link = JsonBeans.optString(jsonObject, "link", "");
        pic = JsonBeans.optString(jsonObject, "pic", "");
        pic1 = JsonBeans.optString(jsonObject, "pic1", "");
        pic2 = JsonBeans.optString(jsonObject, "pic2", "");
        pic3 = JsonBeans.optString(jsonObject, "pic3", "");
        smallPic = JsonBeans.optString(jsonObject, "smallPic", "");
        // Both flags default to true when their keys are absent: an ad without logo or istrack
        // shows a logo and is tracked. The key names logo and istrack differ from the field names.
        isShowLogo = JsonBeans.optBoolean(jsonObject, "logo", true);
        isTrack = JsonBeans.optBoolean(jsonObject, "istrack", true);
        // Read back from the same key writeJson uses, so a local image path stored earlier
        // survives a write-and-read cycle.
        localPicFileName = JsonBeans.optString(jsonObject, "localPicFileName", "");
    }

    @Override
    public void writeJson(JSONObject jsonObject) throws JSONException {
        // Writes all sixteen keys readJson reads, under the same names, so feeding this output
        // back to readJson restores each of those fields.
        jsonObject.put("type", type);
        jsonObject.put("id", id);
        jsonObject.put("adType", adType);
        jsonObject.put("title", title);
        jsonObject.put("adOwner", adOwner);
        jsonObject.put("content", content);
        jsonObject.put("oglink", oglink);
        jsonObject.put("link", link);
        jsonObject.put("pic", pic);
        jsonObject.put("pic1", pic1);
        jsonObject.put("pic2", pic2);
        jsonObject.put("pic3", pic3);
        jsonObject.put("smallPic", smallPic);
        jsonObject.put("logo", isShowLogo);
        jsonObject.put("istrack", isTrack);
        jsonObject.put("localPicFileName", localPicFileName);
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }


    /**
     * @return the adType
     */
    public int getAdType() {
        return adType;
    }


    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }


    /**
     * @return the adOwner
     */
    public String getAdOwner() {
        return adOwner;
    }

    /**
     * @return the link
     */
    public String getLink() {
        return link;
    }

    /**
     * @return the pic
     */
    public String getPic() {
        return pic;
    }

    /**
     * @return the localPicFileName
     */
    public String getLocalPicFileName() {
        return localPicFileName;
    }

    /**
     * @param localPicFileName the localPicFileName to set
     */
    public void setLocalPicFileName(String localPicFileName) {
        // Records where the picture was stored locally; writeJson persists the value under
        // localPicFileName.
        this.localPicFileName = localPicFileName;
    }

}
