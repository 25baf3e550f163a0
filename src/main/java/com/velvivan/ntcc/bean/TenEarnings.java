/*
 * Declares an empty class with no fields or methods.
 */
package com.velvivan.ntcc.bean;

public class TenEarnings {
}
