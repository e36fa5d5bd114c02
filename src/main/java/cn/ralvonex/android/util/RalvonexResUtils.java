/*
 * Maps ids from the forum, e-book and favourites screens to drawable resource ids for their icons.
 * Forum icons are chosen by channel id; the String overload first finds a module's channel in the
 * static forumModules table, whose rows hold channel id, short module code and display name, then
 * passes it to the int overload. That way both paths share one channel-to-icon switch. All methods
 * are static, and the shown code only reads forumModules. An input that matches nothing gets a
 * default drawable instead of an exception, except a null module code.
 */
package cn.ralvonex.android.util;

import cn.ralvonex.android.R;
import cn.ralvonex.util.ResUtils;

/**
 * 包含一些关于资源的常用操作函数。
 */
public class RalvonexResUtils extends ResUtils {
    // 第一个是频道，第二个是短模块，第三个是名字。
    private static String[][] forumModules = {
            // 视听娱乐
            {"55", "funinfo", "娱乐八卦"}, {"55", "no04", "贴图专区"}, {"55", "665", "视频专区"},
            {"55", "filmtv", "影视评论"}, {"55", "14", "开心乐园"}, {"55", "tianyamyself", "天涯真我"},
            {"55", "funstribe", "超级秀场"}, {"55", "607", "都市拍客"}, {"55", "music", "音乐天地"},
            {"55", "650", "明星写真"}, {"55", "200", "音乐共享"}, {"55", "641", "天涯飙歌台"},
            {"55", "81", "动感flash"}, {"55", "3d", "动漫前线"}, {"55", "108", "配音公社"},
            {"55", "924", "天涯观光团"}, {"55", "indepfilm", "华语电影"}, {"55", "705", "老歌会"},
            {"55", "138", "古典音乐"}, {"55", "53", "发烧音响"}, {"55", "26", "吉他伊甸园"},
            {"55", "38", "摇滚乐章"}, {"55", "93", "舞台艺术"},

            // 各方观点
            {"51", "free", "天涯杂谈"}, {"51", "worldlook", "国际观察"},
            {"51", "no06", "传媒江湖"}, {"51", "news", "天涯时空"}, {"51", "972", "实话实说"},
            {"51", "828", "百姓声音"}, {"51", "no01", "关天茶舍"}, {"51", "20", "网上谈兵"},
            {"51", "law", "法律论坛"}, {"51", "books", "闲闲书话"}, {"51", "210", "生于八十"},
            {"51", "420", "七十年代"}, {"51", "780", "个性90后"}, {"51", "2010expo", "世博公园"},
            {"51", "402", "青春文学"}, {"51", "837", "天天315"}, {"51", "838", "公益同行"},
            {"51", "221", "博客家园"}, {"51", "877", "主流媒体"}, {"51", "157", "环保先锋"},

            {"51", "658", "南都视点"}, {"51", "volunteer", "志愿者"},

            // 情感天地
            {"256", "feeling", "情感天地"}, {"256", "motss", "一路同行"},
            {"256", "76", "旧爱新欢"}, {"256", "148", "非常男女"}, {"256", "888", "寂寞倾城"},
            {"256", "oldgirl", "三十不嫁"}, {"256", "water", "灌水专区"}, {"256", "spirit", "心灵热线"},
            {"256", "34", "光棍E族"}, {"256", "409", "天涯玫瑰园"}, {"256", "99", "我爱我家"},
            {"256", "198", "红袖添乱"}, {"256", "166", "爱情诊所"}, {"256", "11", "蓦然回首"},
            {"256", "165", "心碎未央"}, {"256", "363", "馨馨相印"}, {"256", "13", "凡人牧场"},
            {"256", "359", "无主题变奏"},

            // 商务经济
            {"53", "develop", "经济论坛"}, {"53", "house", "房产观澜"},
            {"53", "stocks", "股市论谈"}, {"53", "enterprise", "创业家园"},
            {"53", "no20", "职场天地"}, {"53", "no22", "理财前线"},
            {"53", "188", "公务员"}, {"53", "361", "会计"},
            {"53", "170", "工薪一族"}, {"53", "140", "教师"}, {"53", "130", "军人"},
            {"53", "158", "警察天地"}, {"53", "no100", "管理前线"},
            {"53", "443", "职业女性"}, {"53", "763", "求职招聘"},
            {"53", "362", "金融业"}, {"53", "152", "市场营销"},
            {"53", "144", "建筑业"}, {"53", "413", "医护人员"},
            {"53", "417", "工程师"}, {"53", "141", "进出口贸易"},
            {"53", "54", "物流管理"}, {"53", "217", "人力资源"},
            {"53", "448", "通信业"}, {"53", "414", "程序员"},
            {"53", "447", "服装纺织业"}, {"53", "415", "经理人"},
            {"53", "470", "农林牧渔业"}, {"53", "444", "设计师"},
            {"53", "416", "制造业"}, {"53", "143", "酒店服务业"},
            {"53", "494", "采购人"}, {"53", "474", "零售业"},
            {"53", "142", "编辑记者"}, {"53", "21", "交通业"},
            {"53", "471", "矿产能源业"}, {"53", "476", "出版业"},
            {"53", "477", "文体娱乐业"}, {"53", "515", "联想"},
            {"53", "517", "海南航空"},

            // 生活时尚
            {"54", "no11", "时尚资讯"}, {"54", "768", "我爱购物"}, {"54", "female", "女系氏族"},
            {"54", "84", "星座情缘"}, {"54", "104", "QQ驿站"},
            {"54", "737", "花田喜事"}, {"54", "150", "珠宝首饰"},
            {"54", "358", "女人公社"}, {"54", "762", "时尚男装"},
            {"54", "17", "白领世界"}, {"54", "43", "天涯丽人"},
            {"54", "consumer", "消费者"}, {"54", "49", "酒吧文化"},
            {"54", "524", "周公解梦"}, {"54", "742", "消费折扣"},
            {"54", "105", "生肖血型"}, {"54", "71", "IQ无限"},
            {"54", "145", "霓裳靓影"}, {"54", "155", "推理天下"},
            {"54", "102", "没话找话"}, {"54", "18", "胡颜乱语"},
            {"54", "681", "自强家园"},

            // 体育竞技
            {"56", "fans", "球迷一家"}, {"56", "fansunion", "体育贴图"},
            {"56", "basketball", "篮球公园"}, {"56", "sport", "体育聚焦"}, {"56", "156", "H3垃圾场"},
            {"56", "5160", "激情亚运"}, {"56", "177", "怡情棋斋"}, {"56", "209", "南方体育"},
            {"56", "765", "中网公开赛"},

            // 社区服务
            {"202", "lookout", "了望天涯"}, {"202", "410", "天涯秀场"}, {"202", "137", "天香赌坊"},
            {"202", "797", "天涯实验场"}, {"202", "31", "大话天涯"}, {"202", "408", "社区帮助"},
            {"202", "411", "天涯交易所"}, {"202", "24", "天涯婚礼堂"}, {"202", "168", "天涯有我"},
            {"202", "810", "天涯共此时"}, {"202", "complaint", "用户投诉"}, {"202", "777", "上诉申诉"},
            {"202", "discuss", "议事广场"}, {"202", "apply", "建议申请"}, {"202", "172", "天涯居委会"},
            {"202", "174", "天涯志"},

            // 文学世界
            {"52", "16", "莲蓬鬼话"}, {"52", "no05", "煮酒论史"}, {"52", "culture", "舞文弄墨"},
            {"52", "no16", "散文天下"}, {"52", "no17", "仗剑天涯"}, {"52", "books", "闲闲书话"},
            {"52", "no124", "奇幻文学"}, {"52", "poem", "天涯诗会"}, {"52", "169", "金石书画"},
            {"52", "no02", "诗词比兴"}, {"52", "23", "对联雅座"}, {"52", "shortmessage", "短文故乡"},
            {"52", "106", "书话红楼"}, {"52", "29", "科幻奥秘"}, {"52", "384", "影视剧本"},
            {"52", "160", "打油诗社"}, {"52", "tybooks", "天涯书局"}, {"52", "67", "拈花微笑"},
            {"52", "103", "收藏天地"}, {"52", "107", "三国纵横"}, {"52", "647", "国学论道"},
            {"52", "666", "学术中国"}, {"52", "390", "天涯读书"}, {"52", "364", "左岸花开"},
            {"52", "139", "栀子花开"}, {"52", "218", "今古传奇"}, {"52", "943", "民间语文"},
            {"52", "113", "人物研究"}, {"52", "241", "寓言格言"}, {"52", "942", "作家立场"},
            {"52", "articleword", "咬文嚼字"}, {"52", "66", "灯谜天地"}, {"52", "goodpoem", "诗文观止"},
            {"52", "187", "文学批评"}, {"52", "134", "故事接龙"}, {"52", "youngmap", "青春地图"},
            {"52", "19", "童话世界"}, {"52", "163", "版权沙龙"}, {"52", "486", "先锋阵地"},

            // 天涯校园
            {"200", "university", "我的大学"}, {"200", "394", "女生宿舍"},
            {"200", "396", "校园贴图"}, {"200", "english", "英语杂谈"}, {"200", "395", "毕业之后"},
            {"200", "399", "青涩情怀"}, {"200", "378", "我爱读书"}, {"200", "369", "学习年代"},
            {"200", "401", "校园歌曲"}, {"200", "375", "快乐校园"}, {"200", "70", "铅笔森林"},
            {"200", "middleschool", "中学时代"}, {"200", "374", "校园职场"}, {"200", "397", "考场加油站"},

            // 数字网络
            {"255", "tianyaphoto", "天涯摄影"}, {"255", "516", "华为专区"},
            {"255", "it", "电脑网络"}, {"255", "itinfo", "IT视界"}, {"255", "numtechnoloy", "手机空间"},
            {"255", "743", "家电天下"}, {"255", "873", "3G生活"}, {"255", "930", "数码生活"},
            {"255", "863", "富士康"}, {"255", "913", "掌中天涯"},

            // 休闲地带
            {"213", "98", "亲子中心"}, {"213", "96", "饮食男女"}, {"213", "766", "家居装饰"},
            {"213", "100", "天涯医院"}, {"213", "75", "宠物乐园"}, {"213", "767", "家有学童"},
            {"213", "738", "营养保健"}, {"213", "805", "中医养生"}, {"213", "343", "蓝色老人"},
            {"213", "94", "肉麻工作室"}, {"213", "201", "品酒论情"}, {"213", "149", "都市生活"},
            {"213", "151", "墨色茶坊"}, {"213", "192", "乡村季风"}, {"213", "185", "百姓酒馆"},
            {"213", "204", "客家联盟"}, {"213", "669", "手机摄影"}, {"213", "357", "在路上"},

            {"213", "406", "爱它SOS"}, {"213", "695", "地铁生活"},

            // 游戏谈天
            {"219", "936", "魔兽世界"}, {"219", "play", "游戏地带"}, {"219", "775", "三国风云"},
            {"219", "813", "武林英雄"}, {"219", "876", "三十六计"}, {"219", "882", "弹弹堂"},
            {"219", "939", "七龙纪Ⅱ"}, {"219", "896", "明朝时代"}, {"219", "917", "中华小当家"},
            {"219", "905", "黄金国度"}, {"219", "925", "体坛世界杯"}, {"219", "933", "天策"},
            {"219", "929", "航海传奇"},

            // 旅游休闲
            {"199", "travel", "旅游休闲"}, {"199", "685", "结伴同游"}, {"199", "12", "异国风情"},
            {"199", "843", "旅游杂谈"}, {"199", "689", "桂林山水"}, {"199", "687", "浪漫三亚"},
            {"199", "686", "柔软丽江"}, {"199", "872", "蜜月之旅"}, {"199", "833", "走进西藏"},
            {"199", "769", "巴山蜀水"}, {"199", "820", "畅游台湾"}, {"199", "131", "风土人情"},
            {"199", "no21", "海南旅游"}, {"199", "798", "旅游12季"}, {"199", "832", "炎黄陕西"},
            {"199", "49", "酒吧文化"}, {"199", "817", "神秘湘西"}, {"199", "750", "行走安徽"},
            {"199", "688", "彩云之南"}, {"199", "874", "辽阔东北"}, {"199", "919", "骑乐无穷"},
            {"199", "818", "江西神韵"}, {"199", "739", "天山南北"}, {"199", "725", "焕彩香江"},
            {"199", "831", "八闽鼓浪"}, {"199", "886", "西子浙江"}, {"199", "819", "清凉贵州"},
            {"199", "881", "好客山东"}, {"199", "926", "广东之旅"}, {"199", "884", "水韵江苏"},
            {"199", "990", "美在广西"}, {"199", "922", "北京攻略"}, {"199", "243", "潜水俱乐部"},
            {"199", "928", "乐游上海"}, {"199", "909", "内蒙风情"}, {"199", "680", "信天助学"},
            {"199", "840", "玩转高球"},

            // 汽车时代
            {"212", "cars", "汽车时代"}, {"212", "944", "购车咨询"},

    };

