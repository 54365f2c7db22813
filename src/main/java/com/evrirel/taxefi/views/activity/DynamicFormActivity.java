/*
 * Loads a server-defined list of form fields for one service, shows them in a RecyclerView, and
 * uploads the filled-in values as one multipart request. The adapter callbacks put each text value
 * or picked Uri into the shared map under the field's key. Before a picker opens, the key and the
 * row view are stored in fields so that onActivityResult can update the right row when the result
 * returns. The type from the fields response decides which period picker is shown and whether
 * saving can start. Firm, year and month or quarter ids come from preferences or from bottom-sheet
 * dialogs, and saveFormData sends them with the form.
 */
package com.evrirel.taxefi.views.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.DynamicFormAdapter;
import com.evrirel.taxefi.adapter.MonthAdapter;
import com.evrirel.taxefi.adapter.QuarterAdapter;
import com.evrirel.taxefi.adapter.SelectFirmAdapter;
import com.evrirel.taxefi.adapter.YearAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.callback.FirmCallback;
import com.evrirel.taxefi.callback.FormCallback;
import com.evrirel.taxefi.callback.SelectCallback;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.MonthRequest;
import com.evrirel.taxefi.model.request.QuarterRequest;
import com.evrirel.taxefi.model.request.ServiceFieldRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.MonthResponse;
import com.evrirel.taxefi.model.response.QuarterResponse;
import com.evrirel.taxefi.model.response.SaveForm;
import com.evrirel.taxefi.model.response.ServiceField;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.DynamicFormValidation;
import com.evrirel.taxefi.utils.ImageRealPath;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SelectCallback and FirmCallback so that the year, month, quarter and firm adapters
 * report a tapped row back through onSelect and onFirmClick, which store the chosen id and close
 * the open sheet.
 */
public class DynamicFormActivity extends AppCompatActivity implements SelectCallback, FirmCallback {

    DynamicFormAdapter dynamicFormAdapter;
    LoadingClass loadingClass;

    RecyclerView formRecycler;

    MaterialButton btnSave;
    /**
     * The adapter holds this same list instance, so the response fills it in place with addAll and
     * then only needs a notifyDataSetChanged call.
     */
    List<ServiceField> serviceFieldList = new ArrayList<>();
    /**
     * service_id is used to fetch the fields and id is sent as the order id when saving; key is
     * the field key of the last image or file click, and type holds the server's period type.
     */
    String service_id, id, title, key, type;
    MyPreferences myPreferences;
    /**
     * The row views of the last image or file click, updated once the picker result arrives, so
     * only one pick can be pending at a time.
     */
    ImageView imageView;
    TextView textView;
    MaterialToolbar toolBar;
    MaterialCardView cardYear, cardMonthQuarter;
    TextView txtViewMonthQuarter, txtYear, txtMonthQuarter, txtViewFirm, txtSelectTitle;
    DynamicFormValidation dynamicFormValidation;
    BottomSheetDialog bottomSheetDialog, firmSheetDialog;

    YearAdapter yearAdapter;
    MonthAdapter monthAdapter;
    QuarterAdapter quarterAdapter;
    SelectFirmAdapter selectFirmAdapter;

    RecyclerView selectRecycler, firmRecycler;
    ProgressBar selectProgress, firmProgress;

