/*
 * Serializable order holder with stat, price, trade number and a list of ServerGiftOrderInfo
 * entries.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerGiftOrder implements Serializable {
    public String stat;
    public String price;
    public String tradeno;
    public List<ServerGiftOrderInfo> info;
}
