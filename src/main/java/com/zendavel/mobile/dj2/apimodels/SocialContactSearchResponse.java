/*
 * Wraps a list of invited-user entries so it can be passed between Android components as a
 * Parcelable. The protected constructor and writeToParcel must stay symmetric: writeTypedList
 * writes the list and createTypedArrayList reads it back through InvitedUserModel.CREATOR. Any new
 * field must be written and read in the same order in both.
 */
package com.zendavel.mobile.dj2.apimodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendavel.mobile.dj2.model.InvitedUserModel;

import java.util.ArrayList;

public class SocialContactSearchResponse implements Parcelable {
    ArrayList<InvitedUserModel> data;

    /**
     * Protected, so code outside the package gets instances only through CREATOR; there is no
     * constructor that builds one from a list.
     */
    protected SocialContactSearchResponse(Parcel in) {
        data = in.createTypedArrayList(InvitedUserModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<SocialContactSearchResponse> CREATOR = new Creator<SocialContactSearchResponse>() {
        @Override
        public SocialContactSearchResponse createFromParcel(Parcel in) {
            return new SocialContactSearchResponse(in);
        }

        @Override
        public SocialContactSearchResponse[] newArray(int size) {
            return new SocialContactSearchResponse[size];
        }
    };

    public ArrayList<InvitedUserModel> getData() {
        return data;
    }

    public void setData(ArrayList<InvitedUserModel> data) {
        this.data = data;
    }
}
