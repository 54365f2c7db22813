/*
 * Shows the stored name, mobile and email for editing and submits a profile update as a multipart
 * request. The save button calls updateProfile with the trimmed name and email and a null photo,
 * so the photo part sent is an empty text part. On a successful reply the profile values returned
 * by the server are written to MyPreferences. The activity then opens DashboardActivity and clears
 * the task beneath it.
 */
package com.evrirel.taxefi.views.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.evrirel.taxefi.model.request.ProfileUpdateRequest;
import com.evrirel.taxefi.model.response.ProfileUpdate;
import com.evrirel.taxefi.utils.ImageRealPath;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileUpdateActivity extends AppCompatActivity {
    MaterialToolbar toolBar;
    MaterialButton btnSave;
    EditText edtName, edtNumber, edtEmail;
    LoadingClass loadingClass;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);

        toolBar = findViewById(R.id.toolBar);
        edtName = findViewById(R.id.edtName);
        edtNumber = findViewById(R.id.edtNumber);
        edtEmail = findViewById(R.id.edtEmail);

        btnSave = findViewById(R.id.btnSave);

        myPreferences = MyPreferences.getInstance(this);
        loadingClass = new LoadingClass(this);

        edtName.setText(myPreferences.getUserName());
        // The number is shown with a prefix but is never read back; only name and email are
        // submitted.
        edtNumber.setText("+91 " + myPreferences.getUserMobile());
        edtEmail.setText(myPreferences.getUserEmail());


        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token comes from preferences, not the form; passing null for the photo takes
                // the empty-part branch in updateProfile.
                updateProfile(myPreferences.getUserToken(), edtName.getText().toString().trim() + "", edtEmail.getText().toString().trim() + "", null);
            }
        });
    }

    /**
     * Both branches add a part named "photo", so the request always has the same four parts. A
     * non-null Uri is resolved to a file path through ImageRealPath before upload.
     */
    public void updateProfile(String token, String name, String email, Uri photo) {
        loadingClass.startLoading();
        MultipartBody.Part upPhoto = null;
        if (photo != null) {
            File photoFile = new File(ImageRealPath.getRealPathFromUri(photo, this));
            RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), photoFile.getAbsoluteFile());
            upPhoto = MultipartBody.Part.createFormData("photo", photoFile.getName(), photoBody);
        } else {
            // An empty text body with an empty filename stands in when no image is attached.
            RequestBody attachmentEmpty = RequestBody.create(MediaType.parse("text/plain"), "");
            upPhoto = MultipartBody.Part.createFormData("photo", "", attachmentEmpty);
        }

        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        // Token, name and email are each sent as separate parts, in the order the ServiceApi
        // method expects.
        Call<ProfileUpdateRequest> call = api.updateProfile(
                RequestBody.create(MediaType.parse("multipart/form-data"), token),
                RequestBody.create(MediaType.parse("multipart/form-data"), name),
                RequestBody.create(MediaType.parse("multipart/form-data"), email),
                upPhoto
        );

        call.enqueue(new Callback<ProfileUpdateRequest>() {
            @Override
            public void onResponse(Call<ProfileUpdateRequest> call, Response<ProfileUpdateRequest> response) {
                // Loading stops first in both callbacks, whatever the outcome.
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        Toast.makeText(ProfileUpdateActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        ProfileUpdate profileUpdate = response.body().getProfile();
                        // The values stored are the ones the server returned, not the ones typed,
                        // so any server-side change to them is what later screens read.
                        myPreferences.updateUserDetails(profileUpdate.getName(), profileUpdate.getEmail(), profileUpdate.getPhoto());
                        startActivity(new Intent(ProfileUpdateActivity.this, DashboardActivity.class));
                        // finishAffinity removes this activity and those below it in the task, so
                        // going back from the dashboard does not return to the edit form.
                        finishAffinity();
                    } else {
                        Toast.makeText(ProfileUpdateActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With a null body the loader is already stopped, and the only other effect is
                    // this log line.
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<ProfileUpdateRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
