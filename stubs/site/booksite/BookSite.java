/*
 * Stand-in for the novel sites that book sources point at: one small local site on 127.0.0.1 (the
 * JDK's HttpServer). Each data file SITE.txt (folder -Dbooksite.data, default stubs/data) is the
 * site /SITE/: a line "=name|author" starts a book, each "title|text" line after it is a chapter.
 * Pages: search?key=K (the books whose name holds K), book/B, toc/B, chapter/B/C.
 * Start: java -Dbooksite.port=8123 stubs/site/booksite/BookSite.java (no port: a free one).
 */
package booksite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves each request by rereading the site's data file, grouping its lines into books (the first
 * entry of each is the name and author, the rest are chapters), and rendering the page the path's
 * second part asks for. Book and chapter numbers in the path index straight into that list. A
 * missing file, bad number or unknown book becomes a 404 with an empty body.
 */
public class BookSite {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            try {
                body = page(exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
            } catch (RuntimeException | IOException e) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.getInteger("booksite.port", 0)).getAddress().getPort();
        System.out.println("Book site: http://127.0.0.1:" + port + "/SITE/");
    }

    private static String page(URI uri) throws IOException {
        String[] path = uri.getPath().split("/");
        List<List<String[]>> books = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(System.getProperty("booksite.data", "stubs/data"), path[1] + ".txt"))) {
            if (line.startsWith("=")) books.add(new ArrayList<>());
            books.get(books.size() - 1).add(line.replaceFirst("^=", "").split("\\|", -1));
        }
        List<String[]> book = path.length > 3 ? books.get(Integer.parseInt(path[3])) : null;
        StringBuilder html = new StringBuilder("<html><body>");
        switch (path[2]) {
            case "search":
                String key = URLDecoder.decode(uri.getRawQuery().substring("key=".length()), StandardCharsets.UTF_8);
                for (int b = 0; b < books.size(); b++) {
                    String[] info = books.get(b).get(0);
                    if (info[0].contains(key)) html.append(String.format(
                            "<div class=book><a class=name href=book/%d>%s</a> <span class=author>%s</span></div>", b, info[0], info[1]));
                }
                break;
            case "book":
                html.append(String.format("<h1>%s</h1><a class=toc href=../toc/%s>目录</a>", book.get(0)[0], path[3]));
                break;
            case "toc":
                for (int c = 1; c < book.size(); c++) {
                    html.append(String.format("<li><a href=../chapter/%s/%d>%s</a></li>", path[3], c, book.get(c)[0]));
                }
                break;
            case "chapter":
                html.append("<div id=content>").append(book.get(Integer.parseInt(path[4]))[1]).append("</div>");
        }
        return html.append("</body></html>").toString();
    }
}
