/*
 * Binds the tbBack image view of SelectionActivity and sends its clicks to onViewClicked, then
 * clears both on unbind.
 */
package com.galnolix.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnolix.R;

public class SelectionActivity_ViewBinding implements Unbinder {
  private SelectionActivity target;

  private View tbBackView;

  @UiThread
  public SelectionActivity_ViewBinding(SelectionActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectionActivity_ViewBinding(final SelectionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tbBack is missing from the layout; the description names the field and method in
    // the error.
    view = Utils.findRequiredView(source, R.id.tbBack, "field 'tbBack' and method 'onViewClicked'");
    target.tbBack = Utils.castView(view, R.id.tbBack, "field 'tbBack'", ImageView.class);
    tbBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectionActivity target = this.target;
    // A second unbind throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbBack = null;

    tbBackView.setOnClickListener(null);
    tbBackView = null;
  }
}
