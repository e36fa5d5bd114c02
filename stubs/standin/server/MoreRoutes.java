/*
 * Stand-in for the app's own server (stubs/, not part of the app): the reading forms that other
 * screens give the same notes. A user's blog is the notes they wrote (blogId = user id, postId =
 * note id); a book is a long note, its chapters the author's floors; a business (seed "businesses")
 * shows the notes of its board as its news, and users subscribe to it. The book channel lists the
 * long notes (as cms/getLongArticle does), its categories are the boards that hold them, numbered
 * by their place among the boards; a user's bookbag keeps one mark (kind "book") a book.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import standin.server.StandInServer.Req;
import standin.server.Store.Board;
import standin.server.Store.Floor;
import standin.server.Store.Mark;
import standin.server.Store.Note;
import standin.server.Store.User;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.ok;
import static standin.server.UserRoutes.page;

final class MoreRoutes {

    private final StandInServer server;
    private final Store store;
    private final UserRoutes users;
    /** business id -> its seed record; business id -> subscribed user ids */
    private final Map<String, JsonObject> businesses = new LinkedHashMap<String, JsonObject>();
    private final Map<String, Set<String>> subscribers = new LinkedHashMap<String, Set<String>>();

    MoreRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.users = new UserRoutes(server);
    }

    void seed(JsonObject root) {
        for (JsonElement e : Store.arr(root, "businesses")) {
            JsonObject o = e.getAsJsonObject();
            businesses.put(Store.text(o, "id", ""), o);
        }
    }

    /** A care section's articles (cms/getData): its businesses' news, newest first, each under its business's id. */
    List<Object> careNews(List<String> businessIds, int pageNo, int size) {
        Map<String, String> owners = new LinkedHashMap<String, String>();
        for (String id : businessIds) {
            if (businesses.containsKey(id)) {
                owners.put(Store.text(businesses.get(id), "categoryId", ""), id);
            }
        }
        List<Note> news = new ArrayList<Note>();
        for (Note n : store.notes.values()) {
            if (owners.containsKey(n.categoryId)) {
                news.add(n);
            }
        }
        Collections.sort(news, Store.NEWEST_FIRST);
        List<Object> list = new ArrayList<Object>();
        for (Note n : page(news, pageNo, size)) {
            // the row's follow button follows its userName: the business
            Map<String, Object> m = store.noteJson(n);
            m.put("categoryId", owners.get(n.categoryId));
            m.put("userName", owners.get(n.categoryId));
            list.add(m);
        }
        return list;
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

    /** A book's cover: the first picture of its text, else the server's "nopic." one, which the client knows. */
    private static String cover(Note n, Req r) {
        List<String> pics = Store.pictures(n.main().content);
        return pics.isEmpty() ? r.baseUrl + "upload/files/nopic.png" : pics.get(0);
    }

    private Map<String, Object> bookJson(Note n, Req r) {
        return map("bookId", n.id, "bookName", n.title, "author", store.userName(n.authorId), "hotDegree", n.clicks,
                "summary", Store.summary(n.main().content, 100), "picture", cover(n, r),
                "regtimeChk", store.time(n.replyTime()));
    }

    /** A book category's number: the board's place among the boards, from 1. */
    private int categoryId(String boardId) {
        return new ArrayList<String>(store.boards.keySet()).indexOf(boardId) + 1;
    }

    /**
     * One page of a list paged by needId: sorted by order, from the item whose id is needId (the
     * first when needId is empty), size items; "needId" names the item the next page starts with.
     */
    private static <T> Map<String, Object> needPage(List<T> all, Comparator<T> order, String needId, int size,
            Function<T, Object> json, Function<T, Integer> id) {
        Collections.sort(all, order);
        int start = needId == null || needId.length() == 0 ? 0 : all.size();
        for (int i = 0; i < all.size() && start == all.size(); i++) {
            start = String.valueOf(id.apply(all.get(i))).equals(needId) ? i : start;
        }
        List<Object> list = new ArrayList<Object>();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            list.add(json.apply(all.get(i)));
        }
        return map("needId", start + size < all.size() ? String.valueOf(id.apply(all.get(start + size))) : "", "list", list);
    }

    private final Comparator<Note> byClicks = (a, b) -> a.clicks == b.clicks ? b.id - a.id : b.clicks - a.clicks;

    void register() {
        // ------------------------------------------------------------ blogs
        server.route("blogStand/blogList", r -> {
            // channel 0 is the hottest posts, 1 the newest, channel k from 2 on the newest of the (k-1)th board
            String type = r.p("type", "blogchannel_0");
            int k = type.matches("blogchannel_[0-9]{1,3}") ? Integer.parseInt(type.substring(12)) : -1;
            List<String> boards = new ArrayList<String>(store.boards.keySet());
            String board = k >= 2 && k - 2 < boards.size() ? boards.get(k - 2) : null;
            List<Note> posts = new ArrayList<Note>();
            for (Note n : store.notes.values()) {
                if (k == 0 || k == 1 || n.categoryId.equals(board)) {
                    posts.add(n);
                }
            }
            return ok(needPage(posts, k == 0 ? byClicks : Store.NEWEST_FIRST, r.p("needId"), 20,
                    n -> map("blogId", n.authorId, "postId", n.id, "title", n.title, "summary", Store.summary(n.main().content, 100),
                            "authorId", n.authorId, "author", store.userName(n.authorId), "createTime", store.time(n.createTime),
                            "clickCount", n.clicks, "replyCount", n.replies()), n -> n.id));
        });
        server.route("blogStand/reply", r -> {
            User u = users.current(r);
            if (u == null) {
                return UserRoutes.notLoggedIn();
            }
            Note n = store.notes.get(r.i("postId", 0));
            if (n == null || n.authorId != r.i("blogId", n.authorId)) {
                return fail(61, "The post is gone");
            }
            if (r.p("content", "").trim().length() == 0) {
                return fail(7, "Content must not be empty");
            }
            Floor f = store.addFloor(n, u.id, u.name, r.p("content"), Store.now());
            return ok(map("replyId", f.replyId, "postId", n.id, "floorNum", n.floors.size() - 1));
        });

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
                    "picture", cover(n, r),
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

        server.route("ebookStand/categories", r -> {
            List<Object> list = new ArrayList<Object>();
            for (Board b : store.boards.values()) {
                for (Note n : store.longNotes()) {
                    if (n.categoryId.equals(b.id)) {
                        list.add(map("categoryId", categoryId(b.id), "categoryName", b.name));
                        break;
                    }
                }
            }
            return ok(map("list", list));
        });
        server.route("ebookStand/rank", r -> {
            // type 1: the most read books, type 2: the most answered
            List<Note> list = store.longNotes();
            Collections.sort(list, r.i("type", 1) == 2 ? (a, b) -> a.replies() == b.replies() ? byClicks.compare(a, b)
                    : b.replies() - a.replies() : byClicks);
            List<Object> out = new ArrayList<Object>();
            for (Note n : page(list, 1, 20)) {
                out.add(bookJson(n, r));
            }
            return ok(map("list", out));
        });
        server.route("ebookStand/queryChannel", r -> {
            int size = 20;
            int index = r.i("categoryId", 0) - 1;
            if (index < 0 || index >= store.boards.size()) {
                return fail(6, "No such category");
            }
            Board b = new ArrayList<Board>(store.boards.values()).get(index);
            List<Note> list = new ArrayList<Note>();
            for (Note n : store.longNotes()) {
                if (n.categoryId.equals(b.id)) {
                    list.add(n);
                }
            }
            Collections.sort(list, Store.NEWEST_FIRST);
            List<Object> out = new ArrayList<Object>();
            for (Note n : page(list, r.i("pageNo", 1), size)) {
                out.add(bookJson(n, r));
            }
            return ok(map("channelId", index + 1, "channelName", b.name, "curpage", Math.max(1, r.i("pageNo", 1)),
                    "maxpage", (list.size() + size - 1) / size, "pagesize", size, "list", out));
        });
        server.route("ebookStand/search", r -> {
            // type 2 searches the author's name, any other the book's name
            String key = r.p("key", "").trim().toLowerCase();
            if (key.length() == 0) {
                return fail(7, "Say what to search for");
            }
            List<Note> found = new ArrayList<Note>();
            for (Note n : store.longNotes()) {
                if ((r.i("type", 1) == 2 ? store.userName(n.authorId) : n.title).toLowerCase().contains(key)) {
                    found.add(n);
                }
            }
            return ok(needPage(found, byClicks, r.p("needId"), 20, n -> bookJson(n, r), n -> n.id));
        });
        server.route("ebookStand/queryBag", r -> {
            if (!store.users.containsKey(r.i("userId", 0))) {
                return fail(3, "No such user");
            }
            List<Mark> bag = new ArrayList<Mark>();
            for (Mark k : store.marks) {
                if (k.kind.equals("book") && k.userId == r.i("userId", 0) && store.notes.containsKey(k.noteId)) {
                    bag.add(k);
                }
            }
            return ok(needPage(bag, (a, b) -> a.time == b.time ? b.id - a.id : (a.time < b.time ? 1 : -1), r.p("needId"), 20,
                    k -> {
                        Note n = store.notes.get(k.noteId);
                        List<Integer> chapters = chapters(n);
                        String chapter = "";
                        for (int c = 0; c < chapters.size(); c++) {
                            chapter = n.floors.get(chapters.get(c)).replyId == k.resId ? (c + 1) + ". " + n.title : chapter;
                        }
                        return map("markId", k.id, "bookId", n.id, "bookName", n.title, "chapterId", k.resId,
                                "chapterName", chapter, "pageNo", k.floorId, "updated", store.time(k.time));
                    }, k -> k.id));
        });
        server.route("ebookStand/addMark", r -> {
            // one mark a book: marking again moves it to the new chapter and page
            Note n = store.notes.get(r.i("bookId", 0));
            if (!store.users.containsKey(r.i("userId", 0))) {
                return fail(3, "No such user");
            }
            if (n == null) {
                return fail(61, "The book is gone");
            }
            Mark mark = store.markOf(r.i("userId", 0), "book", n);
            mark.resId = r.i("chapterId", 0);
            mark.floorId = r.i("pageNo", 0);
            mark.time = Store.now();
            return ok(map("markId", mark.id));
        });
        server.route("ebookStand/delMark", r -> {
            for (Mark k : store.marks) {
                if (k.kind.equals("book") && k.id == r.i("markId", 0) && k.userId == r.i("userId", 0)) {
                    store.marks.remove(k);
                    return ok(null);
                }
            }
            return fail(6, "No such bookmark");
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
                        "content", Store.summary(n.main().content, 100), "createTime", n.createTime,
                        "createUser", store.userName(n.authorId), "createUserId", n.authorId, "clickNum", n.clicks,
                        "imgUrl", pics.isEmpty() ? "" : pics.get(0), "articleLink", "page/note/" + n.categoryId + "/" + n.id, "url", r.baseUrl + "page/note/" + n.categoryId + "/" + n.id,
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
