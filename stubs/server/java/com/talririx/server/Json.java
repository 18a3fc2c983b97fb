/* Part of the server stand-in: writes replies as JSON (maps, lists, arrays, strings, numbers, booleans). */
package com.talririx.server;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

final class Json {

	private Json() {
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object reply) {
		return (Map<String, Object>) reply;
	}

	static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(value, sb);
		return sb.toString();
	}

	private static void write(Object value, StringBuilder sb) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				string(String.valueOf(e.getKey()), sb);
				sb.append(':');
				write(e.getValue(), sb);
			}
			sb.append('}');
		} else if (value instanceof Collection) {
			write(((Collection<?>) value).toArray(), sb);
		} else if (value.getClass().isArray()) {
			sb.append('[');
			for (int i = 0; i < Array.getLength(value); i++) {
				if (i > 0) {
					sb.append(',');
				}
				write(Array.get(value, i), sb);
			}
			sb.append(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			// A Double or Float that is NaN or infinite is written here as NaN or Infinity, which
			// JSON has no form for.
			sb.append(value);
		} else {
			string(value.toString(), sb);
		}
	}

	private static void string(String s, StringBuilder sb) {
		sb.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
	}
}
