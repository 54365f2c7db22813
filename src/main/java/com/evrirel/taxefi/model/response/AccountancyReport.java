/*
 * Holds one accountancy report row that Gson reads from JSON, with each field bound to its
 * snake_case key through @SerializedName. The amounts are boxed Doubles, so a key missing from the
 * JSON leaves its field null rather than zero, and callers must check for null before unboxing.
 * The month, gto, paid and due date values are kept as raw strings.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountancyReport {
    @SerializedName("month")
    @Expose
    private String month;
    @SerializedName("outstanding")
    @Expose
    private Double outstanding;
    @SerializedName("gto")
    @Expose
    private String gto;
    @SerializedName("acc_fees")
    @Expose
    private Double accFees;
    @SerializedName("other_fee")
    @Expose
    private Double otherFee;
    /**
     * paid is a String while the other money fields are Doubles, so any arithmetic with it needs
     * parsing first.
     */
    @SerializedName("paid")
    @Expose
    private String paid;
    @SerializedName("balance")
    @Expose
    private Double balance;
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    @SerializedName("penalty")
    @Expose
    private Double penalty;
    @SerializedName("total")
    @Expose
    private Double total;
    /**
     * The day count arrives as a Double, so a whole number such as 3 is held as 3.0 and prints
     * that way unless formatted.
     */
    @SerializedName("due_days")
    @Expose
    private Double dueDays;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Double getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(Double outstanding) {
        this.outstanding = outstanding;
    }

    public String getGto() {
        return gto;
    }

    public void setGto(String gto) {
        this.gto = gto;
    }

    public Double getAccFees() {
        return accFees;
    }

    public void setAccFees(Double accFees) {
        this.accFees = accFees;
    }

    public Double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(Double otherFee) {
        this.otherFee = otherFee;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public Double getPenalty() {
        return penalty;
    }

    public void setPenalty(Double penalty) {
        this.penalty = penalty;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    /**
     * Returns null when due_days was absent, and unboxing that to a double throws
     * NullPointerException.
     */
    public Double getDueDays() {
        return dueDays;
    }

    public void setDueDays(Double dueDays) {
        this.dueDays = dueDays;
    }

}
