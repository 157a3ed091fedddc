/*
 * Fills a grid of channel entries (CrumbInfoModel.Info) in one of two looks, chosen by the style
 * string. With "NSY_NBA_76" each cell is a single large image. Otherwise cells are icons in three
 * columns with divider lines, blank cells for empty entries, and a "more" cell whose icon switches
 * between read and unread. Images come from ImageLoader2, with a placeholder that loadInfoImage
 * picks from the entry type or URL. Taps on an image run createClickListener, which plays the
 * shrink half of a press animation; animateRelease plays the grow half and only then hands the
 * view to clickListener.
 */
package com.tellevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.home.mvpBoModel.V5IndexRequestDataModel;
import com.tellevio.android.model.PINDAO_TYPE;
import com.loopj.android.http.RequestParams;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.util.CityUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

@Deprecated
public class PinDaoAdapter extends BaseAdapter {

    /**
     * Shared by every instance; the length in milliseconds of both the press and the release
     * scale.
     */
    private static int animationDuration = 100;

    Context context;
    private List<CrumbInfoModel.Info> infos;
    String style;
    View.OnClickListener clickListener;

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    public CrumbInfoModel.Info getInfo(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PinDaoViewHolder holder;
        if (convertView == null) {
            holder = new PinDaoViewHolder();
            convertView = View.inflate(context, R.layout.table_icon_view, null);
            holder.pindaoImage = (ImageView) convertView.findViewById(R.id.pindaoView);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_view);
            holder.saLayout = (LinearLayout) convertView.findViewById(R.id.nsy_sa_layout);
            holder.leftLine = convertView.findViewById(R.id.left_line);
            holder.rightLine = convertView.findViewById(R.id.right_line);
            holder.topLine = convertView.findViewById(R.id.top_line);
            // The context is cast to Activity here, so the adapter must be built with an Activity.
            // Sizing runs only when a row is inflated, so a recycled row keeps the height it got
            // then.
            int width = DisplayUtils.getScreenWidth((Activity) context);
            if("NSY_NBA_76".equals(style)){
                holder.saLayout.setVisibility(View.GONE);
                // Rounds to the nearest pixel by adding 0.5 before the int cast. For example,
                // width 1080 with 16 dp at 48 px gives 1032 / 5.56 + 0.5 = 186.1, so 186.
                holder.pindaoImage.getLayoutParams().height = (int) (((width - DisplayUtils.dip2px(context, 16)) /5.56 )+0.5) ;

            }else {
                holder.pindaoImage.setVisibility(View.GONE);
                // Integer arithmetic runs left to right. For example, width 1080 with 8 dp at 24
                // px gives 1056 / 3 = 352, then 352 * 150 = 52800, then 52800 / 398 = 132.
                holder.iconImage.getLayoutParams().height = (width - DisplayUtils.dip2px(context, 8)) / 3 * 150 / 398  ;
            }

            convertView.setTag(holder);
        } else {
            holder = (PinDaoViewHolder) convertView.getTag();
        }
        CrumbInfoModel.Info info = getInfo(position);
        if("NSY_NBA_76".equals(style)){
            // The entry and its position are stored on the view, the position under
            // R.id.second_tag, so code handed this view can read them back.
            holder.pindaoImage.setTag(info);
            holder.pindaoImage.setTag(R.id.second_tag, Integer.valueOf(position));
            loadInfoImage(holder.pindaoImage,info,getInfo(position).getLarge_image());
            holder.pindaoImage.setOnClickListener(createClickListener());
        }else {

            //新增分割线 添加分割线
            if(position % 3 == 0){
                //每行最左边的有左分割线
                holder.leftLine.setVisibility(View.VISIBLE);
            }else {
                //其余列没有左分割线
                holder.leftLine.setVisibility(View.GONE);
            }

            // A recycled cell may still hold an earlier picture and listener, so an empty entry
            // clears both. INVISIBLE keeps the cell's space in the grid, which GONE would not.
            if (info.isEmptyObject()) {
                holder.leftLine.setVisibility(View.GONE);
                holder.rightLine.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.INVISIBLE);
                holder.iconImage.setImageBitmap(null);
                holder.iconImage.setOnClickListener(null);
            } else if (info.isMoreObject()) {
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setTag(info);
                holder.iconImage.setTag(R.id.second_tag, Integer.valueOf(position));
                holder.iconImage.setOnClickListener(createClickListener());
                // The cache key is the CMS_INFO URL plus the request parameters for the current
                // city's station code and channel "TJ". The same key is used for the in-memory
                // data cache and for the SharedPreferences value.
                String id = CityUtil.getCity(LvmmApplication.getInstance()).getStationCode();//取当前城市的StationCode
                RequestParams params = new RequestParams();
                params.put("stationCode", id);
                params.put("channelCode", "TJ");
                String cacheKey = CmsConstants.ApiEndpointType.CMS_INFO.getUrl() + params.toString();
                String dataCache = (String) V5IndexRequestDataModel.getDataCache().get(cacheKey);
                String lastTime = SharedPrefsUtil.getString(context, cacheKey);
                // The read icon shows only when cached data exists and equals the string stored
                // under the same key; no cache, or a mismatch, shows the unread icon.
                if (!StringUtils.isEmpty(dataCache)) {
                    if (dataCache.equals(lastTime)) {
                        holder.iconImage.setImageResource(R.drawable.nsa_more);
                    } else {
                        holder.iconImage.setImageResource(R.drawable.nsa_more_unread);
                    }
                } else {
                    holder.iconImage.setImageResource(R.drawable.nsa_more_unread);
                }
            } else {
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setTag(info);
                holder.iconImage.setTag(R.id.second_tag, Integer.valueOf(position));
                loadInfoImage(holder.iconImage,info,getInfo(position).getLarge_image());
                holder.iconImage.setOnClickListener(createClickListener());
            }


