/*
 * Parses the region lines once into ordered nested maps (province to city to districts) and
 * answers the picker's three lookups from them. The first lookup builds the maps under the class
 * lock. Every lookup returns a fresh list copied from the maps, so callers can change it without
 * touching the cache. Provinces, cities and districts keep the order of LINES, and unknown names
 * give empty lists.
 */
package base.app.ui.dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *    desc   : Built-in province / city / district list for the region picker: every provincial
 *             capital (a few provinces also list other large cities) with its districts.
 *             Each line is "province=city:district,district;city:district,...".
 */
final class RegionData {

    /**
     * Entries split over two literals are joined by "+" into one line. Parsing expects exactly one
     * "=" per line and one ":" per city part.
     */
    private static final String[] LINES = {
            "北京市=北京市:东城区,西城区,朝阳区,丰台区,石景山区,海淀区,门头沟区,房山区,通州区,顺义区,昌平区,大兴区,怀柔区,平谷区,密云区,延庆区",
            "天津市=天津市:和平区,河东区,河西区,南开区,河北区,红桥区,东丽区,西青区,津南区,北辰区,武清区,宝坻区,滨海新区,宁河区,静海区,蓟州区",
            "上海市=上海市:黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,闵行区,宝山区,嘉定区,浦东新区,金山区,松江区,青浦区,奉贤区,崇明区",
            "重庆市=重庆市:渝中区,江北区,南岸区,沙坪坝区,九龙坡区,大渡口区,渝北区,巴南区,北碚区,万州区,涪陵区,黔江区,长寿区,江津区,合川区,永川区,南川区",
            "河北省=石家庄市:长安区,桥西区,新华区,裕华区,井陉矿区,藁城区,鹿泉区,栾城区;唐山市:路南区,路北区,古冶区,开平区,丰南区,丰润区,曹妃甸区",
            "山西省=太原市:小店区,迎泽区,杏花岭区,尖草坪区,万柏林区,晋源区",
            "内蒙古自治区=呼和浩特市:新城区,回民区,玉泉区,赛罕区",
            "辽宁省=沈阳市:和平区,沈河区,大东区,皇姑区,铁西区,苏家屯区,浑南区,沈北新区,于洪区;大连市:中山区,西岗区,沙河口区,甘井子区,旅顺口区,金州区",
            "吉林省=长春市:南关区,宽城区,朝阳区,二道区,绿园区,双阳区,九台区",
            "黑龙江省=哈尔滨市:道里区,南岗区,道外区,平房区,松北区,香坊区,呼兰区,阿城区,双城区",
            "江苏省=南京市:玄武区,秦淮区,建邺区,鼓楼区,浦口区,栖霞区,雨花台区,江宁区,六合区,溧水区,高淳区;苏州市:姑苏区,虎丘区,吴中区,相城区,吴江区",
            "浙江省=杭州市:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区,临平区,钱塘区,富阳区,临安区;宁波市:海曙区,江北区,北仑区,镇海区,鄞州区,奉化区",
            "安徽省=合肥市:瑶海区,庐阳区,蜀山区,包河区",
            "福建省=福州市:鼓楼区,台江区,仓山区,马尾区,晋安区,长乐区;厦门市:思明区,海沧区,湖里区,集美区,同安区,翔安区",
            "江西省=南昌市:东湖区,西湖区,青云谱区,青山湖区,新建区,红谷滩区",
            "山东省=济南市:历下区,市中区,槐荫区,天桥区,历城区,长清区,章丘区,济阳区,莱芜区,钢城区;青岛市:市南区,市北区,黄岛区,崂山区,李沧区,城阳区,即墨区",
            "河南省=郑州市:中原区,二七区,管城回族区,金水区,上街区,惠济区;开封市:龙亭区,顺河回族区,鼓楼区,禹王台区,祥符区;"
                    + "洛阳市:老城区,西工区,瀍河回族区,涧西区,偃师区,孟津区,洛龙区;新乡市:红旗区,卫滨区,凤泉区,牧野区;南阳市:宛城区,卧龙区",
            "湖北省=武汉市:江岸区,江汉区,硚口区,汉阳区,武昌区,青山区,洪山区,东西湖区,汉南区,蔡甸区,江夏区,黄陂区,新洲区",
            "湖南省=长沙市:芙蓉区,天心区,岳麓区,开福区,雨花区,望城区",
            "广东省=广州市:荔湾区,越秀区,海珠区,天河区,白云区,黄埔区,番禺区,花都区,南沙区,从化区,增城区;"
                    + "深圳市:罗湖区,福田区,南山区,宝安区,龙岗区,盐田区,龙华区,坪山区,光明区",
            "广西壮族自治区=南宁市:兴宁区,青秀区,江南区,西乡塘区,良庆区,邕宁区,武鸣区;玉林市:玉州区,福绵区",
            "海南省=海口市:秀英区,龙华区,琼山区,美兰区;三亚市:海棠区,吉阳区,天涯区,崖州区",
            "四川省=成都市:锦江区,青羊区,金牛区,武侯区,成华区,龙泉驿区,青白江区,新都区,温江区,双流区,郫都区,新津区",
            "贵州省=贵阳市:南明区,云岩区,花溪区,乌当区,白云区,观山湖区",
            "云南省=昆明市:五华区,盘龙区,官渡区,西山区,东川区,呈贡区,晋宁区",
            "西藏自治区=拉萨市:城关区,堆龙德庆区,达孜区",
            "陕西省=西安市:新城区,碑林区,莲湖区,灞桥区,未央区,雁塔区,阎良区,临潼区,长安区,高陵区,鄠邑区",
            "甘肃省=兰州市:城关区,七里河区,西固区,安宁区,红古区",
            "青海省=西宁市:城东区,城中区,城西区,城北区,湟中区",
            "宁夏回族自治区=银川市:兴庆区,西夏区,金凤区",
            "新疆维吾尔自治区=乌鲁木齐市:天山区,沙依巴克区,新市区,水磨沟区,头屯河区,达坂城区,米东区",
    };

