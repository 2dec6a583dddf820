// The app's API replacement for tests: the in-memory store and the logic of every endpoint. It is
// seeded from stubs/server/data.json (or -Dapi.data=<file>) and served by ApiServer; start it with
// stubs.api.ApiServer.ensureStarted() (tests) or `java -cp <classes>:<gson jar> stubs.api.ApiServer`.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    static final String OK = "E00000000", BAD = "E00040000", NO_LOGIN = "E00040001", FORBIDDEN = "E00040003",
            NOT_FOUND = "E00040004", ALREADY_BOUND = "E00041013";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final List<String> PLATFORMS = List.of("sina", "tencent", "qq");

    // ---------------------------------------------------------------- model (also the data file's shape)
    static class Binding { String account, token; }
    static class User { String userid, username, gender, summary, head; Map<String, Binding> bindings; }
    static class Topic { String topicid, topic, image; }
    static class Feed {
        String feedid, userid, title, imageurl, videourl, duration, topicid;
        int play_count, forward_count;
        boolean featured;
        long age_min, time;
    }
    static class Comment { String id, feedid, userid, content, reply; long age_min, time; }
    static class Seed {
        List<User> users; List<Topic> topics; List<String> home_topics; List<Feed> feeds;
        List<List<String>> follows, favors; List<Comment> comments;
        List<DevAnswer> feedback; Version version;
        List<String> files; // urls of further files the server holds, such as the market APK
    }
    /** A developer's answer to the feedback of whoever gives this contact (the feedback SDK's sync). */
    static class DevAnswer { String contact, content; }
    /** The newest app version (the update SDK's check); path is the APK's URL. */
    static class Version { int version_code; String version, update_log, path; }

    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        ApiError(String code, String msg) { super(msg); this.code = code; }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final List<String> homeTopics = new ArrayList<>();
    private final List<Feed> feeds = new ArrayList<>();          // newest first
    private final List<Comment> comments = new ArrayList<>();    // newest first
    private final Map<String, LinkedHashMap<String, Long>> follows = new HashMap<>(); // follower -> followee -> time
    private final Map<String, LinkedHashMap<String, Long>> favors = new HashMap<>();  // user -> feedid -> time
    private final Map<String, String> sessions = new HashMap<>();                     // sid -> userid
    private final Map<String, Long> fansSeen = new HashMap<>();                       // userid -> last notify
    private final Map<String, ApiServer.Part> files = new HashMap<>();                // "upload/3.jpg" -> bytes
    private final List<String> reports = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> feedbackThreads = new HashMap<>(); // conversation uid -> replies
    private List<DevAnswer> devAnswers = new ArrayList<>();
    private Version version;
    private final SecureRandom random = new SecureRandom();
    private final String filesBase = System.getProperty("api.files.base", "http://api.example") + "/files/";
    private final long started = now();
    private int uploads;
    private long feedSeq, commentSeq; // ids of deleted items are not reused
    private String msg;

    /** Real wall-clock time (System.currentTimeMillis may be faked inside a Robolectric sandbox). */
    static long now() { return Instant.now().toEpochMilli(); }

    static Store load(String path) throws IOException {
        Seed seed;
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        }
        Store s = new Store();
        for (User u : seed.users) {
            if (u.bindings == null) u.bindings = new LinkedHashMap<>();
            s.users.put(u.userid, u);
        }
        for (Topic t : seed.topics) s.topics.put(t.topicid, t);
        if (seed.home_topics != null) s.homeTopics.addAll(seed.home_topics);
        for (Feed f : seed.feeds) { f.time = s.started - f.age_min * 60_000L; s.feeds.add(f); }
        s.feeds.sort(Comparator.comparingLong((Feed f) -> -f.time));
        s.feedSeq = Long.parseLong(nextId(s.feeds.stream().map(f -> f.feedid).collect(Collectors.toList()), 0)) - 1;
        if (seed.comments != null) {
            int n = 0;
            for (Comment c : seed.comments) {
                if (c.id == null) c.id = String.valueOf(++n);
                c.time = s.started - c.age_min * 60_000L;
                s.comments.add(c);
            }
            s.comments.sort(Comparator.comparingLong((Comment c) -> -c.time));
            s.commentSeq = Long.parseLong(nextId(s.comments.stream().map(c -> c.id).collect(Collectors.toList()), 0)) - 1;
        }
        long t = s.started - 86_400_000L;
        if (seed.follows != null) for (List<String> p : seed.follows) s.follows.computeIfAbsent(p.get(0), k -> new LinkedHashMap<>()).put(p.get(1), t++);
        if (seed.favors != null) for (List<String> p : seed.favors) s.favors.computeIfAbsent(p.get(0), k -> new LinkedHashMap<>()).put(p.get(1), t++);
        if (seed.feedback != null) s.devAnswers = seed.feedback;
        s.version = seed.version;
        for (User u : s.users.values()) s.hold(u.head);
        for (Topic tp : s.topics.values()) s.hold(tp.image);
        for (Feed f : s.feeds) { s.hold(f.imageurl); s.hold(f.videourl); }
        if (s.version != null) s.hold(s.version.path);
        if (seed.files != null) for (String url : seed.files) s.hold(url);
        return s;
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one API request as JSON, or null for an unknown path. */
    synchronized String handle(ApiServer.Req r) {
        String p = r.path.endsWith("/") ? r.path : r.path + "/";
        msg = "";
        Object data;
        try {
            switch (p) {
                case "/user/binding/": data = bind(r); break;
                case "/user/unbind/": data = unbind(r); break;
                case "/user/profile/": data = profile(r); break;
                case "/user/update/": data = update(r); break;
                case "/user/modifyheader/": data = modifyHeader(r); break;
                case "/user/user_focus_list/": data = userList(r, true); break;
                case "/user/user_fans_list/": data = userList(r, false); break;
                case "/operate/focuson/": data = focus(r, true); break;
                case "/operate/focusoff/": data = focus(r, false); break;
                case "/feed/notify/": data = notify(r); break;
                case "/feed/featured/": data = feedPage(r, filter(f -> f.featured), true); break;
                case "/feed/news/": data = feedPage(r, feeds, true); break;
                case "/feed/timeline/": data = feedPage(r, timeline(me(r)), true); break;
                case "/feed/feedlist/": { User u = userOrMe(r); data = feedPage(r, filter(f -> f.userid.equals(u.userid)), false); break; }
                case "/feed/favorlist/": data = feedPage(r, favorList(userOrMe(r)), false); break;
                case "/topic/feedlist/": { Topic t = topic(r); data = feedPage(r, filter(f -> t.topicid.equals(f.topicid)), false); break; }
                case "/topic/hotfeedlist/": data = feedPage(r, hot(topic(r)), false); break;
                case "/topic/feedlistbyuserid/": { User u = me(r); data = feedPage(r, filter(f -> f.userid.equals(u.userid) && !blank(f.topicid)), false); break; }
                case "/topic/topiclist/": data = topics.values().stream().map(t -> obj("topicid", t.topicid, "topic", t.topic)).collect(Collectors.toList()); break;
                case "/topic/home_topic/": data = homeTopics.stream().filter(topics::containsKey).map(id -> topicJson(topics.get(id))).collect(Collectors.toList()); break;
                case "/found/topic_list/": data = discoverTopics(); break;
                case "/found/user_active/": data = activeUsers(r); break;
                case "/found/user_commend/": data = commendUsers(r); break;
                case "/feed/favor/": data = favor(r); break;
                case "/feed/report/": feed(need(r, "feedid")); reports.add("feed:" + r.p("feedid") + ":" + r.p("type")); msg = "reported"; data = null; break;
                case "/feed/delete/": data = deleteFeed(r); break;
                case "/feed/play/": { Feed f = feed(need(r, "feedid")); data = obj("play_count", ++f.play_count); break; }
                case "/feed/forward/":
                case "/feed/incrforward/": { Feed f = feed(need(r, "feedid")); data = obj("forward_count", ++f.forward_count); break; }
                case "/feed/publish/": data = publish(r); break;
                case "/comment/commentlist/": data = commentList(r); break;
                case "/comment/publish/": data = publishComment(r); break;
                case "/comment/report/": data = reportComment(r); break;
                case "/feedback/sync/": data = feedbackSync(r); break;
                case "/update/version/": if (version == null) throw new ApiError(NOT_FOUND, "no version"); data = version; break;
                default: return null;
            }
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        }
        Map<String, Object> out = obj("code", OK, "msg", msg);
        if (data != null) out.put("data", data);
        return GSON.toJson(out);
    }

    static String error(String code, String msg) { return GSON.toJson(obj("code", code, "msg", msg)); }

    ApiServer.Part file(String name) { synchronized (this) { return files.get(name); } }

    /** Holds the file that a url of this server names, made from its name; returns the url. */
    private String hold(String url) {
        if (url != null && url.startsWith(filesBase)) {
            String name = url.substring(filesBase.length());
            files.computeIfAbsent(name, ApiServer::made);
        }
        return url;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    static String str(String s) { return s == null ? "" : s; }

    static String need(ApiServer.Req r, String key) {
        String v = r.p(key);
        if (blank(v)) throw new ApiError(BAD, "missing parameter " + key);
        return v.trim();
    }

    private User meOrNull(ApiServer.Req r) {
        String id = r.sid == null ? null : sessions.get(r.sid);
        return id == null ? null : users.get(id);
    }

    private User me(ApiServer.Req r) {
        User u = meOrNull(r);
        if (u == null) throw new ApiError(NO_LOGIN, "not logged in");
        return u;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(NOT_FOUND, "no such user " + id);
        return u;
    }

    /** The user named by the userid param, else the session user. */
    private User userOrMe(ApiServer.Req r) { return blank(r.p("userid")) ? me(r) : user(r.p("userid").trim()); }

    private Feed feed(String id) {
        for (Feed f : feeds) if (f.feedid.equals(id)) return f;
        throw new ApiError(NOT_FOUND, "no such feed " + id);
    }

    private Topic topic(ApiServer.Req r) {
        Topic t = topics.get(need(r, "topicid"));
        if (t == null) throw new ApiError(NOT_FOUND, "no such topic " + r.p("topicid"));
        return t;
    }

    private List<Feed> filter(Predicate<Feed> p) { return feeds.stream().filter(p).collect(Collectors.toList()); }

    private boolean follows(String a, String b) { return follows.getOrDefault(a, new LinkedHashMap<>()).containsKey(b); }
    private boolean favored(User u, Feed f) { return u != null && favors.getOrDefault(u.userid, new LinkedHashMap<>()).containsKey(f.feedid); }
    private int favorCount(Feed f) { return (int) favors.values().stream().filter(m -> m.containsKey(f.feedid)).count(); }
    private int commentCount(Feed f) { return (int) comments.stream().filter(c -> c.feedid.equals(f.feedid)).count(); }
    private int videoCount(User u) { return (int) feeds.stream().filter(f -> f.userid.equals(u.userid)).count(); }
    private int focusCount(User u) { return follows.getOrDefault(u.userid, new LinkedHashMap<>()).size(); }
    private int fansCount(User u) { return (int) follows.values().stream().filter(m -> m.containsKey(u.userid)).count(); }

    private static String nextId(List<String> ids, long base) {
        long max = base;
        for (String id : ids) try { max = Math.max(max, Long.parseLong(id)); } catch (NumberFormatException ignored) { }
        return String.valueOf(max + 1);
    }

    static String strtime(long t) {
        long s = (now() - t) / 1000;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        if (s < 30 * 86400L) return s / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    /** The items of one page and the cursor of the next: params count (default 20) and next. */
    static <T> List<T> page(ApiServer.Req r, List<T> all, String[] nextOut) {
        int count = 20, start = 0;
        try {
            if (!blank(r.p("count"))) count = Math.max(1, Math.min(200, Integer.parseInt(r.p("count").trim())));
            if (!blank(r.p("next"))) start = Math.max(0, Integer.parseInt(r.p("next").trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(BAD, "bad count or next");
        }
        int end = Math.min(all.size(), start + count);
        nextOut[0] = String.valueOf(Math.max(end, start));
        return start >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(start, end));
    }

    private static long marker(String s) {
        try { return blank(s) ? 0 : Long.parseLong(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** How many of the feeds are newer than the marker; a missing or non-positive marker counts none. */
    private static int newer(List<Feed> list, String marker) {
        long m = marker(marker);
        return m <= 0 ? 0 : (int) list.stream().filter(f -> f.time > m).count();
    }

    // ---------------------------------------------------------------- JSON shapes

    private Map<String, Object> author(User u) {
        return obj("userid", u.userid, "username", str(u.username), "gender", str(u.gender), "head", str(u.head), "summary", str(u.summary));
    }

    private Map<String, Object> feedJson(Feed f, User viewer) {
        Topic t = f.topicid == null ? null : topics.get(f.topicid);
        return obj("feedid", f.feedid, "userid", f.userid, "title", str(f.title), "imageurl", str(f.imageurl),
                "videourl", str(f.videourl), "strtime", strtime(f.time), "duration", str(f.duration),
                "play_count", f.play_count, "favor_count", favorCount(f), "forward_count", f.forward_count,
                "comment_count", commentCount(f), "isfavor", favored(viewer, f),
                "topicid", str(f.topicid), "topic", t == null ? "" : t.topic, "author", author(users.get(f.userid)));
    }

    private Map<String, Object> topicJson(Topic t) { return obj("topicid", t.topicid, "topic", t.topic, "image", str(t.image)); }

    private Map<String, Object> info(User u) {
        Map<String, Object> m = author(u);
        m.put("video_count", String.valueOf(videoCount(u)));
        m.put("favor_count", String.valueOf(favors.getOrDefault(u.userid, new LinkedHashMap<>()).size()));
        m.put("focus_count", String.valueOf(focusCount(u)));
        m.put("fans_count", String.valueOf(fansCount(u)));
        return m;
    }

    private Map<String, Object> bindInfo(User u) {
        Map<String, Object> m = author(u);
        for (String p : PLATFORMS) {
            Binding b = u.bindings.get(p);
            m.put(p + "_token", b == null ? "" : str(b.token));
            m.put(p + "_uid", b == null ? "" : str(b.account));
        }
        return m;
    }

    private Map<String, Object> listUser(User u, User viewer) {
        Map<String, Object> m = author(u);
        m.put("isfocus", viewer != null && follows(viewer.userid, u.userid));
        m.put("video_count", String.valueOf(videoCount(u)));
        m.put("fans_count", String.valueOf(fansCount(u)));
        return m;
    }

    // ---------------------------------------------------------------- users and session

    private Object bind(ApiServer.Req r) {
        String platform = need(r, "platform").toLowerCase();
        if (platform.equals("qzone")) platform = "qq";
        if (!PLATFORMS.contains(platform)) throw new ApiError(BAD, "unknown platform " + platform);
        String token = need(r, "token"), account = need(r, "account");
        User owner = null;
        for (User u : users.values()) {
            Binding b = u.bindings.get(platform);
            if (b != null && account.equals(b.account)) owner = u;
        }
        User u;
        if (!blank(r.p("uid"))) {
            u = user(r.p("uid").trim());
            if (owner != null && owner != u) throw new ApiError(ALREADY_BOUND, "this account is already bound to another user");
        } else if (owner != null) {
            u = owner;
        } else {
            u = new User();
            u.userid = nextId(new ArrayList<>(users.keySet()), 1000);
            u.username = account;
            u.gender = "1";
            u.summary = "";
            u.head = hold(filesBase + "img/head" + u.userid + ".png");
            u.bindings = new LinkedHashMap<>();
            users.put(u.userid, u);
        }
        Binding b = new Binding();
        b.account = account;
        b.token = token;
        u.bindings.put(platform, b);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sid = new StringBuilder();
        for (byte x : bytes) sid.append(String.format("%02x", x));
        sessions.put(sid.toString(), u.userid);
        r.setCookie = "sid=" + sid + "; Path=/";
        return obj("info", bindInfo(u));
    }

    private Object unbind(ApiServer.Req r) {
        User u = me(r);
        String platform = need(r, "platform").toLowerCase();
        if (platform.equals("qzone")) platform = "qq";
        if (!PLATFORMS.contains(platform)) throw new ApiError(BAD, "unknown platform " + platform);
        u.bindings.remove(platform);
        msg = "unbound";
        return obj("info", bindInfo(u));
    }

    private Object profile(ApiServer.Req r) {
        User viewer = meOrNull(r), u = userOrMe(r);
        return obj("isfocus", viewer != null && follows(viewer.userid, u.userid), "info", info(u));
    }

    private Object update(ApiServer.Req r) {
        User u = me(r);
        String name = r.p("name"), des = r.p("des"), gender = r.p("gender");
        if (name == null && des == null && gender == null) throw new ApiError(BAD, "missing parameter name, des or gender");
        if (name != null && blank(name)) throw new ApiError(BAD, "empty name");
        if (gender != null && !gender.trim().matches("[012]")) throw new ApiError(BAD, "bad gender " + gender);
        if (name != null) u.username = name.trim();
        if (des != null) u.summary = des.trim();
        if (gender != null) u.gender = gender.trim();
        msg = "updated";
        return obj("isfocus", false, "info", info(u));
    }

    private String storeUpload(ApiServer.Part p, String defaultExt) {
        String fn = str(p.filename), ext = defaultExt;
        int dot = fn.lastIndexOf('.');
        if (dot >= 0 && fn.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) ext = fn.substring(dot + 1).toLowerCase();
        String name = "upload/" + (++uploads) + "." + ext;
        String type = blank(p.contentType) || p.contentType.startsWith("application/octet-stream")
                ? ApiServer.contentTypeFor(name) : p.contentType;
        files.put(name, new ApiServer.Part(p.name, p.filename, type, p.bytes));
        return filesBase + name;
    }

    private Object modifyHeader(ApiServer.Req r) {
        User u = me(r);
        ApiServer.Part image = r.files.get("image");
        if (image == null || image.bytes.length == 0) throw new ApiError(BAD, "missing file image");
        u.head = storeUpload(image, "jpg");
        msg = "updated";
        return obj("isfocus", false, "info", info(u));
    }

    private Object userList(ApiServer.Req r, boolean focus) {
        User viewer = meOrNull(r), u = userOrMe(r);
        List<Map.Entry<String, Long>> rel = new ArrayList<>();
        if (focus) {
            rel.addAll(follows.getOrDefault(u.userid, new LinkedHashMap<>()).entrySet());
        } else {
            for (Map.Entry<String, LinkedHashMap<String, Long>> e : follows.entrySet())
                if (e.getValue().containsKey(u.userid)) rel.add(Map.entry(e.getKey(), e.getValue().get(u.userid)));
        }
        rel.sort(Comparator.comparingLong((Map.Entry<String, Long> e) -> -e.getValue()));
        List<User> people = rel.stream().map(e -> users.get(e.getKey())).filter(x -> x != null).collect(Collectors.toList());
        String[] next = new String[1];
        List<Map<String, Object>> list = page(r, people, next).stream().map(x -> listUser(x, viewer)).collect(Collectors.toList());
        return obj("info", obj("next", next[0], "isself", viewer != null && viewer == u), "user_list", list);
    }

    private Object focus(ApiServer.Req r, boolean on) {
        User me = me(r), target = user(need(r, "userid"));
        if (me == target) throw new ApiError(FORBIDDEN, "cannot follow yourself");
        LinkedHashMap<String, Long> mine = follows.computeIfAbsent(me.userid, k -> new LinkedHashMap<>());
        if (on) mine.putIfAbsent(target.userid, now()); else mine.remove(target.userid);
        msg = on ? "followed" : "unfollowed";
        return obj("isfocus", on, "fans_count", String.valueOf(fansCount(target)), "focus_count", String.valueOf(focusCount(me)));
    }

    private Object activeUsers(ApiServer.Req r) {
        User viewer = meOrNull(r);
        List<User> list = new ArrayList<>(users.values());
        list.sort(Comparator.comparingInt((User u) -> -videoCount(u)).thenComparingInt(u -> -fansCount(u)));
        String[] next = new String[1];
        return obj("user", page(r, list, next).stream().map(u -> listUser(u, viewer)).collect(Collectors.toList()));
    }

    private Object commendUsers(ApiServer.Req r) {
        User viewer = meOrNull(r);
        List<User> list = users.values().stream()
                .filter(u -> viewer == null || (u != viewer && !follows(viewer.userid, u.userid)))
                .sorted(Comparator.comparingInt((User u) -> -fansCount(u)).thenComparingInt(u -> -videoCount(u)))
                .collect(Collectors.toList());
        String[] next = new String[1];
        return obj("user", page(r, list, next).stream().map(u -> listUser(u, viewer)).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- feeds

    private Object feedPage(ApiServer.Req r, List<Feed> list, boolean withPrev) {
        User viewer = meOrNull(r);
        String[] next = new String[1];
        List<Map<String, Object>> items = page(r, list, next).stream().map(f -> feedJson(f, viewer)).collect(Collectors.toList());
        Map<String, Object> data = obj("next", next[0]);
        if (withPrev) {
            long newest = list.isEmpty() ? now() : list.get(0).time;
            data.put("prev", String.valueOf(newest));
            data.put("news", String.valueOf(newer(list, r.p("prev"))));
        }
        data.put("feed", items);
        return data;
    }

    private List<Feed> timeline(User u) {
        return filter(f -> f.userid.equals(u.userid) || follows(u.userid, f.userid));
    }

    private List<Feed> favorList(User u) {
        List<Map.Entry<String, Long>> fav = new ArrayList<>(favors.getOrDefault(u.userid, new LinkedHashMap<>()).entrySet());
        fav.sort(Comparator.comparingLong((Map.Entry<String, Long> e) -> -e.getValue()));
        List<Feed> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : fav) for (Feed f : feeds) if (f.feedid.equals(e.getKey())) out.add(f);
        return out;
    }

    private List<Feed> hot(Topic t) {
        List<Feed> list = filter(f -> t.topicid.equals(f.topicid));
        list.sort(Comparator.comparingInt((Feed f) -> -f.play_count).thenComparingInt(f -> -favorCount(f)).thenComparingLong(f -> -f.time));
        return list;
    }

    private Object notify(ApiServer.Req r) {
        User u = meOrNull(r);
        String timeline = "0", nfans = "0";
        if (u != null) {
            timeline = String.valueOf(newer(timeline(u), r.p("prevt")));
            long seen = fansSeen.getOrDefault(u.userid, started);
            nfans = String.valueOf(follows.values().stream().filter(m -> m.getOrDefault(u.userid, 0L) > seen).count());
            fansSeen.put(u.userid, now());
        }
        return obj("featured", String.valueOf(newer(filter(f -> f.featured), r.p("prevf"))),
                "news", String.valueOf(newer(feeds, r.p("prevn"))), "timeline", timeline, "nfans", nfans);
    }

    private Object favor(ApiServer.Req r) {
        User u = me(r);
        Feed f = feed(need(r, "feedid"));
        String flag = need(r, "flag");
        LinkedHashMap<String, Long> mine = favors.computeIfAbsent(u.userid, k -> new LinkedHashMap<>());
        if (flag.equals("0")) mine.putIfAbsent(f.feedid, now());
        else if (flag.equals("1")) mine.remove(f.feedid);
        else throw new ApiError(BAD, "flag must be 0 (add) or 1 (remove)");
        return obj("feedid", f.feedid, "isfavor", favored(u, f), "favor_count", favorCount(f));
    }

    private Object deleteFeed(ApiServer.Req r) {
        User u = me(r);
        Feed f = feed(need(r, "feedid"));
        if (!f.userid.equals(u.userid)) throw new ApiError(FORBIDDEN, "not your feed");
        feeds.remove(f);
        comments.removeIf(c -> c.feedid.equals(f.feedid));
        for (LinkedHashMap<String, Long> m : favors.values()) m.remove(f.feedid);
        msg = "deleted";
        return obj("feedid", f.feedid);
    }

    private Object publish(ApiServer.Req r) {
        User u = me(r);
        ApiServer.Part video = r.files.get("video"), image = r.files.get("image");
        if (video == null || video.bytes.length == 0) throw new ApiError(BAD, "missing file video");
        String duration = blank(r.p("duration")) ? "0" : r.p("duration").trim();
        try { Double.parseDouble(duration); } catch (NumberFormatException e) { throw new ApiError(BAD, "bad duration " + duration); }
        String topicid = blank(r.p("topicid")) ? "" : r.p("topicid").trim();
        if (!topicid.isEmpty() && !topics.containsKey(topicid)) throw new ApiError(NOT_FOUND, "no such topic " + topicid);
        Feed f = new Feed();
        f.feedid = nextId(feeds.stream().map(x -> x.feedid).collect(Collectors.toList()), feedSeq);
        feedSeq = Long.parseLong(f.feedid);
        f.userid = u.userid;
        f.title = str(r.p("title")).trim();
        f.duration = duration;
        f.topicid = topicid;
        f.videourl = storeUpload(video, "mp4");
        f.imageurl = image != null && image.bytes.length > 0 ? storeUpload(image, "jpg") : hold(filesBase + "img/feed" + f.feedid + ".png");
        f.time = Math.max(now(), feeds.isEmpty() ? 0 : feeds.get(0).time + 1);
        feeds.add(0, f);
        msg = "published";
        return obj("feed", feedJson(f, u));
    }

    // ---------------------------------------------------------------- topics

    /** Three lists: [0] the topic with most feeds, [1] the next two (shown with images), [2] the rest. */
    private Object discoverTopics() {
        List<Topic> all = new ArrayList<>(topics.values());
        all.sort(Comparator.comparingInt((Topic t) -> -(int) feeds.stream().filter(f -> t.topicid.equals(f.topicid)).count()));
        List<List<Map<String, Object>>> out = new ArrayList<>();
        int[][] ranges = {{0, 1}, {1, 3}, {3, all.size()}};
        for (int[] g : ranges) {
            out.add(all.subList(Math.min(g[0], all.size()), Math.min(Math.max(g[0], g[1]), all.size()))
                    .stream().map(this::topicJson).collect(Collectors.toList()));
        }
        return out;
    }

    // ---------------------------------------------------------------- comments

    private Map<String, Object> commentJson(Comment c) {
        User a = users.get(c.userid);
        return obj("id", c.id, "feedid", c.feedid, "content", str(c.content), "reply", str(c.reply),
                "strtime", strtime(c.time), "author", a == null ? obj("userid", c.userid) : author(a));
    }

    private Object commentList(ApiServer.Req r) {
        Feed f = feed(need(r, "feedid"));
        List<Comment> list = comments.stream().filter(c -> c.feedid.equals(f.feedid)).collect(Collectors.toList());
        String[] next = new String[1];
        List<Map<String, Object>> items = page(r, list, next).stream().map(this::commentJson).collect(Collectors.toList());
        // A page with no comments carries no list (the app shows "no comments" or "no more" then).
        return obj("next", next[0], "comment", items.isEmpty() ? null : items);
    }

    private Object publishComment(ApiServer.Req r) {
        User u = me(r);
        Feed f = feed(need(r, "feedid"));
        Comment c = new Comment();
        c.content = need(r, "content");
        c.id = nextId(comments.stream().map(x -> x.id).collect(Collectors.toList()), commentSeq);
        commentSeq = Long.parseLong(c.id);
        c.feedid = f.feedid;
        c.userid = u.userid;
        // The app itself shows a reply as "content<br/> //" + reply, so the reply carries no "//".
        c.reply = blank(r.p("reusername")) ? "" : "@" + r.p("reusername").trim() + ": " + str(r.p("recontent")).trim();
        c.time = now();
        comments.add(0, c);
        msg = "comment published";
        return obj("comment", commentJson(c), "comment_count", commentCount(f));
    }

    private Object reportComment(ApiServer.Req r) {
        String id = need(r, "commentid");
        if (comments.stream().noneMatch(c -> c.id.equals(id))) throw new ApiError(NOT_FOUND, "no such comment " + id);
        reports.add("comment:" + id + ":" + r.p("type"));
        msg = "reported";
        return null;
    }

    /**
     * Keeps the user's new replies (by their client id, so a repeated sync adds nothing) in the
     * conversation's thread, adds once each developer answer held for a contact the user gave, and
     * returns the whole thread.
     */
    private Object feedbackSync(ApiServer.Req r) {
        List<Map<String, Object>> thread = feedbackThreads.computeIfAbsent(need(r, "uid"), k -> new ArrayList<>());
        List<Map<String, Object>> sent = r.p("replies") == null ? List.of()
                : GSON.fromJson(r.p("replies"), new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {}.getType());
        Map<String, Object> contact = r.p("contact") == null ? Map.of() : GSON.fromJson(r.p("contact"), Map.class);
        for (Map<String, Object> reply : sent) {
            String id = String.valueOf(reply.get("id"));
            if (thread.stream().noneMatch(x -> x.get("id").equals(id))) {
                Object datetime = reply.get("datetime");
                thread.add(obj("id", id, "type", "user", "content", str((String) reply.get("content")),
                        "datetime", datetime instanceof Number ? ((Number) datetime).longValue() : now()));
            }
        }
        for (int i = 0; i < devAnswers.size(); i++) {
            String id = "dev-" + i;
            if (contact.containsValue(devAnswers.get(i).contact) && thread.stream().noneMatch(x -> x.get("id").equals(id))) {
                thread.add(obj("id", id, "type", "dev", "content", devAnswers.get(i).content, "datetime", now()));
            }
        }
        return obj("replies", thread);
    }
}
