// Stand-in for the image host, which can't be reached here: an HTTP server on 127.0.0.1 at a free
// port. POST /3/image stores the bytes that it gets and answers the JSON that ImageResponse reads,
// with a data.link from which GET serves the same bytes. Point the system property imgur.url at url().
package imagehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageHost {

    private final HttpServer server;
    private final List<byte[]> images = new CopyOnWriteArrayList<>();

    public ImageHost() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] answer = null;
                if (exchange.getRequestMethod().equals("POST") && path.equals("/3/image")) {
                    images.add(exchange.getRequestBody().readAllBytes());
                    answer = ("{\"data\":{\"id\":\"" + images.size() + "\",\"link\":\"" + url() + "/" + images.size()
                            + ".jpg\"},\"success\":true,\"status\":200}").getBytes("UTF-8");
                } else if (exchange.getRequestMethod().equals("GET") && path.matches("/\\d+\\.jpg")) {
                    int id = Integer.parseInt(path.substring(1, path.length() - 4));
                    answer = id >= 1 && id <= images.size() ? images.get(id - 1) : null;
                }
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
                if (answer != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(answer);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
