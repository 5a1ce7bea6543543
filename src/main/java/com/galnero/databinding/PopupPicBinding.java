/*
 * Wraps the popup_pic layout: a LinearLayout root holding a CardView and an ImageView that are
 * found by id. The inflate overloads inflate the layout and hand the root to bind. bind looks up
 * the children and builds the binding, or throws naming the first id it cannot find.
 */
package com.galnero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnero.R;

public final class PopupPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardview;

  /**
   * Not a child lookup: bind sets this to the root LinearLayout itself.
   */
  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ImageView pic;

  private PopupPicBinding(@NonNull LinearLayout rootView, @NonNull CardView cardview,
      @NonNull LinearLayout linear, @NonNull ImageView pic) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.linear = linear;
    this.pic = pic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; the parent is still passed so its
    // layout params apply, and adding happens below only when asked.
    View root = inflater.inflate(R.layout.popup_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPicBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported below.
    int id;
    missingId: {
      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      // Cast of the root; a root that is not a LinearLayout throws ClassCastException here, after
      // cardview was already found.
      LinearLayout linear = (LinearLayout) rootView;
      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      return new PopupPicBinding((LinearLayout) rootView, cardview, linear, pic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
