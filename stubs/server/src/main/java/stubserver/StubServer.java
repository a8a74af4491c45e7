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
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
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
 * Answers from the data folder, by the request's path (without the leading /) and its parameters (the query's,
 * a POST's form, the members of the json object that the live API sends in the form field lv_c, and the parameters
 * of an address with a query in the parameter url, whose token, the viewer's, is taken out of it: a post's address
 * is the same for every viewer; an address in url that is URL-encoded counts as the address itself):
 * <ul>
 * <li>path.name=value.json in the folder, for the first parameter of the request that has one (in the value, a
 * leading server address is dropped and each character other than a letter, digit, '.', '-' or '_' is written
 * '_'): that file, or before it path.name=value.other=value2.json for a later parameter other (a page of a
 * category, say); else path.json: that file; with ${server} replaced by this server's address, ${posted:list path}
 * by the forms posted so far for that list path (see below), as an array, and ${posted,:list path} by those forms
 * newest first, each followed by a comma (to stand before a list's own rows), each (in both) as its row template,
 * list path.row.name=value.json for one of its field values, else list path.row.json (with ${field} by the form's
 * fields replaced), when there is one; ${posted:list path|field} and ${posted,:list path|field} hold
 * only the forms whose field has the value of the request's parameter of that name, with |field=value those whose
 * field has that value (or one of comma-separated values; several such conditions: |a|b=1); ${count:list path|field}
 * by the number of those forms, ${count+N:...} by N more (N may itself be a ${count...}), ${count+N-a*b:...} by N
 * less the sum over those forms of field a times field b, or of field a alone with -a (a balance less the prices
 * paid), ${count+N+a*b:...} by N more that sum (a host's charm from the gifts sent), ${count?:...} by true when
 * there is one, else false, ${count?a,b:...} by a when there is one, else b; a file that starts with
 * ${kept:list path|field} (an item kept, by its id or address; a registered user, by his name or token) is the
 * answer of the newest of those forms, its ${field} by the form's fields replaced (before the rest), and none (so not
 * found) when there is no such form;</li>
 * <li>name.png in the folder: that image;</li>
 * <li>name.zip where the folder holds a directory "name": that directory zipped (its files at the zip's root);</li>
 * <li>stores.properties pairs a post path with a list path: a request to the first keeps its form (with an "id", counted in its list, and kept_time, when it was kept as yyyy-MM-dd HH:mm; the id is
 * the body of the answer, or path.posted.json with ${id} and ${field} by the form's fields replaced (then its
 * ${count...} and ${server} as in a data file) when there is one;
 * path.name=value.posted.json for a form with that field value), the second answers the forms posted so far as the body array; a multipart form keeps
 * its fields, and of a file its text (gunzipped when gzip); a form that carries the token (as token or userId) or the
 * userId of a user of users.properties or of one registered in the run (his register answer) also keeps that user's
 * fields that it lacks, and each form the plain fields of its row template that it lacks (${server} by this server's
 * address); list path.json (an array of forms) holds the forms kept at the start;</li>
 * <li>searches.properties names, for a path, its word's parameter and the array of rows (a field path such as
 * body.items): of those rows the answer keeps the ones holding the word (one of its comma-separated words) in a text
 * (all of them without a word);</li>
 * <li>deletes.properties names, for a delete path, its list path, its parameter and the rows' field: a request to
 * the delete path takes the rows whose field has that value (one of a comma-separated list; every row without a
 * value) out of each array of the list path's answers from then on; a list path written path.name=value names
 * only the answers to requests with that parameter value; with further entries, field=value ..., the rows are not
 * taken out but given those values (a change path, such as a sign-in that marks its row); rules of one path are
 * separated by ';'; with the entry @order, the rows with the field are those the values name, in their order (a saved
 * order or selection); a rule whose list path is a stores.properties list acts on its kept forms at once (before a
 * post to the same path is kept): those whose field has the parameter's value (one of a comma-separated list; several
 * pairs a|b a|b: each) are taken out or given the values;</li>
 * <li>a POST to d3api2/user/login.groovy: its name and password checked against users.properties (name.password,
 * name.user = the user json), then against the forms kept for d3api2/user/register.groovy: the user json as the body
 * on a match (for a kept form, its register answer), head status 401 otherwise; a register of a name that either
 * holds is refused (head status 409, with a message) and not kept;</li>
 * <li>anything else: 404 with head status 404 (so also an item whose id the folder holds no file for).</li>
 * </ul>
 */
