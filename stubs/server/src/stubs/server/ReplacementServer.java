/*
 * Stands in for the app's backend server (REST + Socket.IO), which can't be had. Own code written
 * from the app's callers: state in memory, seeded from stubs/server/seed.json (categories,
 * languages, skills, consultants, reviews, banners, testimonials, packages, FAQ, places, app
 * version); users, one-time codes, session tokens, profiles, photos, the credit ledger, chat rooms
 * and their messages, calls, ratings, notify-me requests and push tokens are made by the calls.
 *
 * The SMS/e-mail gateway is a stand-in: every one-time code it "sends" is printed on System.out
 * and kept for lastCode(to). The payment gateway's stand-in is stubs.payment.PaymentGateway;
 * this server records the order and the payment the app reports, asks the gateway for that
 * payment, and adds the package's credits only when the gateway answered it paid for this
 * order. Calls need a telephone bridge, which is not here either: completeCall(id, minutes)
 * plays its "call finished" report and charges it.
 *
 * Conventions: every path is served at the host root, with or without a leading "/". The session
 * token comes in the header "token". Success is HTTP 200 with a JSON body ("status":1); a refused
 * request is a non-200 code with {"status":0,"message":...}, except where the app branches on
 * "status" inside a 200 body (per-minute credit check, payment answer), which answer 200 with
 * "status":0. One-time codes have 6 digits and last 10 minutes; a chat request nobody answers
 * lapses after 2 minutes; 5 minutes at the consultant's rate are needed to start a chat or call.
 *
 * Socket.IO: see ChatRelay (same JVM, its own port).
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import stubs.payment.PaymentGateway;
import stubs.payment.PaymentResult;
import stubs.server.HttpIo.*;

/**
 * Serves the app's REST calls from in-memory state. The constructor loads the seed, starts the
 * ChatRelay and then the HTTP server, whose handler parses each exchange with HttpIo, runs route
 * under this object's lock and writes the Reply. Every handler, every reader for tests and every
 * call coming from ChatRelay synchronize on this instance, so the maps need no locks of their own
 * and an HTTP call never interleaves with a socket event. A chat room goes from requested to
 * active (accepted over the socket) to ended, or to cancelled, rejected or missed; a call starts
 * placed and ends through completeCall. Balances change only through addEntry for credits and
 * charge for minutes.
 */
