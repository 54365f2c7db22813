package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account just registered, with the OTP to verify it; passed to OtpActivity as an
 * Intent extra.
 */
public class RegisterResponse implements Serializable {

    @SerializedName("otp")
    @Expose
    private String otp;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("token")
    @Expose
    private String token;

    public String getOtp() {
        return otp;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }
}
