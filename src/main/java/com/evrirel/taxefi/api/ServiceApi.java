/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: each method maps a relative
 * POST path onto a request body and a response model class. At runtime, Retrofit.create builds the
 * implementation, resolves each path against the base URL set on that Retrofit instance, and the
 * configured converter parses the reply into the declared type. Most calls send a form-encoded
 * body, and most carry a token field plus, for firm-scoped data, a firm_id. The four multipart
 * calls also upload files. Nothing is sent until the returned Call is executed or enqueued, and
 * each Call runs once unless cloned.
 */
package com.evrirel.taxefi.api;

import com.evrirel.taxefi.model.pendingserivcesmodal;
import com.evrirel.taxefi.model.purchased_service_modal;
import com.evrirel.taxefi.model.request.AccountancyReportRequest;
import com.evrirel.taxefi.model.request.AddressRequest;
import com.evrirel.taxefi.model.request.ChatRequest;
import com.evrirel.taxefi.model.request.CreatedPackageRequest;
import com.evrirel.taxefi.model.request.DistrictRequest;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.FormPreviewRequest;
import com.evrirel.taxefi.model.request.KycRequest;
import com.evrirel.taxefi.model.request.LoginRequest;
import com.evrirel.taxefi.model.request.MonthRequest;
import com.evrirel.taxefi.model.request.MyPackageRequest;
import com.evrirel.taxefi.model.request.OtherFeeRequest;
import com.evrirel.taxefi.model.request.OtpRequest;
import com.evrirel.taxefi.model.request.PackageDetailRequest;
import com.evrirel.taxefi.model.request.PackageRequest;
import com.evrirel.taxefi.model.request.ProfileUpdateRequest;
import com.evrirel.taxefi.model.request.PurchasedServiceRequest;
import com.evrirel.taxefi.model.request.QuarterRequest;
import com.evrirel.taxefi.model.request.RegisterRequest;
import com.evrirel.taxefi.model.request.ReportRequest;
import com.evrirel.taxefi.model.request.ReportServiceRequest;
import com.evrirel.taxefi.model.request.ServiceFieldRequest;
import com.evrirel.taxefi.model.request.ServiceRequest;
import com.evrirel.taxefi.model.request.StateRequest;
import com.evrirel.taxefi.model.request.TransactionRequest;
import com.evrirel.taxefi.model.request.UserChatRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.AccountDue;
import com.evrirel.taxefi.model.response.AddAddress;
import com.evrirel.taxefi.model.response.AddAmount;
import com.evrirel.taxefi.model.response.AddFirm;
import com.evrirel.taxefi.model.response.BuyService;
import com.evrirel.taxefi.model.response.CreatePackage;
import com.evrirel.taxefi.model.response.GetServiceTypes;
import com.evrirel.taxefi.model.response.KYCStatusResponse;
import com.evrirel.taxefi.model.response.MonthlyServiceModel;
import com.evrirel.taxefi.model.response.PayDue;
import com.evrirel.taxefi.model.response.SaveForm;
import com.evrirel.taxefi.model.response.SaveKyc;
import com.evrirel.taxefi.model.response.SelectPackage;
import com.evrirel.taxefi.model.response.SendNewMessage;
import com.evrirel.taxefi.model.response.SentMessage;
import com.evrirel.taxefi.model.response.UpdatePayment;
import com.evrirel.taxefi.model.response.WalletResponse;
import com.evrirel.taxefi.model.work_report_modal;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every method returns an unexecuted Call, so the caller chooses synchronous or asynchronous use.
 * All parameters are Strings or RequestBody parts, so number and date formatting is left entirely
 * to the caller.
 */
public interface ServiceApi {

