// Stand-in for sithagi CountryCodePicker's CountryPickerListener: told which country was picked.
package com.sithagi.countrycodepicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode);
}
