/*
 * Runs the purchased-services screens, the dynamic documents form, its preview and the work report
 * under Robolectric. Each test tops up the wallet and buys services through the api. It may also
 * submit an order's form through the api or publish a report through the backend. It then reaches
 * a screen by following the Intents started from Home, and checks rows, text colours, started
 * Intents and DownloadManager requests. Answers saved through the form are read back with
 * getFormPreview, so the screen and the stored data are checked together. The Picked provider and
 * the input streams registered on the shadow resolver fill the form's file slots without a real
 * picker.
 */
package com.evrirel.taxefi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.model.response.FormPreview;
import com.evrirel.taxefi.model.response.MonthlyServiceModel;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.Constant;
import com.evrirel.taxefi.views.activity.DashboardActivity;
import com.evrirel.taxefi.views.activity.DynamicFormActivity;
import com.evrirel.taxefi.views.activity.FormPreviewActivity;
import com.evrirel.taxefi.views.activity.MonthlyServicesActivity;
import com.evrirel.taxefi.views.activity.PurchasedServiceActivity;
import com.evrirel.taxefi.views.activity.PurchasedServicesActivity;
import com.evrirel.taxefi.views.activity.ReportActivity;
import com.evrirel.taxefi.views.activity.WebViewActivity;
import com.evrirel.taxefi.views.activity.WorkReportMonthlyServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Purchased services, their documents forms, form previews and work reports (jobs H2-H6). */
public class OrderFormTest extends AppTest {

    static final String TDS = "3"; // a quarterly service whose form has a text field and three file slots

    @Test
    public void purchasedServicesOpenTheServiceByMonth() throws IOException {
        signInWithFirm();
        // Two services are bought. The TDS one is left unfilled and service 2 is submitted with an
        // empty form, so the list has one row in each state.
        buy(TDS, "2");
        submit(orders("2").get(0).getId(), "{}");
        DashboardActivity home = start(DashboardActivity.class);
        home.findViewById(R.id.cardPurchasedService).performClick();
        PurchasedServiceActivity purchased = start(PurchasedServiceActivity.class, started(home));
        View row = row(purchased.findViewById(R.id.purchasedserviceRecycler), 0);
        TextView name = row.findViewById(R.id.folderName);
        assertEquals("TDS Return", name.getText().toString());
        assertEquals(purchased.getColor(R.color.md_theme_dark_errorContainer), name.getCurrentTextColor()); // still to fill in
        row.performClick();
        MonthlyServicesActivity monthly = start(MonthlyServicesActivity.class, started(purchased));
        RecyclerView grid = monthly.findViewById(R.id.monthlyServiceRecycler);
        List<MonthlyServiceModel.Service> orders = orders(TDS);
        // Laying out up to the last order's position makes the grid bind every order before its
        // whole text is read.
        row(grid, orders.size() - 1);
        // Each grid cell shows its order's service slug, in the order the api returns them.
        assertEquals(orders.stream().map(o -> o.getServiceSlug() + "\n").collect(Collectors.joining()), text(grid));

        row(grid, 0).performClick();
        Intent form = started(monthly);
        assertEquals(DynamicFormActivity.class.getName(), form.getComponent().getClassName());
        // The cell's Intent carries the order id, the service id and the title that the form
        // screen reads.
        assertEquals(orders.get(0).getId(), form.getStringExtra("id"));
        assertEquals(TDS, form.getStringExtra("service_id"));
        assertEquals("TDS Return", form.getStringExtra("title"));

        // The submitted service, shown in the view that showed the one still to fill in.
        TextView submitted = rebound(purchased.findViewById(R.id.purchasedserviceRecycler), 0, 1).findViewById(R.id.folderName);
        // Position 1 is bound into the view that showed position 0, so the colour must be reset to
        // black rather than keep the error colour.
        assertEquals("Income Tax Return", submitted.getText().toString());
        assertEquals(purchased.getColor(R.color.black), submitted.getCurrentTextColor());
    }

