/*
 * On click, calls showDialog on the held home fragment and then the static refreshCategories on
 * that same fragment; the dialog call always comes first.
 */
package app.traffic.ui.ebike;

import android.view.View;

import com.elrelia.yuzhengtong.project.traffic.project.EbikeServiceHomeFragment;

public class EbikeServiceHomeClickListener implements View.OnClickListener {

    public final EbikeServiceHomeFragment fragment;

    public EbikeServiceHomeClickListener(EbikeServiceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDialog();
        EbikeServiceHomeFragment.refreshCategories(fragment);
    }
}
