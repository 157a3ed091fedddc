/*
 * Holds one search suggestion (keyword, channel label, count text, type string and two flags) and
 * maps its type to an enum whose constants each know which activity to open. getSearchType parses
 * the type string into HOME_SEARCH_TYPE and falls back to unknown when parsing fails. Callers then
 * invoke startActivity2SearchPage to open a result list carrying the keyword, or
 * startActivity2PinDao, which for most constants opens an activity without the keyword. The
 * route-like constants share intent2RouteSearchActivity, which tags the bundle with a from value
 * per constant, and hotel uses intent2HotelSearchActivity for both actions.
 */
package com.tellevio.android.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.event.HomeSearchEventType;
import com.tellevio.android.holiday.activity.HolidayAbroadActivity;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.tellevio.android.holiday.activity.HolidayDomesticActivity;
import com.tellevio.android.holiday.activity.HolidayNearbyActivity;
import com.tellevio.android.hotel.activity.HotelIndexSearchActivity;
import com.tellevio.android.ship.activity.ShipListFramgmentActivity;
import com.tellevio.android.ship.activity.YouLunActivity;
import com.tellevio.android.ticket.activity.TicketActivity;
import com.tellevio.android.ticket.activity.TicketFindActivity;
import com.tellevio.android.visa.activity.VisaIndexActivity;
import com.tellevio.android.visa.activity.VisaListActivity;

import de.greenrobot.event.EventBus;

public class HomeAutoSearchModel {
    private String channelDesc;
    private boolean highLight;
    private String keyword;
    private String numDesc;
    private String type;
    private boolean precise;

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

    public boolean isPrecise() {
        return precise;
    }

    public void setPrecise(boolean precise) {
        this.precise = precise;
    }