    /**
     * With encoded set to true, Retrofit inserts these values verbatim instead of URL-encoding
     * them. A raw '&' or '=' in a password would therefore split or corrupt the form body unless
     * the caller encodes it first.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginRequest> doLogin(@Field(value = "mobile", encoded = true) String mobile,
                               @Field(value = "password", encoded = true) String password,
                               @Field(value = "device_id", encoded = true) String deviceid,
                               @Field(value = "device_name", encoded = true) String devicename,
                               @Field(value = "regid", encoded = true) String regid);

    /**
     * Registration uses the same verbatim encoding as login for all seven fields, so the same
     * pre-encoding rule applies to name, email and password.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegisterRequest> doRegister(@Field(value = "name", encoded = true) String name,
                                     @Field(value = "email", encoded = true) String email,
                                     @Field(value = "mobile", encoded = true) String mobile,
                                     @Field(value = "password", encoded = true) String password,
                                     @Field(value = "device_id", encoded = true) String deviceid,
                                     @Field(value = "device_name", encoded = true) String devicename,
                                     @Field(value = "regid", encoded = true) String regid);

    /**
     * The state_id and district_id values are expected to be the ids returned by getstates and
     * getdistricts. A null field value is skipped by Retrofit rather than sent as empty.
     */
    @FormUrlEncoded
    @POST("saveaddress")
    Call<AddAddress> addAddress(@Field("token") String token,
                                @Field("address") String address,
                                @Field("state_id") String state_id,
                                @Field("district_id") String district_id,
                                @Field("pincode") String pincode);

    /**
     * Has no parameters and no FormUrlEncoded, so Retrofit sends the POST with an empty body.
     */
    @POST("getstates")
    Call<StateRequest> getState();

    /**
     * The districts returned depend on the state_id sent, which is normally an id taken from the
     * getState response.
     */
    @FormUrlEncoded
    @POST("getdistricts")
    Call<DistrictRequest> getDistrict(@Field("state_id") String stateid);

    @FormUrlEncoded
    @POST("getaddress")
    Call<AddressRequest> getAddress(@Field("token") String token);

    /**
     * The named RequestBody parts become text fields. The three unnamed MultipartBody.Part
     * parameters must each be built with their own form name, for example through
     * MultipartBody.Part.createFormData, because the annotation supplies none. Parts are written
     * in parameter order.
     */
    @Multipart
    @POST("savekyc")
    Call<SaveKyc> saveKyc(@Part(value = "token") RequestBody token,
                                     @Part(value = "pan") RequestBody pan,
                                     @Part MultipartBody.Part panfile,
                                     @Part(value = "aadhar") RequestBody aadhar,
                                     @Part MultipartBody.Part aadharfront,
                                     @Part MultipartBody.Part aadharback);

    @FormUrlEncoded
    @POST("getkyc")
    Call<KycRequest> getKycDetails(@Field("token") String token);

    /**
     * Posts to the same getkyc path as getKycDetails but parses the reply into KYCStatusResponse,
     * so the caller picks whichever model shape it needs from one response.
     */
    @FormUrlEncoded
    @POST("getkyc")
    Call<KYCStatusResponse> getKycStatusDetails(@Field("token") String token);

    @FormUrlEncoded
    @POST("verifyotp")
    Call<OtpRequest> verifyOtp(@Field("token") String token, @Field("otp") String otp);

    @FormUrlEncoded
    @POST("getservices")
    Call<ServiceRequest> getService(@Field("token") String token);

    @FormUrlEncoded
    @POST("myfirms")
    Call<FirmRequest> getFirm(@Field("token") String token);

    /**
     * Year, quarter and month are all sent as given. A null one is omitted from the body rather
     * than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("getreports")
    Call<ReportRequest> getReport(@Field("token") String token,
                                  @Field("year") String year,
                                  @Field("quarter") String quarter,
                                  @Field("month") String month,
            @Field("firm_id") String firmId);

    @FormUrlEncoded
    @POST("getservicefields")
    Call<ServiceFieldRequest> getServiceFields(@Field("token") String token, @Field("service_id") String serviceId);

    @FormUrlEncoded
    @POST("addfirm")
    Call<AddFirm> addFirm(@Field("token") String token,
                          @Field("name") String name,
                          @Field("gstin") String gstin);

    /**
     * The reply is parsed into the SaveKyc model, so the fields read after deletion are whatever
     * that class declares.
     */
    @FormUrlEncoded
    @POST("deletefirm")
    Call<SaveKyc> deletefirm(@Field("token") String token,
                          @Field("firm_id") String firmId);

    @FormUrlEncoded
    @POST("myservicepackage")
    Call<CreatedPackageRequest> getCreatedPackage(@Field("token") String token,
                                                  @Field("year") String year,
            @Field("firm_id") String firmId);

