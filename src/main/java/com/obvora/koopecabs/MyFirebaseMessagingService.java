package com.obvora.koopecabs;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * Turns incoming FCM data messages about ride events into in-app broadcasts. The "msgType" value
 * decides which payload keys are read and which extras are sent.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * These fields hold the most recent payload and are shared between onMessageReceived and
     * sendNotification. A msgType branch updates only its own fields, so the others keep the
     * values from an earlier message handled by this service instance.
     */
    String message="";
    String userphone="",droplocation="",droplatlong="",userid="",pickuplocation="" ,pickuplat ="",pickuplong ="",username="",reqid="",useremail="",pickuplatlong="";
    String vendorid="",vendorclong,vendorclat,vendorname,vendoremail,vendornum;
    String totalPrice;
    String pickupTime;
    String totalDistance;
    String totaltime;
    String dropTime;
    String avgspeed;
    String car_number="";
    String paymenttype="";
    /**
     * Masking keeps the low 28 bits of the clock, so the cast to int is never negative (at most
     * 268435455). The value wraps every 2^28 ms, which is about 74.6 hours.
     */
    int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        try {

            // The data map is wrapped in a JSONObject so that getString throws JSONException on
            // any absent key. That jumps to the catch, so a message missing even one key of its
            // branch broadcasts nothing. A missing "msgType" is handled the same way.
            Map<String,String> params = remoteMessage.getData();
            JSONObject object = new JSONObject(params);
            // msgType is matched ignoring case. The same literal must appear in sendNotification,
            // or the payload is parsed but never broadcast. An unrecognised msgType matches no
            // branch and is dropped.
            if(object.getString("msgType").equalsIgnoreCase("accept")){
                reqid=object.getString("reqId");
                vendorid = object.getString("vendorId");
                vendorclong=object.getString("vendorClong");
                vendorclat=object.getString("vendorClat");
                vendorname=object.getString("vendorName");
                vendoremail=object.getString("vendorEmail");
                message=object.getString("message");
                pickuplatlong=object.getString("pickuplatLong");
                droplatlong=object.getString("droplatLong");
                vendornum=object.getString("vendorPhone");
                car_number=object.getString("car_number");

                sendNotification(object.getString("msgType"));
            }
            else if(object.getString("msgType").equalsIgnoreCase("arrived")){
                reqid=object.getString("reqId");
                vendorid = object.getString("vendorId");
                vendorclong=object.getString("vendorClong");
                vendorclat=object.getString("vendorClat");
                vendorname=object.getString("vendorName");
                vendoremail=object.getString("vendorEmail");
                message=object.getString("message");
                pickuplatlong=object.getString("pickuplatLong");
                droplatlong=object.getString("droplatLong");
                vendornum=object.getString("vendorPhone");
                car_number=object.getString("car_number");
                sendNotification(object.getString("msgType"));
            }
            else if(object.getString("msgType").equalsIgnoreCase("start")){
                // This branch reads no "message" key from the payload; a fixed text is sent
                // instead.
                message="ENJOY YOUR RIDE";
                reqid=object.getString("reqId");
                vendorid = object.getString("vendorId");
                vendorclong=object.getString("vendorClong");
                vendorclat=object.getString("vendorClat");
                vendorname=object.getString("vendorName");
                vendoremail=object.getString("vendorEmail");
                pickuplatlong=object.getString("pickuplatLong");
                droplatlong=object.getString("droplatLong");
                vendornum=object.getString("vendorPhone");
                car_number=object.getString("car_number");
                sendNotification(object.getString("msgType"));
            }
            else if(object.getString("msgType").equalsIgnoreCase("ariveEnd")){

                reqid=object.getString("reqId");
                // This branch reads the key "venderId", while the vendor branches above read
                // "vendorId". The sender must use this spelling.
                vendorid = object.getString("venderId");
                totalPrice = object.getString("totalPrice");
                totalDistance=object.getString("totalDistance");
                totaltime=object.getString("totalTime");
                pickupTime=object.getString("pickupTime");
                dropTime=object.getString("dropTime");
                pickuplocation=object.getString("pickupLocation");
                droplocation=object.getString("dropLocation");
                avgspeed=object.getString("avgSpeed");

                sendNotification(object.getString("msgType"));

            }

            else if(object.getString("msgType").equalsIgnoreCase("sentReq")){

                // A new ride request carries rider details and pickup/drop data but no vendor
                // fields.
                message=object.getString("message");
                userphone=object.getString("UserPhone");
                droplocation=object.getString("dropLocation");
                droplatlong=object.getString("droplatLong");
                userid=object.getString("userId");
                pickuplocation=object.getString("pickupLocation");
                pickuplat=object.getString("userLat");
                pickuplong=object.getString("userLong");
                username=object.getString("UserName");
                reqid=object.getString("reqId");
                useremail=object.getString("userEmail");
                pickuplatlong=object.getString("pickuplatLong");
                sendNotification(object.getString("msgType"));

            }
            else if(object.getString("msgType").equalsIgnoreCase("payment")){
                message=object.getString("message");
                paymenttype=object.getString("paymenttype");
                droplocation=object.getString("dropLocation");
                pickupTime = object.getString("pickupTime");
                userid = object.getString("userId");
                pickuplocation = object.getString("pickupLocation");
                totalPrice = object.getString("totalPrice");
                totaltime = object.getString("totalTime");
                dropTime = object.getString("dropTime");
                reqid = object.getString("reqId");
                totalDistance = object.getString("totalDistance");
                userphone = object.getString("userPhone");
                avgspeed = object.getString("avgSpeed");

                sendNotification(object.getString("msgType"));

            }
            else if(object.getString("msgType").equalsIgnoreCase("cancle")){
                // Only the message text is read here. The broadcast for this type carries nothing
                // but "class".
                message=object.getString("message");
                sendNotification(object.getString("msgType"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every event uses the same action. Receivers tell events apart by the "class" extra:
     * arriving, arrived, enjoy, invoice, acceptdecline, driverthankyou or cancelride.
     * "notificationtype" is "U" for accept/arrived/start and "E" for sentReq/payment; the other
     * types send none.
     */
    private void sendNotification(String type) {

        if(type.equalsIgnoreCase("accept"))
        {

            Intent intent = new Intent("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.setAction("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.putExtra("reqid",reqid);
            intent.putExtra("vendorid",vendorid);
            intent.putExtra("vendorClong",vendorclong);
            intent.putExtra("vendorclat",vendorclat);
            intent.putExtra("droplatlong",droplatlong);
            intent.putExtra("vendorname",vendorname);
            intent.putExtra("vendornum",vendornum);
            intent.putExtra("vendoremail",vendoremail);
            intent.putExtra("message",message);
            intent.putExtra("car_number",car_number);
            intent.putExtra("pickuplatlong",pickuplatlong);
            intent.putExtra("notificationtype","U");
            intent.putExtra("class","arriving");
            // Limiting the broadcast to this app's package means only receivers inside this app
            // get it.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

        }

        else if(type.equalsIgnoreCase("arrived"))
        {
            Intent intent = new Intent("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.setAction("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.putExtra("reqid",reqid);
            intent.putExtra("vendorid",vendorid);
            intent.putExtra("vendorClong",vendorclong);
            intent.putExtra("vendorclat",vendorclat);
            intent.putExtra("droplatlong",droplatlong);
            intent.putExtra("vendorname",vendorname);
            intent.putExtra("vendornum",vendornum);
            intent.putExtra("vendoremail",vendoremail);
            intent.putExtra("message",message);
            intent.putExtra("car_number",car_number);
            intent.putExtra("pickuplatlong",pickuplatlong);
            intent.putExtra("notificationtype","U");
            intent.putExtra("class","arrived");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        else if(type.equalsIgnoreCase("start"))
        {
            Intent intent = new Intent("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.setAction("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.putExtra("reqid",reqid);
            intent.putExtra("vendorid",vendorid);
            intent.putExtra("vendorClong",vendorclong);
            intent.putExtra("vendorclat",vendorclat);
            intent.putExtra("droplatlong",droplatlong);
            intent.putExtra("vendorname",vendorname);
            intent.putExtra("vendornum",vendornum);
            intent.putExtra("vendoremail",vendoremail);
            intent.putExtra("message",message);
            intent.putExtra("car_number",car_number);
            intent.putExtra("pickuplatlong",pickuplatlong);
            intent.putExtra("notificationtype","U");
            intent.putExtra("class","enjoy");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        else if(type.equalsIgnoreCase("ariveEnd"))
        {
            Intent intent = new Intent("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.setAction("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.putExtra("vendorid",vendorid);
            // This branch and the payment branch send the request id under "regId", while the
            // others use "reqid". A receiver must read the key that matches the class it handles.
            intent.putExtra("regId",reqid);
            // Extra keys here use camelCase ("totalPrice", "pickupLocation"), whereas the sentReq
            // extras are all lowercase ("pickuplocation").
            intent.putExtra("avgspeed",avgspeed);
            intent.putExtra("totalPrice",totalPrice);
            intent.putExtra("totalDistance",totalDistance);
            intent.putExtra("totalTime",totaltime);
            intent.putExtra("pickupLocation",pickuplocation);
            intent.putExtra("pickupTime",pickupTime);
            intent.putExtra("dropLocation",droplocation);
            intent.putExtra("dropTime",dropTime);
            intent.putExtra("class","invoice");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        else if(type.equalsIgnoreCase("sentReq"))
        {
            Intent intent = new Intent("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.setAction("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.putExtra("reqid",reqid);
            intent.putExtra("userphone",userphone);
            intent.putExtra("droplocation",droplocation);
            intent.putExtra("droplatlong",droplatlong);
            intent.putExtra("userid",userid);
            intent.putExtra("pickuplocation",pickuplocation);
            intent.putExtra("pickuplat",pickuplat);
            intent.putExtra("pickuplong",pickuplong);
            intent.putExtra("username",username);
            intent.putExtra("useremail",useremail);
            intent.putExtra("pickuplatlong",pickuplatlong);
            intent.putExtra("notificationtype","E");
            intent.putExtra("class","acceptdecline");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        else if(type.equalsIgnoreCase("payment"))
        {
            Intent intent = new Intent("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.setAction("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.putExtra("dropLocation",droplocation);
            intent.putExtra("pickupTime",pickupTime);
            intent.putExtra("userid",userid);
            intent.putExtra("pickupLocation",pickuplocation);
            intent.putExtra("totalPrice",totalPrice);
            intent.putExtra("totalTime",totaltime);
            intent.putExtra("dropTime",dropTime);
            intent.putExtra("regId",reqid);
            intent.putExtra("totalDistance",totalDistance);
            intent.putExtra("userphone",userphone);
            intent.putExtra("avgspeed",avgspeed);
            intent.putExtra("paymenttype",paymenttype);
            intent.putExtra("notificationtype","E");
            intent.putExtra("class","driverthankyou");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        else if(type.equalsIgnoreCase("cancle"))
        {
            Intent intent = new Intent("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.setAction("com.obvora.koopecabscar.MyBroadcastreceiver"); //action specified
            intent.putExtra("class","cancelride");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }
}
