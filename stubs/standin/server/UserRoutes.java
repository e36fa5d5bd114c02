/*
 * Stand-in for the app's own server (stubs/, not part of the app): the user side. Log in, register
 * with a validate code it issues (it prints each code it "sends", and lastCode tells it to tests),
 * sessions by cookie, profiles, bookmarks and collected notes, feedback and logs, uploads, the
 * update check and splash plan from the seed's settings, and ad requests (never an ad).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.StandInServer.Route;
import standin.server.Store.Mark;
import standin.server.Store.Note;
import standin.server.Store.Upload;
import standin.server.Store.User;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.ok;

final class UserRoutes {

    private final StandInServer server;
    private final Store store;

    UserRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** The user a request comes from: by its session cookie, else by userId and key. */
    User current(Req r) {
        User u = store.session(r.cookie);
        if (u == null) {
            u = store.session(r.p("loginip"));
        }
        if (u == null && r.p("key") != null) {
            for (User c : store.users.values()) {
                if (r.p("key").equals(c.key) && String.valueOf(c.id).equals(r.p("userId", String.valueOf(c.id)))) {
                    return c;
                }
            }
        }
        return u;
    }

    static Map<String, Object> notLoggedIn() {
        return fail(3, "Please log in first");
    }

    void register() {
        // ------------------------------------------------------------ log in and out
        Route login = new Route() {
            @Override
            public Object answer(Req r) {
                String password = r.p("passWord", r.p("password"));
                if (r.p("vkey") != null || (r.p("key") != null && r.p("code") != null)) {
                    String key = r.p("vkey", r.p("key"));
                    String code = r.p("vcode", r.p("code"));
                    String issued = store.imageCodes.remove(key);
                    if (issued == null || !issued.equalsIgnoreCase(code)) {
                        return fail(4, "Wrong picture code");
                    }
                }
                String name = r.p("userName", "");
                User u = store.userByName(name);
                if (u == null) {
                    for (User c : store.users.values()) {
                        if (name.equals(c.mobile)) {
                            u = c;
                        }
                    }
                }
                if (u == null || password == null || !(password.equals(u.password) || u.password.equals(cn.ralvonex.util.CompressEncrypt.decrypthexstring(password)) || password.equals(cn.ralvonex.util.CompressEncrypt.decrypthexstring(u.password)))) {
                    return fail(8, "Wrong user name or password");
                }
                store.logout(r.p("loginCookie"));
                return ok(store.loginJson(u, store.login(u)));
            }
        };
        server.route("userStand/login", login);
        server.route("ssl/login.do", login);
        Route third = new Route() {
            @Override
            public Object answer(Req r) {
                String type = r.p("type", r.p("appId", "sso"));
                String ssoId = r.p("userId", r.p("openId", ""));
                String token = r.p("accessToken", "");
                if (ssoId.length() == 0 || token.length() == 0) {
                    return fail(7, "Missing account of the sign-in service");
                }
                String name = r.p("userName", type + "_" + ssoId);
                User u = store.userByName(name);
                if (u == null) {
                    u = newUser(name, store.hexToken(), "");
                }
                Map<String, Object> data = store.loginJson(u, store.login(u));
                data.put("ssoType", type);
                data.put("ssoUserId", ssoId);
                data.put("ssoUserName", name);
                data.put("accessToken", token);
                long days = r.i("expireTime", r.i("expiresIn", 0));
                data.put("expiresTime", Store.now() + days * 1000L);
                return ok(data);
            }
        };
        server.route("userStand/loginOpen", third);
        server.route("ssl/thirdLogin.do", third);
        server.route("userStand/logout", new Route() {
            @Override
            public Object answer(Req r) {
                store.logout(r.cookie);
                return ok(null);
            }
        });
        server.route("userStand/isOnline", new Route() {
            @Override
            public Object answer(Req r) {
                return ok(map("isOnline", store.online(r.i("userId", 0)) ? "1" : "0"));
            }
        });
        server.route("userStand/isOnlineEx", new Route() {
            @Override
            public Object answer(Req r) {
                return ok(map("isOnline", current(r) != null ? "1" : "0"));
            }
        });

        // ------------------------------------------------------------ codes
        server.route("userStand/createMobileValidateCode", new Route() {
            @Override
            public Object answer(Req r) {
                String mobile = r.p("mobileNo", r.p("mobile", ""));
                if (!mobile.matches("\\+?[0-9]{5,15}")) {
                    return fail(7, "Please enter a valid mobile number");
                }
                if (r.p("userName") != null && store.userByName(r.p("userName")) != null) {
                    return fail(5, "The user name is taken");
                }
                String code = store.token(5);
                store.mobileCodes.put(mobile, code);
                System.out.println("stand-in SMS to " + mobile + ": validate code " + code);
                return ok(map("mobile", mobile));
            }
        });
        Route pictureCode = new Route() {
            @Override
            public Object answer(Req r) {
                String key = store.hexToken();
                String code = store.token(4);
                store.imageCodes.put(key, code);
                System.out.println("stand-in picture code " + key + ": " + code);
                return ok(map("imageUrl", r.baseUrl + "validateCode/image?key=" + key, "key", key));
            }
        };
        server.route("proxy/validateCode/createWirelessValidateCode", pictureCode);
        server.route("ssl/imageCode.do", pictureCode);
        server.route("validateCode/image", new Route() {
            @Override
            public Object answer(Req r) throws IOException {
                String code = store.imageCodes.get(r.p("key", ""));
                if (code == null) {
                    return fail(6, "No such picture code");
                }
                BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, 100, 40);
                g.setColor(Color.BLACK);
                g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
                g.drawString(code, 12, 30);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return Reply.of("image/png", out.toByteArray());
            }
        });
        server.route("proxy/validateCode/checkValidateCode", new Route() {
            @Override
            public Object answer(Req r) {
                String issued = store.imageCodes.get(r.p("key", ""));
                return issued != null && issued.equalsIgnoreCase(r.p("code", "")) ? ok(null) : fail(4, "Wrong picture code");
            }
        });
        server.route("proxy/mobileIdentity/verifyMobileValidateCode", new Route() {
            @Override
            public Object answer(Req r) {
                String issued = store.mobileCodes.get(r.p("mobile", ""));
                return issued != null && issued.equals(r.p("validateCode")) ? ok(null) : fail(2, "Wrong validate code");
            }
        });

        // ------------------------------------------------------------ register
        Route register = new Route() {
            @Override
            public Object answer(Req r) {
                String mobile = r.p("mobile", r.p("mobileNo", ""));
                String issued = store.mobileCodes.get(mobile);
                if (issued == null || !issued.equals(r.p("validateCode"))) {
                    return fail(2, "Wrong validate code");
                }
                if (r.p("key") != null && r.p("code") != null) {
                    String picture = store.imageCodes.remove(r.p("key"));
                    if (picture == null || !picture.equalsIgnoreCase(r.p("code"))) {
                        return fail(4, "Wrong picture code");
                    }
                }
                String password = r.p("password", r.p("passWord"));
                if (password == null || password.length() == 0) {
                    return fail(7, "Please enter a password");
                }
                String name = r.p("userName", "");
                if (name.length() == 0) {
                    name = suggest("m" + mobile.substring(Math.max(0, mobile.length() - 4)));
                } else if (store.userByName(name) != null) {
                    return fail(5, "The user name is taken");
                }
                store.mobileCodes.remove(mobile);
                User u = newUser(name, password, mobile);
                u.email = "MobileEasyReg".equals(r.p("operType")) ? "easy" : "";
                return ok(store.loginJson(u, store.login(u)));
            }
        };
        server.route("userStand/register", register);
        server.route("userStand/regStand", register);
        server.route("userStand/isReg", new Route() {
            @Override
            public Object answer(Req r) {
                boolean taken = store.userByName(r.p("userName", "")) != null;
                return taken ? fail(5, "The user name is taken") : ok(map("isReg", 0));
            }
        });
        server.route("userStand/getSuggestUserName", new Route() {
            @Override
            public Object answer(Req r) {
                return ok(map("suggestUserName", suggest(r.p("userName", "user"))));
            }
        });
        server.route("proxy/user/easyRegUser", new Route() {
            @Override
            public Object answer(Req r) {
                User u = r.p("userId") != null ? store.users.get(r.i("userId", 0)) : store.userByName(r.p("userName", ""));
                if (u == null) {
                    return fail(6, "No such user");
                }
                int easy = "easy".equals(u.email) ? 1 : 0;
                return ok(map("state", easy, "status", easy));
            }
        });
        server.route("proxy/user/userReName", new Route() {
            @Override
            public Object answer(Req r) {
                User u = current(r);
                if (u == null) {
                    return notLoggedIn();
                }
                String name = r.p("newName", "");
                if (name.length() == 0 || store.userByName(name) != null) {
                    return fail(5, "The user name is taken");
                }
                u.name = name;
                u.email = "";
                store.logout(r.cookie);
                return ok(store.loginJson(u, store.login(u)));
            }
        });
        Route activate = new Route() {
            @Override
            public Object answer(Req r) {
                User u = store.users.get(r.i("userId", 0));
                if (u == null) {
                    return fail(6, "No such user");
                }
                if (r.p("mobileNo") != null) {
                    u.mobile = r.p("mobileNo");
                }
                if (r.p("email") != null) {
                    u.email = r.p("email");
                }
                u.active = true;
                return ok(map("validateCode", store.token(6)));
            }
        };
        server.route("userStand/active", activate);
        server.route("userStand/activeEmail", activate);
        server.route("userStand/isActiveUser", new Route() {
            @Override
            public Object answer(Req r) {
                User u = store.users.get(r.i("userId", 0));
                return u == null ? fail(6, "No such user") : ok(map("isActive", u.active ? 1 : 0));
            }
        });

        // ------------------------------------------------------------ profiles
        server.route("userStand/updateUserInfo", new Route() {
            @Override
            public Object answer(Req r) {
                User u = current(r);
                if (u == null) {
                    return notLoggedIn();
                }
                u.sex = r.p("sex", u.sex);
                u.birthday = r.p("birthday", u.birthday);
                u.province = r.p("province", u.province);
                u.city = r.p("city", u.city);
                u.describe = r.p("describe", u.describe);
                return ok(store.profileJson(u));
            }
        });
        server.route("userStand/userInfo", new Route() {
            @Override
            public Object answer(Req r) {
                User u = store.users.get(r.i("userId", 0));
                return u == null ? fail(6, "No such user") : ok(store.profileJson(u));
            }
        });
        server.route("userStand/userName", new Route() {
            @Override
            public Object answer(Req r) {
                User u = store.userByName(r.p("userName", ""));
                return u == null ? fail(6, "No such user") : ok(store.profileJson(u));
            }
        });
        server.route("focusStand/regCity", new Route() {
            @Override
            public Object answer(Req r) {
                // provinces and their cities, as the users' profiles name them
                Map<String, List<Object>> cities = new LinkedHashMap<String, List<Object>>();
                for (User u : store.users.values()) {
                    if (u.province.length() > 0) {
                        if (!cities.containsKey(u.province)) {
                            cities.put(u.province, new ArrayList<Object>());
                        }
                        Map<String, Object> city = map("cityName", u.city);
                        if (u.city.length() > 0 && !cities.get(u.province).contains(city)) {
                            cities.get(u.province).add(city);
                        }
                    }
                }
                List<Object> provinces = new ArrayList<Object>();
                Map<String, Object> cityMap = new LinkedHashMap<String, Object>();
                int code = 1;
                for (Map.Entry<String, List<Object>> e : cities.entrySet()) {
                    provinces.add(map("provinceCode", code, "provinceName", e.getKey()));
                    cityMap.put(String.valueOf(code++), e.getValue());
                }
                return ok(map("proviceList", provinces, "cityMap", cityMap));
            }
        });
        server.route("headerImg/selectMulti", new Route() {
            @Override
            public Object answer(Req r) {
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                for (String id : r.p("userIds", "").split(",")) {
                    if (id.trim().length() > 0) {
                        data.put(id.trim(), store.files.containsKey("avatar-" + id.trim()) ? 1 : 0);
                    }
                }
                return ok(data);
            }
        });
        server.route("headerImg/", new Route() {
            @Override
            public Object answer(Req r) {
                String id = r.path.substring("headerImg/".length()).replaceAll("\\..*$", "");
                return file("avatar-" + id);
            }
        });
        server.route("proxy/mobileIdentity/getUsersByMobile", new Route() {
            @Override
            public Object answer(Req r) {
                List<Object> list = new ArrayList<Object>();
                for (User u : store.users.values()) {
                    if (u.mobile != null && u.mobile.equals(r.p("mobile"))) {
                        list.add(map("user_id", u.id, "user_name", u.name, "modify_time", store.time(u.regTime)));
                    }
                }
                return ok(map("list", list, "total", list.size()));
            }
        });
        server.route("proxy/mobileIdentity/getMobileMainUid", new Route() {
            @Override
            public Object answer(Req r) {
                String mobile = r.p("mobile", "");
                for (User u : store.users.values()) {
                    if (mobile.equals(u.mobile)) {
                        return ok(map("userName", u.name, "mainUserId", u.id, "mobile", mobile));
                    }
                }
                return fail(6, "No account has this mobile number");
            }
        });
        server.route("proxy/mobileIdentity/setMobileMainUid", new Route() {
            @Override
            public Object answer(Req r) {
                User u = store.users.get(r.i("userId", 0));
                return u == null ? fail(6, "No such user") : ok(map("mobile", u.mobile));
            }
        });

        // ------------------------------------------------------------ bookmarks and collections
        server.route("q/mark/bbsMarkAdd", markAdd("mark"));
        server.route("userStand/addCollectBbs", markAdd("collect"));
        server.route("q/mark/bbsMarkSelect", markList("mark"));
        server.route("userStand/getcollectBbs", markList("collect"));
        server.route("q/mark/bbsMarkSelectIds", new Route() {
            @Override
            public Object answer(Req r) {
                User u = current(r);
                if (u == null) {
                    return notLoggedIn();
                }
                List<Mark> mine = marks(u, "mark");
                List<Object> ids = new ArrayList<Object>();
                for (Mark k : page(mine, r.i("pageNo", 1), r.i("pageSize", 20))) {
                    ids.add("bbs_" + k.categoryId + "_" + k.noteId);
                }
                return ok(map("ids", ids, "total", mine.size()));
            }
        });
        server.route("q/mark/bbsMarkDel", new Route() {
            @Override
            public Object answer(Req r) {
                User u = current(r);
                if (u == null) {
                    return notLoggedIn();
                }
                Mark k = mark(u, "mark", r.p("categoryId", ""), r.i("noteId", 0));
                if (k == null) {
                    return fail(6, "No such bookmark");
                }
                store.marks.remove(k);
                return ok(null);
            }
        });
        server.route("q/mark/bbsMarkDelAll", new Route() {
            @Override
            public Object answer(Req r) {
                User u = current(r);
                if (u == null) {
                    return notLoggedIn();
                }
                int removed = 0;
                for (String id : r.p("ids", "").split(",")) {
                    for (Mark k : marks(u, "mark")) {
                        if (id.trim().equals(String.valueOf(k.id)) || id.trim().equals(String.valueOf(k.noteId))) {
                            store.marks.remove(k);
                            removed++;
                        }
                    }
                }
                return ok(map("count", removed));
            }
        });
        server.route("q/mark/update", new Route() {
            @Override
            public Object answer(Req r) {
                User u = current(r);
                if (u == null) {
                    return notLoggedIn();
                }
                Mark k = mark(u, "mark", r.p("categoryId", ""), r.i("noteId", 0));
                if (k == null) {
                    return fail(6, "No such bookmark");
                }
                Note n = store.notes.get(k.noteId);
                k.seenReplies = n == null ? 0 : n.replies();
                k.time = Store.now();
                return ok(store.markJson(k));
            }
        });

        // ------------------------------------------------------------ feedback, logs
        server.route("service/recomStand", new Route() {
            @Override
            public Object answer(Req r) {
                String content = r.p("content", "");
                if (content.trim().length() == 0) {
                    return fail(7, "Please write your feedback");
                }
                Map<String, Object> item = map("contact", r.p("contact", ""), "content", content, "type", r.p("type", ""),
                        "userName", r.p("userName", ""), "time", store.time(Store.now()));
                store.feedback.add(item);
                return ok(map("id", store.feedback.size()));
            }
        });
        server.route("android/log", new Route() {
            @Override
            public Object answer(Req r) {
                store.logs.add(r.query == null ? "" : r.query);
                return ok(null);
            }
        });

        // ------------------------------------------------------------ uploads
        server.route("upload/picture", new Route() {
            @Override
            public Object answer(Req r) {
                User writer = store.users.get(r.i("idWriter", 0));
                // "key" is a signature whose key the app's tree lacks: like cstr, it isn't checked.
                if (writer == null) {
                    return Reply.text("text/html", "<html><body>{\"success\":0,\"code\":3,\"message\":\"Please log in first\"}</body></html>");
                }
                String name = save(r, "picture");
                if (name == null) {
                    return Reply.text("text/html", "<html><body>{\"success\":0,\"code\":10006,\"message\":\"No file\"}</body></html>");
                }
                String url = r.baseUrl + "upload/files/" + name;
                Map<String, Object> photo = map("url", url, "mediumurl", url, "bigurl", url);
                List<Object> photos = new ArrayList<Object>();
                photos.add(photo);
                String json = StandInServer.GSON.toJson(ok(map("photo", photos)));
                return Reply.text("text/html", "<html><body>" + json + "</body></html>");
            }
        });
        server.route("upload/avatar", new Route() {
            @Override
            public Object answer(Req r) {
                User u = current(r);
                if (u == null || !String.valueOf(u.id).equals(r.p("userid", String.valueOf(u.id)))) {
                    return notLoggedIn();
                }
                StandInServer.Part part = r.parts.get("portrait");
                if (part == null && !r.parts.isEmpty()) {
                    part = r.parts.values().iterator().next();
                }
                if (part == null) {
                    return fail(10006, "No file");
                }
                Upload up = new Upload();
                up.contentType = part.contentType;
                up.data = part.data;
                store.files.put("avatar-" + u.id, up);
                return ok(map("headurl", r.baseUrl + "headerImg/" + u.id + ".jpg"));
            }
        });
        Route media = new Route() {
            @Override
            public Object answer(Req r) {
                String name = save(r, null);
                if (name == null) {
                    return fail(10006, "No file");
                }
                return ok(map("id", name, "url", r.baseUrl + "upload/files/" + name, "createDate",
                        store.time(Store.now())));
            }
        };
        server.route("upload/noteAudio", media);
        server.route("upload/messageAudio", media);
        server.route("upload/messagePicture", media);
        server.route("upload/files/", new Route() {
            @Override
            public Object answer(Req r) {
                return file(r.path.substring("upload/files/".length()));
            }
        });

        // ------------------------------------------------------------ update check, splash plan, ads
        server.route("mobileFestival/festival", new Route() {
            @Override
            public Object answer(Req r) {
                if (!newer(r)) {
                    return fail(9, "This is the newest version");
                }
                return ok(versionJson());
            }
        });
        server.route("mobileFestival/festivalStand", new Route() {
            @Override
            public Object answer(Req r) {
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                List<Object> pics = new ArrayList<Object>();
                long now = Store.now();
                JsonObject splash = store.splash;
                if (splash != null) {
                    for (JsonElement e : Store.arr(splash, "pics")) {
                        JsonObject p = e.getAsJsonObject();
                        long end = store.parseTime(Store.text(p, "endTime", null), Long.MAX_VALUE);
                        if (end >= now) {
                            pics.add(map("festivalId", Store.text(p, "festivalId", ""), "pic", Store.text(p, "pic", ""),
                                    "beginTime", Store.text(p, "beginTime", ""), "endTime", Store.text(p, "endTime", "")));
                        }
                    }
                    data.put("regType", Store.text(splash, "regType", "0"));
                }
                data.put("festival", pics.isEmpty() ? 0 : 1);
                data.put("pic", pics);
                boolean update = newer(r);
                data.put("updateSoft", update ? 1 : 0);
                if (update) {
                    data.put("soft", versionJson());
                }
                return ok(data);
            }
        });
        server.route("ad/", new Route() {
            @Override
            public Object answer(Req r) {
                return ok(map("show", 0, "sdk", 0, "list", new JsonArray()));
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    User newUser(String name, String password, String mobile) {
        User u = new User();
        u.id = store.nextUserId++;
        u.name = name;
        u.password = password;
        u.mobile = mobile;
        u.key = store.hexToken();
        u.regTime = Store.now();
        store.users.put(u.id, u);
        return u;
    }

    String suggest(String base) {
        String name = base;
        for (int i = 1; store.userByName(name) != null; i++) {
            name = base + i;
        }
        return name;
    }

    private Route markAdd(final String kind) {
        return new Route() {
            @Override
            public Object answer(Req r) {
                User u = current(r);
                if (u == null) {
                    return notLoggedIn();
                }
                Note n = store.notes.get(r.i("noteId", 0));
                if (n == null) {
                    return fail(61, "The note is gone");
                }
                Mark k = store.markOf(u.id, kind, n);
                k.title = r.p("title", n.title);
                k.resId = r.i("markResId", 0);
                k.floorId = r.i("markFloorId", 0);
                k.seenReplies = n.replies();
                k.time = Store.now();
                return ok(store.markJson(k));
            }
        };
    }

    private Route markList(final String kind) {
        return new Route() {
            @Override
            public Object answer(Req r) {
                User u = current(r);
                if (u == null) {
                    return notLoggedIn();
                }
                List<Mark> mine = marks(u, kind);
                List<Object> list = new ArrayList<Object>();
                for (Mark k : page(mine, r.i("pageNo", 1), r.i("pageSize", 20))) {
                    list.add(store.markJson(k));
                }
                int size = r.i("pageSize", 20) <= 0 ? 20 : r.i("pageSize", 20);
                return ok(map("list", list, "total", mine.size(), "pageNo", Math.max(1, r.i("pageNo", 1)),
                        "pageCount", (mine.size() + size - 1) / size));
            }
        };
    }

    /** The user's marks of one kind, newest first. */
    private List<Mark> marks(User u, String kind) {
        List<Mark> list = new ArrayList<Mark>();
        for (int i = store.marks.size() - 1; i >= 0; i--) {
            Mark k = store.marks.get(i);
            if (k.userId == u.id && k.kind.equals(kind)) {
                list.add(k);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<Mark>() {
            @Override
            public int compare(Mark a, Mark b) {
                return a.time == b.time ? b.id - a.id : (a.time < b.time ? 1 : -1);
            }
        });
        return list;
    }

    private Mark mark(User u, String kind, String categoryId, int noteId) {
        for (Mark k : store.marks) {
            if (k.userId == u.id && k.kind.equals(kind) && k.noteId == noteId
                    && (categoryId.length() == 0 || categoryId.equals(k.categoryId))) {
                return k;
            }
        }
        return null;
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            pageSize = 20;
        }
        int from = (Math.max(1, pageNo) - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** Stores the uploaded file (the named part, else the first one) and returns its name. */
    private String save(Req r, String field) {
        StandInServer.Part part = field == null ? null : r.parts.get(field);
        if (part == null && !r.parts.isEmpty()) {
            part = r.parts.values().iterator().next();
        }
        if (part == null) {
            return null;
        }
        String name = part.fileName == null ? "" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "");
        int dot = name.lastIndexOf('.');
        name = (store.nextFile++) + (dot >= 0 ? name.substring(dot) : "");
        Upload up = new Upload();
        up.contentType = part.contentType;
        up.data = part.data;
        store.files.put(name, up);
        return name;
    }

    private Object file(String name) {
        Upload up = store.files.get(name);
        if (up == null) {
            Reply r = Reply.text("text/plain", "not found");
            r.status = 404;
            return r;
        }
        return Reply.of(up.contentType, up.data);
    }

    /** Whether the seed's version is newer than the one the request's vcode header names. */
    private boolean newer(Req r) {
        if (store.version == null) {
            return false;
        }
        int mine = 0;
        try {
            mine = Integer.parseInt(r.headers.containsKey("vcode") ? r.headers.get("vcode").trim() : r.p("vcode", "0"));
        } catch (NumberFormatException e) {
            mine = 0;
        }
        return Store.integer(store.version, "vcode", 0) > mine;
    }

    private Map<String, Object> versionJson() {
        JsonObject v = store.version;
        return map("vcode", Store.text(v, "vcode", "0"), "vname", Store.text(v, "vname", ""), "os", Store.text(v, "os", "android"),
                "url", Store.text(v, "url", ""), "upType", Store.integer(v, "upType", 0), "chCode", Store.text(v, "chCode", ""),
                "tips", Store.text(v, "tips", ""), "size", Store.integer(v, "size", 0), "channel", Store.text(v, "channel", ""),
                "mdCode", Store.text(v, "mdCode", ""));
    }
}
