/*
 * Runs Home, the firm screens and the no-firm gate under Robolectric, using the api client from
 * the base test class. Tests seed firms and years through the api and prefs before a screen
 * starts. They then drive spinners, cards, menu items and dialog buttons, and check what the
 * screen shows against what prefs and the api hold afterwards. Screens are reached by following
 * the Intent the previous screen started, so navigation is checked along the way. The helpers poll
 * for the started Intent, the gate dialog and list rows, since each appears only after a reply
 * arrives.
 */
package com.evrirel.taxefi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.views.activity.AddFirmActivity;
import com.evrirel.taxefi.views.activity.AllServiceActivity;
import com.evrirel.taxefi.views.activity.ChatListActivity;
import com.evrirel.taxefi.views.activity.CreatePackageActivity;
import com.evrirel.taxefi.views.activity.DashboardActivity;
import com.evrirel.taxefi.views.activity.FeeReportActivity;
import com.evrirel.taxefi.views.activity.FirmActivity;
import com.evrirel.taxefi.views.activity.KycActivity;
import com.evrirel.taxefi.views.activity.MyFirmActivity;
import com.evrirel.taxefi.views.activity.MyPackageActivity;
import com.evrirel.taxefi.views.activity.PendingServicesActivity;
import com.evrirel.taxefi.views.activity.PurchasedServiceActivity;
import com.evrirel.taxefi.views.activity.ReportActivity;
import com.evrirel.taxefi.views.activity.SplashActivity;
import com.evrirel.taxefi.views.activity.WalletActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * Home's firm and year choice and cards, adding, managing and choosing firms, and the "Firm not found" gate
 * (the same gate block is in AllServiceActivity, ChatListActivity, MyPackageActivity and
 * PendingServicesActivity; it is tested once, through Home).
 */
public class HomeAndFirmTest extends AppTest {

    @Test
    public void homeShowsStoredFirmAndYearAndStoresAnotherChoice() throws IOException {
        signInWithFirm();
        // A second firm gives the firm spinner a choice other than its first entry.
        api.addFirm(token, "Bela Exports", "").execute();
        FirmResponse second = api.getFirm(token).execute().body().getFirms().get(1);
        YearResponse older = api.getYear().execute().body().getYears().get(1);
        // Storing the second firm and the older year before Home starts checks that Home selects
        // the stored choice rather than the first entry.
        prefs.saveFirm(new Gson().toJson(second));
        prefs.saveYear(new Gson().toJson(older));
        DashboardActivity home = start(DashboardActivity.class);
        Spinner firms = home.findViewById(R.id.firmSpinner);
        Spinner years = home.findViewById(R.id.yearSpinner);
        // Both spinners must be filled; more than one year is enough because only indexes 0 and 1
        // are used.
        waitFor(() -> firms.getCount() == 2 && years.getCount() > 1);
        // Waiting on prefs as well lets any selection callback that writes prefs run before the
        // spinners are read.
        waitFor(() -> second.getId().equals(prefs.getFirmId()) && older.getId().equals(prefs.getYearId()));
        assertEquals("Bela Exports", firms.getSelectedItem());
        assertEquals(older.getValue(), years.getSelectedItem());

        // Index 0 in each spinner is the firm and year that signInWithFirm set up.
        firms.setSelection(0);
        years.setSelection(0);
        waitFor(() -> firm.getId().equals(prefs.getFirmId()) && year.getId().equals(prefs.getYearId()));
        // Both the id and the full JSON details are stored; the details are parsed back to compare
        // the name and the year value.
        assertEquals(firm.getName(), new Gson().fromJson(prefs.getFirmDetails(), FirmResponse.class).getName());
        assertEquals(year.getValue(), new Gson().fromJson(prefs.getYearDetails(), YearResponse.class).getValue());
    }

    @Test
    public void backPressClosesHomeAndTheFirmsArrivingLaterAreIgnored() throws IOException {
        signInWithFirm();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        // Lets the startup fetch finish, so the only call in flight later is the one the back
        // press makes.
        waitForNoCall();
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // The screen is torn down while that call is still in flight, so the test fails if its
        // late reply throws.
        controller.pause().stop().destroy();
        waitForNoCall(); // the back press asked for the firms again; the reply lands after the screen is gone
    }

