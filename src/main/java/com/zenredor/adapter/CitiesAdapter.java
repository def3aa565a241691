/*
 * Supplies city names to a spinner from a CityDTO, using the given layout for the closed spinner
 * and a fixed dark layout for the drop-down list. The base ArrayAdapter is built with no items, so
 * getCount and getItem read the DTO's city list instead. Both kinds of view come from
 * createViewFromResource.
 */
package com.zenredor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenredor.R;
import com.zenredor.model.dto.CityDTO;
import com.zenredor.model.dto.CityDTO.CityModel;

import java.util.List;

public class CitiesAdapter extends ArrayAdapter {

    private Context mContext;
    private int mResource;
    private List<CityModel> mList;

    public CitiesAdapter(@NonNull Context context, int resource, CityDTO dto) {
        super(context, resource);
        mContext = context;
        mResource = resource;
        mList = dto.cities;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        CityModel model = (CityModel) getItem(position);
        // A null entry at this position yields id 1.
        return model != null ? model.id : 1;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createViewFromResource(position, parent, R.layout.item_spinner_dark);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createViewFromResource(position, parent, mResource);
    }

    private View createViewFromResource(int position, ViewGroup parent, int resource) {
        // A fresh TextView is inflated on every call and convertView is never reused; the layout's
        // root must be a TextView or this cast fails. A null entry shows empty text.
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(resource, parent, false);
        CityModel model = (CityModel) getItem(position);
        textView.setText(model != null ? model.name : "");
        return textView;
    }
}
