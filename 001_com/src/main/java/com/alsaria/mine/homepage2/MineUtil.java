/*
 * Helpers and constant tables for the personal-center page: a margin setter for views and three
 * enums that pair each label with a drawable resource. The member-grade enum also carries a
 * numeric grade and two color strings. Grade lookups match the exact Chinese label and return null
 * when nothing matches, so callers must check the result.
 */
package com.alsaria.mine.homepage2;

import android.view.View;
import android.view.ViewGroup;

import com.alsaria.mine.R;

public class MineUtil {

    /**
     * 设置View的外边距
     *
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        // Margins apply only when the params are MarginLayoutParams. With any other type, or no
        // params at all (instanceof is false for null), the call does nothing.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // setMargins changes the existing params object in place, so the view is asked to lay
            // out again to show the new margins.
            v.requestLayout();
        }
    }

    /**
     * Each statement pairs a display title with an image resource. Unlike the other enums, it has
     * no lookup by title.
     */
    public enum StatementEnum {
        DISCLAIMER("免责声明", R.drawable.mine2_statement_disclaimer),
        PRIVACY_STATEMENT("隐私保护声明", R.drawable.mine2_statement_privacy_statement),
        MEMBERSHIP_SERVICE_AGREEMENT("会员服务协议", R.drawable.mine2_statement_membership_service_agreement),
        SUPER_MEMBER_AGREEMENT("超级会员协议", R.drawable.mine2_statement_super_member_agreement),
        BUSINESS_LICENSE("营业执照", R.drawable.mine2_statement_business_license);

        private String des;
        private int drawableId;

        StatementEnum(String des, int drawableId) {
            this.des = des;
            this.drawableId = drawableId;
        }

        public String getDes() {
            return des;
        }

        public int getDrawableId() {
            return drawableId;
        }
    }

    /**
     * 会员类型
     */
    public enum MemGradeEnum {
        /**
         * UNLOGIN uses -1 for both the drawable and the grade, so its getDrawableId returns -1
         * rather than a resource. Registered grades run from 0 to 5 in declaration order. Colors
         * are #AARRGGBB strings: 4D is alpha 77 of 255, about 30% opaque, and 66 is 102, about
         * 40%.
         */
        UNLOGIN("未登录", -1, -1, R.drawable.mine2_top_unlogin_short,"#4DFFDDDA","#CDFFF6EE"),
        REGISTER("注册会员", R.drawable.mine2_register_member, 0, R.drawable.mine2_top_register_short,"#66CDE8FF","#66D0E9FF"),
        Cu("铜牌会员", R.drawable.mine2_cu_member, 1, R.drawable.mine2_top_cu_short,"#66F8C9AF","#66F5E0D5"),
        Ag("银牌会员", R.drawable.mine2_ag_member, 2, R.drawable.mine2_top_ag_short,"#4DD2D5E9","#66ECEDF5"),
        Au("金牌会员", R.drawable.mine2_au_member, 3, R.drawable.mine2_top_au_short,"#4DFFE6A7","#66FFEBBE"),
        Pt("铂金会员", R.drawable.mine2_pt_member, 4, R.drawable.mine2_top_pt_short,"#66D8D8ED","#66E6E6F8"),
        DIAMOND("钻石会员", R.drawable.mine2_diamond_member, 5, R.drawable.mine2_top_diamond_short,"#4DD1D1D1","#4DE6E3ED");

        private String chiName;
        private int drawableId;
        private int topImgShortBgDrawId;
        private int memberGrade;
        private String firstColor;
        private String secondColor;

        public int getDrawableId() {
            return drawableId;
        }

        public int getTopImgShortBgDrawId() {
            return topImgShortBgDrawId;
        }

        public String getFirstColor() {
            return firstColor;
        }

        public String getSecondColor() {
            return secondColor;
        }
        public int getMemberGrade() {
            return memberGrade;
        }

        MemGradeEnum(String chiName, int drawableId, int memberGrade, int topImgShortBgDrawId,String firstColor,String secondColor) {
            this.chiName = chiName;
            this.drawableId = drawableId;
            this.memberGrade = memberGrade;
            this.topImgShortBgDrawId = topImgShortBgDrawId;
            this.firstColor = firstColor;
            this.secondColor = secondColor;
        }

