/*
 * Grid of home modules opened from HomeFragment's more tile; it has no setup of its own and only
 * routes tile clicks. The community tile does not open a screen: it posts a NearbyEvent on the
 * default EventBus and then goes back. Other tiles start their screens with this activity as
 * context, and the traffic tile needs a signed-in user.
 */
package com.elrelia.yuzhengtong.project;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.ebike.EbikeHomeActivity;
import com.elrelia.yuzhengtong.project.eventbus.NearbyEvent;
import com.elrelia.yuzhengtong.project.express.ExpressQueryActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.JDActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PDDActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.taobao.TaoBaoActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;

import app.traffic.ui.user.UserStore;
import org.greenrobot.eventbus.EventBus;

public class HomeMoreActivity extends MyActivity {
    @Override
    public int getLayoutId() {
        return R.layout.home_activity_more;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    public static final void start(Context context) {
        // HomeFragment calls this with its attached activity.
        context.startActivity(new Intent(context, HomeMoreActivity.class));
    }

    @OnClick({R.id.mv_community, R.id.mv_express, R.id.mv_traffic, R.id.mv_taobao,
            R.id.mv_jingdong, R.id.mv_pinduoduo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mv_community:
                // The event goes out first, then the activity goes back, so the user returns to
                // the previous screen while the event's subscriber handles the switch.
                EventBus.getDefault().post(new NearbyEvent());
                onBackPressed();
                break;
            case R.id.mv_express:
                ExpressQueryActivity.start(this);
                break;
            case R.id.mv_traffic:
                // A signed-in user goes to EbikeHomeActivity here, while the home tile opens
                // TrafficHomeActivity; without sign-in, both open LoginActivity.
                if (UserStore.isLoggedIn()) {
                    startActivity(EbikeHomeActivity.class);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.mv_taobao:
                TaoBaoActivity.start(this);
                break;
            case R.id.mv_jingdong:
                JDActivity.start(this);
                break;
            case R.id.mv_pinduoduo:
                PDDActivity.start(this);
                break;
        }
    }
}
