// Stand-in content server for the app: answers its requests from the data folder and keeps what it posts.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers from the data folder, by the request's path (without the leading /, query ignored):
 * <ul>
 * <li>path.json in the folder: that file, with ${server} replaced by this server's address and ${posted:list path}
 * by the forms posted so far for that list path (see below), as an array;</li>
 * <li>name.png in the folder: that image;</li>
 * <li>name.zip where the folder holds a directory "name": that directory zipped (its files at the zip's root);</li>
 * <li>stores.properties pairs a post path with a list path: a POST to the first keeps its form (with an "id",
 * the body of the answer, or path.posted.json with ${id} and ${field} by the form's fields replaced when there is one), the second answers the forms posted so far as the body array; a multipart form keeps
 * its fields, and of a file its text (gunzipped when gzip);</li>
 * <li>a POST to d3api2/user/login.groovy: its name and password checked against users.properties (name.password,
 * name.user = the user json): the user json as the body on a match, head status 401 otherwise;</li>
 * <li>anything else: 404 with head status 404.</li>
 * </ul>
 */
public class StubServer {

	public static final Path DEFAULT_DATA = Paths.get("stubs/server/data");
	private static final String LOGIN = "d3api2/user/login.groovy";

	private final HttpServer server;
	private final Path data;
	// post path -> list path
	private final Map<String, String> stores = new HashMap<String, String>();
	// list path -> forms posted
	private final Map<String, List<Map<String, String>>> posted = new HashMap<String, List<Map<String, String>>>();

	private StubServer(int port, Path data) throws IOException {
		this.data = data.toAbsolutePath().normalize();
		Properties pairs = new Properties();
		try (Reader in = Files.newBufferedReader(this.data.resolve("stores.properties"), StandardCharsets.UTF_8)) {
			pairs.load(in);
		}
		for (String path : pairs.stringPropertyNames()) {
			stores.put(path, pairs.getProperty(path));
			posted.put(pairs.getProperty(path), new ArrayList<Map<String, String>>());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StubServer start(int port) throws IOException {
		return start(port, DEFAULT_DATA);
	}

	public static StubServer start(int port, Path data) throws IOException {
		return new StubServer(port, data);
	}

	/** the port it listens on (the one chosen when started on 0) */
	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** args: [port (8765)] [data folder (stubs/server/data)] */
	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
				args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
		System.out.println("Serving " + server.data + " on http://127.0.0.1:" + server.getPort() + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getProtocol());
		String path = exchange.getRequestURI().getPath().substring(1);
		Path file = data.resolve(path).normalize();
		Path json = Paths.get(file + ".json");
		Path dir = Paths.get(file.toString().replaceAll("\\.zip$", ""));
		if (stores.containsKey(path) && "POST".equals(exchange.getRequestMethod())) {
			List<Map<String, String>> list = posted.get(stores.get(path));
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> form = type != null && type.startsWith("multipart/form-data")
					? readParts(exchange.getRequestBody(), type.substring(type.indexOf("boundary=") + 9))
					: readForm(exchange.getRequestBody());
			form.put("id", String.valueOf(list.size() + 1));
			list.add(form);
			Path answer = Paths.get(file + ".posted.json");
			String filled = Files.isRegularFile(answer) ? new String(Files.readAllBytes(answer), StandardCharsets.UTF_8) : null;
			for (Map.Entry<String, String> field : form.entrySet()) {
				filled = filled == null ? null : filled.replace("${" + field.getKey() + "}", field.getValue());
			}
			send(exchange, 200, "application/json; charset=utf-8", filled != null
					? filled.getBytes(StandardCharsets.UTF_8)
					: ok(form.get("id")));
		} else if (LOGIN.equals(path) && "POST".equals(exchange.getRequestMethod()) && Files.isRegularFile(data.resolve("users.properties"))) {
			send(exchange, 200, "application/json; charset=utf-8", login(readForm(exchange.getRequestBody())));
		} else if (posted.containsKey(path)) {
			send(exchange, 200, "application/json; charset=utf-8", ok(postedJson(path)));
		} else if (file.startsWith(data) && Files.isRegularFile(json)) {
			String server = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			String text = new String(Files.readAllBytes(json), StandardCharsets.UTF_8);
			// ${posted:list path}: the forms posted so far to that list's post path, as an array
			Matcher m = Pattern.compile("\\$\\{posted:([^}]+)\\}").matcher(text);
			StringBuffer filled = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(filled, Matcher.quoteReplacement(postedJson(m.group(1))));
			}
			text = m.appendTail(filled).toString();
			send(exchange, 200, "application/json; charset=utf-8", text.replace("${server}", server).getBytes(StandardCharsets.UTF_8));
		} else if (file.startsWith(data) && path.endsWith(".png") && Files.isRegularFile(file)) {
			send(exchange, 200, "image/png", Files.readAllBytes(file));
		} else if (file.startsWith(data) && path.endsWith(".zip") && Files.isDirectory(dir)) {
			send(exchange, 200, "application/zip", zip(dir));
		} else {
			send(exchange, 404, "application/json; charset=utf-8",
					("{\"head\":{\"status\":404,\"msg\":" + quote("not found: " + path) + "}}").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** the forms posted so far for list path, as a json array ([] for an unknown path) */
	private String postedJson(String listPath) {
		StringBuilder body = new StringBuilder("[");
		for (Map<String, String> form : posted.getOrDefault(listPath, new ArrayList<Map<String, String>>())) {
			body.append(body.length() > 1 ? "," : "").append(toJson(form));
		}
		return body.append(']').toString();
	}

	/** {"head":{"status":200,"msg":""},"body":body} */
	private static byte[] ok(String body) {
		return ("{\"head\":{\"status\":200,\"msg\":\"\"},\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8);
	}

	/** the user of users.properties whose name and password the form names, or head status 401 */
	private byte[] login(Map<String, String> form) throws IOException {
		Properties users = new Properties();
		try (Reader in = Files.newBufferedReader(data.resolve("users.properties"), StandardCharsets.UTF_8)) {
			users.load(in);
		}
		String name = form.get("name");
		String password = users.getProperty(name + ".password");
		if (password == null || !password.equals(form.get("password"))) {
			return ("{\"head\":{\"status\":401,\"msg\":" + quote("用户名或密码错误") + "}}").getBytes(StandardCharsets.UTF_8);
		}
		return ok(users.getProperty(name + ".user"));
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** the parts of a multipart body: name = value, a file part's content as text (gunzipped when gzip) */
	private static Map<String, String> readParts(InputStream in, String boundary) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (end < 0 || !name.find()) {
				continue;
			}
			byte[] data = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (data.length > 1 && data[0] == (byte) 0x1f && data[1] == (byte) 0x8b) {
				data = new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes();
			}
			form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
		}
		return form;
	}

	private static String toJson(Map<String, String> form) {
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, String> e : form.entrySet()) {
			json.append(json.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
		}
		return json.append('}').toString();
	}

	private static String quote(String s) {
		StringBuilder q = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				q.append('\\').append(c);
			} else if (c < 0x20) {
				q.append(String.format("\\u%04x", (int) c));
			} else {
				q.append(c);
			}
		}
		return q.append('"').toString();
	}

	/** the files under dir, named relative to it */
	private static byte[] zip(Path dir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				out.putNextEntry(new ZipEntry(dir.relativize(file).toString().replace('\\', '/')));
				Files.copy(file, out);
				out.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
