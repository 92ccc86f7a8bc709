/*
 * Holds a fixed table of twelve express carriers, each with a display name, a carrier code and an
 * icon drawable. The static block fills the table once, when the class loads, and callers pick an
 * entry by its position through getCompany. List order is index order, so inserting or reordering
 * entries changes which carrier a stored index resolves to.
 */
package app.traffic.ui.express;

import com.elrelia.yuzhengtong.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressCompanies {
    public static final List<ExpressCompany> expressCompanies = new ArrayList<>();

    static {
        expressCompanies.add(new ExpressCompany("韵达", "yunda", R.drawable.express_ic_yunda));
        expressCompanies.add(new ExpressCompany("圆通", "yuantong", R.drawable.express_ic_yuantong));
        expressCompanies.add(new ExpressCompany("中通", "zhongtong", R.drawable.express_ic_zhongtong));
        expressCompanies.add(new ExpressCompany("全峰", "quanfengkuaidi", R.drawable.express_ic_quanfeng));
        expressCompanies.add(new ExpressCompany("德邦", "debangwuliu", R.drawable.express_ic_debang));
        expressCompanies.add(new ExpressCompany("顺丰", "shunfeng", R.drawable.express_ic_shunfeng));
        expressCompanies.add(new ExpressCompany("邮政", "youzhengbk", R.drawable.express_ic_youzheng));
        expressCompanies.add(new ExpressCompany("百世", "huitongkuaidi", R.drawable.express_ic_huitong));
        expressCompanies.add(new ExpressCompany("京东", "jd", R.drawable.express_ic_jingdong));
        expressCompanies.add(new ExpressCompany("速尔", "suer", R.drawable.express_ic_suer));
        expressCompanies.add(new ExpressCompany("宅急送", "zhaijisong", R.drawable.express_ic_zhaijisong));
        expressCompanies.add(new ExpressCompany("优速", "youshuwuliu", R.drawable.express_ic_yousu));
    }

    /**
     * Only the upper bound is checked. getCompany(11) returns the 优速 entry and getCompany(12)
     * returns null, while a negative index reaches ArrayList.get, which throws
     * IndexOutOfBoundsException.
     */
    public static final ExpressCompany getCompany(int index) {
        if (index < expressCompanies.size()) {
            return expressCompanies.get(index);
        }
        return null;
    }

    /**
     * Mutable holder. Its setters change the same instance kept in the static list, so an edit is
     * seen by every later getCompany caller.
     */
    public static final class ExpressCompany {
        public String name;
        public String code;
        public int iconRes;

        public ExpressCompany(String name, String code, int iconRes) {
            this.name = name;
            this.code = code;
            this.iconRes = iconRes;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }

}
