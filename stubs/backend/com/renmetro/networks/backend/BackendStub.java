// Stands in for the app's backend, which is not in the repo: a small HTTP server on 127.0.0.1 that
// answers the endpoints of config/BaseURL from stubs/seed.json plus what the app sends, and serves
// images from stubs/images/ plus the uploaded ones.
package com.renmetro.networks.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendStub {

    /** Points per action, for Rewards_points. */
    static final int REGISTRATION_POINTS = 100, DAILY_POINTS = 5, LIKE_POINTS = 2, COMMENT_POINTS = 3,
            SHARE_POINTS = 4, INVITATION_POINTS = 10;
    /** Roles from the top of the tree down: a member added by X gets the role after X's. */
    static final String[] ROLES = {"SH", "RH", "DH", "CH", "M"};
    static final String[] ROLE_NAMES = {"State Head", "Regional Head", "District Head", "City Head", "Member"};

    private final HttpServer server;
    private JSONArray members, posts, likes, comments, reports, logins, banners;
    private JSONObject app;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private BackendStub(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendStub start(int port) {
        try {
            BackendStub stub = new BackendStub(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back to the seed data: forgets what the app sent. */
    public synchronized void reset() {
        try {
            JSONObject seed = new JSONObject(Files.readString(Path.of("stubs/seed.json")));
            app = seed.getJSONObject("app");
            members = seed.getJSONArray("members");
            posts = seed.getJSONArray("posts");
            likes = seed.getJSONArray("likes");
            comments = seed.getJSONArray("comments");
            reports = seed.getJSONArray("reports");
            logins = seed.getJSONArray("logins");
            banners = seed.getJSONArray("banners");
            tokens.clear();
            uploads.clear();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The push token the app last sent for the member, or null. */
    public synchronized String token(String memberId) {
        return tokens.get(memberId);
    }

    /** The reports the app sent, each with its member_id, post_id and reason. */
    public synchronized String reports() {
        return reports.toString();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                byte[] image = uploads.get(name);
                Path file = Path.of("stubs/images", name);
                if (image == null && !name.contains("..") && Files.isRegularFile(file)) {
                    image = Files.readAllBytes(file);
                }
                String type = URLConnection.guessContentTypeFromName(name);
                send(ex, image == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        image == null ? new byte[0] : image);
                return;
            }
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            JSONObject answer = answer(path.substring(path.lastIndexOf('/') + 1), p, "http://" + ex.getRequestHeaders().getFirst("Host") + "/images/");
            send(ex, answer == null ? 404 : 200, "application/json; charset=UTF-8",
                    (answer == null ? reply("0", "Unknown endpoint") : answer).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> p, String imageUrl) throws JSONException {
        String id = p.getOrDefault("member_id", "");
        JSONObject member = member(id);
        JSONObject post = find(posts, "post_id", p.getOrDefault("post_id", ""));
        switch (endpoint) {
            case "Logo":
                return reply("1", "App logo").put("data", new JSONArray().put(app));
            case "Banner": {
                JSONArray data = new JSONArray();
                for (int i = 0; i < banners.length(); i++) {
                    data.put(banners.getJSONObject(i));
                }
                return reply("1", "Banners").put("data", data);
            }
            case "ShowProfile": {
                if (member == null) {
                    return reply("0", "Member not found").put("data", new JSONArray());
                }
                int role = role(member);
                // the readers load these two images as they come, so they are whole URLs here
                JSONObject row = new JSONObject()
                        .put("member_name", member.getString("member_name"))
                        .put("member_email", member.getString("member_email"))
                        .put("member_phone", member.getString("member_phone"))
                        .put("member_image", imageUrl + member.getString("member_image"))
                        .put("state_name", member.getString("state_name"))
                        .put("district_name", member.getString("district_name"))
                        .put("city_name", member.getString("city_name"))
                        .put("role_name", ROLE_NAMES[role])
                        .put("member_cover_image", imageUrl + member.getString("member_cover_image"))
                        .put("unique_id", "RMN" + id);
                return reply("1", "Profile").put("data", new JSONArray().put(row));
            }
            case "ShowMember": {
                if (member == null) {
                    return reply("0", "Member not found").put("count", "0").put("data", new JSONArray());
                }
                JSONArray data = new JSONArray();
                for (JSONObject below : below(id)) {
                    String belowId = below.getString("member_id");
                    JSONArray his = new JSONArray();
                    for (JSONObject added : below(belowId)) {
                        his.put(new JSONObject().put("added_by", belowId)
                                .put("member_name", added.getString("member_name"))
                                .put("member_image", added.getString("member_image")));
                    }
                    data.put(new JSONObject()
                            .put("member_id", belowId)
                            .put("member_name", below.getString("member_name"))
                            .put("member_phone", below.getString("member_phone"))
                            .put("member_email", below.getString("member_email"))
                            .put("member_image", below.getString("member_image"))
                            // loaded as it comes by the member screens, so a whole URL
                            .put("cover_image", imageUrl + below.getString("member_cover_image"))
                            .put("member_role", below.getString("member_role"))
                            .put("member_belong", belong(below))
                            .put("added_to", belowId)
                            .put("hisMember", his.toString()));
                }
                return reply("1", data.length() > 0 ? "Members" : "No member found")
                        .put("count", String.valueOf(countBelow(id))).put("data", data);
            }
            case "Rewards_points": {
                Set<String> days = new HashSet<>();
                for (int i = 0; i < logins.length(); i++) {
                    if (logins.getJSONObject(i).getString("member_id").equals(id)) {
                        days.add(logins.getJSONObject(i).getString("date"));
                    }
                }
                int registration = member == null ? 0 : REGISTRATION_POINTS;
                int daily = DAILY_POINTS * days.size();
                int like = LIKE_POINTS * count(likes, "member_id", id);
                int comment = COMMENT_POINTS * count(comments, "member_id", id);
                int share = SHARE_POINTS * count(reports, "member_id", id);
                int invitation = INVITATION_POINTS * below(id).size();
                JSONObject data = new JSONObject()
                        .put("total_points", String.valueOf(registration + daily + like + comment + share + invitation))
                        .put("daily_points", String.valueOf(daily))
                        .put("like_points", String.valueOf(like))
                        .put("comment_points", String.valueOf(comment))
                        .put("share_points", String.valueOf(share))
                        .put("invitation_points", String.valueOf(invitation))
                        .put("registration_points", String.valueOf(registration));
                return reply(member == null ? "0" : "1", member == null ? "Member not found" : "Reward points").put("data", data);
            }
            case "Post_video": {
                List<JSONObject> sorted = new ArrayList<>();
                for (int i = 0; i < posts.length(); i++) {
                    sorted.add(posts.getJSONObject(i));
                }
                sorted.sort((a, b) -> {
                    int byDate = b.optString("created_at").compareTo(a.optString("created_at"));
                    return byDate != 0 ? byDate : Integer.parseInt(b.optString("post_id")) - Integer.parseInt(a.optString("post_id"));
                });
                JSONArray data = new JSONArray();
                for (JSONObject each : sorted) {
                    String postId = each.getString("post_id");
                    JSONObject by = member(each.getString("member_id"));
                    data.put(new JSONObject()
                            .put("post_id", postId)
                            .put("post_type", each.getString("post_type"))
                            .put("post_photo_video", each.getString("post_photo_video"))
                            .put("post_heading", each.getString("post_heading"))
                            .put("post_text", each.getString("post_text"))
                            .put("created_at", each.getString("created_at"))
                            .put("updated_at", each.getString("updated_at"))
                            .put("post_like", String.valueOf(count(likes, "post_id", postId)))
                            .put("post_comment", String.valueOf(count(comments, "post_id", postId)))
                            .put("post_share", String.valueOf(count(reports, "post_id", postId)))
                            .put("member_name", by.getString("member_name"))
                            .put("member_image", by.getString("member_image")));
                }
                return reply("1", "Posts").put("data", data);
            }
            case "Postlike":
            case "Check_postlike": {
                if (post == null) {
                    return reply("0", "Post not found").put("counts", "0");
                }
                String postId = post.getString("post_id");
                int liked = -1;
                for (int i = 0; i < likes.length(); i++) {
                    if (likes.getJSONObject(i).getString("member_id").equals(id) && likes.getJSONObject(i).getString("post_id").equals(postId)) {
                        liked = i;
                    }
                }
                String message;
                if (member == null) {
                    message = "Please login first";
                } else if (endpoint.equals("Check_postlike")) {
                    message = liked >= 0 ? "yes" : "no";
                } else if (liked >= 0) {
                    likes.remove(liked);
                    message = "Disliked";
                } else {
                    likes.put(new JSONObject().put("member_id", id).put("post_id", postId));
                    message = "Liked";
                }
                return reply(member == null ? "0" : "1", message).put("counts", String.valueOf(count(likes, "post_id", postId)));
            }
            case "AddPostReport":
                if (member == null || post == null) {
                    return reply("0", "Member or post not found");
                }
                reports.put(new JSONObject().put("member_id", id).put("post_id", post.getString("post_id"))
                        .put("reason", p.getOrDefault("reason", "")));
                return reply("1", "Post reported");
            case "ShowComment": {
                JSONArray data = new JSONArray();
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject c = comments.getJSONObject(i);
                    if (post != null && c.getString("post_id").equals(post.getString("post_id"))) {
                        JSONObject by = member(c.getString("member_id"));
                        data.put(new JSONObject()
                                .put("comment_id", c.getString("comment_id"))
                                .put("member_id", c.getString("member_id"))
                                .put("member_name", by.getString("member_name"))
                                .put("member_image", by.getString("member_image"))
                                .put("comment", c.getString("comment"))
                                .put("created_at", c.getString("created_at")));
                    }
                }
                return reply("1", data.length() > 0 ? "Comments" : "No comment yet").put("data", data);
            }
            case "token":
                if (member == null) {
                    return reply("0", "Member not found");
                }
                tokens.put(id, p.getOrDefault("token", ""));
                return reply("1", "Token saved");
            case "Login": {
                String login = p.getOrDefault("login", "").trim();
                for (int i = 0; i < members.length(); i++) {
                    JSONObject m = members.getJSONObject(i);
                    if ((m.getString("member_phone").equals(login) || m.getString("member_email").equalsIgnoreCase(login))
                            && m.getString("password").equals(p.getOrDefault("password", ""))) {
                        logins.put(new JSONObject().put("member_id", m.getString("member_id")).put("date", LocalDate.now().toString()));
                        return reply("1", "Login successful").put("data", new JSONObject()
                                .put("member_id", m.getString("member_id"))
                                .put("member_name", m.getString("member_name"))
                                .put("member_role", m.getString("member_role"))
                                .put("status", m.getString("status")));
                    }
                }
                return reply("0", "Invalid login or password");
            }
            case "AddComment":
                if (member == null || post == null || p.getOrDefault("comment", "").trim().isEmpty()) {
                    return reply("0", "Comment not added");
                }
                comments.put(new JSONObject().put("comment_id", String.valueOf(nextId(comments, "comment_id")))
                        .put("member_id", id).put("post_id", post.getString("post_id"))
                        .put("comment", p.get("comment")).put("created_at", now()));
                return reply("1", "Comment added");
            case "AddPost": {
                String type = p.getOrDefault("post_type", "");
                String media = p.getOrDefault("post_photo_video", "");
                if (member == null || !List.of("image", "video", "youtube", "text").contains(type)) {
                    return reply("0", "Post not added");
                }
                String postId = String.valueOf(nextId(posts, "post_id"));
                if (type.equals("image") || type.equals("video")) {
                    media = upload("post" + postId, p.getOrDefault("file_name", type.equals("image") ? ".png" : ".mp4"), media);
                }
                posts.put(new JSONObject().put("post_id", postId).put("member_id", id).put("post_type", type)
                        .put("post_photo_video", media)
                        .put("post_heading", p.getOrDefault("post_heading", ""))
                        .put("post_text", p.getOrDefault("post_text", ""))
                        .put("created_at", now()).put("updated_at", now()));
                return reply("1", "Post added");
            }
            case "AddMember": {
                JSONObject by = member(p.getOrDefault("added_by", ""));
                if (by == null || role(by) == ROLES.length - 1) {
                    return reply("0", "You cannot add members");
                }
                String phone = p.getOrDefault("member_phone", "").trim();
                String email = p.getOrDefault("member_email", "").trim();
                if (p.getOrDefault("member_name", "").trim().isEmpty() || phone.isEmpty() || email.isEmpty()
                        || p.getOrDefault("password", "").isEmpty()) {
                    return reply("0", "Please fill all the fields");
                }
                for (int i = 0; i < members.length(); i++) {
                    if (members.getJSONObject(i).getString("member_phone").equals(phone)
                            || members.getJSONObject(i).getString("member_email").equalsIgnoreCase(email)) {
                        return reply("0", "Member already exists");
                    }
                }
                String city = p.getOrDefault("city_name", "").trim();
                members.put(new JSONObject()
                        .put("member_id", String.valueOf(nextId(members, "member_id")))
                        .put("member_name", p.get("member_name").trim())
                        .put("member_email", email)
                        .put("member_phone", phone)
                        .put("password", p.get("password"))
                        .put("member_role", ROLES[role(by) + 1])
                        .put("status", "1")
                        .put("added_by", by.getString("member_id"))
                        .put("state_name", by.getString("state_name"))
                        .put("district_name", by.getString("district_name"))
                        .put("city_name", city.isEmpty() ? by.getString("city_name") : city)
                        .put("member_image", "N/A")
                        .put("member_cover_image", by.getString("member_cover_image")));
                return reply("1", "Member added");
            }
            case "EditProfile":
                if (member == null) {
                    return reply("0", "Member not found");
                }
                for (String key : new String[]{"member_name", "member_email", "member_phone"}) {
                    if (!p.getOrDefault(key, "").trim().isEmpty()) {
                        member.put(key, p.get(key).trim());
                    }
                }
                return reply("1", "Profile updated");
            case "EditCover":
                if (member == null || p.getOrDefault("member_cover_image", "").isEmpty()) {
                    return reply("0", "Cover not updated");
                }
                member.put("member_cover_image", upload("cover" + id + "_" + (uploads.size() + 1),
                        p.getOrDefault("file_name", ".png"), p.get("member_cover_image")));
                return reply("1", "Cover image updated");
            default:
                return null;
        }
    }

    private static JSONObject reply(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private JSONObject member(String id) throws JSONException {
        return find(members, "member_id", id);
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static int count(JSONArray rows, String key, String value) throws JSONException {
        int n = 0;
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                n++;
            }
        }
        return n;
    }

    private static int nextId(JSONArray rows, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, Integer.parseInt(rows.getJSONObject(i).getString(key)));
        }
        return max + 1;
    }

    /** The members directly below id. */
    private List<JSONObject> below(String id) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("added_by").equals(id)) {
                list.add(members.getJSONObject(i));
            }
        }
        return list;
    }

    /** All members below id, every level down. */
    private int countBelow(String id) throws JSONException {
        int n = 0;
        for (JSONObject m : below(id)) {
            n += 1 + countBelow(m.getString("member_id"));
        }
        return n;
    }

    private static int role(JSONObject member) throws JSONException {
        return List.of(ROLES).indexOf(member.getString("member_role"));
    }

    /** Where the member belongs, at the level of the member's role. */
    private static String belong(JSONObject member) throws JSONException {
        int role = role(member);
        return member.getString(role <= 1 ? "state_name" : role == 2 ? "district_name" : "city_name");
    }

    /** Keeps the Base64 file in memory under a new name and returns the name. */
    private String upload(String base, String fileName, String base64) {
        String name = base + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png");
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
