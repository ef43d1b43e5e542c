/*
 * Starts a local JDK HTTP server whose /areas handler echoes the raw form body inside a JSON
 * string, then sends a NoHttp POST to it through NetWorkServer's queue. The listener records each
 * callback in the order it arrives. The test waits until the finish callback is recorded. It then
 * checks the callback order, that success came on the main looper's thread with code 200, and that
 * the echoed body carries the posted field. The server is stopped in a finally block, so a failed
 * assertion still releases the port.
 */
package com.mobile.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.renvoro.CloudTestSupport;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A form POST through the app's request queue reaches a local server; the answer comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkServerTest {

	@Test
	public void postAnswersListenerOnMainThread() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from getAddress() when the
		// URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/areas", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The form is inserted unescaped, so the reply stays valid JSON only while the form
			// holds no quote or backslash, as with luaType=2.
			byte[] body = ("{\"got\":\"" + form + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			// The exact length is declared before the body is written, and closing the stream ends
			// the exchange.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/areas";
			Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
			// On a POST this parameter travels in the form body, which the handler echoes as
			// luaType=2.
			request.add("luaType", 2);
			final List<String> calls = new ArrayList<>();
			// A one-element array lets the anonymous listener store the body, since locals it
			// captures must be effectively final.
			final String[] body = new String[1];
			// 7 is the what value passed back to each callback, which shows up in the recorded
			// entry "succeed 7".
			NetWorkServer.getInstance().add(7, request, new OnResponseListener<String>() {
				public void onStart(int what) {
					calls.add("start");
				}

				public void onSucceed(int what, Response<String> response) {
					// Success must be delivered on the main looper's thread, not on the queue's
					// worker thread.
					assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
					assertEquals(200, response.responseCode());
					body[0] = response.get();
					calls.add("succeed " + what);
				}

				public void onFailed(int what, Response<String> response) {
					calls.add("failed " + response.getException());
				}

				public void onFinish(int what) {
					calls.add("finish");
				}
			});
			// Polls until finish is recorded; a failed request also records finish, and the order
			// check below tells the two cases apart.
			CloudTestSupport.until(() -> calls.contains("finish"));
			// A failure would put a "failed ..." entry where "succeed 7" stands, so this fails
			// with the exception in view.
			assertEquals("[start, succeed 7, finish]", calls.toString());
			// The body itself is the assertion message, so a mismatch shows what the server
			// echoed.
			assertTrue(body[0], body[0].contains("luaType=2"));
		} finally {
			// stop(0) closes the server at once, without a grace period for exchanges still
			// running.
			server.stop(0);
		}
	}
}
