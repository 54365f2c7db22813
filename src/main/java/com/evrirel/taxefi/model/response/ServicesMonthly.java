/*
 * Reads the same JSON keys as MonthlyService, field for field, so the same response can be parsed
 * into either class. It holds string ids for user, service, firm and parent, plus amount, status,
 * order status, report and service name and slug. No field has @Expose, so a Gson set to require
 * that annotation skips every field and leaves it null. Plain Gson fills each field by its
 * @SerializedName key.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ServicesMonthly {

    @SerializedName("id")
    String id;

    /**
     * This is the one non-string field: Gson turns date into java.util.Date with its date adapter,
     * and text it cannot read throws during parsing instead of leaving the field null.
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
     * Kept as text, so a caller must parse it before doing arithmetic and must decide what an
     * empty or malformed amount means.
     */
    @SerializedName("amount")
    String amount;

    @SerializedName("parent_id")
    String parentId;

    /**
     * status and order_status are separate keys, and both are kept verbatim as strings.
     */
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
