package com.android.cheyou.adapter;

/**
 * Adapter for club search results; CircleFragment only declares a field of this type (the search
 * itself is shown by SearchClubActivity).
 */
public class SearchClubResultAdapter {
}
