/*
 * Holds an invited user's full name and e-mail addresses. It can be built from a User and turned
 * back into one, and it implements Parcelable so instances can pass between Android components.
 */
package com.zendavel.mobile.dj2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zendavel.mobile.dj2.apimodels.User;

public class InvitedUserModel implements Parcelable {

	/**
	 * Gson reads and writes this field under the JSON key fullname.
	 */
	@SerializedName("fullname")
	String fullName;
	String[] email;

	public InvitedUserModel() {

	}

	public InvitedUserModel(User user) {
		this.fullName = user.getName();
		// Only one address is taken from the User, wrapped in a one-element array.
		this.email = new String[]{user.getUser()};
	}

	/**
	 * Reads the name first and then the array, the same order writeToParcel writes them; changing
	 * one order without the other mixes up the values.
	 */
	public InvitedUserModel(Parcel in) {
		this.fullName = in.readString();
		this.email = in.createStringArray();
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String[] getEmail() {
		return email;
	}

	public void setEmail(String[] email) {
		this.email = email;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fullName);
		dest.writeStringArray(this.email);
	}

	public static final Parcelable.Creator<InvitedUserModel> CREATOR = new Parcelable.Creator<InvitedUserModel>() {
		public InvitedUserModel createFromParcel(Parcel in) {
			return new InvitedUserModel(in);
		}

		public InvitedUserModel[] newArray(int size) {
			return new InvitedUserModel[size];
		}

	};

	// Two models are equal when their first e-mail addresses match
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof InvitedUserModel))
			return false;
		// If either side has a null or empty array the result is false.
		if(getEmail() == null || getEmail().length < 1)
			return false;
		if(((InvitedUserModel)obj).getEmail() == null || ((InvitedUserModel)obj).getEmail().length < 1)
			return false;
		String existing = getEmail()[0];
		String another = ((InvitedUserModel)obj).getEmail()[0];
		return existing.equals(another);
	}

	/**
	 * Only the first address is kept; the array must be non-null and non-empty, or indexing it
	 * throws.
	 */
	public User toUser() {
		User user = new User();
		user.setName(this.fullName);
		user.setUser(this.email[0]);
		return user;
	}
}//ends class InvitedUserModel
