/*
 * Checks the service and package purchase flows end to end: each test signs a user in through the
 * API, drives one screen under Robolectric, then asks the API what the backend now holds. Screens
 * are reached as Home reaches them, by clicking a card on DashboardActivity and starting the
 * Intent it launched, so any extras Home adds come along. Rows, buttons and dialogs are found by
 * the text they show, and each wait idles the main looper until replies land. KYC, wallet money
 * and package choices are set up straight through the API, so only the flow under test goes
 * through screens.
 */
package com.evrirel.taxefi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.model.request.MyPackageRequest;
import com.evrirel.taxefi.model.request.ServiceResponse;
import com.evrirel.taxefi.model.response.PackageDetail;
import com.evrirel.taxefi.model.response.PackageResponse;
import com.evrirel.taxefi.model.response.MyPackage;
import com.evrirel.taxefi.views.activity.AddAmountActivity;
import com.evrirel.taxefi.views.activity.AllServiceActivity;
import com.evrirel.taxefi.views.activity.CreatePackageActivity;
import com.evrirel.taxefi.views.activity.DashboardActivity;
import com.evrirel.taxefi.views.activity.KycActivity;
import com.evrirel.taxefi.views.activity.MyPackageActivity;
import com.evrirel.taxefi.views.activity.PackageActivity;
import com.evrirel.taxefi.views.activity.UpdatePackageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Buying services and packages (jobs.md §E, §F). */
public class BuyingTest extends AppTest {

    @Test
    public void servicesAreShownOnlyAfterKyc() throws IOException {
        // A firm but no KYC yet, so the screen must show the pending dialog and keep its list
        // empty.
        signInWithFirm();
        // The controller is kept so the same activity can later be stopped and brought back.
        ActivityController<AllServiceActivity> controller = Robolectric.buildActivity(AllServiceActivity.class, fromHome(R.id.cardService)).setup();
        AllServiceActivity services = controller.get();
        Dialog kyc = dialogWith("KYC Status");
        assertTrue(text(kyc.getWindow().getDecorView()).contains("Pending"));
        assertEquals(View.VISIBLE, services.findViewById(R.id.kycStatusLayout).getVisibility());
        RecyclerView list = services.findViewById(R.id.serviceRecycler);
        assertEquals(0, list.getAdapter().getItemCount());
        click(kyc.getWindow().getDecorView(), "Upload KYC");
        assertEquals(KycActivity.class.getName(), started(services).getComponent().getClassName());
        assertFalse(kyc.isShowing());

        // With KYC now saved, cycling the activity back to resumed is expected to make it load the
        // catalogue again.
        saveKyc();
        controller.pause().stop().restart().start().resume();
        List<ServiceResponse> all = api.getService(token).execute().body().getServices();
        waitFor(() -> list.getAdapter().getItemCount() == all.size());
        for (ServiceResponse s : all) {
            // Every service's row must show its rate after "Charge: ₹".
            assertTrue(text(row(list, s.getName())).contains("Charge: ₹" + s.getRate()));
        }
    }

    @Test
    public void servicesOpenBeforeAnyYearIsStored() throws IOException {
        // Only signIn runs, so preferences hold no firm or year; the test passes as long as the
        // screen still gets as far as its KYC dialog.
        signIn(); // a new account: Home has stored no year yet
        start(AllServiceActivity.class);
        dialogWith("KYC Status");
    }

    @Test
    public void buysAServiceFromTheWallet() throws IOException {
        signInWithKyc();
        // The wallet starts at 5000, which the balance check below relies on.
        topUpByApi("5000");
        ServiceResponse monthly = service("Monthly");
        assertEquals("1", monthly.getId()); // the app asks an amount for service "1" only

        AllServiceActivity services = start(AllServiceActivity.class, fromHome(R.id.cardService));
        click(row(loaded(services), monthly.getName()), "Buy");
        Dialog amount = dialogWith("Enter Amount");
        // The check below expects 5000 less 600, that is 4400, left in the wallet.
        findEditText(amount.getWindow().getDecorView()).setText("600");
        click(amount.getWindow().getDecorView(), "OK");
        click(dialogWith("Processing to make a purchase of: ₹" + monthly.getRate()).getWindow().getDecorView(), "PURCHASE");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(monthly.getName() + " purchased"));