    /**
     * Picks a forum icon by channel id through a single switch; callers with only a module code
     * should use the String overload, which funnels into this one. Icon numbers do not follow
     * channel numbers, for example channel 212 gives bbs_15 and channel 200 gives bbs_13, so check
     * the case label, not the order, when adding a channel.
     */
    public static int getForumImageId(int channelid) {
        int imageid;

        // The negative labels -101, -100, -2 and -1 match no channel in forumModules, so only a
        // caller passing such an id directly reaches them. Channel 202 shares its icon with -100
        // through fall-through.
        switch (channelid) {
            case -101:
                imageid = R.drawable.bbs_a;
                break;
            case -100:
            case 202:
                imageid = R.drawable.bbs_10;
                break;
            // -2 gets bbs_00 while -1 gets bbs_0; these are two separate drawables despite the
            // similar names.
            case -2:
                imageid = R.drawable.bbs_00;
                break;
            case -1:
                imageid = R.drawable.bbs_0;
                break;

            case 51: // 各方观点
                imageid = R.drawable.bbs_1;
                break;
            case 256: // 情感天地
                imageid = R.drawable.bbs_2;
                break;
            case 53: // 商务经济
                imageid = R.drawable.bbs_3;
                break;
            case 54: // 生活时尚
                imageid = R.drawable.bbs_4;
                break;
            case 213: // 休闲地带
                imageid = R.drawable.bbs_5;
                break;
            case 55: // 视听娱乐
                imageid = R.drawable.bbs_6;
                break;
            case 219: // 游戏谈天
                imageid = R.drawable.bbs_7;
                break;
            case 56: // 体育竞技
                imageid = R.drawable.bbs_8;
                break;
            case 199: // 旅游休闲
                imageid = R.drawable.bbs_9;
                break;
            case 52: // 文学世界
                imageid = R.drawable.bbs_12;
                break;
            case 212: // 汽车时代
                imageid = R.drawable.bbs_15;
                break;
            case 200: // 天涯校园
                imageid = R.drawable.bbs_13;
                break;
            case 255: // 数字网络
                imageid = R.drawable.bbs_14;
                break;
            // No row in forumModules carries channel 169, so bbs_11 is reached only when a caller
            // passes 169 directly, never through the String overload.
            case 169:
                imageid = R.drawable.bbs_11;
                break;
            // Unknown channels share bbs_0 with -1, so the returned id cannot tell an unrecognised
            // channel apart from channel -1.
            default:
                imageid = R.drawable.bbs_0;
                break;

        }
        return imageid;
    }

