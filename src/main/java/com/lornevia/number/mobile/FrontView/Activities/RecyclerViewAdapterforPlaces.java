/*
 * Binds place rows to cards and gives them one of two behaviours, chosen by a mode flag. In mode
 * 0, used for a list of place types, tapping a card stores its type in Constants.type and asks the
 * hosting NearPlacesActivity to reload places. In mode 999, used for found places, each card's
 * button opens RouteFindingActivity with the current position and the place's coordinates. The
 * adapter passes its flag and context to each holder it creates, and the current position lives in
 * static fields set by the five-argument constructor.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornevia.number.mobile.R;

import java.util.List;

public class RecyclerViewAdapterforPlaces extends RecyclerView.Adapter<RecyclerViewAdapterforPlaces.PlaceTypeViewHolder> {

    public static class PlaceTypeViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView placeTypeName;
        ImageView play;
        TextView placeType;
        TextView placeLat;
        TextView placeLong;
        ImageView icon;
        final int flag;
        final Context context;
        PlaceTypeViewHolder(View itemView, int flag, Context context) {
            super(itemView);
            this.flag = flag;
            this.context = context;
            cv = itemView.findViewById(R.id.cv);
            placeTypeName = itemView.findViewById(R.id.place_name);
            play = itemView.findViewById(R.id.go);
            placeType = itemView.findViewById(R.id.place_type);
            placeLat = itemView.findViewById(R.id.place_lat);
            placeLong = itemView.findViewById(R.id.place_long);
            icon = itemView.findViewById(R.id.place_photo);

            // flag and context are those of the adapter that made this holder. A flag other than 0
            // or 999 leaves the button's visibility as the layout set it.
            if (flag == 0) {
                play.setVisibility(View.INVISIBLE);
            } else {
                if (flag == 999) {
                    play.setVisibility(View.VISIBLE);
                }
            }
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast, so an adapter in mode 0 must be built with a
                    // NearPlacesActivity.
                    if (flag == 0) {
                        Constants.type = placeType.getText().toString();
                        ((NearPlacesActivity) context).viewVisibility();
                        ((NearPlacesActivity) context).loadPlaces();
                    } else if (flag == 999) {
                    }
                }
            });
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag == 0) {

                    } else if (flag == 999) {
                        // The coordinates are read back from the row's text, which
                        // onBindViewHolder wrote by concatenating a double with an empty string. A
                        // value such as 51.5 therefore parses back to 51.5.
                        double lat= Double.parseDouble(placeLat.getText().toString());
                        double lng= Double.parseDouble(placeLong.getText().toString());
                        Intent route=new Intent(context, RouteFindingActivity.class);
                        // The bundle goes under the key "bundle", with clat and clong as the start
                        // point and lat and lng as the destination.
                        Bundle latLng=new Bundle();
                        latLng.putDouble("clat", clat);
                        latLng.putDouble("clong", clong);
                        latLng.putDouble("lat",lat);
                        latLng.putDouble("lng",lng);
                        route.putExtra("bundle",latLng);
                        context.startActivity(route);
                        Toast.makeText(context, placeTypeName.getText().toString() + " lat/lng: " + lat + "," + lng, Toast.LENGTH_SHORT).show();

                    }
                }

            });
        }
    }
    List<PlaceData> place_types;
    private int flag=0;
    /**
     * clat and clong are static because the static holder class cannot reach instance fields. They
     * are shared by every adapter instance.
     */
    static double clat;
    static double clong;
    Context context;
    ViewGroup parent;

    @Override
    public PlaceTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_palce_, viewGroup, false);
        // flag is set only in the constructors, so every holder made by one adapter shares that
        // adapter's mode.
        PlaceTypeViewHolder pvh = new PlaceTypeViewHolder(v, flag, context);

        this.parent=viewGroup;
        return pvh;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(PlaceTypeViewHolder placeTypeViewHolder, int i) {
        placeTypeViewHolder.placeTypeName.setText(place_types.get(i).name);
        placeTypeViewHolder.placeType.setText(place_types.get(i).type);
        // iconID must be a drawable resource id, because setImageResource looks it up as one.
        placeTypeViewHolder.icon.setImageResource(place_types.get(i).iconID);
        placeTypeViewHolder.placeLat.setText(""+place_types.get(i).latitude);
        placeTypeViewHolder.placeLong.setText(""+place_types.get(i).longitude);
    }

    @Override
    public int getItemCount() {
        return place_types.size();
    }
    RecyclerViewAdapterforPlaces(List<PlaceData> place_types, Context context,int mode,double lat,double lng){
        this.place_types = place_types;
        this.context = context;
        this.flag=mode;
        // These lines write the static fields, so the most recent adapter built with this
        // constructor sets the start point for every adapter's route buttons.
        this.clat=lat;
        this.clong=lng;
    }
    /**
     * Sets mode 0 and leaves clat and clong as an earlier adapter set them, or at 0.0 if none has
     * set them yet.
     */
    RecyclerViewAdapterforPlaces(List<PlaceData> place_types, Context context){
        this.place_types = place_types;
        this.context = context;
        this.flag=0;
    }
}
