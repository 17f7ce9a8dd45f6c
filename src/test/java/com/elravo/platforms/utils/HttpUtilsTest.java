/*
 * Checks HttpUtils against a JDK HttpServer on the loopback address. For each request, the
 * server's handler appends three entries in order to seen: the method with the raw path, the three
 * headers joined by "; ", and the body. It then answers with the UTF-8 bytes of "答". Tests read
 * seen by index, so this order is what they rely on.
 */
package com.elravo.platforms.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	private HttpServer server;
	/**
	 * The handler runs on the server's thread while the test reads on its own, hence the
	 * synchronized list.
	 */
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
		// its default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The raw path keeps escapes as sent, so "%20" stays visible rather than being decoded
			// back to a space.
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath());
			seen.add(exchange.getRequestHeaders().getFirst("Content-Type") + "; " + exchange.getRequestHeaders().getFirst("Charset")
					+ "; " + exchange.getRequestHeaders().getFirst("User-Agent"));
			seen.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A non-ASCII reply of three UTF-8 bytes shows whether the caller decodes the body as
			// UTF-8.
			byte[] body = "答".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The address is read back from the started server to learn the port it was given.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once instead of waiting for exchanges to finish.
		server.stop(0);
	}

	@Test
	public void getAsksForTheUrlWithItsSpacesEscaped() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The path carries a raw space, which get must send as "%20".
		HttpResponse response = HttpUtils.get(context, base + "/user info");
		assertEquals("答", EntityUtils.toString(response.getEntity(), "UTF-8"));
		assertEquals("GET /user%20info", seen.get(0));
	}

	@Test
	public void postSendsTheFormAsUtf8() throws Exception {
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("name", "拉面"));
		form.add(new BasicNameValuePair("count", "2"));
		// The reply is not read here; only what the server recorded is checked.
		HttpUtils.post(RuntimeEnvironment.getApplication(), base + "/order", form);
		assertEquals("POST /order", seen.get(0));
		// The three headers are joined in the handler's order: Content-Type, then Charset, then
		// User-Agent.
		assertEquals("application/x-www-form-urlencoded; UTF-8; Qhopensdk-HttpUtils", seen.get(1));
		// Each value is percent-encoded from its UTF-8 bytes, so the two characters become six
		// escapes. The pairs are joined with "&" in list order.
		assertEquals("name=%E6%8B%89%E9%9D%A2&count=2", seen.get(2));
	}
}
