/*
 * Holds only an int state, which is 0 until assigned; the meaning of its codes is not defined
 * here.
 */
package com.bralevio.v2.model;

public class OrderInfoEntity {
    public int state;
}
