package com.elrelia.yuzhengtong.project.market.sku;

import com.elrelia.yuzhengtong.project.market.sku.adapter.SkuAdapter;
import com.elrelia.yuzhengtong.project.market.sku.model.AttributeBean;
import com.elrelia.yuzhengtong.project.market.sku.model.BaseSkuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Selection state of the SKU dialog of one goods: one {@link SkuAdapter} per attribute (in
 * attribute order, matching attrNameList), the selected values, the stock of every value
 * combination ({@link SkuUtil#skuCollection(Map)}), the goods' base model, the SKU currently fully
 * selected and the dialog builder.
 */
public class UiData {

    public List<SkuAdapter> adapters = new ArrayList<>();
    public List<AttributeBean.AttrValueBean> selectedEntities = new ArrayList<>();
    public List<String> attrNameList = new ArrayList<>();
    public Map<String, BaseSkuModel> result = new HashMap<>();
    public BaseSkuModel baseSkuModel;
    /** The SKU of the full selection, null while not every attribute has a value. */
    public BaseSkuModel currentskumodel;
    public SelectGoodsSKUDialog.Builder mBottomSheetDialog;
    /** true: no quantity row, the count is always 1. */
    public boolean hide;

    public List<SkuAdapter> getAdapters() {
        return adapters;
    }

    public void setAdapters(List<SkuAdapter> adapters) {
        this.adapters = adapters;
    }

    public List<AttributeBean.AttrValueBean> getSelectedEntities() {
        return selectedEntities;
    }

    public void setSelectedEntities(List<AttributeBean.AttrValueBean> selectedEntities) {
        this.selectedEntities = selectedEntities;
    }

    public List<String> getAttrNameList() {
        return attrNameList;
    }

    public void setAttrNameList(List<String> attrNameList) {
        this.attrNameList = attrNameList;
    }

    public Map<String, BaseSkuModel> getResult() {
        return result;
    }

    public void setResult(Map<String, BaseSkuModel> result) {
        this.result = result;
    }

    public BaseSkuModel getBaseSkuModel() {
        return baseSkuModel;
    }

    public void setBaseSkuModel(BaseSkuModel baseSkuModel) {
        this.baseSkuModel = baseSkuModel;
    }

    public BaseSkuModel getCurrentskumodel() {
        return currentskumodel;
    }

    public void setCurrentskumodel(BaseSkuModel currentskumodel) {
        this.currentskumodel = currentskumodel;
    }

    public SelectGoodsSKUDialog.Builder getmBottomSheetDialog() {
        return mBottomSheetDialog;
    }

    public void setmBottomSheetDialog(SelectGoodsSKUDialog.Builder mBottomSheetDialog) {
        this.mBottomSheetDialog = mBottomSheetDialog;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
