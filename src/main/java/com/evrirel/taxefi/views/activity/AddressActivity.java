/*
 * Lets the user enter a postal address, pick a state and then one of its districts from spinners
 * filled by the server, and save it for the logged-in user. getState loads the states. Choosing a
 * state calls getDistrict, and its first responses call setAddress to pre-fill the saved address,
 * which can select another state and start one more district load. Saving runs checkAllFields,
 * then saveAddress posts the form and getAddress refetches the stored address, copies it into
 * preferences and leaves the screen. The name lists, response lists and the two ids are shared
 * state, written by listeners and Retrofit callbacks on the main thread.
 */
package com.evrirel.taxefi.views.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.AddressRequest;
import com.evrirel.taxefi.model.request.DistrictRequest;
import com.evrirel.taxefi.model.request.StateRequest;
import com.evrirel.taxefi.model.response.AddAddress;
import com.evrirel.taxefi.model.response.AddressResponse;
import com.evrirel.taxefi.model.response.DistrictResponse;
import com.evrirel.taxefi.model.response.StateResponse;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressActivity extends AppCompatActivity {

    MaterialToolbar toolBar;
    Spinner stateSpinner, districtSpinner;
    EditText edtAddress, edtPincode;
    MaterialButton btnSave;

    MyPreferences myPreferences;

    ArrayAdapter<String> stateAdapter;
    ArrayAdapter<String> districtAdapter;
    /**
     * Each names list is filled in the same order as its response list, so a spinner position is
     * also an index into the matching response list; setAddress relies on this when it selects by
     * index.
     */
    List<String> stateNames = new ArrayList<>();
    List<String> districtNames = new ArrayList<>();
    List<StateResponse> stateResponseList = new ArrayList<>();
    List<DistrictResponse> districtResponseList = new ArrayList<>();
    /**
     * Ids of the current choices, null until a choice matches a loaded name; checkAllFields
     * refuses to save while either is null, and every getDistrict call resets districtId to null.
     */
    String stateId, districtId;

    LoadingClass loadingClass;
    /**
     * Holds the result of the latest checkAllFields run made by the save button.
     */
    public boolean isAllFieldsChecked = false;
    /**
     * Becomes true once a district response arrives for the state that is still selected, which
     * ends pre-filling from preferences.
     */
    boolean addressApplied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        toolBar = findViewById(R.id.toolBar);
        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        btnSave = findViewById(R.id.btnSave);
        edtAddress = findViewById(R.id.edtAddress);
        edtPincode = findViewById(R.id.edtPincode);

        myPreferences = MyPreferences.getInstance(this);

        loadingClass = new LoadingClass(this);
        // The adapters wrap the name lists themselves, so the spinners are updated by clearing or
        // filling a list and then calling notifyDataSetChanged.
        stateAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, stateNames);
        districtAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, districtNames);


        // Starts the load chain; the state spinner gets its adapter only when this request
        // succeeds, so until then neither spinner has items.
        getState();

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is found by comparing names; if two states share a name, getDistrict runs
                // once per match and the last match's id stays in stateId. A spinner also reports
                // its first selection once a non-empty adapter is set, which starts the first
                // district load.
                for (StateResponse stateResponse : stateResponseList) {
                    if (stateResponse.getName().equals(stateNames.get(position))) {
                        stateId = stateResponse.getId();
                        getDistrict(stateId);
                    }
                }
                Log.e("STATE ID", stateId + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If no name matches, districtId keeps its previous value, which is null after a
                // change of state until a district of the new state is picked.
                for (DistrictResponse districtResponse : districtResponseList) {
                    if (districtResponse.getName().equals(districtNames.get(position))) {
                        districtId = districtResponse.getId();
                    }
                }
                Log.e("DISTRICT ID", districtId + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSave.setOnClickListener(v -> {
            isAllFieldsChecked = checkAllFields();
            if (isAllFieldsChecked) {
                // The token is passed as given by preferences; the address and pincode are
                // trimmed, and checkAllFields checks them trimmed.
                saveAddress(myPreferences.getUserToken(), edtAddress.getText().toString().trim(), stateId, districtId, edtPincode.getText().toString().trim());
            }
        });


    }

    /**
     * Checks address, state, district and pincode in that order and stops at the first gap: an
     * empty text field gets an inline error and focus, a missing state or district id gets a
     * toast. Text is judged after trimming, so input of only spaces counts as empty.
     */
    public boolean checkAllFields() {
        if (edtAddress.getText().toString().trim().length() == 0) {
            edtAddress.setError("Enter Address");
            edtAddress.requestFocus();
            return false;
        }

        if (stateId == null) {
            Toast.makeText(this, "Please Select State...!!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (districtId == null) {
            Toast.makeText(this, "Please Select District...!!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (edtPincode.getText().toString().trim().length() == 0) {
            edtPincode.setError("Enter Pincode");
            edtPincode.requestFocus();
            return false;
        }

        return true;

    }

    @SuppressLint("NotifyDataSetChanged")
    public void getState() {
        // Both lists are emptied and the adapter refreshed before the request, so no stale state
        // names stay visible while it runs.
        loadingClass.startLoading();
        stateNames.clear();
        stateResponseList.clear();
        stateAdapter.notifyDataSetChanged();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<StateRequest> call = api.getState();
        call.enqueue(new Callback<StateRequest>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<StateRequest> call, Response<StateRequest> response) {
                loadingClass.stopLoading();
                // A null body, which Retrofit gives for a non-2xx reply, or a false status leaves
                // the list empty and the spinner without items; only the null body is logged.
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        stateResponseList.addAll(response.body().getStates());
                        for (StateResponse stateResponse : stateResponseList) {
                            stateNames.add(stateResponse.getName());
                        }
                        stateSpinner.setAdapter(stateAdapter);
                        stateAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<StateRequest> call, Throwable t) {
                loadingClass.stopLoading();
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to Log.e.
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });

    }

    @SuppressLint("NotifyDataSetChanged")
    public void getDistrict(String stateId) {
        // Called from the state spinner's listener, including the selection that setAddress makes
        // for the saved state.
        loadingClass.startLoading();
        districtNames.clear();
        // Clearing here discards the previous state's districts and district immediately, so a
        // district of the old state can neither match the new list nor be saved with it.
        districtResponseList.clear();
        // Resetting districtId means a district must be picked, or pre-filled, for the new state
        // before the form can be saved.
        districtId = null;
        districtAdapter.notifyDataSetChanged();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<DistrictRequest> call = api.getDistrict(stateId);
        call.enqueue(new Callback<DistrictRequest>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<DistrictRequest> call, Response<DistrictRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        districtResponseList.addAll(response.body().getDistricts());
                        for (DistrictResponse districtResponse : districtResponseList) {
                            districtNames.add(districtResponse.getName());
                        }
                        districtSpinner.setAdapter(districtAdapter);
                        districtAdapter.notifyDataSetChanged();

                        // The saved address is applied until the saved state's districts have
                        // loaded, so a state picked later is not reset to the saved one.
                        if (!addressApplied) {
                            setAddress();
                            // Worked case: states [A, B] with B saved. The first response is for
                            // A; setAddress sets stateId to B and selects position 1, which later
                            // calls getDistrict(B) through the listener, so the parameter A
                            // differs from the field B and the flag stays false. The response for
                            // B runs setAddress again, which now finds the saved district, and the
                            // flag becomes true. With no saved address, setAddress changes nothing
                            // and the first response sets the flag.
                            addressApplied = stateId.equals(AddressActivity.this.stateId);
                        }
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<DistrictRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * On a true status the server message is shown and getAddress runs, so the screen closes only
     * after the stored copy is refetched; a false status shows the message and keeps the form open
     * for correction.
     */
    public void saveAddress(String token, String address, String stateId, String districtId, String pincode) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<AddAddress> call = api.addAddress(token, address, stateId, districtId, pincode);
        call.enqueue(new Callback<AddAddress>() {
            @Override
            public void onResponse(Call<AddAddress> call, Response<AddAddress> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        Toast.makeText(AddressActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        getAddress(token);
                    } else {
                        Toast.makeText(AddressActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<AddAddress> call, Throwable t) {
                loadingClass.stopLoading();
                // Only this request tells the user about a network failure; the loads just log it.
                Toast.makeText(AddressActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Refetches the address the server now holds and stores its state and district names, not ids,
     * in preferences; setAddress later matches those names against the loaded lists.
     */
    public void getAddress(String token) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<AddressRequest> call = api.getAddress(token);
        call.enqueue(new Callback<AddressRequest>() {
            @Override
            public void onResponse(Call<AddressRequest> call, Response<AddressRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        AddressResponse addressResponse = response.body().getAddress();

                        myPreferences.saveAddress(addressResponse.getAddress(), addressResponse.getStateName(), addressResponse.getDistrictName(), addressResponse.getPincode());

                        // The screen closes only on a true status; a null body or false status
                        // leaves it open with no message.
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<AddressRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    // Pre-fills the form and spinner selections from the saved address, if one exists.
    public void setAddress() {
        // Pre-filling happens only when all four stored values are non-empty; a partly stored
        // address fills nothing.
        if (!myPreferences.getAddressName().equals("")
                && !myPreferences.getStateName().equals("") && !myPreferences.getDistrictName().equals("")
                && !myPreferences.getPincodeName().equals("")) {

            edtAddress.setText(myPreferences.getAddressName());
            edtPincode.setText(myPreferences.getPincodeName());


            // The loop index is used directly as the spinner position, which holds because the
            // names lists mirror the response lists. Selecting the saved state starts a fresh
            // getDistrict through the listener, so the saved district is only kept once that
            // state's districts are loaded.
            for (int i = 0; i < stateResponseList.size(); i++) {
                if (stateResponseList.get(i).getName().equals(myPreferences.getStateName())) {
                    stateId = stateResponseList.get(i).getId();
                    stateSpinner.setSelection(i);
                }
            }
            // If no district name matches, districtId and the district selection keep their
            // current values.
            for (int i = 0; i < districtResponseList.size(); i++) {
                if (districtResponseList.get(i).getName().equals(myPreferences.getDistrictName())) {
                    districtId = districtResponseList.get(i).getId();
                    districtSpinner.setSelection(i);
                }
            }
        }
    }

}
