package com.zenredor.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.zenredor.R;
import com.zenredor.adapter.CitiesAdapter;
import com.zenredor.model.dto.CityDTO;
import com.zenredor.model.dto.CountryDTO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Loads the country and city lists from raw JSON resources off the main thread and hands both to
 * the listener.
 */
public class CountryUtils {

    private Context mContext;
    private ICountryListener mCountryListener;
    private CountryDTO mCountryDTO;
    private CityDTO mCityDTO;


    /**
     * Context is kept for the whole load to open the raw resources; the listener receives the
     * result on the main thread.
     */
    public CountryUtils(Context context, ICountryListener iCountryListener) {
        this.mContext = context;
        this.mCountryListener = iCountryListener;
    }


    /**
     * Method to load all data
     * Loads the countries first, then the cities, and notifies the listener when both are ready
     */
    public void loadAllDataCountries() {
        // Countries load first and only a successful country load starts the city load, so the
        // listener is called once at most, and never if either parse fails.
        loadCountries();
    }


    /**
     * Method to load countries
     */
    private void loadCountries() {
        new LoadCountries().execute();
    }

    /**
     * Method to load cities
     */
    private void loadCities() {
        new LoadCities().execute();
    }


    /**
     * Method to filter cities by country ID
     */
    public CityDTO getCitiesByCountryID(int id, CityDTO data) {
        // Returns a new CityDTO holding only the matching cities in their original order; an
        // unknown id gives an empty list.
        CityDTO cityDTO = new CityDTO();
        ArrayList<CityDTO.CityModel> cities = new ArrayList<>();
        for (CityDTO.CityModel cityModel : data.cities) {
            if (id == cityModel.country_id) {
                cities.add(cityModel);
            }
        }
        cityDTO.cities = cities;
        return cityDTO;
    }


    /**
     * Method to list the chosen country's cities
     * Each country chosen in the country spinner fills the city spinner with its own cities; the
     * first call, for the country already shown, keeps the city list and its selection.
     */
    public void listCitiesOfChosenCountry(Spinner country, final Spinner city, final int resource, final CityDTO data) {
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityDTO.CityModel shown = (CityDTO.CityModel) city.getSelectedItem();
                if (shown == null || shown.country_id != id) {
                    city.setAdapter(new CitiesAdapter(mContext, resource, getCitiesByCountryID((int) id, data)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Method to select the country with the given id in the country spinner
     */
    public void selectCountry(Spinner country, int countryId) {
        for (int i = 0; i < country.getCount(); i++) {
            if (country.getItemIdAtPosition(i) == countryId) {
                country.setSelection(i);
            }
        }
    }


    /**
     * Method to check position of city; returns the list size if not found
     */
    public int getCityPosition(CityDTO list, int selectedId) {
        // Position is the index in list.cities, so three cities and no match give 3, a value one
        // past the last valid index.
        int position = 0;
        for (CityDTO.CityModel item :
                list.cities) {
            if (item.id == selectedId) {
                return position;
            }
            position++;
        }

        return position;
    }


    /**
     * Class to load countries
     */
    private class LoadCountries extends AsyncTask<Void, Void, Boolean> {

        private CountryDTO countryDTO;

        @Override
        protected Boolean doInBackground(Void... strings) {
            // The stream is closed whether the parse succeeds or fails.
            try (InputStream is = mContext.getResources().openRawResource(R.raw.countries)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                Gson gson = new Gson();

                // Any read or parse exception is swallowed and reported only as false, which
                // silently stops the chain.
                countryDTO = gson.fromJson(reader, CountryDTO.class);

                return true;
            } catch (Exception e) {

            }
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                // Stored only after success, so mCountryDTO is set before loadCities runs.
                mCountryDTO = countryDTO;
                loadCities();
            }
        }
    }


    /**
     * Class to load cities
     */
    private class LoadCities extends AsyncTask<Void, Void, Boolean> {

        private CityDTO cityDTO;

        @Override
        protected Boolean doInBackground(Void... strings) {
            // The stream is closed whether the parse succeeds or fails.
            try (InputStream is = mContext.getResources().openRawResource(R.raw.cities)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                Gson gson = new Gson();

                cityDTO = gson.fromJson(reader, CityDTO.class);
                return true;
            } catch (Exception e) {

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                mCityDTO = cityDTO;
                // Both DTOs are passed together here, once both loads have succeeded.
                mCountryListener.onAllDataCountryReady(mCountryDTO, mCityDTO);
            }
        }
    }


    public interface ICountryListener {
        void onAllDataCountryReady(CountryDTO countryDTO, CityDTO cityDTO);
    }

}
