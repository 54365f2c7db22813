package com.evrirel.taxefi;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.backend.Backend;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.RegisterRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.RegisterResponse;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.MyPreferences;
import com.google.gson.Gson;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: one in-process backend stand-in, a signed-in user, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * One backend serves every test in the JVM, because it is started only while this field is
     * still null.
     */
    static Backend backend;
    /**
     * Milliseconds that waitFor allows before it fails a test.
     */
    static long TIMEOUT = 10000;
    static final AtomicInteger users = new AtomicInteger();

    protected ServiceApi api;
    protected MyPreferences prefs;
    protected String token;
    protected FirmResponse firm;
    protected YearResponse year;

    @Before
    public void setUpApp() {
        if (backend == null) {
            // The API base property is set before the first ApiClient.getClient() call below.
            backend = Backend.start(0);
            System.setProperty("taxefi.api", "http://127.0.0.1:" + backend.port() + "/");
        }
        api = ApiClient.getClient().create(ServiceApi.class);
        // MyPreferences keeps the first context it was given: point it at this test's application.
        prefs = new MyPreferences(RuntimeEnvironment.getApplication());
        prefs = MyPreferences.getInstance(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    /** A new unique mobile number. */
    protected static String newMobile() {
        // Ten digits, e.g. nanoTime % 1000000 = 123456 and counter 1 give 9000000000 + 123456000 +
        // 1 = 9123456001. The counter keeps numbers within one run apart while it stays below
        // 1000.
        return String.valueOf(9000000000L + System.nanoTime() % 1000000 * 1000 + users.incrementAndGet());
    }

    /** Registers and verifies a user through the API, and signs them in on the device. */
    protected RegisterResponse signIn() throws IOException {
        RegisterRequest reg = api.doRegister("Asha", "asha%40mail.com", newMobile(), "secret", "dev", "Robolectric", "").execute().body();
        RegisterResponse user = reg.getResponse();
        // The OTP is read back from the backend, and the account must be verified before its token
        // is stored on the device.
        assertTrue(api.verifyOtp(user.getToken(), backend.otpSentTo(user.getMobile())).execute().body().getStatus());
        token = user.getToken();
        prefs.saveUserDetails(user.getName(), user.getMobile(), user.getEmail(), token, "");
        return user;
    }

    /** Signs in, adds a firm and makes it and the first year the active choice, as Home does. */
    protected void signInWithFirm() throws IOException {
        signIn();
        api.addFirm(token, "Asha Traders", "").execute();
        FirmRequest firms = api.getFirm(token).execute().body();
        firm = firms.getFirms().get(0);
        YearRequest years = api.getYear().execute().body();
        year = years.getYears().get(0);
        prefs.saveFirmId(firm.getId());
        prefs.saveFirm(new Gson().toJson(firm));
        prefs.saveYearID(year.getId());
        prefs.saveYear(new Gson().toJson(year));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity to resumed and visible. The controller is dropped, so a test
        // that needs later lifecycle calls builds its own.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Idles the main looper until the condition holds, as the replies arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            // Idle before checking, so callbacks that network threads posted to the main looper
            // have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after a failed check, so a condition that turns true at the last moment
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no call is in flight, and lets the replies land. */
    protected static void waitForNoCall() {
        // Assumes the Retrofit client's call factory is an OkHttpClient; any other factory fails
        // this cast.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // A call that finished between the last idle and the check may still have its reply queued
        // on the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        // Written as text.equals(...) so a test with no toast yet gives false, not an exception.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity activity) {
        // Consumes the intent, so a second call returns the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void waitForStart(Activity activity, Class<?> type) {
        waitFor(() -> {
            // Peeks without consuming, so started() can still take the same intent afterwards.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
    }

    /**
     * The row at `to`, shown in the view that showed the row at `from` before, as when a row scrolls
     * out of a long list and its view comes back for another row.
     */
    protected static View rebound(RecyclerView list, int from, int to) {
        // Both positions must exist before the list can be scrolled to them.
        waitFor(() -> list.getAdapter().getItemCount() > Math.max(from, to));
        // With no view cache, a row that leaves the screen goes to the recycled pool and must be
        // rebound.
        list.setItemViewCacheSize(0);
        View before = null;
        // At one pixel high only the row at the scrolled position is laid out. At zero no row is
        // laid out and that view is recycled. At one pixel again the recycled view is bound to
        // `to`.
        for (int[] step : new int[][]{{from, 1}, {from, 0}, {to, 1}}) { // one row high, none, one row high
            list.scrollToPosition(step[0]);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(step[1], View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, step[1]);
            // Only the view from the first step is kept.
            before = before == null ? list.findViewHolderForAdapterPosition(from).itemView : before;
        }
        View row = list.findViewHolderForAdapterPosition(to).itemView;
        // The same View object shows that the row was rebound, not newly created.
        assertSame(before, row);
        return row;
    }

    /** Money in the wallet through the API: a top-up that the gateway confirms. */
    protected void topUpByApi(String amount) throws IOException {
        String id = api.addAmount(token, amount).execute().body().getMerchantTransactionId();
        // The top-up is marked paid before the confirmation that names the same merchant
        // transaction id is sent.
        backend.markPaid(id);
        assertTrue(api.updatePayment(token, "{\"code\":\"PAYMENT_SUCCESS\",\"data\":{\"merchantTransactionId\":\"" + id + "\"}}").execute().body().getStatus());
    }

    /** All the text that a view tree shows, one view per line. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView covers buttons and edit fields too. Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
