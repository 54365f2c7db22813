package com.evrirel.taxefi.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.KycRequest;
import com.evrirel.taxefi.model.response.KycResponse;
import com.evrirel.taxefi.model.response.SaveKyc;
import com.evrirel.taxefi.utils.ImageRealPath;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KycActivity extends AppCompatActivity {

    EditText edtPan, edtAadhaar;
    ImageView imgPan, imgfrontAadhaar, imgAadhaarback;
    MaterialButton btnSave;
    LoadingClass loadingClass;
    MyPreferences myPreferences;
    Uri panUri, frontUri, backUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        myPreferences = MyPreferences.getInstance(this);
        loadingClass = new LoadingClass(this);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        edtPan = findViewById(R.id.edtPan);
        edtAadhaar = findViewById(R.id.edtAadhaar);
        imgPan = findViewById(R.id.imgPan);
        imgfrontAadhaar = findViewById(R.id.imgfrontAadhaar);
        imgAadhaarback = findViewById(R.id.imgAadhaarback);
        btnSave = findViewById(R.id.btnSave);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        imgPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageChooser(100);
            }
        });

        imgfrontAadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageChooser(101);
            }
        });

        imgAadhaarback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageChooser(102);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtPan.length() == 0) {
                    edtPan.setError("Enter PAN Number");
                    edtPan.requestFocus();
                } else if (edtAadhaar.length() == 0) {
                    edtAadhaar.setError("Enter Aadhaar Number");
                    edtAadhaar.requestFocus();
                } else if (panUri == null) {
                    Toast.makeText(KycActivity.this, "Select PAN image", Toast.LENGTH_SHORT).show();
                } else if (frontUri == null) {
                    Toast.makeText(KycActivity.this, "Select Aadhaar front image", Toast.LENGTH_SHORT).show();
                } else if (backUri == null) {
                    Toast.makeText(KycActivity.this, "Select Aadhaar back image", Toast.LENGTH_SHORT).show();
                } else {
                    saveKyc();
                }
            }
        });

        getKycDetails(myPreferences.getUserToken());
    }

    public void getKycDetails(String token) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<KycRequest> call = api.getKycDetails(token);
        call.enqueue(new Callback<KycRequest>() {
            @Override
            public void onResponse(Call<KycRequest> call, Response<KycRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        KycResponse kycResponse = response.body().getKyc();
                        edtPan.setText(kycResponse.getPan());
                        edtAadhaar.setText(kycResponse.getAadhar());
                        Glide.with(KycActivity.this).load(kycResponse.getPanImage()).into(imgPan);
                        Glide.with(KycActivity.this).load(kycResponse.getAadharImage()).into(imgfrontAadhaar);
                        Glide.with(KycActivity.this).load(kycResponse.getAadharaBack()).into(imgAadhaarback);
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<KycRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    public void saveKyc() {
        loadingClass.startLoading();
        RequestBody panFile = RequestBody.create(MediaType.parse("image/*"), ImageRealPath.getBytes(getApplicationContext(), panUri));
        RequestBody frontFile = RequestBody.create(MediaType.parse("image/*"), ImageRealPath.getBytes(getApplicationContext(), frontUri));
        RequestBody backFile = RequestBody.create(MediaType.parse("image/*"), ImageRealPath.getBytes(getApplicationContext(), backUri));

        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<SaveKyc> call = api.saveKyc(
                RequestBody.create(MediaType.parse("multipart/form-data"), myPreferences.getUserToken()),
                RequestBody.create(MediaType.parse("multipart/form-data"), edtPan.getText().toString().trim()),
                MultipartBody.Part.createFormData("panfile", "pan.jpeg", panFile),
                RequestBody.create(MediaType.parse("multipart/form-data"), edtAadhaar.getText().toString().trim()),
                MultipartBody.Part.createFormData("aadharfront", "aadharfront.jpeg", frontFile),
                MultipartBody.Part.createFormData("aadharback", "aadharback.jpeg", backFile)
        );
        call.enqueue(new Callback<SaveKyc>() {
            @Override
            public void onResponse(Call<SaveKyc> call, Response<SaveKyc> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    Toast.makeText(KycActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().getStatus()) {
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<SaveKyc> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    // Open Gallery
    private void imageChooser(int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        String[] mimeTypes = {"image/*"};
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // 100 PAN, 101 Aadhaar front, 102 Aadhaar back
        startActivityForResult(i, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            if (requestCode == 100) {
                panUri = imageUri;
                imgPan.setImageURI(imageUri);
            } else if (requestCode == 101) {
                frontUri = imageUri;
                imgfrontAadhaar.setImageURI(imageUri);
            } else if (requestCode == 102) {
                backUri = imageUri;
                imgAadhaarback.setImageURI(imageUri);
            }
        }
    }
}
