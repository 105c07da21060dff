// Stand-in for the benefits web service used for tests and the start example.
// The sign-in service: handshake, analyze, site key, step-up (questions, codes, KBA), logon,
// userinfo, and registration (create user, validate user, pictures, questions, enrol).
package stubs.server;

import static stubs.server.Data.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

final class SignIn {

    private static final String TRY_AGAIN = "Invalid online ID or password. Please try again.";
    private static final String LOCKED = "Your account has been locked after too many unsuccessful attempts. Please contact customer service.";

    private SignIn() {
    }

    static Reply bootstrap(Data d) {
        JsonObject r = new JsonObject();
        r.addProperty("CurrentVersion", d.version());
        return Reply.json(r);
    }

    /** The raw body is the handshake token (URL-safe, no newline). */
    static Reply handshake(Data d, Call c) {
        String name = "";
        for (String pair : c.body.split("&")) {
            if (pair.startsWith("wrap_name=")) {
                name = Call.decode(pair.substring("wrap_name=".length()));
            }
        }
        String token = Data.randomToken();
        d.handshakes.put(token, name);
        d.lastUser = name;
        return Reply.text(token);
    }

    static Reply analyze(Data d, Call c) {
        String id = c.seg(0);
        d.lastUser = id;
        JsonObject user = d.user(id);
        JsonElement body = c.json();
        boolean registration = body != null && body.isJsonObject() && "3".equals(str(body, "EventType"));
        int action = 5;
        String code = "NONE";
        if (user != null) {
            if (user.has("Locked") && user.get("Locked").getAsBoolean()) {
                action = 6;
                code = "BLOCK";
            } else if (!user.get("Enrolled").getAsBoolean()) {
                action = registration ? registrationAction(d, d.participantOf(user)) : 5;
                code = "REDIRECT_COLLECT";
            } else if (!registration) {
                switch (str(user, "StepUp")) {
                    case "questions": action = 1; code = "CHALLENGE"; break;
                    case "kba": action = 2; code = "KBA"; break;
                    case "email": action = 3; code = "OTP"; break;
                    case "code": action = 4; code = "OOB"; break;
                    default: break;
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("UserExist", user != null);
        r.addProperty("ActionName", action);
        r.addProperty("ActionCode", code);
        r.addProperty("IsRSAEnabled", user != null && action == 5 && "NONE".equals(code));
        JsonObject key = siteKeyOf(d, user, id);
        r.addProperty("FakeUserPhrase", str(key, "Phrase"));
        JsonObject picture = new JsonObject();
        picture.addProperty("ImageInfo", str(key, "_info"));
        picture.addProperty("ImageStream", str(key, "SiteImage"));
        r.add("FakeUserSelectImage", picture);
        return Reply.json(r);
    }

    /** The user's site key; an unknown id gets a made-up one that is the same on every call. */
    private static JsonObject siteKeyOf(Data d, JsonObject user, String id) {
        JsonObject key = new JsonObject();
        if (user != null && user.get("Enrolled").getAsBoolean()) {
            key.addProperty("SiteImage", d.siteImage(user));
            key.addProperty("Phrase", str(user, "Phrase"));
            key.addProperty("_info", str(user, "ImageInfo"));
        } else {
            List<JsonObject> all = new ArrayList<>(d.images.values());
            JsonObject picture = all.get(Math.floorMod(id.toLowerCase(Locale.ROOT).hashCode(), all.size()));
            key.addProperty("SiteImage", str(picture, "ImageStream"));
            key.addProperty("_info", str(picture, "ImageInfo"));
            key.addProperty("Phrase", str(d.root.get("Fake"), "Phrase"));
        }
        return key;
    }

    static Reply siteKey(Data d, Call c) {
        JsonObject user = d.user(c.seg(0));
        if (user == null || !user.get("Enrolled").getAsBoolean()) {
            // registration goes on without a site key when it gets this answer
            return Reply.unauthorized("500", "No site key has been set up for this online ID.", "ESA");
        }
        return Reply.json(Data.pub(siteKeyOf(d, user, c.seg(0))));
    }

    /** Security questions for a user who must answer them, else the site key. */
    static Reply challenge(Data d, Call c) {
        JsonObject user = d.user(c.seg(0));
        if (user != null && "questions".equals(str(user, "StepUp"))) {
            JsonArray questions = new JsonArray();
            for (String qid : user.getAsJsonObject("Questions").keySet()) {
                JsonObject q = new JsonObject();
                q.addProperty("QuestionId", qid);
                q.addProperty("Content", str(Data.find(d.root.get("MasterQuestions"), "QuestionId", qid), "Content"));
                questions.add(q);
            }
            return Reply.json(questions);
        }
        return Reply.json(Data.pub(siteKeyOf(d, user, c.seg(0))));
    }

    static Reply answers(Data d, Call c) {
        JsonObject user = d.user(c.seg(0));
        JsonElement body = c.json();
        boolean ok = user != null && body != null && body.isJsonArray() && body.getAsJsonArray().size() > 0;
        if (ok) {
            JsonObject stored = user.getAsJsonObject("Questions");
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject answer = e.getAsJsonObject().getAsJsonObject("Answer");
                String expected = str(stored, str(answer, "QuestionId"));
                ok &= !expected.isEmpty() && expected.trim().equalsIgnoreCase(str(answer, "Content").trim());
            }
        }
        if (!ok) {
            return Reply.unauthorized("12005", "The answer you entered is incorrect. Please try again.", "ESA");
        }
        if (user.has("PasswordChange") && user.get("PasswordChange").getAsBoolean()) {
            return Reply.unauthorized("12049", "Your password has expired and must be changed.", "ESA");
        }
        return Reply.json(Data.pub(siteKeyOf(d, user, c.seg(0))));
    }

    /** Sends the one-time code by SMS (answers "200") or by e-mail (answers the code itself). */
    static Reply sendCode(Data d, Call c, boolean sms) {
        JsonObject user = d.user(c.seg(0));
        String code = user != null && user.has("Code") ? str(user, "Code") : "123456";
        return Reply.json(Data.GSON.toJsonTree(sms ? "200" : code));
    }

    static Reply checkCode(Data d, Call c) {
        JsonObject user = d.user(c.seg(0));
        String code = user != null && user.has("Code") ? str(user, "Code") : "123456";
        JsonObject r = new JsonObject();
        boolean ok = user != null && code.equals(c.q("token").trim());
        r.addProperty("Status", ok ? "200" : "FAILED");
        r.addProperty("ErrCode", ok ? "0" : "1");
        r.addProperty("ErrDesc", ok ? "OK" : "The code you entered is not valid.");
        return Reply.json(r);
    }

    static Reply kbaQuestions(Data d) {
        return Reply.json(Data.pub(d.root.get("Kba")));
    }

    static Reply kbaAuthenticate(Data d, Call c) {
        JsonElement body = c.json();
        JsonArray questions = d.root.getAsJsonArray("Kba");
        int right = 0;
        if (body != null && body.isJsonObject() && body.getAsJsonObject().has("ChallengeQs")) {
            for (JsonElement e : body.getAsJsonObject().getAsJsonArray("ChallengeQs")) {
                JsonObject q = Data.find(questions, "QuestionId", str(e, "QuestionId"));
                right += q != null && str(q, "_correct").equalsIgnoreCase(str(e, "AnswerId")) ? 1 : 0;
            }
        }
        boolean ok = right == questions.size();
        JsonObject r = new JsonObject();
        r.addProperty("Status", ok ? "PASSED" : "FAILED");
        r.addProperty("ErrCode", ok ? "0" : "5050");
        r.addProperty("ErrDesc", ok ? "OK" : "The answers do not match our records.");
        return Reply.json(r);
    }

    /**
     * Checks the password. The body format is up to the app's missing CommonUtils.buildRequestBody, so
     * the online id and password are looked for in it as form fields, JSON values, "id:password",
     * base64 or the plain text; without an id in it the handshake's user is meant.
     */
    static Reply logon(Data d, Call c) {
        List<String> values = new ArrayList<>();
        collect(values, c.body.trim(), 0);
        JsonObject user = null;
        for (String v : values) {
            user = user != null ? user : d.user(v);
        }
        if (user == null) {
            user = d.user(d.handshakeUser(c.auth));
        }
        Reply refused = checkPassword(user, values);
        if (refused != null) {
            return refused;
        }
        return Reply.text("wrap_access_token=" + URLEncoder.encode(d.accessToken(user), StandardCharsets.UTF_8));
    }

    /** null when the password is right; a wrong one three times in a row locks the user. */
    private static Reply checkPassword(JsonObject user, List<String> values) {
        if (user == null) {
            return Reply.unauthorized("12002", TRY_AGAIN, "ESA");
        }
        if (user.has("Locked") && user.get("Locked").getAsBoolean()) {
            return Reply.unauthorized("12010", LOCKED, "ESA");
        }
        if (!values.contains(str(user, "Password"))) {
            int failures = user.has("_failures") ? user.get("_failures").getAsInt() + 1 : 1;
            user.addProperty("_failures", failures);
            if (failures >= 3) {
                user.addProperty("Locked", true);
                return Reply.unauthorized("12010", LOCKED, "ESA");
            }
            return Reply.unauthorized("12003", TRY_AGAIN, "ESA");
        }
        user.addProperty("_failures", 0);
        return null;
    }

    private static void collect(List<String> out, String s, int depth) {
        if (s == null || depth > 3 || out.contains(s)) {
            return;
        }
        out.add(s);
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            try {
                collect(out, Data.GSON.fromJson(s, String.class), depth + 1);
            } catch (RuntimeException e) {
                collect(out, s.substring(1, s.length() - 1), depth + 1);
            }
        }
        if (s.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        collect(out, e.getValue().getAsString(), depth + 1);
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
            return;
        }
        if (s.contains("=")) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    collect(out, Call.decode(pair.substring(i + 1)), depth + 1);
                }
            }
        }
        int colon = s.indexOf(':');
        if (colon > 0) {
            collect(out, s.substring(0, colon), depth + 1);
            collect(out, s.substring(colon + 1), depth + 1);
        }
        if (s.length() >= 8 && s.matches("[A-Za-z0-9+/]+={0,2}")) {
            try {
                String plain = new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
                if (plain.chars().allMatch(ch -> ch >= 32 && ch < 127)) {
                    collect(out, plain, depth + 1);
                }
            } catch (IllegalArgumentException ignored) {
                // not base64
            }
        }
    }

    static Reply userInfo(Data d, Call c) {
        Data.Session s = d.session(c.auth);
        if (s == null) {
            return Reply.unauthorized("1000", "Your session has expired. Please sign in again.", "ACS");
        }
        JsonObject r = new JsonObject();
        r.addProperty("TpaId", str(s.p, "TpaId"));
        r.addProperty("EmployerId", str(s.p, "EmployerId"));
        r.addProperty("EmployeeId", str(s.p, "EmployeeId"));
        r.addProperty("UserId", str(s.user, "UserId"));
        r.addProperty("ParticipantAccessRights", 1023);
        return Reply.json(r);
    }

    /** Identity and contact data for step-up and registration (phones are ';'-separated lists). */
    static Reply registrationUserInfo(Data d, Call c) {
        String id = c.seg(0);
        JsonObject user = d.user(id);
        // claims still held from an earlier session are glued onto the id without a '/'
        for (JsonObject u : d.users.values()) {
            String uid = str(u, "UserId").toLowerCase(Locale.ROOT);
            if (user == null && id.toLowerCase(Locale.ROOT).startsWith(uid) && d.participants.values().stream()
                    .anyMatch(p -> str(p, "TpaId").equalsIgnoreCase(id.substring(uid.length())))) {
                user = u;
            }
        }
        JsonObject p = d.participantOf(user);
        if (p == null) {
            return Reply.badRequest(12002, "The online ID was not found.", "Registration");
        }
        JsonObject profile = p.getAsJsonObject("profile");
        JsonObject r = new JsonObject();
        r.addProperty("FirstName", str(profile, "FirstName"));
        r.addProperty("LastName", str(profile, "LastName"));
        r.addProperty("MiddleName", str(profile, "MiddleInitial"));
        r.addProperty("SSN", str(profile, "EmployeeSSN"));
        r.addProperty("DOB", str(profile, "BirthDate"));
        r.addProperty("Address", str(profile, "AddressLine1"));
        r.addProperty("City", str(profile, "City"));
        r.addProperty("State", str(profile, "State"));
        r.addProperty("ZipCode", str(profile, "Zip"));
        r.addProperty("Country", str(profile, "Country"));
        r.addProperty("Phone", str(profile, "Phone"));
        r.addProperty("MobileNum", str(profile, "MobileNumber"));
        r.addProperty("Email", user.has("Email") ? str(user, "Email") : str(profile, "Email"));
        return Reply.json(r);
    }

    /** Registers a new online id for a participant found by employee id plus employer id or card number. */
    static Reply createUser(Data d, Call c) {
        JsonObject body = c.json().getAsJsonObject();
        String id = str(body, "UserId");
        if (d.user(id) != null) {
            return Reply.badRequest(12046, "This online ID is already in use.", "Registration");
        }
        String card = str(body, "CardNumber").replaceAll("[^0-9]", "");
        JsonObject found = null;
        for (JsonObject p : d.participants.values()) {
            boolean employee = str(p, "EmployeeId").equalsIgnoreCase(str(body, "EmployeeId").trim());
            boolean employer = !str(body, "EmployerId").isEmpty() && str(p, "EmployerId").equalsIgnoreCase(str(body, "EmployerId").trim());
            boolean hasCard = !card.isEmpty() && Data.find(p.get("cards"), "_number", card) != null;
            found = found == null && employee && (employer || hasCard) ? p : found;
        }
        if (found == null || id.isEmpty()) {
            return Reply.badRequest(12001, "We could not find your account. Please check the IDs you entered.", "Registration");
        }
        JsonObject user = new JsonObject();
        user.addProperty("UserId", id);
        user.addProperty("Password", str(body, "Password"));
        user.addProperty("EmployeeId", str(found, "EmployeeId"));
        user.addProperty("StepUp", "none");
        user.addProperty("Enrolled", false);
        if (!str(body, "Email").isEmpty()) {
            user.addProperty("Email", str(body, "Email"));
        }
        user.add("Questions", new JsonObject());
        d.users.put(id.toLowerCase(Locale.ROOT), user);
        d.root.getAsJsonArray("Users").add(user);
        JsonObject response = new JsonObject();
        response.addProperty("UserExist", true);
        response.addProperty("ActionName", registrationAction(d, found));
        response.addProperty("ActionCode", "REDIRECT_COLLECT");
        response.addProperty("IsRSAEnabled", false);
        JsonObject r = new JsonObject();
        r.addProperty("Status", 0);
        r.add("Response", response);
        return Reply.json(r);
    }

    /** How a new user proves who they are: the participant's "_registrationAction", else CreateUserActionName. */
    private static int registrationAction(Data d, JsonObject participant) {
        JsonElement own = participant == null ? null : participant.get("_registrationAction");
        return (own != null ? own : d.root.get("CreateUserActionName")).getAsInt();
    }

    /** After a duplicate online id: answers true when the password belongs to that id. */
    static Reply validateUser(Data d, Call c) {
        List<String> values = new ArrayList<>();
        collect(values, c.body.trim(), 0);
        Reply refused = checkPassword(d.user(d.handshakeUser(c.auth)), values);
        if (refused != null) {
            return refused;
        }
        return Reply.text("true");
    }

    static Reply images(Data d, Call c, String category) {
        int count = c.q("numimagesreturn").isEmpty() ? 10 : Integer.parseInt(c.q("numimagesreturn"));
        JsonArray out = new JsonArray();
        for (JsonObject picture : d.images.values()) {
            if (out.size() < count && (category == null || str(picture, "ImageInfo").toUpperCase(Locale.ROOT)
                    .startsWith(category.toUpperCase(Locale.ROOT)))) {
                out.add(picture.deepCopy());
            }
        }
        return Reply.json(out);
    }

    static Reply categories(Data d) {
        return Reply.json(Data.pub(d.root.get("Categories")));
    }

    /** Keeps the phrase, picture, e-mail and security answers; the user can then sign in. */
    static Reply enroll(Data d, Call c) {
        JsonObject body = c.json().getAsJsonObject();
        JsonObject user = d.user(str(body, "UserId"));
        user = user != null ? user : d.user(d.handshakeUser(c.auth));
        if (user == null) {
            return Reply.text("The online ID was not found.");
        }
        if (!str(body, "Phrase").isEmpty()) {
            user.addProperty("Phrase", str(body, "Phrase"));
        }
        if (!str(body, "Email").isEmpty()) {
            user.addProperty("Email", str(body, "Email"));
        }
        JsonElement picture = body.get("SelectImage");
        if (picture != null && picture.isJsonObject()) {
            user.addProperty("ImageInfo", str(picture, "ImageInfo"));
            user.remove("ImageStream");
            if (!d.images.containsKey(str(picture, "ImageInfo")) && !str(picture, "ImageStream").isEmpty()) {
                user.addProperty("ImageStream", str(picture, "ImageStream"));
            }
        }
        JsonElement questions = body.get("ChallengeQs");
        if (questions != null && questions.isJsonArray() && questions.getAsJsonArray().size() > 0) {
            JsonObject answers = new JsonObject();
            for (JsonElement q : questions.getAsJsonArray()) {
                answers.addProperty(str(q, "QuestionId"), str(q, "UserAnswer"));
            }
            user.add("Questions", answers);
        }
        user.addProperty("Enrolled", true);
        return Reply.text("200");
    }
}
