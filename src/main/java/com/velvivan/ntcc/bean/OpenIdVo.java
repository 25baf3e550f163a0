/*
 * Carries four String values (openid, head_img, pickname, unionid) and lets Android pass them
 * between components as a Parcelable. writeToParcel writes the four strings in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * sequences must always change together.
 */
package com.velvivan.ntcc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenIdVo implements Parcelable {
    public OpenIdVo(String openid, String head_img, String pickname, String unionid) {
        this.openid = openid;
        this.head_img = head_img;
        this.pickname = pickname;
        this.unionid = unionid;
    }

    private String openid;
    private String head_img;
    private String pickname;
    private String unionid;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }


    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getPickname() {
        return pickname;
    }

    public void setPickname(String pickname) {
        this.pickname = pickname;
    }


    /**
     * Leaves all four fields null; only the four-argument and Parcel constructors fill them.
     */
    public OpenIdVo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is openid, head_img, pickname, unionid; swapping two writes without swapping the
     * reads in OpenIdVo(Parcel) would put, for example, the head_img value into openid.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.openid);
        dest.writeString(this.head_img);
        dest.writeString(this.pickname);
        dest.writeString(this.unionid);
    }

    public static final Creator<OpenIdVo> CREATOR = new Creator<OpenIdVo>() {
        @Override
        public OpenIdVo createFromParcel(Parcel source) {
            return new OpenIdVo(source);
        }

        @Override
        public OpenIdVo[] newArray(int size) {
            return new OpenIdVo[size];
        }
    };

    protected OpenIdVo(Parcel in) {
        this.openid = in.readString();
        this.head_img = in.readString();
        this.pickname = in.readString();
        this.unionid = in.readString();
    }

}
