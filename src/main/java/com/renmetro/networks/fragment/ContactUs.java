/*
 * Shows a fixed contact layout, inflated without attaching so the fragment manager can add it to
 * the container.
 */
package com.renmetro.networks.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renmetro.networks.R;

/**
 * The contact details, opened from Setting.
 */
public class ContactUs extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }
}
