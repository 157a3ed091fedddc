package com.alsaria.android.main.pullToRefresh

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.ui.R
import com.alsaria.android.ui.ptr.PtrUtils
import com.alsaria.android.ui.ptr.PtrViewUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

abstract class BasePullToRefresh<T : View> : LinearLayout {
    private var touchSlop = 0
    private var initialMotionX = 0f
    private var initialMotionY = 0f
    private var downX = 0f
    private var downY = 0f
    private var isBeingDragged = false
    private lateinit var currentMode: Mode
    private lateinit var refreshableView: T
    private lateinit var refreshableViewWrapper: FrameLayout
    
    // Attributes
    private var mode: Mode = Mode.PULL_FROM_START
    private var scrollAnimationInterpolator: Interpolator? = null
    private val headerLayout: BaseLoadingLayout
    private val footerLayout: BaseLoadingLayout
    private var onRefreshListener: OnRefreshListener<T>? = null
    private var onRefreshDirectionListener: OnRefreshDirectionListener<T>? = null
    private var onStateChangeListener: OnStateChangeListener<T>? = null
    private var currentSmoothScroll: SmoothScrollRunnable? = null
    private var hasRequestedRefresh = false

    /**
     * Default Duration for Scroll operations.
     */
    private val smoothScrollDuration: Long = 200 // ms

    /**
     * Default Duration for dropping part of loading view operations.
     */
    private val slideDuration: Long = 325 // ms

    private var state: State = State.RESET
    private var showRefreshingView = true
    private var isDisableScrolling = false
    private var isFilterHorizontal = true
    private var isOverScrollEnabled = true
    private var animationStyle: AnimationStyle = AnimationStyle.FLIP
    private var pendingDetailPull = false
    
    /**
     * footer锁定时，上拉不再切换状态，松手直接回弹
     */
    private var footerLocked = false

    /**
     * Returns whether the current Mode permits Pull-to-Refresh.
     *
     * @return true if the current Mode permits Pull-to-Refresh.
     */
    open val isPullToRefreshEnabled: Boolean
        get() = mode.permitsPullToRefresh()
    private val footerHeight: Int
        get() = footerLayout.contentHeight

    /**
     * Returns whether the View is currently refreshing.
     *
     * @return true if the View is in the REFRESHING or MANUAL_REFRESHING state
     */
    open val isRefreshing: Boolean
        get() = state == State.REFRESHING || state == State.MANUAL_REFRESHING

    /**
     * Returns the instance of the Refreshable View. Whatever getRefreshableView returned.
     *
     * @return The Refreshable View which is currently wrapped
     */
    open fun getRefreshableView(): T = refreshableView

    /**
     * Sets the Mode of this View and updates the loading layouts when it changes.
     *
     * @param mode - Mode to use
     */
    fun setMode(mode: Mode) {
        if (this.mode != mode) {
            this.mode = mode
            updateLoadingLayouts()
        }
    }

    /**
     * Returns the height of the Header Loading View. Calling this before the view has been measured
     * will result in a number <= 0.
     *
     * @return Height of Header Loading View in pixels
     */
    val headerHeight: Int
        get() = headerLayout.contentHeight

    abstract val pullOrientation: Orientation

    protected abstract val isReadyForPullStart: Boolean

    protected abstract val isReadyForPullEnd: Boolean

    protected abstract fun createRefreshableView(context: Context, attrs: AttributeSet): T

    /**
     * In BOTH, it is enough that either edge is ready. The actual direction is chosen from the
     * drag sign.
     */
    private val shouldHandlePull: Boolean
        get() = when (mode) {
            Mode.PULL_FROM_END -> isReadyForPullEnd
            Mode.PULL_FROM_START -> isReadyForPullStart
            Mode.BOTH -> isReadyForPullEnd || isReadyForPullStart
            else -> false
        }

