/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.android.cheyou.fragment;

public class FriendsCircleFragment {}
