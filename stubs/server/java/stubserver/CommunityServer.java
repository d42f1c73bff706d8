// Stand-in for the community backend, which can't be had here: a small HTTP server on 127.0.0.1
// that does the backend's work for every path the app calls, starting from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

import static fi.iki.elonen.NanoHTTPD.MIME_PLAINTEXT;
import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

/**
 * POST &lt;origin&gt;/community/&lt;path&gt; answers {"errorCode", "errorMsg", "data"}; GET
 * /community/img/&lt;name&gt; serves the photos kept; GET /estate/wo/app/statistics_index?emp_id=
 * serves an employee's statistics page.
 */
public class CommunityServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private final Backend backend = new Backend();
	private final Http http;

	private CommunityServer(int port) {
		http = new Http(port);
	}

	/** Starts the stand-in on 127.0.0.1:port. */
	public static CommunityServer start(int port) {
		CommunityServer server = new CommunityServer(port);
		try {
			server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return server;
	}

	public void stop() {
		http.stop();
	}

	/** Back to the seed state: data, passwords and tokens as in seed.json, photos received dropped. */
	public void reset() {
		backend.reset();
	}

	public static void main(String[] args) throws InterruptedException {
		CommunityServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Community server stand-in on http://127.0.0.1:" + server.http.getListeningPort());
		Thread.currentThread().join();
	}

	private class Http extends NanoHTTPD {
		Http(int port) {
			super("127.0.0.1", port);
		}

		@Override
		public Response serve(IHTTPSession session) {
			return answer(session, getListeningPort());
		}
	}

	private Response answer(NanoHTTPD.IHTTPSession session, int port) {
		String uri = session.getUri();
		String host = session.getHeaders().get("host");
		String origin = "http://" + (host != null ? host : "127.0.0.1:" + port);
		try {
			if (uri.startsWith("/community/img/")) {
				byte[] img = backend.image(uri.substring("/community/img/".length()));
				return img == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such image")
						: newFixedLengthResponse(Response.Status.OK, uri.endsWith(".png") ? "image/png" : "image/jpeg",
								new ByteArrayInputStream(img), img.length);
			}
			if (uri.equals("/estate/wo/app/statistics_index")) {
				List<String> id = session.getParameters().get("emp_id");
				String page = backend.statisticsPage(id == null ? "" : id.get(0));
				return page == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html; charset=UTF-8", "<html><body>未找到该员工</body></html>")
						: newFixedLengthResponse(Response.Status.OK, "text/html; charset=UTF-8", page);
			}
			if (uri.startsWith("/community/")) {
				return json(backend.handle(uri.substring("/community/".length()), new Req(session, origin)));
			}
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
		} catch (Backend.Fail f) {
			return json(error(f.code, f.getMessage()));
		} catch (Exception e) {
			return json(error("9999", "请求无法处理: " + e));
		}
	}

	private static JsonObject error(String code, String msg) {
		JsonObject a = new JsonObject();
		a.addProperty("errorCode", code);
		a.addProperty("errorMsg", msg);
		a.addProperty("data", "");
		return a;
	}

	private static Response json(JsonObject answer) {
		return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", GSON.toJson(answer));
	}
}
