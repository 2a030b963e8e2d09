/*
 * An ad app record that Gson fills from the server, Db_SDK stores and restores, and activities
 * pass in intents as a Parcelable.
 */
package com.vallafen.sdk.model.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsApp implements Parcelable {
    private String pack;
    private String name;
    private String logo;
    /**
     * Kept as a string. Db_SDK reports "0" for unknown packages, and the tests treat "1" as
     * showing.
     */
    private String isShowing;

    public AdsApp(String pack, String name, String logo, String isShowing) {
        this.pack = pack;
        this.name = name;
        this.logo = logo;
        this.isShowing = isShowing;
    }

    protected AdsApp(Parcel in) {
        // Reads the four strings in the order writeToParcel writes them. Changing one order
        // without the other mixes up the fields.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<AdsApp> CREATOR = new Creator<AdsApp>() {
        @Override
        public AdsApp createFromParcel(Parcel in) {
            return new AdsApp(in);
        }

        @Override
        public AdsApp[] newArray(int size) {
            return new AdsApp[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pack);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(isShowing);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public String getPack() {
        return pack;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIsShowing() {
        return isShowing;
    }
}
