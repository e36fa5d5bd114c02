/*
 * Stand-in for the app's own server (stubs/, not part of the app): the reading forms that other
 * screens give the same notes. A user's blog is the notes they wrote (blogId = user id, postId =
 * note id); a book is a long note, its chapters the author's floors; a business (seed "businesses")
 * shows the notes of its board as its news, and users subscribe to it.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.Store.Floor;
import standin.server.Store.Note;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.ok;
import static standin.server.UserRoutes.page;

final class MoreRoutes {

    private final StandInServer server;
    private final Store store;
    /** business id -> its seed record; business id -> subscribed user ids */
    private final Map<String, JsonObject> businesses = new LinkedHashMap<String, JsonObject>();
    private final Map<String, Set<String>> subscribers = new LinkedHashMap<String, Set<String>>();

    MoreRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void seed(JsonObject root) {
        for (JsonElement e : Store.arr(root, "businesses")) {
            JsonObject o = e.getAsJsonObject();
            businesses.put(Store.text(o, "id", ""), o);
        }
    }

    private List<Integer> chapters(Note n) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < n.floors.size(); i++) {
            if (n.floors.get(i).authorId == n.authorId) {
                list.add(i);
            }
        }
        return list;
    }

    private Map<String, Object> chapterJson(Note n, int index, int number) {
        Floor f = n.floors.get(index);
        return map("chapterId", f.replyId, "id", f.replyId, "chapterName", number + ". " + n.title, "name", number + ". " + n.title);
    }

    void register() {
        server.route("blogStand/blogger", r -> {
            Note n = store.notes.get(r.i("postId", 0));
            if (n == null || n.authorId != r.i("blogId", n.authorId)) {
                return fail(61, "The post is gone");
            }
            n.clicks++;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < n.floors.size(); i++) {
                list.add(store.floorJson(n, i));
            }
            return ok(map("title", n.title, "createTime", store.time(n.createTime), "clickCount", n.clicks,
                    "replyCount", n.replies(), "category", store.boardName(n.categoryId), "userId", n.authorId,
                    "author", store.userName(n.authorId), "blogId", n.authorId, "postId", n.id, "list", list));
        });

        // ------------------------------------------------------------ books
        server.route("ebookStand/bookInfo", r -> {
            Note n = store.notes.get(r.i("bookId", 0));
            if (n == null) {
                return fail(61, "The book is gone");
            }
            List<Object> list = new ArrayList<Object>();
            List<Integer> chapters = chapters(n);
            for (int k = 0; k < chapters.size(); k++) {
                list.add(chapterJson(n, chapters.get(k), k + 1));
            }
            Map<String, Object> summary = map("author", store.userName(n.authorId), "bookId", n.id, "bookName", n.title,
                    "clickCount", n.clicks, "summary", Store.summary(n.main().content, 200),
                    "picture", Store.pictures(n.main().content).isEmpty() ? "" : Store.pictures(n.main().content).get(0),
                    "regtimeChk", store.time(n.replyTime()));
            return ok(map("list", list, "summary", summary));
        });
        server.route("ebookStand/chapterList", r -> {
            Note n = store.notes.get(r.i("bookId", 0));
            if (n == null) {
                return fail(61, "The book is gone");
            }
            List<Object> list = new ArrayList<Object>();
            List<Integer> chapters = chapters(n);
            for (int k = 0; k < chapters.size(); k++) {
                list.add(chapterJson(n, chapters.get(k), k + 1));
            }
            return ok(map("list", list));
        });
        server.route("ebookStand/chapter", r -> {
            Note n = store.notes.get(r.i("bookId", 0));
            if (n == null) {
                return fail(61, "The book is gone");
            }
            List<Integer> chapters = chapters(n);
            int at = -1;
            for (int k = 0; k < chapters.size(); k++) {
                if (n.floors.get(chapters.get(k)).replyId == r.i("chapterId", 0)) {
                    at = k;
                }
            }
            if (at < 0) {
                return fail(6, "No such chapter");
            }
            String text = Store.plain(n.floors.get(chapters.get(at)).content);
            // pageSize counts letters; without it the chapter comes whole
            int size = r.i("pageSize", -1) > 0 ? r.i("pageSize", -1) : Math.max(1, text.length());
            int pageNo = Math.max(1, r.i("pageNo", 1));
            int from = Math.min(text.length(), (pageNo - 1) * size);
            String piece = text.substring(from, Math.min(text.length(), from + size));
            List<Object> list = new ArrayList<Object>();
            list.add(map("bookId", n.id, "bookName", n.title, "chapterId", r.i("chapterId", 0),
                    "chapterName", (at + 1) + ". " + n.title, "chapterContent", piece, "chapterLetters", text.length(),
                    "pageLetter", size, "curpage", pageNo,
                    "previousChapterId", at > 0 ? n.floors.get(chapters.get(at - 1)).replyId : 0,
                    "nextChapterId", at + 1 < chapters.size() ? n.floors.get(chapters.get(at + 1)).replyId : 0));
            return ok(map("list", list));
        });

        // ------------------------------------------------------------ businesses
        server.route("info/getBusinessInfo", r -> {
            JsonObject b = businesses.get(r.p("businessId", ""));
            if (b == null) {
                return fail(6, "No such business");
            }
            Set<String> subs = subscribers.get(r.p("businessId"));
            List<Object> list = new ArrayList<Object>();
            list.add(map("id", Store.text(b, "id", "").matches("[0-9]{1,9}") ? Integer.parseInt(Store.text(b, "id", "")) : 0, "company_id", Store.text(b, "id", ""),
                    "company_name", Store.text(b, "name", ""), "company_sortName", Store.text(b, "name", ""),
                    "company_summary", Store.text(b, "summary", ""), "company_logo", Store.text(b, "logo", ""),
                    "company_pic", Store.text(b, "logo", ""), "company_address", Store.text(b, "address", ""),
                    "company_telephone", Store.text(b, "telephone", ""), "industryName", Store.text(b, "industry", ""),
                    "subscribeNum", subs == null ? 0 : subs.size(), "status", 1, "isCheck", 1));
            return ok(list);
        });
        server.route("info/getInfoList", r -> {
            JsonObject b = businesses.get(r.p("businessId", ""));
            if (b == null) {
                return fail(6, "No such business");
            }
            List<Note> notes = new ArrayList<Note>();
            for (Note n : store.notes.values()) {
                if (n.categoryId.equals(Store.text(b, "categoryId", ""))) {
                    notes.add(0, n);
                }
            }
            List<Object> list = new ArrayList<Object>();
            int order = 0;
            for (Note n : page(notes, r.i("pageNo", 1), r.i("pageSize", 20))) {
                List<String> pics = Store.pictures(n.main().content);
                list.add(map("id", n.id, "bbsId", n.id, "itemId", n.categoryId, "title", n.title,
                        "content", Store.summary(n.main().content, 100), "createTime", store.time(n.createTime),
                        "createUser", store.userName(n.authorId), "createUserId", n.authorId, "clickNum", n.clicks,
                        "imgUrl", pics.isEmpty() ? "" : pics.get(0), "articleLink", "page/note/" + n.categoryId + "/" + n.id,
                        "orderNum", ++order, "mark", "", "showUrlInContent", 0));
            }
            return ok(list);
        });
        server.route("info/addSubscribe", r -> {
            if (!businesses.containsKey(r.p("businessId", ""))) {
                return fail(6, "No such business");
            }
            Set<String> subs = subscribers.get(r.p("businessId"));
            if (subs == null) {
                subs = new LinkedHashSet<String>();
                subscribers.put(r.p("businessId"), subs);
            }
            subs.add(r.p("userId", ""));
            return ok(map("subscribeNum", subs.size()));
        });
        server.route("info/delSubscribe", r -> {
            Set<String> subs = subscribers.get(r.p("businessId", ""));
            if (subs == null || !subs.remove(r.p("userId", ""))) {
                return fail(6, "Not subscribed");
            }
            return ok(map("subscribeNum", subs.size()));
        });
    }
}
