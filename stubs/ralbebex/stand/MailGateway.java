package ralbebex.stand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the e-mail gateway the MIDlet's e-mail screen calls (application property
 * Mail-Gateway). An HTTP server on localhost that appends each request's path and query, as sent,
 * one line per request, to a log file and answers 200. Settings: system properties
 * tekyeh.mail.port (default 8025; 0 picks a free port) and tekyeh.mail.log (default
 * target/mail-gateway.log).
 */
public final class MailGateway {

    private MailGateway() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.getInteger("tekyeh.mail.port", 8025).intValue(),
                new File(System.getProperty("tekyeh.mail.log", "target/mail-gateway.log")));
        System.out.println("Mail gateway at http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on the port (0: a free one) and returns it; its address tells the port. */
    public static HttpServer start(int port, final File log) throws IOException {
        if (log.getParentFile() != null) {
            log.getParentFile().mkdirs();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String line = exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query) + "\n";
                synchronized (MailGateway.class) {
                    OutputStream out = new FileOutputStream(log, true);
                    try {
                        out.write(line.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                }
                byte[] body = "OK".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream response = exchange.getResponseBody();
                response.write(body);
                response.close();
            }
        });
        server.start();
        return server;
    }
}
