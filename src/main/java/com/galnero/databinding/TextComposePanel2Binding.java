/*
 * Wraps the text_compose_panel_2 layout: a LinearLayout root holding a CardView, a
 * HorizontalScrollView and eleven ImageButtons. Both inflate overloads build the view tree and
 * hand its root to bind, which looks up the thirteen children by id in declaration order. bind
 * constructs the binding only once all thirteen are found. The first missing id aborts the lookup
 * through a labeled break and is reported by name in a NullPointerException. The root LinearLayout
 * is stored twice: as the private rootView returned by getRoot, and as the public panelRoot field.
 */
package com.galnero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnero.R;

public final class TextComposePanel2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardview;

  /**
   * All eleven ImageButton fields are required; if any id is absent from the layout, bind throws
   * rather than leaving the field null.
   */
  @NonNull
  public final ImageButton panelBtnCode;

  @NonNull
  public final ImageButton panelBtnColor;

  @NonNull
  public final ImageButton panelBtnCopy;

  @NonNull
  public final ImageButton panelBtnCut;

  @NonNull
  public final ImageButton panelBtnFile;

  @NonNull
  public final ImageButton panelBtnLanguage;

  @NonNull
  public final ImageButton panelBtnLongSelect;

  @NonNull
  public final ImageButton panelBtnPaste;

  @NonNull
  public final ImageButton panelBtnPound;

  @NonNull
  public final ImageButton panelBtnSearch;

  @NonNull
  public final ImageButton panelBtnSelectAll;

  @NonNull
  public final HorizontalScrollView panelHv;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout panelRoot;

  private TextComposePanel2Binding(@NonNull LinearLayout rootView, @NonNull CardView cardview,
      @NonNull ImageButton panelBtnCode, @NonNull ImageButton panelBtnColor,
      @NonNull ImageButton panelBtnCopy, @NonNull ImageButton panelBtnCut,
      @NonNull ImageButton panelBtnFile, @NonNull ImageButton panelBtnLanguage,
      @NonNull ImageButton panelBtnLongSelect, @NonNull ImageButton panelBtnPaste,
      @NonNull ImageButton panelBtnPound, @NonNull ImageButton panelBtnSearch,
      @NonNull ImageButton panelBtnSelectAll, @NonNull HorizontalScrollView panelHv,
      @NonNull LinearLayout panelRoot) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.panelBtnCode = panelBtnCode;
    this.panelBtnColor = panelBtnColor;
    this.panelBtnCopy = panelBtnCopy;
    this.panelBtnCut = panelBtnCut;
    this.panelBtnFile = panelBtnFile;
    this.panelBtnLanguage = panelBtnLanguage;
    this.panelBtnLongSelect = panelBtnLongSelect;
    this.panelBtnPaste = panelBtnPaste;
    this.panelBtnPound = panelBtnPound;
    this.panelBtnSearch = panelBtnSearch;
    this.panelBtnSelectAll = panelBtnSelectAll;
    this.panelHv = panelHv;
    this.panelRoot = panelRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextComposePanel2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout params from a container and is not attached; the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextComposePanel2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value as the layout root, which bind needs; the parent
    // argument only supplies layout params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.text_compose_panel_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextComposePanel2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported below.
    int id;
    missingId: {
      // Each lookup sets id first, so when the matching check breaks out, the message below names
      // that id. For example, if panel_btn_copy is absent, cardview, panel_btn_code and
      // panel_btn_color are found and the error names panel_btn_copy.
      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.panel_btn_code;
      ImageButton panelBtnCode = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnCode == null) {
        break missingId;
      }

      id = R.id.panel_btn_color;
      ImageButton panelBtnColor = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnColor == null) {
        break missingId;
      }

      id = R.id.panel_btn_copy;
      ImageButton panelBtnCopy = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnCopy == null) {
        break missingId;
      }

      id = R.id.panel_btn_cut;
      ImageButton panelBtnCut = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnCut == null) {
        break missingId;
      }

      id = R.id.panel_btn_file;
      ImageButton panelBtnFile = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnFile == null) {
        break missingId;
      }

      id = R.id.panel_btn_language;
      ImageButton panelBtnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnLanguage == null) {
        break missingId;
      }

      id = R.id.panel_btn_long_select;
      ImageButton panelBtnLongSelect = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnLongSelect == null) {
        break missingId;
      }

      id = R.id.panel_btn_paste;
      ImageButton panelBtnPaste = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnPaste == null) {
        break missingId;
      }

      id = R.id.panel_btn_pound;
      ImageButton panelBtnPound = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnPound == null) {
        break missingId;
      }

      id = R.id.panel_btn_search;
      ImageButton panelBtnSearch = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnSearch == null) {
        break missingId;
      }

      id = R.id.panel_btn_select_all;
      ImageButton panelBtnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (panelBtnSelectAll == null) {
        break missingId;
      }

      // The scroll container is looked up like the buttons; findChildViewById searches every level
      // below the root, so views nested in other children are still found.
      id = R.id.panel_hv;
      HorizontalScrollView panelHv = ViewBindings.findChildViewById(rootView, id);
      if (panelHv == null) {
        break missingId;
      }

      // The cast happens only after all thirteen lookups succeed, so a non-LinearLayout root with
      // every child present fails here with ClassCastException rather than the missing-id error.
      LinearLayout panelRoot = (LinearLayout) rootView;

      return new TextComposePanel2Binding((LinearLayout) rootView, cardview, panelBtnCode,
          panelBtnColor, panelBtnCopy, panelBtnCut, panelBtnFile, panelBtnLanguage,
          panelBtnLongSelect, panelBtnPaste, panelBtnPound, panelBtnSearch, panelBtnSelectAll,
          panelHv, panelRoot);
    }
    // Reached only by a break; getResourceName gives the full package:type/entry name for the id
    // that was assigned last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
