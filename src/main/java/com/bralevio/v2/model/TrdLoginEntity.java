/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.bralevio.v2.model;

public class TrdLoginEntity {
}
