/*
 * Part of the stand-in for the app's backend server, which can't be had: its Socket.IO side
 * (netty-socketio, same JVM, on its own port, namespace "/", default path /socket.io/).
 *
 * Who is who:
 * - A consultant (another program; a test plays it) connects with the handshake query parameter
 *   astro_id, e.g. IO.socket("http://127.0.0.1:<socketPort>/?astro_id=3"). Nothing else is needed.
 * - The app sends no join event (its "add user" carries a fixed name and is ignored), so a user's
 *   socket is known by what it sends: initiate_chat (user.user_id), new_message (user, room_id),
 *   cancel_chat_initiate (user_id). Rooms come from HTTP (insert/single/chat); the relay checks each
 *   event against them.
 *
 * Events (every payload is one JSON object):
 * - initiate_chat  user -> consultant  {astro_id, room_id, uch_id, user:{firstname, lastname, user_id, id}},
 *   forwarded as sent to the consultant's sockets, only for a waiting request of that user and consultant.
 * - cancel_chat_initiate  user -> consultant  {firstname, lastname, user_id, astro_id}; the request is withdrawn.
 * - chat_accept / chat_reject  consultant -> user  {user_id, room_id (optional: the latest waiting request),
 *   time (optional, minutes)}; forwarded to the user's sockets with room_id and, on accept, time (the minutes
 *   the user's credits cover at the room's rate when the consultant sends none). Accept makes the room active.
 * - new_message  either side  {body, room_id, user, user_type, recipient, time_user, first_message?}: stored
 *   in the active room and sent as render_message to both sides (sender included), room_id as text
 *   (the app reads it with getString). A consultant's
 *   message gets user_type "astrologer" unless it names another non-"user" type, and user = its id if absent.
 * - end_chat  either side  {room_id}: the room ends and the other side gets end_chat {room_id}. The
 *   consultant also gets end_chat when the room ends over HTTP for want of credits or a late cancel.
 */
package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import stubs.server.ReplacementServer.Room;

/**
 * Keeps Socket.IO sessions grouped by consultant, user and room, so that an event from one side
 * can be checked against the server's rooms and passed to the right sockets of the other side. A
 * socket becomes a consultant only at connect time, from its handshake. Any other socket enters
 * the user and room maps with the first valid initiate_chat or new_message it sends. Each handler
 * reads the payload as a map, asks the server whether the event fits a room's state, then hands
 * the result to send, which looks each stored session id up among the live clients. The server's
 * methods share one lock with its HTTP handler, and the maps hold session ids only, added by join
 * and removed only on disconnect.
 */
final class ChatRelay {
    private final ReplacementServer server;
    private final SocketIOServer io;
    private final int port;
    /**
     * Session id to consultant id, set only for sockets whose handshake carried a readable
     * astro_id; every handler treats a socket absent here as the user side.
     */
    private final Map<UUID, Integer> consultantOf = new ConcurrentHashMap<>();
    /**
     * Consultant id to all of that consultant's sockets; one consultant may hold several
     * connections, and each gets every forwarded event.
     */
    private final Map<Integer, Set<UUID>> consultants = new ConcurrentHashMap<>();
    /**
     * User id as text (e.g. "1001") to the sockets that spoke for that user in a valid
     * initiate_chat or new_message; chat_accept and chat_reject reach only these.
     */
    private final Map<String, Set<UUID>> users = new ConcurrentHashMap<>();
    /**
     * Room id to the sockets that initiated, accepted or wrote in it; parties adds these to the
     * consultant's and the user's sockets.
     */
    private final Map<Integer, Set<UUID>> rooms = new ConcurrentHashMap<>();

    ChatRelay(ReplacementServer server, int port) {
        this.server = server;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // A client that upgrades from polling to websocket waits for its pending poll to return;
        // a ping each second answers that poll when the upgrade's no-op missed it.
        config.setPingInterval(1000);
        io = new SocketIOServer(config);
        io.addConnectListener(client -> {
            // "3" and "3.0" both register consultant 3; a missing or unreadable astro_id (e.g.
            // "abc") leaves the socket unclassified until it sends a user event.
            Integer astro = num(client.getHandshakeData().getSingleUrlParam("astro_id"));
            if (astro != null) {
                consultantOf.put(client.getSessionId(), astro);
                join(consultants, astro, client);
            }
        });
        io.addDisconnectListener(client -> {
            UUID id = client.getSessionId();
            consultantOf.remove(id);
            // A session can sit in several sets at once (its user's and each room it joined), so
            // every map is swept; emptied sets stay behind as keys.
            consultants.values().forEach(s -> s.remove(id));
            users.values().forEach(s -> s.remove(id));
            rooms.values().forEach(s -> s.remove(id));
        });
        on("initiate_chat", this::initiate);
        on("cancel_chat_initiate", this::cancel);
        on("chat_accept", (c, m) -> answer(c, m, true));
        on("chat_reject", (c, m) -> answer(c, m, false));
        on("new_message", this::message);
        on("end_chat", this::endChat);
        // Given a handler that does nothing, so this event of the app has no effect.
        on("add user", (c, m) -> { });
        io.start();
    }

