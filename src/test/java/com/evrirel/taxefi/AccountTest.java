/*
 * Drives the account screens end to end under Robolectric against a test backend. Each test clicks
 * through real activities and waits for their asynchronous calls. It then checks both the saved
 * MyPreferences values and what the server now returns through direct api calls. Screens are
 * chained by launching each one with the intent the previous screen started, so extras such as the
 * OTP screen's data and password travel as on a device.
 */
package com.evrirel.taxefi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.evrirel.taxefi.model.request.KycRequest;
import com.evrirel.taxefi.model.request.LoginRequest;
import com.evrirel.taxefi.model.response.AddressResponse;
import com.evrirel.taxefi.model.response.RegisterResponse;
import com.evrirel.taxefi.views.activity.AddressActivity;
import com.evrirel.taxefi.views.activity.DashboardActivity;
import com.evrirel.taxefi.views.activity.KycActivity;
import com.evrirel.taxefi.views.activity.LoginActivity;
import com.evrirel.taxefi.views.activity.MyFirmActivity;
import com.evrirel.taxefi.views.activity.OtpActivity;
import com.evrirel.taxefi.views.activity.ProfileUpdateActivity;
import com.evrirel.taxefi.views.activity.SignUpActivity;
import com.evrirel.taxefi.views.activity.SplashActivity;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;

/** Start-up and account: splash, sign-up, OTP, login, logout, profile, address and KYC. */
public class AccountTest extends AppTest {

