/*
 * Maps codes to drawable resource ids for role avatars and follow/collect icons, and to Chinese
 * label text for profession, style and market tags. Each method is a switch. Unmatched codes give
 * 0 in the int-returning switches and "" in the label methods. Switching on a null string throws
 * NullPointerException, except in getCurrentcOcupation, which maps null to the analyst icon. Two
 * avatar mappings use offset codes for the same three icons: 1 to 3 in getCurrentcOcupation and 0
 * to 2 in getCurrentcOcupation_Famous.
 */
package com.qualefen.tv.utils;

import com.qualefen.tv.R;

/**
 * 大咖职业和标签转换
 */
public class MasterType {

    /**
     * 当前职业头像
     */
    public static int getCurrentcOcupation(String index) {
        // Stays 0 for codes outside "1" to "3", for example "4". Valid resource ids are never 0.
        int CurrentcOcupation = 0;
        // Null gives the same icon as "1".
        if (index == null) {
            CurrentcOcupation = R.mipmap.stockanalysts;
        } else {
            switch (index) {
                case "1"://分析师
                    CurrentcOcupation = R.mipmap.stockanalysts;
                    break;
                case "2"://投资顾问
                    CurrentcOcupation = R.mipmap.investmentadvisor;
                    break;
                case "3"://高级分析师
                    CurrentcOcupation = R.mipmap.superanalysts;
                    break;

                default:
                    break;
            }
        }
        return CurrentcOcupation;
    }

    /**
     * Uses the same icons as getCurrentcOcupation with codes one lower, so "0" here equals "1"
     * there. A null code throws.
     */
    public static int getCurrentcOcupation_Famous(String index) {
        int CurrentcOcupation = 0;
        switch (index) {
            case "0"://分析师
                CurrentcOcupation = R.mipmap.stockanalysts;
                break;
            case "1"://投资顾问
                CurrentcOcupation = R.mipmap.investmentadvisor;
                break;
            case "2"://高级分析师
                CurrentcOcupation = R.mipmap.superanalysts;
                break;

            default:
                break;
        }
        return CurrentcOcupation;
    }

    /**
     * 职业标签
     */
    public static String getProfessionalAtt(String index) {
        // Codes "1" to "5". Any other code gives the empty string.
        String ProfessionalAtt = "";
        switch (index) {
            case "1"://分析师
                ProfessionalAtt = "分析师";
                break;
            case "2"://投资顾问
                ProfessionalAtt = "投资顾问";
                break;
            case "3"://高级研究员
                ProfessionalAtt = "高级研究员";
                break;
            case "4"://高级投资顾问
                ProfessionalAtt = "高级投资顾问";
                break;
            case "5"://私募基金经理
                ProfessionalAtt = "私募基金经理";
                break;
            default:
                break;
        }
        return ProfessionalAtt;
    }

    /**
     * 风格标签
     */
    public static String getStyleAtt(String index) {
        // Codes "1" to "5" map to style labels, and anything else gives "".
        String StyleAtt = "";
        switch (index) {
            case "1"://稳健型
                StyleAtt = "稳健型";
                break;
            case "2"://成长型
                StyleAtt = "成长型";
                break;
            case "3"://进取型
                StyleAtt = "进取型";
                break;
            case "4"://谨慎型
                StyleAtt = "谨慎型";
                break;
            case "5"://做大势
                StyleAtt = "做大势";
                break;
            default:
                break;
        }
        return StyleAtt;
    }

    /**
     * 行情标签
     */
    public static String getMarketAtt(String index) {
        // Only "1" to "3" are matched; every other code gives "".
        String MarketAtt = "";
        switch (index) {
            case "1"://股票
                MarketAtt = "股票";
                break;
            case "2"://期货
                MarketAtt = "期货";
                break;
            case "3"://基金
                MarketAtt = "基金";
                break;
            default:
                break;
        }
        return MarketAtt;
    }

    /**
     * 当前关注头像
     */
    public static int getCurrentcAttention(int index) {
        // 0 means not followed and 1 means followed. Any other value returns 0.
        int attentionIcon = 0;
        switch (index) {
            case 0://未关注
                attentionIcon = R.mipmap.un_attention;
                break;
            case 1://已关注
                attentionIcon = R.mipmap.en_attention;
                break;
            default:
                break;
        }
        return attentionIcon;
    }

    /**
     * There is no default branch, so values other than 0 and 1 return 0.
     */
    public static int getIssc(int index) {
        int scStatus = 0;
        switch (index) {
            case 0:
                scStatus = R.mipmap.collection_enable;
                break;
            case 1:
                scStatus = R.mipmap.collection_unable;
                break;
        }
        return scStatus;
    }

    /**
     * Uses the same icon pair as getIssc with the meaning flipped to a boolean, so getIsgz(true)
     * equals getIssc(0).
     */
    public static int getIsgz(boolean isgz){
        int gzStatus;
        if (isgz){gzStatus = R.mipmap.collection_enable;
        }
        else {gzStatus = R.mipmap.collection_unable;}

        return gzStatus;
    }
}
