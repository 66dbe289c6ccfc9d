// GiftServer: a local replacement for three servers the app calls that can't be had here: the maker's
// gift server (PinssibleGiftApi.HOST: /user, /bonus, /order, /balance, /notification, /item2,
// /offer_device), its offer (S2S) server (S2S_HOST: /api/v1/service/ads and the impression and click
// paths) and the ip-api country lookup (/json); it also serves the Umeng online settings
// (/onlineconfig) that stubs/java/com/umeng/onlineconfig/OnlineConfigAgent fetches.
// Users, balance records and orders live in memory; every answer is computed from them and from the
// data files beside this file (settings.json, items.json, offers.json, onlineconfig.json).
// Run: java -cp <gson-2.8.x.jar> -Ddata.dir=stubs/server stubs/server/GiftServer.java [port]
// (start.sh does this; port from the argument or $GIFT_SERVER_PORT, default 8003).

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Answers every request in memory, computing each reply from the loaded data files and the shared
 * users, transactions, notices and seq counter. main must load all four files before the server
 * starts, since the handlers read them without checks. handle runs route under a lock on the
 * class, so requests take turns on the shared state, and then encodes the result by its Java type.
 * route picks a handler by path segments, and most gift-server handlers first pass auth. An
 * ApiError anywhere along the way becomes its status with a plain-text body.
 */
public class GiftServer {
    static final Gson GSON = new Gson();
    /**
     * Source of every random value: user tokens, invite codes, claim codes and transaction ids.
     */
    static final SecureRandom RND = new SecureRandom();
    /**
     * The keys read from settings are notices, crt_friend_ratio, start_coins, bonus, daily_bonus,
     * claim_gifts and country_code; a missing one throws when used and is answered as 500.
     */
    static JsonObject settings, onlineConfig;
    static JsonArray items, offers;
    /**
     * Keyed by the user_id taken from the request path; entries are never removed.
     */
    static final Map<String, User> users = new HashMap<>();
    /**
     * Keyed by the hex id impression makes; each value holds offer, userId, adId and created, and
     * later gets shown and clicked times.
     */
    static final Map<String, Map<String, Object>> transactions = new HashMap<>();
    /**
     * Shared by all users; notifications merges them into each user's list.
     */
    static final List<Map<String, Object>> notices = new ArrayList<>();
    static long seq; // orders every event; notifications sort and page by it