    @Test
    public void homeCardsStartTheirScreens() throws IOException {
        signInWithFirm();
        DashboardActivity home = start(DashboardActivity.class);
        // Cards and targets are paired by index, so both arrays must keep the same order and
        // length.
        int[] cards = {R.id.cardService, R.id.cardKyc, R.id.cardWallet, R.id.cardFeeReport, R.id.cardWorkReport,
                R.id.cardPurchasedService, R.id.cardpendingServices, R.id.cardMyPackage, R.id.cardNewFirm,
                R.id.cardCreatePackage, R.id.cardChatNow};
        Class<?>[] targets = {AllServiceActivity.class, KycActivity.class, WalletActivity.class, FeeReportActivity.class,
                ReportActivity.class, PurchasedServiceActivity.class, PendingServicesActivity.class, MyPackageActivity.class,
                FirmActivity.class, CreatePackageActivity.class, ChatListActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // Each click is checked right after it is made, so a card that starts the wrong screen
            // fails at its own index.
            home.findViewById(cards[i]).performClick();
            assertEquals(targets[i].getName(), started(home).getComponent().getClassName());
        }
    }

    @Test
    public void addFirmFromTheNoFirmGate() throws IOException {
        // Signing in without a firm makes Home show the "Firm not found" gate.
        signIn();
        DashboardActivity home = start(DashboardActivity.class);
        AlertDialog gate = waitForGate();
        // The gate's positive button leads to adding a firm.
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AddFirmActivity add = start(AddFirmActivity.class, next(home, AddFirmActivity.class));
        ((EditText) add.findViewById(R.id.edtName)).setText("  Chandra Foods ");
        ((EditText) add.findViewById(R.id.edtGst)).setText("27abcde1234f1z5");
        // The typed name has spaces around it and the GSTIN is lower case; the held firm shows the
        // name trimmed and the GSTIN upper-cased.
        add.findViewById(R.id.btnAdd).performClick();
        waitForToast("Firm added successfully");
        // A successful add finishes the screen, which returns the user to the screen that opened
        // it.
        assertTrue(add.isFinishing());
        FirmResponse added = api.getFirm(token).execute().body().getFirms().get(0);
        assertEquals("Chandra Foods", added.getName());
        assertEquals("27ABCDE1234F1Z5", added.getGstin());
    }

    @Test
    public void noFirmGateLogsOutAndAddFirmNeedsAName() throws IOException {
        signIn();
        DashboardActivity home = start(DashboardActivity.class);
        AlertDialog gate = waitForGate();
        assertTrue(text(gate.getWindow().getDecorView()).contains("Firm not added yet. Please add firm before proceeding."));
        // The gate cannot be cancelled, so back or an outside touch does not get past it.
        assertFalse(shadowOf(gate).isCancelable());
        // The negative button logs out: the splash screen starts, and the stored token and name
        // become empty strings.
        gate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForStart(home, SplashActivity.class);
        assertEquals("", prefs.getUserToken());
        assertEquals("", prefs.getUserName());

        prefs.saveUserDetails("Asha", "", "", token, ""); // signed in again, so a wrongly made call would add the firm
        AddFirmActivity add = start(AddFirmActivity.class);
        EditText name = add.findViewById(R.id.edtName);
        // Add with an empty name sets an error on the field and focuses it instead of calling the
        // api.
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals("Enter Name", name.getError().toString());
        assertTrue(name.hasFocus());
        assertSame("no loader: no call made", gate, ShadowDialog.getLatestDialog());
        // The api still reports no firm, so the blocked add never reached it.
        assertFalse(api.getFirm(token).execute().body().getStatus());
    }

