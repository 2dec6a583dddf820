package com.dormetro.microvideo.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;

import net.tsz.afinal.http.AjaxParams;

/**
 * A fragment in a frame of its own: a title bar (title text, a centre view and a right view), the
 * body, and a loading and an empty view over the body. Once the activity is created it runs
 * initViews, onViewLoaded and initData in that order; loadData sends one request built from
 * getHttpMethod, getUrl, getHttpParams and getModelClass, answered in loadDataSuccess or
 * loadDataError.
 */
public class BaseDataFragment extends Fragment implements View.OnClickListener, DataCallback {
    protected Activity activity;

    private View titleBar;
    private TextView titleText;
    private ViewGroup titleRight;
    private View loadingView;
    private View emptyView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frame = inflater.inflate(R.layout.fragment_base, container, false);
        titleBar = frame.findViewById(R.id.base_title_bar);
        titleText = (TextView) frame.findViewById(R.id.base_title_text);
        titleRight = (ViewGroup) frame.findViewById(R.id.base_title_right);
        loadingView = frame.findViewById(R.id.base_loading);
        emptyView = frame.findViewById(R.id.base_empty);

        ViewGroup body = (ViewGroup) frame.findViewById(R.id.base_body);
        View content = onCreateFragmentView(inflater, body, savedInstanceState);
        if (content != null) {
            body.addView(content, 0);
        }
        View center = createContentView();
        if (center != null) {
            ((ViewGroup) frame.findViewById(R.id.base_title_center)).addView(center);
        }
        View right = createRightView();
        if (right != null) {
            titleRight.addView(right);
        }
        // The bar shows when it has something to show; setTitleVisible and setTitleText change that.
        setTitleVisible(center != null || right != null);
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        onViewLoaded();
        initData();
    }

    /** The body of the frame; none by default. */
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The centre of the title bar; none by default. */
    protected View createContentView() {
        return null;
    }

    /** The right end of the title bar; none by default. */
    protected View createRightView() {
        return null;
    }

    /** Finds the views of the body; the body is in the activity's view tree by now. */
    public void initViews() {
    }

    public void onViewLoaded() {
    }

    public void initData() {
    }

    /** support-v4 r7 has no child fragment manager: see ChildFragmentManager. */
    public FragmentManager getChildFragmentManager() {
        return new ChildFragmentManager(getFragmentManager(), this);
    }

    public View getTitleBar() {
        return titleBar;
    }

    public void setTitleVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
        setTitleVisible(true);
    }

    public void setRightVisible(boolean visible) {
        titleRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public UserPrefs getPrefs() {
        return MicroVideoApplication.instance.getSettings();
    }

    public String getHttpMethod() {
        return "post";
    }

    public String getUrl() {
        return null;
    }

    public AjaxParams getHttpParams() {
        return null;
    }

    public Class getModelClass() {
        return null;
    }

    /** Prepares the first request; a list starts over from its first page. */
    public void setupPaging() {
    }

    public void loadFirstPage() {
        loadData();
    }

    public void loadData() {
        request(this);
    }

    protected void request(DataCallback callback) {
        RequestManager.getInstance(getActivity()).request(getHttpMethod(), getUrl(), getHttpParams(), callback,
                getModelClass());
    }

    @Override
    public void loadDataSuccess(Object data) {
        hideLoading();
    }

    @Override
    public void loadDataError(Throwable error) {
        hideLoading();
    }

    @Override
    public void onClick(View view) {
    }
}
