/*
 * Declares an enum with no constants, so it has no values.
 */
package io.dcloud.H57C07C86.utils;

public enum MyEnum {
    ;
}
