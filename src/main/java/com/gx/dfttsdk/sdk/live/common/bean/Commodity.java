/*
 * Parcelable goods record extending Type, carrying prices, counts, consumption limits, a picture
 * gallery and a nested list of further Commodity items. writeToParcel writes the parent first and
 * then each field, and the Parcel constructor reads them back in the same sequence.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Commodity extends Type implements Parcelable {

    /**
     * Holds items of this same type, so writeList parcels each nested Commodity through its own
     * writeToParcel.
     */
    private ArrayList<Commodity> commodityList = new ArrayList<>();//商品列表
    private int alreadyBuyNum;//商品已兑数量
    private double originalPrice;//原价零售价
    private double discount;//折扣
    /**
     * getPrice returns this value rather than originalPrice, and discount is not applied to it
     * anywhere here.
     */
    private double discountPrice;//折扣价
    private double rebate;//返利
    private int total;//	商品总数量
    private double totalMoney;//总价值
    private String unit;//	商品单位
    private String consumeTime;//消费时段
    private String consumeMinNum;//最小消费数量
    private String consumeMaxNum;//		最大消费数量
    private ArrayList<Pic> gallery = new ArrayList<>();

    public Commodity() {

    }

    public Commodity(Parcel in) {
        super(in);
        // Read order must mirror writeToParcel exactly; totalMoney comes before total here, unlike
        // the declaration order, and unit follows the three consume fields.
        commodityList = in.readArrayList(Commodity.class.getClassLoader());
        alreadyBuyNum = in.readInt();
        originalPrice = in.readDouble();
        discount = in.readDouble();
        discountPrice = in.readDouble();
        rebate = in.readDouble();
        totalMoney = in.readDouble();
        total = in.readInt();
        consumeTime = in.readString();
        consumeMinNum = in.readString();
        consumeMaxNum = in.readString();
        unit = in.readString();
        // Pic elements load with Pic's class loader, and the list read replaces the initial empty
        // one.
        gallery = in.readArrayList(Pic.class.getClassLoader());

    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(commodityList);
        dest.writeInt(alreadyBuyNum);
        dest.writeDouble(originalPrice);
        dest.writeDouble(discount);
        dest.writeDouble(discountPrice);
        dest.writeDouble(rebate);
        dest.writeDouble(totalMoney);
        dest.writeInt(total);
        dest.writeString(consumeTime);
        dest.writeString(consumeMinNum);
        dest.writeString(consumeMaxNum);
        dest.writeString(unit);
        dest.writeList(gallery);
    }


    @Override
    public String toString() {
        return "Commodity{" +
                "commodityList=" + commodityList +
                ", alreadyBuyNum=" + alreadyBuyNum +
                ", originalPrice=" + originalPrice +
                ", discount=" + discount +
                ", discountPrice=" + discountPrice +
                ", rebate=" + rebate +
                ", total=" + total +
                ", totalMoney=" + totalMoney +
                ", unit='" + unit + '\'' +
                ", consumeTime='" + consumeTime + '\'' +
                ", consumeMinNum='" + consumeMinNum + '\'' +
                ", consumeMaxNum='" + consumeMaxNum + '\'' +
                ", gallery=" + gallery +
                "} " + super.toString();
    }


    public static final Creator<Commodity> CREATOR = new Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel in) {
            return new Commodity(in);
        }

        @Override
        public Commodity[] newArray(int size) {
            return new Commodity[size];
        }
    };

    /** The price paid for one, after discount. */
    public double getPrice() {
        return discountPrice;
    }

    /**
     * Returns the stored totalMoney as is; it is not computed from price and count, so a
     * discountPrice of 5 and a total of 3 still give whatever totalMoney was set.
     */
    public double getTotalPrice() {
        return totalMoney;
    }
}
