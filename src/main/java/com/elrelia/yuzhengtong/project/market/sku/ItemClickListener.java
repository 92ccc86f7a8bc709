package com.elrelia.yuzhengtong.project.market.sku;

import android.view.View;

import com.elrelia.yuzhengtong.project.market.sku.adapter.SkuAdapter;
import com.elrelia.yuzhengtong.project.market.sku.model.AttributeBean;
import com.elrelia.yuzhengtong.widget.flowlayout.FlowLayout;
import com.elrelia.yuzhengtong.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * Implement the click-event monitor for tab slice items, and then update the ui.
 */
public class ItemClickListener implements TagFlowLayout.OnTagClickListener {

    public static final String TAG = ItemClickListener.class.getSimpleName();
    public UiData mUiData;
    public SkuAdapter currentAdapter;

    public ItemClickListener(UiData mUiData, SkuAdapter currentAdapter) {
        this.mUiData = mUiData;
        this.currentAdapter = currentAdapter;
    }

    /**
     * Item status: 0 unselected, 1 selected, 2 unavailable.
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {

        //Clicks on unavailable items are ignored.
        if (currentAdapter.getAttributeMembersEntities().get(position).getStatus() != 2) {

            for (AttributeBean.AttrValueBean aentity : currentAdapter.getAttributeMembersEntities()) {
                //Find the clicked item and change its status.
                if (aentity.equals(currentAdapter.getAttributeMembersEntities().get(position))) {

                    //Select it when unselected, otherwise clear the selection.
                    if (aentity.getStatus() == 0) {
                        // Unselecting only clears the adapter's selection here; the full pass
                        // below then sets the item back to 0 or 2.
                        aentity.setStatus(1);
                        //Store the selected value.
                        currentAdapter.setCurrentSelectedItem(aentity);

                    } else {
                        currentAdapter.setCurrentSelectedItem(null);
                    }


                } else {
                    //Other items are unselected, unavailable ones stay unavailable.
                    if (aentity.getStatus() == 2) {
                        aentity.setStatus(2);
                    } else {
                        aentity.setStatus(0);
                    }
                }
            }

            //Collect the selected item of each adapter.
            ArrayList<AttributeBean.AttrValueBean> allData = new ArrayList<>();
            // Rebuilt from scratch on every click, holding at most one selected value per adapter.
            mUiData.getSelectedEntities().clear();
            for (int i = 0; i < mUiData.getAdapters().size(); i++) {
                if (mUiData.getAdapters().get(i).getCurrentSelectedItem() != null) {
                    mUiData.getSelectedEntities().add(mUiData.getAdapters().get(i).getCurrentSelectedItem());
                }
            }

            //Update all items
            for (int i = 0; i < mUiData.getAdapters().size(); i++) {

                for (AttributeBean.AttrValueBean item : mUiData.getAdapters().get(i).getAttributeMembersEntities()) {

                    //An item that is in stock on its own stays selectable (or selected), otherwise it is unavailable.
                    if (mUiData.getResult().get("" + item.getValueCode()) != null && mUiData.getResult().get("" + item.getValueCode()).getQuantity() > 0) {
                        if (item.equals(mUiData.getAdapters().get(i).getCurrentSelectedItem())) {
                            item.setStatus(1);
                        } else {
                            item.setStatus(0);
                        }
                    } else {
                        item.setStatus(2);
                    }

                    allData.clear();
                    // The item goes first, so after the stable sort below it comes before a
                    // selected value from its own group, and the duplicate removal keeps the item
                    // rather than that selection.
                    allData.add(item);
                    allData.addAll(mUiData.getSelectedEntities());
                    //Sort by GroupId
                    for (int m = 0; m < allData.size() - 1; m++) {
                        // Swaps only on a strictly larger GroupId, so equal groups keep their
                        // order.
                        for (int j = 0; j < allData.size() - 1 - m; j++) {
                            if (allData.get(j).getGroupId() > allData.get(j + 1).getGroupId()) {
                                AttributeBean.AttrValueBean temp = allData.get(j);
                                allData.set(j, allData.get(j + 1));
                                allData.set(j + 1, temp);
                            }
                        }
                    }

                    //Remove the later elements that share a GroupId with the previous one.
                    for (int o = 0; o < allData.size() - 1; o++) {
                        for (int n = 0; n < allData.size() - 1 - o; n++) {
                            if (allData.get(n).getGroupId() == allData.get(n + 1).getGroupId()) {
                                allData.remove(n + 1);
                            }
                        }
                    }

                    //Build the key: the value codes separated by ##.
                    StringBuffer nameBuffer = new StringBuffer();
                    // With the item code 12 in group 2 and a selection 7 in group 1, the key is
                    // "7##12".
                    for (int m = 0; m < allData.size(); m++) {
                        nameBuffer.append(allData.get(m).getValueCode());
                        if (m != allData.size() - 1) {
                            nameBuffer.append("##");
                        }
                    }

                    //The item keeps its status only if the combination is in stock.
                    if (mUiData.getResult().get(nameBuffer.toString()) != null && mUiData.getResult().get(nameBuffer.toString()).getQuantity() > 0) {
                        // Keeps the selected or unselected status set above when the combination
                        // is in stock.
                        if (item.getStatus() == 1) {
                            item.setStatus(1);
                        } else {
                            item.setStatus(0);
                        }
                    } else {
                        item.setStatus(2);
                    }
                }

                //all items are judged well, and then refreshed.
                mUiData.getAdapters().get(i).notifyDataChanged();
            }

            SkuUtil.setTopShowTitle(mUiData);

        }

        return true;
    }


}