        assertEquals(4400, api.getWallet(token).execute().body().getBalance(), 0.001);
        // The purchase is recorded under the firm and year that signInWithFirm stored.
        assertEquals(monthly.getId(), api.getPurchasedService(token, year.getId(), firm.getId()).execute().body().getServices().get(0).getServiceId());
    }

    @Test
    public void shortWalletOffersTheMissingAmountAndAnExactOneBuys() throws IOException {
        signInWithKyc();
        // No top-up here, so the wallet holds 0 and Buy must offer the low-wallet dialog instead
        // of buying.
        ServiceResponse once = service("Once");
        AllServiceActivity services = start(AllServiceActivity.class, fromHome(R.id.cardService));
        click(row(loaded(services), once.getName()), "Buy");
        Dialog wallet = dialogWith("Wallet amount is low to make this purchase...!!\nAmount is your wallet: ₹0.0");
        click(wallet.getWindow().getDecorView(), "ADD AMOUNT");

        // Taken from the same activity, which stays open while the wallet is topped up below.
        Intent add = started(services);
        assertEquals(AddAmountActivity.class.getName(), add.getComponent().getClassName());
        // The rate string is parsed and truncated to an int, e.g. "499.0" becomes 499, matching
        // the int extra the app sends.
        assertEquals((int) Double.parseDouble(once.getRate()), add.getIntExtra("amount", -1));
        assertEquals(once.getId(), add.getStringExtra("serviceId"));
        // Nothing is bought yet, so the API reports a false status.
        assertFalse(api.getPurchasedService(token, year.getId(), firm.getId()).execute().body().getStatus());

        // Topping up exactly the rate makes the purchase leave a balance of 0.
        topUpByApi(once.getRate());
        click(row(loaded(services), once.getName()), "Buy");
        click(dialogWith("Processing to make a purchase of: ₹" + once.getRate()).getWindow().getDecorView(), "PURCHASE");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(once.getName() + " purchased"));
        assertEquals(0, api.getWallet(token).execute().body().getBalance(), 0.001);
    }

    @Test
    public void buysATurnoverPackage() throws IOException {
        signInWithKyc();
        // A Turnover service opens PackageActivity on Buy instead of a purchase dialog.
        ServiceResponse turnover = service("Turnover");
        AllServiceActivity services = start(AllServiceActivity.class, fromHome(R.id.cardService));
        click(row(loaded(services), turnover.getName()), "Buy");
        // waitForStart only peeks, so started() below can still take the Intent.
        waitForStart(services, PackageActivity.class);
        PackageActivity packages = start(PackageActivity.class, started(services));

        // Index 1 of the firm's package list, whose detail rows are fetched here to compare with
        // the screen.
        PackageResponse second = api.getPackage(firm.getId()).execute().body().getPackages().get(1);
        List<PackageDetail> details = api.getPackageDetails(second.getId(), firm.getId()).execute().body().getDetails();
        RecyclerView packageList = packages.findViewById(R.id.packageRecycler);
        RecyclerView detailList = packages.findViewById(R.id.detailRecycler);
        // Waits for at least two packages and a first detail load, so a row exists at index 1
        // before it is clicked.
        waitFor(() -> packageList.getAdapter().getItemCount() > 1 && detailList.getAdapter().getItemCount() > 0);
        row(packageList, second.getName()).performClick();
        row(packageList, second.getName()); // the rebind of the picked row loads its details
        PackageDetail last = details.get(details.size() - 1);
        // shows() turns row()'s AssertionError into false, so the wait retries until the last
        // detail row appears with its rate after "₹ ".
        waitFor(() -> shows(detailList, last.getRemarks()) && text(row(detailList, last.getRemarks())).contains("₹ " + last.getRate()));
        assertEquals(details.size(), detailList.getAdapter().getItemCount());
        // Turning on the switch is what makes the backend store an autodebit of "1", checked
        // below.
        packages.findViewById(R.id.debitSwitch).performClick();
        packages.findViewById(R.id.txtConfirm).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(second.getName()));

        MyPackageRequest mine = api.getMyPackage(token, year.getId(), firm.getId()).execute().body();
        assertEquals(second.getName(), mine.getPackageName());
        assertEquals("1", mine.getAutodebit());
    }

    @Test
    public void showsMyPackage() throws IOException {
        signInWithFirm();
        // The first package is chosen through the API with autodebit "1", so the screen's switch
        // must come up checked.
        String packageId = api.getPackage(firm.getId()).execute().body().getPackages().get(0).getId();
        api.selectPackage(token, packageId, "1", year.getId(), firm.getId()).execute();
        MyPackageRequest mine = api.getMyPackage(token, year.getId(), firm.getId()).execute().body();

        MyPackageActivity screen = start(MyPackageActivity.class, fromHome(R.id.cardMyPackage));
        TextView name = screen.findViewById(R.id.txtPackageName);
        // The package name appears only once the reply has landed, so it doubles as the load
        // signal.
        waitFor(() -> mine.getPackageName().equals(name.getText().toString()));
        RecyclerView rows = screen.findViewById(R.id.packageRecycler);
        assertEquals(mine.getPackage().size(), rows.getAdapter().getItemCount());
        for (MyPackage p : mine.getPackage()) {
            assertTrue(text(row(rows, p.getRemarks())).contains("₹ " + p.getRate()));
        }
        assertTrue(((CompoundButton) screen.findViewById(R.id.debitSwitch)).isChecked());
    }

    @Test
    public void createsAPackage() throws IOException {
        signInWithFirm();
        CreatePackageActivity create = start(CreatePackageActivity.class, fromHome(R.id.cardCreatePackage));
        List<ServiceResponse> all = api.getService(token).execute().body().getServices();
        RecyclerView list = create.findViewById(R.id.serviceRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == all.size());
        tick(list, all.get(0).getName());
        rebound(list, 0, 1); // the ticked row's view comes back for an unticked one, and leaves the tick alone
        tick(list, all.get(2).getName());
        create.findViewById(R.id.btnCreatePackage).performClick();
        // Any toast counts here; the stored ids below are what the test checks.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Ids are compared in order, so the backend is expected to keep services 0 and 2 as
        // ticked.
        assertEquals(List.of(all.get(0).getId(), all.get(2).getId()), packageIds());
    }

    @Test
    public void createWithNothingTickedIsRefused() throws IOException {
        signInWithFirm();
        CreatePackageActivity create = start(CreatePackageActivity.class, fromHome(R.id.cardCreatePackage));
        RecyclerView list = create.findViewById(R.id.serviceRecycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        create.findViewById(R.id.btnCreatePackage).performClick();
        // The refusal comes as a toast and no package is stored, so the API status stays false.
        waitForToast("Select at least one service");
        assertFalse(api.getCreatedPackage(token, year.getId(), firm.getId()).execute().body().getStatus());
    }

    @Test
    public void updatesThePackage() throws IOException {
        signInWithFirm();
        List<ServiceResponse> all = api.getService(token).execute().body().getServices();
        // Service ids go to the API as one comma-separated string, here services 0 and 1.
        api.createPackage(token, all.get(0).getId() + "," + all.get(1).getId(), year.getId(), firm.getId()).execute();

        UpdatePackageActivity update = start(UpdatePackageActivity.class);
        RecyclerView list = update.findViewById(R.id.serviceRecycler);
        // Waiting on row 1's tick shows the saved package has been applied to the list, not just
        // loaded.
        waitFor(() -> list.getAdapter().getItemCount() == all.size() && checkBox(list, all.get(1).getName()).isChecked());
        assertTrue(checkBox(list, all.get(0).getName()).isChecked());
        assertFalse(checkBox(list, all.get(2).getName()).isChecked());
        // A click toggles: service 0 is unticked and service 2 ticked, leaving 1 and 2.
        tick(list, all.get(0).getName());
        tick(list, all.get(2).getName());
        update.findViewById(R.id.btnCreatePackage).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(List.of(all.get(1).getId(), all.get(2).getId()), packageIds());
    }

    // ---- helpers ----

    private void signInWithKyc() throws IOException {
        // Both the firm and the KYC are set up, so the service screen shows its list.
        signInWithFirm();
        saveKyc();
    }

    private void saveKyc() throws IOException {
        // Uploads PAN and Aadhaar numbers with one-byte images; the test fails unless the API
        // reports success.
        MediaType image = MediaType.parse("image/jpeg");
        assertTrue(api.saveKyc(RequestBody.create(MediaType.parse("multipart/form-data"), token),
                RequestBody.create(MediaType.parse("multipart/form-data"), "ABCDE1234F"),
                MultipartBody.Part.createFormData("panfile", "pan.jpeg", RequestBody.create(image, new byte[]{1})),
                RequestBody.create(MediaType.parse("multipart/form-data"), "123412341234"),
                MultipartBody.Part.createFormData("aadharfront", "front.jpeg", RequestBody.create(image, new byte[]{2})),
                MultipartBody.Part.createFormData("aadharback", "back.jpeg", RequestBody.create(image, new byte[]{3}))).execute().body().getStatus());
    }

    /** The first service of the catalogue sold as exactly this one type. */
    private ServiceResponse service(String type) throws IOException {
        // One types call per service, in catalogue order; the first match wins.
        for (ServiceResponse s : api.getService(token).execute().body().getServices()) {
            // The list must equal exactly [type], so a service sold under more than one type never
            // matches.
            if (api.getservicetypes(token, s.getId()).execute().body().getTypes().equals(Collections.singletonList(type))) {
                return s;
            }
        }
        // Thrown as an AssertionError so a missing catalogue entry fails the test like a failed
        // check.
        throw new AssertionError("no service sold as " + type);
    }

    /** The ids the backend holds in the user's own package. */
    private List<String> packageIds() throws IOException {
        // Keeps the order the API returns, which the equality checks on lists depend on.
        List<String> ids = new ArrayList<>();
        for (ServiceResponse s : api.getCreatedPackage(token, year.getId(), firm.getId()).execute().body().getServices()) {
            ids.add(s.getId());
        }
        return ids;
    }

    /** Opens Home and clicks one of its cards; returns the Intent it started. */
    private Intent fromHome(int card) {
        // A fresh Home each call; started() removes the Intent from Home's queue.
        DashboardActivity home = start(DashboardActivity.class);
        home.findViewById(card).performClick();
        return started(home);
    }

    private RecyclerView loaded(AllServiceActivity services) {
        RecyclerView list = services.findViewById(R.id.serviceRecycler);
        // Waits until at least one service row is in the adapter.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Lays the list out and returns the row that shows the given text. */
    private static View row(RecyclerView list, String shown) {
        // A fixed 1080 by 4000 layout gives view holders to the rows that fit in that height, so
        // rows can be read without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Positions are tried in order, so text shown by two rows finds the earlier one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(item).contains(shown)) {
                return item;
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    /**
     * Used inside waits, where a row not yet shown must read as false instead of failing.
     */
    private static boolean shows(RecyclerView list, String shown) {
        try {
            row(list, shown);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static CompoundButton checkBox(RecyclerView list, String service) {
        // The tick box is looked up by id inside the row found by its service name.
        return row(list, service).findViewById(R.id.packageCheckBox);
    }

    private static void tick(RecyclerView list, String service) {
        // performClick toggles the box, so calling tick twice leaves it as it was.
        checkBox(list, service).performClick();
    }

    /** Waits for a shown dialog whose text contains the given text. */
    private static Dialog dialogWith(String shown) {
        // A one-slot array lets the lambda hand its result out, as locals it captures cannot be
        // reassigned.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Every shown dialog is checked and the last match overwrites earlier ones, so the
            // latest matching dialog is returned.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && text(d.getWindow().getDecorView()).contains(shown)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the view in the tree (or the tree itself) that shows exactly this label. */
    private static void click(View root, String label) {
        // Unlike row() and dialogWith(), which match any text containing the string, this needs
        // the label exactly.
        View view = find(root, label);
        if (view == null) {
            throw new AssertionError("nothing shows " + label);
        }
        view.performClick();
        // A condition that holds at once idles the main looper a single time, so work posted by
        // the click runs before the test goes on.
        waitFor(() -> true);
    }

    private static View find(View view, String label) {
        // Hidden views and everything under them are skipped, so a hidden button with the same
        // label cannot be clicked.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child order; the first match found is returned.
                View hit = find(group.getChildAt(i), label);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static EditText findEditText(View view) {
        // Visibility is not checked here, so the first EditText in depth-first order is returned
        // even if hidden, and null if the tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText hit = findEditText(group.getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
