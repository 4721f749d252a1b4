/*
 * Connects FolderActivity's four menu rows to its fields and its click handler, in the style
 * ButterKnife generates. The constructor looks up each row by id, stores it in the activity field,
 * and routes its clicks through a debouncing listener to onViewClicked. unbind reverses this and
 * may be called only once.
 */
package com.galnolix.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnolix.R;

public class FolderActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private FolderActivity target;

  private View llNewfolderView;

  private View llInfoView;

  private View llOpenfolderView;

  private View llSettingView;

  @UiThread
  public FolderActivity_ViewBinding(FolderActivity target) {
    // Searches the activity's decor view, so the rows must already be in the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderActivity_ViewBinding(final FolderActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field and method names in its message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ll_newfolder, "field 'llNewfolder' and method 'onViewClicked'");
    target.llNewfolder = Utils.castView(view, R.id.ll_newfolder, "field 'llNewfolder'", LinearLayout.class);
    llNewfolderView = view;
    // Debouncing listener, so rapid repeated taps on a row reach onViewClicked only once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info, "field 'llInfo' and method 'onViewClicked'");
    target.llInfo = Utils.castView(view, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    llInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_openfolder, "field 'llOpenfolder' and method 'onViewClicked'");
    target.llOpenfolder = Utils.castView(view, R.id.ll_openfolder, "field 'llOpenfolder'", LinearLayout.class);
    llOpenfolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNewfolder = null;
    target.llInfo = null;
    target.llOpenfolder = null;
    target.llSetting = null;

    // Removes each listener so the rows no longer hold a reference back to the activity.
    llNewfolderView.setOnClickListener(null);
    llNewfolderView = null;
    llInfoView.setOnClickListener(null);
    llInfoView = null;
    llOpenfolderView.setOnClickListener(null);
    llOpenfolderView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
  }
}
