/*
 * Holds one search suggestion and turns its type string into a navigation action. getSearchType
 * maps the type to a HOME_SEARCH_TYPE constant by exact name, with unknown as the fallback. Each
 * constant then implements two actions: startActivity2PinDao opens that channel's own page, and
 * startActivity2SearchPage opens a search screen with the suggestion's keyword. Search screens are
 * opened through SchemaRouter with an Intent whose "bundle" extra is a nested Bundle holding the
 * parameters. The route, around, inland and exit constants share intent2RouteSearchActivity, which
 * opens one holiday search screen and marks which constant launched it with a "from" value.
 */
package com.alsaria.base.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.base.app.BaseApplication;
import com.alsaria.base.event.BundleEvent;
import com.alsaria.base.router.PageRouter;

import de.greenrobot.event.EventBus;

public class HomeAutoSearchModel {

    private String channelDesc;//栏目描述
    private boolean highLight;//关键词项内容是否加粗显示
    private String keyword;//搜索关键词
    private String numDesc;//线路数量提示
    private String type;//搜索关键字对应的频道标识
    private boolean precise;//是否提示精确

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getNumDesc() {
        return numDesc;
    }

    public void setNumDesc(String numDesc) {
        this.numDesc = numDesc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Constant names are the exact type strings the lookup accepts, because getSearchType uses the
     * case-sensitive valueOf; the constructor argument is only a display label returned by
     * getCnName.
     */
    public enum HOME_SEARCH_TYPE{

        ticket("门票"){
            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel model) {
                ((BaseApplication)context.getApplicationContext()).pageDataCache.setNotReturnMainActivity(true);
                PageRouter.openTicket(context);
            }

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel model) {

                // The keyword goes into a nested Bundle stored under the "bundle" extra, the same
                // layout the other search actions use, so it is found under that extra and not at
                // the Intent's top level.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("keyword",model.getKeyword());
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "search/TicketSearchActivity", intent);
            }
        },
        route("全部线路"){
            // The route constant has no channel page of its own, so this action does nothing; only
            // its search action opens a screen.
            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel model) {
            }

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel model) {

                intent2RouteSearchActivity(context,model);

            }
        },
        around("周边游"){
            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel model) {
                PageRouter.openAround(context);
            }

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel model) {

                intent2RouteSearchActivity(context,model);

            }
        },
        inland("国内游"){
            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel model) {
                ((BaseApplication)context.getApplicationContext()).pageDataCache.setNotReturnMainActivity(true);
                PageRouter.openInland(context);
            }

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel model) {


                intent2RouteSearchActivity(context,model);

            }
        },
        exit("出境游"){
            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel model) {
                PageRouter.openExit(context);
            }

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel model) {

                intent2RouteSearchActivity(context,model);

            }
        },
        hotel("酒店"){
            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel model) {
                // Hotel has no separate channel page here: both actions open the hotel search
                // screen with the keyword.
                intent2HotelSearchActivity(context,model);
            }

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel model) {
                intent2HotelSearchActivity(context,model);
            }
        },
        lineship("邮轮"){
            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel model) {
                SchemaRouter.openSchema(context, "ship/YouLunActivity");
            }

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel model) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("keyword",model.getKeyword());
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "search/ShipSearchActivity", intent);
            }
        },
        visa("签证"){
            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel model) {
                SchemaRouter.openSchema(context, "main/VisaIndexActivity");
            }

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel model) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Unlike the other search actions, visa passes the keyword under "countryName"
                // instead of "keyword".
                bundle.putString("countryName",model.getKeyword());
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "search/VisaSearchActivity", intent);
            }
        },
        /**
         * Fallback for any type that valueOf cannot resolve; both actions are empty, so such a
         * suggestion opens nothing.
         */
        unknown("未知"){
            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel model) {
            }

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel model) {

            }
        };

        private String cnName;
        HOME_SEARCH_TYPE(String cnName){
            this.cnName = cnName;
        }

        public abstract void startActivity2PinDao(Context context,HomeAutoSearchModel model);
        public abstract void startActivity2SearchPage(Context context,HomeAutoSearchModel model);


        /**
         * Returns the constant's name, the same string valueOf accepts, so getCode reverses
         * getSearchType's lookup.
         */
        public String getCode(){
            return this.name();
        }
        public String getCnName(){
            return cnName;
        }
        /**
         * Linear scan of all constants comparing names; the receiver itself is ignored. Returns
         * the code unchanged when nothing matches, so "hotel" gives "酒店" while "bus" gives "bus",
         * and a null code gives null because getCode is never null and equals(null) is false.
         */
        public String getCnName(String code){
            String cnName = code;
            HOME_SEARCH_TYPE[] types = HOME_SEARCH_TYPE.values();
            for(HOME_SEARCH_TYPE type :types){
                if(type.getCode().equals(code)){
                    cnName = type.getCnName();
                    break;
                }
            }
            return cnName;
        }



        /**
         * Every route-style constant opens the same holiday search screen; the switch on this only
         * changes the "from" value. For example around sends "from_nearby", while route and any
         * constant reaching default send "holidaySearch".
         */
        void intent2RouteSearchActivity(Context context,HomeAutoSearchModel model) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", model.getKeyword());
            switch (this) {
                case around:
                    bundle.putString("from", "from_nearby");
                    break;
                case inland:
                    bundle.putString("from", "from_domestic");
                    break;
                case exit:
                    bundle.putString("from", "from_abroad");
                    break;
                case route:
                default:
                    bundle.putString("from", "holidaySearch");
            }
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, "search/HolidaySearchActivity", intent);
        }

        public void intent2HotelSearchActivity(Context context, HomeAutoSearchModel model) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The bundle is posted before the keyword is added, so a subscriber that runs during
            // post can put extra entries into it; a "keyword" entry it sets is replaced by the
            // next line.
            EventBus.getDefault().post(new BundleEvent(bundle));
            bundle.putString("keyword", model.getKeyword());
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, "hotel/HotelIndexSearchActivity", intent);
        }


    }

    /**
     * valueOf throws IllegalArgumentException for a name with no constant and NullPointerException
     * for a null type or null model; the catch turns both into unknown. Matching is
     * case-sensitive, so "hotel" resolves but "Hotel" becomes unknown.
     */
    public static HOME_SEARCH_TYPE getSearchType(HomeAutoSearchModel model){
        HOME_SEARCH_TYPE type;
        try{
            type = HOME_SEARCH_TYPE.valueOf(model.getType());
        }catch (Exception e){
            type = HOME_SEARCH_TYPE.unknown;
        }
        return type;
    }



    public boolean isPrecise() {
        return precise;
    }

    public void setPrecise(boolean precise) {
        this.precise = precise;
    }
}
