/*
 * Serves the news feed, comments, article content and article pages from an in-memory list that is
 * read again from articles.json on each start, instead of calling the live news hosts. Because of
 * this, articles added through publish last only until start is called again. The comment counts,
 * the "hot" flag and the image lists are all derived from that local data rather than supplied by
 * the live service.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news sources of the entertainment section: at ic.snssdk.com the stream list
 * (/2/article/v15/stream/: the newest `count` articles of `category`, only those newer than
 * `min_behot_time` when it is given, oldest first) and the comments of a group (/2/article/v3/all_comments/);
 * at a0.pstatp.com the article content (/2/article/content/6/1/ID/), the article page (/aID/) and
 * the images (/img/NAME from stubs.data/news/img). Articles come from stubs.data/news/articles.json;
 * times are counted back from the server's start ("minutes" before it). publish() adds a newer
 * article.
 */
public final class NewsServer implements HttpHandler {

    static final String PSTATP = "http://a0.pstatp.com";

    /** One article of the data file. */
    static final class Article {
        String group_id, category, title, source;
        String[] images, text;
        List<Comment> comments;
        int minutes;
        long behot;
    }

    static final class Comment {
        String user, avatar, text;
        int minutes;
    }

    private static NewsServer instance;
    private final List<Article> articles;
    private final File images;
    private final long start = System.currentTimeMillis() / 1000;

    private NewsServer(List<Article> articles, File images) {
        this.articles = articles;
        this.images = images;
    }

    /** Starts the stand-in network and serves the news with the data loaded afresh. */
    public static synchronized NewsServer start() throws Exception {
        StubServers.start();
        File dir = StubServers.data("news");
        String json = new String(Files.readAllBytes(new File(dir, "articles.json").toPath()), "UTF-8");
        List<Article> articles = new Gson().fromJson(json, new TypeToken<List<Article>>() { }.getType());
        instance = new NewsServer(Collections.synchronizedList(articles), new File(dir, "img"));
        for (Article a : articles) {
            a.behot = instance.start - 60L * a.minutes;
        }
        StubServers.route("ic.snssdk.com", instance);
        StubServers.route("a0.pstatp.com", instance);
        return instance;
    }

    /** Adds an article to a category, newer than every other; returns its group id. */
    public static String publish(String category, String title) {
        Article a = new Article();
        a.group_id = String.valueOf(69000 + instance.articles.size());
        a.category = category;
        a.title = title;
        a.source = "快讯";
        a.images = new String[0];
        a.text = new String[] {title + "。"};
        a.comments = new ArrayList<Comment>();
        a.behot = System.currentTimeMillis() / 1000;
        instance.articles.add(a);
        return a.group_id;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> q = StubServers.params(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/img/")) {
            File png = new File(images, path.substring(5));
            if (png.isFile() && png.getParentFile().equals(images)) {
                StubServers.send(exchange, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png",
                        Files.readAllBytes(png.toPath()));
            } else {
                StubServers.send(exchange, 404, "text/plain", "no image " + path);
            }
            return;
        }
        Object answer = null;
        if (path.equals("/2/article/v15/stream/")) {
            answer = stream(q.get("category"), q.containsKey("count") ? Integer.parseInt(q.get("count")) : 20,
                    q.containsKey("min_behot_time") ? Long.parseLong(q.get("min_behot_time")) : 0);
        } else if (path.equals("/2/article/v3/all_comments/")) {
            Article a = find(q.get("group_id"));
            answer = a == null ? null : comments(a);
        } else if (path.matches("/2/article/content/6/1/[^/]+/")) {
            Article a = find(path.split("/")[6]);
            answer = a == null ? null : content(a);
        } else if (path.matches("/a[^/]+/")) {
            Article a = find(path.substring(2, path.length() - 1));
            if (a != null) {
                StubServers.send(exchange, 200, "text/html; charset=utf-8", html(a));
                return;
            }
        }
        if (answer == null) {
            StubServers.send(exchange, 404, "application/json", "{\"message\":\"error\"}");
        } else {
            StubServers.send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer));
        }
    }

    private Article find(String id) {
        synchronized (articles) {
            for (Article a : articles) {
                if (a.group_id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> url(String image) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("url", PSTATP + "/img/" + image);
        m.put("width", 120);
        m.put("height", 90);
        return m;
    }

    private Map<String, Object> stream(String category, int count, long minBehot) {
        List<Article> found = new ArrayList<Article>();
        synchronized (articles) {
            for (Article a : articles) {
                if (a.category.equals(category) && a.behot > minBehot) {
                    found.add(a);
                }
            }
        }
        Collections.sort(found, new Comparator<Article>() {
            @Override
            public int compare(Article x, Article y) {
                return Long.compare(y.behot, x.behot);
            }
        });
        found = new ArrayList<Article>(found.subList(0, Math.min(count, found.size())));
        Collections.reverse(found);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (Article a : found) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            String page = PSTATP + "/a" + a.group_id + "/";
            m.put("group_id", a.group_id);
            m.put("title", a.title);
            m.put("abstract", a.text[0]);
            m.put("tag", a.category);
            m.put("source", a.source);
            m.put("url", page);
            m.put("display_url", page);
            m.put("share_url", page);
            m.put("article_url", page);
            m.put("publish_time", a.behot);
            m.put("behot_time", a.behot);
            m.put("hot", a.comments.size() > 1 ? 1 : 0);
            m.put("comment_count", a.comments.size());
            m.put("has_image", a.images.length > 0);
            // two or more pictures are all listed (a row shows up to three), one picture shows beside
            // the title
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; a.images.length >= 2 && i < a.images.length; i++) {
                list.add(url(a.images[i]));
            }
            m.put("image_list", list);
            m.put("middle_image", a.images.length > 0 ? url(a.images[0]) : new LinkedHashMap<String, Object>());
            data.add(m);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("message", "success");
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> comments(Article a) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Comment c : a.comments) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("user_name", c.user);
            m.put("create_time", start - 60L * c.minutes);
            m.put("text", c.text);
            m.put("user_profile_image_url", PSTATP + "/img/" + c.avatar);
            list.add(m);
        }
        Map<String, Object> hot = new LinkedHashMap<String, Object>();
        hot.put("comments", list);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("hot_comments", hot);
        data.put("total_number", list.size());
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("message", "success");
        reply.put("data", data);
        return reply;
    }

    private static String html(Article a) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>")
                .append(a.title).append("</h1><p>").append(a.source).append("</p>");
        for (String p : a.text) {
            html.append("<p>").append(p).append("</p>");
        }
        for (String image : a.images) {
            html.append("<p><img src=\"").append(PSTATP).append("/img/").append(image).append("\"/></p>");
        }
        return html.append("</body></html>").toString();
    }

    private static Map<String, Object> content(Article a) {
        List<Object> images = new ArrayList<Object>();
        for (String image : a.images) {
            images.add(url(image));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("group_id", a.group_id);
        data.put("content", html(a));
        data.put("image_detail", images);
        data.put("thumb_image", images);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("message", "success");
        reply.put("data", data);
        return reply;
    }
}
