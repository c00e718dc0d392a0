/*
 * Binds a RecyclerView of car types with the smaller car_type_adaptersmall layout. Each row shows
 * its DataModel name and a Picasso-loaded icon, with the app logo as the fallback when loading
 * fails. The constructor's third argument becomes clicked_posi. The row at that position gets
 * white text, and every other row gets the car_text colour.
 */
package com.obvora.koopecabs.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvora.koopecabs.Model.DataModel;
import com.obvora.koopecabs.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CarType_Adaptersmall extends RecyclerView.Adapter<CarType_Adaptersmall.MyViewHolder> {
    ArrayList<DataModel> list_car;
    Context context;
    /**
     * Position drawn in white, assigned only in the constructor in this class. A value that
     * matches no position, such as -1, highlights nothing.
     */
    int clicked_posi;

    public CarType_Adaptersmall(Context context, ArrayList<DataModel> list_car, int i) {
        this.list_car = list_car;
        this.context = context;
        this.clicked_posi = i;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row its layout params
        // while leaving the attaching to RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_type_adaptersmall,parent, false);
        return new MyViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DataModel data_model=list_car.get(position);
        holder.txt_carName.setText(data_model.getName());

        // If the icon cannot be loaded, Picasso puts the app logo into img_car instead.
        Picasso.with(context).load(data_model.getCarIcon()).error(R.drawable.applogo_large).into(holder.img_car);
        // The row matching clicked_posi is white; a recycled row gets the layout's colour back.
        if(position==clicked_posi){
            holder.txt_carName.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.txt_carName.setTextColor(context.getResources().getColor(R.color.car_text));
        }
    }

    @Override
    public int getItemCount() {
        return list_car.size();
    }

    /**
     * The three view lookups happen once per created row and are reused on every later bind of
     * that row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_carName;
        ImageView img_car;
        LinearLayout linear_bg;
        public MyViewHolder(View itemView) {
            super(itemView);
            txt_carName=(TextView)itemView.findViewById(R.id.txt_carName);
            img_car=(ImageView)itemView.findViewById(R.id.img_car);
            linear_bg=(LinearLayout)itemView.findViewById(R.id.linear_bg);
        }
    }
}
