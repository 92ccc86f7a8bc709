package com.elrelia.yuzhengtong.project.market.sku;

import com.elrelia.yuzhengtong.project.market.sku.adapter.SkuAdapter;
import com.elrelia.yuzhengtong.project.market.sku.model.AttributeBean;
import com.elrelia.yuzhengtong.project.market.sku.model.BaseSkuModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SKU helpers: the stock table of all value combinations and the dialog header.
 */
public final class SkuUtil {

    public static final String SEPARATOR = "##";

    private SkuUtil() {
    }

    /**
     * Builds the lookup table used to grey out values: besides every full SKU key (kept as it is),
     * every non-empty sub-combination of its value codes (in key order, joined with "##") maps to
     * a model whose quantity is the summed stock of the SKUs containing it. For "7##12" with stock 3
     * and "7##13" with stock 2 this gives "7" = 5, "12" = 3, "13" = 2 next to the two full keys.
     */
    public static Map<String, BaseSkuModel> skuCollection(Map<String, BaseSkuModel> initData) {
        Map<String, BaseSkuModel> result = new HashMap<>();
        if (initData == null) {
            return result;
        }
        for (Map.Entry<String, BaseSkuModel> entry : initData.entrySet()) {
            String key = entry.getKey();
            BaseSkuModel sku = entry.getValue();
            if (key == null || sku == null) {
                continue;
            }
            String[] codes = key.split(SEPARATOR);
            int n = codes.length;
            for (int mask = 1; mask < (1 << n); mask++) {
                StringBuilder sub = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    if ((mask & (1 << i)) != 0) {
                        if (sub.length() > 0) {
                            sub.append(SEPARATOR);
                        }
                        sub.append(codes[i]);
                    }
                }
                String subKey = sub.toString();
                if (subKey.equals(key)) {
                    continue;
                }
                BaseSkuModel combined = result.get(subKey);
                if (combined == null) {
                    combined = new BaseSkuModel(sku);
                    combined.setSkuKey(subKey);
                    combined.setQuantity(0);
                    result.put(subKey, combined);
                }
                combined.setQuantity(combined.getQuantity() + Math.max(sku.getQuantity(), 0));
            }
        }
        // Full keys win over a sub-combination that happens to have the same text.
        result.putAll(initData);
        return result;
    }

    /**
     * Refreshes the dialog header from the current selection: with a value chosen for every
     * attribute the SKU's price and stock with "已选： names", otherwise the goods' base price with
     * "请选择 missing attribute names". Also sets {@link UiData#getCurrentskumodel()}.
     */
    public static void setTopShowTitle(UiData uiData) {
        if (uiData == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        List<String> chosenNames = new ArrayList<>();
        List<AttributeBean.AttrValueBean> chosen = new ArrayList<>();
        List<SkuAdapter> adapters = uiData.getAdapters();
        for (int i = 0; i < adapters.size(); i++) {
            AttributeBean.AttrValueBean selected = adapters.get(i).getCurrentSelectedItem();
            if (selected == null) {
                missing.add(i < uiData.getAttrNameList().size() ? uiData.getAttrNameList().get(i) : "");
            } else {
                chosen.add(selected);
                chosenNames.add(selected.getValueName());
            }
        }

        BaseSkuModel current = null;
        if (missing.isEmpty() && !chosen.isEmpty()) {
            current = uiData.getResult() == null ? null : uiData.getResult().get(keyOf(chosen));
        }
        uiData.setCurrentskumodel(current);

        SelectGoodsSKUDialog.Builder dialog = uiData.getmBottomSheetDialog();
        if (dialog == null) {
            return;
        }
        if (current != null) {
            dialog.showPriceAndSku(current, "已选： " + join(chosenNames, " "));
        } else if (uiData.getBaseSkuModel() != null) {
            List<String> names = missing.isEmpty() ? uiData.getAttrNameList() : missing;
            dialog.showPriceAndSku(uiData.getBaseSkuModel(), "请选择 " + join(names, " "));
        }
    }

    /** The SKU key of a selection: value codes ordered by attribute (group) id, joined with "##". */
    public static String keyOf(List<AttributeBean.AttrValueBean> values) {
        List<AttributeBean.AttrValueBean> sorted = new ArrayList<>(values);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getGroupId(), b.getGroupId()));
        List<String> codes = new ArrayList<>();
        for (AttributeBean.AttrValueBean value : sorted) {
            codes.add(String.valueOf(value.getValueCode()));
        }
        return join(codes, SEPARATOR);
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
