/*
 * Extends CloudStreamDataModel with arrays of accounts and categories, using types nested in
 * CloudStreamLoginResponseModel, plus a type string. The getters return the arrays themselves, so
 * callers share them with this object.
 */
package com.zendavel.mobile.dj2.apimodels;

public class CloudStreamDataResponseModel extends CloudStreamDataModel {
    CloudStreamLoginResponseModel.CloudStreamAccount[] account;
    CloudStreamLoginResponseModel.CloudStreamCategory[] category;
    String type;

    public CloudStreamLoginResponseModel.CloudStreamAccount[] getAccount() {
        return account;
    }

    public void setAccount(CloudStreamLoginResponseModel.CloudStreamAccount[] account) {
        this.account = account;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CloudStreamLoginResponseModel.CloudStreamCategory[] getCategory() {
        return category;
    }

    public void setCategory(CloudStreamLoginResponseModel.CloudStreamCategory[] category) {
        this.category = category;
    }
}