    int port() { return port; }

    void stop() { io.stop(); }

    /** Tells the consultant (and any other socket of the room) that the room has ended. */
    void ended(Room rm) {
        // No socket is excluded, so every socket of the consultant, of the user and of the room
        // gets end_chat. The server calls this while holding its lock, and send never calls back
        // into the server.
        send(parties(rm, null), "end_chat", Map.of("room_id", rm.id));
    }

    @SuppressWarnings("unchecked")
    private void on(String event, BiConsumer<SocketIOClient, Map<String, Object>> handler) {
        // Decoding to Object.class accepts any payload, but only a JSON object arrives as a Map
        // and reaches the handler; arrays, strings and missing payloads are dropped silently, and
        // the ack is never used.
        io.addEventListener(event, Object.class, (client, data, ack) -> {
            if (data instanceof Map<?, ?> map) handler.accept(client, (Map<String, Object>) map);
        });
    }

    private void initiate(SocketIOClient c, Map<String, Object> m) {
        // user_id is read from the nested user object through str, so 1001 or 1001.0 both match
        // the server's text id "1001".
        String user = m.get("user") instanceof Map<?, ?> u ? str(u.get("user_id")) : null;
        Integer astro = num(m.get("astro_id")), room = num(m.get("room_id"));
        // isRequest also lapses a request older than two minutes, so a late initiate_chat is
        // logged and dropped.
        if (user == null || astro == null || room == null || !server.isRequest(room, user, astro)) {
            System.out.println("[socket] initiate_chat without a waiting request: " + m);
            return;
        }
        // The initiating socket is recorded for the user and the room before forwarding, so the
        // consultant's later chat_accept, chat_reject or end_chat can reach it.
        join(users, user, c);
        join(rooms, room, c);
        // The payload goes on unchanged; with no socket of that consultant connected, get gives
        // null and send does nothing.
        send(consultants.get(astro), "initiate_chat", m);
    }

    private void cancel(SocketIOClient c, Map<String, Object> m) {
        String user = str(m.get("user_id"));
        Integer astro = num(m.get("astro_id"));
        // Only a socket that has already spoken for this user may withdraw; any other sender is
        // ignored without a log line.
        if (user == null || astro == null || !users.getOrDefault(user, Set.of()).contains(c.getSessionId())) return;
        // Every waiting request of this user with this consultant is cancelled, and the consultant
        // is told even when none was waiting.
        server.withdraw(user, astro);
        send(consultants.get(astro), "cancel_chat_initiate", m);
    }

    private void answer(SocketIOClient c, Map<String, Object> m, boolean accept) {
        // The consultant is known only from the handshake, so an answer from a socket without
        // astro_id gives null and is logged as having no waiting request.
        Integer astro = consultantOf.get(c.getSessionId());
        String user = str(m.get("user_id"));
        // When room_id is absent (num gives null), the server picks this pair's newest room and
        // answers only if that room is still waiting.
        Room rm = astro == null || user == null ? null : server.answer(astro, user, num(m.get("room_id")), accept);
        if (rm == null) {
            System.out.println("[socket] " + (accept ? "chat_accept" : "chat_reject") + " with no waiting request: " + m);
            return;
        }
        // A copy of the consultant's payload, so extra fields pass through, with user_id, room_id
        // and astro_id overwritten by the checked values.
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("user_id", user);
        out.put("room_id", rm.id);
        out.put("astro_id", astro);
        if (accept) {
            // An absent or non-numeric time becomes the whole minutes the balance buys, e.g.
            // balance 47 at rate 10 gives floor(47 / 10) = 4.
            if (!(m.get("time") instanceof Number)) out.put("time", server.affordableMinutes(rm));
            join(rooms, rm.id, c);
        }
        // Goes only to sockets recorded under users for this user; if none has spoken yet, get
        // gives null and nothing is sent.
        send(users.get(user), accept ? "chat_accept" : "chat_reject", out);
    }

