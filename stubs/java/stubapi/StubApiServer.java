/*
 * StubApiServer: a small working replacement of the app's web API for this machine, since the
 * real server can't be had. It listens on the loopback address only, takes a POST whose body is
 * one JSON object with an "action" key (any path), keeps its state in memory (seeded from
 * stubapi/seed.json on the class path) and answers with the keys the app reads.
 * Written from the app's callers; no part of any real server.
 */
package stubapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubApiServer {

    private final HttpServer server;
    private final ExecutorService pool;
    private final JSONObject db;

    private StubApiServer(HttpServer server, ExecutorService pool, JSONObject db) {
        this.server = server;
        this.pool = pool;
        this.db = db;
    }

    /** Starts a server with fresh state on the loopback address; port 0 takes any free port. */
    public static StubApiServer start(int port) {
        try {
            JSONObject db = new JSONObject(readAll(
                    StubApiServer.class.getClassLoader().getResourceAsStream("stubapi/seed.json")));
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4);
            final StubApiServer s = new StubApiServer(http, pool, db);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("StubApiServer could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubApiServer listening on http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.port() + "/");
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        String reply;
        try {
            JSONObject req;
            try {
                req = new JSONObject(readAll(ex.getRequestBody()));
            } catch (Exception e) {
                req = null;
            }
            reply = (req == null ? fail("Bad request") : answer(req)).toString();
        } catch (Exception e) {
            reply = "{\"status\":\"Error in server\",\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        try {
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }

    // ---- actions ----

    private synchronized JSONObject answer(JSONObject r) throws Exception {
        String action = r.optString("action", "");
        String missing = missing(r, required(action));
        if (missing != null) return fail("Missing " + missing);
        switch (action) {
            case "login": return login(r);
            case "forgetpassword": return forgetPassword(r);
            case "disclaimer": return ok().put("disclaimer", new JSONObject().put("content", db.getString("disclaimer")));
            case "carType": return carTypes();
            case "editprofile": return editProfile(r);
            case "Profile": return profile(r);
            case "request": return passRequest(r);
            case "payment": return payment(r);
            case "submitRating": return submitRating(r);
            case "userHistory": return userHistory(r);
            case "addBankAccount": return addBank(r);
            case "editBankAccount": return editBank(r);
            case "getBankAccount": return getBank(r);
            case "getCashOutAmount": return cashOutAmount(r);
            case "requestTocashOut": return requestCashOut(r);
            case "userCarList": return userCarList(r);
            case "updateCarStatus": return updateCarStatus(r);
            case "checkUserPass": return checkUserPass(r);
            case "driverTripList": return driverTripList(r);
            default: return fail("Unknown action");
        }
    }

    private static String[] required(String action) {
        switch (action) {
            case "login": return new String[]{"emailId", "password"};
            case "forgetpassword": return new String[]{"emailId"};
            case "editprofile": return new String[]{"userId", "fname", "lname", "phone"};
            case "request": return new String[]{"name", "schoolName", "email", "phone", "PickupLocation", "DropeLocation"};
            case "payment": return new String[]{"paymentType", "userId", "venderId", "reqId", "amount"};
            case "submitRating": return new String[]{"rate", "venderId", "userId"};
            case "userHistory": return new String[]{"userId", "usertype"};
            case "addBankAccount": return new String[]{"userId", "account_number", "account_name", "rauting_number", "accountholder"};
            case "editBankAccount": return new String[]{"userId", "bankAccountId", "account_number", "account_name", "rauting_number", "accountholder"};
            case "requestTocashOut": return new String[]{"userId", "totalAmount"};
            case "Profile": case "getBankAccount": case "getCashOutAmount": case "userCarList":
            case "updateCarStatus": case "checkUserPass": case "driverTripList":
                return new String[]{"userId"};
            default: return new String[0];
        }
    }

    private static String missing(JSONObject r, String[] keys) {
        for (String k : keys) if (!r.has(k) || r.isNull(k)) return k;
        return null;
    }

    private JSONObject login(JSONObject r) throws Exception {
        JSONObject u = userByEmail(r.getString("emailId"));
        if (u == null || !u.getString("password").equals(r.getString("password")))
            return fail("Invalid email or password");
        return sessionReply(u);
    }

    private JSONObject forgetPassword(JSONObject r) throws Exception {
        JSONObject u = userByEmail(r.getString("emailId"));
        if (u == null) return fail("Email not registered");
        return ok().put("msg", "Password reset link sent to " + u.getString("emailId"));
    }

    private JSONObject carTypes() throws Exception {
        JSONArray out = new JSONArray();
        JSONArray types = db.getJSONArray("carTypes");
        for (int i = 0; i < types.length(); i++) {
            JSONObject t = types.getJSONObject(i);
            out.put(new JSONObject().put("name", t.getString("name"))
                    .put("carTypeId", t.getString("carTypeId")).put("carTypeIcon", t.getString("carTypeIcon")));
        }
        return ok().put("carType", out);
    }

    private JSONObject editProfile(JSONObject r) throws Exception {
        JSONObject u = find("users", "id", r.getString("userId"));
        if (u == null) return fail("User not found");
        if (isDriver(u)) {
            String typeId = r.optString("carTypeId", "");
            if (typeId.length() > 0 && !typeId.equals("null")) {
                if (find("carTypes", "carTypeId", typeId) == null) return fail("Unknown car type");
                u.put("carTypeId", typeId);
            }
            if (r.has("car_number")) u.put("car_number", r.getString("car_number"));
        }
        u.put("name", (r.getString("fname").trim() + " " + r.getString("lname").trim()).trim());
        u.put("phone", r.getString("phone"));
        return sessionReply(u);
    }

    private JSONObject profile(JSONObject r) throws Exception {
        JSONObject u = find("users", "id", r.getString("userId"));
        if (u == null) return fail("User not found");
        JSONObject res = ok().put("user", new JSONObject().put("name", u.getString("name")).put("phone", u.getString("phone")));
        if (isDriver(u)) res.put("totalAmount", money(sum("earnings", "venderId", u.getString("id"), "date", "amount", null, null)));
        return res;
    }

    private JSONObject passRequest(JSONObject r) throws Exception {
        JSONObject p = new JSONObject();
        for (String k : required("request")) p.put(k, r.getString(k));
        db.getJSONArray("passRequests").put(p.put("date", LocalDate.now().toString()));
        return ok().put("msg", "Request submitted");
    }

    private JSONObject payment(JSONObject r) throws Exception {
        String type = r.getString("paymentType");
        if (!type.equals("cash") && !type.equals("paypal") && !type.equals("Credit Card"))
            return fail("Unknown payment type");
        double amount;
        try {
            amount = Double.parseDouble(r.optString("amount", "").trim());
        } catch (NumberFormatException e) {
            return fail("Not a valid amount");
        }
        JSONObject t = find("trips", "reqId", r.getString("reqId"));
        if (t == null || t.getBoolean("paid") || !t.getString("riderId").equals(r.getString("userId")))
            return fail("No pending trip " + r.getString("reqId"));
        String today = LocalDate.now().toString();
        t.put("paid", true).put("date", today).put("ratting", "0").put("paymentType", type)
                .put("amount", money(amount)).put("driverTip", r.optString("driverTip", ""))
                .put("responseData", r.optString("responseData", ""));
        db.getJSONArray("earnings").put(new JSONObject().put("venderId", r.getString("venderId"))
                .put("reqId", t.getString("reqId")).put("date", today).put("amount", amount));
        return ok().put("msg", "Payment saved");
    }

    private JSONObject submitRating(JSONObject r) throws Exception {
        String rider = r.getString("userId"), driver = r.getString("venderId");
        db.getJSONArray("ratings").put(new JSONObject().put("venderId", driver).put("userId", rider)
                .put("rate", r.getString("rate")));
        // the rider's latest unrated paid trip with this driver takes the rate
        JSONArray trips = db.getJSONArray("trips");
        for (int i = trips.length() - 1; i >= 0; i--) {
            JSONObject t = trips.getJSONObject(i);
            if (t.getBoolean("paid") && t.getString("riderId").equals(rider)
                    && t.getString("venderId").equals(driver) && t.getString("ratting").equals("0")) {
                t.put("ratting", r.getString("rate"));
                break;
            }
        }
        return ok().put("msg", "Rating submitted");
    }

    private JSONObject userHistory(JSONObject r) throws Exception {
        String id = r.getString("userId");
        boolean rider = r.getString("usertype").equalsIgnoreCase("U");
        JSONArray history = new JSONArray(), pending = new JSONArray();
        JSONArray trips = db.getJSONArray("trips");
        for (int i = 0; i < trips.length(); i++) {
            JSONObject t = trips.getJSONObject(i);
            if (!t.getString(rider ? "riderId" : "venderId").equals(id)) continue;
            JSONObject other = find("users", "id", t.getString(rider ? "venderId" : "riderId"));
            JSONObject e = new JSONObject();
            for (String k : new String[]{"totalTime", "reqId", "totalPrice", "totalDistance", "pickuplatLong",
                    "droplatLong", "ratting", "date", "avgspeed", "pickupLocation", "dropLocation",
                    "status", "dropTime", "venderId", "pickupTime"}) {
                e.put(k, t.getString(k));
            }
            e.put("name", other == null ? "" : other.getString("name"));
            e.put("phone", other == null ? "" : other.getString("phone"));
            e.put("emailId", other == null ? "" : other.getString("emailId"));
            (t.getBoolean("paid") ? history : pending).put(e);
        }
        return ok().put("history", history).put("pending", pending);
    }

    private static final String[] BANK_KEYS = {"account_number", "account_name", "rauting_number", "accountholder"};

    private JSONObject addBank(JSONObject r) throws Exception {
        if (find("users", "id", r.getString("userId")) == null) return fail("User not found");
        JSONObject b = new JSONObject().put("bankAccountId", nextId("bankAccounts", "bankAccountId"))
                .put("userId", r.getString("userId"));
        for (String k : BANK_KEYS) b.put(k, r.getString(k));
        db.getJSONArray("bankAccounts").put(b);
        return ok().put("msg", "Bank account added");
    }

    private JSONObject editBank(JSONObject r) throws Exception {
        JSONObject b = find("bankAccounts", "bankAccountId", r.getString("bankAccountId"));
        if (b == null || !b.getString("userId").equals(r.getString("userId"))) return fail("Bank account not found");
        for (String k : BANK_KEYS) b.put(k, r.getString(k));
        return ok().put("msg", "Bank account updated");
    }

    private JSONObject getBank(JSONObject r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = db.getJSONArray("bankAccounts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (!b.getString("userId").equals(r.getString("userId"))) continue;
            JSONObject e = new JSONObject().put("bankAccountId", b.getString("bankAccountId"));
            for (String k : BANK_KEYS) e.put(k, b.getString(k));
            out.put(e);
        }
        if (out.length() == 0) return fail("No bank account found");
        return ok().put("response", out);
    }

    /** earned, paid and pending in the range; pending = earned - paid - requested but unpaid. */
    private double[] cashTotals(String user, LocalDate from, LocalDate to) throws Exception {
        double earned = sum("earnings", "venderId", user, "date", "amount", from, to);
        double paid = 0, requested = 0;
        JSONArray cs = db.getJSONArray("cashouts");
        for (int i = 0; i < cs.length(); i++) {
            JSONObject c = cs.getJSONObject(i);
            if (!c.getString("userId").equals(user) || !inRange(c.getString("request_date"), from, to)) continue;
            if (c.getString("paid_status").equals("1")) paid += c.getDouble("request_amount");
            else requested += c.getDouble("request_amount");
        }
        return new double[]{earned, paid, earned - paid - requested};
    }

    private JSONObject cashOutAmount(JSONObject r) throws Exception {
        String user = r.getString("userId");
        LocalDate from = date(r.optString("form_date", "")), to = date(r.optString("to_date", ""));
        double[] tot = cashTotals(user, from, to);
        JSONArray out = new JSONArray();
        JSONArray cs = db.getJSONArray("cashouts");
        for (int i = 0; i < cs.length(); i++) {
            JSONObject c = cs.getJSONObject(i);
            if (!c.getString("userId").equals(user) || !inRange(c.getString("request_date"), from, to)) continue;
            out.put(new JSONObject().put("request_date", c.getString("request_date"))
                    .put("request_amount", money(c.getDouble("request_amount")))
                    .put("paid_date", c.getString("paid_date")).put("paid_status", c.getString("paid_status")));
        }
        return ok().put("totalEarnAmount", money(tot[0])).put("totalPaidAmount", money(tot[1]))
                .put("totalpendingAmount", money(tot[2])).put("response", out);
    }

    private JSONObject requestCashOut(JSONObject r) throws Exception {
        String user = r.getString("userId");
        double amount;
        try {
            amount = Double.parseDouble(r.optString("totalAmount", "").trim());
        } catch (NumberFormatException e) {
            return fail("Not a valid amount");
        }
        double pending = Math.min(cashTotals(user, date(r.optString("form_date", "")), date(r.optString("to_date", "")))[2],
                cashTotals(user, null, null)[2]);
        if (amount <= 0) return fail("Amount must be more than zero");
        if (amount > pending + 1e-9) return fail("Amount is more than the pending amount " + money(pending));
        db.getJSONArray("cashouts").put(new JSONObject().put("userId", user)
                .put("request_date", LocalDate.now().toString()).put("request_amount", amount)
                .put("paid_date", "").put("paid_status", "0"));
        return ok().put("msg", "Cashout request sent");
    }

    private JSONObject userCarList(JSONObject r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray cars = db.getJSONArray("cars");
        for (int i = 0; i < cars.length(); i++) {
            JSONObject c = cars.getJSONObject(i);
            if (!c.getString("userId").equals(r.getString("userId"))) continue;
            JSONObject t = find("carTypes", "carTypeId", c.getString("carTypeId"));
            out.put(new JSONObject().put("catName", t == null ? "" : t.getString("name"))
                    .put("carId", c.getString("carId")).put("UserCarStatus", c.getString("UserCarStatus"))
                    .put("carTypeIcon", t == null ? "" : t.getString("carTypeIcon")));
        }
        if (out.length() == 0) return fail("No car found");
        return ok().put("response", out);
    }

    private JSONObject updateCarStatus(JSONObject r) throws Exception {
        String off = "," + r.optString("offCarId", "").replace(" ", "") + ",";
        JSONArray cars = db.getJSONArray("cars");
        for (int i = 0; i < cars.length(); i++) {
            JSONObject c = cars.getJSONObject(i);
            if (!c.getString("userId").equals(r.getString("userId"))) continue;
            c.put("UserCarStatus", off.contains("," + c.getString("carId") + ",") ? "Off" : "On");
        }
        return ok().put("msg", "Updated");
    }

    private JSONObject checkUserPass(JSONObject r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray passes = db.getJSONArray("passes");
        for (int i = 0; i < passes.length(); i++) {
            JSONObject p = passes.getJSONObject(i);
            if (!p.getString("userId").equals(r.getString("userId"))) continue;
            JSONObject d = find("users", "id", p.getString("driverId"));
            JSONObject t = d == null ? null : find("carTypes", "carTypeId", d.getString("carTypeId"));
            JSONObject v = new JSONObject().put("driverName", d == null ? "" : d.getString("name"))
                    .put("carName", t == null ? "" : t.getString("name"))
                    .put("carNumber", d == null ? "" : d.getString("car_number"))
                    .put("image", t == null ? "" : t.getString("carTypeIcon"))
                    .put("driverPhone", d == null ? "" : d.getString("phone"));
            out.put(new JSONObject().put("root_info", p.getJSONObject("root_info"))
                    .put("trip", p.getJSONObject("trip")).put("vehicle_info", v));
        }
        if (out.length() == 0) return fail("No pass found");
        return ok().put("pass", out);
    }

    private JSONObject driverTripList(JSONObject r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray shared = db.getJSONArray("sharedTrips");
        JSONObject d = find("users", "id", r.getString("userId"));
        JSONObject t = d == null ? null : find("carTypes", "carTypeId", d.optString("carTypeId", ""));
        for (int i = 0; i < shared.length(); i++) {
            JSONObject s = shared.getJSONObject(i);
            if (!s.getString("driverId").equals(r.getString("userId"))) continue;
            JSONObject e = new JSONObject(s.toString());
            e.remove("driverId");
            out.put(e.put("carName", t == null ? "" : t.getString("name")));
        }
        if (out.length() == 0) return fail("No trips found");
        return ok().put("trips", out);
    }

    // ---- helpers ----

    private JSONObject sessionReply(JSONObject u) throws Exception {
        JSONObject t = find("carTypes", "carTypeId", u.getString("carTypeId"));
        JSONObject user = new JSONObject().put("id", u.getString("id")).put("name", u.getString("name"))
                .put("emailId", u.getString("emailId")).put("phone", u.getString("phone"))
                .put("usertype", u.getString("usertype")).put("approved", u.getString("approved"))
                .put("carTypeId", u.getString("carTypeId")).put("carTypeName", t == null ? "" : t.getString("name"))
                .put("car_number", u.getString("car_number"));
        return ok().put("user", user).put("price", isDriver(u) && t != null ? t.getString("price") : "");
    }

    private static boolean isDriver(JSONObject u) throws Exception {
        return !u.getString("usertype").equalsIgnoreCase("U");
    }

    private JSONObject userByEmail(String email) throws Exception {
        JSONArray users = db.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("emailId").equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private JSONObject find(String table, String key, String value) throws Exception {
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString(key, "").equals(value)) return row;
        }
        return null;
    }

    private String nextId(String table, String key) throws Exception {
        long max = 0;
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) max = Math.max(max, Long.parseLong(rows.getJSONObject(i).getString(key)));
        return String.valueOf(max + 1);
    }

    private double sum(String table, String key, String value, String dateKey, String amountKey,
                       LocalDate from, LocalDate to) throws Exception {
        double total = 0;
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString(key).equals(value) && inRange(row.getString(dateKey), from, to))
                total += row.getDouble(amountKey);
        }
        return total;
    }

    /** "yyyy-M-d", padded or not; empty or unreadable = no bound. */
    private static LocalDate date(String s) {
        try {
            String[] p = s.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                    Integer.parseInt(p[2].trim().substring(0, Math.min(2, p[2].trim().length()))));
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean inRange(String day, LocalDate from, LocalDate to) {
        LocalDate d = date(day);
        if (d == null) return from == null && to == null;
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private static String money(double v) {
        return String.valueOf(Math.round(v * 100) / 100.0);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", "1");
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("status", "0").put("msg", msg);
    }
}
