package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's PHP backend (/mli_app/*.php), which can't be had: a small working
 * replacement that keeps accounts, insights, votes, karma and hearts, messages, push settings and
 * test purchases in memory and answers every endpoint from that state (see ../shared/backend.md).
 *
 * It routes by path whatever the host, and answers over TLS only, as the app calls it. The app
 * reaches it through the JVM's proxy settings: https.proxyHost/https.proxyPort name a small
 * CONNECT tunnel that pipes to its HTTPS server, whose certificate (every host name of the app's
 * URLs) is made with keytool under target/ and trusted through javax.net.ssl.trustStore.
 *
 * Run on its own with main(), or in-process with start().
 */
public class Backend implements HttpHandler {

    public static class Account {
        public int id;
        public String email, password, firstname, lastname, username = "", sex, lang, device;
        public String type = "standard";
        public int karma = 100, hearts = 1;
        public boolean push1 = true, push2 = true, push3 = true;
        public Insight insight;
    }

    public static class Insight {
        public int id, yes, no, votes;
        public Account owner;
        public String title, details, who, type, lang;
    }

    public static class Message {
        public int id;
        public Account from, to;
        public String text, date, status = "live";
        public boolean opened, like, dislike;
    }

    private static final int[] TEST_PRICES = {0, 20, 25, 30, 55, 50};
    private static Backend running;

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<Integer, Insight> insights = new LinkedHashMap<Integer, Insight>();
    private final Map<Integer, Message> messages = new LinkedHashMap<Integer, Message>();
    /** Insights and messages share one numbering, so a comment's id names the one it answers. */
    private int lastId = 0;
    private final Random random = new Random();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in: https tunnel on port " + port("https.proxyPort", 18443));
    }

    /** Starts the servers once; later calls return the running one. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend();
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", backend);
            https.start();
            tunnel(new ServerSocket(port("https.proxyPort", 18443), 50, loopback), https.getAddress().getPort());
            running = backend;
        }
        return running;
    }

    /** Forgets every account, insight and message. */
    public static synchronized void reset() throws Exception {
        Backend backend = start();
        synchronized (backend) {
            backend.accounts.clear();
            backend.insights.clear();
            backend.messages.clear();
        }
    }

    public static synchronized Account account(String email) throws Exception {
        return start().accounts.get(email.trim().toLowerCase());
    }

    private static int port(String property, int fallback) {
        return Integer.parseInt(System.getProperty(property, String.valueOf(fallback)));
    }

    private static SSLContext tls() throws Exception {
        File store = new File(System.getProperty("javax.net.ssl.trustStore", "target/backend.p12"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        if (!store.exists()) {
            store.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=apps.example", "-ext", "SAN=dns:apps.example,dns:backend.example,"
                    + "dns:apps.insightserver.example,dns:apps.backend.example,dns:apps.app-host.example,"
                    + "dns:apps.mli-server.example,dns:apps.mli-backend.example,dns:apps.lovesettings.example", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(password)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + store);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** Answers each CONNECT and then pipes the connection to the HTTPS server. */
    private static void tunnel(final ServerSocket proxy, final int httpsPort) {
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket client = proxy.accept();
                        InputStream in = client.getInputStream();
                        // the CONNECT request ends with an empty line
                        StringBuilder request = new StringBuilder();
                        for (int b; !request.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                            request.append((char) b);
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
                        pipe(client, server);
                        pipe(server, client);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "backend-tunnel");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void pipe(final Socket from, final Socket to) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    for (int n; (n = in.read(buffer)) >= 0; ) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (IOException ignored) {
                    // the other side closed
                } finally {
                    try {
                        from.close();
                        to.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "backend-pipe");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> in = parse(exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream stream = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) >= 0; ) {
            body.write(buffer, 0, n);
        }
        in.putAll(parse(new String(body.toByteArray(), StandardCharsets.UTF_8)));
        String reply;
        synchronized (this) {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), exchange.getRequestMethod(), in);
        }
        int status = reply == null ? 404 : 200;
        byte[] bytes = (reply == null ? "no such endpoint" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (bytes[0] == '{' ? "application/json" : "text/plain") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private String answer(String endpoint, String method, Map<String, String> in) {
        // the account is named by its email: "account" in a query, "email" in a form
        String email = value(in, "account").isEmpty() ? value(in, "email") : value(in, "account");
        Account me = accounts.get(email.toLowerCase());
        if (endpoint.equals("register.php")) {
            if (me != null) return "duplicated";
            Account account = new Account();
            account.id = ++lastId;
            account.email = email;
            account.password = value(in, "password");
            account.firstname = value(in, "firstname");
            account.lastname = value(in, "lastname");
            String sex = value(in, "sex").toLowerCase();
            account.sex = sex.length() < 2 ? sex : sex.substring(0, 2);
            account.lang = value(in, "lang");
            account.device = value(in, "device");
            accounts.put(account.email.toLowerCase(), account);
            return "success";
        }
        if (endpoint.equals("login.php")) {
            return me != null && me.password.equals(value(in, "password")) ? "success" : "failure";
        }
        if (endpoint.equals("forgot.php")) {
            return me != null ? "found" : "Email not registered";
        }
        if (endpoint.equals("fetch_user_info.php")) {
            return result(fields("id", me == null ? "" : me.id, "firstname", me == null ? "" : me.firstname,
                    "lastname", me == null ? "" : me.lastname, "email", me == null ? "" : me.email,
                    "username", me == null ? "" : me.username));
        }
        if (endpoint.equals("update_user_info.php")) {
            Account account = byId(value(in, "id"));
            if (account == null) return "not_found";
            String username = value(in, "username");
            for (Account other : accounts.values()) {
                if (other == account) continue;
                if (other.email.equalsIgnoreCase(email)) return "duplicated_email";
                if (!username.isEmpty() && other.username.equalsIgnoreCase(username)) return "duplicated_username";
            }
            accounts.remove(account.email.toLowerCase());
            account.firstname = value(in, "firstname");
            account.lastname = value(in, "lastname");
            account.email = email;
            account.username = username;
            accounts.put(email.toLowerCase(), account);
            return "success";
        }
        if (endpoint.equals("update_user_pwd.php")) {
            Account account = byId(value(in, "id"));
            if (account == null) return "not_found";
            if (!account.password.equals(value(in, "password"))) return "notmatch";
            account.password = value(in, "newpwd");
            return "success";
        }
        if (endpoint.equals("push_settings.php")) {
            if (method.equals("POST")) {
                Account account = byId(value(in, "id"));
                if (account == null) return "not_found";
                account.push1 = on(value(in, "push_1"));
                account.push2 = on(value(in, "push_2"));
                account.push3 = on(value(in, "push_3"));
                return "success";
            }
            return result(fields("push_for_new_insights", me != null && me.push1 ? "1" : "0",
                    "push_for_notifications", me != null && me.push2 ? "1" : "0",
                    "push_for_updates", me != null && me.push3 ? "1" : "0", "id", me == null ? "" : me.id));
        }
        if (endpoint.equals("fetch_messages.php")) {
            List<String> rows = new ArrayList<String>();
            for (Message message : messages.values()) {
                if (message.to == me) {
                    rows.add(fields("id", message.id, "from", message.from.username, "subject", message.text,
                            "date", message.date, "read", message.opened ? "opened" : "new"));
                }
            }
            Collections.reverse(rows);
            if (rows.isEmpty()) {
                rows.add(fields("id", 0, "from", "", "subject", "", "date", "", "read", ""));
            }
            return "{\"messages\":" + rows + "}";
        }
        if (me == null) return "not_found";
        Insight mine = me.insight;
        if (endpoint.equals("requests.php")) {
            if (me.hearts <= 0) return "no_hearts";
            if (mine != null) return "blocked";
            Insight insight = new Insight();
            insight.id = ++lastId;
            insight.owner = me;
            insight.title = value(in, "xtitle");
            insight.details = value(in, "xdetails");
            insight.who = value(in, "sex");
            insight.type = value(in, "itype").toLowerCase().startsWith("com") ? "inbox" : "vote";
            insight.lang = value(in, "lang");
            insights.put(insight.id, insight);
            me.insight = insight;
            me.hearts--;
            return "success";
        }
        if (endpoint.equals("fetch_request_info.php")) {
            return result(fields("id", mine == null ? "" : mine.id, "title", mine == null ? "" : mine.title,
                    "details", mine == null ? "" : mine.details, "customer_id", me.id,
                    "customer_username", me.username, "customer_sex", me.sex, "customer_karma", me.karma,
                    "customer_hearts", me.hearts, "customer_acc", me.type));
        }
        if (endpoint.equals("edit_request_info.php")) {
            if (mine == null) return "not_found";
            mine.title = value(in, "xtitle");
            mine.details = value(in, "xdetails");
            mine.who = value(in, "sex");
            return "success";
        }
        if (endpoint.equals("delete_insight.php")) {
            if (mine != null) insights.remove(mine.id);
            me.insight = null;
            return "success";
        }
        if (endpoint.equals("fetch_insight_info.php")) {
            return result(fields("id", mine == null ? "" : mine.id, "customer_id", me.id,
                    "customer_username", me.username, "customer_sex", me.sex, "customer_karma", me.karma,
                    "customer_hearts", me.hearts, "customer_acc", me.type,
                    "insight_title", mine == null ? "" : mine.title, "insight_yes", mine == null ? 0 : mine.yes,
                    "insight_no", mine == null ? 0 : mine.no, "insight_votes", mine == null ? 0 : mine.votes,
                    "insight_type", mine == null ? "" : mine.type));
        }
        if (endpoint.equals("random_insights.php")) {
            List<Insight> shown = new ArrayList<Insight>();
            for (Insight insight : insights.values()) {
                if (insight.owner != me && insight.owner.karma > 0
                        && (insight.who.equalsIgnoreCase("both") || insight.who.toLowerCase().startsWith(me.sex))) {
                    shown.add(insight);
                }
            }
            if (shown.size() > 1) {
                shown.remove(insights.get(number(value(in, "lastid"))));
            }
            if (shown.isEmpty()) {
                return result(fields("id", "", "title", "", "desc", "", "type", "", "username", "", "status", "empty",
                        "level", "", "account_type", "", "sex", "", "lang", ""));
            }
            Insight insight = shown.get(random.nextInt(shown.size()));
            Account owner = insight.owner;
            owner.karma--;
            return result(fields("id", insight.id, "title", insight.title, "desc", insight.details,
                    "type", insight.type, "username", owner.username, "status", "live",
                    "level", 1 + owner.karma / 100, "account_type", owner.type, "sex", owner.sex, "lang", insight.lang));
        }
        if (endpoint.equals("vote_insights.php")) {
            int id = number(value(in, "id"));
            String vote = value(in, "votebutton");
            if (value(in, "itype").equals("inbox")) {
                Insight insight = insights.get(id);
                Message answered = messages.get(id);
                if (insight == null && answered == null) return "not_found";
                Message message = new Message();
                message.id = ++lastId;
                message.from = me;
                message.to = insight != null ? insight.owner : answered.from;
                message.text = vote;
                message.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                messages.put(message.id, message);
            } else {
                Insight insight = insights.get(id);
                if (insight == null) return "not_found";
                if (vote.equals("yes")) insight.yes++;
                if (vote.equals("no")) insight.no++;
                insight.votes++;
            }
            me.karma += me.type.equals("platinum") ? 5 : me.type.equals("premium") ? 3 : 1;
            return "success";
        }
        if (endpoint.equals("purchases.php")) {
            int quiz = number(value(in, "quiznumber"));
            if (quiz < 1 || quiz >= TEST_PRICES.length) return "not_found";
            if (me.karma < TEST_PRICES[quiz]) return "no_karma";
            me.karma -= TEST_PRICES[quiz];
            return "success";
        }
        Message message = messages.get(number(value(in, endpoint.equals("loadmsg.php") ? "messageid" : "id")));
        if (message == null || message.to != me) {
            message = null;
        }
        if (endpoint.equals("loadmsg.php")) {
            if (message == null) {
                return result(fields("id", "", "message", "", "dateinfo", "", "status", "removed", "sender_id", "",
                        "sender_username", "", "sender_sex", "", "sender_lang", "", "like", "0", "dislike", "0"));
            }
            message.opened = true;
            Account sender = message.from;
            return result(fields("id", message.id, "message", message.text, "dateinfo", message.date,
                    "status", message.status, "sender_id", sender.id, "sender_username", sender.username,
                    "sender_sex", sender.sex, "sender_lang", sender.lang, "like", message.like ? "1" : "0",
                    "dislike", message.dislike ? "1" : "0"));
        }
        if (message == null) return "not_found";
        if (endpoint.equals("msgfeedback.php")) {
            message.like = value(in, "feedback").equals("like");
            message.dislike = value(in, "feedback").equals("dislike");
            return "success";
        }
        if (endpoint.equals("compliances.php")) {
            message.status = "reported";
            return "success";
        }
        return null;
    }

    private Account byId(String id) {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.id).equals(id)) return account;
        }
        return null;
    }

    private static String value(Map<String, String> in, String key) {
        String value = in.get(key);
        return value == null ? "" : value.trim();
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** yes / si mean on, no means off. */
    private static boolean on(String radio) {
        return !radio.equalsIgnoreCase("no");
    }

    private static String result(String row) {
        return "{\"result\":[" + row + "]}";
    }

    /**
     * One JSON object from alternating names and values; every value is a string, and characters
     * outside ASCII are escaped, since the app strips them from the raw reply.
     */
    private static String fields(Object... pairs) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(Object value) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') quoted.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) quoted.append(String.format("\\u%04x", (int) c));
            else quoted.append(c);
        }
        return quoted.append('"').toString();
    }
}
