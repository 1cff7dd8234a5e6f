/*
 * A user's wallet: a balance, two virtual amounts, an added amount, a ratio and a live
 * contribution total, all held as strings. Each amount starts at "0" and ratio at "100", but
 * Wallet(Parcel) overwrites them with the parceled values. Type's fields are written first, then
 * the six wallet strings in a fixed order.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Wallet extends Type{

    private String balance = "0";
    private String virtualBeans = "0";
    private String virtualCurrency = "0";
    private String virtualCurrencyAdded = "0";

    /**
     * Public and not written by writeToParcel, so a Wallet rebuilt from a parcel has ratioType
     * null. toString still prints it.
     */
    public String ratioType;
    private String ratio = "100";
    private String virtualCurrencyContributionLive = "0";

    public String getVirtualBeans() {
        return virtualBeans;
    }

    public void setVirtualBeans(String virtualBeans) {
        this.virtualBeans = virtualBeans;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(String virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    public String getVirtualCurrencyAdded() {
        return virtualCurrencyAdded;
    }

    public void setVirtualCurrencyAdded(String virtualCurrencyAdded) {
        this.virtualCurrencyAdded = virtualCurrencyAdded;
    }

    public Wallet() {
    }

    /**
     * The field initializers run after super(in), and the reads below replace them with the
     * parceled values in the same order writeToParcel writes them.
     */
    public Wallet(Parcel in) {
        super(in);
        balance = in.readString();
        virtualBeans = in.readString();
        virtualCurrency = in.readString();
        virtualCurrencyAdded = in.readString();
        ratio = in.readString();
        virtualCurrencyContributionLive = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(balance);
        dest.writeString(virtualBeans);
        dest.writeString(virtualCurrency);
        dest.writeString(virtualCurrencyAdded);
        dest.writeString(ratio);
        dest.writeString(virtualCurrencyContributionLive);

    }

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel in) {
            return new Wallet(in);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Wallet{" +
                "balance='" + balance + '\'' +
                ", virtualBeans='" + virtualBeans + '\'' +
                ", virtualCurrency='" + virtualCurrency + '\'' +
                ", virtualCurrencyAdded='" + virtualCurrencyAdded + '\'' +
                ", virtualCurrencyContributionLive='" + virtualCurrencyContributionLive + '\'' +
                ", ratioType='" + ratioType + '\'' +
                ", ratio='" + ratio + '\'' +
                "} " + super.toString();
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /** The coins the user can give away. */
    public void setCoin(String coin) {
        setVirtualBeans(coin);
    }
}
