// Stand-in content server: the JSON its rules read and write (objects as maps, arrays as lists, numbers and
// literals kept as they were written).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

	/** a number, true, false or null, as written */
	private static final class Literal {
		final String text;

		Literal(String text) {
			this.text = text;
		}
	}

	private final String text;
	private int at;

	Json(String text) {
		this.text = text;
	}

	/** the value the text holds */
	Object value() {
		skip();
		char c = text.charAt(at);
		if (c == '{') {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			at++;
			while (skip() != '}') {
				String key = string();
				skip();
				at++; // ':'
				map.put(key, value());
				if (skip() == ',') {
					at++;
				}
			}
			at++;
			return map;
		}
		if (c == '[') {
			List<Object> list = new ArrayList<Object>();
			at++;
			while (skip() != ']') {
				list.add(value());
				if (skip() == ',') {
					at++;
				}
			}
			at++;
			return list;
		}
		if (c == '"') {
			return string();
		}
		int start = at;
		while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) {
			at++;
		}
		return new Literal(text.substring(start, at));
	}

	private char skip() {
		while (Character.isWhitespace(text.charAt(at))) {
			at++;
		}
		return text.charAt(at);
	}

	private String string() {
		StringBuilder s = new StringBuilder();
		for (at++; text.charAt(at) != '"'; at++) {
			char c = text.charAt(at);
			if (c == '\\') {
				c = text.charAt(++at);
				if (c == 'u') {
					c = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
					at += 4;
				} else {
					c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
				}
			}
			s.append(c);
		}
		at++;
		return s.toString();
	}

	/** a number, true, false or null written as text */
	static Object literal(String text) {
		return new Literal(text);
	}

	/** a string's text, a number's or literal's as written */
	static String text(Object value) {
		return value instanceof Literal ? ((Literal) value).text : String.valueOf(value);
	}

	static String write(Object value) {
		StringBuilder json = new StringBuilder();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				json.append(json.length() > 0 ? "," : "").append(quote(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
			}
			return "{" + json + "}";
		}
		if (value instanceof List) {
			for (Object e : (List<?>) value) {
				json.append(json.length() > 0 ? "," : "").append(write(e));
			}
			return "[" + json + "]";
		}
		return value instanceof String ? quote((String) value) : text(value);
	}

	static String quote(String s) {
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
}
