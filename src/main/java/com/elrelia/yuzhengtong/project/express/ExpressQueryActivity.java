/*
 * Looks up parcel tracking for a number the user types and a company chosen from a picker dialog.
 * companyIndex is the selection shared by the picker, the logo display and the query. The query
 * posts the company code and tracking number. A reply with track entries fills the result list,
 * while an empty reply or a request error shows the failure layout.
 */
package com.elrelia.yuzhengtong.project.express;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.ExpressQueryTrackResultEntity;
import com.elrelia.yuzhengtong.project.adapter.ExpressQueryResultAdapter;
import com.hjq.base.BaseDialog;

import app.dialog.CompanyPickerDialog;
import app.traffic.ui.express.ExpressCompanies;
import app.main.core.util.ViewUtils;

import app.rx.life.LifecycleBinder;

import net.HttpRequest;

/**
 *    查询Activity
 */
public class ExpressQueryActivity extends MyActivity {

    @BindView(R.id.tv_query)
    public TextView tvQuery;
    @BindView(R.id.iv_express_company_logo)
    public ImageView ivExpressCompanyLogo;
    @BindView(R.id.et_express_number)
    public EditText etExpressNumber;
    @BindView(R.id.ll_select_express_company)
    public LinearLayout llSelectExpressCompany;
    @BindView(R.id.iv_result_flag)
    public ImageView ivResultFlag;
    @BindView(R.id.tv_result_flag)
    public TextView tvResultFlag;
    @BindView(R.id.tv_result_tips)
    public TextView tvResultTips;
    @BindView(R.id.ll_result_container)
    public LinearLayout llResultContainer;
    @BindView(R.id.rv_result)
    public RecyclerView rvResult;

    /**
     * Launches the screen with no extras, so it always opens with the default company and an empty
     * number.
     */
    public static final void start(Context context) {
        context.startActivity(new Intent(context, ExpressQueryActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_query_activity;
    }

    /**
     * Hides the result box, shows the logo for the default index 0 and attaches the track-list
     * adapter.
     */
    @Override
    public void initView() {
        // 默认隐藏查询结果框
        llResultContainer.setVisibility(View.GONE);
        // 显示设置物流公司Logo
        showCompanyLogo();
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter = new ExpressQueryResultAdapter());
    }

    @Override
    public void initData() {

    }

    /**
     * The picker dialog is built on first use and reused. companyIndex indexes ExpressCompanies
     * and starts at its first entry.
     */
    public BaseDialog dialog;
    public int companyIndex = 0;

    @OnClick({R.id.tv_query, R.id.ll_select_express_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_query:
                queryExpress();
                break;
            case R.id.ll_select_express_company:
                showCompanySelector();
                break;
            default:
                break;
        }
    }

    /**
     * The first call builds the dialog with the current index preselected. Later calls only
     * re-show the same dialog, so the preselection is set once, when it is built.
     */
    private void showCompanySelector() {
        if (dialog == null) {
            dialog = new CompanyPickerDialog.CompanyPickerBuilder(this)
                    .selectCompany(companyIndex)
                    .setListener(new CompanyPickerDialog.OnCompanySelectListener() {
                        @Override
                        public void onSelect(int index) {
                            // Each pick updates the shared index and refreshes the logo, so the
                            // next query uses the new company.
                            companyIndex = index;
                            showCompanyLogo();
                        }
                    })
                    .show();
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void queryExpress() {
        String number = ViewUtils.getText(etExpressNumber);
        // An empty number stops the query with a hint toast before any request or dialog.
        if (TextUtils.isEmpty(number)) {
            toast(R.string.query_express_hint);
            return;
        }

        // 获取当前选择的物流公司
        ExpressCompanies.ExpressCompany currentCompany = ExpressCompanies.getCompany(companyIndex);
        // An index with no matching company ends the query silently.
        if (currentCompany == null) {
            return;
        }
        showDialog();
        HttpRequest.post("/api/express/query")
                .setFlag(false)
                .set("companyCode", currentCompany.getCode())
                .set("trackNumber", number)
                .setFlag(false)
                .asClass(ExpressQueryTrackResultEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(entity -> {
                    // Both the success and error paths hide the progress dialog after updating the
                    // result views.
                    showTrackResult(entity);
                    hideDialog();
                }, throwable -> {
                    showQueryFailed();
                    hideDialog();
                });
    }

    /**
     * Failure layout: the container, the failure text in the failure colour, the failure icon and
     * the tip are shown, and the track list is hidden.
     */
    private void showQueryFailed() {
        ViewUtils.setVisibility(llResultContainer, View.VISIBLE);

        ViewUtils.setVisibility(tvResultFlag, View.VISIBLE);
        ViewUtils.setText(tvResultFlag, this.getString(R.string.query_failed));
        ViewUtils.setTextColor(tvResultFlag, this.getResources().getColor(R.color.colorFailed));

        ViewUtils.setVisibility(ivResultFlag, View.VISIBLE);
        ViewUtils.setImageResource(ivResultFlag, R.drawable.query_express_ic_failed_flag);

        ViewUtils.setVisibility(tvResultTips, View.VISIBLE);
        ViewUtils.setVisibility(rvResult, View.GONE);
    }

    private void showTrackResult(ExpressQueryTrackResultEntity entity) {
        // A null or empty track list counts as a failed query and gets the same layout as a
        // request error.
        if (entity.getTrackList() != null && entity.getTrackList().size() != 0) {
            // 显示结果框
            ViewUtils.setVisibility(llResultContainer, View.VISIBLE);
            // 显示结果标识文字
            ViewUtils.setVisibility(tvResultFlag, View.VISIBLE);
            ViewUtils.setText(tvResultFlag, this.getString(R.string.query_success));
            ViewUtils.setTextColor(tvResultFlag, this.getResources().getColor(R.color.colorSuccess));
            // 显示结果标识图标
            ViewUtils.setVisibility(ivResultFlag, View.VISIBLE);
            ViewUtils.setImageResource(ivResultFlag, R.drawable.query_express_ic_success_flag);
            // 隐藏错误提示
            ViewUtils.setVisibility(tvResultTips, View.GONE);
            // 显示物流列表
            ViewUtils.setVisibility(rvResult, View.VISIBLE);
            // New track entries replace the adapter's data rather than adding to it.
            if (resultAdapter != null) {
                // 设置物流列表数据
                resultAdapter.setNewInstance(entity.getTrackList());
            }
        } else {
            showQueryFailed();
        }
    }

    private void showCompanyLogo() {
        // 获取当前选择的物流公司
        ExpressCompanies.ExpressCompany currentCompany = ExpressCompanies.getCompany(companyIndex);
        // If the index has no company, the logo keeps its previous image.
        if (currentCompany != null) {
            ivExpressCompanyLogo.setImageResource(currentCompany.getIconRes());
        }
    }

    /**
     * Created in initView; showTrackResult fills it with each successful result.
     */
    public ExpressQueryResultAdapter resultAdapter;
}
