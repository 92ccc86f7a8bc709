// Stand-in for BannerViewPager (com.zhpan.bannerview.BannerViewPager), which no registry serves here.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * An image banner: a {@link ViewPager2} showing one page per data item, made by a
 * {@link BaseBannerAdapter}, with a row of dots for the current page. With auto play on it moves
 * to the next page every interval (a main-thread Handler); with looping on, the last page is
 * followed by the first again. Play pauses with the lifecycle given to
 * {@link #setLifecycleRegistry(Lifecycle)} and while the view is detached.
 */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout implements LifecycleEventObserver {

    /** Copies of each page list laid end to end when looping, so paging can go on "forever". */
    private static final int LOOP_COPIES = 500;

    private final ViewPager2 viewPager;
    private final IndicatorView indicatorView;
    private final PagesAdapter pagesAdapter = new PagesAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T, VH> bannerAdapter;
    private final List<T> data = new ArrayList<>();
    private int interval = 3000;
    private boolean autoPlay = true;
    private boolean canLoop = true;
    private boolean looping;
    private int scrollDuration = 500;
    private int roundCorner;
    private Lifecycle lifecycle;

    /**
     * The library stops auto play while a finger is on the banner and resumes it on release. This
     * stub has no touch handling, so the task keeps firing during a drag.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = pagesAdapter.getItemCount();
            if (data.size() > 1 && autoPlay && count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    // Wrapped past the last copy: jump back to the same page in the middle copy.
                    viewPager.setCurrentItem(startItem() + realPosition(next), false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        viewPager.setAdapter(pagesAdapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(indicatorView, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrent(realPosition(position));
            }
        });
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private int realPosition(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    private int startItem() {
        return pagesAdapter.getItemCount() > data.size() ? (LOOP_COPIES / 2) * data.size() : 0;
    }

    // ---- configuration (readable names) ----

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.bannerAdapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T, VH> getAdapter() {
        return bannerAdapter;
    }

    /** 2.x: pages made by a {@link HolderCreator}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BannerViewPager<T, VH> setHolderCreator(HolderCreator creator) {
        this.bannerAdapter = (BaseBannerAdapter) new CreatorAdapter<T>(() -> {
            final ViewHolder<T> h = creator.createViewHolder();
            return new PageBinder<T>() {
                @Override
                public int layoutId() {
                    return h.getLayoutId();
                }

                @Override
                public void bind(View view, T item, int position, int size) {
                    h.onBind(view, item, position, size);
                }
            };
        });
        return this;
    }

    /** Starts and stops auto play with {@code lifecycle} (resume / pause, destroy). */
    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) {
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(this);
        }
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
        return this;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            startLoop();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stopLoop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            stopLoop();
            source.getLifecycle().removeObserver(this);
        }
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /**
     * The value is only stored and returned by the getter, and it never changes how long a page
     * slide takes, unlike the library, which applies it to the pager's scrolling.
     */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    /** Rounds the corners of the pages by {@code radius} px. */
    public BannerViewPager<T, VH> setRoundCorner(int radius) {
        this.roundCorner = radius;
        if (radius > 0) {
            viewPager.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundCorner);
                }
            });
            viewPager.setClipToOutline(true);
        } else {
            viewPager.setClipToOutline(false);
        }
        return this;
    }

    /** Space of {@code margin} px between neighbouring pages while they slide. */
    public BannerViewPager<T, VH> setPageMargin(int margin) {
        viewPager.setPageTransformer(margin > 0 ? new MarginPageTransformer(margin) : null);
        return this;
    }

    /** Shows (VISIBLE) or hides (GONE / INVISIBLE) the dots. */
    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        indicatorView.setVisibility(visibility);
        return this;
    }

    /**
     * The style is stored, but onDraw always draws round dots, unlike the library, whose indicator
     * also has dash and rounded-rectangle styles.
     */
    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        indicatorView.style = style;
        indicatorView.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicatorView.normalColor = normalColor;
        indicatorView.checkedColor = checkedColor;
        indicatorView.invalidate();
        return this;
    }

    // ---- data ----

    /** Shows {@code list} from its first page and starts auto play. */
    public void create(List<? extends T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        if (bannerAdapter != null) {
            bannerAdapter.setData(data);
        }
        pagesAdapter.notifyDataSetChanged();
        indicatorView.setCount(data.size());
        viewPager.setCurrentItem(startItem(), false);
        indicatorView.setCurrent(0);
        startLoop();
    }

    /** Shows the adapter's current data (empty when it has none yet). */
    public void create() {
        create(bannerAdapter == null ? null : new ArrayList<>(bannerAdapter.getData()));
    }

    /** Replaces the pages with {@code list}. */
    public void refreshData(List<? extends T> list) {
        create(list);
    }

    public List<T> getData() {
        return data;
    }

    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(startItem() + item, true);
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    // ---- auto play ----

    public void startLoop() {
        stopLoop();
        if (autoPlay && data.size() > 1) {
            looping = true;
            handler.postDelayed(loopTask, interval);
        }
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopTask);
    }

    public boolean isLooping() {
        return looping;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!data.isEmpty()) {
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    // ---- internals ----

    /** Pages of the inner ViewPager2: {@link #LOOP_COPIES} copies of the data when looping. */
    private class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            int size = data.size();
            return size > 1 && canLoop ? size * LOOP_COPIES : size;
        }

        @Override
        public int getItemViewType(int position) {
            return bannerAdapter == null ? 0 : bannerAdapter.getViewType(realPosition(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(bannerAdapter.getLayoutId(viewType), parent, false);
            // ViewPager2 requires every page to fill it.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            return bannerAdapter.createViewHolder(view, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int real = realPosition(position);
            bannerAdapter.onBind((VH) holder, data.get(real), real, data.size());
        }
    }

    private interface PageBinder<T> {
        int layoutId();

        void bind(View view, T item, int position, int size);
    }

    private interface BinderFactory<T> {
        PageBinder<T> create();
    }

    private static class BinderHolder<T> extends BaseViewHolder<T> {
        final PageBinder<T> binder;

        BinderHolder(View itemView, PageBinder<T> binder) {
            super(itemView);
            this.binder = binder;
        }
    }

    /** A 3.x adapter over 2.x binders: one binder per page view. */
    private static class CreatorAdapter<T> extends BaseBannerAdapter<T, BinderHolder<T>> {
        private final BinderFactory<T> factory;

        CreatorAdapter(BinderFactory<T> factory) {
            this.factory = factory;
        }

        @Override
        protected int getLayoutId(int viewType) {
            return factory.create().layoutId();
        }

        @Override
        protected BinderHolder<T> createViewHolder(View itemView, int viewType) {
            return new BinderHolder<>(itemView, factory.create());
        }

        @Override
        protected void onBind(BinderHolder<T> holder, T data, int position, int pageSize) {
            holder.binder.bind(holder.itemView, data, position, pageSize);
        }
    }

    /** The row of dots under the pages. */
    private static class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;
        int style;
        private int count;
        private int current;
        private final float radius;
        private final float gap;

        IndicatorView(Context context) {
            super(context);
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            gap = radius * 2;
        }

        void setCount(int count) {
            this.count = count;
            requestLayout();
            invalidate();
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count <= 1 ? 0 : (int) (count * radius * 2 + (count - 1) * gap);
            setMeasuredDimension(width, resolveSize((int) (radius * 2), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count <= 1) {
                return;
            }
            float cy = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? checkedColor : normalColor);
                float cx = radius + i * (radius * 2 + gap);
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