    /**
     * 得到图标id。
     */
    public static int getForumImageId(String categoryId) {
        // Looks up the icon for a short module code by matching it against the second column of
        // forumModules, not the channel column. Passing a channel id as text can therefore hit a
        // module instead: "53" matches the module row {"55", "53", ...}, which yields channel 55
        // and so bbs_6, not the icon of channel 53.
        int imageid;
        // Linear scan in table order where the first matching row wins. The code "books" sits
        // under both channel 51 and channel 52, and the channel 51 row comes first, so "books"
        // always yields bbs_1. Likewise "49" resolves to channel 54 and bbs_4, never to channel
        // 199.
        for (int i = 0; i < forumModules.length; i++) {
            // Matching is exact and case-sensitive through String.equals. Calling equals on a null
            // categoryId throws NullPointerException on the first row, so callers must not pass
            // null.
            if (categoryId.equals(forumModules[i][1])) {
                // The channel column is stored as text and parsed here. Every row in the table
                // holds a decimal number, so this succeeds; a non-numeric channel in a new row
                // would throw NumberFormatException only when that row is matched. Example:
                // "worldlook" matches {"51", "worldlook", ...}, parses to 51, and the int overload
                // returns bbs_1.
                int channelid = Integer.parseInt(forumModules[i][0]);
                imageid = getForumImageId(channelid);
                return imageid;
            }
        }
        // Reached when no row matches, including for an empty string. It returns the same bbs_0
        // that the int overload uses for its default, so unknown codes and unknown channels look
        // alike.
        imageid = R.drawable.bbs_0;
        return imageid;
    }

