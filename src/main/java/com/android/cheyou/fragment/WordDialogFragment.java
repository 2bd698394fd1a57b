/*
 * A dialog fragment that only calls the parent onCreate and adds no behavior.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class WordDialogFragment extends DialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }
}
