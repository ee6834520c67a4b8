/*
 * Answers Baidu PCS structured-data, download and token-list requests from tables held in memory
 * and files on local disk, instead of from the cloud service. Unlike the real service, which keeps
 * stored records across sessions, every call to start reloads the tables from the JSON files in
 * stubs.data/pcs/tables. Any insert, update, delete, drop or alter made during a run is therefore
 * lost on the next start.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Baidu PCS structured data (https://pcs.baidu.com/rest/2.0/structure/data|table):
 * the record calls (select, listrecycle, insert, update, delete, restore, diff and the
 * by-condition forms) and the table calls (create, describe, alter, drop, list, restore) over
 * tables loaded from stubs.data/pcs/tables/NAME.json ({"column":{},"index":{},"records":[]}).
 * Tokens are the lines of stubs.data/pcs/tokens; any other token answers error 110. Also serves
 * the PCS file download (https://d.pcs.baidu.com/rest/2.0/pcs/file?method=download&path=...):
 * the token on line k belongs to the app folder /apps/dese (k=0) or /apps/deseK, whose files
 * are those under stubs.data/pcs/files; and the token list the app fetches
 * (http://forecast.example/app/list, text/plain {"tokenlist":[{"id":"k","access_token":...}]}).
 */
public final class PcsServer implements HttpHandler {

    static final String BAD_TOKEN = "Access token invalid or no longer valid";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final List<String> tokens = new ArrayList<String>();
    private final List<String> expired = new ArrayList<String>();
    private final List<String> failOnce = Collections.synchronizedList(new ArrayList<String>());
    private String lastToken;
    private File files;
    private long sequence;

    static final class Table {
        String name;
        long ctime;
        long mtime;
        boolean dropped;
        Map<String, Object> column = new LinkedHashMap<String, Object>();
        Map<String, Object> index = new LinkedHashMap<String, Object>();
        Map<String, Object> lastindex = new LinkedHashMap<String, Object>();
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> changes = new ArrayList<Map<String, Object>>();
    }

    private static PcsServer instance;

    /** Starts the stand-in network and serves PCS on it, with the data files loaded afresh. */
    public static synchronized PcsServer start() throws Exception {
        StubServers.start();
        instance = new PcsServer();
        instance.load(StubServers.data("pcs"));
        StubServers.route("pcs.baidu.com", instance);
        StubServers.route("d.pcs.baidu.com", instance);
        StubServers.route("forecast.example", instance);
        return instance;
    }

    /** Test hook: the token of the latest accepted request expires (the token list leaves it out); returns it. */
    public static synchronized String expireTokenInUse() {
        instance.expired.add(instance.lastToken);
        return instance.lastToken;
    }

    /** Test hook: the next download of the file named NAME answers "file does not exist". */
    public static synchronized void failNextDownload(String name) {
        instance.failOnce.add(name);
    }

