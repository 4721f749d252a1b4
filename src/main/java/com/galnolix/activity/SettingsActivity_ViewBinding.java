/*
 * Wires the views of SettingsActivity from a root view. Seven clickable views each get a debounced
 * listener that calls onViewClicked with the clicked view, and six more are only looked up and
 * cast. unbind reverses this by nulling all thirteen fields and detaching the seven listeners, and
 * it may be called only once.
 */
package com.galnolix.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.galnolix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * These View references are kept so that unbind can remove the listener from each clickable
   * view.
   */
  private View llBackView;

  private View cvLogoutView;

  private View cvChangeThemeView;

  private View cvRecoverPswdView;

  private View cvIntervalView;

  private View cvRateusView;

  private View cvShareView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not the
    // declared type; the description text names what is being bound.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled. p0 is the tapped view, so the one onViewClicked method receives which of the
    // seven sources was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no click method need only a lookup and a type check, so no View is kept for
    // them.
    target.rlInterval = Utils.findRequiredViewAsType(source, R.id.rl_interval, "field 'rlInterval'", RelativeLayout.class);
    target.tvSec = Utils.findRequiredViewAsType(source, R.id.tv_sec, "field 'tvSec'", TextView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_logout, "field 'cvLogout' and method 'onViewClicked'");
    target.cvLogout = Utils.castView(view, R.id.cv_logout, "field 'cvLogout'", CardView.class);
    cvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_change_theme, "field 'cvChangeTheme' and method 'onViewClicked'");
    target.cvChangeTheme = Utils.castView(view, R.id.cv_change_theme, "field 'cvChangeTheme'", CardView.class);
    cvChangeThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_recover_pswd, "field 'cvRecoverPswd' and method 'onViewClicked'");
    target.cvRecoverPswd = Utils.castView(view, R.id.cv_recover_pswd, "field 'cvRecoverPswd'", CardView.class);
    cvRecoverPswdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_interval, "field 'cvInterval' and method 'onViewClicked'");
    target.cvInterval = Utils.castView(view, R.id.cv_interval, "field 'cvInterval'", CardView.class);
    cvIntervalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_rateus, "field 'cvRateus' and method 'onViewClicked'");
    target.cvRateus = Utils.castView(view, R.id.cv_rateus, "field 'cvRateus'", CardView.class);
    cvRateusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_share, "field 'cvShare' and method 'onViewClicked'");
    target.cvShare = Utils.castView(view, R.id.cv_share, "field 'cvShare'", CardView.class);
    cvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both of these views must be present in the layout, or binding throws.
    target.avLoader = Utils.findRequiredViewAsType(source, R.id.av_loader, "field 'avLoader'", LottieAnimationView.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_compat, "field 'switchCompat'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Guards against a second unbind; target is cleared first so that the guard holds on the next
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity no longer holds its views.
    target.llBack = null;
    target.rlInterval = null;
    target.tvSec = null;
    target.ivProfile = null;
    target.tvUserName = null;
    target.cvLogout = null;
    target.cvChangeTheme = null;
    target.cvRecoverPswd = null;
    target.cvInterval = null;
    target.cvRateus = null;
    target.cvShare = null;
    target.avLoader = null;
    target.switchCompat = null;

    // Detaching each listener drops the reference from the view back to the target activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    cvLogoutView.setOnClickListener(null);
    cvLogoutView = null;
    cvChangeThemeView.setOnClickListener(null);
    cvChangeThemeView = null;
    cvRecoverPswdView.setOnClickListener(null);
    cvRecoverPswdView = null;
    cvIntervalView.setOnClickListener(null);
    cvIntervalView = null;
    cvRateusView.setOnClickListener(null);
    cvRateusView = null;
    cvShareView.setOnClickListener(null);
    cvShareView = null;
  }
}