    /**
     * Unlike most calls, this one and getPackageDetails send no token, only the firm and package
     * ids.
     */
    @FormUrlEncoded
    @POST("getpackages")
    Call<PackageRequest> getPackage(@Field("firm_id") String firmId);

    @FormUrlEncoded
    @POST("getpackagedetails")
    Call<PackageDetailRequest> getPackageDetails(@Field("package_id") String packageId, @Field("firm_id") String firmId);

    /**
     * The autodebit value is sent as whatever string the caller passes. Its accepted values are
     * not constrained here.
     */
    @FormUrlEncoded
    @POST("selectpackage")
    Call<SelectPackage> selectPackage(@Field("token") String token,
                                      @Field("package_id") String package_id,
                                      @Field("autodebit") String autodebit,
                                      @Field("year") String year,
                                      @Field("firm_id") String firmId);

    /**
     * Sends all three fields verbatim, like login, so token, year and firm id must already be
     * URL-safe.
     */
    @FormUrlEncoded
    @POST("mypackage")
    Call<MyPackageRequest> getMyPackage(@Field(value = "token", encoded = true) String token,
                                        @Field(value = "year", encoded = true) String year,
                                        @Field(value = "firm_id", encoded = true) String firmId);

    @FormUrlEncoded
    @POST("getquarters")
    Call<QuarterRequest> getQuarter(@Field("year") String year);

    @FormUrlEncoded
    @POST("getmonths")
    Call<MonthRequest> getMonth(@Field("year") String year);

    /**
     * Like getState, this takes no parameters and posts an empty body.
     */
    @POST("getyears")
    Call<YearRequest> getYear();

    /**
     * Mixes named text parts with a list of file parts. Each element of images is added in list
     * order and must carry its own form name, and an empty list adds no file parts. The formdata
     * part is a single body, so any structure inside it is encoded by the caller.
     */
    @Multipart
    @POST("saveformdata")
    Call<SaveForm> saveFormData(@Part("token") RequestBody token,
                                @Part("order_id") RequestBody order_id,
                                @Part("firm_id") RequestBody firmId,
                                @Part("formdata") RequestBody formdata,
                                @Part List<MultipartBody.Part> images,
                                @Part("year") RequestBody year,
                                @Part("month") RequestBody month);

    @FormUrlEncoded
    @POST("formpreview")
    Call<FormPreviewRequest> getFormPreview(@Field("token") String token, @Field("order_id") String order_id, @Field("firm_id") String firmId);

    /**
     * Shares the getpurchasedservices path and fields with getpurchasedservices below, differing
     * only in the model the reply is parsed into.
     */
    @FormUrlEncoded
    @POST("getpurchasedservices")
    Call<PurchasedServiceRequest> getPurchasedService(@Field("token") String token, @Field("year") String year, @Field("firm_id") String firmId);
    /**
     * Narrows the year and firm query to one service through service_id.
     */
    @FormUrlEncoded
    @POST("getmonthlyservices")
    Call<MonthlyServiceModel> getMonthlyServices(@Field("token")String token,
                                                 @Field("year")String year,
                                                 @Field("service_id") String serviceId,
                                                 @Field("firm_id") String firmId);

    @FormUrlEncoded
    @POST("getchats")
    Call<UserChatRequest> getUserChats(@Field("token") String token, @Field("firm_id") String firmId);

    /**
     * Starts a chat by sending its first message, while sentMessage posts into an existing chat
     * identified by id.
     */
    @FormUrlEncoded
    @POST("newchat")
    Call<SendNewMessage> sentNewMessage(@Field("token") String token, @Field("message") String message, @Field("firm_id") String firmId);

    /**
     * The id field carries a chat id, the one that sentMessage also takes to post into the same
     * chat.
     */
    @FormUrlEncoded
    @POST("getchatmessages")
    Call<ChatRequest> getChats(@Field("token") String token, @Field("id") String chatId, @Field("firm_id") String firmId);

    @FormUrlEncoded
    @POST("sendmessage")
    Call<SentMessage> sentMessage(@Field("token") String token, @Field("id") String chatId, @Field("message") String message);

