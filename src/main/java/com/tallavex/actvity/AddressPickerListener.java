package com.tallavex.actvity;

import android.widget.Toast;
import com.tallavex_citv.tools.RegionPicker;
import region.City;
import region.District;
import region.Province;

import java.util.List;

class AddressPickerListener implements RegionPicker.RegionSelectListener {
    final NewAddressActivity activity;

    AddressPickerListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionSelected(String province, String city, String area) {
        activity.spareTextOne = province;
        activity.spareTextTwo = city;
        activity.spareTextThree = area;
        Toast.makeText(activity, province + "-" + city + "-" + area, Toast.LENGTH_LONG).show();
        activity.areaText.setText(activity.spareTextOne+" "+activity.spareTextTwo+" "+activity.spareTextThree);
    }

    @Override
    public void onRegionsLoaded(List<Province> provinceList) {
        for(int i = 0 ; i < provinceList.size(); i++){
            if(activity.spareTextOne.equals(provinceList.get(i).getName())){ //省
                activity.province = provinceList.get(i).getId();
                for(int j = 0 ; j < provinceList.get(i).getCities().size(); j++){
                    if(activity.spareTextTwo.equals(((City) provinceList.get(i).getCities().get(j)).getName())){
                        activity.city=((City) provinceList.get(i).getCities().get(j)).getId();
                        List<District> districts= ((City) provinceList.get(i).getCities().get(j)).getDistricts();
                        for(int k = 0 ; k < districts.size(); k++){
                            if(activity.spareTextThree.equals(districts.get(k).getName())){
                                activity.county=districts.get(k).getId();
                            }
                        }
                    }
                }
            }
        }
    }
}
