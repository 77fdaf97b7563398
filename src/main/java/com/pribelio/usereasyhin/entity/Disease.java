/*
 * Groups three Gson-mapped records for disease cases, each Parcelable so it can move between
 * Android components. Tab holds a case with its doctor, solution text, solution images and link.
 * Label is a lighter case entry with a type and a doctor avatar, and SolutionImage pairs a small
 * image URL with a source image URL. The SerializedName values bind the JSON keys, so a Java field
 * can be renamed freely, but changing an annotation value breaks the mapping. Tab nests
 * SolutionImage items and parcels them through SolutionImage.CREATOR.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Disease {

    /**
     * Tab is a case detail with doctor fields. Its Parcel constructor must read in the exact order
     * writeToParcel writes: id, name, description, doctor ID, doctor name, avatar, title,
     * department, solution, images, url.
     */
    public static class Tab implements Parcelable {
        @SerializedName("case_id")
        public int id;

        @SerializedName("case_name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("doctor_id")
        public int doctorUin;

        @SerializedName("doctor_name")
        public String doctorName;

        @SerializedName("doctor_avatar")
        public String doctorAvatar;

        @SerializedName("doctor_title")
        public String doctorTitle;

        @SerializedName("doctor_department")
        public String doctorDepartment;

        @SerializedName("solution")
        public String solution;

        // 植入图片
        @SerializedName("solution_img_urls")
        public List<SolutionImage> imageList = new ArrayList<SolutionImage>();

        @SerializedName("case_url")
        public String url;

        /**
         * The no-argument constructor leaves imageList as an empty ArrayList until a caller or
         * Gson replaces it.
         */
        public Tab() {
        }

        protected Tab(Parcel in) {
            id = in.readInt();
            name = in.readString();
            description = in.readString();
            doctorUin = in.readInt();
            doctorName = in.readString();
            doctorAvatar = in.readString();
            doctorTitle = in.readString();
            doctorDepartment = in.readString();
            solution = in.readString();
            // createTypedArrayList rebuilds the images with SolutionImage.CREATOR, matching
            // writeTypedList. If a null list was written, this returns null.
            imageList = in.createTypedArrayList(SolutionImage.CREATOR);
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeInt(doctorUin);
            dest.writeString(doctorName);
            dest.writeString(doctorAvatar);
            dest.writeString(doctorTitle);
            dest.writeString(doctorDepartment);
            dest.writeString(solution);
            // writeTypedList stores the items without class names, so the reader must know the
            // element type; the Parcel constructor supplies it through CREATOR.
            dest.writeTypedList(imageList);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Tab> CREATOR = new Creator<Tab>() {
            @Override
            public Tab createFromParcel(Parcel in) {
                return new Tab(in);
            }

            @Override
            public Tab[] newArray(int size) {
                return new Tab[size];
            }
        };
    }

    public static class Label implements Parcelable {

        /**
         * Label declares CREATOR before its fields, which is harmless. The Parcel constructor and
         * writeToParcel must still agree on the order: id, type, name, url, avatar.
         */
        public static final Creator<Label> CREATOR = new Creator<Label>() {
            @Override
            public Label createFromParcel(Parcel in) {
                return new Label(in);
            }

            @Override
            public Label[] newArray(int size) {
                return new Label[size];
            }
        };
        @SerializedName("case_id")
        public int id;

        @SerializedName("type")
        public int type;

        @SerializedName("case_name")
        public String name;

        @SerializedName("case_url")
        public String url;

        @SerializedName("doctor_avatar")
        public String doctorAvatar;

        public Label() {
        }

        protected Label(Parcel in) {
            id = in.readInt();
            type = in.readInt();
            name = in.readString();
            url = in.readString();
            doctorAvatar = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(type);
            dest.writeString(name);
            dest.writeString(url);
            dest.writeString(doctorAvatar);
        }
    }

    /**
     * Holds two image URLs for one solution picture. Both are written and read as strings, with
     * smallUrl first.
     */
    public static class SolutionImage implements Parcelable {
        @SerializedName("small_img_url")
        public String smallUrl;

        @SerializedName("source_img_url")
        public String sourceUrl;

        public SolutionImage() {
        }

        protected SolutionImage(Parcel in) {
            smallUrl = in.readString();
            sourceUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(smallUrl);
            dest.writeString(sourceUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SolutionImage> CREATOR = new Creator<SolutionImage>() {
            @Override
            public SolutionImage createFromParcel(Parcel in) {
                return new SolutionImage(in);
            }

            @Override
            public SolutionImage[] newArray(int size) {
                return new SolutionImage[size];
            }
        };
    }
}
