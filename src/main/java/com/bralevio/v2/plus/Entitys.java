/*
 * Declares the public class Entitys in the plus package, with no members.
 */
package com.bralevio.v2.plus;

public class Entitys {
}
