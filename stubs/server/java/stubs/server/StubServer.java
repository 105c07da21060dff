// Stand-in for the benefits web service used for tests and the start example.
// An HTTPS server on 127.0.0.1:443 that answers the app's sign-in, registration and participant
// calls from in-memory state seeded from data.json (see Data, SignIn and Participant).
package stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Entry point. {@link #start()} binds 127.0.0.1:443 once per JVM and seeds fresh state; later calls
 * (also from other Robolectric sandbox class loaders) only reset the state. The running server is
 * registered as a platform MBean, so every class loader reaches the same instance.
 */
public final class StubServer {

    public static final int PORT = 443;
    private static final String NAME = "stubs.server:type=StubServer";

    /** Control interface of the running server, reached through the platform MBean server. */
    public interface ControlMBean {
        void reset();

        void shutdown();

        void serveVersion(String version);
    }

    private StubServer() {
    }

    /** Starts the stand-in on 127.0.0.1:443 if it is not running, then seeds fresh state. */
    public static void start() {
        start(PORT);
    }

    public static synchronized void start(int port) {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(NAME);
            if (!mbs.isRegistered(name)) {
                Server server = new Server(port);
                mbs.registerMBean(new StandardMBean(server, ControlMBean.class), name);
            }
            mbs.invoke(name, "reset", null, null);
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    /** Drops all changes and seeds the state from data.json again. */
    public static void reset() {
        invoke("reset", null, null);
    }

    /** Stops the server and frees the port. */
    public static synchronized void stop() {
        invoke("shutdown", null, null);
    }

    /**
     * Sets the CurrentVersion that the bootstrap call answers ("2.0" opens the app's
     * version-not-supported screen); null goes back to data.json. reset() also clears it.
     */
    public static void setCurrentVersion(String version) {
        invoke("serveVersion", new Object[]{version}, new String[]{String.class.getName()});
    }

    private static void invoke(String op, Object[] args, String[] signature) {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(NAME);
            if (mbs.isRegistered(name)) {
                mbs.invoke(name, op, args, signature);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server call " + op + " failed: " + e, e);
        }
    }

    /** Runs the stand-in by hand: java -Djdk.net.hosts.file=stubs/hosts ... stubs.server.StubServer [port] */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Benefits service stand-in listening on https://127.0.0.1:" + port + "/");
        new java.util.concurrent.CountDownLatch(1).await();
    }

    /** The HTTPS server and its request routing. */
    static final class Server implements ControlMBean, HttpHandler {
        private static final char[] KEY_PASSWORD = "stubpass".toCharArray();
        private final HttpsServer https;
        private final ExecutorService executor;
        private final boolean log = Boolean.getBoolean("stubs.server.log");
        private Data data;

        Server(int port) throws Exception {
            KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = StubServer.class.getResourceAsStream("stub-server.p12")) {
                keys.load(in, KEY_PASSWORD);
            }
            // The JDK's own TLS provider, whatever providers a test sandbox has put first.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, KEY_PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this);
            executor = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            https.setExecutor(executor);
            // started from a daemon thread so that its dispatcher thread is a daemon too and a
            // test JVM can end while the server still runs
            Thread starter = new Thread(https::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
        }

        @Override
        public synchronized void reset() {
            data = new Data();
        }

        @Override
        public void shutdown() {
            try {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(new ObjectName(NAME));
            } catch (Exception ignored) {
                // already gone
            }
            https.stop(0);
            executor.shutdownNow();
        }

        @Override
        public synchronized void serveVersion(String version) {
            data.version = version;
        }

        @Override
        public void handle(HttpExchange exchange) {
            Reply reply;
            Call call = null;
            try {
                call = new Call(exchange);
                synchronized (this) {
                    reply = route(data, call);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                reply = new Reply(500, "application/json; charset=utf-8",
                        "{\"Description\":\"Stub server error: " + t.getClass().getSimpleName() + "\"}");
            }
            if (log) {
                System.err.println("[stub] " + (call == null ? "?" : call.method + " " + call.uri) + " -> " + reply.status);
            }
            try {
                byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", reply.type);
                exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        }

        /** Routes on the path only (case-insensitive); the Host header is ignored. */
        static Reply route(Data d, Call c) {
            final String sp = "/ServiceProvider/securelogon/";
            final String pp = "/ServiceProvider/services/participant/";
            final String pay = "/ServiceProvider/services/payprovider/";
            // handshake and sign-in service
            if (c.at("POST", "/issuer/handshake/bootstrap")) return SignIn.bootstrap(d);
            if (c.at("POST", "/issuer/handshake")) return SignIn.handshake(d, c);
            if (c.at("GET", "/issuer/challenge/sitekey")) return SignIn.siteKey(d, c);
            if (c.at("POST", "/issuer/challenge/questions/answers")) return SignIn.answers(d, c);
            if (c.at("POST", "/issuer/challenge")) return SignIn.challenge(d, c);
            if (c.at("POST", sp + "analyze")) return SignIn.analyze(d, c);
            if (c.at("GET", sp + "otptoken")) return SignIn.sendCode(d, c, false);
            if (c.at("POST", sp + "oobsms")) return SignIn.sendCode(d, c, true);
            if (c.at("POST", sp + "oobsmsauthenticate") || c.at("POST", sp + "otpemailauthenticate")) return SignIn.checkCode(d, c);
            if (c.at("POST", sp + "kbaquestions")) return SignIn.kbaQuestions(d);
            if (c.at("POST", sp + "kbaauthenticate")) return SignIn.kbaAuthenticate(d, c);
            if (c.at("GET", sp + "randomimages")) return SignIn.images(d, c, null);
            if (c.at("GET", sp + "randomimagescategory")) return SignIn.images(d, c, c.seg(1));
            if (c.at("GET", sp + "categorynames")) return SignIn.categories(d);
            if (c.at("GET", sp + "masterquestion")) return Reply.json(Data.pub(d.root.get("MasterQuestions")));
            if (c.at("POST", sp + "enroll")) return SignIn.enroll(d, c);
            if (c.at("POST", "/ServiceProvider/services/logon")) return SignIn.logon(d, c);
            if (c.at("GET", "/ServiceProvider/services/userinfo")) return SignIn.userInfo(d, c);
            if (c.at("GET", "/ServiceProvider/registration/userinfo")) return SignIn.registrationUserInfo(d, c);
            // claims held from an earlier session are glued onto createuser without a '/'
            if (c.method.equals("POST") && c.lower.startsWith("/serviceprovider/registration/createuser")) return SignIn.createUser(d, c);
            if (c.at("POST", "/ServiceProvider/registration/validateuser")) return SignIn.validateUser(d, c);
            // participant services need the access token from logon
            Data.Session s = d.session(c.auth);
            boolean participant = c.lower.startsWith(pp.toLowerCase(Locale.ROOT)) || c.lower.startsWith(pay.toLowerCase(Locale.ROOT));
            if (participant && s == null) {
                return Reply.unauthorized("1000", "Your session has expired. Please sign in again.", "ACS");
            }
            if (c.at("GET", pp + "accounts/summary")) return Participant.summary(s, c);
            if (c.at("GET", pp + "accounts/details")) return Participant.accountPart(s, c, "_details", "{}");
            if (c.at("GET", pp + "accounts/hsasummary")) return Participant.hsaSummary(s, c);
            if (c.at("GET", pp + "accounts/hsainvestments")) return Participant.accountPart(s, c, "_investments", "{\"TotalBalance\":0,\"PortfolioBalance\":0,\"Portfolio\":[]}");
            if (c.at("GET", pp + "transactions/recent")) return Participant.transactions(s, c);
            if (c.at("GET", pp + "transactions/detailsex")) return Participant.transactionDetails(s, c);
            if (c.at("GET", pp + "cards/summary")) return Reply.json(Data.pub(s.p.get("cards")));
            if (c.at("GET", pp + "cards/details")) return Participant.cardDetails(s, c);
            if (c.at("GET", pp + "cards/pin")) return Participant.cardPin(s, c);
            if (c.at("PUT", pp + "cards/status")) return Participant.cardStatus(s, c);
            if (c.at("POST", pp + "cards/new")) return Participant.newCard(d, s, c);
            if (c.at("GET", pp + "claims/claimentrytemplate")) return Participant.claimTemplate(d, s);
            if (c.at("GET", pp + "claims")) return Reply.json(Data.pub(s.p.get("claims")));
            if (c.at("POST", pp + "claims")) return Participant.submitClaims(d, s, c);
            if (c.at("PUT", pp + "receipts/submitted")) return Participant.claimReceipt(d, s, c);
            if (c.at("PUT", pp + "receipts/pos")) return Participant.posReceipt(d, s, c);
            if (c.at("GET", pp + "receipts")) return Participant.receipt(s, c);
            if (c.at("GET", pp + "communications/items")) return Reply.json(Data.pub(s.p.get("alerts")));
            if (c.at("GET", pp + "communications/message")) return Participant.message(s, c);
            if (c.at("GET", pp + "employee")) return Reply.json(Data.pub(s.p.get("profile")));
            if (c.at("PUT", pp + "employee")) return Participant.updateProfile(s, c);
            if (c.at("GET", pp + "dependent")) return Participant.dependants(s, c);
            if (c.at("PUT", pp + "dependent")) return Participant.updateDependant(s, c);
            if (c.at("GET", pp + "hsa/contributions/withdrawldate")) return Participant.withdrawalDate(c);
            if (c.at("GET", pp + "hsa/contributions/earliestdate")) return Reply.json(Data.GSON.toJsonTree(Data.wcf(Data.today())));
            if (c.at("GET", pp + "hsa/contributions")) return Participant.contributions(s, c);
            if (c.at("POST", pp + "hsa/contributions") || c.at("PUT", pp + "hsa/contributions")) return Participant.saveContribution(d, s, c);
            if (c.at("POST", pay + "search")) return Participant.searchProviders(d, c);
            if (c.at("GET", pay + "getnewproviderid")) return Reply.json(Data.GSON.toJsonTree(String.valueOf(d.next())));
            if (c.at("POST", pay + "save")) return Participant.saveProvider(d, s, c);
            return new Reply(404, "text/plain; charset=utf-8", "Not found");
        }
    }

    /** One request: method, path, query, body and Authorization header. */
    static final class Call {
        final String method;
        final String uri;
        final String path;
        final String lower;
        final Map<String, String> query = new HashMap<>();
        final String body;
        final String auth;
        String[] rest = new String[0];

        Call(HttpExchange exchange) throws Exception {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            URI u = exchange.getRequestURI();
            uri = u.toString();
            path = u.getRawPath();
            lower = path.toLowerCase(Locale.ROOT);
            if (u.getRawQuery() != null) {
                for (String pair : u.getRawQuery().split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        query.put(decode(pair.substring(0, i)).toLowerCase(Locale.ROOT), decode(pair.substring(i + 1)));
                    }
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            auth = exchange.getRequestHeaders().getFirst("Authorization");
        }

        /** True when method and path prefix (whole segments) match; the segments after it go to rest. */
        boolean at(String m, String prefix) {
            String pre = prefix.toLowerCase(Locale.ROOT);
            if (!method.equals(m) || !(lower.equals(pre) || lower.startsWith(pre + "/"))) {
                return false;
            }
            rest = Arrays.stream(path.substring(pre.length()).split("/"))
                    .filter(s -> !s.isEmpty()).map(Call::decode).toArray(String[]::new);
            return true;
        }

        String seg(int i) {
            return i < rest.length ? rest[i] : "";
        }

        String last() {
            return rest.length == 0 ? "" : rest[rest.length - 1];
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        JsonElement json() {
            return body.trim().isEmpty() ? null : com.google.gson.JsonParser.parseString(body);
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    /** One answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", Data.GSON.toJson(e));
        }

        static Reply text(String s) {
            return new Reply(200, "text/plain; charset=utf-8", s);
        }

        /** 401-style error (HttpRequests.parseErrorJson): one line, every value a string. */
        static Reply unauthorized(String code, String description, String module) {
            return new Reply(401, "application/json; charset=utf-8", String.format(
                    "{\"Code\":\"%s\",\"Description\":\"%s\",\"Module\":\"%s\",\"Id\":\"%s\"}", code, description, module, code));
        }

        /** 400 error (HttpRequests.throwForStatus reads it into ServerResponse): numeric Code and Id. */
        static Reply badRequest(int code, String description, String module) {
            return new Reply(400, "application/json; charset=utf-8", String.format(
                    "{\"Code\":%d,\"Id\":%d,\"Module\":\"%s\",\"Description\":\"%s\"}", code, code, module, description));
        }
    }
}
