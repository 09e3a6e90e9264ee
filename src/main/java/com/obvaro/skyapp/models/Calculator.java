/*
 * Holds a calculator's id, name and optional type, and can write itself to a Parcel and be rebuilt
 * from one. The type is not a constructor argument, so it stays null until setEnumCalculator runs.
 */
package com.obvaro.skyapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvaro.skyapp.enums.EnumCalculator;

/**
 * One entry of the calculators list, passed to CalculatorActivity as a parcelable extra.
 */
public class Calculator implements Parcelable {
    private int id;
    private String name;
    /**
     * The public constructor does not set this, and a null value goes through the parcel and comes
     * back as null.
     */
    private EnumCalculator enumCalculator;

    public Calculator(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public EnumCalculator getEnumCalculator() {
        return enumCalculator;
    }

    public void setEnumCalculator(EnumCalculator enumCalculator) {
        this.enumCalculator = enumCalculator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id, name, enumCalculator.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // Enums are Serializable, so readSerializable gives back the same enum constant.
        dest.writeSerializable(this.enumCalculator);
    }

    /**
     * CREATOR uses this constructor to rebuild an object from a parcel, reading the fields in the
     * order writeToParcel wrote them.
     */
    protected Calculator(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.enumCalculator = (EnumCalculator) in.readSerializable();
    }

    public static final Creator<Calculator> CREATOR = new Creator<Calculator>() {
        @Override
        public Calculator createFromParcel(Parcel source) {
            return new Calculator(source);
        }

        @Override
        public Calculator[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new Calculator[size];
        }
    };
}
