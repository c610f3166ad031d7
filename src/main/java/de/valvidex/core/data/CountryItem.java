package de.valvidex.core.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a form's drop-down list: the label shown, the value sent and, once picked, the
 * position of the form field it was picked for.
 */
public class CountryItem implements Parcelable {
    public int position;
    public String name;
    public String code;

    public CountryItem(int position, String name, String code) {
        this.position = position;
        this.name = name;
        this.code = code;
    }

    public CountryItem(String name, String code) {
        // -1 marks an item not yet picked for any form field.
        this(-1, name, code);
    }

    public static final Creator<CountryItem> CREATOR = new Creator<CountryItem>() {
        @Override
        public CountryItem createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes, position, name and code, so the two must
            // change together.
            return new CountryItem(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public CountryItem[] newArray(int size) {
            return new CountryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(name);
        dest.writeString(code);
    }
}
