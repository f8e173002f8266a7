/*
 * Hosts a page flow for the SDK: a header fragment on top and one content fragment below that is
 * swapped as pages are pushed. The root page's class and arguments travel in the Intent and are
 * instantiated in onCreate. addFragment replaces the content and records a back-stack entry, and
 * the back-stack listener then asks the new top page for its header view and rebuilds the header
 * fragment. The back key first notifies the top page and then pops one page, or closes the
 * Activity when only the root is left.
 */
package com.evdavan.sdktv.ui.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evdavan.sdktv.util.ResourceUtil;

/**
 * 承载页面的Activity：顶部标题栏，下方是根页面以及之后压入的页面
 */
public class ActivityBase extends ActivityBaseISystemClick {

    /**
     * The root page is passed by class name and re-created through Fragment.instantiate, so each
     * page class needs a public no-argument constructor.
     */
    private static final String EXTRA_FRAGMENT = "EXTRA_FRAGMENT";
    private static final String EXTRA_ARGUMENTS = "EXTRA_ARGUMENTS";

    private FragmentAppHeader mFragmentAppHeader;

    public static Intent getIntent(Context context, Class<? extends FragmentBase> fragment) {
        return getIntent(context, fragment, null);
    }

    /**
     * @param arguments 根页面的参数，可以为null
     */
    public static Intent getIntent(Context context, Class<? extends FragmentBase> fragment, Bundle arguments) {
        Intent intent = new Intent(context, ActivityBase.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        // A null Bundle is stored as is, and getBundleExtra then returns null, so the root page
        // gets no arguments.
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the app_header and app_content containers that every transaction
        // below refers to.
        setContentView(ResourceUtil.getResLayoutId("lib_activity_base"));
        FragmentManager manager = getFragmentManager();
        // Fragments are added only on first creation; after a restart the FragmentManager restores
        // them, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            mFragmentAppHeader = new FragmentAppHeader();
            Fragment root = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            manager.beginTransaction()
                    .add(ResourceUtil.getResViewId("app_header"), mFragmentAppHeader)
                    .add(ResourceUtil.getResViewId("app_content"), root)
                    .commit();
        } else {
            // After a restart the restored header fragment is found again by its container, so
            // mFragmentAppHeader points to the instance on screen.
            mFragmentAppHeader = (FragmentAppHeader) manager.findFragmentById(ResourceUtil.getResViewId("app_header"));
        }
        // 返回到的页面重新显示自己的标题
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs after each push and each pop, so the content container now holds the page
                // that has just become visible.
                Fragment top = getFragmentManager().findFragmentById(ResourceUtil.getResViewId("app_content"));
                // A page that is not a FragmentBase, or that returns null, leaves the current
                // header as it is; FragmentBaseWebView returns null for this reason.
                View header = top instanceof FragmentBase ? ((FragmentBase) top).getAppHeaderView() : null;
                if (header != null) {
                    mFragmentAppHeader.setAppHeaderView(header);
                    // Detaching and re-attaching makes FragmentAppHeader run onCreateView again,
                    // which returns the view that was just set.
                    getFragmentManager().beginTransaction().detach(mFragmentAppHeader).attach(mFragmentAppHeader).commit();
                }
            }
        });
    }

    public FragmentAppHeader getFragmentAppHeader() {
        return mFragmentAppHeader;
    }

    public void addFragment(Class<? extends FragmentBase> fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(Class<? extends FragmentBase> fragment, Bundle arguments) {
        // Each call adds exactly one back-stack entry, so Back returns to the page that was
        // replaced.
        getFragmentManager().beginTransaction()
                .replace(ResourceUtil.getResViewId("app_content"), Fragment.instantiate(this, fragment.getName(), arguments))
                .addToBackStack(null)
                .commit();
    }

    /**
     * 回到根页面
     */
    public void showMainFragment() {
        // Popping with a null name and the inclusive flag removes every entry; the root was added
        // without a back-stack entry, so it stays, and the pop runs asynchronously.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * 先交给当前页面处理，再返回上一页面（没有时关闭）
     */
    @Override
    public void onBackPressed() {
        // The page is only notified here and cannot stop the pop that follows.
        Fragment top = getFragmentManager().findFragmentById(ResourceUtil.getResViewId("app_content"));
        if (top instanceof FragmentBase) {
            ((FragmentBase) top).onBackPressed();
        }
        // popBackStackImmediate returns false when nothing is on the back stack, meaning the root
        // page is showing, so the Activity finishes.
        if (!getFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }
}
