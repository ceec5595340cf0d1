// Thin class for androidx AutoTransition (fade out, move and resize, fade in).
package c.t;

import androidx.transition.AutoTransition;

public class o extends AutoTransition {
}
