// Stand-in for the app's backend (a server that can't be had here): the JDK's HttpServer answering
// the app's form POSTs to api/<script>.php with {"status":{"code","message"},"data"}, computed from
// the data seeded from stubs/backend/seed.json and changed by the requests, and serving the images
// under uploads/site_info/. Run on its own: java backend.BackendServer [port].
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

    private static final File DATA_DIR = new File("stubs/backend");
    private final JSONObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private HttpServer server;
    private int port;

    public BackendServer() throws IOException, JSONException {
        db = new JSONObject(new String(Files.readAllBytes(new File(DATA_DIR, "seed.json").toPath()), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in serving " + backend.baseUrl());
    }

    /** Listens on the port (0: a free one), on this machine only. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/uploads/site_info/")) {
                serveImage(exchange, path.substring("/uploads/site_info/".length()));
            } else if (path.startsWith("/api/") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> params = formParams(exchange.getRequestBody());
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                send(exchange, 200, "application/json", answer(path.substring(5), params, host).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> formParams(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.transferTo(bytes);
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (!pair.isEmpty()) {
                String[] key_value = pair.split("=", 2);
                params.put(URLDecoder.decode(key_value[0], "UTF-8"), key_value.length > 1 ? URLDecoder.decode(key_value[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        byte[] image = uploads.get(name);
        File file = new File(DATA_DIR, "images/" + name);
        if (image == null && !name.contains("/") && file.isFile()) {
            image = Files.readAllBytes(file.toPath());
        }
        if (image == null) {
            send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", image);
        }
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", "1000").put("message", message)).put("data", data);
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", "1001").put("message", message));
    }

    private JSONObject answer(String script, Map<String, String> p, String host) throws JSONException {
        JSONObject customer = find("users", "id", p.get("customer_id"));
        switch (script) {
            case "states_load.php":
                return ok("Success", copy(db.getJSONArray("states")));
            case "states_cities_load.php":
                return ok("Success", new JSONArray(where("cities", "state_id", p.get("state_id"))));
            case "load_menus_categories.php":
                return ok("Success", copy(db.getJSONArray("categories")));
            case "load_menus_restaurant.php": {
                JSONArray names = new JSONArray();
                for (JSONObject r : rows("restaurants")) {
                    names.put(new JSONObject().put("id", r.getString("id")).put("full_name", r.getString("full_name")));
                }
                return ok("Success", names);
            }
            case "search_users.php": {
                JSONArray found = new JSONArray();
                for (JSONObject r : where("restaurants", "city_id", p.get("city"))) {
                    if (servesCategory(r, p.get("keyword"))) {
                        found.put(listItem(r, p.get("customer_id"), false));
                    }
                }
                return ok("Success", found);
            }
            case "search_users_by_name.php": {
                JSONArray found = new JSONArray();
                for (JSONObject r : rows("restaurants")) {
                    if (r.getString("full_name").equalsIgnoreCase(String.valueOf(p.get("restaurant_name")).trim())) {
                        found.put(listItem(r, p.get("customer_id"), false));
                    }
                }
                return ok("Success", found);
            }
            case "load_users.php": {
                List<JSONObject> trending = new ArrayList<>(rows("restaurants"));
                Map<JSONObject, Double> ratings = new HashMap<>();
                for (JSONObject r : trending) {
                    ratings.put(r, averageRating(r.getString("id")));
                }
                trending.sort((a, b) -> Double.compare(ratings.get(b), ratings.get(a)));
                JSONArray items = new JSONArray();
                for (JSONObject r : trending) {
                    items.put(listItem(r, p.get("user_id"), false));
                }
                return ok("Success", items);
            }
            case "load_bookmarks.php": {
                JSONArray items = new JSONArray();
                for (JSONObject bookmark : where("bookmarks", "customer_id", p.get("cutomer_id"))) {
                    items.put(listItem(find("restaurants", "id", bookmark.getString("restaurant_id")), p.get("cutomer_id"), true));
                }
                return ok("Success", items);
            }
            case "bookmark_add.php":
            case "delete_bookmark.php":
                return bookmark(script.equals("bookmark_add.php"), p.get("cutomer_id"), p.get("user_id"));
            case "ad_load.php":
                return ok("Success", new JSONObject().put("body", host + "uploads/site_info/banner.png"));
            case "load_reviews.php": {
                JSONArray reviews = new JSONArray();
                for (JSONObject review : where("reviews", "restaurant_id", p.get("restaurant_id"))) {
                    reviews.put(reviewItem(review, p.get("customer_id")));
                }
                return ok("Success", reviews);
            }
            case "load_customer_reviews.php": {
                JSONArray reviews = new JSONArray();
                for (JSONObject review : where("reviews", "customer_id", p.get("customer_id"))) {
                    JSONObject restaurant = find("restaurants", "id", review.getString("restaurant_id"));
                    reviews.put(reviewItem(review, p.get("customer_id"))
                            .put("restaurant", new JSONObject().put("full_name", restaurant.getString("full_name"))));
                }
                return ok("Success", reviews);
            }
            case "like_dislike_review.php":
                return likeDislike(customer, find("reviews", "id", p.get("review_id")), p.get("like_dislike"));
            case "like_dislike_customer_count.php": {
                int likes = 0;
                for (JSONObject review : where("reviews", "customer_id", p.get("customer_id"))) {
                    likes += ratingsOf(review.getString("id"), "0");
                }
                return ok("Success", new JSONArray().put(new JSONObject().put("like_count", likes > 0 ? String.valueOf(likes) : JSONObject.NULL)));
            }
            case "review-add.php":
                return addReview(customer, find("restaurants", "id", p.get("restaurant_id")), p.get("rating"), p.get("body"));
            case "load_menus.php":
                return restaurantMenus(find("restaurants", "id", p.get("restaurant_id")));
            case "load_special_menus.php":
                return lovedDishes(find("restaurants", "id", p.get("restaurant_id")));
            case "register.php":
                return register(p);
            case "login.php":
                return login(p);
            case "forgot_password.php": {
                JSONObject user = find("users", "email", p.get("email"));
                return user == null ? refuse("No account is registered with this email.")
                        : ok("A password reset link has been sent to " + user.getString("email") + ".", JSONObject.NULL);
            }
            case "update_profile.php":
                return updateProfile(find("users", "id", p.get("user_id")), p);
            case "change_password.php":
                return changePassword(find("users", "id", p.get("user_id")), p);
            default:
                return refuse("Unknown script " + script);
        }
    }

    private List<JSONObject> rows(String table) throws JSONException {
        JSONArray array = db.getJSONArray(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private List<JSONObject> where(String table, String field, String value) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (row.getString(field).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONObject find(String table, String field, String value) throws JSONException {
        List<JSONObject> rows = value == null || value.isEmpty() ? new ArrayList<>() : where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JSONArray copy(JSONArray array) throws JSONException {
        return new JSONArray(array.toString());
    }

    private String nextId(String table) throws JSONException {
        int max = 0;
        for (JSONObject row : rows(table)) {
            max = Math.max(max, Integer.parseInt(row.getString("id")));
        }
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private boolean servesCategory(JSONObject restaurant, String category_id) throws JSONException {
        JSONArray menus = restaurant.getJSONArray("menus");
        for (int i = 0; i < menus.length(); i++) {
            if (menus.getJSONObject(i).getString("category_id").equals(category_id)) {
                return true;
            }
        }
        return false;
    }

    private double averageRating(String restaurant_id) throws JSONException {
        List<JSONObject> reviews = where("reviews", "restaurant_id", restaurant_id);
        double sum = 0;
        for (JSONObject review : reviews) {
            sum += Double.parseDouble(review.getString("rating"));
        }
        return reviews.isEmpty() ? 0 : sum / reviews.size();
    }

    /** A restaurant as the lists read it: bookmark state, details, rating and cheapest dish. */
    private JSONObject listItem(JSONObject r, String customer_id, boolean restaurant_as_array) throws JSONException {
        JSONObject restaurant = new JSONObject();
        for (String field : new String[]{"id", "full_name", "address", "picture", "phone", "opening_time", "closing_time", "lat", "long", "is_featured"}) {
            restaurant.put(field, r.getString(field));
        }
        int min_price = Integer.MAX_VALUE;
        JSONArray menus = r.getJSONArray("menus");
        for (int i = 0; i < menus.length(); i++) {
            JSONArray dishes = menus.getJSONObject(i).getJSONArray("dishes");
            for (int j = 0; j < dishes.length(); j++) {
                min_price = Math.min(min_price, Integer.parseInt(dishes.getJSONObject(j).getString("price")));
            }
        }
        double rating = averageRating(r.getString("id"));
        return new JSONObject()
                .put("bookmarked", isBookmarked(customer_id, r.getString("id")) ? "Yes" : "No")
                .put("restaurant", restaurant_as_array ? new JSONArray().put(restaurant) : restaurant)
                .put("rating", new JSONObject()
                        .put("rating", rating == 0 ? "0" : String.format(Locale.US, "%.1f", rating))
                        .put("rating_count", String.valueOf(where("reviews", "restaurant_id", r.getString("id")).size())))
                .put("price", new JSONObject().put("min", min_price == Integer.MAX_VALUE ? "0" : String.valueOf(min_price)));
    }

    private boolean isBookmarked(String customer_id, String restaurant_id) throws JSONException {
        for (JSONObject bookmark : where("bookmarks", "customer_id", String.valueOf(customer_id))) {
            if (bookmark.getString("restaurant_id").equals(restaurant_id)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject bookmark(boolean add, String customer_id, String restaurant_id) throws JSONException {
        if (find("users", "id", customer_id) == null || find("restaurants", "id", restaurant_id) == null) {
            return refuse("Please login first.");
        }
        boolean bookmarked = isBookmarked(customer_id, restaurant_id);
        if (add == bookmarked) {
            return refuse(add ? "Restaurant is already bookmarked." : "Bookmark not found.");
        }
        JSONArray bookmarks = db.getJSONArray("bookmarks");
        if (add) {
            bookmarks.put(new JSONObject().put("customer_id", customer_id).put("restaurant_id", restaurant_id));
        } else {
            for (int i = 0; i < bookmarks.length(); i++) {
                JSONObject bookmark = bookmarks.getJSONObject(i);
                if (bookmark.getString("customer_id").equals(customer_id) && bookmark.getString("restaurant_id").equals(restaurant_id)) {
                    bookmarks.remove(i);
                    break;
                }
            }
        }
        return ok(add ? "Restaurant bookmarked." : "Bookmark deleted.", JSONObject.NULL);
    }

    private int ratingsOf(String review_id, String like_dislike) throws JSONException {
        int count = 0;
        for (JSONObject rating : where("likes", "review_id", review_id)) {
            if (rating.getString("like_dislike").equals(like_dislike)) {
                count++;
            }
        }
        return count;
    }

    private JSONObject reviewItem(JSONObject review, String customer_id) throws JSONException {
        JSONObject author = find("users", "id", review.getString("customer_id"));
        String like_dislike = "Not Rated";
        for (JSONObject rating : where("likes", "review_id", review.getString("id"))) {
            if (rating.getString("customer_id").equals(customer_id)) {
                like_dislike = rating.getString("like_dislike").equals("0") ? "Liked" : "Disliked";
            }
        }
        return new JSONObject()
                .put("id", review.getString("id"))
                .put("full_name", author.getString("full_name"))
                .put("restaurant", find("restaurants", "id", review.getString("restaurant_id")).getString("full_name"))
                .put("rating", review.getString("rating"))
                .put("body", review.getString("body"))
                .put("picture", author.getString("picture"))
                .put("likes_count", String.valueOf(ratingsOf(review.getString("id"), "0")))
                .put("dislikes_count", String.valueOf(ratingsOf(review.getString("id"), "1")))
                .put("last_updated", review.getString("last_updated"))
                .put("like_dislike", like_dislike)
                .put("replies", copy(review.getJSONArray("replies")));
    }

    private JSONObject likeDislike(JSONObject customer, JSONObject review, String like_dislike) throws JSONException {
        if (customer == null) {
            return refuse("Please login first.");
        }
        if (review == null || !("0".equals(like_dislike) || "1".equals(like_dislike))) {
            return refuse("Review not found.");
        }
        if (!reviewItem(review, customer.getString("id")).getString("like_dislike").equals("Not Rated")) {
            return refuse("You have already rated this review.");
        }
        db.getJSONArray("likes").put(new JSONObject().put("customer_id", customer.getString("id"))
                .put("review_id", review.getString("id")).put("like_dislike", like_dislike));
        return ok(like_dislike.equals("0") ? "Review liked." : "Review disliked.", JSONObject.NULL);
    }

    private JSONObject addReview(JSONObject customer, JSONObject restaurant, String rating, String body) throws JSONException {
        if (customer == null) {
            return refuse("Please login first.");
        }
        if (restaurant == null) {
            return refuse("Restaurant not found.");
        }
        if (rating == null || !rating.matches("[1-5]") || body == null || body.trim().isEmpty()) {
            return refuse("Please give a rating from 1 to 5 and write your review.");
        }
        db.getJSONArray("reviews").put(new JSONObject().put("id", nextId("reviews"))
                .put("restaurant_id", restaurant.getString("id")).put("customer_id", customer.getString("id"))
                .put("rating", rating).put("body", body.trim()).put("last_updated", now()).put("replies", new JSONArray()));
        return ok("Review added successfully.", JSONObject.NULL);
    }

    private JSONObject restaurantMenus(JSONObject restaurant) throws JSONException {
        if (restaurant == null) {
            return refuse("Restaurant not found.");
        }
        JSONArray menus = new JSONArray();
        JSONArray restaurant_menus = restaurant.getJSONArray("menus");
        for (int i = 0; i < restaurant_menus.length(); i++) {
            JSONObject menu = restaurant_menus.getJSONObject(i);
            menus.put(new JSONObject().put("id", menu.getString("category_id"))
                    .put("full_name", find("categories", "id", menu.getString("category_id")).getString("full_name"))
                    .put("dishes", copy(menu.getJSONArray("dishes"))));
        }
        return ok("Success", menus);
    }

    private JSONObject lovedDishes(JSONObject restaurant) throws JSONException {
        if (restaurant == null) {
            return refuse("Restaurant not found.");
        }
        List<String> loved = new ArrayList<>();
        JSONArray loved_ids = restaurant.getJSONArray("loved");
        for (int i = 0; i < loved_ids.length(); i++) {
            loved.add(loved_ids.getString(i));
        }
        JSONArray dishes = new JSONArray();
        JSONArray menus = restaurant.getJSONArray("menus");
        for (int i = 0; i < menus.length(); i++) {
            JSONArray menu_dishes = menus.getJSONObject(i).getJSONArray("dishes");
            for (int j = 0; j < menu_dishes.length(); j++) {
                JSONObject dish = menu_dishes.getJSONObject(j);
                if (loved.contains(dish.getString("id"))) {
                    dishes.put(new JSONObject().put("full_name", dish.getString("full_name"))
                            .put("detail", dish.getString("detail")).put("price", dish.getString("price")));
                }
            }
        }
        return ok("Success", dishes);
    }

    /** Keeps a Base64 JPEG sent as "file" under a new picture name, or returns the old name. */
    private String keepPicture(JSONObject user, String file) throws JSONException {
        if (file == null || file.isEmpty()) {
            return user.optString("picture", "");
        }
        String name = "user_" + user.getString("id") + "_" + System.currentTimeMillis() + ".jpg";
        uploads.put(name, Base64.getDecoder().decode(file));
        return name;
    }

    private static JSONObject userData(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.getString("id")).put("full_name", user.getString("full_name"))
                .put("email", user.getString("email")).put("phone", user.getString("phone"))
                .put("city", user.getString("city")).put("picture", user.getString("picture"));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String email = p.getOrDefault("email", "").trim();
        if (p.getOrDefault("name", "").isEmpty() || email.isEmpty() || p.getOrDefault("login_pass", "").isEmpty()) {
            return refuse("Please provide your name, email and password.");
        }
        if (find("users", "email", email) != null) {
            return refuse("This email is already registered.");
        }
        JSONObject user = new JSONObject().put("id", nextId("users")).put("full_name", p.get("name")).put("email", email)
                .put("password", p.get("login_pass")).put("phone", p.getOrDefault("phone", ""))
                .put("city", p.getOrDefault("city", "")).put("state", p.getOrDefault("state", ""))
                .put("fb_token", p.getOrDefault("fb_token", "")).put("gplus_token", p.getOrDefault("gplus_token", ""));
        user.put("picture", keepPicture(user, p.get("file")));
        db.getJSONArray("users").put(user);
        return ok("Registration successful.", userData(user));
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        String email = p.getOrDefault("email", "");
        String fb_token = p.getOrDefault("fb_token", "");
        String gplus_token = p.getOrDefault("gplus_token", p.getOrDefault("plus_token", ""));
        if (!email.isEmpty()) {
            JSONObject user = find("users", "email", email);
            return user != null && user.getString("password").equals(p.get("password"))
                    ? ok("Login successful.", userData(user)) : refuse("Invalid email or password.");
        }
        if (!fb_token.isEmpty()) {
            JSONObject user = find("users", "fb_token", fb_token);
            return user != null ? ok("Login successful.", userData(user)) : refuse("No Facebook account exists.");
        }
        if (!gplus_token.isEmpty()) {
            JSONObject user = find("users", "gplus_token", gplus_token);
            return user != null ? ok("Login successful.", userData(user)) : refuse("No Google account exists.");
        }
        return refuse("Invalid email or password.");
    }

    private JSONObject updateProfile(JSONObject user, Map<String, String> p) throws JSONException {
        if (user == null) {
            return refuse("User not found.");
        }
        JSONObject email_owner = find("users", "email", p.get("email"));
        if (email_owner != null && email_owner != user) {
            return refuse("This email is already registered.");
        }
        user.put("full_name", p.get("name")).put("email", p.get("email")).put("phone", p.get("phone"));
        user.put("picture", keepPicture(user, p.get("file")));
        return ok("Profile updated.", new JSONObject().put("full_name", user.getString("full_name"))
                .put("email", user.getString("email")).put("phone", user.getString("phone")).put("picture", user.getString("picture")));
    }

    private JSONObject changePassword(JSONObject user, Map<String, String> p) throws JSONException {
        if (user == null) {
            return refuse("User not found.");
        }
        if (!user.getString("password").equals(p.get("old_password"))) {
            return refuse("Old password is incorrect.");
        }
        String new_password = p.getOrDefault("new_password", "");
        if (new_password.isEmpty() || !new_password.equals(p.get("new_password_confirm"))) {
            return refuse("The new passwords do not match.");
        }
        user.put("password", new_password);
        return ok("Password changed.", JSONObject.NULL);
    }
}
