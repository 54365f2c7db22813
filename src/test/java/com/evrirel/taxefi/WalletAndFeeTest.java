/*
 * Robolectric tests of the wallet, the PhonePe top-up, pending services and the fee reports, run
 * against the local Backend. Each test signs in and builds state through direct api calls with the
 * AppTest token, firm and year. It then starts the screen, waits for its asynchronous replies and
 * compares what it shows with what the same api returns. A top-up takes two steps. First,
 * payUnconfirmed answers the PhonePe request while the backend still refuses it, and captures the
 * details the app prints. Then confirm marks that merchant transaction paid and repeats the app's
 * updatePayment, the only call that makes the backend credit it.
 */
package com.evrirel.taxefi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.model.pendingserivcesmodal;
import com.evrirel.taxefi.model.response.AccountancyReport;
import com.evrirel.taxefi.model.response.OtherFee;
import com.evrirel.taxefi.model.response.TransactionResponse;
import com.evrirel.taxefi.views.activity.AccountancyReportActivity;
import com.evrirel.taxefi.views.activity.AddAmountActivity;
import com.evrirel.taxefi.views.activity.DashboardActivity;
import com.evrirel.taxefi.views.activity.FeeReportActivity;
import com.evrirel.taxefi.views.activity.OtherFeeReportActivity;
import com.evrirel.taxefi.views.activity.PendingServicesActivity;
import com.evrirel.taxefi.views.activity.WalletActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Wallet, top-up through PhonePe, pending services and the fee reports. */
public class WalletAndFeeTest extends AppTest {

    @Test
    public void walletShowsBalanceAndTellsRechargesFromOrders() throws IOException {
        signInWithFirm();
        topUpByApi("2000");
        api.buyService(token, "2", year.getId(), firm.getId(), "", "").execute();
        // Fetched before the screen opens, as the reference. The backend lists transactions newest
        // first, and the test expects exactly one for the top-up and one for the purchase.
        List<TransactionResponse> expected = api.getTransactions(token).execute().body().getTransactions();

        WalletActivity wallet = start(WalletActivity.class, fromHome(R.id.cardWallet));
        TextView amount = wallet.findViewById(R.id.txtAmount);
        String balance = "₹ " + api.getWallet(token).execute().body().getBalance();
        // The balance arrives asynchronously, so waitFor polls until the text matches instead of
        // reading it once.
        waitFor(() -> amount.getText().toString().equals(balance));
        RecyclerView list = wallet.findViewById(R.id.transactionRecycler);
        assertEquals(2, expected.size());
        for (int i = 0; i < expected.size(); i++) {
            TransactionResponse t = expected.get(i);
            String row = text(row(list, i));
            assertTrue(row, row.contains("Transaction Id: " + t.getTransactionId()));
            // The backend books a credited top-up with empty remarks and an order with its
            // description. So an empty remark must show as a recharge with a plus sign, and any
            // other remark as an order with a minus sign.
            assertTrue(row, row.contains(t.getRemarks().isEmpty() ? "Wallet Recharge" : "Order Placed"));
            assertTrue(row, row.contains((t.getRemarks().isEmpty() ? "+ ₹" : "- ₹") + t.getAmount()));
        }
    }

    @Test
    public void topUpIsCreditedOnlyOncePhonePeConfirmsThePayment() throws IOException {
        signInWithFirm();
        WalletActivity wallet = start(WalletActivity.class);
        wallet.findViewById(R.id.txtTopUp).performClick();
        AddAmountActivity add = start(AddAmountActivity.class, started(wallet));
        ((EditText) add.findViewById(R.id.edtAmount)).setText("500");

        // markPaid has not been called yet, so the backend's updatepayment answers "Payment not
        // received". The balance stays 0 and the screen stays open.
        String details = payUnconfirmed(add);
        assertEquals(0, balance(), 0);
        assertFalse(add.isFinishing());

        // After markPaid the same details are accepted and the top-up is credited once. The
        // backend formats 500 with trailing zeros stripped, which gives the toast "₹500 added to
        // the wallet".
        confirm(add, details, "500");
        waitForToast("₹500 added to the wallet");
        assertTrue(add.isFinishing());
        assertEquals(500, balance(), 0);
    }

