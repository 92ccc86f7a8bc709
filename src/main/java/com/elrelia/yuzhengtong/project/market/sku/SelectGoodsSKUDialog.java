/*
 * Builds the dialog for choosing a goods SKU. The Builder constructor loads the layout, sets the
 * height to two thirds of the screen height, and then initView binds the views, wires the close
 * and confirm buttons, hands mUiData to a CountChooseAdapter and shows the base cover and price.
 * showPriceAndSku updates the header for a given SKU model and records, from the title text,
 * whether the choice is complete. The confirm button checks that flag before it passes a count
 * string to the listener set through setOnItemClickListener.
 */
package com.elrelia.yuzhengtong.project.market.sku;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.market.sku.adapter.CountChooseAdapter;
import com.elrelia.yuzhengtong.project.market.sku.model.BaseSkuModel;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

import app.main.ImageLoader;
import app.main.core.util.ViewUtils;

/**
 * 选择商品sku dialog
 *
 */
public final class SelectGoodsSKUDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        public ImageView ivGoodsImg;
        public TextView tvUnit;
        public TextView tvPrice;
        public TextView tvStock;
        public TextView tvChooseTitle;
        public RecyclerView rvContent;
        public AppCompatButton btnConfirm;

        public CountChooseAdapter mAdapter;
        public UiData mUiData;
        public boolean isAllChoose;

        public Builder(FragmentActivity activity,UiData uiData) {
            super(activity);
            setContentView(R.layout.dialog_select_goods_sku);
            mUiData=uiData;
            /**
             * 设置窗口参数
             */
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = getSystemService(WindowManager.class);
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Integer arithmetic: a 1920-pixel-high screen gives a 1280-pixel dialog.
            setHeight(dm.heightPixels * 2 / 3);
            //绑定事件监听器
            initView();
        }
        private void initData() {
            mAdapter.add(mUiData);
            mAdapter.notifyDataSetChanged();
        }
        private void initView(){
            findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ivGoodsImg = (findViewById(R.id.ivGoodsImg));
            tvUnit = (findViewById(R.id.tvUnit));
            tvPrice =(findViewById(R.id.tvPrice));
            tvStock =(findViewById(R.id.tvStock));
            tvChooseTitle =(findViewById(R.id.tvChooseTitle));
            rvContent =(findViewById(R.id.rvContent));
            btnConfirm =(findViewById(R.id.btnConfirm));
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the adapter hides its count input, a complete choice always confirms a
                    // count of "1"; otherwise the adapter's own number is sent, which also
                    // requires its standard foot view to exist.
                    if (mAdapter.isHide()){
                        if (isAllChoose&&listener!=null&&mAdapter!=null){
                            // The dialog is dismissed before the listener runs. A confirm with no
                            // listener set only shows the hint toast.
                            dismiss();
                            listener.onClickOKPop("1");
                        }else{
                            ToastUtils.show("请先选择商品属性");
                        }
                    }else{
                        if (isAllChoose&&listener!=null&&mAdapter!=null&&mAdapter.getStandardFootView()!=null){
                            dismiss();
                            // The count is sent as text, so a chosen number 3 arrives as "3".
                            listener.onClickOKPop(mAdapter.getNumber()+"");
                        }else{
                            Toast.makeText(getContext(), "请选择商品属性！", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mAdapter = new CountChooseAdapter(getContext());
            // The hide flag is set before the adapter is attached and filled, so the first layout
            // already reflects it.
            mAdapter.setHide(mUiData.isHide());
            rvContent.setLayoutManager(layoutManager);
            rvContent.setAdapter(mAdapter);
            // Must come after mAdapter is created, because it adds mUiData to that adapter and
            // then notifies it.
            initData();
            setBaseInfoUI(mUiData.getBaseSkuModel());

        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener=listener;
        }
        /**
         * The receiver of the confirmed count. It stays null until setOnItemClickListener is
         * called.
         */
        public OnItemClickListener listener;


        /**
         * Show the price and the stock of the SKU.
         */
        public void showPriceAndSku(BaseSkuModel baseSkuModel, String str) {
            ImageLoader.getRequestManager(ivGoodsImg)
                    .load(baseSkuModel.getCover())
                    .into(ivGoodsImg);
            if (baseSkuModel.getPoints()==0){
                ViewUtils.setVisibility(tvUnit,View.VISIBLE);
                ViewUtils.setText(tvPrice,String.valueOf(baseSkuModel.getPrice()));
            }else{
                ViewUtils.setVisibility(tvUnit,View.GONE);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(baseSkuModel.getPoints());
                stringBuffer.append("积分");
                if (baseSkuModel.getPrice()!=0){
                    stringBuffer.append('+');
                    stringBuffer.append(baseSkuModel.getPrice());
                    stringBuffer.append("元");
                }
                ViewUtils.setText(tvPrice,stringBuffer.toString());
            }
            // Stock text appears only for a positive quantity; zero or less clears it.
            if (baseSkuModel.getQuantity()>0){
                ViewUtils.setText(tvStock,"库存"+baseSkuModel.getQuantity());
            }else{
                ViewUtils.setText(tvStock,"");
            }

            ViewUtils.setText(tvChooseTitle,str);
            mAdapter.setState(2);
            //判断是否全选。
            isAllChoose = str.contains("已选： ");

        }
        /**
         * Shows only the cover and price. Stock, the title and isAllChoose are left unchanged, so
         * confirming stays blocked until showPriceAndSku has been called with a complete title.
         */
        private void setBaseInfoUI(BaseSkuModel baseSkuModel) {
            ImageLoader.getRequestManager(ivGoodsImg)
                    .load(baseSkuModel.getCover())
                    .into(ivGoodsImg);
            if (baseSkuModel.getPoints()==0){
                ViewUtils.setVisibility(tvUnit,View.VISIBLE);
                ViewUtils.setText(tvPrice,String.valueOf(baseSkuModel.getPrice()));
            }else{
                ViewUtils.setVisibility(tvUnit,View.GONE);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(baseSkuModel.getPoints());
                stringBuffer.append("积分");
                if (baseSkuModel.getPrice()!=0){
                    stringBuffer.append('+');
                    stringBuffer.append(baseSkuModel.getPrice());
                    stringBuffer.append("元");
                }
                ViewUtils.setText(tvPrice,stringBuffer.toString());
            }
        }

    }
    /**
     * Receives the confirmed count as a string.
     */
    public interface OnItemClickListener {
        /**
         * 弹窗选择确定事件
         */
        void onClickOKPop(String countAndAttr);
    }
}
