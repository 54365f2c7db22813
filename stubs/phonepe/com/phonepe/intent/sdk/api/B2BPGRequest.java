// Stand-in for the PhonePe intent SDK's B2BPGRequest (com.phonepe.intent.sdk.api.B2BPGRequest),
// which no Maven registry serves: the payment request built by B2BPGRequestBuilder.
package com.phonepe.intent.sdk.api;

public class B2BPGRequest {

    final String data;
    final String checksum;
    final String url;

    B2BPGRequest(String data, String checksum, String url) {
        this.data = data;
        this.checksum = checksum;
        this.url = url;
    }
}
