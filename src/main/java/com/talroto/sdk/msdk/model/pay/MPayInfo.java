/*
 * Holds the parameters of one payment request: order and merchant order IDs, product, server,
 * role, amount, callback URL, extra data and account token, plus deprecated role and guild fields
 * that are still kept. Each field is reached through a plain getter and setter, and several
 * accessors use names that differ from their fields. toString renders every field except moid and
 * ext as text and also writes a warning log in which the token value is replaced by ***.
 */
package com.talroto.sdk.msdk.model.pay;

import com.talroto.sdk.msdk.utils.LogUtil;

/**
 * 支付请求参数
 */
public class MPayInfo {

    /**
     * 订单号
     **/
    private String doid;

    /**
     * 商品名
     **/
    private String dpt;

    /**
     * 游戏区服编号
     ***/
    private String dsid;

    /**
     * 游戏区服名字
     **/
    private String dsname;

    /**
     * 扩展参数
     **/
    private String dext = "";
    /**
     * 玩家角色id
     **/
    private String drid;

    /**
     * 玩家名字
     **/
    private String drname;

    /**
     * 玩家当前等级
     **/
    private int drlevel;

    /**
     * 金额
     **/
    private float dmoney;

    /**
     * notify 回调地址
     **/
    private String notifyUrl;

    /**
     * 商户订单号
     **/
    private String moid;

    /**
     * 扩展参数
     **/
    private String ext;

    /**
     * 产品ID
     **/
    private String product_id;

    /**
     * 商品数量
     **/
    private int product_amount;

    /**
     * 商品描述
     **/
    private String product_desc;

    /**
     * 角色类型
     **/
    @Deprecated
    private String role_type = "";

    /**
     * 角色性别
     **/
    @Deprecated
    private String role_gender = "";

    /**
     * 公会id
     **/
    @Deprecated
    private String sociaty_id = "";

    /**
     * 公会名
     **/
    @Deprecated
    private String sociaty_name = "";

    /**
     * 公会级别
     **/
    @Deprecated
    private String sociaty_rank = "";

    /**
     * 账号 token
     **/
    private String access_token = "";

    /**
     * notifyUrl, like most String fields here, stays null until set; only dext, access_token and
     * the deprecated fields start as "".
     */
    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getDoid() {
        return doid;
    }

    public void setDoid(String doid) {
        this.doid = doid;
    }

    /**
     * Backed by the field dpt, which toString prints under the label productname.
     */
    public String getProductName() {
        return dpt;
    }

    public void setProductName(String productName) {
        this.dpt = productName;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public String getDext() {
        return dext;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public int getDrlevel() {
        return drlevel;
    }

    public void setDrlevel(int drlevel) {
        this.drlevel = drlevel;
    }

    /**
     * The amount is kept as a float, so decimals such as 0.1 are held only approximately, and
     * toString prints it in float form, for example 6 becomes "6.0".
     */
    public float getDmoney() {
        return dmoney;
    }

    public void setDmoney(float dmoney) {
        this.dmoney = dmoney;
    }

    public String getMoid() {
        return moid;
    }

    public void setMoid(String moid) {
        this.moid = moid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getProductId() {
        return product_id;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    /**
     * Backed by product_amount, which is 0 when never set, as is drlevel.
     */
    public int getProductNum() {
        return product_amount;
    }

    public void setProductNum(int productNum) {
        this.product_amount = productNum;
    }

    public String getProductDesc() {
        return product_desc;
    }

    public void setProductDesc(String productDesc) {
        this.product_desc = productDesc;
    }

    @Deprecated
    public String getRoleType() {
        return role_type;
    }

    @Deprecated
    public void setRoleType(String roleType) {
        this.role_type = roleType;
    }

    @Deprecated
    public String getRoleGender() {
        return role_gender;
    }

    @Deprecated
    public void setRoleGender(String roleGender) {
        this.role_gender = roleGender;
    }

    /**
     * The Party accessors read and write the sociaty_* fields, so toString labels their values
     * sociaty_id, sociaty_name and sociaty_rank.
     */
    @Deprecated
    public String getPartyId() {
        return sociaty_id;
    }

    @Deprecated
    public void setPartyId(String partyId) {
        this.sociaty_id = partyId;
    }

    @Deprecated
    public String getPartyName() {
        return sociaty_name;
    }

    @Deprecated
    public void setPartyName(String partyName) {
        this.sociaty_name = partyName;
    }

    @Deprecated
    public String getPartyRank() {
        return sociaty_rank;
    }

    @Deprecated
    public void setPartyRank(String partyRank) {
        this.sociaty_rank = partyRank;
    }

    /**
     * Starts as "", so the masked log line reads access_token=*** even before a token is set,
     * because replace then matches the bare "access_token=".
     */
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String toString() {
        // Only notifyUrl is left unindented, and moid and ext are not printed at all; null fields
        // appear as the text "null".
        String payinfo = "\ndoid=" + doid + "\n" +
                "  productname=" + dpt + "\n" +
                "  dsid=" + dsid + "\n" +
                "  dsname=" + dsname + "\n" +
                "  dext=" + dext + "\n" +
                "  drid=" + drid + "\n" +
                "  drname=" + drname + "\n" +
                "  drlevel=" + drlevel + "\n" +
                "  dmoney=" + dmoney + "\n" +
                "  product_id=" + product_id + "\n" +
                "  product_amount=" + product_amount + "\n" +
                "  product_desc=" + product_desc + "\n" +
                "  role_type=" + role_type + "\n" +
                "  role_gender=" + role_gender + "\n" +
                "  sociaty_id=" + sociaty_id + "\n" +
                "  sociaty_name=" + sociaty_name + "\n" +
                "  sociaty_rank=" + sociaty_rank + "\n" +
                "  access_token=" + access_token + "\n" +
                "notifyUrl=" + notifyUrl;

        // the token is masked in the log output only
        LogUtil.w(payinfo.replace("access_token=" + access_token, "access_token=***"));
        // Every call logs, so any toString call, including string concatenation with this object,
        // adds a warning line. String.replace masks every literal match, and a null token is
        // masked as well because it prints as "access_token=null". The returned text still holds
        // the real token.
        return payinfo;
    }
}