    private void message(SocketIOClient c, Map<String, Object> m) {
        Integer roomId = num(m.get("room_id"));
        Room rm = roomId == null ? null : server.roomOrNull(roomId);
        // Unknown room numbers and payloads without a readable room_id are dropped without a log
        // line.
        if (rm == null) return;
        Integer astro = consultantOf.get(c.getSessionId());
        String sender = str(m.get("user"));
        // A consultant socket may write only in its own consultant's room; any other socket passes
        // when its user field equals the room's user id, e.g. "1001" for room user "1001", while
        // "1002" is dropped.
        if (astro != null ? astro != rm.astroId : !rm.userId.equals(sender)) return;
        // The user side is always "user". On the consultant side, an absent type or "user" becomes
        // "astrologer", and any other text, e.g. "admin", is kept.
        String type = astro == null ? "user" : m.get("user_type") == null || "user".equals(str(m.get("user_type")))
            ? "astrologer" : str(m.get("user_type"));
        if (astro != null && sender == null) sender = String.valueOf(astro);
        // A numeric time_user is kept; otherwise the server clock in milliseconds is used.
        long time = m.get("time_user") instanceof Number n ? n.longValue() : System.currentTimeMillis();
        String body = m.get("body") == null ? "" : str(m.get("body"));
        JsonObject stored = server.addMessage(rm, body, type, sender, time);
        // addMessage refuses a room that is not active (still requested, or already ended), and
        // then nothing is joined or sent.
        if (stored == null) return;
        // Joining only after the message is stored lets a socket that speaks in an active room,
        // such as a reconnected user, receive later render_message and end_chat events.
        join(rooms, rm.id, c);
        if (astro == null) join(users, rm.userId, c);
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("body", body);
        out.put("room_id", String.valueOf(rm.id));
        out.put("user", sender);
        out.put("user_type", type);
        out.put("time_user", time);
        out.put("created", stored.get("created").getAsString());
        // The sender is included, so its own message comes back as render_message carrying the
        // stored created time.
        send(parties(rm, null), "render_message", out);
    }

    private void endChat(SocketIOClient c, Map<String, Object> m) {
        Integer roomId = num(m.get("room_id"));
        Room rm = roomId == null ? null : server.roomOrNull(roomId);
        if (rm == null) return;
        Integer astro = consultantOf.get(c.getSessionId());
        UUID id = c.getSessionId();
        // A consultant must be the room's own. Any other socket must already be in the room's set
        // or the user's set; naming the user, as new_message accepts, is not enough here.
        boolean party = astro != null ? astro == rm.astroId
            : rooms.getOrDefault(rm.id, Set.of()).contains(id) || users.getOrDefault(rm.userId, Set.of()).contains(id);
        if (!party) return;
        // A waiting room becomes cancelled and an active one ended; a room already finished is
        // left as it is, yet the other side is still sent end_chat.
        server.end(rm);
        // The sender is left out, since it already knows the chat ended.
        send(parties(rm, id), "end_chat", Map.of("room_id", rm.id));
    }

    /** The consultant's sockets, the user's sockets and the sockets that spoke in the room, less one. */
    private Set<UUID> parties(Room rm, UUID except) {
        // The LinkedHashSet merges a socket found in several sets, so it gets the event once;
        // consultant sockets come first.
        Set<UUID> all = new LinkedHashSet<>();
        all.addAll(consultants.getOrDefault(rm.astroId, Set.of()));
        all.addAll(users.getOrDefault(rm.userId, Set.of()));
        all.addAll(rooms.getOrDefault(rm.id, Set.of()));
        if (except != null) all.remove(except);
        return all;
    }

    private void send(Collection<UUID> to, String event, Object payload) {
        if (to == null) return;
        for (UUID id : to) {
            // getClient gives null for a session that is no longer connected, and that id is
            // skipped.
            SocketIOClient client = io.getClient(id);
            if (client != null) client.sendEvent(event, payload);
        }
    }

    private static <K> void join(Map<K, Set<UUID>> map, K key, SocketIOClient c) {
        // Concurrent key sets, because these sets are changed by socket events and by the
        // disconnect listener, and are read by ended, which runs on the server's HTTP threads.
        map.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(c.getSessionId());
    }

    private static String str(Object o) {
        if (o == null) return null;
        // A whole number becomes integer text: 1001.0 gives "1001", while 2.5 stays "2.5". Other
        // values use toString.
        if (o instanceof Number n && n.doubleValue() == Math.rint(n.doubleValue())) return String.valueOf(n.longValue());
        return o.toString();
    }

    private static Integer num(Object o) {
        try {
            // Reads the text of any value: "3", 3.0 and " 3 " all give 3, "3.9" gives 3 by
            // truncation, and "abc" gives null.
            return o == null ? null : (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
