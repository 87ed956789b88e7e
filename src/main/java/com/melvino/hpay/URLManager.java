/*
 * Collects request codes and endpoint addresses as static fields. Each URL is built when the class
 * initializes by appending an action path to BaseUrl, so changing BaseUrl moves every endpoint
 * together.
 */
package com.melvino.hpay;

public class URLManager {
    /**
     * These four fields are not final, so any code may reassign them at runtime, and
     * REQUEST_MER_TYPE is a String, unlike the three int codes beside it.
     */
    public static int REQUEST_AUTH_TYPE = 4105;
    public static int REQUEST_FROM_CITY = 4103;
    public static int REQUEST_FROM_PROVINCE = 4102;
    public static String REQUEST_MER_TYPE = "0x1008";
    public static final String REQUEST_DATA = "requestData";
    /**
     * BaseUrl ends with a slash and none of the appended paths starts with one, so each join
     * yields a single separator; for example, BaseUrl plus "customBilling/area.action" gives
     * AreaUrl.
     */
    public static final String BaseUrl = "http://203.0.113.10/";
    /**
     * Joining literals into static final Strings makes compile-time constants, which the compiler
     * copies into every class that reads them, so after editing BaseUrl or a path those classes
     * must be recompiled too.
     */
    public static final String AgentInfoUrl = (BaseUrl + "pmsmerchantpos/selectTerminalInfo.action");
    public static final String AreaUrl = (BaseUrl + "customBilling/area.action");
    public static final String BankUrl = (BaseUrl + "pmssupportbankinfo/findPSBankInfo.action");

    public static final String CardUrl = (BaseUrl + "merController/selectAccCardInfoBymercNum.action");
    public static final String ChangePwbUrl = (BaseUrl + "merController/changeMercPassword.action");
    public static final String CityUrl = (BaseUrl + "customBilling/city.action");
    public static final String CreditCardListUrl = (BaseUrl + "pmsmerchantcreditcard/select.action");
    public static final String D0Url = (BaseUrl + "posptransinfo/selectMercPosition.action");
    public static final String DefaultUrl = (BaseUrl + "customBilling/locationResourcePool.action");
    public static final String FocusUrl = (BaseUrl + "customBilling/setDefaultMerchant.action");
    public static final String FocusedUrl = (BaseUrl + "customBilling/searchDefaultBus.action");
    public static final String InfoUrl = (BaseUrl + "merController/findByMercNum.action");
    public static final String LoginUrl = (BaseUrl + "merController/loginMerUser.action");

    /**
     * ScanUrl's path starts with a capitalized "Pmsimage" while the others begin in lowercase, and
     * each path is appended exactly as written.
     */
    public static final String MccUrl = (BaseUrl + "customBilling/mcc.action");

    public static final String MessageUrl = (BaseUrl + "tsysnoticeinfo/selectlist.action");
    public static final String ProvinceUrl = (BaseUrl + "customBilling/province.action");
    public static final String SaveUrl = (BaseUrl + "pmsmerchantcreditcard/save.action");
    public static final String ScanUrl = (BaseUrl + "Pmsimage/findImageInfo.action");
    public static final String SearchResourceUrl = (BaseUrl + "customBilling/resourcePool.action");
    public static final String SelectBusinessUrl = (BaseUrl + "merController/findMerByPhone.action");
    public static final String TransDetailUrl = (BaseUrl + "posptransinfo/selectTransSingleDetails.action");
    public static final String TransSearchUrl = (BaseUrl + "posptransinfo/selectTransactionDetails.action");
    public static final String TransUrl = (BaseUrl + "merController/findMercTransInfo.action");
    public static final String UpdateUrl = (BaseUrl + "pmsmerchantcreditcard/upDate.action");
    public static final String bandCardSubUrl = (BaseUrl + "quickbindcard/quickBindCardConfirm.action");
    public static final String bandCardUrl = (BaseUrl + "quickbindcard/addQuickBindCard.action");
    public static final String getDuiYuRsaMercNum = (BaseUrl + "DuiYuAbutment/getDuiYuRsaMercNum.action");
}