public final class ReplacementServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * consultantPage cuts consultant lists into pages of this many entries.
     */
    static final int PAGE_SIZE = 10;
    /**
     * A chat or call starts only when the balance covers this many minutes at the applicable rate,
     * e.g. 5 × 12.0 = 60 credits.
     */
    static final int MIN_MINUTES = 5;
    static final long CODE_TTL_MS = 10 * 60_000L;
    static final long REQUEST_TTL_MS = 2 * 60_000L;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /**
     * Milliseconds always print as .000 and times are UTC; strings of this one format sort in time
     * order, which ratingsOf relies on.
     */
    private static final DateTimeFormatter ISO =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000Z'").withZone(ZoneOffset.UTC);

    /** A consultant as read from seed.json. */
    static final class Consultant {
        /**
         * freeOffer 1 gives users who have not used a free session a first session at rate 1.0.
         */
        int id, freeOffer;
        /**
         * onlineStatus is "offline", "all", or text that online searches for "chat" or "call".
         */
        String name, email, photo, about, experience, onlineStatus;
        List<Integer> languages, skills, subSkills, categories;
        double chatPrice, callPrice, discountChatPrice, discountCallPrice;
    }

    static final class Seed {
        int appVersion;
        JsonArray languages, skills, categories, banners, testimonials, packages, faq, places, reviews;
        List<Consultant> consultants;
    }

    static final class User {
        final String id;
        /**
         * Text fields default to "" so profileJson never writes null; language holds ids as
         * "[1,2]", and password holds hash output, or "" for a user who never set one.
         */
        String firstname = "", lastname = "", email = "", phone = "", gender = "", dob = "", tob = "",
            birthPlace = "", birthZip = "", currentPlace = "", currentZip = "", language = "[]", image = "",
            password = "";
        /**
         * profileDone is set by the profile update; freeUsed is set once a free chat is accepted
         * or a free call placed.
         */
        boolean emailVerified, smsVerified, profileDone, freeUsed;
        /**
         * The latest chat intake form, deep-copied into each room created after it.
         */
        JsonObject intake = new JsonObject();
        User(String id) { this.id = id; }
    }

    /** A chat room (type "chat") or a placed call (type "call"). */
    static final class Room {
        /**
         * id is the room number the socket events use, uch a separate counter shown as the session
         * id in history, and minutes the count of charged minutes.
         */
        int id, uch, astroId, minutes;
        String userId, type, state; // requested, active, ended, cancelled, rejected, missed; calls: placed, ended
        /**
         * The rate is fixed when the room is made; charged is the running total of minutes × rate,
         * rounded to cents.
         */
        double rate, charged;
        boolean free;
        /**
         * accepted > 0 marks a session that took place (a chat accepted or a call placed); ended
         * stays 0 until the room finishes.
         */
        long created, accepted, ended;
        /**
         * entry is this room's ledger row, made on the first charged minute and updated in place
         * after that.
         */
        JsonObject intake = new JsonObject(), entry;
        final List<JsonObject> messages = new ArrayList<>();
    }

    private record Code(String code, long expires) {}

    private final Seed seed;
    private final Map<Integer, Consultant> consultants = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Token to user id; tokens are only ever added, so every token handed out stays valid while
     * the server runs.
     */
    private final Map<String, String> sessions = new HashMap<>();
    /**
     * The pending code per address, removed after a successful check; lastCodes keeps the latest
     * code even after it was used.
     */
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /**
     * Uploaded photo bytes by generated file name, served under images/.
     */
    private final Map<String, byte[]> images = new HashMap<>();
    /**
     * The current balance per user, kept rounded to cents; only addEntry (credit rows) and charge
     * (minutes) change it.
     */
    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, List<JsonObject>> ledger = new HashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    /**
     * ratings starts with the seed's reviews and receives room ratings; appRatings and
     * notifyRequests only grow.
     */
    private final List<JsonObject> ratings = new ArrayList<>(), appRatings = new ArrayList<>(), notifyRequests = new ArrayList<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    /**
     * The time of the user's last app rating; reviewCheck ignores chats that ended before it.
     */
    private final Map<String, Long> appRatedAt = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * User ids start at 1001 and are kept as text; the other counters start at 1.
     */
    private int nextUser = 1001, nextRoom = 1, nextUch = 1, nextEntry = 1, nextOrder = 1;

    private final HttpServer http;
    private final ExecutorService pool;
    private final ChatRelay relay;

    // ---------------------------------------------------------------- start, stop, addresses

    /** Starts with the seed file stubs/server/seed.json under the working directory; 0 = a free port. */
    public static ReplacementServer start(int httpPort, int socketPort) {
        return start(httpPort, socketPort, Path.of("stubs", "server", "seed.json"));
    }

    public static ReplacementServer start(int httpPort, int socketPort, Path seedFile) {
        try {
            return new ReplacementServer(freePort(httpPort), freePort(socketPort), seedFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Port 0 is resolved here by binding a throwaway socket and reading its port, so both port
     * numbers are known before the HTTP server and the relay bind them.
     */
    private static int freePort(int port) throws IOException {
        if (port != 0) return port;
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private ReplacementServer(int httpPort, int socketPort, Path seedFile) throws IOException {
        seed = GSON.fromJson(Files.readString(seedFile), Seed.class);
        for (Consultant c : seed.consultants) consultants.put(c.id, c);
        // The seeded reviews go into the same list that rateRoom appends to, so averages and
        // listings cover both.
        for (JsonElement r : seed.reviews) ratings.add(r.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        // HttpServer.create has already bound the port, so if the relay cannot start, the HTTP
        // server is stopped before the exception goes on; no thread pool exists yet at that point.
        try {
            relay = new ChatRelay(this, socketPort);
        } catch (RuntimeException e) {
            http.stop(0);
            throw e;
        }
        // Eight threads read requests in parallel, but route itself runs one request at a time
        // under the lock.
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        // One context at "/" takes every path, and route dispatches on the normalized path.
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        relay.stop();
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public int socketPort() { return relay.port(); }
    public String baseUrl() { return "http://127.0.0.1:" + httpPort() + "/"; }
    public String socketUrl() { return "http://127.0.0.1:" + socketPort() + "/"; }

    public static void main(String[] args) {
        int h = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int s = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        ReplacementServer server = start(h, s);
        // The hook stops the HTTP server, the pool and the relay when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("REST   " + server.baseUrl());
        System.out.println("Socket " + server.socketUrl());
        System.out.println("Images " + server.baseUrl() + "images/");
    }

    // ---------------------------------------------------------------- reads for tests and the launcher

    /** The last one-time code sent to this mobile number or e-mail address, or null. */
    public synchronized String lastCode(String to) { return lastCodes.get(normal(to)); }
    /** The id of the user with this mobile number or e-mail address, or null. */
    public synchronized String userIdFor(String phoneOrEmail) { User u = find(normal(phoneOrEmail)); return u == null ? null : u.id; }

    /** The stored profile as the app reads it, or null. */
    public synchronized JsonObject profile(String userId) { return users.containsKey(userId) ? profileJson(users.get(userId)) : null; }

    /**
     * These readers take the same lock as the request handler, so they never see a request half
     * applied, and the lists they return are deep copies.
     */
    public synchronized double balance(String userId) { return balances.getOrDefault(userId, 0.0); }
    public synchronized List<JsonObject> ledger(String userId) { return copies(ledger.getOrDefault(userId, List.of())); }
    /** Consultant ratings: the seeded reviews and those users gave after a chat. */
    public synchronized List<JsonObject> ratings() { return copies(ratings); }
    public synchronized List<JsonObject> appRatings() { return copies(appRatings); }
    public synchronized List<JsonObject> notifyRequests() { return copies(notifyRequests); }
    /** Push token to user id ("" for a guest). */
    public synchronized Map<String, String> pushTokens() { return Map.copyOf(pushTokens); }
    /** Chat rooms and calls, oldest first, each with its messages. */
    public synchronized List<JsonObject> rooms() { return rooms.values().stream().map(this::roomJson).collect(Collectors.toList()); }
    /** The calls placed: rooms of type "call". */
    public synchronized List<JsonObject> calls() {
        return rooms().stream().filter(r -> r.get("type").getAsString().equals("call")).collect(Collectors.toList());
    }

    /** An uploaded photo, or null. */
    public synchronized byte[] image(String name) { return images.get(name); }
    /** Adds credits to a user's ledger (a grant, outside any payment). */
    public synchronized void grantCredits(String userId, double credits, String description) {
        // A grant to an unknown id is refused rather than creating a balance for it.
        if (!users.containsKey(userId)) throw new IllegalArgumentException("no user " + userId);
        addEntry(userId, "credit", credits, 0, description);
    }

    /** The telephone bridge's report that a placed call lasted this many minutes: charged, then ended. */
    public synchronized void completeCall(int callId, int minutes) {
        Room call = rooms.get(callId);
        if (call == null || !call.type.equals("call") || !call.state.equals("placed"))
            throw new IllegalArgumentException("no placed call " + callId);
        // charge stops at the first minute the balance cannot cover, and the call is ended either
        // way: rate 10, balance 35 and 5 minutes reported give 3 minutes charged (30 credits),
        // balance 5, state ended.
        charge(call, minutes);
        endRoom(call);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            Reply reply;
            try {
                // The body is read before taking the lock, so a slow upload does not hold up other
                // requests; only route runs locked.
                Req r = HttpIo.read(ex);
                synchronized (this) {
                    reply = route(r);
                }
            } catch (Fail f) {
                // A Fail answers with its own status code and message; any other runtime
                // exception, such as IllegalArgumentException from a broken percent escape, is
                // printed and answered with 500.
                reply = Reply.json(f.code, obj("status", 0, "message", f.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.json(500, obj("status", 0, "message", "Server error: " + e));
            }
            HttpIo.write(ex, reply);
        } catch (IOException e) {
            System.err.println("replacement server: " + e);
        } finally {
            ex.close();
        }
    }

    private Reply route(Req r) {
        String p = r.path;
        Matcher m;
        // Image paths are tested before the switch because the file name varies; no token is read
        // for them.
        if (p.startsWith("images/")) return imageReply(p.substring("images/".length()));
        switch (p) {
            case "versioncheck": return ok("version", seed.appVersion, "version_code", seed.appVersion);
            case "user/api/fetch/categories": return ok("data", seed.categories);
            case "user/api/fetch/banners": return ok("data", seed.banners);
            case "user/api/fetch/testimonials": return ok("data", seed.testimonials);
            case "user/api/fetch/faq": return ok("data", seed.faq);
            case "user/api/get/language/list": return ok("data", seed.languages);
            // auth throws 401 without a session even though the list comes from the seed.
            case "user/api/v1/package/listing": auth(r); return ok("data", seed.packages);
            case "user/api/v1/login/otp": return requestLoginCode(r);
            case "user/api/v1/verify/otp": return verifyLoginCode(r);
            case "user/api/login/credentials": return passwordLogin(r);
            case "user/api/register": return register(r);
            case "user/api/verify/otp": return verifyRegistration(r);
            case "user/api/user-forgot-password": return forgotPassword(r);
            // Sends a fresh e-mail code, replacing any pending one, to any valid address; no
            // session is read.
            case "user/api/resend/user/otp": sendCode(email(r.need("email")), "e-mail"); return ok("message", "OTP sent again");
            case "user/api/verify/user/email": return sendOwnCode(auth(r), true);
            case "user/api/verify/user/sms": return sendOwnCode(auth(r), false);
            case "user/api/login/verify/email": return verifyOwnCode(r, true);
            case "user/api/login/verify/sms": return verifyOwnCode(r, false);
            case "user/api/profile/details":
                return ok("message", "", "data", profileJson(auth(r)), "languageData", seed.languages);
            case "user/api/v2/update/profile/details": return updateProfile(r);
            case "user/api/update/profile/details": return chatIntake(r);
            case "user/api/v1/upload/documents": return upload(r);
            case "user/api/get/credits":
                return ok("message", "", "data", List.of(obj("credits", balance(auth(r).id))));
            case "user/api/fetch/credit/history":
                return ok("message", "", "data", ledger.getOrDefault(auth(r).id, List.of()));
            case "user/api/fetch/chat/history": return sessionList(auth(r));
            case "user/api/past/consultants": return pastConsultants(auth(r));
            case "user/api/insert/single/chat": return createRoom(r);
            case "user/api/cancel/chat/request": {
                // id is the consultant's id; every waiting request of this user with that
                // consultant is cancelled, and n counts them.
                int n = cancelRequests(auth(r).id, intOf(r.need("id")));
                return ok("message", n > 0 ? "Chat request withdrawn" : "No pending chat request");
            }
            case "user/api/save/cancel/chat/request": return cancelRoom(r);
            // Returns any room's messages by room number; no session is read.
            case "user/api/fetch/room/messages": return ok("data", room(intOf(r.need("id"))).messages);
            case "user/api/room/check/user/credits": return checkNextMinute(r);
            case "user/api/end/consultant/chat": {
                // Only the caller's own room; endRoom changes only a live room, so ending twice
                // reports the same minutes.
                Room rm = ownRoom(auth(r), r.need("room_id"));
                endRoom(rm);
                return ok("message", "Chat ended after " + rm.minutes + " minute(s)");
            }
            case "user/api/v1/submit/rating": return rateRoom(r);
            case "user/api/insert/single/makecall": return makeCall(r);
            case "user/api/addNotificationForAgentStatus": return notifyMe(r);
            case "user/api/checkRating/status": return reviewCheck(auth(r));
            case "user/api/add/ratingnew": return rateApp(r);
            case "user/api/save/fcm/token": {
                // Works with or without a session: a token saved by a guest maps to "", and saving
                // it again while signed in replaces that with the user's id.
                User u = userOf(r);
                pushTokens.put(r.need("fcm_token"), u == null ? "" : u.id);
                return ok("message", "Token saved");
            }
            case "user/v1/api/paytm/transaction/token": return createOrder(r);
            case "user/api/save/payment/response": return paymentAnswer(r);
            default: break;
        }
        // Page numbers may be negative, and consultantPage reads anything below 1 as page 1; the
        // fetch routes show chat prices, talk-consultant shows call prices.
        if ((m = match(p, "user/api/fetch/consultants/(\\d+)/(-?\\d+)")) != null)
            return consultantPage(inCategory(intOf(m.group(1))), intOf(m.group(2)), true);
        if ((m = match(p, "user/api/talk-consultant/(\\d+)/(-?\\d+)")) != null)
            return consultantPage(inCategory(intOf(m.group(1))), intOf(m.group(2)), false);
        if ((m = match(p, "user/api/fetch/top/consultants/(-?\\d+)")) != null)
            return consultantPage(topConsultants(), intOf(m.group(1)), true);
        if ((m = match(p, "user/api/astrologer/detail/(\\d+)")) != null) return details(consultant(intOf(m.group(1))));
        if ((m = match(p, "user/v1/api/astrologer/detail/(\\d+)")) != null) return availability(r, intOf(m.group(1)));
        if ((m = match(p, "user/api/astrologer/rating/listing/(\\d+)")) != null) {
            // page is used as an offset into the ratings, not as a page number: page=10&limit=10
            // gives the 11th to 20th rating; negative values become 0, and a limit below 1 becomes
            // 1.
            int offset = r.get("page") == null ? 0 : Math.max(0, intOf(r.get("page")));
            int limit = r.get("limit") == null ? 30 : Math.max(1, intOf(r.get("limit")));
            Consultant c = consultant(intOf(m.group(1)));
            return ok("message", "", "data", obj("ratings", ratingsOf(c.id, offset, limit)));
        }
        if ((m = match(p, "user/api/country/state/(.+)")) != null) return places(m.group(1));
        // Any path not matched above answers 404, including a known path with a non-numeric id.
        throw new Fail(404, "No such endpoint: /" + p);
    }

    // ---------------------------------------------------------------- sign-in and codes

    private Reply requestLoginCode(Req r) {
        // loginType "1" needs exactly 10 digits and "2" a valid e-mail address (lowercased); the
        // resulting address keys the code.
        String to = address(r.need("data"), r.need("loginType"));
        sendCode(to, to.contains("@") ? "e-mail" : "SMS");
        return ok("message", "OTP sent to " + to);
    }

    private Reply verifyLoginCode(Req r) {
        String to = address(r.need("data"), r.need("loginType"));
        checkCode(to, r.need("otp"));
        // The code is removed once it matches, so it signs in only once.
        codes.remove(to);
        User u = find(to);
        // An address never seen before gets an account on its first good code, with only that
        // address set.
        if (u == null) {
            u = newUser();
            if (to.contains("@")) u.email = to; else u.phone = to;
        }
        if (to.contains("@")) u.emailVerified = true; else u.smsVerified = true;
        // Each sign-in issues a new token, and earlier tokens stay valid.
        return ok("message", "Signed in", "data", loginJson(u, newSession(u)));
    }

    private Reply passwordLogin(Req r) {
        User u = find(normal(r.need("emailphone")));
        // hash salts with the user id, so two users with the same password store different values;
        // an account made by code sign-in has password "" and is always refused here.
        if (u == null || u.password.isEmpty() || !u.password.equals(hash(u.id, r.need("password"))))
            throw new Fail(401, "Wrong e-mail/mobile number or password");
        return ok("message", "Signed in", "data", loginJson(u, newSession(u)));
    }

    private Reply register(Req r) {
        String email = email(r.need("email")), phone = r.need("phone"), password = r.need("password");
        // Splits at the first run of whitespace: "A B C" gives firstname "A" and lastname "B C".
        String[] name = r.need("name").split("\\s+", 2);
        // 6 to 15 digits here, while code sign-in wants exactly 10.
        if (!phone.matches("\\d{6,15}")) throw new Fail(400, "Enter a valid mobile number");
        if (password.length() < 6) throw new Fail(400, "The password needs at least 6 characters");
        // Tested before the user is made, so a duplicate leaves no partial account behind.
        if (find(email) != null || find(phone) != null)
            throw new Fail(409, "An account with this e-mail or mobile number already exists");
        User u = newUser();
        u.firstname = name[0];
        u.lastname = name.length > 1 ? name[1] : "";
        u.email = email;
        u.phone = phone;
        u.language = languages(r.opt("language[]"));
        u.password = hash(u.id, password);
        sendCode(email, "e-mail");
        sendCode(phone, "SMS");
        // The token is "" here; a session comes only from verifyRegistration or a later sign-in.
        return ok("message", "Account created. Enter the code sent to " + email, "data", loginJson(u, ""));
    }

    /** The older two-code check: the e-mail code, and the SMS code too for pcountry "in". */
    private Reply verifyRegistration(Req r) {
        String email = email(r.need("email"));
        User u = find(email);
        if (u == null) throw new Fail(404, "No account is registered with " + email);
        boolean sms = "in".equalsIgnoreCase(r.opt("pcountry"));
        // Both codes are checked before either is removed, so a wrong SMS code leaves the e-mail
        // code usable for a retry within its ten minutes.
        checkCode(email, r.need("emailotp"));
        if (sms) checkCode(u.phone, r.need("smsotp"));
        codes.remove(email);
        u.emailVerified = true;
        if (sms) {
            codes.remove(u.phone);
            u.smsVerified = true;
        }
        return ok("message", "Account verified", "data", loginJson(u, newSession(u)));
    }

    private Reply forgotPassword(Req r) {
        // normal lowercases e-mail addresses only; a phone number is compared as typed.
        String id = normal(r.need("emailphone"));
        User u = find(id);
        if (u == null) throw new Fail(404, "No account is registered with " + id);
        // Only sends a code, the same one lastCode returns.
        sendCode(id, id.contains("@") ? "e-mail" : "SMS");
        return ok("message", "A password reset code was sent to " + id);
    }

    private Reply sendOwnCode(User u, boolean byEmail) {
        String to = byEmail ? u.email : u.phone;
        // An account with no address of that kind gets 400 before any code is made.
        if (to.isEmpty())
            throw new Fail(400, byEmail ? "Add an e-mail address to your profile first" : "Add a mobile number to your profile first");
        sendCode(to, byEmail ? "e-mail" : "SMS");
        return ok("message", "OTP sent to " + to);
    }

    private Reply verifyOwnCode(Req r, boolean byEmail) {
        User u = auth(r);
        String to = byEmail ? u.email : u.phone;
        checkCode(to, r.need("otp"));
        codes.remove(to);
        if (byEmail) u.emailVerified = true; else u.smsVerified = true;
        // The request's own token is returned, so the app keeps its session.
        return ok("message", (byEmail ? "E-mail address" : "Mobile number") + " verified", "data", loginJson(u, r.token.trim()));
    }

    /** The SMS/e-mail gateway stand-in: makes a code, prints it and keeps it for lastCode. */
    private void sendCode(String to, String via) {
        // A random number below a million, zero-padded to six digits: 4821 gives "004821".
        String code = String.format("%06d", random.nextInt(1_000_000));
        // A new code for the same address replaces the pending one, so only the latest code works.
        codes.put(to, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        lastCodes.put(to, code);
        System.out.println("[" + via + " gateway stand-in] one-time code " + code + " sent to " + to);
    }

    private void checkCode(String to, String code) {
        Code c = codes.get(to);
        // No pending code, a past expiry and a mismatch all give the same 400; the submitted code
        // is trimmed first.
        if (c == null || c.expires() < System.currentTimeMillis() || !c.code().equals(code.trim()))
            throw new Fail(400, "Invalid or expired OTP");
    }

    private String address(String data, String loginType) {
        switch (loginType.trim()) {
            case "1":
                if (!data.trim().matches("\\d{10}")) throw new Fail(400, "Enter a valid 10-digit mobile number");
                return data.trim();
            case "2": return email(data);
            default: throw new Fail(400, "Unknown login type " + loginType);
        }
    }

    private static String email(String s) {
        String e = s.trim().toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(e).matches()) throw new Fail(400, "Enter a valid e-mail address");
        return e;
    }

    private static String normal(String phoneOrEmail) {
        String s = phoneOrEmail == null ? "" : phoneOrEmail.trim();
        // Only e-mail addresses are lowercased; phone numbers are only trimmed.
        return s.contains("@") ? s.toLowerCase(Locale.ROOT) : s;
    }

    private User find(String phoneOrEmail) {
        // The blank guard matters because accounts without a phone or e-mail hold "", which an
        // empty search would otherwise match.
        if (phoneOrEmail == null || phoneOrEmail.isBlank()) return null;
        // The phone must match exactly and the e-mail ignoring case; the first match in creation
        // order wins.
        for (User u : users.values()) if (phoneOrEmail.equals(u.phone) || phoneOrEmail.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private User newUser() {
        User u = new User(String.valueOf(nextUser++));
        users.put(u.id, u);
        // Every new user gets a balance of 0 at once.
        balances.put(u.id, 0.0);
        return u;
    }

    private String newSession(User u) {
        // 16 random bytes, written as 32 hex characters.
        String token = hex(16);
        sessions.put(token, u.id);
        return token;
    }

    private User userOf(Req r) {
        // The token header is trimmed; a missing header or an unknown token gives null, which auth
        // turns into 401.
        String id = r.token == null ? null : sessions.get(r.token.trim());
        return id == null ? null : users.get(id);
    }

    private User auth(Req r) {
        User u = userOf(r);
        if (u == null) throw new Fail(401, "Please sign in to continue");
        return u;
    }

    // ---------------------------------------------------------------- profile

    private JsonObject profileJson(User u) {
        // Flags go out as 1 or 0, and the "" defaults keep every key present.
        return obj("id", u.id, "name", fullName(u), "firstname", u.firstname, "lastname", u.lastname,
            "email", u.email, "phone", u.phone, "gender", u.gender, "dob", u.dob, "tobirth", u.tob,
            "birth_place", u.birthPlace, "birth_zip", u.birthZip, "current_place", u.currentPlace,
            "current_zip", u.currentZip, "image", u.image, "language", u.language,
            "emailstatus", u.emailVerified ? 1 : 0, "smsstatus", u.smsVerified ? 1 : 0,
            "firstlogin", u.profileDone ? 1 : 0, "isfreeused", u.freeUsed ? 1 : 0);
    }

    private JsonObject loginJson(User u, String token) {
        JsonObject o = profileJson(u);
        // token is "" where no session is issued (registration).
        o.addProperty("token", token);
        return o;
    }

    private Reply updateProfile(Req r) {
        User u = auth(r);
        // value keeps the stored field when the key is absent but trims and stores a value that is
        // sent, so a firstname sent empty is refused on the next line.
        String first = value(r, "firstname", u.firstname);
        if (first.isEmpty()) throw new Fail(400, "First name is required");
        // An empty or absent email keeps the stored one; a new one must pass the e-mail check.
        String email = r.opt("email").isEmpty() ? u.email : email(r.opt("email"));
        String phone = value(r, "phone", u.phone);
        // A changed address is checked against other accounts (409) and loses its verified flag;
        // resending the same address keeps the flag.
        if (!email.equals(u.email)) {
            taken(email, u);
            u.email = email;
            u.emailVerified = false;
        }
        if (!phone.equals(u.phone)) {
            taken(phone, u);
            u.phone = phone;
            u.smsVerified = false;
        }
        u.firstname = first;
        u.lastname = value(r, "lastname", u.lastname);
        u.gender = value(r, "gender", u.gender);
        u.dob = value(r, "dob", u.dob);
        u.tob = value(r, "tobirth", u.tob);
        u.birthPlace = value(r, "pobirth", u.birthPlace);
        u.birthZip = value(r, "pobirthzip", u.birthZip);
        u.currentPlace = value(r, "cplace", u.currentPlace);
        u.currentZip = value(r, "czip", u.currentZip);
        // Languages change only when the key is sent, normalized by languages.
        if (r.get("language[]") != null) u.language = languages(r.get("language[]"));
        // Any successful update marks the profile done (firstlogin 1).
        u.profileDone = true;
        return ok("message", "Profile updated successfully", "data", loginJson(u, r.token.trim()));
    }

    /** The chat intake form: kept as the user's latest intake (copied into the next room) and into the profile. */
    private Reply chatIntake(Req r) {
        User u = auth(r);
        if (r.opt("firstname").isEmpty()) throw new Fail(400, "First name is required");
        JsonObject intake = new JsonObject();
        // Every listed field is stored, missing ones as "", so a room's intake always has every
        // key.
        for (String k : List.of("firstname", "lastname", "dob", "phone", "tobirth", "pobirth", "gender", "maritalstatus",
            "occupation", "topic", "pobirthzip", "cplace", "czip", "language[]")) intake.addProperty(k, r.opt(k));
        u.intake = intake;
        // firstname is required; blank fields below keep the stored profile values through
        // nonEmpty, except lastname, which a sent empty value clears.
        u.firstname = r.opt("firstname");
        u.lastname = value(r, "lastname", u.lastname);
        u.gender = nonEmpty(r.opt("gender"), u.gender);
        u.dob = nonEmpty(r.opt("dob"), u.dob);
        u.tob = nonEmpty(r.opt("tobirth"), u.tob);
        u.birthPlace = nonEmpty(r.opt("pobirth"), u.birthPlace);
        u.birthZip = nonEmpty(r.opt("pobirthzip"), u.birthZip);
        u.currentPlace = nonEmpty(r.opt("cplace"), u.currentPlace);
        u.currentZip = nonEmpty(r.opt("czip"), u.currentZip);
        if (!r.opt("language[]").isEmpty()) u.language = languages(r.opt("language[]"));
        return ok("message", "Details saved", "data", loginJson(u, r.token.trim()));
    }

    private void taken(String phoneOrEmail, User u) {
        User other = find(phoneOrEmail);
        if (other != null && other != u) throw new Fail(409, phoneOrEmail + " belongs to another account");
    }

    private Reply upload(Req r) {
        User u = auth(r);
        Part f = r.files.get("file");
        // A missing file part or an empty file answers 400.
        if (f == null || f.data().length == 0) throw new Fail(400, "Choose a photo to upload");
        Matcher m = Pattern.compile("(?i)\\.(jpe?g|png|webp|gif)$").matcher(f.filename());
        // A known image extension is kept in lower case, and anything else is stored as .jpg; the
        // random suffix gives every upload a new name, and earlier photos stay in images.
        String name = "user_" + u.id + "_" + hex(4) + (m.find() ? m.group().toLowerCase(Locale.ROOT) : ".jpg");
        images.put(name, f.data());
        u.image = name;
        return ok("message", "Profile photo updated", "file_path", name);
    }

    private Reply imageReply(String name) {
        byte[] b = images.get(name);
        if (b == null) throw new Fail(404, "No such image: " + name);
        // The type comes from the text after the last dot; an unknown or missing extension is
        // served as JPEG.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = switch (ext) {
            case "png" -> "image/png";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            default -> "image/jpeg";
        };
        return new Reply(200, type, b);
    }

    private Reply places(String search) {
        String q = search.trim().toLowerCase(Locale.ROOT);
        // Fewer than three characters after trimming answers 400; matches are case-insensitive
        // substrings of fulladdress, in seed order.
        if (q.length() < 3) throw new Fail(400, "Type at least 3 letters");
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : seed.places)
            if (e.getAsJsonObject().get("fulladdress").getAsString().toLowerCase(Locale.ROOT).contains(q)) found.add(e);
        return ok("message", found.isEmpty() ? "No place found" : "", "data", found);
    }

    // ---------------------------------------------------------------- consultants

    private Consultant consultant(int id) {
        Consultant c = consultants.get(id);
        if (c == null) throw new Fail(404, "No consultant with id " + id);
        return c;
    }

    private List<Consultant> inCategory(int category) {
        // Seed order is kept, and a consultant in several categories appears in each of them.
        return consultants.values().stream().filter(c -> c.categories.contains(category)).collect(Collectors.toList());
    }

    private List<Consultant> topConsultants() {
        List<Consultant> all = new ArrayList<>(consultants.values());
        // The negated keys sort by average rating, highest first, then by rating count; List.sort
        // is stable, so ties keep seed order, and consultants without ratings (average 0) come
        // last.
        all.sort(Comparator.comparingDouble((Consultant c) -> -average(c.id)).thenComparingInt(c -> -count(c.id)));
        return all;
    }

    private Reply consultantPage(List<Consultant> all, int page, boolean chat) {
        // Page 1 or below starts at index 0 and page 2 covers indices 10 to 19; a page past the
        // end gives an empty result with "No more consultants".
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        List<JsonObject> result = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) result.add(listItem(all.get(i), chat));
        return ok("message", result.isEmpty() ? "No more consultants" : "", "data", lists(result, false));
    }

    private JsonObject listItem(Consultant c, boolean chat) {
        // Price is text, chosen by the chat flag. Status is 2 when busy (any live room), 0 when
        // offline and 1 otherwise; busy is tested first, so an offline consultant with a live room
        // shows 2.
        return obj("id", c.id, "name", c.name, "email", c.email, "price", String.valueOf(chat ? c.chatPrice : c.callPrice),
            "photo", c.photo, "language", join(c.languages), "language_name", names(seed.languages, c.languages),
            "subcategory", join(c.subSkills), "subcategory_name", names(seed.skills, c.subSkills),
            "status", busy(c.id, null) ? 2 : c.onlineStatus.equals("offline") ? 0 : 1, "online_status", c.onlineStatus,
            "avg_rating", String.format(Locale.ROOT, "%.1f", average(c.id)), "count_rating", String.valueOf(count(c.id)),
            "experience_year", c.experience, "is_experience", join(c.skills), "primary", names(seed.skills, c.skills),
            "freecallchatallow", c.freeOffer, "discount_chat_price", c.discountChatPrice,
            "discount_call_price", c.discountCallPrice, "category", c.categories.isEmpty() ? 0 : c.categories.get(0));
    }

    /** The lists beside every consultant result: online ids, ids busy in chat and in call, languages, skills. */
    private JsonObject lists(List<JsonObject> result, boolean intIds) {
        // connected always holds text ids; the chat and call lists hold numbers only when intIds
        // is set (details) and text otherwise.
        List<Object> connected = new ArrayList<>(), chat = new ArrayList<>(), call = new ArrayList<>();
        for (Consultant c : consultants.values()) {
            Object id = intIds ? c.id : String.valueOf(c.id);
            if (!c.onlineStatus.equals("offline")) connected.add(String.valueOf(c.id));
            // busy goes through live, so building these lists can also lapse stale requests to
            // missed.
            if (busy(c.id, "chat")) chat.add(id);
            if (busy(c.id, "call")) call.add(id);
        }
        return obj("result", result, "connected", connected, "chatresult", chat, "callresult", call,
            "languageData", seed.languages, "allSubCategories", seed.skills);
    }

    private Reply details(Consultant c) {
        JsonObject res = obj("id", c.id, "name", c.name, "email", c.email, "chatprice", c.chatPrice, "callprice", c.callPrice,
            "avg_rating", String.format(Locale.ROOT, "%.1f", average(c.id)), "count_rating", count(c.id),
            "experience_year", c.experience, "online_status", c.onlineStatus, "language", join(c.languages),
            "subcategory", join(c.subSkills), "about_you", c.about, "is_experience", join(c.skills), "photo", c.photo,
            "freecallchatallow", c.freeOffer, "discount_chat_price", c.discountChatPrice, "discount_call_price", c.discountCallPrice);
        // details reuses lists with this one consultant as the result and adds its first 30
        // ratings.
        JsonObject data = lists(List.of(res), true);
        data.add("ratings", GSON.toJsonTree(ratingsOf(c.id, 0, 30)));
        return ok("message", "", "data", data);
    }

    private Reply availability(Req r, int id) {
        User u = auth(r);
        Consultant c = consultant(id);
        boolean busy = busy(c.id, null);
        // The rates include the free offer: with freeOffer 1 and freeUsed false, both are 1.0.
        double chatRate = rate(c, u, true), callRate = rate(c, u, false), balance = balance(u.id);
        // A live room of either type blocks both chat and call.
        boolean chat = online(c, "chat") && !busy, call = online(c, "call") && !busy;
        // The 1e-9 lets a balance equal to the cost pass despite floating-point error in the
        // product; the price checks round up to whole credits (rate 2.5 needs 12.5, shown as 13),
        // and first-time means no accepted room of that type.
        return ok("message", busy ? c.name + " is busy" : chat || call ? c.name + " is available" : c.name + " is offline",
            "data", obj("avaialbleForChat", chat, "avaialbleForCall", call,
                "creditavailableforchat", balance + 1e-9 >= MIN_MINUTES * chatRate,
                "creditavailableforCall", balance + 1e-9 >= MIN_MINUTES * callRate,
                "priceChatPriceCheck", (int) Math.ceil(MIN_MINUTES * chatRate),
                "priceCallPriceCheck", (int) Math.ceil(MIN_MINUTES * callRate),
                "isUserFirstTimeChat", !hadSession(u, "chat"), "isUserFirstTimeCall", !hadSession(u, "call")));
    }

    private static boolean online(Consultant c, String mode) {
        String s = c.onlineStatus.toLowerCase(Locale.ROOT);
        // Case-insensitive: "Chat" allows chat, "all" allows both, and "offline" allows neither.
        return s.contains(mode) || s.equals("all");
    }

    /** The per-minute rate: 1.0 on the first-session offer, else the discount price when set, else the list price. */
    private static double rate(Consultant c, User u, boolean chat) {
        // The free offer comes before any discount.
        if (c.freeOffer == 1 && !u.freeUsed) return 1.0;
        double discount = chat ? c.discountChatPrice : c.discountCallPrice;
        // A discount of 0 or less means none: discount 0 with list price 15 gives 15.
        return discount > 0 ? discount : chat ? c.chatPrice : c.callPrice;
    }

    private boolean busy(int astroId, String type) {
        // A live room of any user makes the consultant busy.
        for (Room rm : rooms.values())
            if (rm.astroId == astroId && (type == null || rm.type.equals(type)) && live(rm)) return true;
        return false;
    }

    private boolean live(Room rm) {
        // A request older than two minutes becomes missed, with ended set, the first time any
        // caller looks at it, so reads such as busy or listItem can change room state.
        if (rm.state.equals("requested") && System.currentTimeMillis() - rm.created > REQUEST_TTL_MS) {
            rm.state = "missed";
            rm.ended = System.currentTimeMillis();
        }
        return rm.state.equals("requested") || rm.state.equals("active") || rm.state.equals("placed");
    }

    private boolean hadSession(User u, String type) {
        // accepted > 0 covers accepted chats and placed calls, whatever their state now.
        for (Room rm : rooms.values()) if (rm.userId.equals(u.id) && rm.type.equals(type) && rm.accepted > 0) return true;
        return false;
    }

    private List<JsonObject> ratingsOf(int astroId, int offset, int limit) {
        // Ratings of 0 stay stored but are left out here, as in average and count; the newest come
        // first by comparing the created text, which orders correctly only while all of it shares
        // one ISO format.
        List<JsonObject> mine = ratings.stream()
            .filter(x -> x.get("astro_id").getAsInt() == astroId && x.get("rating").getAsInt() > 0)
            .sorted(Comparator.comparing((JsonObject x) -> x.get("created").getAsString()).reversed())
            .collect(Collectors.toList());
        List<JsonObject> page = new ArrayList<>();
        for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) {
            JsonObject x = mine.get(i);
            page.add(obj("comment", x.get("comment"), "created", x.get("created"), "name", x.get("name"), "image", x.get("image"),
                "consultant_comment", x.get("consultant_comment"), "rating", x.get("rating")));
        }
        return page;
    }

    private double average(int astroId) {
        // 0 when the consultant has no positive rating.
        return ratings.stream().filter(x -> x.get("astro_id").getAsInt() == astroId && x.get("rating").getAsInt() > 0)
            .mapToInt(x -> x.get("rating").getAsInt()).average().orElse(0);
    }

    private int count(int astroId) {
        return (int) ratings.stream().filter(x -> x.get("astro_id").getAsInt() == astroId && x.get("rating").getAsInt() > 0).count();
    }

    private Reply notifyMe(Req r) {
        User u = auth(r);
        Consultant c = consultant(intOf(r.need("id")));
        // One request per user and consultant; a repeat still answers success, with a different
        // message.
        for (JsonObject n : notifyRequests)
            if (n.get("user_id").getAsString().equals(u.id) && n.get("astro_id").getAsInt() == c.id)
                return ok("message", "You are already on the list; we will tell you when " + c.name + " is online");
        notifyRequests.add(obj("user_id", u.id, "astro_id", c.id, "created", iso(System.currentTimeMillis())));
        return ok("message", "We will notify you when " + c.name + " is online");
    }

    // ---------------------------------------------------------------- chat rooms, calls, billing

    private Room newRoom(User u, Consultant c, String type, String state, double rate) {
        Room rm = new Room();
        rm.id = nextRoom++;
        rm.uch = nextUch++;
        rm.userId = u.id;
        rm.astroId = c.id;
        rm.type = type;
        rm.state = state;
        rm.rate = rate;
        // Whether the room is free is decided here; the offer is used up only when the chat is
        // accepted or the call placed.
        rm.free = c.freeOffer == 1 && !u.freeUsed;
        rm.created = System.currentTimeMillis();
        rooms.put(rm.id, rm);
        return rm;
    }

    private Room room(int id) {
        if (!rooms.containsKey(id)) throw new Fail(404, "No chat room " + id);
        return rooms.get(id);
    }

    private Room ownRoom(User u, String id) {
        Room rm = room(intOf(id));
        // A room of another user answers the same 404 as a missing one.
        if (!rm.userId.equals(u.id)) throw new Fail(404, "No chat room " + id);
        return rm;
    }

    private Reply createRoom(Req r) {
        User u = auth(r);
        Consultant c = consultant(intOf(r.need("id")));
        // This user's earlier waiting requests to this consultant are cancelled first, since busy
        // would otherwise count them and refuse the repeat.
        cancelRequests(u.id, c.id);
        if (!online(c, "chat") || busy(c.id, null)) throw new Fail(409, c.name + " is busy or not available right now");
        double rate = rate(c, u, true);
        // e.g. rate 12 needs a balance of at least 60.
        if (balance(u.id) + 1e-9 < MIN_MINUTES * rate)
            throw new Fail(402, "You have insufficient balance. Minimum 5 minutes balance required.");
        Room rm = newRoom(u, c, "chat", "requested", rate);
        // A deep copy, so later intake edits leave this room unchanged.
        rm.intake = u.intake.deepCopy();
        // data is the room number the socket events use; uch is the id shown in history.
        return ok("message", "Chat request created", "data", rm.id, "uch", rm.uch);
    }

    private Reply cancelRoom(Req r) {
        User u = auth(r);
        Room rm = ownRoom(u, r.need("room_id"));
        // Read before endRoom changes the state: only a chat already accepted sends end_chat to
        // the sockets, while a waiting request just becomes cancelled.
        boolean wasActive = rm.state.equals("active");
        endRoom(rm);
        if (wasActive) relay.ended(rm);
        return ok("message", "Chat request cancelled");
    }

    private int cancelRequests(String userId, int astroId) {
        int n = 0;
        for (Room rm : rooms.values()) {
            // live is not consulted here, so a request past two minutes that is still requested is
            // cancelled and counted too.
            if (rm.userId.equals(userId) && rm.astroId == astroId && rm.state.equals("requested")) {
                rm.state = "cancelled";
                rm.ended = System.currentTimeMillis();
                n++;
            }
        }
        return n;
    }

    private void endRoom(Room rm) {
        // Finished rooms (ended, cancelled, rejected, missed) are left as they are; live may first
        // lapse a stale request, which then stays missed.
        if (!live(rm)) return;
        // A waiting request becomes cancelled; an active chat or a placed call becomes ended.
        rm.state = rm.state.equals("requested") ? "cancelled" : "ended";
        rm.ended = System.currentTimeMillis();
    }

    /** timeMinutes is the running minute index, or with bulkUpdate=true a number of missed minutes. */
    private Reply checkNextMinute(Req r) {
        User u = auth(r);
        Room rm = ownRoom(u, r.need("room_id"));
        // 200 with status 0, since the app branches on status for this call.
        if (!rm.state.equals("active")) return Reply.json(200, obj("status", 0, "message", "This chat has ended"));
        int t = intOf(r.need("timeMinutes"));
        boolean bulk = Boolean.parseBoolean(r.opt("bulkUpdate"));
        // Without bulk, t is the running minute index and only minutes past rm.minutes are
        // charged: with 3 minutes charged, t 5 charges 2, and a repeated t 5 charges 0. With bulk,
        // t minutes are charged as given.
        boolean paid = charge(rm, Math.max(0, bulk ? t : t - rm.minutes));
        // After charging, the balance must still cover the next minute; otherwise the chat ends
        // and every socket of it gets end_chat.
        if (!paid || balance(u.id) + 1e-9 < rm.rate) {
            endRoom(rm);
            relay.ended(rm);
            return Reply.json(200, obj("status", 0, "message", "Not enough balance for the next minute; the chat has ended"));
        }
        return ok("message", rm.minutes + " minute(s) charged; balance " + balance(u.id));
    }

    /** Deducts minutes at the room's rate while the balance covers them; false when it ran out. */
    private boolean charge(Room rm, int minutes) {
        for (int i = 0; i < minutes; i++) {
            double balance = balance(rm.userId);
            // Stops at the first minute the balance cannot cover and keeps the minutes already
            // charged: rate 10, balance 25 and 3 minutes give 2 charged, balance 5, and false.
            if (balance + 1e-9 < rm.rate) return false;
            // The balance is reduced directly, because addEntry moves it only for credit rows, not
            // for this deduct row.
            balances.put(rm.userId, round(balance - rm.rate));
            rm.minutes++;
            rm.charged = round(rm.charged + rm.rate);
            // One deduct row per room, made on the first charged minute; each later minute
            // rewrites its totals and description.
            if (rm.entry == null) rm.entry = addEntry(rm.userId, "deduct", 0, 0, "");
            rm.entry.addProperty("credits", rm.charged);
            rm.entry.addProperty("actual_deduct", rm.charged);
            rm.entry.addProperty("description", (rm.type.equals("call") ? "Call" : "Chat") + " with "
                + consultants.get(rm.astroId).name + ": " + rm.minutes + " min at " + rm.rate + "/min");
        }
        return true;
    }

    private Reply makeCall(Req r) {
        User u = auth(r);
        Consultant c = consultant(intOf(r.need("id")));
        // The consultant must be online for calls and not busy; then the user needs a phone number
        // and five minutes of balance.
        if (!online(c, "call") || busy(c.id, null)) throw new Fail(409, c.name + " is busy or not available for calls right now");
        if (u.phone.isEmpty()) throw new Fail(400, "Add a mobile number to your profile to receive the call");
        double rate = rate(c, u, false);
        if (balance(u.id) + 1e-9 < MIN_MINUTES * rate)
            throw new Fail(402, "You have insufficient balance. Minimum 5 minutes balance required.");
        Room call = newRoom(u, c, "call", "placed", rate);
        // A call counts as taken at once, so it shows in history and in hadSession straight away.
        call.accepted = call.created;
        // The free offer is used up as soon as the call is placed.
        if (call.free) u.freeUsed = true;
        return ok("message", "Your call with " + c.name + " is being connected; you will get a call on " + u.phone + " shortly.");
    }

    private Reply rateRoom(Req r) {
        User u = auth(r);
        Room rm = ownRoom(u, r.need("room_id"));
        // Rounded to whole stars (4.6 gives 5); 0 is accepted but never counts in averages.
        int stars = (int) Math.round(number(r.need("rating")));
        if (stars < 0 || stars > 5) throw new Fail(400, "A rating is 0 to 5 stars");
        // A room can be rated in any state, and a new rating replaces that room's earlier one.
        ratings.removeIf(x -> x.has("room_id") && x.get("room_id").getAsInt() == rm.id);
        ratings.add(obj("room_id", rm.id, "user_id", u.id, "astro_id", rm.astroId, "rating", stars, "comment", r.opt("comment"),
            "name", fullName(u), "image", u.image, "consultant_comment", "", "created", iso(System.currentTimeMillis())));
        return ok("message", "Thank you for your feedback");
    }

    /** "status": false while an ended chat of the user waits for a rating given after it ended. */
    private Reply reviewCheck(User u) {
        long ratedAt = appRatedAt.getOrDefault(u.id, 0L);
        boolean pending = false;
        for (Room rm : rooms.values()) {
            // E.g. a chat that ended at T, followed by an app rating at T+1, is not pending; a
            // chat that ended at T+2 with no room rating is.
            if (rm.userId.equals(u.id) && rm.type.equals("chat") && rm.state.equals("ended") && rm.ended > ratedAt
                && ratings.stream().noneMatch(x -> x.has("room_id") && x.get("room_id").getAsInt() == rm.id)) pending = true;
        }
        return Reply.json(200, obj("status", !pending, "message", pending ? "Please rate your last conversation" : "Nothing to rate"));
    }

    private Reply rateApp(Req r) {
        User u = auth(r);
        // A value of 0 records a skip, yet still updates appRatedAt, which clears chats that ended
        // before now from reviewCheck.
        double value = number(r.need("rating"));
        if (value < 0 || value > 5) throw new Fail(400, "A rating is 0 to 5 stars");
        long now = System.currentTimeMillis();
        appRatings.add(obj("user_id", u.id, "rating", value, "created", iso(now)));
        appRatedAt.put(u.id, now);
        return ok("message", value > 0 ? "Thanks for rating us" : "Rating skipped");
    }

    private Reply sessionList(User u) {
        List<JsonObject> list = new ArrayList<>();
        // Only rooms that took place; reversing creation order puts the newest first.
        List<Room> mine = rooms.values().stream().filter(rm -> rm.userId.equals(u.id) && rm.accepted > 0).collect(Collectors.toList());
        Collections.reverse(mine);
        for (Room rm : mine) {
            Consultant c = consultants.get(rm.astroId);
            // id is uch, not the room number; room_end is "" while the room runs.
            list.add(obj("id", rm.uch, "name", c.name, "room_created", iso(rm.created), "room_end", rm.ended > 0 ? iso(rm.ended) : "",
                "room_id", rm.id, "total_minutes", String.valueOf(rm.minutes), "type", rm.type,
                "categ_name", c.categories.isEmpty() ? "" : names(seed.categories, c.categories.subList(0, 1)),
                "astrologer_price", String.valueOf(rm.rate)));
        }
        // draw is always 1, and both record counts equal the list size; the list is not paged.
        return ok("message", "", "data", list, "draw", 1, "recordsFiltered", list.size(), "recordsTotal", list.size());
    }

    private Reply pastConsultants(User u) {
        Set<Integer> ids = new LinkedHashSet<>();
        List<Room> mine = new ArrayList<>(rooms.values());
        Collections.reverse(mine);
        // Newest first; the LinkedHashSet keeps each consultant once, at the place of their latest
        // session.
        for (Room rm : mine) if (rm.userId.equals(u.id) && rm.accepted > 0) ids.add(rm.astroId);
        List<JsonObject> result = new ArrayList<>();
        for (int id : ids) result.add(listItem(consultants.get(id), true));
        JsonObject data = lists(result, false);
        // The same connected list, repeated under a second key.
        data.add("connectedUsers", data.get("connected"));
        data.add("categories", seed.categories);
        return ok("message", "", "data", data);
    }

    // ---------------------------------------------------------------- wallet

    private JsonObject pack(String id) {
        // Ids are compared as trimmed text, so a seed id 3 matches "3" or " 3".
        for (JsonElement e : seed.packages)
            if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) return e.getAsJsonObject();
        throw new Fail(404, "No package " + id);
    }

    private Reply createOrder(Req r) {
        User u = auth(r);
        JsonObject pack = pack(r.need("packageId"));
        // Order ids run ORDER100001, ORDER100002, and so on.
        String id = "ORDER" + (100000 + nextOrder++);
        // txnToken is random and is not stored with the order.
        String txnToken = hex(16);
        orders.put(id, obj("orderId", id, "user_id", u.id, "packageId", pack.get("id").getAsString(), "amount", pack.get("amount"),
            "credits", pack.get("credits"), "name", pack.get("name"), "state", "created"));
        return ok("message", "Order created", "orderId", id, "data",
            obj("orderId", id, "txnToken", txnToken, "amount", pack.get("amount").getAsString(), "packageId", pack.get("id").getAsString()));
    }

    private Reply paymentAnswer(Req r) {
        User u = auth(r);
        JsonObject o = orders.get(r.need("orderId"));
        if (o == null || !o.get("user_id").getAsString().equals(u.id)) throw new Fail(404, "No order " + r.opt("orderId"));
        // An order settles once: the first answer marks it paid or failed, and later answers get
        // 409.
        if (!o.get("state").getAsString().equals("created")) throw new Fail(409, "This order is already settled");
        // packageId is optional, but when sent it must match the order.
        if (!r.opt("packageId").isEmpty() && !r.opt("packageId").equals(o.get("packageId").getAsString()))
            throw new Fail(400, "The package does not match the order");
        String status = r.opt("status");
        double amount = o.get("amount").getAsDouble(), credits = o.get("credits").getAsDouble();
        o.addProperty("paymentId", r.opt("paymentId"));
        o.addProperty("gateway", r.opt("gateway"));
        // Credits are added only when the gateway's record for this payment id exists, names this
        // order and has status PAID; anything else, including an unknown payment id, fails the
        // order.
        PaymentResult payment = PaymentGateway.INSTANCE.payment(r.opt("paymentId"));
        if (payment != null && payment.getOrderId().equals(o.get("orderId").getAsString())
                && payment.getStatus().equals(PaymentGateway.PAID)) {
            o.addProperty("state", "paid");
            addEntry(u.id, "recharge", credits, amount, "Recharge " + o.get("name").getAsString() + " (" + o.get("orderId").getAsString() + ")");
            return ok("message", "Payment successful; " + credits + " credits added");
        }
        // A failed order records a row with 0 credits and status failed, and answers 200 with
        // status 0.
        o.addProperty("state", "failed");
        addEntry(u.id, "failed", 0, amount, "Payment not completed (" + status + ") for " + o.get("orderId").getAsString());
        return Reply.json(200, obj("status", 0, "message", "Payment not completed; no credits were added"));
    }

    /** A ledger row as the app reads it; credit rows ("credit", "recharge") add to the balance. */
    private JsonObject addEntry(String userId, String type, double credits, double deduct, String description) {
        // userId is parsed as an int because ids are numeric text from nextUser; credits and
        // deductions are rounded to cents.
        JsonObject e = obj("id", nextEntry++, "user_id", Integer.parseInt(userId), "createdAt", iso(System.currentTimeMillis()),
            "credits", round(credits), "actual_deduct", round(deduct), "type", type,
            "status", type.equals("failed") ? "failed" : "success", "description", description);
        ledger.computeIfAbsent(userId, k -> new ArrayList<>()).add(e);
        // Only credit and recharge rows raise the balance; deduct and failed rows leave it alone.
        if (type.equals("credit") || type.equals("recharge")) balances.put(userId, round(balance(userId) + credits));
        return e;
    }

    // ---------------------------------------------------------------- calls from ChatRelay

    synchronized Room roomOrNull(int id) { return rooms.get(id); }

    synchronized boolean isRequest(int roomId, String userId, int astroId) {
        Room rm = rooms.get(roomId);
        // live runs before the state test, so a request past two minutes turns missed and is
        // refused.
        return rm != null && rm.userId.equals(userId) && rm.astroId == astroId && live(rm) && rm.state.equals("requested");
    }

    /** The consultant's answer to a request: the room (now active or rejected), or null if none is waiting. */
    synchronized Room answer(int astroId, String userId, Integer roomId, boolean accept) {
        Room rm = null;
        // Without a room_id, the last matching room in creation order (the pair's newest) is
        // chosen and only it is checked; if it no longer waits, null comes back even when an older
        // one still does.
        for (Room x : rooms.values())
            if ((roomId == null || x.id == roomId) && x.astroId == astroId && x.userId.equals(userId)) rm = x;
        if (rm == null || !live(rm) || !rm.state.equals("requested")) return null;
        rm.state = accept ? "active" : "rejected";
        if (accept) {
            rm.accepted = System.currentTimeMillis();
            // Accepting a room created under the free offer uses up the user's free session.
            if (rm.free) users.get(userId).freeUsed = true;
        } else {
            rm.ended = System.currentTimeMillis();
        }
        return rm;
    }

    /**
     * Whole minutes the balance buys at the room's rate: balance 47 at rate 10 gives 4.
     */
    synchronized int affordableMinutes(Room rm) { return (int) Math.floor((balance(rm.userId) + 1e-9) / rm.rate); }
    synchronized void withdraw(String userId, int astroId) { cancelRequests(userId, astroId); }
    synchronized void end(Room rm) { endRoom(rm); }
    /** Stores a message of an active room; null when the room is not active. */
    synchronized JsonObject addMessage(Room rm, String body, String userType, String user, long timeUser) {
        if (!rm.state.equals("active")) return null;
        JsonObject m = obj("message", body, "room_id", rm.id, "user_type", userType, "user", user, "time_user", timeUser,
            "created", iso(System.currentTimeMillis()));
        rm.messages.add(m);
        return m;
    }

    // ---------------------------------------------------------------- small helpers

    private JsonObject roomJson(Room rm) {
        // intake and messages are deep-copied, so callers of rooms cannot change stored state.
        return obj("id", rm.id, "uch", rm.uch, "type", rm.type, "state", rm.state, "user_id", rm.userId, "astro_id", rm.astroId,
            "rate", rm.rate, "minutes", rm.minutes, "charged", rm.charged, "created", iso(rm.created),
            "ended", rm.ended > 0 ? iso(rm.ended) : "", "intake", rm.intake.deepCopy(), "messages", copies(rm.messages));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Reads kv in pairs, key then value; JsonElements are deep-copied so a reply never shares
        // a tree with stored state, and other values go through Gson, with null giving JsonNull.
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e.deepCopy() : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static Reply ok(Object... kv) {
        // status 1 is put first; a "status" key in kv would replace it.
        JsonObject out = obj("status", 1);
        obj(kv).entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        return Reply.json(200, out);
    }

    private static Matcher match(String path, String regex) {
        Matcher m = Pattern.compile(regex).matcher(path);
        // matches requires the whole path, so "user/api/astrologer/detail/3/x" fails the detail
        // pattern.
        return m.matches() ? m : null;
    }

    private static int intOf(String s) {
        double d = number(s);
        // "3.0" gives 3; "3.5" answers 400, as does "x" through number.
        if (d != Math.rint(d)) throw new Fail(400, "Not a whole number: " + s);
        return (int) d;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Not a number: " + s);
        }
    }

    private static String value(Req r, String key, String current) { return r.get(key) == null ? current : r.get(key).trim(); }
    private static String nonEmpty(String v, String current) { return v.isEmpty() ? current : v; }
    /** Language ids in the form the profile returns: "[1,2]" from "[1,2]", "1,2" or "1". */
    private static String languages(String raw) {
        List<String> ids = new ArrayList<>();
        // "[1, 2]" gives "[1,2]", "1,x,3" gives "[1,3]", and "" gives "[]".
        for (String s : raw.replaceAll("[\\[\\]\\s]", "").split(",")) if (s.matches("\\d+")) ids.add(s);
        return "[" + String.join(",", ids) + "]";
    }

    /**
     * trim drops the trailing space when lastname is empty.
     */
    private static String fullName(User u) { return (u.firstname + " " + u.lastname).trim(); }
    private static String join(List<Integer> ids) { return ids.stream().map(String::valueOf).collect(Collectors.joining(",")); }

    private static String names(JsonArray table, List<Integer> ids) {
        List<String> out = new ArrayList<>();
        // Names come in the order of ids, and ids missing from the table are skipped.
        for (int id : ids)
            for (JsonElement e : table)
                if (e.getAsJsonObject().get("id").getAsInt() == id) out.add(e.getAsJsonObject().get("name").getAsString());
        return String.join(",", out);
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        return list.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }
    static String iso(long ms) { return ISO.format(Instant.ofEpochMilli(ms)); }
    /**
     * Rounds to cents: 0.1 + 0.2 (0.30000000000000004) gives 0.3.
     */
    private static double round(double v) { return Math.round(v * 100) / 100.0; }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        // Two lowercase hex characters per byte.
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String salt, String password) {
        try {
            // SHA-256 of "salt:password", written as lowercase hex.
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
