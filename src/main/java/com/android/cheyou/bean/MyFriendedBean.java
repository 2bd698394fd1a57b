/*
 * Declares an empty bean class with no fields or methods.
 */
package com.android.cheyou.bean;

public class MyFriendedBean {
}
