/*
 * Connects EditVoteActivity's view fields to the views of its layout and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root.
 * Each lookup finds a view by id and casts it to the field's type; the quoted text names the field
 * in the error raised when the id is missing or the type does not match. All ten fields must be
 * present in the layout. unbind() nulls every field and detaches the target.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout2;

public class EditVoteActivity_ViewBinding implements Unbinder {
  private EditVoteActivity target;

  /**
   * Used when the activity's content view is already set, so every id is searched for from the top
   * of the window.
   */
  public EditVoteActivity_ViewBinding(EditVoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A source view can be passed to search a narrower tree than the whole window.
   */
  public EditVoteActivity_ViewBinding(EditVoteActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleLayout2.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_vote_title, "field 'etTitle'", EditText.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_vote_des, "field 'etDes'", EditText.class);
    target.rlDescribe = Utils.findRequiredViewAsType(source, R.id.rl_describe_img, "field 'rlDescribe'", RecyclerView.class);
    target.rlOption = Utils.findRequiredViewAsType(source, R.id.rl_option, "field 'rlOption'", RecyclerView.class);
    target.tvAddOption = Utils.findRequiredViewAsType(source, R.id.tv_add_option, "field 'tvAddOption'", TextView.class);
    target.relStartTime = Utils.findRequiredViewAsType(source, R.id.rel_start_time, "field 'relStartTime'", RelativeLayout.class);
    target.relEndTime = Utils.findRequiredViewAsType(source, R.id.rel_end_time, "field 'relEndTime'", RelativeLayout.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time_right, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time_right, "field 'endTime'", TextView.class);
  }

  @Override
  public void unbind() {
    EditVoteActivity target = this.target;
    // A second unbind() call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etTitle = null;
    target.etDes = null;
    target.rlDescribe = null;
    target.rlOption = null;
    target.tvAddOption = null;
    target.relStartTime = null;
    target.relEndTime = null;
    target.startTime = null;
    target.endTime = null;
  }
}