            //添加上分割线
            holder.topLine.setVisibility(position < 3 ? View.VISIBLE : View.GONE);

        }
        return convertView;
    }

    /**
     * 加载频道icon图片
     */
    public void loadInfoImage(ImageView imageView, CrumbInfoModel.Info info, String imageUrl) {
        // Starts from the generic placeholder. A "pindao" entry uses its PINDAO_TYPE image unless
        // that reports -1, and a "url" entry takes the one chosen by resolveUrlIcon; any other
        // type keeps the generic one.
        int placeholdResId = R.drawable.coverdefault_170;
        if ("pindao".equals(info.getType())) {
            PINDAO_TYPE pinDaoType = PINDAO_TYPE.getType(info.getPindao());
            if (-1 != pinDaoType.getImageResoureId()) {
                placeholdResId = pinDaoType.getImageResoureId();
            }
        } else if ("url".equals(info.getType())) {
            placeholdResId = resolveUrlIcon(info.getUrl());
        }
        com.alsaria.imageloader.ImageLoader2.displayImage(imageUrl, imageView, placeholdResId);
    }

    private int resolveUrlIcon(String url) {
        int placeholdResId = R.drawable.coverdefault_170;
        // Checks run in order and the first match wins, so a URL containing both "flight" and
        // "train" gets the flight placeholder. An empty URL or no match keeps the generic one. One
        // URL is matched exactly rather than by substring.
        if (!StringUtils.isEmpty(url)) {
            if (url.contains("hotel/dj")) {
                placeholdResId = R.drawable.jd;
            } else if ("http://zt1.travel.example/template3/index/721?losc=084130&ict=1".equals(url)) {
                placeholdResId = R.drawable.zjy;
            } else if (url.contains("flight")) {
                placeholdResId = R.drawable.fjp;
            } else if (url.contains("train")) {
                placeholdResId = R.drawable.hcp;
            } else if (url.contains("company")) {
                placeholdResId = R.drawable.dzy;
            } else if (url.contains("sanya")) {
                placeholdResId = R.drawable.sy;
            } else if (url.contains("wifi")) {
                placeholdResId = R.drawable.wifi;
            } else if (url.contains("lvyue")) {
                placeholdResId = R.drawable.lyqz;
            } else if (url.contains("lvyou")) {
                placeholdResId = R.drawable.wy;
            }
        }
        return placeholdResId;
    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                animatePress(v);
            }
        };
    }

    synchronized private void animatePress(View view) {
        // Scales from 100% to 90% around the view's centre; setFillAfter keeps the view shrunk
        // once the animation ends.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.90f, 1.0f, 0.90f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(animationDuration);
        scaleAnim.setFillAfter(true);
        view.startAnimation(scaleAnim);
    }

    /**
     * Reverses the press scale from 90% back to 100%. Only when it ends is the view passed to
     * clickListener, if one is set, so the outside handler runs after the visual release.
     */
    final synchronized void animateRelease(final View view) {
        ScaleAnimation scaleAnim = new ScaleAnimation(0.90f, 1.0f, 0.90f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(animationDuration);
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后交给外部点击监听处理
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(scaleAnim);
    }

    /**
     * View holder.
     *
     */
    private class PinDaoViewHolder {
        private View leftLine;
        private View rightLine;
        private View topLine;
        private ImageView pindaoImage;
        private ImageView iconImage;
        private LinearLayout saLayout;

    }
}
