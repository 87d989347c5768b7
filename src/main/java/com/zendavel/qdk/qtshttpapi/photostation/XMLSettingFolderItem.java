/*
 * Holds three strings, Name, Rights and FaceDetection, each starting as "" and read or written
 * only through package-private accessors from this package.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

public class XMLSettingFolderItem {

    String Name = "";
    String Rights = "";
    String FaceDetection = "";


    void setName( String Name){
        this.Name = Name;
    }

    String getName(){
        return Name;
    }

    void setRights( String Rights){
        this.Rights = Rights;
    }

    String getRights(){
        return Rights;
    }

    void setFaceDetection( String FaceDetection){
        this.FaceDetection = FaceDetection;
    }

    String getFaceDetection(){
        return FaceDetection;
    }
}
