/*
 * Holds the stored details of one certificate as seven strings: row id, server uid, issuer DN, the
 * two validity bounds, subject DN and public key. An instance can be filled through the
 * no-argument constructor and setters, through Builder, or from a Parcel. It implements
 * Parcelable, so instances can be passed in Android Bundles and Intents. The field order written
 * to a Parcel must match the order the Parcel constructor reads.
 */
package com.lanmetro.cerificate;

import android.os.Parcel;
import android.os.Parcelable;

public class SslCertification implements Parcelable {

    /**
     * Every field starts as "", so unset fields read as empty text. A setter or a Parcel can still
     * leave a field null.
     */
    private String id = "";
    private String serverUid = "";
    private String issuerDN = "";
    private String notAfter = "";
    private String notBefore = "";
    private String subjectDN = "";
    private String publicKey = "";

    /**
     * Only Builder.build calls this. It copies all seven builder fields, including any left at "".
     */
    private SslCertification(Builder builder) {
        this.id = builder.id;
        this.serverUid = builder.serverUid;
        this.issuerDN = builder.issuerDN;
        this.notAfter = builder.notAfter;
        this.notBefore = builder.notBefore;
        this.subjectDN = builder.subjectDN;
        this.publicKey = builder.publicKey;
    }

    public SslCertification() {
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them. Reordering one side without
     * the other would put values into the wrong fields.
     */
    public SslCertification(Parcel in) {
        id = in.readString();
        serverUid = in.readString();
        issuerDN = in.readString();
        notAfter = in.readString();
        notBefore = in.readString();
        subjectDN = in.readString();
        publicKey = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays when unparcelling. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<SslCertification> CREATOR = new Creator<SslCertification>() {
        @Override
        public SslCertification createFromParcel(Parcel in) {
            return new SslCertification(in);
        }

        @Override
        public SslCertification[] newArray(int size) {
            return new SslCertification[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order: id, serverUid, issuerDN, notAfter, notBefore, subjectDN, publicKey. The
        // flags argument is ignored.
        parcel.writeString(id);
        parcel.writeString(serverUid);
        parcel.writeString(issuerDN);
        parcel.writeString(notAfter);
        parcel.writeString(notBefore);
        parcel.writeString(subjectDN);
        parcel.writeString(publicKey);
    }

    public String getId() {
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getServerUid() {
        return this.serverUid;
    }

    public void setServerUid(String serverUid){
        this.serverUid = serverUid;
    }

    public String getIssuerDN() {
        return this.issuerDN;
    }

    public void setIssuerDN(String issuerDN){
        this.issuerDN = issuerDN;
    }

    public String getNotAfter() {
        return this.notAfter;
    }

    public void setNotAfter(String notAfter){
        this.notAfter = notAfter;
    }

    public String getNotBefore() {
        return this.notBefore;
    }

    public void setNotBefore(String notBefore){
        this.notBefore = notBefore;
    }

    public String getSubjectDN() {
        return this.subjectDN;
    }

    public void setSubjectDN(String subjectDN){
        this.subjectDN = subjectDN;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(String publicKey){
        this.publicKey = publicKey;
    }

    /**
     * Collects the fields through chained setters that each return this. Each call to build
     * creates a new SslCertification from the current values, so one builder can produce several
     * objects.
     */
    public static class Builder {
        private String id = "";
        private String serverUid = "";
        private String issuerDN = "";
        private String notAfter = "";
        private String notBefore = "";
        private String subjectDN = "";
        private String publicKey = "";

        public Builder setID(String iD){
            this.id = iD;
            return this;
        }

        public Builder setServerUid(String serverUid){
            this.serverUid = serverUid;
            return this;
        }

        public Builder setIssuerDN(String issuerDN){
            this.issuerDN = issuerDN;
            return this;
        }

        public Builder setNotAfter(String notAfter){
            this.notAfter = notAfter;
            return this;
        }

        public Builder setNotBefore(String notBefore){
            this.notBefore = notBefore;
            return this;
        }

        public Builder setSubjectDN(String subjectDN){
            this.subjectDN = subjectDN;
            return this;
        }

        public Builder setPublicKey(String publicKey){
            this.publicKey = publicKey;
            return this;
        }

        public SslCertification build(){
            return new SslCertification(this);
        }


    }

}
