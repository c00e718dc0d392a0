/*
 * Binds a RecyclerView of car types using the car_type_adapter layout. Each row gets its DataModel
 * name and an icon loaded by Picasso, and the bundled app logo appears if that load fails. The
 * position given to the constructor is kept in clicked_posi. That row's name is drawn in white,
 * and every other row uses the car_text colour.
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

public class CarType_Adapter extends RecyclerView.Adapter<CarType_Adapter.MyViewHolder> {
    ArrayList<DataModel> list_car;
    Context context;
    /**
     * Position to highlight, set only by the constructor in this class. A value outside 0 to size
     * minus one, such as -1, leaves every row in car_text.
     */
    int clicked_posi;

    public CarType_Adapter(Context context, ArrayList<DataModel> list_car, int i) {
        this.list_car = list_car;
        this.context = context;
        this.clicked_posi = i;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // without adding the row, which RecyclerView does itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_type_adapter,parent, false);
        return new MyViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DataModel data_model=list_car.get(position);
        holder.txt_carName.setText(data_model.getName());

        // The error drawable replaces the icon only when the load fails.
        Picasso.with(context).load(data_model.getCarIcon()).error(R.drawable.applogo_large).into(holder.img_car);
        // The row at clicked_posi is white; a recycled row gets the layout's colour back.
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
     * Finds the row's views once, when the row is created, so binding only sets the text, colour
     * and image.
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
