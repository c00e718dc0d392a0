/*
 * Builds the help screen: inflates the help layout, sets the hosting activity's toolbar title to
 * "Help" and makes it visible, fills in a support email line chosen by the stored user type, and
 * shows the app version read from the package manager. All of the work happens in onCreateView,
 * and the fields only hold the views and preferences looked up there.
 */
package com.obvora.koopecabs;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvora.koopecabs.Util.SessionManager;

public class Help extends Fragment {

    View rootView;

    FragmentManager manager;
    TextView versiontext,emailtext;
    SharedPreferences prefs;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.help_layout, container, false);

        manager = getFragmentManager();


        // The toolbar belongs to the hosting activity, not to this fragment's layout, so it is
        // found through getActivity() and its title is overwritten each time this view is created.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView textView=(TextView)toolbar.findViewById(R.id.text_toolbar);
        textView.setText("Help");
        toolbar.setVisibility(View.VISIBLE);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        versiontext = (TextView) rootView.findViewById(R.id.tv4);
        emailtext=(TextView)rootView.findViewById(R.id.emailtext);
        // Both branches show the same address. Only the spacing after the label differs between
        // user type "U" and every other type.
        if(SessionManager.get_userType(prefs).equalsIgnoreCase("U"))
        {
            emailtext.setText("Email Us :"+" "+ "support@taxiapp.example");
        }else
        {
            emailtext.setText("Email Us :"+"  "+"support@taxiapp.example");
        }

        PackageInfo pInfo = null;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versiontext.setText("Version "+pInfo.versionName+"(" +pInfo.versionCode+")");

        return rootView;
    }
}
