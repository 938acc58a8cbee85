/*
 * Holds four order strings, codeUrl, orderSn, payEntry and payType, with no logic.
 */
package com.bralevio.v2.model;

public class OrderEntity {
    public String codeUrl;
    public String orderSn;
    public String payEntry;
    public String payType;
}
