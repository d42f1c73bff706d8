// Stand-in for the community backend, which can't be had here: reads one request as the app sends it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The fields of one request, in either of the app's two shapes: form field "params" holding JSON
 * {"data": {...business fields...}, timestamp, ..., token?, hash} (HttpEngine, RequestParamsUtil),
 * or plain form fields (RequestParamsBuilder). Photos come as a multipart part in
 * WidgetHelper.mergeStream's layout.
 */
class Req {
	final String origin;
	private final Map<String, String> form = new HashMap<String, String>();
	private final Map<String, byte[]> parts = new HashMap<String, byte[]>();
	private final Map<String, String> headers;
	private JsonObject params = new JsonObject();
	private JsonObject data = new JsonObject();

	Req(NanoHTTPD.IHTTPSession session, String origin) throws IOException, NanoHTTPD.ResponseException {
		this.origin = origin;
		this.headers = session.getHeaders();
		Map<String, String> files = new HashMap<String, String>();
		if (session.getMethod() == NanoHTTPD.Method.POST) {
			// loopj writes text parts as UTF-8 without naming a charset; NanoHTTPD would read US-ASCII.
			String type = headers.get("content-type");
			if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
				headers.put("content-type", type + "; charset=UTF-8");
			}
			session.parseBody(files);
		}
		for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
			if (!files.containsKey(e.getKey()) && !e.getValue().isEmpty()) {
				form.put(e.getKey(), e.getValue().get(0));
			}
		}
		for (Map.Entry<String, String> e : files.entrySet()) {
			parts.put(e.getKey(), Files.readAllBytes(Paths.get(e.getValue())));
		}
		String json = form.get("params");
		if (json != null && !json.trim().isEmpty()) {
			JsonElement p = JsonParser.parseString(json);
			if (!p.isJsonObject()) {
				throw new Backend.Fail("1001", "params不是JSON对象");
			}
			params = p.getAsJsonObject();
			JsonElement d = params.get("data");
			if (d != null && d.isJsonPrimitive()) {
				d = JsonParser.parseString(d.getAsString());
			}
			if (d != null && d.isJsonObject()) {
				data = d.getAsJsonObject();
			}
		}
	}

	/** A field from params.data first, then the plain form fields, then params' top level; "" if absent. */
	String get(String name) {
		String v = Backend.s(data, name);
		if (v.isEmpty() && form.containsKey(name)) {
			v = form.get(name);
		}
		if (v.isEmpty()) {
			v = Backend.s(params, name);
		}
		return v.trim();
	}

	/** Like get, but a missing or empty field is an error. */
	String need(String name) {
		String v = get(name);
		if (v.isEmpty()) {
			throw new Backend.Fail("1001", "缺少参数" + name);
		}
		return v;
	}

	/** The token as the app sends it: in params.data, a form field, params' top level or the header. */
	String token() {
		String t = get("token");
		return t.isEmpty() && headers.get("token") != null ? headers.get("token") : t;
	}

	/** The photos of a multipart part: int count, then int length and bytes for each (big-endian). */
	List<byte[]> photos(String part) {
		List<byte[]> list = new ArrayList<byte[]>();
		byte[] body = parts.get(part);
		if (body == null || body.length == 0) {
			return list;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
			int count = in.readInt();
			if (count < 0) {
				throw new IOException("count " + count);
			}
			for (int i = 0; i < count; i++) {
				int len = in.readInt();
				if (len < 0 || len > in.available()) {
					throw new IOException("length " + len);
				}
				byte[] img = new byte[len];
				in.readFully(img);
				list.add(img);
			}
		} catch (IOException e) {
			throw new Backend.Fail("1001", "图片数据不完整");
		}
		return list;
	}
}
