/*
 * Stand-in for the app's own server (stubs/, not part of the app): the forum side. Notes with
 * floors, replies and comments (compose, reply, comment), the content pages in their paged and
 * streamed forms and the author-only pages, and every list the app reads (boards, hot, focus,
 * rankings, CMS sections, columns, long articles, search, hot words), computed from the notes it
 * holds and paged as asked.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.StandInServer.Route;
import standin.server.Store.Board;
import standin.server.Store.Column;
import standin.server.Store.Comment;
import standin.server.Store.Floor;
import standin.server.Store.Note;
import standin.server.Store.Section;
import standin.server.Store.User;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.ok;
import static standin.server.UserRoutes.page;

final class ForumRoutes {

    private static final long DAY = 24L * 3600 * 1000;
    private static final int COMMENTS_PER_PAGE = 10;

    private final StandInServer server;
    private final Store store;
    private final UserRoutes users;

    ForumRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.users = new UserRoutes(server);
    }

    // ---------------------------------------------------------------- orders and filters

    private final Comparator<Note> byReply = new Comparator<Note>() {
        @Override
        public int compare(Note a, Note b) {
            long x = a.replyTime(), y = b.replyTime();
            return x == y ? b.id - a.id : (x < y ? 1 : -1);
        }
    };

    private final Comparator<Note> byReplies = new Comparator<Note>() {
        @Override
        public int compare(Note a, Note b) {
            int x = a.replies(), y = b.replies();
            return x == y ? byReply.compare(a, b) : y - x;
        }
    };

    private final Comparator<Note> byHot = new Comparator<Note>() {
        @Override
        public int compare(Note a, Note b) {
            int x = heat(a, 0), y = heat(b, 0);
            return x == y ? byReply.compare(a, b) : y - x;
        }
    };

    /** Replies (and likes) since the given time, three points each, plus clicks. */
    private static int heat(Note n, long since) {
        int score = since == 0 ? n.clicks : 0;
        for (int i = 1; i < n.floors.size(); i++) {
            if (n.floors.get(i).time >= since) {
                score += 3;
            }
        }
        return score + 2 * n.main().likes.size();
    }

    private List<Note> notes(String categoryId) {
        List<Note> list = new ArrayList<Note>();
        for (Note n : store.notes.values()) {
            if (categoryId == null || categoryId.length() == 0 || n.categoryId.equals(categoryId)) {
                list.add(n);
            }
        }
        return list;
    }

    private List<Note> sorted(List<Note> list, Comparator<Note> order) {
        Collections.sort(list, order);
        return list;
    }

    /** The order a request's orderBy names: 2 (or "new") by compose time, 3 (or "hot") by heat, else by last reply. */
    private Comparator<Note> order(String orderBy) {
        if ("2".equals(orderBy) || "new".equals(orderBy) || "time".equals(orderBy)) {
            return Store.NEWEST_FIRST;
        }
        if ("3".equals(orderBy) || "hot".equals(orderBy)) {
            return byHot;
        }
        return byReply;
    }

    /** A page of the sorted list: after the note nextId names, or before nextTime, or by pageNo. */
    private List<Note> slice(List<Note> sorted, Req r, String nextIdName, int pageSize) {
        int nextId = r.i(nextIdName, 0);
        if (nextId > 0) {
            for (int i = 0; i < sorted.size(); i++) {
                if (sorted.get(i).id == nextId) {
                    return new ArrayList<Note>(sorted.subList(i + 1, Math.min(sorted.size(), i + 1 + pageSize)));
                }
            }
        }
        String nextTime = r.p("nextTime", r.p("timeLine"));
        if (nextTime != null) {
            long before = store.parseTime(nextTime, Long.MAX_VALUE);
            List<Note> list = new ArrayList<Note>();
            for (Note n : sorted) {
                if (n.replyTime() < before && list.size() < pageSize) {
                    list.add(n);
                }
            }
            return list;
        }
        return page(sorted, r.i("pageNo", r.i("pageNum", 1)), pageSize);
    }

    private List<Object> json(List<Note> notes) {
        List<Object> list = new ArrayList<Object>();
        for (Note n : notes) {
            Map<String, Object> m = store.noteJson(n);
            m.put("nextId", n.id);
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> listData(List<Note> all, List<Note> slice, Req r, int pageSize) {
        return map("list", json(slice), "total", all.size(), "pageNo", r.i("pageNo", 1), "pageSize", pageSize,
                "nextId", slice.isEmpty() ? 0 : slice.get(slice.size() - 1).id, "time", store.time(Store.now()));
    }

    private Map<String, Object> noteList(List<Note> sorted, Req r, int defaultSize) {
        int size = r.i("pageSize", r.i("number", defaultSize));
        return ok(listData(sorted, slice(sorted, r, "nextId", size), r, size));
    }

    private List<Note> withPictures(List<Note> list) {
        List<Note> out = new ArrayList<Note>();
        for (Note n : list) {
            if (!Store.pictures(n.main().content).isEmpty()) {
                out.add(n);
            }
        }
        return out;
    }

    private List<Note> ofBoardType(List<Note> list, String type) {
        if (type == null || type.length() == 0 || "0".equals(type) || "all".equals(type) || "hot".equals(type)) {
            return list;
        }
        List<Note> out = new ArrayList<Note>();
        for (Note n : list) {
            Board b = store.boards.get(n.categoryId);
            if (b != null && (type.equals(b.type) || type.equals(b.id))) {
                out.add(n);
            }
        }
        return out;
    }

    private List<Note> byAuthor(int userId, boolean replies) {
        List<Note> out = new ArrayList<Note>();
        for (Note n : store.notes.values()) {
            if (!replies && n.authorId == userId) {
                out.add(n);
            } else if (replies) {
                for (int i = 1; i < n.floors.size(); i++) {
                    if (n.floors.get(i).authorId == userId) {
                        out.add(n);
                        break;
                    }
                }
            }
        }
        return out;
    }

    private List<Note> search(Req r, String word, String field, String categoryId) {
        List<Note> out = new ArrayList<Note>();
        String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        if (w.length() == 0) {
            return out;
        }
        for (Note n : notes(categoryId)) {
            boolean title = n.title.toLowerCase(Locale.ROOT).contains(w);
            boolean content = Store.plain(n.main().content).toLowerCase(Locale.ROOT).contains(w);
            boolean author = store.userName(n.authorId).toLowerCase(Locale.ROOT).contains(w);
            // 3 is the app's title search (SearchConnector.TITLE_SEARCH)
            if ("1".equals(field) || "3".equals(field) || "title".equals(field) ? title
                    : "author".equals(field) ? author : title || content) {
                out.add(n);
            }
        }
        return out;
    }

    private List<Object> boards(String type) {
        List<Object> list = new ArrayList<Object>();
        for (Board b : store.boards.values()) {
            if (type == null || type.equals(b.type)) {
                list.add(store.boardJson(b));
            }
        }
        return list;
    }

    /** Boards grouped under their type, as ForumModuleListJsonCreator reads them. */
    private Map<String, Object> boardGroups(String only) {
        Map<String, Object> groups = new LinkedHashMap<String, Object>();
        for (Board b : store.boards.values()) {
            if (only == null || only.equals(b.type)) {
                @SuppressWarnings("unchecked")
                List<Object> group = (List<Object>) groups.get(b.type);
                if (group == null) {
                    group = new ArrayList<Object>();
                    groups.put(b.type, group);
                }
                group.add(store.boardJson(b));
            }
        }
        return groups;
    }

    private Note note(Req r) {
        int id = r.i("noteId", r.i("articleId", 0));
        return store.notes.get(id);
    }

    private static Map<String, Object> gone() {
        return fail(-2, "The note is gone");
    }

    // ---------------------------------------------------------------- content pages

    /** The floors of one page of the note (100 a page), optionally only the author's. */
    private List<Integer> pageFloors(Note n, int pageNo, boolean authorOnly) {
        List<Integer> list = new ArrayList<Integer>();
        int from = (pageNo - 1) * store.floorsPerPage;
        for (int i = from; i < n.floors.size() && i < from + store.floorsPerPage; i++) {
            if (!authorOnly || n.floors.get(i).authorId == n.authorId) {
                list.add(i);
            }
        }
        return list;
    }

    private int clampPage(Note n, Req r) {
        return Math.min(Math.max(1, r.i("pageNo", 1)), store.pageCount(n));
    }

    private Object content(Req r) {
        Note n = note(r);
        if (n == null) {
            return gone();
        }
        int pageNo = clampPage(n, r);
        if (pageNo == 1) {
            n.clicks++;
        }
        List<Integer> floors = pageFloors(n, pageNo, false);
        Map<String, Object> data = store.noteHeadJson(n, pageNo, floors.size());
        List<Object> list = new ArrayList<Object>();
        for (int i : floors) {
            list.add(store.floorJson(n, i));
        }
        data.put("list", list);
        return ok(data);
    }

    /** The streamed form: line 1 the envelope with the note's head, then one floor a line. */
    private Object stream(Req r, boolean authorOnly) {
        Note n = note(r);
        if (n == null) {
            return Reply.text("text/plain", StandInServer.GSON.toJson(gone()) + "\n");
        }
        int pageNo = clampPage(n, r);
        if (pageNo == 1) {
            n.clicks++;
        }
        List<Integer> floors = pageFloors(n, pageNo, authorOnly);
        StringBuilder sb = new StringBuilder();
        sb.append(StandInServer.GSON.toJson(ok(store.noteHeadJson(n, pageNo, floors.size())))).append('\n');
        for (int i : floors) {
            sb.append(StandInServer.GSON.toJson(store.floorJson(n, i))).append('\n');
        }
        return Reply.text("text/plain", sb.toString());
    }

    // ---------------------------------------------------------------- routes

    void register() {
        Route content = this::content;
        server.route("forumStand/content", content);
        server.route("forumStand/contentNew", content);
        server.route("forumStand/contentSm", content);
        server.route("forumStand/contentSy", r -> {
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            int size = Math.max(1, r.i("pageSize", store.floorsPerPage));
            int last = r.i("lastNo", -1);
            List<Object> list = new ArrayList<Object>();
            int from = last >= 0 ? last + 1 : (Math.max(1, r.i("pageNo", 1)) - 1) * size;
            for (int i = from; i < n.floors.size() && list.size() < size; i++) {
                list.add(store.floorJson(n, i));
            }
            Map<String, Object> data = store.noteHeadJson(n, Math.max(1, r.i("pageNo", 1)), list.size());
            data.put("pageCount", Math.max(1, (n.floors.size() + size - 1) / size));
            data.put("list", list);
            return ok(data);
        });
        server.route("forumStand/contentAndroid", r -> stream(r, false));
        server.route("forumStand/contentLzhAsy", r -> stream(r, true));
        server.route("forumStand/getHasAuthorPageNumList", r -> {
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            List<Object> pages = new ArrayList<Object>();
            for (int p = 1; p <= store.pageCount(n); p++) {
                if (!pageFloors(n, p, true).isEmpty()) {
                    pages.add(p);
                }
            }
            return ok(map("list", pages));
        });
        server.route("forumStand/getArticle", r -> {
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            Map<String, Object> data = store.noteJson(n);
            data.put("content", n.main().content);
            List<Object> list = new ArrayList<Object>();
            list.add(new LinkedHashMap<String, Object>(data));
            data.put("list", list);
            return ok(data);
        });
        server.route("forumStand/getReplyList", r -> {
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            int size = r.i("pageSize", 20);
            List<Integer> all = new ArrayList<Integer>();
            for (int i = 1; i < n.floors.size(); i++) {
                all.add(i);
            }
            List<Object> list = new ArrayList<Object>();
            for (int i : page(all, r.i("pageNo", 1), size)) {
                list.add(store.floorJson(n, i));
            }
            return ok(map("list", list, "total", all.size()));
        });
        server.route("forumStand/getCommentList", r -> {
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            Floor f = store.floor(n, r.i("replyId", 0));
            if (f == null) {
                return fail(6, "No such reply");
            }
            List<Object> list = new ArrayList<Object>();
            for (Comment c : page(f.comments, r.i("pageNum", 1), COMMENTS_PER_PAGE)) {
                list.add(store.commentJson(c));
            }
            return ok(list);
        });

        // ------------------------------------------------------------ writing
        server.route("forumStand/compose", r -> {
            User u = users.current(r);
            if (u == null) {
                return UserRoutes.notLoggedIn();
            }
            Board b = store.boards.get(r.p("categoryId", ""));
            if (b == null) {
                return fail(6, "No such board");
            }
            String title = r.p("title", "").trim();
            String body = r.p("content", "");
            if (title.length() == 0 || body.trim().length() == 0) {
                return fail(7, "Title and content must not be empty");
            }
            Note n = store.addNote(b.id, u, title, body, r.p("subitem", ""), r.i("kind", 0), Store.now());
            voice(n.main(), r);
            return ok(map("id", n.id, "noteId", n.id, "categoryId", n.categoryId, "replyId", n.main().replyId));
        });
        Route reply = r -> {
            User u = users.current(r);
            boolean visitor = r.path.endsWith("replyByVisitor");
            if (!visitor && r.p("loginip") != null && store.session(r.p("loginip")) == null) {
                return fail(3, "您的账号验证登录失败"); // the login cookie names no live session: expired
            }
            if (u == null && !visitor) {
                return UserRoutes.notLoggedIn();
            }
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            String body = r.p("content", "");
            if (body.trim().length() == 0) {
                return fail(7, "Content must not be empty");
            }
            Floor f = store.addFloor(n, u == null ? 0 : u.id, u == null ? r.p("userName", "visitor") : u.name, body,
                    Store.now());
            voice(f, r);
            int index = n.floors.size() - 1;
            return ok(map("id", f.replyId, "replyId", f.replyId, "noteId", n.id, "floorNum", index,
                    "pageNo", index / store.floorsPerPage + 1));
        };
        server.route("forumStand/reply", reply);
        server.route("forumStand/replyByVisitor", reply);
        server.route("forumStand/comment", r -> {
            User u = users.current(r);
            if (u == null) {
                return UserRoutes.notLoggedIn();
            }
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            Floor f = store.floor(n, r.i("replyId", 0));
            if (f == null) {
                return fail(6, "No such reply");
            }
            String body = r.p("content", "");
            if (body.trim().length() == 0) {
                return fail(7, "Content must not be empty");
            }
            Comment c = store.addComment(f, u.id, u.name, body, Store.now());
            Map<String, Object> data = store.commentJson(c);
            data.put("commentCount", f.comments.size());
            return ok(data);
        });
        server.route("proxy/forumActionPrx/likeOrUnlike", r -> {
            User u = users.current(r); // the app sends no session here: a like without one counts as user 0
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            Floor f = r.i("replyId", 0) == 0 ? n.main() : store.floor(n, r.i("replyId", 0));
            if (f == null) {
                return fail(6, "No such reply");
            }
            if ("unlike".equals(r.p("flag"))) { // every caller of the app likes with flag 0
                f.likes.remove(u == null ? 0 : u.id);
            } else {
                f.likes.add(u == null ? 0 : u.id);
            }
            return ok(map("upCount", f.likes.size()));
        });
        server.route("proxy/forumArticlePrx/getArticleLikeUserList", r -> {
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            List<Object> all = new ArrayList<Object>();
            for (Integer id : n.main().likes) {
                all.add(map("id", id, "author_id", id, "author_name", store.userName(id), "up_time", store.time(n.main().time)));
            }
            return ok(page(all, r.i("pageNo", 1), r.i("pageSize", 20)));
        });

        // ------------------------------------------------------------ boards
        server.route("forumStand/list", r -> noteList(sorted(boardNotes(r), order(r.p("orderBy"))), r, 20));
        server.route("forumStand/listSm", r -> noteList(sorted(boardNotes(r), order(r.p("orderBy"))), r, 20));
        server.route("forumStand/grade", r -> {
            List<Note> list = new ArrayList<Note>();
            for (Note n : notes(r.p("categoryId"))) {
                if (n.grade > 0) {
                    list.add(n);
                }
            }
            return noteList(sorted(list, order(r.p("orderBy"))), r, 20);
        });
        server.route("forumStand/getArticleListByBlock", r -> noteList(sorted(notes(r.p("categoryId")), byReply), r, 20));
        server.route("forumStand/getRankList", r -> {
            final long since = Store.now() - r.i("day", 7) * DAY;
            List<Note> list = notes(r.p("categoryId"));
            Collections.sort(list, "2".equals(r.p("orderBy")) ? new Comparator<Note>() {
                @Override
                public int compare(Note a, Note b) {
                    return b.clicks - a.clicks;
                }
            } : new Comparator<Note>() {
                @Override
                public int compare(Note a, Note b) {
                    return heat(b, since) - heat(a, since);
                }
            });
            return ok(map("list", json(page(list, 1, r.i("pageSize", 20))), "total", list.size()));
        });
        server.route("forumStand/getLastReplyList", r -> {
            // the newest replies of the board, one row a reply, after the given reply
            List<Object[]> all = new ArrayList<Object[]>();
            for (Note n : notes(r.p("categoryId"))) {
                for (int i = 1; i < n.floors.size(); i++) {
                    all.add(new Object[] {n, i});
                }
            }
            Collections.sort(all, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return ((Note) b[0]).floors.get((Integer) b[1]).replyId - ((Note) a[0]).floors.get((Integer) a[1]).replyId;
                }
            });
            int after = r.i("nextResponseId", 0);
            List<Object> rows = new ArrayList<Object>();
            int lastNote = 0, lastReply = 0;
            for (Object[] row : all) {
                Note n = (Note) row[0];
                Map<String, Object> floor = store.floorJson(n, (Integer) row[1]);
                int replyId = (Integer) floor.get("replyId");
                if ((after == 0 || replyId < after) && rows.size() < r.i("pageSize", 20)) {
                    floor.put("noteId", n.id);
                    floor.put("articleId", n.id);
                    floor.put("title", n.title);
                    floor.put("categoryId", n.categoryId);
                    rows.add(floor);
                    lastNote = n.id;
                    lastReply = replyId;
                }
            }
            return ok(map("rows", rows, "nextArticleId", lastNote, "nextResponseId", lastReply));
        });
        server.route("forumStand/sub", r -> {
            Board b = store.boards.get(r.p("categoryId", ""));
            return b == null ? fail(6, "No such board") : ok(map("sub", b.subs, "limitLen", 0));
        });
        server.route("forumStand/getItem", r -> {
            Board b = store.boards.get(r.p("categoryId", ""));
            return b == null ? fail(6, "No such board") : ok(store.boardJson(b));
        });
        server.route("forumStand/getManagerList", r -> {
            Board b = store.boards.get(r.p("categoryId", ""));
            if (b == null) {
                return fail(6, "No such board");
            }
            List<Object> list = new ArrayList<Object>();
            for (Integer id : b.managers) {
                list.add(map("id", id, "userId", id, "name", store.userName(id), "userName", store.userName(id)));
            }
            return ok(map("list", list));
        });
        server.route("forumStand/cityBlock", r -> ok(map("list", boards("city"))));
        server.route("focusStand/cityAndroid", r -> ok(map("list", boards("city"))));
        server.route("focusStand/bbsStand", r -> ok(map("list", boards("city"))));
        server.route("focusStand/bbs", r -> ok(map("list", boards(null))));
        server.route("focusStand/forum", r -> ok(boardGroups(null)));
        server.route("focusStand/bbsByType", r -> ok(boardGroups(r.p("type"))));
        server.route("proxy/qing/getUserBlock", r -> {
            User u = users.current(r);
            if (u == null) {
                return UserRoutes.notLoggedIn();
            }
            List<Object> list = new ArrayList<Object>();
            for (Board b : store.boards.values()) {
                for (Note n : notes(b.id)) {
                    if (n.authorId == u.id) {
                        list.add(store.boardJson(b));
                        break;
                    }
                }
            }
            return ok(map("list", page(list, r.i("pageNo", 1), r.i("pageSize", 30)), "total", list.size()));
        });
        server.route("mobileModule/getModule", r -> {
            List<Object> all = new ArrayList<Object>();
            for (Board b : store.boards.values()) {
                if (r.p("type") == null || r.p("type").equals(b.type)) {
                    Map<String, Object> m = store.boardJson(b);
                    m.put("blockId", b.id);
                    m.put("url", "");
                    m.put("isPopup", 0);
                    all.add(m);
                }
            }
            return ok(map("list", page(all, r.i("pageNo", 1), r.i("pageSize", 50)), "total", all.size()));
        });
        server.route("focusStand/rank", r -> {
            // boards by the heat of their notes over the last week
            final long since = Store.now() - 7 * DAY;
            List<Board> list = new ArrayList<Board>();
            for (Board b : store.boards.values()) {
                if (r.p("type") == null || "0".equals(r.p("type")) || r.p("type").equals(b.type)) {
                    list.add(b);
                }
            }
            final Map<String, Integer> heat = new LinkedHashMap<String, Integer>();
            for (Board b : list) {
                int h = 0;
                for (Note n : notes(b.id)) {
                    h += heat(n, since);
                }
                heat.put(b.id, h);
            }
            Collections.sort(list, new Comparator<Board>() {
                @Override
                public int compare(Board a, Board b) {
                    return heat.get(b.id) - heat.get(a.id);
                }
            });
            List<Object> out = new ArrayList<Object>();
            for (Board b : page(list, 1, r.i("pageSize", 20))) {
                Map<String, Object> m = store.boardJson(b);
                m.put("n", b.name);
                out.add(m);
            }
            return ok(map("list", out, "total", list.size()));
        });

        // ------------------------------------------------------------ hot and focus
        server.route("forumStand/hotw", r -> {
            List<Note> list = ofBoardType(notes(null), r.p("type"));
            return noteList(sorted(list, "2".equals(r.p("orderBy")) ? Store.NEWEST_FIRST : byHot), r, 20);
        });
        server.route("focusStand/fs", r -> noteList(sorted(ofBoardType(notes(null), r.p("type")), byHot), r, 20));
        Route timeLine = r -> {
            List<Note> list = new ArrayList<Note>();
            String ignore = "," + r.p("ignoreItemIds", "") + ",";
            for (Note n : sorted(notes(null), byReply)) {
                if (!ignore.contains("," + n.categoryId + ",")) {
                    list.add(n);
                }
            }
            return noteList(list, r, 20);
        };
        server.route("focusStand/fx", timeLine);
        server.route("focusStand/selecTimeLine", timeLine);
        server.route("focusStand/getCmsPic", r -> {
            List<Note> list = sorted(withPictures(notes(null)), byHot);
            List<Object> out = json(page(list, 1, r.i("pageSize", 5)));
            for (Object o : out) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) o;
                m.put("picUrl", m.get("pic"));
                m.put("imgUrl", m.get("pic"));
            }
            return ok(map("list", out));
        });
        server.route("proxy/qing/bbsPicSlide", r -> {
            // the pictures of a note's floors, the author's alone or one user's when asked
            Note n = note(r);
            if (n == null) {
                return gone();
            }
            List<Object> all = new ArrayList<Object>();
            for (Floor f : n.floors) {
                boolean wanted = "1".equals(r.p("isAuthor")) ? f.authorId == n.authorId
                        : r.i("userId", 0) <= 0 || f.authorId == r.i("userId", 0);
                for (String url : wanted ? Store.pictures(f.content) : new ArrayList<String>()) {
                    all.add(map("picId", all.size() + 1, "picUrl", url, "userId", f.authorId, "userName", f.author,
                            "createTime", f.time, "replyId", f.replyId));
                }
            }
            return ok(map("list", page(all, r.i("pageNo", 1), r.i("pageSize", 50)), "total", all.size()));
        });
        Route nav = r -> {
            // boards as a navigation tree: one group a board type, its boards below it
            String top = r.p("topLevel");
            if (r.path.contains("Travel")) {
                top = "travel";
            }
            List<Object> groups = new ArrayList<Object>();
            for (Map.Entry<String, Object> e : boardGroups(null).entrySet()) {
                if (top == null || top.equals(e.getKey())) {
                    List<Object> sub = new ArrayList<Object>();
                    for (Object o : (List<?>) e.getValue()) {
                        Map<?, ?> b = (Map<?, ?>) o;
                        sub.add(map("id", b.get("id"), "n", b.get("name")));
                    }
                    groups.add(map("type", e.getKey(), "id", e.getKey(), "n", e.getKey(), "sublist", sub, "children", sub));
                }
            }
            return ok(map("list", groups));
        };
        server.route("proxy/qing/getLeftNavByTopLevel", nav);
        server.route("proxy/qing/getLeftTravelNavByTopLevel", nav);
        server.route("forumRelation/leftNavById", nav);
        server.route("cms/getHotBbs", r -> {
            // The app's cursor is the last item's reply time for 0 (recommended, sent as nextId),
            // its compose time for 1 (latest, as lastUpdateTime), its reply count for 2 (upCount).
            String order = r.p("order", "0");
            long replyBefore = store.parseTime(r.p("nextId"), Long.MAX_VALUE);
            long createdBefore = store.parseTime(r.p("lastUpdateTime"), Long.MAX_VALUE);
            int repliesBelow = r.i("upCount", Integer.MAX_VALUE);
            List<Note> list = new ArrayList<Note>();
            for (Note n : sorted(notes(null), "1".equals(order) ? Store.NEWEST_FIRST : "2".equals(order) ? byReplies : byHot)) {
                String item = r.p("itemName");
                if ((item == null || store.boardName(n.categoryId).equals(item) || n.categoryId.equals(item))
                        && n.replyTime() < replyBefore && n.createTime < createdBefore && n.replies() < repliesBelow) {
                    list.add(n);
                }
            }
            Map<String, Object> page = noteList(list, r, 20);
            tag(page);
            return page;
        });
        server.route("cms/getTop", r -> {
            List<Note> list = sorted(notes(null), byHot);
            int size = r.i("pageSize", 20);
            return ok(map("items", json(page(list, r.i("pageNo", 1), size)), "currentTime", store.time(Store.now())));
        });
        server.route("cms/getHotAndFocus", r -> {
            // one group a day, newest day first, each with that day's notes by heat
            int days = Math.max(1, r.i("days", 3));
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTimeInMillis(store.parseTime(r.p("beginTime") != null && r.p("beginTime").length() == 10 ? r.p("beginTime") + " 00:00:00" : r.p("beginTime"), Store.now()));
            day.set(java.util.Calendar.HOUR_OF_DAY, 0);
            day.set(java.util.Calendar.MINUTE, 0);
            day.set(java.util.Calendar.SECOND, 0);
            day.set(java.util.Calendar.MILLISECOND, 0);
            List<Object> groups = new ArrayList<Object>();
            for (int d = 0; d < days; d++, day.add(java.util.Calendar.DAY_OF_MONTH, -1)) {
                long dayStart = day.getTimeInMillis(), dayEnd = dayStart + DAY;
                List<Note> list = new ArrayList<Note>();
                for (Note n : notes(null)) {
                    if (n.createTime >= dayStart && n.createTime < dayEnd) {
                        list.add(n);
                    }
                }
                // every day answers; a day with notes carries its daily word (the hottest note),
                // a day without none, so the client goes on to the day before
                List<Object> items = json(sorted(list, byHot));
                for (Object o : items) {
                    tagOne(o);
                }
                Map<String, Object> group = map("createTime", store.time(dayStart), "items", items);
                if (!list.isEmpty()) {
                    Note top = sorted(list, byHot).get(0);
                    group.put("dailyCreateTime", store.time(dayStart));
                    group.put("dailyTitle", top.title);
                    group.put("dailyAuthor", store.userName(top.authorId));
                }
                groups.add(group);
            }
            return ok(groups);
        });
        server.route("cms/getLongArticle", r -> noteList(sorted(store.longNotes(), Store.NEWEST_FIRST), r, 20));
        server.route("ebookStand/editorRecommend", r -> {
            List<Note> list = sorted(store.longNotes(), "1".equals(r.p("type")) ? byHot : Store.NEWEST_FIRST);
            return ok(json(page(list, r.i("pageNo", 1), r.i("pageSize", 20))));
        });
        server.route("cms/getFun", r -> noteList(sorted(withPictures(notes(null)), Store.NEWEST_FIRST), r, 20));
        server.route("cms/getApp", r -> {
            List<Object> all = new ArrayList<Object>();
            for (Store.App a : store.apps) {
                if (r.p("os") == null || r.p("os").equalsIgnoreCase(a.os)) {
                    all.add(map("appName", a.name, "appVersion", a.version, "author", a.author, "pic", a.pic,
                            "summary", a.summary, "tag", a.tag, "url", a.url));
                }
            }
            return ok(map("items", page(all, r.i("pageNo", 1), r.i("pageSize", 20)), "total", all.size()));
        });
        server.route("app/updateNum", r -> {
            // apps changed since the time the client last asked (sent in single quotes)
            long since = store.parseTime(r.p("time", "").replace("'", ""), 0);
            int count = 0;
            for (Store.App a : store.apps) {
                count += a.updateTime > since ? 1 : 0;
            }
            return ok(map("time", store.time(Store.now()), "updateNum", count));
        });
        server.route("proxy/forumArticlePrx/getLikeRankList", r -> {
            final long since = Store.now() - Math.max(1, r.i("period", 7)) * DAY;
            List<Note> list = new ArrayList<Note>();
            for (Note n : notes(null)) {
                if (!n.main().likes.isEmpty() && (r.p("tag") == null || r.p("tag").equals(n.categoryId))) {
                    list.add(n);
                }
            }
            Collections.sort(list, new Comparator<Note>() {
                @Override
                public int compare(Note a, Note b) {
                    return b.main().likes.size() - a.main().likes.size();
                }
            });
            List<Object> out = new ArrayList<Object>();
            for (Note n : page(list, r.i("pageNum", 1), r.i("pageSize", 20))) {
                int authorFloors = 0;
                for (Floor f : n.floors) {
                    authorFloors += f.authorId == n.authorId ? 1 : 0;
                }
                out.add(map("id", n.id, "title", n.title, "item", n.categoryId, "item_name", store.boardName(n.categoryId),
                        "item_type", "", "sub_item", n.sub, "author_id", n.authorId, "author_name", store.userName(n.authorId),
                        "author_reply_count", authorFloors - 1, "author_image_count", 0, "click_count", n.clicks,
                        "reply_count", n.replies(), "comment_count", store.commentCount(n), "up_count", n.main().likes.size(),
                        "increase_up_count", n.main().likes.size(), "grade", n.grade));
            }
            return ok(out);
        });

        // ------------------------------------------------------------ CMS sections and columns
        Route cms = r -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            for (String spec : r.p("sectionIds", "").split(",")) {
                String[] parts = spec.trim().split("_");
                if (parts[0].length() == 0) {
                    continue;
                }
                int size = parts.length > 1 ? parse(parts[1], 20) : 20;
                int pageNo = parts.length > 2 ? parse(parts[2], 1) : 1;
                Section care = store.sections.get(parts[0]);
                if (care != null && care.businessIds != null) {
                    data.put(parts[0], server.more.careNews(care.businessIds, pageNo, size));
                    continue;
                }
                List<Object> articles = new ArrayList<Object>();
                for (Note n : page(section(parts[0]), pageNo, size)) {
                    articles.add(store.noteJson(n));
                }
                data.put(parts[0], articles);
            }
            return ok(data);
        };
        server.route("cms/getData", cms);
        server.route("proxy/qing/getCMSByBatch", cms);
        server.route("cms/getColumn", r -> {
            List<Object> items = new ArrayList<Object>();
            for (Column c : page(new ArrayList<Column>(store.columns.values()), r.i("pageNo", 1), r.i("pageSize", 20))) {
                List<Note> articles = columnArticles(c);
                items.add(columnJson(c, articles.isEmpty() ? null : articles.get(0)));
            }
            return ok(map("items", items, "total", store.columns.size()));
        });
        server.route("cms/getColumnArticles", r -> {
            Column c = store.columns.get(r.p("sectionId", ""));
            if (c == null) {
                return fail(6, "No such column");
            }
            List<Object> items = new ArrayList<Object>();
            for (Note n : page(columnArticles(c), r.i("pageNo", 1), r.i("pageSize", 20))) {
                items.add(columnJson(c, n));
            }
            return ok(map("items", items));
        });
        server.route("cms/getColumnInfo", r -> {
            Column c = store.columns.get(r.p("sectionId", ""));
            if (c == null) {
                return fail(6, "No such column");
            }
            Note n = store.notes.get(r.i("articleId", 0));
            if (n == null) {
                return gone();
            }
            n.clicks++;
            StringBuilder text = new StringBuilder();
            for (Floor f : n.floors) {
                if (f.authorId == n.authorId) {
                    text.append(text.length() > 0 ? "\n" : "").append(f.content);
                }
            }
            List<Object> others = new ArrayList<Object>();
            for (Note o : page(columnArticles(c), r.i("pageNo", 1), r.i("pageSize", 20))) {
                if (o.id != n.id) {
                    others.add(columnJson(c, o));
                }
            }
            List<Object> items = new ArrayList<Object>();
            items.add(map("content", text.toString(), "articles", others));
            return ok(map("items", items));
        });

        // ------------------------------------------------------------ a user's notes and replies
        Route mine = r -> {
            boolean replies = r.path.contains("Reply");
            List<Note> all = sorted(byAuthor(r.i("userId", 0), replies), Store.NEWEST_FIRST);
            int size = r.i("number", r.i("pageSize", 30));
            boolean snake = r.path.startsWith("proxy/");
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            List<Note> slice = new ArrayList<Note>();
            for (String type : new String[] {"public", "tech", "city"}) {
                int next = r.i(type + "NextId", 0);
                int last = 0;
                for (Note n : ofBoardType(all, type)) {
                    if ((next == 0 || n.id < next) && slice.size() < size) {
                        slice.add(n);
                        last = n.id;
                    }
                }
                data.put(snake ? type + "_next_id" : type + "NextId", last);
            }
            data.put(snake ? "rows" : "list", json(slice));
            return ok(data);
        };
        server.route("forumStand/myArticle", mine);
        server.route("forumStand/myReply", mine);
        server.route("proxy/forumUserPrx/getUserArticleList", mine);
        server.route("proxy/forumUserPrx/getUserReplyList", mine);
        Route sortedMine = r -> {
            boolean replies = r.path.contains("Reply");
            List<Note> all = ofBoardType(sorted(byAuthor(r.i("userId", 0), replies), Store.NEWEST_FIRST), r.p("type", r.p("itemType")));
            return noteList(all, r, 20);
        };
        server.route("forumStand/myArticleSort", sortedMine);
        server.route("forumStand/myReplySort", sortedMine);
        server.route("forumStand/getUserArticleList", sortedMine);
        server.route("forumStand/getUserReplyList", sortedMine);

        // ------------------------------------------------------------ search
        server.route("forumStand/bbs", r -> searchPage(r, search(r, r.p("word"), r.p("type"), null)));
        server.route("search/bbs", r -> searchPage(r, search(r, r.p("word"), r.p("f"), r.p("categoryId"))));
        server.route("weibo/longUrl", r -> ok(map("url", r.p("url", ""))));

        // ------------------------------------------------------------ pages the app opens in a web view
        server.route("page/note/", r -> {
            String[] parts = r.path.split("/");
            Note n = parts.length > 3 ? store.notes.get(parse(parts[3], 0)) : null;
            if (n == null) {
                return html("Not found", "<p>The note is gone.</p>");
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n.floors.size(); i++) {
                Floor f = n.floors.get(i);
                sb.append("<div><b>").append(escape(f.author)).append("</b> ").append(store.time(f.time)).append(" #").append(i)
                        .append("<p>").append(escape(Store.plain(f.content))).append("</p></div>");
            }
            return html(n.title, sb.toString());
        });
        server.route("page/", r -> html(r.path, "<p>" + escape(r.path) + "</p>"));
    }

    // ---------------------------------------------------------------- helpers

    /** The notes of the request's board, of its sub-item when one is named. */
    private List<Note> boardNotes(Req r) {
        List<Note> list = new ArrayList<Note>();
        for (Note n : notes(r.p("categoryId", ""))) {
            if (r.p("sub") == null || r.p("sub").equals(n.sub)) {
                list.add(n);
            }
        }
        return list;
    }

    private List<Note> section(String id) {
        Section s = store.sections.get(id);
        List<Note> list = new ArrayList<Note>();
        for (Note n : notes(null)) {
            if (s == null || s.categoryIds.isEmpty() || s.categoryIds.contains(n.categoryId)) {
                list.add(n);
            }
        }
        return sorted(list, s != null && "hot".equals(s.order) ? byHot : Store.NEWEST_FIRST);
    }

    private List<Note> columnArticles(Column c) {
        List<Note> list = new ArrayList<Note>();
        for (Note n : notes(c.categoryId)) {
            if (c.authorId == 0 || n.authorId == c.authorId) {
                list.add(n);
            }
        }
        return sorted(list, Store.NEWEST_FIRST);
    }

    private Map<String, Object> columnJson(Column c, Note n) {
        Map<String, Object> m = map("sectionId", c.sectionId, "title", c.title, "authorName",
                c.authorId == 0 ? "" : store.userName(c.authorId), "authorSummary", c.summary, "honor", c.honor,
                "headerPic", c.headerPic, "smallHeaderPic", c.headerPic, "xinzhiUrl", "");
        if (n != null) {
            m.put("articleId", n.id);
            m.put("title", n.title);
            m.put("articleSummary", Store.summary(n.main().content, 100));
            m.put("publishTime", store.time(n.createTime));
        }
        return m;
    }

    private Map<String, Object> searchPage(Req r, List<Note> found) {
        sorted(found, "2".equals(r.p("s")) ? byHot : Store.NEWEST_FIRST);
        int size = r.i("pageSize", 20);
        return ok(map("list", json(page(found, r.i("pageNo", 1), size)), "total", found.size()));
    }

    @SuppressWarnings("unchecked")
    private void tag(Map<String, Object> page) {
        for (Object o : (List<Object>) ((Map<String, Object>) page.get("data")).get("list")) {
            tagOne(o);
        }
    }

    @SuppressWarnings("unchecked")
    private void tagOne(Object o) {
        Map<String, Object> m = (Map<String, Object>) o;
        m.put("tag", m.get("categoryName"));
        m.put("shortTitle", m.get("title"));
        m.put("isTop", 0);
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply html(String title, String body) {
        return Reply.text("text/html", "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3>" + body + "</body></html>");
    }

    private static void voice(Floor f, Req r) {
        if (r.p("voiceId") != null) {
            f.voiceId = r.p("voiceId");
            f.voiceTime = r.i("voiceTime", 0);
        }
    }
}