    @Test
    public void purchasedServicesOfferActionsByStatus() throws IOException {
        signInWithFirm();
        // Service 1 stays unfilled, service 2 is submitted and every TDS order gets a published
        // report, giving one row per status in rows 0 to 2.
        buy("1", "2", TDS);
        String submitted = orders("2").get(0).getId();
        submit(submitted, "{}");
        for (MonthlyServiceModel.Service o : orders(TDS)) {
            backend.publishReport(o.getId());
        }
        PurchasedServicesActivity list = start(PurchasedServicesActivity.class);
        RecyclerView rows = list.findViewById(R.id.purchasedserviceRecycler);
        // Each row's actions are read through the parent of one of its buttons, so the text covers
        // every action in that area and nothing else.
        assertEquals("Add Details\n", text((View) row(rows, 0).findViewById(R.id.txtAdd).getParent()));
        assertEquals("View\n", text((View) row(rows, 1).findViewById(R.id.txtView).getParent()));
        assertEquals("View\nReport\n", text((View) row(rows, 2).findViewById(R.id.txtReport).getParent()));
        // A published report shows the order as Completed.
        assertEquals("Completed", ((TextView) row(rows, 2).findViewById(R.id.txtStatus)).getText().toString());

        row(rows, 0).findViewById(R.id.txtAdd).performClick();
        Intent add = started(list);
        assertEquals(DynamicFormActivity.class.getName(), add.getComponent().getClassName());
        // Add Details opens the form for the unfilled order of service 1.
        assertEquals(orders("1").get(0).getId(), add.getStringExtra("id"));
        assertEquals("1", add.getStringExtra("service_id"));
        row(rows, 1).findViewById(R.id.txtView).performClick();
        Intent view = started(list);
        assertEquals(FormPreviewActivity.class.getName(), view.getComponent().getClassName());
        // View opens the preview for the submitted order.
        assertEquals(submitted, view.getStringExtra("id"));
        // Report queues a DownloadManager request for the report link instead of starting a
        // screen.
        row(rows, 2).findViewById(R.id.txtReport).performClick();
        DownloadManager downloads = list.getSystemService(DownloadManager.class);
        assertEquals(orders(TDS).get(0).getReport(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void documentsFormWithThreeFileSlotsIsSubmitted() throws IOException {
        signInWithFirm();
        buy(TDS);
        MonthlyServicesActivity monthly = monthly();
        // Opens the form of the first period from the monthly grid.
        row(monthly.findViewById(R.id.monthlyServiceRecycler), 0).performClick();
        DynamicFormActivity form = start(DynamicFormActivity.class, started(monthly));
        RecyclerView fields = form.findViewById(R.id.formRecycler);
        ((EditText) row(fields, 0).findViewById(R.id.edtForm)).setText("ABCD12345E");
        // Row 1 is the challan field; its nested list holds one row per file slot.
        RecyclerView slots = row(fields, 1).findViewById(R.id.imageRecycler);
        // One type per slot: PDF, the older Excel type and the newer one. The saved names then
        // show the extension each type maps to.
        String[] types = {"application/pdf", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
        // Registers Picked under the "picker" authority, so the form's resolver can answer the
        // type of each Uri.
        Robolectric.setupContentProvider(Picked.class, "picker");
        for (int i = 0; i < types.length; i++) {
            // Tapping a slot starts a picker for a result, which the test answers below.
            row(slots, i).findViewById(R.id.txtFile).performClick();
            Uri uri = Uri.parse("content://picker/challan" + i);
            Picked.types.put(uri, types[i]);
            // The type comes from Picked and the bytes from the shadow resolver; the form reads
            // both for the upload.
            shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(("challan " + i).getBytes()));
            // Delivers RESULT_OK for the exact Intent the slot started, so the form matches the
            // result to its request.
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
        form.findViewById(R.id.btnSave).performClick();
        waitForToast("Details saved successfully...!!");
        assertTrue(form.isFinishing());

        MonthlyServiceModel.Service order = orders(TDS).get(0);
        // Status "2" marks a submitted order.
        assertEquals("2", order.getStatus());
        List<FormPreview> saved = api.getFormPreview(token, order.getId(), firm.getId()).execute().body().getData();
        // The first saved entry is the typed text. The rest are the three files in slot order,
        // each named "attachment" with the extension of its type.
        assertEquals("ABCD12345E", saved.get(0).getFormvalue());
        assertEquals(Arrays.asList("attachment.pdf", "attachment.xls", "attachment.xlsx"),
                saved.subList(1, saved.size()).stream().map(f -> Constant.getFileName(f.getFormvalue())).collect(Collectors.toList()));
    }

    @Test
    public void documentsFormKeepsTypedValuesWhenScrolled() throws IOException {
        signInWithFirm();
        buy("2"); // its form is longer than the screen
        DynamicFormActivity form = start(DynamicFormActivity.class, new Intent(RuntimeEnvironment.getApplication(), DynamicFormActivity.class)
                .putExtra("id", orders("2").get(0).getId()).putExtra("service_id", "2").putExtra("title", "Income Tax Return"));
        RecyclerView fields = form.findViewById(R.id.formRecycler);
        waitFor(() -> fields.getChildCount() > 0); // laid out on the screen: one row fits
        EditText pan = fields.getChildAt(0).findViewById(R.id.edtForm);
        assertEquals(InputType.TYPE_CLASS_TEXT, pan.getInputType() & InputType.TYPE_MASK_CLASS); // a text keyboard, in capitals
        pan.setText("ABCDE1234F");
        fields.setItemViewCacheSize(0); // rows scrolled out of sight go straight back to be rebound, as on a longer form
        // Scrolling to row 3 and back pushes row 0 out of sight and rebinds it, so the PAN
        // survives only if the form keeps answers outside the row's view.
        scroll(fields, 3);
        scroll(fields, 0);
        assertEquals("ABCDE1234F", ((EditText) fields.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edtForm)).getText().toString());
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("PAN file is required...!!", ShadowToast.getTextOfLatestToast()); // the typed PAN passed
    }

    @Test
    public void previewShowsAnswersAndOpensOrDownloadsDocuments() throws IOException {
        signInWithFirm();
        buy(TDS);
        // The text answer is keyed by the field's slug, tan, and the two files by the slot keys
        // challan-file-1 and challan-file-2.
        submit(orders(TDS).get(0).getId(), "{\"tan\":\"ABCD12345E\"}", file("challan-file-1", "attachment.pdf"), file("challan-file-2", "attachment.csv"));
        MonthlyServicesActivity monthly = monthly();
        row(monthly.findViewById(R.id.monthlyServiceRecycler), 0).performClick();
        FormPreviewActivity preview = start(FormPreviewActivity.class, started(monthly));
        RecyclerView rows = preview.findViewById(R.id.previewRecycler);
        assertEquals("TAN\nABCD12345E\n", text(row(rows, 0)));
        // A PDF row offers Preview, while the CSV row offers Download.
        assertEquals("TDS Challan Document\nattachment.pdf\nPreview\n", text(row(rows, 1)));
        assertEquals("TDS Challan Document\nattachment.csv\nDownload\n", text(row(rows, 2)));
        List<FormPreview> saved = api.getFormPreview(token, orders(TDS).get(0).getId(), firm.getId()).execute().body().getData();

        // Tapping the PDF's name opens the web view with the stored link.
        row(rows, 1).findViewById(R.id.txtFile).performClick();
        Intent web = started(preview);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(saved.get(1).getFormvalue(), web.getStringExtra("link"));
        row(rows, 1).findViewById(R.id.txtView).performClick(); // "Preview" opens the PDF as well
        assertEquals(saved.get(1).getFormvalue(), started(preview).getStringExtra("link"));
        // Download on the CSV row queues exactly one DownloadManager request, for its stored link.
        row(rows, 2).findViewById(R.id.txtView).performClick();
        DownloadManager downloads = preview.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(saved.get(2).getFormvalue(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // The CSV row shown in the view that showed the PDF: its name opens nothing.
        rebound(rows, 1, 2).findViewById(R.id.txtFile).performClick();
        // started returns null, so tapping the name in the rebound CSV row started nothing.
        assertNull(started(preview));
    }

    @Test
    public void monthlyFormKeepsThePickedYearAfterAFilePick() throws IOException {
        signInWithFirm();
        buy("1");
        // The second listed year, picked in the form's year dialog.
        YearResponse older = api.getYear().execute().body().getYears().get(1);
        ActivityController<DynamicFormActivity> controller = Robolectric.buildActivity(DynamicFormActivity.class, new Intent(RuntimeEnvironment.getApplication(), DynamicFormActivity.class)
                .putExtra("id", orders("1").get(0).getId()).putExtra("service_id", "1").putExtra("title", "GST Return Filing")).setup();
        DynamicFormActivity form = controller.get();
        form.findViewById(R.id.txtYear).performClick();
        // Picks row 1 of the year dialog's list.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.selectRecycler), 1).findViewById(R.id.txtSelectItem).performClick();
        assertEquals(older.getValue(), text(form.findViewById(R.id.txtYear)).trim());

        // Row 2 of service 1's form holds file slots.
        RecyclerView slots = row(form.findViewById(R.id.formRecycler), 2).findViewById(R.id.imageRecycler);
        row(slots, 0).findViewById(R.id.txtFile).performClick();
        // Going to the picker and back with no result pauses, stops and restarts the form. The
        // picked year must not be reset by start or resume.
        controller.pause().stop().restart().start().resume(); // back from the file picker with nothing picked
        form.findViewById(R.id.txtViewMonthQuarter).performClick();
        // Months are fetched for the older year; their first value heading the dialog shows the
        // month list follows the kept year.
        String firstMonth = api.getMonth(older.getId()).execute().body().getMonths().get(0).getValue();
        RecyclerView months = ShadowDialog.getLatestDialog().findViewById(R.id.selectRecycler);
        assertEquals(firstMonth, ((TextView) row(months, 0).findViewById(R.id.txtSelectItem)).getText().toString());
    }

    @Test
    public void workReportOpensAPublishedMonthInTheWebView() throws IOException {
        signInWithFirm();
        buy(TDS, "2");
        submit(orders("2").get(0).getId(), "{}");
        // Only the first TDS period has a report.
        backend.publishReport(orders(TDS).get(0).getId());
        DashboardActivity home = start(DashboardActivity.class);
        home.findViewById(R.id.cardWorkReport).performClick();
        ReportActivity report = start(ReportActivity.class, started(home));
        // The unfilled TDS service heads the report list.
        View row = row(report.findViewById(R.id.reportRecycler), 0);
        assertEquals("TDS Return\n", text(row));
        row.performClick();
        WorkReportMonthlyServiceActivity months = start(WorkReportMonthlyServiceActivity.class, started(report));
        RecyclerView grid = months.findViewById(R.id.monthlyServiceRecycler);

        row(grid, 1).performClick();
        // Period 1 has no report, so the tap shows its status as a toast instead of opening a
        // page.
        waitForToast("Pending"); // no report yet: its status
        row(grid, 0).performClick();
        WebViewActivity page = start(WebViewActivity.class, started(months));
        String link = orders(TDS).get(0).getReport();
        assertTrue(link.startsWith("https://"));
        // Period 0's published link is loaded into the web view exactly as stored.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // The submitted service, shown in the view that showed the one still to fill in.
        TextView submitted = rebound(report.findViewById(R.id.reportRecycler), 0, 1).findViewById(R.id.folderName);
        assertEquals("Income Tax Return", submitted.getText().toString());
        // The rebound row must reset the colour to black, not keep the one the unfilled service
        // had.
        assertEquals(report.getColor(R.color.black), submitted.getCurrentTextColor());
    }

    /** Tops the wallet up and buys the services for the active firm and year, as the wallet and catalogue do. */
    private void buy(String... serviceIds) throws IOException {
        // The wallet is topped up first so the purchases can be paid for.
        topUpByApi("5000");
        for (String id : serviceIds) {
            // Each purchase must report a true status, so a failed buy stops the test here rather
            // than later on a missing order.
            assertTrue(api.buyService(token, id, year.getId(), firm.getId(), "", "").execute().body().getStatus());
        }
    }

    /** A service's orders, one per period. */
    private List<MonthlyServiceModel.Service> orders(String serviceId) throws IOException {
        // Orders are read for the active year and firm, so only this test's purchases appear.
        return api.getMonthlyServices(token, year.getId(), serviceId, firm.getId()).execute().body().getServices();
    }

    /** Sends an order's form as DynamicFormActivity does. */
    private void submit(String orderId, String formData, MultipartBody.Part... files) throws IOException {
        // Each text value goes as its own multipart part, in saveFormData's parameter order; with
        // no files the list is empty.
        assertTrue(api.saveFormData(part(token), part(orderId), part(firm.getId()), part(formData), Arrays.asList(files),
                part(year.getId()), part("")).execute().body().getStatus());
    }

    private static RequestBody part(String value) {
        // RequestBody.create with a String encodes it as UTF-8, since the media type names no
        // charset.
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    private static MultipartBody.Part file(String key, String name) {
        // The file's bytes are only its name; the form-data filename is the name the server
        // stores.
        return MultipartBody.Part.createFormData(key, name, RequestBody.create(MediaType.parse("application/octet-stream"), name.getBytes()));
    }

    /** Home, Purchased services, first row: the service by month. */
    private MonthlyServicesActivity monthly() {
        DashboardActivity home = start(DashboardActivity.class);
        home.findViewById(R.id.cardPurchasedService).performClick();
        PurchasedServiceActivity purchased = start(PurchasedServiceActivity.class, started(home));
        // The first row is the first purchased service, so tests that buy one service reach its
        // periods here.
        row(purchased.findViewById(R.id.purchasedserviceRecycler), 0).performClick();
        return start(MonthlyServicesActivity.class, started(purchased));
    }

    /** Scrolls a list at its size on the screen, so the rows out of sight are recycled. */
    private static void scroll(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Re-measures at the list's own size so the layout pass applies the scroll and recycles
        // rows outside that height; row() instead lays the list out 5000 pixels tall.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Waits until a list has the row, lays the list out and returns the row's view. */
    private static View row(RecyclerView list, int position) {
        // Waits until the adapter exists and has the position, since lists fill only after a
        // reply.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // A height of 5000 pixels lets the short lists in these tests bind every row at once; a
        // position past it has no holder, and reading itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The document picker's provider: it tells the type of each picked Uri (the bytes are registered on the resolver). */
    public static class Picked extends ContentProvider {
        /**
         * Static, so the entries a test puts here are seen by the provider instance Robolectric
         * creates; entries stay for the rest of the run.
         */
        static final Map<Uri, String> types = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        /**
         * A Uri with no entry gets a null type.
         */
        @Override public String getType(Uri uri) { return types.get(uri); }
        /**
         * Queries return null and writes change nothing; getType is the only call with an answer.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }
}
