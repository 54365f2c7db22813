/*
 * Builds a PhonePe pay-page payment request and hands it to the PhonePe SDK, which opens a payment
 * app and reports back through an activity result. initializePhonePay initialises the SDK and
 * builds the JSON request body. It then Base64-encodes the body, signs it with sha256 together
 * with apiEndPoint, and launches the SDK intent under B2B_PG_REQUEST_CODE. onActivityResult
 * matches that same code when the flow returns. onCreate only sets up the layout and the loading
 * and preference helpers.
 */
package com.evrirel.taxefi.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.phonepe.intent.sdk.api.B2BPGRequest;
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.PhonePeInitException;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {
    /**
     * Shared by startActivityForResult and onActivityResult; the two uses must stay equal or the
     * returning result is ignored.
     */
    private static final int B2B_PG_REQUEST_CODE = 777;
    /**
     * Used both as checksum input and as the request URL, so the signed path and the called path
     * always agree.
     */
    String apiEndPoint = "/pg/v1/pay";
    String type, id, amount;
    LoadingClass loadingClass;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        loadingClass = new LoadingClass(this);
        myPreferences = MyPreferences.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The amount is taken in whole units and sent multiplied by 100, e.g. 250 becomes 25000;
     * values above 21474836 overflow int before reaching the JSON.
     */
    public void initializePhonePay(int amount) {

        String base64body = "";

        // Initialisation comes first because every SDK call below declares PhonePeInitException.
        PhonePe.init(this);

        try {
            PhonePe.setFlowId("demoPhonePe123");

            PhonePe.getUpiApps();
        } catch (PhonePeInitException e) {
            e.printStackTrace();
        }

        JSONObject data = new JSONObject();
        JSONObject paymentInstrument = new JSONObject();

        try {
            data.put("merchantId", "YOUR_MERCHANT_ID");
            // Both ids come from the current millisecond, so two requests built in the same
            // millisecond share them.
            data.put("merchantTransactionId", String.valueOf(System.currentTimeMillis()));
            data.put("merchantUserId", String.valueOf(System.currentTimeMillis()));
            data.put("amount", amount * 100);
            data.put("mobileNumber", "9999999999");
            data.put("callbackUrl", "https://merchant.example/home/callbackurl");

            paymentInstrument.put("type", "PAY_PAGE");

            data.put("paymentInstrument", paymentInstrument);


        } catch (final JSONException e) {
            throw new RuntimeException(e);
        }

        String payloadbase64 = data.toString();

        // NO_WRAP keeps the Base64 text on one line, so the exact string hashed for the checksum
        // is the string sent as data.
        base64body = Base64.encodeToString(payloadbase64.getBytes(), Base64.NO_WRAP);
        // Checksum: SHA-256 of body + endpoint + salt key, followed by the salt index
        final String checksum = sha256(base64body + apiEndPoint + "YOUR_SALT_KEY") + "###1";

        B2BPGRequest b2BPGRequest = new B2BPGRequestBuilder()
                .setData(base64body)
                .setChecksum(checksum)
                .setUrl(apiEndPoint)
                .build();

        try {
            // If the SDK throws here, the error is logged and no payment screen opens.
            startActivityForResult(PhonePe.getImplicitIntent(this, b2BPGRequest, ""), B2B_PG_REQUEST_CODE);
        } catch (PhonePeInitException e) {
            Log.e("EXCEPTION", Objects.requireNonNull(e.getLocalizedMessage()));
        }
    }


    /**
     * Returns the lowercase hex SHA-256 of any input string, always 64 characters. The 0xff mask
     * turns a negative byte into 0–255, and single-digit results are zero-padded, e.g. byte 0x0a
     * gives "a", then "0a".
     */
    public String sha256(final String base64body) {
        try {
            MessageDigest digest = null;
            digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(base64body.getBytes());
            final StringBuilder hexString = new StringBuilder();
            for (byte aHash : hash) {
                final String hex = Integer.toHexString(0xff & aHash);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes only reach super.
        if (requestCode == B2B_PG_REQUEST_CODE) {
            // Handle result
            Toast.makeText(this, "Callback from phone pe...!!", Toast.LENGTH_SHORT).show();
        }
    }
}
