/*
 * Shows a battery status screen: a battery-change receiver updates the battery picture and charge
 * label, and delayed posts count the hour and minute figures up from 0 to values read from shared
 * preferences. Percentage and temperature also come from those preferences. A boolean preference
 * "timer" picks one of two looks in onResume. When false, a red-tinted sequence with cycling scan
 * labels, a rotating radar and blinking markers runs, and the one-tap buttons open up when the
 * rotation ends; when true, a plain themed layout is shown. Five ring gauges get random
 * percentages once per view creation, and five slots show icons of installed apps, with the
 * launcher icon as fallback. onCreateView must run before onResume and the receiver, since both
 * use the views and preferences it sets up, and onDestroyView undoes its receiver registration and
 * delayed ad task.
 */
package belrinor.com.yellowbattery;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class FragmentMain extends Fragment {
    /**
     * hr and min hold the last hour and minute values read by chargeText and serve as the upper
     * bounds of its count-up loops.
     */
    private int hr;
    private int min;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private RelativeLayout mainBackground;
    private Button oneTap,oneTap2;
    private TextView temperature, minstime, showConsumingApps, hour, btryPercentage, chareDischarge, hour2nd, minstime2nd, yellowText;
    private LinearLayout tab1, tab2, tab3, tab4, tab5;
    private LinearLayout consumingcontainer, moreAppsContainer, redContainer;
    private LinearLayout upperbar, upperconatnier;
    private ImageView batteryImage, drawer_btn, icon1, icon2, icon3, icon4, icon5, rotator;
    private Drawable iconsetting, iconYoutube, iconmsg, iconPlaystore, iconDialer;
    private boolean timeflag = false;
    private AnimationDrawable chargingAnimation;
    private Animation blink,animRotateRader;
    /**
     * status and level are overwritten by each battery broadcast; batteryfill reads level, so it
     * must run after onReceive has stored the new value.
     */
    private int status, level;
    private ImageView blinkerOne, blinkerTwo, blinkerThree, blinkerFour, blinkerFive;
    private Typeface type, type2;
    private TextView tabText1, tabText2, tabText3, tabText4, tabText5, consumingcontainerText, minM, hourH,textscanning,detectingProblem_tv;
    private DonutProgress dont1, dont2, dont3, dont4, dont5;
    /**
     * Each progress value is chosen once in onCreateView and reapplied to its ring gauge on every
     * onResume, so the gauges keep the same numbers across resumes until the view is recreated.
     */
    private int progress1 = 0, progress2 = 0, progress3 = 0, progress4 = 0, progress5 = 0;
    /**
     * allowtap gates oneTap2. It turns true only when the radar rotation ends in onResume's first
     * look and is never reset, so it stays true for the rest of this fragment instance.
     */
    private boolean allowtap=false;
    InterstitialAd interstitial;
    private String value;
    private boolean charging = false, dicharging = false;

    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private AdView adView;
    /**
     * Step counter for the scanning labels; onResume resets it before starting a new timer, and
     * onTick reads it and then increments it.
     */
    private int index=0;
    /**
     * Kept as a field so onDestroyView can cancel the delayed ad task posted on it.
     */
    private Handler adHandler;

    /**
     * Labels shown by the scanning countdown; they are assigned only in onResume's first look, so
     * they are null until that branch has run once.
     */
    private String one,two,three,four,five,six,seven,eight,nine,ten,eleven,twelve;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        //// SharedPreferences
        pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        editor = pref.edit();

        // -------------------- Ads ---------------------------------

        ads();

        // -------------------- Banner INitillize -------------------
        adView = new AdView(getActivity());
        // The banner is built in code and added to the R.id.admob container; the ad size and unit
        // id have to be set before loadAd is called.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.admob);
        layout1.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        int delay = 2000;

        // After 2 s this shows the interstitial if it is loaded, then ads() replaces it with a
        // freshly loaded one. onDestroyView removes the task if the view goes first.
        adHandler = new Handler();
        // The task runs on the main thread because the Handler is created here, during
        // onCreateView.
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayInterstitial();
                ads();
            }
        }, delay);

        // -------------------------------------------- Init ---------------------------------------------------------------

        drawer_btn = (ImageView) v.findViewById(R.id.imageView1);
        btryPercentage = (TextView) v.findViewById(R.id.btryPercentage);
        showConsumingApps = (TextView) v.findViewById(R.id.showConsumingApps);
        hour = (TextView) v.findViewById(R.id.hoursfragmentmain);
        minstime = (TextView) v.findViewById(R.id.mins);
        oneTap = (Button) v.findViewById(R.id.oneTap);
        oneTap.setClickable(false);
        batteryImage = (ImageView) v.findViewById(R.id.batteryImage);
        hourH = (TextView) v.findViewById(R.id.hourH);
        minM = (TextView) v.findViewById(R.id.minM);
        hour2nd = (TextView) v.findViewById(R.id.hoursfragmentmain2nd);
        minstime2nd = (TextView) v.findViewById(R.id.mins2nd);
        textscanning= (TextView) v.findViewById(R.id.textscanning);

        chareDischarge = (TextView) v.findViewById(R.id.chareDischarge);


        blinkerOne = (ImageView) v.findViewById(R.id.blinkerOne);
        blinkerTwo = (ImageView) v.findViewById(R.id.blinkerTwo);
        blinkerThree = (ImageView) v.findViewById(R.id.blinkerThree);
        blinkerFour = (ImageView) v.findViewById(R.id.blinkerFour);
        blinkerFive = (ImageView) v.findViewById(R.id.blinkerFive);

        upperbar = (LinearLayout) v.findViewById(R.id.upperbar);
        moreAppsContainer = (LinearLayout) v.findViewById(R.id.moreAppsContainer);
        redContainer = (LinearLayout) v.findViewById(R.id.redContainer);
        mainBackground = (RelativeLayout) v.findViewById(R.id.mainBackground);

        upperconatnier = (LinearLayout) v.findViewById(R.id.uppercontainer);
        tab1 = (LinearLayout) v.findViewById(R.id.tab1);
        tab2 = (LinearLayout) v.findViewById(R.id.tab2);
        tab3 = (LinearLayout) v.findViewById(R.id.tab3);
        tab4 = (LinearLayout) v.findViewById(R.id.tab4);
        tab5 = (LinearLayout) v.findViewById(R.id.tab5);
        consumingcontainer = (LinearLayout) v.findViewById(R.id.consumingcontainer);
        tabText1 = (TextView) v.findViewById(R.id.tabText1);
        tabText2 = (TextView) v.findViewById(R.id.tabText2);
        tabText3 = (TextView) v.findViewById(R.id.tabText3);
        tabText4 = (TextView) v.findViewById(R.id.tabText4);
        tabText5 = (TextView) v.findViewById(R.id.tabText5);
        // yellowText is looked up with the same id as tabText5, so both fields refer to one
        // TextView and a color set through either changes the same text.
        yellowText = (TextView) v.findViewById(R.id.tabText5);


        consumingcontainerText = (TextView) v.findViewById(R.id.consumingcontainerText);
        rotator = (ImageView) v.findViewById(R.id.rotator);


        temperature = (TextView) v.findViewById(R.id.temperature);

        drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses MainActivity's static drawer field, so that field must already be set when
                // the drawer button is tapped.
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });


        pref.getString("batterystatus", "Time Remaining");

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is called soon after
        // registration with the current battery state, not only on the next change.
        getActivity().registerReceiver(batteryInfoReceiver, iFilter);

        showConsumingApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AppManager.class);
                startActivity(i);
            }
        });

        // Both typefaces load the same asset file; type is applied to the count-up digits in
        // showTime, and type2 to the H and M labels just below.
        type = Typeface.createFromAsset(getActivity().getAssets(), "roboto.light.ttf");
        type2 = Typeface.createFromAsset(getActivity().getAssets(), "roboto.light.ttf");

        minM.setTypeface(type2);
        hourH.setTypeface(type2);


        dont1 = (DonutProgress) v.findViewById(R.id.donut_progress1);
        dont2 = (DonutProgress) v.findViewById(R.id.donut_progress2);
        dont3 = (DonutProgress) v.findViewById(R.id.donut_progress3);
        dont4 = (DonutProgress) v.findViewById(R.id.donut_progress4);
        dont5 = (DonutProgress) v.findViewById(R.id.donut_progress5);

        // Each pass draws r.nextInt(26) + 25, a value from 25 to 50, adds the loop index twice and
        // subtracts an offset that grows by 5 per pass. This gives progress1 from 15 to 40,
        // progress2 from 12 to 37, progress3 from 9 to 34, progress4 from 6 to 31 and progress5
        // from 3 to 28. For example, a draw of 30 on pass 2 gives 30 + 2 + 2 - 20 = 14 for
        // progress3.
        for (int i = 0; i <= 4; i++) {
            Random r = new Random();
            int randomWithMinMax = 25;
            int i1 = r.nextInt(randomWithMinMax + 1) + randomWithMinMax;

            i1 += i;

            if (i == 0) {
                progress1 = i1 + i - 10;
            }
            if (i == 1) {
                progress2 = i1 + i - 15;
            }
            if (i == 2) {
                progress3 = i1 + i - 20;
            }
            if (i == 3) {
                progress4 = i1 + i - 25;
            }
            if (i == 4) {
                progress5 = i1 + i - 30;
            }
        }

        if (progress1 > 40) {
            dont1.setFinishedStrokeColor(Color.RED);
        }
        if (progress2 > 40) {
            dont2.setFinishedStrokeColor(Color.RED);
        }
        if (progress3 > 40) {
            dont3.setFinishedStrokeColor(Color.RED);
        }
        if (progress4 > 40) {
            dont4.setFinishedStrokeColor(Color.RED);
        }
        if (progress5 > 40) {
            dont5.setFinishedStrokeColor(Color.RED);
        }

        icon1 = (ImageView) v.findViewById(R.id.icon1);
        icon2 = (ImageView) v.findViewById(R.id.icon2);
        icon3 = (ImageView) v.findViewById(R.id.icon3);
        icon4 = (ImageView) v.findViewById(R.id.icon4);
        icon5 = (ImageView) v.findViewById(R.id.icon5);

        // Slots are filled by name, not by declaration order: icon1 gets the settings icon, icon2
        // the video app, icon3 messaging, icon4 the store and icon5 the dialer.
        final String pkgsetting = "com.android.settings";
        final String pkgYoutube = "com.google.android.youtube";
        final String pkgmsg = "com.android.mms";
        final String pkgDialer = "com.google.android.dailer";
        final String pkgPlaystore = "com.android.vending";

        // getApplicationIcon throws NameNotFoundException when the package is not installed; the
        // empty catch leaves the field null, so the fallback below applies to that slot.
        try {
            iconsetting = getContext().getPackageManager().getApplicationIcon(pkgsetting);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            iconYoutube = getContext().getPackageManager().getApplicationIcon(pkgYoutube);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            iconmsg = getContext().getPackageManager().getApplicationIcon(pkgmsg);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            iconPlaystore = getContext().getPackageManager().getApplicationIcon(pkgPlaystore);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            iconDialer = getContext().getPackageManager().getApplicationIcon(pkgDialer);
        } catch (PackageManager.NameNotFoundException e) {
        }


        icon1.setImageDrawable(iconsetting);
        icon2.setImageDrawable(iconYoutube);
        icon3.setImageDrawable(iconmsg);
        icon4.setImageDrawable(iconPlaystore);
        icon5.setImageDrawable(iconDialer);


        // A null drawable would leave the slot empty, so each missing icon is replaced with the
        // app's own launcher icon.
        if (iconsetting == null) {
            icon1.setImageResource(R.mipmap.ic_launcher);
        }
        if (iconYoutube == null) {
            icon2.setImageResource(R.mipmap.ic_launcher);
        }
        if (iconmsg == null) {
            icon3.setImageResource(R.mipmap.ic_launcher);
        }
        if (iconPlaystore == null) {
            icon4.setImageResource(R.mipmap.ic_launcher);
        }
        if (iconDialer == null) {
            icon5.setImageResource(R.mipmap.ic_launcher);
        }


        oneTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "timer" preference is read at tap time: false opens OneTapActivity, and true
                // opens OneTapActivityFake and also shows an "Optimized" toast.
                boolean val = pref.getBoolean("timer", false);

                if (!val) {
                    Intent intent = new Intent(getActivity(), OneTapActivity.class);
                    startActivity(intent);

                } else if (val) {
                    Intent intent = new Intent(getActivity(), OneTapActivityFake.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "Optimized", Toast.LENGTH_SHORT).show();

                }
            }
        });


        oneTap2 = (Button)v.findViewById(R.id.oneTap2);
        oneTap2.setClickable(false);

        oneTap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps do nothing until allowtap is set when the radar rotation finishes. In the
                // "timer" true look no rotation runs, so this button works there only if an
                // earlier resume ran the first look.
                if(allowtap) {
                    Intent intent = new Intent(getActivity(), OneTapActivity.class);
                    startActivity(intent);
                }

            }
        });


        return v;

    }


    @Override
    public void onResume() {
        super.onResume();

        // The look is chosen fresh on each resume from the same "timer" flag the oneTap listener
        // reads, so a change made while another screen was open takes effect on return.
        boolean val = pref.getBoolean("timer", false);

        if (!val) {

            int colorFrom = getResources().getColor(R.color.colorPrimaryDark);
            int colorTo = getResources().getColor(R.color.redback);
            int duration = 3000;
            // ObjectAnimator drives the "backgroundColor" property through setBackgroundColor.
            // ArgbEvaluator blends each color channel, so over the 3000 ms the background passes
            // through intermediate shades instead of jumping.
            ObjectAnimator.ofObject(mainBackground, "backgroundColor", new ArgbEvaluator(), colorFrom, colorTo)
                    .setDuration(duration)
                    .start();

            one = "power";
            two = "capacity";
            three = " curent power";
            four = "searching";
            five = "analysis";
            six = "Volts";
            seven = "rescanning";
            eight = "calibrating";
            nine = "checking heat";
            ten = "asdfasdf";
            eleven ="battery info";
            twelve ="Done";

            // Resetting index here makes each resume replay the labels from the first one.
            index = 0;
            // 4000 ms in total with a 100 ms tick interval gives about 40 ticks. Case 20 is
            // reached roughly 2 s in, so its label stays for about the last 2 s before "Scanning
            // Complete" appears.
            CountDownTimer count = new CountDownTimer(4000, 100)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {

                    // index starts again at 0 on each resume. Once it passes 20, no case matches
                    // and the label stays unchanged until onFinish. Cases 12 to 20 reuse the
                    // earlier labels, skipping four and five.
                    switch (index) {

                        case 0:
                            textscanning.setText("Scanning: "+one);
                            break;
                        case 1:
                            textscanning.setText("Scanning: "+two);
                            break;
                        case 2:
                            textscanning.setText("Scanning: "+three);
                            break;
                        case 3:
                            textscanning.setText("Scanning: "+four);
                            break;
                        case 4:
                            textscanning.setText("Scanning: "+five);
                            break;
                        case 5:
                            textscanning.setText("Scanning: "+six);
                            break;
                        case 6:
                            textscanning.setText("Scanning: "+seven);
                            break;
                        case 7:
                            textscanning.setText("Scanning: "+eight);
                            break;
                        case 8:
                            textscanning.setText("Scanning: "+nine);
                            break;
                        case 9:
                            textscanning.setText("Scanning: "+ten);
                            break;
                        case 10:
                            textscanning.setText("Scanning: "+eleven);
                            break;
                        case 11:
                            textscanning.setText("Scanning: "+twelve);
                            break;


                        case 12:
                            textscanning.setText("Scanning: "+one);
                            break;
                        case 13:
                            textscanning.setText("Scanning: "+two);
                            break;
                        case 14:
                            textscanning.setText("Scanning: "+three);
                            break;

                        case 15:
                            textscanning.setText("Scanning: "+six);
                            break;
                        case 16:
                            textscanning.setText("Scanning: "+seven);
                            break;
                        case 17:
                            textscanning.setText("Scanning: "+eight);
                            break;
                        case 18:
                            textscanning.setText("Scanning: "+nine);
                            break;
                        case 19:
                            textscanning.setText("Scanning: "+ten);
                            break;
                        case 20:
                            textscanning.setText("Scanning: "+eleven);
                            break;

                    }

                    index++;
                }

                @Override
                public void onFinish()
                {


                    // Runs once when the 4 s are up; the label then keeps this text until the next
                    // resume starts a new timer.
                    textscanning.setText("Scanning Complete");

                }
            }.start();



                // startAnimation only schedules the rotation to begin on a later frame, so the
                // listener attached right after it still receives the end event.
                animRotateRader = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                rotator.startAnimation(animRotateRader);
                animRotateRader.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This is the only place allowtap becomes true; both one-tap buttons are
                        // also made clickable here.
                        oneTap.setClickable(true);
                        oneTap2.setClickable(true);
                        allowtap=true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });


            // One Animation instance drives all five blinkers, so they blink in step.
            blink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);

            blinkerOne.startAnimation(blink);
            blinkerTwo.startAnimation(blink);
            blinkerThree.startAnimation(blink);
            blinkerFour.startAnimation(blink);
            blinkerFive.startAnimation(blink);

            //--------------------------Inner container Color--------------------------//

            yellowText.setTextColor(Color.WHITE);

            tab1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparentColor));
            tab2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparentColor));
            tab3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparentColor));
            tab4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparentColor));
            tab5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparentColor));
            consumingcontainerText.setTextColor(Color.WHITE);


            // -------------------------Show Consuming Apps TextBox-----------------------------------//
            showConsumingApps.setBackgroundResource(R.drawable.roundedcorners_two);
            showConsumingApps.setTextColor(Color.WHITE);

            // ---------------------------BlinkerBox TextColor------------------------------------------//


            tabText1.setTextColor(Color.WHITE);
            tabText2.setTextColor(Color.WHITE);
            tabText3.setTextColor(Color.WHITE);
            tabText4.setTextColor(Color.WHITE);
            tabText5.setTextColor(Color.WHITE);


            // ---------------------------------DonutProgress-----------------------------

            dont1.setTextSize(28f);

            dont1.setTextColor(Color.WHITE);
            dont1.setProgress(progress1);
            dont1.setFinishedStrokeColor(Color.GREEN);
            dont1.setFinishedStrokeWidth(10f);
            dont1.setUnfinishedStrokeWidth(10f);

            dont2.setTextSize(28f);
            dont2.setTextColor(Color.WHITE);
            dont2.setProgress(progress2);
            dont2.setFinishedStrokeColor(Color.GREEN);
            dont2.setFinishedStrokeWidth(10f);
            dont2.setUnfinishedStrokeWidth(10f);

            dont3.setTextSize(28f);
            dont3.setTextColor(Color.WHITE);
            dont3.setProgress(progress3);
            dont3.setFinishedStrokeColor(Color.GREEN);
            dont3.setFinishedStrokeWidth(10f);
            dont3.setUnfinishedStrokeWidth(10f);

            dont4.setTextSize(28f);
            dont4.setTextColor(Color.WHITE);
            dont4.setProgress(progress4);
            dont4.setFinishedStrokeColor(Color.GREEN);
            dont4.setFinishedStrokeWidth(10f);
            dont4.setUnfinishedStrokeWidth(10f);

            dont5.setTextSize(28f);
            dont5.setTextColor(Color.WHITE);
            dont5.setProgress(progress5);
            dont5.setFinishedStrokeColor(Color.GREEN);
            dont5.setFinishedStrokeWidth(10f);
            dont5.setUnfinishedStrokeWidth(10f);


            // In this look the bars lose their backgrounds, the red container is shown and the
            // upper container is hidden; the other branch reverses both visibilities.
            upperbar.setBackground(null);

            moreAppsContainer.setBackground(null);

            redContainer.setVisibility(View.VISIBLE);

            upperconatnier.setVisibility(View.GONE);


        }

        else if (val) {

            // The second look hides the red container, shows the upper container and applies
            // themed colors.
            redContainer.setVisibility(View.GONE);

            upperconatnier.setVisibility(View.VISIBLE);

            //--------------------------Background Color---------------------------------------------//


            upperbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.appColor));
            moreAppsContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.greybackground));
            // A drawable background replaces the color that the first look's animator may have
            // left on mainBackground.
            mainBackground.setBackgroundResource(R.drawable.background);


            // ---------------------------------DonutProgress-----------------------------

            dont1.setTextSize(28f);
            // Same ring settings as the first look, except for black text.
            dont1.setTextColor(Color.BLACK);
            dont1.setProgress(progress1);
            dont1.setFinishedStrokeColor(Color.GREEN);
            dont1.setFinishedStrokeWidth(10f);
            dont1.setUnfinishedStrokeWidth(10f);

            dont2.setTextSize(28f);
            dont2.setTextColor(Color.BLACK);
            dont2.setProgress(progress2);
            dont2.setFinishedStrokeColor(Color.GREEN);
            dont2.setFinishedStrokeWidth(10f);
            dont2.setUnfinishedStrokeWidth(10f);

            dont3.setTextSize(28f);
            dont3.setTextColor(Color.BLACK);
            dont3.setProgress(progress3);
            dont3.setFinishedStrokeColor(Color.GREEN);
            dont3.setFinishedStrokeWidth(10f);
            dont3.setUnfinishedStrokeWidth(10f);

            dont4.setTextSize(28f);
            dont4.setTextColor(Color.BLACK);
            dont4.setProgress(progress4);
            dont4.setFinishedStrokeColor(Color.GREEN);
            dont4.setFinishedStrokeWidth(10f);
            dont4.setUnfinishedStrokeWidth(10f);

            dont5.setTextSize(28f);
            dont5.setTextColor(Color.BLACK);
            dont5.setProgress(progress5);
            dont5.setFinishedStrokeColor(Color.GREEN);
            dont5.setFinishedStrokeWidth(10f);
            dont5.setUnfinishedStrokeWidth(10f);