    /**
     * Null until the first lookup, then filled by regions() and never replaced.
     */
    private static Map<String, Map<String, List<String>>> regions;

    private RegionData() {
    }

    /**
     * Every access goes through this synchronized method. Because of that, the maps are built only
     * once, and no caller reads them while they are being filled, even though regions is assigned
     * before its entries are added.
     */
    private static synchronized Map<String, Map<String, List<String>>> regions() {
        if (regions == null) {
            // LinkedHashMap keeps insertion order, so the picker shows provinces in the order of
            // LINES.
            regions = new LinkedHashMap<>();
            for (String line : LINES) {
                // For example, "山西省=太原市:小店区,..." splits into "山西省" and "太原市:小店区,...".
                String[] provinceAndCities = line.split("=");
                Map<String, List<String>> cities = new LinkedHashMap<>();
                // 河北省 yields two parts here: 石家庄市 with 8 districts and 唐山市 with 7.
                for (String city : provinceAndCities[1].split(";")) {
                    String[] cityAndDistricts = city.split(":");
                    List<String> districts = new ArrayList<>();
                    Collections.addAll(districts, cityAndDistricts[1].split(","));
                    // Each city has its own list, so the same district name in two cities stays
                    // separate (朝阳区 in 北京市 and in 长春市).
                    cities.put(cityAndDistricts[0], districts);
                }
                regions.put(provinceAndCities[0], cities);
            }
        }
        return regions;
    }

    static List<String> provinces() {
        // Copying the key set matters, because removing from a keySet view would remove provinces
        // from the cached map.
        return new ArrayList<>(regions().keySet());
    }

    static List<String> cities(String province) {
        // An unknown or null province finds no map and gets an empty list.
        Map<String, List<String>> cities = regions().get(province);
        return cities == null ? new ArrayList<>() : new ArrayList<>(cities.keySet());
    }

    static List<String> districts(String province, String city) {
        Map<String, List<String>> cities = regions().get(province);
        // A missing province or a missing city both end in an empty list. Found districts are
        // copied so the cached list is never changed.
        List<String> districts = cities == null ? null : cities.get(city);
        return districts == null ? new ArrayList<>() : new ArrayList<>(districts);
    }
}
