/*
 * Followed-content item extending ForumNote with the profile of the publishing company: contact
 * details, licence, WeChat public-account data, industry, audit state and subscriber count.
 * readJson lets ForumNote read its part first and then reads these fields from the same object.
 * Most fields are only stored; a few are exposed through getters.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注内容列表
 */
public class CareInfoForumNote extends ForumNote {

    private static final long serialVersionUID = -8763643556343111463L;
    
    public static final EntityParser CREATOR = new CareInfoForumNoteParser();

    // 主键
    private int id;

    // 发布状态
    private int status;

    // 发布者ID
    private int companyId;

    // 发布者icon
    private String companyLogo;

    // 订阅数
    private int subscribeNum;

    // 联系电话
    private String companyMobilePhone;

    /**
     * 摘要
     */
    private String companySummary;

    /**
     * 营业执照注册号
     */
    private String companyLicense;

    /**
     * 营业执照
     */
    private String companyLicenseLogo;

    /**
     * 公司图片
     */
    private String companyPic;

    /**
     * 公司地址
     */
    private String companyAddress;

    /**
     * 公司电话（座机）
     */
    private String companyTelephone;

    /**
     * 公司QQ
     */
    private String companyQQ;

    /**
     * 公司网址
     */
    private String companyWebSite;

    /**
     * 公司微信号
     */
    private String companyWeChat;

    /**
     * 公众号名称
     */
    private String companyWeChatName;

    /**
     * 公众号摘要
     */
    private String companyWeChatSummary;

    /**
     * 公众号logo
     */
    private String companyWeChatLogo;

    /**
     * 公众号二维码
     */
    private String companyWeChatQRcode;

    /**
     * 公众号用户
     */
    private String companyWeChatUser;

    /**
     * 简称
     */
    private String companySortName;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 行业名称
     */
    private String industryName;

    /**
     * 审核标记
     */
    private String auditMark;

    // 是否审核
    private int isCheck;

    // 行业ID
    private int industryId;

    // 行业
    private String industrys;

    // 备注
    private String memo;

    // 商户id
    private int otherCompanyId;

    public CareInfoForumNote() {

    }

    public CareInfoForumNote(final JSONObject jsonObject) throws JSONException {
        readJson(jsonObject);
    }

    /**
     * Overrides the ForumNote id with this class's own field, which is read from "id" and is 0
     * when absent.
     */
    @Override
    public int getId() {
        return id;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanySummary() {
        return companySummary;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    @Override
    public void readJson(final JSONObject jsonObject) throws JSONException {
        // ForumNote reads its own fields from the same object before the company fields below.
        super.readJson(jsonObject);
        // Defaults for missing keys: status and isCheck are 1, the other ints are 0, industryName
        // and industrys are null, and the other strings are empty.
        id = jsonObject.optInt("id", 0);
        status = jsonObject.optInt("status", 1);
        // Key spellings mix styles, such as "company_mobilePhone", "company_WeChat_QRcode" and
        // "subscribeNum". JSON keys are matched case-sensitively, so each spelling must stay
        // exactly as written.
        companyId = jsonObject.optInt("company_id", 0);
        companyLogo = jsonObject.optString("company_logo", "");
        companyMobilePhone = jsonObject.optString("company_mobilePhone", "");
        companySummary = jsonObject.optString("company_summary", "");
        companyLicense = jsonObject.optString("company_license", "");
        companyLicenseLogo = jsonObject.optString("company_license_logo", "");
        companyPic = jsonObject.optString("company_pic", "");
        companyAddress = jsonObject.optString("company_address", "");
        companyTelephone = jsonObject.optString("company_telephone", "");
        companyQQ = jsonObject.optString("company_qq", "");
        companyWebSite = jsonObject.optString("company_webSite", "");
        companyWeChat = jsonObject.optString("company_WeChat", "");
        companyWeChatName = jsonObject.optString("company_WeChatName", "");
        companyWeChatSummary = jsonObject.optString("company_WeChat_summary", "");
        companyWeChatLogo = jsonObject.optString("company_WeChat_logo", "");
        companyWeChatQRcode = jsonObject.optString("company_WeChat_QRcode", "");
        companyWeChatUser = jsonObject.optString("company_WeChat_user", "");
        companySortName = jsonObject.optString("company_sortName", "");
        companyName = jsonObject.optString("company_name", "");
        industryId = jsonObject.optInt("industryId", 0);
        subscribeNum = jsonObject.optInt("subscribeNum", 0);
        industryName = jsonObject.optString("industryName",null);
        industrys = jsonObject.optString("industrys", null);
        memo = jsonObject.optString("memo", "");
        auditMark = jsonObject.optString("auditMark", "");
        isCheck = jsonObject.optInt("isCheck", 1);
        otherCompanyId = jsonObject.optInt("otherCompanyId", 0);
    }

}
