/*
 * Checks core rules under Robolectric: RequestClient posting a UTF-8 form to a local HTTP server
 * and throwing on an error status, the defaults of unset preferences, the mobile-number check in
 * UtilMedthod, and ExitApplication finishing activities. Each test drives the real class and
 * asserts on what it returns or leaves behind.
 */
package com.solvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.solvovex.http.RequestClient;
import com.solvovex.http.RequestClient.RequestMethod;
import com.solvovex.util.UtilMedthod;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import xrz.solvovex.GotoActivity;
import xrz.solvovex.SolvovexActivity;

/** The rules of the core classes that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void requestClientPostsAUtf8FormAndReadsTheReplyAndAnErrorReplyThrows() throws Exception {
        final String[] received = new String[2];
        // Port 0 lets the system pick a free port, read back through getAddress() when building
        // the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records the request's Content-Type and its body decoded as UTF-8, then
        // replies with the same JSON; only the /fail path gets status 500.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            received[1] = body.toString("UTF-8");
            byte[] reply = "{\"status\":1,\"message\":\"好\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            RequestClient request = new RequestClient(base + "/app");
            request.AddParam("action", "comment");
            request.AddParam("content", "好 & =");
            // A null value is sent as an empty field, shown by the trailing "thumb=" in the
            // expected body.
            request.AddParam("thumb", null);
            request.Execute(RequestMethod.POST);
            assertTrue(received[0].startsWith("application/x-www-form-urlencoded"));
            // URLEncoder turns the space into "+" and "&" and "=" into percent escapes, so the
            // value's own separators cannot split the form.
            assertEquals("action=comment&content=" + java.net.URLEncoder.encode("好 & =", "UTF-8") + "&thumb=", received[1]);
            // The second pair without its 8-character "content=" prefix decodes back to the
            // original text.
            assertEquals("好 & =", URLDecoder.decode(received[1].split("&")[1].substring(8), "UTF-8"));
            assertEquals("{\"status\":1,\"message\":\"好\"}", request.getResponse());

            try {
                // The server still sends the JSON body with the 500, so the throw depends on the
                // status alone.
                new RequestClient(base + "/fail").Execute(RequestMethod.POST);
                fail("a 500 reply must throw, so HttpInterfaces answers null");
            } catch (Exception expected) {
            }
        } finally {
            // stop(0) closes the server at once, without waiting for exchanges in progress.
            server.stop(0);
        }
    }

    @Test
    public void anAbsentBooleanPreferenceReadsTrueSoTheFirstRunGuideShows() {
        // Nothing is stored under this key yet, so the read yields true.
        assertTrue(CustomApplication.app.preferencesUtil.getValuesBoolean("isFirstIn"));
        CustomApplication.app.preferencesUtil.setValues("isFirstIn", false);
        assertFalse(CustomApplication.app.preferencesUtil.getValuesBoolean("isFirstIn"));
        // An unset string key returns the default passed in.
        assertEquals("", CustomApplication.app.preferencesUtil.getValue("USER_NAME", ""));
    }

    @Test
    public void theMobileNumberRule() {
        // Numbers starting with 13 and 19 are accepted.
        assertTrue(UtilMedthod.IsMobileNo("13800000000"));
        assertTrue(UtilMedthod.IsMobileNo("19912345678"));
        // Refused in turn: a wrong second digit, ten digits, twelve digits, a letter and the empty
        // string.
        for (String bad : new String[] {"12800000000", "1380000000", "138000000001", "1380000000a", ""}) {
            assertFalse(bad, UtilMedthod.IsMobileNo(bad));
        }
    }

    @Test
    public void exitFinishesEveryActivityTheBaseClassesTrack() {
        // setup() runs each activity through onCreate and onResume before exit is called.
        Activity one = Robolectric.buildActivity(GotoActivity.class).setup().get();
        Activity two = Robolectric.buildActivity(SolvovexActivity.class).setup().get();
        // One call must finish both activities, which are of different classes.
        ExitApplication.getInstance().exitAndFinishAllActivity();
        assertTrue(one.isFinishing());
        assertTrue(two.isFinishing());
    }
}
