/*
 * Builds a bottom-anchored dialog with three linked NumberPicker wheels for province, city and
 * district, fed from RegionData. The constructor fills the province wheel and then cascades
 * through showCities and showDistricts, so the city and district lists always belong to the
 * current upper selections. A change on the province or city wheel reruns that cascade from the
 * changed level. setProvince must come before setCity, because setCity searches the cities of the
 * province already selected.
 */
package base.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import com.elrelia.yuzhengtong.R;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

import java.util.List;

/**
 *    desc   : 省市区选择对话框 (three wheels over {@link RegionData}). Confirm dismisses and reports
 *             the selection; cancel is passed to the listener, which closes the dialog
 *             (see {@link RegionDialogHelper#cancel}).
 */
public final class RegionPickerDialog {

    public interface OnRegionSelectedListener {
        /**
         * Province and city are the names on the wheels; district is an empty string when the
         * selected city has no districts.
         */
        void onRegionSelected(BaseDialog dialog, String province, String city, String district);

        void onCancel(BaseDialog dialog);
    }

    public static class Builder extends BaseDialog.Builder<Builder>
            implements NumberPicker.OnValueChangeListener {

        private final NumberPicker provinceView;
        private final NumberPicker cityView;
        private final NumberPicker districtView;

        /**
         * Lists currently on each wheel; a wheel's value is an index into its list, so fill always
         * swaps the list and the wheel range together.
         */
        private List<String> provinces;
        private List<String> cities;
        private List<String> districts;

        private OnRegionSelectedListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_region_picker);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(AnimAction.BOTTOM);

            provinceView = findViewById(R.id.dlgRegionProvince);
            cityView = findViewById(R.id.dlgRegionCity);
            districtView = findViewById(R.id.dlgRegionDistrict);
            // Only the province and city wheels are watched, since moving the district wheel
            // changes no other wheel.
            provinceView.setOnValueChangedListener(this);
            cityView.setOnValueChangedListener(this);

            provinces = RegionData.provinces();
            fill(provinceView, provinces, 0);
            // Selects the first city of the first province and, through showDistricts, that city's
            // first district.
            showCities(0);

            setOnClickListener(R.id.dlgRegionCancel, R.id.dlgRegionConfirm);
        }

        /** Opens at this province if it is in the list (null or unknown keeps the first). */
        public Builder setProvince(String province) {
            // indexOf gives -1 for a name not in the list, which leaves every wheel as it was.
            int index = provinces.indexOf(province);
            if (index >= 0) {
                provinceView.setValue(index);
                // NumberPicker.setValue does not call the value-change listener, so the city and
                // district cascade is run by hand here.
                showCities(0);
            }
            return this;
        }

        /** Opens at this city of the current province if it is in the list. */
        public Builder setCity(String city) {
            // Searches only the cities of the province selected at this moment.
            int index = cities.indexOf(city);
            if (index >= 0) {
                cityView.setValue(index);
                showDistricts();
            }
            return this;
        }

        public Builder setListener(OnRegionSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Reloads the cities for the selected province, selects cityIndex and then refills the
         * districts; every caller here passes 0.
         */
        private void showCities(int cityIndex) {
            cities = RegionData.cities(provinces.get(provinceView.getValue()));
            fill(cityView, cities, cityIndex);
            showDistricts();
        }

        private void showDistricts() {
            // Reads the city name by the city wheel's value, so the current city list needs at
            // least one entry.
            districts = RegionData.districts(provinces.get(provinceView.getValue()), cities.get(cityView.getValue()));
            fill(districtView, districts, 0);
        }

        /**
         * Points a wheel at a new list: for 3 values the range becomes 0..2, and for an empty list
         * max(0, -1) gives 0 with one blank entry so the wheel still has something to show.
         */
        private static void fill(NumberPicker picker, List<String> values, int selected) {
            // Displayed values are cleared first: a shorter array than the current range throws.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(Math.max(0, values.size() - 1));
            picker.setDisplayedValues(values.isEmpty() ? new String[]{""} : values.toArray(new String[0]));
            picker.setValue(selected);
            // Wrapping is turned off so the first and last entries are the ends of the wheel.
            picker.setWrapSelectorWheel(false);
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Wheels are told apart by identity, since all of them share this listener.
            if (picker == provinceView) {
                showCities(0);
            } else if (picker == cityView) {
                showDistricts();
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.dlgRegionConfirm) {
                // Dismisses before calling the listener, so the listener receives a dialog that is
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onRegionSelected(getDialog(), provinces.get(provinceView.getValue()),
                            cities.get(cityView.getValue()),
                            districts.isEmpty() ? "" : districts.get(districtView.getValue()));
                }
            } else if (view.getId() == R.id.dlgRegionCancel) {
                // With a listener set, closing the dialog is left to it; with none, the dialog
                // closes itself.
                if (listener != null) {
                    listener.onCancel(getDialog());
                } else {
                    dismiss();
                }
            }
        }
    }
}
