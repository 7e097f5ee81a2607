/*
 * Hosts the app's main screen: a five-tab bottom bar and a navigation drawer that both swap
 * fragments into contentPanel, plus a toolbar showing a server-supplied logo and the member's
 * name. onCreate picks the first fragment from two intent extras, hides two tabs when the session
 * status is "2", and wires a click listener on both the button and the enclosing layout of every
 * tab. Each tab handler repeats one pattern: disable its own button and layout, enable the rest,
 * replace the fragment, and tint the active button and label themegreen and the others themegray.
 * onCreate then sets up the toolbar and queues Volley requests for the logo, the push token, the
 * rewards points and the profile name; memberid is assigned first because those requests read it
 * when they are built. Connectivity is checked once at the end of onCreate and followed afterwards
 * through the listener registered in onResume.
 */
package com.renmetro.networks.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.fragment.FragmentAddMember;
import com.renmetro.networks.fragment.FragmentAddPost;
import com.renmetro.networks.fragment.FragmentHome;
import com.renmetro.networks.fragment.FragmentMemeber;
import com.renmetro.networks.fragment.FragmentRewards;
import com.renmetro.networks.fragment.FragmentShowProfile;
import com.renmetro.networks.fragment.Setting;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.ConnectivityReceiver;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;
import com.renmetro.networks.utils.Session_management;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener, attached to nav_view in onCreate, and the connectivity
 * listener, attached to AppController in onResume, so both kinds of callback arrive in this
 * activity.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,ConnectivityReceiver.ConnectivityReceiverListener {
    Toolbar toolbar;


    /**
     * Built in onCreate before status is read; also answers the two isLoggedIn checks and performs
     * logout from the drawer.
     */
    private Session_management sessionManagement;
    /**
     * Value of the "status" entry in the session's user details; "2" shrinks the bottom bar to
     * three tabs.
     */
    String status;

    /**
     * Raw "profilepic" intent extra; null when the extra is absent, and set to an empty string on
     * both default-home paths.
     */
    String profilepiccheck;
    /**
     * Raw "addmember" intent extra; checked before profilepiccheck, so it wins when both contain
     * "1".
     */
    String addmember;

    /**
     * Used as the toolbar's left and right padding; at 0 it removes the horizontal padding and
     * keeps the current top and bottom values.
     */
    int padding = 0;
    /**
     * Row holding the tab layouts; its weight sum is set to 3 or 5 to match how many tabs stay
     * visible.
     */
    LinearLayout visible_lay;
    LinearLayout contactuslayout;
    LinearLayout settinglayout;
    LinearLayout networklayout;
    LinearLayout rewardslayout;
    LinearLayout homelayout;
    TextView settingstext;
    TextView membertext;
    TextView networltext;
    TextView rewordstext;
    TextView hometext;
    Button home;
    Button reward;
    Button network;
    Button setting;
    Button contact;
    ActionBar ab;
    ImageView logo;

    /**
     * Appended to the profile and rewards URLs and posted with the token; read from the "share"
     * preferences when logged in, otherwise an empty string.
     */
    String memberid;
    TextView showpoint;
    SharedPreferences sharedPreferences;
    /**
     * Push token read in onCreate and placed in the tokensend parameters, so it has to be assigned
     * before tokensend runs.
     */
    String token;
    ImageView pointsimageView;
    TextView nameuser;
    TextView title;
    /**
     * Logo path and app name from the latest showlogo response; with several array elements, the
     * last one read is what remains.
     */
    String logoimage,logoname;

    /**
     * Builds the screen in a fixed order: look up the views, choose the starting tab from the
     * intent, apply the status-based tab visibility, attach the ten tab listeners, install the
     * toolbar, then start the network requests and the connectivity check. Every view lookup comes
     * before the branch that touches those views, and the toolbar is installed before
     * getSupportActionBar is used.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Null when the launching intent carries no "addmember" extra; the branch below checks for
        // that before calling contains.
        addmember=getIntent().getStringExtra("addmember");
        visible_lay=findViewById(R.id.vi_l1);

        hometext=findViewById(R.id.hometext);
        rewordstext=findViewById(R.id.rewordstext);
        membertext=findViewById(R.id.membertext);
        settingstext=findViewById(R.id.settingtext);
        networltext=findViewById(R.id.networktext);

        home=findViewById(R.id.home_botton);
        reward=findViewById(R.id.rewards_botton);
        network=findViewById(R.id.network_botton);
        setting=findViewById(R.id.setting_botton);
        contact=findViewById(R.id.contact_botton);

        homelayout=findViewById(R.id.home_layout);
        rewardslayout=findViewById(R.id.reward_layout);
        networklayout=findViewById(R.id.network_layout);
        settinglayout=findViewById(R.id.setting_layout);
        contactuslayout=findViewById(R.id.contact_layout);

        // Like addmember, this is null when the extra is missing, and that null check comes first.
        profilepiccheck=getIntent().getStringExtra("profilepic");

        // Both extras must be present to get past this check; if only one is set, the else branch
        // opens Home. Example: addmember "1" with no profilepic extra still lands on Home.
        if(profilepiccheck!=null&&addmember!=null) {

            // contains is a substring test, so values such as "1" or "10" take this branch, while
            // "0" falls through to the profilepic test.
            if (addmember.contains("1")) {

                // The active tab's button and layout are disabled so a second tap on them fires no
                // click and does not rebuild the fragment already showing.
                network.setEnabled(false);
                networklayout.setEnabled(false);

                home.setEnabled(true);
                reward.setEnabled(true);
                setting.setEnabled(true);
                contact.setEnabled(true);

                homelayout.setEnabled(true);
                rewardslayout.setEnabled(true);
                settinglayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                // Opens the member list under the Network tab, committed with the tag "Member"
                // rather than the tag the later network handlers use.
                FragmentMemeber fragment = new FragmentMemeber();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Member").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));

                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
            }else if (profilepiccheck.contains("1")){
                setting.setEnabled(false);
                settinglayout.setEnabled(false);

                home.setEnabled(true);
                network.setEnabled(true);
                reward.setEnabled(true);
                contact.setEnabled(true);

                homelayout.setEnabled(true);
                networklayout.setEnabled(true);
                rewardslayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                FragmentShowProfile fragment = new FragmentShowProfile();
                // Committed under the tag "Rewards_fragment", the same tag the rewards, network,
                // settings and add-member swaps use, so a lookup by that tag returns whichever of
                // those fragments is current.
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));

                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));


            } else {

                // Both extras are replaced by empty strings on this path, leaving neither field
                // null after onCreate.
                profilepiccheck="";
                addmember="";
                // Extras were present but neither contains "1", so this opens Home just like the
                // missing-extra path below.
                FragmentHome fragment = new FragmentHome();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                home.setEnabled(false);
                homelayout.setEnabled(false);
                reward.setEnabled(true);
                network.setEnabled(true);
                setting.setEnabled(true);
                contact.setEnabled(true);
                rewardslayout.setEnabled(true);
                networklayout.setEnabled(true);
                settinglayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));

            }
        }else {
            // Missing-extra path: clears the two fields to empty strings and shows Home with the
            // Home tab disabled and tinted green.
            profilepiccheck="";
            addmember="";
            FragmentHome fragment = new FragmentHome();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

            home.setEnabled(false);
            homelayout.setEnabled(false);
            reward.setEnabled(true);
            network.setEnabled(true);
            setting.setEnabled(true);
            contact.setEnabled(true);
            rewardslayout.setEnabled(true);
            networklayout.setEnabled(true);
            settinglayout.setEnabled(true);
            contactuslayout.setEnabled(true);

            home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
            reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
            setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
            contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
            network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));

            hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
            rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
            settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
            networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
            membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));

        }



        // session manager
        sessionManagement = new Session_management(this);
        // Calls equalsIgnoreCase on this value below, so the session's user details need a
        // non-null "status" entry.
        status=sessionManagement.getUserDetails().get("status");

        // With status "2" the contact and network tabs are removed from layout, and the weight sum
        // drops to 3 so the three remaining tabs split the row. Any other value keeps all five
        // tabs with a weight sum of 5.
        if (status.equalsIgnoreCase("2")){
            visible_lay.setWeightSum(3);
            contactuslayout.setVisibility(View.GONE);
            networklayout.setVisibility(View.GONE);
        } else {
            visible_lay.setWeightSum(5);
            contactuslayout.setVisibility(View.VISIBLE);
            networklayout.setVisibility(View.VISIBLE);
        }

        // Read before tokensend builds its parameter map further down; nothing in this class
        // refreshes it later.
        token = FirebaseInstanceId.getInstance().getToken();

        // Home layout handler: shows a new FragmentHome and makes Home the only disabled, green
        // tab.
        homelayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                FragmentHome fragment = new FragmentHome();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


                home.setEnabled(false);
                homelayout.setEnabled(false);
                reward.setEnabled(true);
                network.setEnabled(true);
                setting.setEnabled(true);
                contact.setEnabled(true);
                rewardslayout.setEnabled(true);
                networklayout.setEnabled(true);
                settinglayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));

            }
        });
        // Rewards layout handler: disables rewards and enables the other four before swapping in
        // FragmentRewards and moving the green tint to the rewards tab.
        rewardslayout.setOnClickListener(new View.OnClickListener() {


            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                reward.setEnabled(false);
                rewardslayout.setEnabled(false);

                home.setEnabled(true);
                network.setEnabled(true);
                setting.setEnabled(true);
                contact.setEnabled(true);
                homelayout.setEnabled(true);
                networklayout.setEnabled(true);
                settinglayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                FragmentRewards fragment = new FragmentRewards();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
            }
        });
        // Network layout handler: shows the member list fragment and highlights the network label,
        // with the same enable and tint pattern as the other tabs.
        networklayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                network.setEnabled(false);
                networklayout.setEnabled(false);

                home.setEnabled(true);
                reward.setEnabled(true);
                setting.setEnabled(true);
                contact.setEnabled(true);

                homelayout.setEnabled(true);
                rewardslayout.setEnabled(true);
                settinglayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                FragmentMemeber fragment = new FragmentMemeber();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));

                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));


            }
        });
        // Settings layout handler: shows the Setting fragment and highlights the settings tab.
        settinglayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                setting.setEnabled(false);
                settinglayout.setEnabled(false);

                home.setEnabled(true);
                network.setEnabled(true);
                reward.setEnabled(true);
                contact.setEnabled(true);

                homelayout.setEnabled(true);
                networklayout.setEnabled(true);
                rewardslayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                Setting s = new Setting();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, s, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));

                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));

            }
        });
        // Contact layout handler: opens FragmentAddMember, and the label it turns green is
        // membertext rather than a contact label.
        contactuslayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                contactuslayout.setEnabled(false);
                contact.setEnabled(false);

                home.setEnabled(true);
                network.setEnabled(true);
                setting.setEnabled(true);
                reward.setEnabled(true);

                homelayout.setEnabled(true);
                networklayout.setEnabled(true);
                settinglayout.setEnabled(true);
                rewardslayout.setEnabled(true);

                FragmentAddMember fragment = new FragmentAddMember();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));


                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));


            }
        });

        // The home button repeats the homelayout handler, so taps on the button itself and on its
        // surrounding layout give the same result.
        home.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                home.setEnabled(false);
                homelayout.setEnabled(false);
                reward.setEnabled(true);
                network.setEnabled(true);
                setting.setEnabled(true);
                contact.setEnabled(true);
                rewardslayout.setEnabled(true);
                networklayout.setEnabled(true);
                settinglayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                FragmentHome fragment = new FragmentHome();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));


                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));

            }
        });

        // Same result as the rewards layout handler and the toolbar cart item: FragmentRewards
        // with the rewards tab active.
        reward.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                reward.setEnabled(false);
                rewardslayout.setEnabled(false);
                home.setEnabled(true);
                network.setEnabled(true);
                setting.setEnabled(true);
                contact.setEnabled(true);
                homelayout.setEnabled(true);
                networklayout.setEnabled(true);
                settinglayout.setEnabled(true);
                contactuslayout.setEnabled(true);
                FragmentRewards fragment = new FragmentRewards();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));


                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));


            }
        });
        // Same result as the network layout handler.
        network.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                network.setEnabled(false);
                networklayout.setEnabled(false);

                home.setEnabled(true);
                reward.setEnabled(true);
                setting.setEnabled(true);
                contact.setEnabled(true);

                homelayout.setEnabled(true);
                rewardslayout.setEnabled(true);
                settinglayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                FragmentMemeber fragment = new FragmentMemeber();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));

                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));


            }
        });
        // Same result as the settings layout handler; colours are set before the fragment here,
        // and the order does not matter because commit only schedules the swap.
        setting.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                setting.setEnabled(false);
                settinglayout.setEnabled(false);

                home.setEnabled(true);
                network.setEnabled(true);
                reward.setEnabled(true);
                contact.setEnabled(true);

                homelayout.setEnabled(true);
                networklayout.setEnabled(true);
                rewardslayout.setEnabled(true);
                contactuslayout.setEnabled(true);

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                 Setting s = new Setting();
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, s, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
            }
        });

        // Same as the contact layout handler, and also sets the action bar title to "Add Member".
        contact.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                contactuslayout.setEnabled(false);
                contact.setEnabled(false);

                home.setEnabled(true);
                network.setEnabled(true);
                setting.setEnabled(true);
                reward.setEnabled(true);

                homelayout.setEnabled(true);
                networklayout.setEnabled(true);
                settinglayout.setEnabled(true);
                rewardslayout.setEnabled(true);

                hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
                membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
                FragmentAddMember fragment = new FragmentAddMember();
                // The support action bar is already installed by the time a tap can arrive, since
                // setSupportActionBar runs later in onCreate before the activity is shown.
                getSupportActionBar().setTitle("Add Member");
                getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


                home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
                contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
                network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));

            }
        });
        // The toolbar comes from the activity layout and carries the logo and title views that the
        // requests below fill in.
        toolbar = findViewById(R.id.toolbar);
        // Keeps the existing top and bottom padding and replaces left and right with the padding
        // field, which is 0.
        toolbar.setPadding(padding, toolbar.getPaddingTop(), padding, toolbar.getPaddingBottom());

        // Private preferences file "share" is where memberid is read from when the session is
        // logged in.
        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);

        // Has to run before getSupportActionBar on the next lines, which reads the action bar
        // created from this toolbar.
        setSupportActionBar(toolbar);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Hides the action bar's own title text; the name is shown in the custom title view inside
        // the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The logo and title views are looked up inside the toolbar; showlogo loads into logo and
        // showdata writes into title.
        logo=toolbar.findViewById(R.id.logo);
        title=toolbar.findViewById(R.id.title);

        // Logo request goes out for every user, whether logged in or not.
        showlogo();
        // The token is sent only for a logged-in session, using the member id stored in
        // preferences, or an empty string if none is stored.
        if(sessionManagement.isLoggedIn()) {
            memberid = sharedPreferences.getString("memberid", "");
            tokensend(memberid);
        }else {
            // Logged-out users get an empty id, so the rewards request below still runs with
            // nothing appended to its URL.
            memberid="";
        }

        // Runs whether or not the user is logged in, after memberid has been set on both branches.
        makerewardsreq();
        // Profile name is requested only for a logged-in session, since it needs a member id.
        if(sessionManagement.isLoggedIn()) {
            showdata();
        }
        // Runs last so the one-time connectivity check starts after the screen has been set up.
        checkConnection();
    }



    /**
     * Maps each drawer item to a fragment or an activity. Fragment items replace contentPanel and
     * add the swap to the back stack, but they leave the bottom bar's enabled and tinted state as
     * it was. Logout clears the session, opens LoginActivity and finishes this activity; the login
     * item opens LoginActivity without finishing.
     */
    @SuppressLint("ResourceType")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stays null for logout, login and any id not listed, and the commit below is then
        // skipped.
        Fragment fragment = null;

        int id = item.getItemId();
        Bundle bundle = new Bundle();



        // Home sets no title, unlike the other fragment items, so the previous title text stays.
        if (id == R.id.nav_home ) {
            fragment = new FragmentHome();
        } else if (id == R.id.nav_my_profile) {
            getSupportActionBar().setTitle("My Profile");
            fragment = new FragmentShowProfile();
        } else if (id == R.id.nav_member) {

           fragment = new FragmentAddMember();
           getSupportActionBar().setTitle("Add Member");

        }else if (id==R.id.nav_logout){
            // The session is cleared before LoginActivity starts, and finish removes this screen
            // so the back key cannot return to it.
            sessionManagement.logoutSession();
            Intent logout = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(logout);
            finish();
        }else if (id==R.id.nav_points){
            fragment = new FragmentRewards();
            getSupportActionBar().setTitle("My Points");
        }
        else if (id==R.id.add_post){
            fragment = new FragmentAddPost();
            getSupportActionBar().setTitle("Post Section");
        }
        else if (id==R.id.my_member){
            fragment = new FragmentMemeber();
            getSupportActionBar().setTitle("My Members");
       } else if (id == R.id.nav_login) {
           // Unlike logout, this leaves the session and this activity in place.
           Intent login = new Intent(MainActivity.this, LoginActivity.class);
           startActivity(login);
       }
        if (fragment != null) {
            // Added to the back stack without a name; the onBackPressed override below shows the
            // exit dialog without calling super, so the back key does not pop these entries.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment).addToBackStack(null).commit();
        }

        // Returning true tells the drawer the selection was handled for every item, including ids
        // with no branch.
        return true;
    }
    /**
     * Registers again on every resume, so connectivity changes reach onNetworkConnectionChanged
     * while this activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().setConnectivityListener(this);
    }

    /**
     * One-time check at the end of onCreate; later changes arrive through
     * onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    /**
     * Called through the listener registered in onResume; connected and disconnected events both
     * go to showSnack.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
    /**
     * Opens the NetworkError activity when there is no connection and does nothing when connected.
     * Repeated disconnect events each start that activity again.
     */
    private void showSnack(boolean isConnected) {

        if (!isConnected) {
            Intent i = new Intent(MainActivity.this, NetworkError.class);
            startActivity(i);
        }
    }
    /**
     * Requests the profile for memberid and writes the member name into the toolbar title. A
     * missing "status", "message" or "data" key throws JSONException, which is caught and printed,
     * so the title keeps its earlier text.
     */
    public void showdata () {
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.ShowProfile+memberid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // getString throws when the key is missing, so a response without
                            // "status" or "message" stops here, before the data array is read.
                            String status = response.getString("status");
                            String message = response.getString("message");

                            JSONArray jsonArray = response.getJSONArray("data");

                            // The title is set on every pass, so the last element's name is the
                            // one shown; an empty array leaves the title unchanged.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject= jsonArray.getJSONObject(i);

                                String name= jsonObject.getString("member_name");
                                String image= jsonObject.getString("member_image");
                                String member= jsonObject.getString("unique_id");
                                // The leading space is part of the displayed text; for example,
                                // the name "Asha" shows as " Asha".
                                title.setText(" "+name);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Do something when error occurred
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                // Only timeout and no-connection errors show a toast; other errors, such as server
                // errors, are only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MainActivity.this,"Connection Time out",Toast.LENGTH_SHORT).show();
                }

            }
        }
        );
        // The request is queued on the shared AppController queue, so the response arrives
        // asynchronously after onCreate has returned.
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }
    /**
     * Replaces the default back behaviour with a confirm dialog, and super is never called. "Yes"
     * starts the home screen, which moves this task to the background without finishing the
     * activity; "No" only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // A MAIN intent with the HOME category starts the device launcher rather
                        // than anything inside this app.
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        // NEW_TASK makes the launcher start in its own task rather than on top of
                        // this one.
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(a);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Dismissing only closes the dialog; the current fragment and the back
                        // stack stay as they were.
                        dialog.dismiss();
                        break;
                }
            }
        };

        // The same listener serves both buttons and tells them apart by the which argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Are you sure you want to Exit?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Inflates the main menu and makes the cart item's custom action view forward its clicks to
     * the menu. Returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.main,menu);
        // The menu resource has to contain action_cart, because the lines below use the item and
        // its action view without a null check.
        final MenuItem item = menu.findItem(R.id.action_cart);
        item.setVisible(true);
        View actionView = item.getActionView();
        // A custom action view receives its own clicks, so this listener passes them on as a
        // normal item selection.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performIdentifierAction runs the standard selection path, which ends in
                // onOptionsItemSelected with action_cart.
                menu.performIdentifierAction(item.getItemId(),0);

            }
        });
        return true;

    }
    /**
     * The cart item gives the same result as the rewards tab; any other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        // Reached from a direct item tap or from the action view forwarding its click; both paths
        // end here.
        if (item.getItemId() == R.id.action_cart) {




            reward.setEnabled(false);
            rewardslayout.setEnabled(false);

            home.setEnabled(true);
            network.setEnabled(true);
            setting.setEnabled(true);
            contact.setEnabled(true);

            homelayout.setEnabled(true);
            networklayout.setEnabled(true);
            settinglayout.setEnabled(true);
            contactuslayout.setEnabled(true);

            // Uses the same fragment, tag and transition as the rewards tab handlers, so the
            // bottom bar and the content agree.
            FragmentRewards fragment = new FragmentRewards();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Rewards_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


            home.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
            reward.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegreen)));
            setting.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
            contact.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));
            network.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.themegray)));

            hometext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
            rewordstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegreen));
            settingstext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
            networltext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
            membertext.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.themegray));
            // Returning true marks the cart selection as handled so it is not passed on to super.
            return true;
        }


        // Any item other than the cart falls back to the default AppCompat handling.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Requests rewards points for memberid; when logged out the id is empty. The response handler
     * reads the "data" object, and a missing or non-object "data" throws JSONException, which is
     * caught and printed.
     */
    public void makerewardsreq () {

        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.Rewards_points+memberid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject= response.getJSONObject("data");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MainActivity.this,"Connection Time out",Toast.LENGTH_SHORT).show();
                }
            }
        }
        );
        // Queued like the other requests, so its response or error toast may arrive after the
        // others.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Loads the app logo into the toolbar: fetches the logo record list and, for every element,
     * stores app_logo and app_name and points Glide at the image URL. With several elements each
     * load replaces the previous one, so the last element's image ends up in the view.
     */
    public void showlogo () {

        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.Logo, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            String message = response.getString("message");

                            JSONArray jsonArray = response.getJSONArray("data");

                            // An empty "data" array leaves the placeholder-free default logo view
                            // and the two fields untouched.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject= jsonArray.getJSONObject(i);

                                 logoimage= jsonObject.getString("app_logo");
                                 logoname= jsonObject.getString("app_name");

                                // The image URL is Image_url followed by the app_logo value.
                                // iv_logo is shown until the download finishes, and
                                // DiskCacheStrategy.ALL keeps both the downloaded and the resized
                                // image on disk.
                                Glide.with(MainActivity.this)
                                        .load(BaseURL.Image_url+logoimage)
                                        .placeholder(R.drawable.iv_logo)
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .dontAnimate()
                                        .into(logo);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                // Matches the other requests: a toast only for timeout or no connection, and just
                // a log line otherwise.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MainActivity.this,"Connection Time out",Toast.LENGTH_SHORT).show();
                }
            }
        }
        );
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }
    /**
     * Posts the member id and the push token held in the token field; the response is only logged.
     * It is called only from the logged-in branch of onCreate, after the token has been read.
     */
    private void tokensend(final String member_id) {

        // Tag passed with the request when it is added to the queue, so requests queued under it
        // can be found by that tag.
        String tag_json_obj = "json_login_req";

        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id",member_id);
        // Sent as the token field holds it when this runs; a token that becomes available later is
        // not sent by this class.
        params.put("token",token);

        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.token, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The response body is written to the log and nothing else is done with
                        // it.
                        Log.d(VolleyLog.TAG, response.toString());

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                // Uses a string resource for the toast, whereas the other error handlers use a
                // literal text.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.connection_time_out), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Unlike the other requests, this one is queued with a tag, using the two-argument form.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }



}
