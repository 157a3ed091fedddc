package com.alsaria.android.foundation.framework.component.mvp;

/**
 * Presenter of a screen: joins its model with its view. The screen attaches itself as the view
 * (initialize runs then), then loadData runs; onStart runs on each start of the screen, onDetach
 * when it is destroyed.
 */
public abstract class ComponentHost<M, V> {

    private final M model;
    private V view;

    protected ComponentHost(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public void attachView(V view) {
        this.view = view;
        initialize();
    }

    /**
     * Runs once the view is attached, before the screen builds its views and loads anything.
     */
    public void initialize() {
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * The first load. Presenters name it differently; each name below runs the next one unless a
     * presenter overrides it, so exactly the first overridden of onViewReady, start, loadAll,
     * loadAllData, loadInitialData and refresh runs.
     */
    public void loadData() {
        onViewReady();
    }

    public void onViewReady() {
        start();
    }

    public void start() {
        loadAll();
    }

    public void loadAll() {
        loadAllData();
    }

    public void loadAllData() {
        loadInitialData();
    }

    public void loadInitialData() {
        refresh();
    }

    public void refresh() {
    }

    public void onStart() {
    }

    public void onDetach() {
    }
}
