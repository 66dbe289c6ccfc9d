// Stand-in for sithagi CountryCodePicker's CountryPicker (the fork taking a country list): a country dialog.
package com.sithagi.countrycodepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the countries named in the comma-separated ISO code list given to newInstance (all of
 * Locale.getISOCountries when it is empty), by English name; a tap tells the listener the name,
 * the upper-case code and the dial code ("" where this stand-in knows none). A row shows the
 * app's drawable flag_<code> when the app has one.
 */
public class CountryPicker extends DialogFragment {
    private static final Map<String, String> DIAL_CODES = new HashMap<String, String>();

    static {
        // Only these ten countries get a dial code and every other one gets "" in this stub, while
        // the library's own country data carries a dial code for each country it lists.
        String[] pairs = {"US", "+1", "CA", "+1", "FR", "+33", "DE", "+49", "CH", "+41", "IT", "+39",
                "HK", "+852", "JP", "+81", "GB", "+44", "IN", "+91"};
        for (int i = 0; i < pairs.length; i += 2) {
            DIAL_CODES.put(pairs[i], pairs[i + 1]);
        }
    }

    private List<Country> allCountriesList;
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle, String countryList) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", dialogTitle);
        bundle.putString("countryList", countryList);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    /** Loads (once) and returns the countries of the list, sorted by name. */
    public List<Country> getAllCountries(Context context) {
        if (allCountriesList == null) {
            String countryList = getArguments() != null ? getArguments().getString("countryList") : null;
            List<String> codes = countryList == null || countryList.trim().isEmpty()
                    ? Arrays.asList(Locale.getISOCountries())
                    : Arrays.asList(countryList.toUpperCase(Locale.ENGLISH).split("\\s*,\\s*"));
            allCountriesList = new ArrayList<Country>();
            for (String code : codes) {
                String name = new Locale("", code.trim()).getDisplayCountry(Locale.ENGLISH);
                String dialCode = DIAL_CODES.get(code.trim());
                allCountriesList.add(new Country(code.trim(), name, dialCode != null ? dialCode : ""));
            }
            Collections.sort(allCountriesList, new Comparator<Country>() {
                @Override
                public int compare(Country lhs, Country rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
        }
        return allCountriesList;
    }

    /** The English name of the country with this ISO code (any case). */
    public String getCountryName(String code) {
        if (allCountriesList != null) {
            for (Country country : allCountriesList) {
                if (country.getCode().equalsIgnoreCase(code)) {
                    return country.getName();
                }
            }
        }
        return new Locale("", code).getDisplayCountry(Locale.ENGLISH);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Country> countries = getAllCountries(getActivity());
        final Context context = getActivity();
        ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(context, android.R.layout.simple_list_item_1, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Country country = getItem(position);
                row.setText(country.getName());
                int flag = context.getResources().getIdentifier("flag_" + country.getCode().toLowerCase(Locale.ENGLISH),
                        "drawable", context.getPackageName());
                row.setCompoundDrawablesWithIntrinsicBounds(flag, 0, 0, 0);
                row.setCompoundDrawablePadding(row.getPaddingLeft() / 2);
                return row;
            }
        };
        // A plain list with no search field, unlike the library's picker, which filters the
        // countries as the user types.
        return new AlertDialog.Builder(context)
                .setTitle(getArguments() != null ? getArguments().getString("dialogTitle") : null)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Country country = countries.get(which);
                        if (listener != null) {
                            listener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode());
                        }
                    }
                })
                .create();
    }
}
