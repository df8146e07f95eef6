package feedback;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the feedback server the suggestion form sends to, which can't be had here: a small
 * HTTP server on this machine that takes the form's request to /submit_suggestion_by_device.php
 * and records each suggestion (its query fields) in {@link #suggestions} and on standard output.
 * The main screen sends to it when the default preference "suggestion_server" holds its address,
 * e.g. http://127.0.0.1:8080. Run alone: java -cp target/classes feedback.SuggestionServer 8080
 */
public class SuggestionServer {
	public final List<Map<String, String>> suggestions = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public SuggestionServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/submit_suggestion_by_device.php", exchange -> {
			Map<String, String> fields = new LinkedHashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] nameAndValue = pair.split("=", 2);
				fields.put(URLDecoder.decode(nameAndValue[0], "UTF-8"),
						nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], "UTF-8") : "");
			}
			suggestions.add(fields);
			System.out.println("suggestion received: " + fields);
			byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("listening on " + new SuggestionServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress());
	}
}