    /**
     * Constructor
     *
     * @param context Context to create this view
     * @param attrs AttributeSet from wrapping class - used to enable/disable features
     * @param headerLayout Loading layout shown at the start
     * @param footerLayout Loading layout shown at the end
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        headerLayout: BaseLoadingLayout = DefaultHeaderLayout(context),
        footerLayout: BaseLoadingLayout = DefaultFooterLayout(context, Mode.BOTH, Orientation.VERTICAL)
    ) : super(context, attrs) {
        this.headerLayout = headerLayout
        this.footerLayout = footerLayout
        initFromAttributes(context, attrs)
    }

    /**
     * Runs from the constructor. pullOrientation and createRefreshableView are therefore called
     * before any subclass property initialisers have run, so implementations must not rely on
     * them.
     */
    private fun initFromAttributes(context: Context, attrs: AttributeSet) {
        orientation = if (pullOrientation == Orientation.HORIZONTAL) HORIZONTAL else VERTICAL
        gravity = Gravity.CENTER
        val config = ViewConfiguration.get(context)
        touchSlop = config.scaledTouchSlop


        val a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh)
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            setMode(Mode.fromIntValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0)))
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrAnimationStyle)) {
            animationStyle = AnimationStyle.fromIntValue(
                a.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0)
            )
        }
        // The wrapper is added after the first layout update. The final updateLoadingLayouts call
        // re-inserts header and footer, so the child order becomes header, wrapper, footer.
        refreshableView = createRefreshableView(context, attrs)
        addRefreshableView(context, refreshableView)
        // The newer attribute wins. The deprecated one is read only when the newer is absent.
        if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
            val background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground)
            background?.let { 
                PtrViewUtils.setBackground(refreshableView as View, it)
            }
        } else if (a.hasValue(R.styleable.PullToRefresh_ptrAdapterViewBackground)) {
            PtrUtils.warnDeprecation("ptrAdapterViewBackground", "ptrRefreshableViewBackground")
            val background = a.getDrawable(R.styleable.PullToRefresh_ptrAdapterViewBackground)
            background?.let {
                PtrViewUtils.setBackground(refreshableView as View, it)
            }
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrOverScroll)) {
            isOverScrollEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrOverScroll, true)
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
            isDisableScrolling = a.getBoolean(
                R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false
            )
        }
        // Must run before recycle, since the TypedArray cannot be read afterwards.
        handleAttributes(a)
        a.recycle()
        updateLoadingLayouts()
    }

    /**
     * Must run before any touch handling, because it sets currentMode. Layouts are removed before
     * being re-added, since adding a view that already has a parent throws. The header always goes
     * to index 0 and the footer to the end.
     */
    private fun updateLoadingLayouts() {
        val lp = createLayoutParams()
        if (this == headerLayout.parent) {
            removeView(headerLayout)
        }
        if (mode.showHeaderLoadingLayout()) {
            addViewInternal(headerLayout, lp, 0)
        }
        if (this == footerLayout.parent) {
            removeView(footerLayout)
        }
        if (mode.showFooterLoadingLayout()) {
            addViewInternal(footerLayout, lp)
        }
        resetPadding()
        // currentMode is never left as BOTH here. The pull direction decides it later in
        // onInterceptTouchEvent.
        currentMode = if (mode != Mode.BOTH) mode else Mode.PULL_FROM_START
    }

    private fun createLayoutParams(): LinearLayout.LayoutParams = when (pullOrientation) {
        Orientation.HORIZONTAL -> LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
        )
        else -> LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
    }

    protected fun handleAttributes(a: TypedArray) {}

    /**
     * Called at the end of onRestoreInstanceState with the restored Bundle.
     *
     * @param savedInstanceState - Bundle which contains saved instance state.
     */
    protected fun restoreState(savedInstanceState: Bundle) {}

    /**
     * Called by onSaveInstanceState before the base state is written to the Bundle.
     *
     * @param saveState - Bundle to be updated with saved state.
     */
    protected fun saveState(saveState: Bundle) {}

    /**
     * Returning true takes the rest of the gesture away from the refreshable view. This happens
     * only once the pull passes the touch slop at a ready edge.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!isPullToRefreshEnabled) {
            return false
        }
        val action = event.action
        when (action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isBeingDragged = false
                return false
            }
            MotionEvent.ACTION_DOWN -> {
                if (shouldHandlePull) {
                    downY = event.y
                    initialMotionY = downY
                    downX = event.x
                    initialMotionX = downX
                    isBeingDragged = false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (isBeingDragged) {
                    return true
                }
                if (!isDisableScrolling && isRefreshing) {
                    return true
                }
                if (shouldHandlePull) {
                    val y = event.y
                    val x = event.x
                    val diff: Float
                    val oppositeDiff: Float

                    when (pullOrientation) {
                        Orientation.HORIZONTAL -> {
                            diff = x - initialMotionX
                            oppositeDiff = y - initialMotionY
                        }
                        else -> {
                            diff = y - initialMotionY
                            oppositeDiff = x - initialMotionX
                        }
                    }
                    val absDiff = abs(diff)
                    // A drag must travel more than touchSlop along the pull axis, and with
                    // isFilterHorizontal it must also travel further along that axis than across
                    // it. Otherwise the child keeps the gesture.
                    if (absDiff <= touchSlop || isFilterHorizontal && absDiff <= abs(oppositeDiff)) {
                        return isBeingDragged
                    }
                    // A positive diff pulls from the start (top or left) and a negative diff from
                    // the end. In BOTH, this picks which layout the gesture drives.
                    if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart) {
                        initialMotionY = y
                        initialMotionX = x
                        isBeingDragged = true
                        if (mode == Mode.BOTH) {
                            currentMode = Mode.PULL_FROM_START
                        }
                    } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd) {
                        initialMotionY = y
                        initialMotionX = x
                        isBeingDragged = true
                        if (mode == Mode.BOTH) {
                            currentMode = Mode.PULL_FROM_END
                        }
                    }
                }
            }
        }
        return isBeingDragged
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isPullToRefreshEnabled) {
            return false
        }

        // If we're refreshing, and the flag is set. Eat all MOVE events
        if (!isDisableScrolling && isRefreshing) {
            return true
        }
        // Downs that begin on a screen edge are left to others.
        if (event.action == MotionEvent.ACTION_DOWN && event.edgeFlags != 0) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (shouldHandlePull || pendingDetailPull) {
                    downY = event.y
                    initialMotionY = downY
                    downX = event.x
                    initialMotionX = downX
                    pendingDetailPull = false
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (isBeingDragged) {
                    initialMotionY = event.y
                    initialMotionX = event.x
                    handlePull()
                    return true
                }
            }
            // On release, a refresh starts only if the pull reached a release state and some
            // listener is set. Otherwise the view bounces back, or resets if it was not
            // refreshing.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isBeingDragged) {
                    isBeingDragged = false
                    // footer锁定时，松手直接回弹
                    if (footerLocked && currentMode == Mode.PULL_FROM_END) {
                        smoothScrollTo(0)
                        return true
                    }
                    
                    if ((state == State.RELEASE_TO_REFRESH || state == State.PULL_TO_DETAIL)
                        && (onRefreshListener != null || onRefreshDirectionListener != null)) {
                        setState(State.REFRESHING, true)
                        return true
                    }
                    if (isRefreshing) {
                        smoothScrollTo(0)
                        return true
                    }
                    setState(State.RESET)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Scroll offset is one third of the finger travel measured from the ACTION_DOWN position. For
     * example, a 300 px drag down gives -300 / 3 = -100. Negative offsets reveal the header and
     * positive ones reveal the footer.
     */
    private fun handlePull() {
        val initialMotionValue: Float
        val lastMotionValue: Float
        when (pullOrientation) {
            Orientation.HORIZONTAL -> {
                initialMotionValue = downX
                lastMotionValue = initialMotionX
            }
            else -> {
                initialMotionValue = downY
                lastMotionValue = initialMotionY
            }
        }
        val newScrollValue: Int
        val itemDimension: Int
        when (currentMode) {
            Mode.PULL_FROM_END -> {
                // max/min keep the offset on the side of the active loading layout. Dragging back
                // past the down point pins it at 0 instead of showing the other layout.
                newScrollValue = Math.round(max(initialMotionValue - lastMotionValue, 0f) / 3f)
                itemDimension = footerHeight
            }
            else -> {
                newScrollValue = Math.round(min(initialMotionValue - lastMotionValue, 0f) / 3f)
                itemDimension = headerHeight
            }
        }
        scrollToOffset(newScrollValue)
        if (newScrollValue != 0 && !isRefreshing) {
            // Pull progress relative to the layout's content height. With contentHeight 150 and
            // offset -100, scale is about 0.67. If the height is still 0, the float division gives
            // Infinity rather than throwing.
            val scale = abs(newScrollValue).toFloat() / itemDimension
            when (currentMode) {
                Mode.PULL_FROM_END -> footerLayout.onPull(scale)
                else -> headerLayout.onPull(scale)
            }
            // footer锁定时不再切换状态
            if (footerLocked && currentMode == Mode.PULL_FROM_END) {
                return
            }
            
            // Up to the content height the view stays in PULL_TO_REFRESH. Only travel beyond it
            // moves on to a release state.
            if (itemDimension >= abs(newScrollValue)) {
                // 未超过高度 不刷新
                setState(State.PULL_TO_REFRESH)
            } else if (currentMode == Mode.BOTH
                || currentMode == Mode.PULL_FROM_START) {

                // An expanded header switches to PULL_TO_DETAIL once the offset passes 70% of the
                // header's laid-out height. Offsets are clamped to that height in scrollToOffset.
                // For example, with height 600 the threshold is 420.
                if (headerLayout.isExpanded() && headerLayout.height * 0.7 < abs(newScrollValue)) {
                    // 下拉到详情
                    setState(State.PULL_TO_DETAIL, false)
                    return
                }

                if (itemDimension < abs(newScrollValue)) {
                    setState(State.RELEASE_TO_REFRESH)
                }
            } else if (itemDimension < abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH)
            }
        }
    }

    /**
     * 重置刷新状态，允许再次触发下拉等交互
     */
    open fun resetIfRefreshing() {
        // Entering RESET scrolls back to 0 and resets both loading layouts.
        if (isRefreshing) {
            setState(State.RESET)
        }
    }

    /**
     * 更新header的宣传图信息
     */
    fun updateHeaderInfo(info: CrumbInfoModel.Info, pullToDetail: Boolean) {
        if (mode.showHeaderLoadingLayout()) {
            (headerLayout).updateInfo(info, pullToDetail)
        }
    }

    /**
     * Conveted from AdapterView.setLongClickable(boolean)
     *
     * @param longClickable Whether the view should be long clickable.
     */
    override fun setLongClickable(longClickable: Boolean) {
        getRefreshableView().isLongClickable = longClickable
    }

    /**
     * Set the Listener to listen for when this View is being Refreshed.
     *
     * @param listener - Listener to be used when the View is being Refreshed.
     */
    open fun setOnRefreshDirectionListener(listener: OnRefreshDirectionListener<T>) {
        onRefreshDirectionListener = listener
        onRefreshListener = null
    }

    /**
     * params[0] is read for REFRESHING, MANUAL_REFRESHING and PULL_TO_DETAIL, so those states must
     * be set with a flag. For PULL_TO_DETAIL, false keeps the view in pull mode and true starts
     * the refresh.
     */
    private fun setState(state: State, vararg params: Boolean) {
        // 记录下状态改变之前的拉动方式
        val oldPullToDetail = this.state == State.PULL_TO_DETAIL

        this.state = state
        when (this.state) {
            State.RESET -> resetState()
            State.PULL_TO_REFRESH -> updateReleaseState(oldPullToDetail)
            State.RELEASE_TO_REFRESH -> onReleaseToRefresh()
            else -> if (this.state == State.PULL_TO_DETAIL && !params[0]) {
                updateReleaseState(true)
            } else {
                setRefreshingState(params[0], oldPullToDetail)
            }
        }
        // Listeners are told only after the layouts and scrolling have been updated for the new
        // state.
        onStateChangeListener?.onStateChanged(this, this.state, currentMode)
    }

    /**
     * doScroll is false only when the refreshing UI should appear without moving. When
     * showRefreshingView is false, the view scrolls back to 0 and the refresh listeners are not
     * called.
     */
    private fun setRefreshingState(
        doScroll: Boolean, pullToDetail: Boolean
    ) {
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.setLoading()
        }
        if (mode.showFooterLoadingLayout()) {
            footerLayout.setLoading()
        }
        if (doScroll) {
            if (showRefreshingView) {
                val listener: OnSmoothScrollFinishedListener = object : OnSmoothScrollFinishedListener {
                    override fun onSmoothScrollFinished() {
                        this@BasePullToRefresh.notifyRefreshListeners(pullToDetail)
                        if (pullToDetail) {
                            this@BasePullToRefresh.resetIfRefreshing()
                        }
                    }
                }

                // 滚动到全显页面(value大于position才算全显)
                if (pullToDetail) {
                    smoothScrollTo(0, listener)
                } else if (currentMode == Mode.PULL_FROM_START) {
                    smoothScrollTo(-headerHeight, listener)
                } else {
                    smoothScrollTo(footerHeight, listener)
                }
            } else {
                smoothScrollTo(0)
            }
        }
    }

    private fun updateReleaseState(pullToDetail: Boolean) {
        if (currentMode == Mode.PULL_FROM_END) {
            footerLayout.setReleaseState(pullToDetail)
        } else {
            headerLayout.setReleaseState(pullToDetail)
        }
    }

    private fun onReleaseToRefresh() {
        if (currentMode == Mode.PULL_FROM_START) {
            headerLayout.onRelease()
        } else {
            footerLayout.onRelease()
        }
    }

    /**
     * onRefreshListener takes precedence. The direction listener gets start or end from
     * currentMode.
     */
    private fun notifyRefreshListeners(pullToDetail: Boolean) {
        val safeLv: OnRefreshListener<T>? = onRefreshListener
        val safeLv2: OnRefreshDirectionListener<T>? = onRefreshDirectionListener
        if (safeLv != null) {
            safeLv.onRefresh(this)
        } else if (safeLv2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                safeLv2.onRefreshFromStart(this, pullToDetail)
            } else if (currentMode == Mode.PULL_FROM_END) {
                safeLv2.onRefreshFromEnd(this)
            }
        }
    }

    private fun resetState() {
        isBeingDragged = false
        headerLayout.onReset()
        footerLayout.onReset()
        smoothScrollTo(0)
    }

    /**
     * setMode runs first because it resets currentMode, which is restored right after. Only
     * refreshing-like states are replayed, with scrolling. Any other saved state leaves the view
     * as it is.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }
        val bundle = state
        setMode(Mode.fromIntValue(bundle.getInt(STATE_MODE, 0)))
        currentMode = Mode.fromIntValue(bundle.getInt(STATE_CURRENT_MODE, 0))
        isDisableScrolling = bundle.getBoolean(STATE_DISABLE_SCROLLING, false)
        showRefreshingView = bundle.getBoolean(STATE_SHOW_REFRESHING_VIEW, true)
        super.onRestoreInstanceState(
            bundle.getParcelable(STATE_SUPER)
        )
        val viewState = State.fromIntValue(bundle.getInt(STATE_STATE, 0))
        if (viewState == State.REFRESHING || viewState == State.PULL_TO_DETAIL || viewState == State.MANUAL_REFRESHING) {
            setState(viewState, true)
        }
        restoreState(bundle)
    }

    /**
     * saveState runs first so the base keys written afterwards win over any subclass entries with
     * the same keys.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        val currentState = state
        saveState(bundle)
        bundle.putInt(STATE_STATE, currentState.intValue)
        bundle.putInt(STATE_MODE, mode.intValue)
        bundle.putInt(STATE_CURRENT_MODE, currentMode.intValue)
        bundle.putBoolean(STATE_DISABLE_SCROLLING, isDisableScrolling)
        bundle.putBoolean(STATE_SHOW_REFRESHING_VIEW, showRefreshingView)
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState())
        return bundle
    }

    /**
     * Children are measured first so the header size is known. The padding is then kept at the
     * negative header size, e.g. paddingTop -150 for a 150 px header, which hides the header and
     * footer outside the visible area.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        this.measureChildren(widthMeasureSpec, heightMeasureSpec)
        when (pullOrientation) {
            Orientation.HORIZONTAL -> if (abs(paddingLeft) != headerLayout.measuredWidth) {
                resetPadding()
            }
            else -> if (abs(paddingTop) != headerLayout.measuredHeight) {
                resetPadding()
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Only the padding on the pull axis changes. Padding across the axis is kept.
     */
    private fun resetPadding() {
        val l = paddingLeft
        val t =  paddingTop 
        val r = paddingRight
        val b =paddingBottom
        when (pullOrientation) {
            Orientation.HORIZONTAL -> {
                val left = if (mode.showHeaderLoadingLayout()) -headerLayout.measuredWidth else 0
                val right = if (mode.showFooterLoadingLayout()) -footerLayout.measuredWidth else 0
                setPadding(left,t,right, b)
            }
            Orientation.VERTICAL -> {
                val top = if (mode.showHeaderLoadingLayout()) -headerLayout.measuredHeight else 0
                val bottom = if (mode.showFooterLoadingLayout()) -footerLayout.measuredHeight else 0
                setPadding(l, top,r, bottom)
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * The wrapper is sized to this view exactly, so the content fills the visible area while the
     * loading layouts sit in the negative padding.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateWrapperSize(w, h)

        // Refresh Height of Children
        post(object : Runnable {
            override fun run() {
                this@BasePullToRefresh.requestLayout()
            }
        })
    }

    private fun updateWrapperSize(width: Int, height: Int) {
        val params = refreshableViewWrapper.layoutParams as LayoutParams
        when (pullOrientation) {
            Orientation.HORIZONTAL -> if (params.width != width) {
                params.width = width
                refreshableViewWrapper.requestLayout()
            }
            Orientation.VERTICAL -> if (params.height != height) {
                params.height = height
                refreshableViewWrapper.requestLayout()
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Scrolls directly to the given offset, limited to the size of the header or footer.
     *
     * @param scrollValue - Position to scroll to
     */
    protected fun scrollToOffset(scrollValue: Int) {
        // Negative offsets are clamped to the header's laid-out size and positive offsets to the
        // footer's laid-out size.
        val value: Int = when (pullOrientation) {
            Orientation.HORIZONTAL -> min(footerLayout.width, max(-headerLayout.width, scrollValue))
            else -> min(footerLayout.height, max(-headerLayout.height, scrollValue))
        }
        when (pullOrientation) {
            Orientation.HORIZONTAL -> scrollTo(value, 0)
            Orientation.VERTICAL -> scrollTo(0, value)
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Smooth Scroll to position using the default duration of
     * [smoothScrollDuration] ms.
     *
     * @param scrollValue - Position to scroll to
     */
    private fun smoothScrollTo(scrollValue: Int) {
        smoothScrollTo(scrollValue, smoothScrollDuration)
    }

    /**
     * Smooth Scroll to position using the default duration of
     * [smoothScrollDuration] ms.
     *
     * @param scrollValue - Position to scroll to
     * @param listener - Listener for scroll
     */
    private fun smoothScrollTo(scrollValue: Int, listener: OnSmoothScrollFinishedListener?) {
        smoothScrollTo(scrollValue, smoothScrollDuration, 0, listener)
    }

    /**
     * Smooth Scroll to position using the given duration.
     *
     * @param scrollValue - Position to scroll to
     * @param duration - Duration of animation in milliseconds
     */
    private fun smoothScrollTo(scrollValue: Int, duration: Long) {
        smoothScrollTo(scrollValue, duration, 0, null)
    }

    /**
     * 先滚动到指定位置，再弹回原位
     * @param delay
     * @param secondScrollBackDelay
     */
    fun smoothScrollThenReset(scrollValue: Int, delay: Long, secondScrollBackDelay: Long) {

        val onSmoothScrollFinishedListener = object : OnSmoothScrollFinishedListener {
            override fun onSmoothScrollFinished() {
                smoothScrollTo(0, 200, secondScrollBackDelay, null)
            }
        }
        smoothScrollTo(scrollValue, 200, delay, onSmoothScrollFinishedListener)
    }

    /**
     * 只在第一次调用时滚回原位
     */
    fun resetScrollOnce() {
        if (!hasRequestedRefresh) {
            hasRequestedRefresh = true
            smoothScrollTo(0, 200, 0, null)
        }
    }

    /**
     * Smooth Scroll to position using the specified duration
     *
     * @param newScrollValue - Position to scroll to
     * @param duration - Duration of animation in milliseconds
     */
    private fun smoothScrollTo(
        newScrollValue: Int, duration: Long, delayMillis: Long,
        listener: OnSmoothScrollFinishedListener?
    ) {
        // Any running animation is stopped first. Without this, two runnables would post frames
        // that fight over the same scroll offset.
        currentSmoothScroll?.stop()
        val oldScrollValue: Int = when (pullOrientation) {
            Orientation.HORIZONTAL -> scrollX
            else -> scrollY
        }
        // When the view already sits at newScrollValue, nothing is posted and listener is not
        // called. Callers that chain work onto the listener get no callback in that case.
        if (oldScrollValue != newScrollValue) {
            // Created before the runnable because SmoothScrollRunnable reads this property with !!
            // when it is built.
            if (null == scrollAnimationInterpolator) {
                // Default interpolator is a Decelerate Interpolator
                scrollAnimationInterpolator = DecelerateInterpolator()
            }
            currentSmoothScroll = SmoothScrollRunnable(
                oldScrollValue, newScrollValue, duration, listener
            )
            // A positive delay postpones the first frame, and with it the recorded start time.
            if (delayMillis > 0) {
                postDelayed(currentSmoothScroll, delayMillis)
            } else {
                post(currentSmoothScroll)
            }
        }
    }

    private fun addRefreshableView(context: Context, refreshableView: T) {
            refreshableViewWrapper = FrameLayout(context)
            refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addViewInternal(refreshableViewWrapper, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun addViewInternal(child: View, params: LayoutParams, index: Int = -1) {
        super.addView(child, index, params)
    }

    /**
     * Animates the scroll offset from startY to targetY along the pull axis, one step per
     * animation frame, then calls listener once it lands on targetY.
     */
    inner class SmoothScrollRunnable(
        private val startY: Int,
        private val targetY: Int,
        private val duration: Long,
        private val listener: OnSmoothScrollFinishedListener?
    ) : Runnable {
        private val interpolator: Interpolator
        private var continueRunning = true
        private var startTime = -1L
        private var currentY = -1

        init {
            interpolator = scrollAnimationInterpolator!!
        }

        override fun run() {
            /**
             * Only set startTime if this is the first time we're starting, else actually calculate
             * the Y delta
             */if (startTime == -1L) {
                startTime = System.currentTimeMillis()
            } else {
                /**
                 * We do do all calculations in long to reduce software float calculations. We use
                 * 1000 as it gives us good accuracy and small rounding errors
                 */
                val normalizedTime = (1000
                        * (System.currentTimeMillis() - startTime) / duration)
                // Clamped so a late frame never passes the target and a clock step backwards never
                // reverses the motion.
                val normalizedTimeMax = max(min(normalizedTime, 1000L), 0L)
                val deltaY = Math.round(
                    (startY - targetY)
                            * interpolator.getInterpolation(normalizedTimeMax / 1000f)
                )
                currentY = startY - deltaY
                scrollToOffset(currentY)
            }

            // If we're not at the target Y, keep going...
            if (continueRunning && targetY != currentY) {
                PtrViewUtils.postOnAnimation(this@BasePullToRefresh as View, this)
            }else {
                listener?.onSmoothScrollFinished()
            }
        }

        /**
         * Clears the flag and drops any frame already posted, so a stopped animation never calls
         * its listener.
         */
        fun stop() {
            continueRunning = false
            removeCallbacks(this)
        }
    }

    /**
     * intValue is written to the saved-state Bundle, so changing the numbers breaks restoring
     * earlier saved state. Unknown values map to RESET.
     */
    enum class State(val intValue: Int) {
        /**
         * 当前默认状态
         * When the UI is in a state which means that user is not interacting with the Pull-to-Refresh
         * function.
         */
        RESET(0x0),

        /**
         * When the UI is currently being pulled by the user, but has not been pulled far enough so
         * that it refreshes when released.
         */
        PULL_TO_REFRESH(0x1),

        /**
         * When the UI is being pulled by the user, and *has* been pulled far enough so that
         * it will refresh when released.
         */
        RELEASE_TO_REFRESH(0x2),

        /**
         *  正在刷新数据
         * When the UI is currently refreshing, caused by a pull gesture.
         */
        REFRESHING(0x8),
        MANUAL_REFRESHING(0x9),

        /** Not used for now - OVERSCROLLING */
        OVERSCROLLING(0x10),

        /**
         * 下拉到详情
         */
        PULL_TO_DETAIL(0x11);

        companion object {
            /**
             * Returns State for the givent integer. which can be used to switch over.
             *
             * @param stateInt - int which represents a State
             * @return State for the given int, or RESET by default.
             */
            fun fromIntValue(stateInt: Int): State {
                for (value in values()) {
                    if (stateInt == value.intValue) {
                        return value
                    }
                }
                return RESET
            }
        }
    }

    enum class AnimationStyle {
        ROTATE,

        FLIP;

        companion object {
            /**
             * Maps an int to a specific animation style: 0 is ROTATE, any other value is FLIP.
             */
            fun fromIntValue(i: Int): AnimationStyle =
                if (i == 0) ROTATE else FLIP
        }
    }

    /**
     * Used to wrap the [.smoothScrollTo] and
     * [.smoothScrollTo] so that users of this class can
     * be informed of the Scroll's completion.
     */
    interface OnSmoothScrollFinishedListener {
        fun onSmoothScrollFinished()
    }

    interface OnRefreshListener<V : View> {
        /**
         * onRefresh will be called for both a Pull from start, and Pull from end
         *
         * @param refreshView - PullToRefreshBase view that initiated the refresh.
         */
        fun onRefresh(refreshView: BasePullToRefresh<V>)
    }

    interface OnRefreshDirectionListener<V : View> {
        /**
         * onRefresh will be called for a pull from start
         *
         * @param refreshView - PullToRefreshBase view that initiated the refresh.
         */
        fun onRefreshFromStart(refreshView: BasePullToRefresh<V>,pullToDetail:Boolean)

        /**
         * onRefresh will be called for a pull from end
         *
         * @param refreshView - PullToRefreshBase view that initiated the refresh.
         */
        fun onRefreshFromEnd(refreshView: BasePullToRefresh<V>)
    }

    interface OnStateChangeListener<V : View> {
        fun onStateChanged(
            view: BasePullToRefresh<V>,
            state: State,
            mode: Mode?
        )
    }

    /**
     * Bundle keys for saved state. Renaming them loses state saved under the old keys.
     */
    companion object {
        const val STATE_STATE = "ptr_state"
        const val STATE_MODE = "ptr_mode"
        const val STATE_CURRENT_MODE = "ptr_current_mode"
        const val STATE_DISABLE_SCROLLING = "ptr_disable_scrolling"
        const val STATE_SHOW_REFRESHING_VIEW = "ptr_show_refreshing_view"
        const val STATE_SUPER = "ptr_super"
    }

    /**
     * intValue is persisted and also read from the ptrMode XML attribute. Unknown values map to
     * PULL_FROM_START.
     */
    enum class Mode(val intValue: Int) {
        /**
         * 不允许
         */
        DISABLED(0x0),

        /**
         * 从顶部下拉
         * Only allow the user to Pull from the start of the Refreshable View to refresh. The start
         * is either the Top or Left, depending on the scrolling direction.
         */
        PULL_FROM_START(0x1),

        /**
         * 从底部加载更多
         * Only allow the user to Pull from the end of the Refreshable View to refresh. The start
         * is either the Bottom or Right, depending on the scrolling direction.
         */
        PULL_FROM_END(0x2),

        /**
         * Allow the user to both Pull from the start, from the end to refresh.
         */
        BOTH(0x3),

        /**
         * 只允许手动刷新
         * Disables Pull-to-Refresh gesture handling.
         */
        MANUAL_REFRESH_ONLY(0x4);

        /**
         * Returns true if this mode permits Pull-to-Refresh...
         *
         * @return true if this mode permits Pull-to-Refresh
         */
        internal fun permitsPullToRefresh(): Boolean {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY)
        }

        /**
         * Returns true if this mode shows the Header Loading View.
         *
         * @return true if this mode shows the Header Loading View
         */
        fun showHeaderLoadingLayout(): Boolean {
            return this == PULL_FROM_START || this == BOTH
        }

        /**
         * Returns true if this mode shows the Footer Loading View.
         *
         * @return true if this mode shows the Footer Loading View
         */
        fun showFooterLoadingLayout(): Boolean {
            // MANUAL_REFRESH_ONLY shows the footer but does not permit pull gestures.
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY
        }

        companion object {
            /**
             * Maps an int to a specific mode. This is needed when saving state, or inflating the view
             * from XML where the mode is given through a attr int.
             *
             * @param modeInt - int to map a Mode to
             * @return Mode that modeInt maps to, or PULL_FROM_START by default.
             */
            fun fromIntValue(modeInt: Int): Mode {
                for (value in values()) {
                    if (modeInt == value.intValue) {
                        return value
                    }
                }
                return PULL_FROM_START
            }
        }
    }

    enum class Orientation {
        VERTICAL, HORIZONTAL
    }
}
