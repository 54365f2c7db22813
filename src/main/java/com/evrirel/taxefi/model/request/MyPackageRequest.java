/*
 * Maps the mypackage reply: a status flag, the package name, an autodebit flag as text and the
 * package's lines as MyPackage rows.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.MyPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of mypackage; autodebit is "1" when automatic debit is on.
 */
public class MyPackageRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("package_name")
    @Expose
    private String packageName;

    /**
     * A String, so compare it with "1" as text; it is null if absent.
     */
    @SerializedName("autodebit")
    @Expose
    private String autodebit;

    /**
     * Named packageList because package is a reserved word in Java, while SerializedName keeps the
     * JSON key "package".
     */
    @SerializedName("package")
    @Expose
    private List<MyPackage> packageList;

    public boolean getStatus() {
        return status;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAutodebit() {
        return autodebit;
    }

    public List<MyPackage> getPackage() {
        return packageList;
    }
}