    @Test
    public void manageFirmsListsAddsAndDeletes() throws IOException {
        signInWithFirm();
        DashboardActivity home = start(DashboardActivity.class);
        home.findViewById(R.id.cardNewFirm).performClick();
        FirmActivity screen = start(FirmActivity.class, next(home, FirmActivity.class));
        RecyclerView list = screen.findViewById(R.id.firmRecycler);
        // Only the firm from signInWithFirm is held at first.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A firm added without a GSTIN shows only its name in the row.
        assertEquals("Asha Traders\n", text(row(list, 0).itemView));

        ((EditText) screen.findViewById(R.id.edtName)).setText("Devi Textiles");
        ((EditText) screen.findViewById(R.id.edtGst)).setText("29ABCDE1234F1Z5");
        // Adding from this screen appends the new firm to the list and clears both inputs.
        screen.findViewById(R.id.btnAdd).performClick();
        waitForToast("Firm added successfully");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Devi Textiles\n29ABCDE1234F1Z5\n", text(row(list, 1).itemView));
        assertEquals("", ((EditText) screen.findViewById(R.id.edtName)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.edtGst)).getText().toString());

        // Deleting the second row removes the firm just added and leaves the first firm as the
        // only one held.
        row(list, 1).itemView.findViewById(R.id.delete).performClick();
        waitForToast("Firm deleted successfully");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        List<FirmResponse> left = api.getFirm(token).execute().body().getFirms();
        assertEquals(1, left.size());
        assertEquals(firm.getId(), left.get(0).getId());
    }

    @Test
    public void myFirmsSavesTheChosenFirmAndDeletes() throws IOException {
        signInWithFirm();
        api.addFirm(token, "Esha Motors", "").execute();
        FirmResponse second = api.getFirm(token).execute().body().getFirms().get(1);
        DashboardActivity home = start(DashboardActivity.class);
        // My firms is reached from Home's options menu.
        shadowOf(home).clickMenuItem(R.id.myFirm);
        MyFirmActivity screen = start(MyFirmActivity.class, next(home, MyFirmActivity.class));
        RecyclerView list = screen.findViewById(R.id.firmRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Tapping the card turns the row's switch on; the choice is stored only when Save is
        // pressed.
        row(list, 1).itemView.findViewById(R.id.cardFirm).performClick();
        assertTrue(((CompoundButton) row(list, 1).itemView.findViewById(R.id.firmSwitch)).isChecked());
        screen.findViewById(R.id.txtSave).performClick();
        // Runs the main looper 1.5 seconds ahead so any delayed work that Save posted can run
        // before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitForToast("Firm saved successfully");
        // prefs now hold the chosen firm's id and its JSON details.
        assertEquals(second.getId(), prefs.getFirmId());
        assertEquals("Esha Motors", new Gson().fromJson(prefs.getFirmDetails(), FirmResponse.class).getName());

        // Deleting the first firm leaves only the chosen second one, both on screen and in the
        // api.
        row(list, 0).itemView.findViewById(R.id.delete).performClick();
        waitForToast("Firm deleted successfully");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Esha Motors\n", text(row(list, 0).itemView));
        assertEquals(1, api.getFirm(token).execute().body().getFirms().size());
    }

    /** The Intent that the activity started, once it is one for the given screen. */
    private static Intent next(Activity from, Class<?> type) {
        // Waiting first lets a start that follows a reply be seen before its Intent is read.
        waitForStart(from, type);
        return started(from);
    }

    private AlertDialog waitForGate() {
        // The gate appears only after the firm list reply, so it is polled for rather than read at
        // once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the message so that another AlertDialog is not taken for the gate.
        assertTrue(text(gate.getWindow().getDecorView()).contains("Firm not found...!!"));
        return gate;
    }

    /** The row at the position, after laying the list out. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Idles the main looper so pending adapter changes are applied before the layout.
        shadowOf(Looper.getMainLooper()).idle();
        // measure(0, 0) passes UNSPECIFIED specs. The layout then gives the list 1000 by 2000
        // pixels, so the rows fitting that height are bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // A position that was not bound gives null, and the callers' itemView read then throws.
        return list.findViewHolderForAdapterPosition(position);
    }
}
