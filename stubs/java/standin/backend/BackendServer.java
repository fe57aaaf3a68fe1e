package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1
 * that serves the endpoints of the app's network/*Service interfaces. It keeps what is posted
 * in memory and answers from it; charts and dasha periods are computed from the birth data
 * (plain Vimshottari scheme), predictions and remedies are picked from BackendData.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8089;

    // Vimshottari lords in their fixed order, with their years.
    static final String[] LORDS = {"Ketu", "Venus", "Sun", "Moon", "Mars", "Rahu", "Jupiter", "Saturn", "Mercury"};
    static final int[] YEARS = {7, 20, 6, 10, 7, 18, 16, 19, 17};
    static final long YEAR_MS = 31557600000L;
    // Lords of the weekdays from Sunday, and the descending order that rules the hours.
    static final List<String> WEEKDAY_LORDS = Arrays.asList("Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn");
    static final List<String> HOUR_ORDER = Arrays.asList("Saturn", "Jupiter", "Mars", "Sun", "Venus", "Mercury", "Moon");
    static final List<String> MALEFICS = Arrays.asList("Sun", "Mars", "Saturn", "Rahu", "Ketu");

    interface Handler {
        Object handle(Request request) throws IOException;
    }

    static class Request {
        final HttpExchange exchange;
        final Matcher path;
        final String body;

        Request(HttpExchange exchange, Matcher path, String body) {
            this.exchange = exchange;
            this.path = path;
            this.body = body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A path segment, decoded. */
        String path(int group) {
            return decode(path.group(group));
        }

        String query(String name) {
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (decode(parts[0]).equals(name)) {
                    return parts.length > 1 ? decode(parts[1]) : "";
                }
            }
            return null;
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean keyed;
        final Handler handler;

        Route(String method, String path, boolean keyed, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.keyed = keyed;
            this.handler = handler;
        }
    }

    /** One dasha period: its lord and its span in epoch millis. */
    static class Period {
        final String planet;
        final long start;
        final long end;

        Period(String planet, long start, long end) {
            this.planet = planet;
            this.start = start;
            this.end = end;
        }
    }

    final Gson gson = new Gson();
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    final List<JsonObject> payments = new CopyOnWriteArrayList<>();
    final Set<String> paidOrders = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private volatile int androidVersion = 1;
    // The birth data of the last chart generated; the dasha list calls carry only planets.
    private volatile JsonObject lastBirth;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        route("POST", "/appUser", true, request -> {
            JsonObject user = request.json();
            String id = UUID.randomUUID().toString();
            user.addProperty("_id", id);
            users.put(id, user);
            return user;
        });
        route("PUT", "/appUser/([^/]+)", true, request -> {
            String id = request.path(1);
            JsonObject user = users.computeIfAbsent(id, key -> new JsonObject());
            for (Map.Entry<String, JsonElement> field : request.json().entrySet()) {
                if (!field.getValue().isJsonNull()) {
                    user.add(field.getKey(), field.getValue());
                }
            }
            return new JsonObject();
        });
        route("GET", "/getAppVersion", false, request -> {
            JsonObject version = new JsonObject();
            version.addProperty("android", androidVersion);
            return version;
        });
        route("GET", "/getRandomURL", false, request -> {
            JsonObject info = new JsonObject();
            info.addProperty("api", baseUrl());
            return info;
        });
        route("POST", "/generateNew", true, request -> {
            JsonObject birth = request.json();
            lastBirth = birth;
            return chart(birth);
        });
        route("POST", "/getMahadashaList", true, request -> {
            JsonObject filter = request.json();
            return periods(sub(mahadashas(lastBirth), text(filter, "mahadasha_selected_item")));
        });
        route("POST", "/getAntarList", true, request -> {
            JsonObject filter = request.json();
            List<Period> antars = sub(mahadashas(lastBirth), text(filter, "mahadasha_selected_item"));
            return periods(sub(antars, text(filter, "antar_selected_item")));
        });
        route("GET", "/getAllPlaces/([^/]*)/([^/]*)", false, request -> places(request.path(1)));
        route("GET", "/getastro.asmx/getImageNew", false, request -> image(request.exchange.getRequestURI().getRawQuery()));
        route("POST", "/getQnaV2", true, request -> report(request.json()));
        route("POST", "/getMahadashaListQnA", true, request -> dashaQna(request.json(), 1));
        route("POST", "/getAntarListQnA", true, request -> dashaQna(request.json(), 2));
        route("POST", "/getPrayantarListQnA", true, request -> dashaQna(request.json(), 3));
        route("POST", "/getUpay(?:/[^/]*){9}", true, request -> remedies(request.json(), false));
        route("POST", "/getComplexRemediesByMultipleRuleId/([^/]+)", true, request -> remedies(request.json(), true));
        route("POST", "/payment", true, request -> {
            JsonObject payment = request.json();
            if (!payment.has("userId")) {
                payment.addProperty("userId", request.header("user_id"));
            }
            // The app sends the purchase time in milliseconds; the list answers it as a date.
            SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            date.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            payment.addProperty("dateOfPurchase", date.format(new Date(Long.parseLong(text(payment, "dateOfPurchase")))));
            payments.add(payment);
            return new JsonObject();
        });
        route("GET", "/payment", true, request -> {
            JsonArray list = new JsonArray();
            String calrolixId = request.query("calrolixId");
            for (JsonObject payment : payments) {
                if (text(payment, "calrolixId").equals(calrolixId)) {
                    list.add(payment);
                }
            }
            return list;
        });
        route("POST", "/paytm/checksum", true, request -> {
            JsonObject hashRequest = request.json();
            StringBuilder fields = new StringBuilder();
            for (String name : Arrays.asList("ORDER_ID", "CUST_ID", "MOBILE_NO", "TXN_AMOUNT", "EMAIL")) {
                fields.append(text(hashRequest, name)).append('|');
            }
            JsonObject checksum = new JsonObject();
            // Paytm's own checksum code adds a random salt to the joined values and encrypts the
            // hash with the merchant key. Here CHECKSUMHASH is only the unsalted SHA-256 hex of
            // ORDER_ID, CUST_ID, MOBILE_NO, TXN_AMOUNT and EMAIL. Each value is followed by '|',
            // and an absent field counts as empty text, so the same five values always give the
            // same hash.
            checksum.addProperty("CHECKSUMHASH", sha256(fields.toString()));
            return checksum;
        });
        route("POST", "/paytm/getStatus", true, request -> {
            String orderId = text(request.json(), "ORDERID");
            boolean paid = paidOrders.contains(orderId);
            JsonObject status = new JsonObject();
            status.addProperty("ORDERID", orderId);
            // Paytm's status API can also answer PENDING. Here there are only two outcomes:
            // TXN_SUCCESS once markOrderPaid has recorded the order id, and TXN_FAILURE for every
            // other id, including ids never seen.
            status.addProperty("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
            status.addProperty("RESPMSG", paid ? "Txn Success" : "Transaction not paid");
            return status;
        });
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The app version that GET /getAppVersion answers.
     */
    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public JsonObject user(String id) {
        return users.get(id);
    }

    /**
     * Records the order as paid, so that POST /paytm/getStatus answers TXN_SUCCESS for it.
     */
    public void markOrderPaid(String orderId) {
        paidOrders.add(orderId);
    }

    void route(String method, String path, boolean keyed, Handler handler) {
        routes.add(new Route(method, path, keyed, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                    if (route.keyed && exchange.getRequestHeaders().getFirst("key") == null) {
                        send(exchange, 401, "{}", "application/json");
                        return;
                    }
                    Object answer = route.handler.handle(new Request(exchange, matcher, read(exchange.getRequestBody())));
                    if (answer instanceof String) {
                        send(exchange, 200, (String) answer, "text/plain");
                    } else {
                        send(exchange, 200, gson.toJson(answer), "application/json");
                    }
                    return;
                }
            }
            send(exchange, 404, "{}", "application/json");
        } catch (RuntimeException e) {
            send(exchange, 400, "{}", "application/json");
        }
    }

    // ---- charts and dasha periods ----

    /** PlanetLists and MahadashaList in one object, as both callers of /generateNew read it. */
    JsonObject chart(JsonObject birth) {
        LocalDateTime local = birthTime(birth);
        // The day runs from sunrise, taken as 06:00; the hours from then are ruled in turn.
        LocalDateTime fromSunrise = local.minusHours(6);
        // Real sunrise moves with place and season, so the fixed 06:00 shifts births near dawn
        // onto the previous day. For example, 05:30 on a Monday becomes 23:30 on Sunday, giving
        // the day lord Sun. The hour lord is then HOUR_ORDER[(3 + 23) % 7], which is Mercury.
        String dayLord = WEEKDAY_LORDS.get(fromSunrise.getDayOfWeek().getValue() % 7);
        String hourLord = HOUR_ORDER.get((HOUR_ORDER.indexOf(dayLord) + fromSunrise.getHour()) % 7);
        JsonArray planets = new JsonArray();
        for (String planet : Arrays.asList("Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn", "Rahu", "Ketu")) {
            boolean bad = MALEFICS.contains(planet) && !planet.equals(dayLord) && !planet.equals(hourLord);
            JsonObject status = new JsonObject();
            status.addProperty("planet", planet);
            status.addProperty("status", bad ? "अशुभ" : "शुभ");
            status.addProperty("isBad", bad);
            planets.add(status);
        }
        JsonArray ruling = new JsonArray();
        ruling.add(keyValue(dayLord, "Janam Din Grah"));
        ruling.add(keyValue(hourLord, "Janam Samay Grah"));
        JsonObject chart = new JsonObject();
        chart.add("planets_shubh_list", planets);
        chart.add("listView_RulingPlanetsModel", ruling);
        chart.add("maha_DashaModel", periods(mahadashas(birth)));
        return chart;
    }

    private static JsonObject keyValue(String value, String description) {
        JsonObject keyValue = new JsonObject();
        keyValue.addProperty("value", value);
        keyValue.addProperty("description", description);
        return keyValue;
    }

    static LocalDateTime birthTime(JsonObject birth) {
        return LocalDateTime.of(number(birth, "year"), number(birth, "month"), number(birth, "day"),
                number(birth, "hour"), number(birth, "minute"));
    }

    /** The nine mahadashas from birth; the first lord comes from the day of the year. */
    static List<Period> mahadashas(JsonObject birth) {
        LocalDateTime local = birthTime(birth);
        String zone = text(birth, "timezone").isEmpty() ? text(birth, "tz").replace("E", "") : text(birth, "timezone");
        long start = local.toInstant(ZoneOffset.ofTotalSeconds(offsetSeconds(zone))).toEpochMilli();
        // Standard Vimshottari takes the first lord from the nakshatra the Moon occupies at birth.
        // It gives that lord only the balance of its years still to run. Here the first lord is
        // the day of the year modulo 9, and the first period runs its full length. For example, 1
        // February is day 32, and 32 % 9 = 5, so the list starts with Rahu for a full 18 years.
        int first = LocalDate.from(local).getDayOfYear() % 9;
        return split(LORDS[first], start, 120 * YEAR_MS);
    }

    /** The nine sub-periods of the named period in the list: antardashas of a mahadasha, and so on. */
    static List<Period> sub(List<Period> periods, String planet) {
        for (Period period : periods) {
            if (period.planet.equals(planet)) {
                return split(planet, period.start, period.end - period.start);
            }
        }
        throw new IllegalArgumentException("no period of " + planet);
    }

    /** Splits a span into nine periods from the given lord on, each in proportion to its years. */
    static List<Period> split(String firstLord, long start, long length) {
        int first = Arrays.asList(LORDS).indexOf(firstLord);
        List<Period> periods = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            int lord = (first + i) % 9;
            long end = start + length * YEARS[lord] / 120;
            periods.add(new Period(LORDS[lord], start, end));
            start = end;
        }
        return periods;
    }

    static JsonArray periods(List<Period> periods) {
        // The text of java.util.Date.toString(), which the app parses back with this pattern.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        JsonArray list = new JsonArray();
        for (Period period : periods) {
            JsonObject item = new JsonObject();
            item.addProperty("planet", period.planet);
            item.addProperty("period", format.format(new Date(period.start)) + " - " + format.format(new Date(period.end)));
            list.add(item);
        }
        return list;
    }

    static int offsetSeconds(String zone) {
        if (zone.contains(":")) {
            String[] parts = zone.split(":");
            int hours = Integer.parseInt(parts[0].trim());
            return hours * 3600 + (hours < 0 ? -1 : 1) * Integer.parseInt(parts[1].trim()) * 60;
        }
        return (int) Math.round(Double.parseDouble(zone.trim()) * 3600);
    }

    static Period containing(List<Period> periods, long time) {
        for (Period period : periods) {
            if (time < period.end) {
                return period;
            }
        }
        return periods.get(periods.size() - 1);
    }

    // ---- predictions and remedies ----

    /** YogaResult (and AntarDashaYogs): the answers for the chart's planets now. */
    JsonObject report(JsonObject birth) {
        long now = System.currentTimeMillis();
        List<Period> mahas = mahadashas(birth);
        Period maha = containing(mahas, now);
        List<Period> antars = sub(mahas, maha.planet);
        Period antar = containing(antars, now);
        int next = antars.indexOf(antar) + 1;
        Period nextMaha = next < 9 ? maha : mahas.get((mahas.indexOf(maha) + 1) % 9);
        Period nextAntar = next < 9 ? antars.get(next) : sub(mahas, nextMaha.planet).get(0);
        JsonArray ruling = chart(birth).getAsJsonArray("listView_RulingPlanetsModel");
        Set<String> rulers = new LinkedHashSet<>();
        for (JsonElement keyValue : ruling) {
            rulers.add(text(keyValue.getAsJsonObject(), "value"));
        }
        Set<String> simple = new LinkedHashSet<>(rulers);
        simple.add(maha.planet);
        simple.add(antar.planet);
        JsonObject result = new JsonObject();
        result.add("simpleYog", categories(simple, set(maha.planet, antar.planet), "simple", maha.planet));
        result.add("antarDashaYog", categories(set(maha.planet, antar.planet), set(antar.planet), "antar", null));
        result.add("nextAntarDashaYog", categories(set(nextMaha.planet, nextAntar.planet), set(nextAntar.planet), "next_antar", null));
        result.add("specialYog", categories(rulers, rulers, "special", null));
        return result;
    }

    /**
     * The categories for the planets of a FilterSettings down to the given level (1 mahadasha,
     * 2 antardasha, 3 pratyantardasha), the last one chosen tagging them.
     */
    JsonArray dashaQna(JsonObject filter, int levels) {
        Set<String> planets = new LinkedHashSet<>();
        String last = null;
        for (String name : Arrays.asList("mahadasha_selected_item", "antar_selected_item", "pratyantar_selected_item").subList(0, levels)) {
            if (!text(filter, name).isEmpty()) {
                last = text(filter, name);
                planets.add(last);
            }
        }
        return categories(planets, set(last), "simple", null);
    }

    /**
     * Every category and question with the answers whose planet is among planets. With
     * nearestFrom set, a question none of whose answers match keeps the one whose planet comes
     * first in the dasha order from that lord. A category is tagged with the tagPlanets it has.
     */
    static JsonArray categories(Set<String> planets, Set<String> tagPlanets, String yogType, String nearestFrom) {
        JsonArray list = new JsonArray();
        for (BackendData.Category category : BackendData.CATEGORIES) {
            JsonArray questions = new JsonArray();
            Set<String> tags = new LinkedHashSet<>();
            for (BackendData.Question question : category.questions) {
                List<BackendData.Answer> kept = new ArrayList<>();
                for (BackendData.Answer answer : question.answers) {
                    if (planets.contains(answer.planet)) {
                        kept.add(answer);
                    }
                }
                if (kept.isEmpty() && nearestFrom != null) {
                    kept.add(nearest(question.answers, nearestFrom));
                }
                if (kept.isEmpty()) {
                    continue;
                }
                JsonArray answers = new JsonArray();
                for (BackendData.Answer answer : kept) {
                    answers.add(answer(category, question, answer));
                    if (tagPlanets.contains(answer.planet)) {
                        tags.add(answer.planet);
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("question_hindi", question.text);
                item.addProperty("question_id", question.id);
                item.add("answers", answers);
                item.addProperty("yogType", yogType);
                questions.add(item);
            }
            if (questions.size() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("name", category.name);
                item.addProperty("categoryName", category.name);
                item.addProperty("title", category.name);
                item.addProperty("subtitle", category.subtitle);
                JsonArray tagList = new JsonArray();
                for (String tag : tags) {
                    tagList.add(tag);
                }
                item.add("tags", tagList);
                item.add("questions", questions);
                list.add(item);
            }
        }
        return list;
    }

    static BackendData.Answer nearest(List<BackendData.Answer> answers, String fromLord) {
        int from = Arrays.asList(LORDS).indexOf(fromLord);
        BackendData.Answer best = answers.get(0);
        for (BackendData.Answer answer : answers) {
            if ((Arrays.asList(LORDS).indexOf(answer.planet) - from + 9) % 9
                    < (Arrays.asList(LORDS).indexOf(best.planet) - from + 9) % 9) {
                best = answer;
            }
        }
        return best;
    }

    static JsonObject answer(BackendData.Category category, BackendData.Question question, BackendData.Answer answer) {
        JsonObject item = new JsonObject();
        item.addProperty("rule_id", String.valueOf(answer.ruleId));
        item.addProperty("tag_name", answer.planet);
        item.addProperty("question_hindi", question.text);
        item.addProperty("answer_hindi", answer.text);
        item.addProperty("answer_text", answer.text);
        item.addProperty("rule_text", ruleText(category, answer));
        item.addProperty("rating", answer.rating);
        item.addProperty("question_id", question.id);
        return item;
    }

    static String ruleText(BackendData.Category category, BackendData.Answer answer) {
        return answer.planet + " / " + category.name;
    }

    /** The remedies of the asked rule ids; with complex, also one of rule id -1 per category asked. */
    static JsonArray remedies(JsonObject body, boolean complex) {
        Set<Integer> ruleIds = new HashSet<>();
        for (JsonElement id : body.getAsJsonArray("ruleIds")) {
            ruleIds.add(id.getAsInt());
        }
        JsonArray list = new JsonArray();
        for (BackendData.Category category : BackendData.CATEGORIES) {
            boolean asked = false;
            for (BackendData.Question question : category.questions) {
                for (BackendData.Answer answer : question.answers) {
                    if (ruleIds.contains(answer.ruleId)) {
                        list.add(remedy(10000 + answer.ruleId, answer.ruleId, ruleText(category, answer), answer.upay));
                        asked = true;
                    }
                }
            }
            if (complex && asked) {
                list.add(remedy(category.complexId, -1, category.name, category.complexUpay));
            }
        }
        return list;
    }

    static JsonObject remedy(int id, int ruleId, String ruleText, String upay) {
        JsonObject remedy = new JsonObject();
        remedy.addProperty("id", id);
        remedy.addProperty("rule_id", ruleId);
        remedy.addProperty("rule_text", ruleText);
        remedy.addProperty("upay_hindi", upay);
        return remedy;
    }

    // ---- places, chart image ----

    static JsonArray places(String search) {
        JsonArray list = new JsonArray();
        for (BackendData.Place place : BackendData.PLACES) {
            if (place.place.toLowerCase(Locale.ENGLISH).contains(search.trim().toLowerCase(Locale.ENGLISH))) {
                JsonObject item = new JsonObject();
                item.addProperty("place", place.place);
                item.addProperty("lat", place.lat);
                item.addProperty("lon", place.lon);
                item.addProperty("latitude", place.lat);
                item.addProperty("longitude", place.lon);
                item.addProperty("timeZone", place.timeZone);
                list.add(item);
            }
        }
        return list;
    }

    /** A small square chart drawing as base64 PNG, its colour taken from a hash of the query. */
    static String image(String query) throws IOException {
        int size = 32;
        int colour = (query == null ? 0 : query.hashCode()) & 0xFFFFFF;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                int middle = size / 2;
                boolean line = x == 0 || y == 0 || x == size - 1 || y == size - 1 || x == y || x + y == size - 1
                        || Math.abs(x - middle) + Math.abs(y - middle) == middle;
                int rgb = line ? 0x202020 : colour;
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8 & 0xFF);
                pixels.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            pixels.writeTo(deflater);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(size);
        ihdr.writeInt(size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- helpers ----

    static Set<String> set(String... planets) {
        return new LinkedHashSet<>(Arrays.asList(planets));
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(JsonObject object, String name) {
        return Integer.parseInt(text(object, name).trim());
    }

    static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println("backend stand-in on " + start(port).baseUrl());
    }
}
