/*
 * Stand-in for com.doodle.android.chips.model.Contact (the contact a chip of the ChipsView library
 * shows; outside code no registry serves). Only the members the app calls: a chip's contact is
 * known by its display name.
 */
package com.doodle.android.chips.model;

public class Contact {
    private final String mFirstName;
    private final String mLastName;
    private final String mInitials;
    private final String mDisplayName;
    private final String mEmailAddress;

    public Contact(String firstName, String lastName, String initials, String displayName, String emailAddress) {
        mFirstName = firstName;
        mLastName = lastName;
        mInitials = initials;
        mDisplayName = displayName;
        mEmailAddress = emailAddress;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Contact)) return false;
        Contact other = (Contact) o;
        return mDisplayName == null ? other.mDisplayName == null : mDisplayName.equals(other.mDisplayName);
    }

    @Override
    public int hashCode() {
        return mDisplayName == null ? 0 : mDisplayName.hashCode();
    }
}
