/*
 * Click action that shows a long toast with the label's text at click time, raised by the declared
 * layout height of a view nested inside the anchor.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ActionListener;

public class ToastOnClick extends ActionListener {
  public final View anchor;
  public final ToastHost owner;
  public final TextView label;

  public ToastOnClick(ToastHost owner, View anchor, TextView label) {
    this.owner = owner;
    this.anchor = anchor;
    this.label = label;
  }

  @Override public void onAction(View param1View) {
    // Uses the layout-params height, not the measured height, so the offset follows what the
    // layout requested.
    int i = this.anchor.findViewById(2131296778).findViewById(2131297291).getLayoutParams().height;
    // The toast's context comes from the owner's fragment, cast to an androidx Fragment.
    Toast toast = Toast.makeText(((androidx.fragment.app.Fragment) this.owner.fragment).getContext(), this.label.getText(), Toast.LENGTH_LONG);
    // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL.
    toast.setGravity(81, 0, i);
    toast.show();
  }
}
