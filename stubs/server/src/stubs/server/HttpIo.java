/*
 * Part of the stand-in for the app's backend server, which can't be had (see ReplacementServer).
 * Reads one HTTP exchange into a Req (path, query, token header, form fields URL-decoded, multipart
 * parts) and writes a Reply back. JDK HttpServer only.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

/**
 * Turns one HttpExchange into a Req and one Reply back into a response; these are the two ends of
 * ReplacementServer.handle. read takes the path and query from the request URI, then the token
 * header, then the whole body. A URL-encoded or multipart body fills the same form map, and
 * uploaded files go to files. Handlers read fields through get, need and opt, and a Fail thrown
 * along the way becomes a JSON error with code as the HTTP status.
 */
final class HttpIo {
    private HttpIo() {}

    /** A failure answered as a non-200 code with {"status":0,"message":...}. */
    static final class Fail extends RuntimeException {
        /**
         * The HTTP status to answer with, e.g. 400 for a missing field or 401 without a session.
         */
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** An uploaded file part. */
    record Part(String filename, String contentType, byte[] data) {}

    /** A JSON or raw answer. */
    record Reply(int code, String contentType, byte[] body) {
        static Reply json(int code, JsonElement json) {
            return new Reply(code, "application/json; charset=utf-8",
                ReplacementServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    static final class Req {
        String method;
        /** The path without leading or doubled slashes, so "/user/api/x" and "user/api/x" match. */
        String path;
        String token;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();

        /** A form field, then a query parameter, or null. */
        String get(String key) {
            // The body wins: a key sent both in the query and in the form gives the form's value.
            String v = form.get(key);
            return v != null ? v : query.get(key);
        }

        /** A required field; a missing or blank one is a 400. */
        String need(String key) {
            String v = get(key);
            // Blank counts as missing, so "  " gives 400, and the value comes back trimmed, so " 5
            // " gives "5".
            if (v == null || v.isBlank()) throw new Fail(400, "Missing field: " + key);
            return v.trim();
        }

        String opt(String key) {
            String v = get(key);
            // Absent gives "", so callers test isEmpty rather than null.
            return v == null ? "" : v.trim();
        }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String uri = ex.getRequestURI().isAbsolute() ? ex.getRequestURI().getRawPath() : ex.getRequestURI().toString();
        int q = uri.indexOf('?');
        String rawPath = q < 0 ? uri : uri.substring(0, q);
        // '+' is escaped first because URLDecoder reads a plus as a space. Then runs of slashes
        // collapse and one leading and one trailing slash go, so "//user//api/x/" gives
        // "user/api/x".
        r.path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/+", "/").replaceAll("^/|/$", "");
        r.token = ex.getRequestHeaders().getFirst("token");
        if (q >= 0) parseUrlEncoded(uri.substring(q + 1), r.query);
        // The body is read in full even for GET or types that are not parsed, such as JSON, which
        // leave form empty.
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // With no content type or an empty body, only the query fields are available.
        if (type == null || body.length == 0) return r;
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (lower.startsWith("multipart/")) {
            // The boundary is taken with or without quotes, up to ';' or a quote, so
            // boundary="abc" and boundary=abc both give abc.
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), r);
        }
        return r;
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            // "a=1&&b=2" skips the empty piece; "flag" without '=' is stored as "flag" with value
            // "".
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated key keeps its last value: language[]=1&language[]=2 gives "2". A broken %
            // escape makes URLDecoder throw IllegalArgumentException, which handle answers with
            // 500.
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        // ISO-8859-1 turns each character into exactly one byte, so the byte search matches the
        // boundary as written.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" right after a delimiter marks the closing delimiter, so parsing stops there.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, blank, start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + blank.length);
            // A part with no following delimiter (a truncated body) ends parsing; parts read
            // before it stay.
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // The data stops two bytes before the next delimiter to drop the CRLF that precedes
            // it; Math.max keeps the range non-negative for a part with no content.
            byte[] data = Arrays.copyOfRange(body, headEnd + blank.length, Math.max(headEnd + blank.length, next - 2));
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            // A part with a filename goes to files (content type "" when absent), a part with only
            // a name goes to form as UTF-8 text, and a part without a name is dropped; a repeated
            // name keeps the last part.
            if (name != null && filename != null) {
                r.files.put(name, new Part(filename, ct.find() ? ct.group(1).trim() : "", data));
            } else if (name != null) {
                r.form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        // The value must be quoted and preceded by the start, ';' or whitespace, so looking up
        // name does not hit the "name" inside filename="a.jpg".
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        // A plain scan; -1 when the needle is longer than what remains from the start position.
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void write(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        // Length -1 tells HttpExchange there is no body; 0 would announce a chunked body of any
        // length.
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        if (reply.body().length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body());
            }
        }
    }
}
