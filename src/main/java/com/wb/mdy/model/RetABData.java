/*
 * Groups five lists of model entries, which Gson fills from the numeric JSON keys "1" to "5"
 * through SerializedName, in declaration order. Any key missing from the input leaves its list
 * null, so each getter may return null.
 */
package com.wb.mdy.model;

import com.google.gson.annotations.SerializedName;
import com.wb.mdy.model.desk_model.RetAdvanced_capabilities;
import com.wb.mdy.model.desk_model.RetAdvanced_settinges;
import com.wb.mdy.model.desk_model.RetCRM_functions;
import com.wb.mdy.model.desk_model.RetCapitalManagement;
import com.wb.mdy.model.desk_model.RetInventory;

import java.io.Serializable;
import java.util.List;

public class RetABData implements Serializable{
    /**
     * Gson matches on the annotation value, not the Java field name. Renaming a field keeps the
     * mapping, but changing "1" breaks it and leaves the list null.
     */
    @SerializedName("1")
    private List<RetInventory> mRetInventories;

    @SerializedName("2")
    private List<RetCRM_functions> mRetCRM_functionses;

    @SerializedName("3")
    private List<RetCapitalManagement> mRetCapitalManagements;

    @SerializedName("4")
    private List<RetAdvanced_capabilities> mRetAdvanced_capabilities;

    @SerializedName("5")
    private List<RetAdvanced_settinges> mRetAdvanced_settinges;

    /**
     * Each getter returns the list object held by this instance, and each setter stores the
     * reference passed in, with no copying.
     */
    public List<RetAdvanced_settinges> getRetAdvanced_settinges() {
        return mRetAdvanced_settinges;
    }

    public void setRetAdvanced_settinges(List<RetAdvanced_settinges> retAdvanced_settinges) {
        mRetAdvanced_settinges = retAdvanced_settinges;
    }

    public List<RetInventory> getRetInventories() {
        return mRetInventories;
    }

    public void setRetInventories(List<RetInventory> retInventories) {
        mRetInventories = retInventories;
    }

    public List<RetCRM_functions> getRetCRM_functionses() {
        return mRetCRM_functionses;
    }

    public void setRetCRM_functionses(List<RetCRM_functions> retCRM_functionses) {
        mRetCRM_functionses = retCRM_functionses;
    }

    public List<RetCapitalManagement> getRetCapitalManagements() {
        return mRetCapitalManagements;
    }

    public void setRetCapitalManagements(List<RetCapitalManagement> retCapitalManagements) {
        mRetCapitalManagements = retCapitalManagements;
    }

    public List<RetAdvanced_capabilities> getRetAdvanced_capabilities() {
        return mRetAdvanced_capabilities;
    }

    public void setRetAdvanced_capabilities(List<RetAdvanced_capabilities> retAdvanced_capabilities) {
        mRetAdvanced_capabilities = retAdvanced_capabilities;
    }
}