public class StubServer {

	public static final Path DEFAULT_DATA = Paths.get("stubs/server/data");
	private static final String LOGIN = "d3api2/user/login.groovy";
	private static final String REGISTER = "d3api2/user/register.groovy";
	// a ${count...} placeholder holding no ${ or }: the innermost first (see counted)
	private static final Pattern COUNT = Pattern.compile("\\$\\{count(\\+\\d+(?:[-+]([\\w*]+))?|\\?[^:$}]*)?:([^$}|]+)(?:\\|([^$}]+))?\\}");
	// a data file's start that makes it the answer of one kept form (see item)
	private static final Pattern KEPT = Pattern.compile("^\\$\\{kept:([^}|]+)(?:\\|([^}]+))?\\}");

	private final HttpServer server;
	private final Path data;
	// post path -> list path
	private final Map<String, String> stores = new HashMap<String, String>();
	// list path -> forms posted
	private final Map<String, List<Map<String, String>>> posted = new HashMap<String, List<Map<String, String>>>();
	// path -> [word's parameter, rows' field path]; delete path -> [list path, parameter, rows' field]
	private final Map<String, String[]> searches = new HashMap<String, String[]>();
	private final Map<String, List<String[]>> deletes = new HashMap<String, List<String[]>>();
	// list path -> its changes in order: [rows' field, values (comma-separated, "" for every row), field=value set ...]
	// (none set: the rows taken out)
	private final Map<String, List<String[]>> changes = new HashMap<String, List<String[]>>();
	// by list path, the last id given to a form kept in it
	private final Map<String, Integer> lastIds = new HashMap<String, Integer>();

