// Stand-in for the analytics server that DatabaseUploadTask posts to: it takes each upload on
// this machine, prints its events (one JSON event a line) and answers OK.
// Start it with: java stubs/AnalyticsServer.java 8080
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class AnalyticsServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.print(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }
}
