/*
 * Stand-in for the game's app server, which is not to be had here. On loopback it answers
 * get_userinfo_by_token: a user for each token (the same user for the same token), an error status
 * when no token is given. Init's urlGetUser points at getUrlGetUser().
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {
	private final HttpServer mServer;
	private final Map<String, String> mUserIds = new HashMap<String, String>();

	public AppServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/api.php", this::handle);
		mServer.start();
	}

	public String getUrlGetUser() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api.php?type=get_userinfo_by_token&token=";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		byte[] body = answer(query.get("type"), query.get("token")).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject answer(String type, String token) {
		try {
			if (!"get_userinfo_by_token".equals(type)) {
				return new JSONObject().put("status", "error").put("error", "unknown type");
			}
			if (token == null || token.isEmpty()) {
				return new JSONObject().put("status", "error").put("error", "token is required");
			}
			String id = mUserIds.get(token);
			if (id == null) {
				id = String.valueOf(100001 + mUserIds.size());
				mUserIds.put(token, id);
			}
			JSONObject user = new JSONObject().put("id", id).put("name", "player" + id);
			return new JSONObject().put("status", "ok").put("data", user);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
