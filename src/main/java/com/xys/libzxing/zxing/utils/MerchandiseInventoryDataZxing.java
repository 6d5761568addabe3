/*
 * Holds one scanned merchandise record as a serializable bean. Its String, numeric, boolean and
 * list fields are grouped for stock, stock-fill, coupon, accessory and NFC assist-code data, and
 * nothing here checks which group is filled. Most members are plain accessors that store or return
 * the value as given, lists included, without copying. A few display helpers join a name or type
 * with the spec label and color label, using two spaces and skipping empty parts. Identity comes
 * from equals over spec, color, warehouseId and goodsId, and hashCode is built from three of those
 * four, so hash sets and maps key records by that combination.
 */
package com.xys.libzxing.zxing.utils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class MerchandiseInventoryDataZxing implements Serializable {

    /**
     * spec is one of the four fields equals compares, but hashCode leaves it out, so two records
     * that differ only in spec share a hash code yet are not equal.
     */
    private String spec;                //型号-英文
    /**
     * Read by getSpecLabel and by all four join helpers, each of which treats null and "" alike
     * and leaves the label out.
     */
    private String specLabel;           //型号-中文

    /**
     * A single code. Further codes for the same item live in imeiAssistItems, where each element's
     * getAllImeiAssist returns its own non-empty codes.
     */
    private String imei;                //imei码
    /**
     * color is used by both equals and hashCode. Changing it on a record already stored in a
     * HashSet, or used as a HashMap key, leaves the record filed under its old hash.
     */
    private String color;               //颜色-英文
    /**
     * Only getName2SpecColor reads colorLabel; equals and hashCode ignore it, so two records with
     * different labels can still be equal.
     */
    private String colorLabel;          //颜色-中文
    private String assistNum;           //附属码

    /**
     * id : string
     * name : string    //商品名称
     * goodsType : string   //商品类别
     * createDate : 2018-05-21 09:20:44	//创建日期
     * imeiFlag : true		//是否开启串码 true(是) false(否)
     * lastPrice : string   //最低售价
     * status : 0		//审核状态  0(已提交) 1（已审核）
     * officeId : string
     * remarks : string
     * type : 0		//商品类型
     * unitId : string
     * unitName : string	//单位名称
     * receiptQty : string	//库存数量
     * costPrice : string
     */

    private String id;      //; v_imei_code
    /**
     * name feeds getName2Spec and getName2SpecColor, while the separate goodsName field feeds
     * getNameSpec, so whichever one the data source fills decides which helper shows a name.
     */
    private String name;    //; v_goods_name
    /**
     * goodsType, not the type field, is the first part of the text built by getTypeSpec.
     */
    private String goodsType;   //; v_goods_type
    private String createDate;  //; v_create_date
    /**
     * Kept as a String rather than a boolean, so callers compare its text and a null value stays
     * distinct from false.
     */
    private String imeiFlag;    //; v_imei_flag
    private String lastPrice;   //; v_last_price
    private String status;      // v_reexamine_state
    private String officeId;            //; v_office_id
    private String remarks;             //; v_remarks
    private String type;                //; v_goods_type
    private String unitId;              //; v_unit_id
    private String unitName;            //; v_unit_name
    private String receiptQty;          //; v_return_quantity
    private String costPrice;           //参考售价
    private boolean ischeked;           //是否已被选中

    /**
     * salesedId : string
     * status : string
     * queryType : string
     * goodsCode : string
     */

    private String salesedId;
    private String queryType;
    private String goodsCode;

    /**
     * changeQty : string
     * maxQty : string
     * remarks : string
     * giveawayItems : [{"spec":"string","type": string", "rule": string", "price":"string","cost" :"string"]
     * unitPriceTemp : string
     * unitPrice : string
     * screensaverItems : [{"spec":"string","type": string", "number": string", "price":"string","cost" :"string"]
     */

    private String changeQty;
    private String maxQty;
    /**
     * giveawayItems, screensaverItems and securityItems all use GiveawayItemsBean, so the same
     * element type serves all three lists.
     */
    private List<GiveawayItemsBean> giveawayItems;
    private String unitPriceTemp;
    private String unitPrice;
    private List<GiveawayItemsBean> screensaverItems;

    //    以下是全补单
    /**
     * warehouseId : string
     * warehouseName : string
     * goodsId : string
     * goodsName : string
     * stockQty : string
     * totalPrice : string
     * unitPrice : string
     * createDate : string
     * unitId : string
     */
    private String warehouseId;
    private String warehouseName;
    /**
     * goodsId completes the identity key and is the last field equals checks. The display helpers
     * read goodsName, not goodsId.
     */
    private String goodsId;
    private String goodsName;
    private String stockQty;
    private String totalPrice;


    /**
     * insuranceType : string   //享受服务选配字段（0.不显示 1.联保 2.AppleCare+ 3.ZAPPUP 4.家生无忧）
     */

    private String insuranceType;

    /**
     * isVouchers : true    //1.礼品卡 2.代金券
     * showCouponDesc : string
     * overdueType : string //1（元宵） 2（中秋） true (只有手机类的商品，才会有此标签，否则没有此值，根据type=0或者type=1来判断，如果是这两个值就是手机类商品)
     */
    private boolean isVouchers;         //是否是代金券
    private String showCouponDesc;    //活动规则
    private String dateDay;           //有效期天数
    private String overdueType;       // 1（元宵） 2（中秋） true (只有手机类的商品，才会有此标签，否则没有此值)


    /**
     * couponType : string  //代金券类型	1（满减券） 2（赠送券）	true
     * salesType : string	//销售类型	  1领券  2销券	own
     * spec : string   //商品的skuid   (true)
     * imei : string  //串码	true
     * stockNum : 0    //有效张数 true
     * useNum : 0      //可用张数 true
     * couponName : string  //活动名称  true
     * couponTypeName : string   //活动描述 true
     * couponDesc : string  //代金券规则   true
     * receiveStutas : string  //领取状态	0（未领取）1（领取成功）할 领券 true    //用来判断是不是存储的再次扫码的信息
     * companyCode : string //商品对应过市场编码	own
     * beginDate : long  //代金券活动开始时间
     * endDate : long  //代金券活动结束时间
     */
    private String couponType;     //代金券类型 1（满减券） 2（赠送券）	true
    private String salesType;      //销售类型	  1领券  2销券	    true
    /**
     * stockNum and useNum are primitive doubles, so they read as 0.0 until set and can never be
     * null.
     */
    private double stockNum;       //可用张数   true
    private double useNum;         //有效张数	  true
    private String couponName;     //活动名称  true
    private String couponTypeName; //活动描述 true
    private String couponDesc;     //代金券规则   true
    private String receiveStutas;  //领取状态	0（未领取）1（领取成功）할 领券 true

    private String companyCode;    //商品对应过市场编码	    ------    own
    /**
     * beginDate and endDate are primitive longs, so an unset value reads as 0 rather than null;
     * nothing here checks that beginDate comes before endDate.
     */
    private long beginDate;       //代金券活动开始时间 true
    private long endDate;         //代金券活动结束时间 true

    /**
     * Stays null until setWsvcItems is called, and getWsvcItems returns the same reference, so
     * callers must check for null before iterating.
     */
    private List<UseCouponData> wsvcItems; //如果有此集合，说明此电子券有使用规则，则此字段中的skuids为集合，活动id和活动名称分别取第一条中的返回值。没有活动则没有此字段，此时判断集合有没有SKUID，如果没有则说明是直接出售的，传自身的skuid，销券时传跟随手机的id。活动id和活动名称读取第一条的返回值进行显示。


    //*************************扩展字段（只用于使用电子券后限制还有没有其他优惠的标识）**************************

    private boolean hasCoupon;      //是否使用了电子券 true或false (默认false) 。 true 不能再有其他优惠


    /**
     * showPrice : string   //希望在展示时显示的售价      //代金券使用 ，选中时，所有列表都会使用showPrice原价 -- true
     * isAssist : string		//是否有附属品	 0 （不包含） 1（包含）
     */
    //---代金券新增的两个字段
    private String showPrice;         //展示商品的原价
    private String isAssist;          //是否有附品  no


    //以下是NFC-----------------------------------
    /**
     * id : string
     * isImeiAssist : string
     * assistNum : string
     * imeiAssistItems : [{"imeiId":"string","imei":"string","imeiAssistId":"string","imeiAssist":"string","imeiAssistId2":"string","imeiAssist2":"string"}]
     */

    private String isImeiAssist;
    /**
     * getImeiAssistItems returns this exact list, so adding or removing through the returned
     * reference changes this record.
     */
    private List<ImeiAssistItems> imeiAssistItems;

    /**
     * Reads the selection flag, which is false until setIscheked(true). Unlike the other boolean
     * getters its name has no is or get prefix, so search for ischeked() itself when tracing where
     * selection is read.
     */
    public boolean ischeked() {
        return ischeked;
    }

    public void setIscheked(boolean ischeked) {
        this.ischeked = ischeked;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpecLabel() {
        // Turns a null or empty label into "" so callers can concatenate it safely. The field
        // itself stays null, and the join helpers read the field directly rather than through this
        // getter.
        return TextUtils.isEmpty(specLabel) ? "" : specLabel;
    }

    public void setSpecLabel(String specLabel) {
        this.specLabel = specLabel;
    }

    public String getAssistNum() {
        return assistNum;
    }

    public void setAssistNum(String assistNum) {
        this.assistNum = assistNum;
    }

    /**
     * Returns the isOrderCoupon field declared just below. Java allows a field to be declared
     * after the methods that use it, and as a primitive it reads false until set.
     */
    public boolean isOrderCoupon() {
        return isOrderCoupon;
    }

    public void setOrderCoupon(boolean orderCoupon) {
        isOrderCoupon = orderCoupon;
    }

    private boolean isOrderCoupon;      //是否过单处独有的电子券

    //--------------------------------------下面是增加的附属选配---------------------------------------------

    private boolean hasSecurityItems;     //是否有手机保障 1：true 其他：false
    private List<GiveawayItemsBean> securityItems;     //手机保障商品的集合
    private String salesPrice2;                  //保障商品选中是的展示
    private String salesPrice3;                  //保障商品选中是的展示

    public boolean isHasSecurityItems() {
        return hasSecurityItems;
    }

    public void setHasSecurityItems(boolean hasSecurityItems) {
        this.hasSecurityItems = hasSecurityItems;
    }

    /**
     * Returns the stored list or null; the element type is the same as for giveaway and
     * screensaver items.
     */
    public List<GiveawayItemsBean> getSecurityItems() {
        return securityItems;
    }

    public void setSecurityItems(List<GiveawayItemsBean> securityItems) {
        this.securityItems = securityItems;
    }

    public String getSalesPrice2() {
        return salesPrice2;
    }

    public void setSalesPrice2(String salesPrice2) {
        this.salesPrice2 = salesPrice2;
    }


    public String getSalesPrice3() {
        return salesPrice3;
    }

    public void setSalesPrice3(String salesPrice3) {
        this.salesPrice3 = salesPrice3;
    }

    public List<GiveawayItemsBean> getScreensaverItems() {
        return screensaverItems;
    }

    public void setScreensaverItems(List<GiveawayItemsBean> screensaverItems) {
        this.screensaverItems = screensaverItems;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }


    /**
     * The accessor pair is isVouchers and setVouchers, matching the field isVouchers rather than a
     * vouchers field.
     */
    public boolean isVouchers() {
        return isVouchers;
    }

    public void setVouchers(boolean vouchers) {
        isVouchers = vouchers;
    }


    public String getShowCouponDesc() {
        return showCouponDesc;
    }

    public void setShowCouponDesc(String showCouponDesc) {
        this.showCouponDesc = showCouponDesc;
    }

    public String getOverdueType() {
        return overdueType;
    }

    public void setOverdueType(String overdueType) {
        this.overdueType = overdueType;
    }


    public String getDateDay() {
        return dateDay;
    }

    public void setDateDay(String dateDay) {
        this.dateDay = dateDay;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    /**
     * Returned as a double even though it counts coupons, so callers showing it as a whole number
     * must convert it themselves.
     */
    public double getStockNum() {
        return stockNum;
    }

    public void setStockNum(double stockNum) {
        this.stockNum = stockNum;
    }

    public double getUseNum() {
        return useNum;
    }

    public void setUseNum(double useNum) {
        this.useNum = useNum;
    }


    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }


    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getReceiveStutas() {
        return receiveStutas;
    }

    public void setReceiveStutas(String receiveStutas) {
        this.receiveStutas = receiveStutas;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    /**
     * A primitive long, so a record never given a start time reports 0.
     */
    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }


    public List<UseCouponData> getWsvcItems() {
        return wsvcItems;
    }

    public void setWsvcItems(List<UseCouponData> wsvcItems) {
        this.wsvcItems = wsvcItems;
    }

    /**
     * A primitive, so it reads false until setHasCoupon(true) is called.
     */
    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getIsAssist() {
        return isAssist;
    }

    public void setIsAssist(String isAssist) {
        this.isAssist = isAssist;
    }

    public String getChangeQty() {
        return changeQty;
    }

    public void setChangeQty(String changeQty) {
        this.changeQty = changeQty;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<GiveawayItemsBean> getGiveawayItems() {
        return giveawayItems;
    }

    public void setGiveawayItems(List<GiveawayItemsBean> giveawayItems) {
        this.giveawayItems = giveawayItems;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnitPriceTemp() {
        return unitPriceTemp;
    }

    public void setUnitPriceTemp(String unitPriceTemp) {
        this.unitPriceTemp = unitPriceTemp;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }


    public String getSalesedId() {
        return salesedId;
    }

    public void setSalesedId(String salesedId) {
        this.salesedId = salesedId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGoodsType() {
        return goodsType;
    }

    /**
     * 类型和型号合二为一
     *
     * @return
     */
    public String getTypeSpec() {
        // Example: goodsType "Phone" with specLabel "X1" gives "Phone  X1". A null goodsType with
        // "X1" gives "  X1" with two leading spaces, and both empty give "".
        String result = !TextUtils.isEmpty(goodsType) ? goodsType : "";
        // Adds the label only when it is non-empty, so an empty specLabel never leaves trailing
        // spaces.
        result = !TextUtils.isEmpty(specLabel) ? (result + "  " + specLabel) : result;
        return result;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getStockQty() {
        return stockQty;
    }

    public void setStockQty(String stockQty) {
        this.stockQty = stockQty;
    }


    /**
     * Reads salesPrice1, which is declared further down beside the color accessors. Like
     * salesPrice2 and salesPrice3 it is a plain string with no formatting applied.
     */
    public String getSalesPrice1() {
        return salesPrice1;
    }

    public void setSalesPrice1(String salesPrice1) {
        this.salesPrice1 = salesPrice1;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getReceiptQty() {
        return receiptQty;
    }

    public void setReceiptQty(String receiptQty) {
        this.receiptQty = receiptQty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }


    public String getImeiFlag() {
        return imeiFlag;
    }

    public void setImeiFlag(String imeiFlag) {
        this.imeiFlag = imeiFlag;
    }


    /**
     * Returns only the single top-level code. Assist codes are reached through getImeiAssistItems.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * 第一个售价
     */
    private String salesPrice1;

    public String getColorLabel() {
        return colorLabel;
    }

    public void setColorLabel(String colorLabel) {
        this.colorLabel = colorLabel;
    }

    /**
     * 名称+型号
     *
     * @return
     */
    public String getName2Spec() {
        // Same joining rule as getTypeSpec, but it starts from name.
        String result = !TextUtils.isEmpty(name) ? name : "";
        result = !TextUtils.isEmpty(specLabel) ? (result + "  " + specLabel) : result;
        return result;
    }

    public String getNameSpec() {
        // Starts from goodsName rather than name, so it suits records where goodsName is the
        // filled field.
        String result = !TextUtils.isEmpty(goodsName) ? goodsName : "";
        result = !TextUtils.isEmpty(specLabel) ? (result + "  " + specLabel) : result;
        return result;
    }

    public String getName2SpecColor() {
        // Example: name "A", specLabel "X1", colorLabel "Red" gives "A  X1  Red". With an empty
        // specLabel it gives "A  Red", because each part is added only when non-empty.
        String result = !TextUtils.isEmpty(name) ? name : "";
        result = !TextUtils.isEmpty(specLabel) ? (result + "  " + specLabel) : result;
        result = !TextUtils.isEmpty(colorLabel) ? (result + "  " + colorLabel) : result;
        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsImeiAssist() {
        return isImeiAssist;
    }

    public void setIsImeiAssist(String isImeiAssist) {
        this.isImeiAssist = isImeiAssist;
    }

    public List<ImeiAssistItems> getImeiAssistItems() {
        return imeiAssistItems;
    }

    public void setImeiAssistItems(List<ImeiAssistItems> imeiAssistItems) {
        this.imeiAssistItems = imeiAssistItems;
    }

    @Override
    public boolean equals(Object o) {
        // Checking for the same reference first skips the field comparisons.
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means an instance of a subclass is
        // never equal to an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        MerchandiseInventoryDataZxing that = (MerchandiseInventoryDataZxing) o;
        // TextUtils.equals counts two nulls as equal, so records that both lack spec, color,
        // warehouseId and goodsId are equal.
        if (!TextUtils.equals(spec, that.spec)) return false;  //型号
        if (!TextUtils.equals(color, that.color)) return false;  //颜色
        if (!TextUtils.equals(warehouseId, that.warehouseId)) return false;  //仓库
        // goodsId is compared last; all four fields must match for a true result.
        return TextUtils.equals(goodsId, that.goodsId);  //商品
    }

    @Override
    public int hashCode() {
        // Mixes color, warehouseId and goodsId with the usual multiply-by-31 step, and a null
        // field contributes 0. With all three null the result is 0. With only color set, it is 31
        // * 31 * color.hashCode().
        int result = color != null ? color.hashCode() : 0;
        // Multiplying before adding makes the order of fields matter, so swapping warehouseId and
        // goodsId values gives a different hash.
        result = 31 * result + (warehouseId != null ? warehouseId.hashCode() : 0);
        result = 31 * result + (goodsId != null ? goodsId.hashCode() : 0);
        // Every field used here is also compared in equals, so equal records always get equal
        // hashes. Any field added here must also be added to equals.
        return result;
    }
}