    /**
     * Constant names are the codes matched against the type string by getSearchType and getCnName,
     * so renaming a constant changes which type strings it accepts.
     */
    public enum HOME_SEARCH_TYPE {
        ticket("门票") { // 门票

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel m) {
                Intent intent = new Intent(context, TicketActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("keyword", m.getKeyword());
                // The keyword is nested in a Bundle under the extra key bundle, not set as a
                // top-level extra, so the target activity reads it from that Bundle.
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }

            // Lacks @Override but still implements the abstract method, since the signature
            // matches.
            public void startActivity2PinDao(Context context, HomeAutoSearchModel m) {
                ((LvmmApplication) context.getApplicationContext()).b.d(true);
                context.startActivity(new Intent(context, TicketFindActivity.class));
            }
        },
        route("全部线路") { // 全部线路

            public void startActivity2SearchPage(Context context, HomeAutoSearchModel m) {
                intent2RouteSearchActivity(context, m);
            }

            // Does nothing, so this action opens no screen for a route suggestion.
            public void startActivity2PinDao(Context context, HomeAutoSearchModel m) {}
        },
        around("周边游") { // 周边游

            public void startActivity2SearchPage(Context context, HomeAutoSearchModel m) {
                intent2RouteSearchActivity(context, m);
            }

            public void startActivity2PinDao(Context context, HomeAutoSearchModel m) {
                context.startActivity(new Intent(context, HolidayNearbyActivity.class));
            }

        },
        inland("国内游") { // 国内游

            public void startActivity2SearchPage(Context context, HomeAutoSearchModel m) {
                intent2RouteSearchActivity(context, m);
            }

            public void startActivity2PinDao(Context context, HomeAutoSearchModel m) {
                ((LvmmApplication) context.getApplicationContext()).b.d(true);
                context.startActivity(new Intent(context, HolidayDomesticActivity.class));
            }
        },
        exit("出境游") { // 出境游

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel m) {
                intent2RouteSearchActivity(context, m);
            }

            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel m) {
                context.startActivity(new Intent(context, HolidayAbroadActivity.class));
            }
        },
        hotel("酒店") {

            public void startActivity2SearchPage(Context context, HomeAutoSearchModel m) {
                // Hotel uses the same keyword search for both actions.
                intent2HotelSearchActivity(context, m);
            }

            public void startActivity2PinDao(Context context, HomeAutoSearchModel m) {
                intent2HotelSearchActivity(context, m);
            }

        },
        lineship("邮轮"){
            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel m) {
                // Opens the ship list with the keyword nested the same way as in the ticket
                // search.
                Intent intent = new Intent(context, ShipListFramgmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("keyword", m.getKeyword());
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }

            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel m) {
                context.startActivity(new Intent(context, YouLunActivity.class));
            }
        },
        visa("签证") {

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel m) {
                Intent intent = new Intent(context, VisaListActivity.class);
                Bundle bundle = new Bundle();
                // Unlike the other types, the keyword is passed under the key countryName.
                bundle.putString("countryName", m.getKeyword());
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }

            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel m) {
                context.startActivity(new Intent(context, VisaIndexActivity.class));
            }
        },
        /**
         * Fallback from getSearchType; both actions do nothing, so a suggestion with an
         * unrecognised type opens nothing.
         */
        unknown("未知") {

            @Override
            public void startActivity2SearchPage(Context context, HomeAutoSearchModel m) {}

            @Override
            public void startActivity2PinDao(Context context, HomeAutoSearchModel m) {}
        }
        ;

        private String cnName;

        HOME_SEARCH_TYPE(String cnName) {
            this.cnName = cnName;
        }

        public String getCode() {
            return name();
        }

        public String getCnName() {
            return cnName;
        }

        /**
         * Ignores the constant it is called on and scans all constants for one whose name equals
         * code, case-sensitively. For example, hotel gives 酒店, while HOTEL or any unmatched code
         * is returned unchanged, and null returns null.
         */
        public String getCnName(String code) {
            String cnName = code;
            for (HOME_SEARCH_TYPE type : HOME_SEARCH_TYPE.values()) {
                if (type.getCode().equals(code)) {
                    cnName = type.getCnName();
                    break;
                }
            }
            return cnName;
        }

        /**
         * Every constant must implement both actions; unknown and route implement one or both as
         * no-ops.
         */
        public abstract void startActivity2SearchPage(Context context, HomeAutoSearchModel m);

        public abstract void startActivity2PinDao(Context context, HomeAutoSearchModel m);

        /**
         * Shared by route, around, inland and exit. Each opens HolidayAbroadListActivity with the
         * keyword and a from value chosen by the constant, e.g. around sends from_nearby.
         */
        void intent2RouteSearchActivity(Context context, HomeAutoSearchModel m) {
            Intent intent = new Intent(context, HolidayAbroadListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("keyword", m.getKeyword());
            switch (this) {
                case exit:
                    bundle.putString("from", "from_abroad");
                    break;
                case inland:
                    bundle.putString("from", "from_domestic");
                    break;
                case around:
                    bundle.putString("from", "from_nearby");
                    break;
                // Reached by route and by any other constant that calls this method.
                default:
                    bundle.putString("from", "holidaySearch");
                    break;
            }

            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }

        public void intent2HotelSearchActivity(Context context, HomeAutoSearchModel m) {
            Intent intent = new Intent(context, HotelIndexSearchActivity.class);
            Bundle bundle = new Bundle();
            // The event is built from the bundle before the keyword is put into it, so swapping
            // these two steps changes what the event is created with.
            EventBus.getDefault().post(new HomeSearchEventType(bundle));
            bundle.putString("keyword", m.getKeyword());
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * valueOf throws on a null or unmatched type, and a null m throws inside the same try, so all
     * three cases yield unknown. For example, ticket gives ticket but Ticket gives unknown.
     */
    public static HOME_SEARCH_TYPE getSearchType(HomeAutoSearchModel m) {
        HOME_SEARCH_TYPE type;
        try {
            type = HOME_SEARCH_TYPE.valueOf(m.getType());
        } catch (Exception e) {
            type = HOME_SEARCH_TYPE.unknown;
        }
        return type;
    }
}