	private StubServer(int port, Path data) throws IOException {
		this.data = data.toAbsolutePath().normalize();
		Properties pairs = properties("stores.properties");
		for (String path : pairs.stringPropertyNames()) {
			stores.put(path, pairs.getProperty(path));
			posted.put(pairs.getProperty(path), new ArrayList<Map<String, String>>());
		}
		// a list path's own file (list path.json, an array of forms): the forms kept at the start
		for (Map.Entry<String, List<Map<String, String>>> list : posted.entrySet()) {
			Path seed = data.resolve(list.getKey() + ".json");
			for (Object form : Files.isRegularFile(seed) ? (List<?>) new Json(Files.readString(seed)).value() : List.of()) {
				Map<String, String> fields = new LinkedHashMap<String, String>();
				((Map<?, ?>) form).forEach((k, v) -> fields.put((String) k, Json.text(v)));
				list.getValue().add(fields);
			}
		}
		Properties rules = properties("searches.properties");
		for (String path : rules.stringPropertyNames()) {
			searches.put(path, rules.getProperty(path).trim().split("\\s+"));
		}
		rules = properties("deletes.properties");
		for (String path : rules.stringPropertyNames()) {
			for (String rule : rules.getProperty(path).split(";")) {
				deletes.computeIfAbsent(path, k -> new ArrayList<String[]>()).add(rule.trim().split("\\s+"));
			}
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
		String server = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		Map<String, String> params = readForm(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(exchange.getRequestMethod())) {
			params.putAll(type != null && type.startsWith("multipart/form-data")
					? readParts(exchange.getRequestBody(), type.substring(type.indexOf("boundary=") + 9))
					: readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		// the live API's parameters, sent as one json object in the form field lv_c (live.engine.RequestSender)
		if (params.getOrDefault("lv_c", "").startsWith("{")) {
			((Map<?, ?>) new Json(params.get("lv_c")).value()).forEach((k, v) -> params.putIfAbsent((String) k, Json.text(v)));
		}
		// an address in the parameter url, URL-encoded or not, is the address (a news article's comments by its address as
		// the article asks); with a query (a post's: ...?blog_id=5001&token=...) its parameters count as parameters, and its
		// token (the viewer's) is no part of it
		if (params.getOrDefault("url", "").matches("\\w+%3A%2F%2F.*")) {
			params.put("url", URLDecoder.decode(params.get("url"), StandardCharsets.UTF_8));
		}
		String url = params.getOrDefault("url", "").replace("%3F", "?").replace("%26", "&").replace("%3D", "=");
		if (url.contains("?")) {
			readForm(url.substring(url.indexOf('?') + 1)).forEach(params::putIfAbsent);
			params.put("url", params.get("url").replaceAll("(&|%26)token(=|%3D)[^&%]*", ""));
		}
		Path file = data.resolve(path).normalize();
		// the answer's names: path and, for each parameter, path.name=value
		List<String> names = new ArrayList<String>(List.of(path));
		for (Map.Entry<String, String> param : params.entrySet()) {
			String value = param.getValue().startsWith(server) ? param.getValue().substring(server.length()) : param.getValue();
			names.add(path + "." + param.getKey() + "=" + value.replaceAll("[^\\p{L}\\p{N}._-]", "_"));
		}
		Path json = answerFile(file, names, ".json");
		Path dir = Paths.get(file.toString().replaceAll("\\.zip$", ""));
		String fileText;
		for (String[] rule : deletes.getOrDefault(path, new ArrayList<String[]>())) {
			if (posted.containsKey(rule[0])) {
				// kept forms: those whose fields (a|b) have the request's values of the parameters (a|b) taken out or changed
				String[] keys = rule[1].split("\\|"), fields = rule[2].split("\\|");
				posted.get(rule[0]).removeIf(form -> {
					boolean hit = true;
					for (int i = 0; i < fields.length; i++) {
						hit &= params.containsKey(keys[i]) && List.of(params.get(keys[i]).split(",")).contains(form.get(fields[i]));
					}
					for (int i = 3; hit && i < rule.length; i++) {
						form.put(rule[i].split("=", 2)[0], rule[i].split("=", 2)[1]);
					}
					return hit && rule.length == 3;
				});
				continue;
			}
			String[] change = Arrays.copyOfRange(rule, 1, rule.length);
			change[0] = rule[2];
			change[1] = params.getOrDefault(rule[1], "");
			changes.computeIfAbsent(rule[0], k -> new ArrayList<String[]>()).add(change);
		}
		if (REGISTER.equals(path) && (properties("users.properties").containsKey(params.get("name") + ".user") || !kept(stores.get(path), "name", params).isEmpty())) {
			send(exchange, 200, "application/json; charset=utf-8", failed(409, "用户名已被注册"));
		} else if (stores.containsKey(path)) {
			List<Map<String, String>> list = posted.get(stores.get(path));
			Map<String, String> form = params;
			form.put("id", String.valueOf(lastIds.merge(stores.get(path), 1, Integer::sum)));
			form.put("kept_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			for (Map.Entry<String, Object> field : userOf(form).entrySet()) {
				form.putIfAbsent(field.getKey(), Json.text(field.getValue()));
			}
			// and the plain fields of its row (of a row template) that it lacks
			((Map<?, ?>) new Json(row(stores.get(path), form)).value()).forEach((k, v) -> {
				if (!(v instanceof Map || v instanceof List)) {
					form.putIfAbsent((String) k, Json.text(v).replace("${server}", server));
				}
			});
			list.add(form);
			Path answer = answerFile(file, names, ".posted.json");
			String filled = Files.isRegularFile(answer) ? counted(fill(new String(Files.readAllBytes(answer), StandardCharsets.UTF_8), form, false), form).replace("${server}", server) : null;
			send(exchange, 200, "application/json; charset=utf-8", filled != null
					? filled.getBytes(StandardCharsets.UTF_8)
					: ok(form.get("id")));
		} else if (LOGIN.equals(path) && "POST".equals(exchange.getRequestMethod()) && Files.isRegularFile(data.resolve("users.properties"))) {
			send(exchange, 200, "application/json; charset=utf-8", login(params));
		} else if (posted.containsKey(path)) {
			send(exchange, 200, "application/json; charset=utf-8", select(path, names, params, new String(ok(Json.write(kept(path, null, params))), StandardCharsets.UTF_8)));
		} else if (file.startsWith(data) && json.startsWith(data) && Files.isRegularFile(json) && (fileText = answer(json, params)) != null) {
			String text = fileText;
			// ${posted:list path}, ${posted,:list path}, with |field: the forms posted so far to that list's post path
			Matcher m = Pattern.compile("\\$\\{posted(,?):([^}|]+)(?:\\|([^}]+))?\\}").matcher(text);
			StringBuffer filled = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(filled, Matcher.quoteReplacement(postedJson(m.group(2), !m.group(1).isEmpty(), m.group(3), params)));
			}
			text = counted(m.appendTail(filled).toString(), params);
			send(exchange, 200, "application/json; charset=utf-8", select(path, names, params, text.replace("${server}", server)));
		} else if (file.startsWith(data) && path.endsWith(".png") && Files.isRegularFile(file)) {
			send(exchange, 200, "image/png", Files.readAllBytes(file));
		} else if (file.startsWith(data) && path.endsWith(".zip") && Files.isDirectory(dir)) {
			send(exchange, 200, "application/zip", zip(dir));
		} else {
			send(exchange, 404, "application/json; charset=utf-8", failed(404, "not found: " + path));
		}
	}

	/**
	 * text with each ${count:list path|field}, ${count+N:...}, ${count+N-a*b:...}, ${count?:...} by how many kept forms
	 * match (N more, N itself may be a count; -a*b: N less the sum of their values of field a times field b (or of a
	 * alone), +a*b: N more that sum; ?: true or false, ?a,b: a or b), the innermost first
	 */
	private String counted(String text, Map<String, String> params) {
		for (Matcher c; (c = COUNT.matcher(text)).find(); ) {
			List<Map<String, String>> forms = kept(c.group(3), c.group(4), params);
			String[] any = c.group(1) == null || c.group(1).length() < 2 ? new String[] {"true", "false"} : c.group(1).substring(1).split(",");
			BigDecimal n = c.group(1) == null || c.group(1).startsWith("?") ? BigDecimal.ZERO : new BigDecimal(c.group(1).substring(1).split("[-+]")[0]);
			for (Map<String, String> form : forms) {
				BigDecimal each = BigDecimal.ONE;
				for (String field : c.group(2) == null ? new String[0] : c.group(2).split("\\*")) {
					each = each.multiply(new BigDecimal(form.get(field)));
				}
				n = n.add(c.group(2) == null || !c.group(1).contains("-") ? each : each.negate());
			}
			text = text.substring(0, c.start()) + (c.group(1) != null && c.group(1).startsWith("?") ? any[forms.isEmpty() ? 1 : 0]
					: n.stripTrailingZeros().toPlainString()) + text.substring(c.end());
		}
		return text;
	}

	/** name + suffix for the first of the request's names after path that the folder holds, else file + suffix */
	private Path answerFile(Path file, List<String> names, String suffix) {
		for (String name : names.subList(1, names.size())) {
			Path keyed = Paths.get(data.resolve(name) + suffix);
			if (keyed.normalize().startsWith(data) && Files.isRegularFile(keyed)) {
				// one keyed by a later parameter as well (path.name=value.other=value) comes first
				for (String other : names.subList(names.indexOf(name) + 1, names.size())) {
					Path both = Paths.get(data.resolve(name + other.substring(names.get(0).length())) + suffix);
					if (both.normalize().startsWith(data) && Files.isRegularFile(both)) {
						return both;
					}
				}
				return keyed;
			}
		}
		return Paths.get(file + suffix);
	}

	/**
	 * the answer text of path with the rows that its search leaves out taken out, and the changes made to it (to the
	 * list path that is one of its names) done
	 */
	private byte[] select(String path, List<String> names, Map<String, String> params, String text) {
		String[] search = searches.get(path);
		String word = search == null ? "" : params.getOrDefault(search[0], "").toLowerCase();
		List<String[]> done = new ArrayList<String[]>();
		for (String name : names) {
			done.addAll(changes.getOrDefault(name, new ArrayList<String[]>()));
		}
		if (word.isEmpty() && done.isEmpty()) {
			return text.getBytes(StandardCharsets.UTF_8);
		}
		Object answer = new Json(text).value();
		if (!word.isEmpty()) {
			Object rows = answer;
			for (String field : search[1].split("\\.")) {
				rows = rows instanceof Map ? ((Map<?, ?>) rows).get(field) : null;
			}
			if (rows instanceof List) {
				((List<?>) rows).removeIf(row -> Stream.of(word.split(",")).noneMatch(Json.write(row).toLowerCase()::contains));
			}
		}
		for (String[] change : done) {
			change(answer, change);
		}
		return Json.write(answer).getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * in every array under value, the rows whose field has one of the change's values (every row with the field for
	 * "") taken out, or given the change's field values
	 */
	@SuppressWarnings("unchecked")
	private static void change(Object value, String[] change) {
		List<String> values = List.of(change[1].split(","));
		if (value instanceof List && change.length == 3 && "@order".equals(change[2])) {
			// an order saved: of the rows with the field, those the values name, in their order
			List<Object> rows = (List<Object>) value;
			if (rows.stream().anyMatch(row -> row instanceof Map && ((Map<?, ?>) row).containsKey(change[0]))) {
				rows.removeIf(row -> !(row instanceof Map) || !values.contains(Json.text(((Map<?, ?>) row).get(change[0]))));
				rows.sort(Comparator.comparingInt(row -> values.indexOf(Json.text(((Map<?, ?>) row).get(change[0])))));
			}
		} else if (value instanceof List) {
			((List<Object>) value).removeIf(row -> {
				boolean hit = row instanceof Map && ((Map<?, ?>) row).containsKey(change[0])
						&& (values.contains("") || values.contains(Json.text(((Map<?, ?>) row).get(change[0]))));
				for (int i = 2; hit && i < change.length; i++) {
					Map<String, Object> fields = (Map<String, Object>) row;
					String[] set = change[i].split("=", 2);
					fields.put(set[0], fields.get(set[0]) instanceof String || !set[1].matches("-?[0-9.]+|true|false|null")
							? set[1] : Json.literal(set[1]));
				}
				return hit && change.length == 2;
			});
		}
		Iterable<?> children = value instanceof Map ? ((Map<?, ?>) value).values() : value instanceof List ? (List<?>) value : List.of();
		for (Object child : children) {
			change(child, change);
		}
	}

	/**
	 * the fields of the user of users.properties, or of one registered in the run (his register answer's), whose token
	 * the form's token or userId is, or whose userId its userId is (none for another)
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> userOf(Map<String, String> form) throws IOException {
		Properties users = properties("users.properties");
		List<Object> all = new ArrayList<Object>();
		for (String key : users.stringPropertyNames()) {
			all.add(key.endsWith(".user") ? new Json(users.getProperty(key)).value() : null);
		}
		for (Map<String, String> registered : kept(stores.get(REGISTER), null, form)) {
			all.add(((Map<?, ?>) new Json(registered(registered)).value()).get("body"));
		}
		for (Object user : all) {
			if (user instanceof Map && (List.of(String.valueOf(form.get("token")), String.valueOf(form.get("userId"))).contains(Json.text(((Map<?, ?>) user).get("token")))
					|| String.valueOf(form.get("userId")).equals(Json.text(((Map<?, ?>) user).get("userId"))))) {
				return (Map<String, Object>) user;
			}
		}
		return new HashMap<String, Object>();
	}

	/**
	 * json's text; for a data file that starts with ${kept:list path|field}, the rest filled with the fields of the
	 * newest of those forms (null when there is none)
	 */
	private String answer(Path json, Map<String, String> params) throws IOException {
		String text = Files.readString(json);
		Matcher m = KEPT.matcher(text);
		if (!m.lookingAt()) {
			return text;
		}
		List<Map<String, String>> forms = kept(m.group(1), m.group(2), params);
		return forms.isEmpty() ? null : fill(text.substring(m.end()), forms.get(forms.size() - 1), true);
	}

	/** a properties file of the data folder (empty when there is none) */
	private Properties properties(String name) throws IOException {
		Properties p = new Properties();
		if (Files.isRegularFile(data.resolve(name))) {
			try (Reader in = Files.newBufferedReader(data.resolve(name), StandardCharsets.UTF_8)) {
				p.load(in);
			}
		}
		return p;
	}

	/**
	 * the forms posted so far for list path (those whose field has the request's value of that parameter, or the
	 * value given as field=value), as a json array ([] for an unknown path); asRows: newest first, each followed by a comma, without the
	 * brackets
	 */
	private String postedJson(String listPath, boolean asRows, String fields, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map<String, String> form : kept(listPath, fields, params)) {
			if (asRows) {
				body.insert(0, row(listPath, form) + ",");
			} else {
				body.append(body.length() > 0 ? "," : "").append(row(listPath, form));
			}
		}
		return asRows ? body.toString() : "[" + body + "]";
	}

	/** form as a row of list path: list path.row.name=value.json for one of its field values, else list path.row.json, with its fields; else the form */
	private String row(String listPath, Map<String, String> form) throws IOException {
		List<String> names = new ArrayList<String>(List.of(listPath + ".row"));
		form.forEach((k, v) -> names.add(listPath + ".row." + k + "=" + v.replaceAll("[^\\p{L}\\p{N}._-]", "_")));
		Path template = answerFile(data.resolve(listPath + ".row"), names, ".json");
		return Files.isRegularFile(template) ? fill(Files.readString(template).trim(), form, true) : Json.write(form);
	}

	/** the forms kept for list path whose fields (a|b) have the request's values of the parameters of those names, or with field=value that value (or one of comma-separated values) */
	private List<Map<String, String>> kept(String listPath, String fields, Map<String, String> params) {
		List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
		for (Map<String, String> form : posted.getOrDefault(listPath, new ArrayList<Map<String, String>>())) {
			boolean kept = true;
			for (String field : fields == null ? new String[0] : fields.split("\\|")) {
				String[] match = field.split("=", 2);
				kept &= match.length > 1 ? List.of(match[1].split(",")).contains(String.valueOf(form.get(match[0])))
						: String.valueOf(form.get(match[0])).equals(params.get(field));
			}
			if (kept) {
				forms.add(form);
			}
		}
		return forms;
	}

	/** {"head":{"status":200,"msg":""},"body":body} */
	private static byte[] ok(String body) {
		return ("{\"head\":{\"status\":200,\"msg\":\"\"},\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8);
	}

	/** {"head":{"status":status,"msg":msg}} */
	private static byte[] failed(int status, String msg) {
		return ("{\"head\":{\"status\":" + status + ",\"msg\":" + Json.quote(msg) + "}}").getBytes(StandardCharsets.UTF_8);
	}

	/** the user of users.properties whose name and password the form names, or head status 401 */
	private byte[] login(Map<String, String> form) throws IOException {
		Properties users = properties("users.properties");
		String name = form.get("name");
		String password = users.getProperty(name + ".password");
		List<Map<String, String>> registered = kept(stores.get(REGISTER), "name|password", form);
		if (password == null && !registered.isEmpty()) {
			return registered(registered.get(0)).getBytes(StandardCharsets.UTF_8);
		}
		if (password == null || !password.equals(form.get("password"))) {
			return failed(401, "用户名或密码错误");
		}
		return ok(users.getProperty(name + ".user"));
	}

	/** the register answer of a registration's kept form (register.groovy.posted.json with its fields) */
	private String registered(Map<String, String> form) throws IOException {
		return fill(Files.readString(data.resolve(REGISTER + ".posted.json")), form, false);
	}

	private static Map<String, String> readForm(String text) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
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

	/** text with each ${field} of the form replaced by its value (as in a json string, escaped) */
	private static String fill(String text, Map<String, String> form, boolean escaped) {
		for (Map.Entry<String, String> field : form.entrySet()) {
			String value = escaped ? Json.quote(field.getValue()) : field.getValue();
			text = text.replace("${" + field.getKey() + "}", escaped ? value.substring(1, value.length() - 1) : value);
		}
		return text;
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
