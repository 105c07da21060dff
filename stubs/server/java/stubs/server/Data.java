// Stand-in for the benefits web service used for tests and the start example.
// In-memory state seeded from data.json, access tokens and generated pictures.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Data {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] SECRET = new byte[32];
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        RANDOM.nextBytes(SECRET);
    }

    /** A signed-in participant: the online user and the participant data set. */
    static final class Session {
        final JsonObject user;
        final JsonObject p;

        Session(JsonObject user, JsonObject p) {
            this.user = user;
            this.p = p;
        }
    }

    final JsonObject root;
    final Map<String, JsonObject> users = new LinkedHashMap<>();          // lower-case online id
    final Map<String, JsonObject> participants = new LinkedHashMap<>();   // EmployeeId
    final Map<String, JsonObject> images = new LinkedHashMap<>();         // ImageInfo -> picture
    final Map<String, String> handshakes = new HashMap<>();               // handshake token -> online id
    String lastUser;
    String version;
    private int nextKey = 10000;

    Data() {
        try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            root = resolve(JsonParser.parseReader(in)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("data.json could not be read", e);
        }
        for (JsonElement cat : root.getAsJsonArray("Categories")) {
            JsonArray colors = cat.getAsJsonObject().getAsJsonArray("_colors");
            for (int i = 0; i < colors.size(); i++) {
                String info = str(cat, "CatKey") + (i + 1);
                JsonObject picture = new JsonObject();
                picture.addProperty("ImageInfo", info);
                picture.addProperty("ImageStream", solidPng(Integer.parseInt(colors.get(i).getAsString(), 16)));
                images.put(info, picture);
            }
        }
        for (JsonElement u : root.getAsJsonArray("Users")) {
            JsonObject user = u.getAsJsonObject();
            if (!user.has("Enrolled")) {
                user.addProperty("Enrolled", true);
            }
            users.put(str(user, "UserId").toLowerCase(Locale.ROOT), user);
        }
        JsonObject all = root.getAsJsonObject("Participants");
        for (String id : all.keySet()) {
            participants.put(id, participant(all, id));
        }
    }

    /** A participant data set; "_copyOf" copies another one and lays the given keys over it. */
    private static JsonObject participant(JsonObject all, String id) {
        JsonObject own = all.getAsJsonObject(id);
        if (!own.has("_copyOf")) {
            return own;
        }
        JsonObject p = participant(all, str(own, "_copyOf")).deepCopy();
        for (Map.Entry<String, JsonElement> e : own.entrySet()) {
            if (e.getValue().isJsonObject() && p.has(e.getKey()) && p.get(e.getKey()).isJsonObject()) {
                e.getValue().getAsJsonObject().entrySet().forEach(f -> p.getAsJsonObject(e.getKey()).add(f.getKey(), f.getValue()));
            } else {
                p.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        p.remove("_copyOf");
        JsonObject profile = p.getAsJsonObject("profile");
        for (JsonElement card : p.getAsJsonArray("cards")) {
            JsonObject c = card.getAsJsonObject();
            if (str(c, "DependentId").isEmpty()) {
                c.addProperty("EmployeeId", str(p, "EmployeeId"));
                c.addProperty("FirstName", str(profile, "FirstName"));
                c.addProperty("LastName", str(profile, "LastName"));
                c.getAsJsonObject("_details").addProperty("EmployeeID", str(p, "EmployeeId"));
            }
        }
        return p;
    }

    int next() {
        return nextKey++;
    }

    String version() {
        return version != null ? version : str(root, "CurrentVersion");
    }

    JsonObject user(String id) {
        return id == null ? null : users.get(id.toLowerCase(Locale.ROOT));
    }

    JsonObject participantOf(JsonObject user) {
        return user == null ? null : participants.get(str(user, "EmployeeId"));
    }

    /** The online id behind a handshake token found in the Authorization header, else the latest one. */
    String handshakeUser(String authorization) {
        if (authorization != null) {
            for (Map.Entry<String, String> e : handshakes.entrySet()) {
                if (authorization.contains(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return lastUser;
    }

    /** The site picture of a user: the picture chosen at enrolment. */
    String siteImage(JsonObject user) {
        if (user.has("ImageStream")) {
            return str(user, "ImageStream");
        }
        JsonObject picture = images.get(str(user, "ImageInfo"));
        return picture == null ? "" : str(picture, "ImageStream");
    }

    // ---- access token (the SWT that logon hands out and every participant call sends back)

    String accessToken(JsonObject user) {
        JsonObject p = participantOf(user);
        String claims = "TpaId=" + str(p, "TpaId") + "&EmployerId=" + str(p, "EmployerId")
                + "&EmployeeId=" + str(p, "EmployeeId") + "&UserId=" + str(user, "UserId")
                + "&ExpiresOn=" + (System.currentTimeMillis() / 1000 + 86400);
        return claims + "&HMACSHA256=" + hmac(claims);
    }

    /** The session for "WRAP access_token=<token>", or null when the token is missing or not ours. */
    Session session(String authorization) {
        if (authorization == null) {
            return null;
        }
        int start = authorization.indexOf("access_token=");
        if (start < 0) {
            return null;
        }
        String token = authorization.substring(start + "access_token=".length()).replace("\"", "").trim();
        int sig = token.lastIndexOf("&HMACSHA256=");
        if (sig < 0 || !hmac(token.substring(0, sig)).equals(token.substring(sig + "&HMACSHA256=".length()))) {
            return null;
        }
        for (String pair : token.substring(0, sig).split("&")) {
            if (pair.startsWith("UserId=")) {
                JsonObject user = user(pair.substring("UserId=".length()));
                JsonObject p = participantOf(user);
                return p == null ? null : new Session(user, p);
            }
        }
        return null;
    }

    private static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder("HS");
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- JSON helpers

    static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) {
            return "";
        }
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy for the wire: keys starting with one '_' stay on the server ("__type" goes out). */
    static JsonElement pub(JsonElement e) {
        if (e == null) {
            return new JsonObject();
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(pub(x)));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().stream().filter(x -> !x.getKey().startsWith("_") || x.getKey().startsWith("__"))
                    .forEach(x -> out.add(x.getKey(), pub(x.getValue())));
            return out;
        }
        return e.deepCopy();
    }

    /** Finds the object in an array whose key has the given value (compared as text). */
    static JsonObject find(JsonElement array, String key, String value) {
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                if (!value.isEmpty() && value.equalsIgnoreCase(str(e, key))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Copies every key of from into to. */
    static void merge(JsonObject to, JsonObject from) {
        from.entrySet().forEach(e -> to.add(e.getKey(), e.getValue().deepCopy()));
    }

    // ---- dates: "@W:<spec>" = /Date(ms)/, "@C:<spec>" = yyyyMMdd; spec Y<year offset>/MMdd or D<day offset>

    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(x -> x.setValue(resolve(x.getValue())));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@")) {
            String s = e.getAsString();
            if (s.startsWith("@PNG:")) {
                return new JsonPrimitive(solidPng(Integer.parseInt(s.substring(5), 16)));
            }
            LocalDate d = date(s.substring(3));
            return new JsonPrimitive(s.startsWith("@W:") ? wcf(d) : compact(d));
        }
        return e;
    }

    private static LocalDate date(String spec) {
        LocalDate today = today();
        if (spec.startsWith("D")) {
            return today.plusDays(Integer.parseInt(spec.substring(1)));
        }
        int slash = spec.indexOf('/');
        int year = today.getYear() + Integer.parseInt(spec.substring(1, slash));
        return LocalDate.of(year, Integer.parseInt(spec.substring(slash + 1, slash + 3)), Integer.parseInt(spec.substring(slash + 3)));
    }

    // A WCF service writes a local DateTime as the UTC instant plus the service's offset; the
    // service keeps US Eastern standard time, so a day starts at 05:00 UTC (an instant at 00:00 UTC
    // reads as the day before in the app, which keeps the same offset).
    private static final java.time.ZoneOffset SERVICE_ZONE = java.time.ZoneOffset.ofHours(-5);

    static String wcf(LocalDate d) {
        return "/Date(" + d.atStartOfDay(SERVICE_ZONE).toInstant().toEpochMilli() + "-0500)/";
    }

    /** Today in the service's time zone, which the app keeps too. */
    static LocalDate today() {
        return LocalDate.now(SERVICE_ZONE);
    }

    static String wcfNow() {
        return "/Date(" + java.time.Instant.now().toEpochMilli() + ")/";
    }

    static String compact(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    // ---- pictures: small PNGs made here (solid squares, and the PIN drawn in a 3x5 digit font)

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static String solidPng(int rgb) {
        return Base64.getEncoder().encodeToString(png(120, 120, (x, y) -> rgb));
    }

    static byte[] pinPng(String pin) {
        int s = 8;
        return png((pin.length() * 4 + 1) * s, 7 * s, (x, y) -> {
            int cx = x / s - 1;
            int cy = y / s - 1;
            int i = cx / 4;
            boolean on = cx >= 0 && cy >= 0 && cy < 5 && i < pin.length() && cx % 4 < 3
                    && DIGITS[pin.charAt(i) - '0'].charAt(cy * 3 + cx % 4) == '1';
            return on ? 0x000000 : 0xFFFFFF;
        });
    }

    private static byte[] png(int w, int h, IntBinaryOperator pixel) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = pixel.applyAsInt(x, y);
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(z)) {
            raw.writeTo(deflate);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
