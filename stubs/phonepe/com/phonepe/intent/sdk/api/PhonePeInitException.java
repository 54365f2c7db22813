// Stand-in for the PhonePe intent SDK's checked PhonePeInitException
// (com.phonepe.intent.sdk.api.PhonePeInitException), which no Maven registry serves.
package com.phonepe.intent.sdk.api;

public class PhonePeInitException extends Exception {

    public PhonePeInitException(String message) {
        super(message);
    }
}