    /**
     * Spinners select as on a device: by default Robolectric's setSelection only calls the listener,
     * even for the item already selected, which would make AddressActivity's setAddress loop.
     */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Cleared after each test so later test classes get Robolectric's default spinner
        // behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Sets the text directly; no key events or input method are involved.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String field(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Works only for explicit intents; an intent without a component would throw here.
     */
    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Login's sign-up link, the sign-up form filled in, and the OTP screen it starts. */
    private OtpActivity signUpToOtp(String mobile) {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.txtSignUp).performClick();
        // The screen is launched with the intent the link actually started, not a fresh one.
        SignUpActivity signUp = start(SignUpActivity.class, started(login));
        type(signUp, R.id.edtName, "Asha Rao");
        type(signUp, R.id.edtEmail, "asha+tax@mail.com");
        type(signUp, R.id.edtNumber, mobile);
        type(signUp, R.id.edtPassword, "Audit+2025");
        signUp.findViewById(R.id.btnNext).performClick();
        // The register call is asynchronous, so the test waits for OtpActivity to be started
        // before launching it.
        waitForStart(signUp, OtpActivity.class);
        return start(OtpActivity.class, started(signUp));
    }

    /** The dashboard's options menu (on its toolbar), once AppCompat has filled it. */
    private static Menu menu(DashboardActivity dashboard) {
        Menu menu = ((MaterialToolbar) dashboard.findViewById(R.id.toolBar)).getMenu();
        // Menu items exist only after the options menu has been created, so looking up logout
        // before then would find nothing.
        waitFor(() -> menu.findItem(R.id.logout) != null);
        return menu;
    }

    private <T extends Activity> T fromMenu(int item, Class<T> type) {
        DashboardActivity dashboard = start(DashboardActivity.class);
        menu(dashboard).performIdentifierAction(item, 0);
        return start(type, started(dashboard));
    }

    private void pick(KycActivity kyc, int image, String name) {
        kyc.findViewById(image).performClick();
        // The image click must start a GET_CONTENT chooser for a result. That chooser's intent is
        // then answered the way a picker would answer it.
        ShadowActivity.IntentForResult chooser = shadowOf(kyc).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri uri = Uri.parse("content://test.images/" + name);
        // Registers the content URI so reading it yields the file name's bytes. The KYC test later
        // downloads those bytes to prove the upload.
        shadowOf(kyc.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(name.getBytes()));
        shadowOf(kyc).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void splashRoutesByTokenAndClearsTask() throws IOException {
        // Masking with & checks only these two flags, so any other flag on the intent does not
        // fail the test.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        SplashActivity splash = start(SplashActivity.class);
        Intent next = started(splash);
        assertEquals(LoginActivity.class.getName(), className(next));
        assertEquals(flags, next.getFlags() & flags);
        assertTrue(splash.isFinishing());

        // After sign-in a token is saved, so the same splash now routes to the dashboard.
        signIn();
        next = started(start(SplashActivity.class));
        assertEquals(DashboardActivity.class.getName(), className(next));
        assertEquals(flags, next.getFlags() & flags);
    }

    @Test
    public void signUpOpensOtpAndOnlyTheTextedOtpVerifies() throws IOException {
        String mobile = newMobile();
        OtpActivity otp = signUpToOtp(mobile);
        RegisterResponse data = (RegisterResponse) otp.getIntent().getSerializableExtra("data");
        assertEquals("Audit+2025", otp.getIntent().getStringExtra("password"));
        // The data extra carries the server's record of the new account, so it must echo what was
        // typed.
        assertEquals(mobile, data.getMobile());
        assertEquals("asha+tax@mail.com", data.getEmail());
        // The code reaches the phone only: the reply does not carry it, so nothing fills it in.
        assertNull(data.getOtp());
        assertEquals("", ((PinView) otp.findViewById(R.id.otpView)).getText().toString());
        // Verifying the texted code directly against the API shows that the token from the extra
        // is the one the server expects.
        assertTrue(api.verifyOtp(data.getToken(), backend.otpSentTo(mobile)).execute().body().getStatus());
    }

    @Test
    public void resendThenVerifyOpensDashboardWithAWorkingToken() throws IOException {
        String mobile = newMobile();
        OtpActivity otp = signUpToOtp(mobile);
        otp.findViewById(R.id.txtResend).performClick();
        // Waiting for the toast lets the resend reply arrive before the code is entered.
        waitForToast("OTP sent successfully...!!");
        // The resend replaced the token; verifying works only with the new token and the new OTP.
        ((PinView) otp.findViewById(R.id.otpView)).setText(backend.otpSentTo(mobile));
        otp.findViewById(R.id.btnVerify).performClick();
        waitForStart(otp, DashboardActivity.class);
        assertEquals("OTP verified successfully...!!", ShadowToast.getTextOfLatestToast());
        // isFinishing confirms the OTP screen closed itself after opening the dashboard.
        assertTrue(otp.isFinishing());
        assertEquals("Asha Rao", prefs.getUserName());
        assertEquals(mobile, prefs.getUserMobile());
        assertEquals("asha+tax@mail.com", prefs.getUserEmail());
        // The password is passed pre-encoded, with '+' as %2B, exactly as LoginActivity.doLogin
        // would send it. This checks that the account can log in with the password chosen at
        // sign-up.
        assertTrue(api.doLogin(mobile, "Audit%2B2025", "dev", "Robolectric", "").execute().body().getStatus());
        String token = prefs.getUserToken();
        assertNotEquals("", token);
        // A KYC lookup answering "KYC pending" shows that the server accepts the saved token.
        assertEquals("KYC pending", api.getKycDetails(token).execute().body().getMessage());
    }

    @Test
    public void loginFromSplashSavesTheUser() throws IOException {
        RegisterResponse user = signIn();
        // Clearing the saved session makes the splash route to login, where the flow starts.
        prefs.logout();
        LoginActivity login = start(LoginActivity.class, started(start(SplashActivity.class)));
        type(login, R.id.edtNumber, user.getMobile());
        type(login, R.id.edtPassword, "secret");
        login.findViewById(R.id.btnLogin).performClick();
        waitForStart(login, DashboardActivity.class);
        assertEquals("Asha", prefs.getUserName());
        assertEquals(user.getMobile(), prefs.getUserMobile());
        assertEquals("asha@mail.com", prefs.getUserEmail());
        // The server must accept the token saved by the login screen.
        assertEquals("KYC pending", api.getKycDetails(prefs.getUserToken()).execute().body().getMessage());
    }

    @Test
    public void dashboardMenuOpensScreensAndLogsOut() throws IOException {
        signInWithFirm();
        DashboardActivity dashboard = start(DashboardActivity.class);
        Menu menu = menu(dashboard);
        int[] items = {R.id.profile, R.id.address, R.id.myFirm};
        Class<?>[] screens = {ProfileUpdateActivity.class, AddressActivity.class, MyFirmActivity.class};
        // items and screens are paired by index: each menu item must start the matching activity.
        for (int i = 0; i < items.length; i++) {
            assertTrue(menu.performIdentifierAction(items[i], 0));
            assertEquals(screens[i].getName(), className(started(dashboard)));
        }
        assertEquals("Logout", menu.findItem(R.id.logout).getTitle().toString());
        // Logout must start SplashActivity and empty the token, user name and firm details, each
        // read back as an empty string.
        menu.performIdentifierAction(R.id.logout, 0);
        assertEquals(SplashActivity.class.getName(), className(started(dashboard)));
        assertEquals("", prefs.getUserToken());
        assertEquals("", prefs.getUserName());
        assertEquals("", prefs.getFirmDetails());
    }

    @Test
    public void profileUpdateSavesNameAndEmail() throws IOException {
        signInWithFirm();
        ProfileUpdateActivity profile = fromMenu(R.id.profile, ProfileUpdateActivity.class);
        assertEquals("Asha", field(profile, R.id.edtName));
        // The mobile field shows the saved number with a +91 prefix.
        assertEquals("+91 " + prefs.getUserMobile(), field(profile, R.id.edtNumber));
        type(profile, R.id.edtName, "Asha Rao");
        type(profile, R.id.edtEmail, "rao@mail.com");
        profile.findViewById(R.id.btnSave).performClick();
        waitForStart(profile, DashboardActivity.class);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        assertEquals("Asha Rao", prefs.getUserName());
        assertEquals("rao@mail.com", prefs.getUserEmail());
        // Logging in again fetches the server's copy, so the change is checked on the server and
        // not only in preferences.
        LoginRequest.User user = api.doLogin(prefs.getUserMobile(), "secret", "dev", "Robolectric", "").execute().body().getResponse();
        assertEquals("Asha Rao", user.getName());
        assertEquals("rao@mail.com", user.getEmail());
    }

    @Test
    public void addressIsSavedAndShownAgain() throws IOException {
        signInWithFirm();
        AddressActivity address = fromMenu(R.id.address, AddressActivity.class);
        Spinner states = address.findViewById(R.id.stateSpinner);
        Spinner districts = address.findViewById(R.id.districtSpinner);
        // Districts load asynchronously. The first state's list is noted so the wait below can
        // tell when the second state's list has replaced it.
        waitFor(() -> districts.getCount() > 0);
        String firstStatesDistrict = districts.getItemAtPosition(0).toString();
        states.setSelection(1);
        String state = states.getItemAtPosition(1).toString();
        waitFor(() -> districts.getCount() > 1 && !firstStatesDistrict.equals(districts.getItemAtPosition(0)));
        districts.setSelection(1);
        // Idling the main looper runs the pending selection callback before the address is saved.
        shadowOf(Looper.getMainLooper()).idle();
        String district = districts.getItemAtPosition(1).toString();
        type(address, R.id.edtAddress, "12 MG Road");
        type(address, R.id.edtPincode, "570001");
        address.findViewById(R.id.btnSave).performClick();
        waitFor(address::isFinishing);

        // The saved address is read straight from the server and compared with what was picked.
        AddressResponse saved = api.getAddress(token).execute().body().getAddress();
        assertEquals("12 MG Road", saved.getAddress());
        assertEquals(state, saved.getStateName());
        assertEquals(district, saved.getDistrictName());
        assertEquals("570001", saved.getPincode());

        AddressActivity again = start(AddressActivity.class);
        Spinner states2 = again.findViewById(R.id.stateSpinner);
        Spinner districts2 = again.findViewById(R.id.districtSpinner);
        // Reopening must restore both spinners, which again depends on the asynchronous district
        // load for the saved state.
        waitFor(() -> state.equals(states2.getSelectedItem()) && district.equals(districts2.getSelectedItem()));
        assertEquals("12 MG Road", field(again, R.id.edtAddress));
        assertEquals("570001", field(again, R.id.edtPincode));

        states2.setSelection(0); // another state can still be picked
        // The district list must reload for state 0, showing that the restored selection does not
        // pin the spinners.
        waitFor(() -> districts2.getCount() > 0 && firstStatesDistrict.equals(districts2.getItemAtPosition(0)));
        assertEquals(0, states2.getSelectedItemPosition());
    }

    @Test
    public void kycIsUploadedAndShownAgain() throws IOException {
        signInWithFirm();
        DashboardActivity dashboard = start(DashboardActivity.class);
        dashboard.findViewById(R.id.cardKyc).performClick();
        KycActivity kyc = start(KycActivity.class, started(dashboard));
        type(kyc, R.id.edtPan, "ABCDE1234F");
        type(kyc, R.id.edtAadhaar, "123412341234");
        pick(kyc, R.id.imgPan, "pan.jpg");
        pick(kyc, R.id.imgfrontAadhaar, "front.jpg");
        pick(kyc, R.id.imgAadhaarback, "back.jpg");
        kyc.findViewById(R.id.btnSave).performClick();
        waitFor(kyc::isFinishing);
        assertEquals("KYC saved successfully", ShadowToast.getTextOfLatestToast());

        KycRequest held = api.getKycDetails(token).execute().body();
        assertTrue(held.getStatus());
        assertEquals("ABCDE1234F", held.getKyc().getPan());
        assertEquals("123412341234", held.getKyc().getAadhar());
        // Only the path of the returned image URL is kept and put on the local backend's port, so
        // the download reaches the test server whatever host the URL names.
        String panPath = new URL(held.getKyc().getPanImage()).getPath(); // the picked bytes arrived
        assertEquals("pan.jpg", new String(new URL("http://127.0.0.1:" + backend.port() + panPath).openStream().readAllBytes()));

        KycActivity again = start(KycActivity.class);
        // Reopening KYC must show the saved PAN once the asynchronous lookup returns.
        waitFor(() -> field(again, R.id.edtPan).equals("ABCDE1234F"));
        assertEquals("123412341234", field(again, R.id.edtAadhaar));
    }

    @Test
    public void signUpAndLoginRefuseEmptyFieldsWithoutACall() {
        SignUpActivity signUp = start(SignUpActivity.class);
        // ids and errors are paired by index. Each click must flag the first empty field, and
        // typing "1" into it moves the next click on. For example, round 0 expects "Enter Name"
        // and round 1 expects "Enter Email".
        int[] ids = {R.id.edtName, R.id.edtEmail, R.id.edtNumber, R.id.edtPassword};
        String[] errors = {"Enter Name", "Enter Email", "Enter Mobile Number", "Enter Password"};
        for (int i = 0; i < ids.length; i++) {
            signUp.findViewById(R.id.btnNext).performClick();
            assertEquals(errors[i], String.valueOf(((EditText) signUp.findViewById(ids[i])).getError()));
            type(signUp, ids[i], "1");
        }
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter Mobile Number", String.valueOf(((EditText) login.findViewById(R.id.edtNumber)).getError()));
        type(login, R.id.edtNumber, newMobile());
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter Password", String.valueOf(((EditText) login.findViewById(R.id.edtPassword)).getError()));
        // Idling first lets any queued work run, so a loader started by a request would be visible
        // to the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no request, so no loader", ShadowDialog.getLatestDialog());
        assertNull(started(signUp));
    }

    @Test
    public void falseStatusRepliesAreShownAndKeepTheUserOut() throws IOException {
        RegisterResponse user = signIn();
        prefs.logout();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edtNumber, user.getMobile());
        type(login, R.id.edtPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // The expected toast text is fetched from the same failing login call, so the test does
        // not depend on the server's wording.
        waitForToast(api.doLogin(user.getMobile(), "wrong", "dev", "Robolectric", "").execute().body().getMessage());
        assertNull(started(login));
        assertFalse(login.isFinishing());
        // A refused login must leave no token saved.
        assertEquals("", prefs.getUserToken());

        OtpActivity otp = signUpToOtp(newMobile());
        RegisterResponse data = (RegisterResponse) otp.getIntent().getSerializableExtra("data");
        ((PinView) otp.findViewById(R.id.otpView)).setText("000000");
        // The code typed just above is a fixed one rather than the texted code. The refusal's
        // message is again fetched from the API for comparison with the toast.
        otp.findViewById(R.id.btnVerify).performClick();
        waitForToast(api.verifyOtp(data.getToken(), "000000").execute().body().getMessage());
        assertNull(started(otp));
        assertEquals("", prefs.getUserToken());
    }

    @Test
    public void kycSaveWithoutImagesIsRefused() throws IOException {
        signIn();
        KycActivity kyc = start(KycActivity.class);
        type(kyc, R.id.edtPan, "ABCDE1234F");
        type(kyc, R.id.edtAadhaar, "123412341234");
        kyc.findViewById(R.id.btnSave).performClick();
        // Text fields alone are not enough: the first missing image stops the save with a toast.
        waitForToast("Select PAN image");
        assertFalse(kyc.isFinishing());
        // The server must still report no KYC, proving nothing was uploaded.
        assertFalse(api.getKycDetails(token).execute().body().getStatus());
    }
}
