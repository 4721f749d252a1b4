/*
 * Connects HideImagesActivity's views to its fields, in the style ButterKnife generates. Six views
 * are clickable: each is looked up as a required view, cast, stored both in the activity and in
 * this binder, and given a debouncing listener that calls onViewClicked. The other nine are only
 * looked up and typed into their fields. unbind clears every field and listener and may be called
 * only once.
 */
package com.galnolix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galnolix.R;

public class HideImagesActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; a null value marks the bindings as cleared.
   */
  private HideImagesActivity target;

  /**
   * Clickable views are kept here as well, so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View llAddView;

  private View llDeleteView;

  private View llCloudView;

  private View llNoImagesView;

  private View llSlideshowView;

  private View llCameraView;

  @UiThread
  public HideImagesActivity_ViewBinding(HideImagesActivity target) {
    // Uses the decor view as the search root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HideImagesActivity_ViewBinding(final HideImagesActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field and method names when ll_add is missing from the layout, rather
    // than leaving a null field.
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onViewClicked'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    llAddView = view;
    // Every clickable view shares onViewClicked, which tells them apart by view id; debouncing
    // drops repeat taps in a short burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one call and are not stored in this
    // binder.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    llDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cloud, "field 'llCloud' and method 'onViewClicked'");
    target.llCloud = Utils.castView(view, R.id.ll_cloud, "field 'llCloud'", LinearLayout.class);
    llCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rl_bottom_view id is bound as a LinearLayout, so the cast fails if the layout holds a
    // different type there.
    target.rlBottomView = Utils.findRequiredViewAsType(source, R.id.rl_bottom_view, "field 'rlBottomView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_no_images, "field 'llNoImages' and method 'onViewClicked'");
    target.llNoImages = Utils.castView(view, R.id.ll_no_images, "field 'llNoImages'", LinearLayout.class);
    llNoImagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.placeImage = Utils.findRequiredViewAsType(source, R.id.place_image, "field 'placeImage'", ImageView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tvPhotoCnt = Utils.findRequiredViewAsType(source, R.id.tv_photo_cnt, "field 'tvPhotoCnt'", TextView.class);
    target.tvVideoCnt = Utils.findRequiredViewAsType(source, R.id.tv_video_cnt, "field 'tvVideoCnt'", TextView.class);
    // The ll_ll_slideshow view goes into the activity field llLlSlideshow but is kept here as
    // llSlideshowView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_ll_slideshow, "field 'llLlSlideshow' and method 'onViewClicked'");
    target.llLlSlideshow = Utils.castView(view, R.id.ll_ll_slideshow, "field 'llLlSlideshow'", LinearLayout.class);
    llSlideshowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camera, "field 'llCamera' and method 'onViewClicked'");
    target.llCamera = Utils.castView(view, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
    llCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivAdd is bound last; its lookup still fails at once if the id is missing from the layout.
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the fields below can still be cleared after this.target
    // is set to null.
    HideImagesActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fifteen bound fields so the activity holds no views after unbind.
    target.llAdd = null;
    target.recyclerview = null;
    target.llDelete = null;
    target.llCloud = null;
    target.rlBottomView = null;
    target.llNoImages = null;
    target.placeImage = null;
    target.toolBar = null;
    target.collapsingToolbar = null;
    target.appbar = null;
    target.tvPhotoCnt = null;
    target.tvVideoCnt = null;
    target.llLlSlideshow = null;
    target.llCamera = null;
    target.ivAdd = null;

    // Removes each of the six listeners, since each one holds a reference back to the activity,
    // and then drops the view.
    llAddView.setOnClickListener(null);
    llAddView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
    llCloudView.setOnClickListener(null);
    llCloudView = null;
    llNoImagesView.setOnClickListener(null);
    llNoImagesView = null;
    llSlideshowView.setOnClickListener(null);
    llSlideshowView = null;
    llCameraView.setOnClickListener(null);
    llCameraView = null;
  }
}
