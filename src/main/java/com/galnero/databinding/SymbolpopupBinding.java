/*
 * Wraps the symbolpopup layout: a LinearLayout root containing a HorizontalScrollView and a
 * SymbolInputView from the sora editor widget library. inflate builds the views and passes the
 * root to bind. bind finds both children by id, symbol_input first, and either returns the binding
 * or throws a NullPointerException naming the first missing id.
 */
package com.galnero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnero.R;

import io.github.rosemoe.sora.widget.SymbolInputView;

public final class SymbolpopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SymbolInputView symbolInput;

  @NonNull
  public final HorizontalScrollView symbolInputContainer;

  private SymbolpopupBinding(@NonNull LinearLayout rootView, @NonNull SymbolInputView symbolInput,
      @NonNull HorizontalScrollView symbolInputContainer) {
    this.rootView = rootView;
    this.symbolInput = symbolInput;
    this.symbolInputContainer = symbolInputContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolpopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolpopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below instead of here, so the value given to bind
    // is always the layout's own root.
    View root = inflater.inflate(R.layout.symbolpopup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolpopupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported below.
    int id;
    missingId: {
      id = R.id.symbol_input;
      // Searched among rootView's descendants at any depth, so it may sit inside
      // symbol_input_container; a view of another type under this id fails on the assignment's
      // cast.
      SymbolInputView symbolInput = ViewBindings.findChildViewById(rootView, id);
      if (symbolInput == null) {
        break missingId;
      }

      id = R.id.symbol_input_container;
      HorizontalScrollView symbolInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (symbolInputContainer == null) {
        break missingId;
      }

      return new SymbolpopupBinding((LinearLayout) rootView, symbolInput, symbolInputContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
