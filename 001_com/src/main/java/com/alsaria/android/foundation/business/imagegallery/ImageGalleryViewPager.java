/*
 * Image carousel view. It inflates a layout holding a ViewPager, a fallback picture, a page
 * counter and a save button, then fills the pager with one ImageView per URL through
 * ImageGalleryAdapter. Images load through ImageLoader when a page is selected, and page 0 loads
 * in setImages; each successful load is recorded in loadedImages, which decides whether the save
 * button shows and what ImageSaver saves. Optional auto-play uses a one-thread scheduled executor
 * that posts message 0 every 4 seconds to a Handler, which advances the page; userTouching pauses
 * those posts. Callers end its use with release.
 */
package com.alsaria.android.foundation.business.imagegallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class ImageGalleryViewPager extends RelativeLayout {
    private Context context;
    private ViewPager viewPager;
    private ImageGalleryAdapter adapter;
    private ImageView defaultPic;
    private View downloadView;
    private TextView indicator;
    /**
     * Next page the auto-scroll handler will show; pageChangeListener also overwrites it with the
     * selected page.
     */
    private int currentPage = 0;
    private boolean autoPlaying = false;
    private boolean fullscreen = false;
    private boolean userTouching;
    private float downX;
    private float downY;
    /**
     * Message code that makes autoScrollHandler clear scrollLocked.
     */
    private final static int LOCK = 1;
    /**
     * Maps a page index to the ImageView whose image finished loading; a non-null entry means that
     * page can be saved.
     */
    private SparseArray loadedImages;

    boolean scrollLocked = false;
    /**
     * Pager height in pixels; 0 makes init derive a height from the screen width.
     */
    private int height;


    /**
     * Bound to the looper of the thread that creates this view, so viewPager is changed only
     * there. Message 0 shows currentPage and then advances it, wrapping to 0 after the last page.
     * With 3 pages, the posts show pages 0, 1 and 2, and then 0 again.
     */
    @SuppressLint("HandlerLeak")
    Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && autoPlaying) {  //handles auto scroll message
                if (adapter == null) {
                    return;
                }
                // A single page has nothing to rotate, so auto-play switches itself off; the
                // executor keeps ticking but sends nothing once autoPlaying is false.
                if (adapter.getCount() <= 1) {
                    autoPlaying = false;
                    return;
                }
                //每次进入消息，页面进行滑动
                viewPager.setCurrentItem(currentPage);
                currentPage++;
                if (adapter.getCount()-1 < currentPage) {
                    currentPage = 0;
                }
            } else if (msg.what == LOCK) {
                scrollLocked = false;
            }
        }
    };

    /**
     * ViewPager滑动监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // pageChangeListener is attached only when the adapter is first created. It loads the
        // selected page's image and syncs currentPage, so auto-scroll continues from the page the
        // user swiped to.
        @Override
        public void onPageSelected(final int position) {
            loadImage(position);
            currentPage = position;
        }
    };

    /**
     * The URL comes from the tag set in setImages, and a view without one keeps its placeholder.
     * Selecting a page again calls ImageLoader again for it.
     */
    private void loadImage(final int position) {
        final ImageView imageView = (ImageView) adapter.getImages().get(position);
        String url = (String) imageView.getTag();
        if(StringUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.displayWithCallback(url, imageView, null, R.drawable.comm_coverdefault_180, 2, new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                // The save button appears here only if the load finishes while its page is still
                // current; pages loaded earlier are handled by the listener in init when they are
                // selected.
                loadedImages.put(position, imageView);
                if(viewPager != null && position == viewPager.getCurrentItem()) {
                    downloadView.setVisibility(VISIBLE);
                }
            }
            @Override
            public void onFailure() {

            }
        });
    }

    public ImageGalleryViewPager(final Context context) {
        this(context, false);
    }

    /**
     * Delegates with fullscreen false; a height of 0 or less falls back to the width-based default
     * in init.
     */
    public ImageGalleryViewPager(final Context context, final int height) {
        this(context, height, false);
    }

    public ImageGalleryViewPager(Context context, int height, boolean fullscreen) {
        super(context);
        this.height = height;
        this.fullscreen = fullscreen;
        init(context);
    }

    public ImageGalleryViewPager(Context context, boolean fullscreen) {
        super(context);
        this.fullscreen = fullscreen;
        init(context);
    }

    /**
     * Used when the view is inflated from XML, as in the gallery activity's layout; height stays 0
     * there, so init applies the width-based height.
     */
    public ImageGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        this.currentPage = 0;
        autoPlaying = false;
        loadedImages = new SparseArray();
        this.setBackgroundColor(this.context.getResources().getColor(R.color.color_333333));
        // The layout is inflated into this view, so the ids below are found among its children.
        LayoutInflater.from(this.context).inflate(R.layout.home_top_item, this);
        viewPager = (ViewPager) findViewById(R.id.home_page);
        defaultPic = (ImageView) findViewById(R.id.default_pic);
        indicator = (TextView) findViewById(R.id.indicator);
        downloadView = findViewById(R.id.download_view);
        // Falls back to a width-based height when no height was given to a constructor.
        // Example: a 1080 px wide screen gives 1080*260/640 = 438.
        if (height <= 0) {
            height = DisplayUtils.getScreenWidth(context) * 260 / 640;
        }
        if (height > 0) {
            this.setHeight(height);
        }
        // Saves only a page recorded in loadedImages, so taps before that page's image has loaded
        // do nothing; the view's tag supplies the URL used for the file name.
        downloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = viewPager.getCurrentItem();
                if(loadedImages.get(currentPosition) == null) {
                    return;
                }
                ImageView currentImage = (ImageView) loadedImages.get(currentPosition);
                String imageUrl = (String) currentImage.getTag();
                ImageSaver.saveImageFromView(context, currentImage, imageUrl);
            }
        });
        // Added alongside pageChangeListener; it updates the save button and the counter. For
        // example, position 2 of 5 pages shows "3/5" followed by the suffix.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                downloadView.setVisibility(loadedImages.get(position) != null ? View.VISIBLE : View.GONE);
                indicator.setText(String.format("%s/%s张", position + 1, adapter.getCount()));
            }
        });
    }

    /**
     * 设置图片列表
     *
     * @param images    图片地址
     * @param autoPlay  是否自动轮播
     * @param scaleType 0 为铺满裁剪，其他为包裹内容
     */
    public void setImages(List<String> images, boolean autoPlay,
                          int scaleType) {
        // Old state is cleared first so that a repeated call starts clean: recorded loads and old
        // views are dropped, and POSITION_NONE makes the pager discard their pages.
        loadedImages.clear();
        downloadView.setVisibility(View.GONE);
        if (adapter != null && adapter.getImages() != null) {
            adapter.getImages().clear();
            adapter.notifyDataSetChanged();
        }
        if (images != null && images.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            this.defaultPic.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            // Queued scroll messages are dropped before the list is rebuilt.
            autoScrollHandler.removeMessages(0);
            if (adapter == null) {
                adapter = new ImageGalleryAdapter();
                viewPager.setOnPageChangeListener(pageChangeListener);
            }
            viewPager.setAdapter(adapter);

            for (int i = 0; i < images.size(); i++) {
                String url = images.get(i);
                ImageView imageView = new ImageView(context);
                if (this.fullscreen) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_coverdefault_180));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_coverdefault_180));
                }
                // Scale type 0 fills the page and center-crops; any other value wraps the image at
                // its natural size.
                if(scaleType == 0) {
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
                imageView.setTag(url);
                // Tapping an image finishes the hosting activity when the context is an Activity.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //finish
                        if(context instanceof Activity) {
                            ((Activity)context).finish();
                        }
                    }
                });
                adapter.getImages().add(imageView);
                // This runs once per image, so it ends showing 1 of the final count, for example
                // "1/4" for four URLs.
                indicator.setText(String.format("%s/%s张", 1, adapter.getCount()));
            }
            // A single notification after all views are added makes the pager build its pages from
            // the full list.
            adapter.notifyDataSetChanged();
            currentPage = 0;
            // Page 0 is loaded here because pageChangeListener loads a page only when that page is
            // selected.
            loadImage(0);
            if (autoPlay) {
                // 开启自动滚动
                startAutoPlay();
            }
        } else {
            showDefaultPic();
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 中断自动播放
     */
    public void stopAutoPlay() {
        // Sets userTouching as well as clearing autoPlaying, then cancels the timer and any queued
        // scroll message. Because autoPlaying is false, onAttachedToWindow will not restart it,
        // and only startAutoPlay resumes it.
        autoPlaying = false;
        userTouching = true;
        cancelAutoPlay();
        autoScrollHandler.removeMessages(0);
    }

    /**
     * Tracks whether a gesture is mostly horizontal. A move with dx 30 and dy 10 sets
     * userTouching, which pauses auto-scroll; a move with dy greater than dx clears it. The
     * default result is returned, so touches still reach the pager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                userTouching = true;
                downX = ev.getX();
                downY = ev.getY();
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                if (Math.abs(curX - downX) >= Math.abs(curY - downY)) {
                    userTouching = true;
                } else {
                    userTouching = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                userTouching = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * onInterceptTouchEvent may not be called for the end of a gesture, so UP and CANCEL are
     * caught here to let auto-scroll resume.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            userTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A non-null scrollFuture marks a live timer; cancelAutoPlay clears it and shuts down the
     * executor.
     */
    private ScheduledExecutorService scheduledExecutor;
    private java.util.concurrent.ScheduledFuture<?> scrollFuture;
    private void startAutoPlay() {
        // A second call while a timer runs keeps the existing timer.
        if (autoPlaying && scrollFuture != null) {
            return;
        }
        autoPlaying = true;
        userTouching = false;
        // Any leftover executor is shut down before a new one replaces it.
        cancelAutoPlay();
        scheduledExecutor = Executors.newScheduledThreadPool(1);
        // The first tick comes 4 seconds after the start, and later ticks come every 4 seconds.
        scrollFuture = scheduledExecutor.scheduleAtFixedRate(
                new Runnable() {
                    public void run() {
                        // Runs on the executor thread and only posts message 0, leaving all view
                        // work to the Handler; removeMessages keeps at most one scroll queued.
                        if (autoPlaying && !userTouching) {
                            Handler handler = new WeakReference<Handler>(
                                    autoScrollHandler).get();
                            if (handler != null) {
                                handler.removeMessages(0);
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }
                }, 4, 4, TimeUnit.SECONDS);
    }

    /**
     * Used when setImages gets null or an empty list. It does not cancel a running timer, but with
     * autoPlaying false the ticks send nothing.
     */
    private void showDefaultPic() {
        autoPlaying = false;
        defaultPic.setVisibility(View.VISIBLE);
        DisplayUtils.setDrawable(defaultPic, context.getResources().getDrawable(R.drawable.comm_coverdefault_180));
        viewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
    }

    /**
     * Edits the layout params in place without calling requestLayout, so the change applies on the
     * next layout pass; init calls it before the first measure.
     */
    public void setHeight(int height) {
        if (viewPager != null && viewPager.getLayoutParams() != null) {
            viewPager.getLayoutParams().height = height;
        }
        if (defaultPic != null && defaultPic.getLayoutParams() != null) {
            defaultPic.getLayoutParams().height = height;
        }
    }

    /**
     * Resizes only the pager, leaving the fallback picture at its earlier height.
     */
    public void setPagerHeight(int height) {
        if(viewPager != null) {
            viewPager.getLayoutParams().height = height;
        }
    }

    /**
     * Stops auto-play, detaches the adapter, empties the view list and removes all children.
     * viewPager is null afterwards, so the view is not set up for reuse.
     */
    public void release() {
        stopAutoPlay();
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            viewPager = null;
        }
        if(adapter != null) {
            adapter.getImages().clear();
        }
        this.removeAllViews();
    }

    /**
     * cancel(true) stops future ticks and shutdownNow ends the thread. autoPlaying is left
     * unchanged, so a reattach can restart the timer.
     */
    private void cancelAutoPlay() {
        if (scrollFuture != null) {
            scrollFuture.cancel(true);
            scrollFuture = null;
        }
        if(scheduledExecutor != null && !scheduledExecutor.isShutdown()) {
            scheduledExecutor.shutdownNow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAutoPlay();
    }

    /**
     * After a detach, scrollFuture is null while autoPlaying may still be true, so reattaching
     * starts a new timer.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlaying && scrollFuture == null) {
            startAutoPlay();
        }
    }
}
