/*
 * Connects BlockDomainFragment's views and handlers when binding runs, and disconnects them in
 * unbind. The URL field gets an editor-action listener and an after-text-changed watcher, and the
 * block and info buttons get click listeners. Each view and the watcher are kept in fields so
 * unbind can remove exactly what was attached.
 */
package com.miribex.control.kidgy.parent.ui.sensors.browsers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class BlockDomainFragment_ViewBinding implements Unbinder {
  private BlockDomainFragment target;

  private View view2131297108;

  private TextWatcher view2131297108TextWatcher;

  private View view2131296441;

  private View view2131296918;

  public BlockDomainFragment_ViewBinding(final BlockDomainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this view, naming the
    // field and methods that needed it.
    view = Utils.findRequiredView(source, R.id.url_edit, "field 'mUrlEdit', method 'onEditorAction', and method 'checkInput'");
    target.mUrlEdit = Utils.castView(view, R.id.url_edit, "field 'mUrlEdit'", EditText.class);
    view2131297108 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is forwarded; the view and key event are dropped.
        return target.onEditorAction(p1);
      }
    });
    view2131297108TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only this after-change callback reaches checkInput, so validation always sees the finished
      // text.
      @Override
      public void afterTextChanged(Editable p0) {
        target.checkInput();
      }
    };
    ((TextView) view).addTextChangedListener(view2131297108TextWatcher);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'mSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.block_btn, "field 'mBlockBtn' and method 'blockUrl'");
    target.mBlockBtn = Utils.castView(view, R.id.block_btn, "field 'mBlockBtn'", Button.class);
    view2131296441 = view;
    // The debouncing listener drops clicks that come in a quick burst after the first, so a double
    // tap does not send two block requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_info, "method 'showInfo'");
    view2131296918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfo();
      }
    });
  }

  @Override
  public void unbind() {
    BlockDomainFragment target = this.target;
    // Calling unbind twice throws. The fragment's view fields are then nulled, so it holds no
    // views once its view is destroyed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUrlEdit = null;
    target.mSpinner = null;
    target.mBlockBtn = null;

    ((TextView) view2131297108).setOnEditorActionListener(null);
    ((TextView) view2131297108).removeTextChangedListener(view2131297108TextWatcher);
    view2131297108TextWatcher = null;
    view2131297108 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296918.setOnClickListener(null);
    view2131296918 = null;
  }
}