    private void load(File dir) throws IOException {
        files = new File(dir, "files");
        File tokenFile = new File(dir, "tokens");
        if (tokenFile.exists()) {
            for (String line : Files.readAllLines(tokenFile.toPath())) {
                if (line.trim().length() > 0) {
                    tokens.add(line.trim());
                }
            }
        }
        File[] files = new File(dir, "tables").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().replaceAll("\\.json$", "");
            Map<String, Object> json = gson.fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"),
                    new TypeToken<Map<String, Object>>() { }.getType());
            Table table = newTable(name, (Map) json.get("column"), (Map) json.get("index"));
            for (Object record : (List) json.get("records")) {
                insert(table, (Map<String, Object>) record);
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServers.params(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = StubServers.params(new String(StubServers.read(exchange.getRequestBody()), "UTF-8"));
        String path = exchange.getRequestURI().getPath();
        long requestId = ++sequence;
        if (path.equals("/app/list")) {
            StringBuilder list = new StringBuilder();
            for (int k = 0; k < tokens.size(); k++) {
                if (!expired.contains(tokens.get(k))) {
                    list.append(list.length() == 0 ? "" : ",").append("{\"id\":\"").append(k)
                            .append("\",\"access_token\":\"").append(tokens.get(k)).append("\"}");
                }
            }
            StubServers.send(exchange, 200, "text/plain; charset=utf-8", "{\"tokenlist\":[" + list + "]}");
            return;
        }
        String token = query.get("access_token");
        // Accepts only the tokens listed line by line in the local tokens file, and never checks
        // them with Baidu's OAuth service. A token stops working only after expireTokenInUse marks
        // it, because nothing here expires tokens over time.
        if (!tokens.contains(token) || expired.contains(token)) {
            error(exchange, 401, 110, BAD_TOKEN, requestId);
            return;
        }
        lastToken = token;
        if (path.equals("/rest/2.0/pcs/file")) {
            download(exchange, token, query, requestId);
            return;
        }
        Map<String, Object> param = form.containsKey("param")
                ? (Map<String, Object>) gson.fromJson(form.get("param"), Map.class) : new HashMap<String, Object>();
        Object answer;
        synchronized (this) {
            try {
                if (path.endsWith("/structure/data")) {
                    answer = records(query.get("method"), "by-condition".equals(query.get("type")), param);
                } else if (path.endsWith("/structure/table")) {
                    answer = tables(query.get("method"), param);
                } else {
                    error(exchange, 404, 3, "Unsupported path " + path, requestId);
                    return;
                }
            } catch (PcsError e) {
                error(exchange, 400, e.code, e.getMessage(), requestId);
                return;
            }
        }
        ((Map<String, Object>) answer).put("request_id", requestId);
        StubServers.send(exchange, 200, "application/json", gson.toJson(answer));
    }

    private void error(HttpExchange exchange, int status, int code, String message, long requestId) throws IOException {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("error_code", code);
        body.put("error_msg", message);
        body.put("request_id", requestId);
        StubServers.send(exchange, status, "application/json", gson.toJson(body));
    }

    /** A file of the token's app folder: /apps/dese[k]/x is stubs.data/pcs/files/x. */
    private void download(HttpExchange exchange, String token, Map<String, String> query, long requestId)
            throws IOException {
        int k = tokens.indexOf(token);
        String root = "/apps/dese" + (k == 0 ? "" : String.valueOf(k)) + "/";
        String path = query.get("path");
        if (!"download".equals(query.get("method"))) {
            error(exchange, 400, 31023, "Unsupported method " + query.get("method"), requestId);
        } else if (path == null || !path.startsWith(root) || path.contains("..")) {
            error(exchange, 403, 31064, "file is not authorized", requestId);
        } else {
            File file = new File(files, path.substring(root.length()));
            if (!file.isFile() || failOnce.remove(file.getName())) {
                error(exchange, 404, 31066, "file does not exist", requestId);
            } else {
                StubServers.send(exchange, 200, path.endsWith(".gif") ? "image/gif" : "image/png",
                        Files.readAllBytes(file.toPath()));
            }
        }
    }

    static final class PcsError extends RuntimeException {
        final int code;

        PcsError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- records

    private Map<String, Object> records(String method, boolean byCondition, Map<String, Object> param) {
        Table table = table((String) param.get("table"), false);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if ("select".equals(method) || "listrecycle".equals(method)) {
            List<Map<String, Object>> found = select(table, "listrecycle".equals(method) ? 1 : 0,
                    (Map) param.get("condition"), (List) param.get("order_by"));
            int start = (int) number(param.get("start"), 0);
            int limit = (int) number(param.get("limit"), 100);
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            for (int i = start; i < found.size() && page.size() < limit; i++) {
                page.add(project(found.get(i), (List) param.get("projection")));
            }
            return recordSet(page, start, limit);
        }
        if ("diff".equals(method)) {
            return diff(table, (String) param.get("cursor"), (List) param.get("projection"));
        }
        if (byCondition) {
            List<Map<String, Object>> found = select(table, "restore".equals(method) ? 1 : 0,
                    (Map) param.get("condition"), null);
            for (Map<String, Object> record : found) {
                if ("delete".equals(method)) {
                    change(table, record, 1);
                } else if ("restore".equals(method)) {
                    change(table, record, 0);
                } else if ("update".equals(method)) {
                    act(record, (Map<String, Map<String, Object>>) param.get("action"));
                    change(table, record, 0);
                } else {
                    throw new PcsError(3, "Unsupported method " + method);
                }
            }
            answer.put("affected", found.size());
            return answer;
        }
        List<Map<String, Object>> done = new ArrayList<Map<String, Object>>();
        for (Object item : (List) param.get("records")) {
            Map<String, Object> given = (Map<String, Object>) item;
            if ("insert".equals(method)) {
                done.add(insert(table, new LinkedHashMap<String, Object>(given)));
                continue;
            }
            Map<String, Object> content = "update".equals(method) ? (Map<String, Object>) given.get("record") : given;
            Map<String, Object> record = byKey(table, String.valueOf(content.get("_key")));
            Object version = given.get("if-match");
            if (version != null && number(version, 0) != number(record.get("_mtime"), 0)) {
                throw new PcsError(31061, "Record version mismatch: " + content.get("_key"));
            }
            if ("delete".equals(method)) {
                if ("permanent".equals(param.get("op"))) {
                    table.records.remove(record);
                    record.put("_isdelete", 1);
                    log(table, record);
                } else {
                    change(table, record, 1);
                }
            } else if ("restore".equals(method)) {
                change(table, record, 0);
            } else if ("update".equals(method)) {
                if ("replace".equals(param.get("op"))) {
                    record.keySet().retainAll(java.util.Arrays.asList("_key", "_ctime", "_mtime", "_isdelete"));
                }
                for (Map.Entry<String, Object> e : content.entrySet()) {
                    if (!e.getKey().startsWith("_") && e.getValue() != null) {
                        record.put(e.getKey(), e.getValue());
                    }
                }
                change(table, record, 0);
            } else {
                throw new PcsError(3, "Unsupported method " + method);
            }
            done.add(record);
        }
        return recordSet(done, 0, done.size());
    }

    private Map<String, Object> recordSet(List<Map<String, Object>> records, int start, int limit) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("records", records);
        answer.put("count", records.size());
        answer.put("start", start);
        answer.put("limit", limit);
        return answer;
    }

    private Map<String, Object> insert(Table table, Map<String, Object> record) {
        long now = now();
        record.put("_key", Long.toHexString(now * 1000 + ++sequence));
        record.put("_ctime", now);
        record.put("_mtime", now);
        record.put("_isdelete", 0);
        table.records.add(record);
        log(table, record);
        return record;
    }

    private void change(Table table, Map<String, Object> record, int deleted) {
        record.put("_isdelete", deleted);
        record.put("_mtime", Math.max(now(), (long) number(record.get("_mtime"), 0) + 1));
        log(table, record);
    }

    private void log(Table table, Map<String, Object> record) {
        table.mtime = now();
        table.changes.add(new LinkedHashMap<String, Object>(record));
    }

    private Map<String, Object> byKey(Table table, String key) {
        for (Map<String, Object> record : table.records) {
            if (key.equals(record.get("_key"))) {
                return record;
            }
        }
        throw new PcsError(31062, "Record does not exist: " + key);
    }

    private List<Map<String, Object>> select(Table table, int deleted, Map condition, final List orderBy) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : table.records) {
            if (number(record.get("_isdelete"), 0) == deleted && (condition == null || matches(record, condition))) {
                found.add(record);
            }
        }
        if (orderBy != null && !orderBy.isEmpty()) {
            Collections.sort(found, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    for (Object item : orderBy) {
                        Map.Entry<String, Object> order = ((Map<String, Object>) item).entrySet().iterator().next();
                        int c = compareValues(a.get(order.getKey()), b.get(order.getKey()));
                        if (c != 0) {
                            return "desc".equals(order.getValue()) ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        return found;
    }

    private Map<String, Object> project(Map<String, Object> record, List projection) {
        if (projection == null) {
            return record;
        }
        Map<String, Object> projected = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : record.entrySet()) {
            if (e.getKey().startsWith("_") || projection.contains(e.getKey())) {
                projected.put(e.getKey(), e.getValue());
            }
        }
        return projected;
    }

    /** {"and"|"or": [conditions]} or {column: {operator: value}}. */
    boolean matches(Map<String, Object> record, Map condition) {
        Map.Entry entry = (Map.Entry) condition.entrySet().iterator().next();
        String key = (String) entry.getKey();
        if (entry.getValue() instanceof List && ("and".equals(key) || "or".equals(key))) {
            for (Object sub : (List) entry.getValue()) {
                boolean m = matches(record, (Map) sub);
                if ("and".equals(key) && !m) {
                    return false;
                }
                if ("or".equals(key) && m) {
                    return true;
                }
            }
            return "and".equals(key);
        }
        Map.Entry test = (Map.Entry) ((Map) entry.getValue()).entrySet().iterator().next();
        String op = (String) test.getKey();
        Object expected = test.getValue();
        Object value = record.get(key);
        if ("==".equals(op)) {
            return compareValues(value, expected) == 0;
        } else if ("!=".equals(op)) {
            return compareValues(value, expected) != 0;
        } else if (">".equals(op)) {
            return value != null && compareValues(value, expected) > 0;
        } else if (">=".equals(op)) {
            return value != null && compareValues(value, expected) >= 0;
        } else if ("<".equals(op)) {
            return value != null && compareValues(value, expected) < 0;
        } else if ("<=".equals(op)) {
            return value != null && compareValues(value, expected) <= 0;
        } else if ("in".equals(op) || "not in".equals(op)) {
            boolean in = false;
            for (Object candidate : (List) expected) {
                in |= compareValues(value, candidate) == 0;
            }
            return in == "in".equals(op);
        } else if ("contain".equals(op)) {
            return value != null && String.valueOf(value).contains(String.valueOf(expected));
        } else if ("like".equals(op) || "binary like".equals(op)) {
            String regex = String.valueOf(expected).replaceAll("([\\\\.\\[\\]{}()*+?^$|])", "\\\\$1")
                    .replace("%", ".*").replace("_", ".");
            return value != null && java.util.regex.Pattern.compile(regex,
                    "like".equals(op) ? java.util.regex.Pattern.CASE_INSENSITIVE : 0)
                    .matcher(String.valueOf(value)).matches();
        }
        throw new PcsError(31023, "Unknown condition operator " + op);
    }

    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private void act(Map<String, Object> record, Map<String, Map<String, Object>> action) {
        if (action == null) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> column : action.entrySet()) {
            Map.Entry<String, Object> op = column.getValue().entrySet().iterator().next();
            double current = number(record.get(column.getKey()), 0);
            if ("=".equals(op.getKey())) {
                record.put(column.getKey(), op.getValue());
            } else if ("+=".equals(op.getKey())) {
                record.put(column.getKey(), current + number(op.getValue(), 0));
            } else if ("-=".equals(op.getKey())) {
                record.put(column.getKey(), current - number(op.getValue(), 0));
            } else {
                throw new PcsError(31023, "Unknown action " + op.getKey());
            }
        }
    }

    private Map<String, Object> diff(Table table, String cursor, List projection) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        int from = 0;
        boolean reset = cursor == null || "null".equals(cursor);
        if (!reset) {
            from = Integer.parseInt(cursor);
            reset = from > table.changes.size();
        }
        List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
        for (int i = reset ? 0 : from; i < table.changes.size(); i++) {
            entries.add(project(table.changes.get(i), projection));
        }
        answer.put("table", table.name);
        answer.put("cursor", String.valueOf(table.changes.size()));
        answer.put("entries", entries);
        answer.put("has_more", false);
        answer.put("reset", reset);
        return answer;
    }

