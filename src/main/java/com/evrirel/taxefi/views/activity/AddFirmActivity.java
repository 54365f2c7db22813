/*
 * Registers a firm: the add button requires a non-empty name, then sends the name and GST text
 * with the stored user token to the backend, and closes the screen when the response status is
 * true.
 */
package com.evrirel.taxefi.views.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.response.AddFirm;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFirmActivity extends AppCompatActivity {

    EditText edtName, edtGst;
    MaterialButton btnAdd;
    LoadingClass loadingClass;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_firm);
        myPreferences = MyPreferences.getInstance(this);
        loadingClass = new LoadingClass(this);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        edtName = findViewById(R.id.edtName);
        edtGst = findViewById(R.id.edtGst);
        btnAdd = findViewById(R.id.btnAdd);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; the GST field may be empty and is then sent as an
                // empty string.
                if (edtName.length() == 0) {
                    edtName.setError("Enter Name");
                    edtName.requestFocus();
                }else
                {
                    addFirm();
                }
            }
        });
    }

    public void addFirm(){
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        // Both fields are trimmed; the "" prefix does not change the GST value.
        Call<AddFirm> call = api.addFirm(myPreferences.getUserToken(), edtName.getText().toString().trim(), ""+edtGst.getText().toString().trim());
        call.enqueue(new Callback<AddFirm>() {
            @Override
            public void onResponse(Call<AddFirm> call, Response<AddFirm> response) {
                loadingClass.stopLoading();
                // A null body or a false status only stops the spinner, leaving the form open with
                // no message.
                if(response.body() != null){
                    if(response.body().getStatus()){
                        Toast.makeText(AddFirmActivity.this, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddFirm> call, Throwable t) {
                // Network or parsing failures are logged only, and the user sees no message.
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
