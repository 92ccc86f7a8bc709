/*
 * On click, shows the fragment's dialog and then asks EbikeServiceFragment to reload its outlets
 * with true, using the fragment reference fixed at construction.
 */
package app.traffic.ui.ebike;

import android.view.View;

import com.elrelia.yuzhengtong.project.traffic.project.EbikeServiceFragment;

public class EbikeServiceClickListener implements View.OnClickListener {

    public final EbikeServiceFragment fragment;

    public EbikeServiceClickListener(EbikeServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDialog();
        EbikeServiceFragment.reloadOutlets(fragment, true);
    }
}
