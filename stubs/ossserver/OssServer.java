// Replacement of the Aliyun OSS server for runs and tests on this machine (the real one can't be
// reached here). The real OSS SDK talks to it over HTTP: each PUT /bucket/key stores the body as
// the file root/bucket/key and answers 200 with an ETag (MD5 of the body) and x-oss-request-id.
// A bucket is a folder under root: PUT into a bucket whose folder is missing answers 404
// NoSuchBucket as OSS does. Only PUT is served.
// By hand: java -cp target/classes ossserver.OssServer 8765 /tmp/oss  (then mkdir /tmp/oss/<bucket>)
package ossserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.UUID;

public class OssServer {
    private static HttpServer server;

    public static synchronized void start(int port, final File root) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, root);
            } catch (Exception e) {
                answer(exchange, 500, "InternalError", e.toString(), null);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange, File root) throws Exception {
        String path = exchange.getRequestURI().getPath();          // /bucket/key
        String[] parts = path.length() > 1 ? path.substring(1).split("/", 2) : new String[0];
        // Unlike OSS, this checks no Authorization signature and no Content-MD5 header, so any
        // well-formed PUT into an existing bucket is stored.
        if (!"PUT".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "MethodNotAllowed", "Only PUT of an object is served.", null);
        } else if (parts.length < 2 || parts[0].isEmpty() || parts[1].isEmpty() || (path + "/").matches(".*/\\.{1,2}/.*")) {
            answer(exchange, 400, "InvalidObjectName", "The object name is not valid.", null);
        } else if (!new File(root, parts[0]).isDirectory()) {
            answer(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.", parts[0]);
        } else {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            File file = new File(new File(root, parts[0]), parts[1]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body);
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                md5.append(String.format("%02X", b));
            }
            exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            answer(exchange, 200, null, null, null);
        }
    }

    // 200 with no body, or an OSS-style XML error
    private static void answer(HttpExchange exchange, int status, String code, String message, String bucket)
            throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        if (code == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n"
                + "  <Message>" + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n"
                + "  <HostId>127.0.0.1</HostId>\n"
                + (bucket != null ? "  <BucketName>" + bucket + "</BucketName>\n" : "")
                + "</Error>\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, xml.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(xml);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File root = new File(args.length > 1 ? args[1] : "oss");
        root.mkdirs();
        start(port, root);
        System.out.println("OSS replacement on http://127.0.0.1:" + port + ", buckets are the folders of " + root.getAbsolutePath());
    }
}
