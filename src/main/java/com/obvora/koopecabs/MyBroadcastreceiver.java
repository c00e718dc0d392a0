/*
 * Routes ride-event broadcasts to the matching screen by the case-insensitive value of the "class"
 * extra. acceptdecline and cancelride lead to DriverHomeActivity, driverthankyou to
 * DriverThankyou, invoice to UserInvoicepage, and arriving, arrived and enjoy to HomeActivity.
 * Each branch copies the extras it needs into the receiver's fields, then into a fresh intent
 * under the key names it forwards, and starts that screen as the root of a new task. A "class"
 * value that matches no branch starts nothing.
 */
package com.obvora.koopecabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvora.koopecabs.driver.DriverHomeActivity;
import com.obvora.koopecabs.driver.DriverThankyou;

public class MyBroadcastreceiver extends BroadcastReceiver {
    /**
     * The fields are only scratch space between reading and forwarding within one onReceive call.
     * A branch overwrites the empty-string initial value of any key it reads, and getStringExtra
     * yields null for an absent key, so a forwarded extra can be null.
     */
    String reqid,userphone="",dropLocation,droplatlong="",userid="",pickuplat="",pickuplong="",username="",useremail="";
    String pickuplatlong="",notificationtype="";
    String paymenttype="";
    String vendorclat="",vendorclong="",vendorid="",vendorname="",vendornum="",vendoremail="",car_number="";

