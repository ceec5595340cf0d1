package c.t;

import androidx.transition.AutoTransition;

/** Thin class for androidx AutoTransition (fade out, move and resize, fade in). */
public class o extends AutoTransition {
}