    // ---- tables

    private Map<String, Object> tables(String method, Map<String, Object> param) {
        String name = (String) param.get("table");
        if ("list".equals(method)) {
            List<Object> list = new ArrayList<Object>();
            for (Table table : tables.values()) {
                if (!table.dropped) {
                    list.add(describe(table));
                }
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("tables", list);
            return answer;
        }
        if ("create".equals(method)) {
            if (tables.containsKey(name)) {
                throw new PcsError(31601, "Table already exists: " + name);
            }
            return describe(newTable(name, (Map) param.get("column"), (Map) param.get("index")));
        }
        Table table = table(name, "restore".equals(method));
        if ("describe".equals(method)) {
            return describe(table);
        } else if ("alter".equals(method)) {
            table.lastindex = new LinkedHashMap<String, Object>(table.index);
            Map add = (Map) param.get("add_index");
            Map drop = (Map) param.get("drop_index");
            if (add != null) {
                table.index.putAll(add);
            }
            if (drop != null) {
                table.index.keySet().removeAll(drop.keySet());
            }
            table.mtime = now();
        } else if ("drop".equals(method)) {
            if ("permanent".equals(param.get("op"))) {
                tables.remove(name);
            }
            table.dropped = true;
        } else if ("restore".equals(method)) {
            table.dropped = false;
        } else {
            throw new PcsError(3, "Unsupported method " + method);
        }
        return describe(table);
    }

    private Table newTable(String name, Map column, Map index) {
        if (name == null || name.length() == 0) {
            throw new PcsError(31023, "Table name is empty");
        }
        Table table = new Table();
        table.name = name;
        table.ctime = table.mtime = now();
        if (column != null) {
            table.column.putAll(column);
        }
        if (index != null) {
            table.index.putAll(index);
        }
        tables.put(name, table);
        return table;
    }

    private Table table(String name, boolean dropped) {
        Table table = tables.get(name);
        if (table == null || table.dropped != dropped) {
            throw new PcsError(31602, "Table does not exist: " + name);
        }
        return table;
    }

    private Map<String, Object> describe(Table table) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("table", table.name);
        // Reports the fixed app_id 1, quota 0 and empty auth_code and cluster for every table,
        // whichever app or token made the request. The real service reports values that belong to
        // the calling app.
        answer.put("app_id", 1);
        answer.put("ctime", table.ctime);
        answer.put("mtime", table.mtime);
        answer.put("status", table.dropped ? 1 : 0);
        answer.put("subtablenum", 1);
        answer.put("quota", 0);
        answer.put("column", table.column);
        answer.put("index", table.index);
        answer.put("lastindex", table.lastindex);
        answer.put("auth_code", "");
        answer.put("cluster", "");
        return answer;
    }

    static double number(Object value, double otherwise) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? otherwise : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
