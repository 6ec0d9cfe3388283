/*
 * Holds one theme's fields as public strings and makes them Parcelable so a theme can pass between
 * Android components. writeToParcel writes the seven strings in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.manager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Data_Model implements Parcelable {

    /**
     * Parcel uses CREATOR to rebuild single instances and arrays; newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<Data_Model> CREATOR = new Creator<Data_Model>() {
        @Override
        public Data_Model createFromParcel(Parcel in) {
            return new Data_Model(in);
        }

        @Override
        public Data_Model[] newArray(int size) {
            return new Data_Model[size];
        }
    };

    /**
     * Every field is public and may be null. A null survives the parcel round trip because
     * writeString and readString carry null.
     */
    public String Theme_Id;
    public String ThemeName;
    public String ThemeFolder;
    public String Themepreview;
    public String Category;
    public String Top_Ribbon;
    public String Total_Count;

    public Data_Model() {
    }

    /**
     * Reads must mirror writeToParcel exactly. Adding, removing or reordering a field in one
     * method without the other shifts every later value into the wrong field.
     */
    protected Data_Model(Parcel in) {
        Theme_Id = in.readString();
        ThemeName = in.readString();
        ThemeFolder = in.readString();
        Themepreview = in.readString();
        Category = in.readString();
        Top_Ribbon = in.readString();
        Total_Count = in.readString();
    }

    public String getCategory() {
        return Category;
    }

    public String getThemeFolder() {
        return ThemeFolder;
    }

    public String getThemeName() {
        return ThemeName;
    }

    public String getTheme_Id() {
        return Theme_Id;
    }

    public String getThemepreview() {
        return Themepreview;
    }

    public String getTop_Ribbon() {
        return Top_Ribbon;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setThemeFolder(String themeFolder) {
        ThemeFolder = themeFolder;
    }

    public void setThemeName(String themeName) {
        ThemeName = themeName;
    }

    public void setTheme_Id(String theme_Id) {
        Theme_Id = theme_Id;
    }

    public void setThemepreview(String themepreview) {
        Themepreview = themepreview;
    }

    public void setTop_Ribbon(String top_Ribbon) {
        Top_Ribbon = top_Ribbon;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(Theme_Id);
        dest.writeString(ThemeName);
        dest.writeString(ThemeFolder);
        dest.writeString(Themepreview);
        dest.writeString(Category);
        dest.writeString(Top_Ribbon);
        dest.writeString(Total_Count);
    }
}
