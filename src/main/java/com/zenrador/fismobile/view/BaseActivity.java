package com.zenrador.fismobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.LockedAccountActivity;
import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends com.zenrador.fismobile.BaseActivity
{
    protected final String tag = this.getClass().getSimpleName();
    /**
     * Created in onCreate after layoutFrames, so any use of the cache before onCreate finishes
     * throws.
     */
    private Map<String, BaseFragment<?>> fragmentCache;
    protected ScrollView scrollView;

    protected BaseActivity ()
    {
    }

    /**
     * Width 0 with a weight lets the LinearLayout split the space by weight; nothing happens while
     * the application runs on a phone.
     */
    private void setViewWeight (View frame, float weight)
    {
        if (!FisApplication.isPhone() && frame != null)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = weight;
            frame.setLayoutParams(params);
            frame.invalidate();
        }
    }

    @Override
    protected int getContentLayout ()
    {
        return LayoutIds.getActivityLayout();
    }

    void showLockedAccount ()
    {
        this.launchLockedAccount(null);
    }
    /**
     * Sets the wrapper width to 70% of the smaller display dimension.
     */
    protected void resizeWrapper ()
    {
        if (!FisApplication.isPhone())
            try
            {
                View frame = findViewById(R.id.frame_wrapper);
                if (frame != null)
                {
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    double percentage = 0.7;
                    int width = (int) Math.floor(Math.min(metrics.widthPixels, metrics.heightPixels)*percentage);
                    ViewGroup.LayoutParams params = frame.getLayoutParams();
                    // The params object is changed in place without calling setLayoutParams, so
                    // the new width depends on a later layout pass.
                    params.width = width;
                    frame.invalidate();
                }
            } catch (Exception e)
            {

            }
    }
    /**
     * Weights both the content panes and the action bar panes, so both stay in the same
     * proportion.
     */
    protected void layoutFrames ()
    {
        setupTwoPanes(findViewById(R.id.frame_left), findViewById(R.id.frame_right));
        // action bar frames
        View rootView = getSupportActionBar().getCustomView().getRootView();
        if (rootView != null)
        {
            setupTwoPanes(rootView.findViewById(R.id.abar_frame_left),
                    rootView.findViewById(R.id.abar_frame_right));
            rootView.invalidate();
        }
    }

    public boolean hasTwoPanes ()
    {
        return findViewById(R.id.frame_left) != null && findViewById(R.id.frame_right) != null;
    }

    /**
     * Only fragments whose isPhone() is true are removed, all in one transaction created on
     * demand; if none match, nothing is committed.
     */
    protected void clearPhoneFragments ()
    {
        if (!FisApplication.isPhone())
        {
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            if (fm != null && fm.getBackStackEntryCount() > 0)
            {
                android.support.v4.app.FragmentTransaction trx = null;
                int count = fm.getBackStackEntryCount();
                for (int i = 0; i < count; i++)
                {
                    // Each back stack entry is looked up by its name, used as the fragment tag.
                    Fragment f = fm.findFragmentByTag(fm.getBackStackEntryAt(i).getName());
                    if (f != null && f instanceof BaseFragment)
                    {
                        BaseFragment phoneFragment = (BaseFragment) f;
                        if (phoneFragment.isPhone())
                        {
                            if (trx == null) trx = fm.beginTransaction();
                            trx.remove(f);
                        }
                    }
                }
                if (trx != null)
                {
                    trx.commit();
                    // The pending transaction runs at once, so callers see the fragments removed
                    // when this returns.
                    fm.executePendingTransactions();
                }
            }
        }
    }

    @SuppressWarnings("all")
    public int getFragmentCount ()
    {
        return fragmentCache.keySet().size();
    }

    protected boolean isSplitAllowed() {
        return true;
    }

    public void scrollToTop ()
    {
        if (scrollView != null)
        {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    public void handleBackPress ()
    {
        super.onBackPressed();
    }

    /**
     * Shows requested fragment
     *
     * @param fragmentName : fragment alias
     * @param arg : fragment parameters; can be null
     * @return fragment instance
     */
    public BaseFragment<?> showFragment (String fragmentName, Bundle arg)
    {
        return showFragmentByName(fragmentName, arg, false);
    }

    /**
     * Maps fragment alias to fragment class.
     * @param fragmentName is the name used to reference the fragment
     * @param arg contains the arguments of the fragment
     * @param bUserAction tells if the fragment was subject of a user action.
     * @return the fragment or null
     */
    protected abstract BaseFragment<?> createFragment (String fragmentName, Bundle arg,
                                                    boolean bUserAction);

    /**
     * Shows requested fragment and adds it to the back stack
     *
     * @param fragmentName : fragment alias
     * @param arg : fragment parameters; can be null
     * @param bUserAction : user action flag
     * @param clearBackStack : if true, removes all previous back stack entries
     * @return fragment instance
     */
    public BaseFragment<?> showFragmentAnimated (String fragmentName, Bundle arg,
                                                 boolean bUserAction, boolean clearBackStack)
    {
        return showFragmentWithOptions(fragmentName, arg, bUserAction, clearBackStack, true);
    }

    public BaseFragment<?> showFragmentWithOptions (String fragmentName,
                                                    Bundle arg, boolean bUserAction, boolean clearBackStack, boolean addToBackStack)
    {
        hideKeyboard();
        BaseFragment<?> fragment = createFragment(fragmentName, arg, bUserAction);
        if (fragment != null)
        {
            commitFragment(fragment, fragmentName, clearBackStack, addToBackStack);
        }
        return fragment;
    }

    /**
     * A null argument becomes an empty Bundle, so fragment code can read its arguments without a
     * null check. The new fragment is cached under the tag.
     */
    protected BaseFragment<?> instantiateFragment (String tag, Class fragmentClass, Bundle arg)
    {
        if (arg == null)
            arg = new Bundle();
        BaseFragment<?> fragment = (BaseFragment<?>) Fragment.instantiate(this, fragmentClass.getName(), arg);
        cacheFragment (fragment, tag);
        return fragment;
    }

    protected void showConfirmDialog (int messageId, final Callback action)
    {
        String message = getString(messageId);
        final MessageDialog dialog = UiUtils.createMessageDialog(this, message);

        dialog.setNegativeButton(getString(R.string.NO), new DismissDialogListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.YES), action);
        dialog.show();
    }

    protected void addFragment (Fragment fragment, String tag)
    {
        replaceFragment(fragment, tag, false);
    }

    /**
     * Null fragments are ignored with a warning.
     */
    protected void replaceFragment (Fragment fragment, String tag, boolean pushInBackStack)
    {
        if (fragment == null)
        {
            CommonUtils.logWarning (this.tag, "Fragment == null");
            return;
        }
        Fragment cached = getSupportFragmentManager().findFragmentByTag(tag);
        if (cached == null)
            cached = fragmentCache.get(tag);
        // Skips the transaction only when the cached fragment for this tag is this same instance
        // and isVisible() reports true; any other fragment under the tag is replaced.
        if (cached == null || !cached.isVisible() || cached != fragment)
        {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int containerViewId = getContainerId(fragment);
            if (pushInBackStack)
                transaction.addToBackStack(tag);
            // commitAllowingStateLoss() commits, and executePendingTransactions() then runs it
            // immediately.
            transaction.replace(containerViewId, fragment, tag).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * When clearBackStack is set, one pop is requested per current entry, so the whole back stack
     * is emptied before the new fragment is added.
     */
    public void commitFragment (Fragment fragment, String fragmentName, boolean clearBackStack,
                                boolean addToBackStack)
    {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        if (clearBackStack)
        {
            int count = fm.getBackStackEntryCount();
            while (--count >= 0)
                fm.popBackStack();
        }
        android.support.v4.app.FragmentTransaction trx = fm.beginTransaction();
        if (addToBackStack)
        {
            trx.addToBackStack(fragmentName);
        }
        // The fragment name also serves as its tag, which later tag lookups rely on.
        trx.replace(getContainerId(fragment), fragment, fragmentName).commit();

        fm.executePendingTransactions();
    }

    protected void setupTwoPanes (View leftFrame, View rightFrame)
    {
        // Splits only when splitting is allowed, the app is not on a phone, the activity layout has a
        // right frame, and both given frames exist.
        if (isSplitAllowed() && !FisApplication.isPhone() && findViewById(R.id.frame_right) != null && leftFrame != null && rightFrame != null)
        {
            // Landscape gives the left pane a third: ratio 0.33 and right 0.67; portrait splits
            // 0.5/0.5. The ratio is also stored in the application.
            float ratio = this.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE? 0.33f : 0.5f;
            float ratio1 = 1.0f - ratio;
            FisApplication.getInstance().setRatio(ratio);
            setViewWeight(leftFrame, ratio);
            setViewWeight(rightFrame, ratio1);
        }
    }

    /**
     * Caches fragment at activity level.
     *
     * @param fragment : fragment to be cached
     * @param tag : fragment tag name.
     */
    protected void cacheFragment (BaseFragment<?> fragment, String tag)
    {
        fragmentCache.put (tag, fragment);
    }
    /**
     * Shows requested fragment
     *
     * @param tag : fragment alias
     * @param args : fragment arguments; can be null
     * @param bUserAction : user action on screen (menu, button)
     * @return fragment instance
     */
    public BaseFragment<?> showFragmentByName (String tag, Bundle args, boolean bUserAction)
    {
        return showFragmentAnimated (tag, args, bUserAction, false);
    }

    /**
     * Returns null when the old fragment is missing or not visible. When newTag is already
     * visible, returns the old-tag fragment unchanged.
     */
    protected BaseFragment<?> switchFragment (String oldTag, String newTag)
    {
        BaseFragment<?> fragment = (BaseFragment<?>) getSupportFragmentManager().findFragmentByTag(oldTag);
        if (!this.isFragmentVisible (newTag))
        {
            if (fragment != null && fragment.isVisible ())
            {
                fragmentCache.remove(oldTag);
                fragment = this.getCachedFragment (newTag);
                if (fragment == null)
                {
                    // createDefaultFragment returns null unless overridden; addFragment then only
                    // logs a warning, but a null is still cached.
                    fragment = this.createDefaultFragment(newTag);
                    fragmentCache.put (newTag, fragment);
                }
                this.addFragment(fragment, newTag);
                CommonUtils.logInfo (tag, "switched to " + newTag);
            }
            else
            {
                fragment = null;
            }
        }
        return fragment;
    }
    /**
     * Replaces the current fragment and adds the transaction to the back stack.
     *
     * @param fragment : fragment to be added.
     * @param id : fragment tag name.
     * @param clearBackStack : if set to true remove all previous navigation screens.
     */
    public void replaceFragmentAndSave (Fragment fragment, String id,
                                        boolean clearBackStack)
    {
        commitFragment(fragment, id, clearBackStack, true);
    }

    /**
     * Every fragment goes to the right frame unless a subclass overrides this.
     */
    protected int getContainerId (Fragment fragment)
    {
        return LayoutIds.getRightFrameId();
    }
    /**
     * Creates the fragment for the given tag; returns null unless overridden.
     *
     * @param tag : fragment tag.
     */
    protected BaseFragment<?> createDefaultFragment (String tag)
    {
        return null;
    }

    /**
     * Removes the fragment, then also pops one back stack entry, then runs pending transactions.
     */
    protected void removeFragment (Fragment fragment)
    {
        if (fragment != null)
        {
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction trx = fm.beginTransaction();
            trx.remove (fragment);
            trx.commit();
            fm.popBackStack();
            fm.executePendingTransactions();
        }
    }

    protected void showConfirmAndFinish(int messageId)
    {
        showConfirmDialog(messageId, new FinishActivityListener (this));
    }

    /**
     * Despite the name, this dialog finishes the activity when confirmed.
     */
    public void showErrorDialog (int messageId)
    {
        showErrorDialogAndFinish(getString (messageId));
    }
    /**
     * CLEAR_TOP with NEW_TASK ends the current task's screens above the locked-account screen;
     * this activity is also finished. The CAUSE extra is added only for a non-empty message.
     */
    void launchLockedAccount (String message)
    {
        Intent i = new Intent(this, LockedAccountActivity.class);
        i.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(message))
            i.putExtra("CAUSE", message);
        this.startActivity(i);
        this.finish();
    }

    protected boolean isFragmentVisible (String tag)
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null ? fragment.isVisible() : false;
    }

    /**
     * Falls back to the fragment manager and caches the result, so a later call hits the cache.
     */
    protected BaseFragment<?> getCachedFragment (String tag)
    {
        BaseFragment<?> fragment = fragmentCache.get(tag);
        if (fragment == null)
        {
            fragment = (BaseFragment<?>)getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null)
                fragmentCache.put (tag, fragment);
        }
        return fragmentCache.get(tag);
    }

    public void showErrorDialogAndFinish (String message)
    {
        final MessageDialog dialog = UiUtils.createCallbackDialog(this, message, new ExitActivityListener (this));
        dialog.show();
    }

    @SuppressWarnings("all")
    protected void removeFragmentByTag (String fragmentName)
    {
        Fragment fragmentToRemove = getSupportFragmentManager().findFragmentByTag(fragmentName);
        removeFragment(fragmentToRemove);
    }

    /**
     * A null name throws. On a phone there is never a right pane, so the result is false.
     */
    protected boolean isRightPaneFragment(String fragmentName)
    {
        if (fragmentName == null)
            throw new IllegalArgumentException ("fragment name required");
        if (FisApplication.isPhone())
            return false;
        BaseFragment<?> rightFragment = (BaseFragment<?>)getSupportFragmentManager().findFragmentById(R.id.frame_right);
        return (rightFragment == null) ? false : fragmentName.equals(rightFragment.getFragmentName());
    }

    @Override
    public void hideKeyboard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null)
            {
                // Hidden twice, with HIDE_NOT_ALWAYS and then 0; the soft input mode also keeps
                // the keyboard hidden later.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e)
        {
            CommonUtils.logError(tag, "", e);
        }
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        // Panes are re-weighted for the new orientation before the superclass handles the change.
        layoutFrames();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // layoutFrames runs before the cache exists; it must not touch fragmentCache.
        layoutFrames();
        fragmentCache = new HashMap<String, BaseFragment<?>>();
    }
}
