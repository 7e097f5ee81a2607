/*
 * Displays a fixed error layout and has no logic or callbacks of its own.
 */
package com.renmetro.networks.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renmetro.networks.R;

/**
 * Shown by MainActivity when the connection is lost.
 */
public class NetworkError extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);
    }
}
