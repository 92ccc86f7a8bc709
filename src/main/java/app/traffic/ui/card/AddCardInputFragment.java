/*
 * Supplies the layout for a fragment hosted by AddCardInputGetActivity; both setup hooks are
 * empty, so the layout id it returns is the only behaviour it adds.
 */
package app.traffic.ui.card;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.card.activity.AddCardInputGetActivity;

import app.main.core.base.BaseFragment;

public class AddCardInputFragment extends BaseFragment<AddCardInputGetActivity> {

    /**
     * Builds the fragment without an arguments bundle, so no caller state travels with it.
     */
    public static final AddCardInputFragment newInstance() {
        AddCardInputFragment fragment = new AddCardInputFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addcard_input_get;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
