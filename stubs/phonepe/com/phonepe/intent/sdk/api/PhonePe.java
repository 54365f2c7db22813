// Stand-in for the PhonePe intent SDK's PhonePe entry point (com.phonepe.intent.sdk.api.PhonePe),
// which no Maven registry serves. Billing stand-in: no payment is ever made and nothing here reports
// a payment as done; the app asks its backend (updatepayment) after the result comes back.
package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PhonePe {

    public static void init(Context context) {
    }

    public static void setFlowId(String flowId) throws PhonePeInitException {
    }

    // No UPI app is known to the stand-in.
    public static List<String> getUpiApps() throws PhonePeInitException {
        return new ArrayList<>();
    }

    // A plain intent carrying the request; the activity starts it for result.
    public static Intent getImplicitIntent(Context context, B2BPGRequest request, String packageName) throws PhonePeInitException {
        Intent intent = new Intent("com.phonepe.intent.PAY");
        intent.putExtra("data", request.data);
        intent.putExtra("checksum", request.checksum);
        intent.putExtra("url", request.url);
        return intent;
    }
}