    /**
     * 获取电子书分类图标
     * 
     * @return 返回图标资源ID
     */
    public static int getBookCategoryImageId(int categoryId) {

        // Maps an e-book category id to its icon through a switch over ids 1 to 11. There is no
        // case for 7, so category 7 falls to the default like any other unlisted id.
        int imageid;
        switch (categoryId) {
            case 1:
                imageid = R.drawable.bookc_1;
                break;
            case 2:
                imageid = R.drawable.bookc_2;
                break;
            case 3:
                imageid = R.drawable.bookc_3;
                break;
            case 4:
                imageid = R.drawable.bookc_4;
                break;
            case 5:
                imageid = R.drawable.bookc_5;
                break;
            case 6:
                imageid = R.drawable.bookc_6;
                break;
            case 8:
                imageid = R.drawable.bookc_8;
                break;
            case 9:
                imageid = R.drawable.bookc_9;
                break;
            case 10:
                imageid = R.drawable.bookc_10;
                break;
            case 11:
                imageid = R.drawable.bookc_11;
                break;
            // Zero, negative, 7 and ids above 11 all get bookc_1. This is the same icon as
            // category 1, so the result cannot show whether an id was recognised.
            default:
                imageid = R.drawable.bookc_1;
                break;
        }
        return imageid;
    }

    /**
     * 获得收藏对应的图标资源ID
     * 
     * @return 图标的ID
     */
    public static int getCollectImageResId(int typeid) {
        // Maps a favourites type id to an icon. Only the three listed type ids have their own
        // drawable.
        int imageid;

        switch (typeid) {
            case 1:
                // 博客
                imageid = R.drawable.hblog;
                break;
            case 2:
                // 图书
                imageid = R.drawable.book;
                break;
            case 3:
                // 论坛模块
                imageid = R.drawable.module;
                break;
            // Every other type id, including 0, negatives and anything above 3, shows the note
            // icon. A new favourite type that needs its own picture must get a case here, or it
            // silently appears as a note.
            default:
                imageid = R.drawable.note;
                break;
        }
        return imageid;
    }

}
