/*
 * Lets the user choose the project's country and city from two spinners, using the shared
 * ProjectDTO from CreateProjectActivity for both the starting choice and the result. onCreateView
 * starts CountryUtils loading, and the spinners are filled only when CountryUtils calls back
 * onAllDataCountryReady. save later copies the selected ids and names into the DTO.
 */
package com.zenredor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.activity.user.CreateProjectActivity;
import com.zenredor.adapter.CitiesAdapter;
import com.zenredor.adapter.CountriesAdapter;
import com.zenredor.model.dto.CityDTO;
import com.zenredor.model.dto.CountryDTO;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.utils.CountryUtils;

public class QuestionLocationFragment extends Fragment implements CountryUtils.ICountryListener {

    private Context mContext;
    private CountryUtils mCountryUtils;

    @BindView(R.id.sp_country)
    Spinner mSpCountry;
    @BindView(R.id.sp_city)
    Spinner mSpCity;

    private ProjectDTO mProjectDTO;

    public static QuestionLocationFragment newInstance() {
        return new QuestionLocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs a CreateProjectActivity host; mContext comes from onAttach, which runs
        // first.
        mProjectDTO = ((CreateProjectActivity) mContext).getProjectDTO();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_location, container, false);

        ButterKnife.bind(this, view);

        // The spinners stay without adapters until the callback below arrives.
        mCountryUtils = new CountryUtils(mContext, this);
        mCountryUtils.loadAllDataCountries();

        return view;
    }

    @Override
    public void onAllDataCountryReady(CountryDTO countryDto, CityDTO cityDto) {
        // A zero id means not chosen yet: the country id falls back to 1 and the city position to
        // 83. For a new project both ids are 0, so the cities of country 1 are listed and position
        // 83 is selected.
        int countryID = mProjectDTO.countryId != 0 ? mProjectDTO.countryId : 1;
        CityDTO cities = mCountryUtils.getCitiesByCountryID(countryID, cityDto);
        int cityPosition = mProjectDTO.cityId == 0 ? 83 : mCountryUtils.getCityPosition(cities, mProjectDTO.cityId);

        CountriesAdapter countriesAdapter = new CountriesAdapter(mContext, R.layout.item_spinner_dark, countryDto);
        mSpCountry.setAdapter(countriesAdapter);
        mCountryUtils.selectCountry(mSpCountry, countryID);
        mCountryUtils.listCitiesOfChosenCountry(mSpCountry, mSpCity, R.layout.item_spinner_dark, cityDto);

        // The city list is filtered to countryID, so a saved city is looked up among its own
        // country's cities.
        CitiesAdapter citiesAdapter = new CitiesAdapter(mContext, R.layout.item_spinner_dark, cities);
        mSpCity.setAdapter(citiesAdapter);

        // This guard keeps setSelection in range. With 50 cities and position 83 the spinner stays
        // on its first entry.
        if (!citiesAdapter.isEmpty() && citiesAdapter.getCount() > cityPosition) {
            mSpCity.setSelection(cityPosition);
        }
    }

    /**
     * Always returns true. It needs both spinners to have a selected item, because getSelectedItem
     * returns null on an empty spinner and the name lookups would then throw.
     */
    public boolean save() {
        // The ids stored are the adapters' item ids for the selected rows, narrowed from long to
        // int.
        int countryId = (int) mSpCountry.getSelectedItemId();
        int cityId = (int) mSpCity.getSelectedItemId();

        mProjectDTO.countryId = countryId;
        mProjectDTO.cityId = cityId;

        mProjectDTO.countryName = ((CountryDTO.CountryModel) mSpCountry.getSelectedItem()).name;
        mProjectDTO.cityName = ((CityDTO.CityModel) mSpCity.getSelectedItem()).name;

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

}
