/*
 * Holds the login result as Strings behind getters only: the user's id, name, picture path and
 * type, two tokens, the company's code and name, the store's id and name, the store's arrears flag
 * and the permitted store ids. Field names mix snake_case and camelCase, and a name-based mapper
 * needs them exactly as written.
 */
package com.wb.mdy.model;

/**
 * Login reply (login_v2): the user, the session tokens, the company and the store, with the store's
 * arrears flag office_failure ("T" = in arrears).
 */
public class RetLogin {
    private String userid;
    private String name;
    private String pic_path;
    private String user_type;
    /**
     * token and sysToken are two distinct values, and neither is derived from the other here.
     */
    private String token;
    private String sysToken;
    private String company_code;
    private String company_name;
    private String office_id;
    private String office_name;
    /**
     * office_failure is a String, not a boolean, so checks compare text; it stays null if the
     * reply lacks it.
     */
    private String office_failure;
    /**
     * permissionOfficeIds is held as a single String even though its name is plural.
     */
    private String permissionOfficeIds;

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getToken() {
        return token;
    }

    public String getSysToken() {
        return sysToken;
    }

    public String getCompany_code() {
        return company_code;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getOffice_id() {
        return office_id;
    }

    public String getOffice_name() {
        return office_name;
    }

    public String getOffice_failure() {
        return office_failure;
    }

    public String getPermissionOfficeIds() {
        return permissionOfficeIds;
    }
}
