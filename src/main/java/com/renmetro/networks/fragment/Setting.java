/*
 * Settings screen whose rows either end the session and open the login screen or swap a profile,
 * contact or policy fragment into contentPanel.
 */
package com.renmetro.networks.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renmetro.networks.R;
import com.renmetro.networks.activity.LoginActivity;
import com.renmetro.networks.utils.Session_management;

public class Setting extends Fragment {

    public Setting() {
        // Required empty public constructor
    }
    TextView myprofile, policy, logout, contactus, terms;
    private Session_management sessionManagement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        myprofile = view.findViewById(R.id.myprofile);
        policy = view.findViewById(R.id.policy);
        logout = view.findViewById(R.id.logout);
        contactus = view.findViewById(R.id.contactus);
        // Built with getContext(), so this must run while the fragment is attached.
        sessionManagement = new Session_management(getContext());
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is ended before the login screen starts. No intent flags are set and
                // nothing is finished here.
                sessionManagement.logoutSession();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactUs cx = new ContactUs();
                // Replaces contentPanel without addToBackStack, so the back key does not return to
                // this screen. All three rows reuse the tag Rewards_fragment.
                getFragmentManager().beginTransaction().replace(R.id.contentPanel, cx, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policy f = new policy();
                getFragmentManager().beginTransaction().replace(R.id.contentPanel, f, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });
        myprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentShowProfile cx = new FragmentShowProfile();
                getFragmentManager().beginTransaction().replace(R.id.contentPanel, cx, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });


        return view;
    }
}