    @FormUrlEncoded
    @POST("getpendingservices")
    Call<pendingserivcesmodal> getpendingservices(@Field("token") String token,
                                                  @Field("firm_id") String firmId);
    /**
     * Same endpoint and fields as getPurchasedService, parsed into purchased_service_modal instead
     * of PurchasedServiceRequest.
     */
    @FormUrlEncoded
    @POST("getpurchasedservices")
    Call<purchased_service_modal> getpurchasedservices(@Field("token") String token,
                                                       @Field("year") String year,
                                                       @Field("firm_id") String firmId);
    /**
     * The profile part is unnamed and so must carry its own form name. Retrofit skips a null part,
     * so this call can presumably be made without a new image.
     */
    @Multipart
    @POST("updateprofile")
    Call<ProfileUpdateRequest> updateProfile(@Part("token") RequestBody token,
                                             @Part("name") RequestBody name,
                                             @Part("email") RequestBody email,
                                             @Part MultipartBody.Part profile);

    @FormUrlEncoded
    @POST("getaccountancyreports")
    Call<AccountancyReportRequest> getAccountancyReport(@Field("token") String token, @Field("year") String year, @Field("firm_id") String firmId);
    @FormUrlEncoded
    @POST("getaccountancydues")
    Call<AccountDue> getAccountDues(@Field("token") String token,
                                    @Field("year") String year, @Field("firm_id") String firmId);
    /**
     * The amount is sent as a preformatted string. Any currency or decimal formatting must be
     * applied before calling.
     */
    @FormUrlEncoded
    @POST("makeaccountancypayment")
    Call<PayDue> payDue(@Field("token") String token,
                        @Field("year") String year,
                        @Field("amount") String amount,
            @Field("firm_id") String firmId);
    @FormUrlEncoded
    @POST("getwallet")
    Call<WalletResponse> getWallet(@Field("token") String token);
    /**
     * Like payDue, the amount is a caller-formatted string, and no token-free variant exists for
     * wallet calls.
     */
    @FormUrlEncoded
    @POST("addtowallet")
    Call<AddAmount> addAmount(@Field("token") String token,
                        @Field("amount") String amount);
    /**
     * The details value is a single string field, so any structured payment data must be
     * serialized by the caller.
     */
    @FormUrlEncoded
    @POST("updatepayment")
    Call<UpdatePayment> updatePayment(@Field("token") String token,
                        @Field("details") String details);
    @FormUrlEncoded
    @POST("gettransactions")
    Call<TransactionRequest> getTransactions(@Field("token") String token);
    /**
     * The selected services travel as one service_ids string, so the caller joins the ids into the
     * format the server expects. The type and amount fields are passed through unchanged.
     */
    @FormUrlEncoded
    @POST("buyservice")
    Call<BuyService> buyService(@Field("token") String token,
                                @Field("service_ids") String serviceids,
                                @Field("year") String year, @Field("firm_id") String firmId,
                                @Field("type") String type,
                                @Field("amount") String amount);
    @FormUrlEncoded
    @POST("getworkreport")
    Call<work_report_modal> getworkreport(@Field("token") String token, @Field("year") String year,@Field("firm_id") String firmId);

    @FormUrlEncoded
    @POST("getservicetypes")
    Call<GetServiceTypes> getservicetypes(@Field("token") String token, @Field("service_id") String service);

    /**
     * Takes the same service_ids string as buyService together with year and firm id, but sends no
     * type or amount.
     */
    @FormUrlEncoded
    @POST("createpackage")
    Call<CreatePackage> createPackage(@Field("token") String token,
                                      @Field("service_ids") String serviceids,
                                      @Field("year") String year,
            @Field("firm_id") String firmId);

    /**
     * Posts to getreportgroups and parses the reply into ReportServiceRequest.
     */
    @FormUrlEncoded
    @POST("getreportgroups")
    Call<ReportServiceRequest> getServiceReport(@Field("token") String token, @Field("year") String year, @Field("firm_id") String firmId);

    /**
     * Like the other year-and-firm reports, this sends token, year and firm_id and returns the
     * OtherFeeRequest model.
     */
    @FormUrlEncoded
    @POST("getotherfeereport")
    Call<OtherFeeRequest> getOtherFeeReport(@Field("token") String token, @Field("year") String year, @Field("firm_id") String firmId);

}
