/*
 * Shows the driver's cars in a list, each with an on/off switch, and reports the cars switched off
 * to the server. onCreateView loads the list with a userCarList POST. Its response fills
 * arrayList_carType with DataModel rows and hands that same list to CustomPagerAdapter, whose
 * switches write straight back into it. The Update button walks the list, joins the ids of
 * unchecked cars into result, and updatecars posts them as offCarId in an updateCarStatus request,
 * opening DriverHomeActivity on success. Both requests share one Volley queue that is created with
 * the view and stopped in onDestroyView.
 */
package com.obvora.koopecabs.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvora.koopecabs.Model.DataModel;
import com.obvora.koopecabs.R;
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offline extends Fragment
{
    View rootView;
    RequestQueue queue;
    Button update;
    SharedPreferences prefs;
    ProgressWheel progress_wheel;
    ListView carlist;
    CustomPagerAdapter adapter;
    FragmentManager manager;
    /**
     * Rebuilt on every Update press. When it is not empty it always ends with a comma, which
     * updatecars strips before sending.
     */
    StringBuilder result = new StringBuilder();
    /**
     * The list that both the adapter's switches and the Update handler work on. The adapter
     * receives this same object, not a copy.
     */
    ArrayList<DataModel> arrayList_carType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootView=inflater.inflate(R.layout.offline, container, false);
        queue= Volley.newRequestQueue(getActivity());
        prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        manager=getFragmentManager();

        // The title view lives in the host activity's toolbar. If the activity's layout lacks
        // toolbar or its text_toolbar child, a lookup returns null and this line throws.
        TextView title = (TextView) getActivity().findViewById(R.id.toolbar).findViewById(R.id.text_toolbar);
        title.setText("Manage Cars");

        progress_wheel=(ProgressWheel)rootView.findViewById(R.id.progress_wheel);

        carlist = (ListView) rootView.findViewById(R.id.spinner);
        update = (Button) rootView.findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // collect the ids of the cars switched off, comma separated
                result = new StringBuilder();
                // arrayList_carType is only assigned when the car list response arrives, so it is
                // null until then and Update does nothing.
                if (arrayList_carType == null)
                {
                    return;
                }
                // Example: for cars 4 (on), 7 (off) and 9 (off), the loop builds "7,9,".
                for (int i= 0; i< arrayList_carType.size(); i++)
                {
                    if (arrayList_carType.get(i).getChecked() == false )
                    {
                        result.append(arrayList_carType.get(i).getCarId() + ",");
                    }
                }
                // Called even when every car is on; in that case result is empty and the request
                // carries no offCarId.
                updatecars();
            }
        });

        method_carType();
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        queue.stop();
        super.onDestroyView();
    }


    public void updatecars()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("action", "updateCarStatus");
            jsonObject.put("userId", SessionManager.get_user_id(prefs));

            // Drops the trailing comma, turning "7,9," into "7,9". The length check matters
            // because substring(0, -1) on an empty builder would throw.
            if(result.length() > 0){
                jsonObject.put("offCarId", result.substring(0, result.length() - 1));
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.v("cartype reponse", "" + response);
                progress_wheel.setVisibility(View.GONE);
                try
                {
                    JSONObject jsonObject = new JSONObject(response.toString());

                    if (jsonObject.getString("status").equals("1"))
                    {
                        Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_SHORT).show();

                       // Starts the home screen on top of the current activity without finishing
                       // it.
                       Intent intent=new Intent(getActivity(),DriverHomeActivity.class);
                        startActivity(intent);
                    }
                    else if (jsonObject.getString("status").equals("0"))
                    {
                        Global.msgDialog(getActivity(), jsonObject.getString("msg") );
                    }
                    else
                    {
                        Global.msgDialog(getActivity(), "Error in server");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                progress_wheel.setVisibility(View.GONE);
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });

        queue.add(jsonObjectRequest);
    }


    public void method_carType()
    {

        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("action", "userCarList");
            jsonObject.put("userId", SessionManager.get_user_id(prefs));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        progress_wheel.setVisibility(View.VISIBLE);
        final JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.v("cartype reponse", "" + response);
                progress_wheel.setVisibility(View.GONE);
                // The list is replaced as soon as any reply arrives, before the status is checked.
                // After a status other than "1" it is empty, so Update then sends no offCarId.
                arrayList_carType = new ArrayList<>();
                try
                {
                    JSONObject jsonObject = new JSONObject(response.toString());

                    if (jsonObject.getString("status").equals("1"))
                    {
                        JSONArray response_list = jsonObject.getJSONArray("response");
                        for (int i = 0; i < response_list.length(); i++)
                        {
                            JSONObject car = response_list.getJSONObject(i);

                            DataModel dataModel= new DataModel();
                            dataModel.setName(car.getString("catName"));
                            dataModel.setCarId(car.getString("carId"));
                            dataModel.setCarstatus(car.getString("UserCarStatus"));
                            dataModel.setCarIcon(car.getString("carTypeIcon"));

                            // Only a case-insensitive "On" checks the switch. Any other value,
                            // including an empty one, leaves the switch off, so that car's id goes
                            // into offCarId on the next Update.
                            if(car.getString("UserCarStatus").equalsIgnoreCase("On")){
                                dataModel.setChecked(true);
                            }
                            else
                            {
                                dataModel.setChecked(false);
                            }

                            arrayList_carType.add(dataModel);


                        }
                        // Passing arrayList_carType itself means changes made by the switches
                        // reach the list that the Update handler reads.
                        adapter = new CustomPagerAdapter(getActivity(), arrayList_carType);

                        carlist.setAdapter(adapter);
                    }
                    else if (jsonObject.getString("status").equals("0"))
                    {
                        Global.msgDialog(getActivity(), jsonObject.getString("msg") );
                    }
                    else
                    {
                        Global.msgDialog(getActivity(), "Error in server");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                progress_wheel.setVisibility(View.GONE);
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });

        queue.add(jsonObjectRequest);

    }


    /**
     * Binds each DataModel to a row showing the car's name, its icon and a switch for its on/off
     * state.
     */
    public class CustomPagerAdapter extends BaseAdapter
    {
        Context context;
        LayoutInflater inflater;
        List<DataModel> myList;
        TextView carname;
        Switch check;
        ImageView image;

        public CustomPagerAdapter(Context context, List<DataModel> myList)
        {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.myList = myList;
        }

        @Override
        public int getCount()
        {
            return myList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is ignored. The carname, check
            // and image fields therefore just hold the views of the last row built.
            View itemView = inflater.inflate(R.layout.car_type_adapter_new, parent, false);

            carname = (TextView) itemView.findViewById(R.id.txt_carName);
            image = (ImageView)itemView.findViewById(R.id.img_car);
            check = (Switch) itemView.findViewById(R.id.switch2);
            check.setTag(i);
            // The initial state is set before the listener is attached, so filling the row does
            // not fire onCheckedChanged.
            check.setChecked(myList.get(i).getChecked());

            carname.setText(myList.get(i).getName());
            // Picasso loads the icon from the car's icon value and shows applogo_large if loading
            // fails.
            Picasso.with(context).load(myList.get(i).getCarIcon()).error(R.drawable.applogo_large).into(image);

            check.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Writes through the fragment's list at the position captured for this row, so
                    // a toggle is remembered even after the row view is rebuilt.
                    arrayList_carType.get(i).setChecked(isChecked);
                }
            });

            return itemView;
        }
    }


}
