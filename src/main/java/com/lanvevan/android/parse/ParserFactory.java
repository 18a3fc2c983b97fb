package com.lanvevan.android.parse;

import com.lanvevan.android.tools.ykLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parsers by type:
 * 101 hands the reply to the DefaultJSONData given as arg (its result, or the object itself);
 * 102 fills the bean given as arg by setter name: key "error_code" -> setError_code, nested
 * objects into beans, arrays into X[] or List&lt;X&gt;, numbers and strings converted to the
 * setter's parameter type. Keys without a setter and JSON nulls are skipped.
 */
public class ParserFactory implements ParserFactoryInterface {
	public static final int TYPE_JSON_DATA = 101;
	public static final int TYPE_JSON_BEAN = 102;

	@Override
	public ParserInterface createParser(int type) {
		switch (type) {
		case TYPE_JSON_DATA:
			return new JSONDataParser();
		case TYPE_JSON_BEAN:
			return new JSONBeanParser();
		default:
			throw new IllegalArgumentException("no parser of type " + type);
		}
	}

	private static class JSONDataParser implements ParserInterface {
		@Override
		public Object parse(String response, Object arg) {
			if (!(arg instanceof DefaultJSONData)) {
				return null;
			}
			Object result = ((DefaultJSONData) arg).parse(response);
			return result != null ? result : arg;
		}
	}

	private static class JSONBeanParser implements ParserInterface {
		@Override
		public Object parse(String response, Object bean) {
			if (response == null || bean == null) {
				return null;
			}
			try {
				Object json = new JSONTokener(response.trim()).nextValue();
				if (!(json instanceof JSONObject)) {
					return null;
				}
				fill(bean, (JSONObject) json);
				return bean;
			} catch (JSONException e) {
				ykLog.e("parse", e.toString());
				return null;
			}
		}

		private static void fill(Object bean, JSONObject json) {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = json.opt(key);
				if (value == null || value == JSONObject.NULL || key.length() == 0) {
					continue;
				}
				String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
				for (Method m : setters(bean.getClass(), name)) {
					try {
						Object arg = convert(value, m.getParameterTypes()[0],
								m.getGenericParameterTypes()[0], bean);
						if (arg != null) {
							m.invoke(bean, arg);
							break;
						}
					} catch (Exception e) {
						ykLog.e("parse", key + ": " + e);
					}
				}
			}
		}

		/** One-argument methods of that name, the subclass's first, so overrides win. */
		private static List<Method> setters(Class<?> c, String name) {
			List<Method> list = new ArrayList<Method>();
			for (; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					if (m.getName().equals(name) && m.getParameterTypes().length == 1
							&& !m.isBridge() && !Modifier.isStatic(m.getModifiers())) {
						m.setAccessible(true);
						list.add(m);
					}
				}
			}
			return list;
		}

		/** The JSON value as type t, or null when it does not fit. */
		private static Object convert(Object v, Class<?> t, Type generic, Object outer)
				throws Exception {
			if (t.isInstance(v)) {
				return v;
			}
			if (t == String.class) {
				return String.valueOf(v);
			}
			if (t.isPrimitive() && t != boolean.class || Number.class.isAssignableFrom(t)) {
				Number n = v instanceof Number ? (Number) v : number(v);
				if (n == null) {
					return null;
				} else if (t == int.class || t == Integer.class) {
					return n.intValue();
				} else if (t == long.class || t == Long.class) {
					return n.longValue();
				} else if (t == double.class || t == Double.class) {
					return n.doubleValue();
				} else if (t == float.class || t == Float.class) {
					return n.floatValue();
				}
				return null;
			}
			if (t == boolean.class || t == Boolean.class) {
				if (v instanceof Boolean) {
					return v;
				}
				String s = String.valueOf(v).trim();
				return "true".equalsIgnoreCase(s) || "1".equals(s);
			}
			if (t.isArray()) {
				if (!(v instanceof JSONArray)) {
					return null;
				}
				JSONArray a = (JSONArray) v;
				Class<?> ct = t.getComponentType();
				Object array = Array.newInstance(ct, a.length());
				for (int i = 0; i < a.length(); i++) {
					Object item = a.isNull(i) ? null : convert(a.get(i), ct, ct, outer);
					if (item != null || !ct.isPrimitive()) {
						Array.set(array, i, item);
					}
				}
				return array;
			}
			if (List.class.isAssignableFrom(t)) {
				if (!(v instanceof JSONArray)) {
					return null;
				}
				Type et = Object.class;
				if (generic instanceof ParameterizedType) {
					et = ((ParameterizedType) generic).getActualTypeArguments()[0];
				}
				Class<?> ec = et instanceof Class ? (Class<?>) et : Object.class;
				JSONArray a = (JSONArray) v;
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < a.length(); i++) {
					list.add(a.isNull(i) ? null : convert(a.get(i), ec, et, outer));
				}
				return list;
			}
			if (v instanceof JSONObject && !t.isPrimitive() && !t.isInterface()) {
				Object nested = newBean(t, outer);
				fill(nested, (JSONObject) v);
				return nested;
			}
			return null;
		}

		/** A number written as a string; null for "". */
		private static Number number(Object v) {
			String s = String.valueOf(v).trim();
			if (s.length() == 0) {
				return null;
			}
			try {
				return Long.valueOf(s);
			} catch (NumberFormatException e) {
				return Double.valueOf(s);
			}
		}

		/**
		 * A nested bean: by its no-argument constructor, its (String) one (BaseBean's action
		 * code, given null) or, for an inner class, the outer bean.
		 */
		private static Object newBean(Class<?> t, Object outer) throws Exception {
			for (Constructor<?> c : t.getDeclaredConstructors()) {
				Class<?>[] p = c.getParameterTypes();
				c.setAccessible(true);
				if (p.length == 0) {
					return c.newInstance();
				}
				if (p.length == 1 && p[0].isInstance(outer) && t.getEnclosingClass() == p[0]) {
					return c.newInstance(outer);
				}
			}
			return t.getDeclaredConstructor(String.class).newInstance((String) null);
		}
	}
}