    @Test
    public void confirmedTopUpGoesOnToBuyThePendingService() throws IOException {
        signInWithFirm();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAmountActivity.class);
        // The amount is an int extra; the screen prefills the field with it, which is checked
        // below as the text "1500".
        intent.putExtra("amount", 1500);
        intent.putExtra("serviceId", "2");
        AddAmountActivity add = start(AddAmountActivity.class, intent);
        assertEquals("1500", ((EditText) add.findViewById(R.id.edtAmount)).getText().toString());

        confirm(add, payUnconfirmed(add), "1500");
        // After the credit the screen asks for a service type in a dialog instead of finishing.
        // Clicking position 0 picks the first listed type, and only then does the screen buy and
        // finish.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse("the screen must wait for the service type", add.isFinishing());
        ListView types = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_service_types);
        types.performItemClick(null, 0, 0);
        waitFor(add::isFinishing);

        // A balance back at 0 means the whole top-up was spent on the purchase. The backend names
        // a pending order as service name, " - ", period label, hence startsWith.
        assertEquals(0, balance(), 0);
        List<pendingserivcesmodal.Service> pending = api.getpendingservices(token, firm.getId()).execute().body().getServices();
        assertTrue(pending.get(0).getServiceName().startsWith("Income Tax Return"));
    }

    @Test
    public void dueAboveTheWalletOpensTopUpAndTheConfirmedTopUpPaysItForTheActiveFirm() throws IOException {
        signInWithFirm();
        api.addFirm(token, "Other Traders", "").execute();
        String other = api.getFirm(token).execute().body().getFirms().get(1).getId();
        // Both firms get package "1" for the same year, so both carry dues, while the wallet holds
        // only 100, less than the due.
        api.selectPackage(token, "1", "0", year.getId(), firm.getId()).execute();
        api.selectPackage(token, "1", "0", year.getId(), other).execute();
        topUpByApi("100");
        double due = dues(firm.getId()), otherDue = dues(other);

        AccountancyReportActivity report = start(AccountancyReportActivity.class);
        waitFor(() -> text(report.findViewById(R.id.txtDueAmount)).contains(String.format("%.2f", due)));
        report.findViewById(R.id.btnPay).performClick();
        AlertDialog low = waitForDialog("My Wallet");
        // Because the due is above the wallet balance, the "My Wallet" dialog's positive button
        // opens the top-up screen for the shortfall. Nothing is paid yet, so the due and the
        // balance are unchanged.
        low.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStart(report, AddAmountActivity.class);
        Intent topUp = started(report);
        assertEquals(AddAmountActivity.class.getName(), topUp.getComponent().getClassName());
        // The shortfall is cast to int: with a due of 1200 and 100 in the wallet, the intent asks
        // for 1100.
        assertEquals((int) (due - 100), topUp.getIntExtra("amount", -1));
        assertEquals(year.getId(), topUp.getStringExtra("yearId"));
        assertEquals(due, dues(firm.getId()), 0);
        assertEquals(100, balance(), 0);

        AddAmountActivity add = start(AddAmountActivity.class, topUp);
        // Example: the 1100 top-up is credited and then paid against the first firm's 1200 due.
        // That leaves 100 due, the other firm's due untouched and the wallet back at 100.
        confirm(add, payUnconfirmed(add), String.valueOf((int) (due - 100)));
        waitFor(add::isFinishing);
        // The top-up amount is what is paid, booked to the active firm only.
        assertEquals(100, dues(firm.getId()), 0);
        assertEquals(otherDue, dues(other), 0);
        assertEquals(100, balance(), 0);
    }

    @Test
    public void pendingServicesListTheBoughtServiceWithItsAmount() throws IOException {
        signInWithFirm();
        topUpByApi("1000");
        api.buyService(token, "3", year.getId(), firm.getId(), "", "").execute();
        List<pendingserivcesmodal.Service> expected = api.getpendingservices(token, firm.getId()).execute().body().getServices();

        PendingServicesActivity pending = start(PendingServicesActivity.class, fromHome(R.id.cardpendingServices));
        RecyclerView list = pending.findViewById(R.id.serviceRecycler);
        // row() waits until the position exists and lays the list out. The last expected row is
        // checked for its name and its "₹ " amount, and the adapter count must match the api's
        // count.
        String row = text(row(list, expected.size() - 1));
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        pendingserivcesmodal.Service last = expected.get(expected.size() - 1);
        assertTrue(row, row.contains(last.getServiceName()) && row.contains("₹ " + last.getAmount()));
    }

    @Test
    public void feeReportHubOpensTheAccountancyReportWhichPaysTheDueFromTheWallet() throws IOException {
        signInWithFirm();
        api.selectPackage(token, "1", "0", year.getId(), firm.getId()).execute();
        api.addFirm(token, "Other Traders", "").execute();
        String other = api.getFirm(token).execute().body().getFirms().get(1).getId();
        api.selectPackage(token, "1", "0", year.getId(), other).execute();
        double otherDue = dues(other);
        // The wallet gets the other firm's due plus 400 (int-cast), and paying 100 of the first
        // firm's due by api leaves the other due plus 300. Both firms share package "1", so their
        // dues are equal until that payment; afterwards they differ, and the label shows which
        // firm's due is displayed. Example: due 1200 gives a 1600 top-up, 1500 after the api
        // payment, and 300 after the screen pays the other firm's 1200.
        topUpByApi(String.valueOf((int) otherDue + 400));
        assertTrue(api.payDue(token, year.getId(), "100", firm.getId()).execute().body().getStatus());
        double due = dues(firm.getId());
        List<AccountancyReport> expected = api.getAccountancyReport(token, year.getId(), firm.getId()).execute().body().getReport();

        FeeReportActivity hub = start(FeeReportActivity.class, fromHome(R.id.cardFeeReport));
        hub.findViewById(R.id.cardOtherReport).performClick();
        // The other-report card is only checked for the screen it starts; that Intent is never
        // launched.
        assertEquals(OtherFeeReportActivity.class.getName(), started(hub).getComponent().getClassName());
        hub.findViewById(R.id.cardAccountancyReport).performClick();
        AccountancyReportActivity report = start(AccountancyReportActivity.class, started(hub));
        TextView dueText = report.findViewById(R.id.txtDueAmount);
        waitFor(() -> dueText.getText().toString().equals(String.format("Amount Due: ₹ %.2f", due)));
        RecyclerView rows = report.findViewById(R.id.reportRecycler);
        assertEquals(expected.size(), rows.getAdapter().getItemCount());
        assertTrue(text(row(rows, 0)).contains(expected.get(0).getMonth()));

        // Another firm picked in the filter: its due is shown and paid, not the stored firm's.
        report.findViewById(R.id.filterLayout).performClick();
        RecyclerView firms = ShadowDialog.getLatestDialog().findViewById(R.id.firmRecycler);
        // Row 1 is the second firm, matching firms.get(1) above, so the filter switches to the
        // other firm.
        row(firms, 1).findViewById(R.id.txtFilter).performClick();
        waitFor(() -> dueText.getText().toString().equals(String.format("Amount Due: ₹ %.2f", otherDue)));
        report.findViewById(R.id.btnPay).performClick();
        waitForDialog("Due Amount").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(report::isFinishing);
        assertEquals(0, dues(other), 0);
        assertEquals(due, dues(firm.getId()), 0);
        assertEquals(300, balance(), 0);
    }

    @Test
    public void otherFeeReportShowsTheBackendRowsWithoutTheHeaderRow() throws IOException {
        signInWithFirm();
        topUpByApi("1500");
        api.buyService(token, "2", year.getId(), firm.getId(), "", "").execute();
        List<OtherFee> data = api.getOtherFeeReport(token, year.getId(), firm.getId()).execute().body().getData();

        FeeReportActivity hub = start(FeeReportActivity.class);
        hub.findViewById(R.id.cardOtherReport).performClick();
        OtherFeeReportActivity report = start(OtherFeeReportActivity.class, started(hub));
        RecyclerView rows = report.findViewById(R.id.reportRecycler);
        String row = text(row(rows, 0));
        // The backend's first data row is a header (service, month names, total), which the app
        // leaves out. So the list has one row fewer, and its first row is data.get(1).
        assertEquals(data.size() - 1, rows.getAdapter().getItemCount());
        assertTrue(row, row.startsWith(data.get(1).getService()) && row.endsWith("₹ " + data.get(1).getTotal() + "\n"));
        // The header's "Service" cell must not appear as a line of its own anywhere in the list.
        assertFalse(text(rows).contains(data.get(0).getService() + "\n"));
    }

    // ---- helpers ----

    /** Clicks a card on Home and gives the Intent it started. */
    private Intent fromHome(int card) {
        DashboardActivity home = start(DashboardActivity.class);
        home.findViewById(card).performClick();
        // Gives back the Intent the click started without starting that screen; callers pass it to
        // start themselves.
        return started(home);
    }

    /**
     * Clicks add, answers the PhonePe intent, and lets the app add the top-up and check it before
     * the gateway has confirmed it: the backend refuses and the user is told. Gives the details the
     * app sent (it prints them), which carry the merchant transaction id of the backend's reply.
     */
    private String payUnconfirmed(AddAmountActivity add) {
        add.findViewById(R.id.btnAdd).performClick();
        // The click must have started the PhonePe pay action for a result, with request code 777.
        // Answering it with RESULT_OK and an empty Intent runs the app's result path.
        ShadowActivity.IntentForResult pay = shadowOf(add).getNextStartedActivityForResult();
        assertEquals("com.phonepe.intent.PAY", pay.intent.getAction());
        assertEquals(777, pay.requestCode);
        // System.out is swapped for a buffer so the app's printed "JSON DATA{...}" line can be
        // read. It is restored in finally, so a failed wait does not leave output captured for
        // later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            shadowOf(add).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
            waitForToast("Payment not received");
        } finally {
            System.setOut(out);
        }
        // The dot does not cross line breaks, so the match runs from the first "{" to the last "}"
        // on the printed line, which is the whole JSON object.
        Matcher details = Pattern.compile("JSON DATA(\\{.*\\})").matcher(printed.toString());
        assertTrue(details.find());
        return details.group(1);
    }

    /** The gateway confirms the payment, and the app's result path checks it again. */
    private void confirm(AddAmountActivity add, String details, String amount) {
        // Reads data.merchantTransactionId, the same path the backend's updatepayment reads.
        // markPaid throws IllegalArgumentException if the backend never issued that id.
        backend.markPaid(JsonParser.parseString(details).getAsJsonObject().getAsJsonObject("data").get("merchantTransactionId").getAsString());
        // Calls the screen's updatePayment directly with the stored user token and the captured
        // details, as its result path would after the gateway's confirmation.
        add.updatePayment(prefs.getUserToken(), details, amount);
    }

    private double balance() throws IOException {
        return api.getWallet(token).execute().body().getBalance();
    }

    private double dues(String firmId) throws IOException {
        // The backend answers with the last month's running total for that firm and year, so this
        // is the whole outstanding due.
        return api.getAccountDues(token, year.getId(), firmId).execute().body().getTotalDues();
    }

    private static AlertDialog waitForDialog(String title) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Waits for a showing AlertDialog whose views contain the title text, since the latest
            // dialog may be a different one.
            return d instanceof AlertDialog && d.isShowing() && text(d.getWindow().getDecorView()).contains(title);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The view of a RecyclerView row, once the row has arrived and the list is laid out. */
    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        // The list is measured and laid out at 1080 by 20000 pixels so that rows get view holders.
        // Only rows that fit in that height get one; findViewHolderForAdapterPosition gives null
        // for the others.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
