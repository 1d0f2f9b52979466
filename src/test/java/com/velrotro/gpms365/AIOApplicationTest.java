/*
 * Robolectric tests for the application class, its update check, push registration and language
 * setup, each run against a local HttpServer that setUp starts and tearDown stops. The test object
 * is itself the callback for AppVersionModel and for XUpdate's HTTP service. Each callback appends
 * a string to results, and the server appends each request body to requests, so a test triggers a
 * call and then polls one queue with a timeout. code and answer choose the server's next reply,
 * and check sets what callNewVersionCheck reports.
 */
package com.velrotro.gpms365;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.velrotro.gpms365.core.version.AppVersionUpdateService;
import com.velrotro.gpms365.model.AppVersionModel;
import com.velrotro.gpms365.service.HttpConfig;
import com.xuexiang.xaop.XAOP;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AIOApplicationTest implements AppVersionModel.Callback, IUpdateHttpService.Callback {
    /**
     * Port 1 on loopback, used where the tests expect the connection to be refused and a
     * ConnectException to reach onError.
     */
    private static final String CLOSED = "http://127.0.0.1:1";
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final AIOApplication app = (AIOApplication) RuntimeEnvironment.getApplication();
    private final XUpdate update = XUpdate.get();
    /**
     * volatile because the server's handler thread reads code and answer while the test thread
     * sets them.
     */
    private volatile int code = 200;
    private volatile String answer = "";
    private boolean check = true;
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes()));
            // The length is answer's char count, which equals its byte count only for ASCII. An
            // empty answer gives 0, which HttpServer treats as chunked, so the body ends when the
            // exchange closes.
            exchange.sendResponseHeaders(code, answer.length());
            exchange.getResponseBody().write(answer.getBytes());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    public boolean callNewVersionCheck() {
        return check;
    }

    public void onUpgrade(String apkUrl) {
        results.add("upgrade " + apkUrl);
    }

    public void onWebMaintenance() {
        results.add("maintenance");
    }

    public void onError(String errorCode) {
        results.add("error " + errorCode);
    }

    public void onError(Throwable error) {
        results.add("error " + error);
    }

    public void onSuccess(String response) {
        results.add(response);
    }

    /**
     * Polls every 10 ms up to 1000 times, about 10 seconds, then asserts once more so that a
     * timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void navigateTo(String domain) throws InterruptedException {
        code = 200;
        // The padding and newline check that HttpConfig trims the reply. If the domain already
        // equals the target, waitFor passes at once without waiting for this fetch.
        answer = " " + domain + "\n";
        HttpConfig.setNavigationUrl(url);
        waitFor(() -> HttpConfig.getApiDomain().equals(domain));
    }

    private static String version(String code, String version) {
        return "{\"code\":\"" + code + "\",\"data\":[{\"mobileOsType\":1,\"version\":\"" + version + "\",\"downloadUrl\":\"apk\"}]}";
    }

    /**
     * Returns the first result within 10 seconds, or null if none arrives.
     */
    private String check(int status, String body) throws InterruptedException {
        code = status;
        answer = body;
        AppVersionModel.checkoutAppVersion(this);
        return results.poll(10, SECONDS);
    }

    @Test
    public void appStartsFromItsManifest() {
        assertSame(app, AIOApplication.getInstance());
        assertEquals("com.velrotro.gpms365.jiliasia8com", app.getPackageName());
        // versionCode and appKey are the params the app registers with XUpdate at startup.
        assertEquals(1, update.params.get("versionCode"));
        assertEquals(app.getPackageName(), update.params.get("appKey"));
        assertNotNull(update.failureListener);
        assertTrue(update.httpService instanceof AppVersionUpdateService);
        assertSame(update.httpService, update.parser);
        assertEquals(15000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());
    }

    @Test
    public void deniedPermissionsShowAToast() {
        XAOP.getOnPermissionDeniedListener().onDenied(Arrays.asList("CAMERA", "READ_SMS"));
        assertEquals("deny require permission:CAMERA,READ_SMS", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void foregroundWhileAnActivityIsResumed() {
        // setup drives the activity through onResume, which makes the count 1; pause brings it
        // back to 0.
        var activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.isForeground());
        activity.pause();
        assertFalse(app.isForeground());
    }

    @Test
    public void appLanguageReturnsToTheStartupLocale() {
        var configuration = app.getResources().getConfiguration();
        configuration.setLocale(Locale.JAPAN);
        app.getResources().updateConfiguration(configuration, null);
        app.initAppLanguage();
        assertEquals(Locale.getDefault(), app.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void versionCheckWaitsForTheApiDomainAndAnswers() throws Exception {
        // An empty domain comes first, so the version check started next has no API domain yet and
        // is expected to wait until navigateTo gives it the server's url.
        navigateTo("");
        AppVersionModel.checkoutAppVersion(this);
        navigateTo(url);
        // Set only after navigation, because the same server answers both the navigation fetch and
        // the version check.
        answer = version("common.success", "1.1.1457");
        assertEquals("upgrade apk", results.poll(15, SECONDS));
        String current = version("common.success", "1.1.1458");
        // A body with version 1.1.1458 is expected back unchanged rather than as an upgrade.
        assertEquals(current, check(200, current));
        assertEquals("error common.fail", check(200, version("common.fail", "1.1.1457")));
        assertEquals("maintenance", check(503, ""));
        requests.clear();
        // With check false, no request may reach the server within a second.
        check = false;
        AppVersionModel.checkoutAppVersion(this);
        assertNull(requests.poll(1, SECONDS));
        check = true;
        navigateTo(CLOSED);
        assertTrue(check(200, "").startsWith("error java.net.ConnectException"));
    }

    @Test
    public void updateServicePostsTheParamsAndParsesTheAnswer() throws Exception {
        answer = "checked";
        update.httpService.asyncPost(url, update.params, this);
        assertEquals("checked", results.poll(10, SECONDS));
        // Form fields follow the insertion order of XUpdate's params map, which is a LinkedHashMap
        // in the stub.
        assertEquals("versionCode=1&appKey=com.velrotro.gpms365.jiliasia8com", requests.poll());
        update.httpService.asyncPost(CLOSED, update.params, this);
        assertTrue(results.poll(10, SECONDS).startsWith("error java.net.ConnectException"));
        var entity = update.parser.parseJson(version("common.success", "1.1.1457"));
        assertTrue(entity.hasUpdate);
        assertEquals("apk", entity.downloadUrl);
        assertThrows(Exception.class, () -> update.parser.parseJson(version("common.fail", "1.1.1457")));
    }

    @Test
    public void registerPushqPostsTheDevice() throws Exception {
        System.setProperty("pushq.register.url", url);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        answer = "registered";
        app.registerPushq("token-1", activity);
        assertTrue(requests.poll(10, SECONDS).matches(
                "(?=.*deviceToken=token-1)(?=.*deviceType=phone)(?=.*pushToken=.)(?=.*topics=jiliasia8comNews).*"));
        waitFor(() -> ShadowLog.getLogsForTag("AIOApplication").stream()
                .anyMatch(log -> log.msg.equals("send appDevice response: registered")));
        app.registerPushq("token-2", activity);
        assertTrue(requests.poll(10, SECONDS).contains("deviceToken=token-2"));
        // Restored before the assertion, so a failure can't leave NONE in place for later tests.
        BuildConfig.PUSH_PROVIDER_LIST[0] = "NONE";
        app.registerPushq("token-3", activity);
        BuildConfig.PUSH_PROVIDER_LIST[0] = "PUSHY";
        assertNull(requests.poll(1, SECONDS));
    }
}