    /**
     * Empty strings are sent as they are if nothing fills them: firmId is set in onCreate, yearId
     * in onResume, and monthQuarterId only by a dialog pick.
     */
    String yearId = "", monthQuarterId = "", firmId = "";
    /**
     * Maps a field key to a String from setInput or a Uri from a picker; a later value for the
     * same key replaces the earlier one.
     */
    Map<String, Object> map = new HashMap<>();
    /**
     * These lists are shared with the dialog adapters, and each response clears and refills them.
     */
    List<YearResponse> yearResponseList = new ArrayList<>();
    List<QuarterResponse> quarterResponseList = new ArrayList<>();
    List<MonthResponse> monthResponseList = new ArrayList<>();
    List<FirmResponse> firmResponseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form);

        toolBar = findViewById(R.id.toolBar);
        cardYear = findViewById(R.id.cardYear);
        cardMonthQuarter = findViewById(R.id.cardMonthQuarter);
        txtViewMonthQuarter = findViewById(R.id.txtViewMonthQuarter);
        txtYear = findViewById(R.id.txtYear);
        txtMonthQuarter = findViewById(R.id.txtMonthQuarter);
        txtViewFirm = findViewById(R.id.txtViewFirm);
        btnSave = findViewById(R.id.btnSave);

        formRecycler = findViewById(R.id.formRecycler);

        myPreferences = MyPreferences.getInstance(this);
        // The firm is the stored one until another is picked in this screen's dialog.
        firmId = myPreferences.getFirmId();
        loadingClass = new LoadingClass(this);
        dynamicFormValidation = new DynamicFormValidation(this);

        formRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Without extras no fields are requested, so type stays null and the save button returns
        // at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            service_id = bundle.getString("service_id");
            title = bundle.getString("title");

            toolBar.setSubtitle(title);

            //Get form fields
            getServiceFields(myPreferences.getUserToken(), service_id);
        }

        // The adapter is created after the fields request is enqueued; Retrofit delivers the
        // response on the main thread after onCreate returns, so dynamicFormAdapter is set before
        // onResponse notifies it.
        dynamicFormAdapter = new DynamicFormAdapter(DynamicFormActivity.this, serviceFieldList, new FormCallback() {
            @Override
            public void setInput(String key, String value, int position) {
                // The position is ignored; values are stored by key alone, so two rows with the
                // same key share one entry.
                map.put(key, value);
            }

            @Override
            public void handleImageClick(View imageView, String key, int position) {
                // The clicked view and key are stored before the chooser starts, because
                // onActivityResult gets only the Uri and needs them to know which row it belongs
                // to.
                DynamicFormActivity.this.imageView = (ImageView) imageView;
                DynamicFormActivity.this.key = key;
                imageChooser();
            }

            @Override
            public void handleFileClick(View document, String key, int position) {
                // This is the same hand-off as for images, but a TextView is kept so that the
                // chosen file's path can be shown in it.
                textView = (TextView) document;
                DynamicFormActivity.this.key = key;
                fileChooser();
            }
        });
        formRecycler.setAdapter(dynamicFormAdapter);


        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        txtYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal "Year" matches the first branch in showSelectDialog.
                showSelectDialog("Year");
            }
        });

        txtViewMonthQuarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the server type. "Monthly" opens months, and any other value opens
                // quarters; the card holding this view is visible only for Monthly and Quarterly.
                showSelectDialog(type);
            }
        });

        txtViewFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFirmDialog();
            }
        });

        btnSave.setOnClickListener(v -> {
            Log.e("TAG", "onCreate: map" + map);
            Log.e("TAG", "onCreate: serviceFieldList" + new Gson().toJson(serviceFieldList));
            Log.e("TAG", "onCreate: dynamicFormValidation.validateForm(map, serviceFieldList)" + dynamicFormValidation.validateForm(map, serviceFieldList));


            // validateForm sees the same map the save step reads, so a field counts as filled only
            // once setInput or a picker result has stored it under its key.
            // type is null until the fields have arrived, and nothing can be saved before then.
            if (type == null || !dynamicFormValidation.validateForm(map, serviceFieldList)) {
                return;
            }

            // Both branches split the map the same way. An entry whose key contains "file" is
            // expected to hold a Uri and goes to fileMap as its string form. For example,
            // "gst_file" goes to fileMap while "name" goes to formMap.
            if (type.equals("Once")) {
                System.out.println(map);
                // set form input
                Map<String, String> formMap = new HashMap<>();
                // set file
                Map<String, String> fileMap = new HashMap<>();

                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getKey().contains("file")) {

                        fileMap.put(entry.getKey(), ((Uri) entry.getValue()).toString());
                        continue;
                    }

                    // Any other value is sent as its toString text, and that includes a Uri stored
                    // under a key without "file".
                    formMap.put(entry.getKey(), entry.getValue().toString());
                }

                saveFormData(myPreferences.getUserToken(), id, formMap, fileMap);
            } else {
                System.out.println(map);
                // set form input
                Map<String, String> formMap = new HashMap<>();
                // set file
                Map<String, String> fileMap = new HashMap<>();

                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getKey().contains("file")) {
                        // set uri
                        fileMap.put(entry.getKey(), ((Uri) entry.getValue()).toString());
                        continue;
                    }

                    formMap.put(entry.getKey(), entry.getValue().toString());
                }

                saveFormData(myPreferences.getUserToken(), id, formMap, fileMap);
            }
        });

    }


    //Get the service details from server;
    public void getServiceFields(String token, String service_id) {
        // The loading indicator stays up until either onResponse or onFailure stops it.
        loadingClass.startLoading();

        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);

        Call<ServiceFieldRequest> call = api.getServiceFields(token, service_id);
        call.enqueue(new Callback<ServiceFieldRequest>() {
            @Override
            public void onResponse(Call<ServiceFieldRequest> call, Response<ServiceFieldRequest> response) {

                loadingClass.stopLoading();

                // An HTTP error is only logged, which leaves an empty form with type still null. A
                // body whose status is false instead shows a dialog that closes the screen.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        // type is null until this response arrives, so the month or quarter picker
                        // must not be used before then.
                        type = response.body().getType();

                        // Monthly and Quarterly show the period card with matching labels; every
                        // other type also hides the year card.
                        if (type.equals("Monthly")) {
                            cardMonthQuarter.setVisibility(View.VISIBLE);
                            txtMonthQuarter.setText("Select Month");
                            txtViewMonthQuarter.setHint("Select Month...");
                        } else if (type.equals("Quarterly")) {
                            cardMonthQuarter.setVisibility(View.VISIBLE);
                            txtMonthQuarter.setText("Select Quarter");
                            txtViewMonthQuarter.setHint("Select Quarter...");
                        } else {
                            cardYear.setVisibility(View.GONE);
                            cardMonthQuarter.setVisibility(View.GONE);
                        }

                        // This runs once for each onCreate, so the list is filled once and is not
                        // duplicated.
                        serviceFieldList.addAll(response.body().getDocuments());
                        dynamicFormAdapter.notifyDataSetChanged();
                    } else {
                        new MaterialAlertDialogBuilder(DynamicFormActivity.this)
                                .setCancelable(false)
                                .setTitle("Document From")
                                .setMessage("No document found.\nWe will notify you when it is available.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // Going back after closing the dialog leaves the screen,
                                        // because the service has no form to fill.
                                        getOnBackPressedDispatcher().onBackPressed();
                                    }
                                })
                                .show();

                    }
                } else {
                    Log.e("BODY", "Body is null");
                }

            }

            @Override
            public void onFailure(Call<ServiceFieldRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));

            }
        });
    }

    // Open Gallery
    private void imageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        String[] mimeTypes = {"image/*"};
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(i, 100);
    }

    //Open the file
    private void fileChooser() {
        // Request code 101 routes the result to the file branch, and the list of MIME types
        // matches the types that saveFormData turns into upload parts.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        String[] mimeTypes = {
                "application/pdf", // .pdf
                "application/vnd.ms-excel", // .xls
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx
                "text/csv" // .csv
        };
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(i, 101);
    }

    //Store the picked image or file uri for the clicked field
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dispatched by request code. A cancelled pick for code 100 or 101 enters its
        // branch and does nothing, because resultCode is not RESULT_OK; only other request codes
        // reach the ImagePicker error or "Task Cancelled" toast.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        imageView.setImageURI(imageUri);
                        // The Uri object itself is stored; the save handler turns it into a string
                        // and saveFormData parses it back.
                        map.put(key, imageUri);
                    }

                }
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri fileUri = data.getData();

                    if (fileUri != null) {
                        Log.e("FILE PATH: ", fileUri.getPath() + "");
                        // The Uri path is shown as the file's label, and it may not look like a
                        // file name.
                        textView.setText(fileUri.getPath() + "");
                        map.put(key, fileUri);

                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(getApplicationContext(), ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }


    //Show Custom Select Dialog
    public void showSelectDialog(String type) {
        // A new sheet and new adapters are built on each open over the same lists, so earlier
        // results appear until the new response replaces them.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.custom_select_dialog_layout);
        bottomSheetDialog.setCancelable(true);

        selectProgress = bottomSheetDialog.findViewById(R.id.selectProgress);
        txtSelectTitle = bottomSheetDialog.findViewById(R.id.txtSelectTitle);
        selectRecycler = bottomSheetDialog.findViewById(R.id.selectRecycler);

        //Set Layout Manager
        selectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //Initialize the adapter
        yearAdapter = new YearAdapter(this, yearResponseList, this);
        quarterAdapter = new QuarterAdapter(this, quarterResponseList, this);
        monthAdapter = new MonthAdapter(this, monthResponseList, this);


        //Set Recycler Adapter
        txtSelectTitle.setText("Select " + type);
        // Only the exact value "Year" selects years and only "Monthly" selects months; any other
        // value, including "Quarterly", falls through to quarters.
        if (type.equals("Year")) {
            selectRecycler.setAdapter(yearAdapter);
            getYear();
        } else if (type.equals("Monthly")) {
            selectRecycler.setAdapter(monthAdapter);
            // The months are requested for the current yearId, so a year picked earlier changes
            // which months are listed.
            getMonthQuarter(type, yearId);
        } else {
            selectRecycler.setAdapter(quarterAdapter);
            getMonthQuarter(type, yearId);
        }


        bottomSheetDialog.show();
    }

    //Show Select Your Firm Dialog
    public void selectFirmDialog() {
        // The firm sheet is rebuilt each time it opens, and its list is requested again through
        // getFirm.
        firmSheetDialog = new BottomSheetDialog(this);
        firmSheetDialog.setContentView(R.layout.custom_select_firm_dialog_layout);
        firmSheetDialog.setCancelable(true);

        Log.e("TAG", "selectFirmDialog: Firm" + firmResponseList);

        firmProgress = firmSheetDialog.findViewById(R.id.firmProgress);
        firmRecycler = firmSheetDialog.findViewById(R.id.firmRecycler);

        //Set Layout Manager
        firmRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //Initialize the adapter
        selectFirmAdapter = new SelectFirmAdapter(this, firmResponseList, this);

        //Set Recycler Adapter
        firmRecycler.setAdapter(selectFirmAdapter);
        getFirm(); // Calling Firm

        firmSheetDialog.show();
    }

    public void getYear() {
        // selectProgress belongs to the sheet that is open now; the response or the failure hides
        // it again.
        selectProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);

        Call<YearRequest> call = api.getYear();
        call.enqueue(new Callback<YearRequest>() {
            @Override
            public void onResponse(Call<YearRequest> call, Response<YearRequest> response) {

                selectProgress.setVisibility(View.GONE);
                // Retrofit leaves the body null for a non-2xx response, so this check covers HTTP
                // errors as well as an empty body.
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // The list is cleared before addAll so that reopening the sheet does not
                        // add the same years twice.
                        yearResponseList.clear();
                        Log.e("TAG", "onResponse: Year" + response.body().getYears());
                        yearResponseList.addAll(response.body().getYears());
                        yearAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }

            }

            @Override
            public void onFailure(Call<YearRequest> call, Throwable t) {
                selectProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });

    }

    public void getMonthQuarter(String type, String yearId) {
        selectProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);

        // The type chooses between the month and quarter endpoints, and both take the yearId
        // passed in when the sheet opened.
        if (type.equals("Monthly")) {
            Call<MonthRequest> call = api.getMonth(yearId);
            call.enqueue(new Callback<MonthRequest>() {
                @Override
                public void onResponse(Call<MonthRequest> call, Response<MonthRequest> response) {

                    Log.e("TAG", "onResponse: getMonthQuarter" + yearId);
                    Log.e("TAG", "onResponse: getMonthQuarter" + new Gson().toJson(response.body()));

                    selectProgress.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            monthResponseList.clear();
                            monthResponseList.addAll(response.body().getMonths());
                            monthAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.e("BODY", "Body is null");
                    }

                }

                @Override
                public void onFailure(Call<MonthRequest> call, Throwable t) {
                    selectProgress.setVisibility(View.GONE);
                    Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
                }
            });
        } else {
            Call<QuarterRequest> call = api.getQuarter(yearId);
            call.enqueue(new Callback<QuarterRequest>() {
                @Override
                public void onResponse(Call<QuarterRequest> call, Response<QuarterRequest> response) {

                    Log.e("TAG", "onResponse: getMonthQuarter" + yearId);
                    Log.e("TAG", "onResponse: getMonthQuarter" + new Gson().toJson(response.body()));

                    selectProgress.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            quarterResponseList.clear();
                            quarterResponseList.addAll(response.body().getQuarters());
                            quarterAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.e("BODY", "Body is null");
                    }

                }

                @Override
                public void onFailure(Call<QuarterRequest> call, Throwable t) {
                    selectProgress.setVisibility(View.GONE);
                    Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
                }
            });
        }
    }

    //Get Your Firm
    public void getFirm() {
        firmProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);

        // Firms are requested with the user token, so the list holds only what the server returns
        // for this user.
        Call<FirmRequest> call = api.getFirm(myPreferences.getUserToken());
        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {

                firmProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getStatus()) {

                        firmResponseList.clear();
                        firmResponseList.addAll(response.body().getFirms());
                        selectFirmAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<FirmRequest> call, Throwable t) {

                firmProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    // Save Data to server
    public void saveFormData(String token, String order_id, Map<String, String> formMap, Map<String, String> fileMap) {
        loadingClass.startLoading();
        // One part is added for each file entry, and the scalar fields are sent separately in the
        // call below.
        List<MultipartBody.Part> partList = new ArrayList<>();
        // All text values are sent as a single JSON object string. For example, {name=A, pan=B} is
        // sent as {"name":"A","pan":"B"}.
        String formData = new Gson().toJson(formMap);

        System.out.println("FORM: " + formData);
        System.out.println("FILE: " + new Gson().toJson(fileMap));

        // set uri
        Map<String, Uri> uriMap = new HashMap<>();
        // The save handler passed the Uris on as strings, and here they are parsed back so the
        // ContentResolver can read them.
        for (Map.Entry<String, String> entry : fileMap.entrySet()) {
            uriMap.put(entry.getKey(), Uri.parse(entry.getValue()));
        }

        for (Map.Entry<String, Uri> entry : uriMap.entrySet()) {

            MultipartBody.Part part = null;
            ContentResolver cR = getContentResolver();
            System.out.println("MIME TYPE: " + cR.getType(entry.getValue()));
            // The whole file is read into memory as bytes before the request is built.
            byte[] bytes = ImageRealPath.getBytes(getApplicationContext(), entry.getValue());
            if (cR.getType(entry.getValue()).startsWith("image/")) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), bytes);
                part = MultipartBody.Part.createFormData(entry.getKey(), "attachment.jpeg", requestFile);
            }
            if (cR.getType(entry.getValue()).equals("application/pdf")) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("application/pdf"), bytes);
                part = MultipartBody.Part.createFormData(entry.getKey(), "attachment.pdf", requestFile);
            }

            if (cR.getType(entry.getValue()).equals("application/vnd.ms-excel")) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("application/vnd.ms-excel"), bytes);
                part = MultipartBody.Part.createFormData(entry.getKey(), "attachment.xls", requestFile);
            }

            if (cR.getType(entry.getValue()).equals("text/csv")) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("text/csv"), bytes);
                part = MultipartBody.Part.createFormData(entry.getKey(), "attachment.csv", requestFile);
            }

            if (cR.getType(entry.getValue()).equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"), bytes);
                part = MultipartBody.Part.createFormData(entry.getKey(), "attachment.xlsx", requestFile);
            }

            partList.add(part);
        }

        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);

        // All scalar fields travel as separate multipart bodies next to the file parts. Firm and
        // year are those of this screen, from preferences unless picked in its dialogs, and
        // month or quarter comes from the last dialog pick, empty if none was made.
        Call<SaveForm> call = api.saveFormData(
                RequestBody.create(MediaType.parse("multipart/form-data"), token),
                RequestBody.create(MediaType.parse("multipart/form-data"), order_id),
                RequestBody.create(MediaType.parse("multipart/form-data"), firmId),
                RequestBody.create(MediaType.parse("multipart/form-data"), formData),
                partList,
                RequestBody.create(MediaType.parse("multipart/form-data"), yearId),
                RequestBody.create(MediaType.parse("multipart/form-data"), monthQuarterId)
        );
        // The loading indicator is stopped on every path. Success shows a toast and closes the
        // screen; a status of false shows an error toast; a null body is only logged.
        call.enqueue(new Callback<SaveForm>() {
            @Override
            public void onResponse(Call<SaveForm> call, Response<SaveForm> response) {

                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        Toast.makeText(DynamicFormActivity.this, "Details saved successfully...!!", Toast.LENGTH_SHORT).show();
                        getOnBackPressedDispatcher().onBackPressed();
                    } else {
                        Toast.makeText(DynamicFormActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }

            }

            @Override
            public void onFailure(Call<SaveForm> call, Throwable t) {

                loadingClass.stopLoading();
                Toast.makeText(DynamicFormActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }


    @Override
    public void onSelect(YearResponse yearResponse, MonthResponse monthResponse, QuarterResponse quarterResponse) {
        if (yearResponse != null) {
            yearId = yearResponse.getId();
            txtYear.setText(yearResponse.getValue());
        } else if (monthResponse != null) {
            monthQuarterId = monthResponse.getId();
            txtViewMonthQuarter.setText(monthResponse.getValue());
        } else {
            monthQuarterId = quarterResponse.getId();
            txtViewMonthQuarter.setText(quarterResponse.getValue());
        }
        // This dismisses the sheet opened most recently by showSelectDialog, which is the one the
        // tapped row belongs to.
        bottomSheetDialog.dismiss();
    }

    @Override
    public void onFirmClick(FirmResponse firmResponse, int pos) {
        // A firm pick sets the firmId used when saving and shows the name followed by the getGstin
        // value in parentheses. For example, name "A" and value "X1" show as "A (X1)".
        if (firmResponse != null) {
            firmId = firmResponse.getId();
            txtViewFirm.setText(firmResponse.getName() + " (" + firmResponse.getGstin() + ")");
            firmSheetDialog.dismiss();
        }
    }

    @Override
    public void onFirmDelete(FirmResponse firmResponse, int pos) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken from preferences on the first resume; a year picked in this screen's dialog is
        // kept on later ones, such as the return from an image or file picker.
        if (yearId.isEmpty()) yearId = myPreferences.getYearId();
    }
}
