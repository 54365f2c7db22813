/*
 * Holds one monthly service entry parsed by Gson. It links a user, a service, a firm and a parent
 * through string ids, and carries amount, status, order status, report and service name and slug
 * as strings. None of the fields has @Expose, so a Gson built to require that annotation would
 * leave every field null. Default Gson fills them through the @SerializedName keys.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MonthlyService {

    @SerializedName("id")
    String id;

    /**
     * Only date is typed as java.util.Date, so Gson's date adapter converts it, and a value that
     * adapter cannot read makes the whole parse fail. added_on and updated_on are left as raw
     * strings.
     */
    @SerializedName("date")
    Date date;

    @SerializedName("user_id")
    String userId;

    @SerializedName("service_id")
    String serviceId;

    @SerializedName("firm_id")
    String firmId;

    /**
     * amount stays a String, so sums or comparisons need parsing first, and a blank or non-numeric
     * value has to be handled at that point.
     */
    @SerializedName("amount")
    String amount;

    @SerializedName("parent_id")
    String parentId;

    @SerializedName("status")
    String status;

    @SerializedName("added_on")
    String addedOn;

    @SerializedName("updated_on")
    String updatedOn;

    @SerializedName("service_name")
    String serviceName;

    @SerializedName("service_slug")
    String serviceSlug;

    @SerializedName("type")
    String type;

    @SerializedName("order_status")
    String orderStatus;

    /**
     * report is kept exactly as the JSON gives it, as a string, with no conversion.
     */
    @SerializedName("report")
    String report;

    public void setId(String id){this.id=id;}

    public String getId(){return id;}

    public void setDate(Date date){this.date=date;}

    public Date getDate(){return date;}

    public void setUserId(String userId){this.userId=userId;}

    public String getUserId(){return userId;}

    public void setServiceId(String serviceId){this.serviceId=serviceId;}

    public String getServiceId(){return serviceId;}

    public void setFirmId(String firmId){this.firmId=firmId;}

    public String getFirmId(){return firmId;}

    public void setAmount(String amount){this.amount=amount;}

    public String getAmount(){return amount;}

    public void setParentId(String parentId){this.parentId=parentId;}

    public String getParentId(){return parentId;}

    public void setStatus(String status){this.status=status;}

    public String getStatus(){return status;}

    public void setAddedOn(String addedOn){this.addedOn=addedOn;}

    public String getAddedOn(){return addedOn;}

    public void setUpdatedOn(String updatedOn){this.updatedOn=updatedOn;}

    public String getUpdatedOn(){return updatedOn;}

    public void setServiceName(String serviceName){this.serviceName=serviceName;}

    public String getServiceName(){return serviceName;}

    public void setServiceSlug(String serviceSlug){this.serviceSlug=serviceSlug;}

    public String getServiceSlug(){return serviceSlug;}

    public void setType(String type){this.type=type;}

    public String getType(){return type;}

    public void setOrderStatus(String orderStatus){this.orderStatus=orderStatus;}

    public String getOrderStatus(){return orderStatus;}

    public void setReport(String report){this.report=report;}

    public String getReport(){return report;}

}
