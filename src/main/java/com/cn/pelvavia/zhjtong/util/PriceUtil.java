package com.cn.pelvavia.zhjtong.util;

/**
 * 对价格的处理
 */
public class PriceUtil {
    private static final String tag = "PriceUtil";

    /**
     * 获取涨幅率
     *
     * @param buyPrice 现价
     * @param zdPrice  涨跌额
     */
    public static String getZFPer(double buyPrice, double zdPrice) {
        double zdPer = zdPrice / (buyPrice - zdPrice) * 100;
        String zfPer = String.valueOf(MyTools.keepTwoNumber(zdPer)) + "%";

        return zfPer;
    }

    /**
     * 获取开盘价
     * @param buyPrice 现价
     * @param zdPrice 涨跌额
     */
    public static String getKaiPan(double buyPrice, double zdPrice) {
        double result = buyPrice - zdPrice;
        String kaipan = Double.toString(MyTools.keepTwoNumber(result));
        return kaipan;
    }

    /**
     * 获取盈亏
     *
     * @param idMoney 持仓
     * @param pjPrice 均价
     * @param ssPrice 实时价格
     */
    public static String getYK(double idMoney,
                               double pjPrice,
                               double ssPrice) {
        double result = ssPrice * idMoney - pjPrice * idMoney;
        String YK = Double.toString(MyTools.keepTwoNumber(result));
        return YK;
    }

    /**
     * 获取空头盈亏
     *
     * @param idMoney 持仓
     * @param pjPrice 均价
     * @param ssPrice 现价
     * @param dcPrice 点差
     */
    public static String getKTYK(double idMoney,
                                 double pjPrice,
                                 double ssPrice,
                                 double dcPrice) {
        MLog.i(tag, "getKTYK--持仓:" + idMoney
                + ",均价:" + pjPrice
                + ",价格:" + ssPrice
                + ",点差:" + dcPrice);

        double result = pjPrice * idMoney - (ssPrice + dcPrice)
                * idMoney;

        String KTYK = Double.toString(MyTools.keepTwoNumber(result));
        return KTYK;
    }


}