    /** An error answered as the HTTP status ToastHelper maps to a text, with a non-empty body. */
    static class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String body) { super(body); this.status = status; }
    }

    /** The JSON of net.model.UserProfile; transient fields are the server's own. */
    static class User {
        /**
         * Gson writes these fields as the user JSON; transient fields are left out of it.
         */
        int coins, crt_friend_ratio, continuous_login_days, apprentice_num, cfa, show_invitation = 1;
        String user_id, name, token, email, invite_code, country_code;
        long last_logged_date; // yyyyMMdd of the last daily bonus
        List<Object> rankinfo = new ArrayList<>();
        /**
         * The referrer's user_id; once it is non-null, this user can redeem no further invite
         * code.
         */
        transient String invitedBy;
        transient JsonElement loginInfo, deviceInfo;
        /**
         * Holds the bonus kinds already paid, such as "rate", "guide" or "follow_" plus the
         * platform.
         */
        transient final Set<String> bonusesTaken = new HashSet<>();
        transient final List<Rec> records = new ArrayList<>();
        transient final List<Order> orders = new ArrayList<>();
        transient final List<JsonElement> offerDevice = new ArrayList<>();
    }

    /** net.model.BalanceRecord (and ClaimItem's claim_code). */
    static class Rec {
        /**
         * next_bonus is set only by daily and claim_code only by a convert_code answer; Gson
         * leaves null fields out of the JSON.
         */
        long timestamp; String reason; int balance, change; Integer next_bonus; String claim_code;
        transient long seq;
    }

    /** The order item the "my gifts" list and notifications read. */
    static class Order {
        /**
         * status is 0 for a bought gift and 1 for a claim-code order.
         */
        int status; long timestamp; int coins;
        Map<String, String> gift; String amount, sku, country_code, email, claim_code;
        transient long seq;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getenv().getOrDefault("GIFT_SERVER_PORT", "8003"));
        // Without -Ddata.dir, stubs/server is used if it exists below the working directory,
        // otherwise the working directory itself.
        Path dir = Path.of(System.getProperty("data.dir", Files.isDirectory(Path.of("stubs/server")) ? "stubs/server" : "."));
        settings = read(dir.resolve("settings.json")).getAsJsonObject();
        onlineConfig = read(dir.resolve("onlineconfig.json")).getAsJsonObject();
        items = read(dir.resolve("items.json")).getAsJsonObject().getAsJsonArray("items");
        offers = read(dir.resolve("offers.json")).getAsJsonArray();
        // All startup notices share this timestamp, and the rising seq gives later entries a newer
        // place in the notifications order.
        long now = now();
        for (JsonElement n : settings.getAsJsonArray("notices"))
            notices.add(map("timestamp", now, "common", n, "_seq", ++seq));
        // Bound to loopback only; a backlog of 0 leaves the queue size to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GiftServer::handle);
        // Four threads accept requests, but route still runs one request at a time because of the
        // lock in handle.
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("GiftServer listening on http://127.0.0.1:" + port + " (data " + dir.toAbsolutePath() + ")");
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object result;
            // The request body is read inside the lock too, so a slow upload holds up every other
            // request.
            synchronized (GiftServer.class) { result = route(ex); }
            // A byte[] comes only from icon and a String only from click; every other result (Map,
            // JsonObject, JsonArray) is written as JSON.
            if (result instanceof byte[]) { out = (byte[]) result; type = "image/png"; }
            else if (result instanceof String) { out = ((String) result).getBytes(StandardCharsets.UTF_8); type = "text/html; charset=utf-8"; }
            else out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        } catch (ApiError e) {
            status = e.status; type = "text/plain; charset=utf-8";
            out = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500; type = "text/plain; charset=utf-8";
            out = ("System error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange treats a length of 0 as a chunked body, which is why every error is given a
        // non-empty text.
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static Object route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // "/user/abc" splits into "", "user", "abc", so head is "user" and id is "abc"; "/json"
        // leaves id empty and skips the switch.
        String[] p = path.split("/");
        String head = p.length > 1 ? p[1] : "", id = p.length > 2 ? p[2] : "";
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        // A GET on bonus or offer_device breaks out of the switch and ends in 404.
        if (!id.isEmpty()) switch (head) {
            // POST runs signup or login without a token; GET needs the token from the query.
            case "user": return post ? postUser(id, q, body(ex)) : map("user", auth(id, q));
            case "bonus": if (post) return bonus(auth(id, q), body(ex)); break;
            case "order": return post ? order(auth(id, q), body(ex)) : map("orders", newest(auth(id, q).orders, count(q)));
            case "balance": { User u = auth(id, q); return map("user", u, "balance_records", newest(u.records, count(q))); }
            case "notification": return notifications(auth(id, q), count(q), q.get("next"));
            case "offer_device": if (post) { auth(id, q).offerDevice.add(body(ex).get("data")); return new JsonObject(); } break;
            // Returns the catalogue without any token check; the id segment is not used.
            case "item2": return map("items", catalogue(q));
            // The id segment is the name that picks the icon's colour.
            case "icon": return icon(id);
        }
        if (path.equals("/json")) return map("status", "success", "countryCode", settings.get("country_code").getAsString());
        if (path.equals("/onlineconfig")) return onlineConfig;
        // "/api/v1/service/ads" splits so that p[4] is the action ("ads") and p[5], when present,
        // an offer or transaction id.
        if (path.startsWith("/api/v1/service/") && p.length > 4) {
            String what = p[4], arg = p.length > 5 ? p[5] : "";
            // The Host header supplies the base URL that makes relative icon paths absolute.
            if (what.equals("ads") && post) return ads(decodeData(form(text(ex)).get("data")), "http://" + ex.getRequestHeaders().getFirst("Host"));
            if (what.equals("impression") && post) return impression(arg, decodeData(form(text(ex)).get("data")), ex);
            // Any method is accepted here; this is the impressionUrl that impression hands out.
            if (what.equals("show")) {
                Map<String, Object> t = transactions.get(arg);
                if (t == null) throw new ApiError(404, "Unknown transaction " + arg);
                t.put("shown", now());
                return map("transactionId", arg, "shown", true);
            }
            if (what.equals("click")) return click(arg, q.get("transactionId"));
        }
        throw new ApiError(404, "Not found: " + ex.getRequestMethod() + " " + path);
    }

    // ---- gift server ----

    static Object postUser(String uid, Map<String, String> q, JsonObject body) {
        // signup on an existing uid behaves like login and keeps the coins and token; only a new
        // uid gets a token, a unique invite code and the start_coins credit.
        String action = str(body, "action");
        JsonObject given = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
        User u = users.get(uid);
        if (action.equals("signup") || action.equals("login")) {
            if (u == null && action.equals("login")) throw new ApiError(605, "Unknown user " + uid);
            if (u == null) {
                u = new User();
                u.user_id = uid;
                u.token = hex(16);
                // Draws again until no existing user has the code, so byInviteCode finds at most
                // one owner.
                do u.invite_code = code(6); while (byInviteCode(u.invite_code) != null);
                u.crt_friend_ratio = settings.get("crt_friend_ratio").getAsInt();
                u.name = str(given, "name");
                u.email = str(given, "email");
                u.country_code = str(given, "country_code");
                users.put(uid, u);
                credit(u, settings.get("start_coins").getAsInt(), "init_signup", null);
            }
            // Replaced on each signup or login, and set to null when the body lacks the field.
            u.loginInfo = body.get("login_info");
            u.deviceInfo = body.get("device_info");
            return map("user", u);
        }
        // Only non-empty values overwrite, so an empty email in the body leaves the stored one as
        // it was.
        u = auth(uid, q); // any other action updates the contact data
        if (!str(given, "country_code").isEmpty()) u.country_code = str(given, "country_code");
        if (!str(given, "email").isEmpty()) u.email = str(given, "email");
        return map("user", u);
    }

    static Object bonus(User u, JsonObject body) {
        // A missing task_info or type gives type "", which falls through to the daily bonus, as
        // does any unknown type.
        JsonObject task = body.has("task_info") ? body.getAsJsonObject("task_info") : new JsonObject();
        String type = str(task, "type");
        JsonObject amounts = settings.getAsJsonObject("bonus");
        switch (type) {
            case "invite_bonus": return invite(u, str(task, "referral_code").trim().toUpperCase());
            case "follow_bonus": {
                String net = str(task, "follow_platform");
                String kind = net.isEmpty() ? "follow" : "follow_" + net;
                int coins = amounts.get("client".equals(str(task, "follow_method")) ? "follow_client" : "follow_web").getAsInt();
                // follow_platform "x" gives kind "follow_x" and reason "bonus_follow_x"; an empty
                // platform gives kind "follow" and reason "bonus_follow_us". Each platform pays
                // once.
                return once(u, kind, "Social", coins, "bonus_" + (net.isEmpty() ? "follow_us" : kind));
            }
            case "share_bonus": {
                String net = str(task, "social");
                // Each social network counts as its own share kind and is paid once per user.
                return once(u, net.isEmpty() ? "share" : "share_" + net, "Spreading", amounts.get("share").getAsInt(),
                        "bonus_share_bonus_spreading" + (net.isEmpty() ? "" : "_" + net));
            }
            case "rate_bonus": return once(u, "rate", "Rate us", amounts.get("rate").getAsInt(), "rate_bonus");
            case "download_guide_bonus": return once(u, "guide", "guide", amounts.get("guide").getAsInt(), "download_guide_bonus");
            // The time zone is a whole number of hours; when it is absent, UTC is used.
            default: return daily(u, task.has("timezone") ? task.get("timezone").getAsInt() : 0);
        }
    }

    /** A bonus each user gets once per kind; a second claim answers 608 with the task's name. */
    static Object once(User u, String kind, String taskName, int coins, String reason) {
        // Set.add returns false for a kind already present, so one call both checks for and marks
        // the claim.
        if (!u.bonusesTaken.add(kind)) throw new ApiError(608, taskName);
        return map("user", u, "balance_records", list(credit(u, coins, reason, null)));
    }

    /** Once a calendar day (in the client's time zone); consecutive days climb settings.daily_bonus. */
    static Object daily(User u, int timezone) {
        // Clamped because ZoneOffset.ofHours throws for offsets beyond ±18 hours.
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(Math.max(-18, Math.min(18, timezone))));
        long day = yyyymmdd(today);
        if (u.last_logged_date == day) throw new ApiError(608, "daily");
        // The streak grows only when the last claim was exactly yesterday in this zone; any gap
        // resets it to 1.
        u.continuous_login_days = u.last_logged_date == yyyymmdd(today.minusDays(1)) ? u.continuous_login_days + 1 : 1;
        u.last_logged_date = day;
        JsonArray steps = settings.getAsJsonArray("daily_bonus");
        // With daily_bonus [10,20,30], streak 1 pays index 0 (10) and streak 5 pays index
        // min(5,3)-1=2 (30), so the last step repeats; an empty array throws and gives 500.
        int coins = steps.get(Math.min(u.continuous_login_days, steps.size()) - 1).getAsInt();
        // next_bonus is what tomorrow's claim would pay; with the array above, streak 1 gives
        // index 1, that is 20.
        int next = steps.get(Math.min(u.continuous_login_days + 1, steps.size()) - 1).getAsInt();
        return map("user", u, "balance_records", list(credit(u, coins, "bonus_daily_" + day, next)));
    }

    static Object invite(User u, String code) {
        User owner = byInviteCode(code);
        // The own-code check runs before the unknown-code check; an empty code matches no
        // six-character invite code and gives 404.
        if (owner == u) throw new ApiError(613, "Can not use referral code of your own.");
        if (owner == null) throw new ApiError(404, "Unknown referral code " + code);
        if (u.invitedBy != null) throw new ApiError(608, "referral code");
        // Refused when the code's owner was invited by this user, so two users cannot refer each
        // other.
        if (u.user_id.equals(owner.invitedBy)) throw new ApiError(614, "Can not use your friend's referral code");
        JsonObject amounts = settings.getAsJsonObject("bonus");
        u.invitedBy = owner.user_id;
        u.show_invitation = 0;
        // Both sides are credited, but only the redeemer's record is returned; the owner sees
        // theirs in their own balance list.
        Rec mine = credit(u, amounts.get("invite").getAsInt(), "invite_bonus_" + code, null);
        Rec theirs = credit(owner, amounts.get("invite_referrer").getAsInt(), "invite_friend_bonus_" + u.user_id, null);
        owner.apprentice_num++;
        owner.cfa += theirs.change;
        return map("user", u, "balance_records", list(mine));
    }

    static Object order(User u, JsonObject body) {
        // Lowercased so it can match the items' countries text; addOrder stores it in upper case.
        String sku = str(body, "sku"), country = str(body, "country_code").toLowerCase();
        // No coins change; a repeat for the same sku returns the first order's code. The code has
        // the form XXXX-XXXXXX-XXXXX over the alphabet of code().
        if (str(body, "action").equals("convert_code")) { // a claim code, once per sku
            JsonObject gift = settings.getAsJsonObject("claim_gifts").getAsJsonObject(sku);
            if (gift == null) throw new ApiError(601, "Unknown gift " + sku);
            Order o = u.orders.stream().filter(x -> sku.equals(x.sku) && x.claim_code != null).findFirst().orElse(null);
            if (o == null) o = addOrder(u, 1, sku, gift.get("name").getAsString(), gift.get("amount").getAsString(), 0, country, code(4) + "-" + code(6) + "-" + code(5));
            // This record is only returned, never stored in records, so it takes no seq and has
            // change 0.
            Rec claim = new Rec();
            claim.timestamp = o.timestamp; claim.reason = "convert_code_" + sku; claim.balance = u.coins; claim.claim_code = o.claim_code;
            return map("user", u, "balance_records", list(claim));
        }
        JsonObject item = null;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            if (!sku.equals(str(it, "sku"))) continue;
            // The first item with the sku is kept until a later one lists "all" or the country,
            // which then replaces it. For items A ("us") and B ("all") and country "de", the
            // result is B. The match is a substring test on the countries text.
            if (item == null || str(it, "countries").equals("all") || str(it, "countries").contains(country)) item = it;
        }
        if (item == null) throw new ApiError(601, "Unknown gift " + sku);
        int coins = item.get("coins").getAsInt();
        // Checked before any debit, so a refused order leaves the balance unchanged.
        if (u.coins < coins) throw new ApiError(611, "Your coins is not enough: " + u.coins + " of " + coins);
        credit(u, -coins, "order_" + sku, null);
        Order o = addOrder(u, 0, sku, str(item, "name"), str(item, "amount"), coins, country, null);
        return map("user", u, "order", o);
    }

    static Order addOrder(User u, int status, String sku, String name, String amount, int coins, String country, String claimCode) {
        Order o = new Order();
        o.status = status; o.sku = sku; o.gift = new LinkedHashMap<>(); o.gift.put("name", name); o.amount = amount; o.coins = coins;
        // The email is copied at order time; later changes to the user's email don't reach this
        // order.
        o.country_code = country.toUpperCase(); o.email = u.email; o.claim_code = claimCode;
        // Taking seq from the shared counter lets orders interleave with balance records in
        // notifications.
        o.timestamp = now(); o.seq = ++seq;
        u.orders.add(o);
        return o;
    }

    /** The user's balance records, orders and the notices, newest first, count at a time after cursor next. */
    static Object notifications(User u, int count, String next) {
        List<Map<String, Object>> all = new ArrayList<>(notices);
        for (Rec r : u.records) all.add(map("timestamp", r.timestamp, "balance", r, "_seq", r.seq));
        for (Order o : u.orders) all.add(map("timestamp", o.timestamp, "order", o, "_seq", o.seq));
        // Sorted by descending seq; startup notices have the smallest seqs, so they come after
        // every user event.
        all.sort(Comparator.comparingLong(m -> -(long) m.get("_seq")));
        // next must be a number; any other text makes parseLong throw, answered as 500.
        long after = next == null || next.isEmpty() ? Long.MAX_VALUE : Long.parseLong(next);
        List<Map<String, Object>> page = new ArrayList<>();
        boolean more = false;
        for (Map<String, Object> m : all) {
            if ((long) m.get("_seq") >= after) continue;
            // more is set only when an entry remains beyond a full page. With seqs 9, 7, 5, 2 and
            // count 2, the first page is 9 and 7 with next "7", and the second is 5 and 2 with
            // next "".
            if (page.size() == count) { more = true; break; }
            page.add(m);
        }
        String cursor = more ? String.valueOf(page.get(page.size() - 1).get("_seq")) : "";
        List<Map<String, Object>> shown = new ArrayList<>();
        // _seq is removed from copies, so the shared notice maps keep theirs for later requests.
        for (Map<String, Object> m : page) { Map<String, Object> c = new LinkedHashMap<>(m); c.remove("_seq"); shown.add(c); }
        return map("notification", shown, "next", cursor);
    }

    static JsonArray catalogue(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items)
            if (!"0".equals(q.get("_paypal")) || !"paypal".equals(str(e.getAsJsonObject(), "factory"))) out.add(e);
        return out;
    }

    // ---- offer (S2S) server ----

    /** A page of offers after the one whose objectId the query names; icon paths become URLs on this server. */
    static Object ads(JsonObject query, String base) {
        // A missing or non-positive pageSize means 20.
        int size = query.has("pageSize") && query.get("pageSize").getAsInt() > 0 ? query.get("pageSize").getAsInt() : 20;
        String cursor = str(query, "objectId");
        int start = 0;
        // The page starts after the offer with the cursor's objectId; an unknown cursor starts at
        // 0, and when ids repeat, the last match counts.
        for (int i = 0; i < offers.size() && !cursor.isEmpty(); i++)
            if (cursor.equals(str(offers.get(i).getAsJsonObject(), "objectId"))) start = i + 1;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(start + size, offers.size()); i++) {
            // Copied so that making the icon URL absolute does not change the loaded offers.
            JsonObject o = offers.get(i).getAsJsonObject().deepCopy();
            if (str(o, "icon").startsWith("/")) o.addProperty("icon", base + str(o, "icon"));
            page.add(o);
        }
        // For 45 offers, size 20 and start 40, 60 < 45 is false, so next is "". Whenever more
        // remain, start is inside the list, so the page is not empty.
        String next = start + size < offers.size() ? str(page.get(page.size() - 1).getAsJsonObject(), "objectId") : "";
        return map("data", page, "objectId", next);
    }

    static Object impression(String objectId, JsonObject info, HttpExchange ex) {
        // An empty path id falls back to the pinOfferId inside the data field.
        JsonObject offer = offer(objectId.isEmpty() ? str(info, "pinOfferId") : objectId);
        if (offer == null) throw new ApiError(404, "Unknown offer " + objectId);
        // 12 bytes give a 24-character hex id.
        String tx = hex(12);
        transactions.put(tx, map("offer", str(offer, "objectId"), "userId", str(info, "userId"), "adId", str(info, "adId"), "created", now()));
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/v1/service/show/" + tx;
        return map("data", map("transactionId", tx, "impressionUrl", url));
    }

    static Object click(String objectId, String tx) {
        JsonObject offer = offer(objectId);
        if (offer == null) throw new ApiError(404, "Unknown offer " + objectId);
        // An unknown or missing transactionId is ignored, and the page is still served.
        if (tx != null && transactions.containsKey(tx)) transactions.get(tx).put("clicked", now());
        return "<html><body><h1>" + str(offer, "appName") + "</h1><p>" + str(offer, "disclaimer")
                + " (" + str(offer, "reward") + " coins)</p></body></html>";
    }

    static JsonObject offer(String key) {
        for (JsonElement e : offers) {
            JsonObject o = e.getAsJsonObject();
            // Matches either id, and the first such offer wins.
            if (key.equals(str(o, "objectId")) || key.equals(str(o, "pinOfferId"))) return o;
        }
        return null;
    }

    /** A plain square icon in a colour taken from the name, for the offers' icon paths. */
    static byte[] icon(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The hue comes from the low 8 bits of the name's hash, so there are 256 possible colours
        // and the same name always gets the same one.
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        // A white 40-pixel circle centred at (48,48) on the 96-pixel square.
        g.fillOval(28, 28, 40, 40);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    /** The form field data: Base64 (standard or URL-safe, line breaks allowed) of a JSON object, or the JSON itself. */
    static JsonObject decodeData(String data) {
        if (data == null || data.isEmpty()) throw new ApiError(400, "Missing form field data");
        String s = data.trim();
        // Text starting with "{" is parsed as raw JSON; anything else is taken as Base64.
        if (!s.startsWith("{")) {
            try {
                // Whitespace is removed and URL-safe characters are mapped to standard ones; a
                // 10-character string (10 % 4 = 2) gets "==" appended, and an 8-character one gets
                // nothing.
                String b = s.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
                s = new String(Base64.getDecoder().decode(b + "==".substring(0, (4 - b.length() % 4) % 4)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) { throw new ApiError(400, "data is not Base64"); }
        }
        try { return new JsonParser().parse(s).getAsJsonObject(); }
        catch (RuntimeException e) { throw new ApiError(400, "data is not a JSON object"); }
    }

    // ---- helpers ----

    /** The user named in the path, if the token matches: 602 without token, 604 unknown user, 603 wrong token. */
    static User auth(String uid, Map<String, String> q) {
        String token = q.get("token");
        // The text "null" counts as missing. The token is checked before the user, so a request
        // without a token gives 602 even for an unknown user.
        if (token == null || token.isEmpty() || token.equals("null")) throw new ApiError(602, "Missing token");
        User u = users.get(uid);
        if (u == null) throw new ApiError(604, "Unknown user " + uid);
        if (!token.equals(u.token)) throw new ApiError(603, "Wrong token for " + uid);
        return u;
    }

    static Rec credit(User u, int change, String reason, Integer nextBonus) {
        // A negative change debits; no lower bound is checked here, so callers such as order check
        // the balance first.
        u.coins += change;
        Rec r = new Rec();
        r.timestamp = now(); r.reason = reason; r.change = change; r.balance = u.coins; r.next_bonus = nextBonus; r.seq = ++seq;
        u.records.add(r);
        return r;
    }

    static User byInviteCode(String code) {
        // The match is case-sensitive; codes are drawn in upper case, and invite uppercases its
        // input to match.
        for (User u : users.values()) if (u.invite_code.equals(code)) return u;
        return null;
    }

    /**
     * Works on a reversed copy so the stored list keeps its order; records are appended oldest
     * first, so the copy starts with the newest.
     */
    static <T> List<T> newest(List<T> list, int count) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return new ArrayList<>(out.subList(0, Math.min(count, out.size())));
    }

    static <T> List<T> list(T one) {
        List<T> l = new ArrayList<>();
        l.add(one);
        return l;
    }

    static int count(Map<String, String> q) {
        // count=0 becomes 1, and a non-numeric count falls back to 20.
        try { return Math.max(1, Integer.parseInt(q.getOrDefault("count", "20"))); }
        catch (NumberFormatException e) { return 20; }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key and value; the LinkedHashMap keeps the JSON fields in the order
        // given.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Never returns null: a missing or JSON-null value gives "", a number 5 gives "5", and an
        // object or array gives its JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The request body: loopj sends JSON as ISO-8859-1, curl as UTF-8. */
    static String text(HttpExchange ex) throws IOException {
        byte[] b = ex.getRequestBody().readAllBytes();
        // The strict decoder throws on invalid UTF-8, unlike new String, which would replace
        // bytes; the ISO-8859-1 fallback keeps each byte as one character.
        try { return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString(); }
        catch (CharacterCodingException e) { return new String(b, StandardCharsets.ISO_8859_1); }
    }

    static JsonObject body(HttpExchange ex) throws IOException {
        String s = text(ex);
        // A blank body counts as an empty object, so its fields read as "" through str.
        try { return s.isBlank() ? new JsonObject() : new JsonParser().parse(s).getAsJsonObject(); }
        catch (RuntimeException e) { throw new ApiError(400, "Body is not a JSON object"); }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            // Pairs without "=" or with an empty key are skipped, a repeated key keeps its last
            // value, and "+" decodes to a space.
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static JsonElement read(Path file) throws IOException {
        return new JsonParser().parse(Files.readString(file, StandardCharsets.UTF_8));
    }

    /**
     * Seconds, not milliseconds, in every timestamp this server writes.
     */
    static long now() { return System.currentTimeMillis() / 1000; }

    /**
     * Month 3 and day 7 give a number ending in 0307, so consecutive days differ by one except at
     * month and year ends.
     */
    static long yyyymmdd(LocalDate d) { return d.getYear() * 10000L + d.getMonthValue() * 100 + d.getDayOfMonth(); }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        // Two hex characters per byte, so hex(16) gives a 32-character token.
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RND.nextInt(256)));
        return sb.toString();
    }

    static String code(int length) {
        // Thirty-two characters, leaving out I, O, 0 and 1.
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(RND.nextInt(alphabet.length())));
        return sb.toString();
    }
}
