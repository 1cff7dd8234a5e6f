/*
 * An order record built on Type: a serial number, creation time, payment and status strings, money
 * amounts kept as strings, and nested Type, Commodity and User objects. setPrice and setTradeNo
 * are aliases that store into totalMoney and sn. Parceling writes the Type fields first and then
 * this class's fields in a fixed sequence, which the Parcel constructor reads back one for one.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Order extends Type {
    private boolean free;
    private String sn;
    private String createTime2;
    private String paymentStatus;
    private String penalty;
    private String rebateMoney;
    private String consumptionCode;
    private String address;
    private String consumeTime;
    private String orderType;
    /**
     * orderStatus, consumerType, operateType and satisfaction are generic Type values. Each one is
     * written with writeParcelable, so null is allowed and comes back as null.
     */
    private Type orderStatus;
    private Type consumerType;
    private Commodity commodity;
    private Type operateType;
    private Type satisfaction;
    private User owner;
    private String commission;
    private String actualCashReceive;
    private String totalMoney;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Overrides the inherited accessor pair to use createTime2. The creation time is kept in this
     * class's own field, and that field is what the parcel carries.
     */
    @Override
    public String getCreateTime() {
        return createTime2;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.createTime2 = createTime;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }

    public Order() {
    }

    /**
     * Reads in write order. consumptionCode is declared before address but travels after
     * orderType, because the sequence in writeToParcel, not the declaration order, decides the
     * layout.
     */
    public Order(Parcel in) {
        super(in);
        // Unboxes the Boolean that writeValue(free) stored.
        free = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        sn = in.readString();
        createTime2 = in.readString();
        paymentStatus = in.readString();
        penalty = in.readString();
        rebateMoney = in.readString();
        address = in.readString();
        consumeTime = in.readString();
        orderType = in.readString();
        consumptionCode = in.readString();
        // Each nested object is read with its own class's loader, so readParcelable can find the
        // CREATOR named in the stream.
        orderStatus = in.readParcelable(Type.class.getClassLoader());
        consumerType = in.readParcelable(Type.class.getClassLoader());
        commodity = in.readParcelable(Commodity.class.getClassLoader());
        operateType = in.readParcelable(Type.class.getClassLoader());
        satisfaction = in.readParcelable(Type.class.getClassLoader());
        owner = in.readParcelable(User.class.getClassLoader());
        commission = in.readString();
        actualCashReceive = in.readString();
        totalMoney = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent first, then this class's fields in the same sequence the Parcel constructor reads
        // them.
        super.writeToParcel(dest, flags);
        dest.writeValue(free);
        dest.writeString(sn);
        dest.writeString(createTime2);
        dest.writeString(paymentStatus);
        dest.writeString(penalty);
        dest.writeString(rebateMoney);
        dest.writeString(address);
        dest.writeString(consumeTime);
        dest.writeString(orderType);
        dest.writeString(consumptionCode);
        // Nested objects are written with their class name and a null marker, so any of them may
        // be null.
        dest.writeParcelable(orderStatus, 1);
        dest.writeParcelable(consumerType, 1);
        dest.writeParcelable(commodity, 1);
        dest.writeParcelable(operateType, 1);
        dest.writeParcelable(satisfaction, 1);
        dest.writeParcelable(owner, 1);
        dest.writeString(commission);
        dest.writeString(actualCashReceive);
        dest.writeString(totalMoney);
    }

    public static final Parcelable.Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Order{" +
                "isFree=" + free +
                ", sn='" + sn + '\'' +
                ", createTime='" + createTime2 + '\'' +
                ", penalty='" + penalty + '\'' +
                ", rebateMoney='" + rebateMoney + '\'' +
                ", consumptionCode='" + consumptionCode + '\'' +
                ", address='" + address + '\'' +
                ", consumeTime='" + consumeTime + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderStatus=" + orderStatus +
                ", consumerType=" + consumerType +
                ", commodity=" + commodity +
                ", totalMoney='" + totalMoney + '\'' +
                ", operateType=" + operateType +
                ", satisfaction=" + satisfaction +
                ", owner=" + owner +
                ", commission='" + commission + '\'' +
                ", actualCashReceive='" + actualCashReceive + '\'' +
                "} " + super.toString();
    }

    /**
     * For an order, price and total amount are the same field, totalMoney.
     */
    public void setPrice(String price) {
        setTotalMoney(price);
    }

    /**
     * The trade number is stored as the serial number sn.
     */
    public void setTradeNo(String tradeNo) {
        setSn(tradeNo);
    }
}
