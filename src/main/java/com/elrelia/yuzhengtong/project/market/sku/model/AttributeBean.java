/*
 * Models a goods attribute and its values for Gson parsing. Each value has fields read from the
 * server (code and name) and transient fields that Gson skips in both directions. The transient
 * group and status fields stay at 0 or null after parsing until client code fills them in.
 */
package com.elrelia.yuzhengtong.project.market.sku.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A goods attribute (GoodsDetailEntity.attributeList) with its values, e.g. 颜色: 红, 蓝.
 */
public class AttributeBean {

    /**
     * Each value's groupId is set to this id, and SkuUtil.keyOf orders the chosen values by
     * groupId.
     */
    public int keyId;
    public String keyName;
    public List<AttrValueBean> valueList;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public List<AttrValueBean> getValueList() {
        return valueList;
    }

    public void setValueList(List<AttrValueBean> valueList) {
        this.valueList = valueList;
    }

    /**
     * A value of an attribute. groupId/groupName (the attribute keyId/keyName) and status are set
     * by the client; status: 0 selectable, 1 selected, 2 unavailable (no stock for it).
     */
    public static class AttrValueBean {

        /**
         * Turned into text with String.valueOf and joined by SkuUtil.keyOf to look up a SKU.
         */
        public int valueCode;
        /**
         * When parsing, Gson takes the name from "valueName", "name" or "value", whichever is
         * present, and always writes it out as "valueName".
         */
        @SerializedName(value = "valueName", alternate = {"name", "value"})
        public String valueName;
        /**
         * Transient, so parsing leaves groupId 0, groupName null and status 0. A status of 0 means
         * a freshly parsed value starts as selectable.
         */
        public transient int groupId;
        public transient String groupName;
        public transient int status;

        public int getValueCode() {
            return valueCode;
        }

        public void setValueCode(int valueCode) {
            this.valueCode = valueCode;
        }

        public String getValueName() {
            return valueName;
        }

        public void setValueName(String valueName) {
            this.valueName = valueName;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
