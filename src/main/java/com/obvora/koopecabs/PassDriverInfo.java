package com.obvora.koopecabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvora.koopecabs.Model.CheckUserPass;
import com.obvora.koopecabs.Model.VehicleDetails;
import com.obvora.koopecabs.Util.SessionManager;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

/**
 * Shows the assigned driver and vehicle, taken from a CheckUserPass passed as the "driver_details"
 * serializable extra.
 */
public class PassDriverInfo extends AppCompatActivity {

    ImageView img_backBtn,img_driver;
    CheckUserPass checkUserPass;
    ProgressWheel progress_wheel;

    TextView carType,driverName,carNumber,userRating,userName,text_contact;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverinfo_screen);
        img_backBtn = (ImageView)findViewById(R.id.img_backBtn);
        progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        carType = (TextView) findViewById(R.id.carType);
        driverName = (TextView) findViewById(R.id.driverName);
        carNumber = (TextView) findViewById(R.id.carNumber);
        userRating = (TextView) findViewById(R.id.userRating);
        img_driver = (ImageView)findViewById(R.id.img_driver);
        text_contact = (TextView)findViewById(R.id.text_contact);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userName = (TextView)findViewById(R.id.userName);
        img_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();

        // This is null when the extra is absent. loadData and callIntent then throw inside their
        // own try blocks, so the views keep their layout defaults and the dial button does
        // nothing.
        checkUserPass = (CheckUserPass) intent.getSerializableExtra("driver_details");

        text_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callIntent();
            }
        });

        loadData();
    }


    /**
     * Views are filled in order. If an exception occurs partway, the views set before it keep
     * their new text and the rest stay unchanged.
     */
    private void loadData(){
        try {
            VehicleDetails vehicle_info = checkUserPass.getVehicle_info();

            userName.setText(SessionManager.get_name(prefs));
            driverName.setText(vehicle_info.getDriverName());
            carType.setText(vehicle_info.getCarName());
            carNumber.setText(vehicle_info.getCarNumber());
            userRating.setText(vehicle_info.getDriverName()+" has completed "+ "XXXXX" + " trips. ");
            String url = vehicle_info.getImage();
            // The username_small drawable is shown until the driver image has loaded.
            Picasso.with(this).load(url).placeholder(R.drawable.username_small).into(img_driver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void callIntent(){
        try {
            String num = checkUserPass.getVehicle_info().getDriverPhone();
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", num, null));
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