        /**
         * This static overload searches by label and returns an Integer, which is null on no
         * match, so unboxing it straight into an int would throw. "未登录" returns -1. A null name
         * matches nothing, because equals(null) is false.
         */
        public static Integer getDrawableId(String name) {
            for (MemGradeEnum l : MemGradeEnum.values()) {
                if (l.chiName.equals(name)) {
                    return l.drawableId;
                }
            }
            return null;
        }

        /**
         * Counts the constants one by one, so the result equals values().length, which is 7 here.
         */
        public static int getMemGradeEnumSize() {
            int a = 0;
            for (MemGradeEnum l : MemGradeEnum.values()) {
                a++;
            }
            return a;
        }

        /**
         * Matches the same way as getDrawableId(String). The labels are unique, so at most one
         * constant matches.
         */
        public static MemGradeEnum getMemGradeEnum(String chiNamee) {
            for (MemGradeEnum l : MemGradeEnum.values()) {
                if (l.chiName.equals(chiNamee)) {
                    return l;
                }
            }
            return null;
        }
    }

    /**
     * 公共功能
     */
    public enum ComFucEnum {
        /**
         * No constructor sets cornerContent, so getCornerContent returns null for every constant
         * here.
         */
        TASK("任务中心", R.drawable.mine_task_center),
        HISTORY("浏览历史", R.drawable.mine2_comfuc_history),
        /**
         * Only SHARE_GIFT uses the three-argument constructor. It is the only constant whose
         * hotFlag is true.
         */
        SHARE_GIFT("会员中心", R.drawable.mine2_share_gift, true),//分享大礼
        MEMBER_CLUB("会员俱乐部", R.drawable.mine2_comfuc_member_club),
        SUBSCRIPTION_ACCOUNT("关注公众号", R.drawable.mine2_attention_account),
        MY_TRAVEL_NOTES("我的游记", R.drawable.mine2_comfuc_my_travel_notes),
        BILL("我的发票", R.drawable.mine2_comfuc_bill),
        CUSTOMER_SERVICE("在线客服", R.drawable.mine2_comfuc_kefu),
        GUARANTEE_SLIP("我的保单", R.drawable.mine2_guarantee_slip_icon),//景区卡保险，我的保单
        COMMON_INFO("常用信息", R.drawable.mine2_comfuc_common_info),
        MEMBER_RIGHTS("权益兑换", R.drawable.mine2_comfuc_member_rights),
        SUPPLIER_COOPERATION("加盟合作", R.drawable.mine2_comfuc_supplier_cooperation),
        SIGN_IN("签到", R.drawable.mine2_sign_out_icon),
        LV_CREDIT("小驴白条", R.drawable.mine2_comfuc_lv_biaotiao),
        ZONGBANG("众邦分期", R.drawable.mine2_comfuc_zongbang),
        SHOP_SEARCH("门市查询", R.drawable.mine2_comfuc_shop_search),
        OFFLINE_TRAVEL_NOTES("离线游记", R.drawable.mine2_comfuc_offline_travel_notes),
        QUESTIONNAIRE("参与有奖问卷", R.drawable.mine2_questionnaire),//参与有奖问卷
        CREDIT_LIVE("信用住", R.drawable.mine2_credit_live_icon),
        COLLECTION("我的关注", R.drawable.mine2_comfuc_collection);//珍藏

        private String chiName;
        private int drawableId;
        private String cornerContent;
        private boolean hotFlag;

        /**
         * hotFlag keeps its default of false here.
         */
        ComFucEnum(String chiName, int drawableId) {
            this.chiName = chiName;
            this.drawableId = drawableId;
        }

        ComFucEnum(String chiName, int drawableId, boolean hotFlag) {
            this.chiName = chiName;
            this.drawableId = drawableId;
            this.hotFlag = hotFlag;
        }

        public String getChiName() {
            return chiName;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public String getCornerContent() {
            return cornerContent;
        }

        public boolean isHotFlag() {
            return hotFlag;
        }
    }


}