    String totalPrice,totalDistance,totalTime,pickupLocation,pickupTime,dropTime,avgspeed;
    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Each else-if calls getStringExtra("class") again. The branches are checked in order and
        // at most one runs per broadcast.
        if(intent.getStringExtra("class").equalsIgnoreCase("acceptdecline"))
        {
            // This branch reads lowercase keys such as "reqid", "droplocation" and
            // "pickuplocation". The invoice and driverthankyou branches instead use "regId" and
            // camel-case location keys, so the sender must match each branch's spelling.
            reqid = intent.getStringExtra("reqid");
            userphone=intent.getStringExtra("userphone");
            dropLocation=intent.getStringExtra("droplocation");
            droplatlong=intent.getStringExtra("droplatlong");
            userid=intent.getStringExtra("userid");
            pickupLocation=  intent.getStringExtra("pickuplocation");
            pickuplat=intent.getStringExtra("pickuplat");
            pickuplong=intent.getStringExtra("pickuplong");
            username=intent.getStringExtra("username");
            useremail=intent.getStringExtra("useremail");
            pickuplatlong=intent.getStringExtra("pickuplatlong");
            notificationtype=intent.getStringExtra("notificationtype");


            // Driver home with the accept/decline request
            Intent i = new Intent(context.getApplicationContext(), DriverHomeActivity.class);
            // Values are forwarded under the same key names they were read from.
            i.putExtra("reqid",reqid);
            i.putExtra("userphone",userphone);
            i.putExtra("droplocation",dropLocation);
            i.putExtra("droplatlong",droplatlong);
            i.putExtra("userid",userid);
            i.putExtra("pickuplocation",pickupLocation);
            i.putExtra("pickuplat",pickuplat);
            i.putExtra("pickuplong",pickuplong);
            i.putExtra("username",username);
            i.putExtra("useremail",useremail);
            i.putExtra("pickuplatlong",pickuplatlong);
            // The incoming notificationtype is read above, but the value forwarded here is the
            // constant "E".
            i.putExtra("notificationtype","E");

            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an activity.
            // FLAG_ACTIVITY_CLEAR_TASK then removes any activities already in that task, so the
            // target screen becomes its root and back does not return to earlier screens.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);


        }else if(intent.getStringExtra("class").equalsIgnoreCase("invoice"))
        {
            // The request id arrives under "regId" and is forwarded under the same key, although
            // it is stored in reqid like in the other branches.
            reqid=intent.getStringExtra("regId");
            vendorid=intent.getStringExtra("vendorid");
            totalPrice=intent.getStringExtra("totalPrice");
            totalDistance=intent.getStringExtra("totalDistance");
            totalTime=intent.getStringExtra("totalTime");
            pickupLocation=  intent.getStringExtra("pickupLocation");
            pickupTime= intent.getStringExtra("pickupTime");
            dropLocation = intent.getStringExtra("dropLocation");
            dropTime = intent.getStringExtra("dropTime");
            avgspeed = intent.getStringExtra("avgspeed");


            /// Invoice page
            Intent i = new Intent(context.getApplicationContext(), UserInvoicepage.class);
            // UserInvoicepage receives the vendor id, request id, price, distance, time, average
            // speed, and the pickup and drop places and times, each passed through as the received
            // text.
            i.putExtra("vendorid",vendorid);
            i.putExtra("regId",reqid);
            i.putExtra("avgspeed",avgspeed);
            i.putExtra("totalPrice",totalPrice);
            i.putExtra("totalDistance",totalDistance);
            i.putExtra("totalTime",totalTime);
            i.putExtra("pickupLocation",pickupLocation);
            i.putExtra("pickupTime",pickupTime);
            i.putExtra("dropLocation",dropLocation);
            i.putExtra("dropTime",dropTime);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);


        }else if(intent.getStringExtra("class").equalsIgnoreCase("driverthankyou"))
        {
            reqid=intent.getStringExtra("regId");
            userid=intent.getStringExtra("userid");
            totalPrice=intent.getStringExtra("totalPrice");
            totalDistance=intent.getStringExtra("totalDistance");
            pickupLocation=  intent.getStringExtra("pickupLocation");
            pickupTime= intent.getStringExtra("pickupTime");
            dropLocation = intent.getStringExtra("dropLocation");
            dropTime = intent.getStringExtra("dropTime");
            totalTime=intent.getStringExtra("totalTime");
            avgspeed = intent.getStringExtra("avgspeed");
            // Besides the trip fields, this branch also passes the user's id, phone and payment
            // type to DriverThankyou, but no vendor id.
            paymenttype=intent.getStringExtra("paymenttype");
            userphone=intent.getStringExtra("userphone");


            /// driver thankyou
            Intent i = new Intent(context.getApplicationContext(), DriverThankyou.class);
            i.putExtra("dropLocation",dropLocation);
            i.putExtra("pickupTime",pickupTime);
            i.putExtra("userid",userid);
            i.putExtra("pickupLocation",pickupLocation);
            i.putExtra("totalPrice",totalPrice);
            i.putExtra("totalTime",totalTime);
            i.putExtra("dropTime",dropTime);
            i.putExtra("regId",reqid);
            i.putExtra("totalDistance",totalDistance);
            i.putExtra("userphone",userphone);
            i.putExtra("avgspeed",avgspeed);
            i.putExtra("paymenttype",paymenttype);
            // DriverThankyou is marked with notificationtype "E" even though this branch never
            // reads the broadcast's own notificationtype.
            i.putExtra("notificationtype","E");



            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);


        }else if(intent.getStringExtra("class").equalsIgnoreCase("arriving"))
        {
            // The arriving, arrived and enjoy branches read the same twelve extras from the
            // broadcast and forward "U" as notificationtype.
            reqid = intent.getStringExtra("reqid");
            vendorid = intent.getStringExtra("vendorid");
            vendorclat=intent.getStringExtra("vendorclat");
            dropLocation=intent.getStringExtra("droplocation");
            droplatlong=intent.getStringExtra("droplatlong");
            // The vendor longitude key is spelled "vendorClong" with a capital C both here and
            // when forwarding, while the latitude key is "vendorclat". Both spellings must match
            // the sender and the receiving screen.
            vendorclong=intent.getStringExtra("vendorClong");
            vendorname=intent.getStringExtra("vendorname");
            vendornum=intent.getStringExtra("vendornum");
            car_number=intent.getStringExtra("car_number");
            vendoremail=intent.getStringExtra("vendoremail");
            pickuplatlong=intent.getStringExtra("pickuplatlong");
            notificationtype=intent.getStringExtra("notificationtype");


            //// Map Screen


            Intent i = new Intent(context.getApplicationContext(), HomeActivity.class);
            i.putExtra("reqid",reqid);
            i.putExtra("vendorid",vendorid);
            i.putExtra("vendorClong",vendorclong);
            i.putExtra("vendorclat",vendorclat);
            i.putExtra("droplatlong",droplatlong);
            i.putExtra("vendorname",vendorname);
            i.putExtra("vendornum",vendornum);
            i.putExtra("car_number",car_number);
            i.putExtra("vendoremail",vendoremail);
            // The three HomeActivity branches build identical intents except for this status
            // extra: "NO" here, then "Arrived" and "YES" in the next two branches.
            i.putExtra("status","NO");
            i.putExtra("pickuplatlong",pickuplatlong);
            i.putExtra("notificationtype","U");

            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);


        }else if(intent.getStringExtra("class").equalsIgnoreCase("arrived"))
        {
            reqid = intent.getStringExtra("reqid");
            vendorid = intent.getStringExtra("vendorid");
            vendorclat=intent.getStringExtra("vendorclat");
            dropLocation=intent.getStringExtra("droplocation");
            droplatlong=intent.getStringExtra("droplatlong");
            vendorclong=intent.getStringExtra("vendorClong");
            vendorname=intent.getStringExtra("vendorname");
            vendornum=intent.getStringExtra("vendornum");
            car_number=intent.getStringExtra("car_number");
            vendoremail=intent.getStringExtra("vendoremail");
            pickuplatlong=intent.getStringExtra("pickuplatlong");
            notificationtype=intent.getStringExtra("notificationtype");


           // Map Screen

            Intent i = new Intent(context.getApplicationContext(), HomeActivity.class);
            i.putExtra("reqid", reqid);
            i.putExtra("vendorid", vendorid);
            i.putExtra("vendorClong", vendorclong);
            i.putExtra("vendorclat", vendorclat);
            i.putExtra("droplatlong", droplatlong);
            i.putExtra("vendorname", vendorname);
            i.putExtra("vendornum", vendornum);
            i.putExtra("car_number", car_number);
            i.putExtra("vendoremail", vendoremail);
            i.putExtra("status", "Arrived");
            i.putExtra("pickuplatlong", pickuplatlong);
            i.putExtra("notificationtype", "U");

            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);

        }else if(intent.getStringExtra("class").equalsIgnoreCase("enjoy"))
        {
            reqid = intent.getStringExtra("reqid");
            vendorid = intent.getStringExtra("vendorid");
            vendorclat=intent.getStringExtra("vendorclat");
            dropLocation=intent.getStringExtra("droplocation");
            droplatlong=intent.getStringExtra("droplatlong");
            vendorclong=intent.getStringExtra("vendorClong");
            vendorname=intent.getStringExtra("vendorname");
            vendornum=intent.getStringExtra("vendornum");
            car_number=intent.getStringExtra("car_number");
            vendoremail=intent.getStringExtra("vendoremail");
            pickuplatlong=intent.getStringExtra("pickuplatlong");
            notificationtype=intent.getStringExtra("notificationtype");


            // Map Screen

            Intent i = new Intent(context.getApplicationContext(), HomeActivity.class);
            i.putExtra("reqid",reqid);
            i.putExtra("vendorid",vendorid);
            i.putExtra("vendorClong",vendorclong);
            i.putExtra("vendorclat",vendorclat);
            i.putExtra("droplatlong",droplatlong);
            i.putExtra("vendorname",vendorname);
            i.putExtra("vendornum",vendornum);
            i.putExtra("car_number",car_number);
            i.putExtra("vendoremail",vendoremail);
            i.putExtra("pickuplatlong",pickuplatlong);
            i.putExtra("status","YES");
            i.putExtra("notificationtype","U");

            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);

        }else if(intent.getStringExtra("class").equalsIgnoreCase("cancelride"))
        {

            // A cancellation forwards no ride data at all, only status "cancel", and clears the
            // task just like the other branches.
            Intent i = new Intent(context.getApplicationContext(), DriverHomeActivity.class);
            i.putExtra("status", "cancel");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);


        }

    }
}
