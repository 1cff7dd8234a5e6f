/*
 * Pay-order data sent to the integrating app: serial number, commodity id, title, unit and total
 * price and count, on top of the room and owner fields inherited from OpenEntity.
 */
package com.gx.dfttsdk.sdk.live.business.open.entity;

public class PayOrderEntity extends OpenEntity {

    @Override
    public String toString() {
        // Own fields come first, then a space and the OpenEntity text.
        return "PayOrderEntity{" +
                "sn='" + sn + '\'' +
                ", commodityId='" + commodityId + '\'' +
                ", commodityTitle='" + commodityTitle + '\'' +
                ", commodityPrice='" + commodityPrice + '\'' +
                ", commodityTotalPrice='" + commodityTotalPrice + '\'' +
                ", commodityCount='" + commodityCount + '\'' +
                '}' +" "+super.toString();
    }

    public String sn;

    public String commodityId;

    public String commodityTitle;

    public long commodityPrice;

    public long commodityTotalPrice;

    public int commodityCount;



}
