/*
 * On click, calls HomeServiceListActivity's static loadServices with the held activity and true.
 * Unlike the e-bike and coupon listeners, it shows no dialog first.
 */
package app.traffic.ui.homeservice;

import android.view.View;

import com.elrelia.yuzhengtong.project.homeservice.HomeServiceListActivity;

/**
 * 家政服务列表按钮点击事件
 */
public class HomeServiceListClickListener implements View.OnClickListener {

    public final HomeServiceListActivity activity;

    public HomeServiceListClickListener(HomeServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HomeServiceListActivity.loadServices(activity, true);
    }

}