//-------------------------------Text Color----------------------
            tab1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            tab2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            tab3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            tab4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            tab5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            showConsumingApps.setBackgroundResource(R.drawable.roundedcorners);
            showConsumingApps.setTextColor(getResources().getColor(R.color.appTextColor));

            tabText1.setTextColor(getResources().getColor(R.color.appTextColor));
            tabText2.setTextColor(getResources().getColor(R.color.appTextColor));
            tabText3.setTextColor(getResources().getColor(R.color.appTextColor));
            tabText4.setTextColor(getResources().getColor(R.color.appTextColor));
            tabText5.setTextColor(getResources().getColor(R.color.appTextColor));
            consumingcontainerText.setTextColor(getResources().getColor(R.color.appTextColor));
            yellowText.setTextColor(getResources().getColor(R.color.appTextColor));

        }


        // Called in both looks, so the hour and minute count-up replays on every resume.
        AnimateText();


    }

    // Text Animation of Charge and Discharge time

    private void AnimateText() {

        // Posts chargeText after 2300 ms on a new Handler tied to the calling thread. Each call
        // queues its own run, so several calls close together replay the count-up several times
        // over.
        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new Runnable() {
            public void run() {
                chargeText();
            }
        }, 2300);
    }

    /**
     * Reads "hr" and "min" (0 when absent) and posts one text update for each integer from 0 to
     * each value. The delays grow, so the digits count up and slow toward the end.
     */
    private void chargeText() {

        hr = pref.getInt("hr", 0);
        min = pref.getInt("min", 0);


        // --------------------------------Hours------------------------------------
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.8f);
        // start is always 0 and end equals hr, so difference is hr itself. For an hr of 0 the
        // division gives NaN, Math.round turns it into 0, and the single post shows 0 at once.
        int start = Math.min(0, 0);
        int end = Math.max(hr, hr);
        int difference = Math.abs(start - end);
        int count;
        int time;
        Handler handler1 = new Handler();

        // The delay is round(interpolation(count / hr) * 150) * count ms. With hr = 3 and factor
        // 0.8, count 1 gives round(0.477 * 150) = 72 ms, count 2 gives 124 * 2 = 248 ms, and count
        // 3 gives 150 * 3 = 450 ms.
        for (count = start; count <= end; count++) {
            time = Math.round(decelerateInterpolator.getInterpolation((float) count / difference) * 150) * count;
            final int finalCount;
            if(hr<0){
                finalCount = 0-count;
            }
            else{
                finalCount = count;
            }



            // Each runnable writes the same number to both hour views, so the two displays stay in
            // step.
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {

                    hour.setText(String.valueOf(finalCount));
                    hour2nd.setText(String.valueOf(finalCount));

                }
            }, time);
        }


        // --------------------------------Minutes------------------------------------

        DecelerateInterpolator decelerateInterpolatorMin = new DecelerateInterpolator(1f);

        // With factor 1 the interpolation is 1 - (1 - x)^2. With min = 2, count 1 gives round(0.75
        // * 150) = 113 ms and count 2 gives 150 * 2 = 300 ms.
        int startmin = Math.min(0, 0);
        int endmin = Math.max(min, min);
        int differencemin = Math.abs(startmin - endmin);


        int countMin;
        int timeMin;
        Handler handlermin = new Handler();


        for (countMin = startmin; countMin <= endmin; countMin++) {
            timeMin = Math.round(decelerateInterpolatorMin.getInterpolation((float) countMin / differencemin) * 150) * countMin;
            final int finalCountMin;
            if(min<0){
                finalCountMin = 0-countMin;
            }
            else{
                finalCountMin = countMin;
            }
            // Like the hour posts, each runnable writes the same value to both minute views.
            handlermin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    minstime.setText(String.valueOf(finalCountMin));
                    minstime2nd.setText(String.valueOf(finalCountMin));

                }
            }, timeMin);

        }


    }



    /**
     * Percentage comes from the "age" preference (0 when absent) and temperature from the "temp"
     * string. When "temp" is absent, the concatenation shows "null C".
     */
    private void showTime(int level) {

        int percent = pref.getInt("age", 0);

        String temp = pref.getString("temp", null);

        temperature.setText(temp+ " C");

        timeflag = true;

        btryPercentage.setText(String.valueOf(percent) + " %");

        /////----------------------- Set typface ---------------------------

        hour.setTypeface(type);
        minstime.setTypeface(type);
        hour2nd.setTypeface(type);
        minstime2nd.setTypeface(type);


    }


    /**
     * The same receiver instance is registered in onCreateView and unregistered in onDestroyView,
     * which matches registrations by instance.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Missing extras default to 0. A status of 0 matches no case in getStatusString and
            // yields "Unknown", while a level of 0 selects battery1 in batteryfill.
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);


            value = getStatusString(status);

            if (value.equals("Charging")) {


                batteryImage.setImageResource(0);
                batteryImage.setImageResource(android.R.color.transparent);

                chargingAnimation = (AnimationDrawable) batteryImage.getBackground();
                // The charging drawable replaces the background and is cast to AnimationDrawable,
                // so it must be an animation list or a ClassCastException is thrown. The
                // foreground image is cleared above so the animation is not covered.
                batteryImage.setBackgroundResource(R.drawable.batterycharging);
                chargingAnimation = (AnimationDrawable) batteryImage.getBackground();
                chargingAnimation.start();



                chareDischarge.setText("Charge Time");
                AnimateText();

            } else if (value.equals("Discharging")) {
                // On discharge the background is cleared, which stops showing the charging
                // animation, and the picture is then chosen from the current level.
                AnimateText();
                batteryImage.setBackgroundResource(0);
                chareDischarge.setText("Time Remaining");
                batteryfill();
            } else if (value == "Full")

            {
                AnimateText();
                batteryImage.setImageResource(R.drawable.battery_ten);
            }

            // Together with the call below and the one inside the branch, a charging or
            // discharging broadcast calls AnimateText three times, each queuing its own delayed
            // count-up.
            AnimateText();

            showTime(level);

            AnimateText();

        }


        // Maps level 0 to battery1 and each band of ten (1 to 10, 11 to 20, up to 91 to 100) to
        // battery2 through battery11. For example, level 47 falls in 41 to 50 and shows battery6.
        // Values outside 0 to 100 match no case and leave the picture as it was.
        private void batteryfill() {

            switch (level) {

                case 0:
                    batteryImage.setImageResource(R.drawable.battery1);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    batteryImage.setImageResource(R.drawable.battery2);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    batteryImage.setImageResource(R.drawable.battery3);
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    batteryImage.setImageResource(R.drawable.battery4);
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                    batteryImage.setImageResource(R.drawable.battery5);
                    break;
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                    batteryImage.setImageResource(R.drawable.battery6);
                    break;
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                    batteryImage.setImageResource(R.drawable.battery7);
                    break;
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                    batteryImage.setImageResource(R.drawable.battery8);
                    break;
                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                    batteryImage.setImageResource(R.drawable.battery9);
                    break;
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                    batteryImage.setImageResource(R.drawable.battery10);
                    break;
                case 91:
                case 92:
                case 93:
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                    batteryImage.setImageResource(R.drawable.battery11);
                    break;

            }
        }

    };


    /**
     * Turns BatteryManager status codes into the labels onReceive compares. Any code not listed,
     * and the unknown code, yields "Unknown". "Not Charging" has no branch in onReceive, so for
     * that status only the shared calls after the branches run.
     */
    private String getStatusString(int status) {
        String statusString = "Unknown";

        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusString = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = "Not Charging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = "Full";
                break;
        }

        return statusString;
    }


    @Override
    public void onDestroyView() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreateView having registered it for the current view.
        super.onDestroyView();

        // onCreateView registers the receiver and posts the ad task again with each new view.
        getActivity().unregisterReceiver(batteryInfoReceiver);
        // Passing null removes every pending runnable and message on adHandler, including the 2 s
        // ad task if it has not run yet.
        adHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the foreground image of the battery view still held in the field.
        batteryImage.setImageResource(0);

    }


    public void displayInterstitial() {
        // Shows only an ad that has finished loading. If loading is still under way when the 2 s
        // task runs, nothing is shown, and the next ads() call replaces the field with a new
        // object.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    public void ads() {

        // Each call builds a new InterstitialAd and starts loading it, so the field always refers
        // to the latest request, which is the one displayInterstitial checks.
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest interstitialRequest = new AdRequest.Builder().build();

        interstitial.loadAd(interstitialRequest);

    }
}
