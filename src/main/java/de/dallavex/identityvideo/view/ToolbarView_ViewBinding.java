/*
 * Fills the ToolbarView's public view fields by looking up each id under a source view, and clears
 * them again on unbind. The one-argument constructor uses the toolbar itself as the source.
 */
package de.dallavex.identityvideo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.sdk.R;

public class ToolbarView_ViewBinding implements Unbinder {
  private ToolbarView target;

  public ToolbarView_ViewBinding(ToolbarView target) {
    this(target, target);
  }

  public ToolbarView_ViewBinding(ToolbarView target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another type, raises an exception naming
    // the field given in the string.
    target.title = Utils.findRequiredViewAsType(source, R.id.tabbar_title, "field 'title'", TextView.class);
    target.versionNumber = Utils.findRequiredViewAsType(source, R.id.version_number, "field 'versionNumber'", TextView.class);
    target.buttonLeft = Utils.findRequiredViewAsType(source, R.id.tabbar_button_left, "field 'buttonLeft'", ImageView.class);
    target.buttonRight = Utils.findRequiredViewAsType(source, R.id.tabbar_button_right, "field 'buttonRight'", ImageView.class);
    target.buttonAdditional = Utils.findRequiredViewAsType(source, R.id.tabbar_chat_icon, "field 'buttonAdditional'", ImageView.class);
  }

  @Override
  public void unbind() {
    ToolbarView target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the toolbar's references to its child views.
    target.title = null;
    target.versionNumber = null;
    target.buttonLeft = null;
    target.buttonRight = null;
    target.buttonAdditional = null;
  }
}
